/*
 * Reads the students of one group, school and grade from the local alumnos table into plain
 * objects. getAlumnosByGrupo opens a DatabaseHelper and runs a filtered query. It copies three
 * columns of each row into a new Alumnos, then closes the cursor and the helper before returning
 * the list.
 */
package com.example.cfitd.sag_movil.Models;

import android.app.Activity;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.example.cfitd.sag_movil.DatabaseHelper;
import com.example.cfitd.sag_movil.Util;

import java.util.ArrayList;

public class Alumnos {

    public String getId_grado() {
        return id_grado;
    }
    public void setId_grado(String id_grado) {
        this.id_grado = id_grado;
    }
    public String getId_escuela() {
        return id_escuela;
    }
    public void setId_escuela(String id_escuela) {
        this.id_escuela = id_escuela;
    }
    public String getId_grupo() {
        return id_grupo;
    }
    public void setId_grupo(String id_grupo) {
        this.id_grupo = id_grupo;
    }
    public String getNombre() {
        return nombre;
    }
    public void setNombre(String name) {
        this.nombre = name;
    }
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Every field starts as an empty string. getAlumnosByGrupo never fills id_escuela or id_grado,
     * so those two stay empty on loaded objects.
     */
    String id = "";
    String nombre = "";
    String id_grupo = "";
    String id_escuela ="";
    String id_grado = "";

    public static ArrayList<Alumnos> getAlumnosByGrupo (final Activity parent,String id_escuela ,String id_grado,String grupo){

        ArrayList<Alumnos> dats = new ArrayList<>();
        DatabaseHelper db = new DatabaseHelper(parent);
        // Each value goes through sqlEscapeString, which wraps it in single quotes and doubles any
        // inner quote, so grupo 3A yields id_grupo = '3A'.
        Cursor mCursor = db.GetDataFromRawQuery(Util.TABLE_ALUMNOS," id_grupo = "+DatabaseUtils.sqlEscapeString(grupo)+" and  id_escuela = "+DatabaseUtils.sqlEscapeString(id_escuela)+" and  id_grado = "+DatabaseUtils.sqlEscapeString(id_grado));

        // On an empty result moveToFirst returns false, so the method returns an empty list.
        if (mCursor.moveToFirst()) {
            do {
                Alumnos dato = new Alumnos();
                String col = mCursor.getString(mCursor.getColumnIndexOrThrow("nombre"));

                dato.setNombre(col);
                col = mCursor.getString(mCursor.getColumnIndexOrThrow("id_grupo"));
                dato.setId_grupo(col);
                // The id comes from the id_Alumno column; getColumnIndexOrThrow throws if any of
                // the three columns is missing.
                col = mCursor.getString(mCursor.getColumnIndexOrThrow("id_Alumno"));
                dato.setId(col);

                dats.add(dato);
            } while (mCursor.moveToNext());
        }

        if(mCursor != null && !mCursor.isClosed()) {
            mCursor.close();
        }
        db.close();

        return dats;
    }
}
