/*
 * Holds one seller product as Gson parses it from JSON, binding each PascalCase key to a nullable
 * field so that absent keys become null.
 */
package com.solberia.seller.model

import com.google.gson.annotations.SerializedName

/**
 * SellerProductMapper force-unwraps every field except productConfigs, so a missing key elsewhere
 * throws NullPointerException.
 */
data class SellerProductApiModel(
    @SerializedName("FaTitle")
    val faTitle: String?,
    @SerializedName("EnTitle")
    val enTitle: String?,
    @SerializedName("ImagePath")
    val imagePath: String?,
    @SerializedName("ProductId")
    val productId: Long?,
    @SerializedName("IsSpecialOffer")
    val isSpecialOffer: Boolean?,
    @SerializedName("IsExclusive")
    val isExclusive: Boolean?,
    @SerializedName("Status")
    val status: Int?,
    @SerializedName("ProductIsActive")
    val isActive: Boolean?,
    @SerializedName("ProductConfigs")
    val productConfigs: List<SellerProductConfigModel>?
)
