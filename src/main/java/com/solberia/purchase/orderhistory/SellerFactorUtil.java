package com.solberia.purchase.orderhistory;

import com.solberia.purchase.orderhistory.model.SellerInvoiceInfoModel;
import com.solberia.purchase.shipmentdelivery.model.server.response.shipmentpackage.ItemList;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Helpers for the invoices (factors) that sellers of an order's products send to the user.
 */
public class SellerFactorUtil {
    /**
     * Converting the server invoice status to the text shown to the user
     * @param invoiceServerTimeStatus
     * @return display text, or null for an unknown status
     */
    public static String convertToInvoiceStatus(String invoiceServerTimeStatus) {
        // The comparison ignores case, so "CONFIRM" matches as well. A null or unlisted status
        // gives null, so callers must handle a missing display text.
        if (invoiceServerTimeStatus == null) {
            return null;
        } else if (invoiceServerTimeStatus.equalsIgnoreCase("sendRequest")) {
            return "درخواست صدور";
        } else if (invoiceServerTimeStatus.equalsIgnoreCase("processing")) {
            return "پیگیری";
        } else if (invoiceServerTimeStatus.equalsIgnoreCase("confirm")) {
            return "تایید دریافت";
        }
        return null;
    }

    /**
     * Mapping of the invoice status to the factor command
     * @param status
     * @return command, or null for an unknown status
     */
    public static String getFactorCommand(String status) {
        // This must recognise the same three statuses as convertToInvoiceStatus. For example,
        // "processing" shows as its tracking text and maps to the command "track".
        if (status == null) {
            return null;
        } else if (status.equalsIgnoreCase("sendRequest")) {
            return "request";
        } else if (status.equalsIgnoreCase("processing")) {
            return "track";
        } else if (status.equalsIgnoreCase("confirm")) {
            return "confirm";
        }
        return null;
    }

    /**
     * Product items whose seller id is not 1 are converted to seller invoice infos in this method
     * @param itemList
     * @return SellerName HashMap
     */
    public static LinkedHashMap<String ,SellerInvoiceInfoModel> getSellerInfoHashMap(List<ItemList> itemList) {
        // LinkedHashMap keeps sellers in the order their first item appears. A null list gives an
        // empty map, never null.
        LinkedHashMap<String ,SellerInvoiceInfoModel> hashMap = new LinkedHashMap<>();
        if(itemList == null){
            return hashMap;
        }
        for(ItemList product: itemList){
            // Items whose seller id is 1 get no entry.
            if(product.getSellerId() != 1){
                SellerInvoiceInfoModel factorSelllerModel = new SellerInvoiceInfoModel();
                factorSelllerModel.setSellerId(product.getSellerId());
                factorSelllerModel.setSellerName(product.getSellerName());
                factorSelllerModel.setStatus(product.getInvoiceStatus());
                // Entries are keyed by seller name, so several items from one seller collapse into
                // one entry. The last item's status wins, but the entry keeps its original
                // position. Different sellers that share a name also merge.
                hashMap.put(factorSelllerModel.getSellerName(), factorSelllerModel);
            }
        }
        return hashMap;
    }

}
