/*
 * Holds one impact evaluation for a student. It carries ids for student, user, school, grade,
 * group and moment, eleven indicator values, an average type, an average and a date. The static
 * helper reads the stored impact evaluations as JSON text from DatabaseHelper. It then turns that
 * text into the eval_impacto entry for synchronization, wrapping it in brackets only when the text
 * does not already contain one.
 */
package com.example.cfitd.sag_movil.Models.Evaluaciones;

import android.app.Activity;

import com.example.cfitd.sag_movil.DatabaseHelper;

public class EvalImpacto {

    /**
     * Every id, indicator and average starts as the text "0" rather than empty, so an unset value
     * reads as zero. Only fecha starts null.
     */
    private String id_alumno = "0";
    private String id_usuario = "0";

    private String id_escuela = "0";
    private String id_grado = "0";
    private String id_grupo = "0";
    private String id_momento = "0";

    private String indicador1 = "0";
    private String indicador2 = "0";
    private String indicador3 = "0";
    private String indicador4 = "0";
    private String indicador5 = "0";
    private String indicador6 = "0";
    private String indicador7 = "0";
    private String indicador8 = "0";
    private String indicador9 = "0";
    private String indicador10 = "0";
    private String indicador11 = "0";

    private String tipo_Promedio = "0";
    private String promedio = "0";

    private String fecha;

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    /**
     * Sets nothing itself, so the field initializers above supply all starting values.
     */
    public EvalImpacto() {
    }

    public String getId_alumno() {
        return id_alumno;
    }

    public void setId_alumno(String id_alumno) {
        this.id_alumno = id_alumno;
    }

    public String getId_usuario() {
        return id_usuario;
    }

    public void setId_usuario(String id_usuario) {
        this.id_usuario = id_usuario;
    }

    public String getId_escuela() {
        return id_escuela;
    }

    public void setId_escuela(String id_escuela) {
        this.id_escuela = id_escuela;
    }

    public String getId_grado() {
        return id_grado;
    }

    public void setId_grado(String id_grado) {
        this.id_grado = id_grado;
    }

    public String getId_grupo() {
        return id_grupo;
    }

    public void setId_grupo(String id_grupo) {
        this.id_grupo = id_grupo;
    }

    public String getId_momento() {
        return id_momento;
    }

    public void setId_momento(String id_momento) {
        this.id_momento = id_momento;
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

    public String getIndicador6() {
        return indicador6;
    }

    public void setIndicador6(String indicador6) {
        this.indicador6 = indicador6;
    }

    public String getIndicador7() {
        return indicador7;
    }

    public void setIndicador7(String indicador7) {
        this.indicador7 = indicador7;
    }

    public String getIndicador8() {
        return indicador8;
    }

    public void setIndicador8(String indicador8) {
        this.indicador8 = indicador8;
    }

    public String getIndicador9() {
        return indicador9;
    }

    public void setIndicador9(String indicador9) {
        this.indicador9 = indicador9;
    }

    public String getIndicador10() {
        return indicador10;
    }

    public void setIndicador10(String indicador10) {
        this.indicador10 = indicador10;
    }

    public String getIndicador11() {
        return indicador11;
    }

    public void setIndicador11(String indicador11) {
        this.indicador11 = indicador11;
    }

    public String getTipo_Promedio() {
        return tipo_Promedio;
    }

    public void setTipo_Promedio(String tipo_Promedio) {
        this.tipo_Promedio = tipo_Promedio;
    }

    public String getPromedio() {
        return promedio;
    }

    public void setPromedio(String promedio) {
        this.promedio = promedio;
    }

    /**
     * The helper is opened and closed here before the text is examined, so each call uses a fresh
     * connection.
     */
    public static String getJsonEvalImpactoForSync(Activity act){
        DatabaseHelper help = new DatabaseHelper(act);
        String s = help.getJsonEvalImpactoForSync();
        help.close();

        String res;
        // Without a '[' the text is wrapped, so {"a":1} gives "eval_impacto":[{"a":1}]. With one
        // it is used as it is, so [{"a":1}] gives the same result. A bracket anywhere in the text,
        // even inside a string value, counts as already being an array.
        if (!s.contains("[")){
            res = "\"eval_impacto\":["+s+"]";
        }else{
            res = "\"eval_impacto\":"+s;
        }

        return res;
    }
}
