/*
 * Converts the server's product type filter block into ProductTypeAttribute entries, one per
 * server attribute and in server order. Each entry takes its list position as its id, and its
 * title and search value come from the DTO through the private builder.
 */
package com.solberia.productlist.models.filters;

import com.solberia.models.BaseProductFilterAttributeOfDTOProductFilterBaseAttribute;
import com.solberia.models.DTOProductFilterBaseAttribute;
import com.solberia.productlist.models.ProductFilterAttribute;

import java.util.ArrayList;
import java.util.List;

public class ProductTypeAttribute extends ProductFilterAttribute {

    /**
     * The search value becomes the query string; for example, the fourth server element gets id 3.
     */
    private static ProductTypeAttribute parseFilterAttribute(int id, DTOProductFilterBaseAttribute baseAttribute) {
        ProductTypeAttribute productTypeAttribute = new ProductTypeAttribute();
        productTypeAttribute.setId(id);
        productTypeAttribute.setFaTitle(baseAttribute.getTitle());
        productTypeAttribute.setQueryString(baseAttribute.getSearchValue());
        return productTypeAttribute;
    }

    /**
     * Swallows any exception and returns null, for example when the argument or its attribute list
     * is null; an empty attribute list yields an empty list.
     */
    public static List<ProductFilterAttribute> parseFilterAttributes(BaseProductFilterAttributeOfDTOProductFilterBaseAttribute serverFilterAttributes) {
        try {
            List<ProductFilterAttribute> productTypeAttributes = new ArrayList<ProductFilterAttribute>();
            for (int i = 0; i < serverFilterAttributes.getAttributes().size(); i++) {
                ProductTypeAttribute productSize = parseFilterAttribute(i, serverFilterAttributes.getAttributes().get(i));
                if (productSize != null) {
                    productTypeAttributes.add(productSize);
                }
            }
            return productTypeAttributes;
        } catch (Exception e) {
            return null;
        }
    }

}
