/*
 * Context extension that loads a drawable, passing the context theme on Lollipop and later, where
 * that overload exists.
 */
package com.solberia.seller

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.support.annotation.DrawableRes

fun Context.drawable(@DrawableRes id: Int): Drawable = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) resources.getDrawable(id, this.theme) else resources.getDrawable(id)
