package xyz.galtelin.hampay.android.core.presenter.cellphone;

import xyz.galtelin.hampay.android.core.presenter.base.ErrorType;

/** Has the gateway send a verification code to a mobile number; the screens name it in four ways. */
public interface CellPhonePresenter extends ErrorType {

    void sendVerificationCode(String cellNumber);

    default void sendSms(String cellNumber) {
        sendVerificationCode(cellNumber);
    }

    default void sendVerificationSms(String cellNumber) {
        sendVerificationCode(cellNumber);
    }

    default void requestSmsVerification(String cellNumber) {
        sendVerificationCode(cellNumber);
    }
}
