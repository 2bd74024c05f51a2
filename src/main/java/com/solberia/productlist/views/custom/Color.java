package com.solberia.productlist.views.custom;

/**
 * Colour conversions for the filter colour swatches.
 */
public class Color {

    /**
     * Parses "#RRGGBB", "#AARRGGBB", "#RGB" or the same without '#'; the alpha is dropped.
     *
     * @throws IllegalArgumentException when hex is not such a colour
     */
    public static RgbColor convertHexToRgb(String hex) {
        if (hex == null)
            throw new IllegalArgumentException("No color");
        String digits = hex.trim();
        if (digits.startsWith("#"))
            digits = digits.substring(1);
        if (digits.length() == 3) {
            digits = new String(new char[]{digits.charAt(0), digits.charAt(0),
                    digits.charAt(1), digits.charAt(1), digits.charAt(2), digits.charAt(2)});
        } else if (digits.length() == 8) {
            digits = digits.substring(2);
        } else if (digits.length() != 6) {
            throw new IllegalArgumentException("Unknown color: " + hex);
        }
        try {
            int value = Integer.parseInt(digits, 16);
            return new RgbColor((value >> 16) & 0xFF, (value >> 8) & 0xFF, value & 0xFF);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Unknown color: " + hex);
        }
    }
}
