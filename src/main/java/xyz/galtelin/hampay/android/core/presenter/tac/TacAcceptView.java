package xyz.galtelin.hampay.android.core.presenter.tac;

import xyz.galtelin.hampay.common.inapp.model.response.InAppTACResponse;
import xyz.galtelin.hampay.android.core.presenter.base.BaseView2;
import xyz.galtelin.hampay.common.common.response.ResponseMessage;

/** Told whether the user still has to accept the terms; the screens name it in two ways. */
public interface TacAcceptView extends BaseView2 {

    default void onTacReceived(boolean success, ResponseMessage<InAppTACResponse> response, String errorMessage) {
        onTacResponse(success, response, errorMessage);
    }

    default void onTacResponse(boolean success, ResponseMessage<InAppTACResponse> response, String errorMessage) {
    }
}
