/*
 * Holds the two text values aprendizaje1 and aprendizaje2 for each entry of a block's unidad_CFITD
 * list; Gson fills them from the block JSON, and both default to empty.
 */
package com.example.cfitd.sag_movil.Models.PlaneacionData;

public class Unidad_CFITD {
    private String aprendizaje1="";
    private String aprendizaje2="";

    public String getAprendizaje1() {
        return aprendizaje1;
    }

    public void setAprendizaje1(String aprendizaje1) {
        this.aprendizaje1 = aprendizaje1;
    }

    public String getAprendizaje2() {
        return aprendizaje2;
    }

    public void setAprendizaje2(String aprendizaje2) {
        this.aprendizaje2 = aprendizaje2;
    }
}
