/*
 * Buffers pairs of table name and JSON in a static list and later writes them to the local
 * database in the order they were added. saveAllData does not empty the list, so calling it twice
 * inserts each pair twice unless ResetCollection runs in between.
 */
package com.example.cfitd.sag_movil.Models;

import android.app.Activity;

import com.example.cfitd.sag_movil.DatabaseHelper;

import java.util.ArrayList;

public class DataRecollector {

    private static ArrayList<DataRecollector> AllDataSync = new ArrayList<>();

    private String tableName;
    private String jsonPayload;

    public static void AddDataToSave(String tableName, String json){
        DataRecollector dt = new DataRecollector();
        dt.setTableName(tableName);
        dt.setJsonPayload(json);
        AllDataSync.add(dt);
    }

    public static void ResetCollection(){AllDataSync.clear();}

    public static void saveAllData(Activity act){
        for (DataRecollector item: AllDataSync) {
            // A new helper is opened and closed for every item.
            DatabaseHelper db = new DatabaseHelper(act);
            db.insertData(item.getTableName(), item.getJsonPayload());
            db.close();
        }
    }

    public String getTableName() {	return tableName; }
    public void setTableName(String tableName) {	this.tableName = tableName;}
    public String getJsonPayload() {	return jsonPayload; }
    public void setJsonPayload(String jsonPayload) {	this.jsonPayload = jsonPayload;}
}
