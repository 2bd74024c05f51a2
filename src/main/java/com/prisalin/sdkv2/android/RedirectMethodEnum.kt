/*
 * Maps integer redirect-method codes to enum values; valueOf turns null or unmatched codes into
 * UNKNOWN (-1).
 */
package com.prisalin.sdkv2.android

enum class RedirectMethodEnum(var type: Int) {
    FORM_POST(0),
    DEEP_LINK(1),
    UNKNOWN(-1);

    companion object {
        fun valueOf(type: Int?): RedirectMethodEnum =
            values().firstOrNull { it.type == type } ?: UNKNOWN
    }
}
