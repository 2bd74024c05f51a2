/*
 * Pairs a category with its subcategory list.
 */
package com.solberia.models;

import java.util.ArrayList;

public class ProductsCategory {
	private DTOCategory self;
	private ArrayList<DTOCategory> subCategories;

	/**
	 * Stores the given list reference without copying, so later changes through the caller's list
	 * or getSubCategories show up in this object.
	 */
	public ProductsCategory(DTOCategory self, ArrayList<DTOCategory> subCategories) {
		super();
		this.self = self;
		this.subCategories = subCategories;
	}

	public DTOCategory getSelf() {
		return self;
	}

	public void setSelf(DTOCategory self) {
		this.self = self;
	}

	public ArrayList<DTOCategory> getSubCategories() {
		return subCategories;
	}

	public void setSubCategories(ArrayList<DTOCategory> subCategories) {
		this.subCategories = subCategories;

	}
}
