/*
 * Gson-mapped seller profile details. Each property is bound to a server JSON key through
 * SerializedName, and every field is nullable, so a key missing from the JSON leaves its field
 * null.
 */
package com.solberia.seller.model

import com.google.gson.annotations.SerializedName

data class SellerAdditionalInfo(
        @SerializedName("SellerTitle")
        var sellerTitle: String?,
        @SerializedName("RegisterDateTime")
        var registerDate: String?,
        @SerializedName("Description")
        var description: String?,
        @SerializedName("SalePolicyInfo")
        var salePolicy: String?,
        @SerializedName("ReturnMethodInfo")
        var returnPolicy: String?,
        @SerializedName("ShipmentMethodInfo")
        var shipmentPolicy: String?,
        @SerializedName("SellerLogoPath")
        var logoPath: String?)
