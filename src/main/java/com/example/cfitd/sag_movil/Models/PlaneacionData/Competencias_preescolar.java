package com.example.cfitd.sag_movil.Models.PlaneacionData;

/**
 * Element of Bloques.competencias_preescolar, filled by Gson. Each field name is the JSON key it
 * is read from.
 */
public class Competencias_preescolar {
    private String aspecto = "";
    private String descripcion = "";
    private String num_competencia = "";
    private String competencia = "";

    public String getAspecto() {
        return aspecto;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public String getNum_competencia() {
        return num_competencia;
    }

    public String getCompetencia() {
        return competencia;
    }
}
