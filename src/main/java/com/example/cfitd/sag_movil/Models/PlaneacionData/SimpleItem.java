/*
 * One flat record shape serves every list of items in Bloques and Plan_sesion, with a separate
 * text field for each kind of entry. Gson fills whichever fields a list's JSON supplies, and the
 * rest keep their empty defaults, so readers must know which field a given list uses.
 */
package com.example.cfitd.sag_movil.Models.PlaneacionData;

public class SimpleItem {
    /**
     * Capitalized unlike the other fields; with Gson's default naming the JSON key must also be
     * Id, so a lowercase id key would not reach this field.
     */
    private String Id="";
    private String secuencia="";
    private String estrategiadidactica="";
    private String actividad_a="";
    private String actividad_b="";
    private String actividad_c="";
    private String recursodidactico="";
    private String descripcion="";
    private String estrategia="";
        /**
         * Every field defaults to an empty string rather than null, so getters return a string for
         * keys absent from the JSON unless the JSON holds an explicit null.
         */
        private String metodo="";


    public String getMetodo() {
        return metodo;
    }

    public void setMetodo(String metodo) {
        this.metodo = metodo;
    }

    public String getEstrategia() {
        return estrategia;
    }

    public void setEstrategia(String estrategia) {
        this.estrategia = estrategia;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public String getId() {
        return Id;
    }

    /**
     * No this prefix is needed because the parameter id differs from the field Id in case, which
     * Java treats as a distinct name.
     */
    public void setId(String id) {
        Id = id;
    }

    public String getSecuencia() {
        return secuencia;
    }

    public void setSecuencia(String secuencia) {
        this.secuencia = secuencia;
    }

    public String getEstrategiadidactica() {
        return estrategiadidactica;
    }

    public void setEstrategiadidactica(String estrategiadidactica) {
        this.estrategiadidactica = estrategiadidactica;
    }

    public String getActividad_a() {
        return actividad_a;
    }

    public void setActividad_a(String actividad_a) {
        this.actividad_a = actividad_a;
    }

    public String getActividad_b() {
        return actividad_b;
    }

    public void setActividad_b(String actividad_b) {
        this.actividad_b = actividad_b;
    }

    public String getActividad_c() {
        return actividad_c;
    }

    public void setActividad_c(String actividad_c) {
        this.actividad_c = actividad_c;
    }

    public String getRecursodidactico() {
        return recursodidactico;
    }

    public void setRecursodidactico(String recursodidactico) {
        this.recursodidactico = recursodidactico;
    }
}
