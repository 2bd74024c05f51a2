/*
 * Callback pair that receives the showcase view when it is displayed and when it is dismissed.
 */
package com.solberia.views.UserGuide;

public interface IShowcaseListener {
    public void onShowcaseDisplayed(MaterialShowcaseView materialShowcaseView);
    public void onShowcaseDismissed(MaterialShowcaseView materialShowcaseView);
}
