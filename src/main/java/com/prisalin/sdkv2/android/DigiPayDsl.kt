/*
 * Declares a runtime-retained annotation marking the payment builder and its entry functions.
 */
package com.prisalin.sdkv2.android

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.RUNTIME)
annotation class DigiPayDsl
