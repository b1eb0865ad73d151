/*
 * Holds one discipline evaluation row: student, methodology, level, cycle, unit and its name,
 * catalog, five indicator scores and an average. The two static lookups share one order of steps.
 * Each first resolves the cycle id from the school and grade through getCicloFromCatalogs, then
 * queries with the methodology and that cycle. getindicadoresForDisciplinas also filters by unit
 * and returns catalog entries, while getSelectedDisciplinas returns stored discipline rows.
 */
package com.example.cfitd.sag_movil.Models.Evaluaciones;

import android.app.Activity;

import com.example.cfitd.sag_movil.DatabaseHelper;

import java.util.ArrayList;

public class EvalDisciplinas {
    private String id = "";
    private String id_metodologia = "";
    private String id_nivel = "";
    private String id_ciclo = "";
    private String unidad = "";
    private String nombre_unidad = "";
    private String catalogo = "";
    private String id_alumno = "";
    /**
     * Indicator scores start as "0" and promedio starts as null. All other fields start empty.
     */
    private String indicador1 = "0";
    private String indicador2 = "0";
    private String indicador3 = "0";
    private String indicador4 = "0";
    private String indicador5 = "0";
    private String promedio;

    public String getId_alumno() {
        return id_alumno;
    }

    public void setId_alumno(String id_alumno) {
        this.id_alumno = id_alumno;
    }

    public String getPromedio() {
        return promedio;
    }

    public void setPromedio(String promedio) {
        this.promedio = promedio;
    }

    public String getIndicador1() {
        return indicador1;
    }

    public void setIndicador1(String indicador1) {
        this.indicador1 = indicador1;
    }

    public String getIndicador2() {
        return indicador2;
    }

    public void setIndicador2(String indicador2) {
        this.indicador2 = indicador2;
    }

    public String getIndicador3() {
        return indicador3;
    }

    public void setIndicador3(String indicador3) {
        this.indicador3 = indicador3;
    }

    public String getIndicador4() {
        return indicador4;
    }

    public void setIndicador4(String indicador4) {
        this.indicador4 = indicador4;
    }

    public String getIndicador5() {
        return indicador5;
    }

    public void setIndicador5(String indicador5) {
        this.indicador5 = indicador5;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId_metodologia() {
        return id_metodologia;
    }

    public void setId_metodologia(String id_metodologia) {
        this.id_metodologia = id_metodologia;
    }

    public String getId_nivel() {
        return id_nivel;
    }

    public void setId_nivel(String id_nivel) {
        this.id_nivel = id_nivel;
    }

    public String getId_ciclo() {
        return id_ciclo;
    }

    public void setId_ciclo(String id_ciclo) {
        this.id_ciclo = id_ciclo;
    }

    public String getUnidad() {
        return unidad;
    }

    public void setUnidad(String unidad) {
        this.unidad = unidad;
    }

    public String getNombre_unidad() {
        return nombre_unidad;
    }

    public void setNombre_unidad(String nombre_unidad) {
        this.nombre_unidad = nombre_unidad;
    }

    public String getCatalogo() {
        return catalogo;
    }

    public void setCatalogo(String catalogo) {
        this.catalogo = catalogo;
    }

    /**
     * idEscuela and idGrado never reach the indicator query directly; they are used only to find
     * the cycle. The list created on entry is replaced by the helper's result, so the helper alone
     * decides what is returned.
     */
    public static ArrayList<CatalogoEvaluacionesMaster> getindicadoresForDisciplinas(Activity act, String idMetodologia, String idEscuela, String idGrado, String unidad){
        ArrayList<CatalogoEvaluacionesMaster> list = new ArrayList<>();
        DatabaseHelper help = new DatabaseHelper(act);
        // The cycle must be resolved first because the indicator query filters by cycle, not by
        // school or grade. The same Activity is passed to both the helper constructor and this
        // lookup.
        String ciclo = help.getCicloFromCatalogs(act, idEscuela, idGrado);

        list = help.getindicadoresForDisciplinas(idMetodologia, ciclo, unidad);
        help.close();
        return list;
    }

    /**
     * Works like getindicadoresForDisciplinas but does not filter by unit, so it returns every
     * stored discipline row for the methodology in the resolved cycle.
     */
    public static ArrayList<EvalDisciplinas> getSelectedDisciplinas(Activity act, String idMetodologia, String idEscuela, String idGrado){
        ArrayList<EvalDisciplinas> list = new ArrayList<>();
        DatabaseHelper help = new DatabaseHelper(act);
        String ciclo = help.getCicloFromCatalogs(act, idEscuela, idGrado);

        // The list allocated above is discarded, and the helper's list is returned as is.
        list = help.getSelectedDisciplinas(idMetodologia, ciclo);
        help.close();

        return list;
    }
}
