/*
 * Checks the attendance screen after a full sync. A saved mark and comment are stored for the
 * chosen day and come back when that day is picked again. Reset clears them. An escuela without
 * grados leaves an empty table and an empty sync list, and a future day is refused. pickDay drives
 * the calendar through its own listener, because Robolectric does not simulate a tap on a day.
 */
package com.example.cfitd.sag_movil;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.example.cfitd.sag_movil.Models.PaseLista.Asistencias;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class PaseListaTest {
    /**
     * Opened fresh for every test, after a sync, so the content database and the students are in
     * place.
     */
    private pasar_lista screen;

    @Before
    public void syncAndOpen() throws Exception {
        Sag.start();
        Sag.sync();
        screen = Sag.openFromMenu(R.id.btn_lista, pasar_lista.class);
        // Lets the spinners report their first selections, which fill the student table.
        Sag.settle();
    }

    /**
     * Child 0 of tblAlumnos is the header, so student i sits at child i + 1. Its children are: 1
     * the name, 2 the status spinner, 3 the comment.
     */
    private TableRow row(int i) {
        return (TableRow) ((TableLayout) screen.findViewById(R.id.tblAlumnos)).getChildAt(i + 1);
    }

    private String label() {
        return ((TextView) screen.findViewById(R.id.lblPaseListaRealizado)).getText().toString();
    }

    /** A tap on a day of the calendar. */
    private void pickDay(Calendar day) {
        CalendarView cal = screen.findViewById(R.id.calendarView);
        // CalendarView keeps its date listener in its delegate, so both private fields are read in
        // turn. Calendar.MONTH is zero-based, which is the same form onSelectedDayChange takes.
        Object delegate = ReflectionHelpers.getField(cal, "mDelegate");
        CalendarView.OnDateChangeListener l = ReflectionHelpers.getField(delegate, "mOnDateChangeListener");
        l.onSelectedDayChange(cal, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        Sag.settle();
    }

    @Test
    public void attendanceIsSavedForTheDayAndShownAgain() {
        // Minus one for the header: the synced data gives the default escuela seven students.
        assertEquals(7, ((TableLayout) screen.findViewById(R.id.tblAlumnos)).getChildCount() - 1);
        assertEquals("Ana Beltrán Cruz", ((TextView) row(0).getChildAt(1)).getText().toString());
        assertEquals("Pase de lista Pendiente", label());

        ((Spinner) row(0).getChildAt(2)).setSelection(2);
        ((EditText) row(0).getChildAt(3)).setText("Llegó tarde");
        // Saves today with row 0 set to spinner position 2 and a comment.
        screen.findViewById(R.id.btnSave).performClick();
        assertEquals("Pase de lista Realizado", label());
        assertEquals(Color.BLUE, ((TextView) screen.findViewById(R.id.lblPaseListaRealizado)).getCurrentTextColor());

        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // Yesterday has no record, so the label goes back to Pendiente and the spinner to position
        // 0.
        pickDay(yesterday);
        assertEquals("Pase de lista Pendiente", label());
        assertEquals(0, ((Spinner) row(0).getChildAt(2)).getSelectedItemPosition());

        // Returning to today reloads the saved row: position 2 shows as "Retardo", and the comment
        // comes back as well.
        pickDay(Calendar.getInstance());
        assertEquals("Pase de lista Realizado", label());
        assertEquals("Retardo", ((Spinner) row(0).getChildAt(2)).getSelectedItem());
        assertEquals("Llegó tarde", ((EditText) row(0).getChildAt(3)).getText().toString());

        // After a reset, picking today again finds no record.
        screen.findViewById(R.id.btnResetAsistencis).performClick();
        pickDay(Calendar.getInstance());
        assertEquals("Pase de lista Pendiente", label());
    }

    @Test
    public void anEscuelaWithoutGradosLeavesNoStudentsToSave() {
        // Position 2 of spinEscuela is an escuela with no grados, which leaves only the header row
        // in the table.
        Sag.pick(screen, R.id.spinEscuela, 2);
        assertEquals(0, ((TableLayout) screen.findViewById(R.id.tblAlumnos)).getChildCount() - 1);
        screen.findViewById(R.id.btnSave).performClick();
        // An empty array after a save shows the save queued no rows for sync.
        assertEquals("\"asistencias\":[]", Asistencias.getJsonAsistenciasForSync(screen));
    }

    @Test
    public void aFutureDayIsNotSaved() {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // Tomorrow: the save is refused with a toast. Picking the day again still shows Pendiente,
        // which shows nothing was stored.
        pickDay(tomorrow);
        screen.findViewById(R.id.btnSave).performClick();
        assertEquals("No se puede salvar pase de lista en días futuros", ShadowToast.getTextOfLatestToast());
        pickDay(tomorrow);
        assertEquals("Pase de lista Pendiente", label());
    }
}
