/*
 * Shows a review as a list of subsections, each row inflated from the layout id passed in and
 * filled with optional body text, an optional quote with title and text, and an optional image
 * from the file server. Each part shows only when its string is non-null and non-blank, else it is
 * hidden with GONE; the first row's text is styled as a bold heading with no bottom padding.
 */
package com.solberia.adapters;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.solberia.R;
import com.solberia.app.AppController;
import com.solberia.models.ReviewSource;
import com.solberia.xei.Utilities;
import com.solberia.xei.webservice.VolleyHelper;

import java.util.List;

public class ReviewListAdapter extends RecyclerView.Adapter<ReviewListAdapter.ViewHolder> {
    private List<ReviewSource.Subsection> items;
    /**
     * Layout used for every row; it must contain the image, text, quote title, quote text and
     * quote layout ids the holder looks up.
     */
    private int itemLayout;

    public ReviewListAdapter(List<ReviewSource.Subsection> items, int itemLayout) {
        this.items = items;
        this.itemLayout = itemLayout;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(itemLayout, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        ReviewSource.Subsection item = this.items.get(position);
        if (item.getText() != null && !item.getText().trim().isEmpty()) {
            holder.reviewText.setVisibility(View.VISIBLE);
            // Prefixing U+200F, the right-to-left mark, makes the text start right-to-left even
            // when it begins with Latin letters or digits.
            holder.reviewText.setText("\u200f" + item.getText().trim());
            int p = Utilities.convertDpToPx(AppController.getInstance(), 16);
            if (position == 0) {
                holder.reviewText.setTextColor(ContextCompat.getColor(AppController.getInstance(), R.color.solberia_adrs_title3));
                holder.reviewText.setTypeface(AppController.getInstance().iran_new_bold);
                holder.reviewText.setPadding(p, p, p, 0);
            } else {
                holder.reviewText.setTextColor(ContextCompat.getColor(AppController.getInstance(), R.color.gray_800));
                holder.reviewText.setTypeface(AppController.getInstance().iran_new);
                holder.reviewText.setPadding(p, p, p, p);
            }
        } else {
            holder.reviewText.setVisibility(View.GONE);
        }

        // The quote block is hidden first so a recycled row does not keep an earlier quote; only a
        // non-empty title shows it again.
        holder.qouteLayout.setVisibility(View.GONE);
        if (item.getQoute() != null) {
            if (item.getQoute().getTitle() != null && !item.getQoute().getTitle().isEmpty()) {
                holder.qouteLayout.setVisibility(View.VISIBLE);
                holder.qouteTitle.setText("\u200f" + item.getQoute().getTitle());
                if (item.getQoute().getText() == null || item.getQoute().getText().isEmpty()) {
                    holder.qouteTitle.setGravity(Gravity.CENTER_VERTICAL);
                }
            }
            if (item.getQoute().getText() != null && !item.getQoute().getText().trim().isEmpty()) {
                holder.qouteText.setVisibility(View.VISIBLE);
                holder.qouteText.setText("\u200f" + item.getQoute().getText().trim());
            } else {
                holder.qouteText.setVisibility(View.GONE);
            }
            // This second pass writes the trimmed title over the untrimmed one; a title of only
            // spaces passes the first test but not this one, so the block shows with the untrimmed
            // title.
            if (item.getQoute().getTitle() != null && !item.getQoute().getTitle().trim().isEmpty()) {
                holder.qouteTitle.setVisibility(View.VISIBLE);
                holder.qouteTitle.setText("\u200f" + item.getQoute().getTitle().trim());
            }
        }

        if (item.getImage() != null && !item.getImage().trim().isEmpty()) {
            holder.reviewImage.setVisibility(View.VISIBLE);
            // The image path is appended to the file server URL and loaded with Volley's
            // memory-cached image loader.
            holder.reviewImage.setImageUrl(AppController.getInstance().getFileServerUrl() + item.getImage(), VolleyHelper.getImageLoaderWithMemoryCache());
        } else {
            holder.reviewImage.setVisibility(View.GONE);
        }

        // Tags the row with its subsection so code holding the row view can recover the item.
        holder.itemView.setTag(item);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public NetworkImageView reviewImage;
        public TextView reviewText;
        public TextView qouteTitle;
        public TextView qouteText;
        public View qouteLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            reviewImage = (NetworkImageView) itemView.findViewById(R.id.row_review_imageView);
            reviewText = (TextView) itemView.findViewById(R.id.row_review_textView);
            qouteTitle = (TextView) itemView.findViewById(R.id.row_review_qoute_title);
            qouteText = (TextView) itemView.findViewById(R.id.row_review_qoute_text);
            qouteLayout = itemView.findViewById(R.id.row_review_qoute_layout);
        }
    }
}
