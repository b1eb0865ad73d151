/*
 * Keeps the app's local SQLite data: downloaded catalogs, blocks, students and user info stored as
 * JSON text rows, plus attendance, evaluations and comments captured on the device in sync tables.
 * The insert methods write evaluation and attendance rows, and can first delete a row with the
 * same key. The setVal*ToControl methods read those rows back into radio buttons, spinners and
 * text fields. The get*Json methods turn the sync tables into JSON text. Many methods open the
 * database and close it in a finally block; the cursor-returning methods leave it open for the
 * caller.
 */
package com.example.cfitd.sag_movil;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.widget.RadioButton;

import com.example.cfitd.sag_movil.Models.Alumnos;
import com.example.cfitd.sag_movil.Models.CatalogoData;
import com.example.cfitd.sag_movil.Models.DataRecollector;
import com.example.cfitd.sag_movil.Models.DupleAlumnoRADIOBUTTON;
import com.example.cfitd.sag_movil.Models.DupleAlumnoSPINNER;
import com.example.cfitd.sag_movil.Models.Evaluaciones.CatalogoEvaluacionesMaster;
import com.example.cfitd.sag_movil.Models.Evaluaciones.EvalActivacionFisica;
import com.example.cfitd.sag_movil.Models.Evaluaciones.EvalAprendizaje;
import com.example.cfitd.sag_movil.Models.Evaluaciones.EvalDisciplinas;
import com.example.cfitd.sag_movil.Models.Evaluaciones.EvalImpacto;
import com.example.cfitd.sag_movil.Models.Evaluaciones.EvalPDN;
import com.example.cfitd.sag_movil.Models.PaseLista.Asistencias;
import com.example.cfitd.sag_movil.Models.PlaneacionData.Bloques;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.concurrent.Executors;

public class DatabaseHelper extends SQLiteOpenHelper
{
    private ArrayList<DataRecollector> collectionData = new ArrayList<>();
    public DatabaseHelper(Context context)
    {
        // Schema version is fixed at 1. Raising it makes the framework call onUpgrade, which drops
        // the tables it lists and rebuilds them through onCreate.
        super(context, Util.DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // JSON_DATA holds a whole model object serialized by Gson. SYNC_DATE defaults to the
        // insertion time, which is what getCurrentUser orders by.
        db.execSQL("CREATE  TABLE IF NOT EXISTS " + Util.TABLE_USER_INFO +
                "  (ID INTEGER PRIMARY KEY AUTOINCREMENT, JSON_DATA STRING NOT NULL, SYNC_DATE DATETIME DEFAULT (CURRENT_TIMESTAMP))");

        // idBloque and parentsIds copy values out of the JSON in insertData so they can be used in
        // SQL conditions without parsing every row.
        db.execSQL("CREATE  TABLE  IF NOT EXISTS " + Util.TABLE_BLOQUES
                + "  (ID INTEGER PRIMARY KEY AUTOINCREMENT , idBloque INTEGER, parentsIds STRING, JSON_DATA STRING NOT NULL, SYNC_DATE DATETIME DEFAULT (CURRENT_TIMESTAMP) )");

        // idCatalogo and catalogoNombre are filled by insertCatalogEval. The catalog getters below
        // select rows by catalogoNombre, for example 'unidadesdidacticas' or 'habilidades_pdn'.
        db.execSQL("CREATE TABLE IF NOT EXISTS  " + Util.TABLE_EVALUACIONES_CATALOGO
                + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, idCatalogo INTEGER, catalogoNombre STRING,JSON_DATA STRING NOT NULL, SYNC_DATE DATETIME DEFAULT (CURRENT_TIMESTAMP))");

        db.execSQL("CREATE TABLE IF NOT EXISTS  " + Util.TABLE_PASE_LISTA
                + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, JSON_DATA STRING NOT NULL, SYNC_DATE DATETIME DEFAULT (CURRENT_TIMESTAMP))");

        db.execSQL("CREATE TABLE IF NOT EXISTS  " + Util.TABLE_CONTENIDOS
                + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, JSON_DATA STRING NOT NULL, SYNC_DATE DATETIME DEFAULT (CURRENT_TIMESTAMP))");

        db.execSQL("CREATE TABLE IF NOT EXISTS  " + Util.TABLE_CATALOGOS
                + "  (ID INTEGER PRIMARY KEY AUTOINCREMENT, JSON_DATA STRING NOT NULL, SYNC_DATE DATETIME DEFAULT (CURRENT_TIMESTAMP))");

        // Students are stored as plain columns rather than JSON. id_Alumno is the external id; ID
        // is only the local row key.
        db.execSQL("CREATE TABLE IF NOT EXISTS  " + Util.TABLE_ALUMNOS
                + "  (ID INTEGER PRIMARY KEY AUTOINCREMENT, nombre STRING NOT NULL, id_grado INTEGER, id_escuela INTEGER, id_grupo INTEGER ,id_Alumno INTEGER ,SYNC_DATE DATETIME DEFAULT (CURRENT_TIMESTAMP))");

        // Attendance captured offline. insertDataAsistencia writes it, getAsistenciaAlumno reads
        // one student's entry, and getAsistenciasAllJson serializes every row.
        db.execSQL("CREATE TABLE IF NOT EXISTS  " + Util.TABLE_ASISTECIAS_SYNC
                + "(id INTEGER PRIMARY KEY AUTOINCREMENT, idAlumno INTEGER, idEscuela INTEGER, idGrado INTEGER, idGrupo INTEGER, asistencia INTEGER, observaciones STRING, fecha STRING) ");

        // The columns duplicate fields of the JSON so that insertDataImpacto can delete a previous
        // row, and setValImpactToControl can find one, with SQL conditions.
        db.execSQL("CREATE TABLE IF NOT EXISTS  " + Util.TABLE_EVAL_IMPACTO_SYNC
                + "(id INTEGER PRIMARY KEY AUTOINCREMENT, idAlumno INTEGER, id_usuario INTEGER, idEscuela INTEGER, idGrado INTEGER, idGrupo INTEGER, tipo_Promedio INTEGER, id_momento INTEGER, JSON_DATA STRING, fecha STRING) ");

        // Shared by two writers. insertDataAprendizajes and insertDataDisciplinas use the same
        // four-column key (id_alumno, id_metodologia, id_ciclo, unidad), so a write through either
        // one replaces a row written by the other.
        db.execSQL("CREATE TABLE IF NOT EXISTS  "+ Util.TABLE_EVAL_APRENDIZAJES_SYNC
                + "(id INTEGER PRIMARY KEY AUTOINCREMENT, id_alumno INTEGER, id_metodologia INTEGER, id_ciclo INTEGER, unidad INTEGER,  JSON_DATA STRING, promedio STRING) ");

        db.execSQL("create table  IF NOT EXISTS " + Util.TABLE_EVAL_ACTIVACION_FISICA_SYNC
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT, id_alumno INTEGER, id_indicador INTEGER, id_momento INTEGER, id_evaluacion INTEGER,  JSON_DATA STRING, fecha STRING, evalResult STRING)");

        db.execSQL("create table  IF NOT EXISTS " + Util.TABLE_EVAL_PDN_SYNC
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT, id_alumno INTEGER, id_habilidad INTEGER, id_evaluacion INTEGER, JSON_DATA STRING, fecha STRING, evalResult STRING)");

        // date defaults to SQLite's CURRENT_TIMESTAMP text ("YYYY-MM-DD HH:MM:SS").
        // getJsonTableCommentarios keeps only the part before the space.
        db.execSQL("create table  IF NOT EXISTS "+ Util.TABLE_COMENTARIOS + " ( " +
                "id    INTEGER  PRIMARY KEY AUTOINCREMENT, " +
                "usr TEXT,title TEXT, body  TEXT, date  DATETIME DEFAULT (CURRENT_TIMESTAMP)) ");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Every table listed here is dropped, so an upgrade loses unsent captures too. The
        // attendance sync table is not in this list, so it survives, because onCreate uses IF NOT
        // EXISTS.
        db.execSQL("DROP TABLE IF EXISTS " + Util.TABLE_USER_INFO);
        db.execSQL("DROP TABLE IF EXISTS " + Util.TABLE_BLOQUES);
        db.execSQL("DROP TABLE IF EXISTS " + Util.TABLE_EVALUACIONES_CATALOGO);
        db.execSQL("DROP TABLE IF EXISTS " + Util.TABLE_PASE_LISTA);
        db.execSQL("DROP TABLE IF EXISTS " + Util.TABLE_CONTENIDOS);
        db.execSQL("DROP TABLE IF EXISTS " + Util.TABLE_CATALOGOS);
        db.execSQL("DROP TABLE IF EXISTS " + Util.TABLE_ALUMNOS);
        db.execSQL("DROP TABLE IF EXISTS " + Util.TABLE_EVAL_IMPACTO_SYNC);
        db.execSQL("DROP TABLE IF EXISTS " + Util.TABLE_EVAL_APRENDIZAJES_SYNC);
        db.execSQL("DROP TABLE IF EXISTS " + Util.TABLE_EVAL_ACTIVACION_FISICA_SYNC);
        db.execSQL("DROP TABLE IF EXISTS " + Util.TABLE_EVAL_PDN_SYNC);
        db.execSQL("DROP TABLE IF EXISTS " + Util.TABLE_COMENTARIOS);
        // Recreates the dropped tables empty, using the same definitions as a fresh install.
        onCreate(db);
    }

    /**
     * Inserts one JSON row into any table that has a JSON_DATA column. For the blocks table it
     * also parses the JSON to fill idBloque and parentsIds. It returns false only when an
     * exception is thrown. The row id returned by db.insert is not inspected, so true means "no
     * exception" rather than "row stored".
     */
    public boolean insertData(String tableName, String jsonData)
    {
        ContentValues contentValues = new ContentValues();
        contentValues.put("JSON_DATA", jsonData);

        SQLiteDatabase db = this.getWritableDatabase();
        try {

            if (tableName.equals(Util.TABLE_BLOQUES)) {
                /*insertamos el identificador como columna para facilitar ciertas operaciones*/

                Bloques b = new Bloques();
                Gson gson = new Gson();
                // Gson builds a Bloques from the JSON. Using b.getClass() is the same as passing
                // Bloques.class.
                Bloques dats = gson.fromJson(jsonData, b.getClass());

                // If getId() is not a decimal integer, parseInt throws NumberFormatException. The
                // catch below then returns false and no row is inserted.
                contentValues.put( "idBloque", Integer.parseInt(dats.getId()) );
                contentValues.put( "parentsIds", dats.getParentsIDs() );
            }
            db.insert(tableName, null, contentValues);

        }catch( Exception e )
        {
            Log.d("SAG ERROR", e.getMessage());
            return false;
        }finally {
            // Runs on both paths, so the database is closed even when the method returns false.
            db.close();
        }

        return true;
    }

    /**
     * Clears only the attendance sync table. It drops the table and lets onCreate recreate it
     * empty; every other table already exists, so IF NOT EXISTS leaves it untouched.
     */
    public void resetAllData(){

        SQLiteDatabase db = this.getWritableDatabase();

            db.execSQL("DROP TABLE IF EXISTS " + Util.TABLE_ASISTECIAS_SYNC);

            onCreate(db);

        db.close();

    }

    /**
     * Stores a catalog entry with its id and catalog name as columns next to the JSON, so the
     * catalog getters can select it by catalogoNombre. The bind order follows the column list:
     * idCatalogo, catalogoNombre, JSON_DATA.
     */
    public void insertCatalogEval(CatalogoEvaluacionesMaster al, String jsonData){
        String strSql = "insert into "+ Util.TABLE_EVALUACIONES_CATALOGO+ " ( idCatalogo, catalogoNombre, JSON_DATA )" +
                " values "+
                "(  ?, ?, ? )";

        ExecuteRawSQL(strSql, al.getId(), al.getCatalogo(), jsonData);
    }

    /**
     * Loads every 'unidadesdidacticas' catalog row and keeps those whose methodology and cycle
     * equal the arguments. Filtering happens in Java after deserializing each row, so the
     * comparison is exact string equality: "01" does not match "1".
     */
    public ArrayList<EvalDisciplinas> getSelectedDisciplinas(String idMetodologia, String idCiclo){

        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<EvalDisciplinas> ipm= new ArrayList<EvalDisciplinas>();

        Gson gson= new Gson();

        try {
            Cursor mCursor = db.rawQuery("select * from " + Util.TABLE_EVALUACIONES_CATALOGO + " where  catalogoNombre = 'unidadesdidacticas'", null);
            String data;
            EvalDisciplinas p;

            if (mCursor.moveToFirst()) {

                do {
                    data = mCursor.getString(mCursor.getColumnIndexOrThrow("JSON_DATA"));
                    p = gson.fromJson(data, EvalDisciplinas.class);

                    // A row whose JSON lacks id_metodologia or id_ciclo yields a null getter here
                    // and throws NullPointerException. The finally block still closes the
                    // database.
                    if (p.getId_metodologia().equals(idMetodologia) && p.getId_ciclo().equals(idCiclo))
                        ipm.add(p);

                } while (mCursor.moveToNext());
            }

            if (mCursor != null && !mCursor.isClosed())
                mCursor.close();
        }finally {
            db.close();
        }

        return  ipm;
    }

    /**
     * Returns the 'habilidades_pdn' catalog entries for one cycle, compared by exact string
     * equality.
     */
    public ArrayList<EvalPDN> getAllcatalogoPDN(String ciclo){
        ArrayList<EvalPDN> ipm= new ArrayList<EvalPDN>();

        SQLiteDatabase db = this.getReadableDatabase();

        Gson gson= new Gson();
        try {
            Cursor mCursor = db.rawQuery("select * from " + Util.TABLE_EVALUACIONES_CATALOGO + " where  catalogoNombre = 'habilidades_pdn'", null);
            String data;
            EvalPDN p;

            if (mCursor.moveToFirst()) {

                do {
                    data = mCursor.getString(mCursor.getColumnIndexOrThrow("JSON_DATA"));
                    p = gson.fromJson(data, EvalPDN.class);
                    // The catalog entry's own id is copied into id_habilidad. That is the field
                    // insertDataEvalPDN and setValPDNToControl use, together with id_alumno, to
                    // identify a stored PDN evaluation.
                    p.setId_habilidad(p.getId());

                    if(p.getId_ciclo().equals(ciclo))
                        ipm.add(p);

                } while (mCursor.moveToNext());
            }

            if (mCursor != null && !mCursor.isClosed())
                mCursor.close();
        }finally {
            db.close();
        }
        return  ipm;
    }

    /**
     * Returns the 'indicadores_disciplinas' entries that match methodology, cycle and unit. All
     * three must be equal strings; a null field in a row's JSON throws NullPointerException.
     */
    public ArrayList<CatalogoEvaluacionesMaster> getindicadoresForDisciplinas(String idMetodologia, String idCiclo, String unidad){

       SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<CatalogoEvaluacionesMaster> ipm= new ArrayList<CatalogoEvaluacionesMaster>();


        Gson gson= new Gson();

        try {
            Cursor mCursor = db.rawQuery("select * from " + Util.TABLE_EVALUACIONES_CATALOGO + " where  catalogoNombre = 'indicadores_disciplinas'", null);
            String data;
            CatalogoEvaluacionesMaster p;

            if (mCursor.moveToFirst()) {

                do {
                    data = mCursor.getString(mCursor.getColumnIndexOrThrow("JSON_DATA"));
                    p = gson.fromJson(data, CatalogoEvaluacionesMaster.class);

                    if (p.getId_metodologia().equals(idMetodologia) && p.getId_ciclo().equals(idCiclo) && p.getUnidad().equals(unidad))
                        ipm.add(p);

                } while (mCursor.moveToNext());
            }

            if (mCursor != null && !mCursor.isClosed())
                mCursor.close();
        }finally {
            db.close();
        }

        return  ipm;

    }

///////////////////////////////Recuperar x data tabla/////////////////////////////
    public CatalogoData getAsistenciaAlumno(Alumnos al, CatalogoData asis, String fecha){

        CatalogoData dt = new CatalogoData();

        dt.setId("-1");
        dt.setValor("");
        String sqlWhere = " idGrupo = ? ";

        sqlWhere += "  and idAlumno = ? ";

        sqlWhere += "  and fecha = ?";

        Cursor mCursor = rawQueryWhere(Util.TABLE_ASISTECIAS_SYNC, sqlWhere,
                String.valueOf(asis.getId()), String.valueOf(al.getId()), String.valueOf(fecha));

        if (mCursor.moveToFirst()) {

                do{

                    // If several rows match, the loop overwrites on each pass, so the last row
                    // read wins.
                    dt.setValor(mCursor.getString(mCursor.getColumnIndexOrThrow("observaciones")));

                    // The asistencia integer is returned as text in id, for example 1 becomes "1".
                    // A NULL column reads as 0.
                    dt.setId( Integer.toString( mCursor.getInt(mCursor.getColumnIndexOrThrow("asistencia") ) ) );

                }while(mCursor.moveToNext());

        }//end move to first para el cursor

        if (mCursor != null && !mCursor.isClosed())
            mCursor.close();

        return dt;
    }

    /**
     * Finds the cycle for a school and grade in two steps. First it finds the "nivel" catalog item
     * whose JSON has parentsIDs equal to idEscuela. Then it scans "relacion_ciclos_nivel" for an
     * entry with that grade and level. It returns "0" when either step finds nothing.
     */
    public String getCicloFromCatalogs(Activity act, String idEscuela, String idGrado){

        String s = "0";

        // The quotes around the id make the LIKE pattern match the whole value. For idEscuela "12"
        // the pattern is %"parentsIDs":"12"%, which does not match a row holding "123". Only the
        // first match is used below.
        ArrayList<CatalogoData> ctArr = CatalogoData.GetItemsFromDb( act, "nivel", "json_data like '%\"parentsIDs\":\""+idEscuela+"\"%'" );

        ArrayList<CatalogoEvaluacionesMaster> arrct = CatalogoEvaluacionesMaster.getCatalogsItemsByName(act, "relacion_ciclos_nivel");

        if( ctArr.size() > 0){

            String nivel = ctArr.get(0).getId();

            for( CatalogoEvaluacionesMaster ct : arrct){

                if( ct.getId_grado().equals(idGrado) && ct.getId_nivel().equals(nivel)  ){

                    return ct.getId_ciclo();
                }
            }

        }
        return s;
    }


    /**
     * Reads every row of the learning-evaluation sync table and returns them as one JSON array,
     * "[]" when the table is empty. Rows written by insertDataDisciplinas share this table and are
     * read as EvalAprendizaje too; Gson ignores JSON fields the target class does not declare.
     */
    public String getJsonEvalAprendizajeForSync(){

        SQLiteDatabase db = this.getReadableDatabase();
        EvalAprendizaje p;
        ArrayList<EvalAprendizaje> ipm= new ArrayList<EvalAprendizaje>();

        Gson gson= new Gson();
        try {
            Cursor mCursor = db.rawQuery("select * from " + Util.TABLE_EVAL_APRENDIZAJES_SYNC , null);
            String data;

            if (mCursor.moveToFirst()) {

                do {
                    p = new EvalAprendizaje();

                    data = mCursor.getString(mCursor.getColumnIndexOrThrow("JSON_DATA"));

                    p = gson.fromJson(data, EvalAprendizaje.class);

                    ipm.add(p);

                } while (mCursor.moveToNext());
            }

            if (mCursor != null && !mCursor.isClosed())
                mCursor.close();
        }finally {
            db.close();
        }
        // The TypeToken gives Gson the generic list type, so each element is written as an
        // EvalAprendizaje.
        return  gson.toJson( ipm, new TypeToken<ArrayList<EvalAprendizaje>>(){}.getType() );
    }


    /**
     * Same pattern as getJsonEvalAprendizajeForSync, for the impact table. It returns a JSON array
     * of EvalImpacto, or "[]" when there are no rows.
     */
    public String getJsonEvalImpactoForSync(){

        SQLiteDatabase db = this.getReadableDatabase();
        EvalImpacto p;
        ArrayList<EvalImpacto> ipm= new ArrayList<EvalImpacto>();

        Gson gson= new Gson();
        try {
            Cursor mCursor = db.rawQuery("select * from " + Util.TABLE_EVAL_IMPACTO_SYNC , null);
            String data;

            if (mCursor.moveToFirst()) {

                do {
                    p = new EvalImpacto();

                    data = mCursor.getString(mCursor.getColumnIndexOrThrow("JSON_DATA"));

                    p = gson.fromJson(data, EvalImpacto.class);

                    ipm.add(p);

                } while (mCursor.moveToNext());
            }

            if (mCursor != null && !mCursor.isClosed())
                mCursor.close();
        }finally {
            db.close();
        }
        return  gson.toJson( ipm, new TypeToken<ArrayList<EvalImpacto>>(){}.getType() );
    }

    /**
     * Builds a comma-separated list of JSON objects, one per attendance row, without enclosing
     * brackets. Each object starts with a comma, and the leading one is stripped at the end. Two
     * rows give ",{..},{..}", which becomes "{..},{..}"; an empty table gives "".
     */
    public String getAsistenciasAllJson(){
        SQLiteDatabase db = this.getReadableDatabase();

        String fullJson= "";
        Gson gson= new Gson();

        try {
            Cursor mCursor = db.rawQuery("select * from " + Util.TABLE_ASISTECIAS_SYNC , null);

            if (mCursor.moveToFirst()) {

                do {
                    Integer idAl, idEsc, idGra, idGru, idAsis;
                    String obs, fec, template;

                    // getInt returns 0 for a NULL column, so a missing id is sent as "0".
                    idAl= mCursor.getInt(mCursor.getColumnIndexOrThrow("idAlumno"));
                    idEsc = mCursor.getInt(mCursor.getColumnIndexOrThrow("idEscuela"));
                    idGra = mCursor.getInt(mCursor.getColumnIndexOrThrow("idGrado"));
                    idGru = mCursor.getInt(mCursor.getColumnIndexOrThrow("idGrupo"));
                    idAsis = mCursor.getInt(mCursor.getColumnIndexOrThrow("asistencia"));
                    obs = mCursor.getString(mCursor.getColumnIndexOrThrow("observaciones"));
                    fec = mCursor.getString(mCursor.getColumnIndexOrThrow("fecha"));

                    // Ids are written as quoted strings. observaciones goes through gson.toJson so
                    // quotes and newlines are escaped, and a null becomes the literal null. fecha
                    // is inserted as stored, without escaping.
                    template =        ",{" +
                            "\"id\":" +  "\""+idAl+"\"" +  "," +
                            "\"esc\":" + "\""+idEsc+"\"" +  "," +
                            "\"gra\":" + "\""+idGra+"\"" +  "," +
                            "\"gru\":" + "\""+idGru+"\"" +  "," +
                            "\"asistio\":"+ "\"" + idAsis + "\""  +  "," +
                            "\"observaciones\":"+ gson.toJson(obs) + "," +
                            "\"fecha\":" + "\""+fec+"\"" +
                        "}";

                    fullJson+=template;
                } while (mCursor.moveToNext());
            }

            if (mCursor != null && !mCursor.isClosed())
                mCursor.close();
        }finally {
            db.close();
        }
        // Every object is longer than three characters, so this drops the leading comma whenever
        // at least one row was read, and leaves "" as it is.
        if( fullJson.length() >= 3 )
            fullJson = fullJson.substring(1);

        return  fullJson ;
    }



    /**
     * Serializes the PDN sync table in the same comma-separated form as getAsistenciasAllJson. The
     * comment text is read from each row's JSON_DATA rather than from a column.
     */
    public String getEval_PDN_AllJson(){
        SQLiteDatabase db = this.getReadableDatabase();

        String fullJson= "";
        Gson gson= new Gson();

        try {
            Cursor mCursor = db.rawQuery("select * from " + Util.TABLE_EVAL_PDN_SYNC , null);

            if (mCursor.moveToFirst()) {

                do {
                    String idAl, id_habilidad, fecha, template, id_evaluacion;

                    // These columns are read as strings. A NULL column gives null, which is
                    // written below as the quoted text "null".
                    idAl= mCursor.getString(mCursor.getColumnIndexOrThrow("id_alumno"));
                    id_habilidad = mCursor.getString(mCursor.getColumnIndexOrThrow("id_habilidad"));
                    fecha = mCursor.getString(mCursor.getColumnIndexOrThrow("fecha"));
                    id_evaluacion = mCursor.getString(mCursor.getColumnIndexOrThrow("id_evaluacion"));
                    // Deserializes the whole stored EvalPDN only to take its comment. Invalid JSON
                    // here throws, and the finally block still closes the database.
                    String comentario = gson.fromJson(mCursor.getString(mCursor.getColumnIndexOrThrow("JSON_DATA")), EvalPDN.class).getComentario();

                    template =        ",{" +
                            "\"id_alumno\":" +  "\""+idAl+"\"" +  "," +
                            "\"id_habilidad\":" + "\""+id_habilidad+"\"" +  "," +
                            "\"fecha\":" + "\""+fecha+"\"" +  "," +
                            "\"comentario\":" + gson.toJson(comentario) + "," +
                            "\"id_evaluacion\":"+ "\"" + id_evaluacion+ "\""  +
                            "}";

                    fullJson+=template;
                } while (mCursor.moveToNext());
            }

            if (mCursor != null && !mCursor.isClosed())
                mCursor.close();
        }finally {
            db.close();
        }
        if( fullJson.length() >= 3 )
            fullJson = fullJson.substring(1);

        return  fullJson ;
    }


    /**
     * Serializes the physical-activation sync table in the same comma-separated form. Integer
     * columns read as 0 when NULL, and the comment comes from JSON_DATA.
     */
    public String getEvalActivacionFisicaAllJson(){
        SQLiteDatabase db = this.getReadableDatabase();

        String fullJson= "";
        Gson gson= new Gson();

        try {
            Cursor mCursor = db.rawQuery("select * from " + Util.TABLE_EVAL_ACTIVACION_FISICA_SYNC , null);

            if (mCursor.moveToFirst()) {

                do {
                    Integer id_alumno, id_indicador, id_momento, id_evaluacion;
                    String fecha, template;

                    id_alumno= mCursor.getInt(mCursor.getColumnIndexOrThrow("id_alumno"));
                    id_indicador = mCursor.getInt(mCursor.getColumnIndexOrThrow("id_indicador"));
                    id_momento = mCursor.getInt(mCursor.getColumnIndexOrThrow("id_momento"));
                    fecha = mCursor.getString(mCursor.getColumnIndexOrThrow("fecha"));
                    id_evaluacion = mCursor.getInt(mCursor.getColumnIndexOrThrow("id_evaluacion"));
                    String comentario = gson.fromJson(mCursor.getString(mCursor.getColumnIndexOrThrow("JSON_DATA")), EvalActivacionFisica.class).getComentario();

                    template =        ",{" +
                            "\"id_alumno\":" +  "\""+id_alumno+"\"" +  "," +
                            "\"id_indicador\":" + "\""+id_indicador+"\"" +  "," +
                            "\"id_momento\":" + "\""+id_momento+"\"" +  "," +
                            "\"id_evaluacion\":"+ "\"" + id_evaluacion + "\""  +  "," +
                            "\"comentario\":" + gson.toJson(comentario) + "," +
                            "\"fecha\":" + "\""+fecha+"\"" +
                            "}";

                    fullJson+=template;
                } while (mCursor.moveToNext());
            }

            if (mCursor != null && !mCursor.isClosed())
                mCursor.close();
        }finally {
            db.close();
        }
        if( fullJson.length() >= 3 )
            fullJson = fullJson.substring(1);

        return  fullJson ;
    }

    // convierte el valor guardado a la posicion del spinner; vacio o "0" va a la posicion 0
    public int getIndexFromDataScalaArray(String number){

        if(number == null || number.equals("") || number.equals("0") ){
            return 0;
        }

        return 6 - Integer.parseInt( number );
    }

    ///GETTERS PARTE DOS   / insertar al control registrado en tablas de eval

    public void setValPDNToControl(DupleAlumnoRADIOBUTTON sp, String id_habilidad, String id_evaluacion){

        SQLiteDatabase db = this.getWritableDatabase();

        String sqlStr = " id_alumno = ? and id_habilidad = ?";

        Cursor mCursor = rawQueryWhere(Util.TABLE_EVAL_PDN_SYNC, sqlStr,
                String.valueOf(sp.alumnID), String.valueOf(id_habilidad));
        EvalPDN ev, ev1;
        Gson gson;
        String res;

        int i;
        if (mCursor.moveToFirst()) {

            do {
                gson= new Gson();
                ev= new EvalPDN();

                res = mCursor.getString(mCursor.getColumnIndexOrThrow("JSON_DATA"));

                ev1= gson.fromJson( res, ev.getClass() );
                // i starts at 1 and is incremented before each comparison, so the first radio
                // button stands for evaluation "2", the second for "3", and so on. For
                // id_evaluacion "3" only the second button ends up checked.
                i=1;

                for (RadioButton b: sp.radiosInRow) {

                    i++;
                    if( ev1.getId_evaluacion().equals( Integer.toString(i) ) )
                        b.setChecked(true);
                    else
                        b.setChecked(false);
                }

                // Replaces whatever comment the field showed with the stored one.
                sp.editTextViewsInRow.setText( ev1.getComentario() );

            }while(mCursor.moveToNext());
        }

        mCursor.close();
        db.close();
    }

    /**
     * Same as setValPDNToControl for physical activation. Rows are matched by student, indicator
     * and moment, and the buttons use the same offset: the first button stands for evaluation "2".
     */
    public void setValActivacionFisicaToControl(DupleAlumnoRADIOBUTTON sp, String id_indicador, String id_momento, String id_evaluacion){

        SQLiteDatabase db = this.getWritableDatabase();

        String sqlStr = " id_alumno = ? and id_indicador = ? and id_momento = ?";

        Cursor mCursor = rawQueryWhere(Util.TABLE_EVAL_ACTIVACION_FISICA_SYNC, sqlStr,
                String.valueOf(sp.alumnID), String.valueOf(id_indicador), String.valueOf(id_momento));
        EvalActivacionFisica ev, ev1;
        Gson gson;
        String res;

        int i;
        if (mCursor.moveToFirst()) {

                do {
                    gson= new Gson();
                    ev= new EvalActivacionFisica();

                    res = mCursor.getString(mCursor.getColumnIndexOrThrow("JSON_DATA"));

                    ev1= gson.fromJson( res, ev.getClass() );
                    i=1;

                    for (RadioButton b: sp.radiosInRow) {

                        i++;
                        if( ev1.getId_evaluacion().equals( Integer.toString(i) ) )
                            b.setChecked(true);
                        else
                            b.setChecked(false);
                    }

                    sp.editTextViewsInRow.setText( ev1.getComentario() );

                }while(mCursor.moveToNext());
        }

        mCursor.close();
        db.close();

    }

    /**
     * Fills five spinners and the average text from the learning-evaluation row keyed by student,
     * methodology, and the cycle and unit taken from imp. The row's spinnersInRow must hold at
     * least five spinners, otherwise get throws IndexOutOfBoundsException.
     */
    public void setValDiciplinasToControl(DupleAlumnoSPINNER sp, String idPrendizajeYMetodologia, EvalDisciplinas imp){
        SQLiteDatabase db = this.getWritableDatabase();

        String sqlStr = " id_alumno = ? and id_metodologia = ? and id_ciclo = ? and unidad = ?";
        Cursor mCursor = rawQueryWhere(Util.TABLE_EVAL_APRENDIZAJES_SYNC, sqlStr,
                String.valueOf(sp.alumnID), String.valueOf(idPrendizajeYMetodologia),
                String.valueOf(imp.getId_ciclo()), String.valueOf(imp.getUnidad()));
        EvalDisciplinas ev, ev1;
        Gson gson;
        String res;

        if (mCursor.moveToFirst()) {

            do {
                gson= new Gson();
                ev= new EvalDisciplinas();

                res = mCursor.getString(mCursor.getColumnIndexOrThrow("JSON_DATA"));

                ev1= gson.fromJson( res, ev.getClass() );

                // The second argument false asks the Spinner not to animate the change. Each
                // stored score is converted to a position by getIndexFromDataScalaArray.
                sp.spinnersInRow.get(0).setSelection( getIndexFromDataScalaArray( ev1.getIndicador1() ) , false);
                sp.spinnersInRow.get(1).setSelection( getIndexFromDataScalaArray( ev1.getIndicador2() ) , false);
                sp.spinnersInRow.get(2).setSelection( getIndexFromDataScalaArray( ev1.getIndicador3() ) , false);
                sp.spinnersInRow.get(3).setSelection( getIndexFromDataScalaArray( ev1.getIndicador4() ) , false);
                sp.spinnersInRow.get(4).setSelection( getIndexFromDataScalaArray( ev1.getIndicador5() ) , false);

                sp.promediosTxtArray.setText(ev1.getPromedio());

            }while(mCursor.moveToNext());
        }

        db.close();

    }

    /**
     * Reads the same learning-evaluation table as setValDiciplinasToControl, but idUnidadYBloque
     * is matched against the unidad column and the JSON is read as EvalImpacto. Only the five
     * indicator fields and the average are used.
     */
    public void setValAprendizajeToControl(DupleAlumnoSPINNER sp, String idPrendizajeYMetodologia, String idUnidadYBloque, String ciclo){

        SQLiteDatabase db = this.getWritableDatabase();

        String sqlStr = " id_alumno = ? and id_metodologia = ? and id_ciclo = ? and unidad = ?";
        Cursor mCursor = rawQueryWhere(Util.TABLE_EVAL_APRENDIZAJES_SYNC, sqlStr,
                String.valueOf(sp.alumnID), String.valueOf(idPrendizajeYMetodologia),
                String.valueOf(ciclo), String.valueOf(idUnidadYBloque));
        EvalImpacto ev, ev1;
        Gson gson;
        String res;

        if (mCursor.moveToFirst()) {

            do {
                gson= new Gson();
                ev= new EvalImpacto();

                res = mCursor.getString(mCursor.getColumnIndexOrThrow("JSON_DATA"));

                ev1= gson.fromJson( res, ev.getClass() );

                sp.spinnersInRow.get(0).setSelection( getIndexFromDataScalaArray( ev1.getIndicador1() ) , false);
                sp.spinnersInRow.get(1).setSelection( getIndexFromDataScalaArray( ev1.getIndicador2() ) , false);
                sp.spinnersInRow.get(2).setSelection( getIndexFromDataScalaArray( ev1.getIndicador3() ) , false);
                sp.spinnersInRow.get(3).setSelection( getIndexFromDataScalaArray( ev1.getIndicador4() ) , false);
                sp.spinnersInRow.get(4).setSelection( getIndexFromDataScalaArray( ev1.getIndicador5() ) , false);

                sp.promediosTxtArray.setText(ev1.getPromedio());

            }while(mCursor.moveToNext());
        }

        db.close();
    }

    /**
     * Loads an impact evaluation into eleven spinners. With isProf the row is found by id_usuario;
     * otherwise it is found by idAlumno, using user as the student id. Both variants only match
     * rows whose tipo_Promedio is 0, and the average field is cleared rather than filled.
     */
    public void setValImpactToControl(DupleAlumnoSPINNER sp, String esc, String grado, String grupo, String eval, String user, boolean isProf){

        SQLiteDatabase db = this.getWritableDatabase();

        String sqlStr = "";
        String[] whereArgs = new String[0];

        if( isProf ){
            sqlStr = "id_usuario = ? and id_momento = ? and tipo_Promedio = 0 and idEscuela = ?"+
                    " and idGrado = ? and idGrupo = ?";
            whereArgs = new String[] { String.valueOf(user), String.valueOf(eval), String.valueOf(esc),
                    String.valueOf(grado), String.valueOf(grupo) };
        }

        if( !isProf && !user.equals("0")){

            sqlStr = "idAlumno = ? and id_momento = ? and tipo_Promedio = 0 and idEscuela = ?"+
                    " and idGrado = ? and idGrupo = ?";
            whereArgs = new String[] { String.valueOf(user), String.valueOf(eval), String.valueOf(esc),
                    String.valueOf(grado), String.valueOf(grupo) };
        }


        Cursor mCursor = rawQueryWhere(Util.TABLE_EVAL_IMPACTO_SYNC, sqlStr, whereArgs);

        EvalImpacto ev, ev1;
        Gson gson;
        String res;

        if (mCursor.moveToFirst()) {

            do {
                gson= new Gson();
                ev= new EvalImpacto();

                res = mCursor.getString(mCursor.getColumnIndexOrThrow("JSON_DATA"));

                ev1= gson.fromJson( res, ev.getClass() );

                // Requires at least eleven spinners in the row. Each position comes from
                // getIndexFromDataScalaArray.
                sp.spinnersInRow.get(0).setSelection( getIndexFromDataScalaArray( ev1.getIndicador1() ) , false);
                sp.spinnersInRow.get(1).setSelection( getIndexFromDataScalaArray( ev1.getIndicador2() ) , false);
                sp.spinnersInRow.get(2).setSelection( getIndexFromDataScalaArray( ev1.getIndicador3() ) , false);
                sp.spinnersInRow.get(3).setSelection( getIndexFromDataScalaArray( ev1.getIndicador4() ) , false);
                sp.spinnersInRow.get(4).setSelection( getIndexFromDataScalaArray( ev1.getIndicador5() ) , false);
                sp.spinnersInRow.get(5).setSelection( getIndexFromDataScalaArray( ev1.getIndicador6() ) , false);
                sp.spinnersInRow.get(6).setSelection( getIndexFromDataScalaArray( ev1.getIndicador7() ) , false);
                sp.spinnersInRow.get(7).setSelection( getIndexFromDataScalaArray( ev1.getIndicador8() ) , false);
                sp.spinnersInRow.get(8).setSelection( getIndexFromDataScalaArray( ev1.getIndicador9() ) , false);
                sp.spinnersInRow.get(9).setSelection( getIndexFromDataScalaArray( ev1.getIndicador10() ) , false);
                sp.spinnersInRow.get(10).setSelection( getIndexFromDataScalaArray( ev1.getIndicador11() ) , false);

                sp.promediosTxtArray.setText("");

            }while(mCursor.moveToNext());
        }

        mCursor.close();
        db.close();

    }

    /**
     * Writes learning evaluations one by one. When deleteOldRegister is set, each item first
     * removes any row with the same student, methodology, cycle and unit, which makes the insert
     * act as a replace. There is no surrounding transaction, so after an exception the items
     * already written stay. The exception is only logged, and the method always returns true.
     */
    public boolean insertDataAprendizajes(ArrayList<EvalAprendizaje> dats, boolean deleteOldRegister )
    {
        SQLiteDatabase db= this.getWritableDatabase();
        Gson gson = new Gson();

        try{

            for (EvalAprendizaje asist: dats) {

                if(deleteOldRegister) {
                    String sqlStr = "delete from " + Util.TABLE_EVAL_APRENDIZAJES_SYNC + " where id_alumno = ? and id_metodologia = ? and id_ciclo = ? and unidad = ? ";
                    db.execSQL(sqlStr, new Object[] { asist.getId_alumno(), asist.getId_metodologia(), asist.getId_ciclo(), asist.getUnidad() });
                }
                String jsonData = gson.toJson(asist);

                String values= " values (?, ?, ?, ?, ? )";

                String g = "insert into "+ Util.TABLE_EVAL_APRENDIZAJES_SYNC+
                        " (id_alumno, id_metodologia, id_ciclo, unidad, JSON_DATA)"
                        + values;

                db.execSQL(g, new Object[] { asist.getId_alumno(), asist.getId_metodologia(), asist.getId_ciclo(), asist.getUnidad(), jsonData });

            }

        }catch(Exception e )
        {
            Log.d("SAG ERROR", e.getMessage());
        }
        finally {
            db.close();
        }

        return true;
    }

    /**
     * Stores impact evaluations. With deleteOldRegister, an existing row is removed only if all
     * seven key fields match, including id_usuario and tipo_Promedio. Errors are logged and true
     * is still returned.
     */
    public boolean insertDataImpacto(ArrayList<EvalImpacto> dats, boolean deleteOldRegister )
    {
        SQLiteDatabase db= this.getWritableDatabase();
        Gson gson = new Gson();

        try{

            for (EvalImpacto asist: dats) {

                if(deleteOldRegister) {
                    String sqlStr = "delete from "+ Util.TABLE_EVAL_IMPACTO_SYNC +
                            " where  idAlumno = ?"+
                            " and id_momento = ? and tipo_Promedio = ?"+
                            " and idEscuela = ? and idGrado = ?"+
                            " and idGrupo = ? and id_usuario = ?";
                    db.execSQL(sqlStr, new Object[] { asist.getId_alumno(), asist.getId_momento(), asist.getTipo_Promedio(),
                            asist.getId_escuela(), asist.getId_grado(), asist.getId_grupo(), asist.getId_usuario() });
                }
                String jsonData = gson.toJson(asist);

                 String values= " values ( ?, ?, ?, ?, ?, ?, ?, ?, ? )";

                 String g = "insert into "+ Util.TABLE_EVAL_IMPACTO_SYNC+
                        " (idAlumno, id_momento, tipo_Promedio, idEscuela, id_usuario, idGrado,idGrupo , fecha, JSON_DATA )" +
                          values;

                // The values must follow the insert's column list (alumno, momento, tipo, escuela,
                // usuario, grado, grupo), which is ordered differently from the delete above.
                // String.valueOf turns a null field into the text "null".
                db.execSQL(g, new Object[] {
                        String.valueOf(asist.getId_alumno()),
                        String.valueOf(asist.getId_momento()),
                        String.valueOf(asist.getTipo_Promedio()),
                        String.valueOf(asist.getId_escuela()),
                        String.valueOf(asist.getId_usuario()),
                        String.valueOf(asist.getId_grado()),
                        String.valueOf(asist.getId_grupo()),
                        String.valueOf(asist.getFecha()),
                        jsonData });

            }

        }catch(Exception e )
        {
            Log.d("SAG ERROR", e.getMessage());
        }
        finally {
            db.close();
        }

        return true;
    }

    /**
     * Stores PDN evaluations. With deleteOldRegister, the key is student plus skill, so a new
     * answer for the same skill replaces the old one whatever its id_evaluacion. The evalResult
     * column is not written.
     */
    public boolean insertDataEvalPDN(ArrayList<EvalPDN> dats, boolean deleteOldRegister )
    {
        SQLiteDatabase db= this.getWritableDatabase();
        Gson gson = new Gson();

        try{

            for (EvalPDN asist: dats) {

                if(deleteOldRegister) {
                    String sqlStr = "delete from "+ Util.TABLE_EVAL_PDN_SYNC +
                            " where id_alumno = ?" +
                            " and id_habilidad = ?"
                            ;
                    db.execSQL(sqlStr, new Object[] { asist.getId_alumno(), asist.getId_habilidad() });
                }

                String jsonData = gson.toJson(asist);

                String values= " values (?, ?, ?, ?, ? )";

                String g = "insert into "+ Util.TABLE_EVAL_PDN_SYNC+
                        " (id_alumno, id_habilidad, id_evaluacion, JSON_DATA, fecha)"
                        + values;

                db.execSQL(g, new Object[] { asist.getId_alumno(), asist.getId_habilidad(), asist.getId_evaluacion(),
                        jsonData, String.valueOf(asist.getFecha()) });

            }

        }catch(Exception e )
        {
            Log.d("SAG ERROR", e.getMessage());
        }
        finally {
            db.close();
        }

        return true;
    }

    /**
     * Stores physical-activation evaluations. The replace key is student, indicator and moment, so
     * a student can keep one row per indicator for each moment.
     */
    public boolean insertDataActivacionFisica(ArrayList<EvalActivacionFisica> dats, boolean deleteOldRegister )
    {
        SQLiteDatabase db= this.getWritableDatabase();
        Gson gson = new Gson();

        try{

            for (EvalActivacionFisica asist: dats) {

                if(deleteOldRegister) {
                    String sqlStr = "delete from "+ Util.TABLE_EVAL_ACTIVACION_FISICA_SYNC +
                            " where id_alumno = ?" +
                            " and id_indicador = ?"+
                            " and id_momento = ?"
                            ;
                    db.execSQL(sqlStr, new Object[] { asist.getId_alumno(), asist.getId_indicador(), asist.getId_momento() });
                }

                String jsonData = gson.toJson(asist);

                String values= " values (?, ?, ?, ?, ?, ? )";

                String g = "insert into "+ Util.TABLE_EVAL_ACTIVACION_FISICA_SYNC+
                        " (id_alumno, id_indicador, id_momento, id_evaluacion, JSON_DATA, fecha)"
                        + values;

                db.execSQL(g, new Object[] { asist.getId_alumno(), asist.getId_indicador(), asist.getId_momento(),
                        asist.getId_evaluacion(), jsonData, String.valueOf(asist.getFecha()) });

            }

        }catch(Exception e )
        {
            Log.d("SAG ERROR", e.getMessage());
        }
        finally {
            db.close();
        }

        return true;
    }

    /**
     * Writes to the learning-evaluation table with the same key and columns as
     * insertDataAprendizajes. The only difference is that each item is serialized from
     * EvalDisciplinas.
     */
    public boolean insertDataDisciplinas(ArrayList<EvalDisciplinas> dats, boolean deleteOldRegister )
    {
        SQLiteDatabase db= this.getWritableDatabase();
        Gson gson = new Gson();

        try{

            for (EvalDisciplinas asist: dats) {

                if(deleteOldRegister) {
                    String sqlStr = "delete from "+ Util.TABLE_EVAL_APRENDIZAJES_SYNC +
                            " where id_alumno = ?" +
                            " and id_metodologia = ?"+
                            " and id_ciclo = ?"+
                            " and unidad = ? ";
                    db.execSQL(sqlStr, new Object[] { asist.getId_alumno(), asist.getId_metodologia(), asist.getId_ciclo(), asist.getUnidad() });
                }

                String jsonData = gson.toJson(asist);

                String values= " values (?, ?, ?, ?, ? )";

                String g = "insert into "+ Util.TABLE_EVAL_APRENDIZAJES_SYNC+
                        " (id_alumno, id_metodologia, id_ciclo, unidad, JSON_DATA)"
                        + values;

                db.execSQL(g, new Object[] { asist.getId_alumno(), asist.getId_metodologia(), asist.getId_ciclo(), asist.getUnidad(), jsonData });

            }

        }catch(Exception e )
        {
            Log.d("SAG ERROR", e.getMessage());
        }
        finally {
            db.close();
        }

        return true;
    }

    /**
     * Stores attendance rows. With searchForUpdate, an existing row is found and deleted only if
     * all seven fields match exactly, including asistencia and observaciones, and then the item is
     * inserted. So a repeated identical record is stored once, while a changed value for the same
     * student and date adds a second row. Errors are logged, and true is always returned.
     */
    public boolean insertDataAsistencia(ArrayList<Asistencias> dats, boolean searchForUpdate )
    {
        SQLiteDatabase db = this.getWritableDatabase();

        Executors.newFixedThreadPool( Runtime.getRuntime().availableProcessors() );

        try{

          for (Asistencias asist: dats) {

            // String.valueOf turns a null observation into the text "null". The same text is used
            // in the lookup, the delete and the insert, so they stay consistent with each other.
            String observaciones = String.valueOf(asist.getObservaciones());

            if(searchForUpdate) {

                long idAlumnoEncontrado = -1;
                String whereClaus =      " idAlumno = ?"+
                        " and idEscuela = ?"+
                        " and idGrado = ?"+
                        " and idGrupo = ?"+
                        " and asistencia = ?"+
                        " and observaciones = ?"+
                        " and fecha = ? " ;

                Cursor mCursor = db.rawQuery("SELECT * FROM " + Util.TABLE_ASISTECIAS_SYNC + " WHERE " + whereClaus, new String[] {
                        String.valueOf(asist.getId()), String.valueOf(asist.getEsc()), String.valueOf(asist.getGra()),
                        String.valueOf(asist.getGru()), String.valueOf(asist.getAsistio()), observaciones,
                        String.valueOf(asist.getFecha()) });

                if (mCursor.moveToFirst()) {

                    do {

                        // Keeps the idAlumno of the last matching row. It stays -1 when nothing
                        // matched.
                        idAlumnoEncontrado = mCursor.getLong(mCursor.getColumnIndexOrThrow("idAlumno") );

                    } while (mCursor.moveToNext());
                }

                mCursor.close();
                //si el registro ya existe se borra antes de volver a insertarlo
                String sqlStr = "delete from " + Util.TABLE_ASISTECIAS_SYNC +
                        " where  idAlumno = ?"+
                        " and idEscuela = ?"+
                        " and idGrado = ?"+
                    " and idGrupo = ?"+
                    " and asistencia = ?"+
                    " and observaciones = ?"+
                    " and fecha = ? " ;

                // The delete runs only when a match with a positive student id was found. For a
                // student id of 0, identical rows are therefore kept, and another copy is added by
                // the insert below.
                if (idAlumnoEncontrado > 0 )
                    db.execSQL(sqlStr, new Object[] { idAlumnoEncontrado, asist.getEsc(), asist.getGra(), asist.getGru(),
                            asist.getAsistio(), observaciones, String.valueOf(asist.getFecha()) });
            }
              String values= " values ( ?, ?, ?, ?, ?, ?, ? ) ";

              String g = "insert into "+ Util.TABLE_ASISTECIAS_SYNC+
                      " (idAlumno, idEscuela, idGrado, idGrupo, asistencia, observaciones, fecha )" + values;

              db.execSQL(g, new Object[] { asist.getId(), asist.getEsc(), asist.getGra(), asist.getGru(),
                      asist.getAsistio(), observaciones, String.valueOf(asist.getFecha()) });



          }

        }catch(Exception e )
        {
            Log.d("SAG ERROR", e.getMessage());
        }
        finally {
            db.close();
        }

        return true;
    }


    /**
     * Returns a "contactanos":[...] key-value fragment, not a complete JSON object, listing every
     * stored comment. estatus is always "0". If any step throws, the method returns the same
     * fragment with an empty array.
     */
    public String getJsonTableCommentarios(Activity act){

        SQLiteDatabase db = this.getReadableDatabase();

        String fullJson= "";
        Gson gson= new Gson();

        try {
            Cursor mCursor = db.rawQuery("select * from " + Util.TABLE_COMENTARIOS , null);

            if (mCursor.moveToFirst()) {

                do {
                    String idUsr, asunto, mensaje, fecha, template;

                    idUsr= mCursor.getString(mCursor.getColumnIndexOrThrow("usr"));
                    asunto = mCursor.getString(mCursor.getColumnIndexOrThrow("title"));
                    mensaje = mCursor.getString(mCursor.getColumnIndexOrThrow("body"));
                    fecha = mCursor.getString(mCursor.getColumnIndexOrThrow("date"));

                    // asunto and mensaje are escaped by gson.toJson. usr and the date are inserted
                    // as stored.
                    template = ",{\n" +
                            "      \"usuario\": \""+idUsr+"\",\n" +
                            "      \"asunto\": "+gson.toJson(asunto)+",\n" +
                            "      \"mensaje\": "+gson.toJson(mensaje)+",\n" +
                            "      \"estatus\": \"0\",\n" +
                            "      \"fecha\": \""+fecha.split("\\s")[0] +"\"\n"+
                            "    }";
                    fullJson +=template;
                } while (mCursor.moveToNext());
            }

            if (mCursor != null && !mCursor.isClosed())
                mCursor.close();

        }catch( Exception  ex ){
            return "\"contactanos\":[]";
        }
        finally {
            db.close();
        }

        // A single comment is longer than three characters, so the leading comma is removed
        // whenever at least one row exists.
        if( fullJson.length() > 3 )
            fullJson = fullJson.substring(1);

        String endJson = "\"contactanos\":[" + fullJson + "]";

        return endJson;
    }

    /**
     * Returns the distinct JSON_DATA values matching a raw WHERE text, ordered by ID; a null
     * sqlWhere selects all rows. Identical JSON strings come back only once. The database is left
     * open because the returned cursor reads from it, and the caller must close the cursor.
     */
    public Cursor GetDataFromTable(String tablename, String sqlWhere)
    {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(true,
                        tablename, new String[]{ "JSON_DATA"},
                        sqlWhere,
                        null,
                        null,
                        null,
                        "ID", null);
        return cursor;
    }

    public Cursor GetDataFromRawQuery(String tablename, String sqlWhere )
    {
        SQLiteDatabase db = this.getReadableDatabase();
        // sqlWhere is concatenated as given with no bind arguments, so the caller must pass a
        // complete condition. An empty string produces SQL that SQLite rejects.
        Cursor cursor = db.rawQuery("SELECT * FROM "+tablename+" WHERE "+sqlWhere, null);

        return cursor;
    }

    /**
     * The WHERE text uses ? placeholders. Their number must equal the number of whereArgs,
     * otherwise rawQuery throws.
     */
    private Cursor rawQueryWhere(String tablename, String sqlWhere, String... whereArgs)
    {
        SQLiteDatabase db = this.getReadableDatabase();
        return db.rawQuery("SELECT * FROM "+tablename+" WHERE "+sqlWhere, whereArgs);
    }

    public Cursor getCurrentUser(String tablename)
    {
        SQLiteDatabase db = this.getReadableDatabase();
        // Newest row first. Only works for tables that have a SYNC_DATE column, such as the
        // user-info or catalog tables. The caller takes the first row and closes the cursor.
        Cursor cursor = db.rawQuery("SELECT * FROM "+tablename+"  order by SYNC_DATE desc  ", null );
        return cursor;
    }

    /**
     * Runs one statement with bound arguments in its own open and close cycle. An exception still
     * closes the database, then propagates to the caller.
     */
    private void ExecuteRawSQL(String sqlStr, Object... bindArgs)
    {
        SQLiteDatabase db = this.getWritableDatabase();

        try{

            db.execSQL(sqlStr, bindArgs);

        }finally {
            db.close();
        }

    }



    public void insertAlumno(Alumnos al){
        String strSql = "insert into "+ Util.TABLE_ALUMNOS+ " ( id_Alumno, nombre, id_grupo, id_grado, id_escuela )" +
                " values "+
                "(  ?, ?, ?, ?, ? )";

        // The arguments must follow the column order: id_Alumno, nombre, id_grupo, id_grado,
        // id_escuela.
        ExecuteRawSQL(strSql, al.getId(), al.getNombre(), al.getId_grupo(), al.getId_grado(), al.getId_escuela());
    }

    public void insertComentario(String usr, String title, String body){
        String strSql = "insert into "+ Util.TABLE_COMENTARIOS+ " (usr, title,body) " +
                "values "+
                "( ?, ?, ? ) "
                ;


        // The date column is left to its CURRENT_TIMESTAMP default.
        ExecuteRawSQL(strSql, usr, title, body);
    }


    /**
     * Drops and recreates the downloaded reference tables only: blocks, evaluation catalogs, roll
     * call, contents, catalogs and students. User info, comments and all sync tables keep their
     * rows, so captures not yet sent survive. An exception propagates after the database is
     * closed.
     */
    public boolean resetAllDataWithNoInfoSync()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        try {

            db.execSQL("DROP TABLE IF EXISTS " + Util.TABLE_BLOQUES);
            db.execSQL("DROP TABLE IF EXISTS " + Util.TABLE_EVALUACIONES_CATALOGO);
            db.execSQL("DROP TABLE IF EXISTS " + Util.TABLE_PASE_LISTA);
            db.execSQL("DROP TABLE IF EXISTS " + Util.TABLE_CONTENIDOS);
            db.execSQL("DROP TABLE IF EXISTS " + Util.TABLE_CATALOGOS);
            db.execSQL("DROP TABLE IF EXISTS " + Util.TABLE_ALUMNOS);
            onCreate(db);

        }finally {
            db.close();
        }

        return true;

    }

    /**
     * Empties any one table by dropping it. onCreate then recreates it only if it is one of the
     * tables onCreate defines; any other name stays dropped.
     */
    public boolean resetDataTable(String tableName)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        try {

            db.execSQL("DROP TABLE IF EXISTS " + tableName);
            onCreate(db);
        }finally {
            db.close();
        }

        return true;
    }

}
