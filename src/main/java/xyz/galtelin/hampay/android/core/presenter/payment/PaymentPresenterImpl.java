/*
 * Builds a NetPayRequest from the card and purchase fields, encrypting PIN2 and CVV2 first, and
 * sends it through BasePresenter.send. Every outcome reaches the screen through showPayResult.
 * Because onUnreachable is overridden, a missing answer reports EXCEPTION here instead of raising
 * the retry dialog. The key and IV are decoded from Base64 on each encryption.
 */
package xyz.galtelin.hampay.android.core.presenter.payment;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import xyz.galtelin.hampay.android.core.common.Const;
import xyz.galtelin.hampay.android.core.model.ModelLayer;
import xyz.galtelin.hampay.android.core.presenter.base.BasePresenter;
import xyz.galtelin.hampay.common.common.ServiceDefinition;
import xyz.galtelin.hampay.common.common.response.ResultStatus;
import xyz.galtelin.hampay.common.pspproxy.model.request.NetPayRequest;
import xyz.galtelin.hampay.common.pspproxy.model.response.NetPayResponse;

/**
 * Pays through the PSP proxy, at the purchase's pay URL or else the PSP server. PIN2 and CVV2 are
 * encrypted with AES/CBC under the PSP's key and IV (both Base64) that the purchase gave. A paid
 * purchase reports SUCCESS; one the PSP declined, PSP_PROXY_GENERIC_ERROR (the purchase's status
 * then tells the outcome); a request the gateway refused, SHOW_RETRY; a failed encryption or an
 * unreachable server, EXCEPTION.
 */
public class PaymentPresenterImpl extends BasePresenter implements PaymentPresenter {

    private final PayView screen;
    /**
     * A Base64 AES key. Its decoded length picks AES-128, 192 or 256 (16, 24 or 32 bytes), and any
     * other length fails at init.
     */
    private final String pspEncKey;
    /**
     * A Base64 IV, which AES/CBC needs to decode to exactly 16 bytes.
     */
    private final String ivKey;

    public PaymentPresenterImpl(ModelLayer modelLayer, PayView screen, String pspEncKey, String ivKey) {
        super(modelLayer, screen);
        this.screen = screen;
        this.pspEncKey = pspEncKey;
        this.ivKey = ivKey;
    }

    @Override
    public void pay(String cvv2, String expireDate, String pin2, String cellNumber, long amount, String productCode,
                    String terminalId, String senderTerminalId, String cardId, String digitalSignature,
                    String merchantKey, String trackingCode, String payUrl) {
        NetPayRequest request = new NetPayRequest();
        try {
            // Both are encrypted before any other field is set, so a bad key or IV stops the
            // payment before anything is sent. A null PIN2 or CVV2 also fails here, as a
            // RuntimeException.
            request.setPin2(encrypt(pin2));
            request.setCvv2(encrypt(cvv2));
        } catch (GeneralSecurityException | RuntimeException e) {
            screen.showPayResult(PayView.PayState.EXCEPTION, null, Const.EncryptionError);
            return;
        }
        request.setExpireDate(expireDate);
        request.setCellNumber(cellNumber);
        request.setAmount(amount);
        request.setProductCode(productCode);
        request.setTerminalId(terminalId);
        request.setSenderTerminalId(senderTerminalId);
        request.setCardId(cardId);
        request.setDigitalSignature(digitalSignature);
        request.setMerchantKey(merchantKey);
        request.setTrackingCode(trackingCode);
        // A null or empty pay URL falls back to the PSP server's net-pay path.
        String url = payUrl != null && !payUrl.isEmpty() ? payUrl
                : modelLayer.getPSPBaseUrl() + ServiceDefinition.NET_PAY_REQUEST.getPath();
        send(url, request, NetPayResponse.class, (success, response, errorMessage) -> {
            if (success) {
                screen.showPayResult(PayView.PayState.SUCCESS, response, null);
            } else if (response.getService().getResultStatus() == ResultStatus.FAILURE) {
                screen.showPayResult(PayView.PayState.PSP_PROXY_GENERIC_ERROR, response, errorMessage);
            } else {
                screen.showPayResult(PayView.PayState.SHOW_RETRY, response, errorMessage);
            }
        });
    }

    @Override
    protected void onUnreachable(String message) {
        // Reports EXCEPTION with no envelope, in place of the base retry dialog. retry still
        // replays the last send.
        screen.showPayResult(PayView.PayState.EXCEPTION, null, message);
    }

    private String encrypt(String text) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Base64.decode(pspEncKey, Base64.NO_WRAP), "AES"),
                new IvParameterSpec(Base64.decode(ivKey, Base64.NO_WRAP)));
        // PKCS5 padding fills whole 16-byte blocks, so a 4-byte PIN2 becomes one block, which is
        // 24 Base64 characters.
        return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }
}
