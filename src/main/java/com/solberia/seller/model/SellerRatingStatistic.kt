/*
 * Holds five nullable rating percentages for a seller, filled by Gson from JSON keys that differ
 * from the Kotlin property names.
 */
package com.solberia.seller.model

import com.google.gson.annotations.SerializedName

data class SellerRatingStatistic(
    @SerializedName("TotallySatisfiedPercent") var veryHappyPercent: Float?,
    @SerializedName("SatisfiedPercent") var happyPercent: Float?,
    @SerializedName("NoIdeaPercent") var noIdeaPercent: Float?,
    @SerializedName("DisSatisfiedPercent") var sadPercent: Float?,
    @SerializedName("AbsolutelyDisSatisfiedPercent") var verySadPercent: Float?
)
