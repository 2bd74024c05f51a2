package com.solberia.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.solberia.AppDriver;
import com.solberia.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import standin.Catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Test helper: reaches the product page and the screens it opens as a user does, from the app's start. */
public class ProductPages {

    /** Starts the app, then taps the home screen's row of the product with this title. */
    public static ProductDetailsActivity openFromHome(String title) {
        return open(home(), title);
    }

    /** Starts the app up to its home screen. */
    static MainActivity home() {
        AppDriver.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        return AppDriver.launch(MainActivity.class, AppDriver.nextStartedActivity());
    }

    /** Starts the app and signs in from the drawer's header; gives the home screen it returns to. */
    static MainActivity signedInHome(Catalog.User user) {
        home().findViewById(R.id.RL_header).performClick();
        return AppDriver.launch(MainActivity.class, signIn(user));
    }

    /** Taps the home screen's row of the product with this title. */
    static ProductDetailsActivity open(MainActivity main, String title) {
        View row = rowWithText(main.getWindow().getDecorView(), title);
        assertNotNull(title + " on the home screen", row);
        row.findViewById(R.id.caroucelRowFragment_ripple).performClick();
        return AppDriver.launch(ProductDetailsActivity.class, next(ProductDetailsActivity.class));
    }

    /**
     * On the sign-in screen the app opened, signs in as the catalogue's user; gives the screen the
     * app goes on to.
     */
    static Intent signIn(Catalog.User user) {
        CartPasswordActivity signIn = AppDriver.launch(CartPasswordActivity.class, next(CartPasswordActivity.class));
        ((TextView) signIn.findViewById(R.id.activity_cart_password_autoCompleteTextView_inputEmail)).setText(user.userName);
        ((TextView) signIn.findViewById(R.id.activity_cart_password_edittest_password)).setText(user.password);
        signIn.findViewById(R.id.cart_login_pass).performClick();
        AppDriver.settle();
        return AppDriver.nextStartedActivity();
    }

    /** Opens the product page's more-menu and chooses the item. */
    static void chooseFromMenu(ProductDetailsActivity page, int itemId) {
        chooseFromMenu(page.findViewById(R.id.toolbarHomeActionbar_iv_tree_dots), itemId);
    }

    /** Taps the button of a popup menu and chooses the item. */
    static void chooseFromMenu(View button, int itemId) {
        button.performClick();
        AppDriver.settle();
        ListView list = firstList(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof MenuItem && ((MenuItem) item).getItemId() == itemId) {
                list.performItemClick(null, i, list.getAdapter().getItemId(i));
                AppDriver.settle();
                return;
            }
        }
        throw new AssertionError("no such menu item");
    }

    static ListView firstList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (!(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = firstList(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** Opens the app's deep link, as a browser does; gives the first screen the splash opens. */
    static Intent deepLink(String uri) {
        while (AppDriver.nextStartedActivity() != null) {
            // screens opened before are not the link's
        }
        AppDriver.launch(SplashActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        Intent first = null;
        for (Intent next = AppDriver.nextStartedActivity(); next != null; next = AppDriver.nextStartedActivity()) {
            first = next;
        }
        return first;
    }

    /** Taps the view of the last dialog shown. */
    static void tapInDialog(int viewId) {
        ShadowDialog.getLatestDialog().findViewById(viewId).performClick();
        AppDriver.settle();
    }

    /** The shown dialog fragment of the given class. */
    static <T extends Fragment> T dialog(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    /** The row at the position of a list, laid out. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The innermost view that holds a home row's button and shows the text. */
    static View rowWithText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE || !(view instanceof ViewGroup)) return null;
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            View found = rowWithText(group.getChildAt(i), text);
            if (found != null) return found;
        }
        boolean isRow = view.findViewById(R.id.caroucelRowFragment_ripple) != null;
        return isRow && latinDigits(AppDriver.texts(view).toString()).contains(latinDigits(text)) ? view : null;
    }

    /** The text with Persian digits as Latin ones, as the screens show either. */
    public static String latinDigits(String text) {
        StringBuilder latin = new StringBuilder(text);
        for (int i = 0; i < latin.length(); i++) {
            char c = latin.charAt(i);
            if (c >= '\u06f0' && c <= '\u06f9') latin.setCharAt(i, (char) ('0' + c - '\u06f0'));
        }
        return latin.toString();
    }

    /** The activity the app started last, checked to be the given one (null: a chooser's). */
    public static Intent next(Class<? extends Activity> expected) {
        Intent intent = AppDriver.nextStartedActivity();
        assertNotNull("no activity started, expected " + expected, intent);
        if (expected == null) assertEquals(Intent.ACTION_CHOOSER, intent.getAction());
        else assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
