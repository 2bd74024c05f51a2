/*
 * Converts payment-feature results between the navigation model and the domain model, in both
 * directions. Each direction copies the amount and maps every feature in turn, rebuilding its
 * badge and callback objects field by field. All arguments are positional, so their order must
 * follow each constructor's parameter list.
 */
@file:JvmName("PaymentFeatureResultNavModelKt")

package com.prisalin.sdkv2.library.navigation.model

import domain.CallBackFeatureDomain
import domain.PaymentFeature
import domain.PaymentFeatureBadge
import domain.PaymentFeatureResult

/**
 * Maps from the navigation model to the domain model. A badge and a callback object are always
 * built, even when the source feature has none. In that case their fields are null, except
 * featureName (""), visible (false) and transactionType (0). The callback's preferred-gateway flag
 * is taken from the feature itself, not from its callback.
 */
fun PaymentFeatureResultNavModel.mapToPaymentFeatureResultDomain(): PaymentFeatureResult {
    return PaymentFeatureResult(this.amount,
        this.features.map {
            // return@map leaves only this lambda and yields the mapped feature. A bare return here
            // would end the whole function instead.
            return@map PaymentFeature(
                PaymentFeatureBadge(
                    it.badge?.backgroundColor,
                    it.badge?.message,
                    it.badge?.textColor,
                    it.badge?.borderColor,
                    it.badge?.value,
                    it.badge?.actionUrl,
                ),
                CallBackFeatureDomain(
                    it.callBackFeature?.description,
                    it.callBackFeature?.description,
                    it.callBackFeature?.featureName ?: "",
                    it.callBackFeature?.status,
                    it.callBackFeature?.title,
                    it.callBackFeature?.selectedIcon,
                    it.callBackFeature?.selectedColor,
                    it.callBackFeature?.visible ?: false,
                    it.callBackFeature?.order,
                    it.callBackFeature?.protectionState,
                    it.callBackFeature?.transactionType ?: 0,
                    it.isPreferredGateway,
                ),
                it.description,
                it.icon,
                it.featureName,
                it.order,
                it.protectionState,
                it.status,
                it.title,
                it.isChecked,
                it.visible,
                it.selectedIcon,
                it.selectedColor,
                it.name,
                it.transactionType,
                it.isPreferredGateway
            )
        })
}

/**
 * Maps from the domain model back to the navigation model, with the same defaults as the other
 * direction. The callback arguments come in a different order than in the other direction, so each
 * list must be kept in step with its own constructor. Where neighbouring parameters share a type,
 * a swap would still compile and put values into the wrong fields.
 */
internal fun PaymentFeatureResult.mapToPaymentFeatureResultNavModel(): PaymentFeatureResultNavModel {
    return PaymentFeatureResultNavModel(this.amount,
        this.features.map {
            return@map PaymentFeatureNavModel(
                BadgeNavModel(
                    it.badge?.backgroundColor,
                    it.badge?.message,
                    it.badge?.textColor,
                    it.badge?.borderColor,
                    it.badge?.value,
                    it.badge?.actionUrl,
                ),
                CallBackPaymentFeatureNavModel(
                    it.callBackFeature?.description,
                    it.callBackFeature?.description,
                    it.callBackFeature?.featureName ?: "",
                    it.callBackFeature?.order,
                    it.callBackFeature?.protectionState,
                    it.callBackFeature?.status,
                    it.callBackFeature?.title,
                    it.callBackFeature?.visible ?: false,
                    it.callBackFeature?.selectedIcon,
                    it.callBackFeature?.selectedColor,
                    it.callBackFeature?.transactionType ?: 0,
                    it.isPreferredGateway,
                ),
                it.description,
                it.icon,
                it.featureName,
                it.order,
                it.protectionState,
                it.status,
                it.title,
                it.isChecked,
                it.visible,
                it.selectedIcon,
                it.selectedColor,
                it.name,
                it.transactionType,
                it.isPreferredGateway
            )
        })
}
