/*
 * Gson target for a product's rating breakdown: the list of rate factors under Rates, plus two
 * flags, UserRateExist and UserBuyThisProduct. The flags default to false when their keys are
 * missing, and rates stays null rather than becoming an empty list.
 */
package com.solberia.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DTORateFactorInfoList {
    @SerializedName("Rates")
    private ArrayList<DTORateFactorInfo> rates;

    @SerializedName("UserRateExist")
    private boolean userRateExist;

    @SerializedName("UserBuyThisProduct")
    private boolean userBuyThisProduct;

    public ArrayList<DTORateFactorInfo> getRates() {
        return rates;
    }

    public void setRates(ArrayList<DTORateFactorInfo> rates) {
        this.rates = rates;
    }

    public boolean isUserRateExist() {
        return userRateExist;
    }

    public void setUserRateExist(boolean userRateExist) {
        this.userRateExist = userRateExist;
    }

    public boolean isUserBuyThisProduct() {
        return userBuyThisProduct;
    }

    public void setUserBuyThisProduct(boolean userBuyThisProduct) {
        this.userBuyThisProduct = userBuyThisProduct;
    }
}
