/*
 * Loads catalog entries that are stored as JSON text in one table and turns each back into an
 * object with Gson. GetItemsFromDb picks rows by a LIKE match on the JSON text, which a
 * caller-supplied SQL clause can narrow further. isPreescolar reuses it to check the levels tied
 * to a school.
 */
package com.example.cfitd.sag_movil.Models;

import android.app.Activity;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.example.cfitd.sag_movil.DatabaseHelper;
import com.example.cfitd.sag_movil.Util;
import com.google.gson.Gson;

import java.util.ArrayList;

public class CatalogoData {

    private String id ="";
    private String catalogo = "";
    private String valor = "";
    private String parentsIDs = "";

    public void setCatalogo(String nombreDelCatalogo) {	this.catalogo = nombreDelCatalogo; }
    public String getCatalogo() {	return this.catalogo; }
    public void setValor(String valor) {this.valor = valor; }
    public String getValor() {	return this.valor; }
    public String getId() {	return this.id; }
    public void setId(String id) {	this.id = id; }
    public String getParentsIDs() {	return this.parentsIDs; }
    public void setParentsIDs(String id) {	this.parentsIDs = id; }

    public static ArrayList<CatalogoData> GetItemsFromDb(final Activity parent, final String catalogName, String moreFilter){

        ArrayList<CatalogoData> dats = new ArrayList<>();
        DatabaseHelper db = new DatabaseHelper(parent);
        // The match is on the literal JSON text, so it finds only entries serialized with no
        // spaces around the colon; for catalogName grado the pattern is %"catalogo":"grado"%.
        String fullWhere = "json_data like " + DatabaseUtils.sqlEscapeString("%\"catalogo\":\""+catalogName+"\"%");
        // moreFilter is appended unescaped, so callers must escape their own values; an empty
        // string adds nothing, and null throws on the equals call.
        if (!moreFilter.equals("")) fullWhere = fullWhere +" and "+moreFilter;

        Cursor mCursor = db.GetDataFromTable(Util.TABLE_CATALOGOS,fullWhere);

        Gson gson = new Gson();
        if (mCursor.moveToFirst()) {
            do {
                String col = mCursor.getString(mCursor.getColumnIndexOrThrow("JSON_DATA"));
                // Gson fills id, catalogo, valor and parentsIDs by matching the JSON keys to these
                // field names.
                CatalogoData dato = gson.fromJson(col, CatalogoData.class);
                dats.add(dato);
            } while (mCursor.moveToNext());
        }

        if(mCursor != null && !mCursor.isClosed()) {
            mCursor.close();
        }
        db.close();

        return dats;

    }

    //-------------------- valida si algun nivel ligado a idEscuela es preescolar
    public static boolean isPreescolar(final Activity parent, final String idEscuela){
        DatabaseHelper db = new DatabaseHelper(parent);
        // The closing quote in the pattern means parentsIDs must equal idEscuela exactly, so
        // school 7 does not match an entry whose parentsIDs is 7,3.
        ArrayList<CatalogoData> dats1 = CatalogoData.GetItemsFromDb(parent,"nivel"," json_data like " + DatabaseUtils.sqlEscapeString("%\"parentsIDs\":\""+idEscuela+"\"%"));
        db.close();
        for (CatalogoData d: dats1) {
            // The check is an exact, case-sensitive comparison of valor.
            if (d.getValor().equals("Preescolar")) return true;
        }

        return false;
    }


}
