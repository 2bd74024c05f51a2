package inaccessiblefeature

import android.os.Bundle
import androidx.navigation.NavArgs
import base.BaseViewModel

/** Why the feature the user picked can't be used now, under "message". */
class InaccessibleFeatureBottomSheetArgs(val message: String?) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = InaccessibleFeatureBottomSheetArgs(bundle.getString("message"))
    }
}

class InaccessibleFeatureViewModel : BaseViewModel()

object InaccessibleFeatureViewModelFactory {
    fun create() = InaccessibleFeatureViewModel()
}
