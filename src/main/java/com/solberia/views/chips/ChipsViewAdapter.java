/*
 * Turns each ChipViewModel in a shared list into a chip row that shows its title and forwards
 * clicks. The chip type, fixed at construction, picks the layout to inflate. Every holder is a
 * SimpleChipViewHolder.
 */
package com.solberia.views.chips;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solberia.R;

import java.util.ArrayList;

class ChipsViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    private final ChipType mChipType;
    /**
     * The same list object that ChipsView fills, so a notifyDataSetChanged there covers the new
     * items.
     */
    private ArrayList<ChipViewModel> mChipViewModels;

    private class SimpleChipViewHolder extends RecyclerView.ViewHolder {

        private View mItemView;
        private TextView mTitleTextView;

        public SimpleChipViewHolder(View itemView) {
            super(itemView);

            mItemView = itemView;
            mTitleTextView = (TextView) itemView.findViewById(R.id.rowChipsSimple_tv_title);
        }
    }

    public ChipsViewAdapter(Context context, ChipType chipType, ArrayList<ChipViewModel> chipViewModels) {

        mContext = context;
        mChipType = chipType;
        mChipViewModels = chipViewModels;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = null;

        /*
         * only the simple chip type has a layout so far
         */
        switch (mChipType) {

            case SIMPLE:
                view = LayoutInflater.from(mContext).inflate(R.layout.row_chips_simple, parent, false);
                break;
        }

        // onBindViewHolder casts every holder to this type, so any inflated layout must hold
        // rowChipsSimple_tv_title.
        SimpleChipViewHolder holder = new SimpleChipViewHolder(view);
        return holder;
    }

    /**
     * The click handler keeps the position from bind time and reads the model at that index when
     * tapped.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        ((SimpleChipViewHolder) holder).mTitleTextView.setText(mChipViewModels.get(position).getTitle());
        ((SimpleChipViewHolder) holder).mItemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Calls the chip's own listener with its business model, with no null check, so
                // every bound model needs a listener.
                mChipViewModels.get(position).getOnChipClickListener().onClick(mChipViewModels.get(position).getBusinessModel());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mChipViewModels.size();
    }
}
