/*
 * Abstract request base that adds an hpCode and signature string pair with setters; it sets no
 * service definition itself, so each concrete subclass must.
 */
package xyz.galtelin.hampay.common.common.request;

public abstract class DigitalSignatureRequest extends RequestService {

    private String hpCode;
    private String signature;

    public String getHpCode() {
        return hpCode;
    }

    public void setHpCode(String hpCode) {
        this.hpCode = hpCode;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

}
