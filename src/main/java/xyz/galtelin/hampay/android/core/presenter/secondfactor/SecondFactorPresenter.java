package xyz.galtelin.hampay.android.core.presenter.secondfactor;

import xyz.galtelin.hampay.android.core.presenter.base.ErrorType;

/** Has the gateway send a second-factor code to the user's number. */
public interface SecondFactorPresenter extends ErrorType {

    void sendSecondFactor();
}
