/*
 * Contract for the screen that shows category groups. It declares its own getContext instead of
 * extending BaseView.
 */
package com.solberia.product_categories.view;

import android.content.Context;

import com.solberia.models.DTOCategoryWithSubCategory;

import java.util.List;

public interface ProductCategoriesView {
  void showCategories(List<DTOCategoryWithSubCategory> categories);

  Context getContext();

  void showTitle();

  void hideTitle();
}
