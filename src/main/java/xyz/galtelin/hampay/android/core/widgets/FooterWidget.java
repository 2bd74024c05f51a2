/*
 * Builds both buttons in the constructor and adds them side by side. Screens never reach the
 * buttons directly: they set the OK title, the click listeners and the enabled state through these
 * methods, one button per method. The mode only switches the cancel button's visibility.
 */
package xyz.galtelin.hampay.android.core.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import xyz.galtelin.hampay.android.core.R;

/**
 * The foot of a screen: an OK button, and in OK_CANCEL mode a cancel button beside it. It shows
 * once a screen sets its mode.
 */
public class FooterWidget extends LinearLayout {

    public enum StyleMode {OK, OK_CANCEL}

    private final Button okButton;
    private final Button cancelButton;

    public FooterWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        okButton = new Button(context);
        cancelButton = new Button(context);
        cancelButton.setText(R.string.str_cancel_button);
        // Width 0 with weight 1 splits the row evenly between the two buttons; when cancel is GONE
        // it drops out of the weight sum and OK takes the full width.
        addView(okButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(cancelButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setMode(StyleMode mode) {
        setVisibility(VISIBLE);
        cancelButton.setVisibility(mode == StyleMode.OK ? GONE : VISIBLE);
    }

    public void setOkTitle(String title) {
        okButton.setText(title);
    }

    public void onOkClick(View.OnClickListener listener) {
        // Each call replaces the previous listener, and null removes it; the same holds for the
        // cancel button.
        okButton.setOnClickListener(listener);
    }

    public void onCancelClick(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }

    public void setOkButtonEnable() {
        okButton.setEnabled(true);
    }

    public void setOkButtonDisable() {
        okButton.setEnabled(false);
    }

    public void setCancelButtonEnable() {
        cancelButton.setEnabled(true);
    }

    public void setCancelButtonDisable() {
        cancelButton.setEnabled(false);
    }
}
