package xyz.galtelin.hampay.common.inapp.model.dto;

import java.io.Serializable;

/**
 * The payment service provider a purchase goes to: its token (for the browser fallback), ids,
 * the key and IV that PIN2 and CVV2 are encrypted with, where to pay, and the payer's number.
 */
public class PspInfoDTO implements Serializable {

    private String token;
    private String providerId;
    private String terminalId;
    private String senderTerminalId;
    private String pspEncKey;
    private String ivKey;
    private String payURL;
    private String cellNumber;

    public String getToken() {
        return token;
    }

    public String getProviderId() {
        return providerId;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public String getSenderTerminalId() {
        return senderTerminalId;
    }

    public String getPspEncKey() {
        return pspEncKey;
    }

    public String getIvKey() {
        return ivKey;
    }

    public String getPayURL() {
        return payURL;
    }

    public String getCellNumber() {
        return cellNumber;
    }
}
