/*
 * Binds a list of cart items to checkout rows showing an image, title, colour, warranty, count and
 * total amount. getView inflates a row only when no recycled view is given, keeps the row's child
 * views in a Holder tag, and refills every field on each call so that reused rows show only the
 * current item. Images load through Volley's NetworkImageView using one memory-cached ImageLoader
 * per adapter.
 */
package com.solberia.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.solberia.R;
import com.solberia.models.DTOCartItem;
import com.solberia.utilities.Util;
import com.solberia.xei.webservice.VolleyHelper;

import java.util.List;

public class CheckoutItemAdapter extends BaseAdapter {

    private Activity activity;
    private List<DTOCartItem> dTOCartItem;
    LayoutInflater layoutInflater;
    /**
     * Obtained once when the adapter is created and shared by every row's image.
     */
    ImageLoader imageLoader = VolleyHelper.getImageLoaderWithMemoryCache();

    public CheckoutItemAdapter(Activity activity,
                               List<DTOCartItem> dTOCartItem) {
        this.activity = activity;
        this.dTOCartItem = dTOCartItem;
    }

    @Override
    public int getCount() {
        return dTOCartItem.size();
    }

    @Override
    public Object getItem(int location) {
        return dTOCartItem.get(location);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DTOCartItem item = dTOCartItem.get(position);
        Holder rowHolder = null;

        // Created lazily on the first getView call from the activity's system service.
        if (layoutInflater == null)
            layoutInflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {
            convertView = layoutInflater.inflate(
                    R.layout.adapter_checkout_item, parent, false);
            rowHolder = new Holder();
            rowHolder.image = (NetworkImageView) convertView.findViewById(R.id.image);
            rowHolder.faTitle = (TextView) convertView.findViewById(R.id.fa_title);
            rowHolder.color = (TextView) convertView.findViewById(R.id.color_title);
            rowHolder.warranty = (TextView) convertView.findViewById(R.id.warranty);
            rowHolder.count = (TextView) convertView.findViewById(R.id.count);
            rowHolder.totalSaleAmount = (TextView) convertView.findViewById(R.id.total_sale_amount);
            convertView.setTag(rowHolder);
        } else {
            rowHolder = (Holder) convertView.getTag();
        }
        // Uses the image path the item provides for size 220.
        rowHolder.image.setImageUrl(item.getImagePaths().getSize220(), imageLoader);
        rowHolder.faTitle.setText(item.getFaTitle());
        rowHolder.warranty.setText(activity.getString(R.string.warranty) + item.getWarrantyTitle());
        // An item without a colour gets its text cleared, so a recycled row does not keep the
        // colour of the item it showed before.
        if (item.getColor() != null && !item.getColor().equals(null))
            rowHolder.color.setText(activity.getString(R.string.color) + item.getColor().getTitle());
        else
            rowHolder.color.setText("");

        rowHolder.count.setText(activity.getString(R.string.count) + ": " + item.getCount());
        // The total is taken as a long and divided by 10 with integer division before formatting;
        // for example, 125009 becomes 12500. The currency label from resources is appended after
        // the formatted number.
        rowHolder.totalSaleAmount.setText(Util.formatPrice("" + item.getTotalSaleAmount().longValue() / 10L) + activity.getString(R.string.tooman));
        return convertView;
    }

    /**
     * Cached child views of one row, stored as the row view's tag.
     */
    private static class Holder {
        NetworkImageView image;
        TextView faTitle;
        TextView color;
        TextView warranty;
        TextView count;
        TextView totalSaleAmount;
    }
}
