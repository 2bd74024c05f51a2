/*
 * Views that can supply an Android Context to their presenter.
 */
package com.solberia.product_categories.view;

import android.content.Context;

public interface BaseView {
    Context getContext();
}
