/*
 * Screen that checks for a new app version, logs the user in and starts the full data sync. A
 * click first requires a Wi-Fi connection, then posts the credentials to the update URL. Every
 * server answer comes back through StopWaiting, which routes by origin URL. A version number above
 * 1.5 downloads and launches the APK installer; any other answer goes on to the login post. A
 * login answer with error "200" stores the credentials, saves the user info and hands off to
 * SyncProcessHelper. Static fields carry the credentials, responses and current instance between
 * these callbacks.
 */
package com.example.cfitd.sag_movil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.cfitd.sag_movil.Models.DataRecollector;
import com.example.cfitd.sag_movil.Models.LoginModel;
import com.example.cfitd.sag_movil.Models.Update_Info;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SyncData extends Activity implements IAsyncOperationWait{

    private Button btnSync;
    private ProgressBar progressBar;
    private TextView txtLog, txtMail, txtPass,txtSync,txtPorcentage;

    /**
     * The last exception from a callback, read later by the login Runnable on the UI thread.
     */
    private Exception hasExceptionWebClient;

    public static final String FILENAME = "config.dat";

    /**
     * Holds the latest response body per origin URL; it is recreated on each onCreate.
     */
    private static HashMap callbackMsgMaps;
    /**
     * Static so the static credential builders can use the values typed in startSync.
     */
    private static String userMail = "",userPass = "";
    private static SyncData currentInstance;
    private List<NameValuePair> nameValuePairsLogin;
    private String outputReq;
    /**
     * Empty until startDownloadingApp runs, so download callbacks are recognised only after a
     * download has begun.
     */
    private static String URL_APK = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sincronizar);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        callbackMsgMaps = new HashMap<String, String>();

        //region btnSync
        btnSync = findViewById(R.id.btnSync);
        progressBar = findViewById(R.id.progressBar2);
        txtPorcentage = findViewById(R.id.progressText);
        txtLog = findViewById(R.id.txtLabel);
        txtMail = findViewById(R.id.txtMail);
        txtPass = findViewById(R.id.txtPass);
        txtSync = findViewById(R.id.txtSync);
        String cfg = Util.readFromFile(this,FILENAME);
        // The config file holds "mail~pass", written after a successful login; only content longer
        // than 8 characters is split into the two fields.
        if (cfg.length() > 8) {
            txtMail.setText(cfg.split("~")[0]);
            txtPass.setText(cfg.split("~")[1]);
        }

        if (LoginModel.getCurrentUser(this) != null)    {
            txtSync.setText("Última Conexión:" + LoginModel.getCurrentUser(this).getLastSync());
        }

        currentInstance = this;
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        btnSync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                // Only a Wi-Fi connection counts; mobile data alone shows the connect message.
                NetworkInfo mWifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                if (!mWifi.isConnected()) {
                    TextView txtView = findViewById(R.id.txtLabel);
                    txtView.setText("¡Para poder sincronizar, conectate a internet!)");
                    return;
                }

                btnSync.setEnabled(false);
                startSync();

            }
        });
        //endregion

    }

    public void SetButtonSyncActive(){
        btnSync.setVisibility(View.VISIBLE);
    }

    /**
     * The first request is the version check, not the login; the login is sent from StopWaiting
     * once the update answer arrives.
     */
    private void startSync(){

        Button btnSync = findViewById(R.id.btnSync);
        btnSync.setEnabled(false);

        TextView txtView = findViewById(R.id.txtLabel);
        txtView.setText("Validando usuario");

        TextView txtMail = findViewById(R.id.txtMail);
        TextView txtPass = findViewById(R.id.txtPass);

        progressBar.setProgress(0);
        txtPorcentage.setText("0/0");

        // The typed values are captured once here and reused by initLogin and by both static
        // builders.
        userMail = txtMail.getText().toString();
        userPass = txtPass.getText().toString();

        WebClient wc = new WebClient();
        nameValuePairsLogin = getLoginCredentials();
        wc.postData(SyncProcessHelper.URLUPDATE, nameValuePairsLogin, this);

    }

    private void initLogin(){
         WebClient wc = new WebClient();
         nameValuePairsLogin = getLoginCredentials();
         wc.postData(SyncProcessHelper.URLLogin, nameValuePairsLogin, this);
    }

    /**
     * The body is one form field "datos" holding JSON; Gson writes each value as an escaped JSON
     * string, so a mail a"b becomes "a\"b".
     */
    public static List<NameValuePair> getLoginCredentials() {
        List<NameValuePair> nameValuePairsLogin = new ArrayList<NameValuePair>();
        nameValuePairsLogin.add(new BasicNameValuePair("datos", "{\"login\":{\"nombre\":" + new Gson().toJson(userMail) + ",\"password\":" + new Gson().toJson(userPass) + "}}"));
        return nameValuePairsLogin;
    }

    /**
     * The json argument must be one or more object members, for example "x":1, which gives
     * {"login":{...}, "x":1}.
     */
    public static List<NameValuePair> AddInfoToLoginCredentials(String json) {
        List<NameValuePair> nameValuePairsLogin = new ArrayList<NameValuePair>();
        nameValuePairsLogin.add(new BasicNameValuePair("datos", "{\"login\":{\"nombre\":" + new Gson().toJson(userMail) + ",\"password\":" + new Gson().toJson(userPass) + "}, "+ json +"}"));
        return nameValuePairsLogin;
    }

    /**
     * The message and exception are stored in fields before dispatch because the Runnables read
     * them later.
     */
    @Override
    public void StopWaiting(String message, String OriginUrl, Exception hasException) {

        hasExceptionWebClient = hasException;
        outputReq = message;
        // The update branch reads its answer from this map by URL rather than from the message
        // argument.
        callbackMsgMaps.put(OriginUrl, message);
        if (currentInstance == null) {
            currentInstance = this;
        }

        // A failed APK download re-enables the button so the user can retry.
        if ( OriginUrl.equals(URL_APK) && hasException != null ) {
            currentInstance.getTxtLog().setText("Error descargando los datos: " + hasException.getMessage());
            currentInstance.getBtnSync().setEnabled(true);
        }
        else if ( OriginUrl.equals(URL_APK) ) {
            // start the install intent for the downloaded APK
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The installer opens the file at APK_PATH; NEW_TASK lets the intent start from this
            // callback.
            Uri uri = Uri.fromFile(new File(SyncProcessHelper.APK_PATH));
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
           currentInstance.startActivity(intent);
        }


        if ( OriginUrl.equals(SyncProcessHelper.URLUPDATE) )
        {
            currentInstance.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    String txtJson = callbackMsgMaps.get(SyncProcessHelper.URLUPDATE).toString();
                    currentInstance.getTxtLog().setText("Completado datos App");

                    Gson gson = new Gson();
                    Update_Info dats = new Update_Info();
                    Update_Info dats1 = null;
                    // An unparsable or empty answer leaves dats1 null, so a failed version check
                    // never blocks the login.
                    try {
                        dats1 = gson.fromJson(txtJson, dats.getClass());
                    } catch (JsonParseException e) {
                        // An answer that is no version info counts as none.
                    }

                    if (dats1 == null){
                        initLogin();
                    }
                    else if (dats1.getNumero() > 1.5f ) {
                        startDownloadingApp(dats1.getUrl_app());
                        currentInstance.getTxtLog().setText("Lanzando Instalador de nueva versión.");
                        currentInstance.getProgressBar().setProgress(80);
                    }
                    else{
                        initLogin();
                    }
                }
            });

        }

        if ( OriginUrl.equals(SyncProcessHelper.URLLogin) )
        {


            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    Button btnSync = findViewById(R.id.btnSync);
                    // The button is re-enabled before parsing so that any error lets the user try
                    // again.
                    btnSync.setEnabled(true);
                    TextView txtView = findViewById(R.id.txtLabel);

                    if (hasExceptionWebClient != null)
                    {
                        txtView.setText("Error descargando los datos: " + hasExceptionWebClient.getMessage());
                    }
                    else
                    {

                        LoginModel mod = new LoginModel();
                        Gson gsonObj = new Gson();
                        LoginModel mod1 = null;
                        try {
                            mod1 = gsonObj.fromJson(outputReq, mod.getClass());
                        } catch (JsonParseException e) {
                            // Handled below as an empty answer.
                        }
                        if (mod1 == null) {
                            txtView.setText("Error descargando los datos: respuesta no válida del servidor");
                            return;
                        }

                        txtView.setText(mod1.getRespuesta());

                        // The string "200" in the error field marks success; any other value only
                        // shows the server's reply text.
                        if ("200".equals(mod1.getError())) {
                            // The credentials are saved in the "mail~pass" form that onCreate
                            // reads back.
                            Util.writeToFile(currentInstance, FILENAME, txtMail.getText() + "~" + txtPass.getText());
                            // The button stays disabled while the full sync started below runs.
                            btnSync.setEnabled(false);
                            DatabaseHelper mydb = new DatabaseHelper(currentInstance);
                            // The steps run in order: clear the user table, clear pending data,
                            // queue the raw login answer, then write it.
                            mydb.resetDataTable(Util.TABLE_USER_INFO);
                            DataRecollector.ResetCollection();
                            DataRecollector.AddDataToSave(Util.TABLE_USER_INFO, outputReq );
                            DataRecollector.saveAllData(currentInstance);
                            SyncProcessHelper ut = new SyncProcessHelper();
                            ut.initSyncAllData(currentInstance);


                        }
                        else
                        {
                            // This only sets the button visible; the button was already re-enabled
                            // above.
                            SetButtonSyncActive();
                        }

                    }

                }
            });

        }

    }

    private void startDownloadingApp(String url){

        // The URL is recorded before the download starts so StopWaiting can match the download's
        // origin.
        URL_APK = url;
        WebClient wc = new WebClient();
        wc.downloadFileApk(url, this, this);

    }


    /**
     * The getters are used through currentInstance from the callbacks.
     */
    public TextView getTxtLog() {
        return txtLog;
    }

    public Button getBtnSync() {
        return btnSync;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public TextView getTxtPorcentage() {
        return txtPorcentage;
    }
}
