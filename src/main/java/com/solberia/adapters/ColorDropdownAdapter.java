/*
 * Spinner adapter for a list of colours. Both the closed view and each row of the open drop-down
 * show a round swatch, built from the colour's hex code, next to the colour's title. getItemId
 * returns the colour's own id rather than the row position, so selection callbacks receive that
 * id.
 */
package com.solberia.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solberia.R;
import com.solberia.cart.addtocart.view.ProductConfigDialog;
import com.solberia.utilities.Util;
import com.solberia.xei.Framework;

import java.util.ArrayList;

public class ColorDropdownAdapter extends BaseAdapter {
    private ArrayList<ProductConfigDialog
            .MColor> entryColors;


    private LayoutInflater layoutInflater;
    private Context context;

    public ColorDropdownAdapter(Context context, ArrayList<ProductConfigDialog
            .MColor> entryColors) {
        this.entryColors = entryColors;
        this.context=context;
        // Fetched once here and used by both view methods.
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    // View for the collapsed (selected) state
    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is ignored; a recycled layout would
        // otherwise receive a second swatch through addView.
        View view = layoutInflater.inflate(R.layout.dropdown_close_color, parent, false);
        RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.dropdownCloseColor_rl_swatch);
        // The context must be an Activity, because it is cast to one to build the swatch icon.
        layout.addView(Util.getRoundColorIcon((Activity) context, entryColors.get(position).getHexCode()));
        TextView tv=(TextView)view.findViewById(android.R.id.text1);
        // The title and the text view are passed to the shared multi-typeface helper instead of
        // being set directly.
        Framework.getInstance().getMultiTypefaceHelper().performTypeface(tv,entryColors.get(position).getTitle());
        return view;
    }

    // View for each row of the opened drop-down
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Builds the same content as getView, but with the open drop-down layout and its own
        // swatch container id.
        View view = layoutInflater.inflate(R.layout.dropdown_open_color, parent, false);
        RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.dropdownOpenColor_rl_swatch);
        layout.addView(Util.getRoundColorIcon((Activity) context, entryColors.get(position).getHexCode()));
        TextView tv=(TextView)view.findViewById(android.R.id.text1);
        Framework.getInstance().getMultiTypefaceHelper().performTypeface(tv,entryColors.get(position).getTitle());

        return view;
    }

    @Override
    public int getCount() {
        return entryColors.size();
    }

    @Override
    public Object getItem(int position) {
        return entryColors.get(position);
    }

    @Override
    public long getItemId(int position) {
        return entryColors.get(position).getId();
    }
}
