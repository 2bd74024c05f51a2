/*
 * Drives the confirmation-code screen by passing phone and code values to WebApi requests, turning
 * their replies into View callbacks, and running a 60 second resend countdown. attachView must
 * come first, since it stores the view and creates the timer that startTimer and cancelTimer use.
 * Every callback re-checks mView, because replies and ticks can arrive after detachView has
 * cleared it, and they are then dropped.
 */
package com.solberia.registerbyphone;

import android.os.CountDownTimer;

import com.solberia.utilities.Util;
import com.solberia.webservice.GApiRequest;
import com.solberia.xei.webservice.WebApi;

public class RegisterByPhonePresenter implements RegisterByPhoneContract.presenter {

    /**
     * This is null before attachView and after detachView, and every call on it in this class is
     * guarded against null.
     */
    private RegisterByPhoneContract.View mView;

    private CountDownTimer mCountDownTimer;

    @Override
    public void attachView(RegisterByPhoneContract.View view) {

        mView = view;

        // Counts down 60000 ms in 1000 ms steps; a new timer is created on each attach.
        mCountDownTimer = new CountDownTimer(60 * 1000, 1000) {

            @Override
            public void onTick(long l) {
                // The cast binds to l before the division, so the view gets whole seconds left;
                // for example, 59000 ms gives 59.
                if (mView != null)
                    mView.onTickTimer((int) l / 1000);
            }

            @Override
            public void onFinish() {
                // When the countdown ends, the view is shown zero, the resend option is enabled
                // again, and then the finish callback fires.
                if (mView != null) {
                    mView.onTickTimer(0);
                    mView.setOnClickForRepeatCodeTextView(true);
                    mView.onFinishTimer();
                }
            }

        };

    }

    @Override
    public void detachView() {
        cancelTimer();
        this.mView = null;
    }

    @Override
    public void sendNewConfirmCode(long userId, String phoneNumber) {
        // The old code is cleared before the new one is requested.
        if (mView != null) {
            mView.startLoading();
            mView.clearConfirmCode();
        }

        WebApi.makeSendNewConfirmCodeRequest(
                userId,
                Util.convertStringToEnglishNumber(phoneNumber),
                new GApiRequest.GWebListener<Boolean>() {
                    @Override
                    public void onResponce(Boolean aBoolean) {

                        if (mView != null)
                            mView.stopLoading();

                        // The countdown, and with it the disabled resend option, starts only when
                        // the server answers true; a false reply just ends loading.
                        if (aBoolean) {
                            startTimer();
                        }

                    }

                    @Override
                    public void onError(String error) {
                        if (mView != null) {
                            mView.stopLoading();

                            // Concatenating with an empty string turns a null error into the text
                            // "null" instead of passing null.
                            mView.showError("" + error);
                        }
                    }
                })
                .send();
    }

    @Override
    public void checkConfirmCodeValid(long userId, String code) {
        if (mView != null)
            mView.startLoading();

        WebApi.makeConfirmCodeValidRequest(
                userId,
                Util.convertStringToEnglishNumber(code),
                new GApiRequest.GWebListener<Boolean>() {
                    @Override
                    public void onResponce(Boolean aBoolean) {
                        if (mView != null)
                            mView.stopLoading();

                        // A false reply shows a fixed message held in the code instead of any
                        // server text.
                        if (aBoolean) {
                            if (mView != null)
                                mView.onConfirmCodeSuccess();
                        } else
                            if (mView != null)
                                mView.onConfirmCodeError("\u06a9\u062f \u062a\u0627\u06cc\u06cc\u062f \u0648\u0627\u0631\u062f \u0634\u062f\u0647 \u0646\u0627\u062f\u0631\u0633\u062a \u0627\u0633\u062a.\u0644\u0637\u0641\u0627 \u06a9\u062f \u0631\u0627 \u062f\u0648\u0628\u0627\u0631\u0647 \u0648\u0627\u0631\u062f \u0646\u0645\u0627\u06cc\u06cc\u062f.");
                    }

                    @Override
                    public void onError(String error) {
                        if (mView != null)
                            mView.stopLoading();

                        // Server errors go to the same error callback as a wrong code.
                        if (mView != null)
                            mView.onConfirmCodeError(error);
                    }
                })
                .send();
    }

    @Override
    public void checkConfirmCodeValidForgetPassword(String phoneNumber, String code) {


        if (mView != null)
            mView.startLoading();

        // The phone number and the code both go through the same digit conversion before sending.
        WebApi.makeConfirmCodeValidForgetPasswordRequest(
                Util.convertStringToEnglishNumber(phoneNumber),
                Util.convertStringToEnglishNumber(code),
                new GApiRequest.GWebListener<String>() {
                    @Override
                    public void onResponce(String guId) {
                        if (mView != null)
                            mView.stopLoading();

                        // Success is a non-empty guId, which is handed to the view; null or an
                        // empty string gets the same fixed message as a wrong code.
                        if (guId != null && !guId.isEmpty()) {
                            if (mView != null)
                                mView.onConfirmCodeForgetPasswordSuccess(guId);
                        } else
                            if (mView != null)
                                mView.onConfirmCodeError("\u06a9\u062f \u062a\u0627\u06cc\u06cc\u062f \u0648\u0627\u0631\u062f \u0634\u062f\u0647 \u0646\u0627\u062f\u0631\u0633\u062a \u0627\u0633\u062a.\u0644\u0637\u0641\u0627 \u06a9\u062f \u0631\u0627 \u062f\u0648\u0628\u0627\u0631\u0647 \u0648\u0627\u0631\u062f \u0646\u0645\u0627\u06cc\u06cc\u062f.");

                    }

                    @Override
                    public void onError(String error) {
                        if (mView != null)
                            mView.stopLoading();

                        if (mView != null)
                            mView.onConfirmCodeError(error);
                    }
                })
                .send();

    }

    @Override
    public void startTimer() {
        // The resend option is disabled before the countdown starts, and onFinish enables it
        // again.
        if (mView != null)
            mView.setOnClickForRepeatCodeTextView(false);

        // Nothing starts before attachView has created the timer.
        if (mCountDownTimer != null)
            mCountDownTimer.start();
    }

    @Override
    public void cancelTimer() {
        // Cancelling does not re-enable the resend option or call onFinishTimer; only a countdown
        // that runs out does that.
        if (mCountDownTimer != null)
            mCountDownTimer.cancel();
    }
}
