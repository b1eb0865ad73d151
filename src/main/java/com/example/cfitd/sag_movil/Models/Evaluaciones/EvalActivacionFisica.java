/*
 * Holds one evaluation record as strings: student, indicator, moment and evaluation ids, a date
 * and a comment, all starting empty. The static helper asks DatabaseHelper for the stored records
 * as JSON text and wraps that text as the eval_afisica entry used for synchronization.
 */
package com.example.cfitd.sag_movil.Models.Evaluaciones;

import android.app.Activity;

import com.example.cfitd.sag_movil.DatabaseHelper;

public class EvalActivacionFisica {
    private String id_alumno = "";
    private String id_indicador = "";
    private String id_momento = "";
    private String id_evaluacion = "";
    private String fecha = "";
    private String comentario = "";

    public String getComentario() {
        return comentario;
    }

    public void setComentario(String comentario) {
        this.comentario = comentario;
    }

    public String getId_alumno() {
        return id_alumno;
    }

    public void setId_alumno(String id_alumno) {
        this.id_alumno = id_alumno;
    }

    public String getId_indicador() {
        return id_indicador;
    }

    public void setId_indicador(String id_indicador) {
        this.id_indicador = id_indicador;
    }

    public String getId_momento() {
        return id_momento;
    }

    public void setId_momento(String id_momento) {
        this.id_momento = id_momento;
    }

    public String getId_evaluacion() {
        return id_evaluacion;
    }

    public void setId_evaluacion(String id_evaluacion) {
        this.id_evaluacion = id_evaluacion;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    /**
     * The helper's text is always wrapped in brackets with no check, so {"a":1} gives
     * "eval_afisica":[{"a":1}] and an empty string gives "eval_afisica":[]. The result is a
     * key-value fragment without braces, so the caller must place it inside a JSON object.
     */
    public static String getEvalActivacionFisicaAllJson(Activity act){
        String res;
        DatabaseHelper help = new DatabaseHelper(act);
        String s = help.getEvalActivacionFisicaAllJson();
        res = "\"eval_afisica\":["+s+"]";
        help.close();
        return res;
    }
}
