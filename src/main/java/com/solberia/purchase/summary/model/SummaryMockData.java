/*
 * Builds a fixed list of three payment methods with hard-coded ids and English and Persian titles,
 * all marked active for mobile. They have the same type as the UserPaymentModes list in the server
 * reply. Only the first method carries gateways: a list of four gateway entries that is built
 * first and then attached to it.
 */
package com.solberia.purchase.summary.model;

import com.solberia.purchase.payment.methods.CheckoutGateWayInfo;
import com.solberia.purchase.payment.methods.CheckoutUserPaymentMethods;

import java.util.ArrayList;
import java.util.List;

/**
 * Dummy payment methods used for testing
 *
 */

public class SummaryMockData {


    /**
     * Returns a new list on each call, holding ids 1, 4 and 8 in that order.
     */
    public static List<CheckoutUserPaymentMethods> getData() {

        List<CheckoutUserPaymentMethods> data = new ArrayList<>();

        // This same list instance is set on temp, so any change made through it shows in the
        // returned method.
        List<CheckoutGateWayInfo> gateWays = new ArrayList<>();
        CheckoutUserPaymentMethods temp;
        CheckoutUserPaymentMethods temp1;
        CheckoutUserPaymentMethods temp2;

        CheckoutGateWayInfo sep = new CheckoutGateWayInfo();
        sep.setId(5);
        sep.setTitle("درگاه پرداخت اینترنتی بانک سامان");

        CheckoutGateWayInfo mellat = new CheckoutGateWayInfo();
        mellat.setId(1);
        mellat.setTitle("درگاه پرداخت اینترنتی بانک ملت");


        CheckoutGateWayInfo parsian = new CheckoutGateWayInfo();
        parsian.setId(2);
        parsian.setTitle("درگاه پرداخت اینترنتی بانک پارسیان");

        CheckoutGateWayInfo kashavarzi = new CheckoutGateWayInfo();
        kashavarzi.setId(4);
        kashavarzi.setTitle("درگاه پرداخت اینترنتی بانک کشاورزی");



        // By id, the gateways are ordered 5, 1, 2, 4, which is the order any reader of the list
        // sees.
        gateWays.add(sep);
        gateWays.add(mellat);
        gateWays.add(parsian);
        gateWays.add(kashavarzi);


        temp = new CheckoutUserPaymentMethods();
        temp1 = new CheckoutUserPaymentMethods();
        temp2 = new CheckoutUserPaymentMethods();


        temp.setId(1);
        temp.setEnTitle("InternetCash");
        temp.setFaTitle("پرداخت اینترنتی ( با تمامی کارت‌های عضو شتاب )");
        temp.setActiveForMobile(true);
        temp.setBanksGatewayInfo(gateWays);


        // temp1 and temp2 get no setBanksGatewayInfo call, so they carry no gateway list from
        // here.
        temp1.setId(4);
        temp1.setEnTitle("COD");
        temp1.setFaTitle("پرداخت در محل");
        temp1.setActiveForMobile(true);


        temp2.setId(8);
        temp2.setEnTitle("MPG");
        temp2.setFaTitle("پرداخت موبایلی ( هم پی )");
        temp2.setActiveForMobile(true);


        data.add(temp);
        data.add(temp1);
        data.add(temp2);



        return data;
    }

}
