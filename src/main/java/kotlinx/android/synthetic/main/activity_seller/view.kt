// Stand-in for the Kotlin Android Extensions synthetic properties of res/layout/activity_seller.xml on a
// View holding that layout, one per view id. The receiver is nullable because Fragment.getView() is
// annotated @Nullable in the support library, and callers write view.someId.
@file:Suppress("DEPRECATION")

package kotlinx.android.synthetic.main.activity_seller.view

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import com.facebook.drawee.view.SimpleDraweeView
import com.solberia.R
import com.solberia.views.XeiTextView
import com.solberia.views.parallaxview.ParallaxScrollView

/**
 * Looks the id up in this view and its descendants; this!! throws NullPointerException when the
 * receiver is null, so reading a fragment's view before it is created or after it is destroyed
 * fails on the first access.
 */
val View?.sellerParallaxScrollView: ParallaxScrollView
    get() = this!!.findViewById(R.id.sellerParallaxScrollView)

/**
 * The v7 support RecyclerView, the same class that the Activity and Fragment versions cast to.
 */
val View?.sellerProductList: RecyclerView
    get() = this!!.findViewById(R.id.sellerProductList)

val View?.sellerNewestProductTitle: XeiTextView
    get() = this!!.findViewById(R.id.sellerNewestProductTitle)

val View?.sellerExpandableLayout: XeiTextView
    get() = this!!.findViewById(R.id.sellerExpandableLayout)

val View?.sellerTitleTextView: XeiTextView
    get() = this!!.findViewById(R.id.sellerTitleTextView)

val View?.sellerNumberOfRateTextView: XeiTextView
    get() = this!!.findViewById(R.id.sellerNumberOfRateTextView)

val View?.sellerRatePercentTextView: XeiTextView
    get() = this!!.findViewById(R.id.sellerRatePercentTextView)

/**
 * Each read searches again, so touching sellerImageView several times repeats the walk of the view
 * tree.
 */
val View?.sellerImageView: SimpleDraweeView
    get() = this!!.findViewById(R.id.sellerImageView)

val View?.sellerRegisterDateTextView: XeiTextView
    get() = this!!.findViewById(R.id.sellerRegisterDateTextView)

val View?.sellerPolicyLayout: RelativeLayout
    get() = this!!.findViewById(R.id.sellerPolicyLayout)

val View?.sellerReturnPolicyLayout: RelativeLayout
    get() = this!!.findViewById(R.id.sellerReturnPolicyLayout)

val View?.sellerSendPolicy: RelativeLayout
    get() = this!!.findViewById(R.id.sellerSendPolicy)

val View?.sellerDisplayRateButton: XeiTextView
    get() = this!!.findViewById(R.id.sellerDisplayRateButton)

/**
 * This name also exists in the sibling package's Activity and Fragment properties; the import
 * decides which one a call uses.
 */
val View?.sellerProgressBar: ProgressBar
    get() = this!!.findViewById(R.id.sellerProgressBar)

val View?.sellerErrorTextView: XeiTextView
    get() = this!!.findViewById(R.id.sellerErrorTextView)
