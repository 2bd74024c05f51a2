/*
 * Draws a horizontal bar with rangeCount evenly spaced slot circles, fills the bar and slots up to
 * the current index, and draws a larger knob on that slot. Every position comes from getSlotX,
 * which spaces the slots between the padded edges, insets them by the knob radius, and mirrors
 * their order in RTL. Because onDraw and the touch path both use it, the drawn knob and the
 * touched slot always agree. A touch goes through slideTo to the nearest slot, and the listener is
 * told only when the index changes. The sizes of the bar, slots and knob are fractions of the
 * content height.
 */
package com.solberia.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.solberia.R;

/**
 * Slider over rangeCount slots, indexed 0 to rangeCount - 1 (from the right in a right-to-left
 * layout); the default six slots give a rate of 0 to 5. A tap or a drag moves the knob to the
 * nearest slot and reports its index to the OnSlideListener.
 */
public class RangeSliderView extends View {

    private static final int DEFAULT_RANGE_COUNT = 6;
    private static final int DEFAULT_FILLED_COLOR = 0xFF4CAF50;
    private static final int DEFAULT_EMPTY_COLOR = 0xFFDDDDDD;
    private static final float DEFAULT_BAR_HEIGHT_PERCENT = 0.10f;
    private static final float DEFAULT_SLOT_RADIUS_PERCENT = 0.125f;
    /**
     * With the default 40 dp of content, the bar is 4 dp thick, the slots have a 5 dp radius and
     * the knob a 10 dp radius.
     */
    private static final float DEFAULT_SLIDER_RADIUS_PERCENT = 0.25f;
    /**
     * Height used when the parent does not fix one; top and bottom padding are added on top of it.
     */
    private static final int DEFAULT_HEIGHT_DP = 40;

    public interface OnSlideListener {
        void onSlide(int index);
    }

    private int rangeCount = DEFAULT_RANGE_COUNT;
    private int filledColor = DEFAULT_FILLED_COLOR;
    private int emptyColor = DEFAULT_EMPTY_COLOR;
    private float barHeightPercent = DEFAULT_BAR_HEIGHT_PERCENT;
    private float slotRadiusPercent = DEFAULT_SLOT_RADIUS_PERCENT;
    private float sliderRadiusPercent = DEFAULT_SLIDER_RADIUS_PERCENT;

    private int currentIndex = 0;
    private OnSlideListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RangeSliderView(Context context) {
        super(context);
    }

    public RangeSliderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RangeSliderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RangeSliderView);
        try {
            // At least two slots, because getSlotX divides by rangeCount - 1; a value of 1 or less
            // becomes 2.
            rangeCount = Math.max(2, typedArray.getInt(R.styleable.RangeSliderView_rangeCount, DEFAULT_RANGE_COUNT));
            filledColor = typedArray.getColor(R.styleable.RangeSliderView_filledColor, DEFAULT_FILLED_COLOR);
            emptyColor = typedArray.getColor(R.styleable.RangeSliderView_emptyColor, DEFAULT_EMPTY_COLOR);
            barHeightPercent = typedArray.getFloat(R.styleable.RangeSliderView_barHeightPercent, DEFAULT_BAR_HEIGHT_PERCENT);
            slotRadiusPercent = typedArray.getFloat(R.styleable.RangeSliderView_slotRadiusPercent, DEFAULT_SLOT_RADIUS_PERCENT);
            sliderRadiusPercent = typedArray.getFloat(R.styleable.RangeSliderView_sliderRadiusPercent, DEFAULT_SLIDER_RADIUS_PERCENT);
        } finally {
            typedArray.recycle();
        }
    }

    public void setOnSlideListener(OnSlideListener listener) {
        this.listener = listener;
    }

    /**
     * Moves the knob to index (kept within 0 to rangeCount - 1) without calling the listener.
     */
    public void setCurrentIndex(int index) {
        // Example: with six slots, setCurrentIndex(9) gives 5 and setCurrentIndex(-3) gives 0.
        currentIndex = Math.max(0, Math.min(rangeCount - 1, index));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultHeight = Math.round(DEFAULT_HEIGHT_DP * getResources().getDisplayMetrics().density)
                + getPaddingTop() + getPaddingBottom();
        // The width is taken from the parent's spec whatever its mode.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // resolveSize keeps defaultHeight unless the parent demands an exact height or allows
        // less.
        setMeasuredDimension(width, resolveSize(defaultHeight, heightMeasureSpec));
    }

    private float getSliderRadius() {
        // The knob radius grows with the content height, and it also sets how far the end slots
        // sit from the edges.
        return (getHeight() - getPaddingTop() - getPaddingBottom()) * sliderRadiusPercent;
    }

    private boolean isRtl() {
        return ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Horizontal centre of the slot for index 0 to rangeCount - 1.
     */
    private float getSlotX(int index) {
        float radius = getSliderRadius();
        float start = getPaddingLeft() + radius;
        float end = getWidth() - getPaddingRight() - radius;
        // Example: width 300, no padding and a radius of 10 give start 10 and end 290; with six
        // slots the step is 56, so slot 0 is at 10 and slot 5 at 290. In RTL, index 0 maps to slot
        // 5, at 290.
        float step = (end - start) / (rangeCount - 1);
        int slot = isRtl() ? rangeCount - 1 - index : index;
        return start + slot * step;
    }

    private int getNearestIndex(float x) {
        int nearest = 0;
        float nearestDistance = Float.MAX_VALUE;
        for (int index = 0; index < rangeCount; index++) {
            float distance = Math.abs(x - getSlotX(index));
            // Only a strictly smaller distance replaces the best, so a tie goes to the lower
            // index. Example: x = 38 between slots at 10 and 66 is 28 from each and gives index 0.
            if (distance < nearestDistance) {
                nearestDistance = distance;
                nearest = index;
            }
        }
        return nearest;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float centerY = getPaddingTop() + contentHeight / 2;
        float barHalfHeight = contentHeight * barHeightPercent / 2;
        float slotRadius = contentHeight * slotRadiusPercent;
        float firstX = getSlotX(0);
        float lastX = getSlotX(rangeCount - 1);
        float currentX = getSlotX(currentIndex);

        paint.setColor(emptyColor);
        // min and max keep the rectangles valid in RTL, where the first slot is on the right.
        canvas.drawRect(Math.min(firstX, lastX), centerY - barHalfHeight, Math.max(firstX, lastX), centerY + barHalfHeight, paint);
        paint.setColor(filledColor);
        canvas.drawRect(Math.min(firstX, currentX), centerY - barHalfHeight, Math.max(firstX, currentX), centerY + barHalfHeight, paint);

        for (int index = 0; index < rangeCount; index++) {
            // Slots up to and including the current one take the filled colour.
            paint.setColor(index <= currentIndex ? filledColor : emptyColor);
            canvas.drawCircle(getSlotX(index), centerY, slotRadius, paint);
        }
        paint.setColor(filledColor);
        canvas.drawCircle(currentX, centerY, getSliderRadius(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled())
            return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over the drag while the knob moves; this is
                // released on up or cancel.
                getParent().requestDisallowInterceptTouchEvent(true);
                slideTo(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                slideTo(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                slideTo(event.getX());
                return true;
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                // A cancelled touch leaves the knob on whatever slot the last move chose.
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void slideTo(float x) {
        int index = getNearestIndex(x);
        // The listener fires only when the index changes, so moving within one slot's reach
        // reports nothing.
        if (index != currentIndex) {
            currentIndex = index;
            invalidate();
            if (listener != null)
                listener.onSlide(index);
        }
    }
}
