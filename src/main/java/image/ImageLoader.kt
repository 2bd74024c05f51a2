package image

import android.widget.ImageView
import com.prisalin.sdkv2.R

/** A receipt's status image by its id: the paid or the declined mark. */
fun loadImage(view: ImageView, imageId: String) {
    view.setImageResource(if (imageId.contains("success")) R.drawable.ic_receipt_success_digipay else R.drawable.ic_receipt_failed_digipay)
}
