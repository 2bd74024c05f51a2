/*
 * Represents one filter group for a product list, with its type, choice mode and list of
 * ProductFilterAttribute options. Lookups search that list linearly and return the first match or
 * null. Clearing goes through each attribute's event-posting setChecked, so one change event is
 * posted for each attribute that was checked. The stored selectedAttributesCount changes only
 * through its setter and clearSelectedAttributes, while getNewSelectedAttributesCount counts
 * checked attributes afresh.
 */
package com.solberia.productlist.models;

import com.solberia.productlist.models.filters.ProductPriceRangeAttribute;

import java.util.ArrayList;
import java.util.List;

public class ProductFilter {
    public static final String TAG = "ProductFilter";
    /**
     * Values compared against type; in this class only FILTER_TYPE_PRICE_RANGE changes behaviour.
     */
    public static final int FILTER_TYPE_BRAND = 0;
    public static final int FILTER_TYPE_COLOR = 1;
    public static final int FILTER_TYPE_CATEGORY = 2;
    public static final int FILTER_TYPE_PRICE_RANGE = 3;
    public static final int FILTER_TYPE_SIZE = 4;
    public static final int FILTER_TYPE_STATUS_TYPE = 5;
    public static final int FILTER_TYPE_PRODUCT_TYPE = 6;
    public static final int FILTER_TYPE_CATEGORY_ATTRIBUTES = 7;

    public static final int CHOICE_TYPE_MULTIPLE=0;
    public static final int CHOICE_TYPE_SINGLE=1;
    private int id;
    private String title;
    private int selectedAttributesCount = 0;
    private int type;
    private List<ProductFilterAttribute> filterAttributes = new ArrayList<>();
    private int choiceType=CHOICE_TYPE_MULTIPLE;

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

    public List<ProductFilterAttribute> getProductFilterAttributes() {
        return filterAttributes;
    }

    public void setProductFilterAttributes(List<ProductFilterAttribute> productFilterAttribute) {
        filterAttributes = productFilterAttribute;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSelectedAttributesCount() {
        return selectedAttributesCount;
    }

    public void setSelectedAttributesCount(int selectedAttributesCount) {
        this.selectedAttributesCount = selectedAttributesCount;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ProductFilter) {
            // Two filters are equal when both their id and their type match.
            if (((ProductFilter) o).getId() == this.id && ((ProductFilter) o).getType() == this.type) {
                return true;
            }
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals; for id 4 and type 1 the hash is 31*4+1 = 125.
        return 31 * id + type;
    }

    @Override
    public String toString() {
        return "Product Filter=> Id: " + String.valueOf(id) + " ,Title: " + title;
    }

    public ProductFilterAttribute findAttributeById(int attributeId) {
        for (int i = 0; i < getProductFilterAttributes().size(); i++) {
            if (getProductFilterAttributes().get(i).getId() == attributeId) {
                return getProductFilterAttributes().get(i);
            }
        }

        return null;
    }

    /**
     * Compares the argument with each attribute's faTitle, ignoring case; queryString is not
     * consulted.
     */
    public ProductFilterAttribute findAttributeByQueryString(String attributeTitle) {
        for (int i = 0; i < getProductFilterAttributes().size(); i++) {
            if (getProductFilterAttributes().get(i).getFaTitle().equalsIgnoreCase(attributeTitle)) {
                return getProductFilterAttributes().get(i);
            }
        }

        return null;
    }

    public void clearSelectedAttributes(){
        // Each attribute is unchecked through setChecked(checked, filterId), which posts an event
        // only for attributes that were checked.
        for (int i=0; i<getProductFilterAttributes().size(); i++){
            ((ProductFilterAttribute)getProductFilterAttributes().get(i)).setChecked(false, this.id);
            // In a price range filter every attribute must be a ProductPriceRangeAttribute, or the
            // cast below throws ClassCastException.
            if (this.type == ProductFilter.FILTER_TYPE_PRICE_RANGE){
                ((ProductPriceRangeAttribute)getProductFilterAttributes().get(i)).setPriceType(0);
            }
        }

        setSelectedAttributesCount(0);
    }

    public int getChoiceType() {
        return choiceType;
    }

    public void setChoiceType(int choiceType) {
        this.choiceType = choiceType;
    }

    /**
     * Counts checked attributes on each call, independent of the stored count; with three
     * attributes of which two are checked, it returns 2.
     */
    public int getNewSelectedAttributesCount(){
        int selectedAttributesCount=0;

        for(ProductFilterAttribute productFilterAttribute:filterAttributes){
            if (productFilterAttribute.isChecked()){
                selectedAttributesCount++;
            }
        }

        return selectedAttributesCount;
    }
}
