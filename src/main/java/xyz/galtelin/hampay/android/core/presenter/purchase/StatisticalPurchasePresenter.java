/*
 * Opens a purchase at the core server under the PurchasePresenter contract. requestPurchase packs
 * the merchant key, purchase id and extra into an InAppPurchaseRequest and posts it to the core
 * base URL plus the purchase path. The InAppPurchaseResponse goes to the screen's
 * onPurchaseResponse.
 */
package xyz.galtelin.hampay.android.core.presenter.purchase;

import xyz.galtelin.hampay.android.core.presenter.base.BasePresenter;
import xyz.galtelin.hampay.android.core.model.ModelLayer;
import xyz.galtelin.hampay.common.common.ServiceDefinition;
import xyz.galtelin.hampay.common.inapp.model.request.InAppPurchaseRequest;
import xyz.galtelin.hampay.common.inapp.model.response.InAppPurchaseResponse;

/** Opens the purchase of the merchant's basket at the core server. */
public class StatisticalPurchasePresenter extends BasePresenter implements PurchasePresenter {

    private final PurchaseView screen;

    public StatisticalPurchasePresenter(ModelLayer modelLayer, PurchaseView screen) {
        super(modelLayer, screen);
        this.screen = screen;
    }

    @Override
    public void requestPurchase(String merchantKey, String purchaseId, String purchaseExtra) {
        // The three arguments go into the request as given; nothing here checks them for null or
        // empty text.
        send(modelLayer.getCoreBaseUrl() + ServiceDefinition.PURCHASE.getPath(),
                new InAppPurchaseRequest(merchantKey, purchaseId, purchaseExtra), InAppPurchaseResponse.class,
                screen::onPurchaseResponse);
    }
}
