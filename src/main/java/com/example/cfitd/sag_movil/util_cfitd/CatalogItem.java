package com.example.cfitd.sag_movil.util_cfitd;

import java.util.ArrayList;

/**
 * One row of the content database: an id and the value shown in a spinner, or, for content rows,
 * the parallel lists of titles and contents (index i of one belongs to index i of the other).
 */
public class CatalogItem {
    private String id = "";
    private String value = "";
    private ArrayList<String> titles = new ArrayList<>();
    private ArrayList<String> contents = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public ArrayList<String> getTitles() {
        return titles;
    }

    public ArrayList<String> getContents() {
        return contents;
    }
}
