/*
 * Serves as the base of the app's screens. It sets up each window so touches outside it reach the
 * activity, and swallows those touches once a subclass has recorded itself in the static
 * currentActivity. Subclasses inflate their layout, call bindViews, and supply their own input
 * toggling.
 */
package xyz.galtelin.hampay.android.core.view.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.WindowManager;

public abstract class ActParent extends AppCompatActivity {
    protected Context context;
    protected Activity activity;
    /**
     * Static, so every subclass instance shares it; it starts at NONE and subclasses overwrite it
     * in onResume.
     */
    protected static Activities currentActivity = Activities.NONE;

    protected ActParent() {
        // Both fields simply point at this instance, so they are usable from construction onward.
        this.context = this;
        this.activity = this;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFinishOnTouchOutside(false);
        setTitle(null);
        // Let touches outside the window pass through and report them to this activity
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
    }

    /**
     * A no-op hook; subclasses call it first and then look up their views, so it must follow
     * setContentView.
     */
    protected void bindViews(Context c) {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Swallow outside touches while one of the screens is active
        if (!currentActivity.equals(Activities.NONE)) {
            // Only ACTION_OUTSIDE is consumed here; other events fall through to the default
            // handler, as do all events while the value is still NONE.
            if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    protected abstract void disableInputs();

    protected abstract void enableInputs();

    public enum Activities {
        ACT_PSP,
        ACT_MORE_INFO,
        ACT_GET_CELL_PHONE,
        ACT_MAIN,
        ACT_PAY_COMPLETE,
        ACT_VERIFY,
        ACT_VERIFY_SECOND_FACTOR,
        ACT_IPG,
        NONE
    }
}
