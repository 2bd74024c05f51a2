package com.solberia.viewmodel;

import com.solberia.models.DTOFavoriteFolder;

/**
 * Data of one wish-list folder row; row_adapter_wishlistcategories binds the folder title.
 */
public class WishListCategoriesAdapterRowModel {
    public DTOFavoriteFolder directory;
}
