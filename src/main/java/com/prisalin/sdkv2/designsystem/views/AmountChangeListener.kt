package com.prisalin.sdkv2.designsystem.views

/** The cash-in input's amount after each change; null when the field holds no digits. */
fun interface AmountChangeListener {
    fun onAmountChanged(amount: Long?)
}
