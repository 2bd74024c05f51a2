/*
 * Adds nothing to com.solberia.xei.view.MaterialProgressWheel. Each of its three constructors
 * passes its arguments unchanged to the matching parent constructor, so a layout naming this class
 * gets the same widget and the same attribute handling.
 */
package com.solberia.framework.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The earlier package's name for the progress wheel; it is com.solberia.xei.view's.
 */
public class MaterialProgressWheel extends com.solberia.xei.view.MaterialProgressWheel {

    public MaterialProgressWheel(Context context) {
        super(context);
    }

    public MaterialProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialProgressWheel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
