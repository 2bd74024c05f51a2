/*
 * Sets the button's typeface once, while it is built, through XeiTextView.applyFont. The code-only
 * constructor passes -1, so the Persian font or its bold cut is picked from the current style. The
 * XML constructors first read app:fontType from the XeiButton styleable.
 */
package com.solberia.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.solberia.R;

/**
 * Button in the app's fonts, chosen as in XeiTextView (app:fontType, else the Persian font).
 */
public class XeiButton extends AppCompatButton {

    public XeiButton(Context context) {
        super(context);
        XeiTextView.applyFont(this, -1, XeiTextView.FONT_IRAN_NEW);
    }

    public XeiButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public XeiButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.XeiButton);
        int fontType = typedArray.getInt(R.styleable.XeiButton_fontType, -1);
        // The attribute is read before recycling, because a recycled TypedArray must not be used
        // again.
        typedArray.recycle();
        XeiTextView.applyFont(this, fontType, XeiTextView.FONT_IRAN_NEW);
    }
}
