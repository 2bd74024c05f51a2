/*
 * Contract for a payment screen: besides the base view callbacks, it receives a pay outcome as one
 * of four states, together with the network pay response and a message.
 */
package xyz.galtelin.hampay.android.core.presenter.payment;

import xyz.galtelin.hampay.common.common.response.ResponseMessage;
import xyz.galtelin.hampay.common.pspproxy.model.response.NetPayResponse;
import xyz.galtelin.hampay.android.core.presenter.base.BaseView2;

public interface PayView extends BaseView2 {

    void showPayResult(PayState payState, ResponseMessage<NetPayResponse> netPayResponse, String message);

    enum PayState {SUCCESS, SHOW_RETRY, PSP_PROXY_GENERIC_ERROR, EXCEPTION}
}
