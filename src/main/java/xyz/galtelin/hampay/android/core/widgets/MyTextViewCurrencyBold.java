/*
 * Reformats the text on each call that reaches this setText overload, before the bold view stores
 * it.
 */
package xyz.galtelin.hampay.android.core.widgets;

import android.content.Context;
import android.util.AttributeSet;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * A bold amount: a number is shown with thousands separators.
 */
public class MyTextViewCurrencyBold extends MyTextViewBold {

    public MyTextViewCurrencyBold(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Only a run of ASCII digits is reformatted, e.g. "1250000" becomes "1,250,000". Empty
        // text, signs and decimals pass unchanged, Locale.US fixes the comma separator, and digits
        // beyond long's range make parseLong throw.
        if (text != null && text.toString().matches("[0-9]+")) {
            text = NumberFormat.getIntegerInstance(Locale.US).format(Long.parseLong(text.toString()));
        }
        super.setText(text, type);
    }
}
