/*
 * Posted by ProductFilterAttribute.setChecked(boolean, int) when an attribute's checked state
 * changes; it carries the owning filter id and whether the attribute became checked.
 */
package com.solberia.productlist.events;

public class FilterAttributesCheckedChangeEvent {
    private int filterId=0;
    private boolean isAddOperation=false;

    public int getFilterId() {
        return filterId;
    }

    public void setFilterId(int filterId) {
        this.filterId = filterId;
    }

    public boolean isAddOperation() {
        return isAddOperation;
    }

    public void setAddOperation(boolean addOperation) {
        isAddOperation = addOperation;
    }
}
