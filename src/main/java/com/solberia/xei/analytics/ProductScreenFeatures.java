/*
 * Names the product-screen features, each holding a fixed display label that toString returns
 * instead of the constant name.
 */
package com.solberia.xei.analytics;

public enum ProductScreenFeatures {
    IMAGE3D("3D VIEW"),
    VIDEO("VIDEO"),
    COMMENT("COMMENTS"),
    SPECIFICATION("SPECIFICATION"),
    USER_RATE("USER RATE"),
    DESCRIPTION("DESCRIPTION EXPANDED"),
    ADD_TO_CART("ADD TO CART"),
    SHARE("SHARE"),
    NOTIFY("NOTIFY ME"),
    FAVORITE("WISH LIST"),
    CONFIG("CONFIG"),
    COMPARE("COMPARE"),
    REVIEW("REVIEW"),
    CHART("PRICE CHART");

    private final String text;

    ProductScreenFeatures(String string) {
        text = string;
    }

    @Override
    public String toString() {
        return text;
    }
}
