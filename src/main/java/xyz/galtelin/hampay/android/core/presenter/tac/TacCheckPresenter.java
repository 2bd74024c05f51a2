/*
 * Asks the core server whether the terms still need accepting, under the TacAcceptPresenter
 * contract. requestTac, which the default getTac also calls, posts an empty InAppTACRequest to the
 * terms-info path.
 */
package xyz.galtelin.hampay.android.core.presenter.tac;

import xyz.galtelin.hampay.android.core.presenter.base.BasePresenter;
import xyz.galtelin.hampay.android.core.model.ModelLayer;
import xyz.galtelin.hampay.common.common.ServiceDefinition;
import xyz.galtelin.hampay.common.inapp.model.request.InAppTACRequest;
import xyz.galtelin.hampay.common.inapp.model.response.InAppTACResponse;

/** Asks the core server whether the user still has to accept the terms. */
public class TacCheckPresenter extends BasePresenter implements TacAcceptPresenter {

    private final TacAcceptView screen;

    public TacCheckPresenter(ModelLayer modelLayer, TacAcceptView screen) {
        super(modelLayer, screen);
        this.screen = screen;
    }

    @Override
    public void requestTac() {
        // The reply goes to onTacReceived, which TacAcceptView by default forwards to
        // onTacResponse, so a screen may override either name.
        send(modelLayer.getCoreBaseUrl() + ServiceDefinition.TAC_INFO.getPath(), new InAppTACRequest(),
                InAppTACResponse.class, screen::onTacReceived);
    }
}
