/*
 * Supplies spinner rows for a list of buy box sizes. getView and getDropDownView both go through
 * bindView, so the closed spinner and its drop-down rows look the same. bindView reuses
 * convertView when one is given and otherwise inflates a row, then hides the colour swatch and
 * sets the size title.
 */
package com.solberia.buybox.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solberia.R;
import com.solberia.buybox.dto.DTOBuyBoxSize;
import com.solberia.xei.Framework;

import java.util.ArrayList;

/**
 * Sizes of the seller list's spinner. The item id is the size id.
 */
public class SizeSpinnerAdapter extends BaseAdapter {

    private final ArrayList<DTOBuyBoxSize> sizes;
    private final LayoutInflater inflater;

    public SizeSpinnerAdapter(Context context, ArrayList<DTOBuyBoxSize> sizes) {
        // The caller's list is kept by reference; a null list becomes an empty one.
        this.sizes = sizes != null ? sizes : new ArrayList<DTOBuyBoxSize>();
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return sizes.size();
    }

    @Override
    public DTOBuyBoxSize getItem(int position) {
        return sizes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The int size id is widened to long, so the spinner's selected item id is the size id.
        return sizes.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindView(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bindView(position, convertView, parent);
    }

    private View bindView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = inflater.inflate(R.layout.row_buy_box_spinner_item, parent, false);
        TextView title = (TextView) convertView.findViewById(R.id.rowBuyBoxSpinner_tv_title);
        // Hidden on every bind, because the row layout also carries a colour view.
        convertView.findViewById(R.id.rowBuyBoxSpinner_v_color).setVisibility(View.GONE);
        Framework.getInstance().getMultiTypefaceHelper().performTypeface(title, sizes.get(position).getTitle());
        return convertView;
    }
}
