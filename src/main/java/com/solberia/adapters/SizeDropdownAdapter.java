/*
 * Adapts a list of product sizes for a dropdown. getView draws the closed selection with one
 * layout, and getDropDownView draws each open entry with another. Both set the size title on
 * android.R.id.text1 through the typeface helper.
 */
package com.solberia.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solberia.R;
import com.solberia.cart.addtocart.view.ProductConfigDialog;
import com.solberia.xei.Framework;

import java.util.ArrayList;

public class SizeDropdownAdapter extends BaseAdapter {

    /**
     * The caller's list is kept by reference, not copied, so changes to it show after the next
     * redraw.
     */
    private ArrayList<ProductConfigDialog.MSize> mSizes;
    private Context context;
    private LayoutInflater layoutInflater;

    public SizeDropdownAdapter(Context context, ArrayList<ProductConfigDialog.MSize> mSizes) {
        this.mSizes = mSizes;
        this.context = context;
        layoutInflater = (LayoutInflater) context.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Inflated anew on each call, and convertView is ignored.
        View view = layoutInflater.inflate(R.layout.dropdown_close_warranty, parent, false);


        TextView title = (TextView) view.findViewById(android.R.id.text1);

        Framework.getInstance().getMultiTypefaceHelper().performTypeface(title, mSizes.get(position).getTitle());

        return view;

    }

    @Override
    public View getDropDownView(final int position, View convertView, ViewGroup parent) {
        // Uses the open-list layout, so entries in the expanded list can look different from the
        // closed field.
        View view = layoutInflater.inflate(R.layout.dropdown_open_warranty, parent, false);

        TextView title = (TextView) view.findViewById(android.R.id.text1);

        Framework.getInstance().getMultiTypefaceHelper().performTypeface(title, mSizes.get(position).getTitle());

        return view;
    }

    @Override
    public int getCount() {
        return mSizes.size();
    }

    @Override
    public Object getItem(int position) {
        return mSizes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes if mSizes is reordered.
        return position;
    }
}
