package xyz.galtelin.hampay.android.core.presenter.tac;

import xyz.galtelin.hampay.android.core.presenter.base.ErrorType;

/** Asks whether the user still has to accept the terms. */
public interface TacAcceptPresenter extends ErrorType {

    void requestTac();

    default void getTac() {
        requestTac();
    }
}
