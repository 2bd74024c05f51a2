/*
 * A cash-in configuration holding a default amount, a list of suggested amounts, a minimum and
 * maximum, a result and a direct-debit entry point. It is made Parcelable by hand.
 */
package com.prisalin.sdkv2.domain.model.parclabledata

import android.os.Parcel
import android.os.Parcelable

data class CashInConfigDomain(
    val defaultAmountValue: Long,
    val defaultAmounts: List<Long>,
    val result: ResultDomain,
    val directDebitEntrypoint: DirectDebitEntrypoint,
    val maxAmount: Long,
    val minAmount: Long,
) : Parcelable {
    /**
     * Fields are read in exactly the order writeToParcel writes them; reordering one side without
     * the other makes later values decode into the wrong fields.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readLong(),
        mutableListOf<Long>().apply {
            repeat(parcel.readInt()) {
                add(parcel.readLong())
            }
        },
        ResultDomain.CREATOR.createFromParcel(parcel),
        DirectDebitEntrypoint.CREATOR.createFromParcel(parcel),
        parcel.readLong(),
        parcel.readLong(),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeLong(defaultAmountValue)
            // The list is written as a count followed by each value; for example, [10, 20] becomes
            // Int 2, Long 10, Long 20.
            writeInt(defaultAmounts.size)
            defaultAmounts.forEach {
                writeLong(it)
            }
            // Nested objects are written inline into the same parcel and read back through their
            // CREATORs.
            result.writeToParcel(this, flags)
            directDebitEntrypoint.writeToParcel(this, flags)
            writeLong(maxAmount)
            writeLong(minAmount)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CashInConfigDomain> {
        override fun createFromParcel(parcel: Parcel): CashInConfigDomain {
            return CashInConfigDomain(parcel)
        }

        override fun newArray(size: Int): Array<CashInConfigDomain?> {
            return arrayOfNulls(size)
        }
    }
}
