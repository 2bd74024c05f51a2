// Stand-in for the Kotlin Android Extensions synthetic properties of res/layout/activity_seller.xml:
// one property per view id, found with findViewById.
@file:Suppress("DEPRECATION")

package kotlinx.android.synthetic.main.activity_seller

import android.app.Activity
import android.app.Fragment
import android.support.v7.widget.RecyclerView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import com.facebook.drawee.view.SimpleDraweeView
import com.solberia.R
import com.solberia.views.XeiTextView
import com.solberia.views.parallaxview.ParallaxScrollView
import android.support.v4.app.Fragment as SupportFragment

/**
 * Each read calls findViewById again and searches the activity's view tree with no caching, so
 * reading it inside a loop repeats the search. The view's type comes from the declared property
 * type, and a view of another class under this id fails the cast when read.
 */
val Activity.sellerParallaxScrollView: ParallaxScrollView
    get() = findViewById(R.id.sellerParallaxScrollView)

/**
 * For the framework Fragment; view!! throws NullPointerException when read before onCreateView has
 * returned a view or after that view is destroyed.
 */
val Fragment.sellerParallaxScrollView: ParallaxScrollView
    get() = view!!.findViewById(R.id.sellerParallaxScrollView)

/**
 * Same lookup for the support library Fragment, with the same rule for a null view.
 */
val SupportFragment.sellerParallaxScrollView: ParallaxScrollView
    get() = view!!.findViewById(R.id.sellerParallaxScrollView)

/**
 * RecyclerView here is the v7 support class, so the layout must use that class for the cast to
 * pass.
 */
val Activity.sellerProductList: RecyclerView
    get() = findViewById(R.id.sellerProductList)

/**
 * Extension properties resolve at compile time, so the receiver's static type picks which of the
 * three sellerProductList versions runs.
 */
val Fragment.sellerProductList: RecyclerView
    get() = view!!.findViewById(R.id.sellerProductList)

val SupportFragment.sellerProductList: RecyclerView
    get() = view!!.findViewById(R.id.sellerProductList)

/**
 * Several ids here, this one included, are read as XeiTextView; the lookup returns whatever view
 * holds the id, and only the cast checks its class.
 */
val Activity.sellerNewestProductTitle: XeiTextView
    get() = findViewById(R.id.sellerNewestProductTitle)

val Fragment.sellerNewestProductTitle: XeiTextView
    get() = view!!.findViewById(R.id.sellerNewestProductTitle)

val SupportFragment.sellerNewestProductTitle: XeiTextView
    get() = view!!.findViewById(R.id.sellerNewestProductTitle)

val Activity.sellerExpandableLayout: XeiTextView
    get() = findViewById(R.id.sellerExpandableLayout)

val Fragment.sellerExpandableLayout: XeiTextView
    get() = view!!.findViewById(R.id.sellerExpandableLayout)

val SupportFragment.sellerExpandableLayout: XeiTextView
    get() = view!!.findViewById(R.id.sellerExpandableLayout)

val Activity.sellerTitleTextView: XeiTextView
    get() = findViewById(R.id.sellerTitleTextView)

val Fragment.sellerTitleTextView: XeiTextView
    get() = view!!.findViewById(R.id.sellerTitleTextView)

val SupportFragment.sellerTitleTextView: XeiTextView
    get() = view!!.findViewById(R.id.sellerTitleTextView)

val Activity.sellerNumberOfRateTextView: XeiTextView
    get() = findViewById(R.id.sellerNumberOfRateTextView)

val Fragment.sellerNumberOfRateTextView: XeiTextView
    get() = view!!.findViewById(R.id.sellerNumberOfRateTextView)

val SupportFragment.sellerNumberOfRateTextView: XeiTextView
    get() = view!!.findViewById(R.id.sellerNumberOfRateTextView)

val Activity.sellerRatePercentTextView: XeiTextView
    get() = findViewById(R.id.sellerRatePercentTextView)

val Fragment.sellerRatePercentTextView: XeiTextView
    get() = view!!.findViewById(R.id.sellerRatePercentTextView)

val SupportFragment.sellerRatePercentTextView: XeiTextView
    get() = view!!.findViewById(R.id.sellerRatePercentTextView)

/**
 * The lookup returns only the view; loading an image into it is up to the caller.
 */
val Activity.sellerImageView: SimpleDraweeView
    get() = findViewById(R.id.sellerImageView)

val Fragment.sellerImageView: SimpleDraweeView
    get() = view!!.findViewById(R.id.sellerImageView)

val SupportFragment.sellerImageView: SimpleDraweeView
    get() = view!!.findViewById(R.id.sellerImageView)

val Activity.sellerRegisterDateTextView: XeiTextView
    get() = findViewById(R.id.sellerRegisterDateTextView)

val Fragment.sellerRegisterDateTextView: XeiTextView
    get() = view!!.findViewById(R.id.sellerRegisterDateTextView)

val SupportFragment.sellerRegisterDateTextView: XeiTextView
    get() = view!!.findViewById(R.id.sellerRegisterDateTextView)

val Activity.sellerPolicyLayout: RelativeLayout
    get() = findViewById(R.id.sellerPolicyLayout)

val Fragment.sellerPolicyLayout: RelativeLayout
    get() = view!!.findViewById(R.id.sellerPolicyLayout)

val SupportFragment.sellerPolicyLayout: RelativeLayout
    get() = view!!.findViewById(R.id.sellerPolicyLayout)

val Activity.sellerReturnPolicyLayout: RelativeLayout
    get() = findViewById(R.id.sellerReturnPolicyLayout)

val Fragment.sellerReturnPolicyLayout: RelativeLayout
    get() = view!!.findViewById(R.id.sellerReturnPolicyLayout)

val SupportFragment.sellerReturnPolicyLayout: RelativeLayout
    get() = view!!.findViewById(R.id.sellerReturnPolicyLayout)

val Activity.sellerSendPolicy: RelativeLayout
    get() = findViewById(R.id.sellerSendPolicy)

val Fragment.sellerSendPolicy: RelativeLayout
    get() = view!!.findViewById(R.id.sellerSendPolicy)

val SupportFragment.sellerSendPolicy: RelativeLayout
    get() = view!!.findViewById(R.id.sellerSendPolicy)

val Activity.sellerDisplayRateButton: XeiTextView
    get() = findViewById(R.id.sellerDisplayRateButton)

val Fragment.sellerDisplayRateButton: XeiTextView
    get() = view!!.findViewById(R.id.sellerDisplayRateButton)

val SupportFragment.sellerDisplayRateButton: XeiTextView
    get() = view!!.findViewById(R.id.sellerDisplayRateButton)

/**
 * The progress bar and the error text are each found again on every read, so toggling both takes
 * two separate searches.
 */
val Activity.sellerProgressBar: ProgressBar
    get() = findViewById(R.id.sellerProgressBar)

val Fragment.sellerProgressBar: ProgressBar
    get() = view!!.findViewById(R.id.sellerProgressBar)

val SupportFragment.sellerProgressBar: ProgressBar
    get() = view!!.findViewById(R.id.sellerProgressBar)

val Activity.sellerErrorTextView: XeiTextView
    get() = findViewById(R.id.sellerErrorTextView)

val Fragment.sellerErrorTextView: XeiTextView
    get() = view!!.findViewById(R.id.sellerErrorTextView)

val SupportFragment.sellerErrorTextView: XeiTextView
    get() = view!!.findViewById(R.id.sellerErrorTextView)
