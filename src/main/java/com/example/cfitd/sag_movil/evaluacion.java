/*
 * Runs a grading screen where a teacher picks an escuela, grado and grupo, then an evaluation
 * method and a second variable, and gets a table with one row per student to fill in. Each
 * spinner's listener fills the next spinner, and the cmbVar listener calls preparePage. After a
 * short delay on a background thread, preparePage rebuilds the page on the UI thread. Impacto,
 * Aprendizajes and disciplina pages use a grid of spinners that is paged five rows at a time.
 * Activación física and PDN pages use a table of radio buttons that is loaded when an indicator or
 * habilidad is chosen. The rows live in allInfoInSpinner or allInfoInRADIO and are recreated on
 * every rebuild. The save button hands those rows to EvaluacionesHelper according to the current
 * mode.
 */
package com.example.cfitd.sag_movil;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cfitd.sag_movil.Models.Alumnos;
import com.example.cfitd.sag_movil.Models.CatalogoData;
import com.example.cfitd.sag_movil.Models.DupleAlumnoRADIOBUTTON;
import com.example.cfitd.sag_movil.Models.DupleAlumnoSPINNER;
import com.example.cfitd.sag_movil.Models.Evaluaciones.CatalogoEvaluacionesMaster;
import com.example.cfitd.sag_movil.Models.Evaluaciones.EvalDisciplinas;
import com.example.cfitd.sag_movil.Models.Evaluaciones.EvalPDN;
import com.example.cfitd.sag_movil.Models.EvaluacionesHelper;
import com.example.cfitd.sag_movil.Models.LoginModel;
import com.example.cfitd.sag_movil.Models.PlaneacionData.Bloques;
import com.example.cfitd.sag_movil.Models.PlaneacionData.SimpleItem;
import com.example.cfitd.sag_movil.Models.Usuario;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The fields hold the current selection chain and the controls rebuilt for it, and the anonymous
 * listeners below read them long after the calls that set them.
 */
public class evaluacion extends Activity {
    private Spinner cmbEscuela;
    private Spinner cmbGrado;
    private Spinner cmbGrupo;
    private Spinner cmbEval;
    private ImageView img;
    private ImageView img2;
    private Spinner cmbVar;
    private Spinner cmbSesiones; //Para PDN
    private Spinner cmbIndicadoresAfYHabilidades;

    /**
     * Set by the escuela, grado and grupo listeners; the page builders and the save read their
     * ids, so a save made before all three are chosen fails and shows the error toast.
     */
    private CatalogoData catalogEscuelaSelected;
    private CatalogoData catalogGradoSelected;
    private CatalogoData catalogGrupoSelected;
    /**
     * Each listener reads the entry at the spinner position, so the adapter built from the list
     * must keep the list's order.
     */
    private ArrayList<CatalogoData> escuelasCollection;
    private ArrayList<CatalogoData> gradosCollection;
    private ArrayList<CatalogoData> grupoCollection;
    /**
     * The metodologia catalog. PDN is removed from it for preescolar. It is indexed both by
     * selectedModePagePosition and by the live cmbEval position.
     */
    private ArrayList<CatalogoEvaluacionesMaster> catalogEvalArray;
    /**
     * The momentos catalog, shared by Impacto and Activación física and indexed by the cmbVar
     * position.
     */
    private ArrayList<CatalogoEvaluacionesMaster> catalogMomentoArray;
    /**
     * The Activación física indicators, indexed by the position of cmbIndicadoresAfYHabilidades.
     */
    private ArrayList<CatalogoEvaluacionesMaster> catalogIndicadoresAfArray;
    /**
     * The Impacto indicators. Each is shown in the students' list when its usuario is "Alumno",
     * and in the teacher's list otherwise.
     */
    private ArrayList<CatalogoEvaluacionesMaster> catalogIndicadoresImpactoDataArray;
    /**
     * The rating scale. It is loaded lazily by inflateViewLayoutSpinnersEval and reloaded each
     * time setImpacto runs; it feeds both the legend and the spinner adapter.
     */
    private ArrayList<CatalogoEvaluacionesMaster> catalogEscalaDataArray;

    /**
     * The disciplinas (units) for the chosen metodologia, escuela and grado; used by any mode that
     * matches none of the named ones.
     */
    private ArrayList<EvalDisciplinas> catalogCollectionEvalDisciplinas;
    /**
     * The bloques of the chosen escuela and grado, used by Aprendizajes and indexed by the cmbVar
     * position.
     */
    private ArrayList<CatalogoData> bloqueCollectionEvalAprendizajes;
    /**
     * Every PDN item for the escuela and grado. It is filtered by the labels of the selected
     * periodo and sesión to feed the two PDN spinners.
     */
    private ArrayList<EvalPDN> catalogAllDataPdnInCiclo;
    /**
     * The habilidades left after filtering by periodo and sesión. The habilidad spinner's
     * positions index this list both on load and on save.
     */
    private ArrayList<EvalPDN> catalogOUTItemsSelectedPDN;

    /**
     * Created anew by each preparePage call. The indicator listener shows it again and relies on
     * an earlier preparePage having created it.
     */
    private ProgressDialog dialog;

    /**
     * Compared by exact string with "Impacto", "Aprendizajes", "Activacíon física" and "PDN". Any
     * other description is treated as a disciplina, so the spelling must match the catalog.
     */
    private String selectedModePage = ""; //Impacto  Aprendizajes
    /**
     * Remains -1 until a method is picked. It is kept across grupo changes so the same method can
     * be selected again for the new grupo.
     */
    private int selectedModePagePosition = -1; //Impacto  Aprendizajes
    /**
     * Reset to 0 when the new cmbVar list is too short for it. Aprendizajes and disciplinas read
     * their bloque or unidad through it.
     */
    private int selectedVariablePositionInComboVar = -1; //Momento, Bloque, etc
    /**
     * Holds a momento id for Impacto and Activación física, or a disciplina id otherwise. Impacto
     * loads and saves under it.
     */
    private String IDmomentoSelectedInCombo;
    /**
     * The logged-in user. Its first usuario entry supplies the teacher id for every save.
     */
    private LoginModel mod;

    private TextView txtIndicadorYHabilidades;
    private TextView txtVarLabel;
    private ImageButton btnBack0;
    private ImageButton btnBack1;
    private ImageButton btnForw0;
    private ImageButton btnForw1;

    private LinearLayout layCmbRadioButtonsView;
    private LinearLayout layContenedorIndicadoresYEscala;
    private LinearLayout placeHolderEval;
    private LinearLayout help_gest;
    private LinearLayout help_gest2;
    private TableLayout tblCalif;
    private LinearLayout layTblCalif;
    private LinearLayout layCmbSesiones;
    private LinearLayout layPager;

    private LinearLayout layTitleInd;
    private TableRow RowDataVariableCombo;
    private TextView lblPromedioHeader;

    /**
     * Lets the anonymous listeners pass the activity where a Context is needed, since inside them
     * "this" is the listener.
     */
    private evaluacion evaluacionInstance;

    /**
     * The rows of the spinner grid in display order. The last row on an Impacto page is the group
     * average. The pager walks this list, and the save returns a new list that replaces it.
     */
    private ArrayList<DupleAlumnoSPINNER> allInfoInSpinner = new ArrayList<DupleAlumnoSPINNER>();
    /**
     * The radio rows for Activación física and PDN. They are rebuilt from the top on each
     * indicator or habilidad change.
     */
    private ArrayList<DupleAlumnoRADIOBUTTON> allInfoInRADIO = new ArrayList<DupleAlumnoRADIOBUTTON>();
    /**
     * Page size for the spinner grid.
     */
    private int numElemenToShow = 5;
    /**
     * Index just past the visible page. For example, with rows 5 to 9 shown it is 10.
     */
    private int numElementAct = 0;
    /**
     * True for two seconds after a first back press; a second press in that window leaves the
     * activity.
     */
    private boolean doubleBackToExitPressedOnce=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //Al estar en onCreate, podemos verificar, si el usuario no ha iniciado sesion entonces no podra ver los combos
        try {
            // If anything in the setup throws, the catch shows the sync message and closes the
            // screen.
            super.onCreate(savedInstanceState);
            setContentView(R.layout.evaluacion);
            // The grid can hold up to eleven rating columns, so the screen is locked to landscape.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            cmbEscuela = findViewById(R.id.cmbEscuela);
            cmbGrado = findViewById(R.id.cmbGrado);
            cmbGrupo = findViewById(R.id.spinGrupo);
            cmbVar = findViewById(R.id.cmbVar);
            cmbEval = findViewById(R.id.cmbEval);
            cmbSesiones = findViewById(R.id.cmbSesiones);
            cmbIndicadoresAfYHabilidades = findViewById(R.id.cmbIndicadoresAfYHabilidades);
            txtIndicadorYHabilidades = findViewById(R.id.txtIndicadorYHabilidades);
            txtVarLabel = findViewById(R.id.VarLabel);

            RowDataVariableCombo = findViewById(R.id.RowDataVariableCombo);
            // The variable row stays hidden until a mode page is built; INVISIBLE keeps its space
            // in the layout.
            RowDataVariableCombo.setVisibility(View.INVISIBLE);
            layCmbRadioButtonsView = findViewById(R.id.layCmbRadioButtonsView);
            layCmbRadioButtonsView.setVisibility(View.GONE);

            layContenedorIndicadoresYEscala = findViewById(R.id.layContenedorIndicadoresYEscala);

            layCmbSesiones = findViewById(R.id.layCmbSesiones);
            layPager = findViewById(R.id.layPager);

            placeHolderEval = findViewById(R.id.placeHolderEval);

            help_gest = findViewById(R.id.help_gest);
            img = findViewById(R.id.img);
            // The first help section starts open with a minus icon, and the second starts closed
            // with a plus icon, matching what toggle_contents flips.
            img.setImageResource(R.drawable.minus_icon);

            help_gest2 = findViewById(R.id.help_gest2);
            help_gest2.setVisibility(LinearLayout.GONE);
            img2 = findViewById(R.id.img2);
            img2.setImageResource(R.drawable.plus_icon);

            evaluacionInstance=this;

            mod = LoginModel.getCurrentUser(this);
            // finish() does not leave onCreate, so the setup calls below run in either case.
            if (mod == null) {
                Toast.makeText(this, "Debes de sincronizar para poder trabajar con el modulo", Toast.LENGTH_SHORT).show();
                finish();
            }
            // setupCombos may itself finish the activity when no escuelas are synced. The save and
            // pager buttons are wired afterwards in either case.
            setupCombos();
            setupBtnSave();
            setupBtnsPagers();
        }
        catch (Exception ex) {
            Toast.makeText(this, "Debes de sincronizar para poder trabajar con el modulo", Toast.LENGTH_SHORT).show();
            finish();
        }
    }
    /**
     * Wires the four pager buttons: first page, previous five, last page and next five. They act
     * only on the spinner grid, since radio pages hide the pager.
     */
    private void setupBtnsPagers(){
        btnBack0 = findViewById(R.id.btnBack0);
        btnBack1 = findViewById(R.id.btnBack1);
        btnForw0 = findViewById(R.id.btnForw0);
        btnForw1 = findViewById(R.id.btnForw1);

        btnBack0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToFirts();
            }
        });
        btnBack1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLastFive();
            }
        });
        btnForw0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToLast();
            }
        });
        btnForw1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNextFive();
            }
        });
    }

    /**
     * Shows rows 0 to 4, hides the rest, and marks the page end at 5.
     */
    private void goToFirts(){
        int i = 0;
        for (DupleAlumnoSPINNER item : allInfoInSpinner) {
            if(i< numElemenToShow) {
                item.row.setVisibility(View.VISIBLE);
            }
            else{
                item.row.setVisibility(View.GONE);
            }
            i++;
        }
        numElementAct = numElemenToShow;
    }
    /**
     * Shows the last five rows and sets the page end to the row count. With 12 rows, rows 7 to 11
     * are shown and the end becomes 12. With fewer than five rows the threshold is negative, so
     * every row shows.
     */
    private void goToLast(){
        int i = 0;
        for (DupleAlumnoSPINNER item : allInfoInSpinner) {
            if(i>= allInfoInSpinner.size()-numElemenToShow) {
                item.row.setVisibility(View.VISIBLE);
            }
            else{
                item.row.setVisibility(View.GONE);

            }
            i++;
        }
        numElementAct = i;
    }

    /**
     * Shows rows from the page end up to five further and advances the end. With 12 rows and the
     * end at 5, rows 5 to 9 show and the end becomes 10. The next call shows rows 10 and 11 and
     * sets the end to 15. After that, 15 is not below 12, so nothing changes.
     */
    private void showNextFive(){
        if(numElementAct < allInfoInSpinner.size() ) {
            int i = 0;
            for (DupleAlumnoSPINNER item : allInfoInSpinner) {
                if (i < numElementAct || i >= (numElemenToShow + numElementAct)) {
                    item.row.setVisibility(View.GONE);
                } else {
                    item.row.setVisibility(View.VISIBLE);
                }
                i++;
            }
            numElementAct = numElementAct + numElemenToShow;
        }
    }
    /**
     * Steps back one page. If stepping back would reach the first page or before it, goToFirts is
     * used instead. With the end at 12 (after goToLast on 12 rows), 12-5=7 exceeds 5, so the end
     * becomes 7 and rows 2 to 6 show. With the end at 10, 10-5=5 falls back to the first page.
     */
    private void showLastFive(){
        if(numElementAct-numElemenToShow<=numElemenToShow){
            goToFirts();
        }
        else {
            numElementAct = numElementAct - numElemenToShow;
            int i = 0;
            for (DupleAlumnoSPINNER item : allInfoInSpinner) {
                if (i < numElementAct - numElemenToShow || i >= (numElementAct)) {
                    item.row.setVisibility(View.GONE);
                } else {
                    item.row.setVisibility(View.VISIBLE);
                }
                i++;
            }
        }
    }
    /**
     * Loads escuelas and chains one listener per spinner, each filling the next control. With no
     * escuelas the method returns early, so no listener is attached.
     */
    private void setupCombos(){
        CatalogoData escuelas = new CatalogoData();
        escuelasCollection = escuelas.GetItemsFromDb(this, "escuela", "");
        // An empty escuela catalog means nothing is synced yet, so the screen closes.
        if(escuelasCollection.size()<=0){
            Toast.makeText(this, "Debes de sincronizar para poder trabajar con el modulo", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        ArrayAdapter<String> adapterEscuela  = Util.getAdapterFromCollection(this, escuelasCollection);
        cmbEscuela.setAdapter(adapterEscuela);

        cmbEscuela.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                catalogEscuelaSelected = escuelasCollection.get(position);
                // The page of the previous grupo goes, so a save never files its rows under this
                // escuela; the grupo list shows again once a grado has grupos.
                cleanControls();
                allInfoInSpinner = new ArrayList<>();
                allInfoInRADIO = new ArrayList<>();
                // The grupo spinner is hidden until a grado with grupos is picked.
                cmbGrupo.setVisibility(View.GONE);
                CatalogoData grados = new CatalogoData();
                String idEscuelaSelected = catalogEscuelaSelected.getId();
                // Keeps grados whose json_data has parentsIDs equal to the escuela id alone. For
                // id 3 the pattern matches "parentsIDs":"3" but not "parentsIDs":"3,5", because
                // the closing quote is part of the pattern.
                gradosCollection = grados.GetItemsFromDb(evaluacionInstance, "grado", "json_data like '%\"parentsIDs\":\""+idEscuelaSelected+"\"%'");
                ArrayAdapter<String> adapterGrado  = Util.getAdapterFromCollection(evaluacionInstance, gradosCollection);
                // The new adapter lets the spinner report its first grado, which drives the grado
                // listener.
                cmbGrado.setAdapter(adapterGrado);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        cmbGrado.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                catalogGradoSelected = gradosCollection.get(position);
                // As for escuela: no rows of the previous grado stay to be saved under this one.
                cleanControls();
                allInfoInSpinner = new ArrayList<>();
                allInfoInRADIO = new ArrayList<>();
                CatalogoData grupo = new CatalogoData();

                // Grupos carry both parents as "escuela,grado". For escuela 3 and grado 7 the
                // pattern looks for "parentsIDs":"3,7".
                grupoCollection = grupo.GetItemsFromDb(evaluacionInstance, "grupo", "json_data like '%\"parentsIDs\":\""+ catalogEscuelaSelected.getId() +","+catalogGradoSelected.getId()+"\"%'");

                ArrayAdapter<String> adapterGrupo  = Util.getAdapterFromCollection(evaluacionInstance, grupoCollection);
                cmbGrupo.setAdapter(adapterGrupo);
                // The grupo spinner is shown only when the list is non-empty. The escuela listener
                // is what hides it.
                if (grupoCollection.size() > 0)
                {
                    cmbGrupo.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        cmbGrupo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                catalogGrupoSelected = grupoCollection.get(position);
                cleanControls();
                // PDN is dropped from the method list for preescolar schools.
                boolean isPreescolar =  CatalogoData.isPreescolar(evaluacionInstance, catalogEscuelaSelected.getId());

                catalogEvalArray = CatalogoEvaluacionesMaster.getCatalogsItemsByName(evaluacionInstance,"metodologia");
                if(isPreescolar){
                    catalogEvalArray = CatalogoEvaluacionesMaster.removeCatalogItem("PDN", catalogEvalArray);
                }

                ArrayAdapter<String> adapterEvalMetodo  = Util.getAdapterFromCollectionEval(evaluacionInstance, catalogEvalArray);
                cmbEval.setAdapter(adapterEvalMetodo);
                // Reselects the method used for the previous grupo. Position 0 is skipped because
                // a fresh spinner already shows it. The count check covers a shorter list, such as
                // one without PDN.
                if(selectedModePagePosition>0 && cmbEval.getAdapter().getCount()>selectedModePagePosition)
                    cmbEval.setSelection(selectedModePagePosition);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        cmbEval.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Records the chosen method's description and position before building cmbVar,
                // because setupComboVarible branches on them.
                CatalogoEvaluacionesMaster ast = catalogEvalArray.get(position);
                selectedModePage = ast.getDescripcion();
                selectedModePagePosition = position;
                setupComboVarible();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        cmbVar.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Aprendizajes needs only the position, which later indexes the bloque list. Each
                // other mode stores an id, or for PDN fills the sesiones spinner, before
                // preparePage rebuilds the page.
                selectedVariablePositionInComboVar = position;
                if(!selectedModePage.equals("Aprendizajes"))
                {
                    if(selectedModePage.equals("Impacto")){
                        IDmomentoSelectedInCombo = catalogMomentoArray.get(position).getId();
                    }
                    else if(selectedModePage.equals("Activacíon física")){
                        IDmomentoSelectedInCombo = catalogMomentoArray.get(position).getId();
                    }
                    else if(selectedModePage.equals("PDN")){
                        // PDN sesiones are filtered by the text of the selected periodo, not by an
                        // id.
                        ArrayAdapter<String> indicadoresArray  = Util.getAdapterFilteredSesiones(evaluacionInstance, catalogAllDataPdnInCiclo, cmbVar.getSelectedItem().toString());
                        cmbSesiones.setAdapter(indicadoresArray);
                    }
                    else{
                        IDmomentoSelectedInCombo = catalogCollectionEvalDisciplinas.get(position).getId();
                    }
                }
                preparePage(selectedModePage);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        cmbSesiones.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Keeps the filtered habilidades in a field so the habilidad spinner's positions
                // map back to their ids on load and on save.
                catalogOUTItemsSelectedPDN = Util.getAdapterFilteredHabilidades(evaluacionInstance, catalogAllDataPdnInCiclo, cmbVar.getSelectedItem().toString(), cmbSesiones.getSelectedItem().toString());
                ArrayAdapter<String> arrayData = Util.getAdapterFilteredHabilidadesStrings(evaluacionInstance, catalogOUTItemsSelectedPDN);
                cmbIndicadoresAfYHabilidades.setAdapter(arrayData);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        cmbIndicadoresAfYHabilidades.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Shows the dialog, waits about 600 ms off the UI thread, then reloads the radio
                // table on the UI thread. Only Activación física and PDN reload here; in other
                // modes the dialog is simply hidden.
                dialog.show();
                new Thread() {
                    public void run() {
                        try{
                            Thread.sleep(500);
                            try {
                                Thread.sleep(100);
                                // Views may only be changed on the UI thread, so the reload is
                                // posted back to it.
                                runOnUiThread(new Runnable(){
                                    @Override
                                    public void run() {
                                        if(selectedModePage.equals("Activacíon física")){
                                            loadDataActivacionFisica();
                                        }
                                        else if(selectedModePage.equals("PDN")){
                                            loadDataPDN();
                                        }
                                        dialog.hide();
                                    }
                                });
                            } catch (InterruptedException e) {
                                e.printStackTrace();}
                        }catch(InterruptedException e){Thread.currentThread().interrupt();}
                    }}.start();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
    /**
     * The save button sends the current rows to the EvaluacionesHelper method for the current
     * mode, passing true as the last argument where the page builders pass false.
     */
    private void setupBtnSave(){
        Button btnSave = findViewById(R.id.btnSave);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Impacto is saved under today's date as yyyy-MM-dd. Activación física and PDN
                    // get their date from Util instead.
                    DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                    String now = df.format(new Date());
                    // Fails with an exception, shown as the error toast, if escuela, grado or
                    // grupo has not been chosen yet.
                    EvaluacionesHelper eval = new EvaluacionesHelper(evaluacionInstance, catalogEscuelaSelected.getId(), catalogGradoSelected.getId(), catalogGrupoSelected.getId(), mod.getUsuario().get(0).getId_usuario());
                    if (selectedModePage.equals("Impacto")) {
                        // The averages row is filled before the save, which copies it into the
                        // group record.
                        EvaluacionesHelper.calculatePromedioSpinnersImpacto(allInfoInSpinner);
                        allInfoInSpinner = eval.calculateImpactoDataAndSaveDb(IDmomentoSelectedInCombo, now, allInfoInSpinner, true);
                        Toast.makeText(evaluacion.this, "Datos guardados.", Toast.LENGTH_LONG).show();
                    } else if (selectedModePage.equals("Aprendizajes")) {
                        // The metodologia id comes from the stored method position, and the bloque
                        // id from the stored cmbVar position.
                        String idPrendizajeYMetodologia = catalogEvalArray.get(selectedModePagePosition).getId();
                        String idUnidadYBloque = bloqueCollectionEvalAprendizajes.get(selectedVariablePositionInComboVar).getId();
                        allInfoInSpinner = eval.calculateAprendizajeDataAndSaveDb(idPrendizajeYMetodologia, idUnidadYBloque, allInfoInSpinner, true);
                        Toast.makeText(evaluacion.this, "Datos guardados.", Toast.LENGTH_LONG).show();
                    } else if (selectedModePage.equals("Activacíon física")) {
                        // Activación física reads its ids from the live spinner positions, not
                        // from stored fields.
                        String id_indicador = catalogIndicadoresAfArray.get(cmbIndicadoresAfYHabilidades.getSelectedItemPosition()).getId();
                        String id_momento = catalogMomentoArray.get(cmbVar.getSelectedItemPosition()).getId();
                        String curDate = Util.getDateYYYmmDD();
                        allInfoInRADIO = eval.calculateActivacionFisicaDataAndSaveDb(id_momento, id_indicador, curDate, allInfoInRADIO, true);
                        Toast.makeText(evaluacion.this, "Datos guardados.", Toast.LENGTH_LONG).show();
                    } else if (selectedModePage.equals("PDN")) {
                        // The habilidad id comes from the filtered PDN list, which the habilidad
                        // spinner mirrors.
                        String id_habilidad = catalogOUTItemsSelectedPDN.get(cmbIndicadoresAfYHabilidades.getSelectedItemPosition()).getId();
                        String curDate = Util.getDateYYYmmDD();
                        allInfoInRADIO = eval.calculatePDNDataAndSaveDb(id_habilidad, curDate, allInfoInRADIO, true);
                        Toast.makeText(evaluacion.this, "Datos guardados.", Toast.LENGTH_LONG).show();
                    } else {
                        // Any mode that matches none of the named ones is saved as a disciplina,
                        // under the unidad picked in cmbVar.
                        String idPrendizajeYMetodologia = catalogEvalArray.get(selectedModePagePosition).getId();
                        EvalDisciplinas ds = catalogCollectionEvalDisciplinas.get(selectedVariablePositionInComboVar);
                        allInfoInSpinner = eval.calculateDisciplinasDataAndSaveDb(idPrendizajeYMetodologia, ds.getUnidad(), allInfoInSpinner, ds, true);
                        Toast.makeText(evaluacion.this, "Datos guardados.", Toast.LENGTH_LONG).show();
                    }
                }
                catch (Exception e){
                    Toast.makeText(evaluacion.this, "No se pudieron guardar los datos.", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
    /**
     * Relabels cmbVar and fills it for the chosen mode: momentos, bloques, PDN periodos or
     * disciplina units. Then it restores the earlier position if the new list is long enough.
     */
    private void setupComboVarible(){
        if (selectedModePage.equals("Impacto"))
        {
            txtVarLabel.setText("Momento:");
            catalogMomentoArray = CatalogoEvaluacionesMaster.getCatalogsItemsByName(evaluacion.this,"momentos");
            ArrayAdapter<String> adapterEvalMoment  = Util.getAdapterFromCollectionEval(evaluacion.this, catalogMomentoArray);
            cmbVar.setAdapter(adapterEvalMoment);
        }
        else if (selectedModePage.equals("Aprendizajes")){
            txtVarLabel.setText("Bloque:");
            // Bloques are matched with the pattern "escuela,grado,%", so any third parent id after
            // the escuela and grado qualifies. For escuela 3 and grado 7 this is "3,7,%".
            String parentsIdParabloques = catalogEscuelaSelected.getId() + "," + catalogGradoSelected.getId();
            bloqueCollectionEvalAprendizajes= Bloques.GetItemsFromParentConvertToCatalog(evaluacion.this,parentsIdParabloques+",%");
            ArrayAdapter<String> adapterBloque  = Util.getAdapterFromCollection(evaluacion.this, bloqueCollectionEvalAprendizajes);
            cmbVar.setAdapter(adapterBloque);
        }
        else if (selectedModePage.equals("Activacíon física")){
            txtVarLabel.setText("Momento:");
            catalogMomentoArray = CatalogoEvaluacionesMaster.getCatalogsItemsByName(evaluacion.this,"momentos");
            ArrayAdapter<String> adapterEvalMoment  = Util.getAdapterFromCollectionEval(evaluacion.this, catalogMomentoArray);
            cmbVar.setAdapter(adapterEvalMoment);
        }
        else if (selectedModePage.equals("PDN")){
            txtVarLabel.setText("Periodo:");
            // Every PDN item for the escuela and grado is loaded once here. The periodo, sesión
            // and habilidad spinners then filter it.
            catalogAllDataPdnInCiclo = EvalPDN.getAllItemsEvalPdnInCiclo(this, catalogEscuelaSelected.getId(), catalogGradoSelected.getId());
            ArrayAdapter<String> indicadoresArray  = Util.getAdapterFilteredPeriodo(evaluacion.this, catalogAllDataPdnInCiclo);
            cmbVar.setAdapter(indicadoresArray);

        }
        else{
            txtVarLabel.setText("Unidad:");
            CatalogoEvaluacionesMaster ast = catalogEvalArray.get(selectedModePagePosition);
            catalogCollectionEvalDisciplinas = EvalDisciplinas.getSelectedDisciplinas(evaluacion.this, ast.getId(), catalogEscuelaSelected.getId(), catalogGradoSelected.getId());
            ArrayAdapter<String> adapterBloque  = Util.getAdapterFromCollectionEvalDisciplinas(evaluacion.this, catalogCollectionEvalDisciplinas);
            cmbVar.setAdapter(adapterBloque);

        }
        // A previous position that does not fit the new list falls back to 0. For example,
        // position 4 against a list of three entries.
        if(cmbVar.getAdapter().getCount() <= selectedVariablePositionInComboVar){
            selectedVariablePositionInComboVar=0;
        }
        // Position 0 is left alone because the spinner shows it by default.
        if(selectedVariablePositionInComboVar>0){
            cmbVar.setSelection(selectedVariablePositionInComboVar);
        }
    }
    /**
     * Runs on the UI thread after preparePage's delay. It resets the shared visibility, runs the
     * builder for the mode, and hides the dialog.
     */
    private void continuePreparePage(){
        layContenedorIndicadoresYEscala.setVisibility(View.VISIBLE);
        layCmbSesiones.setVisibility(View.GONE);
        layPager.setVisibility(View.VISIBLE);

        if (selectedModePage.equals("Impacto"))
        {
            RowDataVariableCombo.setVisibility(View.VISIBLE);
            setImpacto();
            // Set after setImpacto because setImpacto inflates the grid that holds
            // lblPromedioHeader.
            lblPromedioHeader.setText("Prom.");
        }
        else if (selectedModePage.equals("Aprendizajes")){
            RowDataVariableCombo.setVisibility(View.VISIBLE);
            setAprendizajes();
            // Runs after setAprendizajes, so the indicator list is filled once the grid exists.
            setupIndicadores_Aprendizajes(selectedModePagePosition);
            lblPromedioHeader.setText("Calificación   ");
        }
        else if (selectedModePage.equals("Activacíon física")){
            // Radio tables are not paged, so the pager is hidden but keeps its space.
            layPager.setVisibility(View.INVISIBLE);
            txtIndicadorYHabilidades.setText("Indicador");
            setupActivacionFisica();
        }
        else if (selectedModePage.equals("PDN")){
            layPager.setVisibility(View.INVISIBLE);
            txtIndicadorYHabilidades.setText("Habilidad");
            setupPDN();
        }
        else
        {
            RowDataVariableCombo.setVisibility(View.VISIBLE);
            // The indicator list is filled before the grid here, the reverse of Aprendizajes.
            setupIndicadores_Disciplinas(selectedModePagePosition);
            setDisciplinas();
        }
        dialog.hide();
    }
    /**
     * Replaces any earlier progress dialog with a new one, clears the page, and schedules
     * continuePreparePage.
     */
    private void preparePage(String selectedEval){

        if (dialog != null) dialog.dismiss();
        dialog = new ProgressDialog(this);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage("Cargando información...");
        dialog.setIndeterminate(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        if(selectedEval != "") {

            // The old page and row lists are cleared at once, so rows from a previous selection
            // cannot be saved under the new one while the rebuild waits.
            cleanControls();
            selectedModePage = selectedEval;
            allInfoInSpinner = new ArrayList<>();
            allInfoInRADIO = new ArrayList<>();

            // Waits about 800 ms off the UI thread so the dialog can appear, then builds the page
            // on the UI thread.
            new Thread() {
                public void run() {
                    try{
                        Thread.sleep(500);
                        try {
                            Thread.sleep(300);
                            runOnUiThread(new Runnable(){
                                @Override
                                public void run() {
                                    continuePreparePage();
                                }
                            });
                        } catch (InterruptedException e) {
                            e.printStackTrace();}
                    }catch(InterruptedException e){Thread.currentThread().interrupt();}
                }}.start();
        }
    }

    /**
     * Keeps the first child of the student indicator list, which is its title, and appends one
     * numbered line per indicator of the chosen unidad, such as "1 \t…", "2 \t…".
     */
    private void setupIndicadores_Disciplinas(int position){
        LinearLayout layIndiAlmunos = findViewById(R.id.layIndiAlmunos);
        layIndiAlmunos.removeViewsInLayout(1,layIndiAlmunos.getChildCount()-1);
        CatalogoEvaluacionesMaster ast = catalogEvalArray.get(position);
        EvalDisciplinas dis = new EvalDisciplinas();
        // The unidad is taken from the disciplina at the stored cmbVar position, so
        // catalogCollectionEvalDisciplinas must already be filled by setupComboVarible.
        ArrayList<CatalogoEvaluacionesMaster> blqArrSelected = dis.getindicadoresForDisciplinas(evaluacion.this, ast.getId(), catalogEscuelaSelected.getId(),catalogGradoSelected.getId(), catalogCollectionEvalDisciplinas.get(selectedVariablePositionInComboVar).getUnidad());
        int o = 1;
        for (CatalogoEvaluacionesMaster bl:blqArrSelected) {
            TextView txt1 = new TextView(evaluacionInstance);
            txt1.setText(o++ +" \t"+ bl.getIndicador());
            txt1.setTextSize(18f);
            layIndiAlmunos.addView(txt1);
        }

    }
    /**
     * Same numbering as for disciplinas, but the indicators come from the single bloque picked in
     * cmbVar.
     */
    private void setupIndicadores_Aprendizajes(int position){
        LinearLayout layIndiAlmunos = findViewById(R.id.layIndiAlmunos);
        layIndiAlmunos.removeViewsInLayout(1,layIndiAlmunos.getChildCount()-1);
        Bloques blqArrSelected = Bloques.GetOnlyOneItemFromDb(evaluacionInstance,bloqueCollectionEvalAprendizajes.get(selectedVariablePositionInComboVar).getId());

        int o = 1;
        for (SimpleItem bl:blqArrSelected.getIndicadores_de_evaluacion()) {
            TextView txt1 = new TextView(evaluacionInstance);
            txt1.setText(o++ +" \t"+ bl.getDescripcion());
            txt1.setTextSize(18f);
            layIndiAlmunos.addView(txt1);
        }
    }

    /**
     * Removes the inflated grid and every added row of the scale and indicator lists, keeping the
     * first child of each as its title. Each of these layouts is expected to hold that first
     * child.
     */
    private void cleanControls(){
        placeHolderEval.removeAllViews();
        LinearLayout layDatosEscala = findViewById(R.id.layDatosEscala);
        layDatosEscala.removeViews(1, layDatosEscala.getChildCount()-1);
        LinearLayout layIndiProf = findViewById(R.id.layIndiProf);
        layIndiProf.setVisibility(View.GONE);
        layIndiProf.removeViewsInLayout(1, layIndiProf.getChildCount()-1);
        LinearLayout layIndiAlmunos = findViewById(R.id.layIndiAlmunos);
        layIndiAlmunos.removeViewsInLayout(1, layIndiAlmunos.getChildCount()-1);
        placeHolderEval.removeAllViews();
        TextView txt = findViewById(R.id.txtAlumnos);
        txt.setVisibility(View.GONE);
        layCmbRadioButtonsView.setVisibility(View.GONE);
    }
    /**
     * Appends one legend row per scale entry: the scale value with a 10-pixel left margin, then
     * its description with a 60-pixel margin.
     */
    private void setupEscalas(){
        LinearLayout layEscala = findViewById(R.id.layDatosEscala);
        for (CatalogoEvaluacionesMaster item:catalogEscalaDataArray) {

            LinearLayout ls = new LinearLayout(evaluacion.this);
            ls.setOrientation(LinearLayout.HORIZONTAL);

            TextView txt1 = new TextView(evaluacion.this);
            txt1.setText(item.getEscala());
            txt1.setTextSize(18f);
            ls.addView(txt1);
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT); // (width, height)
            llp.setMargins(10, 0, 0, 0); // (left, top, right, bottom)
            txt1.setLayoutParams(llp);

            TextView txt2 = new TextView(evaluacion.this);
            txt2.setText(item.getDescripcion());
            txt2.setTextSize(18f);
            txt2.setMaxLines(18);
            ls.addView(txt2);
            LinearLayout.LayoutParams llp1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT); // (width, height)
            llp1.setMargins(60, 0, 0, 0); // (left, top, right, bottom)
            txt2.setLayoutParams(llp1);
            layEscala.addView(ls);
        }

    }

    /**
     * Builds a disciplina page: a grid, the scale legend, five indicator headers 100 pixels wide,
     * and one row of five spinners per student. Each row is then filled from the database before
     * the helper runs with false.
     */
    private void setDisciplinas(){
        inflateViewLayoutSpinnersEval();
        setupEscalas();
        for (int i=1;i<6;i++) {
            TextView txt1 = new TextView(this);
            txt1.setWidth(100);
            txt1.setText("Indicador"+i);
            txt1.setGravity(Gravity.CENTER);
            layTitleInd.addView(txt1);
        }

        addAlumnosProfesYResumenPickers(5, 100);

        EvaluacionesHelper eval = new EvaluacionesHelper(evaluacionInstance, catalogEscuelaSelected.getId(), catalogGradoSelected.getId(), catalogGrupoSelected.getId(), mod.getUsuario().get(0).getId_usuario());
        String idPrendizajeYMetodologia = catalogEvalArray.get(selectedModePagePosition).getId();
        EvalDisciplinas ds = catalogCollectionEvalDisciplinas.get(selectedVariablePositionInComboVar);
        for (DupleAlumnoSPINNER data:allInfoInSpinner) { // check is the data has already in the db.
            eval.setDataToControlsInDBDisciplinas(data, idPrendizajeYMetodologia, ds);
        }
        // The helper's returned list replaces the rows just built, and the pager and the save both
        // use it.
        allInfoInSpinner = eval.calculateDisciplinasDataAndSaveDb(idPrendizajeYMetodologia, ds.getUnidad(), allInfoInSpinner,ds, false);

    }

    /**
     * Shows the radio table in place of the scale and indicator panel, fills the indicator
     * spinner, and loads the rows for the first indicator at once.
     */
    private void setupActivacionFisica(){
        inflateViewLayoutSpinnersEval();
        layCmbRadioButtonsView.setVisibility(View.VISIBLE);
        RowDataVariableCombo.setVisibility(View.VISIBLE);
        layContenedorIndicadoresYEscala.setVisibility(View.GONE);

        catalogIndicadoresAfArray = CatalogoEvaluacionesMaster.getCatalogsItemsByName(evaluacionInstance,"indicadores_af");
        ArrayAdapter<String> indicadoresAfArray  = Util.getAdapterFromCollectionEvalIndicador(evaluacionInstance, catalogIndicadoresAfArray);
        cmbIndicadoresAfYHabilidades.setAdapter(indicadoresAfArray);
        loadDataActivacionFisica();
    }

    private void loadDataActivacionFisica(){
        // The table and its row list are cleared and the header re-added before the student rows,
        // so each indicator change rebuilds both from the top.
        tblCalif.removeAllViews();
        allInfoInRADIO = new ArrayList<>();
        RowRadioButtonSet.AddHeadertableAF(this, tblCalif);
        // Three radio columns. The third radio starts checked on every row until database values
        // are applied.
        addAlumnosRadioButtons(3, 150, 80);

        EvaluacionesHelper eval = new EvaluacionesHelper(evaluacionInstance, catalogEscuelaSelected.getId(), catalogGradoSelected.getId(), catalogGrupoSelected.getId(), mod.getUsuario().get(0).getId_usuario());
        // The indicator, momento and method ids come from the live spinner positions, so the
        // spinners must already hold their adapters.
        String id_indicador = catalogIndicadoresAfArray.get(cmbIndicadoresAfYHabilidades.getSelectedItemPosition()).getId();
        String id_momento = catalogMomentoArray.get(cmbVar.getSelectedItemPosition()).getId();
        String id_evaluacion = catalogEvalArray.get(cmbEval.getSelectedItemPosition()).getId();
        for (DupleAlumnoRADIOBUTTON data:allInfoInRADIO) {
            eval.setDataToControlsInDBActivacionFisica(data, id_indicador, id_momento, id_evaluacion);
        }
    }

    /**
     * Same build as disciplinas, with the bloque from cmbVar in place of the unidad.
     */
    private void setAprendizajes(){
        inflateViewLayoutSpinnersEval();
        setupEscalas();
        for (int i=1;i<6;i++) {
            TextView txt1 = new TextView(this);
            txt1.setWidth(100);
            txt1.setText("Indicador"+i);
            txt1.setGravity(Gravity.CENTER);
            layTitleInd.addView(txt1);
        }
        addAlumnosProfesYResumenPickers(5, 100);

        EvaluacionesHelper eval = new EvaluacionesHelper(evaluacionInstance, catalogEscuelaSelected.getId(), catalogGradoSelected.getId(), catalogGrupoSelected.getId(), mod.getUsuario().get(0).getId_usuario());
        String idPrendizajeYMetodologia = catalogEvalArray.get(selectedModePagePosition).getId();
        String idUnidadYBloque = bloqueCollectionEvalAprendizajes.get(selectedVariablePositionInComboVar).getId();
        for (DupleAlumnoSPINNER data:allInfoInSpinner) { // check is the data has already in the db.
            eval.setDataToControlsinDBAprendizajes(data, idPrendizajeYMetodologia, idUnidadYBloque);
        }
        allInfoInSpinner = eval.calculateAprendizajeDataAndSaveDb(idPrendizajeYMetodologia, idUnidadYBloque, allInfoInSpinner, false);

    }

    /**
     * Builds an Impacto page. It shows the teacher indicators, builds the scale legend inline,
     * splits the Impacto indicators between the student and teacher lists, and adds eleven narrow
     * columns I1 to I11. The teacher and group-average rows come after the students.
     */
    private void setImpacto(){
        inflateViewLayoutSpinnersEval();
        LinearLayout layIndiProf = findViewById(R.id.layIndiProf);
        layIndiProf.setVisibility(View.VISIBLE);
        TextView txt = findViewById(R.id.txtAlumnos);
        txt.setVisibility(View.VISIBLE);

        // The scale is reloaded here even when inflateViewLayoutSpinnersEval already loaded it,
        // and the rating adapter reads this field.
        catalogEscalaDataArray = CatalogoEvaluacionesMaster.getCatalogsItemsByName(this,"escalaevaluacion");
        LinearLayout layEscala = findViewById(R.id.layDatosEscala);

        for (CatalogoEvaluacionesMaster item:catalogEscalaDataArray) {

            LinearLayout ls = new LinearLayout(this);
            ls.setOrientation(LinearLayout.HORIZONTAL);

            TextView txt1 = new TextView(this);
            txt1.setText(item.getEscala());
            txt1.setTextSize(18f);
            ls.addView(txt1);
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT); // (width, height)
            llp.setMargins(10, 0, 0, 0); // (left, top, right, bottom)
            txt1.setLayoutParams(llp);

            TextView txt2 = new TextView(this);
            txt2.setText(item.getDescripcion());
            txt2.setTextSize(18f);
            txt2.setMaxLines(18);
            ls.addView(txt2);
            LinearLayout.LayoutParams llp1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT); // (width, height)
            llp1.setMargins(60, 0, 0, 0); // (left, top, right, bottom)
            txt2.setLayoutParams(llp1);
            layEscala.addView(ls);

        }
        catalogIndicadoresImpactoDataArray = CatalogoEvaluacionesMaster.getCatalogsItemsByName(this,"indicadores_impacto");
        LinearLayout layIndiAlmunos = findViewById(R.id.layIndiAlmunos);
        for (CatalogoEvaluacionesMaster item: catalogIndicadoresImpactoDataArray) {
            TextView txt1 = new TextView(evaluacion.this);
            txt1.setText(item.getIndicador());
            txt1.setTextSize(18f);
            // Only the exact value "Alumno" goes to the student list; every other value goes to
            // the teacher list.
            if(item.getUsuario().equals("Alumno"))
            {
                layIndiAlmunos.addView(txt1);}
            else
            {
                layIndiProf.addView(txt1);
            }
        }

        for (int i=1;i<12;i++) {
            TextView txt1 = new TextView(this);
            txt1.setWidth(55);
            txt1.setText("I" + i);
            txt1.setGravity(Gravity.CENTER);
            layTitleInd.addView(txt1);
        }
        // The teacher row shows only its first four of these eleven columns (see
        // addDataFromDbToView).
        addAlumnosProfesYResumenPickers(11, 55);

        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String now = df.format(new Date());

        EvaluacionesHelper eval = new EvaluacionesHelper(evaluacionInstance,catalogEscuelaSelected.getId(),
                catalogGradoSelected.getId()
                , catalogGrupoSelected.getId()
                ,mod.getUsuario().get(0).getId_usuario());
        // The rows just built are run through the helper with false, under the momento stored by
        // the cmbVar listener, and the list it returns replaces them.
        allInfoInSpinner = eval.calculateImpactoDataAndSaveDb(IDmomentoSelectedInCombo,now,allInfoInSpinner,false);

        if(catalogEscalaDataArray!=null && catalogEscalaDataArray.size()<=0){
        }

    }

    /**
     * Shows the sesión and habilidad spinners only. The radio rows appear once a habilidad is
     * chosen and the indicator listener calls loadDataPDN.
     */
    private void setupPDN(){
        inflateViewLayoutSpinnersEval();
        layCmbRadioButtonsView.setVisibility(View.VISIBLE);
        RowDataVariableCombo.setVisibility(View.VISIBLE);
        layContenedorIndicadoresYEscala.setVisibility(View.GONE);
        layCmbSesiones.setVisibility(View.VISIBLE);
    }

    /**
     * Rebuilds the PDN table from the top, then fills each student's row with saved data for the
     * chosen habilidad and method.
     */
    private void loadDataPDN(){
        tblCalif.removeAllViews();
        allInfoInRADIO = new ArrayList<>();
        RowRadioButtonSet.AddHeadertablePDN(this, tblCalif);
        addAlumnosRadioButtons(3, 150, 80);
        String id_evaluacion = catalogEvalArray.get(cmbEval.getSelectedItemPosition()).getId();
        String id_habilidad = catalogOUTItemsSelectedPDN.get(cmbIndicadoresAfYHabilidades.getSelectedItemPosition()).getId();

        EvaluacionesHelper eval = new EvaluacionesHelper(evaluacionInstance, catalogEscuelaSelected.getId(), catalogGradoSelected.getId(), catalogGrupoSelected.getId(), mod.getUsuario().get(0).getId_usuario());
        for (DupleAlumnoRADIOBUTTON data:allInfoInRADIO) {
            eval.setDataToControlsInDBPDN(data, id_habilidad, id_evaluacion);
        }

    }

    /**
     * Adds one radio row per student of the grupo, numbered from 1. Only numCols is used to build
     * each row.
     */
    private void addAlumnosRadioButtons(int numCols, int widthCol, int startPadding){
        ArrayList<Alumnos> alumnos = Alumnos.getAlumnosByGrupo(this,catalogEscuelaSelected.getId(), catalogGradoSelected.getId(), catalogGrupoSelected.getId());
        int iCount = 1;
        for (Alumnos al:alumnos) {
            addDataFromDbtoRADIO(al, iCount, numCols);
            iCount++;
        }
    }

    /**
     * Adds one spinner row per student of the grupo, all sharing one rating adapter built from the
     * scale. Impacto also adds the logged-in teacher's row and then the group-average row, and
     * computes the averages. With 20 students those two rows are numbered 21 and 22.
     */
    private void addAlumnosProfesYResumenPickers(int numCols, int widthCol){

        ArrayList<Alumnos> alumnos = Alumnos.getAlumnosByGrupo(this,catalogEscuelaSelected.getId(), catalogGradoSelected.getId(), catalogGrupoSelected.getId());
        ArrayAdapter<String> getAdapterFromEvalCalif  = Util.getAdapterFromEvalCalif(this, catalogEscalaDataArray, true);
        int iCount = 1;
        for (Alumnos al:alumnos) {
            addDataFromDbToView(al, null, iCount, getAdapterFromEvalCalif, numCols, widthCol);
            iCount++;
        }
        if(selectedModePage.equals("Impacto")) {
            addDataFromDbToView(null, LoginModel.getCurrentUser(this).getUsuario().get(0), iCount, getAdapterFromEvalCalif, numCols, widthCol);
            iCount++;
            addDataFromDbToView(null, null, iCount, getAdapterFromEvalCalif, numCols, widthCol);
            iCount++;
            EvaluacionesHelper.calculatePromedioSpinnersImpacto(allInfoInSpinner);
        }
    }


    /**
     * Picks the row kind from which argument is set: a student when al is given, the teacher when
     * usr is given, and the group average when both are null. The average row uses id "0" and
     * read-only cells showing "0.00". The teacher row is blue and the average row red.
     */
    private void addDataFromDbToView(Alumnos al, Usuario usr, int iCount, ArrayAdapter<String> getAdapterFromEvalCalif, int numCols, int widthCol){

        boolean isProfesor = usr == null ? false : true;
        boolean isPromedioGeneral = (al == null && usr == null) ? true : false;
        boolean isAlumno = al == null ? false : true;
        String id;
        String nombre;

        id = isPromedioGeneral ? "0": isProfesor ? usr.getId_usuario() : al.getId();
        nombre = isPromedioGeneral ? "Promedio grupo": isProfesor  ? usr.getNombre(): al.getNombre() ;
        DupleAlumnoSPINNER dup = new DupleAlumnoSPINNER();
        dup.spinnersInRow = new ArrayList<Spinner>();
        if(isProfesor)
        {
            dup.usuarioID = id;
            dup.alumnID="0";
        }
        if (isAlumno)
        {
            dup.alumnID = id;
            dup.usuarioID = "0";
        }
        if (isPromedioGeneral)
        {
            dup.alumnID = "0";
            dup.usuarioID = "0";
        }
        TextView txtNum = new TextView(this);
        if (isProfesor)
            txtNum.setTextColor(Color.BLUE);
        if (isPromedioGeneral)
            txtNum.setTextColor(Color.RED);
        // The post-increment changes only the local copy, which after this line is one more than
        // the number shown. The hide check below relies on that.
        txtNum.setText(Integer.toString(iCount++));
        txtNum.setTextSize(22f);
        TableRow tr = new TableRow(this);
        tr.setGravity(Gravity.CENTER_VERTICAL);

        TextView tb = new TextView(this);
        tb.setTextSize(22f);
        if (isProfesor)
            tb.setTextColor(Color.BLUE);
        if (isPromedioGeneral)
            tb.setTextColor(Color.RED);
        tb.setText(nombre);

        LinearLayout ls = new LinearLayout(this);
        for (int t = 0; t < numCols; t++) {
            // The average row gets plain text cells in place of spinners, which the average
            // calculation fills.
            if(isPromedioGeneral) {
                TextView tv = new TextView(this);
                tv.setMinWidth(54);
                tv.setText("0.00");
                tv.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT); // (width, height)
                llp.setMargins(1, 3, 1, 0); // (left, top, right, bottom)
                tv.setLayoutParams(llp);
                ls.addView(tv);
                dup.textViewsInRow.add(tv);
            }
            else{
                Spinner sp = new Spinner(this);
                sp.setMinimumWidth(widthCol);
                // In the teacher row, every column from index 4 on is hidden. On an Impacto page
                // with 11 columns, only I1 to I4 take a value.
                if(isProfesor && t>=4){
                    sp.setVisibility(Spinner.INVISIBLE);
                }
                sp.setAdapter(getAdapterFromEvalCalif);
                // The second entry is preselected only when the adapter has more than two entries.
                if(sp.getAdapter().getCount()>2){
                    sp.setSelection(1);
                }
                ls.addView(sp);
                dup.spinnersInRow.add(sp);
            }
        }

        tr.addView(txtNum);
        tr.addView(tb);
        tr.addView(ls);

        // The last cell holds the row's average text, blank until calculated, and is kept in
        // promediosTxtArray.
        TextView tb1 = new TextView(this);
        tb1.setGravity(Gravity.CENTER);
        tb1.setText("");
        tb1.setTextSize(22f);
        if (isProfesor)
            tb1.setTextColor(Color.BLUE);
        if (isPromedioGeneral)
            tb1.setTextColor(Color.RED);
        dup.promediosTxtArray = tb1;
        tr.addView(tb1);
        tblCalif.addView(tr);
        // The row joins the list before its saved data is loaded, so its order in the list matches
        // the table.
        allInfoInSpinner.add(dup);
        // Saved values are loaded only for student and teacher rows, and loadDataFromDbToControls
        // acts only on Impacto.
        if(!isPromedioGeneral) {
            loadDataFromDbToControls(id, isProfesor, dup, selectedModePage);
        }
        dup.row = tr;
        // Rows beyond the first five start hidden. The sixth row shows 6 and leaves iCount at 7,
        // and 7 > 6 hides it.
        if(iCount >numElemenToShow+1 ){
            tr.setVisibility(View.GONE);
        }
        // Each added row resets the pager to its first page.
        numElementAct = numElemenToShow;
    }

    /**
     * Builds one radio row. All three radios carry the row object as their tag and are kept in
     * order. The radio at numCols-1 starts checked, so numCols must be from 1 to 3. The listener
     * is set up last, after the radios and the edit text are attached.
     */
    private void addDataFromDbtoRADIO(Alumnos al, int iCount,  int numCols){
        RowRadioButtonSet radioSetRow = new RowRadioButtonSet(this);
        DupleAlumnoRADIOBUTTON dup = new DupleAlumnoRADIOBUTTON();
        dup.alumnID=al.getId();
        dup.radiosInRow = new ArrayList<RadioButton>();
        radioSetRow.txtNum.setText(Integer.toString(iCount));
        radioSetRow.txtNombre.setText(al.getNombre());
        radioSetRow.r1.setTag(dup);
        dup.radiosInRow.add(radioSetRow.r1);
        radioSetRow.r2.setTag(dup);
        dup.radiosInRow.add(radioSetRow.r2);
        radioSetRow.r3.setTag(dup);
        dup.radiosInRow.add(radioSetRow.r3);
        dup.radiosInRow.get(numCols-1).setChecked(true);

        dup.editTextViewsInRow = radioSetRow.editTxt;
        tblCalif.addView(radioSetRow.tblRow);
        allInfoInRADIO.add(dup);
        dup.setupListener();


    }

    /**
     * Only Impacto restores saved values per row here. The helper gets the row's id and whether
     * the row is the teacher's, under the current momento.
     */
    private void loadDataFromDbToControls(String alumno, boolean isProf, DupleAlumnoSPINNER dup, String selectedMode)
    {
        if(selectedMode.equals("Impacto")){
            EvaluacionesHelper hp = new EvaluacionesHelper(evaluacionInstance,catalogEscuelaSelected.getId(),catalogGradoSelected.getId(),catalogGrupoSelected.getId(),IDmomentoSelectedInCombo);
            hp.setDataToControlsinDBImpacto(dup, IDmomentoSelectedInCombo, alumno, isProf);
        }
    }
    /**
     * The signature fits a View click handler. isShown is also false while an ancestor is hidden,
     * and in that case the section is shown.
     */
    public void toggle_contents(View v){
        if(help_gest.isShown())
        {
            img.setImageResource(R.drawable.plus_icon);
            help_gest.setVisibility(LinearLayout.GONE);
        }
        else
        {
            help_gest.setVisibility(LinearLayout.VISIBLE);
            img.setImageResource(R.drawable.minus_icon);
        }
    }
    /**
     * Same toggle for the second help section and its icon.
     */
    public void toggle_contents2(View v){
        if(help_gest2.isShown())
        {
            img2.setImageResource(R.drawable.plus_icon);
            help_gest2.setVisibility(LinearLayout.GONE);
        }
        else
        {
            help_gest2.setVisibility(LinearLayout.VISIBLE);
            img2.setImageResource(R.drawable.minus_icon);
        }
    }

    /**
     * Inflates a new grid without a parent and adds it to the placeholder. From then on tblCalif,
     * layTitleInd and lblPromedioHeader point to this new grid. The rating scale is loaded only if
     * it is still empty.
     */
    private void inflateViewLayoutSpinnersEval(){
        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layTblCalif = (LinearLayout)inflater.inflate(R.layout.eval_items_spinners, null);
        tblCalif = layTblCalif.findViewById(R.id.eval_tblCalif);
        layTitleInd = layTblCalif.findViewById(R.id.eval_layTitleInd);
        lblPromedioHeader = layTblCalif.findViewById(R.id.lblPromedioHeader);
        placeHolderEval.addView(layTblCalif);

        if (catalogEscalaDataArray==null || catalogEscalaDataArray.size()<=0){
            catalogEscalaDataArray = CatalogoEvaluacionesMaster.getCatalogsItemsByName(this,"escalaevaluacion");
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed so it does not outlive the activity's window.
        if (dialog != null) dialog.dismiss();
        super.onDestroy();
    }

    /**
     * The first back press only warns that unsaved changes will be lost. A second press within
     * 2000 ms leaves the screen, and after that time the flag resets.
     */
    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Se perderán todos los cambios si no guardó. Presione otra vez <atrás> para salir", Toast.LENGTH_SHORT).show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce=false;
            }
        }, 2000);
    }

}
