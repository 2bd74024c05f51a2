package com.solberia.xei.typography;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import com.solberia.xei.Utilities;

/**
 * Sets a text on a TextView in the typeface of its script: the Persian font when the text has any
 * Persian or Arabic letter, the English font otherwise. Both fonts are loaded from the app's assets
 * once.
 */
public class MultiTypefaceHelper {

    private final Typeface mEnglishTypeface;
    private final Typeface mPersianTypeface;

    public MultiTypefaceHelper(Context context, String englishFontPath, String persianFontPath) {
        mEnglishTypeface = Typeface.createFromAsset(context.getAssets(), englishFontPath);
        mPersianTypeface = Typeface.createFromAsset(context.getAssets(), persianFontPath);
    }

    public void performTypeface(TextView textView, String text) {
        performTypeface(textView, text, true);
    }

    /**
     * With persianizeDigits, a Persian text also gets its digits in Persian.
     */
    public void performTypeface(TextView textView, String text, boolean persianizeDigits) {
        if (textView == null)
            return;
        if (text != null && isPersian(text)) {
            textView.setTypeface(mPersianTypeface);
            textView.setText(persianizeDigits ? Utilities.persianizeDigitsInString(text) : text);
        } else {
            textView.setTypeface(mEnglishTypeface);
            textView.setText(text);
        }
    }

    private static boolean isPersian(String text) {
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= '\u0600' && c <= '\u06FF') || (c >= '\uFB50' && c <= '\uFDFF')
                    || (c >= '\uFE70' && c <= '\uFEFC'))
                return true;
        }
        return false;
    }
}
