/*
 * Runs one full data sync between the device and the server. initSyncAllData fires ten POST
 * requests and counts each as pending, and StopWaiting is the shared callback that receives every
 * reply, updates the progress display and stores the data. Uploads of attendance, evaluations and
 * comments go out with the login credentials, and several replies bring back server lists that
 * replace local sync tables on the UI thread. Catalog and planning replies are only queued in
 * DataRecollector and are written by saveAllData once everything succeeds. When the last of the
 * ten replies lands, a summary is posted to the login URL, and its reply ends the sync by saving,
 * showing the result and closing the screen.
 */
package com.example.cfitd.sag_movil;

import android.os.Environment;

import com.example.cfitd.sag_movil.Models.Alumnos;
import com.example.cfitd.sag_movil.Models.CatalogoData;
import com.example.cfitd.sag_movil.Models.DataRecollector;
import com.example.cfitd.sag_movil.Models.Evaluaciones.CatalogoEvaluacionesMaster;
import com.example.cfitd.sag_movil.Models.Evaluaciones.EvalActivacionFisica;
import com.example.cfitd.sag_movil.Models.Evaluaciones.EvalAprendizaje;
import com.example.cfitd.sag_movil.Models.Evaluaciones.EvalImpacto;
import com.example.cfitd.sag_movil.Models.Evaluaciones.EvalPDN;
import com.example.cfitd.sag_movil.Models.PaseLista.Asistencias;
import com.example.cfitd.sag_movil.Models.PlaneacionData.Bloques;
import com.example.cfitd.sag_movil.util_cfitd.DownloaderFile;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SyncProcessHelper implements IAsyncOperationWait {
    /**
     * Set by initSyncAllData so that the summary request posted from inside StopWaiting reports
     * back to the same instance.
     */
    public static SyncProcessHelper curInstance;

    private SyncData parentActivity;
    /**
     * Static, so a failure flag set by one reply is seen by every later reply. It decides whether
     * the final step saves the queued data or only shows an error.
     */
    private static boolean syncHasError;
    private int totalPorcentage;
    /**
     * Count of requests still waiting for a reply. It goes up by one for each post and down by one
     * for each StopWaiting call.
     */
    private int numberRequest;
    /**
     * Fixed by initSyncAllData to the number of posts it made. The initial value of 1 keeps the
     * percentage division in StopWaiting from dividing by zero.
     */
    private int totalRequest=1;
    /**
     * Holds the URL of the request that failed, not an error message, and that URL is what the
     * failure text shows.
     */
    private static String errorWeb ;

   public static String APK_PATH;
    public static String DBZIP_PATH;

    private static String URL_APK;
    /**
     * Base address read from the sag.server system property, with a fixed fallback. Every URL
     * below is built from it once, when the class is initialised, so the property has to be set
     * before this class is first used.
     */
    private static String serverNameData = System.getProperty("sag.server", "https://sag-server.example");
    /**
     * This URL also receives the end-of-sync summary, and its reply is the one that triggers the
     * final save.
     */
    public static String URLLogin = serverNameData +"/server/sv";
    private static String URLCatalogos =serverNameData +"/server/catalogos";
    private static String URLBloques =serverNameData +"/server/detalles";
    private static String URLASISTENCIAS = serverNameData + "/server/asistencias";
    private static String URLALUMNOS = serverNameData + "/server/catalogosAlumnos";
    private static String URLCATEVALUACIONES = serverNameData + "/server/catalogoEvaluaciones";
    private static String URLCAT_SEND_EVAL_IMPACTO = serverNameData + "/server/EvaluacionesImpacto";
    private static String URLCAT_SEND_EVAL_APRENDIZAJES = serverNameData + "/server/Evaluacionaprendizaje";
    private static String URLCAT_SEND_EVAL_PDN = serverNameData + "/server/Evaluacionpdn";
    private static String URLCAT_SEND_EVAL_AF = serverNameData + "/server/Evaluacionfisica";
    private static String URLCAT_SEND_CONTACTANOS = serverNameData + "/server/contactanos";

    public static String URL_DATABASE_CFITD = serverNameData +"/disciplinas/";
    public static String URLUPDATE = serverNameData + "/apk/apk-version.php";

    /**
     * Keeps the last reply body for each request URL. StopWaiting fills it and then reads it back
     * in the branch for that URL, and it is replaced with a new map at the start of each sync.
     */
    private static HashMap callbackMsgMaps;


    /**
     * Static lock, so callbacks from all request threads and instances run the body of StopWaiting
     * one at a time.
     */
    private static final Object stopWaitingLock = new Object();
    /**
     * Path of a lock file in the public Downloads directory, computed once when the class loads.
     */
    public static final String FilenameLockForUpdate = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/update_app_sag.lock";
    /**
     * Set to true here after a sync finishes with no recorded error and the queued data has been
     * saved.
     */
    public static boolean HasbeenUpdateOnSync = false;

    private boolean makeUpdate;

    /**
     * Requires the SyncData screen that shows progress. The shared state is reset first because
     * the static fields outlive any previous sync.
     */
    public void initSyncAllData(SyncData parent){
        curInstance = this;
        callbackMsgMaps = new HashMap();
        makeUpdate= false;
        syncHasError = false;
        parentActivity = parent;


        DownloaderFile dwnFL = new DownloaderFile(parent);

        dwnFL.downloadVersion();

        DatabaseHelper mydb = new DatabaseHelper(parentActivity);


        // Called before the payloads below are built, so each payload is read from the database
        // after this reset.
        mydb.resetAllDataWithNoInfoSync();
        mydb.close();

        parent.getTxtLog().setText("Cargando asistencias.");

        // Uploads the local attendance inside the credentials payload. The reply is parsed as an
        // attendance list and replaces the local attendance sync table.
        new WebClient().postData(URLASISTENCIAS, SyncData.AddInfoToLoginCredentials(Asistencias.getJsonAsistenciasForSync(parentActivity))   , this);
        numberRequest++;

        // Enviamos la información para ser actualizados.

        parent.getTxtLog().setText("Cargando información de evaluaciones.");

        // Download only: it sends bare credentials, and the reply fills the evaluation catalog.
        new WebClient().postData(URLCATEVALUACIONES, SyncData.getLoginCredentials(), this);
        numberRequest++;

        // The four evaluation uploads all work the same way: local records go out, and the
        // server's list comes back into the matching sync table.
        new WebClient().postData(URLCAT_SEND_EVAL_IMPACTO,SyncData.AddInfoToLoginCredentials(EvalImpacto.getJsonEvalImpactoForSync(parentActivity))  , this);
        numberRequest++;

        new WebClient().postData(URLCAT_SEND_EVAL_APRENDIZAJES,SyncData.AddInfoToLoginCredentials(EvalAprendizaje.getJsonEvalAprendizajeForSync(parentActivity))  , this);
        numberRequest++;

        new WebClient().postData(URLCAT_SEND_EVAL_PDN,SyncData.AddInfoToLoginCredentials(EvalPDN.getEval_PDN_AllJson(parentActivity))  , this);
        numberRequest++;

        new WebClient().postData(URLCAT_SEND_EVAL_AF,SyncData.AddInfoToLoginCredentials(EvalActivacionFisica.getEvalActivacionFisicaAllJson(parentActivity))  , this);
        numberRequest++;

        // Sends the locally stored comments. The table is cleared only when this request's
        // callback reports no exception.
        new WebClient().postData(URLCAT_SEND_CONTACTANOS,SyncData.AddInfoToLoginCredentials(mydb.getJsonTableCommentarios(parentActivity))  , this);
        numberRequest++;


        parent.getTxtLog().setText("Cargando nombres de alumnos.");

        // Bare credential requests for students, catalogs and planning. The student reply is
        // written at once, while the catalog and planning replies are only queued.
        new WebClient().postData(URLALUMNOS, SyncData.getLoginCredentials(), this);
        numberRequest++;

        parent.getTxtLog().setText("Cargando catálogos.");

        new WebClient().postData(URLCatalogos, SyncData.getLoginCredentials(), this);
        numberRequest++;

        parent.getTxtLog().setText("Cargando información de Planeación.");

        new WebClient().postData(URLBloques, SyncData.getLoginCredentials(), this);
        numberRequest++;


        // For a new instance with no replies yet, this is 10, the denominator for every later
        // progress value.
        totalRequest = numberRequest;
    }



    @Override
    public void  StopWaiting(String outputMessage, String OriginUrl, Exception ex) {
        synchronized (stopWaitingLock) {
            try {
                // Decremented first so that the count and the percentage below already include
                // this reply.
                numberRequest--;


                // When several requests fail, only the most recent failing URL is kept.
                if(ex!=null)  errorWeb = OriginUrl;

                // Stored before the branches below, which read the body back from the map by the
                // same URL.
                callbackMsgMaps.put(OriginUrl, outputMessage);
                // Integer percentage of replies received. With totalRequest at 10 and
                // numberRequest now at 6, it is (10 - 6) * 100 / 10 = 40.
                this.totalPorcentage = ((totalRequest - numberRequest) * 100) / totalRequest;


                // Los comentarios ya se enviaron, se borran de la base local.
                if(OriginUrl.equals(URLCAT_SEND_CONTACTANOS) && ex == null){
                    // A failed call leaves them in place for the next sync.
                    DatabaseHelper  mydb = new DatabaseHelper(parentActivity);
                    // Runs inside the lock on the callback's thread, unlike the table writes
                    // further down.
                    mydb.resetDataTable(Util.TABLE_COMENTARIOS);
                    mydb.close();
                }

                // Al terminar todas las peticiones se envía el resumen de sincronización.
                if((totalPorcentage>=100) && !OriginUrl.equals(URLLogin)){
                    // When the tenth reply drops numberRequest to 0, the percentage reaches 100,
                    // so one more request goes out and the count rises to 1. The login reply later
                    // drops the count to 0 again, and the URL test stops it from posting a second
                    // summary. The summary is a bare member fragment, joined to the credentials
                    // the same way as the uploads.
                    String resumenInfo ="\"syncinfo\": [{\"plataforma\":\"2\", \"fecha\": \""+ Util.getDateYYYmmDD()+ "\"}]";
                    new WebClient().postData(URLLogin,SyncData.AddInfoToLoginCredentials(resumenInfo),curInstance);
                    numberRequest++;
                }

                // The runnable reads the counters when it runs, not when it is posted, so the
                // fraction it shows can include later changes.
                parentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        parentActivity.getProgressBar().setProgress(totalPorcentage);
                        parentActivity.getTxtPorcentage().setText(Integer.toString(totalRequest - numberRequest) + "/" + Integer.toString(totalRequest));
                        if (totalPorcentage >= 100)
                            parentActivity.getTxtLog().setText("Estoy almacenando la información ¡Tardare unos momentos!");
                    }
                });

                // Checked before this reply's own exception is handled, so it reports failures
                // recorded by earlier replies.
                if (syncHasError)
                    parentActivity.runOnUiThread(new Runnable() {@Override public void run() {parentActivity.getTxtLog().setText("¡Lo siento algo salio mal, verifica tus datos de acceso!."); parentActivity.getBtnSync().setEnabled(true);}});


                // A failed request re-enables the sync button and skips all parsing and the
                // completion step for this reply.
                if (ex != null) {
                    syncHasError = true;


                    parentActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            parentActivity.getTxtLog().setText("¡OH! Algo sucedio: " + errorWeb);
                            parentActivity.getBtnSync().setEnabled(true);
                            parentActivity.SetButtonSyncActive();
                        }
                    });

                } else {



                    // Each branch below parses the stored body as a JSON list with Gson. A null
                    // result ends the callback early, which also skips the completion check at the
                    // end.
                    if (OriginUrl.equals(URLASISTENCIAS)) {
                        Gson gson = new Gson();
                        String txtJson = callbackMsgMaps.get(URLASISTENCIAS).toString();
                        // The list is parsed inside the lock, but the database write is posted to
                        // the UI thread. The write therefore runs after this callback returns and
                        // uses the captured list.
                        ArrayList<Asistencias> dats = gson.fromJson(txtJson, new TypeToken<List<Asistencias>>(){}.getType());
                         if (dats == null) return;


                        parentActivity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                DatabaseHelper mydb = new DatabaseHelper(parentActivity);
                                // Cleared before inserting, so the table holds only the server's
                                // latest list.
                                mydb.resetDataTable(Util.TABLE_ASISTECIAS_SYNC);
                                parentActivity.getTxtLog().setText("Completado descarga pase de lista");
                                mydb.insertDataAsistencia(dats, false);
                                mydb.close();
                            }
                        });

                    }

                    if (OriginUrl.equals(URLALUMNOS)) {
                        Gson gson = new Gson();
                        String txtJson = callbackMsgMaps.get(URLALUMNOS).toString();
                        ArrayList<Alumnos> dats = gson.fromJson(txtJson, new TypeToken<List<Alumnos>>(){}.getType());
                        if (dats == null) return;


                        parentActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DatabaseHelper mydb = new DatabaseHelper(parentActivity);
                                parentActivity.getTxtLog().setText("Completado datos pase de lista");
                                // Unlike the other tables, student rows are added one by one with
                                // no reset first.
                                for (Alumnos dt : dats)
                                    mydb.insertAlumno(dt);
                                mydb.close();
                            }
                        });

                    }

                    if (OriginUrl.equals(URLCatalogos)) {
                        Gson gson = new Gson();
                        String txtJson = callbackMsgMaps.get(URLCatalogos).toString();
                        ArrayList<CatalogoData> dats = gson.fromJson(txtJson, new TypeToken<List<CatalogoData>>(){}.getType());
                        // Only this download marks the sync as failed on a null result; the others
                        // just return.
                        if (dats == null) {
                            syncHasError = true;
                            return;
                        }

                        // Each item is serialised again with Gson and queued. Nothing reaches the
                        // database unless the final step calls saveAllData.
                        for (CatalogoData dt : dats) {
                            String s = gson.toJson(dt);


                            DataRecollector.AddDataToSave(Util.TABLE_CATALOGOS, s);
                        }


                        parentActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                parentActivity.getTxtLog().setText("Completado datos Catálogos");


                            }
                        });

                    }

                    if (OriginUrl.equals(URLCAT_SEND_EVAL_IMPACTO)) {
                        String txtJson = callbackMsgMaps.get(URLCAT_SEND_EVAL_IMPACTO).toString();

                        Gson gson = new Gson();
                        ArrayList<EvalImpacto> dats = gson.fromJson(txtJson, new TypeToken<List<EvalImpacto>>(){}.getType());
                        if (dats == null) return;


                        parentActivity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                DatabaseHelper mydb = new DatabaseHelper(parentActivity);

                                parentActivity.getTxtLog().setText("Completado datos evaluaciones catálogos");
                                mydb.resetDataTable(Util.TABLE_EVAL_IMPACTO_SYNC);
                                // The second argument differs between branches: true here and for
                                // physical activity and learning, false for PDN and attendance.
                                mydb.insertDataImpacto(dats,true);
                                mydb.close();
                            }
                        });

                    }

                    if (OriginUrl.equals(URLCAT_SEND_EVAL_PDN)) {
                        String txtJson = callbackMsgMaps.get(URLCAT_SEND_EVAL_PDN).toString();

                        Gson gson = new Gson();
                        ArrayList<EvalPDN> dats = gson.fromJson(txtJson, new TypeToken<List<EvalPDN>>(){}.getType());
                        if (dats == null) return;


                        parentActivity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                DatabaseHelper mydb = new DatabaseHelper(parentActivity);

                                parentActivity.getTxtLog().setText("Completado datos evaluaciones catálogos");
                                mydb.resetDataTable(Util.TABLE_EVAL_PDN_SYNC);
                                mydb.insertDataEvalPDN(dats,false);
                                mydb.close();
                            }
                        });

                    }




                    if (OriginUrl.equals(URLCAT_SEND_EVAL_AF)) {
                        String txtJson = callbackMsgMaps.get(URLCAT_SEND_EVAL_AF).toString();

                        Gson gson = new Gson();
                        ArrayList<EvalActivacionFisica> dats = gson.fromJson(txtJson, new TypeToken<List<EvalActivacionFisica>>(){}.getType());
                        if (dats == null) return;


                        parentActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DatabaseHelper mydb = new DatabaseHelper(parentActivity);

                                parentActivity.getTxtLog().setText("Completado datos evaluaciones catálogos");
                                mydb.resetDataTable(Util.TABLE_EVAL_ACTIVACION_FISICA_SYNC);
                                mydb.insertDataActivacionFisica(dats,true);
                                mydb.close();
                            }
                        });

                    }


                    if (OriginUrl.equals(URLCAT_SEND_EVAL_APRENDIZAJES)) {
                        String txtJson = callbackMsgMaps.get(URLCAT_SEND_EVAL_APRENDIZAJES).toString();

                        Gson gson = new Gson();
                        ArrayList<EvalAprendizaje> dats = gson.fromJson(txtJson, new TypeToken<List<EvalAprendizaje>>(){}.getType());
                        if (dats == null) return;


                        parentActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DatabaseHelper mydb = new DatabaseHelper(parentActivity);

                                parentActivity.getTxtLog().setText("Completado datos evaluaciones catálogos");
                                mydb.resetDataTable(Util.TABLE_EVAL_APRENDIZAJES_SYNC);
                                mydb.insertDataAprendizajes(dats,true);
                                mydb.close();
                            }
                        });

                    }






                    if (OriginUrl.equals(URLCATEVALUACIONES)) {
                        String txtJson = callbackMsgMaps.get(URLCATEVALUACIONES).toString();

                        // Se descartan dos entradas del catálogo de metodología.
                        txtJson = txtJson.replace("{\"id\":\"5\",\"descripcion\":\"Ejercicios de relajacion\",\"catalogo\":\"metodologia\"},","");
                        // Each replace removes one exact entry text, including its trailing comma.
                        // An entry written any other way, or one that is last in its array with no
                        // comma after it, stays in the list.
                        txtJson = txtJson.replace("{\"id\":\"4\",\"descripcion\":\"Ejercicios de fuerza\",\"catalogo\":\"metodologia\"},","");


                        final Gson gson = new Gson();
                        // The filtered text is parsed into master catalog objects, and each one is
                        // stored together with its own JSON serialised again.
                        final ArrayList<CatalogoEvaluacionesMaster> dats = gson.fromJson(txtJson, new TypeToken<List<CatalogoEvaluacionesMaster>>(){}.getType());
                        if (dats == null) return;


                        parentActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DatabaseHelper  mydb = new DatabaseHelper (parentActivity);

                                parentActivity.getTxtLog().setText("Completado datos evaluaciones catálogos");
                                for (CatalogoEvaluacionesMaster dt : dats) {
                                    String s = gson.toJson(dt);


                                    // Stored both as the parsed object and as its JSON text s.
                                    mydb.insertCatalogEval(dt,s);
                                }

                                mydb.close();
                            }
                        });

                    }



                    if (OriginUrl.equals(URLBloques)) {

                     String txtJson = callbackMsgMaps.get(URLBloques).toString();

                      // Removes empty recursodidacticos members, but only where a comma follows,
                      // before string fields that hold JSON are expanded.
                      txtJson= txtJson.replace("\"recursodidacticos\":\"\",", "");
                      // Turns string fields that hold JSON objects into real objects, so that Gson
                      // reads them as nested objects rather than as text.
                      txtJson = convertStandardJSONString(txtJson);

                        Gson gson = new Gson();
                        ArrayList<Bloques> dats = gson.fromJson(txtJson, new TypeToken<List<Bloques>>(){}.getType());
                        if (dats == null) return;


                        // Queued like the catalogs, for saveAllData at the end.
                        for (Bloques dt: dats) {
                            String s= gson.toJson(dt) ;

                            DataRecollector.AddDataToSave(Util.TABLE_BLOQUES, s);
                        }

                        parentActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                parentActivity.getTxtLog().setText("Completado datos Planeación");


                            }
                        });


                    }


                        // Reached only for replies with no exception and no early return. After
                        // the summary reply the count is 0, and the sync ends here.
                        if (numberRequest <= 0) {

                            parentActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    // An error from any earlier reply skips saving, so the queued
                                    // catalog and planning data are not written.
                                    if (syncHasError)
                                        parentActivity.getTxtLog().setText("¡UPS!, algo salio mal, vuelve a intenar mas tarde.");
                                    else {
                                        parentActivity.SetButtonSyncActive();
                                        parentActivity.getTxtLog().setText("¡Sincronización completa!");

                                        // Writes everything queued by the catalog and planning
                                        // branches.
                                        DataRecollector.saveAllData(parentActivity);
                                        HasbeenUpdateOnSync=true;

                                        // Cierra la pantalla tras una breve pausa.
                                        Thread th = new Thread() {
                                            public void run() {

                                                try {
                                                    // The pause leaves the completion message visible
                                                    // for three seconds before the screen closes.
                                                    sleep(3000);
                                                } catch (Exception e) {
                                                    // The finally block still runs after this return, so
                                                    // an interrupted sleep closes the screen at once.
                                                    return;
                                                } finally {
                                                    parentActivity.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            parentActivity.finish();
                                                        }
                                                    });
                                                }
                                            }
                                        };
                                        // Runs off the UI thread so that the sleep does not block
                                        // the interface.
                                        th.start();
                                    }
                                }
                            });


                    }
                }
            } catch (Exception exce) {

                // Any exception while handling a reply, a Gson parsing error included, marks the
                // sync as failed and re-enables the sync button.
                String s =exce.getMessage() + exce.getStackTrace();
                System.out.print(s);
                syncHasError = true;
                parentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        parentActivity.getTxtLog().setText("¡UPS!, algo salio mal, vuelve a intenar mas tarde.");
                        parentActivity.getBtnSync().setEnabled(true);
                    }
                });
            }
        }


        }


    // Convierte en objetos los objetos JSON anidados que llegan como texto.
    public String convertStandardJSONString(String data_json) {
        // The reply is parsed, and every string value that is itself a JSON object, at any depth,
        // is replaced by that object. For example, "x":"{\"a\":1}" becomes "x":{"a":1}. Any
        // other text, escaped quotes and line breaks included, stays as it was sent.
        JsonElement root = JsonParser.parseString(data_json);
        // Uses an explicit stack instead of recursion. The order in which nodes are visited does
        // not change the result, because each field is handled on its own.
        ArrayDeque<JsonElement> pending = new ArrayDeque<>();
        pending.push(root);
        while (!pending.isEmpty()) {
            JsonElement item = pending.pop();
            // Array elements are pushed so that objects inside arrays are also reached.
            if (item.isJsonArray()) for (JsonElement e : item.getAsJsonArray()) pending.push(e);
            if (item.isJsonObject()) for (Map.Entry<String, JsonElement> field : item.getAsJsonObject().entrySet()) {
                JsonElement value = field.getValue();
                // Only primitives are tested, while nulls, arrays and objects are walked or left
                // alone. A number or boolean gives its text, which cannot start with a brace.
                if (value.isJsonPrimitive() && value.getAsString().trim().startsWith("{")) {
                    try {
                        value = JsonParser.parseString(value.getAsString());
                        // Only an object result replaces the field. The entry's value is set in
                        // place, so the tree under root is changed directly.
                        if (value.isJsonObject()) field.setValue(value);
                    } catch (JsonParseException e) {
                        // Plain text that only starts with a brace.
                    }
                }
                // Pushes the current value, which after a replacement is the new object. A string
                // field inside the decoded object that itself holds an object is therefore decoded
                // on a later pop.
                pending.push(field.getValue());
            }
        }
        // Serialises the changed tree in Gson's compact form, and this is the text that the
        // Bloques parse then reads.
        return root.toString();
    }

}
