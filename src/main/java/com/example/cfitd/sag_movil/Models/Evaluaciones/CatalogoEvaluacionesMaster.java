/*
 * Represents one evaluation catalog entry as a set of string fields that Gson fills from JSON text
 * stored in the local database. getCatalogsItemsByName queries the evaluations catalog table by
 * catalog name and turns each row's JSON_DATA column into an instance, keeping cursor order.
 * removeCatalogItem then works on such a list and returns a filtered copy. Each call opens its own
 * DatabaseHelper and closes it before returning, so no connection is shared between calls.
 */
package com.example.cfitd.sag_movil.Models.Evaluaciones;

import android.app.Activity;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.example.cfitd.sag_movil.DatabaseHelper;
import com.example.cfitd.sag_movil.Util;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class CatalogoEvaluacionesMaster {
     /**
      * Every field starts as an empty string. The class has only the implicit no-argument
      * constructor, which Gson uses, so any key missing from the stored JSON leaves its field
      * empty rather than null.
      */
     private String catalogo = "";
     private String nivel = "";
     private String escala = "";
     private String usuario = "";
     private String indicador = "";
     private String id = "";
     private String descripcion = "";
     private String id_nivel = "";
     private String id_grado = "";
     private String id_ciclo = "";
     private String id_metodologia = "";
     private String unidad = "";
     private String num_indicador = "";
     private String nombre_unidad = "";
     private String periodo = "";
     private String sesiones = "";
     private String habilidad = "";

    public String getPeriodo() {
        return periodo;
    }

    public void setPeriodo(String periodo) {
        this.periodo = periodo;
    }

    public String getSesiones() {
        return sesiones;
    }

    public void setSesiones(String sesiones) {
        this.sesiones = sesiones;
    }

    public String getHabilidad() {
        return habilidad;
    }

    public void setHabilidad(String habilidad) {
        this.habilidad = habilidad;
    }

    public String getNombre_unidad() {
        return nombre_unidad;
    }

    public void setNombre_unidad(String nombre_unidad) {
        this.nombre_unidad = nombre_unidad;
    }

    public String getId_metodologia() {
        return id_metodologia;
    }

    public void setId_metodologia(String id_metodologia) {
        this.id_metodologia = id_metodologia;
    }

    public String getUnidad() {
        return unidad;
    }

    public void setUnidad(String unidad) {
        this.unidad = unidad;
    }

    public String getNum_indicador() {
        return num_indicador;
    }

    public void setNum_indicador(String num_indicador) {
        this.num_indicador = num_indicador;
    }

    public String getId_nivel() {
        return id_nivel;
    }

    public void setId_nivel(String id_nivel) {
        this.id_nivel = id_nivel;
    }

    public String getId_grado() {
        return id_grado;
    }

    public void setId_grado(String id_grado) {
        this.id_grado = id_grado;
    }

    public String getId_ciclo() {
        return id_ciclo;
    }

    public void setId_ciclo(String id_ciclo) {
        this.id_ciclo = id_ciclo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public String getNivel() {
        return nivel;
    }

    public void setNivel(String nivel) {
        this.nivel = nivel;
    }

    public String getEscala() {
        return escala;
    }

    public void setEscala(String escala) {
        this.escala = escala;
    }

    public String getUsuario() {
        return usuario;
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }

    public String getIndicador() {
        return indicador;
    }

    public void setIndicador(String indicador) {
        this.indicador = indicador;
    }

    public String getCatalogo() {
        return catalogo;
    }

    public void setCatalogo(String catalogo) {
        this.catalogo = catalogo;
    }

    /**
     * Gson matches JSON keys to the field names exactly, so stored keys must read like id_nivel or
     * nombre_unidad to be picked up.
     */
    public static ArrayList<CatalogoEvaluacionesMaster> getCatalogsItemsByName(Activity parent, String catalogEvalName) {
        ArrayList<CatalogoEvaluacionesMaster> items = new ArrayList<>();
        DatabaseHelper db = new DatabaseHelper(parent);
        // sqlEscapeString wraps the name in single quotes and doubles any quote inside it, so
        // O'Neil becomes 'O''Neil' in the where clause. String.valueOf turns a null name into the
        // text null instead of throwing.
        Cursor mCursor = db.GetDataFromRawQuery(Util.TABLE_EVALUACIONES_CATALOGO, " catalogoNombre = " + DatabaseUtils.sqlEscapeString(String.valueOf(catalogEvalName)));

        Gson gson = new Gson();

        // looping through all rows and adding to list
        if (mCursor.moveToFirst()) {
            // When moveToFirst returns false there are no matching rows, so the loop is skipped
            // and an empty list is returned.
            do {
                // getColumnIndexOrThrow throws IllegalArgumentException if the query result has no
                // JSON_DATA column.
                String JSON_DATA = mCursor.getString(mCursor.getColumnIndexOrThrow("JSON_DATA"));
                CatalogoEvaluacionesMaster newCatalog = gson.fromJson(JSON_DATA, CatalogoEvaluacionesMaster.class);
                items.add(newCatalog);
            } while (mCursor.moveToNext());
        }
        // The cursor is released before the helper is closed, so the query result is freed while
        // its connection is still open.
        if (mCursor != null && !mCursor.isClosed()) {
            mCursor.close();
        }
        db.close();
        return items;
    }

    /**
     * Copies every item whose description differs from the given one into a new list and leaves
     * srcArray unchanged. Every match is dropped, not only the first, so removing X from [X, Y, X]
     * gives [Y].
     */
    public static ArrayList<CatalogoEvaluacionesMaster> removeCatalogItem(String descripcion, List<CatalogoEvaluacionesMaster> srcArray) {
        ArrayList<CatalogoEvaluacionesMaster> dats = new ArrayList<>();
        for (CatalogoEvaluacionesMaster item: srcArray) {
            // equals is called on the item's description, so a null argument matches nothing,
            // while an item with a null description throws NullPointerException.
            if (!item.getDescripcion().equals(descripcion))
               dats.add(item);
        }
        return  dats;
    }
}
