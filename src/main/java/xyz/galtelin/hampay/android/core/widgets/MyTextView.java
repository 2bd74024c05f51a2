package xyz.galtelin.hampay.android.core.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A plain text in the gateway's typeface.
 */
public class MyTextView extends MyTextViewBase {

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
