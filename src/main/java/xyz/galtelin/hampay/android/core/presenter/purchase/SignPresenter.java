/*
 * Asks the core server to sign a card for a product. requestSignature wraps the product code and
 * card id in a SignToPayRequest and posts it to the core base URL plus the sign-to-pay path. The
 * reply goes to the screen's onSignToPay.
 */
package xyz.galtelin.hampay.android.core.presenter.purchase;

import xyz.galtelin.hampay.android.core.presenter.base.BasePresenter;
import xyz.galtelin.hampay.android.core.model.ModelLayer;
import xyz.galtelin.hampay.common.common.ServiceDefinition;
import xyz.galtelin.hampay.common.inapp.model.request.SignToPayRequest;
import xyz.galtelin.hampay.common.inapp.model.response.SignToPayResponse;

/** Has the core server sign a card for the purchase. */
public class SignPresenter extends BasePresenter {

    /**
     * The same screen is given to the base presenter; it is kept here typed as SignView so that
     * the reply can reach onSignToPay.
     */
    private final SignView screen;

    public SignPresenter(ModelLayer modelLayer, SignView screen) {
        super(modelLayer, screen);
        this.screen = screen;
    }

    public void requestSignature(String productCode, String cardId) {
        send(modelLayer.getCoreBaseUrl() + ServiceDefinition.SIGN_TO_PAY.getPath(),
                new SignToPayRequest(productCode, cardId), SignToPayResponse.class, screen::onSignToPay);
    }
}
