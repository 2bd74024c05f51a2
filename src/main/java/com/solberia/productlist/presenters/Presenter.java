/*
 * Generic contract binding a presenter to a view of type T, attached and later detached.
 */
package com.solberia.productlist.presenters;

public interface Presenter<T> {
    void attachView(T view);
    void detachView();
}
