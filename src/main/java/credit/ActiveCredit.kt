package credit

import android.os.Bundle
import androidx.core.os.BundleCompat
import androidx.navigation.NavArgs
import base.BaseViewModel
import com.prisalin.sdkv2.library.navigation.model.ActiveCreditNavModel

/** The credit sheet's argument: where the user activates the credit, under "activeCreditNavModel". */
class ActiveCreditBottomSheetArgs(val activeCreditNavModel: ActiveCreditNavModel?) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = ActiveCreditBottomSheetArgs(
            BundleCompat.getParcelable(bundle, "activeCreditNavModel", ActiveCreditNavModel::class.java)
        )
    }
}

/** The sheet only tells the user that the credit isn't active yet: its view model has no state of its own. */
object ActiveCreditViewModelFactory {
    fun create() = BaseViewModel()
}
