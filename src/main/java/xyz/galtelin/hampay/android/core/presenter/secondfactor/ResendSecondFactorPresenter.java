/*
 * Asks the core server to send a second-factor code under the SecondFactorPresenter contract.
 * sendSecondFactor posts an empty Send2ndAuthFactorRequest to the core base URL plus its path and
 * routes the reply to the screen.
 */
package xyz.galtelin.hampay.android.core.presenter.secondfactor;

import xyz.galtelin.hampay.android.core.presenter.base.BasePresenter;
import xyz.galtelin.hampay.android.core.model.ModelLayer;
import xyz.galtelin.hampay.common.common.ServiceDefinition;
import xyz.galtelin.hampay.common.inapp.model.request.Send2ndAuthFactorRequest;
import xyz.galtelin.hampay.common.inapp.model.response.Send2ndAuthFactorResponse;

/** Has the core server send a second-factor code to the user's number. */
public class ResendSecondFactorPresenter extends BasePresenter implements SecondFactorPresenter {

    private final SecondFactorSendView screen;

    public ResendSecondFactorPresenter(ModelLayer modelLayer, SecondFactorSendView screen) {
        super(modelLayer, screen);
        this.screen = screen;
    }

    @Override
    public void sendSecondFactor() {
        // The reply goes to onSmsSent, which SecondFactorSendView by default forwards to
        // onSendCodeResult, so a screen may override either name.
        send(modelLayer.getCoreBaseUrl() + ServiceDefinition.SEND_2ND_AUTH_FACTOR.getPath(),
                new Send2ndAuthFactorRequest(), Send2ndAuthFactorResponse.class, screen::onSmsSent);
    }
}
