/*
 * Builds the spinner drop-down rows for a fixed array of price labels, greying out the positions
 * that the caller has listed as disabled. The four colours are resolved once in the constructor.
 * getDropDownView asks isEnabled for each position to choose between the two colour pairs.
 * setDisabledItemsPositions and clearDisabledItems both notify the adapter, so open rows redraw
 * with the new state.
 */
package com.solberia.productlist.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solberia.R;

import java.util.ArrayList;
import java.util.List;

public class PriceSpinnerAdapter extends ArrayAdapter<String> {


    private int enabledItemBackgroundColor;
    private int disabledItemBackgroundColor;
    private int enabledItemTextColor;
    private int disabledItemTextColor;
    /**
     * Same array that was passed to super, so an index here matches the adapter's item at that
     * position.
     */
    private String[] priceLabels;

    private Context context;

    /**
     * Starts empty, so every position counts as enabled until setDisabledItemsPositions is called.
     */
    private List<Integer> disabledItemsPositions = new ArrayList<>();

    public PriceSpinnerAdapter(Context context, int resource, String[] objects) {
        super(context, resource, objects);

        this.context = context;
        priceLabels = objects;
        enabledItemBackgroundColor = ContextCompat.getColor(context, R.color.white);
        disabledItemBackgroundColor = ContextCompat.getColor(context, R.color.gray_300);
        enabledItemTextColor = ContextCompat.getColor(context, android.R.color.black);
        disabledItemTextColor = ContextCompat.getColor(context, R.color.gray_600);

    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        // A recycled view is reused as is, and the cast expects it to be a TextView, like the root
        // this method inflates.
        TextView textView = (TextView) convertView;

        if (textView == null) {
            textView = (TextView) LayoutInflater.from(context).inflate(R.layout.productlist_row_price_spinner_item, parent, false);
        }
        textView.setText(priceLabels[position]);
        textView.setTextColor(ContextCompat.getColor(context,R.color.red_400));

        if (isEnabled(position)) {
            textView.setBackgroundColor(enabledItemBackgroundColor);
            textView.setTextColor(enabledItemTextColor);
        } else {
            textView.setBackgroundColor(disabledItemBackgroundColor);
            textView.setTextColor(disabledItemTextColor);
        }

        return textView;
    }

    @Override
    public boolean isEnabled(int position) {

        boolean isEnable = true;
        // Matches by value on boxed positions: with a list of [2, 5], only positions 2 and 5
        // report false.
        if (disabledItemsPositions.contains(position)) {
            isEnable = false;
        }

        return isEnable;
    }

    public void setDisabledItemsPositions(List<Integer> disabledItemsPositions) {
        // The caller's list is kept by reference, so clearDisabledItems later empties that same
        // list object.
        this.disabledItemsPositions = disabledItemsPositions;
        notifyDataSetChanged();
    }

    public void clearDisabledItems() {
        disabledItemsPositions.clear();
        notifyDataSetChanged();
    }
}
