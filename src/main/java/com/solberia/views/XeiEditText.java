/*
 * Sets the field's typeface while it is built, the same way XeiButton does, and then wraps every
 * input connection that the keyboard receives. The wrapper turns a backward delete of one
 * character on an empty field into a KEYCODE_DEL press and release. That key pair reaches the
 * view's key handling and any OnKeyListener, as a hardware backspace would. Every other delete
 * goes to the wrapped connection unchanged.
 */
package com.solberia.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import com.solberia.R;

/**
 * EditText in the app's fonts, chosen as in XeiTextView. A soft keyboard's backspace on an empty
 * field reaches the key listener as KEYCODE_DEL, so a listener can move back to the previous
 * field.
 */
public class XeiEditText extends AppCompatEditText {

    public XeiEditText(Context context) {
        super(context);
        XeiTextView.applyFont(this, -1, XeiTextView.FONT_IRAN_NEW);
    }

    public XeiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public XeiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.XeiEditText);
        int fontType = typedArray.getInt(R.styleable.XeiEditText_fontType, -1);
        typedArray.recycle();
        XeiTextView.applyFont(this, fontType, XeiTextView.FONT_IRAN_NEW);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        // When the base class gives no connection there is nothing to wrap, so null is passed on.
        if (connection == null)
            return null;
        return new InputConnectionWrapper(connection, true) {
            @Override
            public boolean deleteSurroundingText(int beforeLength, int afterLength) {
                // Soft keyboards often delete by calling deleteSurroundingText(1, 0) instead of
                // sending a key, and on empty text that call alone changes nothing. length() is
                // the field's text length. With text "" and a backspace, the values are 1, 0 and
                // 0, so this branch is taken.
                if (beforeLength == 1 && afterLength == 0 && length() == 0) {
                    // The && stops before the release if the press was not delivered. The result
                    // tells the keyboard whether the delete was handled.
                    return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                            && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
                }
                return super.deleteSurroundingText(beforeLength, afterLength);
            }
        };
    }
}
