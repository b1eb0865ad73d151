/*
 * Models one planning block as a Gson-mapped object whose whole state is stored as a JSON string
 * in the JSON_DATA column of the blocks table. The static loaders build a WHERE clause from the
 * caller's id, run it through DatabaseHelper, and deserialize each row with Gson. They then close
 * the cursor and the helper before returning. Nested lists hold Plan_sesion, SimpleItem,
 * Unidad_CFITD and other child objects, so one row carries the whole tree. Field names double as
 * JSON keys, so renaming a field changes which key Gson reads.
 */
package com.example.cfitd.sag_movil.Models.PlaneacionData;

import android.app.Activity;
import android.database.Cursor;

import com.example.cfitd.sag_movil.DatabaseHelper;
import com.example.cfitd.sag_movil.Models.CatalogoData;
import com.example.cfitd.sag_movil.Util;
import com.google.gson.Gson;

import java.util.ArrayList;

public class Bloques {
    /**
     * Matched by GetOnlyOneItemFromDb through a text search on the stored JSON, not through a
     * table column.
     */
    private String id="";
    private String parentsIDs="";
    /**
     * Kept raw as loaded; getFecha passes it through Util.DateFormat. Initializer values survive
     * Gson loading when a key is absent, because Gson builds the object with the default
     * constructor and only overwrites keys it finds.
     */
    private String fecha="2015-12-28 00:00:00";

    private String unidad_didactica_titulo="";
    private String plan_sesion_titulo="";
    private String numero="";

    private String bloque="";
    private String  grado="";
    private String disciplina="";
    private String competencia="";
    private String proposito="";
    private String contenidos="";
    /**
     * Becomes the CatalogoData id in GetItemsFromParentConvertToCatalog, paired with bloque as the
     * value.
     */
    private String id_catbloque="";


    /**
     * Lists start empty so callers can iterate a block whose JSON omits the key; an explicit null
     * in the JSON still replaces them with null. The getters return the stored list itself, so a
     * caller's edits change this block.
     */
    private ArrayList<Unidad_CFITD> unidad_CFITD =new ArrayList<>();
    private ArrayList<Competencias_preescolar> competencias_preescolar=new ArrayList<>();
    private ArrayList<SimpleItem> recursos_didacticos =new ArrayList<>();
    private ArrayList<SimpleItem> estrategias_didacticas = new ArrayList<>();

    private ArrayList<SimpleItem> indicadores_de_evaluacion=new ArrayList<>();
    private ArrayList<SimpleItem> metodos_de_ensenanza =new ArrayList<>();

    /**
     * Ten separate fields rather than a list, each mapped to its own JSON key from
     * aprendizajes_esperados through aprendizajes_esperados10.
     */
    private String aprendizajes_esperados="";
    private String aprendizajes_esperados2="";
    private String aprendizajes_esperados3="";
    private String aprendizajes_esperados4="";
    private String aprendizajes_esperados5="";
    private String aprendizajes_esperados6="";
    private String aprendizajes_esperados7="";
    private String aprendizajes_esperados8="";
    private String aprendizajes_esperados9="";
    private String aprendizajes_esperados10="";

    private ArrayList<SimpleItem> secuencia_trabajo =new ArrayList<>();
    private ArrayList<Observaciones> observaciones =new ArrayList<>();
    private ArrayList<Plan_sesion> plan_sesion= new ArrayList<>();



    public String getId_catbloque() {
        return id_catbloque;
    }

    public void setId_catbloque(String id_catbloque) {
        this.id_catbloque = id_catbloque;
    }

    public ArrayList<Competencias_preescolar> getCompetencias_preescolar() {
        return competencias_preescolar;
    }

    public void setCompetencias_preescolar(ArrayList<Competencias_preescolar> competencias_preescolar) {
        this.competencias_preescolar = competencias_preescolar;
    }

    public ArrayList<SimpleItem> getRecursos_didacticos() {
        return recursos_didacticos;
    }

    public void setRecursos_didacticos(ArrayList<SimpleItem> recursos_didacticos) {
        this.recursos_didacticos = recursos_didacticos;
    }

    public String getBloque() {
        return bloque;
    }

    public void setBloque(String bloque) {
        this.bloque = bloque;
    }

    public String getGrado() {
        return grado;
    }

    public void setGrado(String grado) {
        this.grado = grado;
    }

    public String getDisciplina() {
        return disciplina;
    }

    public void setDisciplina(String disciplina) {
        this.disciplina = disciplina;
    }

    public String getCompetencia() {
        return competencia;
    }

    public void setCompetencia(String competencia) {
        this.competencia = competencia;
    }

    public String getProposito() {
        return proposito;
    }

    public void setProposito(String proposito) {
        this.proposito = proposito;
    }

    public String getContenidos() {
        return contenidos;
    }

    public void setContenidos(String contenidos) {
        this.contenidos = contenidos;
    }

    public ArrayList<Unidad_CFITD> getUnidad_CFITD() {
        return unidad_CFITD;
    }

    public void setUnidad_CFITD(ArrayList<Unidad_CFITD> unidad_CFITD) {
        this.unidad_CFITD = unidad_CFITD;
    }

    public ArrayList<SimpleItem> getIndicadores_de_evaluacion() {
        return indicadores_de_evaluacion;
    }

    public void setIndicadores_de_evaluacion(ArrayList<SimpleItem> indicadores_de_evaluacion) {
        this.indicadores_de_evaluacion = indicadores_de_evaluacion;
    }

    public ArrayList<SimpleItem> getMetodos_de_ensenanza() {
        return metodos_de_ensenanza;
    }

    public void setMetodos_de_ensenanza(ArrayList<SimpleItem> metodos_de_ensenanza) {
        this.metodos_de_ensenanza = metodos_de_ensenanza;
    }

    public String getAprendizajes_esperados() {
        return aprendizajes_esperados;
    }

    public void setAprendizajes_esperados(String aprendizajes_esperados) {
        this.aprendizajes_esperados = aprendizajes_esperados;
    }

    public String getAprendizajes_esperados2() {
        return aprendizajes_esperados2;
    }

    public void setAprendizajes_esperados2(String aprendizajes_esperados2) {
        this.aprendizajes_esperados2 = aprendizajes_esperados2;
    }

    public String getAprendizajes_esperados3() {
        return aprendizajes_esperados3;
    }

    public void setAprendizajes_esperados3(String aprendizajes_esperados3) {
        this.aprendizajes_esperados3 = aprendizajes_esperados3;
    }

    public String getAprendizajes_esperados4() {
        return aprendizajes_esperados4;
    }

    public void setAprendizajes_esperados4(String aprendizajes_esperados4) {
        this.aprendizajes_esperados4 = aprendizajes_esperados4;
    }

    public ArrayList<SimpleItem> getSecuencia_trabajo() {
        return secuencia_trabajo;
    }

    public void setSecuencia_trabajo(ArrayList<SimpleItem> secuencia_trabajo) {
        this.secuencia_trabajo = secuencia_trabajo;
    }

    public ArrayList<Observaciones> getObservaciones() {
        return observaciones;
    }

    public void setObservaciones(ArrayList<Observaciones> observaciones) {
        this.observaciones = observaciones;
    }

    public ArrayList<SimpleItem> getEstrategias_didacticas() {
        return estrategias_didacticas;
    }

    public void setEstrategias_didacticas(ArrayList<SimpleItem> strategies) {
        this.estrategias_didacticas = strategies;
    }

    public String getUnidad_didactica_titulo() {
        return unidad_didactica_titulo;
    }

    public void setUnidad_didactica_titulo(String unidad_didactica_titulo) {
        this.unidad_didactica_titulo = unidad_didactica_titulo;
    }

    public String getPlan_sesion_titulo() {
        return plan_sesion_titulo;
    }

    public void setPlan_sesion_titulo(String plan_sesion_titulo) {
        this.plan_sesion_titulo = plan_sesion_titulo;
    }

    public ArrayList<Plan_sesion> getPlan_sesion() {
        return plan_sesion;
    }

    public void setPlan_sesion(ArrayList<Plan_sesion> plan_sesion) {
        this.plan_sesion = plan_sesion;
    }

    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParentsIDs() {
        return parentsIDs;
    }

    public void setParentsIDs(String parentsIDs) {
        this.parentsIDs = parentsIDs;
    }

    /**
     * Returns the formatted value, while setFecha stores its argument unformatted, so a set
     * followed by a get need not give back the same text.
     */
    public String getFecha() {
        return Util.DateFormat(fecha);
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public String getAprendizajes_esperados10() {
        return aprendizajes_esperados10;
    }

    public void setAprendizajes_esperados10(String aprendizajes_esperados10) {
        this.aprendizajes_esperados10 = aprendizajes_esperados10;
    }

    public String getAprendizajes_esperados5() {
        return aprendizajes_esperados5;
    }

    public void setAprendizajes_esperados5(String aprendizajes_esperados5) {
        this.aprendizajes_esperados5 = aprendizajes_esperados5;
    }

    public String getAprendizajes_esperados6() {
        return aprendizajes_esperados6;
    }

    public void setAprendizajes_esperados6(String aprendizajes_esperados6) {
        this.aprendizajes_esperados6 = aprendizajes_esperados6;
    }

    public String getAprendizajes_esperados7() {
        return aprendizajes_esperados7;
    }

    public void setAprendizajes_esperados7(String aprendizajes_esperados7) {
        this.aprendizajes_esperados7 = aprendizajes_esperados7;
    }

    public String getAprendizajes_esperados8() {
        return aprendizajes_esperados8;
    }

    public void setAprendizajes_esperados8(String aprendizajes_esperados8) {
        this.aprendizajes_esperados8 = aprendizajes_esperados8;
    }

    public String getAprendizajes_esperados9() {
        return aprendizajes_esperados9;
    }

    public void setAprendizajes_esperados9(String aprendizajes_esperados9) {
        this.aprendizajes_esperados9 = aprendizajes_esperados9;
    }

    // Escapes single quotes so the value can be embedded in a SQL string literal.
    private static String escapeSql(String value) {
        // For example, it's becomes it''s, which SQL reads back as one quote. A null input returns
        // null, which the callers' string concatenation turns into the text null, so the query
        // then compares against the literal value null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Returns the blocks whose parentsIds column equals the argument exactly, ordered by idBloque,
     * or an empty list when no row matches.
     */
    public static ArrayList<Bloques> GetItemsFrom(Activity parent, String parentsIDSelected) {
        ArrayList<Bloques> dats = new ArrayList<>();
        DatabaseHelper db = new DatabaseHelper(parent);

        Cursor mCursor = db.GetDataFromRawQuery(Util.TABLE_BLOQUES, " parentsIds = '" + escapeSql(parentsIDSelected) + "' order by idBloque ");
        Gson gson = new Gson();
        // moveToFirst is false on an empty result, so the do-while body runs only when a row
        // exists, then advances until moveToNext reports the end.
        if (mCursor.moveToFirst()) {
            do {
                String s;
                s = mCursor.getString(mCursor.getColumnIndexOrThrow("JSON_DATA"));

                // Gson maps JSON keys onto fields by name; keys with no matching field are
                // ignored.
                Bloques dato = gson.fromJson(s, Bloques.class);
                dats.add(dato);
            } while (mCursor.moveToNext());
        }

        if (mCursor != null && !mCursor.isClosed()) {
            mCursor.close();
        }
        // The cursor is closed before the helper because it reads through the helper's database.
        db.close();

        return dats;
    }

    /**
     * Same lookup as GetItemsFrom but with LIKE, so % or _ in the argument act as wildcards; e.g.
     * passing 3% returns blocks for every parentsIds starting with 3. Only id_catbloque and bloque
     * are carried into the CatalogoData items, in idBloque order.
     */
    public static ArrayList<CatalogoData> GetItemsFromParentConvertToCatalog(Activity parent, String parentsIDSelected) {
        ArrayList<CatalogoData> dats = new ArrayList<>();
        DatabaseHelper db = new DatabaseHelper(parent);

        Cursor mCursor = db.GetDataFromRawQuery(Util.TABLE_BLOQUES, " parentsIds like '" + escapeSql(parentsIDSelected) + "' order by idBloque ");
        Gson gson = new Gson();
        CatalogoData dt=new CatalogoData();
        if (mCursor.moveToFirst()) {
            do {
                String s;
                s = mCursor.getString(mCursor.getColumnIndexOrThrow("JSON_DATA"));

                Bloques dato = gson.fromJson(s, Bloques.class);
                // A fresh CatalogoData per row is needed; reusing one instance would make every
                // list entry the same object holding the last row's values.
                dt=new CatalogoData();
                dt.setId(dato.getId_catbloque());
                dt.setValor(dato.getBloque());
                dats.add(dt);
            } while (mCursor.moveToNext());
        }

        if (mCursor != null && !mCursor.isClosed()) {
            mCursor.close();
        }
        db.close();

        return dats;
    }

    /**
     * Finds a block by searching the stored JSON text for the pair "id":"<id>"; e.g. id 5 matches
     * "id":"5" but not "id":"55", because the pattern includes the closing quote. If several rows
     * match, each overwrites dato and the last row read is returned. If none match, a new Bloques
     * with default values comes back, so a null check cannot detect a miss.
     */
    public static Bloques GetOnlyOneItemFromDb(Activity parent, String id) {
        Bloques dato = new Bloques();
        DatabaseHelper db = new DatabaseHelper(parent);
        // Matches only JSON written with no space after the colon and with id quoted as a string.
        String fullWhere = "json_data like '%\"id\":\""+escapeSql(id)+"\"%'";
        Cursor mCursor = db.GetDataFromTable(Util.TABLE_BLOQUES, fullWhere);
        Gson gson = new Gson();
        if (mCursor.moveToFirst()) {
            do {
                String s="";
                s = mCursor.getString(mCursor.getColumnIndexOrThrow("JSON_DATA"));
                dato = gson.fromJson(s, Bloques.class);

            } while (mCursor.moveToNext());
        }

        if (mCursor != null && !mCursor.isClosed()) {
            mCursor.close();
        }
        db.close();

        return dato;
    }


}
