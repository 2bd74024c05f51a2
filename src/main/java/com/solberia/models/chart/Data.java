/*
 * Holds one chart point as a mutable pair of an integer date index and a long price, settable
 * through either constructor or setters.
 */
package com.solberia.models.chart;

public class Data {
    private int indexDate;
    private long price;

    public Data() {

    }

    public Data(int indexDate, long price) {
        this.indexDate = indexDate;
        this.price = price;
    }

    public int getIndexDate() {
        return this.indexDate;
    }

    public void setIndexDate(int indexDate) {
        this.indexDate = indexDate;
    }

    public long getPrice() {
        return this.price;
    }

    public void setPrice(long price) {
        this.price = price;
    }
}
