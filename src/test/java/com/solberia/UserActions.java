package com.solberia;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

/** What a user does on a screen: taps a shown text, scrolls a list down. */
public class UserActions {

    /**
     * Taps the shown view with this text (or its nearest clickable parent, or its list row), then
     * lets the app settle.
     */
    public static void tapText(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("No \"" + text + "\" in " + AppDriver.texts(root));
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            if (view.getParent() instanceof AdapterView) {
                // A list row: the list hands the tap to its item click listener.
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                AppDriver.settle();
                return;
            }
            view = (View) view.getParent();
        }
        view.performClick();
        AppDriver.settle();
    }

    /** The shown text view whose text, without direction marks, is this text. */
    public static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().replace("\u200F", "").trim().equals(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A served text as the app shows it: its digits in Persian. */
    public static String asShown(String text) {
        StringBuilder shown = new StringBuilder();
        for (char c : text.toCharArray()) {
            shown.append(c >= '0' && c <= '9' ? (char) ('\u06F0' + (c - '0')) : c);
        }
        return shown.toString();
    }

    /** Scrolls the list down by a few screens, as a fling would, then lets the app settle. */
    public static void scrollDown(RecyclerView list) {
        list.scrollBy(0, list.getHeight() * 20 + 10000);
        AppDriver.settle();
    }
}
