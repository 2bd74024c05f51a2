/*
 * Adapts DTOBuyBoxColor entries for a spinner. The closed view and the drop-down rows both come
 * from one layout, which bindView fills with the colour's title and an oval swatch. The list
 * passed in is kept as given, and a null list becomes an empty one.
 */
package com.solberia.buybox.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solberia.R;
import com.solberia.buybox.dto.DTOBuyBoxColor;
import com.solberia.xei.Framework;

import java.util.ArrayList;

/**
 * Colours of the seller list's spinner, each with its swatch. The item id is the colour id.
 */
public class ColorSpinnerAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<DTOBuyBoxColor> colors;
    private final LayoutInflater inflater;

    public ColorSpinnerAdapter(Context context, ArrayList<DTOBuyBoxColor> colors) {
        this.context = context;
        this.colors = colors != null ? colors : new ArrayList<DTOBuyBoxColor>();
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return colors.size();
    }

    @Override
    public DTOBuyBoxColor getItem(int position) {
        return colors.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Because the colour id is the item id, the spinner's selected item id can be used
        // directly as a colour id.
        return colors.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindView(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bindView(position, convertView, parent);
    }

    /**
     * Reuses convertView when one is given. The title goes through the typeface helper, and the
     * swatch is made visible and gets a newly built drawable on every bind.
     */
    private View bindView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = inflater.inflate(R.layout.row_buy_box_spinner_item, parent, false);
        DTOBuyBoxColor color = colors.get(position);
        TextView title = (TextView) convertView.findViewById(R.id.rowBuyBoxSpinner_tv_title);
        View swatch = convertView.findViewById(R.id.rowBuyBoxSpinner_v_color);
        Framework.getInstance().getMultiTypefaceHelper().performTypeface(title, color.getTitle());
        swatch.setVisibility(View.VISIBLE);
        ViewCompat.setBackground(swatch, getColorDrawable(color.getHexCode()));
        return convertView;
    }

    /**
     * Adds "#" when the code lacks it. A null or unparsable code falls back to light grey. The
     * stroke is the screen density rounded and at least 1 pixel; density 1.5 gives 2 pixels.
     */
    private GradientDrawable getColorDrawable(String hexCode) {
        int color;
        try {
            color = Color.parseColor(hexCode.startsWith("#") ? hexCode : "#" + hexCode);
        } catch (RuntimeException e) {
            color = Color.LTGRAY;
        }
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(color);
        circle.setStroke(Math.max(1, Math.round(context.getResources().getDisplayMetrics().density)),
                ContextCompat.getColor(context, R.color.unselected_stroke));
        return circle;
    }
}
