package com.solberia.models;

/**
 * One rate factor on the add-rate form: its id, its title and the index chosen on its slider.
 */
public class RateModel {

    private int id;
    private String title;
    private int index;

    public RateModel(int id, String title, int index) {
        this.id = id;
        this.title = title;
        this.index = index;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
