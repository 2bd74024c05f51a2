/*
 * Holds an amount, URLs, a wallet balance, a transaction type and a cancel flag as a Parcelable
 * whose parcel code is generated by the Parcelize plugin. Every property has a default, so the
 * class can be built with no arguments. isCancelable is true unless set otherwise.
 */
package com.prisalin.sdkv2.library.navigation.model

import android.os.Parcelable
import com.prisalin.sdkv2.android.StringBuilderFactory
import kotlinx.parcelize.Parcelize

@Parcelize
data class NavModelPin(
    val amount: Long? = null,
    val redirectUrl: String? = null,
    val payUrl: String? = null,
    val walletBalance: Long? = null,
    val transactionType: Int? = null,
    val isCancelable: Boolean = true
) : Parcelable{
    /**
     * Replaces the generated data-class text with a hand-built string that lists every property in
     * declaration order, in the same name=value format.
     */
    override fun toString(): String {
        return StringBuilderFactory.create("NavModelPin(amount=")
            .append(amount)
            .append(", redirectUrl=")
            .append(redirectUrl)
            .append(", payUrl=")
            .append(payUrl)
            .append(", walletBalance=")
            .append(walletBalance)
            .append(", transactionType=")
            .append(transactionType)
            .append(", isCancelable=")
            .append(isCancelable)
            .append(')')
            .toString()
    }
}
