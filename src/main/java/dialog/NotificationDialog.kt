package dialog

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment

/** A notice with an icon, a title, a message, an action and a button that only closes it. */
class NotificationDialogBuilder(private val builder: AlertDialog.Builder) {
    fun setMessage(res: Int) { builder.setMessage(res) }
    fun setIcon(res: Int) { builder.setIcon(res) }
    fun setTitle(res: Int) { builder.setTitle(res) }
    fun setPositiveButton(text: String, action: () -> Unit) { builder.setPositiveButton(text) { _, _ -> action() } }
    fun setCancelButton(text: String) { builder.setNegativeButton(text, null) }
    fun applyDefaults() { builder.setCancelable(true) }
}

fun Fragment.showNotificationDialog(block: NotificationDialogBuilder.() -> Unit) {
    val builder = AlertDialog.Builder(requireContext())
    NotificationDialogBuilder(builder).block()
    builder.show()
}
