package com.solberia.viewmodel;

import com.solberia.models.DTOFavoriteFolder;

import java.util.ArrayList;

/**
 * Data of the wish-list folders screen: the folders last loaded from the server.
 */
public class WishListCategoriesFragmentModel {
    public ArrayList<DTOFavoriteFolder> directories = new ArrayList<>();
}
