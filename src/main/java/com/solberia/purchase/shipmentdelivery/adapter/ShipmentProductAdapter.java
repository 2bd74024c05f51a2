/*
 * Shows product rows in a RecyclerView, one per ProductListViewModel in mProducts, in list order.
 * Binding fills price, seller, count and image, and shows either a color line or a size line
 * depending on which attribute the product has. The isClickable flag given to the constructor
 * decides whether tapping a row's card opens ProductDetailsActivity for that product or does
 * nothing.
 */
package com.solberia.purchase.shipmentdelivery.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solberia.R;
import com.solberia.activities.ProductDetailsActivity;
import com.solberia.app.AppController;
import com.solberia.purchase.shipmentdelivery.model.client.ProductListViewModel;
import com.solberia.views.XeiTextView;
import com.solberia.xei.Utilities;
import com.solberia.xei.imageloading.FrescoHelper;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class ShipmentProductAdapter extends RecyclerView.Adapter<ShipmentProductAdapter.ViewHolder> {
    private Context mContext;
    private List<ProductListViewModel> mProducts;
    /**
     * Read at click time rather than bind time, so the constructor's value applies to every row
     * for the adapter's lifetime.
     */
    private boolean isClickable;

    public ShipmentProductAdapter(Context context, List<ProductListViewModel> product, boolean isClickable) {
        mContext = context;
        mProducts = product;
        this.isClickable = isClickable;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_shipment_product_row, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {

        ProductListViewModel product = mProducts.get(position);

        viewHolder.priceTextView.setText(Utilities.persianizeDigitsInString(product.getPrice()));
        viewHolder.sellerTextView.setText(product.getSeller());

        // Both views are made visible first because a recycled holder may still be hidden from an
        // earlier product that had neither color nor size.
        viewHolder.colorSizeTitleTextView.setVisibility(View.VISIBLE);
        viewHolder.colorTextView.setVisibility(View.VISIBLE);
        // Color takes precedence: a product with both a color and a size shows only the color; a
        // null or empty string counts as absent.
        if (product.getColor() != null && !product.getColor().isEmpty()) {
            viewHolder.colorSizeTitleTextView.setText("رنگ : ");
            viewHolder.colorTextView.setText(product.getColor());
        } else if (product.getSize() != null && !product.getSize().isEmpty()) {
            viewHolder.colorSizeTitleTextView.setText("سایز :\u200c ");
            viewHolder.colorTextView.setText(product.getSize());
        } else {
            // INVISIBLE rather than GONE keeps the line's space in the row layout, so rows without
            // color or size keep the same height.
            viewHolder.colorSizeTitleTextView.setVisibility(View.INVISIBLE);
            viewHolder.colorTextView.setVisibility(View.INVISIBLE);
        }

        // Concatenating with an empty string turns the count into text before its digits go
        // through Utilities.persianizeDigitsInString.
        viewHolder.countTextView.setText(Utilities.persianizeDigitsInString(product.getCount() + ""));

        // The full image URL is the file server base from AppController with the product's image
        // path appended directly, without adding a separator between them.
        FrescoHelper.setImageUrl(viewHolder.imageView, AppController.getInstance().getFileServerUrl() + product.getImageUrl(), true);
    }

    @Override
    public int getItemCount() {
        return mProducts.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private CardView productLayout;
        private SimpleDraweeView imageView;
        private XeiTextView priceTextView;
        private XeiTextView sellerTextView;
        private XeiTextView colorTextView;
        private XeiTextView colorSizeTitleTextView;
        private XeiTextView countTextView;
        private ImageView freshImageView;

        public ViewHolder(View itemView) {
            super(itemView);
            productLayout = (CardView) itemView.findViewById(R.id.shipment_product_layout);
            imageView = (SimpleDraweeView) itemView.findViewById(R.id.shipment_product_List_image);
            priceTextView = (XeiTextView) itemView.findViewById(R.id.shipment_product_list_price_text_view);
            sellerTextView = (XeiTextView) itemView.findViewById(R.id.shipment_product_list_seller_value_text_view);
            colorTextView = (XeiTextView) itemView.findViewById(R.id.shipment_product_list_color_value_text_view);
            colorSizeTitleTextView = (XeiTextView) itemView.findViewById(R.id.shipment_product_list_color_title_text_view);
            countTextView = (XeiTextView) itemView.findViewById(R.id.shipment_product_list_count_value_text_view);
            freshImageView = (ImageView) itemView.findViewById(R.id.image_view_fresh_delivery);

            // The listener is attached once per holder and looks up the product through
            // getAdapterPosition at click time, so it always follows the row currently bound to
            // the holder.
            productLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isClickable) {
                        Intent detailsIntent = new Intent(mContext, ProductDetailsActivity.class);
                        // The product id is sent as a String extra under the key "productId",
                        // converted by concatenating it with an empty string.
                        detailsIntent.putExtra("productId", mProducts.get(getAdapterPosition()).getProductId() + "");
                        mContext.startActivity(detailsIntent);
                    }
                }
            });
        }
    }
}
