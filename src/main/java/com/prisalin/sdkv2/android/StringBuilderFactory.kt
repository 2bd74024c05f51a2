/*
 * Creates a StringBuilder that already holds the given starting text.
 */
package com.prisalin.sdkv2.android

internal object StringBuilderFactory {
    fun create(start: String): StringBuilder = StringBuilder(start)
}
