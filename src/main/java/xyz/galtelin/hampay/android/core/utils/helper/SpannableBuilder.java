package xyz.galtelin.hampay.android.core.utils.helper;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

/**
 * Builds a text from parts, each with a span of its own.
 */
public class SpannableBuilder extends SpannableStringBuilder {

    public SpannableBuilder appendWithSpan(CharSequence text, Object span) {
        int start = length();
        append(text);
        setSpan(span, start, length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }
}
