package com.example.cfitd.sag_movil.Models.PlaneacionData;

/**
 * Element of Bloques.observaciones, one student noted in the unit, filled by Gson. Each field name
 * is the JSON key it is read from.
 */
public class Observaciones {
    private String fullName = "";
    private String diagnostico = "";
    private String grupo = "";
    private String siglas = "";

    public String getFullName() {
        return fullName;
    }

    public String getDiagnostico() {
        return diagnostico;
    }

    public String getGrupo() {
        return grupo;
    }

    public String getSiglas() {
        return siglas;
    }
}
