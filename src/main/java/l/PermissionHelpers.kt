package l

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import base.BaseViewModel

/** The permissions the SDK asks for: the storage, to keep a receipt's picture. */
enum class PermissionType { STORAGE }

/** The app's page in the system settings, where a permission denied for good can still be given. */
object PermissionSettings {
    fun openSettings(context: Context) {
        context.startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}

/** The never-ask-again dialog's view model. */
class DialogHelper : BaseViewModel()

object DialogHelperFactory {
    fun create() = DialogHelper()
}

/** The rationale dialog's view model. */
class RationaleDialogHelper : BaseViewModel()

object RationaleDialogHelperFactory {
    fun create() = RationaleDialogHelper()
}
