/*
 * Applies the shared typeface once at construction, and hides the underline by dropping the
 * background drawable.
 */
package xyz.galtelin.hampay.android.core.widgets;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import xyz.galtelin.hampay.android.core.utils.font.FontManager;

/**
 * An input in the gateway's typeface, whose underline can be hidden.
 */
public class MyEditText extends AppCompatEditText {

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(FontManager.getInstance(context).getTypeface());
    }

    public void setHideUnderline(boolean hide) {
        if (hide) {
            // Passing false leaves the background as it is, so this method never brings a hidden
            // underline back.
            setBackground(null);
        }
    }
}
