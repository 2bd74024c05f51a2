/*
 * Shows the filter titles as a selectable list. Each row's colors mark whether it is the selected
 * row, and a counter shows how many attributes are chosen in that filter. Filters are looked up by
 * each title's id, not by row position. Clicks report the row position and its filter to the
 * listener. The constructor reports the first filter at once so a selection exists before any tap.
 * The selected row is changed only by setSelectedItemPosition, which the owner must follow with a
 * refresh.
 */
package com.solberia.productlist.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solberia.R;
import com.solberia.productlist.models.FilterTitle;
import com.solberia.productlist.models.ProductFilter;
import com.solberia.productlist.models.ProductFilters;
import com.solberia.productlist.views.custom.SimpleCounter;
import com.solberia.views.TextViewTypeFace;

import java.util.ArrayList;
import java.util.List;

public class FilterTitlesAdapter extends RecyclerView.Adapter<FilterTitlesAdapter.FilterTitleViewHolder> {

    private static final String TAG = "FilterTitlesAdapter";
    private Context context;
    private ProductFilters productFilters = new ProductFilters();
    private List<FilterTitle> filterTitles = new ArrayList<>();
    private FilterTitleViewHolder.OnTitleClickListener onTitleClickListener;
    /**
     * Starts at 0 to match the filter reported from the constructor.
     */
    private int selectedItemPosition = 0;

    public FilterTitlesAdapter(Context context, List<FilterTitle> filterTitles, ProductFilters productFilters, FilterTitleViewHolder.OnTitleClickListener onTitleClickListener) {
        this.context = context;
        this.filterTitles = filterTitles;
        this.onTitleClickListener = onTitleClickListener;
        this.productFilters = productFilters;
        // The listener is called during construction, before the adapter is attached to any list,
        // so the caller's handler must not depend on this adapter already being in place.
        if (productFilters.size() > 0) {
            this.onTitleClickListener.onClick(0, productFilters.get(0));
        }
    }

    @Override
    public FilterTitleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater is taken from the system service rather than LayoutInflater.from. Passing
        // parent with attachToRoot false still applies the row's layout params.
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.productlist_row_filter_title_list_item, parent, false);
        return new FilterTitleViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final FilterTitleViewHolder holder, int position) {
        Log.d(TAG, "onBindViewHolder() called with: position = [" + holder.getAdapterPosition() + "]");
        // Visibility is reset on every bind so a recycled row hidden elsewhere shows again.
        holder.itemView.setVisibility(View.VISIBLE);
        holder.txtFilterTitle.setText(this.filterTitles.get(position).getTitle());
        // The selected row inverts the colors: dark text on white, with counter theme 0. Other
        // rows use white text on dark, with theme 1.
        if (position == selectedItemPosition) {
            holder.txtFilterTitle.setTextColor(ContextCompat.getColor(context, R.color.solberia_black_light));
            holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.solberia_white_pure));
            holder.selectedAttributesCount.setTheme(0);
        } else {
            holder.txtFilterTitle.setTextColor(ContextCompat.getColor(context, R.color.solberia_white_pure));
            holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.solberia_black_light));
            holder.selectedAttributesCount.setTheme(1);
        }
        // Price filters (type 3) and single-choice filters get counter type 1, and all others get
        // type 0.
        if ((productFilters.get(this.filterTitles.get(position).getId()).getType() == 3)
                || (productFilters.get(this.filterTitles.get(position).getId()).getChoiceType() == 1)) {
            holder.selectedAttributesCount.setType((byte) 1);
        } else {
            holder.selectedAttributesCount.setType((byte) 0);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time, so a row that has moved reports where it is
                // now. An ArrayIndexOutOfBoundsException from the lookup is caught, so the click
                // does nothing instead of crashing.
                try {
                    FilterTitlesAdapter.this.onTitleClickListener.onClick(holder.getAdapterPosition(), productFilters.get(filterTitles.get(holder.getAdapterPosition()).getId()));
                } catch (ArrayIndexOutOfBoundsException e) {
                }
            }
        });
        // The count is read from the filter on every bind, so it only updates when the row is
        // rebound.
        holder.selectedAttributesCount.setCount(productFilters.get(filterTitles.get(position).getId()).getSelectedAttributesCount());
    }

    @Override
    public int getItemCount() {
        return this.filterTitles.size();
    }

    /**
     * Does not notify the adapter, so the new colors appear only after the caller refreshes the
     * rows.
     */
    public void setSelectedItemPosition(int selectedItemPosition) {
        this.selectedItemPosition = selectedItemPosition;
    }

    public static class FilterTitleViewHolder extends RecyclerView.ViewHolder {
        private TextViewTypeFace txtFilterTitle;
        private SimpleCounter selectedAttributesCount;

        public FilterTitleViewHolder(View itemView) {
            super(itemView);
            this.txtFilterTitle = (TextViewTypeFace) itemView.findViewById(R.id.item_title);
            this.selectedAttributesCount = (SimpleCounter) itemView.findViewById(R.id.filter_attributes_counter);
        }

        public interface OnTitleClickListener {
            void onClick(int position, ProductFilter productFilter);
        }
    }
}
