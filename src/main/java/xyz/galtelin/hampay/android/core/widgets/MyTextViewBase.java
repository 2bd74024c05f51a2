/*
 * Swaps in the shared typeface at construction and keeps whatever style the XML attributes gave.
 */
package xyz.galtelin.hampay.android.core.widgets;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import xyz.galtelin.hampay.android.core.utils.font.FontManager;

/**
 * A text in the gateway's typeface.
 */
public class MyTextViewBase extends AppCompatTextView {

    public MyTextViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A null typeface means no style was set, so style 0 (normal) is used.
        setTypeface(FontManager.getInstance(context).getTypeface(), getTypeface() != null ? getTypeface().getStyle() : 0);
    }
}
