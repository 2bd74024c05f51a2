/*
 * Records the user's acceptance of the terms at the core server under the TacPresenter contract.
 * acceptTac posts an empty InAppTACAcceptRequest to the terms-accept path and hands the
 * InAppTACAcceptResponse to the screen's onTacAccepted.
 */
package xyz.galtelin.hampay.android.core.presenter.tac;

import xyz.galtelin.hampay.android.core.presenter.base.BasePresenter;
import xyz.galtelin.hampay.android.core.model.ModelLayer;
import xyz.galtelin.hampay.common.common.ServiceDefinition;
import xyz.galtelin.hampay.common.inapp.model.request.InAppTACAcceptRequest;
import xyz.galtelin.hampay.common.inapp.model.response.InAppTACAcceptResponse;

/** Accepts the terms at the core server. */
public class TacAcceptCheckPresenter extends BasePresenter implements TacPresenter {

    private final TacView screen;

    public TacAcceptCheckPresenter(ModelLayer modelLayer, TacView screen) {
        super(modelLayer, screen);
        this.screen = screen;
    }

    @Override
    public void acceptTac() {
        send(modelLayer.getCoreBaseUrl() + ServiceDefinition.TAC_ACCEPT.getPath(), new InAppTACAcceptRequest(),
                InAppTACAcceptResponse.class, screen::onTacAccepted);
    }
}
