package permission

import androidx.fragment.app.Fragment
import com.prisalin.sdkv2.common.presentation.permission.DialogPermissionNeverAskAgain
import com.prisalin.sdkv2.common.presentation.permission.DialogPermissionRationale

/** Why the receipt needs the storage, with a button that asks again. */
fun Fragment.showPermissionRationale(onAllow: () -> Unit) {
    DialogPermissionRationale().apply { setOnConfirmListener { onAllow() } }
        .show(childFragmentManager, "permissionRationale")
}

/** The storage was refused: the app's settings can still give it. */
fun Fragment.showPermissionDenied() {
    DialogPermissionNeverAskAgain().show(childFragmentManager, "permissionNeverAskAgain")
}
