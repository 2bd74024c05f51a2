/*
 * Seller rating summary: rateNumber reads OrderCount and rate reads FinalRate.
 */
package com.solberia.seller.model

import com.google.gson.annotations.SerializedName

data class SellerRatingOverview(
		@SerializedName("OrderCount")
		var rateNumber: Int?,
		@SerializedName("FinalRate")
		var rate: Float?
)
