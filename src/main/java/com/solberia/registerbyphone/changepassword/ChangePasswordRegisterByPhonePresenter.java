/*
 * Sends the new-password request through WebApi and forwards the outcome to whichever view is
 * attached. A true response becomes onSuccessChangePassword, a false one becomes onError with a
 * fixed message, and a request error becomes onError carrying the text it supplied.
 */
package com.solberia.registerbyphone.changepassword;

import com.solberia.webservice.GApiRequest;
import com.solberia.xei.webservice.WebApi;

public class ChangePasswordRegisterByPhonePresenter implements ChangePasswordRegisterByPhoneContract.Presenter {

    private ChangePasswordRegisterByPhoneContract.View mView;

    @Override
    public void attachView(ChangePasswordRegisterByPhoneContract.View v) {
        mView = v;
    }

    @Override
    public void detachView() {
        mView = null;
    }

    @Override
    public void confirmChangePassword(String password, String guId) {
        // The listener runs after the request completes, which may be after detachView, so each
        // callback checks mView for null before using it.
        WebApi.makeCreateNewPasswordRequest(password, guId, new GApiRequest.GWebListener<Boolean>() {
            @Override
            public void onResponce(Boolean aBoolean) {
                if (aBoolean){

                    if (mView != null){
                        mView.onSuccessChangePassword();
                    }

                }else{
                    if (mView != null){
                        mView.onError("خطا رخ داد");
                    }
                }
            }

            @Override
            public void onError(String s) {
                if (mView != null){
                    mView.onError(s);
                }
            }
        }).send();
    }
}
