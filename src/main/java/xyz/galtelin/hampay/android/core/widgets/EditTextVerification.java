/*
 * Provides a code input that, after each text change, tells its hosting context whether a full
 * code is entered, if that context implements OnKeyChangedListener. The entered code is read
 * trimmed. The widget also reports whether the keyboard is active on it and can hide the keyboard.
 */
package xyz.galtelin.hampay.android.core.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;

/**
 * The input of a four-digit verification code. A screen that listens for it hears whether all
 * four digits are there after each change.
 */
public class EditTextVerification extends MyEditText {

    private static final int CODE_LENGTH = 4;

    public interface OnKeyChangedListener {
        void onChanged(boolean filled);
    }

    public EditTextVerification(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The listener is the view's context itself, usually the hosting activity. A view
                // whose context is a wrapper rather than the activity tells no one.
                if (getContext() instanceof OnKeyChangedListener) {
                    ((OnKeyChangedListener) getContext()).onChanged(getCode().length() == CODE_LENGTH);
                }
            }
        });
    }

    public String getCode() {
        // Only surrounding spaces are trimmed, so "123 " counts as three characters and does not
        // fill the code.
        return getText() == null ? "" : getText().toString().trim();
    }

    public void clear() {
        setText("");
    }

    public boolean isKeyboardOpen() {
        InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // isActive tells whether this view is the input method's current target, which the method
        // reports as the keyboard being open.
        return manager != null && manager.isActive(this);
    }

    public void collapseKeyboard() {
        InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            // The window token ties the hide request to this view's window; before the view is
            // attached the token is null.
            manager.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }
}
