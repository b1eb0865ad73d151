/*
 * Drives a landscape screen of chained spinners that narrows a catalog stored on the device down
 * to lesson content. Choosing a nivel loads its grados. Choosing a grado loads the metodologías
 * and the ciclo. Choosing a metodología calls one of five setup methods, which relabel and refill
 * the shared cmbVar1 to cmbVar3 and attach new listeners to them. The last spinner in each chain
 * fetches rows of titles and contents and rebuilds layContent with one line per pair. The chosen
 * items sit in public static fields, so later listeners read them and they outlive the activity
 * instance.
 */
package com.example.cfitd.sag_movil;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cfitd.sag_movil.util_cfitd.CatalogItem;
import com.example.cfitd.sag_movil.util_cfitd.database_cfitd;

import java.util.ArrayList;

public class cfitd extends Activity
{
    /**
     * Set by the spinner listeners as the user moves down the chain, and each later query reads
     * the ones above it. So nivelSelected must be set before cmbGrado's listener runs, and
     * cicloSelected before any setupMetodologia method.
     */
    public static CatalogItem nivelSelected,gradosSelected,metodologiaSelected,cicloSelected;
    @SuppressWarnings("all")
   public static String VALUEOFUnidadDidacticaSelected ="1"; // por defecto guardamos 1, que corresponde a "Seleccionar"
    /**
     * Inside the anonymous listeners this is the listener, not the activity, so adapters built
     * there take the activity from this field.
     */
    private cfitd cfitdInstance;
    private Spinner cmbNivel;
    private Spinner cmbGrado;
    private Spinner cmbMetodologia;

    private Spinner cmbVar1,cmbVar2,cmbVar3;
    /**
     * Wraps the third label and spinner. Only the PDN and Disciplinas chains leave it visible; the
     * other chains hide it because they stop at cmbVar2.
     */
    private LinearLayout layItem3Y4;
    private TextView lbVar1,lbVar2,lbVar3;
    /**
     * Receives the title and content lines built by addContentInLayout; cleanControls empties it.
     */
    private LinearLayout layContent;
    /**
     * Holds the btnEstructura button, shown only while a metodología that reaches the Disciplinas
     * branch is selected.
     */
    private RelativeLayout layBtnStruct;

    /**
     * Kept as fields so listeners can map a spinner position back to its CatalogItem; this
     * requires the adapter to list items in the same order as the collection.
     */
    private ArrayList<CatalogItem>nivelCollection;
    private ArrayList<CatalogItem>gradosCollection;
    private ArrayList<CatalogItem>metodologiaCollection;
    private ArrayList<CatalogItem>unidadesDidacticasCollection;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Any exception during view binding or database setup is treated as unsynchronized data:
        // the user is told to sync and the screen closes.
        try{
            super.onCreate(savedInstanceState);
            setContentView(R.layout.cfitd);
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            cmbNivel = findViewById(R.id.cmbNivel);
            cmbGrado = findViewById(R.id.cmbGrado);
            cmbMetodologia = findViewById(R.id.cmbMetodologia);
            cmbVar1=findViewById(R.id.cmbVar1);
            cmbVar2=findViewById(R.id.cmbVar2);
            cmbVar3=findViewById(R.id.cmbVar3);
            lbVar1 = findViewById(R.id.lbVar1);
            lbVar2 = findViewById(R.id.lbVar2);
            lbVar3 = findViewById(R.id.lbVar3);
            layItem3Y4 = findViewById(R.id.layItem3Y4);
            layContent = findViewById(R.id.layContent);
            layBtnStruct = findViewById(R.id.layBtnStruct);
            // Must be assigned before setupCombos, whose listeners read it.
            cfitdInstance = this;
            // Starts with an empty content area before any selection has been made.
            cleanControls();
            setupCombos();
            setupBtnDisciplinas();
        }catch (Exception e){
            Toast.makeText(this,"Debes de sincronizar para poder trabajar con el modulo" , Toast.LENGTH_SHORT).show();
            this.finish();
        }
    }

    private void setupCombos(){
           // Captured as final by the three listeners below, so one helper serves the whole nivel,
           // grado and metodología chain.
           final database_cfitd dt = new database_cfitd(this);
           nivelCollection = dt.getNivel();
           // An empty nivel list is read as a catalog that has not been synchronized yet.
           if(nivelCollection.size()<=0){
               Toast.makeText(this,"Debes de sincronizar para poder trabajar con el modulo" , Toast.LENGTH_SHORT).show();
               this.finish();
           }
           //Util.getAdapterFromCollectionItem retorna un adaptador para llenar el spinner con los datos requeridos
           ArrayAdapter<String> adapterNivel = Util.getAdapterFromCollectionItem(this,nivelCollection);
           // Setting an adapter makes the spinner select its first item, which fires the listener
           // registered below once layout runs; that is how the whole chain fills itself on start.
           cmbNivel.setAdapter(adapterNivel);

           cmbNivel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
               @Override
               public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                   //dentro del poscioner tenemos el nivel seleccionado ,nos lo guardamos en una varible static global para usar en cualquier momento
                   nivelSelected =nivelCollection.get(position);

                   /**
                    * ahora apartir de lo seleccionado pedimos que nos traiga todos los grados acordes
                    */

                   gradosCollection = dt.getGrado(nivelSelected.getId());
                   // Replacing cmbGrado's adapter resets it to its first grado and so re-runs
                   // cmbGrado's listener, cascading down to the metodología and content spinners.
                   ArrayAdapter<String> adapter = Util.getAdapterFromCollectionItem(cfitdInstance,gradosCollection);
                   cmbGrado.setAdapter(adapter);
               }
               @Override
               public void onNothingSelected(AdapterView<?> parent) {
                   //no hace nada
               }
           });

           cmbGrado.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
               @Override
               public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                   //al igual que con el nivel , guardamos el grado en una varible estatica
                   gradosSelected =gradosCollection.get(position);

                   // Ids are compared as strings; for example nivel "2" passes false and gets the
                   // ordinary metodología list.
                   boolean isPreescolar = nivelSelected.getId().equals("1");
                   //hago esto, para que los niveles 1 el de preescolar los valores cambiar de label en el spinner
                   metodologiaCollection = dt.getMetodologia(isPreescolar);
                   // Rebuilt on every grado change, so the metodología spinner and everything
                   // below it start again from their first entries.
                   ArrayAdapter<String> adapter = Util.getAdapterFromCollectionItem(cfitdInstance, metodologiaCollection);
                   cmbMetodologia.setAdapter(adapter);
                   // obtenemos de forma local el id ciclo para lo metodologias
                   cicloSelected = dt.getCiclo(nivelSelected.getId(),gradosSelected.getId());
               }
               @Override
               public void onNothingSelected(AdapterView<?> parent) {
               }
           });

          cmbMetodologia.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
              @Override
              public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                  // Stored statically because the Disciplinas queries pass its id.
                  metodologiaSelected = metodologiaCollection.get(position);
                  // The content of the previous metodología goes even when the new one has none.
                  cleanControls();
                  // Shown by default here and hidden again by the setup methods whose chains have
                  // two levels. The estructura button stays hidden unless the Disciplinas branch
                  // shows it again.
                  layItem3Y4.setVisibility(View.VISIBLE);
                  layBtnStruct.setVisibility(View.GONE);
                  //******************************************************************El logo PDN-PEDA ***************************************************//
                  if(metodologiaSelected.getId().equals("1")){//se implementa otro metodo dentro del on item selected
                      setupMetodologiaPDN();
                    //******************************************************************El logo Fuerza y Flex ***************************************************//
                  }else if(metodologiaSelected.getId().equals("4")){
                      setupMetodologiaFuerzaYFlex();
                   //******************************************************************El logo RELAX ***************************************************//
                  }else if(metodologiaSelected.getId().equals("5")){
                      setupMetodologiaRelax();
                    //******************************************************************El logo Activ Fis ***************************************************//
                  }else if(metodologiaSelected.getId().equals("2")){
                      setupMetodologiaAF();
                   //******************************************************************El logo disciplinas ***************************************************//
                  }else{
                      setupMetodologiaDisciplinas();

                  }
              }
              @Override
              public void onNothingSelected(AdapterView<?> parent) {

              }
          });
    }

    /**
     * Builds the three-level PDN chain periodo, sesión, área. Each level's query takes the labels
     * chosen above it plus the ciclo id, and choosing an área loads the content. It replaces the
     * listeners that any earlier metodología left on cmbVar1 to cmbVar3.
     */
    private void setupMetodologiaPDN(){
        final database_cfitd dt = new database_cfitd(this);
        lbVar1.setText("Periodos: ");
        ArrayList<CatalogItem>periodos =dt.getPeriodos(cicloSelected.getId());
        ArrayAdapter<String> adapter = Util.getAdapterFromCollectionItem(cfitdInstance,periodos);
        cmbVar1.setAdapter(adapter);

        cmbVar1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                lbVar2.setText("Sesiones: ");

                // Passes the displayed label of the selected periodo, not an id, so the query
                // matches on that text.
                ArrayList<CatalogItem>sesiones = dt.getSesiones(cmbVar1.getSelectedItem().toString(),cicloSelected.getId());
                ArrayAdapter<String>adapter = Util.getAdapterFromCollectionItem(cfitdInstance, sesiones);
                cmbVar2.setAdapter(adapter);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        cmbVar2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                lbVar3.setText("Área: ");

                // Reads the current selection of both upper spinners, which is set by the time
                // this fires because cmbVar1's listener filled cmbVar2 first.
                ArrayList<CatalogItem>areas = dt.getAreas(cmbVar1.getSelectedItem().toString(),cmbVar2.getSelectedItem().toString(),cicloSelected.getId());
                ArrayAdapter<String>adapter = Util.getAdapterFromCollectionItem(cfitdInstance, areas);
                cmbVar3.setAdapter(adapter);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        cmbVar3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Clears the previous área's lines first, so content never piles up across
                // selections.
                cleanControls();
                ArrayList<CatalogItem> tareas = dt.getPDNContent(cmbVar1.getSelectedItem().toString(),cmbVar2.getSelectedItem().toString(),cmbVar3.getSelectedItem().toString(),cicloSelected.getId());
                for(CatalogItem data : tareas){
                    ArrayList<String>contents = data.getContents();
                    ArrayList<String>titles  = data.getTitles();
                    // Titles and contents are paired by index. The loop runs over contents, so
                    // each item needs at least as many titles as contents; an item with 3 contents
                    // adds 3 lines to layContent.
                    for(int i =0;i<contents.size();i++){
                        addContentInLayout(titles.get(i),contents.get(i));
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Two-level chain for this metodología, juego then actividad. The actividad choice loads
     * content by both labels and the ciclo id.
     */
    private void setupMetodologiaFuerzaYFlex(){
        final database_cfitd dt = new database_cfitd(this);
        lbVar1.setText("Juego: ");
        ArrayList<CatalogItem>periodos =dt.getJuego(cicloSelected.getId());
        ArrayAdapter<String> adapter = Util.getAdapterFromCollectionItem(cfitdInstance,periodos);
        cmbVar1.setAdapter(adapter);
        // Hidden because this chain stops at cmbVar2.
        layItem3Y4.setVisibility(View.GONE);
        cmbVar1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                lbVar2.setText("Actividad: ");

                ArrayList<CatalogItem>actividad = dt.getActividades(cmbVar1.getSelectedItem().toString(),cicloSelected.getId());
                ArrayAdapter<String>adapter = Util.getAdapterFromCollectionItem(cfitdInstance, actividad);
                cmbVar2.setAdapter(adapter);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        cmbVar2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Empties the content area before adding the lines for the new actividad.
                cleanControls();
                ArrayList<CatalogItem>tareas = dt.getContentFuerzayFlex(cmbVar1.getSelectedItem().toString(),cmbVar2.getSelectedItem().toString(),cicloSelected.getId());
                for(CatalogItem data : tareas){
                    ArrayList<String>contents = data.getContents();
                    ArrayList<String>titles = data.getTitles();
                    for(int i =0;i<contents.size();i++){
                        addContentInLayout(titles.get(i),contents.get(i));
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    //******************************************************************El logo  RELAX ***************************************************//
    private void setupMetodologiaRelax(){
        // Two-level chain, tipo de actividad then actividad, with content from
        // getRelajacionContent by both labels and the ciclo id.
        final database_cfitd dt = new database_cfitd(this);
        lbVar1.setText("Tipo de actividad: ");
        ArrayList<CatalogItem>act = dt.getTipoDeActividad(cicloSelected.getId());
        ArrayAdapter<String> adapter = Util.getAdapterFromCollectionItem(cfitdInstance,act);
        cmbVar1.setAdapter(adapter);
        layItem3Y4.setVisibility(View.GONE);
        cmbVar1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                lbVar2.setText("Actividad: ");
                // Query keyed by the displayed label of the chosen tipo plus the ciclo id.
                ArrayList<CatalogItem>actividad = dt.getActividad(cmbVar1.getSelectedItem().toString(),cicloSelected.getId());
                ArrayAdapter<String>adapter = Util.getAdapterFromCollectionItem(cfitdInstance, actividad);
                cmbVar2.setAdapter(adapter);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        cmbVar2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Clears the previous actividad's lines before loading the new ones.
                cleanControls();
                ArrayList<CatalogItem>tareas = dt.getRelajacionContent(cmbVar1.getSelectedItem().toString(),cmbVar2.getSelectedItem().toString(),cicloSelected.getId());
                for(CatalogItem data : tareas){
                    ArrayList<String>contents = data.getContents(); // contenido
                    ArrayList<String>titles = data.getTitles(); // Titulo
                    for(int i =0;i<contents.size();i++){
                        addContentInLayout(titles.get(i),contents.get(i));
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
    //******************************************************************El logo  Activ Fis ***************************************************//
    private void setupMetodologiaAF(){
        // Two-level chain, ficha then número de sesión. Choosing a session loads content by both
        // labels and the ciclo id.
        final database_cfitd dt = new database_cfitd(this);
        lbVar1.setText("Ficha: ");
        ArrayList<CatalogItem>act = dt.getFicha(cicloSelected.getId());
        ArrayAdapter<String> adapter = Util.getAdapterFromCollectionItem(cfitdInstance,act);
        cmbVar1.setAdapter(adapter);
        layItem3Y4.setVisibility(View.GONE);
        cmbVar1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                lbVar2.setText("Número de sesión: ");
                // Sessions depend on the ficha label and the ciclo id; a new ficha reloads cmbVar2
                // and so re-runs the content step.
                ArrayList<CatalogItem>actividad = dt.getNumeroSesion(cmbVar1.getSelectedItem().toString(),cicloSelected.getId());
                ArrayAdapter<String>adapter = Util.getAdapterFromCollectionItem(cfitdInstance, actividad);
                cmbVar2.setAdapter(adapter);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        cmbVar2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Clears the previous session's lines before loading the new ones.
                cleanControls();
                ArrayList<CatalogItem>tareas = dt.getContentAF(cmbVar1.getSelectedItem().toString(),cmbVar2.getSelectedItem().toString(),cicloSelected.getId());
                for(CatalogItem data : tareas){
                    ArrayList<String>contents = data.getContents(); // contenido
                    ArrayList<String>titles = data.getTitles(); // Titulo
                    for(int i =0;i<contents.size();i++){
                        addContentInLayout(titles.get(i),contents.get(i));
                    }
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
    //******************************************************************El logo  Disciplinas ***************************************************//
    private void setupMetodologiaDisciplinas(){
        // The estructura button belongs to this branch only; the metodología listener hid it just
        // before calling here.
        layBtnStruct.setVisibility(View.VISIBLE);
        final database_cfitd dt = new database_cfitd(this);
        lbVar1.setText("Unidad didáctica: ");
        // Unlike the other chains, the first level is queried by the metodología, nivel and grado
        // ids rather than by ciclo. The result is kept in a field so the listener can map a
        // position back to its item.
        unidadesDidacticasCollection = dt.getUnidadDidactica(metodologiaSelected.getId(),nivelSelected.getId(),gradosSelected.getId());
        ArrayAdapter<String> adapter = Util.getAdapterFromCollectionItem(cfitdInstance,unidadesDidacticasCollection);
        cmbVar1.setAdapter(adapter);
        layItem3Y4.setVisibility(View.GONE);
        cmbVar1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                //guardamos el valor de la unidad didactica seleccionada en la variable static de la clase
                VALUEOFUnidadDidacticaSelected=unidadesDidacticasCollection.get(position).getValue();
                lbVar2.setText("Secuencia: ");
                // Secuencias depend only on metodología and ciclo, not on the chosen unidad.
                // Changing the unidad still reloads cmbVar2 and so re-runs the steps below.
                ArrayList<CatalogItem>actividad = dt.getSecuenciasDisciplinas(metodologiaSelected.getId(),cicloSelected.getId());
                ArrayAdapter<String>adapter = Util.getAdapterFromCollectionItem(cfitdInstance, actividad);
                cmbVar2.setAdapter(adapter);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        cmbVar2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // This chain uses the third level, so its label is set here.
                lbVar3.setText("Número de sesión: ");
                // Sessions are looked up by metodología id and the secuencia label, without the
                // ciclo.
                ArrayList<CatalogItem>actividad = dt.getNumeroSesionDisciplinas(metodologiaSelected.getId(),cmbVar2.getSelectedItem().toString());
                ArrayAdapter<String>adapter = Util.getAdapterFromCollectionItem(cfitdInstance, actividad);
                cmbVar3.setAdapter(adapter);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        cmbVar3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                cleanControls();
                // The content query takes seven arguments in this fixed order: unidad label,
                // secuencia label, ciclo id, metodología id, session label, grado id, nivel id.
                ArrayList<CatalogItem>tareas = dt.getContentDisciplinas(cmbVar1.getSelectedItem().toString(),cmbVar2.getSelectedItem().toString(),cicloSelected.getId(),metodologiaSelected.getId(),cmbVar3.getSelectedItem().toString(),gradosSelected.getId(),nivelSelected.getId());
                for(CatalogItem data : tareas){
                    ArrayList<String>contents = data.getContents(); // contenido
                    ArrayList<String>titles = data.getTitles(); // Titulo
                    for(int i =0;i<contents.size();i++){
                        addContentInLayout(titles.get(i),contents.get(i));
                    }
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Shown again only after all three listeners are attached, because this chain uses all
        // three levels.
        layItem3Y4.setVisibility(View.VISIBLE);
    }

    /**
     * Wires btnEstructura, inside layBtnStruct, to open ShowDialogDisciplinas. The intent carries
     * no extras; the current selection stays in this class's static fields.
     */
    private void setupBtnDisciplinas(){
        Button btnSave = findViewById(R.id.btnEstructura);
        btnSave.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                Intent intent =  new Intent(cfitd.this, ShowDialogDisciplinas.class);
                startActivity(intent);
            }
        });
    }
    /**
     * Appends one horizontal line: a bold title followed by ": " and then the content, both at
     * text size 22. Layout params set after the line is added give it full width and 10 px of top
     * and bottom margin.
     */
    private void addContentInLayout(String titulo, String content){
        LinearLayout lay = new LinearLayout(this);
        TextView ti = new TextView(this);
        ti.setTypeface(null, Typeface.BOLD);
        ti.setText(titulo + ":  ");
        ti.setTextSize(22);
        lay.addView(ti);
        TextView ti1 = new TextView(this);
        ti1.setText(content);
        ti1.setTextSize(22);
        lay.addView(ti1);
        layContent.addView(lay);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 10, 0, 10);
        lay.setLayoutParams(layoutParams);

    }
    /**
     * Removes every line from layContent. Called before each content load and whenever the
     * metodología changes.
     */
    private void cleanControls(){
        layContent.removeAllViews();
    }
} // fin de la clase
