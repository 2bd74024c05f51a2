package com.solberia.basemvp;

import android.view.View;

/**
 * A base interface for views.
 */
public interface BaseView {

    /**
     * Check if view is in active state or not.
     *
     * @return true if view is in active state.
     */
    boolean isActive();

    /**
     * Called with a root view; what gets set up from it is left to each implementation.
     */
    void setUpView(View view);
}
