package com.solberia.basemvp;

/**
 * A base interface for presenter.
 *
 * @param <T> A type for presenter.
 */
public interface BasePresenter<T> {

    /**
     * Attaches the view.
     *
     * @param view the view.
     */
    void attachView(T view);

    /**
     * Detaches the view.
     */
    void detachView();
}
