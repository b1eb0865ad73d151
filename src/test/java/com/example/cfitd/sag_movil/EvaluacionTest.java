/*
 * Robolectric tests of the evaluacion screen, each run after start, a sync and opening the screen
 * from the menu. A test picks an evaluation type in cmbEval and waits for the grid eval_tblCalif
 * to reach its row count. It then sets spinners, radios or comments, saves, and checks averages
 * and what a reopened screen reloads. Other checks cover paging by five rows, the help panels and
 * the double back press.
 */
package com.example.cfitd.sag_movil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sag.standin.SagServer;

@RunWith(RobolectricTestRunner.class)
public class EvaluacionTest {
    /**
     * Positions in cmbEval for a Primaria group; a Preescolar escuela offers four types without
     * PDN.
     */
    private static final int IMPACTO = 0, APRENDIZAJES = 1, ACTIVACION = 2, PDN = 3, FUTBOL = 4;
    private SagServer server;
    private evaluacion screen;

    @Before
    public void syncAndOpen() throws Exception {
        server = Sag.start();
        Sag.sync();
        open();
    }

    /** Evaluación from menu: Primaria, Primero, 1° A, and Impacto (momento Inicial) first. */
    private void open() {
        screen = Sag.openFromMenu(R.id.btn_evaluacion, evaluacion.class);
        waitForTable(9);
    }

    private TableLayout table() {
        return screen.findViewById(R.id.eval_tblCalif);
    }

    /**
     * Waits up to 10 s for the row count, then for the progress dialog to close, since some modes
     * rebuild their rows a second time.
     */
    private void waitForTable(int rows) {
        Sag.pump(() -> table() != null && table().getChildCount() == rows, 10000);
        // Activación física and PDN rebuild their rows once more when their indicator reports in,
        // behind the screen's progress dialog.
        Sag.settle();
        Sag.pump(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000);
    }

    private void mode(int position, int rows) {
        Sag.pick(screen, R.id.cmbEval, position);
        waitForTable(rows);
    }

    private TableRow row(int i) {
        return (TableRow) table().getChildAt(i);
    }

    /**
     * In an indicator row, child 1 is the name, child 2 a LinearLayout with one Spinner per
     * indicator, and child 3 the promedio text.
     */
    private Spinner picker(int row, int i) {
        return (Spinner) ((LinearLayout) row(row).getChildAt(2)).getChildAt(i);
    }

    private String promedio(int row) {
        return ((TextView) row(row).getChildAt(3)).getText().toString();
    }

    /** Sets a row's pickers to the given scale values ("" for none). */
    private void score(int row, String... values) {
        for (int i = 0; i < values.length; i++) {
            Spinner sp = picker(row, i);
            for (int p = 0; p < sp.getAdapter().getCount(); p++) if (sp.getAdapter().getItem(p).equals(values[i])) sp.setSelection(p);
        }
    }

    private void save() {
        screen.findViewById(R.id.btnSave).performClick();
        assertEquals("Datos guardados.", ShadowToast.getTextOfLatestToast());
    }

    /**
     * In radio rows, children 2 to 4 are the RadioButtons and child 5 the comment EditText.
     */
    private RadioButton radio(int row, int i) {
        return (RadioButton) row(row).getChildAt(2 + i);
    }

    private EditText comment(int row) {
        return (EditText) row(row).getChildAt(5);
    }

    @Test
    public void impactoAveragesRowsAndGroupSavesAndComesBackFromTheStandIn() {
        // Each panel count subtracts one extra child, so 11, 4 and 5 are the shown items.
        assertEquals(11, ((LinearLayout) screen.findViewById(R.id.layIndiAlmunos)).getChildCount() - 1);
        assertEquals(4, ((LinearLayout) screen.findViewById(R.id.layIndiProf)).getChildCount() - 1);
        assertEquals(5, ((LinearLayout) screen.findViewById(R.id.layDatosEscala)).getChildCount() - 1);
        assertEquals("Laura Méndez Ortiz", ((TextView) row(7).getChildAt(1)).getText().toString());
        // Row 7 belongs to the teacher, who has four indicators, so the fifth picker is invisible.
        assertEquals(View.INVISIBLE, picker(7, 4).getVisibility());

        score(0, "3", "5", "5", "5", "5", "5", "5", "5", "5", "5", "4");
        score(7, "2", "3");
        save();
        // 52 / 11 for the student; the teacher's first four indicators 2, 3, 5, 5 give 15 / 4.
        assertEquals("4.73", promedio(0));
        assertEquals("3.75", promedio(7));
        // Row 8 holds the group averages; if the other six student rows keep the default 5, the
        // first indicator gives (3 + 6×5) / 7 = 4.71, shown as 4.7.
        TextView groupFirst = (TextView) ((LinearLayout) row(8).getChildAt(2)).getChildAt(0);
        assertEquals("4.7", groupFirst.getText().toString());

        Sag.sync();
        // Nine records, one per grid row: seven students, the teacher and the group.
        assertEquals(9, server.stored("7", "eval_impacto").size());
        // The group record holds the averages that the grid shows after this save.
        JsonObject group = server.stored("7", "eval_impacto").stream().filter(r -> r.get("tipo_Promedio").getAsString().equals("1")).findFirst().get();
        assertEquals("4.7", group.get("indicador1").getAsString());
        assertEquals(promedio(8), group.get("promedio").getAsString());
        // Reopening must restore the saved picks, not the defaults.
        open();
        assertEquals("3", picker(0, 0).getSelectedItem());
        assertEquals("4", picker(0, 10).getSelectedItem());
        assertEquals("2", picker(7, 0).getSelectedItem());
        assertEquals("4.7", ((TextView) ((LinearLayout) row(8).getChildAt(2)).getChildAt(0)).getText().toString());

        // Another momento starts from the default picks.
        Sag.pick(screen, R.id.cmbVar, 1);
        waitForTable(9);
        assertEquals("5", picker(0, 0).getSelectedItem());
    }

    @Test
    public void anEscuelaWithoutGradosHasNothingToSaveAndSaysSo() {
        // Escuela position 2 yields no grid rows, so saving reports failure.
        Sag.pick(screen, R.id.cmbEscuela, 2);
        screen.findViewById(R.id.btnSave).performClick();
        assertEquals("No se pudieron guardar los datos.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aprendizajesGradesOnTenNeverBelowFiveAndReloads() {
        mode(APRENDIZAJES, 7);
        assertEquals("Bloque I", ((Spinner) screen.findViewById(R.id.cmbVar)).getSelectedItem());
        assertEquals(5, ((LinearLayout) screen.findViewById(R.id.layIndiAlmunos)).getChildCount() - 1);

        // The expected grades match the 1–5 mean doubled to a grade on ten with a floor of 5: row
        // 0 has mean 3, giving 6.0; row 1 has mean 1, giving 2, raised to 5.0; row 2 is all blank,
        // giving "".
        score(0, "5", "4", "3", "2", "1");
        score(1, "1", "1", "1", "1", "1");
        score(2, "", "", "", "", "");
        save();
        assertEquals("6.0", promedio(0));
        assertEquals("5.0", promedio(1));
        assertEquals("", promedio(2));

        open();
        mode(APRENDIZAJES, 7);
        assertEquals("1", picker(0, 4).getSelectedItem());
        assertEquals("3", picker(0, 2).getSelectedItem());
        assertEquals("", picker(2, 0).getSelectedItem());
    }

    @Test
    public void activacionFisicaKeepsOneChoiceAndACommentPerStudent() {
        mode(ACTIVACION, 8);
        // Row 1 starts with the third choice checked; clicking the first must uncheck it.
        assertTrue(radio(1, 2).isChecked());
        radio(1, 0).performClick();
        assertTrue(radio(1, 0).isChecked());
        assertFalse(radio(1, 2).isChecked());
        comment(1).setText("Muy \"participativa\"");
        save();

        Sag.sync();
        open();
        mode(ACTIVACION, 8);
        assertTrue(radio(1, 0).isChecked());
        assertFalse(radio(1, 2).isChecked());
        assertEquals("Muy \"participativa\"", comment(1).getText().toString());
        // An untouched row keeps its default third choice after the reload.
        assertTrue(radio(2, 2).isChecked());
    }

    @Test
    public void pdnByPeriodoSesionAndHabilidadIsNotOfferedToPreescolar() {
        mode(PDN, 8);
        Spinner habilidades = screen.findViewById(R.id.cmbIndicadoresAfYHabilidades);
        // Two habilidades exist for the default periodo and sesión.
        assertEquals(2, habilidades.getAdapter().getCount());
        assertEquals("Lanzar", habilidades.getSelectedItem());
        assertEquals(2, ((Spinner) screen.findViewById(R.id.cmbSesiones)).getAdapter().getCount());
        radio(1, 1).performClick();
        comment(1).setText("Lanza lejos");
        save();

        Sag.sync();
        open();
        mode(PDN, 8);
        assertTrue(radio(1, 1).isChecked());
        assertEquals("Lanza lejos", comment(1).getText().toString());

        // Escuela position 1 is the Preescolar one, whose type list must not contain PDN.
        Sag.pick(screen, R.id.cmbEscuela, 1);
        Spinner tipos = screen.findViewById(R.id.cmbEval);
        assertEquals(4, tipos.getAdapter().getCount());
        for (int i = 0; i < tipos.getAdapter().getCount(); i++) assertFalse(tipos.getAdapter().getItem(i).equals("PDN"));
    }

    @Test
    public void aDisciplinaAveragesItsFiveIndicatorsAndReloads() {
        mode(FUTBOL, 7);
        assertEquals("Conducción del balón", ((Spinner) screen.findViewById(R.id.cmbVar)).getSelectedItem());
        assertEquals(5, ((LinearLayout) screen.findViewById(R.id.layIndiAlmunos)).getChildCount() - 1);
        // The blank adds nothing but still counts: (4 + 5 + 3 + 4) / 5 = 3.2, where dividing by
        // four would give 4.0.
        score(0, "4", "5", "3", "", "4");
        save();
        assertEquals("3.2", promedio(0));

        open();
        mode(FUTBOL, 7);
        assertEquals("3", picker(0, 2).getSelectedItem());
        assertEquals("", picker(0, 3).getSelectedItem());
        assertEquals("3.2", promedio(0));
    }

    /**
     * Concatenates the indices of visible rows, e.g. "01234".
     */
    private String visibleRows() {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < table().getChildCount(); i++) if (row(i).getVisibility() == View.VISIBLE) s.append(i);
        return s.toString();
    }

    @Test
    public void rowsPageByFiveHelpPanelsToggleAndBackMustBePressedTwice() {
        assertEquals("01234", visibleRows());
        screen.findViewById(R.id.btnForw1).performClick();
        // Forward pages show the rest, 5 to 8, while the other forward button shows the last five
        // rows, 4 to 8.
        assertEquals("5678", visibleRows());
        screen.findViewById(R.id.btnBack1).performClick();
        assertEquals("01234", visibleRows());
        screen.findViewById(R.id.btnForw0).performClick();
        assertEquals("45678", visibleRows());
        screen.findViewById(R.id.btnBack0).performClick();
        assertEquals("01234", visibleRows());

        View help = screen.findViewById(R.id.help_gest);
        ((View) screen.findViewById(R.id.img).getParent()).performClick();
        assertEquals(View.GONE, help.getVisibility());
        ((View) screen.findViewById(R.id.img).getParent()).performClick();
        assertEquals(View.VISIBLE, help.getVisibility());
        View help2 = screen.findViewById(R.id.help_gest2);
        ((View) screen.findViewById(R.id.img2).getParent()).performClick();
        assertEquals(View.VISIBLE, help2.getVisibility());

        // The first back press keeps the screen open; only the second finishes it.
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }
}
