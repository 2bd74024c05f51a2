/*
 * Flattens a product's specification categories into one list of rows and builds each row's views
 * in code for a PinnedSectionListView. The list starts with a product-title row of type 2, then,
 * for each category, a header row of type 1 followed by its name/value rows of type 0; type 1 is
 * the pinned section type. getView builds a row's layout only when no recycled view is given and
 * otherwise rebinds the cached Holder, relying on getItemViewType so that recycled views match
 * their row type. Values of exactly "yes" and "no" are drawn as check and cross icons instead of
 * text.
 */
package com.solberia.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solberia.R;
import com.solberia.app.AppController;
import com.solberia.models.DTOProductSpecification;
import com.solberia.models.TupleOfStringAndString;
import com.solberia.views.PinnedSectionListView;
import com.solberia.xei.Framework;

import java.util.ArrayList;
import java.util.List;

public class TechnicalInfoAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
    private String productTitle;

    /**
     * Filled by generateDataset; each Item carries its type, up to two strings, and its section
     * and list positions.
     */
    private List<Item> items = new ArrayList<>();

    private Context context;

    /**
     * initiate the technicalInformations adapter for listView
     *
     * @param context        context
     * @param thechInfos     ArrayList of DTOProductSpecification which has technical info
     *                       elements
     * @param productTitle,  title of product
     */
    public TechnicalInfoAdapter(Context context, List<DTOProductSpecification> thechInfos, String productTitle) {
        this.context = context;
        this.productTitle = productTitle;
        generateDataset(thechInfos);
    }

    /**
     * this method recieve the list of TechnicalInfoes and convert it to
     * the ArraList for Adapter(List)
     *
     * @param thechInfos ArrayList of DTOProductSpecification for converting
     */
    public void generateDataset(List<DTOProductSpecification> thechInfos) {
        // sectionPosition counts categories and listPosition counts header and spec rows, not the
        // title row; e.g., category A with two specs and B with one give list positions 0, 1, 2
        // for A and 3, 4 for B, with section positions 0, 0, 0, 1, 1.
        int sectionPosition = 0;
        int listPosition = 0;
        Item item;
        // Recieves the title of product and add it as the main header
        // of the listView
        item = new Item(2, productTitle, "");
        // The title row is added first and keeps its default section and list positions; rows are
        // appended to items, which is not cleared, so each call adds to the existing rows.
        items.add(item);

        // recieve the list conttains elements of header and childs listed
        for (DTOProductSpecification techInfo : thechInfos) {
            // technicalInformation header as section
            item = new Item(1, techInfo.getCategorySpecTitle(), "");
            item.sectionPosition = sectionPosition;
            item.listPosition = listPosition++;
            items.add(item);
            // extract information elements one by one
            for (TupleOfStringAndString spec : techInfo.getSpecItems()) {
                item = new Item(0, spec.getItem1(), spec.getItem2());
                item.sectionPosition = sectionPosition;
                item.listPosition = listPosition++;
                items.add(item);
            }
            sectionPosition++;
        }
    }

    /**
     * return the view of listView
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        Item item = items.get(position);
        // A fresh Holder is made on every call but is replaced by the cached one whenever a view
        // is recycled.
        Holder holder = new Holder();
        // Paddings are converted from dp to pixels with the parent's display metrics; e.g., at
        // density 2.0, 24dp becomes 48px and 8dp becomes 16px, and the int cast drops any
        // fraction.
        int bPaddingRight = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 24,
                parent.getContext().getResources().getDisplayMetrics());
        int bPaddingTB = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 8,
                parent.getContext().getResources().getDisplayMetrics());

        // The branch is chosen by row type; a recycled view always comes from the same type
        // because getItemViewType returns that type and getViewTypeCount is 3.
        if (item.type == 2) {
            if (view == null) {
                int paddingValueTB = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 14,
                        parent.getContext().getResources().getDisplayMetrics());
                holder.ll = new LinearLayout(context);
                holder.ll.setGravity(Gravity.CENTER);
                holder.ll.setPadding(0, paddingValueTB, 0, paddingValueTB);
                holder.title = new TextView(context);
                holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                holder.title.setGravity(Gravity.CENTER);
                holder.title.setTextColor(context.getResources().getColor(R.color.solberia_adrs_title2));
                holder.title.setSingleLine(false);
                holder.title.setEllipsize(TextUtils.TruncateAt.END);
                // One line with an end ellipsis keeps the product title to a single row even
                // though single-line mode is turned off.
                holder.title.setLines(1);
                holder.ll.addView(holder.title);
                view = holder.ll;
                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }
            // The title text is applied through the framework's multi-typeface helper instead of
            // setText.
            Framework.getInstance().getMultiTypefaceHelper().performTypeface(holder.title, item.text1);
        } else if (item.type == 1) {
            if (view == null) {
                holder.ll = new LinearLayout(context);
                // Headers get a grey background and right alignment; the left padding is 5 raw
                // pixels while the others come from dp.
                holder.ll.setBackgroundColor(Color.parseColor("#eeeeee"));
                holder.ll.setGravity(Gravity.RIGHT);
                holder.ll.setPadding(5, bPaddingTB, bPaddingRight, bPaddingTB);
                holder.title = new TextView(context);
                holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                holder.title.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                holder.title.setTextColor(context.getResources().getColor(R.color.solberia_adrs_title1));
                holder.title.setTypeface(AppController.getInstance().iran_semiBold);
                holder.ll.addView(holder.title);
                view = holder.ll;
                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }
            holder.title.setText(item.text1);
        } else {
            if (view == null) {
                holder.ll = new LinearLayout(context);
                holder.ll.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                holder.ll.setOrientation(LinearLayout.HORIZONTAL);
                // With a weight sum of 5, the specification takes 3 parts, the title 2 and the
                // image 1; when the image shows instead of the specification, the title gets 2/5
                // of the width, the image 1/5, and 2/5 stays empty.
                holder.ll.setWeightSum(5.0f);
                holder.title = new TextView(context);
                holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                holder.title.setTextColor(context.getResources().getColor(R.color.solberia_adrs_title2));
                holder.title.setPadding(5, bPaddingTB, bPaddingRight, bPaddingTB);
                holder.title.setTypeface(AppController.getInstance().iran);
                holder.title.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

                LinearLayout.LayoutParams llParams1 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                llParams1.weight = 2.0f;
                holder.title.setLayoutParams(llParams1);

                View vertical_line = new View(context);
                // The divider has a fixed 1-pixel width and no weight, so it sits outside the
                // weighted share.
                vertical_line.setLayoutParams(new ViewGroup.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
                vertical_line.setBackgroundColor(Color.parseColor("#eeeeee"));

                LinearLayout.LayoutParams llParams2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                llParams2.weight = 3.0f;

                holder.specification = new TextView(context);
                holder.specification.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                holder.specification.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                holder.specification.setTextColor(context.getResources().getColor(R.color.solberia_adrs_title3));
                holder.specification.setTypeface(AppController.getInstance().iran);
                holder.specification.setLayoutParams(llParams2);
                holder.specification.setPadding(5, 0, bPaddingRight, 0);

                // The cast works because the params set just before are LinearLayout.LayoutParams,
                // which extend MarginLayoutParams; the 8 is a bottom margin in raw pixels.
                ViewGroup.MarginLayoutParams mlParams = (ViewGroup.MarginLayoutParams) holder.specification.getLayoutParams();
                mlParams.setMargins(0, 0, 0, 8);
                holder.specification.setLayoutParams(mlParams);

                LinearLayout.LayoutParams llParams3 = new LinearLayout.LayoutParams(0, bPaddingRight);
                llParams3.weight = 1.0f;

                holder.image = new ImageView(context);
                holder.image.setVisibility(View.GONE);
                holder.image.setLayoutParams(llParams3);
                holder.image.setPadding(5, bPaddingTB, bPaddingRight, bPaddingTB);
                holder.image.setScaleType(ImageView.ScaleType.CENTER);

                holder.ll.setBackgroundColor(Color.parseColor("#ffffff"));
                holder.ll.addView(holder.specification);
                holder.ll.addView(holder.image);
                holder.ll.addView(vertical_line);
                // Children are added as specification, image, divider, title, so in a
                // left-to-right layout the title lands at the right edge next to the divider.
                holder.ll.addView(holder.title);
                view = holder.ll;
                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }
            holder.title.setText(item.text1);
            // text2 is matched exactly, so "Yes" or " yes" shows as plain text; every branch sets
            // both visibilities because a recycled row may still be in the other state.
            if (item.text2.equals("yes")) {
                holder.image.setVisibility(View.VISIBLE);
                holder.specification.setVisibility(View.GONE);
                holder.image.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_check_green_24dp));
            } else if (item.text2.equals("no")) {
                holder.image.setVisibility(View.VISIBLE);
                holder.specification.setVisibility(View.GONE);
                holder.image.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_close_red_24dp));
            } else {
                holder.image.setVisibility(View.GONE);
                holder.specification.setVisibility(View.VISIBLE);
                Framework.getInstance().getMultiTypefaceHelper().performTypeface(holder.specification, item.text2);
            }
        }

        return view;
    }

    private static class Holder {
        LinearLayout ll;
        TextView title;
        TextView specification;
        ImageView image;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Only category headers stay pinned at the top while scrolling.
        return viewType == 1;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift whenever rows are added.
        return position;
    }

}
