/*
 * Pairs the seller screen's view and presenter. The View receives seller info, products, errors
 * and panel-visibility calls. The Presenter takes load requests keyed by the numeric seller id,
 * with products fetched by page number and page size.
 */
package com.solberia.seller

import android.content.Context
import com.solberia.basemvp.BasePresenter
import com.solberia.basemvp.BaseView
import com.solberia.seller.model.SellerInfoModel
import com.solberia.seller.model.SellerProductModel

interface SellerContract {

    interface View : BaseView {
        val context: Context

        fun showSellerData(seller: SellerInfoModel?)

        fun showError(error: String?)

        fun setLoadingProgress(active: Boolean)

        fun showDescriptionPanel()

        fun showNewestProductTitle()

        fun showProducts(products: List<SellerProductModel>)

        fun showNoProducts()
    }

    interface Presenter : BasePresenter<View> {

        fun loadSellerData(sellerId: Long)

        fun loadProducts(sellerId: Long, pageNumber: Int, pageSize: Int)
    }
}
