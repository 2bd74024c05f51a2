// Stand-in for the Kotlin Android Extensions synthetic properties of res/layout/seller_rate_dialog.xml on a
// View holding that layout, one per view id. The receiver is nullable because Fragment.getView() is
// annotated @Nullable in the support library, and callers write view.someId.
@file:Suppress("DEPRECATION")

package kotlinx.android.synthetic.main.seller_rate_dialog.view

import android.view.View
import android.widget.ImageView
import com.solberia.R
import com.solberia.seller.sellerrate.RateBarView
import com.solberia.views.XeiTextView

val View?.sellerRateDialogCloseButton: ImageView
    get() = this!!.findViewById(R.id.sellerRateDialogCloseButton)

val View?.veryHappyRateBar: RateBarView
    get() = this!!.findViewById(R.id.veryHappyRateBar)

val View?.happyRateBar: RateBarView
    get() = this!!.findViewById(R.id.happyRateBar)

val View?.noIdeaRateBar: RateBarView
    get() = this!!.findViewById(R.id.noIdeaRateBar)

val View?.sadRateBar: RateBarView
    get() = this!!.findViewById(R.id.sadRateBar)

val View?.verySadRateBar: RateBarView
    get() = this!!.findViewById(R.id.verySadRateBar)

val View?.veryHappyTextView: XeiTextView
    get() = this!!.findViewById(R.id.veryHappyTextView)

val View?.happyTextView: XeiTextView
    get() = this!!.findViewById(R.id.happyTextView)

val View?.noIdeaTextView: XeiTextView
    get() = this!!.findViewById(R.id.noIdeaTextView)

val View?.sadTextView: XeiTextView
    get() = this!!.findViewById(R.id.sadTextView)

val View?.verySadTextView: XeiTextView
    get() = this!!.findViewById(R.id.verySadTextView)

val View?.totallyRateTextView: XeiTextView
    get() = this!!.findViewById(R.id.totallyRateTextView)
