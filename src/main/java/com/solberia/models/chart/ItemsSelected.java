/*
 * Plain holder for a title, a position and a selected flag, with no JSON mapping. statusSelected
 * starts false and position 0 until they are set.
 */
package com.solberia.models.chart;

public class ItemsSelected {

    private String title;
    private int position;
    private boolean statusSelected;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isStatusSelected() {
        return statusSelected;
    }

    public void setStatusSelected(boolean statusSelected) {
        this.statusSelected = statusSelected;
    }
}
