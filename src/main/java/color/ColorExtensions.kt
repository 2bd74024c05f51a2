package color

import android.content.Context
import androidx.core.content.ContextCompat

fun Context.getColorCompat(colorRes: Int): Int = ContextCompat.getColor(this, colorRes)
