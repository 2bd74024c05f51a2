/*
 * Maps numeric SDK status codes to outcomes; valueOf turns null or unknown codes into FAILED (1),
 * not INTERNAL.
 */
package com.prisalin.sdkv2.android

enum class SdkException(val code: Int) {
    INTERNAL(-1),
    CANCELED(-2),
    TIMEOUT(-3),
    FAILED(1),
    SUCCESS(0),
    LOAD_IPG(-5),
    CONNECTION(-4),
    SECURITY(-6),
    SSL_HANDSHAKE(-100);

    companion object {
        fun valueOf(code: Int?): SdkException =
            values().firstOrNull { it.code == code } ?: FAILED
    }
}
