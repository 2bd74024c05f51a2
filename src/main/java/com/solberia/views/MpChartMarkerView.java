/*
 * Chart marker that finds the first TextView in its inflated layout once, at construction, and on
 * each highlight fills it with the entry's value as a grouped Persian price. When the entry's data
 * object has non-blank text, that text follows on a new line in Persian digits.
 */
package com.solberia.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.solberia.utilities.Util;
import com.solberia.xei.Utilities;

/**
 * Price chart marker: shows the touched point's price and, when the entry carries one, its date,
 * in the first TextView of the given layout.
 */
public class MpChartMarkerView extends MarkerView {

    private final TextView contentTextView;

    public MpChartMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        contentTextView = findTextView(this);
    }

    /**
     * Depth-first: the view itself, then each child in order, returning the first TextView met, or
     * null if there is none.
     */
    private static TextView findTextView(View view) {
        if (view instanceof TextView)
            return (TextView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findTextView(group.getChildAt(i));
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        if (contentTextView == null)
            return;
        // The value is truncated toward zero to a long first, so 1250000.7 shows as ۱٬۲۵۰٬۰۰۰.
        String text = Util.formatPrice(String.valueOf((long) e.getVal()));
        Object date = e.getData();
        if (date != null && !date.toString().trim().isEmpty())
            text += "\n" + Utilities.persianizeDigitsInString(date.toString());
        contentTextView.setText(text);
    }
}
