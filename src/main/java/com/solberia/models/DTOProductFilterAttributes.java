/*
 * Groups the filter facets a product listing offers: brands, categories, stock status types, sort
 * options, product types, colors, sizes, a price slice and a list of category-specific attributes.
 * Each facet sits in a wrapper whose type differs by the item type its name carries. Five single
 * facets share the base wrapper type, and CategoryAttributes is a list of that same type. Brands,
 * Colors and SlicePrice each have their own wrapper type.
 */
package com.solberia.models;

import java.util.ArrayList;

@SuppressWarnings("JavaDoc")
public class DTOProductFilterAttributes {
    BaseProductFilterAttributeOfDTOProductFilterBrandAttribute Brands;
    BaseProductFilterAttributeOfDTOProductFilterBaseAttribute Categories;
    BaseProductFilterAttributeOfDTOProductFilterBaseAttribute StatusType;
    BaseProductFilterAttributeOfDTOProductFilterBaseAttribute SortBy;
    BaseProductFilterAttributeOfDTOProductFilterBaseAttribute ProductTypes;
    BaseProductFilterAttributeOfDTOProductFilterColorAttribute Colors;
    BaseProductFilterAttributeOfDTOProductFilterBaseAttribute Sizes;
    BaseProductFilterAttributeOfDTOPriceSlice SlicePrice;
    /**
     * Declared as ArrayList rather than List, so any replacement passed to the setter must be an
     * ArrayList. It stays null until set.
     */
    ArrayList<BaseProductFilterAttributeOfDTOProductFilterBaseAttribute> CategoryAttributes;

    public BaseProductFilterAttributeOfDTOProductFilterBrandAttribute getBrands() {
        return Brands;
    }

    public void setBrands(BaseProductFilterAttributeOfDTOProductFilterBrandAttribute brands) {
        Brands = brands;
    }

    public BaseProductFilterAttributeOfDTOProductFilterBaseAttribute getProductTypes() {
        return ProductTypes;
    }

    public void setProductTypes(BaseProductFilterAttributeOfDTOProductFilterBaseAttribute productTypes) {
        ProductTypes = productTypes;
    }

    public BaseProductFilterAttributeOfDTOProductFilterColorAttribute getColors() {
        return Colors;
    }

    public void setColors(BaseProductFilterAttributeOfDTOProductFilterColorAttribute colors) {
        Colors = colors;
    }

    public BaseProductFilterAttributeOfDTOPriceSlice getSlicePrice() {
        return SlicePrice;
    }

    public void setSlicePrice(BaseProductFilterAttributeOfDTOPriceSlice slicePrice) {
        SlicePrice = slicePrice;
    }

    public ArrayList<BaseProductFilterAttributeOfDTOProductFilterBaseAttribute> getCategoryAttributes() {
        return CategoryAttributes;
    }

    public void setCategoryAttributes(ArrayList<BaseProductFilterAttributeOfDTOProductFilterBaseAttribute> categoryAttributes) {
        CategoryAttributes = categoryAttributes;
    }

    public BaseProductFilterAttributeOfDTOProductFilterBaseAttribute getCategories() {
        return Categories;
    }

    public void setCategories(BaseProductFilterAttributeOfDTOProductFilterBaseAttribute categories) {
        Categories = categories;
    }

    public BaseProductFilterAttributeOfDTOProductFilterBaseAttribute getStatusType() {
        return StatusType;
    }

    public void setStatusType(BaseProductFilterAttributeOfDTOProductFilterBaseAttribute statusType) {
        StatusType = statusType;
    }

    public BaseProductFilterAttributeOfDTOProductFilterBaseAttribute getSortBy() {
        return SortBy;
    }

    public void setSortBy(BaseProductFilterAttributeOfDTOProductFilterBaseAttribute sortBy) {
        SortBy = sortBy;
    }

    public BaseProductFilterAttributeOfDTOProductFilterBaseAttribute getSizes() {
        return Sizes;
    }

    /**
     * Stores into Sizes. Callers must use this singular setSize, because no setSizes exists to
     * pair with getSizes.
     */
    public void setSize(BaseProductFilterAttributeOfDTOProductFilterBaseAttribute sizes) {
        Sizes = sizes;
    }
}
