/*
 * Fields have getters only. The constructor sets nothing but the PURCHASE constant, so every value
 * comes from outside this class's methods.
 */
package xyz.galtelin.hampay.common.inapp.model.response;

import java.util.List;

import xyz.galtelin.hampay.common.inapp.model.dto.CardDTO;
import xyz.galtelin.hampay.common.inapp.model.dto.PspInfoDTO;
import xyz.galtelin.hampay.common.common.ServiceDefinition;
import xyz.galtelin.hampay.common.common.response.ResponseService;

/** A purchase the gateway has opened: amounts, merchant, the user's cards and the PSP to pay. */
public class InAppPurchaseResponse extends ResponseService {

    /**
     * Amounts are whole longs; when never filled they read 0, not null.
     */
    private long amount;
    private long feeCharge;
    private long vat;
    private String merchantName;
    /**
     * A SignToPayRequest takes a product code of this kind, together with a card id.
     */
    private String productCode;
    private String trackingCode;
    /**
     * The card list and PSP info stay null when not filled, so callers must check before iterating
     * or reading them.
     */
    private List<CardDTO> cardList;
    private PspInfoDTO pspInfo;

    public long getAmount() {
        return amount;
    }

    public long getFeeCharge() {
        return feeCharge;
    }

    public long getVat() {
        return vat;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getTrackingCode() {
        return trackingCode;
    }

    public List<CardDTO> getCardList() {
        return cardList;
    }

    public PspInfoDTO getPspInfo() {
        return pspInfo;
    }

    public InAppPurchaseResponse() {
        this.serviceDefinition = ServiceDefinition.PURCHASE;
    }

    @Override
    public ServiceDefinition getServiceDefinition() {
        return serviceDefinition;
    }
}
