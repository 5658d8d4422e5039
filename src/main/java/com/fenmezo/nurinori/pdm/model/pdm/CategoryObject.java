package com.fenmezo.nurinori.pdm.model.pdm;

/**
 * One code of the education program category tree: its code, its name and its level (depth).
 * Children carry their parent's code as a prefix.
 */
public class CategoryObject {
    private String code;
    private String name;
    private int level;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
