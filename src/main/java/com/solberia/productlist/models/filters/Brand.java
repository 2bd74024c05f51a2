/*
 * Turns the server's brand filter block into a list of Brand filter entries, one per server
 * attribute and in the same order. The public parser walks the attribute list and hands each
 * element, with its index, to the private builder, which copies the faTitle and the search value.
 */
package com.solberia.productlist.models.filters;

import com.solberia.models.BaseProductFilterAttributeOfDTOProductFilterBrandAttribute;
import com.solberia.models.DTOProductFilterBrandAttribute;
import com.solberia.productlist.models.ProductFilterAttribute;

import java.util.ArrayList;
import java.util.List;

public class Brand extends ProductFilterAttribute {

    /**
     * Builds one Brand whose id is the element's position in the server list, not a server id; its
     * query string is the DTO's search value.
     */
    private static Brand parseFilterAttribute(int id, DTOProductFilterBrandAttribute baseAttribute) {
        Brand brand = new Brand();
        brand.setId(id);
        brand.setFaTitle(baseAttribute.getFaTitle());
        brand.setQueryString(baseAttribute.getSearchValue());
        brand.setQueryString(baseAttribute.getSearchValue());
        return brand;
    }

    /**
     * Returns null when anything throws, for example a null argument or a null attribute list, so
     * callers must check for null. An empty server list gives an empty list.
     */
    public static List<ProductFilterAttribute> parseFilterAttributes(BaseProductFilterAttributeOfDTOProductFilterBrandAttribute serverFilterAttributes) {
        try {
            List<ProductFilterAttribute> brands = new ArrayList<ProductFilterAttribute>();
            for (int i = 0; i < serverFilterAttributes.getAttributes().size(); i++) {
                Brand brand = parseFilterAttribute(i, serverFilterAttributes.getAttributes().get(i));
                if (brand != null) {
                    brands.add(brand);
                }
            }
            return brands;
        } catch (Exception e) {
            return null;
        }
    }

}
