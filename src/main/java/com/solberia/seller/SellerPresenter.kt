/*
 * Presenter that loads a seller's products and profile through WebApi requests and passes the
 * results to the attached view. Each load sends one request with an anonymous listener, and the
 * callbacks read mView only when the response arrives. attachView must be called before loading,
 * or the results are not shown.
 */
package com.solberia.seller

import com.solberia.seller.model.SellerInfoModel
import com.solberia.seller.model.SellerProductApiModel
import com.solberia.seller.model.SellerProductMapper
import com.solberia.webservice.GApiRequest
import com.solberia.xei.webservice.WebApi

class SellerPresenter : SellerContract.Presenter {

    /**
     * Null while no view is attached; callbacks use safe calls, so responses that arrive after
     * detachView are dropped.
     */
    private var mView: SellerContract.View? = null

    override fun loadProducts(sellerId: Long, pageNumber: Int, pageSize: Int) {

        WebApi.makeGetSellerProduct(sellerId, pageNumber, pageSize,
                object : GApiRequest.GWebListener<List<SellerProductApiModel>>
                {
                    override fun onResponce(responseObject: List<SellerProductApiModel>?) {
                        responseObject?.let {
                            // The newest-products title appears only for a non-empty page, but the
                            // mapped list is passed on even when it is empty; a null response
                            // shows nothing.
                            if (responseObject.isNotEmpty())
                                mView?.showNewestProductTitle()
                            mView?.showProducts(SellerProductMapper.transform(it))
                        }
                    }

                    override fun onError(error: String?) {
                        // Any request failure is shown as an empty product list, and the error
                        // text is ignored.
                        mView?.showNoProducts()
                    }
                }).send()
    }

    override fun loadSellerData(sellerId: Long) {

        WebApi.makeGetSellerInfo(sellerId,
                object : GApiRequest.GWebListener<SellerInfoModel> {
                    override fun onResponce(responseObject: SellerInfoModel?) {
                        responseObject?.let {
                            mView?.showSellerData(it)
                            // The description panel is shown only when additional info exists and
                            // its description is non-null, even if that description is empty.
                            it.additionalInfo?.let {
                                if (it.description != null)
                                    mView?.showDescriptionPanel()
                            }
                        }

                    }

                    override fun onError(error: String?) {
                        // A fixed user-facing message is shown instead of the server's error text.
                        mView?.showError("\u062e\u0637\u0627 \u0631\u062e \u062f\u0627\u062f! \u0644\u0637\u0641\u0627 \u062f\u0648\u0628\u0627\u0631\u0647 \u062a\u0644\u0627\u0634 \u06a9\u0646\u06cc\u062f")
                    }
                }).send()
    }

    override fun attachView(view: SellerContract.View) {
        mView = view
    }

    override fun detachView() {
        mView = null
    }
}
