/*
 * Binds a fixed list of seller products into RecyclerView rows, one row per product. The adapter
 * passes its context and click callback into every ViewHolder it creates. bind fills the titles,
 * price, image and special-offer label, then sends a row click back to the callback with that
 * row's product. Products are read by position only.
 */
package com.solberia.seller

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.solberia.R
import com.solberia.app.AppController
import com.solberia.seller.model.SellerProductModel
import com.solberia.utilities.Util
import com.solberia.views.TextViewTypeFace
import com.solberia.xei.imageloading.FrescoHelper

class SellerProductListAdapter(private val context: Context, private val products: List<SellerProductModel>, private val itemClick: (SellerProductModel) -> Unit)
    : RecyclerView.Adapter<SellerProductListAdapter.ViewHolder>(){

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.seller_product_list_row, parent, false)
        return ViewHolder(view, context = context, itemClick = itemClick)
    }

    override fun getItemCount(): Int = products.size


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(products[position])
    }

    /**
     * Holds the context for color lookups and the click callback taken from the adapter.
     */
    class ViewHolder(itemView: View, private val context: Context, private val itemClick: (SellerProductModel) -> Unit) : RecyclerView.ViewHolder(itemView) {

        fun bind(product: SellerProductModel)
        {
            itemView.findViewById<TextViewTypeFace>(R.id.sellerProductFaTitle).text = product.faTitle
            itemView.findViewById<TextViewTypeFace>(R.id.sellerProductEnTitle).text = product.enTitle

            // A price of zero means unavailable, so a fixed red text is shown instead of a number.
            if (product.price == 0L)
            {
                itemView.findViewById<TextViewTypeFace>(R.id.sellerProductCurrentPrice).text = "\u0646\u0627\u0645\u0648\u062c\u0648\u062f"
                itemView.findViewById<TextViewTypeFace>(R.id.sellerProductCurrentPrice).setTextColor(ContextCompat.getColor(context, R.color.red_500))
            }
            else {
                // The price is integer-divided by 10 before formatting, so 125005 becomes 12500
                // and the last digit is dropped.
                itemView.findViewById<TextViewTypeFace>(R.id.sellerProductCurrentPrice).text = Util.formatPrice((product.price / 10).toString()) + " \u062a\u0648\u0645\u0627\u0646"
                itemView.findViewById<TextViewTypeFace>(R.id.sellerProductCurrentPrice).setTextColor(ContextCompat.getColor(context, R.color.green_500))
            }

            // The image path has /Original/ replaced with /220/ and is appended to the file server
            // base URL; a path without /Original/ is used unchanged.
            FrescoHelper.setImageUrl(itemView.findViewById(R.id.sellerProductImage),
                    AppController.getInstance().fileServerUrl + product.imagePath.replace("/Original/", "/220/"), false)


            // INVISIBLE rather than GONE keeps the label's space, so rows keep the same layout
            // whether or not the product is on offer.
            itemView.findViewById<TextViewTypeFace>(R.id.sellerProductSpecialText).visibility = if(product.isSpecialOffer) View.VISIBLE else View.INVISIBLE

            // The listener is reset on each bind, so a recycled row reports the product it
            // currently shows.
            itemView.setOnClickListener { itemClick(product) }
        }
    }
}
