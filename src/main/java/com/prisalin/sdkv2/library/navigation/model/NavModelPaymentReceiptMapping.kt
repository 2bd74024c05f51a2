/*
 * Converts domain payment-receipt and redirect-detail objects into their navigation models,
 * copying fields one for one. The receipt mapping calls the redirect mapping for its nested detail
 * and a separate mapper for each activity entry. JvmName fixes the Java class name these top-level
 * functions compile into.
 */
@file:JvmName("NavModelPaymentReceiptKt")

package com.prisalin.sdkv2.library.navigation.model

import domain.InAppRedirectDetailDomain
import domain.PaymentReceiptDomain
import mapper.PaymentReceiptInfoMapper

fun InAppRedirectDetailDomain.mapToNavModel(): InAppRedirectDetailNavModel {
    return InAppRedirectDetailNavModel(
        text = this.text,
        path = this.path,
        method = this.method,
        data = this.data,
    )
}


/**
 * activityInfo always comes out as a list, possibly empty, because `map` never returns null.
 * redirectDetail stays null when the domain detail is null.
 */
fun PaymentReceiptDomain.mapToNavModel(): NavModelPaymentReceipt {
    return NavModelPaymentReceipt(
        status = status,
        color = color,
        imageId = imageId,
        title = title,
        amount = amount,
        message = this.message,
        messageImageId = messageImageId,
        statusImageId = statusImageId,
        payInfo = payInfo,
        paymentResult = paymentResult,
        activityInfo = this.activityInfo.map { PaymentReceiptInfoMapper.toNavModel(it) },
        autoRedirect = autoRedirect,
        redirectDetail = this.redirectDetail?.mapToNavModel(),
        type = type,
        redirectUrl = redirectUrl
    )
}
