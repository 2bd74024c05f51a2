/*
 * A SwitchCompat drawn rotated 180 degrees about its center, so the thumb and track look mirrored
 * for a right-to-left screen while the switch logic is unchanged.
 */
package com.solberia.views;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;

public class RtlSwitch extends SwitchCompat {
    public RtlSwitch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public RtlSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RtlSwitch(Context context) {
        super(context);
    }

    protected synchronized void onDraw(Canvas canvas) {
        // The save is paired with the restore after drawing, so the rotation stays limited to this
        // switch.
        canvas.save();
        final float py = getHeight()/2.0f;
        final float px = getWidth()/2.0f;
        canvas.rotate(180.0f, px, py);
        super.onDraw(canvas);
        canvas.restore();
    }
}
