/*
 * Declares the two lifecycle callbacks a product list presenter receives: view started and view
 * stopped.
 */
package com.solberia.productlist.presenters;

public interface IProductListPresenter {
    void onViewStarted();
    void onViewStopped();
}
