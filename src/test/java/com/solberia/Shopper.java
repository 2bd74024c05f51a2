package com.solberia;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.Catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * A user of the app under AppDriver: signs in as a catalogue user the way the app finds a stored
 * account, starts the app, taps views and follows the screens it opens.
 */
public class Shopper {

    /** The catalogue's user with this id. */
    public static Catalog.User user(int id) {
        for (Catalog.User u : AppDriver.server().catalog().users) {
            if (u.id == id) return u;
        }
        throw new IllegalArgumentException("no user " + id);
    }

    /** Stores the user's account and token as the sign-in screen does; the app signs in at its start. */
    public static void signIn(Catalog.User user) {
        AccountManager accounts = AccountManager.get(RuntimeEnvironment.getApplication());
        Account account = new Account(user.userName, "com.solberia");
        accounts.addAccountExplicitly(account, user.password, null);
        accounts.setAuthToken(account, "Full access", user.token);
    }

    /** Starts the app from its launcher screen and opens the home screen it goes to. */
    public static Activity start() {
        AppDriver.launch(com.solberia.activities.SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        return follow(com.solberia.activities.MainActivity.class);
    }

    /** Taps the view and lets the app settle. */
    public static void tap(View view) {
        assertNotNull(view);
        view.performClick();
        AppDriver.settle();
    }

    /** Opens the screen the app asked for last, which must be of the given class. */
    public static <T extends Activity> T follow(Class<T> activityClass) {
        Intent next = null;
        for (Intent i = AppDriver.nextStartedActivity(); i != null; i = AppDriver.nextStartedActivity()) {
            next = i;
        }
        assertNotNull("no screen opened", next);
        assertEquals(activityClass.getName(), next.getComponent().getClassName());
        return AppDriver.launch(activityClass, next);
    }

    /** Leaves the screen and comes back to it, as the user does from the screen before. */
    public static <T extends Activity> T reopen(T activity) {
        @SuppressWarnings("unchecked")
        Class<T> c = (Class<T>) activity.getClass();
        activity.finish();
        return AppDriver.launch(c, activity.getIntent());
    }

    /** Taps the shown text, or the nearest view around it that takes taps. */
    public static void tapText(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull(text + " not shown", view);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        tap(view);
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString().trim())) return view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static List<String> texts(Activity activity) {
        return AppDriver.texts(activity.getWindow().getDecorView());
    }

    /** An amount in rials as the app shows it in tomans. */
    public static String toman(long rials) {
        return com.solberia.utilities.Util.formatPrice(String.valueOf(rials / 10));
    }
}
