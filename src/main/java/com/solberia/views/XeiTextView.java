package com.solberia.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.widget.TextView;

import com.solberia.R;
import com.solberia.app.AppController;

/**
 * TextView in the app's fonts. The font comes from app:fontType; without it the Persian font is
 * used, in its bold cut when android:textStyle is bold.
 */
public class XeiTextView extends AppCompatTextView {

    static final int FONT_IRAN = 0;
    static final int FONT_IRAN_NEW = 2;

    public XeiTextView(Context context) {
        super(context);
        applyFont(this, -1, FONT_IRAN_NEW);
    }

    public XeiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public XeiTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.XeiTextView);
        int fontType = typedArray.getInt(R.styleable.XeiTextView_fontType, -1);
        typedArray.recycle();
        applyFont(this, fontType, FONT_IRAN_NEW);
    }

    /**
     * Sets the font given by fontType (the values of the fontType attribute). A negative fontType
     * picks persianFont, or the bold font that follows it when the view's style is bold. The
     * fonts are the ones AppController loads at start; before that the view keeps its font.
     */
    static void applyFont(TextView view, int fontType, int persianFont) {
        if (view.isInEditMode())
            return;
        if (fontType < 0) {
            Typeface current = view.getTypeface();
            fontType = current != null && current.isBold() ? persianFont + 1 : persianFont;
        }
        Typeface typeface = getFont(fontType);
        if (typeface != null)
            view.setTypeface(typeface);
    }

    private static Typeface getFont(int fontType) {
        AppController app = AppController.getInstance();
        if (app == null)
            return null;
        switch (fontType) {
            case 0:
                return app.iran;
            case 1:
                return app.iran_semiBold;
            case 2:
                return app.iran_new;
            case 3:
                return app.iran_new_bold;
            case 4:
                return app.roboto_light;
            case 5:
                return app.roboto_regular;
            case 6:
                return app.roboto_medium;
            case 7:
                return app.roboto_bold;
            default:
                return null;
        }
    }
}
