/*
 * Top-level extension functions that turn domain objects and remote receipt responses into the
 * navigation models passed between screens. Each function copies fields across by name. Some
 * replace nulls with empty strings or fixed defaults, while others pass nullable values through
 * unchanged. The receipt mappers nest the redirect-detail mapping and send activity info through
 * the two mapper objects. The functions keep no state of their own.
 */
package com.prisalin.sdkv2.library.navigation.model

import com.prisalin.sdkv2.android.RedirectMethodEnum
import com.prisalin.sdkv2.data.remote.model.ResponseInAppRedirectDetail
import com.prisalin.sdkv2.data.remote.model.ResponsePaymentReceiptRemote
import domain.CallBackFeatureDomain
import domain.CardDomain
import domain.PayPreviewSource
import domain.PaymentReceiptDomain
import mapper.ActivityInfoMapper
import mapper.PaymentReceiptInfoMapper

/**
 * Copies every card field one-to-one with no defaults, so nullability follows the two types.
 */
fun CardDomain.mapToNavModel(): CardNavModel {
    return CardNavModel(
            cardIndex = cardIndex,
            prefix = prefix,
            postfix = postfix,
            expireDate = expireDate,
            pinned = pinned,
            requestDate = requestDate,
            alias = alias,
            cardOwner = cardOwner,
            bankName = bankName,
            bankCode = bankCode,
            imageId = imageId,
            logoImageId = logoImageId,
            bankLogoImageId = bankLogoImageId,
            colorRange = colorRange,
            pan = pan,
            cardZones = cardZones
    )
}


/**
 * Null strings become empty and a null amount becomes 0L, so the DPG model always gets non-null
 * values; certFile is renamed to certFileName.
 */
fun PayPreviewSource.toDpgNavModel(): AdditionalInfoDpgNavModel =
    AdditionalInfoDpgNavModel(
        certFileName = certFile.orEmpty(),
        pspCode = pspCode.orEmpty(),
        amount = amount ?: 0L,
        images = images.orEmpty(),
        redirectUrl = redirectUrl.orEmpty(),
        payUrl = payUrl.orEmpty(),
    )

/**
 * activityInfo goes through ActivityInfoMapper, and each resulting item then goes through
 * PaymentReceiptInfoMapper; a null activityInfo stays null.
 */
fun ResponsePaymentReceiptRemote.toIPGNavModel(): NavModelIpgCashIn {
    return NavModelIpgCashIn(
        status = status,
        color = color,
        imageId = imageId,
        title = title,
        amount = amount,
        message = message,
        messageImageId = messageImageId,
        payInfo = payInfo,
        paymentResult = paymentResult,
        activityInfo = this.activityInfo?.let { ActivityInfoMapper.map(it).map { PaymentReceiptInfoMapper.map(it) } },
    )
}

/**
 * Copies the three callback fields one-to-one.
 */
fun CallBackFeatureDomain.toNavModel(): CallBackFeatureNavModel {
    return CallBackFeatureNavModel(
        featureName = featureName,
        protectionState = protectionState,
        transactionType = transactionType
    )
}

/**
 * Null text, path and data become empty strings, and a missing method becomes
 * RedirectMethodEnum.UNKNOWN.type, so the navigation model's fields stay non-null.
 */
fun ResponseInAppRedirectDetail.toNavModel(): InAppRedirectDetailNavModel {
    return InAppRedirectDetailNavModel(
        text = text.orEmpty(),
        path = path.orEmpty(),
        method = method ?: RedirectMethodEnum.UNKNOWN.type,
        data = data.orEmpty()
    )
}

/**
 * Builds the full receipt model; redirectDetail is mapped with the converter above, and
 * activityInfo goes through the same two-step mapping as the IPG receipt.
 */
fun ResponsePaymentReceiptRemote.toNavModel(): NavModelPaymentReceipt {
    return NavModelPaymentReceipt(
        status = status,
        color = color,
        imageId = imageId,
        title = title,
        amount = amount,
        message = message,
        messageImageId = messageImageId,
        statusImageId = statusImageId,
        activityInfo = this.activityInfo?.let { ActivityInfoMapper.map(it).map { PaymentReceiptInfoMapper.map(it) } },
        payInfo = payInfo,
        paymentResult = paymentResult,
        autoRedirect = autoRedirect,
        redirectDetail = this.redirectDetail?.toNavModel(),
        type = type,
        redirectUrl = redirectUrl
    )
}

/**
 * Same mapping as toNavModel, except that autoRedirect must be non-null here, because the !!
 * throws NullPointerException when it is null.
 */
fun ResponsePaymentReceiptRemote.toNavModelPaymentReceipt(): NavModelPaymentReceipt {
    return NavModelPaymentReceipt(
        status = status,
        color = color,
        imageId = imageId,
        title = title,
        amount = amount,
        message = message,
        messageImageId = messageImageId,
        statusImageId = statusImageId,
        activityInfo = this.activityInfo?.let { ActivityInfoMapper.map(it).map { PaymentReceiptInfoMapper.map(it) } },
        payInfo = payInfo,
        paymentResult = paymentResult,
        autoRedirect = autoRedirect!!,
        redirectDetail = this.redirectDetail?.toNavModel(),
        type = type,
        redirectUrl = redirectUrl
    )
}

/**
 * Unlike the DPG mapping, the values pass through with their nullability intact; the caller
 * supplies transactionType, and isCancelable defaults to true.
 */
fun PayPreviewSource.toOTPNavModel(transactionType: Int?, isCancelable: Boolean = true): NavModelOTP =
    NavModelOTP(
        amount = amount,
        redirectUrl = redirectUrl,
        payUrl = payUrl,
        walletBalance = walletBalance,
        transactionType = transactionType,
        isCancelable = isCancelable
    )

/**
 * Domain activityInfo only needs PaymentReceiptInfoMapper, with no ActivityInfoMapper step, and
 * redirectDetail uses its own mapToNavModel.
 */
fun PaymentReceiptDomain.toPaymentReceiptNavModel(): NavModelPaymentReceipt = NavModelPaymentReceipt(
    status = status,
    color = color,
    imageId = imageId,
    title = title,
    amount = this.amount,
    message = message,
    messageImageId = messageImageId,
    statusImageId = statusImageId,
    activityInfo = this.activityInfo?.map { PaymentReceiptInfoMapper.map(it) },
    payInfo = payInfo,
    paymentResult = paymentResult,
    autoRedirect = autoRedirect,
    redirectDetail = redirectDetail?.mapToNavModel(),
    type = type,
    redirectUrl = redirectUrl
)

/**
 * Only payUrl is carried into the web view model.
 */
fun PayPreviewSource.toWebViewNaVModel(): WebViewNavModel =
    WebViewNavModel(
        payUrl = payUrl,
    )
