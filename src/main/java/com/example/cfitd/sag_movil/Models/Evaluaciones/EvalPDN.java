/*
 * Holds one PDN row for a student: cycle, period, sessions, skill id and name, evaluation id, date
 * and comment, all starting empty. getAllItemsEvalPdnInCiclo resolves the cycle from the school
 * and grade, then loads that cycle's PDN catalog as instances. getEval_PDN_AllJson turns the
 * stored records into the eval_pdn entry for synchronization.
 */
package com.example.cfitd.sag_movil.Models.Evaluaciones;

import android.app.Activity;

import com.example.cfitd.sag_movil.DatabaseHelper;

import java.util.ArrayList;

public class EvalPDN {
    private String id = "";
    private String id_ciclo = "";
    private String periodo = "";
    private String sesiones = "";
    private String id_habilidad = "";
    private String habilidad = "";
    private String id_evaluacion = "";
    private String id_alumno = "";
    private String fecha = "";
    private String comentario = "";

    public String getId_habilidad() {
        return id_habilidad;
    }

    public void setId_habilidad(String id_habilidad) {
        this.id_habilidad = id_habilidad;
    }

    public String getHabilidad() {
        return habilidad;
    }

    public void setHabilidad(String habilidad) {
        this.habilidad = habilidad;
    }

    public String getComentario() {
        return comentario;
    }

    public void setComentario(String comentario) {
        this.comentario = comentario;
    }

    public String getId_evaluacion() {
        return id_evaluacion;
    }

    public void setId_evaluacion(String id_evaluacion) {
        this.id_evaluacion = id_evaluacion;
    }

    public String getId_alumno() {
        return id_alumno;
    }

    public void setId_alumno(String id_alumno) {
        this.id_alumno = id_alumno;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId_ciclo() {
        return id_ciclo;
    }

    public void setId_ciclo(String id_ciclo) {
        this.id_ciclo = id_ciclo;
    }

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

    /**
     * The school and grade are used only to find the cycle through getCicloFromCatalogs. The
     * returned list is whatever getAllcatalogoPDN builds for that cycle, and the list allocated on
     * entry is discarded.
     */
    public static ArrayList<EvalPDN> getAllItemsEvalPdnInCiclo(Activity act, String idEscuela, String idGrado){
        ArrayList<EvalPDN> list = new ArrayList<>();
        DatabaseHelper db = new DatabaseHelper(act);
        String ciclo = db.getCicloFromCatalogs(act, idEscuela, idGrado);

        list = db.getAllcatalogoPDN(ciclo);
        db.close();
        return list;
    }

    /**
     * The helper's text is always wrapped in brackets, so {"a":1} gives "eval_pdn":[{"a":1}] and
     * an empty string gives "eval_pdn":[]. The result is a key-value fragment without braces, so
     * the caller must place it inside a JSON object.
     */
    public static String getEval_PDN_AllJson(Activity act){
        String res;
        DatabaseHelper help = new DatabaseHelper(act);
        String s = help.getEval_PDN_AllJson();
        res = "\"eval_pdn\":["+s+"]";
        help.close();

        return res;
    }
}
