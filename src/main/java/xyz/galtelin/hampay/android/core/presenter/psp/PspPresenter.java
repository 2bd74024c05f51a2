package xyz.galtelin.hampay.android.core.presenter.psp;

import xyz.galtelin.hampay.android.core.presenter.base.ErrorType;

/** Asks where the purchase paid through a provider stands. */
public interface PspPresenter extends ErrorType {

    void checkPurchaseStatus(String providerId);
}
