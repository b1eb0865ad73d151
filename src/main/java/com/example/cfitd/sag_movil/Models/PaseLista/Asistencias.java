/*
 * Holds one attendance record (ids, an attended flag, notes and a date) and offers static helpers
 * that each open a DatabaseHelper on the given Activity, make one call through it, and close it
 * before returning. The helpers never touch the instance fields: callers pass the student, catalog
 * item and date explicitly, and receive a new result each time.
 */
package com.example.cfitd.sag_movil.Models.PaseLista;

import android.app.Activity;

import com.example.cfitd.sag_movil.DatabaseHelper;
import com.example.cfitd.sag_movil.Models.Alumnos;
import com.example.cfitd.sag_movil.Models.CatalogoData;

public class Asistencias {
    private int id = 0;
    private int esc = 0;
    private int gra = 0;
    private int gru = 0;
    /**
     * Kept as an int that defaults to 0; the values it may take are set by callers.
     */
    private int asistio=0;
    private String observaciones="";
    private String fecha="";

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public int getEsc() {
        return esc;
    }

    public void setEsc(int esc) {
        this.esc = esc;
    }

    public int getGra() {
        return gra;
    }

    public void setGra(int gra) {
        this.gra = gra;
    }

    public int getGru() {
        return gru;
    }

    public void setGru(int gru) {
        this.gru = gru;
    }

    public int getAsistio() {
        return asistio;
    }

    public void setAsistio(int asistio) {
        this.asistio = asistio;
    }

    public String getObservaciones() {
        return observaciones;
    }

    public void setObservaciones(String observaciones) {
        this.observaciones = observaciones;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public static CatalogoData getAsistenciaFromAlumno(Activity act,Alumnos al,CatalogoData asis,String fecha){
        DatabaseHelper help = new DatabaseHelper(act);
        CatalogoData vt = help.getAsistenciaAlumno(al,asis,fecha);
        help.close();
        return vt;
    }

    public static void resetAllData(Activity act){
        DatabaseHelper help = new DatabaseHelper(act);
        help.resetAllData();
        help.close();
    }

    /**
     * Wraps the helper's text in a JSON member fragment with no surrounding braces, so the caller
     * must place it inside an object; e.g. s = {"x":1},{"x":2} gives
     * "asistencias":[{"x":1},{"x":2}], and an empty s gives "asistencias":[].
     */
    public static String getJsonAsistenciasForSync(Activity act){
        DatabaseHelper help = new DatabaseHelper(act);
        String s = help.getAsistenciasAllJson();
        String res = "\"asistencias\":["+s+"]";
        help.close();
        return res;
    }
}
