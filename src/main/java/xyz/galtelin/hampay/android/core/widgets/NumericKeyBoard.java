/*
 * Builds the whole grid in the constructor as four horizontal rows stacked vertically. Digit and
 * delete keys report their key string to the key listener, and the action button runs the last
 * INumericAction set. Listeners are read at click time, so they can be set after construction;
 * presses with no listener are dropped.
 */
package xyz.galtelin.hampay.android.core.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

import xyz.galtelin.hampay.android.core.R;

/**
 * The screen's own keyboard for secret numbers: ten digits, delete (reported as an empty key) and
 * an action button whose title and action the screen sets. Collapsing it tells the listener.
 */
public class NumericKeyBoard extends LinearLayout {

    public interface OnKeyPressedListener {
        void onKey(String buttonKey);
    }

    public interface INumericAction {
        void buttonClicked();
    }

    public interface OnCollapseListener {
        void onCollapsed();
    }

    private OnKeyPressedListener keyListener;
    private OnCollapseListener collapseListener;
    private final Button actionButton;

    public NumericKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        String[][] rows = {{"1", "2", "3"}, {"4", "5", "6"}, {"7", "8", "9"}};
        for (String[] keys : rows) {
            LinearLayout row = row();
            for (String key : keys) {
                row.addView(key(key, key));
            }
        }
        // Last row, left to right: action button, 0, delete. The action button has no title or
        // handler until setActionButtonText is called.
        LinearLayout last = row();
        actionButton = new Button(context);
        last.addView(actionButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        last.addView(key("0", "0"));
        // Delete shows a localized title but reports the empty string, which lets listeners tell
        // it apart from a digit.
        last.addView(key(context.getString(R.string.str_delete_key), ""));
    }

    private LinearLayout row() {
        LinearLayout row = new LinearLayout(getContext());
        // Each row is attached as it is made, so rows stack in the order row() is called.
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    private Button key(String title, String key) {
        Button button = new Button(getContext());
        button.setText(title);
        button.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        button.setOnClickListener(v -> {
            if (keyListener != null) {
                keyListener.onKey(key);
            }
        });
        return button;
    }

    public void setOnKeyPressedListener(OnKeyPressedListener listener) {
        keyListener = listener;
    }

    public void setListener(OnCollapseListener listener) {
        collapseListener = listener;
    }

    public void setActionButtonText(int titleId, INumericAction action) {
        actionButton.setText(titleId);
        // Each call replaces both the title and the action; the action is invoked without a null
        // check.
        actionButton.setOnClickListener(v -> action.buttonClicked());
    }

    public void expandKeyboard() {
        setVisibility(VISIBLE);
    }

    public void collapseKeyboard() {
        setVisibility(GONE);
        // The listener is told on every call, even when the keyboard was already hidden.
        if (collapseListener != null) {
            collapseListener.onCollapsed();
        }
    }
}
