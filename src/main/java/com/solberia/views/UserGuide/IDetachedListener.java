/*
 * Callback handed a showcase view once it detaches, plus a flag for whether it was dismissed.
 */
package com.solberia.views.UserGuide;

public interface IDetachedListener{
    void onShowcaseDetached(MaterialShowcaseView showcaseView, boolean wasDismissed);
}
