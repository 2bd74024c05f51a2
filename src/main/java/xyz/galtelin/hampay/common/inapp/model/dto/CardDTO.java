package xyz.galtelin.hampay.common.inapp.model.dto;

import java.io.Serializable;

/**
 * A bank card the user has registered with the gateway, as the gateway shows it: masked number,
 * bank, expiry and the gateway's signature over it (empty until the card is signed to pay).
 */
public class CardDTO implements Serializable {

    private String cardId;
    private String maskedCardNumber;
    private String bankName;
    private String expireDate;
    private String digitalSignature;

    public String getCardId() {
        return cardId;
    }

    public String getMaskedCardNumber() {
        return maskedCardNumber;
    }

    public String getBankName() {
        return bankName;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public String getDigitalSignature() {
        return digitalSignature;
    }
}
