/*
 * Holds a name, a type and an untyped item list, each assigned through its setter by the
 * constructor; no getter reads them back.
 */
package com.fenmezo.nurinori.pdm.model.pdm;

import java.util.ArrayList;

public class ClassPDM {

    private String name;
    private String type;
    private ArrayList items;

    public ClassPDM(String name, String type, ArrayList items) {
        setName(name);
        setType(type);
        setItems(items);
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setItems(ArrayList items) {
        this.items = items;
    }

    public void setType(String type) {
        this.type = type;
    }
}
