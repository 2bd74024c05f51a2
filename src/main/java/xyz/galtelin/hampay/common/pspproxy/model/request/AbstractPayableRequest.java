/*
 * Holds the payment fields shared by PSP proxy requests such as token pay and top-up, on top of
 * the base request it extends. Subclasses fix their own service definition in their constructors
 * and use these fields through plain getters and setters. Its toString builds a bare field list
 * with no class name or braces, so subclasses wrap it as Name{...} and may append their own fields
 * after it.
 */
package xyz.galtelin.hampay.common.pspproxy.model.request;

import xyz.galtelin.hampay.common.common.request.RequestService;

public abstract class AbstractPayableRequest extends RequestService {

    private static final long serialVersionUID = -870907969034068266L;
    protected String cellNumber;
    /**
     * A primitive long, so a request whose amount was never set carries 0 rather than null.
     */
    protected long amount;
    protected String pin2;
    protected String productCode;
    /**
     * terminalId, digitalSignature, basketId and trackingCode are private, so subclasses reach
     * them only through their accessors, while the other fields are protected and can be read
     * directly.
     */
    private String terminalId;
    protected String senderTerminalId;
    private String digitalSignature;
    protected String cardId;
    private String basketId;
    private String trackingCode;

    public String getCellNumber() {
        return cellNumber;
    }

    public void setCellNumber(String cellNumber) {
        this.cellNumber = cellNumber;
    }

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public String getPin2() {
        return pin2;
    }

    public void setPin2(String pin2) {
        this.pin2 = pin2;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public String getSenderTerminalId() {
        return senderTerminalId;
    }

    public void setSenderTerminalId(String senderTerminalId) {
        this.senderTerminalId = senderTerminalId;
    }

    public String getDigitalSignature() {
        return digitalSignature;
    }

    public void setDigitalSignature(String digitalSignature) {
        this.digitalSignature = digitalSignature;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getBasketId() {
        return basketId;
    }

    public void setBasketId(String basketId) {
        this.basketId = basketId;
    }

    public String getTrackingCode() {
        return trackingCode;
    }

    public void setTrackingCode(String trackingCode) {
        this.trackingCode = trackingCode;
    }

    @Override
    public String toString() {
        // pin2 is always printed as a fixed mask, so its value never appears in this string; every
        // other field is printed as stored, strings in single quotes, so an unset one shows as
        // cellNumber='null'.
        return "cellNumber='" + cellNumber + '\'' +
                ", amount=" + amount +
                ", pin2='*****'" +
                ", productCode='" + productCode + '\'' +
                ", terminalId='" + terminalId + '\'' +
                ", senderTerminalId='" + senderTerminalId + '\'' +
                ", cardId='" + cardId + '\'' +
                ", digitalSignature='" + digitalSignature + '\'' +
                ", basketId='" + basketId + '\'' +
                ", trackingCode='" + trackingCode + '\'';
    }
}
