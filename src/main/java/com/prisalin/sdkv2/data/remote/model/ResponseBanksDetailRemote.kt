/*
 * Describes one bank entry decoded from JSON with kotlinx.serialization: its display name, the
 * card number prefixes tied to it, and image identifiers for the bank, card, logo and providers.
 */
package com.prisalin.sdkv2.data.remote.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so a response that leaves out any key still decodes.
 */
@Serializable
internal data class ResponseBanksDetailRemote(
    @SerialName("name")
    var name: String? = null,
    @SerialName("cardPrefixes")
    var cardPrefixes: ArrayList<String>? = null,
    @SerialName("imageId")
    var imageId: String? = null,
    @SerialName("cardImageId")
    var cardImageId: String? = null,
    @SerialName("cardBankLogoImageId")
    var cardBankLogoImageId: String? = null,
    @SerialName("providerImages")
    var providerImages: String? = null
) {
    /**
     * Prints all six fields in declaration order.
     */
    override fun toString(): String {
        return "ResponseBanksDetailRemote(name=$name," +
                " cardPrefixes=$cardPrefixes," +
                " imageId=$imageId," +
                " cardImageId=$cardImageId," +
                " cardBankLogoImageId=$cardBankLogoImageId," +
                " providerImages=$providerImages" +
                ")"
    }
}
