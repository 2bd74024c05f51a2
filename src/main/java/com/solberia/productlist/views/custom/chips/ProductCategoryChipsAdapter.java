/*
 * Binds a list of ChipsItem titles to chip rows inflated from a layout. Each row gets the app's
 * shared typeface. A click reports the row's current adapter position to one optional
 * OnItemClickListener. The list and the listener are supplied from outside by setProductCategories
 * and setOnItemClickListener. The caller must call notifyDataSetChanged after replacing the list.
 */
package com.solberia.productlist.views.custom.chips;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solberia.R;
import com.solberia.app.AppController;

import java.util.ArrayList;
import java.util.List;

public class ProductCategoryChipsAdapter extends RecyclerView.Adapter<ProductCategoryChipsAdapter.ProductCategoryChipsViewHolder> {

    public Context context;
    /**
     * Starts as an empty list, so getItemCount returns 0 until setProductCategories is called.
     */
    private List<ChipsItem> items = new ArrayList<>();
    /**
     * Null until set. While it is null, clicks are ignored.
     */
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onClick(int itemIndex);
    }

    public ProductCategoryChipsAdapter(Context context) {
        this.context = context;

    }

    /**
     * Keeps the caller's list reference instead of copying it, so later changes to that list show
     * up on the next bind. It does not notify the RecyclerView itself.
     */
    public void setProductCategories(List<ChipsItem> items) {
        this.items = items;
    }

    @Override
    public ProductCategoryChipsAdapter.ProductCategoryChipsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ProductCategoryChipsViewHolder(LayoutInflater.from(context).inflate(R.layout.breadcrumb_row_chips_product_category, parent, false));

    }

    @Override
    public void onBindViewHolder(final ProductCategoryChipsViewHolder holder, int position) {
        holder.categoryChipsText.setText(items.get(position).getTitle());
        // The typeface comes from the iran field of the AppController singleton.
        holder.categoryChipsText.setTypeface(AppController.getInstance().iran);

        // A fresh click listener is attached on every bind. It reads getAdapterPosition at click
        // time rather than the bound position, so the index stays current if rows move. It can be
        // NO_POSITION (-1) while the holder is unbound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(holder.getAdapterPosition());
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    /**
     * Caches the title TextView so onBindViewHolder does not look it up again for each bind.
     */
    public static class ProductCategoryChipsViewHolder extends RecyclerView.ViewHolder {

        private TextView categoryChipsText;

        public ProductCategoryChipsViewHolder(View itemView) {
            super(itemView);
            categoryChipsText = (TextView) itemView.findViewById(R.id.product_category_item_title);

        }


    }
}
