/*
 * Shows a list of categories. Top-level rows that have a main page expand in place to reveal a
 * nested list of subcategories loaded from the web API, while other rows open a category or
 * product-list screen. getView binds each recycled row through a Holder, resets any expanded state
 * left from an earlier category, and installs a click listener chosen by the category and the
 * isSubCategory flag. Expanding or collapsing a row changes the parent ListView's explicit layout
 * height through updateListHeight, so the parent grows and shrinks with the nested list.
 * Subcategory lists reuse this same adapter with isSubCategory set to true.
 */
package com.solberia.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solberia.R;
import com.solberia.activities.MainCategoryActivity;
import com.solberia.models.DTOCategory;
import com.solberia.productlist.views.activities.ProductsListActivity;
import com.solberia.utilities.Util;
import com.solberia.webservice.GApiRequest;
import com.solberia.webservice.GApiResponse;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class CategoryListAdapter extends BaseAdapter {

    private Activity activity;
    private List<DTOCategory> dTOCategories;
    /**
     * When true, rows get a darker title colour and a fixed 40dp height, and they never expand
     * inline, since the expanding branch requires this flag to be false.
     */
    private boolean isSubCategory;
    /**
     * Created lazily on the first getView call from the activity's system service.
     */
    private LayoutInflater layoutInflater;


    public CategoryListAdapter(Activity category, List<DTOCategory> dTOCategories, boolean isSub) {
        this.activity = category;
        this.dTOCategories = dTOCategories;
        this.isSubCategory = isSub;
    }

    @Override
    public int getCount() {
        return dTOCategories.size();
    }

    @Override
    public Object getItem(int location) {
        return dTOCategories.get(location);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (layoutInflater == null)
            layoutInflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final DTOCategory category = dTOCategories.get(position);
        final Holder rowHolder;
        // A newly inflated row has its views looked up once and stored as a Holder in its tag; a
        // recycled row reads them back from the tag.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.category_item, parent, false);
            rowHolder = new Holder();
            rowHolder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.cat_row);
            rowHolder.rowRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.row_ly);
            rowHolder.title = (TextView) convertView.findViewById(R.id.title);
            // This styling is applied only when a row is inflated, which is enough because the
            // flag is fixed for the adapter, so every row view it creates gets the same styling.
            if (isSubCategory) {
                rowHolder.title.setTextColor(activity.getResources().getColor(R.color.solberia_black_light));
                rowHolder.rowRelativeLayout.getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, activity.getResources().getDisplayMetrics());
            }
            rowHolder.plus = (ImageView) convertView.findViewById(R.id.plus);
            rowHolder.subcats = (ListView) convertView.findViewById(R.id.subcategories);
            convertView.setTag(rowHolder);
        } else {
            rowHolder = (Holder) convertView.getTag();
        }
        rowHolder.title.setText(category.getTitle());
        // A recycled row may still show the subcategories of the category it held before;
        // collapsing it and subtracting that list's height keeps the parent height in step with
        // what is shown.
        if (rowHolder.subcats.getVisibility() == View.VISIBLE) {
            updateListHeight((ListView) parent, rowHolder.subcats.getHeight(), "minus");
            rowHolder.subcats.setVisibility(View.GONE);
            rowHolder.plus.setImageResource(R.drawable.ic_chevron_down_grey600_24dp);
        }
        // Dropping the adapter keeps a reused row from carrying the previous category's
        // subcategories.
        rowHolder.subcats.setAdapter(null);

        // Top-level categories with a main page expand inline to show their subcategories
        if (category.getHasMainPage() && !isSubCategory) {
            rowHolder.plus.setVisibility(View.VISIBLE);
            convertView.setOnClickListener(new View.OnClickListener() {
                // Held by the listener, so each row's click handler keeps its own request object.
                GApiRequest<ArrayList<DTOCategory>> categoryListRequest;

                @Override
                public void onClick(View arg0) {
                    if (rowHolder.subcats.getVisibility() == View.VISIBLE) {
                        rowHolder.plus.setImageResource(R.drawable.ic_chevron_down_grey600_24dp);
                        rowHolder.subcats.setVisibility(View.GONE);
                        int h = rowHolder.subcats.getHeight();
                        // The cast requires the row's cat_row layout to be a direct child of the
                        // parent ListView.
                        updateListHeight((ListView) rowHolder.relativeLayout.getParent(), h, "minus");
                    } else {
                        rowHolder.subcats.setVisibility(View.VISIBLE);
                        rowHolder.plus.setImageResource(R.drawable.ic_chevron_up_grey600_24dp);
                        // No children means nothing has been loaded for this row yet, so the
                        // subcategories are fetched by the category's path; otherwise the list
                        // loaded earlier is shown again.
                        if (rowHolder.subcats.getChildCount() == 0) {
                            String url = "Category/GetCategoryByPath?categoryPath=" + category.getQueryStringValue();
                            categoryListRequest = new GApiRequest<>();
                            // The type token tells the request to parse a GApiResponse that wraps
                            // a list of DTOCategory.
                            categoryListRequest.GApiCall(activity, url, new GApiRequest.GWebListener<ArrayList<DTOCategory>>() {
                                @Override
                                public void onResponce(ArrayList<DTOCategory> response) {
                                    // A null or empty response leaves the nested list visible but
                                    // empty and the parent height unchanged.
                                    if (response != null && response.size() != 0) {
                                        rowHolder.subcats.setAdapter(new CategoryListAdapter(activity, response, true));
                                        // The nested list's height is measured from its children
                                        // and added to the parent; for example, a 600px parent and
                                        // a 200px nested list give 800px.
                                        int h = Util.setListViewHeightBasedOnChildren(rowHolder.subcats);
                                        updateListHeight((ListView) rowHolder.relativeLayout.getParent(), h, "plus");
                                    }
                                }

                                @Override
                                public void onError(String message) {
                                }
                            }, 0, new TypeToken<GApiResponse<ArrayList<DTOCategory>>>() {
                            }.getType(), null, null);

                        } else {
                            // Re-expanding reuses the height the nested list had before it was
                            // hidden.
                            int h = rowHolder.subcats.getHeight();
                            updateListHeight((ListView) rowHolder.relativeLayout.getParent(), h, "plus");
                        }
                    }

                }

            });
        } else {
            // Subcategory rows and top-level rows without a main page show no chevron and navigate
            // instead of expanding.
            rowHolder.plus.setVisibility(View.GONE);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Categories with a main page open MainCategoryActivity with the id and query
                    // string passed as string extras; all others open the product list for the
                    // query string.
                    if (category.getHasMainPage()) {
                        Intent myIntent = new Intent(activity, MainCategoryActivity.class);
                        myIntent.putExtra("categoryId", "" + category.getId());
                        myIntent.putExtra("QueryStringValue", "" + category.getQueryStringValue());
                        activity.startActivity(myIntent);
                    } else {
                        Intent intent = ProductsListActivity.getIntent(activity, ""+category.getQueryStringValue());
                        activity.startActivity(intent);
                    }
                }
            });
        }

        return convertView;
    }


    /**
     * Adds listHeight to the list's layout height when d is "plus" and subtracts it for any other
     * value, then applies the params and requests a new layout. The current height must be an
     * explicit pixel value, since arithmetic is done on it. Example: a height of 600 with
     * listHeight 250 becomes 850 for "plus" and 350 for "minus".
     */
    private void updateListHeight(ListView listView, int listHeight, String d) {
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        if (d.equals("plus")) {
            params.height = params.height + listHeight;
        } else {
            params.height = params.height - listHeight;
        }
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /**
     * Cached child views of one row, stored as the row view's tag.
     */
    private static class Holder {
        public TextView title;
        public ImageView plus;
        public RelativeLayout relativeLayout;
        public RelativeLayout rowRelativeLayout;
        public ListView subcats;
    }

}
