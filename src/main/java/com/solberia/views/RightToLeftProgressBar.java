/*
 * A ProgressBar whose drawing is turned 180 degrees about its center, so the fill grows from the
 * right edge instead of the left. RatingbarsView uses it for each rating segment.
 */
package com.solberia.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class RightToLeftProgressBar extends ProgressBar {

	public RightToLeftProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public RightToLeftProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RightToLeftProgressBar(Context context) {
		super(context);
	}

	public RightToLeftProgressBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}
	

	protected synchronized void onDraw(Canvas canvas) {

		// Saving and restoring the canvas keeps the rotation from affecting anything drawn on the
		// canvas afterwards.
		canvas.save();
		final float px = getWidth()/2.0f;
		final float py = getHeight()/2.0f;    
		canvas.rotate(180.0f, px, py);
		super.onDraw(canvas);
		canvas.restore();

	}
}
