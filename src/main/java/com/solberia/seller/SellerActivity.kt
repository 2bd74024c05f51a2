/*
 * Shows one seller's profile page. onCreate reads the seller id from the launching intent,
 * attaches this view to a lazily created presenter and asks it to load the seller. showSellerData
 * fills in the header, rating, logo and registration date, wires the policy rows and the rate
 * button, and only then requests products, which come back through showProducts. A scroll listener
 * on the parallax scroll view slides the toolbar title and shows or hides it. The presenter is
 * detached in onDestroy.
 */
package com.solberia.seller

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.CardView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import com.solberia.R
import com.solberia.activities.BaseActivity
import com.solberia.activities.ProductDetailsActivity
import com.solberia.app.AppController
import com.solberia.seller.model.SellerInfoModel
import com.solberia.seller.model.SellerProductModel
import com.solberia.seller.sellerpolicy.SellerPolicyActivity
import com.solberia.seller.sellerrate.SellerRateDialog
import com.solberia.xei.Utilities
import com.solberia.xei.imageloading.FrescoHelper
import kotlinx.android.synthetic.main.activity_seller.*
import java.text.SimpleDateFormat
import java.util.Locale

class SellerActivity : BaseActivity(), SellerContract.View {

    companion object {
        /**
         * Intent extra key for the seller id. It is read as a String and parsed with toLong, so
         * callers must pass a numeric string.
         */
        const val SELLER_ID_KEY: String = "sellerId"
    }

    /**
     * Assigned in onCreate before any presenter call, and read again in showSellerData to request
     * products.
     */
    private lateinit var sellerId: String

    /**
     * Cached layout params of the title. They are changed on every scroll event and assigned back
     * so the new margin takes effect.
     */
    private var activityTitleParams: RelativeLayout.LayoutParams? = null

    private val mPresenter: SellerContract.Presenter by lazy { SellerPresenter() }

    /**
     * True while the title is hidden, so the listener sets it visible only once for each crossing
     * of the threshold rather than on every scroll event.
     */
    private var needToUpdate = true

    override val context: Context
        get() = this


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_seller)
        setUpView(null)
        sellerId = intent.getStringExtra(SELLER_ID_KEY)
        // The view is attached before loadSellerData is called, so the presenter has a view when
        // it delivers results.
        mPresenter.attachView(this)
        mPresenter.loadSellerData(sellerId.toLong())
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun setUpView(view: View?) {
        toolbarAction("SellerActivity")
        setUpRecyclerView()
        activityTitleParams = activityTitle.layoutParams as RelativeLayout.LayoutParams
        activityTitle.visibility = View.GONE
        // Both values are in pixels. At density 2, showTitleOffset is 496 px, and the title
        // appears once scrollY exceeds 496 − 124 = 372. The 124 is subtracted as raw pixels, not
        // dp.
        val showTitleOffset: Float = Utilities.convertDpToPx(this, 248).toFloat()
        val centerOfToolBar: Int = Utilities.convertDpToPx(this, 16)
        val parallaxScrollView = sellerParallaxScrollView
        parallaxScrollView.getViewTreeObserver().addOnScrollChangedListener {
            val scrollView = sellerParallaxScrollView
            val scrollY = scrollView.scrollY
            // The title position is updated on every scroll event, whether or not the title is
            // visible.
            setActivityTitlePosition(scrollY, showTitleOffset.toInt(), centerOfToolBar)
            if (scrollY > showTitleOffset - 124) {
                if (needToUpdate) {
                    activityTitle.visibility = View.VISIBLE
                    needToUpdate = false
                }
            } else {
                activityTitle.visibility = View.GONE
                needToUpdate = true
            }
        }

    }

    private fun setActivityTitlePosition(scrollY: Int, showTitleOffset: Int, centerOfToolBar: Int) {
        // The top margin follows offset − scrollY, so the title rises as the content scrolls, but
        // it never goes above centerOfToolBar. With offset 496 and center 32: scrollY 100 gives a
        // margin of 396, and scrollY 480 gives 16, which is below 32 and becomes 32.
        activityTitleParams?.topMargin = showTitleOffset - scrollY
        activityTitle.layoutParams = activityTitleParams
        if (showTitleOffset - scrollY < centerOfToolBar) {
            activityTitleParams?.topMargin = centerOfToolBar
            activityTitle.layoutParams = activityTitleParams
        }
    }

    private fun setUpRecyclerView() {
        sellerProductList.layoutManager = LinearLayoutManager(this)
        sellerProductList.setHasFixedSize(true)
    }

    override fun isActive(): Boolean = true

    override fun setLoadingProgress(active: Boolean) {
    }

    override fun showNewestProductTitle() {
        sellerNewestProductTitle.visibility = View.VISIBLE
    }

    override fun showSellerData(seller: SellerInfoModel?) {
        // Products are requested only after seller data arrives: page 0, 15 items.
        mPresenter.loadProducts(sellerId.toLong(), 0, 15)
        sellerParallaxScrollView.visibility = View.VISIBLE
        sellerProgressBar.visibility = View.GONE
        // When seller or its nested fields are null, the null-propagating chains assign null text.
        sellerExpandableLayout.text = seller?.additionalInfo?.description
        activityTitle.text = seller?.additionalInfo?.sellerTitle
        sellerTitleTextView.text = seller?.additionalInfo?.sellerTitle
        sellerNumberOfRateTextView.text = Utilities.persianizeDigitsInString("${seller?.ratingOverview?.rateNumber} رای ")
        sellerRatePercentTextView.text = Utilities.persianizeDigitsInString("رضایت خرید: ٪${seller?.ratingOverview?.rate}")
        // The logo URL is the file server base with logoPath appended directly.
        FrescoHelper.setImageUrl(sellerImageView, "${AppController.getInstance().fileServerUrl}${seller?.additionalInfo?.logoPath}", false)
        seller?.additionalInfo?.registerDate?.let {
            try {
                // Replacing the "T" separator lets the value match the space-separated pattern. A
                // parse failure is logged and leaves the date text unchanged.
                val date = it.replace("T", " ")
                val androidFormatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)
                val mDate = androidFormatter.parse(date)
                if (mDate != null)
                    sellerRegisterDateTextView.text = Utilities.persianizeDigitsInString("تاریخ عضویت: ${PersianDateConverter.convertMiladiToShamsi(mDate)}")
            } catch (e: Exception) {
                Log.e("parseDateError", e.message)
            }


        }
        // One intent is shared by the three policy rows. Each click overwrites "position" (0, 1 or
        // 2) before starting the activity, so only that extra differs between them.
        val intent = Intent(this, SellerPolicyActivity::class.java)
        intent.putExtra("sellPolicy", seller?.additionalInfo?.salePolicy)
        intent.putExtra("returnPolicy", seller?.additionalInfo?.returnPolicy)
        intent.putExtra("sendPolicy", seller?.additionalInfo?.shipmentPolicy)
        sellerPolicyLayout.setOnClickListener {
            intent.putExtra("position", 0)
            startActivity(intent)
        }
        sellerReturnPolicyLayout.setOnClickListener {
            intent.putExtra("position", 1)
            startActivity(intent)
        }
        sellerSendPolicy.setOnClickListener {
            intent.putExtra("position", 2)
            startActivity(intent)
        }
        sellerDisplayRateButton.setOnClickListener {
            val totalRate = Utilities.persianizeDigitsInString("رضایت خرید: ٪${seller?.ratingOverview?.rate} / ${seller?.ratingOverview?.rateNumber} رای ")

            // The rating percentages are read from the seller captured when showSellerData ran, at
            // the moment the button is clicked.
            val veryHappyPercent: Float = seller?.ratingStatistic?.veryHappyPercent!!

            val happyPercent: Float = seller?.ratingStatistic?.happyPercent!!

            val noIdeaPercent: Float = seller?.ratingStatistic?.noIdeaPercent!!

            val sadPercent: Float = seller?.ratingStatistic?.sadPercent!!

            val verySadPercent: Float = seller?.ratingStatistic?.verySadPercent!!

            SellerRateDialog.createNewInstance(veryHappyPercent, happyPercent, noIdeaPercent, sadPercent, verySadPercent, totalRate)
                    .apply { show(supportFragmentManager, "dialog") }

        }

    }

    override fun showDescriptionPanel() {
        findViewById<CardView>(R.id.sellerDescriptionPanel).visibility = View.VISIBLE
    }

    override fun showProducts(products: List<SellerProductModel>) {
        // Recreate the adapter with the products
        val adapter = SellerProductListAdapter(this, products) {
            this@SellerActivity.startActivity(Intent(this, ProductDetailsActivity::class.java)
                    .apply { putExtra("productId", it.productId.toString()) })
        }
        // Updates the RecyclerView
        findViewById<RecyclerView>(R.id.sellerProductList).adapter = adapter
    }


    override fun showNoProducts() {
    }

    override fun showError(error: String?) {
        // Hides the progress bar and shows a fixed fallback message when error is null.
        sellerErrorTextView.visibility = View.VISIBLE
        sellerProgressBar.visibility = View.GONE
        sellerErrorTextView.text = error ?: "خطا رخ داد! لطفا دوباره تلاش کنید."
    }

}
