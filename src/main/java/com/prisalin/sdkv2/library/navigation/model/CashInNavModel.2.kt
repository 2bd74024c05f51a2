package com.prisalin.sdkv2.library.navigation.model

import domain.PayPreviewSource

/**
 * Requires cashInDefaults, cashInXferMin, cashInDefaultValue, cashInXferMax and walletBalance to
 * be non-null, or this throws NullPointerException. Other fields, including payUrl, may stay null.
 */
fun PayPreviewSource.mapToNavModelCashIn(): SelectFeatureNavModel {
    return SelectFeatureNavModel(
            cashInDefaults = cashInDefaults!!,
            cashInXferMin = cashInXferMin!!,
            cashInDefaultValue = cashInDefaultValue!!,
            cashInXferMax = cashInXferMax!!,
            certFile = certFile,
            amount = amount,
            images = images,
            redirectUrl = redirectUrl,
            payUrl = payUrl,
            walletBalance = walletBalance!!,
            rawAmount = rawAmount
    )
}



/**
 * Reverse of mapToNavModelCashIn, except that payUrl must also be non-null here.
 */
fun SelectFeatureNavModel.mapToSelectFeatureDomain(): PayPreviewSource {
    return PayPreviewSource(
            cashInDefaults = cashInDefaults!!,
            cashInXferMin = cashInXferMin!!,
            cashInDefaultValue = cashInDefaultValue!!,
            cashInXferMax = cashInXferMax!!,
            certFile = certFile,
            amount = amount,
            images = images,
            redirectUrl = redirectUrl,
            payUrl = payUrl!!,
            walletBalance = walletBalance!!,
            rawAmount = rawAmount
    )
}

/**
 * Throws if certFile, amount or payUrl is null. PayPreviewSource.toDpgNavModel substitutes empty
 * values instead.
 */
fun SelectFeatureNavModel.toDpgNavModel(): AdditionalInfoDpgNavModel =
    AdditionalInfoDpgNavModel(
        certFile = certFile!!,
        pspCode = pspCode,
        amount = amount!!,
        images = images,
        redirectUrl = redirectUrl,
        payUrl = payUrl!!,
    )
