/*
 * Maps a plain list of base filter DTOs to ProductCategoryAttribute entries, giving each the index
 * it had in the input as its id. Unlike the sibling parsers, it takes the list directly instead of
 * a server wrapper; ProductCategory extends this class to parse the wrapped form.
 */
package com.solberia.productlist.models.filters;

import com.solberia.models.DTOProductFilterBaseAttribute;
import com.solberia.productlist.models.ProductFilterAttribute;

import java.util.ArrayList;
import java.util.List;

public class ProductCategoryAttribute extends ProductFilterAttribute {

    /**
     * Copies the title and search value; for example, the element at index 2 becomes an entry with
     * id 2.
     */
    private static ProductCategoryAttribute parseFilterAttribute(int id, DTOProductFilterBaseAttribute baseAttribute) {
        ProductCategoryAttribute productCategoryAttribute = new ProductCategoryAttribute();
        productCategoryAttribute.setId(id);
        productCategoryAttribute.setFaTitle(baseAttribute.getTitle());
        productCategoryAttribute.setQueryString(baseAttribute.getSearchValue());
        return productCategoryAttribute;
    }

    /**
     * Returns null if anything throws, such as a null list, so callers get either a full list or
     * null, never a partial one.
     */
    public static List<ProductFilterAttribute> parseFilterAttributes(ArrayList<DTOProductFilterBaseAttribute> serverFilterAttributes) {
        try {
            List<ProductFilterAttribute> productFilterAttributes = new ArrayList<ProductFilterAttribute>();
            for (int i = 0; i < serverFilterAttributes.size(); i++) {
                ProductCategoryAttribute productCategoryAttribute = parseFilterAttribute(i, serverFilterAttributes.get(i));
                if (productCategoryAttribute != null) {
                    productFilterAttributes.add(productCategoryAttribute);
                }
            }
            return productFilterAttributes;
        } catch (Exception e) {
            return null;
        }
    }

}
