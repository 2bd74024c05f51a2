/*
 * Sets the app's fonts on a text view through XeiTextView.applyFont, with FONT_IRAN as the
 * default, so without app:fontType it gets font 0 (or 1 when bold) instead of XeiTextView's 2 or
 * 3.
 */
package com.solberia.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.solberia.R;

/**
 * TextView in the app's fonts, chosen as in XeiTextView (app:fontType, else the Persian font).
 */
public class TextViewTypeFace extends AppCompatTextView {

    public TextViewTypeFace(Context context) {
        super(context);
        XeiTextView.applyFont(this, -1, XeiTextView.FONT_IRAN);
    }

    public TextViewTypeFace(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public TextViewTypeFace(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.TextViewTypeFace);
        // -1 marks the attribute as absent, so applyFont picks the font from the view's bold
        // style.
        int fontType = typedArray.getInt(R.styleable.TextViewTypeFace_fontType, -1);
        typedArray.recycle();
        XeiTextView.applyFont(this, fontType, XeiTextView.FONT_IRAN);
    }
}
