/*
 * Shows the same rating rows as CommentRateAdapter, but for an AdapterView, built on ArrayAdapter.
 * Each call looks up the row views again instead of caching them, and sliding writes the index
 * directly into that row's RateModel.
 */
package com.solberia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solberia.R;
import com.solberia.models.RateModel;
import com.solberia.views.RangeSliderView;

import java.util.List;

public class CommentsRateAdapter2 extends ArrayAdapter<RateModel> {

    public CommentsRateAdapter2(Context context, List<RateModel> rateModels) {
        // The resource id 0 is never used, because getView inflates row_comment_rate itself.
        super(context, 0, rateModels);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final RateModel rateModel = getItem(position);

        // A recycled row is reused as it is; only a missing row is inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_comment_rate, parent, false);
        }

        final TextView titleTextView = (TextView) convertView.findViewById(R.id.rate_title);
        final TextView indexTextView = (TextView) convertView.findViewById(R.id.text_index);
        final RangeSliderView rateRangeSliderView = (RangeSliderView) convertView.findViewById(R.id.rate_slider);

        titleTextView.setText(rateModel.getTitle());
        indexTextView.setText(String.valueOf(rateModel.getIndex()));
        // Restores the stored index so a recycled row shows this item's value.
        rateRangeSliderView.setCurrentIndex(rateModel.getIndex());
        // Replacing the listener each call keeps a recycled row from updating another row's index
        // text or RateModel.
        rateRangeSliderView.setOnSlideListener(new RangeSliderView.OnSlideListener() {
            @Override
            public void onSlide(int index) {
                indexTextView.setText(String.valueOf(index));
                rateModel.setIndex(index);
            }
        });

        return convertView;
    }
}
