/*
 * A title and telephone number read by Gson from the "Title" and "Tel" keys; each stays null when
 * its key is absent.
 */
package com.solberia.models;

import com.google.gson.annotations.SerializedName;

public class SolberiaTel {

    @SerializedName("Title")
    private String title;
    @SerializedName("Tel")
    private String tel;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }
}
