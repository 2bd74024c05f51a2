package profile

import com.prisalin.sdkv2.data.local.PaymentCache

/** The paying user, as far as the shop told: its payload for the wallet. */
data class UserProfile(val payloadWallet: String? = null, val name: String? = null, val phone: String? = null)

class SaveUserProfile {
    fun execute(profile: UserProfile) {
        PaymentCache.userProfile = profile
    }
}

class ClearUserProfile {
    fun execute(unit: Unit) {
        PaymentCache.userProfile = null
    }
}
