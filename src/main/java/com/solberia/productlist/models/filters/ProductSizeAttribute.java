/*
 * Converts the server's size filter block into ProductSizeAttribute entries in server order, with
 * each entry's id set to its position. The public parser loops over the wrapped attribute list and
 * passes each element to the private builder, which copies the title and search value.
 */
package com.solberia.productlist.models.filters;

import com.solberia.models.BaseProductFilterAttributeOfDTOProductFilterBaseAttribute;
import com.solberia.models.DTOProductFilterBaseAttribute;
import com.solberia.productlist.models.ProductFilterAttribute;

import java.util.ArrayList;
import java.util.List;

public class ProductSizeAttribute extends ProductFilterAttribute {

    /**
     * The search value is stored as the query string, and the zero-based index becomes the id.
     */
    private static ProductSizeAttribute parseFilterAttribute(int id, DTOProductFilterBaseAttribute baseAttribute) {
        ProductSizeAttribute productSize = new ProductSizeAttribute();
        productSize.setId(id);
        productSize.setFaTitle(baseAttribute.getTitle());
        productSize.setQueryString(baseAttribute.getSearchValue());
        return productSize;
    }

    /**
     * Returns null instead of a list when any exception occurs, for example with a null argument;
     * an empty attribute list gives an empty list.
     */
    public static List<ProductFilterAttribute> parseFilterAttributes(BaseProductFilterAttributeOfDTOProductFilterBaseAttribute serverFilterAttributes) {
        try {
            List<ProductFilterAttribute> productSizes = new ArrayList<ProductFilterAttribute>();
            for (int i = 0; i < serverFilterAttributes.getAttributes().size(); i++) {
                ProductSizeAttribute productSize = parseFilterAttribute(i, serverFilterAttributes.getAttributes().get(i));
                if (productSize != null) {
                    productSizes.add(productSize);
                }
            }
            return productSizes;
        } catch (Exception e) {
            return null;
        }
    }

}
