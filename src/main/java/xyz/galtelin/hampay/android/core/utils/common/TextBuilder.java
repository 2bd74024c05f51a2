package xyz.galtelin.hampay.android.core.utils.common;

import android.text.SpannableStringBuilder;

/**
 * Builds a text from parts.
 */
public class TextBuilder extends SpannableStringBuilder {
}
