/*
 * Wraps the mobile number in an SMSVerificationRequest and posts it to the TSP server's SMS
 * verification path through BasePresenter.send. The outcome arrives on the main thread at
 * onSmsSent, whose defaults pass it on to onSendCodeResult and then onVerifyResult.
 */
package xyz.galtelin.hampay.android.core.presenter.cellphone;

import xyz.galtelin.hampay.android.core.presenter.base.BasePresenter;
import xyz.galtelin.hampay.android.core.model.ModelLayer;
import xyz.galtelin.hampay.common.common.ServiceDefinition;
import xyz.galtelin.hampay.common.tsp.request.SMSVerificationRequest;
import xyz.galtelin.hampay.common.tsp.response.SMSVerificationResponse;

/** Has the TSP server send a verification code by SMS. */
public class CellPhonePresenterImpl extends BasePresenter implements CellPhonePresenter {

    private final CellPhoneView screen;

    public CellPhonePresenterImpl(ModelLayer modelLayer, CellPhoneView screen) {
        super(modelLayer, screen);
        this.screen = screen;
    }

    @Override
    public void sendVerificationCode(String cellNumber) {
        send(modelLayer.getTSPBaseUrl() + ServiceDefinition.SMS_VERIFICATION.getPath(),
                new SMSVerificationRequest(cellNumber), SMSVerificationResponse.class, screen::onSmsSent);
    }
}
