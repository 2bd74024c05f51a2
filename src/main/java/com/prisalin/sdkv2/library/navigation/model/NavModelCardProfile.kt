/*
 * Holds a card's display, bank, certificate and registration fields and lets them travel between
 * Android components as a Parcelable. equals, hashCode and toString are written out by hand over
 * all eighteen constructor properties, in the same order, so they behave like the generated
 * data-class versions. writeToParcel and CREATOR.createFromParcel work as a pair: the reader takes
 * values in exactly the order the writer puts them. Adding, removing or reordering a property
 * means changing both, or every later field is read from the wrong slot.
 */
package com.prisalin.sdkv2.library.navigation.model

import android.os.Parcel
import android.os.Parcelable

/**
 * colorRange defaults to an empty list while bankColorRang defaults to null, and the parcel keeps
 * that difference because null and empty are encoded differently. type is the only non-null
 * String. cardIndex is nullable but has no default, so callers must still pass it.
 */
data class NavModelCardProfile(
    val cardHolder: String? = null,
    val cardIndex: String?,
    val imageId: String? = null,
    val cardImageId: String? = null,
    val cardBankLogoImageId: String? = null,
    val imageIdPattern: String? = null,
    val colorRange: List<Int>? = listOf(),
    val bankName: String? = null,
    val bankCode: String? = null,
    val bankColorRang: List<Int>? = null,
    val prefix: String? = null,
    val postfix: String? = null,
    val xferCertUrl: String? = null,
    val xferCert: String? = null,
    val profileCert: String? = null,
    val type: String,
    val expireDate: String? = null,
    val cardExternalRegistrationMode: NavModelRegistionMode = NavModelRegistionMode.UNKNOWN
) : Parcelable {
    /**
     * Folds each property into the result with the usual multiply-by-31 step, counting null as 0,
     * over the same properties that equals compares, so equal profiles hash alike. Lists hash by
     * contents, so listOf(1, 2) and an ArrayList holding 1 and 2 give the same value.
     */
    override fun hashCode(): Int {
        var result = cardHolder?.hashCode() ?: 0
        result = 31 * result + (cardIndex?.hashCode() ?: 0)
        result = 31 * result + (imageId?.hashCode() ?: 0)
        result = 31 * result + (cardImageId?.hashCode() ?: 0)
        result = 31 * result + (cardBankLogoImageId?.hashCode() ?: 0)
        result = 31 * result + (imageIdPattern?.hashCode() ?: 0)
        result = 31 * result + (colorRange?.hashCode() ?: 0)
        result = 31 * result + (bankName?.hashCode() ?: 0)
        result = 31 * result + (bankCode?.hashCode() ?: 0)
        result = 31 * result + (bankColorRang?.hashCode() ?: 0)
        result = 31 * result + (prefix?.hashCode() ?: 0)
        result = 31 * result + (postfix?.hashCode() ?: 0)
        result = 31 * result + (xferCertUrl?.hashCode() ?: 0)
        result = 31 * result + (xferCert?.hashCode() ?: 0)
        result = 31 * result + (profileCert?.hashCode() ?: 0)
        result = 31 * result + type.hashCode()
        result = 31 * result + (expireDate?.hashCode() ?: 0)
        result = 31 * result + cardExternalRegistrationMode.hashCode()
        return result
    }

    /**
     * Reports no special contents, so the CONTENTS_FILE_DESCRIPTOR bit is never set for this
     * object.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Compares property by property and returns false at the first mismatch. Lists compare by
     * contents, so a profile rebuilt from a parcel, whose lists come back as ArrayList, still
     * equals the profile that was written.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NavModelCardProfile) return false

        if (cardHolder != other.cardHolder) return false
        if (cardIndex != other.cardIndex) return false
        if (imageId != other.imageId) return false
        if (cardImageId != other.cardImageId) return false
        if (cardBankLogoImageId != other.cardBankLogoImageId) return false
        if (imageIdPattern != other.imageIdPattern) return false
        if (colorRange != other.colorRange) return false
        if (bankName != other.bankName) return false
        if (bankCode != other.bankCode) return false
        if (bankColorRang != other.bankColorRang) return false
        if (prefix != other.prefix) return false
        if (postfix != other.postfix) return false
        if (xferCertUrl != other.xferCertUrl) return false
        if (xferCert != other.xferCert) return false
        if (profileCert != other.profileCert) return false
        if (type != other.type) return false
        if (expireDate != other.expireDate) return false
        if (cardExternalRegistrationMode != other.cardExternalRegistrationMode) return false

        return true
    }

    override fun toString(): String {
        return "NavModelCardProfile(cardHolder=$cardHolder, cardIndex=$cardIndex, imageId=$imageId, cardImageId=$cardImageId, cardBankLogoImageId=$cardBankLogoImageId, imageIdPattern=$imageIdPattern, colorRange=$colorRange, bankName=$bankName, bankCode=$bankCode, bankColorRang=$bankColorRang, prefix=$prefix, postfix=$postfix, xferCertUrl=$xferCertUrl, xferCert=$xferCert, profileCert=$profileCert, type=$type, expireDate=$expireDate, cardExternalRegistrationMode=$cardExternalRegistrationMode)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cardHolder)
        parcel.writeString(cardIndex)
        parcel.writeString(imageId)
        parcel.writeString(cardImageId)
        parcel.writeString(cardBankLogoImageId)
        parcel.writeString(imageIdPattern)
        // Nullable lists are written as a presence flag, then size and elements
        if (colorRange == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // For colorRange = [5, 7] the parcel gets 1, 2, 5, 7. An empty list gets 1, 0 and is
            // read back as an empty list, not null, while a null list writes only 0.
            parcel.writeInt(colorRange.size)
            for (value in colorRange) {
                parcel.writeInt(value)
            }
        }
        parcel.writeString(bankName)
        parcel.writeString(bankCode)
        if (bankColorRang == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(bankColorRang.size)
            for (value in bankColorRang) {
                parcel.writeInt(value)
            }
        }
        parcel.writeString(prefix)
        parcel.writeString(postfix)
        parcel.writeString(xferCertUrl)
        parcel.writeString(xferCert)
        parcel.writeString(profileCert)
        // type is written as a plain string, and the reader applies !! to it, so it has to stay
        // non-null here or reading fails.
        parcel.writeString(type)
        parcel.writeString(expireDate)
        // The registration mode writes itself last through its own writeToParcel, with the same
        // flags. The reader hands the parcel to NavModelRegistionMode.CREATOR at the matching
        // point.
        cardExternalRegistrationMode.writeToParcel(parcel, flags)
    }

    /**
     * Android looks for a static field named CREATOR to rebuild instances. Naming the companion
     * object CREATOR exposes it to Java under that name.
     */
    companion object CREATOR : Parcelable.Creator<NavModelCardProfile> {
        override fun createFromParcel(parcel: Parcel): NavModelCardProfile {
            val cardHolder = parcel.readString()
            val cardIndex = parcel.readString()
            val imageId = parcel.readString()
            val cardImageId = parcel.readString()
            val cardBankLogoImageId = parcel.readString()
            val imageIdPattern = parcel.readString()
            // Reads the presence flag first, and any value other than 0 means a list follows,
            // matching the 1 the writer puts there. The size that follows presizes the ArrayList
            // and sets how many ints are read.
            val colorRange: ArrayList<Int>? = if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                val list = ArrayList<Int>(size)
                repeat(size) { list.add(parcel.readInt()) }
                list
            }
            val bankName = parcel.readString()
            val bankCode = parcel.readString()
            val bankColorRang: ArrayList<Int>? = if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                val list = ArrayList<Int>(size)
                repeat(size) { list.add(parcel.readInt()) }
                list
            }
            val prefix = parcel.readString()
            val postfix = parcel.readString()
            val xferCertUrl = parcel.readString()
            val xferCert = parcel.readString()
            val profileCert = parcel.readString()
            // !! throws a NullPointerException if the string read here is null, as when the read
            // position has fallen out of step with the writer's order.
            val type = parcel.readString()!!
            val expireDate = parcel.readString()
            val cardExternalRegistrationMode = NavModelRegistionMode.CREATOR.createFromParcel(parcel)
            return NavModelCardProfile(
                cardHolder, cardIndex, imageId, cardImageId, cardBankLogoImageId, imageIdPattern,
                colorRange, bankName, bankCode, bankColorRang, prefix, postfix, xferCertUrl, xferCert,
                profileCert, type, expireDate, cardExternalRegistrationMode
            )
        }

        /**
         * Gives the framework an array of the requested size with every slot null, to be filled
         * when an array of profiles is unparceled.
         */
        override fun newArray(size: Int): Array<NavModelCardProfile?> {
            return arrayOfNulls(size)
        }
    }

}
