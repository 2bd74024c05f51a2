/*
 * Contract for a screen listing subcategories. It also defines the keys used to pass their data.
 */
package com.solberia.product_categories.view;

import com.solberia.models.DTOCategory;

import java.util.List;

public interface SubCategoriesView extends BaseView {
  /**
   * Key for the subcategory list extra. "main_category" matches the extra name the subcategory
   * rows send.
   */
  String EXTRA_KEY = "categories_list";
  String EXTRA_MAIN_CATEGORY = "main_category";

  void showSubCategories(List<DTOCategory> categories);
}
