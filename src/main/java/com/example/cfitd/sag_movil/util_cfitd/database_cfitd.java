/*
 * Serves read-only catalog lookups from a local SQLite database opened through SQLiteOpenHelper,
 * turning query rows into CatalogItem lists for selection lists and detail views. Selection
 * methods return one item per row with a value and sometimes an id, while content methods fill
 * each item's parallel titles and contents lists with fixed labels and column values. The lookups
 * chain: a nivel id feeds getGrado, the nivel and grado give a ciclo through getCiclo, and that
 * ciclo plus earlier picks narrow the periodo, sesion, area, juego, ficha or unidad queries down
 * to a content method. Each method opens a readable database, walks its cursor to the end, then
 * closes the cursor and the database before returning, so no connection is held between calls.
 */
package com.example.cfitd.sag_movil.util_cfitd;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.example.cfitd.sag_movil.Util;

import java.util.ArrayList;

/**
 * Declares no fields; all connection state lives in the SQLiteOpenHelper base, which opens the
 * database file when getReadableDatabase is first called.
 */
public class database_cfitd extends SQLiteOpenHelper {


    /**
     * Passes version 1 and a null cursor factory, so the default cursor type is used; the helper
     * compares this version with the one stored in the file to decide whether onCreate or
     * onUpgrade runs.
     */
    public database_cfitd(Context context){
        super(context, Util.CFITD_DATABASE_NAME, null,1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Creates no tables and only logs the file path, so every query below relies on its tables
        // already being present in the database file; against an empty file rawQuery throws
        // SQLiteException for the missing table.
        Log.v("CFITD", "On create Called:" + db.getPath());
    }

    /**
     * Left empty, so raising the version number passed to the constructor changes nothing in the
     * schema.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    //Nivel
    public ArrayList<CatalogItem> getNivel(){

        // Lists every row of catalogo_nivel in whatever order SQLite returns them, since there is
        // no ORDER BY. Each item gets id_nivel as id and nivel as value, and that id is what the
        // nivel parameters of getGrado, getCiclo and the unidad queries are compared against.
        ArrayList<CatalogItem> itmArr = new ArrayList<>();

        // Each method opens its own handle and closes it before returning, so the next call
        // reopens the database through the helper.
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("select  *  from catalogo_nivel",null);
        // moveToFirst returns false on an empty result, so the do-while body never runs and an
        // empty list, not null, is returned; every query in this class uses the same guard.
        if (cursor.moveToFirst()) {
            do {
                // getColumnIndexOrThrow throws IllegalArgumentException when the column is absent
                // from the result instead of returning -1.
                String res = cursor.getString(cursor.getColumnIndexOrThrow("nivel"));
                String id = cursor.getString(cursor.getColumnIndexOrThrow("id_nivel"));
                CatalogItem itm = new CatalogItem();
                itm.setId(id);
                itm.setValue(res);
                itmArr.add(itm);
                Log.d("sag", res);
            } while (cursor.moveToNext());
        }
        // The cursor is closed before the database in every method, releasing its result window
        // first.
        cursor.close();
        db.close();
        return itmArr;
    }

    //Grado
    public ArrayList<CatalogItem> getGrado(String nivel){

        // Returns the grados linked to one nivel through relacion_ciclonivelgrado; because the
        // match is an IN subquery, a grado related to the nivel by several relation rows still
        // appears only once.
        ArrayList<CatalogItem> itmArr = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();
        // The join with catalogo_nivel keeps only relation rows whose id_nivel exists in that
        // table. String.valueOf on a null String reference returns the text "null", so a null
        // nivel binds that literal text instead of throwing.
        Cursor cursor = db.rawQuery("select  * from  catalogo_grados x where \n" +
                "x.id_grado in (\n" +
                "select  id_grado from relacion_ciclonivelgrado a, catalogo_nivel b\n" +
                "where \n" +
                "a.id_nivel = b.id_nivel\n" +
                "and\n" +
                "b.id_nivel = ?)" ,new String[]{String.valueOf(nivel)});
        if (cursor.moveToFirst()) {
            do {
                String res = cursor.getString(cursor.getColumnIndexOrThrow("grado"));
                String id = cursor.getString(cursor.getColumnIndexOrThrow("id_grado"));
                CatalogItem itm = new CatalogItem();
                itm.setId(id);
                itm.setValue(res);
                itmArr.add(itm);
                Log.d("sag", res);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return itmArr;
    }

    //Metodologia
    public ArrayList<CatalogItem> getMetodologia(boolean isPreescolar){
        // Starts empty so that, when isPreescolar is false, nothing is appended to the WHERE
        // clause.
        String metodologiaPdn ="";

        if(isPreescolar)
        {
            // Appended as constant SQL text rather than a bound argument, with a leading space so
            // it joins the preceding condition; for isPreescolar true the clause ends with
            // id_metodologia <> '12' and id_metodologia <> '1'.
            metodologiaPdn = " and id_metodologia  <> '1'";
        }

        ArrayList<CatalogItem> itmArr = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();
        // Keeps only rows whose estatus_bloque and estatus_sesion are the text values '0' or '1',
        // and drops id '12' in every case; the selection arguments are null because the statement
        // has no placeholders.
        Cursor cursor = db.rawQuery("\n" +
                "SELECT \n" +
                "id_metodologia,\n" +
                "metodologia \n" +
                "FROM \n" +
                "catalogo_metodologias \n" +
                "where \n" +
                "estatus_bloque in ('0','1') and estatus_sesion in ('0','1') and id_metodologia <> '12'      "
                +metodologiaPdn ,null);
        if (cursor.moveToFirst()) {
            do {
                String res = cursor.getString(cursor.getColumnIndexOrThrow("metodologia"));
                String id = cursor.getString(cursor.getColumnIndexOrThrow("id_metodologia"));
                CatalogItem itm = new CatalogItem();
                itm.setId(id);
                itm.setValue(res);
                itmArr.add(itm);
                Log.d("sag", res);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return itmArr;
    }

    //Ciclo
    public CatalogItem getCiclo(String nivel, String grado){

        // Returns a single item rather than a list; when no relation row matches, it is a fresh
        // CatalogItem on which neither setter was called.
        CatalogItem itm = new CatalogItem();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("select id_cicloaf  as id_ciclo from relacion_ciclonivelgrado where  id_nivel = ? and  id_grado = ?" ,
                new String[]{String.valueOf(nivel), String.valueOf(grado)});
        if (cursor.moveToFirst()) {
            // Each row overwrites the same item, so when several relation rows match the nivel and
            // grado, the last row read decides the result.
            do {
                // The query aliases id_cicloaf as id_ciclo, so id and value both hold the same
                // ciclo id; that is the value the ciclo parameters of the later queries are
                // compared against.
                String res = cursor.getString(cursor.getColumnIndexOrThrow("id_ciclo"));
                String id = cursor.getString(cursor.getColumnIndexOrThrow("id_ciclo"));
                itm.setId(id);
                itm.setValue(res);
                Log.d("sag", res);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return itm;
    }

    //periodos
    public ArrayList<CatalogItem> getPeriodos(String ciclo){

        // One item per distinct periodo of the ciclo, with only the value set; that value is what
        // the periodo parameters of getSesiones, getAreas and getPDNContent match.
        ArrayList<CatalogItem> itmArr = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("select distinct periodo  from metodologia_pdn where id_ciclo = ?" ,new String[]{String.valueOf(ciclo)});
        if (cursor.moveToFirst()) {
            do {
                String res = cursor.getString(cursor.getColumnIndexOrThrow("periodo"));

                CatalogItem itm = new CatalogItem();
                itm.setValue(res);
                itmArr.add(itm);
                Log.d("sag", res);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return itmArr;
    }

    //Sesiones
    public ArrayList<CatalogItem> getSesiones(String periodo, String ciclo){

        ArrayList<CatalogItem> itmArr = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Arguments are bound in placeholder order, ciclo then periodo, the reverse of the
        // parameter list; swapping them would compare each value against the other column.
        Cursor cursor = db.rawQuery("select distinct sesiones  from metodologia_pdn where  id_ciclo = ? and     periodo = ?" ,
                new String[]{String.valueOf(ciclo), String.valueOf(periodo)});
        if (cursor.moveToFirst()) {
            do {
                String res = cursor.getString(cursor.getColumnIndexOrThrow("sesiones"));
                CatalogItem itm = new CatalogItem();
                itm.setValue(res);
                itmArr.add(itm);
                Log.d("sag", res);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return itmArr;
    }

    //Areas
    public ArrayList<CatalogItem> getAreas(String periodo, String sesiones,  String ciclo){

        ArrayList<CatalogItem> itmArr = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Binds ciclo, periodo, sesiones to match the placeholders, not the parameter order
        // periodo, sesiones, ciclo; DISTINCT yields each area once.
        Cursor cursor = db.rawQuery("select distinct area  from metodologia_pdn where id_ciclo = ? and  periodo = ? and sesiones = ?" ,
                new String[]{String.valueOf(ciclo), String.valueOf(periodo), String.valueOf(sesiones)});
        if (cursor.moveToFirst()) {
            do {
                String res = cursor.getString(cursor.getColumnIndexOrThrow("area"));
                CatalogItem itm = new CatalogItem();
                itm.setValue(res);
                itmArr.add(itm);
                Log.d("sag", res);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return itmArr;
    }

    //PDN Content
    public ArrayList<CatalogItem> getPDNContent( String periodo,String sesiones, String area, String ciclo){

        // Selects plain rows without DISTINCT, so duplicate exercise rows produce duplicate items.
        ArrayList<CatalogItem> itmArr = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Placeholders run ciclo, periodo, sesiones, area, and the argument array below follows
        // that order.
        String  sql = "select  ejercicio,duracion,ejercicio_descripcion from metodologia_pdn where id_ciclo = ?" +
                " and   periodo = ?" +
                " and sesiones = ?"+
                " and area = ?";


        Cursor cursor = db.rawQuery(sql,new String[]{String.valueOf(ciclo), String.valueOf(periodo),
                String.valueOf(sesiones), String.valueOf(area)});
        if (cursor.moveToFirst()) {
            do {

                // Titles and contents are filled in step, so index i of getTitles labels index i
                // of getContents; here three pairs, and a SQL NULL column adds a null content
                // entry.
                CatalogItem itm = new CatalogItem();
                itm.getTitles().add("Ejercicio");
                itm.getContents().add(cursor.getString(cursor.getColumnIndexOrThrow("ejercicio")));
                itm.getTitles().add("Duración");
                itm.getContents().add(cursor.getString(cursor.getColumnIndexOrThrow("duracion")));
                itm.getTitles().add("Descripción");
                itm.getContents().add(cursor.getString(cursor.getColumnIndexOrThrow("ejercicio_descripcion")));
                itmArr.add(itm);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();


        return itmArr;
    }

    //Fuerza y Flex
    //Juego
    public ArrayList<CatalogItem> getJuego(String ciclo){

        // Distinct juego values of metodologia_futbol_juegos for the ciclo, the first step before
        // getActividades and getContentFuerzayFlex narrow by juego and actividad.
        ArrayList<CatalogItem> itmArr = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("select distinct juego  from metodologia_futbol_juegos where id_ciclo = ?" ,new String[]{String.valueOf(ciclo)});
        if (cursor.moveToFirst()) {
            do {
                String res = cursor.getString(cursor.getColumnIndexOrThrow("juego"));
                CatalogItem itm = new CatalogItem();
                itm.setValue(res);
                itmArr.add(itm);
                Log.d("sag", res);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return itmArr;
    }

    //Actividades
    public ArrayList<CatalogItem> getActividades(String juego, String ciclo){

        ArrayList<CatalogItem> itmArr = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Binds ciclo then juego in placeholder order, the reverse of the parameter list.
        String strQry = "select distinct actividad  from metodologia_futbol_juegos where id_ciclo = ? and  juego = ?";
        Cursor cursor = db.rawQuery(strQry,new String[]{String.valueOf(ciclo), String.valueOf(juego)});
        if (cursor.moveToFirst()) {
            do {
                String res = cursor.getString(cursor.getColumnIndexOrThrow("actividad"));
                CatalogItem itm = new CatalogItem();
                itm.setValue(res);
                itmArr.add(itm);
                Log.d("sag", res);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return itmArr;
    }


    //Content
    public ArrayList<CatalogItem> getContentFuerzayFlex(String juego, String actividad, String ciclo){

        ArrayList<CatalogItem> itmArr = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // One item per matching row, with six title/content pairs added in an order that differs
        // from the SELECT list.
        Cursor cursor = db.rawQuery("select duracion, actividad, material, descripcion , lugar , consignas  from metodologia_futbol_juegos where id_ciclo = ? and  juego = ?  and actividad = ?  " ,
                new String[]{String.valueOf(ciclo), String.valueOf(juego), String.valueOf(actividad)});
        if (cursor.moveToFirst()) {
            do {
                // res is read only for the debug log; it does not reach the item.
                String res = cursor.getString(cursor.getColumnIndexOrThrow("actividad"));
                CatalogItem itm = new CatalogItem();
                itm.getTitles().add("Duración");
                itm.getContents().add(cursor.getString(cursor.getColumnIndexOrThrow("duracion")));
                itm.getTitles().add("Actividad");
                itm.getContents().add(cursor.getString(cursor.getColumnIndexOrThrow("actividad")));
                itm.getTitles().add("Descripción");
                itm.getContents().add(cursor.getString(cursor.getColumnIndexOrThrow("descripcion")));
                // The label Recurso is paired with the material column.
                itm.getTitles().add("Recurso");
                itm.getContents().add(cursor.getString(cursor.getColumnIndexOrThrow("material")));
                itm.getTitles().add("Lugar");
                itm.getContents().add(cursor.getString(cursor.getColumnIndexOrThrow("lugar")));
                itm.getTitles().add("Consignas");
                itm.getContents().add(cursor.getString(cursor.getColumnIndexOrThrow("consignas")));
                itmArr.add(itm);
                Log.d("sag", res);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return itmArr;
    }



    //Relajacion
    public ArrayList<CatalogItem> getTipoDeActividad(String ciclo){

        ArrayList<CatalogItem> itmArr = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Distinct tipo_actividad values of metodologia_af_ejercicios for the ciclo; each value
        // can be passed as the actividad argument of getActividad.
        Cursor cursor = db.rawQuery("select distinct tipo_actividad  from metodologia_af_ejercicios  where id_ciclo = ?" ,new String[]{String.valueOf(ciclo)});
        if (cursor.moveToFirst()) {
            do {
                String res = cursor.getString(cursor.getColumnIndexOrThrow("tipo_actividad"));
                CatalogItem itm = new CatalogItem();
                itm.setValue(res);
                itmArr.add(itm);
                Log.d("sag", res);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return itmArr;
    }

    //Activity relajacion
    public ArrayList<CatalogItem> getActividad(String actividad, String ciclo){

        ArrayList<CatalogItem> itmArr = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // The parameter named actividad is bound to the tipo_actividad column, after ciclo in
        // placeholder order.
        String strQry = "select distinct actividad  from metodologia_af_ejercicios where id_ciclo = ? and tipo_actividad = ? " ;


        Cursor cursor = db.rawQuery(strQry,new String[]{String.valueOf(ciclo), String.valueOf(actividad)});
        if (cursor.moveToFirst()) {
            do {
                String res = cursor.getString(cursor.getColumnIndexOrThrow("actividad"));
                CatalogItem itm = new CatalogItem();
                itm.setValue(res);
                itmArr.add(itm);
                Log.d("sag", res);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return itmArr;
    }

    //Content
    public ArrayList<CatalogItem> getRelajacionContent(String tipo_actividad, String actividad,  String ciclo ){

        ArrayList<CatalogItem> itmArr = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Binds ciclo, tipo_actividad, actividad in placeholder order and builds two pairs per
        // row: Actividad and Descripción.
        Cursor cursor = db.rawQuery("select actividad, descripcion from metodologia_af_ejercicios where id_ciclo = ? and  tipo_actividad = ?  and actividad = ? " ,
                new String[]{String.valueOf(ciclo), String.valueOf(tipo_actividad), String.valueOf(actividad)});
        if (cursor.moveToFirst()) {
            do {
                String res = cursor.getString(cursor.getColumnIndexOrThrow("actividad"));
                CatalogItem itm = new CatalogItem();
                itm.getTitles().add("Actividad");
                itm.getContents().add(cursor.getString(cursor.getColumnIndexOrThrow("actividad")));
                itm.getTitles().add("Descripción");
                itm.getContents().add(cursor.getString(cursor.getColumnIndexOrThrow("descripcion")));
                itmArr.add(itm);
                Log.d("sag", res);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return itmArr;
    }

    //Actividades fisicas aplicativas
    public ArrayList<CatalogItem> getFicha( String ciclo){

        ArrayList<CatalogItem> itmArr = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Distinct ficha values of metodologia_af for the ciclo, feeding getNumeroSesion and
        // getContentAF.
        Cursor cursor = db.rawQuery("select distinct ficha  from metodologia_af where id_ciclo = ? " ,new String[]{String.valueOf(ciclo)});
        if (cursor.moveToFirst()) {
            do {
                String res = cursor.getString(cursor.getColumnIndexOrThrow("ficha"));
                CatalogItem itm = new CatalogItem();
                itm.setValue(res);
                itmArr.add(itm);
                Log.d("sag", res);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return itmArr;
    }

    /**
     * Distinct sesion values for one ficha of a ciclo; arguments are bound ciclo first, then
     * ficha, as the placeholders require.
     */
    public ArrayList<CatalogItem> getNumeroSesion( String ficha, String ciclo){

        ArrayList<CatalogItem> itmArr = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("select distinct sesion  from metodologia_af where id_ciclo = ? and  ficha = ? ",
                new String[]{String.valueOf(ciclo), String.valueOf(ficha)});
        if (cursor.moveToFirst()) {
            do {
                String res = cursor.getString(cursor.getColumnIndexOrThrow("sesion"));
                CatalogItem itm = new CatalogItem();
                itm.setValue(res);
                itmArr.add(itm);
                Log.d("sag", res);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return itmArr;
    }

    /**
     * One item per matching row with seven column pairs followed by one fixed pair, eight pairs in
     * all.
     */
    public ArrayList<CatalogItem> getContentAF(String ficha, String sesion, String ciclo){

        ArrayList<CatalogItem> itmArr = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Binds ciclo, ficha, sesion in placeholder order, which differs from the parameter order
        // ficha, sesion, ciclo.
        Cursor cursor = db.rawQuery("select duracion,actividad,ficha,descripcion,recurso,lugar,consignas from metodologia_af  where id_ciclo = ? and  ficha = ? and sesion = ?  ",
                new String[]{String.valueOf(ciclo), String.valueOf(ficha), String.valueOf(sesion)});
        if (cursor.moveToFirst()) {
            do {
                CatalogItem itm = new CatalogItem();
                itm.getTitles().add("Duración");
                itm.getContents().add(cursor.getString(cursor.getColumnIndexOrThrow("duracion")));
                itm.getTitles().add("Actividad");
                itm.getContents().add(cursor.getString(cursor.getColumnIndexOrThrow("actividad")));
                itm.getTitles().add("Ficha");
                itm.getContents().add(cursor.getString(cursor.getColumnIndexOrThrow("ficha")));
                itm.getTitles().add("Descripción");
                itm.getContents().add(cursor.getString(cursor.getColumnIndexOrThrow("descripcion")));
                itm.getTitles().add("Recurso");
                itm.getContents().add(cursor.getString(cursor.getColumnIndexOrThrow("recurso")));
                itm.getTitles().add("Lugar");
                itm.getContents().add(cursor.getString(cursor.getColumnIndexOrThrow("lugar")));
                itm.getTitles().add("Consignas");
                itm.getContents().add(cursor.getString(cursor.getColumnIndexOrThrow("consignas")));
                itm.getTitles().add("Duración de Fichas");
                // The same fixed text becomes the eighth content of every item whatever the row's
                // ficha; it starts with a line break so its first line begins on a new line.
                String isronga = "\r\n" +
                        "Verde: 10 min.\r\nRoja: 15 " +
                        "min.\r\nAzul: 30 min\r\nMorada: 10 min.";
                itm.getContents().add(isronga);
                itmArr.add(itm);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return itmArr;
    }

    //Unidad didactica
    public ArrayList<CatalogItem> getUnidadDidactica(String metotologia, String nivel, String grado){

        // Returns one item per unidad for a metodologia; the ciclo is derived in the subquery from
        // grado and nivel instead of being passed in.
        ArrayList<CatalogItem> itmArr = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // GROUP BY unidad collapses rows sharing a unidad; id_unidaddidactica is a bare column
        // there, so SQLite takes it from one arbitrary row of each group.
        String strQry = "Select unidad,id_unidaddidactica from catalogo_unidadesdidacticas where id_metodologia = ? and id_ciclo in \n" +
                "(Select id_ciclo from relacion_ciclonivelgrado where id_grado = ? and id_nivel = ?) group by unidad; ";
        // Binds metodologia, grado, nivel to match the placeholders, not the parameter order
        // metotologia, nivel, grado.
        Cursor cursor = db.rawQuery(strQry,new String[]{String.valueOf(metotologia), String.valueOf(grado), String.valueOf(nivel)});
        if (cursor.moveToFirst()) {
            do {
                String res = cursor.getString(cursor.getColumnIndexOrThrow("unidad"));
                String id = cursor.getString(cursor.getColumnIndexOrThrow("id_unidaddidactica"));
                CatalogItem itm = new CatalogItem();
                itm.setId(id);
                itm.setValue(res);
                itmArr.add(itm);
                Log.d("sag", res);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return itmArr;
    }

    //Disciplinas secuencias
    public ArrayList<CatalogItem> getSecuenciasDisciplinas(String idMetodologia, String ciclo){

        ArrayList<CatalogItem> itmArr = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Filters on id_metodologia alone and returns each distinct id_secmet once.
        Cursor cursor = db.rawQuery("select distinct id_secmet from  metodologia_disciplinas where id_metodologia = ? ",
                new String[]{String.valueOf(idMetodologia)});
        if (cursor.moveToFirst()) {
            do {
                String res = cursor.getString(cursor.getColumnIndexOrThrow("id_secmet"));
                CatalogItem itm = new CatalogItem();
                itm.setValue(res);
                itmArr.add(itm);
                Log.d("sag", res);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return itmArr;
    }

    //Metodologia disciplinas sesion
    public ArrayList<CatalogItem> getNumeroSesionDisciplinas(String idMetodologia, String idSecmet){

        ArrayList<CatalogItem> itmArr = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Distinct sesion values for one metodologia and secuencia pair, bound in parameter order.
        Cursor cursor = db.rawQuery("select distinct sesion from  metodologia_disciplinas where id_metodologia = ? and id_secmet = ? ",
                new String[]{String.valueOf(idMetodologia), String.valueOf(idSecmet)});
        if (cursor.moveToFirst()) {
            do {
                String res = cursor.getString(cursor.getColumnIndexOrThrow("sesion"));
                CatalogItem itm = new CatalogItem();
                itm.setValue(res);
                itmArr.add(itm);
                Log.d("sag", res);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return itmArr;
    }

    //Estructura content
    public ArrayList<CatalogItem> getEstructuraContent( String  idUnidadDidacticos, String grado, String nivel, String metodologia  ){
        // Fills one list in two passes over the same open database: first one item per matching
        // unidad row with ten title/content pairs, then one single-pair Indicador item per
        // indicator row appended after them.
        ArrayList<CatalogItem> itmArr = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        String sql = "select  nombre_unidad, proposito, conceptuales, procedimentales , actitudinales, \n" +
                "aprendizaje1,\n" +
                "aprendizaje2,\n" +
                "aprendizaje3,\n" +
                "aprendizaje4,\n" +
                "sugerencia_evaluacion,\n" +
                "materiales_didacticos,\n" +
                "estrategias_didacticas,\n" +
                "orientaciones_metodo\n" +
                "from catalogo_unidadesdidacticas where  id_ciclo in(Select id_ciclo from relacion_ciclonivelgrado where id_grado = ? " +
                "and id_nivel = ?) \n" +
                "and id_metodologia = ? and unidad = ?";
        // Placeholder order is grado, nivel, metodologia, unidad; idUnidadDidacticos is compared
        // with the unidad column, so it has to be a unidad value such as the getValue of a
        // getUnidadDidactica item, not its id.
        String[] args = new String[]{String.valueOf(grado), String.valueOf(nivel),
                String.valueOf(metodologia), String.valueOf(idUnidadDidacticos)};

        Cursor cursor = db.rawQuery(sql,args);
        if (cursor.moveToFirst()) {
            do {

                CatalogItem itm = new CatalogItem();
                itm.getTitles().add("Nombre unidad");
                itm.getContents().add(cursor.getString(cursor.getColumnIndexOrThrow("nombre_unidad")));
                itm.getTitles().add("Proposito");
                itm.getContents().add(cursor.getString(cursor.getColumnIndexOrThrow("proposito")));
                itm.getTitles().add("Conceptuales");
                itm.getContents().add(cursor.getString(cursor.getColumnIndexOrThrow("conceptuales")));
                // Titles are added in display order rather than SELECT order; the embedded line
                // break makes a label span two lines.
                itm.getTitles().add("Orientaciones\nmetodológicas");
                itm.getContents().add(cursor.getString(cursor.getColumnIndexOrThrow("orientaciones_metodo")));
                itm.getTitles().add("Materiales didácticos");
                itm.getContents().add(cursor.getString(cursor.getColumnIndexOrThrow("materiales_didacticos")));
                itm.getTitles().add("Estrategias didácticas");
                itm.getContents().add(cursor.getString(cursor.getColumnIndexOrThrow("estrategias_didacticas")));
                itm.getTitles().add("Procedimentales");
                itm.getContents().add(cursor.getString(cursor.getColumnIndexOrThrow("procedimentales")));
                itm.getTitles().add("Actitudinales");
                itm.getContents().add(cursor.getString(cursor.getColumnIndexOrThrow("actitudinales")));
                itm.getTitles().add("Aprendizajes");

                String uno = cursor.getString(cursor.getColumnIndexOrThrow("aprendizaje1"));
                String dos = cursor.getString(cursor.getColumnIndexOrThrow("aprendizaje2"));
                String tres = cursor.getString(cursor.getColumnIndexOrThrow("aprendizaje3"));
                String cuatro = cursor.getString(cursor.getColumnIndexOrThrow("aprendizaje4"));

                // Joins the four aprendizaje columns with CRLF; for example A, B, C, D becomes A,
                // B, C and D on four lines.
                String finalStr = uno +"\r\n" + dos +"\r\n" +tres + "\r\n" +cuatro;
                // Removes every literal NULL text, including one inside a learning text; for
                // example A, NULL, C, NULL joined with CRLF becomes A, an empty line, C and a
                // trailing CRLF.
                itm.getContents().add(finalStr.replace("NULL",""));

                itm.getTitles().add("Sugerencia\nevaluación");
                itm.getContents().add(cursor.getString(cursor.getColumnIndexOrThrow("sugerencia_evaluacion")));
                itmArr.add(itm);
            } while (cursor.moveToNext());
        }
        // Closed before the variable is reassigned so the first cursor is released; the database
        // stays open for the indicator query.
        cursor.close();

        //Metodologia indicadores
        sql = "Select * from metodologia_disciplinas_indicadores where id_ciclo in \n" +
                "(Select id_ciclo from relacion_ciclonivelgrado where id_grado = ? and id_nivel = ?) \n" +
                "and id_metodologia = ? and unidad = ?";

        // Reuses args, so the indicator SQL must keep its four placeholders in the same order
        // grado, nivel, metodologia, unidad.
        cursor = db.rawQuery(sql,args);
        if (cursor.moveToFirst()) {
            do {
                CatalogItem itm = new CatalogItem();
                itm.getTitles().add("Indicador");
                itm.getContents().add(cursor.getString(cursor.getColumnIndexOrThrow("indicador")));
                itmArr.add(itm);
            } while (cursor.moveToNext());
        }



        cursor.close();
        db.close();
        return itmArr;

    }

    //Disciplinas content
    public ArrayList<CatalogItem> getContentDisciplinas( String unidad, String id_secmet, String ciclo, String id_metodologia, String sesion, String grado, String nivel ){

        // One item per matching metodologia_disciplinas row; the ciclo is derived from grado and
        // nivel in the subquery rather than bound directly.
        ArrayList<CatalogItem> itmArr = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();

        String sqlStr = "select * from  metodologia_disciplinas \n" +
                "where id_metodologia = ? and id_secmet = ? and unidad = ? and sesion = ? " +
                "and \n" +
                "id_ciclo in (Select id_ciclo from relacion_ciclonivelgrado where id_grado = ? and id_nivel = ?);";
        // Binds metodologia, secmet, unidad, sesion, grado, nivel in placeholder order, which
        // differs from the parameter list.
        Cursor cursor = db.rawQuery(sqlStr,new String[]{String.valueOf(id_metodologia), String.valueOf(id_secmet),
                String.valueOf(unidad), String.valueOf(sesion), String.valueOf(grado), String.valueOf(nivel)});
        if (cursor.moveToFirst()) {
            do {
                // SELECT * returns every column, but only four are read into pairs: Fase,
                // Disciplina, Actividad and Descripción.
                CatalogItem itm = new CatalogItem();
                itm.getTitles().add("Fase");
                itm.getContents().add(cursor.getString(cursor.getColumnIndexOrThrow("fase")));
                itm.getTitles().add("Disciplina");
                itm.getContents().add(cursor.getString(cursor.getColumnIndexOrThrow("disciplina")));
                itm.getTitles().add("Actividad");
                itm.getContents().add(cursor.getString(cursor.getColumnIndexOrThrow("actividad")));
                itm.getTitles().add("Descripción");
                itm.getContents().add(cursor.getString(cursor.getColumnIndexOrThrow("descripcion")));

                itmArr.add(itm);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return itmArr;

    }

}
