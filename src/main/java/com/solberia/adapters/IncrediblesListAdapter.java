/*
 * Fills a list of discounted products, showing both titles, the full price struck through, the
 * price after the discount, a network image and a live countdown to each offer's end. Rows are
 * recycled through a Holder kept in the view tag, and the Holder also owns the row's
 * CountDownTimer. Each getView call cancels the row's old timer and starts a new one for the item
 * now shown, so one row never runs two countdowns. A timer stops itself once the owning Activity
 * is finishing.
 */
package com.solberia.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.solberia.R;
import com.solberia.models.IncredibleItem;
import com.solberia.utilities.Util;
import com.solberia.xei.webservice.VolleyHelper;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class IncrediblesListAdapter extends BaseAdapter {
    /**
     * One shared Volley loader with a memory cache serves every row, so repeated image paths can
     * be served from memory.
     */
    ImageLoader imageLoader = VolleyHelper.getImageLoaderWithMemoryCache();
    /**
     * Fetched lazily on the first getView call and reused after that.
     */
    LayoutInflater layoutInflater;
    private Activity activity;
    private List<IncredibleItem> incredibleItems;

    public IncrediblesListAdapter(Activity activity, List<IncredibleItem> incredibleItems) {
        this.activity = activity;
        this.incredibleItems = incredibleItems;
    }

    @Override
    public int getCount() {
        return incredibleItems.size();
    }

    @Override
    public Object getItem(int location) {
        return incredibleItems.get(location);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final IncredibleItem incredible = incredibleItems.get(position);
        final Holder holder;

        if (layoutInflater == null)
            layoutInflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.incredible_item,
                    parent, false);
            holder = new Holder();

            holder.faTitle = (TextView) convertView.findViewById(R.id.faTitle);
            holder.enTitle = (TextView) convertView.findViewById(R.id.enTitle);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            // The strike-through flag is set only when the row is first inflated; recycled rows
            // keep it, and no other code clears it.
            holder.price.setPaintFlags(holder.price.getPaintFlags()
                    | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.discount = (TextView) convertView
                    .findViewById(R.id.discount);
            holder.image = (NetworkImageView) convertView
                    .findViewById(R.id.image);
            holder.remainTime = (TextView) convertView
                    .findViewById(R.id.remainTime);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }


        holder.faTitle.setText(incredible.getProductTitleFa());
        holder.enTitle.setText(incredible.getProductTitleEn());

        holder.price.setText(Util.formatPrice("" + incredible.getPrice()));
        // The discount field is the amount taken off, so the shown value is the price after it: a
        // price of 1000 with a discount of 200 shows 800.
        long discount = (incredible.getPrice() - incredible.getDiscount());
        holder.discount.setText(Util.formatPrice("" + discount));

        // NetworkImageView drops its earlier request when given a new URL, so a recycled row does
        // not end up showing the previous item's image.
        holder.image.setImageUrl(incredible.getImagePath(), imageLoader);

        // a recycled row must not keep counting down for its previous item
        if (holder.timer != null) {
            holder.timer.cancel();
        }

        // The remaining seconds are scaled in float and then truncated, so 90.5 seconds gives a
        // 90500 ms countdown, ticking every second.
        holder.timer = new CountDownTimer((long) (incredible.getRemainTimeSeconds() * 1000.0F), 1000) {
            @Override
            @SuppressLint("NewApi")
            public void onTick(long millisUntilFinished) {
                // A timer keeps ticking after its screen closes, so it stops itself here rather
                // than updating views that are going away.
                if (activity.isFinishing()) {
                    cancel();
                    return;
                }
                // Hours are not wrapped at a day. Minutes and seconds are what is left after the
                // larger units. For example, 3725000 ms gives 1 h, 62 - 60 = 2 min and 3725 - 3720
                // = 5 s, shown as 01 : 02 : 05, and 90000000 ms shows 25 hours.
                holder.remainTime.setText(String.format("%02d", TimeUnit.MILLISECONDS.toHours(millisUntilFinished)) + " : " +
                        String.format("%02d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -
                                TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished))) + " : " +
                        String.format("%02d", TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
            }

            @Override
            public void onFinish() {
                holder.remainTime.setText("done!");
            }
        }.start();

        return convertView;
    }

    /**
     * Caches the row's child views and the countdown timer running for that row, so both can be
     * reached again when the row view is reused.
     */
    private static class Holder {
        public TextView faTitle;
        public TextView enTitle;
        public TextView price;
        public TextView remainTime;
        public TextView discount;
        public NetworkImageView image;
        public CountDownTimer timer;
    }
}
