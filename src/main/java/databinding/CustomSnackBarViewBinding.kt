/*
 * Inflates the custom snackbar's layout and binds its icon and message views.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.prisalin.sdkv2.R

class CustomSnackBarViewBinding(private val rootView: View, val iconView: ImageView, val messageText: TextView) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): CustomSnackBarViewBinding {
            // The view is inflated unattached and added by hand when asked. Inflating it attached
            // would return the parent, so the root and the lookups would be the parent's.
            val root = inflater.inflate(R.layout.custom_snack_bar_view_digipay, parent, false)
            if (attach) parent?.addView(root)
            return CustomSnackBarViewBinding(root, root.findViewById(R.id.iconView), root.findViewById(R.id.messageText))
        }
    }
}
