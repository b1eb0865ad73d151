/*
 * Checks planeación after a full sync, opened from menu. The bloque spinner offers each bloque
 * name only once, and the table lists the bloque's session plans with number, unit, session and a
 * dd/MM/yyyy date. A row's button opens detail_bloques from the intent it started, and the checks
 * there cover the unit, its resources, learnings and indicators, and the plan de sesión hidden
 * behind its header. The second test switches to a preescolar escuela and reads the competencias
 * text.
 */
package com.example.cfitd.sag_movil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlaneacionTest {
    private planeacion screen;

    @Before
    public void syncAndOpen() throws Exception {
        Sag.start();
        Sag.sync();
        screen = Sag.openFromMenu(R.id.btn_planeacion, planeacion.class);
        Sag.settle();
    }

    /**
     * Reads a TextView under any view. The Activity form below searches the whole decor view.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity act, int id) {
        return text(act.getWindow().getDecorView(), id);
    }

    private View planRow(int i) {
        // Child 0 of the table is the header. Each plan row wraps one view at child 0, which holds
        // txtNumero, txtValores, txtSesion, txtFecha and btnAction.
        return ((TableRow) ((TableLayout) screen.findViewById(R.id.tableLayout)).getChildAt(i + 1)).getChildAt(0);
    }

    @Test
    public void aBloqueListsItsSessionPlansAndOpensTheirDetail() {
        // Escuela Primaria, grado Primero: "Bloque I" comes twice in the catalog and is offered once.
        Spinner bloques = screen.findViewById(R.id.cmbBloque);
        assertEquals(2, bloques.getAdapter().getCount());
        assertEquals("Bloque I", bloques.getAdapter().getItem(0));
        assertEquals("Bloque II", bloques.getAdapter().getItem(1));

        // One header plus two plan rows.
        assertEquals(3, ((TableLayout) screen.findViewById(R.id.tableLayout)).getChildCount());
        View second = planRow(1);
        assertEquals("2", text(second, R.id.txtNumero));
        assertEquals("Mi cuerpo en movimiento", text(second, R.id.txtValores));
        assertEquals("Equilibrio en parejas", text(second, R.id.txtSesion));
        assertEquals("07/09/2026", text(second, R.id.txtFecha));

        second.findViewById(R.id.btnAction).performClick();
        // The click only records an intent under Robolectric. The detail screen is built from that
        // intent so it gets the same extras.
        detail_bloques detail = Robolectric.buildActivity(detail_bloques.class, Sag.lastStarted(screen)).setup().get();
        assertEquals("Unidad didáctica: Mi cuerpo en movimiento", text(detail, R.id.help_title_gest));
        assertEquals("Primero", text(detail, R.id.txtGradoText));
        assertEquals("Bloque I", text(detail, R.id.txtBloqueNombre));
        assertEquals("Identifica las partes de su cuerpo al moverse.", text(detail, R.id.aprenCfti1));
        // Each resource is its own TextView, numbered "1) " and ended with \r\n.
        assertEquals("1) Pelotas de esponja\r\n", ((TextView) ((LinearLayout) detail.findViewById(R.id.layrecursos_didacticos)).getChildAt(0)).getText().toString());
        // Child counts per section, which stand for the number of entries the bloque's data
        // yields.
        assertEquals(3, ((LinearLayout) detail.findViewById(R.id.layApren)).getChildCount());
        assertEquals(5, ((LinearLayout) detail.findViewById(R.id.layindicadores_de_evaluacion)).getChildCount());
        assertEquals(1, ((TableLayout) detail.findViewById(R.id.tblObservaciones)).getChildCount());

        // The plan de sesión opens behind its header.
        View plan = detail.findViewById(R.id.help_gest2);
        // The plan section stays hidden until its header is clicked. The click goes to the parent
        // of img2, the view that carries the listener.
        assertEquals(View.GONE, plan.getVisibility());
        ((View) detail.findViewById(R.id.img2).getParent()).performClick();
        assertEquals(View.VISIBLE, plan.getVisibility());
        assertEquals("Plan de sesión: Equilibrio en parejas", text(detail, R.id.help_title_gest2));
        assertEquals("14/09/2026", text(detail, R.id.fInicio));
        assertEquals("18/09/2026", text(detail, R.id.fFin));
        // The escaped quotes check that quote marks in the plan's text reach the screen as they
        // are.
        assertEquals("Mantener el \"equilibrio\" con un compañero.", text(detail, R.id.txtObjetivo));
        assertEquals(3, ((ViewGroup) detail.findViewById(R.id.layDesarrollo)).getChildCount());
        assertEquals(2, ((ViewGroup) detail.findViewById(R.id.layFinalizado)).getChildCount());
        assertTrue(text(detail, R.id.txtSesion).equals("Práctica"));
    }

    @Test
    public void aPreescolarBloqueShowsItsCompetencias() {
        // Position 1 of cmbEscuela is the preescolar escuela. pick reports the choice once, so the
        // table is rebuilt once before row 0 is tapped.
        Sag.pick(screen, R.id.cmbEscuela, 1);
        planRow(0).findViewById(R.id.btnAction).performClick();
        detail_bloques detail = Robolectric.buildActivity(detail_bloques.class, Sag.lastStarted(screen)).setup().get();
        // The competencias come out as one text, with each line closed by \r\n and a blank line
        // after the entry.
        assertEquals("Integración de la corporeidad. Coordinación, fuerza y equilibrio: Mantiene el control de movimientos.\r\n"
                + "1. Participa en juegos que implican fuerza y equilibrio.\r\n\r\n", text(detail, R.id.txtCompetencia));
    }
}
