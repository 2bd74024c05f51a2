/*
 * Holds the list of filter groups shown for a product search and keeps their checked attributes in
 * step with search conditions. Callers can look up a group by id, clear all selections, or mark
 * attributes as checked from an array of condition strings. Two methods read and write the
 * stock-status group, found by type code 5, by treating its second attribute as "only existing
 * products" and its first as "all products". A status match during condition parsing also posts a
 * MustOnlyShowExistProducts event on the default EventBus.
 */
package com.solberia.productlist.models;

import android.support.annotation.Nullable;
import android.util.Log;

import com.solberia.productlist.events.MustOnlyShowExistProducts;
import com.solberia.productlist.models.filters.ProductPriceRangeAttribute;
import com.solberia.productlist.models.filters.ProductStatusTypeAttribute;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class ProductFilters extends ArrayList<ProductFilter> {


    /**
     * Scans the groups in order and returns the first whose id equals filterId, or null when no
     * group matches or the list is empty.
     */
    @Nullable
    public ProductFilter findFilterById(int filterId) {
        for (int i = 0; i < size(); i++) {
            if (get(i).getId() == filterId)
                return get(i);
        }
        return null;
    }


    /**
     * Delegates to each group, so every group in the list loses its selections and no group is
     * skipped.
     */
    public void clearAllSelectedAttributes() {
        for (int i = 0; i < size(); i++) {
            get(i).clearSelectedAttributes();
        }
    }


    /**
     * Checks every attribute that matches any non-empty condition, visiting each group, then each
     * attribute, then each condition. It only sets attributes to checked and never unchecks them,
     * so callers clear selections first when they want to replace the old state. Empty condition
     * strings are skipped.
     */
    public void setCheckedFilterAttributes(String[] searchConditions) {

        for (int i = 0; i < size(); i++) {
            for (int j = 0; j < get(i).getProductFilterAttributes().size(); j++) {
                for (int k = 0; k < searchConditions.length; k++) {
                    if (!searchConditions[k].isEmpty()) {
                        ProductFilterAttribute attribute = get(i).getProductFilterAttributes().get(j);
                        boolean checked = false;
                        // A price attribute matches on the part after the first "-": for
                        // "MaxPrice-500" the part is "500", which is compared without case to the
                        // attribute's value. A match sets price type 2 for a "MaxPrice-" condition
                        // and 1 for a "MinPrice-" condition.
                        if (attribute instanceof ProductPriceRangeAttribute) {
                            ProductPriceRangeAttribute attr = (ProductPriceRangeAttribute) attribute;
                            String[] temp = searchConditions[k].split("-");
                            // Conditions with no "-" give a one-element array, and this check
                            // stops them from reading index 1.
                            if (temp.length > 1) {
                                String val = searchConditions[k].split("-")[1];
                                if (val.equalsIgnoreCase(String.valueOf(attr.getValue()))) {
                                    if (searchConditions[k].contains("MaxPrice-")) {
                                        attr.setPriceType(2);
                                        Log.i("ProductFilter", "Find an matched query string with filter attribute=> Filter Type: Max price , Value: " + attribute.getFaTitle());
                                    } else if (searchConditions[k].contains("MinPrice-")) {
                                        Log.i("ProductFilter", "Find an matched query string with filter attribute=> Filter Type: Min price , Value: " + attribute.getFaTitle());
                                        attr.setPriceType(1);
                                    }
                                    // The attribute is checked even when neither prefix is
                                    // present, and in that case its price type stays as it was.
                                    attr.setChecked(true,get(i).getId());
                                }
                            }
                        } else {
                            // Other attribute kinds must match the whole condition string,
                            // ignoring case.
                            if (attribute.getQueryString().equalsIgnoreCase(searchConditions[k])) {
                                checked = true;
                                attribute.setChecked(checked,get(i).getId());
                                if (attribute instanceof ProductStatusTypeAttribute)
                                    EventBus.getDefault().post(new MustOnlyShowExistProducts());
                                Log.i("ProductFilter", "Find an matched query string with filter attribute=> Filter Type: " + get(i).getTitle() + " ,Attribute Name: " + attribute.getFaTitle());
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Only the first group with type 5 is changed. Its attributes at index 1 and index 0 are set
     * to opposite states, so exactly one of the two is checked. The group must hold at least two
     * ProductStatusTypeAttribute entries, or the get or the cast throws.
     */
    public void setOnlyShowExistsProductValue(boolean mustOnlyShowExistingProducts) {
        Log.d("BBBB", "setOnlyShowExistsProductValue() called with: onlyShowExistsProduct = [" + mustOnlyShowExistingProducts + "]");
        for (int i = 0; i < size(); i++) {
            if (get(i).getType() == 5) {
                ProductStatusTypeAttribute productFilters = (ProductStatusTypeAttribute) get(i).getProductFilterAttributes().get(1);
                ProductStatusTypeAttribute allProductStatusTypeFilter = (ProductStatusTypeAttribute) get(i).getProductFilterAttributes().get(0);
                if (mustOnlyShowExistingProducts) {
                    productFilters.setChecked(true,get(i).getId());
                    allProductStatusTypeFilter.setChecked(false,get(i).getId());
                } else {
                    productFilters.setChecked(false,get(i).getId());
                    allProductStatusTypeFilter.setChecked(true,get(i).getId());
                }
                break;
            }
        }
    }


    /**
     * Returns the checked state of index 1 in the first type-5 group, or false when no such group
     * exists.
     */
    public boolean getOnlyShowExistingProductsValue() {
        for (int i = 0; i < size(); i++) {
            if (get(i).getType() == 5) {
                ProductStatusTypeAttribute productFilters = (ProductStatusTypeAttribute) get(i).getProductFilterAttributes().get(1);
                return productFilters.isChecked();
            }
        }
        return false;
    }


    /**
     * Reports only the class name and the count, for example "ProductFilters=> size: 3", and not
     * the contents.
     */
    @Override
    public String toString() {
        return this.getClass().getSimpleName() + "=> size: " + String.valueOf(size());
    }
}
