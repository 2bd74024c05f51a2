/*
 * Debounces autocomplete filtering: each performFiltering call shows the loading indicator, drops
 * any pending message and posts a new one 750 ms later, so only the text left after a pause in
 * typing reaches the base class's filtering. The main-looper handler then runs the base
 * performFiltering with the stored text and key code, and onFilterComplete hides the indicator
 * again. Detaching from the window cancels any pending message.
 */
package com.solberia.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

/**
 * AutoCompleteTextView that filters only after typing has paused, so a remote adapter is asked
 * once per pause rather than once per key. While filtering, the loading indicator is shown.
 */
public class DelayAutoCompleteTextView extends AppCompatAutoCompleteTextView {

    private static final int MESSAGE_TEXT_CHANGED = 100;
    private static final int AUTOCOMPLETE_DELAY = 750;

    private ProgressBar loadingIndicator;

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The outer class's super is called so the debouncing override is skipped; arg1
            // carries the key code packed in when the message was posted.
            DelayAutoCompleteTextView.super.performFiltering((CharSequence) msg.obj, msg.arg1);
        }
    };

    public DelayAutoCompleteTextView(Context context) {
        super(context);
    }

    public DelayAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DelayAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLoadingIndicator(ProgressBar progressBar) {
        loadingIndicator = progressBar;
    }

    @Override
    protected void performFiltering(CharSequence text, int keyCode) {
        if (loadingIndicator != null)
            loadingIndicator.setVisibility(View.VISIBLE);
        // Removing first means typing "a", "b", "c" within 750 ms leaves a single message, for
        // "abc".
        handler.removeMessages(MESSAGE_TEXT_CHANGED);
        handler.sendMessageDelayed(handler.obtainMessage(MESSAGE_TEXT_CHANGED, keyCode, 0, text), AUTOCOMPLETE_DELAY);
    }

    @Override
    public void onFilterComplete(int count) {
        if (loadingIndicator != null)
            loadingIndicator.setVisibility(View.GONE);
        super.onFilterComplete(count);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Without this, a message posted just before detaching would still run filtering on the
        // detached view.
        handler.removeMessages(MESSAGE_TEXT_CHANGED);
        super.onDetachedFromWindow();
    }
}
