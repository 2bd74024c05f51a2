/*
 * Defines the two sides of the confirmation-code screen. The presenter sends or checks codes and
 * runs the resend countdown, and it reports back through View callbacks for loading, timer ticks,
 * success and errors. The forget-password check reports success with a guId string rather than a
 * plain callback.
 */
package com.solberia.registerbyphone;

import com.solberia.basemvp.BasePresenter;
import com.solberia.basemvp.BaseView;

public interface RegisterByPhoneContract {

    interface View extends BaseView {

        void onTickTimer(int second);

        void onFinishTimer();

        void setOnClickForRepeatCodeTextView(boolean enable);

        void showError(String errorMessage);

        void onConfirmCodeSuccess();

        void onConfirmCodeForgetPasswordSuccess(String guId);

        void onConfirmCodeError(String error);

        void clearConfirmCode();

        void startLoading();

        void stopLoading();
    }

    interface presenter extends BasePresenter<View> {

        void sendNewConfirmCode(long userId, String phoneNumber);

        void checkConfirmCodeValid(long userId, String code);

        void checkConfirmCodeValidForgetPassword(String phoneNumber, String code);

        void startTimer();

        void cancelTimer();
    }
}
