package xyz.galtelin.hampay.android.core.presenter.auth;

import xyz.galtelin.hampay.common.tsp.response.TrustedTokenInfoResponse;
import xyz.galtelin.hampay.android.core.presenter.base.BaseView2;
import xyz.galtelin.hampay.common.common.response.ResponseMessage;

/** The entry screen, told what the gateway knows of the merchant's token. */
public interface TokenView extends BaseView2 {

    void onTokenInfo(boolean success, ResponseMessage<TrustedTokenInfoResponse> response, String errorMessage);
}
