/*
 * Defines the view and presenter pair for setting a new password: the view gets success or error
 * callbacks, and the presenter sends the request for a guId.
 */
package com.solberia.registerbyphone.changepassword;

import com.solberia.basemvp.BasePresenter;
import com.solberia.basemvp.BaseView;

public interface ChangePasswordRegisterByPhoneContract {

    interface View extends BaseView{

        void onSuccessChangePassword();

        void onError(String error);
    }

    interface Presenter extends BasePresenter<View>{
        void confirmChangePassword(String password, String guId);
    }
}
