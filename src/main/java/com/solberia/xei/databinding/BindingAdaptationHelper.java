/*
 * Data-binding adapters for layout attributes: multiTypefaceText routes text through the shared
 * Framework typeface helper, while the imageUrl adapter has an empty body.
 */
package com.solberia.xei.databinding;

import android.databinding.BindingAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solberia.xei.Framework;

public class BindingAdaptationHelper {

    @BindingAdapter("multiTypefaceText")
    public static void setMultiTypeface(TextView textView, String text) {
        Framework.getInstance().getMultiTypefaceHelper().performTypeface(textView, text);
    }

    @BindingAdapter("imageUrl")
    public static void loadImage(ImageView imageView, String url) {
    }

}
