/*
 * Builds a NavModelPin from a pay preview source by copying its amount, URLs and wallet balance.
 * The caller supplies the transaction type and cancelability, and cancelability defaults to true.
 */
@file:JvmName("NavModelPinKt")

package com.prisalin.sdkv2.library.navigation.model

import domain.PayPreviewSource

fun PayPreviewSource.mapToNavModelPin(transactionType: Int?, isCancelable: Boolean = true): NavModelPin {
    return NavModelPin(
        amount = this.amount,
        redirectUrl = this.redirectUrl,
        payUrl = this.payUrl,
        walletBalance = this.walletBalance,
        transactionType = transactionType,
        isCancelable = isCancelable
    )
}
