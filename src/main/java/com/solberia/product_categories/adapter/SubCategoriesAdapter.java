/*
 * Shows one category's subcategories as rows with a title and an image, and opens the main
 * category screen when a row is tapped. Each row is inflated in onCreateViewHolder and filled in
 * bindSubCategory, which also sets the tap listener. The context and the main category name given
 * to the constructor are shared by every row. The context inflates the views and also starts the
 * next activity.
 */
package com.solberia.product_categories.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solberia.R;
import com.solberia.activities.MainCategoryActivity;
import com.solberia.models.DTOCategory;
import com.solberia.views.XeiTextView;
import com.solberia.xei.imageloading.FrescoHelper;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a list of subcategories with their titles and images
 */
public class SubCategoriesAdapter extends RecyclerView.Adapter<SubCategoriesAdapter.SubCategoryViewHolder> {
    /**
     * The initial empty list is replaced in the constructor by the caller's list reference, so
     * later changes to that list show up here only after the caller notifies the adapter.
     */
    private List<DTOCategory> categories = new ArrayList<DTOCategory>();
    /**
     * Passed unchanged to the next screen under the "main_category" extra, so every row of this
     * adapter reports the same parent.
     */
    private String mainCategory;
    private Context context;

    public SubCategoriesAdapter(Context context, List<DTOCategory> categories, String mainCategory) {
        this.context = context;
        this.categories = categories;
        this.mainCategory = mainCategory;
    }

    @Override
    public SubCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches row views itself. The parent is
        // still passed so the row's layout params are resolved.
        return new SubCategoryViewHolder(LayoutInflater.from(context).inflate(R.layout.row_sub_category, parent, false));
    }

    @Override
    public void onBindViewHolder(SubCategoryViewHolder holder, int position) {
        // The position must be within 0..size-1 of the same list that getItemCount reports.
        holder.bindSubCategory(categories.get(position));
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public class SubCategoryViewHolder extends RecyclerView.ViewHolder {
        private XeiTextView subCategoryTitleTextView;
        private SimpleDraweeView subCategoryImage;

        public SubCategoryViewHolder(View itemView) {
            super(itemView);
            subCategoryImage = (SimpleDraweeView) itemView.findViewById(R.id.image_view_sub_category);
            subCategoryTitleTextView = (XeiTextView) itemView.findViewById(R.id.text_view_sub_category_title);
        }

        /**
         * Each bind on a recycled holder replaces the click listener, so a tap always acts on the
         * category bound most recently.
         */
        public void bindSubCategory(final DTOCategory dtoCategory) {
            subCategoryTitleTextView.setText(dtoCategory.getTitle());
            FrescoHelper.setImageUrl(subCategoryImage, dtoCategory.getImagePath(), true);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, MainCategoryActivity.class);
                    // The numeric id is sent as a String, for example 42 becomes "42", so the
                    // receiver must read it with getStringExtra.
                    intent.putExtra("categoryId", String.valueOf(dtoCategory.getId()));
                    intent.putExtra("QueryStringValue", dtoCategory.getUrlCode());
                    intent.putExtra("categoryTitle", dtoCategory.getTitle());
                    intent.putExtra("main_category", mainCategory);
                    // Starting the activity through the adapter's context means a tap uses
                    // whatever context the adapter was built with.
                    context.startActivity(intent);
                }
            });
        }
    }
}
