/*
 * Builds status type filter entries from the server's base filter block, one per server attribute
 * and in the same order, using each position as the id. The public parser calls the private
 * builder for each element and collects the results in a fresh list.
 */
package com.solberia.productlist.models.filters;

import com.solberia.models.BaseProductFilterAttributeOfDTOProductFilterBaseAttribute;
import com.solberia.models.DTOProductFilterBaseAttribute;
import com.solberia.productlist.models.ProductFilterAttribute;

import java.util.ArrayList;
import java.util.List;

public class ProductStatusTypeAttribute extends ProductFilterAttribute {

    public static final int SHOW_ALL_STATUS_TYPE_PRODUCTS = 0;
    public static final int ONLY_SHOW_EXISTS_PRODUCT = 1;

    /**
     * Copies the title and search value. The id is the zero-based index, so the first server entry
     * gets id 0.
     */
    private static ProductStatusTypeAttribute parseFilterAttribute(int id, DTOProductFilterBaseAttribute baseAttribute) {
        ProductStatusTypeAttribute productStatusTypeAttribute = new ProductStatusTypeAttribute();
        productStatusTypeAttribute.setId(id);
        productStatusTypeAttribute.setFaTitle(baseAttribute.getTitle());
        productStatusTypeAttribute.setQueryString(baseAttribute.getSearchValue());
        return productStatusTypeAttribute;
    }

    /**
     * Any exception, such as a null argument or a null attribute list, makes this return null
     * rather than a partial list, so callers must handle null separately from an empty result.
     */
    public static List<ProductFilterAttribute> parseFilterAttributes(BaseProductFilterAttributeOfDTOProductFilterBaseAttribute serverFilterAttributes) {
        try {
            List<ProductFilterAttribute> productSizes = new ArrayList<ProductFilterAttribute>();
            for (int i = 0; i < serverFilterAttributes.getAttributes().size(); i++) {
                ProductStatusTypeAttribute productStatusType = parseFilterAttribute(i, serverFilterAttributes.getAttributes().get(i));
                if (productStatusType != null) {
                    productSizes.add(productStatusType);
                }
            }
            return productSizes;
        } catch (Exception e) {
            return null;
        }
    }

}
