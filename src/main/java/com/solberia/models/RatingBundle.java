package com.solberia.models;

/**
 * One title with its rate on the 0 to 5 scale, as one row of RatingbarsView.
 */
public class RatingBundle {

    private String title;
    private float rate;

    public RatingBundle(String title, float rate) {
        this.title = title;
        this.rate = rate;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public float getRate() {
        return rate;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }
}
