/*
 * Turns the server's price slices into price range filter entries and derives each entry's query
 * string from its price value and a price type. Parsing sets only the id, title text and value.
 * priceType stays at TYPE_NULL until setPriceType is called, so getQueryString returns an empty
 * string before that. The query string is computed on each call from value and priceType rather
 * than stored.
 */
package com.solberia.productlist.models.filters;

import com.solberia.models.BaseProductFilterAttributeOfDTOPriceSlice;
import com.solberia.models.DTOPriceSlice;
import com.solberia.productlist.models.ProductFilterAttribute;

import java.util.ArrayList;
import java.util.List;

public class ProductPriceRangeAttribute extends ProductFilterAttribute {

    public static final byte NOT_MATTER_PRICE_ITEM_POSITION = 0;
    /**
     * Each prefix is joined directly to the decimal value with no separator in between.
     */
    public static final String MIN_PRICE_QUERY_STRING = "MinPrice-";
    public static final String MAX_PRICE_QUERY_STRING = "MaxPrice-";

    /**
     * These are the priceType values that getQueryString reads. 0 is also the int field's default,
     * so a freshly parsed entry is TYPE_NULL.
     */
    public static final int TYPE_NULL = 0;
    public static final int TYPE_MIN_PRICE = 1;
    public static final int TYPE_MAX_PRICE = 2;
    public static final int TYPE_MAX_AND_MIN = 3;


    /**
     * Price taken from the slice's value; it is written in plain decimal when the query string is
     * built.
     */
    private long value;
    private int priceType;


    /**
     * Copies only the text, as title, and the value; the index becomes the id and priceType is
     * left unset.
     */
    private static ProductPriceRangeAttribute parseFilterAttribute(int id, DTOPriceSlice baseAttribute) {
        ProductPriceRangeAttribute productPriceRangeAttribute = new ProductPriceRangeAttribute();
        productPriceRangeAttribute.setId(id);
        productPriceRangeAttribute.setFaTitle(baseAttribute.getText());
        productPriceRangeAttribute.setValue(baseAttribute.getValue());
        return productPriceRangeAttribute;
    }

    /**
     * Returns null when anything throws, such as a null argument; an empty slice list yields an
     * empty list.
     */
    public static List<ProductFilterAttribute> parseFilterAttributes(BaseProductFilterAttributeOfDTOPriceSlice serverFilterAttributes) {
        try {
            List<ProductFilterAttribute> productPriceRangeAttributes = new ArrayList<ProductFilterAttribute>();
            for (int i = 0; i < serverFilterAttributes.getAttributes().size(); i++) {
                ProductPriceRangeAttribute productPriceRangeAttribute = parseFilterAttribute(i, serverFilterAttributes.getAttributes().get(i));
                if (productPriceRangeAttribute != null) {
                    productPriceRangeAttributes.add(productPriceRangeAttribute);
                }
            }
            return productPriceRangeAttributes;
        } catch (Exception e) {
            return null;
        }
    }

    public long getValue() {
        return value;
    }

    public void setValue(long value) {
        this.value = value;
    }

    public int getPriceType() {
        return priceType;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    @Override
    public String getQueryString() {
        // Example: value 250000 with TYPE_MAX_PRICE gives MaxPrice-250000. TYPE_NULL and any value
        // outside 1 to 3 give an empty string.
        switch (priceType) {
            case TYPE_MIN_PRICE:
                return ProductPriceRangeAttribute.MIN_PRICE_QUERY_STRING + String.valueOf(value);
            case TYPE_MAX_PRICE:
                return ProductPriceRangeAttribute.MAX_PRICE_QUERY_STRING + String.valueOf(value);
            case TYPE_MAX_AND_MIN:
                return ProductPriceRangeAttribute.MIN_PRICE_QUERY_STRING + String.valueOf(value) + "/" + ProductPriceRangeAttribute.MAX_PRICE_QUERY_STRING + String.valueOf(value);
            case TYPE_NULL:
            default:
                return "";
        }
    }
}
