/*
 * Converts the server's category filter block into ProductCategory entries in server order, each
 * with its list position as the id. It takes the wrapped server object rather than a bare list.
 * Its private builder hides the parent's builder of the same signature, so every element produced
 * here is a ProductCategory.
 */
package com.solberia.productlist.models.filters;

import com.solberia.models.BaseProductFilterAttributeOfDTOProductFilterBaseAttribute;
import com.solberia.models.DTOProductFilterBaseAttribute;
import com.solberia.productlist.models.ProductFilterAttribute;

import java.util.ArrayList;
import java.util.List;

public class ProductCategory extends ProductCategoryAttribute {

    /**
     * The title comes from getTitle and the query string from the search value; the index passed
     * in becomes the id.
     */
    private static ProductCategory parseFilterAttribute(int id, DTOProductFilterBaseAttribute baseAttribute) {
        ProductCategory productCategory = new ProductCategory();
        productCategory.setId(id);
        productCategory.setFaTitle(baseAttribute.getTitle());
        productCategory.setQueryString(baseAttribute.getSearchValue());
        return productCategory;
    }

    /**
     * Any exception, including a null argument or a null attribute list, is swallowed and yields
     * null; an empty attribute list yields an empty result.
     */
    public static List<ProductFilterAttribute> parseFilterAttributes(BaseProductFilterAttributeOfDTOProductFilterBaseAttribute serverFilterAttributes) {
        try {
            List<ProductFilterAttribute> productCategoryAttributes = new ArrayList<ProductFilterAttribute>();
            for (int i = 0; i < serverFilterAttributes.getAttributes().size(); i++) {
                ProductCategoryAttribute productCategoryAttribute = parseFilterAttribute(i, serverFilterAttributes.getAttributes().get(i));
                if (productCategoryAttribute != null) {
                    productCategoryAttributes.add(productCategoryAttribute);
                }
            }
            return productCategoryAttributes;
        } catch (Exception e) {
            return null;
        }
    }

}
