/*
 * Turns a list of specification categories for two compared products into one flat list of rows
 * and feeds it to a list view that keeps header rows pinned. The constructor calls generateDataSet
 * once, and each category adds a header row followed by one row per spec tuple. getItemViewType
 * and isItemViewTypePinned tell the pinned list which rows are headers. getView builds each row's
 * widgets in code and reuses them through a Holder kept in the view's tag. A spec row shows its
 * title above the two products' values side by side, and a value of "yes" or "no" is drawn as a
 * check or cross icon instead of text.
 */
package com.solberia.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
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
import com.solberia.models.DTOProductSpecificationCompare;
import com.solberia.models.TupleOfStringAndStringAndString;
import com.solberia.views.PinnedSectionListView;
import com.solberia.xei.Framework;

import java.util.ArrayList;
import java.util.List;

public class ProductComparisonAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
    /**
     * Filled only by generateDataSet from the constructor, so a row's index here is the adapter
     * position used by getView, getItem and getItemViewType.
     */
    private List<CompareItem> items = new ArrayList<>();
    private Context context;

    public ProductComparisonAdapter(Context context, List<DTOProductSpecificationCompare> thechInfos) {
        this.context = context;
        generateDataSet(thechInfos);
    }

    private void generateDataSet(List<DTOProductSpecificationCompare> thechInfos) {
        // sectionPosition counts categories and listPosition counts every row. For two categories
        // holding 2 and 1 specs, the rows are section(0,0), item(0,1), item(0,2), section(1,3),
        // item(1,4).
        int sectionPosition = 0, listPosition = 0;
        for (DTOProductSpecificationCompare techInfo : thechInfos) {

            // A header row carries only the category title in item1, with empty strings for the
            // two value fields.
            CompareItem section = new CompareItem(CompareItem.SECTION, techInfo.getCategorySpecTitle(), "", "");
            section.sectionPosition = sectionPosition;
            section.listPosition = listPosition++;
            items.add(section);

            for (TupleOfStringAndStringAndString spec : techInfo.getSpecItems()) {
                // item1 is the spec name, item2 the first product's value and item3 the second
                // product's value.
                CompareItem item = new CompareItem(CompareItem.ITEM, spec.getItem1(), spec.getItem2(), spec.getItem3());
                item.sectionPosition = sectionPosition;
                item.listPosition = listPosition++;
                items.add(item);
            }

            sectionPosition++;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CompareItem item = (CompareItem) getItem(position);
        Holder view;
        // Converts dp to pixels with the screen density, so at density 2.0 these become 72, 48 and
        // 16 px. height is the icon row height, border the right padding and vertical the top and
        // bottom padding.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, parent.getContext().getResources().getDisplayMetrics());
        int border = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, parent.getContext().getResources().getDisplayMetrics());
        int vertical = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, parent.getContext().getResources().getDisplayMetrics());

        // The two branches build different view trees. Reusing convertView by casting its tag
        // depends on the list passing back only a view of the same type, which getViewTypeCount
        // and getItemViewType make possible.
        if (item.type == CompareItem.SECTION) {
            if (convertView == null) {
                view = new Holder();
                view.ll = new LinearLayout(this.context);
                view.ll.setBackgroundColor(ContextCompat.getColor(context,R.color.gray_700));
                view.ll.setGravity(Gravity.RIGHT);
                // The left padding of 5 is in raw pixels, not dp, unlike the other three sides.
                view.ll.setPadding(5, vertical, border, vertical);
                view.titleTextView = new TextView(this.context);
                view.titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                view.titleTextView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                view.titleTextView.setTextColor(this.context.getResources().getColor(R.color.solberia_white_pure));
                view.titleTextView.setTypeface(AppController.getInstance().iran_semiBold);
                view.ll.addView(view.titleTextView);
                convertView = view.ll;
                // Storing the holder as the tag lets a recycled header skip rebuilding and only
                // update its text.
                convertView.setTag(view);
            } else {
                view = (Holder) convertView.getTag();
            }
            view.titleTextView.setText(item.item1);

        } else {


            if (convertView == null) {
                view = new Holder();
                view.mainLinearLayout = new LinearLayout(this.context);
                view.mainLinearLayout.setOrientation(LinearLayout.VERTICAL);
                view.titleTextView = new TextView(this.context);
                view.titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                view.titleTextView.setTextColor(ContextCompat.getColor(context,R.color.gray_700));
                view.titleTextView.setPadding(5, vertical, border, vertical);
                view.titleTextView.setTypeface(AppController.getInstance().iran);
                view.titleTextView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                view.titleTextView.setBackgroundColor(this.context.getResources().getColor(R.color.gray_200));
                view.titleTextView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                view.mainLinearLayout.addView(view.titleTextView);

                // Horizontal row under the title that holds both products' values with a thin
                // separator between them.
                view.ll = new LinearLayout(this.context);
                view.ll.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                view.ll.setOrientation(LinearLayout.HORIZONTAL);

                view.firstSpec = new TextView(this.context);
                view.firstSpec.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                view.firstSpec.setTextColor(ContextCompat.getColor(context,R.color.gray_500));
                view.firstSpec.setPadding(5, vertical, border, vertical);
                view.firstSpec.setTypeface(AppController.getInstance().iran);
                view.firstSpec.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                // A width of 0 with weight 1 makes the value cells split the row's width equally.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.weight = 1;
                view.firstSpec.setLayoutParams(params);

                View seperator = new View(this.context);
                seperator.setLayoutParams(new ViewGroup.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
                seperator.setBackgroundColor(this.context.getResources().getColor(R.color.gray_300));


                view.secondSpec = new TextView(this.context);
                view.secondSpec.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                view.secondSpec.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                view.secondSpec.setTextColor(ContextCompat.getColor(context,R.color.gray_500));
                view.secondSpec.setTypeface(AppController.getInstance().iran);
                // secondSpec shares the same params object as firstSpec, so both get the same
                // weight.
                view.secondSpec.setLayoutParams(params);
                view.secondSpec.setPadding(5, vertical, border, vertical);

                // A new params object gives the icons a fixed height and the same weight, so an
                // icon takes the same share of width as the text it replaces.
                params = new LinearLayout.LayoutParams(0, height);
                params.weight = 1;
                params.gravity = Gravity.RIGHT;


                view.secondImage = new ImageView(this.context);
                view.secondImage.setVisibility(View.GONE);
                view.secondImage.setLayoutParams(params);
                view.secondImage.setScaleType(ImageView.ScaleType.CENTER);

                view.firstImage = new ImageView(this.context);
                view.firstImage.setVisibility(View.GONE);
                view.firstImage.setLayoutParams(params);
                view.firstImage.setScaleType(ImageView.ScaleType.CENTER);

                view.ll.setBackgroundColor(ContextCompat.getColor(context,R.color.solberia_white_pure));

                // In left-to-right layout the add order puts the second product's cell on the left
                // and the first product's cell on the right of the separator.
                view.ll.addView(view.secondSpec);
                view.ll.addView(view.secondImage);
                view.ll.addView(seperator);
                view.ll.addView(view.firstSpec);
                view.ll.addView(view.firstImage);


                view.mainLinearLayout.addView(view.ll);
                convertView = view.mainLinearLayout;

                convertView.setTag(view);

            } else {
                view = (Holder) convertView.getTag();
            }

            // Text from a recycled row is cleared before this row's values are applied.
            view.titleTextView.setText("");
            view.firstSpec.setText("");
            view.secondSpec.setText("");

            Framework.getInstance().getMultiTypefaceHelper().performTypeface(view.titleTextView, item.item1);

            // The match ignores case, so "Yes" or "NO" also become icons, while any other string,
            // including an empty one, is shown as text. Each branch sets the visibility of both
            // the icon and the text, because a recycled row may still hold the opposite state.
            if (item.item2.equalsIgnoreCase("yes")) {
                view.firstImage.setVisibility(View.VISIBLE);
                view.firstSpec.setVisibility(View.GONE);
                view.firstImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.ic_check_green_24dp));
            } else if (item.item2.equalsIgnoreCase("no")) {
                view.firstImage.setVisibility(View.VISIBLE);
                view.firstSpec.setVisibility(View.GONE);
                view.firstImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.ic_close_red_24dp));
            } else {
                view.firstImage.setVisibility(View.GONE);
                view.firstSpec.setVisibility(View.VISIBLE);
                Framework.getInstance().getMultiTypefaceHelper().performTypeface(view.firstSpec, item.item2);
            }

            // Same rule as above, applied to the second product's value and its own icon and text
            // cell.
            if (item.item3.equalsIgnoreCase("yes")) {
                view.secondImage.setVisibility(View.VISIBLE);
                view.secondSpec.setVisibility(View.GONE);
                view.secondImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.ic_check_green_24dp));
            } else if (item.item3.equalsIgnoreCase("no")) {
                view.secondImage.setVisibility(View.VISIBLE);
                view.secondSpec.setVisibility(View.GONE);
                view.secondImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.ic_close_red_24dp));
            } else {
                view.secondImage.setVisibility(View.GONE);
                view.secondSpec.setVisibility(View.VISIBLE);
                Framework.getInstance().getMultiTypefaceHelper().performTypeface(view.secondSpec, item.item3);
            }
        }

        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // The two types are ITEM (0) and SECTION (1). They are used directly as view type indexes,
        // so they must stay within 0 to count minus one.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return this.items.get(position).type;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Only header rows are pinned, so the current category title stays at the top while its
        // spec rows scroll beneath it.
        return (viewType == CompareItem.SECTION);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int i) {
        return this.items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // A row's id is its position, since rows never change after the constructor.
        return i;
    }

    /**
     * Header rows fill only ll and titleTextView, while spec rows fill every field, so a holder
     * must never be used for the other row type.
     */
    private static class Holder {
        LinearLayout ll, mainLinearLayout;
        TextView firstSpec, secondSpec, titleTextView;
        ImageView firstImage, secondImage;
    }

    /**
     * One flattened row. type picks the layout in getView and the view type, and item1 through
     * item3 hold the texts shown.
     */
    class CompareItem {
        public static final int ITEM = 0x00,
                SECTION = 0x01;
        public final int type;
        public final String item1;
        public final String item2;
        public final String item3;
        /**
         * Set in generateDataSet to the category index and the row's overall index.
         */
        public int sectionPosition;
        public int listPosition;

        public CompareItem(int itemType, String caption, String caption2, String caption3) {
            this.type = itemType;
            this.item1 = caption;
            this.item2 = caption2;
            this.item3 = caption3;
        }
    }
}
