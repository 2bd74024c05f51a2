/*
 * Gson model holding the "RateFactorInfos" list of DTORateFactorInfo entries. The field has no
 * initial value, so it stays null when the key is absent.
 */
package com.solberia.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DTOCategoryRateInfo {

    @SerializedName("RateFactorInfos")
    private ArrayList<DTORateFactorInfo> rateFctorInfos;

    public ArrayList<DTORateFactorInfo> getRateFctorInfos() {
        return rateFctorInfos;
    }

    public void setRateFctorInfos(ArrayList<DTORateFactorInfo> rateFctorInfos) {
        this.rateFctorInfos = rateFctorInfos;
    }
}
