package com.solberia.utilities.Keyboard;

import android.app.Activity;
import android.app.Application;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Tells a listener when the soft keyboard opens or closes over an activity, judged from how much
 * of the activity's root view the window leaves visible.
 */
public class KeyboardVisibilityEvent {

    /**
     * The keyboard counts as open when it covers more than this share of the root view.
     */
    private static final float KEYBOARD_MIN_HEIGHT_RATIO = 0.15f;

    /**
     * The listener is called once with the current state and then on every change, until the
     * activity is destroyed.
     */
    public static void setEventListener(final Activity activity, final KeyboardVisibilityEventListener listener) {
        final View rootView = ((ViewGroup) activity.findViewById(android.R.id.content)).getRootView();

        final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            private final Rect visibleFrame = new Rect();
            private Boolean wasOpen;

            @Override
            public void onGlobalLayout() {
                rootView.getWindowVisibleDisplayFrame(visibleFrame);
                int rootHeight = rootView.getHeight();
                boolean isOpen = rootHeight - visibleFrame.height() > rootHeight * KEYBOARD_MIN_HEIGHT_RATIO;
                if (wasOpen == null || isOpen != wasOpen) {
                    wasOpen = isOpen;
                    listener.onVisibilityChanged(isOpen);
                }
            }
        };
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        final Application application = activity.getApplication();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity destroyed) {
                if (destroyed == activity) {
                    rootView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
                    application.unregisterActivityLifecycleCallbacks(this);
                }
            }

            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }
        });
    }
}
