package com.solberia.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.solberia.AppDriver;
import com.solberia.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Test helper: reaches screens of the product page as a user does, from the app's start. */
class ProductPages {

    /** Starts the app, then taps the home screen's row of the product with this title. */
    static ProductDetailsActivity openFromHome(String title) {
        AppDriver.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        MainActivity main = AppDriver.launch(MainActivity.class, AppDriver.nextStartedActivity());
        View row = rowWithText(main.getWindow().getDecorView(), title);
        assertNotNull(title + " on the home screen", row);
        row.findViewById(R.id.caroucelRowFragment_ripple).performClick();
        return AppDriver.launch(ProductDetailsActivity.class, next(ProductDetailsActivity.class));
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
    static String latinDigits(String text) {
        StringBuilder latin = new StringBuilder(text);
        for (int i = 0; i < latin.length(); i++) {
            char c = latin.charAt(i);
            if (c >= '\u06f0' && c <= '\u06f9') latin.setCharAt(i, (char) ('0' + c - '\u06f0'));
        }
        return latin.toString();
    }

    /** The activity the app started last, checked to be the given one. */
    static Intent next(Class<? extends Activity> expected) {
        Intent intent = AppDriver.nextStartedActivity();
        assertNotNull("no activity started, expected " + expected.getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
