/*
 * Gson-mapped seller info response that groups profile details with rating overview and
 * statistics. The SerializedName keys, not the property names, must match the server's spelling.
 */
package com.solberia.seller.model

import com.google.gson.annotations.SerializedName

data class SellerInfoModel (@SerializedName("AdditionalInfo")
                        var additionalInfo: SellerAdditionalInfo?,
                            @SerializedName("RetaingOverview")
                        var ratingOverview: SellerRatingOverview?,
                            @SerializedName("RetaingStatistic")
                        var ratingStatistic: SellerRatingStatistic?)
