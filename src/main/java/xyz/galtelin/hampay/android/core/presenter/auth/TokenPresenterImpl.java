/*
 * Posts a TrustedTokenInfoRequest built with no arguments to the TSP server's trusted-token-info
 * path through BasePresenter.send, which puts the merchant's trusted token in the envelope. The
 * outcome goes to the screen's onTokenInfo on the main thread.
 */
package xyz.galtelin.hampay.android.core.presenter.auth;

import xyz.galtelin.hampay.android.core.presenter.base.BasePresenter;
import xyz.galtelin.hampay.android.core.model.ModelLayer;
import xyz.galtelin.hampay.common.common.ServiceDefinition;
import xyz.galtelin.hampay.common.tsp.request.TrustedTokenInfoRequest;
import xyz.galtelin.hampay.common.tsp.response.TrustedTokenInfoResponse;

/** Asks the TSP server about the merchant's trusted token. */
public class TokenPresenterImpl extends BasePresenter implements TokenPresenter {

    /**
     * Kept as a TokenView, because the base holds only a BaseView2 and the callback needs
     * onTokenInfo.
     */
    private final TokenView screen;

    public TokenPresenterImpl(ModelLayer modelLayer, TokenView screen) {
        super(modelLayer, screen);
        this.screen = screen;
    }

    @Override
    public void requestTokenInfo() {
        send(modelLayer.getTSPBaseUrl() + ServiceDefinition.TRUSTED_TOKEN_INFO.getPath(),
                new TrustedTokenInfoRequest(), TrustedTokenInfoResponse.class, screen::onTokenInfo);
    }
}
