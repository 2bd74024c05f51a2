/*
 * Builds a NavModelPreviewAndPay by copying each of its seven fields by name from a
 * PayPreviewSource, with no conversion or defaults.
 */
@file:JvmName("NavModelPreviewAndPayKt")

package com.prisalin.sdkv2.library.navigation.model

import domain.PayPreviewSource

fun PayPreviewSource.mapToNavModel(): NavModelPreviewAndPay = NavModelPreviewAndPay(
        certFile = certFile,
        pspCode = pspCode,
        amount = amount,
        images = images,
        payUrl = payUrl,
        redirectUrl = redirectUrl,
        walletBalance = walletBalance
)
