/*
 * Pairs one category with a list of its subcategories through plain getters and setters. Both
 * fields stay null until set, and the setter stores the given list reference rather than a copy.
 */
package com.solberia.models;

import java.util.List;

public class DTOCategoryWithSubCategory {
    private DTOCategory Category;
    private List<DTOCategory> SubCategory;
    public DTOCategoryWithSubCategory() {
    }

    public DTOCategory getCategory() {
        return Category;
    }

    public void setCategory(DTOCategory category) {
        Category = category;
    }

    public List<DTOCategory> getSubCategory() {
        return SubCategory;
    }

    public void setSubCategory(List<DTOCategory> subCategory) {
        SubCategory = subCategory;
    }
}
