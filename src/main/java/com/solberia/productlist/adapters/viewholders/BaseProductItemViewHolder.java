/*
 * Binds one Product to the product row shared by the three row layouts: titles, prices, badges,
 * image and click action. Subclasses call super.bindProduct and then fill their extra views. A
 * click reports the product id and list index to SNTrackerHelper along with the stored
 * "trackerData" preference string. It then opens ProductDetailsActivity with the product id and
 * cpc data. sendDataToSnowplow turns a page's product list, keyword and query data into a
 * search-click event map for SnowplowHelper.
 */
package com.solberia.productlist.adapters.viewholders;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.solberia.R;
import com.solberia.activities.ProductDetailsActivity;
import com.solberia.app.AppController;
import com.solberia.productlist.models.Product;
import com.solberia.productlist.utils.FrescoHelper;
import com.solberia.views.TextViewTypeFace;
import com.solberia.xei.analytics.snowplow.SnowplowHelper;
import com.solberia.xei.analytics.sntracker.SNTrackerHelper;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BaseProductItemViewHolder extends RecyclerView.ViewHolder {

    private SimpleDraweeView productImageView;
    private TextViewTypeFace specialOfferBanner;
    private TextViewTypeFace farsiTitle;
    private TextViewTypeFace previousPrice;
    private TextViewTypeFace currentPrice;
    private TextViewTypeFace isFakeTextView;
    private TextViewTypeFace isSponsorTextView;
    private ImageView isFreshImageview;
    private OnClickItemListener onClickItemListener;

    public BaseProductItemViewHolder(View itemView) {
        super(itemView);

        // Each id must exist in the inflated layout, or the field stays null and bindProduct
        // throws on it.
        productImageView = (SimpleDraweeView) itemView.findViewById(R.id.image_product);
        farsiTitle = (TextViewTypeFace) itemView.findViewById(R.id.text_fa_title);

        previousPrice = (TextViewTypeFace) itemView.findViewById(R.id.text_previous_price);
        currentPrice = (TextViewTypeFace) itemView.findViewById(R.id.text_current_price);
        specialOfferBanner = (TextViewTypeFace) itemView.findViewById(R.id.text_special_offer);
        isSponsorTextView = (TextViewTypeFace) itemView.findViewById(R.id.text_view_sponsor_badge);
        isFakeTextView = (TextViewTypeFace) itemView.findViewById(R.id.text_view_fake_badge);
        isFreshImageview = (ImageView) itemView.findViewById(R.id.image_view_fresh_delivery);

    }

    public void bindProduct(final Product product, final List<Product> products, final int indexClicked, final int pageNumber, final String keyword, final Map<String, Object> data) {

        farsiTitle.setText(product.getFaTitle());
        previousPrice.setText(product.getPreviousPriceLabel());
        currentPrice.setText(product.getPriceLabel());
        currentPrice.setTextColor(product.getPriceLabelColor());

        // Each visibility is set in both branches, so a recycled holder never keeps badges from
        // the product it showed before.
        if (product.isSponsoredOffer()) {
            isSponsorTextView.setVisibility(View.VISIBLE);
        } else {
            isSponsorTextView.setVisibility(View.GONE);
        }

        if (product.isFake()) {
            isFakeTextView.setVisibility(View.VISIBLE);
        } else {
            isFakeTextView.setVisibility(View.GONE);
        }

        isFreshImageview.setVisibility(product.isFresh() ? View.VISIBLE : View.GONE);
        FrescoHelper.setImageUrl(productImageView, product.getImagePath(), false);
        // Uses INVISIBLE instead of GONE, so the banner's space stays reserved and rows keep the
        // same height.
        specialOfferBanner.setVisibility(product.isSpecialOffer() ? View.VISIBLE : View.INVISIBLE);
        // Each bind replaces the previous listener, so a click always refers to the product and
        // index of the latest bind.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("sharedpref", String.valueOf(AppController.getInstance().getSharedPreferences("LoginPrefsFile", Context.MODE_PRIVATE).getString("trackerData", null)));
                // Reads "trackerData" from the "LoginPrefsFile" preferences at click time, giving
                // null if the key is absent.
                SNTrackerHelper.searchItemClick(product.getId(), indexClicked, AppController.getInstance().getSharedPreferences("LoginPrefsFile", Context.MODE_PRIVATE).getString("trackerData", null));

                // The cast holds only when the row's view was inflated with an Activity context.
                Activity activity = (Activity) itemView.getContext();
                Intent intent = new Intent(activity.getBaseContext(), ProductDetailsActivity.class);
                // The id is sent as a String extra by concatenating it with an empty string.
                intent.putExtra("productId", "" + product.getId());
                intent.putExtra("cpcData", product.getCpcData());
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });
    }

    private void sendDataToSnowplow(List<Product> products, int currentProductId, int indexClicked, int pageNumber, String keyword, Map<String, Object> data) {
        // The whole body runs inside try, so any failure is logged and the event is dropped
        // without affecting the caller.
        try {

            Map<String, Object> searchRequestEventsData = new LinkedHashMap<>();

            List<Integer> products_ids = new ArrayList<>();

            // A null or empty list sends no event at all.
            if (products == null || products.size() == 0)
                return;

            for (Product product : products) {
                products_ids.add(product.getId());
            }

            int productsSize = products.size();

            String[] keywords = null;
            if (keyword != null) {
                // Splits on single spaces: "red shoes" gives ["red", "shoes"], and "a  b" gives
                // ["a", "", "b"].
                keywords = keyword.split(" ");
            }

            searchRequestEventsData.put(SnowplowHelper.SearchKey.clickedProductId.name(), currentProductId);
            // Stored 1-based: indexClicked 0 is reported as 1.
            searchRequestEventsData.put(SnowplowHelper.SearchKey.clickedProductIndex.name(), indexClicked + 1);
            // Row and column are fixed at 0.
            searchRequestEventsData.put(SnowplowHelper.SearchKey.clickedProductRow.name(), 0);
            searchRequestEventsData.put(SnowplowHelper.SearchKey.clickedProductColumn.name(), 0);
            // totalResult and pageSize both receive the number of products passed in.
            searchRequestEventsData.put(SnowplowHelper.SearchKey.totalResult.name(), productsSize);
            searchRequestEventsData.put(SnowplowHelper.SearchKey.pageNumber.name(), pageNumber);
            searchRequestEventsData.put(SnowplowHelper.SearchKey.pageSize.name(), productsSize);
            searchRequestEventsData.put(SnowplowHelper.SearchKey.resultArray.name(), products_ids);

            // The query key is added only for a non-null, non-empty map.
            if (data != null && data.size() != 0) {
                searchRequestEventsData.put(SnowplowHelper.SearchKey.query.name(), data);
            }

            // The term key is always present, holding an empty list when there is no keyword.
            if (keywords != null) {
                searchRequestEventsData.put(SnowplowHelper.SearchKey.term.name(), Arrays.asList(keywords));
            } else {
                searchRequestEventsData.put(SnowplowHelper.SearchKey.term.name(), new ArrayList<String>());
            }

            SnowplowHelper.getSnowplowHelperInstance().searchItemClick(searchRequestEventsData);

        } catch (Exception e) {
            Log.e("BaseProductItemViewHo", "sendDataToSnowplow: " + e.getMessage());
        }
    }

    public interface OnClickItemListener {
        void callback(List<Product> products, Product product, int indexClicked, int pageNumber, String keyword, Map<String, Object> data);
    }
}
