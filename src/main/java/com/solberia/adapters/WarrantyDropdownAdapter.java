/*
 * Supplies warranty strings to a spinner-style widget, using one layout for the closed selection
 * and another for the open drop-down list. Both kinds of view are inflated fresh on every call,
 * and each row's text view is passed to the shared typeface helper together with that row's
 * string. Drop-down rows are also switched to multi-line.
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
import com.solberia.xei.Framework;

import java.util.ArrayList;
import java.util.List;

public class WarrantyDropdownAdapter extends BaseAdapter{

    private ArrayList<String> warranties;
    private LayoutInflater layoutInflater;

    public WarrantyDropdownAdapter(Context context, List<String> warranties) {
        // The caller must pass an ArrayList; any other List type makes this cast throw
        // ClassCastException.
        this.warranties = (ArrayList<String>) warranties;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Closed-state view; convertView is ignored, so a new view is inflated on every call.
        View view = layoutInflater.inflate(R.layout.dropdown_close_warranty, parent, false);
        TextView title = (TextView) view.findViewById(android.R.id.text1);
        Framework.getInstance().getMultiTypefaceHelper().
                performTypeface(title, warranties.get(position));
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = layoutInflater.inflate(R.layout.dropdown_open_warranty, parent, false);
        final TextView title = (TextView) view.findViewById(android.R.id.text1);
        Framework.getInstance().getMultiTypefaceHelper().
                performTypeface(title, warranties.get(position));
        // Posted, so it runs from the view's message queue after this method returns rather than
        // during inflation.
        title.post(new Runnable() {
            @Override
            public void run() {
                title.setSingleLine(false);
            }
        });
        return view;
    }

    @Override
    public int getCount() {
        return warranties.size();
    }

    @Override
    public Object getItem(int position) {
        return warranties.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id.
        return position;
    }
}
