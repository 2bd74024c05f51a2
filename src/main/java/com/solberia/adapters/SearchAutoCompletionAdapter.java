/*
 * Backs a search suggestion list. The constructor copies the recommended queries into a full list
 * and a shown list. The Filter narrows the shown list to queries that start with the typed text.
 * Each time the shown list changes, notifyDataSetChanged also resizes the recommendation card
 * through the activity's height changer so the card fits the rows. Tapping a row hands its query
 * to the activity to open the product list.
 */
package com.solberia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.solberia.R;
import com.solberia.activities.SearchActivity;
import com.solberia.xei.Framework;
import com.solberia.xei.Utilities;

import java.util.ArrayList;
import java.util.List;

public class SearchAutoCompletionAdapter extends BaseAdapter implements Filterable {
    /**
     * Rows currently displayed. publishResults clears and refills it, and getCount, getItem,
     * getView and the card height calculation all read it.
     */
    public List<String> mFilteredRecommendedSearchQueries;
    /**
     * Full set of queries searched on every filter pass. The constructor copies the caller's list
     * into it, so later changes to that list are not seen here.
     */
    public List<String> mAllRecommendedSearchQueries;
    private LayoutInflater mLayoutInflater;
    private Filter mFilter;
    private SearchActivity mActivity;
    private SearchActivity.RecommendationCardHeightChanger mRecommendationCardHeightChanger;

    public SearchAutoCompletionAdapter(SearchActivity activity, List<String> recommendedSearchQueries, SearchActivity.RecommendationCardHeightChanger recommendationCardHeightChanger) {
        mFilteredRecommendedSearchQueries = new ArrayList<>();
        mFilteredRecommendedSearchQueries.addAll(recommendedSearchQueries);
        mAllRecommendedSearchQueries = new ArrayList<>();
        mAllRecommendedSearchQueries.addAll(recommendedSearchQueries);
        mActivity = activity;
        mLayoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mRecommendationCardHeightChanger = recommendationCardHeightChanger;
    }

    @Override
    public int getCount() {
        return mFilteredRecommendedSearchQueries.size() ;
    }

    @Override
    public Object getItem(int position) {
        return mFilteredRecommendedSearchQueries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
            View rowView = mLayoutInflater.inflate(R.layout.row_history_search, parent, false);
            TextView recommendedQueryTextView = (TextView) rowView.findViewById(R.id.rowHistorySearch_textView_recommendedQuery);
            // Any exception from the typeface helper is ignored, so the row is still returned.
            try {
                Framework.getInstance().getMultiTypefaceHelper().performTypeface(recommendedQueryTextView, mFilteredRecommendedSearchQueries.get(position));
            } catch (Exception ex) {

            }
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The query is looked up by position at click time, in the shown list as it is
                    // then.
                    mActivity.openProductListScreen(mFilteredRecommendedSearchQueries.get(position), "Auto Complete Recommendation");
                }
            });
            return rowView;
    }

    @Override
    public Filter getFilter() {
        // Created once and reused for all later getFilter calls.
        if (mFilter == null) {
            mFilter = new MyFilter();
        }

        return mFilter;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        int cardHeight;
            // Height is the pixel size of 48 dp times the number of shown rows. Three matches give
            // three row heights, and no matches give 0.
            cardHeight = Utilities.convertDpToPx(mActivity, 48) * mFilteredRecommendedSearchQueries.size();
        mRecommendationCardHeightChanger.changeCardHeight(cardHeight);
    }

    private class MyFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            List<String> filteredQueries = new ArrayList<>();
            // A blank or all-space constraint leaves filteredQueries empty, so the list shows
            // nothing rather than every query.
            if (!constraint.toString().trim().isEmpty()) {
                for (String searchStrings : mAllRecommendedSearchQueries) {
                    // Case-insensitive prefix match on the trimmed text. Typing " Sho" matches
                    // "shoes" but not "red shoes".
                    if (searchStrings.toLowerCase().startsWith(constraint.toString().trim().toLowerCase())) {
                        filteredQueries.add(searchStrings);
                    }
                }
            }

            filterResults.values = filteredQueries;
            filterResults.count = filteredQueries.size();
            return filterResults;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Clearing first means a null result leaves the list empty. The notifyDataSetChanged
            // call then also resizes the card.
            mFilteredRecommendedSearchQueries.clear();
            if (results.values != null) {
                mFilteredRecommendedSearchQueries.addAll((List<String>) results.values);
            }
            notifyDataSetChanged();
        }
    }
}
