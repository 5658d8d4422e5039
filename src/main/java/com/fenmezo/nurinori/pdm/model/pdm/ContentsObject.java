package com.fenmezo.nurinori.pdm.model.pdm;

import java.util.ArrayList;

/**
 * Plain holder of content fields. page, note, type, startDate and endDate can be set but have no
 * getter.
 */
public class ContentsObject {
    private String path;
    private String title;
    private int page;
    private int count;
    private int rank; // 등수
    private int score;
    private int level;
    private String memo; // 쪽지
    private int size;
    /**
     * active and visible start false. The int fields start at 0 and the strings at null.
     */
    private boolean active = false;
    private boolean visible = false;

    public String getTitle() {
        return title;
    }

    public int getCount() {
        return count;
    }

    public int getRank() {
        return rank;
    }

    private String note; // 알림

    private String category;
    private String subcategory;
    private int total;
    private String description;
    private String summary;

    private String code;
    private String label;
    private int order;
    private String name;
    private String type;
    /**
     * setItems and getItems pass the same list object, so changes through either side show in
     * both.
     */
    private ArrayList items;

    /**
     * Boxed Long, so an unset date is null rather than 0.
     */
    private Long startDate;
    private Long endDate;

    public int getTotal() {
        return total;
    }

    public String getCategory() {
        return category;
    }

    public String getSubcategory() {
        return subcategory;
    }

    public String getDescription() {
        return description;
    }

    public String getSummary() {
        return summary;
    }

    public String getPath() {
        return path;
    }

    public int getScore() {
        return score;
    }

    public int getLevel() {
        return level;
    }

    public String getMemo() {
        return memo;
    }

    public int getSize() {
        return size;
    }

    public ArrayList getItems() {
        return items;
    }

    public int getOrder() {
        return order;
    }

    public String getLabel() {
        return label;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setSubcategory(String subcategory) {
        this.subcategory = subcategory;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setEndDate(Long endDate) {
        this.endDate = endDate;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setItems(ArrayList items) {
        this.items = items;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setStartDate(Long startDate) {
        this.startDate = startDate;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
