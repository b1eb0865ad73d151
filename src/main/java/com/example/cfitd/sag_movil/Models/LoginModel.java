/*
 * Holds a login response (error, respuesta and the user list) together with the last sync date.
 * getCurrentUser rebuilds one from the stored user-info row: it Gson-decodes the JSON_DATA column
 * and then sets lastSync from SYNC_DATE.
 */
package com.example.cfitd.sag_movil.Models;

import android.app.Activity;
import android.database.Cursor;

import com.example.cfitd.sag_movil.DatabaseHelper;
import com.example.cfitd.sag_movil.Util;
import com.google.gson.Gson;

import java.util.ArrayList;

public class LoginModel {
    private String error = "";
    private String respuesta = "";

    private ArrayList<Usuario> usuario = new ArrayList<Usuario>();

    /**
     * Set from the SYNC_DATE column after decoding, which overwrites any lastSync present in the
     * stored JSON.
     */
    private String lastSync = "";


    public String getLastSync() {
        return lastSync;
    }

    public void setLastSync(String lastSync) {
        this.lastSync = lastSync;
    }

    public ArrayList<Usuario> getUsuario() {
        return usuario;
    }

    public void setUsuario(ArrayList<Usuario> usuario) {
        this.usuario = usuario;
    }

    public void setError(String codeReturn){
        this.error = codeReturn;
    }

    public String getError(){
        return this.error;
    }

    public void setRespuesta(String respuesta){
        this.respuesta = respuesta;
    }

    public String getRespuesta(){
        return this.respuesta;
    }

    /**
     * Returns null when the user-info table has no rows. When it has several, each is decoded and
     * the last one read is returned. A missing JSON_DATA or SYNC_DATE column makes
     * getColumnIndexOrThrow throw.
     */
    public static LoginModel getCurrentUser(Activity act) {
        DatabaseHelper db = new DatabaseHelper(act);

        Cursor mCursor = db.getCurrentUser(Util.TABLE_USER_INFO);
        LoginModel mod = null;
        Gson gson =  new Gson();

        if (mCursor.moveToFirst()) {
            do {
                String s = mCursor.getString(mCursor.getColumnIndexOrThrow("JSON_DATA"));
                mod = gson.fromJson(s, LoginModel.class);
                mod.setLastSync(mCursor.getString(mCursor.getColumnIndexOrThrow("SYNC_DATE")));
            }while (mCursor.moveToNext());
        }

        if (mCursor != null && !mCursor.isClosed()) {
            mCursor.close();
        }

        db.close();

        return mod;
    }


}
