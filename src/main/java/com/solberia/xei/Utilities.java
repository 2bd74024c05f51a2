/*
 * Groups static helpers used across the app: localizing digits, converting units, querying the
 * device and package, launching the dialer and browser, Analytics, vibration, snackbars and view
 * show/hide animations. Intent launches go through startActivity, which swallows
 * ActivityNotFoundException, so a missing handler just does nothing. hitScreen and vibrate need
 * AppController.getInstance() to be set already. The animations come in two pairs. Circular reveal
 * shows or hides a view in place. Expand and collapse change the height and share
 * animationDuration, so their speed is the same in dp per millisecond whatever the height.
 */
package com.solberia.xei;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.support.customtabs.CustomTabsIntent;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.solberia.app.AppController;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class Utilities {

    /**
     * Replaces the Latin digits of a text with Persian ones; a null text stays null.
     */
    public static String persianizeDigitsInString(String text) {
        if (text == null)
            return null;
        StringBuilder builder = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Each Latin digit is mapped by its offset from U+06F0, so '7' becomes U+06F7. Every
            // other character, including Persian digits already present, is copied unchanged.
            builder.append(c >= '0' && c <= '9' ? (char) ('\u06F0' + (c - '0')) : c);
        }
        return builder.toString();
    }

    public static int convertDpToPx(Context context, int dp) {
        // Rounds to the nearest pixel. At density 1.5, 10 dp gives 15 px and 3 dp gives 4.5,
        // rounded to 5.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getDisplayHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getAndroidApiLevel() {
        return Build.VERSION.SDK_INT;
    }

    public static int getAppVersionCode(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // 0 stands for an unknown version when the package info cannot be read.
            return 0;
        }
    }

    /**
     * True when the Google Play store installed the app.
     */
    public static boolean isAppDownloadedFromPlayStore(Context context) {
        try {
            // getInstallerPackageName gives null when the installer is unknown, and equals on the
            // literal then yields false. It throws IllegalArgumentException when the package is
            // not installed.
            return "com.android.vending".equals(
                    context.getPackageManager().getInstallerPackageName(context.getPackageName()));
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * Opens the dialer with the number filled in.
     */
    public static void call(Context context, String phoneNumber) {
        // ACTION_DIAL only fills in the dialer, so placing the call stays with the user and needs
        // no CALL_PHONE permission.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        startActivity(context, intent);
    }

    /**
     * Opens the url in a Custom Tab of the browser, or in any app that views it.
     */
    public static void openChromeCustomTabs(Context context, String url) {
        if (url == null)
            return;
        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder()
                .setShowTitle(true)
                .build();
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK; without it startActivity throws.
        if (!(context instanceof Activity))
            customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The Custom Tabs intent is an ACTION_VIEW intent with the url, so any app that views the
        // url can open it when no browser supports Custom Tabs.
        customTabsIntent.intent.setData(Uri.parse(url));
        startActivity(context, customTabsIntent.intent);
    }

    private static void startActivity(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }

    /**
     * Reports a screen view to the app's Google Analytics tracker.
     */
    public static void hitScreen(String screenName) {
        // Uses the tracker that AppController provides for APP_TRACKER.
        Tracker tracker = AppController.getInstance().getTracker(AppController.TrackerName.APP_TRACKER);
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Does nothing where the app lacks the VIBRATE permission.
     */
    public static void vibrate(long milliseconds) {
        Context context = AppController.getInstance();
        if (context.checkCallingOrSelfPermission(Manifest.permission.VIBRATE) != PackageManager.PERMISSION_GRANTED)
            return;
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Devices without a vibrator skip the call.
        if (vibrator != null && vibrator.hasVibrator())
            vibrator.vibrate(milliseconds);
    }

    /**
     * The first IPv4 address of the device that is not a loopback address, or "".
     */
    public static String getIpAddress() {
        try {
            // getNetworkInterfaces can return null, and Collections.list then throws
            // NullPointerException. That exception is caught, so the answer is "".
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    // A 4-byte raw address marks IPv4; IPv6 addresses have 16 bytes and are
                    // skipped.
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4)
                        return address.getHostAddress();
                }
            }
        } catch (SocketException | NullPointerException ignored) {
        }
        return "";
    }

    /**
     * An indefinite snackbar laid out right to left, with an action in the given color resource.
     */
    public static void showRtlSnackbar(View view, String message, String actionText, int actionColorRes,
                                       View.OnClickListener actionListener) {
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_INDEFINITE)
                .setAction(actionText, actionListener)
                .setActionTextColor(ContextCompat.getColor(view.getContext(), actionColorRes));
        // Only the snackbar's own view is flipped, so its text and action sit right to left
        // whatever the app's layout direction.
        ViewCompat.setLayoutDirection(snackbar.getView(), ViewCompat.LAYOUT_DIRECTION_RTL);
        snackbar.show();
    }

    /**
     * Shows the view with a circle growing from (centerX, centerY) in the view; below API 21 it is
     * simply shown.
     */
    public static void visibleViewByCircularReveal(View view, long duration, int centerX, int centerY) {
        // Circular reveal needs API 21 and a view attached to a window; otherwise the view is
        // shown without animation.
        if (Build.VERSION.SDK_INT < 21 || !ViewCompat.isAttachedToWindow(view)) {
            view.setVisibility(View.VISIBLE);
            return;
        }
        int width = view.getWidth();
        int height = view.getHeight();
        // The radius reaches the farthest corner from the center point. For a 200×100 view
        // revealed from (50, 20), dx is 150 and dy is 80, so the radius is hypot(150, 80) = 170
        // and the circle covers the whole view at the end.
        int dx = Math.max(centerX, width - centerX);
        int dy = Math.max(centerY, height - centerY);
        float radius = (float) Math.hypot(dx, dy);
        Animator animator = ViewAnimationUtils.createCircularReveal(view, centerX, centerY, 0, radius);
        animator.setDuration(duration);
        // The view must be visible for the reveal to be seen. The animator clips it to a circle of
        // radius 0 at the start, so it does not appear at full size first.
        view.setVisibility(View.VISIBLE);
        animator.start();
    }

    /**
     * Hides the view (GONE) with a circle shrinking to its center; below API 21 it is simply
     * hidden.
     */
    public static void goneViewByCircularReveal(final View view, long duration) {
        if (Build.VERSION.SDK_INT < 21 || !ViewCompat.isAttachedToWindow(view)) {
            view.setVisibility(View.GONE);
            return;
        }
        int centerX = view.getWidth() / 2;
        int centerY = view.getHeight() / 2;
        // The starting radius is half the diagonal, which covers the view from its center. A
        // 200×100 view gives hypot(100, 50) ≈ 111.8.
        float radius = (float) Math.hypot(centerX, centerY);
        Animator animator = ViewAnimationUtils.createCircularReveal(view, centerX, centerY, radius, 0);
        animator.setDuration(duration);
        // GONE is set only when the animation ends, so the shrinking circle stays visible until
        // then.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
            }
        });
        animator.start();
    }

    /**
     * Shows the view by growing its height from 0 to its wrapped height.
     */
    public static void expand(final View view) {
        // The view is measured at the parent's exact width when that is known, so wrapped text
        // lines count toward the height. The height spec is unspecified, so the full content
        // height is measured.
        int parentWidth = view.getParent() instanceof View ? ((View) view.getParent()).getWidth() : 0;
        int widthSpec = parentWidth > 0
                ? View.MeasureSpec.makeMeasureSpec(parentWidth, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);
        final int targetHeight = view.getMeasuredHeight();

        // The height is set to 1 px before the view is made visible, so it does not show at full
        // size before the first animation frame.
        view.getLayoutParams().height = 1;
        view.setVisibility(View.VISIBLE);
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // On the last frame the height goes back to WRAP_CONTENT, so later content changes
                // resize the view instead of keeping the measured height.
                view.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        animation.setDuration(animationDuration(view, targetHeight));
        view.startAnimation(animation);
    }

    /**
     * Hides the view (GONE) by shrinking its height to 0.
     */
    public static void collapse(final View view) {
        // Uses the current measured height, so the view should already have been laid out. A
        // height of 0 collapses with zero duration.
        final int initialHeight = view.getMeasuredHeight();
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    // The layout height keeps the value from the last earlier frame. Showing the
                    // view again needs its height reset, which expand does.
                    view.setVisibility(View.GONE);
                } else {
                    // The cast truncates: at 0.5 of a 301 px collapse the height is 301 - 150 =
                    // 151.
                    view.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    view.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        animation.setDuration(animationDuration(view, initialHeight));
        view.startAnimation(animation);
    }

    /**
     * One millisecond per dp of height.
     */
    private static long animationDuration(View view, int heightPx) {
        // Dividing pixels by density gives dp. At density 2, 300 px lasts 150 ms.
        return (long) (heightPx / view.getContext().getResources().getDisplayMetrics().density);
    }
}
