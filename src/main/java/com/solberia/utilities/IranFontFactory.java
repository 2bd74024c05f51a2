/*
 * FontFactory subclass whose onFontApply does nothing, so applying it leaves target views
 * unchanged.
 */
package com.solberia.utilities;

import android.content.Context;
import android.view.View;

public class IranFontFactory extends FontFactory {

    @Override
    public void onFontApply(Context context, View target) {
    }
}
