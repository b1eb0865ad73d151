/*
 * Shows, in landscape, the details of one planning block and of one session plan, both read in
 * onCreate from static getters on planeacion. onCreate sets up two collapsible sections, loads
 * both selections, then formatPage fills the block section (formatUnidadDidactuica) before the
 * session section (formatPlanSesion). Single values go into TextViews from the layout, while lists
 * are built at runtime as numbered TextViews appended to LinearLayouts, and observations as
 * TableRows. Any exception during setup is caught in onCreate, which shows a sync message and
 * closes the screen. The two toggle methods expand or collapse each section and swap its
 * plus/minus icon.
 */
package com.example.cfitd.sag_movil;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cfitd.sag_movil.Models.PlaneacionData.Bloques;
import com.example.cfitd.sag_movil.Models.PlaneacionData.Competencias_preescolar;
import com.example.cfitd.sag_movil.Models.PlaneacionData.Observaciones;
import com.example.cfitd.sag_movil.Models.PlaneacionData.Plan_sesion;
import com.example.cfitd.sag_movil.Models.PlaneacionData.SimpleItem;
import com.example.cfitd.sag_movil.Models.PlaneacionData.Unidad_CFITD;

import java.util.ArrayList;

/**
 * All views are filled once, from onCreate; nothing re-reads the selections afterwards.
 */
public class detail_bloques extends Activity {

    /**
     * help_gest wraps the block section and help_gest2 the session section; img and img2 are their
     * icons, plus when collapsed and minus when expanded, kept in step by the toggle methods.
     */
    private LinearLayout help_gest, help_gest2;
    private ImageView img, img2;

    /**
     * Block picked in the list; besides its own section it also supplies the grade and the gate
     * (its Plan_sesion list size) for the session section.
     */
    private Bloques datoSelected;
    /**
     * Assigned only when the block has at least one Unidad_CFITD, otherwise they stay null; the
     * posted Runnables read them through these fields.
     */
    private TextView a1, a2;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The whole setup sits in one try, so a failure anywhere, such as a missing selection or a
        // null list in the model, lands in the catch below instead of crashing the activity.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.detail_bloques);

            //mandar la orientacion de la pantalla de forma horizontal
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            //mostramos la unidad didactica desplegada
            help_gest = findViewById(R.id.help_gest);
            img = findViewById(R.id.img);
            // The block section starts expanded, so it gets the minus icon.
            img.setImageResource(R.drawable.minus_icon);

            //ocultamos la planeacion de sesion, mostrando solo un icono indicando que si quiere seleccionarla
            //debe de dar clic sobre el mismo
            help_gest2 = findViewById(R.id.help_gest2);
            // GONE, unlike INVISIBLE, also frees the section's space until it is toggled open.
            help_gest2.setVisibility(View.GONE);
            img2 = findViewById(R.id.img2);
            img2.setImageResource(R.drawable.plus_icon);

            //recuperamos la informacion desde el objeto estatico
            // Both selections must be set before formatPage. formatUnidadDidactuica dereferences
            // datoSelected without a null check.
            datoSelected = planeacion.getSelectedBloque();
            sesionSelected = planeacion.getSesionSelectedOnTouch();

            formatPage();
        } catch (Exception e) {
            // Reached for any exception, not only missing data; the message still asks the user to
            // sync.
            Toast.makeText(this, "Debes de sincronizar para poder trabajar", Toast.LENGTH_SHORT).show();

            // Closing here means a partly filled screen is not left open.
            finish();
        }
    }

    /**
     * The block section is filled first, so an exception there also skips the session section.
     */
    private void formatPage(){
        formatUnidadDidactuica();
        formatPlanSesion();
    }

    /**
     * Fields rather than locals so the posted Runnables below can reach them.
     */
    private TextView txtProposito, txtContenidos;

    /**
     * Se carga la informacion de la seleccion hecha al elegir un item del ListView, los bloques.
     */
    private void formatUnidadDidactuica() {
        Bloques unit = this.datoSelected;

        TextView txtUnidadDidactica = findViewById(R.id.help_title_gest);
        txtUnidadDidactica.setText("Unidad didáctica: "+ unit.getUnidad_didactica_titulo());

        TextView txtGradoText = findViewById(R.id.txtGradoText);
        txtGradoText.setText(unit.getGrado());

        TextView txtBloqueNombre = findViewById(R.id.txtBloqueNombre);
        txtBloqueNombre.setText(unit.getBloque());

        TextView txtCompetencia = findViewById(R.id.txtCompetencia);
        // Builds one text block per Competencias_preescolar entry with no separators inside a
        // line: aspect and description, a line break, then number and competency and a blank line;
        // aspect "x", description "y", number "1", competency "z" gives "xy\r\n1z\r\n\r\n".
        String s = "";
        for (Competencias_preescolar p: unit.getCompetencias_preescolar()) {
            s += p.getAspecto();
            s += p.getDescripcion() + "\r\n";
            s += p.getNum_competencia();
            s += p.getCompetencia() + "\r\n\r\n";
        }
        // The block's own competency text comes first, followed directly by the built string with
        // no separator.
        txtCompetencia.setText(unit.getCompetencia()+ s);

        txtProposito = findViewById(R.id.txtProposito);
        txtProposito.setText(unit.getProposito());

        // getLineCount returns 0 until the text has been laid out, so the measurement is deferred
        // with post; setLines then fixes the height at one line more than the text needs, e.g. 3
        // wrapped lines give a height of 4.
        txtProposito.post(new Runnable() {
            @Override
            public void run() {
                int lineCnt = txtProposito.getLineCount();
                txtProposito.setLines(lineCnt + 1);
            }
        });

        txtContenidos = findViewById(R.id.txtContenidos);
        txtContenidos.setText(unit.getContenidos());

        // Same deferred resize as for txtProposito.
        txtContenidos.post(new Runnable() {
            @Override
            public void run() {
                int lineCnt = txtContenidos.getLineCount();
                txtContenidos.setLines(lineCnt + 1);
            }
        });

        // Only the first Unidad_CFITD is shown; with an empty list both learning fields keep their
        // layout text.
        if (unit.getUnidad_CFITD().size() > 0) {
            Unidad_CFITD unitCf = unit.getUnidad_CFITD().get(0);

            a1 = findViewById(R.id.aprenCfti1);
            a1.setText(unitCf.getAprendizaje1());

            a1.post(new Runnable() {
                @Override
                public void run() {
                    int lineCnt = a1.getLineCount();
                    a1.setLines(lineCnt + 1);
                }
            });

            a2 = findViewById(R.id.aprenCfti2);
            a2.setText(unitCf.getAprendizaje2());

            a2.post(new Runnable() {
                @Override
                public void run() {
                    int lineCnt = a2.getLineCount();
                    a2.setLines(lineCnt + 1);
                }
            });

        }

        // Each list below restarts n at 1 and appends one TextView per item labelled with the
        // post-incremented n, so three items read "1) ", "2) ", "3) "; views are added after
        // whatever the layout already holds.
        LinearLayout layrecursos_didacticos = findViewById(R.id.layrecursos_didacticos);
        TextView txt;
        int n = 1;
        for (SimpleItem item : unit.getRecursos_didacticos()) {
            txt = new TextView(this);
            txt.setText(n++ + ") " +
                    item.getRecursodidactico()
                    + "\r\n");
            txt.setTextSize(24);
            layrecursos_didacticos.addView(txt);

        }

        LinearLayout layestrategias_didacticas = findViewById(R.id.layestrategias_didacticas);
        n = 1;
        for (SimpleItem item : unit.getEstrategias_didacticas()) {
            txt = new TextView(this);
            txt.setText(n++ + ") " +
                    item.getEstrategiadidactica()
                    + "\r\n");
            txt.setTextSize(24);
            layestrategias_didacticas.addView(txt);

        }

        LinearLayout layindicadores_de_evaluacion = findViewById(R.id.layindicadores_de_evaluacion);
        n = 1;
        for (SimpleItem item : unit.getIndicadores_de_evaluacion()) {
            txt = new TextView(this);
            txt.setText(n++ + ") " +
                    item.getDescripcion()
                    + "\r\n");
            txt.setTextSize(24);
            layindicadores_de_evaluacion.addView(txt);

        }

        LinearLayout laymetodos_de_ensenanza = findViewById(R.id.laymetodos_de_ensenanza);
        n = 1;
        for (SimpleItem item : unit.getMetodos_de_ensenanza()) {
            txt = new TextView(this);
            txt.setText(n++ + ") " +
                    item.getSecuencia()
                    + "\r\n");
            txt.setTextSize(24);
            laymetodos_de_ensenanza.addView(txt);

        }

        // The first two expected learnings are always listed, even when empty; the rest only when
        // non-empty.
        n = 1;
        LinearLayout layoutAprendizajes = findViewById(R.id.layApren);

        txt = new TextView(this);
        txt.setText(n++ + ") " + unit.getAprendizajes_esperados());
        txt.setTextSize(24);
        layoutAprendizajes.addView(txt);

        txt = new TextView(this);
        txt.setText(n++ + ") " + unit.getAprendizajes_esperados2());
        txt.setTextSize(24);
        layoutAprendizajes.addView(txt);

        // n advances only when a line is added, so numbering has no gaps: if the third text is
        // empty and the fourth is not, the fourth is shown as "3) ". A null text here throws and
        // ends in the onCreate catch.
        if (unit.getAprendizajes_esperados3().length() > 0) {
            txt = new TextView(this);
            txt.setText(n++ + ") " + unit.getAprendizajes_esperados3());
            txt.setTextSize(24);
            layoutAprendizajes.addView(txt);
        }

        if (unit.getAprendizajes_esperados4().length() > 0) {
            txt = new TextView(this);
            txt.setText(n++ + ") " + unit.getAprendizajes_esperados4());
            txt.setTextSize(24);
            layoutAprendizajes.addView(txt);
        }

        if (unit.getAprendizajes_esperados5().length() > 0) {
            txt = new TextView(this);
            txt.setText(n++ + ") " + unit.getAprendizajes_esperados5());
            txt.setTextSize(24);
            layoutAprendizajes.addView(txt);
        }

        if (unit.getAprendizajes_esperados6().length() > 0) {
            txt = new TextView(this);
            txt.setText(n++ + ") " + unit.getAprendizajes_esperados6());
            txt.setTextSize(24);
            layoutAprendizajes.addView(txt);
        }

        if (unit.getAprendizajes_esperados7().length() > 0) {
            txt = new TextView(this);
            txt.setText(n++ + ") " + unit.getAprendizajes_esperados7());
            txt.setTextSize(24);
            layoutAprendizajes.addView(txt);
        }

        if (unit.getAprendizajes_esperados8().length() > 0) {
            txt = new TextView(this);
            txt.setText(n++ + ") " + unit.getAprendizajes_esperados8());
            txt.setTextSize(24);
            layoutAprendizajes.addView(txt);
        }

        if (unit.getAprendizajes_esperados9().length() > 0) {
            txt = new TextView(this);
            txt.setText(n++ + ") " + unit.getAprendizajes_esperados9());
            txt.setTextSize(24);
            layoutAprendizajes.addView(txt);
        }

        if (unit.getAprendizajes_esperados10().length() > 0) {
            txt = new TextView(this);
            txt.setText(n++ + ") " + unit.getAprendizajes_esperados10());
            txt.setTextSize(24);
            layoutAprendizajes.addView(txt);
        }

        // Uses a new local TextView per item instead of txt, with the same numbering scheme.
        n = 1;
        LinearLayout layoutSecuencias = findViewById(R.id.layoutSecuencias);
        for (SimpleItem item : unit.getSecuencia_trabajo()) {
            TextView txtSec = new TextView(this);
            txtSec.setText(n++ + ") " +
                    item.getSecuencia()
                    + "\r\n");
            txtSec.setTextSize(24);
            layoutSecuencias.addView(txtSec);

        }

        TableLayout tblObservaciones = findViewById(R.id.tblObservaciones);
        // One row per observation, with name, diagnosis, group and initials as four cells in that
        // order, at the smaller size 18 used only in this table.
        for (Observaciones item : unit.getObservaciones()) {
            TableRow tbl11 = new TableRow(this);
            TextView txt11 = new TextView(this);
            txt11.setText(item.getFullName());
            txt11.setTextSize(18);
            tbl11.addView(txt11);

            TextView txt12 = new TextView(this);
            txt12.setText(item.getDiagnostico());
            txt12.setTextSize(18);
            tbl11.addView(txt12);

            TextView txt13 = new TextView(this);
            txt13.setText(item.getGrupo());
            txt13.setTextSize(18);
            tbl11.addView(txt13);

            TextView txt14 = new TextView(this);
            txt14.setText(item.getSiglas());
            txt14.setTextSize(18);
            tbl11.addView(txt14);

            tblObservaciones.addView(tbl11);
        }
    }

    /**
     * Session touched in the previous screen, read in onCreate together with datoSelected.
     */
    private Plan_sesion sesionSelected;

    private void formatPlanSesion() {
        // The block's session list only decides whether this section is filled; the values shown
        // come from sesionSelected, not from that list. With an empty list the section keeps its
        // layout defaults.
        if (this.datoSelected.getPlan_sesion().size() >= 1) {
            Plan_sesion unit = this.sesionSelected;

            TextView help_title_gest2 = findViewById(R.id.help_title_gest2);
            help_title_gest2.setText("Plan de sesión: "+ unit.getPlan_sesion_titulo());

            TextView txtUnidadDidactica = findViewById(R.id.txtUnidadDidactica);
            TextView txtfInicio = findViewById(R.id.fInicio);
            TextView txtFfin = findViewById(R.id.fFin);
            TextView txtSecuendias = findViewById(R.id.txtSecuendias);
            TextView txtSesion = findViewById(R.id.txtSesion);
            TextView txtObjetivo = findViewById(R.id.txtObjetivo);

            TextView txtGradoEnPlanSesion = findViewById(R.id.txtGradoEnPlanSesion);
            // The grade is taken from the block, not from the session.
            txtGradoEnPlanSesion.setText(this.datoSelected.getGrado());

            txtUnidadDidactica.setText(unit.getUnidad_didactica());
            txtSesion.setText(unit.getTipo_sesion());

            int n = 1;
            LinearLayout layEstrategias = findViewById(R.id.layEstrategias);
            for (SimpleItem item : unit.getEstrategias()) {
                TextView txt = new TextView(this);
                txt.setText(n++ + ") " + item.getEstrategia());
                txt.setTextSize(24);
                layEstrategias.addView(txt);
            }

            txtObjetivo.setText(unit.getObjetivo());

            TextView txtObservaciones = findViewById(R.id.txtObservaciones);

            txtfInicio.setText(unit.getFechainicio());
            txtFfin.setText(unit.getFechafin());

            txtSecuendias.setText(unit.getSecuencias_trabajo());

            txtObservaciones.setText(unit.getObservaciones());

            // Opening, development and closing activities share one builder, each into its own
            // container.
            CreateLayoutActividades(R.id.layActividades, unit.getActividades());
            CreateLayoutActividades(R.id.layDesarrollo, unit.getDesarrollo());
            CreateLayoutActividades(R.id.layFinalizado, unit.getFinalizado());

            n = 1;
			LinearLayout layRecursos = findViewById(R.id.layRecursos);
            for (SimpleItem item : unit.getRecursodidacticos()) {
                TextView txt = new TextView(this);
                txt.setText(n++ + ") " + item.getRecursodidactico());
                txt.setTextSize(24);
                layRecursos.addView(txt);
            }

            n = 1;
            LinearLayout laymetodosensenanza = findViewById(R.id.laymetodosensenanza);
            for (SimpleItem item : unit.getMetodosensenanza()) {
                TextView txt = new TextView(this);
                txt.setText(n++ + ") " + item.getMetodo());
                txt.setTextSize(24);
                laymetodosensenanza.addView(txt);
            }
        }
    }

    /**
     * Adds, for every item, up to three lines labelled A), B) and C) to the LinearLayout whose id
     * is p, skipping empty activities. Letters are fixed, not renumbered, so an item with only a
     * and c gives "A) ..." and "C) ..."; lines of consecutive items follow each other with no
     * separator.
     */
    private void CreateLayoutActividades(int p, ArrayList<SimpleItem> items) {
        LinearLayout layEstrategias = findViewById(p);

        for (SimpleItem item : items) {
            TextView txt;

            if (item.getActividad_a().length() > 0) {
                txt = new TextView(this);
                txt.setText("A) " + item.getActividad_a());
                txt.setTextSize(24);
                layEstrategias.addView(txt);
            }

            if (item.getActividad_b().length() > 0) {
                txt = new TextView(this);
                txt.setText("B) " + item.getActividad_b());
                txt.setTextSize(24);
                layEstrategias.addView(txt);
            }

            if (item.getActividad_c().length() > 0) {
                txt = new TextView(this);
                txt.setText("C) " + item.getActividad_c());
                txt.setTextSize(24);
                layEstrategias.addView(txt);
            }
        }
    }

    /**
     * Muestra u oculta los contenidos de la unidad, accionada desde el boton
     */
    public void toggle_contents(View v) {
        // isShown is also false when an ancestor is hidden, in which case this opens the section;
        // the icon ends as plus when collapsed and minus when expanded.
        if(help_gest.isShown()) {
            img.setImageResource(R.drawable.plus_icon);
            help_gest.setVisibility(View.GONE);
        } else {
            help_gest.setVisibility(View.VISIBLE);
            img.setImageResource(R.drawable.minus_icon);
        }
    }

    /**
     * Same as toggle_contents, for the session section and img2.
     */
    public void toggle_contents2(View v) {
        if(help_gest2.isShown()) {
            img2.setImageResource(R.drawable.plus_icon);
            help_gest2.setVisibility(View.GONE);
        } else {
            help_gest2.setVisibility(View.VISIBLE);
            img2.setImageResource(R.drawable.minus_icon);
        }
    }
}
