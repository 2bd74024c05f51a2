/*
 * Draws a rim circle and a coloured arc inside circleBounds. onDraw calls invalidate while
 * anything moves, so it redraws every frame. In spin mode each frame moves the arc's start by the
 * elapsed time times spinSpeed, and updateBarLength grows and shrinks the arc in alternating
 * phases with a pause before each. After setProgress the wheel leaves spin mode for good, and the
 * arc moves towards the target at the same speed. Both modes use lastTimeAnimated as the time of
 * the last frame.
 */
package com.solberia.xei.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.solberia.R;

/**
 * Material-style circular progress: in indeterminate mode (the default) an arc spins while it
 * grows and shrinks; otherwise the arc shows the progress set on it.
 */
public class MaterialProgressWheel extends View {

    /**
     * Shortest arc in spin mode; barExtraLength is added on top of it.
     */
    private static final int BAR_LENGTH_DEGREES = 16;
    /**
     * Longest arc in spin mode, so the extra length peaks at 270 - 16 = 254 degrees.
     */
    private static final int BAR_MAX_LENGTH_DEGREES = 270;
    /**
     * Time the arc holds its length before each grow or shrink phase.
     */
    private static final long PAUSE_GROWING_MILLIS = 200;
    private static final int DEFAULT_BAR_COLOR = 0xFFEF394E;

    private int circleRadius;
    private int barWidth;
    private int rimWidth;
    private boolean fillRadius;
    private int barColor = DEFAULT_BAR_COLOR;
    /**
     * Fully transparent by default, so the rim shows only when matProg_rimColor is set.
     */
    private int rimColor = 0x00FFFFFF;
    /** Degrees per second. */
    private float spinSpeed = 230.0f;
    /**
     * Milliseconds each grow or shrink phase lasts.
     */
    private double barSpinCycleTime = 460;
    private boolean linearProgress;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF circleBounds = new RectF();

    private boolean isSpinning;
    private long lastTimeAnimated;
    /**
     * Milliseconds elapsed in the current phase.
     */
    private double timeStartGrowing;
    /**
     * Milliseconds spent in the current pause; phases run once this reaches 200.
     */
    private long pausedTimeWithoutGrowing;
    private boolean barGrowingFromFront = true;
    private float barExtraLength;
    /**
     * Start angle in spin mode; the arc's sweep in degrees in progress mode.
     */
    private float progress;
    /**
     * Degrees, 0 to 360, that the progress arc moves towards.
     */
    private float targetProgress;

    public MaterialProgressWheel(Context context) {
        super(context);
        setDefaults();
        setupPaints();
    }

    public MaterialProgressWheel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialProgressWheel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setDefaults();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MaterialProgressWheel);
        try {
            circleRadius = typedArray.getDimensionPixelSize(R.styleable.MaterialProgressWheel_matProg_circleRadius, circleRadius);
            fillRadius = typedArray.getBoolean(R.styleable.MaterialProgressWheel_matProg_fillRadius, false);
            barWidth = typedArray.getDimensionPixelSize(R.styleable.MaterialProgressWheel_matProg_barWidth, barWidth);
            rimWidth = typedArray.getDimensionPixelSize(R.styleable.MaterialProgressWheel_matProg_rimWidth, rimWidth);
            // The attribute is in turns per second. The default 230/360 turns converts back to 230
            // degrees per second.
            spinSpeed = typedArray.getFloat(R.styleable.MaterialProgressWheel_matProg_spinSpeed, spinSpeed / 360.0f) * 360;
            barSpinCycleTime = typedArray.getInt(R.styleable.MaterialProgressWheel_matProg_barSpinCycleTime, (int) barSpinCycleTime);
            barColor = typedArray.getColor(R.styleable.MaterialProgressWheel_matProg_barColor, barColor);
            rimColor = typedArray.getColor(R.styleable.MaterialProgressWheel_matProg_rimColor, rimColor);
            linearProgress = typedArray.getBoolean(R.styleable.MaterialProgressWheel_matProg_linearProgress, false);
            // With progressIndeterminate false, progress and target are both 0, so an empty arc
            // shows until setProgress is called.
            isSpinning = typedArray.getBoolean(R.styleable.MaterialProgressWheel_matProg_progressIndeterminate, true);
        } finally {
            typedArray.recycle();
        }
        if (isSpinning)
            lastTimeAnimated = SystemClock.uptimeMillis();
        setupPaints();
    }

    private void setDefaults() {
        circleRadius = dp(28);
        barWidth = dp(4);
        rimWidth = dp(4);
        isSpinning = true;
        lastTimeAnimated = SystemClock.uptimeMillis();
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void setupPaints() {
        barPaint.setColor(barColor);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(barWidth);
        rimPaint.setColor(rimColor);
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(rimWidth);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Wanted size is the circle plus one bar width on each side. With the defaults that is 56
        // dp + 8 dp = 64 dp, plus padding; resolveSize lets the parent's spec override it.
        int viewSize = circleRadius * 2 + barWidth * 2;
        int width = resolveSize(viewSize + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(viewSize + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        if (!fillRadius) {
            // The circle is centred and no larger than circleRadius.
            int circleDiameter = Math.min(Math.min(w - paddingLeft - paddingRight, h - paddingBottom - paddingTop),
                    circleRadius * 2 - barWidth * 2);
            // Centres the circle in the padded area. Example: w = 100, no padding and a diameter
            // of 48 give xOffset 26.
            int xOffset = (w - paddingLeft - paddingRight - circleDiameter) / 2 + paddingLeft;
            int yOffset = (h - paddingTop - paddingBottom - circleDiameter) / 2 + paddingTop;
            // The bounds are inset by barWidth so the stroke, which is drawn centred on them,
            // stays inside the square.
            circleBounds = new RectF(xOffset + barWidth, yOffset + barWidth,
                    xOffset + circleDiameter - barWidth, yOffset + circleDiameter - barWidth);
        } else {
            // fillRadius stretches the circle to the padded view, inset by barWidth; a view that
            // is not square gives an oval.
            circleBounds = new RectF(paddingLeft + barWidth, paddingTop + barWidth,
                    w - paddingRight - barWidth, h - paddingBottom - barWidth);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Full 360-degree rim drawn under the arc.
        canvas.drawArc(circleBounds, 360, 360, false, rimPaint);

        boolean mustInvalidate = false;
        if (isSpinning) {
            mustInvalidate = true;
            // Movement depends on time, not frame count: 50 ms at 230 degrees per second moves the
            // start 11.5 degrees.
            long deltaTime = SystemClock.uptimeMillis() - lastTimeAnimated;
            float deltaNormalized = deltaTime * spinSpeed / 1000.0f;
            updateBarLength(deltaTime);
            progress += deltaNormalized;
            // Wraps the start angle back below one turn.
            if (progress > 360)
                progress -= 360f;
            // Taken after the update, so the next frame's delta counts from here.
            lastTimeAnimated = SystemClock.uptimeMillis();

            // -90 puts angle 0 at the top, since drawArc measures from the 3 o'clock position.
            float from = progress - 90;
            float length = BAR_LENGTH_DEGREES + barExtraLength;
            canvas.drawArc(circleBounds, from, length, false, barPaint);
        } else {
            float oldProgress = progress;
            if (progress != targetProgress) {
                // The arc moves towards the target at spin speed.
                mustInvalidate = true;
                float deltaTime = (float) (SystemClock.uptimeMillis() - lastTimeAnimated) / 1000;
                float deltaNormalized = deltaTime * spinSpeed;
                // Clamped so the arc never passes the target; a lower target is taken at once.
                // Example: from 0 to 180 at 230 degrees per second takes about 0.78 s.
                progress = Math.min(progress + deltaNormalized, targetProgress);
                lastTimeAnimated = SystemClock.uptimeMillis();
            }
            if (oldProgress != progress)
                mustInvalidate = true;

            float factor = 1;
            float length = progress;
            if (!linearProgress) {
                // Non-linear mode eases the arc. At progress 180 the length is (1 - 0.25) * 360 =
                // 270 degrees, and the start is 180 * (1 - 0.0625) - 90 = 78.75.
                factor = (float) (1.0f - Math.pow(1.0f - progress / 360.0f, 4.0f));
                length = (float) (1.0f - Math.pow(1.0f - progress / 360.0f, 2.0f)) * 360.0f;
            }
            canvas.drawArc(circleBounds, progress * factor - 90, length, false, barPaint);
        }
        // Requests frames only while the arc moves, so a finished progress wheel stops redrawing.
        if (mustInvalidate)
            invalidate();
    }

    /**
     * Shows progress from 0 to 1, leaving the spin if it is on; the arc moves to it at spin speed.
     */
    public void setProgress(float progress) {
        if (isSpinning) {
            // Leaving spin mode starts the arc empty rather than at the spin angle.
            this.progress = 0;
            isSpinning = false;
        }
        // Values above 1 are capped to a full circle; 0.5 gives 180 degrees. Resetting the clock
        // keeps idle time from making the first move jump.
        targetProgress = Math.min(progress, 1) * 360;
        lastTimeAnimated = SystemClock.uptimeMillis();
        invalidate();
    }

    private void updateBarLength(long deltaTimeInMilliSeconds) {
        // The arc keeps its length for 200 ms before each phase.
        if (pausedTimeWithoutGrowing >= PAUSE_GROWING_MILLIS) {
            timeStartGrowing += deltaTimeInMilliSeconds;
            if (timeStartGrowing > barSpinCycleTime) {
                // One grow or shrink phase is over; the next runs the other way.
                timeStartGrowing -= barSpinCycleTime;
                pausedTimeWithoutGrowing = 0;
                barGrowingFromFront = !barGrowingFromFront;
            }
            // Cosine ease from 0 to 1 over a phase. Halfway, cos(1.5π) / 2 + 0.5 = 0.5, so a
            // growing arc has 127 of its 254 extra degrees.
            float distance = (float) Math.cos((timeStartGrowing / barSpinCycleTime + 1) * Math.PI) / 2 + 0.5f;
            float destLength = BAR_MAX_LENGTH_DEGREES - BAR_LENGTH_DEGREES;
            if (barGrowingFromFront) {
                barExtraLength = distance * destLength;
            } else {
                // Shrinking from the back: the start moves forward by what the arc loses, so the
                // front end stays put while the tail catches up.
                float newLength = destLength * (1 - distance);
                progress += barExtraLength - newLength;
                barExtraLength = newLength;
            }
        } else {
            pausedTimeWithoutGrowing += deltaTimeInMilliSeconds;
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Restarts the clock when the view becomes visible, so time spent hidden is not applied as
        // one large jump.
        if (visibility == VISIBLE)
            lastTimeAnimated = SystemClock.uptimeMillis();
    }
}
