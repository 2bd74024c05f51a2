/*
 * Shows the navigation path as a RecyclerView row of titles, and makes each one clickable. A tap
 * reads that entry's URL code: one containing "Search/" opens the product list directly. One
 * containing "Main/" first asks the web API for the category id of the last path segment, then
 * opens MainCategoryActivity. Any other URL does nothing.
 */
package com.solberia.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solberia.R;
import com.solberia.activities.MainCategoryActivity;
import com.solberia.models.NavigationSource;
import com.solberia.productlist.views.activities.ProductsListActivity;
import com.solberia.webservice.GApiRequest;
import com.solberia.xei.webservice.WebApi;

import java.util.List;

public class BreadcrumbAdapter extends RecyclerView.Adapter<BreadcrumbAdapter.BreadcrumbHolder> {

    private List<NavigationSource> navigationSources;
    private Context mContext;

    public BreadcrumbAdapter(Context mContext, List<NavigationSource> navigationSources) {
        this.mContext = mContext;
        this.navigationSources = navigationSources;
    }

    @Override
    public BreadcrumbHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.row_breadcrumb, parent, false);
        return new BreadcrumbHolder(view);
    }

    @Override
    public void onBindViewHolder(final BreadcrumbHolder holder, int position) {
        holder.categoryTextView.setText(navigationSources.get(position).getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Reads the position at click time rather than at bind time, so the entry
                    // tapped is the one in that position now; any exception in this handler is
                    // caught and logged below.
                    final String parentUrl = navigationSources.get(holder.getAdapterPosition()).getUrlCode();
                    // "Search/" is checked first, so a URL containing both markers takes the
                    // product-list path.
                    if (parentUrl.contains("Search/")) {
                        Intent intent = ProductsListActivity.getIntent(parentUrl, mContext
                                , navigationSources.get(holder.getAdapterPosition()).getTitle());
                        mContext.startActivity(intent);
                    } else if (parentUrl.contains("Main/")) {
                        // Example: "Main/Digital/mobile" splits to ["Main","Digital","mobile"] and
                        // gives "mobile".
                        String[] splitted = parentUrl.split("/");
                        String categoryUrl = splitted[splitted.length - 1];
                        WebApi.makeGetCategoryIdByUrlCodeRequest(categoryUrl, new GApiRequest.GWebListener<Integer>() {
                            @Override
                            public void onResponce(Integer response) {
                                // A null or 0 id is treated as not found and nothing opens; the
                                // full parent URL, not just the last segment, is passed on as
                                // QueryStringValue.
                                if(response!= null && response!=0) {
                                    Intent intent = new Intent(mContext, MainCategoryActivity.class);
                                    intent.putExtra("categoryId", String.valueOf(response));
                                    intent.putExtra("QueryStringValue", parentUrl);
                                    mContext.startActivity(intent);
                                }
                            }

                            @Override
                            public void onError(String message) {
                                Log.e("BreadcrumbAdapter", "category id not found");
                            }
                        }).send();

                    }
                } catch (Exception e) {
                    // Any exception thrown while routing is logged and the tap is ignored.
                    Log.e("BreadcrumbAdapter", e.getMessage());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return navigationSources.size();
    }

    /**
     * Holds the title view of one breadcrumb row.
     */
    static class BreadcrumbHolder extends RecyclerView.ViewHolder {

        private TextView categoryTextView;

        BreadcrumbHolder(View itemView) {

            super(itemView);
            categoryTextView = (TextView) itemView.findViewById(R.id.row_breadcrumb_category_title);

        }
    }
}
