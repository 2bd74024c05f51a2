/*
 * Turns a list of categories, each with its subcategories, into one flat list of header rows and
 * child rows for a PinnedSectionListView, where header rows stay pinned at the top while
 * scrolling. generateDataset builds the flat list, getItemViewType tells headers from children,
 * and getView inflates a layout for each type. Tapping a child opens MainCategoryActivity when the
 * category has a main page, and the product list otherwise.
 */
package com.solberia.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solberia.R;
import com.solberia.activities.MainCategoryActivity;
import com.solberia.models.DTOCategory;
import com.solberia.models.DTOCategoryWithSubCategory;
import com.solberia.productlist.views.activities.ProductsListActivity;
import com.solberia.views.PinnedSectionListView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class AllCategoriesAdapter extends BaseAdapter implements
        PinnedSectionListView.PinnedSectionListAdapter {
    /**
     * Flat list in display order; generateDataset appends to it and never clears it.
     */
    private List<CatItem> items = new ArrayList<>();

    private Context context;

    LayoutInflater layoutInflater;

    public AllCategoriesAdapter(Context context, List<DTOCategoryWithSubCategory> categoryWithSubCategories) {
        this.context = context;
        generateDataset(categoryWithSubCategories);
    }

    /**
     * Panels with null subcategories are skipped and use up no section number. Example: A with 2
     * subs, B with null, C with 1 sub gives A(section 0, list 0), a1(0,1), a2(0,2), C(1,3),
     * c1(1,4).
     */
    public void generateDataset(List<DTOCategoryWithSubCategory> categoryWithSubCategories) {
        int sectionPosition = 0, listPosition = 0;
        for (DTOCategoryWithSubCategory panel : categoryWithSubCategories) {
            if (panel.getSubCategory() == null)
                continue;
            CatItem section = new CatItem(CatItem.SECTION, panel.getCategory());
            section.sectionPosition = sectionPosition;
            section.listPosition = listPosition++;
            items.add(section);
            for (DTOCategory category : panel.getSubCategory()) {
                CatItem item = new CatItem(CatItem.ITEM, category);
                item.sectionPosition = sectionPosition;
                item.listPosition = listPosition++;
                items.add(item);
            }
            sectionPosition++;
        }
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final CatItem item = items.get(i);
        // A new holder is created on every call but replaced by the recycled view's tag when one
        // is reused.
        ViewHolder holder = new ViewHolder();
        if (layoutInflater == null) {
            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        // Because view types are declared below, a recycled view passed in always matches this
        // row's type, so the tag cast holds.
        if (item.type == CatItem.SECTION) {
            if (view == null) {
                view = layoutInflater.inflate(R.layout.row_parent_categories, viewGroup, false);
                holder.title = (TextView) view.findViewById(R.id.rowParentCategories_title);
                // Header rows get no click handler; only child rows navigate.
                view.setOnClickListener(null);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.title.setText(item.category.getTitle().trim());
        } else {
            if (view == null) {
                view = layoutInflater.inflate(R.layout.row_child_categories, viewGroup, false);
                holder.title = (TextView) view.findViewById(R.id.rowChildCategories_title);
                holder.icon = (SimpleDraweeView) view.findViewById(R.id.rowChildCategories_icon);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.title.setText(item.category.getTitle().trim());
            holder.icon.setImageURI(item.category.getImagePath());
            // Set again on every call, so a recycled row always opens the category it now shows.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (item.category.getHasMainPage()) {
                        Intent intent = new Intent(context, MainCategoryActivity.class);
                        // The category id is sent as a String extra.
                        intent.putExtra("categoryId", "" + item.category.getId());
                        intent.putExtra("QueryStringValue", item.category.getQueryStringValue());
                        intent.putExtra("categoryTitle", item.category.getTitle());
                        context.startActivity(intent);
                    }else {
                        Intent intent = ProductsListActivity.getIntent(item.category.getQueryStringValue(), item.category.getTitle(), context);
                        context.startActivity(intent);
                    }

                }
            });
        }
        return view;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover both type values, ITEM 0 and SECTION 1, which getItemViewType returns
        // directly.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type;
    }


    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == CatItem.SECTION;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is used as the id, so ids change if the list order changes.
        return i;
    }

    /**
     * One flat-list entry: the category plus whether it is a header or a child row.
     */
    class CatItem {
        public final static int ITEM = 0;
        public final static int SECTION = 1;

        public final int type;

        DTOCategory category;
        /**
         * Index in the flat list and index of the owning section, both set in generateDataset.
         */
        public int listPosition;
        public int sectionPosition;

        public CatItem(int type, DTOCategory category) {
            super();
            this.type = type;
            this.category = category;
        }
    }

    private static class ViewHolder {
        TextView title;
        SimpleDraweeView icon;
    }


}
