/*
 * Draws three dots centred in the drawable's bounds. A repeating 1200 ms linear ValueAnimator
 * writes its 0-to-1 value into phase and invalidates, and draw turns phase into a level per dot
 * through getDotLevel. In chat style the level lifts a dot by up to its diameter; otherwise it
 * scales the dot's alpha between 30% and 100% of the paint's alpha. While the animator is not
 * running every level is 0, so the dots sit still, dim or at rest.
 */
package com.solberia.views;

import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

/**
 * Drawable of three dots animated one after the other, for use as a compound drawable. In chat
 * style the dots hop like a typing indicator; otherwise they fade in and out.
 */
public class DotsProgressBar extends Drawable implements Animatable {

    private static final int DOT_COUNT = 3;
    private static final long CYCLE_DURATION = 1200;
    private static final int DOT_COLOR = 0xFF9E9E9E;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Resources.getSystem() supplies the density without a Context, which a Drawable does not
     * have.
     */
    private final float density = Resources.getSystem().getDisplayMetrics().density;
    private final ValueAnimator animator;
    private float phase;
    private boolean isChat;

    public DotsProgressBar() {
        paint.setColor(DOT_COLOR);
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(CYCLE_DURATION);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (float) animation.getAnimatedValue();
                invalidateSelf();
            }
        });
    }

    public void setIsChat(boolean isChat) {
        this.isChat = isChat;
        invalidateSelf();
    }

    private float getDotRadius() {
        return (isChat ? 3 : 4) * density;
    }

    private float getDotSpacing() {
        return 4 * density;
    }

    @Override
    public int getIntrinsicWidth() {
        return Math.round(DOT_COUNT * 2 * getDotRadius() + (DOT_COUNT - 1) * getDotSpacing());
    }

    @Override
    public int getIntrinsicHeight() {
        // Chat style adds one diameter of height so a dot lifted by its full diameter stays
        // inside: at density 2 the radius is 6 and the height 24 instead of 12.
        return Math.round(2 * getDotRadius() + (isChat ? 2 * getDotRadius() : 0));
    }

    /**
     * 0 to 1 and back over the part of the cycle that belongs to dot index.
     */
    private float getDotLevel(int index) {
        // Each dot's window starts a quarter cycle after the previous one (offsets 0, 0.25, 0.5);
        // adding 1 wraps negative values back into 0 to 1.
        float local = phase - index / (float) (DOT_COUNT + 1);
        if (local < 0)
            local += 1;
        // The window is half the cycle, so neighbouring dots overlap: at phase 0.375 dot 0 has
        // local 0.375 and level 1 - |1.5 - 1| = 0.5, dot 1 has local 0.125 and level 0.5, and dot
        // 2 wraps to 0.875 and gets 0.
        float window = 2f / (DOT_COUNT + 1);
        if (local > window)
            return 0;
        return 1 - Math.abs(local / window * 2 - 1);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float radius = getDotRadius();
        float spacing = getDotSpacing();
        float totalWidth = DOT_COUNT * 2 * radius + (DOT_COUNT - 1) * spacing;
        float startX = bounds.centerX() - totalWidth / 2 + radius;
        float centerY = bounds.exactCenterY();
        // The alpha is restored after each dot so the scaling doesn't compound across dots or
        // frames.
        int alpha = paint.getAlpha();
        for (int i = 0; i < DOT_COUNT; i++) {
            float level = isRunning() ? getDotLevel(i) : 0;
            float x = startX + i * (2 * radius + spacing);
            if (isChat) {
                // At level 0 the centre sits one radius below the middle, at level 1 one radius
                // above it, which stays within the taller chat height.
                canvas.drawCircle(x, centerY + radius - level * 2 * radius, radius, paint);
            } else {
                paint.setAlpha(Math.round(alpha * (0.3f + 0.7f * level)));
                canvas.drawCircle(x, centerY, radius, paint);
                paint.setAlpha(alpha);
            }
        }
    }

    @Override
    public void start() {
        // The guard stops a repeated start from restarting the cycle at phase 0.
        if (!animator.isStarted())
            animator.start();
    }

    @Override
    public void stop() {
        animator.cancel();
        // Resetting phase and redrawing leaves the dots at rest.
        phase = 0;
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
