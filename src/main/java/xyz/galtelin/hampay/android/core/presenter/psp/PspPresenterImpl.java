/*
 * Posts the provider ID in an InAppPurchaseStatusInquiryRequest to the core server's
 * purchase-status path through BasePresenter.send. Success, the envelope and any error text go to
 * the screen's onInAppStatus. PurchaseStatusPresenter sends the same request but answers to a
 * different view method.
 */
package xyz.galtelin.hampay.android.core.presenter.psp;

import xyz.galtelin.hampay.android.core.presenter.base.BasePresenter;
import xyz.galtelin.hampay.android.core.model.ModelLayer;
import xyz.galtelin.hampay.common.common.ServiceDefinition;
import xyz.galtelin.hampay.common.inapp.model.request.InAppPurchaseStatusInquiryRequest;
import xyz.galtelin.hampay.common.inapp.model.response.InAppPurchaseStatusInquiryResponse;

/** Asks the core server where the purchase stands. */
public class PspPresenterImpl extends BasePresenter implements PspPresenter {

    private final PspView screen;

    public PspPresenterImpl(ModelLayer modelLayer, PspView screen) {
        super(modelLayer, screen);
        this.screen = screen;
    }

    @Override
    public void checkPurchaseStatus(String providerId) {
        send(modelLayer.getCoreBaseUrl() + ServiceDefinition.PURCHASE_STATUS_INQUIRY.getPath(),
                new InAppPurchaseStatusInquiryRequest(providerId), InAppPurchaseStatusInquiryResponse.class,
                screen::onInAppStatus);
    }
}
