package xyz.galtelin.hampay.android.core.presenter.tac;

import xyz.galtelin.hampay.common.inapp.model.response.InAppTACAcceptResponse;
import xyz.galtelin.hampay.android.core.presenter.base.BaseView2;
import xyz.galtelin.hampay.common.common.response.ResponseMessage;

/** Told whether the gateway took the acceptance of the terms. */
public interface TacView extends BaseView2 {

    void onTacAccepted(boolean success, ResponseMessage<InAppTACAcceptResponse> response, String errorMessage);
}
