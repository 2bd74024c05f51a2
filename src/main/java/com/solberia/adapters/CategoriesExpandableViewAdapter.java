/*
 * Shows product categories as an expandable list: each group is a category and its children are
 * its subcategories. Subcategories are loaded from the server the first time a group with a main
 * page is expanded. The parallel list mIndicatorState holds one indicator state per group (down
 * arrow, progress wheel or up arrow), and getGroupView draws from it. Only one group stays
 * expanded: opening another collapses the one recorded in expandedGroup, with canResizeView
 * cleared during that collapse. After each expand or collapse, resizeView recomputes the list
 * height from the group count and the visible child count.
 */
package com.solberia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.solberia.R;
import com.solberia.models.DTOCategory;
import com.solberia.models.ProductsCategory;
import com.solberia.webservice.GApiRequest;
import com.solberia.webservice.GApiResponse;
import com.solberia.xei.Framework;
import com.solberia.xei.Utilities;
import com.solberia.xei.view.MaterialProgressWheel;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class CategoriesExpandableViewAdapter extends BaseExpandableListAdapter {

    /**
     * Per-group states kept in mIndicatorState: a down chevron, a progress wheel while
     * subcategories load, and an up chevron once expanded.
     */
    private static final int INDICATOR_STATE_DOWN = 0;
    private static final int INDICATOR_STATE_PROGRESS = 1;
    private static final int INDICATOR_STATE_UP = 2;

    /**
     * Cleared around programmatic collapses so that onGroupCollapsed does not shrink the list to
     * its collapsed height while another group is being opened.
     */
    boolean canResizeView = true;

    private ArrayList<ProductsCategory> mCategoriesList;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private ExpandableListView mExpandableListView;
    private ArrayList<Integer> mIndicatorState;
    /**
     * Position of the group currently expanded, or -1 when none is.
     */
    private int expandedGroup = -1;

    public CategoriesExpandableViewAdapter(Context context, ExpandableListView expandableListView, ArrayList<ProductsCategory> categoriesList) {
        this.mCategoriesList = categoriesList;
        this.mContext = context;
        this.mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mExpandableListView = expandableListView;
        this.mIndicatorState = new ArrayList<>();
        // One DOWN state per category, so indices line up with the group positions that
        // getGroupView reads by.
        for (int i = 0; i < categoriesList.size(); i++) {
            mIndicatorState.add(i, INDICATOR_STATE_DOWN);
        }
    }

    @Override
    public int getGroupCount() {
        return mCategoriesList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null subcategory list surfaces as a NullPointerException and is reported as zero
        // children, which is the state of a group whose subcategories have not been fetched.
        try {
            return mCategoriesList.get(groupPosition).getSubCategories().size();
        } catch (NullPointerException e) {
            return 0;
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mCategoriesList.get(groupPosition).getSelf();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mCategoriesList.get(groupPosition).getSubCategories().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids come from category ids rather than positions, which is what hasStableIds returning
        // true relies on.
        return mCategoriesList.get(groupPosition).getSelf().getId();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return ((DTOCategory) mCategoriesList.get(groupPosition).getSubCategories().get(childPosition)).getId();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final DTOCategory item = mCategoriesList.get(groupPosition).getSelf();
        // A fresh row is inflated on each call and convertView is ignored, so no indicator state
        // carries over between groups.
        View view = mLayoutInflater.inflate(R.layout.row_categories_parent, parent, false);

        TextView title = (TextView) view.findViewById(R.id.rowCategoriesParent_tv_title);
        ImageView indicator = (ImageView) view.findViewById(R.id.rowCategoriesParent_iv_indicator);
        MaterialProgressWheel loadingProgressbar = (MaterialProgressWheel) view.findViewById(R.id.rowCategoriesParent_mpw_loadingProgressbar);

        Framework.getInstance().getMultiTypefaceHelper().performTypeface(title, item.getTitle().trim());
        // Categories without a main page get no indicator, and onGroupExpanded never loads or
        // resizes for them.
        if (!item.getHasMainPage()) {
            indicator.setVisibility(View.GONE);

        } else if (mIndicatorState.size() > 0) {
            // Reached only when the state list is non-empty; the state stored for this position
            // chooses between the two chevrons and the progress wheel.
            switch (mIndicatorState.get(groupPosition)) {
                case INDICATOR_STATE_DOWN:
                    indicator.setVisibility(View.VISIBLE);
                    loadingProgressbar.setVisibility(View.GONE);
                    indicator.setImageResource(R.drawable.ic_chevron_down_grey600_24dp);
                    break;
                case INDICATOR_STATE_PROGRESS:
                    indicator.setVisibility(View.GONE);
                    loadingProgressbar.setVisibility(View.VISIBLE);
                    break;
                case INDICATOR_STATE_UP:
                    indicator.setVisibility(View.VISIBLE);
                    loadingProgressbar.setVisibility(View.GONE);
                    indicator.setImageResource(R.drawable.ic_chevron_up_grey600_24dp);
                    break;
            }
        }
        return view;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, final boolean isLastChild, View convertView, ViewGroup parent) {
        final DTOCategory item = (DTOCategory) mCategoriesList.get(groupPosition).getSubCategories().get(childPosition);
        View view = mLayoutInflater.inflate(R.layout.row_categories_child, parent, false);

        TextView title = (TextView) view.findViewById(R.id.rowCategoriesChild_tv_title);
        Framework.getInstance().getMultiTypefaceHelper().performTypeface(title, item.getTitle().trim());
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    @Override
    public void onGroupExpanded(final int groupPosition) {

        super.onGroupExpanded(groupPosition);

        // The first expansion of a main-page group with no subcategories starts a fetch; later
        // expansions reuse the cached list in the branch further down.
        if (mCategoriesList.get(groupPosition).getSelf().getHasMainPage() && (mCategoriesList.get(groupPosition).getSubCategories() == null || mCategoriesList.get(groupPosition).getSubCategories().size() == 0)) {

            // The progress wheel replaces the chevron while the request is in flight.
            mIndicatorState.set(groupPosition, INDICATOR_STATE_PROGRESS);
            refresh(false);

            // The category's query string value is appended as the categoryPath parameter.
            String webServiceUrl = "Category/GetCategoryByPath?categoryPath=" + mCategoriesList.get(groupPosition).getSelf().getQueryStringValue();

            new GApiRequest<ArrayList<DTOCategory>>()
                    .GApiCall(
                            mContext, // Context
                            webServiceUrl, // Url
                            new GApiRequest.GWebListener<ArrayList<DTOCategory>>() { // Response Listener

                                @Override
                                public void onResponce(ArrayList<DTOCategory> response) {
                                    // A null response is handled like an error: the arrow goes
                                    // back to down and the group is not resized.
                                    if (response != null) {
                                        // Assign Sub categories list in our ProductsCategory
                                        mCategoriesList.get(groupPosition).setSubCategories(response);

                                        // Set Indicator State to Arrow up
                                        mIndicatorState.set(groupPosition, INDICATOR_STATE_UP);
                                        refresh(false);

                                        //Collapse Expanded Groups (if any)
                                        if (expandedGroup != -1) {
                                            // canResizeView is off only for the duration of
                                            // collapseGroup, whose onGroupCollapsed callback would
                                            // otherwise shrink the list.
                                            canResizeView = false;
                                            mExpandableListView.collapseGroup(expandedGroup);
                                            canResizeView = true;
                                        }

                                        // Expand Group (Show Sub Categories & Resize CardView)
                                        // to prevent crash where expandGroup(int, boolean) is unavailable
                                        try {
                                            mExpandableListView.expandGroup(groupPosition, true);
                                        } catch (NoSuchMethodError e) {
                                            Toast.makeText(mContext, R.string.version_error, Toast.LENGTH_LONG).show();
                                        }

                                        // Sizes the list for all groups plus the children just
                                        // received. For example, 5 groups with 3 subcategories
                                        // give 48*5 + 0.7*6 + 40*3 = 364.2, truncated to 364 dp.
                                        resizeView(mCategoriesList.size(), response.size());

                                        // Change expandedGroup to groupPosition
                                        expandedGroup = groupPosition;
                                    } else {
                                        // Set Indicator State to Arrow down
                                        mIndicatorState.set(groupPosition, INDICATOR_STATE_DOWN);
                                        refresh(false);
                                    }

                                }

                                @Override
                                public void onError(String exception) {
                                    // Set Indicator State to Arrow down
                                    mIndicatorState.set(groupPosition, INDICATOR_STATE_DOWN);
                                    refresh(false);
                                }

                            },
                            Request.Method.GET, // Method
                            new TypeToken<GApiResponse<ArrayList<DTOCategory>>>() {
                            }.getType(), // result type
                            null,
                            null);

        } else if (mCategoriesList.get(groupPosition).getSelf().getHasMainPage()) {

            // Subcategories are already cached here, so the group is marked up and the list is
            // resized at once, without a request.
            mIndicatorState.set(groupPosition, INDICATOR_STATE_UP);
            refresh(false);

            // Resize CardView to show Sub Categories
            resizeView(mCategoriesList.size(), mCategoriesList.get(groupPosition).getSubCategories().size());

            //Collapse Expanded Groups (if any)
            if (expandedGroup != -1) {
                canResizeView = false;
                mExpandableListView.collapseGroup(expandedGroup);
                canResizeView = true;
            }

            //if we try to expand the previously expanded group again
            if (expandedGroup == groupPosition) {
                canResizeView = true;
                mExpandableListView.collapseGroup(expandedGroup);
            }

            // Change expandedGroup to groupPosition
            expandedGroup = groupPosition;
        }
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);

        // Only a group showing the up arrow is reset; a group still loading keeps its progress
        // state.
        if (mIndicatorState.get(groupPosition) == INDICATOR_STATE_UP) {

            // Set Indicator State to Arrow down
            mIndicatorState.set(groupPosition, INDICATOR_STATE_DOWN);
            refresh(false);

            // Unless suppressed, the list shrinks to the groups alone; 5 groups give 240 + 0.7*3 =
            // 242.1, truncated to 242 dp.
            if (canResizeView)
                resizeView(mCategoriesList.size() , 0);

            expandedGroup = -1;
        }
    }

    /**
     * Redraws every group row through notifyDataSetChanged. When initIndicatorsStates is true, it
     * first inserts a DOWN state at each category index. Every call in this class passes false.
     */
    public void refresh(boolean initIndicatorsStates) {
        if (initIndicatorsStates) {
            for (int i = 0; i < mCategoriesList.size(); i++) {
                mIndicatorState.add(i, INDICATOR_STATE_DOWN);
            }
        }
        this.notifyDataSetChanged();
    }

    /**
     * Computes 48 dp per group, 40 dp per visible child and 0.7 dp times (groups + children - 2),
     * then truncates the sum to whole dp before converting it to pixels.
     */
    private void resizeView(int groupSubCategoriesCount, int subSubCategoriesCount) {
        final double PARENT_ITEM_HEIGHT_IN_DP = 48; // dp
        final double CHILD_ITEM_HEIGHT_IN_DP = 40; // dp

        int cardHeight = (int) ((PARENT_ITEM_HEIGHT_IN_DP * groupSubCategoriesCount) +
                (0.7 * (groupSubCategoriesCount + subSubCategoriesCount - 2)) +
                (CHILD_ITEM_HEIGHT_IN_DP * subSubCategoriesCount));

        // The list's existing LayoutParams object is changed in place; only its height field is
        // written.
        ViewGroup.LayoutParams param = mExpandableListView.getLayoutParams();

        param.height = Utilities.convertDpToPx(mContext, cardHeight);
    }

}
