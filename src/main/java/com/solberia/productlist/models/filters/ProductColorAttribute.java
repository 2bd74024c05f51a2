/*
 * Builds color filter entries from the server's color filter block, keeping server order and using
 * each position as the id. Besides the shared title and query string, each entry carries the
 * color's code and hex code, copied from the DTO. Both values are then available to whatever code
 * renders or matches the entry.
 */
package com.solberia.productlist.models.filters;

import com.solberia.models.BaseProductFilterAttributeOfDTOProductFilterColorAttribute;
import com.solberia.models.DTOProductFilterColorAttribute;
import com.solberia.productlist.models.ProductFilterAttribute;

import java.util.ArrayList;
import java.util.List;

public class ProductColorAttribute extends ProductFilterAttribute {

    /**
     * Color code as given by the server DTO; it plays no part in the query string.
     */
    private String code;
    /**
     * Hex value copied unchanged from the DTO; nothing here checks or normalises its format.
     */
    private String hexCode;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getHexCode() {
        return hexCode;
    }

    public void setHexCode(String hexCode) {
        this.hexCode = hexCode;
    }

    /**
     * Title, code, hex code and search value are copied one to one; the element's index becomes
     * the id.
     */
    private static ProductColorAttribute parseFilterAttribute(int id, DTOProductFilterColorAttribute baseAttribute) {
        ProductColorAttribute productColor = new ProductColorAttribute();
        productColor.setId(id);
        productColor.setFaTitle(baseAttribute.getTitle());
        productColor.setCode(baseAttribute.getCode());
        productColor.setHexCode(baseAttribute.getHexCode());
        productColor.setQueryString(baseAttribute.getSearchValue());
        return productColor;
    }

    /**
     * Catches every exception and returns null, for example when the argument or its attribute
     * list is null; an empty attribute list gives an empty list.
     */
    public static List<ProductFilterAttribute> parseFilterAttributes(BaseProductFilterAttributeOfDTOProductFilterColorAttribute serverFilterAttributes) {
        try {
            List<ProductFilterAttribute> productColors = new ArrayList<ProductFilterAttribute>();
            for (int i = 0; i < serverFilterAttributes.getAttributes().size(); i++) {
                ProductColorAttribute productColor = parseFilterAttribute(i, serverFilterAttributes.getAttributes().get(i));
                if (productColor != null) {
                    productColors.add(productColor);
                }
            }

            return productColors;

        } catch (Exception e) {
            return null;
        }
    }

}
