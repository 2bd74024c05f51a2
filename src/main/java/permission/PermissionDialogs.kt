package permission

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.prisalin.sdkv2.R

/** Why the receipt needs the storage, with a button that asks again. */
fun Fragment.showPermissionRationale(onAllow: () -> Unit) {
    AlertDialog.Builder(requireContext())
        .setMessage(R.string.permission_storage_rationale)
        .setPositiveButton(R.string.btn_allow) { _, _ -> onAllow() }
        .setNegativeButton(R.string.btn_cancel, null)
        .show()
}

fun Fragment.showPermissionDenied() {
    AlertDialog.Builder(requireContext())
        .setMessage(R.string.permission_storage_denied)
        .setPositiveButton(R.string.btn_ok, null)
        .show()
}
