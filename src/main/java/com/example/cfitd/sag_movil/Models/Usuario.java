package com.example.cfitd.sag_movil.Models;

/**
 * Element of LoginModel.usuario, filled by Gson from the login reply; the field names are the JSON
 * keys.
 */
public class Usuario {
    private String id_usuario = "";
    private String nombre = "";

    public String getId_usuario() {
        return id_usuario;
    }

    public String getNombre() {
        return nombre;
    }
}
