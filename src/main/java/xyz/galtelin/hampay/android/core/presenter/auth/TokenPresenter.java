package xyz.galtelin.hampay.android.core.presenter.auth;

import xyz.galtelin.hampay.android.core.presenter.base.ErrorType;

/** Asks what the gateway knows of the merchant's trusted token. */
public interface TokenPresenter extends ErrorType {

    void requestTokenInfo();
}
