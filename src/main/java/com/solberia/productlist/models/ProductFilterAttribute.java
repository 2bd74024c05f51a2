/*
 * One selectable option inside a ProductFilter, with a display title, a query string fragment and
 * a checked flag. The two-argument setChecked reports real changes on the default EventBus as
 * FilterAttributesCheckedChangeEvent, while the one-argument form changes the flag silently.
 */
package com.solberia.productlist.models;

import com.solberia.productlist.events.FilterAttributesCheckedChangeEvent;

import org.greenrobot.eventbus.EventBus;

public class ProductFilterAttribute {
    private int id;
    private String faTitle = "";
    /**
     * Empty by default, like faTitle; ProductFilter's title lookup does not read it.
     */
    private String queryString = "";
    private boolean isChecked = false;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFaTitle() {
        return faTitle;
    }

    public void setFaTitle(String title) {
        this.faTitle = title;
    }

    public String getQueryString() {
        return queryString;
    }

    public void setQueryString(String queryString) {
        this.queryString = queryString;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked, int filterId) {
        // Setting the current value again posts nothing. The event is posted before the field
        // changes, so a subscriber delivered on the posting thread still reads the old isChecked.
        if (checked != this.isChecked) {
            FilterAttributesCheckedChangeEvent filterAttributesCheckedChangeEvent = new FilterAttributesCheckedChangeEvent();
            filterAttributesCheckedChangeEvent.setFilterId(filterId);

            if (checked) {
                filterAttributesCheckedChangeEvent.setAddOperation(true);
            } else {
                filterAttributesCheckedChangeEvent.setAddOperation(false);
            }

            EventBus.getDefault().post(filterAttributesCheckedChangeEvent);
            this.isChecked = checked;
        }
    }

    public void setChecked(boolean checked){
        this.isChecked = checked;
    }

    @Override
    public boolean equals(Object o) {
        // Another attribute must match both id and faTitle, the title ignoring case; a String
        // argument is compared with faTitle alone, also ignoring case.
        if (o instanceof ProductFilterAttribute){
            if (((ProductFilterAttribute)o).getId()==this.id && ((ProductFilterAttribute) o).getFaTitle().equalsIgnoreCase(this.faTitle)){
                return true;
            }
        }
        else if (o instanceof String){
            if (((String)o).equalsIgnoreCase(this.faTitle)){
                return true;
            }
        }

        return false;
    }

    @Override
    public String toString() {
        return "Filter Attribute=> Id: " + String.valueOf(id) + " ,Title: " + getFaTitle() + " ,isChecked: " + String.valueOf(isChecked);
    }
}
