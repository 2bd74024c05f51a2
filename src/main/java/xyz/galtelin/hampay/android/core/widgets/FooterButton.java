package xyz.galtelin.hampay.android.core.widgets;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import xyz.galtelin.hampay.android.core.R;

/**
 * The button at the foot of a screen. While its request runs it says so in place of its title.
 */
public class FooterButton extends AppCompatButton {

    private CharSequence title;
    private boolean inProgress;

    public FooterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(boolean progress) {
        if (progress && !inProgress) {
            title = getText();
            setText(R.string.str_please_wait);
        } else if (!progress && inProgress) {
            setText(title);
        }
        inProgress = progress;
    }
}
