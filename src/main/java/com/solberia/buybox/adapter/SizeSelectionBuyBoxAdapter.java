/*
 * Shows size chips and tracks one selected position. The constructor copies each DTOSize's id and
 * title into its own list, and onBindViewHolder highlights the chip at selectedPosition. A click
 * on another chip only reports the size id and position to the listener. The highlight moves only
 * when the caller then calls changeSelectedItem, which redraws the old and new chips.
 */
package com.solberia.buybox.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solberia.R;
import com.solberia.buybox.dto.DTOBuyBoxSize;
import com.solberia.cart.addtocart.model.DTOSize;
import com.solberia.xei.Framework;

import java.util.ArrayList;
import java.util.List;

/**
 * Size chips of the product's buy box, with the same selection rules as
 * ColorSelectionBuyBoxAdapter.
 */
public class SizeSelectionBuyBoxAdapter extends RecyclerView.Adapter<SizeSelectionBuyBoxAdapter.SizeViewHolder> {

    private final Context context;
    /**
     * Filled once in the constructor from the given sizes; a null list leaves it empty.
     */
    private final ArrayList<DTOBuyBoxSize> dataList = new ArrayList<>();
    private final OnItemClickListener listener;
    /**
     * Starts at 0, so the first chip is highlighted before any choice, and getSelectedPosition
     * returns 0 even for an empty list.
     */
    private int selectedPosition = 0;

    public SizeSelectionBuyBoxAdapter(Context context, List<DTOSize> sizes, OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
        if (sizes != null) {
            for (DTOSize size : sizes) {
                DTOBuyBoxSize buyBoxSize = new DTOBuyBoxSize();
                buyBoxSize.setId(size.getId());
                buyBoxSize.setTitle(size.getTitle());
                dataList.add(buyBoxSize);
            }
        }
    }

    @Override
    public SizeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.row_buy_box_color_size, parent, false);
        return new SizeViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final SizeViewHolder holder, int position) {
        Framework.getInstance().getMultiTypefaceHelper().performTypeface(holder.title, dataList.get(position).getTitle());
        holder.container.setSelected(position == selectedPosition);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int clickedPosition = holder.getAdapterPosition();
                // Clicks on the chip that is already selected, or on a row being removed, are
                // ignored.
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

    public void changeSelectedItem(int position) {
        // Out-of-range or unchanged positions are ignored. Otherwise both rows are notified; for
        // example, moving from 0 to 2 rebinds only rows 0 and 2.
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

    /**
     * Returns the adapter's own list, not a copy, so changes to it show up in the chips without
     * any notify call.
     */
    public ArrayList<DTOBuyBoxSize> getDataList() {
        return dataList;
    }

    public interface OnItemClickListener {
        void onClick(int id, int position);
    }

    static class SizeViewHolder extends RecyclerView.ViewHolder {
        final View container;
        final TextView title;

        SizeViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.rowBuyBoxColorSize_ll_container);
            title = (TextView) itemView.findViewById(R.id.rowBuyBoxColorSize_tv_title);
            // Sizes have no colour swatch.
            itemView.findViewById(R.id.rowBuyBoxColorSize_v_color).setVisibility(View.GONE);
        }
    }
}
