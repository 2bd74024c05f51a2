package image

import android.widget.ImageView
import com.prisalin.sdkv2.R

/** An image by its id: a receipt's paid or declined mark, or else a bank's logo. */
fun loadImage(view: ImageView, imageId: String) {
    view.setImageResource(when {
        imageId.contains("success") -> R.drawable.ic_receipt_success_digipay
        imageId.contains("failed") -> R.drawable.ic_receipt_failed_digipay
        else -> R.drawable.ic_bank_logo_digipay
    })
}

object ImageLoader {
    fun loadImage(view: ImageView, imageId: String) = image.loadImage(view, imageId)
}
