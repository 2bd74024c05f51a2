/*
 * Supplies an AdapterView on the cart screen with one image cell per wrapping paper. Rows are
 * recycled through convertView, with a holder stored in each row's tag, and each paper's image
 * path is passed to Fresco through FrescoHelper. Item ids come from each paper's own id, not from
 * its position.
 */
package com.solberia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.volley.toolbox.ImageLoader;
import com.solberia.R;
import com.solberia.activities.CartActivity;
import com.solberia.models.DTOWrappingPaper;
import com.solberia.utilities.Util;
import com.solberia.xei.imageloading.FrescoHelper;
import com.solberia.xei.view.MaterialProgressWheel;
import com.solberia.xei.webservice.VolleyHelper;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class WrappingPaperAdapter extends BaseAdapter {

    private List<DTOWrappingPaper> wrappingPapers;
    private CartActivity activity;
    ImageLoader imageLoader = VolleyHelper.getImageLoaderWithMemoryCache();
    LayoutInflater inflater;


    /**
     * Keeps the looked-up child views on the row's tag, so recycled rows skip findViewById.
     */
    static private class ViewHolder {
        SimpleDraweeView paper;
        public MaterialProgressWheel paperLoading;
    }

    public WrappingPaperAdapter(List<DTOWrappingPaper> wrappingPapers, CartActivity activity) {
        this.wrappingPapers = wrappingPapers;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return wrappingPapers.size();
    }

    @Override
    public Object getItem(int position) {
        return wrappingPapers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the paper's own id, so an id stays with its paper when positions change.
        return wrappingPapers.get(position).getId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Fetches the inflater from the activity on the first getView call and reuses it
        // afterwards.
        if (inflater == null)
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_wrapping_paper, parent, false);
            holder = new ViewHolder();
            holder.paper = (SimpleDraweeView) convertView.findViewById(R.id.paper);
            holder.paperLoading = (MaterialProgressWheel) convertView.findViewById(R.id.paper_loading);
            // Tagging the holder lets the else branch get it back when this row returns as
            // convertView.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.paperLoading.setVisibility(View.VISIBLE);

        // Passes the paper's image path to the drawee for this row.
        FrescoHelper.setImageUrl(holder.paper,wrappingPapers.get(position).getImagePath(),true);

        holder.paperLoading.setVisibility(View.GONE);



        // On API levels below 11, a bundled drawable replaces the image after the URL has been
        // set.
        if (Util.getApiLevel() < 11)
            holder.paper.setImageResource(R.drawable.alt2);


        return convertView;
    }
}
