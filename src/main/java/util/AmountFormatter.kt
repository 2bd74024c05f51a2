/*
 * Formatting and sharing helpers. Amounts get thousands separators and an optional rial suffix,
 * text goes to the clipboard, and a view can be drawn to a cached PNG and offered to other apps
 * through a FileProvider.
 */
package util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.core.content.FileProvider
import java.io.File
import java.text.DecimalFormat

/** Amounts in rials with thousands separators, e.g. 1250000 as "1,250,000". */
object AmountFormatter {
    fun format(amount: Long): String = DecimalFormat("#,###").format(amount)
}

/**
 * A string that is not a whole number, such as "1.5", comes back unchanged rather than throwing.
 */
fun String.formatAmount(): String = toLongOrNull()?.let { AmountFormatter.format(it) } ?: this

fun copyToClipboard(context: Context, text: String) {
    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    // The text is also used as the clip's label.
    clipboard.setPrimaryClip(ClipData.newPlainText(text, text))
}

/** Draws the view into a PNG in the cache and offers it to share. */
fun View.captureScreenShot(context: Context?) {
    val ctx = context ?: return
    // A view that is not yet laid out has zero size, and createBitmap would throw on it, so
    // nothing is shared.
    if (width == 0 || height == 0) return
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    draw(Canvas(bitmap))
    val file = File(ctx.cacheDir, "receipt.png")
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    val intent = Intent(Intent.ACTION_SEND).setType("image/png")
        .putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(ctx, ctx.packageName + ".fileprovider", file))
        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    // FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start the chooser.
    ctx.startActivity(Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}

object ClipboardUtils {
    fun copyText(context: Context, text: String) = copyToClipboard(context, text)
}

/** An amount with its currency, e.g. "1,250,000 ریال". */
fun formatAmount(amount: String, context: Context): String = amount.formatAmount() + " " + context.getString(com.prisalin.sdkv2.R.string.rial)
