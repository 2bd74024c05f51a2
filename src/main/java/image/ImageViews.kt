/*
 * Lets an ImageView load an image by id on itself, through the top-level loadImage.
 */
package image

import android.widget.ImageView

fun ImageView.loadImage(imageId: String) = loadImage(this, imageId)
