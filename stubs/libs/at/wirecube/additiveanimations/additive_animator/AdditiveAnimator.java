// Stand-in for the additive animations library (not served by any registry): only the members this app calls.
// Animates the target view's size and position with one plain ValueAnimator.
package at.wirecube.additiveanimations.additive_animator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

public class AdditiveAnimator {

    private long duration = 300;
    private View target;
    private Integer toWidth;
    private Integer toHeight;
    private Float toX;
    private Float toY;
    private AnimationEndListener endAction;

    public AdditiveAnimator setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public AdditiveAnimator target(View target) {
        // Only the last target set is kept, whereas the library can animate several targets in one
        // chain.
        this.target = target;
        return this;
    }

    public AdditiveAnimator width(int width) {
        toWidth = width;
        return this;
    }

    public AdditiveAnimator height(int height) {
        toHeight = height;
        return this;
    }

    public AdditiveAnimator x(float x) {
        toX = x;
        return this;
    }

    public AdditiveAnimator y(float y) {
        toY = y;
        return this;
    }

    public AdditiveAnimator addEndAction(AnimationEndListener endAction) {
        this.endAction = endAction;
        return this;
    }

    public void start() {
        if (target == null) {
            return;
        }
        final View view = target;
        final int fromWidth = view.getWidth();
        final int fromHeight = view.getHeight();
        final float fromX = view.getX();
        final float fromY = view.getY();
        final Integer endWidth = toWidth;
        final Integer endHeight = toHeight;
        final Float endX = toX;
        final Float endY = toY;
        final AnimationEndListener listener = endAction;

        // Each start runs its own animator from the view's current values. Two overlapping
        // animations of one view therefore overwrite each other every frame instead of adding
        // their changes together as the library does.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = animation.getAnimatedFraction();
                ViewGroup.LayoutParams params = view.getLayoutParams();
                if (params != null && (endWidth != null || endHeight != null)) {
                    if (endWidth != null) {
                        params.width = Math.round(fromWidth + (endWidth - fromWidth) * f);
                    }
                    if (endHeight != null) {
                        params.height = Math.round(fromHeight + (endHeight - fromHeight) * f);
                    }
                    view.setLayoutParams(params);
                }
                if (endX != null) {
                    view.setX(fromX + (endX - fromX) * f);
                }
                if (endY != null) {
                    view.setY(fromY + (endY - fromY) * f);
                }
            }
        });
        if (listener != null) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    listener.onAnimationEnd(animation);
                }
            });
        }
        animator.start();
    }

    public interface AnimationEndListener {
        void onAnimationEnd(Animator animation);
    }
}
