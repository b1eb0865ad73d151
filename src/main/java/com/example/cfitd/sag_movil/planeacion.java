/*
 * Landscape screen where the user picks a school, a grade and a block through three chained
 * spinners, then sees the sessions of the matching plan block as table rows. onCreate draws the
 * table header and loads the schools. Choosing a school reloads the grades, choosing a grade loads
 * the blocks, and choosing a block draws one row per session. Every selection first clears the
 * table back to its header. The current instance, the drawn Bloques and the session whose button
 * was tapped are kept in static fields with getters, and tapping a row's button opens
 * detail_bloques.
 */
package com.example.cfitd.sag_movil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cfitd.sag_movil.Models.CatalogoData;
import com.example.cfitd.sag_movil.Models.PlaneacionData.Bloques;
import com.example.cfitd.sag_movil.Models.PlaneacionData.Plan_sesion;

import java.util.ArrayList;

public class planeacion extends Activity{

    private TableLayout table;

    private Spinner cmbEscuela,cmbGrado,cmbBloque;
    private CatalogoData catalogEscuelaSelected;
    private CatalogoData catalogGradoSelected;
    private CatalogoData catalogBloqueSelected;

    private ArrayList<CatalogoData> escuelasCollection;
    private ArrayList<CatalogoData> gradosCollection;
    private ArrayList<CatalogoData> bloqueCollection;

    private ArrayList<Bloques> blqArrSelected;

    //----- la vitrina del aparador

    private static planeacion planeacionActivityActual;
    /**
     * Static reference to the live screen, used as the Context inside the listeners and cleared in
     * onDestroy.
     */
    public static planeacion getActivityCurrent (){ return planeacionActivityActual; }

    private static Bloques selectedBloque = null;
    /**
     * Holds the Bloques object last drawn in the table.
     */
    public static Bloques getSelectedBloque (){ return selectedBloque; }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        setContentView(R.layout.planeacion);

        cmbEscuela = findViewById(R.id.cmbEscuela);
        cmbGrado = findViewById(R.id.cmbGrado);
        cmbBloque = findViewById(R.id.cmbBloque);

        // Set before SetupCombos because the spinner listeners pass this field as their context.
        planeacionActivityActual = this;

        // Also assigns table, which AddRowBloqueTable writes into.
        setupTableView();

        SetupCombos();

    }

    private void SetupCombos() {

        //-------------------- se llama la lista de escuelas

        escuelasCollection = CatalogoData.GetItemsFromDb(this, "escuela","");
        // finish only schedules the close, so the rest of the method still runs and binds an empty
        // adapter.
        if (escuelasCollection.size() <= 0){
            Toast.makeText(this,"Debes de sincronizar para poder trabajar con el modulo",Toast.LENGTH_SHORT).show();
            finish();
        }
        ArrayAdapter<String> adapterEscuela = Util.getAdapterFromCollection(this,escuelasCollection);
        cmbEscuela.setAdapter(adapterEscuela);
        // A spinner reports its first item as selected once an adapter is bound, so the first
        // school cascades to the first grade and block without user input.
        cmbEscuela.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                setupTableView();

                // A new school makes the previous grade's blocks stale, so the block spinner is
                // hidden.
                cmbBloque.setVisibility(View.GONE);

                //--------------------escuela seleccionada
                catalogEscuelaSelected = escuelasCollection.get(position);

                //----------------------se llama la lista de grados
                String idEscuelaSelected = catalogEscuelaSelected.getId();

                // This keeps grades whose parentsIDs equals the school id exactly; school 7 gives
                // the pattern %"parentsIDs":"7"%.
                gradosCollection = CatalogoData.GetItemsFromDb(planeacionActivityActual, "grado", "json_data like " + DatabaseUtils.sqlEscapeString("%\"parentsIDs\":\""+idEscuelaSelected+"\"%"));
                ArrayAdapter<String> adapterGrado = Util.getAdapterFromCollection(planeacionActivityActual,gradosCollection);
                cmbGrado.setAdapter(adapterGrado);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        cmbGrado.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                setupTableView();

                cmbBloque.setEnabled(true);
                // Hidden again until this grade yields at least one block.
                cmbBloque.setVisibility(View.GONE);

                //--------------------grado seleccionado
                catalogGradoSelected = gradosCollection.get(position);
                //---------------------- se llama la lista de bloques

                final String parentsIdParabloques = catalogEscuelaSelected.getId()+","+catalogGradoSelected.getId();

                // The trailing comma requires a further id after the grade, so parentsIDs 7,3,12
                // matches while 7,31,12 and a bare 7,3 do not.
                ArrayList<CatalogoData> bloqueCollectionTmp = CatalogoData.GetItemsFromDb(planeacionActivityActual, "bloque","json_data like " + DatabaseUtils.sqlEscapeString("%\"parentsIDs\":\""+parentsIdParabloques+",%"));


                // se omiten los bloques con valor repetido
                ArrayList<String> valoresVistos = new ArrayList<>();

                bloqueCollection = new ArrayList<>();
                // Keeps the first entry of each valor in query order; values A, B, A yield A, B.
                for (CatalogoData item: bloqueCollectionTmp) {
                    boolean found = false;
                    for (String valor: valoresVistos) {
                        if (item.getValor().equals(valor)) found = true;
                    }
                    if (!found){
                        valoresVistos.add(item.getValor());
                        bloqueCollection.add(item);
                    }
                }

                // Defaults the selection to the first block, so catalogBloqueSelected is set
                // before the block spinner reports a choice.
                if (bloqueCollection.size() > 0){
                    catalogBloqueSelected = bloqueCollection.get(0);
                }

                ArrayAdapter<String> adapterBloque = Util.getAdapterFromCollection(planeacionActivityActual,bloqueCollection);
                cmbBloque.setAdapter(adapterBloque);

                if (bloqueCollection.size() > 0){
                    cmbBloque.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        cmbBloque.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                setupTableView();

                catalogBloqueSelected = bloqueCollection.get(position);

                // Plan blocks are looked up by the school, grade and block ids joined with commas,
                // such as 7,3,12.
                blqArrSelected = Bloques.GetItemsFrom(planeacionActivityActual, catalogEscuelaSelected.getId()+","+catalogGradoSelected.getId()+","+catalogBloqueSelected.getId());
                // Row numbers start at 1 and count sessions, not blocks.
                int numero = 1;

                // solo se usa el primer bloque encontrado
                for (Bloques item: blqArrSelected) {

                    for (Plan_sesion sesion: item.getPlan_sesion()) {
                        AddRowBloqueTable(Integer.toString(numero++), item.getUnidad_didactica_titulo(), sesion.getPlan_sesion_titulo(),item.getFecha(),sesion);
                    }
                    // selectedBloque changes only when at least one Bloques was found; an empty
                    // result leaves the previous value.
                    selectedBloque = item;
                    break;
                }

                table = findViewById(R.id.tableLayout);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }

    /**
     * Empties the table and adds back a single header row inflated from header_table_items.
     */
    private void setupTableView(){
        table = findViewById(R.id.tableLayout);
        table.removeAllViews();

        TableRow rowHeader = new TableRow(this);

        LayoutInflater inflater = (LayoutInflater) getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.header_table_items, null);
        // Header and data rows both use the screen width minus 40 as their minimum width.
        root.setMinimumWidth(Util.GetScreenWidth(this) - 40);
        rowHeader.addView(root);
        table.addView(rowHeader);
    }

    /**
     * Set by a row's button just before detail_bloques is started, and exposed through the static
     * getter.
     */
    private static Plan_sesion sesionSelectedOnTouch;
    public static Plan_sesion getSesionSelectedOnTouch (){return sesionSelectedOnTouch;}

    //------------------ agrega un registro con un segmento tipo TR
    private void AddRowBloqueTable(String no,String valores,String bloque,String fecha,Plan_sesion selectedPlan){
        // Appends one row under the header: no is the row number, valores the unit title and
        // bloque the session title; the row's button opens the session's detail.
        TableRow row3 = new TableRow(this);

        LayoutInflater inflater = (LayoutInflater) getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        LinearLayout root3 = (LinearLayout) inflater.inflate(R.layout.table_items, null);
        root3.setMinimumWidth(Util.GetScreenWidth(this) - 40);

        TextView txtNumero = root3.findViewById(R.id.txtNumero);
        txtNumero.setText(no);

        TextView txtValores = root3.findViewById(R.id.txtValores);
        txtValores.setText(valores);

        TextView txtSesion = root3.findViewById(R.id.txtSesion);
        txtSesion.setText(bloque);

        TextView txtFecha = root3.findViewById(R.id.txtFecha);
        txtFecha.setText(fecha);

        Button btnAction = root3.findViewById(R.id.btnAction);
        // The session travels in the button's tag, so each row's listener reads its own session
        // from the clicked view.
        btnAction.setTag(selectedPlan);
        btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sesionSelectedOnTouch = (Plan_sesion) v.getTag();
                Intent intent =  new Intent(planeacionActivityActual, detail_bloques.class);
                startActivity(intent);
            }
        });

        row3.addView(root3);
        table.addView(row3);
    }

    @Override
    protected void onDestroy() {
        // A screen made after this one may already have taken the field.
        if (planeacionActivityActual == this) planeacionActivityActual = null;
        super.onDestroy();
    }
}
