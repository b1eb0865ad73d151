/*
 * Robolectric tests of the cfitd screen, opened from the main menu after Sag.start(). Once a sync
 * has run, each metodologia leads through its own chain of spinners to title and content rows in
 * layContent. For a disciplina, the Estructura button starts ShowDialogDisciplinas. Without a
 * sync, the screen shows a toast and finishes.
 */
package com.example.cfitd.sag_movil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CfitdTest {

    @Before
    public void start() throws Exception {
        Sag.start();
    }

    /**
     * Opens cfitd through its menu button and calls Sag.settle() before returning, so callers read
     * the screen only after that wait.
     */
    private static cfitd open() {
        cfitd c = Sag.openFromMenu(R.id.btn_cfitd, cfitd.class);
        Sag.settle();
        return c;
    }

    /** The "title:  content" rows the last choice filled. */
    private static String row(cfitd c, int i) {
        // Each row of layContent is a LinearLayout whose first two children are TextViews; their
        // texts are joined, e.g. "Ejercicio:  " + "Saltos en aros".
        LinearLayout r = (LinearLayout) ((LinearLayout) c.findViewById(R.id.layContent)).getChildAt(i);
        return ((TextView) r.getChildAt(0)).getText() + "" + ((TextView) r.getChildAt(1)).getText();
    }

    private static int rows(cfitd c) {
        return ((LinearLayout) c.findViewById(R.id.layContent)).getChildCount();
    }

    @Test
    public void eachMetodologiaLeadsToItsContent() {
        // The sync comes first so the screen finds its content database; the last test skips it on
        // purpose.
        Sag.sync();
        cfitd c = open();
        // Preescolar (nivel 1) is offered no PDN.
        assertEquals(4, ((Spinner) c.findViewById(R.id.cmbMetodologia)).getAdapter().getCount());

        // Nivel position 1 offers five metodologias, with PDN at position 0 selected by default.
        Sag.pick(c, R.id.cmbNivel, 1);
        Spinner metodologias = c.findViewById(R.id.cmbMetodologia);
        assertEquals(5, metodologias.getAdapter().getCount());

        // PDN: periodo, sesión, área.
        assertEquals("PDN", metodologias.getSelectedItem());
        // This is integer division, so any row count from 6 to 8 gives 2.
        assertEquals(2, rows(c) / 3);
        assertEquals("Ejercicio:  Saltos en aros", row(c, 0));
        // Picking área position 1 replaces the rows, so row 0 now shows the other exercise.
        Sag.pick(c, R.id.cmbVar3, 1);
        assertEquals("Ejercicio:  Colores en movimiento", row(c, 0));

        // Activación física: ficha, sesión.
        Sag.pick(c, R.id.cmbMetodologia, 1);
        // Activación física uses only two choices, so the group holding the third and fourth
        // choosers is hidden.
        assertEquals(View.GONE, c.findViewById(R.id.layItem3Y4).getVisibility());
        Sag.pick(c, R.id.cmbVar2, 1);
        assertEquals(8, rows(c));
        assertEquals("Actividad:  Trote suave", row(c, 1));

        // Fuerza y flex: juego, actividad.
        Sag.pick(c, R.id.cmbMetodologia, 2);
        Sag.pick(c, R.id.cmbVar1, 1);
        assertEquals("Actividad:  Puente", row(c, 1));
        assertEquals(6, rows(c));

        // Relajación: tipo de actividad, actividad.
        Sag.pick(c, R.id.cmbMetodologia, 3);
        Sag.pick(c, R.id.cmbVar2, 1);
        assertEquals("Actividad:  Vela", row(c, 0));

        // A disciplina: unidad didáctica, secuencia, sesión; and its Estructura.
        Sag.pick(c, R.id.cmbMetodologia, 4);
        // The Estructura button is visible once a disciplina is the metodologia.
        assertEquals(View.VISIBLE, c.findViewById(R.id.layBtnStruct).getVisibility());
        assertEquals(8, rows(c));
        assertEquals("Fase:  Inicio", row(c, 0));
        Sag.pick(c, R.id.cmbVar3, 1);
        assertEquals("Actividad:  Partido reducido", row(c, 2));

        c.findViewById(R.id.btnEstructura).performClick();
        // The click only starts an activity, so the test builds ShowDialogDisciplinas from the
        // intent that Sag.lastStarted returns and reads its layContent.
        ShowDialogDisciplinas estructura = Robolectric.buildActivity(ShowDialogDisciplinas.class, Sag.lastStarted(c)).setup().get();
        LinearLayout content = estructura.findViewById(R.id.layContent);
        assertEquals(12, content.getChildCount());
        assertEquals("Nombre unidad:  ", ((TextView) ((LinearLayout) content.getChildAt(0)).getChildAt(0)).getText().toString());
        assertEquals("Conducción del balón", ((TextView) ((LinearLayout) content.getChildAt(0)).getChildAt(1)).getText().toString());
        // The content keeps its \r\n line breaks as stored, including a trailing blank line.
        assertEquals("Conduce el balón con ambos pies.\r\nCambia de dirección.\r\n\r\n",
                ((TextView) ((LinearLayout) content.getChildAt(8)).getChildAt(1)).getText().toString());
        assertEquals("Levanta la vista al conducir.", ((TextView) ((LinearLayout) content.getChildAt(11)).getChildAt(1)).getText().toString());
    }

    @Test
    public void withoutTheContentDatabaseItAsksToSync() {
        // With no sync there is no content database, so opening must end in the toast and a
        // finishing activity.
        cfitd c = open();
        assertEquals("Debes de sincronizar para poder trabajar con el modulo", ShadowToast.getTextOfLatestToast());
        assertTrue(c.isFinishing());
    }
}
