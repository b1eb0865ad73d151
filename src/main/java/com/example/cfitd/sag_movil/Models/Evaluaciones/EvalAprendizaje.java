/*
 * Holds one learning evaluation for a student: methodology, cycle, unit, five indicator scores and
 * an average. The static helper reads the stored evaluations as JSON text from DatabaseHelper and
 * turns that text into the eval_aprendizaje entry used for synchronization.
 */
package com.example.cfitd.sag_movil.Models.Evaluaciones;

import android.app.Activity;

import com.example.cfitd.sag_movil.DatabaseHelper;

public class EvalAprendizaje {
    private String id_alumno;
    private String id_metodologia;
    private String id_ciclo;
    private String unidad;
    /**
     * The five indicator scores start as the text "0". The ids, the unit and promedio stay null
     * until they are set.
     */
    private String indicador1 = "0";
    private String indicador2 = "0";
    private String indicador3 = "0";
    private String indicador4 = "0";
    private String indicador5 = "0";
    private String promedio;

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

    public String getPromedio() {
        return promedio;
    }

    public void setPromedio(String promedio) {
        this.promedio = promedio;
    }

    public String getId_metodologia() {
        return id_metodologia;
    }

    public void setId_metodologia(String id_metodologia) {
        this.id_metodologia = id_metodologia;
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

    public String getId_alumno() {
        return id_alumno;
    }

    public void setId_alumno(String id_alumno) {
        this.id_alumno = id_alumno;
    }

    /**
     * The helper is closed as soon as its text has been read, so the string building below uses no
     * database.
     */
    public static String getJsonEvalAprendizajeForSync(Activity act){
        DatabaseHelper help = new DatabaseHelper(act);
        String s = help.getJsonEvalAprendizajeForSync();
        help.close();

        String res;
        // Text with no '[' is treated as bare objects and wrapped, so {"a":1} gives
        // "eval_aprendizaje":[{"a":1}]. Otherwise the text is used as it is, so [{"a":1}] gives
        // the same result. This is a plain substring test, so a bracket anywhere in the text, even
        // inside a value, skips the wrapping.
        if (!s.contains("[")){
            res = "\"eval_aprendizaje\":["+s+"]";
        }else{
            res = "\"eval_aprendizaje\":"+s;
        }
        return res;
    }
}
