/*
 * Holds a float number and an app URL in public fields, with getters and setters that read and
 * write those same fields.
 */
package com.example.cfitd.sag_movil.Models;

public class Update_Info {
    public float numero;
    public String url_app;

    public float getNumero() {
        return numero;
    }

    public void setNumero(float numero) {
        this.numero = numero;
    }

    public String getUrl_app() {
        return url_app;
    }

    public void setUrl_app(String url_app) {
        this.url_app = url_app;
    }
}
