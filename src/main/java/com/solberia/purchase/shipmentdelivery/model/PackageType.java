package com.solberia.purchase.shipmentdelivery.model;

/**
 * Constant order fixes the ordinal values, so reordering changes them for any code that uses
 * ordinal().
 */
public enum PackageType {

    ECO,     // بسته ارزان قيمت
    Fast// بسته سريع

}
