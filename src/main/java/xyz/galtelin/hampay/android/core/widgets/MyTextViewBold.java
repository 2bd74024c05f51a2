/*
 * Forces bold over the shared typeface after the base constructor has applied it, so an XML style
 * cannot make it non-bold.
 */
package xyz.galtelin.hampay.android.core.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

/**
 * A bold text in the gateway's typeface.
 */
public class MyTextViewBold extends MyTextViewBase {

    public MyTextViewBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(getTypeface(), Typeface.BOLD);
    }
}
