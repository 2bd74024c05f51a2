/*
 * RadioButton whose font is chosen from an optional fontType XML attribute. When the attribute is
 * missing, or when the button is built in code, -1 is used instead. That value is passed with
 * XeiTextView.FONT_IRAN to XeiTextView.applyFont.
 */
package com.solberia.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;

import com.solberia.R;

/**
 * RadioButton in the app's fonts, chosen as in XeiTextView (app:fontType, else the Persian font).
 */
public class RadioButtonTypeFace extends AppCompatRadioButton {

    public RadioButtonTypeFace(Context context) {
        super(context);
        // No AttributeSet exists here, so -1 is passed without reading any styleable.
        XeiTextView.applyFont(this, -1, XeiTextView.FONT_IRAN);
    }

    public RadioButtonTypeFace(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public RadioButtonTypeFace(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RadioButtonTypeFace);
        int fontType = typedArray.getInt(R.styleable.RadioButtonTypeFace_fontType, -1);
        // Recycled right after the one value is read and before the font is applied.
        typedArray.recycle();
        XeiTextView.applyFont(this, fontType, XeiTextView.FONT_IRAN);
    }
}
