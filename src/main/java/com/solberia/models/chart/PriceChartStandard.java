/*
 * Groups a chart title with three arrays (prices, date labels and date indexes) that are all
 * supplied to the constructor. The getters return the stored arrays themselves, not copies, so
 * changes made to a returned array show up in this object.
 */
package com.solberia.models.chart;

public class PriceChartStandard {
    private String title;
    private Long[] priceList;
    private String[] dateList;
    private Integer[] dateListIndex;

    public PriceChartStandard(String title, Long[] priceList, String[] dateList, Integer[] dateListIndex) {
        this.title = title;
        this.priceList = priceList;
        this.dateList = dateList;
        this.dateListIndex = dateListIndex;
    }

    /**
     * Returns the title from the constructor or from setTitle.
     */
    public String getTitel() {
        return this.title;
    }

    public void setTitle(String titel) {
        this.title = titel;
    }

    public Long[] getPriceList() {
        return this.priceList;
    }

    public void setPriceList(Long[] priceList) {
        this.priceList = priceList;
    }

    public String[] getDateList() {
        return this.dateList;
    }

    public void setDateList(String[] dateList) {
        this.dateList = dateList;
    }

    /**
     * No setter exists for this array, so it changes only through the constructor or through the
     * returned array.
     */
    public Integer[] getDateListIndex() {
        return this.dateListIndex;
    }
}
