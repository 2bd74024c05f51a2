package com.prisalin.sdkv2.data.local

import com.prisalin.sdkv2.library.navigation.model.CardNavModel
import domain.PayPreviewSource
import domain.PaymentFeature
import profile.UserProfile

/** What the SDK keeps while one payment runs: the ticket, the user, the chosen feature and its preview. */
object PaymentCache {
    var ticket: String = ""
    var userProfile: UserProfile? = null
    var selectedFeature: PaymentFeature? = null
    var payPreview: PayPreviewSource? = null
    var walletBalance: Long? = null
    var otpUserId: String? = null
    var selectedCard: CardNavModel? = null
}
