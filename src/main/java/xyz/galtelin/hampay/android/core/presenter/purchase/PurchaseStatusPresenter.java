/*
 * Implements PspPresenter with the same request as PspPresenterImpl: the provider ID in an
 * InAppPurchaseStatusInquiryRequest, posted to the core server's purchase-status path through
 * BasePresenter.send. Only the receiver differs, since the outcome goes to
 * PurchaseStatusView.onPurchaseStatus. An unreachable server raises the base retry dialog, whose
 * retry resends the same provider ID.
 */
package xyz.galtelin.hampay.android.core.presenter.purchase;

import xyz.galtelin.hampay.android.core.presenter.base.BasePresenter;
import xyz.galtelin.hampay.android.core.model.ModelLayer;
import xyz.galtelin.hampay.common.common.ServiceDefinition;
import xyz.galtelin.hampay.common.inapp.model.request.InAppPurchaseStatusInquiryRequest;
import xyz.galtelin.hampay.common.inapp.model.response.InAppPurchaseStatusInquiryResponse;

/** Asks the core server where the purchase stands, for the payment screen. */
public class PurchaseStatusPresenter extends BasePresenter implements xyz.galtelin.hampay.android.core.presenter.psp.PspPresenter {

    private final PurchaseStatusView screen;

    public PurchaseStatusPresenter(ModelLayer modelLayer, PurchaseStatusView screen) {
        super(modelLayer, screen);
        this.screen = screen;
    }

    @Override
    public void checkPurchaseStatus(String providerId) {
        send(modelLayer.getCoreBaseUrl() + ServiceDefinition.PURCHASE_STATUS_INQUIRY.getPath(),
                new InAppPurchaseStatusInquiryRequest(providerId), InAppPurchaseStatusInquiryResponse.class,
                screen::onPurchaseStatus);
    }
}
