/*
 * Builds a NavModelOTP from a PayPreviewSource, copying its amount, URLs and wallet balance, and
 * takes the transaction type and cancelability from the caller, cancelable by default.
 */
package com.prisalin.sdkv2.library.navigation.model

import domain.PayPreviewSource

fun PayPreviewSource.mapToNavModelOTP(
    transactionType: Int?,
    isCancelable: Boolean = true
): NavModelOTP {
    // isCancelable is passed on to the model
    return NavModelOTP(
        amount = amount, redirectUrl = redirectUrl, payUrl = payUrl,
        walletBalance = walletBalance,
        transactionType = transactionType,
        isCancelable = isCancelable,
    )
}
