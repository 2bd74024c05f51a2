/*
 * Copies the given DTOColor list into DTOBuyBoxColor entries once, at construction, and shows each
 * as a chip with a round swatch and a title. selectedPosition is the only selection state, and
 * onBindViewHolder marks that chip's container as selected. A tap on any other chip only passes
 * the colour id and position to the listener. The mark moves only when changeSelectedItem is
 * called, which rebinds the old and the new rows.
 */
package com.solberia.buybox.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solberia.R;
import com.solberia.buybox.dto.DTOBuyBoxColor;
import com.solberia.cart.addtocart.model.DTOColor;
import com.solberia.xei.Framework;

import java.util.ArrayList;
import java.util.List;

/**
 * Colour chips of the product's buy box. A tap only reports the colour; the chip is marked once
 * the caller confirms the change through changeSelectedItem. The first colour starts selected.
 */
public class ColorSelectionBuyBoxAdapter extends RecyclerView.Adapter<ColorSelectionBuyBoxAdapter.ColorViewHolder> {

    private final Context context;
    /**
     * Filled only in the constructor; getDataList returns this same list.
     */
    private final ArrayList<DTOBuyBoxColor> dataList = new ArrayList<>();
    private final OnItemClickListener listener;
    /**
     * Starts at 0, the first colour, and is changed only by changeSelectedItem.
     */
    private int selectedPosition = 0;

    public ColorSelectionBuyBoxAdapter(Context context, List<DTOColor> colors, OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
        // A null list leaves the adapter with no chips.
        if (colors != null) {
            for (DTOColor color : colors) {
                DTOBuyBoxColor buyBoxColor = new DTOBuyBoxColor();
                buyBoxColor.setId(color.getId());
                buyBoxColor.setTitle(color.getTitle());
                buyBoxColor.setHexCode(color.getHexCode());
                dataList.add(buyBoxColor);
            }
        }
    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.row_buy_box_color_size, parent, false);
        return new ColorViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ColorViewHolder holder, int position) {
        DTOBuyBoxColor color = dataList.get(position);
        Framework.getInstance().getMultiTypefaceHelper().performTypeface(holder.title, color.getTitle());
        ViewCompat.setBackground(holder.swatch, getColorDrawable(color.getHexCode()));
        holder.container.setSelected(position == selectedPosition);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, because the position captured at bind time
                // can be out of date. NO_POSITION means the row is no longer in the adapter, so
                // the tap is dropped. A tap on the already selected chip is dropped as well.
                int clickedPosition = holder.getAdapterPosition();
                if (clickedPosition == RecyclerView.NO_POSITION || clickedPosition == selectedPosition)
                    return;
                if (listener != null)
                    listener.onClick(dataList.get(clickedPosition).getId(), clickedPosition);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Ignores positions that are out of range or already selected. Moving the selection from 0 to
     * 2, for example, rebinds row 0 as unselected and row 2 as selected, without redrawing the
     * other rows.
     */
    public void changeSelectedItem(int position) {
        if (position < 0 || position >= dataList.size() || position == selectedPosition)
            return;
        int previous = selectedPosition;
        selectedPosition = position;
        notifyItemChanged(previous);
        notifyItemChanged(position);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public ArrayList<DTOBuyBoxColor> getDataList() {
        return dataList;
    }

    /**
     * Adds "#" when the code lacks it, so "FF0000" becomes "#FF0000". Any failure, including a
     * null code, falls back to light grey. The stroke is the screen density rounded and at least 1
     * pixel; density 2.75 gives 3 pixels.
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

    public interface OnItemClickListener {
        void onClick(int id, int position);
    }

    /**
     * Caches the chip's container, swatch and title views, so each bind avoids a new view lookup.
     */
    static class ColorViewHolder extends RecyclerView.ViewHolder {
        final View container;
        final View swatch;
        final TextView title;

        ColorViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.rowBuyBoxColorSize_ll_container);
            swatch = itemView.findViewById(R.id.rowBuyBoxColorSize_v_color);
            title = (TextView) itemView.findViewById(R.id.rowBuyBoxColorSize_tv_title);
        }
    }
}
