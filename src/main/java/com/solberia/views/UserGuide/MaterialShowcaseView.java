/*
 * Shows a guide overlay over an activity. Builder fills the fields of a new view, and show posts
 * it onto the activity's decor view after the delay, unless the single-use flag for its id is
 * already saved in SharedPreferences. Each measure recomputes the target circle from window
 * positions and places the text box below or above the circle. Each draw repaints a full-size dark
 * bitmap, clears the circle out of it, and draws it under the children. The overlay consumes every
 * touch, and hide removes the view, frees the bitmap and notifies the listener, doing so at most
 * once.
 */
package com.solberia.views.UserGuide;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solberia.views.XeiTextView;

/**
 * Full-screen guide laid over an activity: the screen is dimmed except for a circle around the
 * target view, with a title, a text and a dismiss button beside it. Built with Builder; with
 * singleUse it shows only the first time for its id.
 */
public class MaterialShowcaseView extends FrameLayout {

    /**
     * SharedPreferences file with one boolean per single-use id, stored under PREFS_KEY_PREFIX
     * followed by the id.
     */
    private static final String PREFS_NAME = "material_showcaseview_prefs";
    private static final String PREFS_KEY_PREFIX = "status_";
    private static final int MASK_COLOR = 0xDD000000;
    /**
     * Added to half of the target's larger side to give the circle radius.
     */
    private static final int TARGET_PADDING_DP = 10;
    private static final int CONTENT_MARGIN_DP = 16;

    private View target;
    private IShowcaseListener listener;
    private boolean dismissOnTouch;
    private boolean dismissOnTargetTouch;
    /**
     * Milliseconds passed to postDelayed in show; zero unless set.
     */
    private long delay;
    /**
     * Null means the showcase is not single-use and shows on every call.
     */
    private String singleUseId;

    private final LinearLayout contentBox;
    private final TextView titleTextView;
    private final TextView contentTextView;
    private final TextView dismissTextView;

    private final Paint eraser;
    /**
     * Full-size mask, reallocated only when the view's size changes and recycled in hide.
     */
    private Bitmap maskBitmap;
    private Canvas maskCanvas;
    private final int[] targetLocation = new int[2];
    private final int[] ownLocation = new int[2];
    private float targetX;
    private float targetY;
    private float targetRadius;
    /**
     * Makes hide run at most once, so the listener hears about the dismissal only one time.
     */
    private boolean dismissed;

    public MaterialShowcaseView(Context context) {
        super(context);
        // FrameLayout skips onDraw by default, and the mask is painted there.
        setWillNotDraw(false);
        setClickable(true);
        eraser = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLEAR makes whatever this paint draws fully transparent in the mask, which cuts the hole
        // around the target.
        eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        int margin = dp(CONTENT_MARGIN_DP);
        contentBox = new LinearLayout(context);
        contentBox.setOrientation(LinearLayout.VERTICAL);
        contentBox.setPadding(margin, margin, margin, margin);

        titleTextView = new XeiTextView(context);
        titleTextView.setTextColor(0xFFFFFFFF);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        contentTextView = new XeiTextView(context);
        contentTextView.setTextColor(0xFFFFFFFF);
        contentTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        dismissTextView = new XeiTextView(context);
        dismissTextView.setTextColor(0xFFFFFFFF);
        dismissTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        dismissTextView.setPadding(margin, margin / 2, margin, margin / 2);
        dismissTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });

        contentBox.addView(titleTextView);
        contentBox.addView(contentTextView);
        LinearLayout.LayoutParams dismissParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dismissParams.gravity = Gravity.END;
        contentBox.addView(dismissTextView, dismissParams);
        addView(contentBox, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private boolean hasFired() {
        // With no id this is false, so a showcase that is not single-use always shows.
        return singleUseId != null && getPrefs(getContext()).getBoolean(PREFS_KEY_PREFIX + singleUseId, false);
    }

    private void setFired() {
        if (singleUseId != null)
            getPrefs(getContext()).edit().putBoolean(PREFS_KEY_PREFIX + singleUseId, true).apply();
    }

    /**
     * Adds the view over the activity after the delay. Returns false when a single-use showcase
     * was already shown.
     */
    private boolean show(final Activity activity) {
        // Checked when show is called, not when the delayed task runs.
        if (hasFired())
            return false;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the activity is finishing when the delay ends, nothing is added and no flag
                // is saved.
                if (activity.isFinishing())
                    return;
                ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
                decorView.addView(MaterialShowcaseView.this, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // The flag is saved only after the view is really added, so a showcase skipped by
                // a finishing activity will show on a later call.
                setFired();
                if (listener != null)
                    listener.onShowcaseDisplayed(MaterialShowcaseView.this);
            }
        }, delay);
        return true;
    }

    /**
     * Removes the view and reports the dismissal once.
     */
    private void hide() {
        if (dismissed)
            return;
        dismissed = true;
        // The parent check lets hide work even if the view was never attached.
        if (getParent() instanceof ViewGroup)
            ((ViewGroup) getParent()).removeView(this);
        if (maskBitmap != null) {
            maskBitmap.recycle();
            maskBitmap = null;
        }
        if (listener != null)
            listener.onShowcaseDismissed(this);
    }

    private void updateTarget() {
        if (target == null)
            return;
        target.getLocationInWindow(targetLocation);
        getLocationInWindow(ownLocation);
        // Target centre in this view's coordinates, taken from the difference of the two window
        // positions. Example: target at window x 100 with width 40 and the overlay at x 0 give
        // targetX 120.
        targetX = targetLocation[0] - ownLocation[0] + target.getWidth() / 2f;
        targetY = targetLocation[1] - ownLocation[1] + target.getHeight() / 2f;
        targetRadius = Math.max(target.getWidth(), target.getHeight()) / 2f + dp(TARGET_PADDING_DP);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Recomputed on each measure so the circle follows the target's current place and size; a
        // target that is not laid out yet has size 0.
        updateTarget();
        // The texts go below the circle when it is in the upper half, otherwise above it.
        LayoutParams params = (LayoutParams) contentBox.getLayoutParams();
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (targetY < height / 2f) {
            params.gravity = Gravity.TOP;
            // Example: targetY 200 and radius 50 put the box's top 250 px down, just under the
            // circle.
            params.topMargin = Math.round(targetY + targetRadius);
            params.bottomMargin = 0;
        } else {
            params.gravity = Gravity.BOTTOM;
            // Example: height 1000, targetY 700 and radius 50 give a bottom margin of 350, so the
            // box ends at 650, just above the circle.
            params.bottomMargin = Math.round(height - targetY + targetRadius);
            params.topMargin = 0;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0)
            return;
        if (maskBitmap == null || maskBitmap.getWidth() != width || maskBitmap.getHeight() != height) {
            if (maskBitmap != null)
                maskBitmap.recycle();
            maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            maskCanvas = new Canvas(maskBitmap);
        }
        // SRC overwrites every pixel, including last frame's hole, so the circle can move between
        // draws.
        maskCanvas.drawColor(MASK_COLOR, PorterDuff.Mode.SRC);
        if (target != null)
            maskCanvas.drawCircle(targetX, targetY, targetRadius, eraser);
        // Drawn in onDraw, before the children, so the text box appears on top of the mask.
        canvas.drawBitmap(maskBitmap, 0, 0, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - targetX;
            float dy = event.getY() - targetY;
            // Compares squared distance with squared radius to test whether the up event falls
            // inside the circle.
            boolean onTarget = target != null && dx * dx + dy * dy <= targetRadius * targetRadius;
            if (dismissOnTouch || (dismissOnTargetTouch && onTarget))
                hide();
        }
        // Every touch is consumed, dismissing or not, so nothing under the overlay receives it.
        return true;
    }

    /**
     * Builds a showcase over an activity.
     */
    public static class Builder {

        private final Activity activity;
        private final MaterialShowcaseView showcaseView;

        public Builder(Activity activity) {
            this.activity = activity;
            showcaseView = new MaterialShowcaseView(activity);
        }

        public Builder setTarget(View target) {
            showcaseView.target = target;
            return this;
        }

        public Builder setListener(IShowcaseListener listener) {
            showcaseView.listener = listener;
            return this;
        }

        public Builder setTitleText(CharSequence text) {
            showcaseView.titleTextView.setText(text);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            showcaseView.contentTextView.setText(text);
            return this;
        }

        public Builder setDismissText(CharSequence text) {
            showcaseView.dismissTextView.setText(text);
            return this;
        }

        public Builder setDismissOnTouch(boolean dismissOnTouch) {
            showcaseView.dismissOnTouch = dismissOnTouch;
            return this;
        }

        public Builder setDismissOnTargetTouch(boolean dismissOnTargetTouch) {
            showcaseView.dismissOnTargetTouch = dismissOnTargetTouch;
            return this;
        }

        public Builder setDelay(int delayMillis) {
            showcaseView.delay = delayMillis;
            return this;
        }

        /**
         * Shows this showcase only once for showcaseId, over every later run of the app.
         */
        public Builder singleUse(String showcaseId) {
            showcaseView.singleUseId = showcaseId;
            return this;
        }

        public MaterialShowcaseView show() {
            // The boolean from show is ignored, so a single-use showcase that was already shown is
            // still returned but never attached.
            showcaseView.show(activity);
            return showcaseView;
        }
    }
}
