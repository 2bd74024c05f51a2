/*
 * RecyclerView adapter for search suggestions that puts two lists in one scroll: search-url rows
 * first, then auto-complete rows. getItemViewType and onBindViewHolder both map a position to a
 * list by comparing it with the size of searchUrlsItems. Each view holder prefixes its label with
 * a right-to-left mark and colours the first occurrence of the current keyword. A tap opens
 * ProductsListActivity for that suggestion. setKeyword must be called before setItems, because
 * only setItems triggers a rebind.
 */
package com.solberia.activities;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solberia.R;
import com.solberia.productlist.models.AutoCompleteUrlsItem;
import com.solberia.productlist.models.SearchUrlsItem;
import com.solberia.productlist.views.activities.ProductsListActivity;

import java.util.ArrayList;
import java.util.List;

public class AutoCompleteAdapter extends RecyclerView.Adapter {

    /**
     * The two values only tell the row kinds apart.
     */
    private static final int TYPE_SEARCH_URL = 2;
    private static final int TYPE_AUTO_COMPLETE_URL = 1;
    private Context context;
    /**
     * Both lists are replaced by reference in setItems, so clear empties the very lists the caller
     * passed in.
     */
    private List<AutoCompleteUrlsItem> autoCompleteUrlsItems = new ArrayList<>();
    private List<SearchUrlsItem> searchUrlsItems = new ArrayList<>();
    /**
     * Shared by every bind. A bind trims it in place, so the stored value stays trimmed
     * afterwards.
     */
    private String keyword = "";

    public AutoCompleteAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_SEARCH_URL)
            return new SearchUrlItemViewHolder(
                    LayoutInflater.from(context).inflate(R.layout.row_auto_complete, parent, false));
        else
            return new AutoCompleteItemViewHolder(
                    LayoutInflater.from(context).inflate(R.layout.row_search_url, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AutoCompleteItemViewHolder)
            ((AutoCompleteItemViewHolder) holder).bind(autoCompleteUrlsItems.get(position - searchUrlsItems.size()));
        else if (holder instanceof SearchUrlItemViewHolder)
            ((SearchUrlItemViewHolder) holder).bind(searchUrlsItems.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        // With 2 search items and 3 auto-complete items, positions 0–1 are search rows and 2–4 are
        // auto-complete rows.
        return position < searchUrlsItems.size() ? TYPE_SEARCH_URL : TYPE_AUTO_COMPLETE_URL;
    }

    @Override
    public int getItemCount() {
        return autoCompleteUrlsItems.size() + searchUrlsItems.size();
    }

    /**
     * Keeps the given lists without copying them and redraws every row.
     */
    public void setItems(List<AutoCompleteUrlsItem> autoCompleteUrlsItems, List<SearchUrlsItem> searchUrlsItems) {
        this.autoCompleteUrlsItems = autoCompleteUrlsItems;
        this.searchUrlsItems = searchUrlsItems;
        notifyDataSetChanged();
    }

    /**
     * Leaves getItemCount at 0.
     */
    public void clear() {
        searchUrlsItems.clear();
        autoCompleteUrlsItems.clear();
        notifyDataSetChanged();
    }

    public class SearchUrlItemViewHolder extends RecyclerView.ViewHolder {
        private TextView searchUrlTextView;
        private TextView autoCompleteTextView;

        public SearchUrlItemViewHolder(View itemView) {
            super(itemView);
            searchUrlTextView = (TextView) itemView.findViewById(R.id.tv_autoComplete_url);
            autoCompleteTextView = (TextView) itemView.findViewById(R.id.tv_autoComplete_category);
        }

        public void bind(final SearchUrlsItem searchUrlsItem) {
            // The label is preceded by a right-to-left mark and followed by a fixed Persian
            // phrase. Only the label part can be highlighted.
            String firstPartString =  "\u200F" + searchUrlsItem.getLabel() +" در گروه";
            SpannableString spannableString = new SpannableString(firstPartString);

            if (keyword.length() > 0) {
                keyword = keyword.trim();
                // indexOf is case-sensitive and finds only the first occurrence, so "on" in
                // "Phone" gives startIndex 2.
                int startIndex = searchUrlsItem.getLabel().indexOf(keyword.trim());
                int endIndex = startIndex + keyword.length()+1;
                // The label is shifted by one character because of the leading RLM mark
                if (startIndex != -1)
                    spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.gray_600)), startIndex + 1, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            searchUrlTextView.setText(spannableString);

            autoCompleteTextView.setText(searchUrlsItem.getCategoryName());

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the category id, code, a "Search/Keyword-<label>/" path and a title
                    // made from the label, the fixed phrase and the category name.
                    context.startActivity(ProductsListActivity.getIntent(
                            context,
                            searchUrlsItem.getCategoryId(),
                            searchUrlsItem.getCode(),
                            "Search/Keyword-" + searchUrlsItem.getLabel() + "/",
                            "\u200F" + searchUrlsItem.getLabel() + " در گروه " + searchUrlsItem.getCategoryName()
                    ));
                }
            });
        }
    }

    public class AutoCompleteItemViewHolder extends RecyclerView.ViewHolder {
        private TextView searchUrlTextView;

        public AutoCompleteItemViewHolder(View itemView) {
            super(itemView);
            searchUrlTextView = (TextView) itemView.findViewById(R.id.tv_searchUrl_url);
        }

        /**
         * Same highlighting as the search row but without the suffix, so the span never runs past
         * the label.
         */
        public void bind(final AutoCompleteUrlsItem autoCompleteUrlsItem) {

            SpannableString spannableString = new SpannableString("\u200F" + autoCompleteUrlsItem.getLabel());
            if (keyword.length() > 0) {
                keyword = keyword.trim();
                // The keyword was trimmed on the previous line, so trailing spaces typed by the
                // user do not stop a match.
                int startIndex = autoCompleteUrlsItem.getLabel().indexOf(keyword);
                int endIndex = startIndex + keyword.length()+1;
                // The label is shifted by one character because of the leading RLM mark
                if (startIndex != -1)
                    spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.gray_500)), startIndex + 1, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            searchUrlTextView.setText(spannableString);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the overload without a code: a null first argument, then the keyword
                    // path and the bare label as the title.
                    context.startActivity(ProductsListActivity.getIntent(
                            context,
                            null,
                            "Search/Keyword-" + autoCompleteUrlsItem.getLabel() + "/",
                            autoCompleteUrlsItem.getLabel()
                    ));
                }
            });
        }
    }

    /**
     * Does not redraw. The new keyword applies only to rows bound afterwards, for example by the
     * next setItems.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
