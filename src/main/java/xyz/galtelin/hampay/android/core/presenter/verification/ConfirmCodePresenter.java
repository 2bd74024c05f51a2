/*
 * Confirms a mobile number at the TSP server with the SMS code. confirmCode builds a
 * VerificationConfirmRequest from the number, the code and the device id. It posts the request to
 * the TSP base URL plus the confirm path and passes the reply to onVerificationConfirmed.
 */
package xyz.galtelin.hampay.android.core.presenter.verification;

import xyz.galtelin.hampay.android.core.presenter.base.BasePresenter;
import xyz.galtelin.hampay.android.core.model.ModelLayer;
import xyz.galtelin.hampay.common.common.ServiceDefinition;
import xyz.galtelin.hampay.common.tsp.request.VerificationConfirmRequest;
import xyz.galtelin.hampay.common.tsp.response.VerificationConfirmResponse;

/** Confirms the mobile number at the TSP server with its SMS code. */
public class ConfirmCodePresenter extends BasePresenter implements VerificationPresenter {

    private final SmsVerificationView screen;

    public ConfirmCodePresenter(ModelLayer modelLayer, SmsVerificationView screen) {
        super(modelLayer, screen);
        this.screen = screen;
    }

    @Override
    public void confirmCode(String cellNumber, String code) {
        // This uses the TSP base URL, not the core one. The device id comes from modelLayer, so
        // each confirmation carries this device's id along with the number and code.
        send(modelLayer.getTSPBaseUrl() + ServiceDefinition.VERIFICATION_CONFIRM.getPath(),
                new VerificationConfirmRequest(cellNumber, code, modelLayer.getAndroidDeviceID()), VerificationConfirmResponse.class,
                screen::onVerificationConfirmed);
    }
}
