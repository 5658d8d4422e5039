package com.fenmezo.nurinori.pdm.model.contents;

import java.util.Calendar;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * One category code of a given type (STORY, SONG, SOUND_LIFE, SAFETY, LIFE, ELEMENT, EDU_PROGRAM,
 * SPECIAL_DAY) for one age. Element and edu-program codes form a tree through depth and
 * parent_code; life codes (the monthly subjects) carry their year and month.
 */
public class CategoryCode extends RealmObject {
    /** type, age, i_gubun, year and code joined, so each category is stored once per scope. */
    @PrimaryKey
    private String key;
    private String type;
    private String code;
    private String name;
    private String age;
    private String i_gubun;
    private int year;
    private int month;
    private int depth;
    private String parent_code;
    private int order;
    private long source_id;

    public CategoryCode() {
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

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

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getIGubun() {
        return i_gubun;
    }

    public void setIGubun(String i_gubun) {
        this.i_gubun = i_gubun;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDepth() {
        return depth;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public String getParentCode() {
        return parent_code;
    }

    public void setParentCode(String parent_code) {
        this.parent_code = parent_code;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    /** Source file of the category's picture (the first file of its first content), 0 if none. */
    public long getSourceId() {
        return source_id;
    }

    public void setSourceId(long source_id) {
        this.source_id = source_id;
    }

    /** A special day is today's when it falls in the current month. */
    public boolean isToday() {
        return month == Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    // Names under which other screens still read the code and the name.

    public String getLabel() {
        return code;
    }

    public String getDescription() {
        return name;
    }

    public String getTitle() {
        return name;
    }
}
