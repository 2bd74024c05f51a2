package state

import base.ScreenState

/** The OTP sheet's state: waiting for the service, a refused code, nothing asked yet, or a checked code. */
sealed class OtpState(override val kind: ScreenState.Kind) : ScreenState {
    object Loading : OtpState(ScreenState.Kind.LOADING)
    object Empty : OtpState(ScreenState.Kind.EMPTY)
    data class Error(val message: String) : OtpState(ScreenState.Kind.ERROR)

    /** The code was checked: right, or refused with the service's message. */
    data class Result(val success: Boolean, val message: String? = null) : OtpState(ScreenState.Kind.CONTENT)
}
