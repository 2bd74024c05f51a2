package xyz.galtelin.hampay.android.core.presenter.purchase;

import xyz.galtelin.hampay.android.core.presenter.base.ErrorType;

/** Opens the purchase of the merchant's basket. */
public interface PurchasePresenter extends ErrorType {

    void requestPurchase(String merchantKey, String purchaseId, String purchaseExtra);
}
