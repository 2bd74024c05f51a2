/*
 * Contract for a presenter that records acceptance of the terms, with ErrorType's retry.
 */
package xyz.galtelin.hampay.android.core.presenter.tac;

import xyz.galtelin.hampay.android.core.presenter.base.ErrorType;

/** Accepts the terms. */
public interface TacPresenter extends ErrorType {

    void acceptTac();
}
