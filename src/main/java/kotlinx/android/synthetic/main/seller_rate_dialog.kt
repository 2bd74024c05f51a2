// Stand-in for the Kotlin Android Extensions synthetic properties of res/layout/seller_rate_dialog.xml:
// one property per view id, found with findViewById.
@file:Suppress("DEPRECATION")

package kotlinx.android.synthetic.main.seller_rate_dialog

import android.app.Activity
import android.app.Fragment
import android.widget.ImageView
import com.solberia.R
import com.solberia.seller.sellerrate.RateBarView
import com.solberia.views.XeiTextView
import android.support.v4.app.Fragment as SupportFragment

/**
 * Activity.findViewById searches only the activity's own window, not the separate window of a
 * Dialog. For a layout shown in a dialog, the View-based properties in the .view package reach it.
 */
val Activity.sellerRateDialogCloseButton: ImageView
    get() = findViewById(R.id.sellerRateDialogCloseButton)

/**
 * view!! throws NullPointerException when the fragment has no view, so read these only after
 * onCreateView returns and before the view is destroyed.
 */
val Fragment.sellerRateDialogCloseButton: ImageView
    get() = view!!.findViewById(R.id.sellerRateDialogCloseButton)

/**
 * The platform Fragment and the support Fragment are unrelated types, so each needs its own
 * extension with the same name. SupportFragment is the alias that lets both exist in one file.
 */
val SupportFragment.sellerRateDialogCloseButton: ImageView
    get() = view!!.findViewById(R.id.sellerRateDialogCloseButton)

/**
 * Five RateBarView ids follow in the order veryHappy, happy, noIdea, sad, verySad, each with the
 * same three receivers and a fresh tree search on every read.
 */
val Activity.veryHappyRateBar: RateBarView
    get() = findViewById(R.id.veryHappyRateBar)

val Fragment.veryHappyRateBar: RateBarView
    get() = view!!.findViewById(R.id.veryHappyRateBar)

val SupportFragment.veryHappyRateBar: RateBarView
    get() = view!!.findViewById(R.id.veryHappyRateBar)

val Activity.happyRateBar: RateBarView
    get() = findViewById(R.id.happyRateBar)

val Fragment.happyRateBar: RateBarView
    get() = view!!.findViewById(R.id.happyRateBar)

val SupportFragment.happyRateBar: RateBarView
    get() = view!!.findViewById(R.id.happyRateBar)

/**
 * The declared type is the type findViewById infers, so the layout widget for this id must be a
 * RateBarView or a subclass of it.
 */
val Activity.noIdeaRateBar: RateBarView
    get() = findViewById(R.id.noIdeaRateBar)

val Fragment.noIdeaRateBar: RateBarView
    get() = view!!.findViewById(R.id.noIdeaRateBar)

val SupportFragment.noIdeaRateBar: RateBarView
    get() = view!!.findViewById(R.id.noIdeaRateBar)

val Activity.sadRateBar: RateBarView
    get() = findViewById(R.id.sadRateBar)

val Fragment.sadRateBar: RateBarView
    get() = view!!.findViewById(R.id.sadRateBar)

val SupportFragment.sadRateBar: RateBarView
    get() = view!!.findViewById(R.id.sadRateBar)

val Activity.verySadRateBar: RateBarView
    get() = findViewById(R.id.verySadRateBar)

val Fragment.verySadRateBar: RateBarView
    get() = view!!.findViewById(R.id.verySadRateBar)

val SupportFragment.verySadRateBar: RateBarView
    get() = view!!.findViewById(R.id.verySadRateBar)

/**
 * This XeiTextView block repeats the rate bars' five names in the same order. Nothing in these
 * getters links a bar to a text view beyond the shared name.
 */
val Activity.veryHappyTextView: XeiTextView
    get() = findViewById(R.id.veryHappyTextView)

val Fragment.veryHappyTextView: XeiTextView
    get() = view!!.findViewById(R.id.veryHappyTextView)

val SupportFragment.veryHappyTextView: XeiTextView
    get() = view!!.findViewById(R.id.veryHappyTextView)

val Activity.happyTextView: XeiTextView
    get() = findViewById(R.id.happyTextView)

val Fragment.happyTextView: XeiTextView
    get() = view!!.findViewById(R.id.happyTextView)

val SupportFragment.happyTextView: XeiTextView
    get() = view!!.findViewById(R.id.happyTextView)

val Activity.noIdeaTextView: XeiTextView
    get() = findViewById(R.id.noIdeaTextView)

val Fragment.noIdeaTextView: XeiTextView
    get() = view!!.findViewById(R.id.noIdeaTextView)

val SupportFragment.noIdeaTextView: XeiTextView
    get() = view!!.findViewById(R.id.noIdeaTextView)

val Activity.sadTextView: XeiTextView
    get() = findViewById(R.id.sadTextView)

val Fragment.sadTextView: XeiTextView
    get() = view!!.findViewById(R.id.sadTextView)

val SupportFragment.sadTextView: XeiTextView
    get() = view!!.findViewById(R.id.sadTextView)

val Activity.verySadTextView: XeiTextView
    get() = findViewById(R.id.verySadTextView)

val Fragment.verySadTextView: XeiTextView
    get() = view!!.findViewById(R.id.verySadTextView)

val SupportFragment.verySadTextView: XeiTextView
    get() = view!!.findViewById(R.id.verySadTextView)

/**
 * totallyRateTextView has no rate bar with the same name; it is the only view in the layout
 * outside the five pairs.
 */
val Activity.totallyRateTextView: XeiTextView
    get() = findViewById(R.id.totallyRateTextView)

val Fragment.totallyRateTextView: XeiTextView
    get() = view!!.findViewById(R.id.totallyRateTextView)

val SupportFragment.totallyRateTextView: XeiTextView
    get() = view!!.findViewById(R.id.totallyRateTextView)
