/*
 * Holds one session plan inside a block: start and end timestamps, text fields, and several lists
 * of SimpleItem entries. Its only logic is formatting the dates on read. Bloques keeps these in
 * its plan_sesion list, so Gson fills them from the nested JSON whenever a block is loaded.
 */
package com.example.cfitd.sag_movil.Models.PlaneacionData;

import com.example.cfitd.sag_movil.Util;

import java.util.ArrayList;

public class Plan_sesion {

    /**
     * Both dates default to the same fixed timestamp, so a plan whose JSON lacks them shows equal
     * start and end values. They are stored raw, and the getters return them through
     * Util.DateFormat.
     */
    private String fechainicio="2015-12-28 00:00:00";
    private String fechafin="2015-12-28 00:00:00";
    private String unidad_didactica="";
    /**
     * A single string here, unlike Bloques, which keeps secuencia_trabajo as a list of SimpleItem,
     * so the two JSON keys need different shapes.
     */
    private String secuencias_trabajo="";
    private String tipo_sesion="";
    /**
     * Each list starts empty, so callers can loop over a plan whose JSON omits the key. The
     * getters return the stored list itself, so a caller's edits change this plan.
     */
    private ArrayList<SimpleItem> estrategias =new ArrayList<>();
    private String objetivo="";
    private String observaciones="";
    private ArrayList<SimpleItem> actividades =new ArrayList<>();
    private ArrayList<SimpleItem> desarrollo =new ArrayList<>();
    private ArrayList<SimpleItem> finalizado =new ArrayList<>();
    private ArrayList<SimpleItem> recursodidacticos =new ArrayList<>();
    private ArrayList<SimpleItem> metodosensenanza = new ArrayList<>();

    private String plan_sesion_titulo="";

    public ArrayList<SimpleItem> getMetodosensenanza() {
        return metodosensenanza;
    }

    public void setMetodosensenanza(ArrayList<SimpleItem> metodosensenanza) {
        this.metodosensenanza = metodosensenanza;
    }

    public String getPlan_sesion_titulo() {
        return plan_sesion_titulo;
    }

    public void setPlan_sesion_titulo(String plan_sesion_titulo) {
        this.plan_sesion_titulo = plan_sesion_titulo;
    }

    public ArrayList<SimpleItem> getEstrategias() {
        return estrategias;
    }

    public void setEstrategias(ArrayList<SimpleItem> estrategias) {
        this.estrategias = estrategias;
    }

    public String getSecuencias_trabajo() {
        return secuencias_trabajo;
    }

    public void setSecuencias_trabajo(String secuencias_trabajo) {
        this.secuencias_trabajo = secuencias_trabajo;
    }

    public ArrayList<SimpleItem> getDesarrollo() {
        return desarrollo;
    }

    public void setDesarrollo(ArrayList<SimpleItem> desarrollo) {
        this.desarrollo = desarrollo;
    }

    public ArrayList<SimpleItem> getFinalizado() {
        return finalizado;
    }

    public void setFinalizado(ArrayList<SimpleItem> finalizado) {
        this.finalizado = finalizado;
    }

    /**
     * Formatting happens on every read, while setFechainicio stores its argument as given, so a
     * value set and then read back may differ in form.
     */
    public String getFechainicio() {
        return Util.DateFormat(fechainicio);
    }

    public void setFechainicio(String fechainicio) {
        this.fechainicio = fechainicio;
    }

    public String getFechafin() {
        return Util.DateFormat(fechafin);
    }

    public void setFechafin(String fechafin) {
        this.fechafin = fechafin;
    }

    public String getUnidad_didactica() {
        return unidad_didactica;
    }

    public void setUnidad_didactica(String unidad_didactica) {
        this.unidad_didactica = unidad_didactica;
    }

    public String getTipo_sesion() {
        return tipo_sesion;
    }

    public void setTipo_sesion(String tipo_sesion) {
        this.tipo_sesion = tipo_sesion;
    }

    public String getObjetivo() {
        return objetivo;
    }

    public void setObjetivo(String objetivo) {
        this.objetivo = objetivo;
    }

    public String getObservaciones() {
        return observaciones;
    }

    public void setObservaciones(String observaciones) {
        this.observaciones = observaciones;
    }

    public ArrayList<SimpleItem> getActividades() {
        return actividades;
    }

    public void setActividades(ArrayList<SimpleItem> actividades) {
        this.actividades = actividades;
    }

    public ArrayList<SimpleItem> getRecursodidacticos() {
        return recursodidacticos;
    }

    public void setRecursodidacticos(ArrayList<SimpleItem> recursodidacticos) {
        this.recursodidacticos = recursodidacticos;
    }
}
