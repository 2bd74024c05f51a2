package com.solberia.utilities;

import android.content.Context;
import android.view.View;

/**
 * Applies a font to a view; subclasses decide which font and how.
 */
public abstract class FontFactory {

    public abstract void onFontApply(Context context, View target);
}
