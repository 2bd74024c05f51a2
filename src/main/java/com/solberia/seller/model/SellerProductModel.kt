/*
 * Non-null product data built by SellerProductMapper, where price and listPrice fall back to 0
 * when no priced config exists.
 */
package com.solberia.seller.model

data class SellerProductModel(
    val faTitle: String,
    val enTitle: String,
    val imagePath: String,
    val productId: Long,
    val isSpecialOffer: Boolean,
    val isExclusive: Boolean,
    val status: Int,
    val isActive: Boolean,
    val price: Long,
    val listPrice: Long
)
