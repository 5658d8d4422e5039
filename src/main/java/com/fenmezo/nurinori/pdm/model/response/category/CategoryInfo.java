/*
 * Holds one category node decoded by Gson: several alternative JSON key names collapse into shared
 * code and name fields, and a nested depth_list2 array becomes child nodes of this same type,
 * giving a two-level tree.
 */
package com.fenmezo.nurinori.pdm.model.response.category;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CategoryInfo {

    /**
     * Any of the listed JSON keys fills this field, so differently keyed category lists all decode
     * into this one class. Serialising writes the key code.
     */
    @SerializedName(alternate = {"life_code", "safety_code", "cate_code", "edu_code","depth_code1","depth_code2"}, value = "code")
    private String code;

    @SerializedName(alternate = {"depth_name1", "depth_name2"}, value = "name")
    private String name;

    /**
     * Children arrive under depth_list2 and stay null when that key is absent, so callers must
     * check before iterating.
     */
    @SerializedName("depth_list2")
    @Nullable
    private List<CategoryInfo> child_list;

    @Nullable
    private int month;

    @Nullable
    public List<CategoryInfo> getChild_list() {
        return child_list;
    }

    public String getCode() {
        return code;
    }

    public int getMonth() {
        return month;
    }

    public String getName() {
        return name;
    }

    public void setChild_list(@Nullable List<CategoryInfo> child_list) {
        this.child_list = child_list;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setName(String name) {
        this.name = name;
    }
}
