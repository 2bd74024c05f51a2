/*
 * Binds rating criteria to RecyclerView rows, each with a title, a numeric index and a slider set
 * to that index. Moving a slider updates the displayed number and writes the new index into the
 * RateModel at that position. As a result, the list given to the constructor ends up holding the
 * user's chosen ratings.
 */
package com.solberia.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solberia.R;
import com.solberia.models.RateModel;
import com.solberia.views.RangeSliderView;

import java.util.List;

public class CommentRateAdapter extends RecyclerView.Adapter<CommentRateAdapter.RateViewHolder> {

    private Context context;
    private List<RateModel> items;

    public CommentRateAdapter(Context context, List<RateModel> items) {
        this.context = context;
        // The list is kept by reference, not copied, so setIndex calls change the caller's
        // RateModel objects.
        this.items = items;
    }

    @Override
    public RateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater is looked up on every holder creation rather than cached.
        final LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = layoutInflater.inflate(R.layout.row_comment_rate, parent, false);
        return new RateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RateViewHolder holder, final int position) {
        holder.titleTextView.setText(items.get(position).getTitle());
        holder.indexTextView.setText(String.valueOf(items.get(position).getIndex()));
        // The slider starts at the stored index, so a rebound row shows the value chosen earlier.
        holder.rateRangeSliderView.setCurrentIndex(items.get(position).getIndex());
        // The listener is replaced on each bind, so a recycled holder writes only to its own index
        // text and stores the chosen index back into its own RateModel.
        holder.rateRangeSliderView.setOnSlideListener(new RangeSliderView.OnSlideListener() {
            @Override
            public void onSlide(int index) {
                holder.indexTextView.setText(String.valueOf(index));
                items.get(position).setIndex(index);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds one row's views, looked up once when the holder is created.
     */
    public static class RateViewHolder extends RecyclerView.ViewHolder {

        TextView titleTextView, indexTextView;
        RangeSliderView rateRangeSliderView;

        public RateViewHolder(final View itemView) {
            super(itemView);
            titleTextView = (TextView) itemView.findViewById(R.id.rate_title);
            rateRangeSliderView = (RangeSliderView) itemView.findViewById(R.id.rate_slider);
            indexTextView = (TextView) itemView.findViewById(R.id.text_index);

        }
    }
}
