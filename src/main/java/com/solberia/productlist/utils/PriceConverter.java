/*
 * Turns a rial amount into a toman label: integer division by ten (125005 becomes 12500), then
 * Util.formatPrice, then the unit word.
 */
package com.solberia.productlist.utils;

import com.solberia.utilities.Util;

public class PriceConverter {
    private static long convertRialToToman(long rialPrice) {
        //Toman=Rial/10
        return rialPrice / 10;
    }

    public static String getPriceLabel(long rialPrice) {
        return Util.formatPrice(String.valueOf(convertRialToToman(rialPrice))) + " " + "تومان";
    }
}
