/*
 * One Price and ListPrice pair for a product, parsed by Gson.
 */
package com.solberia.seller.model

import com.google.gson.annotations.SerializedName

data class SellerProductConfigModel(
		@SerializedName("Price")
		val price: Long?,

		@SerializedName("ListPrice")
		val listPrice: Long?
)
