package xyz.galtelin.hampay.android.core.presenter.verification;

import xyz.galtelin.hampay.android.core.presenter.base.ErrorType;

/** Confirms a mobile number with the code sent to it. */
public interface VerificationPresenter extends ErrorType {

    void confirmCode(String cellNumber, String code);
}
