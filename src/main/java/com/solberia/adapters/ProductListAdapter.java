/*
 * Binds product search hits to RecyclerView rows in one of three layouts, chosen by the type
 * string given to the constructor: "gridView", "largeList", or any other value for the small list.
 * onCreateViewHolder inflates the matching layout. ProductViewHolder reads the root view's tag and
 * looks up only that layout's widgets. onBindViewHolder then fills those widgets from the hit's
 * _source, so all three steps must agree on one type. Each row shows an image, a special-offer
 * badge, titles and a price text picked from minimum price and exist status; large-list rows also
 * show colour swatches, and tapping any row opens ProductDetailsActivity for that product's id.
 */
package com.solberia.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solberia.R;
import com.solberia.activities.ProductDetailsActivity;
import com.solberia.models.ElasticProductFilter;
import com.solberia.utilities.Util;
import com.solberia.xei.Framework;
import com.solberia.xei.imageloading.BitmapContainer;
import com.solberia.xei.imageloading.FrescoHelper;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter Class
 * This adapter is used to display a list of products given in productItems
 * This adapter have different ViewHolder and inflate View depending given type
 * The types are:
 * 1) GridView
 * 2) SmallList
 * 3) LargeList
 *
 */


public class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.ProductViewHolder> {

    /**
     * Numeric codes for the three row layouts; layout selection inside this adapter goes by the
     * string in type, not by these values.
     */
    public static final int CONTAINERTYPE_GRIDCONTAINER = 0;
    public static final int CONTAINERTYPE_SMALLLISTCONTAINER = 1;
    public static final int CONTAINERTYPE_LARGELISTCONTAINER = 2;

    /**
     * Hosting activity, used for resources, for building swatch views and for starting the details
     * screen with its fade transition.
     */
    private Activity activity;
    /**
     * Backing list held by reference: its size is the item count and positions index straight into
     * it, so any change to it needs a matching notify call on the adapter.
     */
    private ArrayList<ElasticProductFilter.hitsObject> productItems;
    /**
     * Compared with exact, case-sensitive equals in both create and bind; it must not be null, and
     * changing it while holders exist would bind a holder built for one layout as another, whose
     * widget fields are null.
     */
    public String type;

    LayoutInflater layoutInflater;
    /**
     * Joined directly with each product's 220 image path, e.g. base "img/" and path "p/1.jpg" give
     * "img/p/1.jpg", so it must carry any separator the path lacks.
     */
    private String imageBaseUrl;

    /**
     * Constructor for Grid View and Large list View alikes
     *
     * @param activity      Activity instance
     * @param productItems  items to display
     * @param type          view type ("gridView", "largeList" or small list otherwise)
     * @param imageBaseUrl  Image Base Url
     */

    public ProductListAdapter(Activity activity, ArrayList<ElasticProductFilter.hitsObject> productItems, String type, String imageBaseUrl) {

        this.layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.activity = activity;
        this.productItems = productItems;
        this.type = type;
        this.imageBaseUrl = imageBaseUrl;
    }

    @Override
    public int getItemCount() {
        return productItems.size();
    }

    @Override
    public long getItemId(int position) {
        // Uses the product's own id as the row id; RecyclerView only consults this when stable ids
        // are enabled on the adapter.
        return productItems.get(position).get_source().getId();
    }

    /**
     * Fills the view holder's widgets with the product at the given position
     *
     * @param viewHolder ViewHolder of the row
     * @param position   position of the product in the list
     */

    @Override
    public void onBindViewHolder(ProductViewHolder viewHolder, int position) {

        // The hit's _source carries every value shown in the row; the colour list is only read in
        // the large-list branch.
        final ElasticProductFilter._source product = productItems.get(position).get_source();
        final List<ElasticProductFilter.ProductColor> colors = product.getProductColorList();

        // Any exception from cancelling the holder's bitmap request is swallowed so that binding
        // always goes on.
        try {
            viewHolder.bitmapContainer.cancelRequest();
        } catch (Exception e) {

        }
        // The listener is replaced on every bind and captures the final product, so a recycled row
        // always opens the product it currently shows.
        viewHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ProductDetailsActivity.class);
                // The id goes as a String extra built by concatenation, e.g. id 4521 becomes
                // "4521".
                intent.putExtra("productId", "" + product.getId());
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });

        String productID = String.valueOf(product.getId());

        if (type.equals("gridView")) {
            FrescoHelper.setImageUrl(viewHolder.posterGrid, imageBaseUrl + product.getImagePath220(), true);

            // INVISIBLE rather than GONE keeps the badge's space, so rows lay out the same whether
            // or not the product is on offer.
            if (product.isIsSpecialOffer()) {
                viewHolder.specialGrid.setVisibility(View.VISIBLE);
            } else {
                viewHolder.specialGrid.setVisibility(View.INVISIBLE);
            }
            Framework.getInstance().getMultiTypefaceHelper().performTypeface(viewHolder.titleGrid, product.getFaTitle());

            // Branches are tried in order: nonzero price with status 2 shows the price in green;
            // nonzero with status 1 shows coming soon in indigo; nonzero with status 3 shows not
            // exist in blue grey; status 1 with zero price shows coming soon in blue grey; any
            // other zero price shows not exist in red; a nonzero price with any other status shows
            // stop production in red. For example minPrice 0 with status 1 stops at the fourth
            // branch.
            if (product.getMinPrice() != 0 && product.getExistStatus() == 2) {
                // The list price is shown struck through only when it exceeds the minimum, e.g.
                // list 150000 against min 120000; both are divided by 10 before formatting, so
                // 15000 and 12000 are formatted and followed by the tooman string.
                if (product.getMinPriceList() > product.getMinPrice()) {
                    viewHolder.discountGrid.setVisibility(View.VISIBLE);
                    viewHolder.discountGrid.setText(com.solberia.utilities.Util.formatPrice(product.getMinPriceList() / 10 + "") + " " + activity.getString(R.string.tooman));
                    // The strike-through flag is ORed into the existing paint flags so other flags
                    // survive; it is only ever added, and every other branch hides this view.
                    viewHolder.discountGrid.setPaintFlags(viewHolder.discountGrid.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    viewHolder.discountGrid.setVisibility(View.INVISIBLE);
                }

                viewHolder.priceGrid.setText(com.solberia.utilities.Util.formatPrice(product.getMinPrice() / 10 + "") + " " + activity.getString(R.string.tooman));
                viewHolder.priceGrid.setTextColor(activity.getResources().getColor(R.color.solberia_green_light));
            } else if (product.getMinPrice() != 0 && product.getExistStatus() == 1) {//the product status has set as come soon
                viewHolder.priceGrid.setTextColor(activity.getResources().getColor(R.color.solberia_indigo_light));
                viewHolder.priceGrid.setText(activity.getResources().getString(R.string.commingSoon));
                viewHolder.discountGrid.setVisibility(View.INVISIBLE);
            } else if (product.getMinPrice() != 0 && product.getExistStatus() == 3) {//the product status has set as not exist
                viewHolder.priceGrid.setTextColor(activity.getResources().getColor(R.color.solberia_bluegrey_light));
                viewHolder.priceGrid.setText(activity.getResources().getString(R.string.not_exist));
                viewHolder.discountGrid.setVisibility(View.INVISIBLE);
            } else if (product.getExistStatus() == 1) {//the product status has set as come soon but it has no price
                viewHolder.discountGrid.setVisibility(View.INVISIBLE);
                viewHolder.priceGrid.setText(activity.getResources().getString(R.string.commingSoon));
                viewHolder.priceGrid.setTextColor(activity.getResources().getColor(R.color.solberia_bluegrey_light));
            } else if (product.getMinPrice() == 0) {//the product has no price, shown as not exist
                viewHolder.priceGrid.setTextColor(activity.getResources().getColor(R.color.solberia_red_light));
                viewHolder.priceGrid.setText(activity.getResources().getString(R.string.not_exist));
                viewHolder.discountGrid.setVisibility(View.INVISIBLE);
            } else {//any other status is shown as stopProduction
                viewHolder.discountGrid.setVisibility(View.INVISIBLE);
                viewHolder.priceGrid.setText(activity.getResources().getString(R.string.stopProduction));
                viewHolder.priceGrid.setTextColor(activity.getResources().getColor(R.color.solberia_red_light));
            }
        } else if (type.equals("largeList")) {

            viewHolder.posterlarge.setImageResource(R.drawable.alt);
            FrescoHelper.setImageUrl(viewHolder.posterlarge, imageBaseUrl + product.getImagePath220(), true);


            if (product.isIsSpecialOffer()) {
                viewHolder.speciallarge.setVisibility(View.VISIBLE);
            } else {
                viewHolder.speciallarge.setVisibility(View.INVISIBLE);
            }

            // Both branches give persianTitlelarge the English title and englishTitlelarge the
            // Persian one; showType only decides line limits and whether persianTitlelarge may be
            // hidden: showType 1 keeps it visible with one line, any other value allows two lines.
            if (product.getShowType() == 1) {
                Framework.getInstance().getMultiTypefaceHelper().performTypeface(viewHolder.persianTitlelarge, product.getEnTitle());
                Framework.getInstance().getMultiTypefaceHelper().performTypeface(viewHolder.englishTitlelarge, product.getFaTitle());
                viewHolder.persianTitlelarge.setVisibility(View.VISIBLE);
                viewHolder.englishTitlelarge.setSingleLine(true);
                viewHolder.englishTitlelarge.setMaxLines(1);
            } else {
                Framework.getInstance().getMultiTypefaceHelper().performTypeface(viewHolder.persianTitlelarge, product.getEnTitle());
                Framework.getInstance().getMultiTypefaceHelper().performTypeface(viewHolder.englishTitlelarge, product.getFaTitle());
                viewHolder.englishTitlelarge.setSingleLine(false);
                viewHolder.englishTitlelarge.setMaxLines(2);
                // A title of only spaces, e.g. "  ", trims to empty and hides the view with GONE
                // so it takes no space; getEnTitle must not return null here since length is
                // called on it.
                if (product.getEnTitle().length() == 0 || product.getEnTitle().trim().equals("")) {//this control is used when englishTitle is empty we dont want to show that block
                    viewHolder.persianTitlelarge.setVisibility(View.GONE);
                } else {
                    viewHolder.persianTitlelarge.setVisibility(View.VISIBLE);
                }
            }
            // Unlike the grid and small-list chains, a zero price is tested first here, so
            // minPrice 0 with status 1 shows not exist in red rather than coming soon; the other
            // cases keep the same colours.
            if (product.getMinPrice() == 0) {
                viewHolder.pricelarge.setTextColor(activity.getResources().getColor(R.color.solberia_red_light));
                viewHolder.pricelarge.setText(activity.getResources().getString(R.string.not_exist));
                viewHolder.discountlarge.setVisibility(View.INVISIBLE);
            } else if (product.getMinPrice() != 0 && product.getExistStatus() == 2) {
                if (product.getMinPriceList() > product.getMinPrice()) {
                    viewHolder.discountlarge.setVisibility(View.VISIBLE);
                    viewHolder.discountlarge.setText(com.solberia.utilities.Util.formatPrice(product.getMinPriceList() / 10 + "") + " " + activity.getString(R.string.tooman));
                    viewHolder.discountlarge.setPaintFlags(viewHolder.discountlarge.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    viewHolder.discountlarge.setVisibility(View.INVISIBLE);
                }

                viewHolder.pricelarge.setText(com.solberia.utilities.Util.formatPrice(product.getMinPrice() / 10 + "") + " " + activity.getString(R.string.tooman));
                viewHolder.pricelarge.setTextColor(activity.getResources().getColor(R.color.solberia_green_light));
            } else if (product.getMinPrice() != 0 && product.getExistStatus() == 1) {//the product status has set as come soon
                viewHolder.discountlarge.setVisibility(View.INVISIBLE);
                viewHolder.pricelarge.setText(activity.getResources().getString(R.string.commingSoon));
                viewHolder.pricelarge.setTextColor(activity.getResources().getColor(R.color.solberia_indigo_light));
            } else if (product.getMinPrice() != 0 && product.getExistStatus() == 3) {//the product status has set as not exist
                viewHolder.pricelarge.setTextColor(activity.getResources().getColor(R.color.solberia_bluegrey_light));
                viewHolder.pricelarge.setText(activity.getResources().getString(R.string.not_exist));
                viewHolder.discountlarge.setVisibility(View.INVISIBLE);
            } else if (product.getExistStatus() == 1) {//the product status has set as come soon but it has no price
                viewHolder.discountlarge.setVisibility(View.INVISIBLE);
                viewHolder.pricelarge.setText(activity.getResources().getString(R.string.commingSoon));
                viewHolder.pricelarge.setTextColor(activity.getResources().getColor(R.color.solberia_bluegrey_light));
            } else if (product.getMinPrice() == 0) {//the product has no price, shown as not exist
                viewHolder.pricelarge.setTextColor(activity.getResources().getColor(R.color.solberia_red_light));
                viewHolder.pricelarge.setText(activity.getResources().getString(R.string.not_exist));
                viewHolder.discountlarge.setVisibility(View.INVISIBLE);
            } else {//any other status is shown as stopProduction
                viewHolder.discountlarge.setVisibility(View.INVISIBLE);
                viewHolder.pricelarge.setText(activity.getResources().getString(R.string.stopProduction));
                viewHolder.pricelarge.setTextColor(activity.getResources().getColor(R.color.solberia_red_light));
            }

            // Swatches are rebuilt on every bind; without clearing, a recycled row would keep the
            // previous product's circles and append new ones after them.
            viewHolder.colorsContainerlarge.removeAllViews();
            for (int i = 0; i < colors.size(); i++) {

                // Swatch side in pixels from a dimension resource, the same for every colour.
                int d = activity.getResources().getDimensionPixelSize(R.dimen.productList_largelistTiles_colorIconSize);

                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(d, d);
                // Converts 8 dp to pixels for the left gap before each swatch, e.g. 16 px on a
                // display of density 2.0; the cast drops any fraction.
                int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, activity.getResources().getDisplayMetrics());//8 is dp
                params1.setMargins(px, 0, 0, 0);

                // initiate the color circle
                ShapeDrawable drawable1 = new ShapeDrawable(new OvalShape());
                drawable1.setIntrinsicHeight(d);
                drawable1.setIntrinsicWidth(d);
                drawable1.setBounds(new Rect(0, 0, d, d));
                // parseColor throws IllegalArgumentException for a string it cannot parse, which
                // would abort binding this row.
                drawable1.getPaint().setColor(Color.parseColor(colors.get(i).getColorHex()));

                // initiate the border circle, its padding insets the color circle
                ShapeDrawable drawable2 = new ShapeDrawable(new OvalShape());
                drawable2.setIntrinsicHeight(d);
                drawable2.setIntrinsicWidth(d);
                drawable2.setBounds(new Rect(0, 0, d, d));
                drawable2.getPaint().setColor(activity.getResources().getColor(R.color.solberia_black_25));
                // The 2 px padding on the border circle makes LayerDrawable inset the next layer
                // by 2 px on each side, leaving a ring of border colour, e.g. a 24 px swatch gets
                // a 20 px colour disc.
                drawable2.setPadding(2, 2, 2, 2);

                // Order matters: the border circle is drawn first and its padding insets the
                // colour circle drawn over it.
                Drawable[] layers = new Drawable[]{
                        drawable2,
                        drawable1
                };

                LayerDrawable composite = new LayerDrawable(layers);

                LinearLayout colorIcon = new LinearLayout(activity);
                colorIcon.setLayoutParams(params1);

                // setBackground exists only from API 16, so older devices use
                // setBackgroundDrawable.
                if (com.solberia.utilities.Util.getApiLevel() < 16)
                    colorIcon.setBackgroundDrawable(composite);
                else
                    colorIcon.setBackground(composite);

                viewHolder.colorsContainerlarge.addView(colorIcon);
            }
        } else {
            // The list price is written before the status chain; the chain then sets its
            // visibility and rewrites the same text when it shows the discount.
            viewHolder.discountSmall.setText(com.solberia.utilities.Util.formatPrice((product.getMinPriceList() / 10) + "") + " " + activity.getString(R.string.tooman));

            FrescoHelper.setImageUrl(viewHolder.posterSmall, imageBaseUrl + product.getImagePath220(), true);

            if (product.isIsSpecialOffer()) {
                viewHolder.specialSmall.setVisibility(View.VISIBLE);
            } else {
                viewHolder.specialSmall.setVisibility(View.INVISIBLE);
            }
            // With showType 1 titleSmall gets the Persian title and titleSmallEn the English one
            // on a single 16 sp line; otherwise the titles swap and titleSmallEn allows two 14 sp
            // lines. Both branches set every property, so nothing carries over from a recycled
            // row.
            if (product.getShowType() == 1) {//show fa title first
                Framework.getInstance().getMultiTypefaceHelper().performTypeface(viewHolder.titleSmall, product.getFaTitle());
                Framework.getInstance().getMultiTypefaceHelper().performTypeface(viewHolder.titleSmallEn, product.getEnTitle());
                viewHolder.titleSmallEn.setSingleLine(true);
                viewHolder.titleSmallEn.setMaxLines(1);
                viewHolder.titleSmallEn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            } else {//show en title first
                viewHolder.titleSmallEn.setSingleLine(false);
                viewHolder.titleSmallEn.setMaxLines(2);
                Framework.getInstance().getMultiTypefaceHelper().performTypeface(viewHolder.titleSmall, product.getEnTitle());
                Framework.getInstance().getMultiTypefaceHelper().performTypeface(viewHolder.titleSmallEn, product.getFaTitle());
                viewHolder.titleSmallEn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            }

            // Same branch order and colours as the grid chain, so minPrice 0 with status 1 shows
            // coming soon in blue grey.
            if (product.getMinPrice() != 0 && product.getExistStatus() == 2) {
                if (product.getMinPriceList() > product.getMinPrice()) {
                    viewHolder.discountSmall.setVisibility(View.VISIBLE);
                    viewHolder.discountSmall.setText(com.solberia.utilities.Util.formatPrice(product.getMinPriceList() / 10 + "") + " " + activity.getString(R.string.tooman));
                    viewHolder.discountSmall.setPaintFlags(viewHolder.discountSmall.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    viewHolder.discountSmall.setVisibility(View.INVISIBLE);
                }
                viewHolder.priceSmall.setText(com.solberia.utilities.Util.formatPrice(product.getMinPrice() / 10 + "") + " " + activity.getString(R.string.tooman));
                viewHolder.priceSmall.setTextColor(activity.getResources().getColor(R.color.solberia_green_light));
            } else if (product.getMinPrice() != 0 && product.getExistStatus() == 1) {//the product status has set as come soon
                viewHolder.priceSmall.setTextColor(activity.getResources().getColor(R.color.solberia_indigo_light));
                viewHolder.priceSmall.setText(activity.getResources().getString(R.string.commingSoon));
                viewHolder.discountSmall.setVisibility(View.INVISIBLE);
            } else if (product.getMinPrice() != 0 && product.getExistStatus() == 3) {//the product status has set as not exist
                viewHolder.priceSmall.setTextColor(activity.getResources().getColor(R.color.solberia_bluegrey_light));
                viewHolder.priceSmall.setText(activity.getResources().getString(R.string.not_exist));
                viewHolder.discountSmall.setVisibility(View.INVISIBLE);
            } else if (product.getExistStatus() == 1) {//the product status has set as come soon but it has no price
                viewHolder.discountSmall.setVisibility(View.INVISIBLE);
                viewHolder.priceSmall.setText(activity.getResources().getString(R.string.commingSoon));
                viewHolder.priceSmall.setTextColor(activity.getResources().getColor(R.color.solberia_bluegrey_light));
            } else if (product.getMinPrice() == 0) {//the product has no price, shown as not exist
                viewHolder.priceSmall.setTextColor(activity.getResources().getColor(R.color.solberia_red_light));
                viewHolder.priceSmall.setText(activity.getResources().getString(R.string.not_exist));
                viewHolder.discountSmall.setVisibility(View.INVISIBLE);
            } else {//any other status is shown as stopProduction
                viewHolder.discountSmall.setVisibility(View.INVISIBLE);
                viewHolder.priceSmall.setText(activity.getResources().getString(R.string.stopProduction));
                viewHolder.priceSmall.setTextColor(activity.getResources().getColor(R.color.solberia_red_light));
            }
        }
    }

    /**
     * The view type argument is ignored; every holder gets the one layout chosen by type, and any
     * value other than the two literals falls to the small list. Inflating against the parent
     * without attaching lets its layout params apply while RecyclerView attaches the row itself.
     */
    @Override
    public ProductListAdapter.ProductViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        if (type.equals("gridView")) {
            View itemView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.row_grid_productlist, viewGroup, false);

            return new ProductViewHolder(itemView);

        } else if (type.equals("largeList")) {
            View itemView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.row_largelist_productlist, viewGroup, false);
            return new ProductViewHolder(itemView);

        } else {
            View itemView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.row_smalllist_productlist, viewGroup, false);
            return new ProductViewHolder(itemView);
        }

    }

    /**
     * Custom ViewHolder for pulling out the widgets to a single struct
     */

    public static class ProductViewHolder extends RecyclerView.ViewHolder {

        /**
         * Only the group matching the inflated layout is looked up; the other two groups stay
         * null, so binding must use the same type as inflation.
         */
        private SimpleDraweeView posterGrid;
        private TextView titleGrid;
        private TextView priceGrid;
        private TextView discountGrid;
        private TextView specialGrid;
        //----large list
        private SimpleDraweeView posterlarge;
        private TextView persianTitlelarge;
        private TextView englishTitlelarge;
        private TextView discountlarge;
        private TextView pricelarge;
        private TextView speciallarge;
        private LinearLayout colorsContainerlarge;
        //----small list
        private SimpleDraweeView posterSmall;
        private TextView titleSmall;
        private TextView titleSmallEn;
        private TextView priceSmall;
        private TextView discountSmall;
        private TextView specialSmall;
        //---Variables
        private View view;
        private BitmapContainer bitmapContainer;

        /**
         * @param view Pass the convertView in to edit through custom ViewHolder
         */
        public ProductViewHolder(View view) {
            super(view);
            this.view = view;
            // The layout is recognised by the root view's tag string; every row layout must set a
            // tag, since equals is called on it directly, and any tag other than the two literals
            // is treated as the small list.
            if (view.getTag().equals("row_grid_plist")) {
                posterGrid = (SimpleDraweeView) view.findViewById(R.id.rowGridProductList_NIV_poster);
                specialGrid = (TextView) view.findViewById(R.id.rowGridProductList_special_offer);
                titleGrid = (TextView) view.findViewById(R.id.rowGridProductList_TV_title);
                // A TextView runs a marquee only while selected, so this lets the grid title
                // scroll if its layout asks for marquee ellipsizing.
                titleGrid.setSelected(true);
                discountGrid = (TextView) view.findViewById(R.id.rowGridProductList_TV_discount);
                priceGrid = (TextView) view.findViewById(R.id.rowGridProductList_TV_price);
            } else if (view.getTag().equals("row_large_plist")) {
                posterlarge = (SimpleDraweeView) view.findViewById(R.id.rowLargelistProductList_NIV_poster);
                speciallarge = (TextView) view.findViewById(R.id.rowLargelistProductList_special_offer);
                persianTitlelarge = (TextView) view.findViewById(R.id.rowLargelistProductList_TV_persianTitle);
                englishTitlelarge = (TextView) view.findViewById(R.id.rowLargelistProductList_TV_englishTitle);
                discountlarge = (TextView) view.findViewById(R.id.rowLargelistProductList_TV_discount);
                pricelarge = (TextView) view.findViewById(R.id.rowLargelistProductList_TV_price);
                colorsContainerlarge = (LinearLayout) view.findViewById(R.id.rowLargelistProductList_LL_colorsContainer);
            } else {
                posterSmall = (SimpleDraweeView) view.findViewById(R.id.rowSmalllistProductList_NIV_poster);
                specialSmall = (TextView) view.findViewById(R.id.rowSmalllistProductList_special_offer);
                titleSmall = (TextView) view.findViewById(R.id.rowSmalllistProductList_TV_title);
                titleSmallEn = (TextView) view.findViewById(R.id.rowSmalllistProductList_TV_title_en);
                discountSmall = (TextView) view.findViewById(R.id.rowSmalllistProductList_TV_discount);
                priceSmall = (TextView) view.findViewById(R.id.rowSmalllistProductList_TV_price);
            }
        }
    }
}
