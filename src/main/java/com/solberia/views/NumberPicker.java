/*
 * Shows a horizontal row of a plus button, a centred value text and a minus button, with the count
 * held in one field. Both buttons change that field only through changeValue, and so does the
 * first display at the end of init. changeValue clamps the value to MIN_VALUE and rewrites the
 * text, so the field and the shown number always agree.
 */
package com.solberia.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Counter row: a plus button, the value and a minus button. The value starts at 1 and does not go
 * below it.
 */
public class NumberPicker extends LinearLayout {

    /**
     * Lower bound enforced by changeValue; this class sets no upper bound.
     */
    private static final int MIN_VALUE = 1;

    private int value = MIN_VALUE;
    private TextView valueTextView;

    public NumberPicker(Context context) {
        super(context);
        init();
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        Button increment = new XeiButton(getContext());
        increment.setText("+");
        increment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeValue(value + 1);
            }
        });

        valueTextView = new XeiTextView(getContext());
        valueTextView.setGravity(Gravity.CENTER);
        // A width of 0 with weight 1 gives the value text all the width the two buttons leave, so
        // it stays centred between them.
        LayoutParams valueParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);

        Button decrement = new XeiButton(getContext());
        decrement.setText("-");
        decrement.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeValue(value - 1);
            }
        });

        addView(increment, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(valueTextView, valueParams);
        addView(decrement, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Shows the starting value; valueTextView must already exist here because changeValue
        // writes to it.
        changeValue(value);
    }

    private void changeValue(int newValue) {
        // Clamps rather than rejects: a minus tap at 1 gives max(1, 0) = 1, so the value stays 1.
        value = Math.max(MIN_VALUE, newValue);
        valueTextView.setText(String.valueOf(value));
    }
}
