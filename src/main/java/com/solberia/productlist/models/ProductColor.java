/*
 * Plain holder for one colour option of a product, filled field by field by Product's colour
 * parser. It has no defaults or checks: the strings stay null and the ints stay 0 until set.
 * Because the fields are package-private, other classes in the package can also write them
 * directly.
 */
package com.solberia.productlist.models;

public class ProductColor {
    int ProductId;
    int ColorId;
    String ColorCode;
    String ColorHex;
    String ColorTitle;

    public String getColorTitle() {
        return ColorTitle;
    }

    public void setColorTitle(String colorTitle) {
        ColorTitle = colorTitle;
    }

    public String getColorHex() {
        return ColorHex;
    }

    public void setColorHex(String colorHex) {
        ColorHex = colorHex;
    }

    public String getColorCode() {
        return ColorCode;
    }

    public void setColorCode(String colorCode) {
        ColorCode = colorCode;
    }

    public int getProductId() {
        return ProductId;
    }

    public void setProductId(int productId) {
        ProductId = productId;
    }

    public int getColorId() {
        return ColorId;
    }

    public void setColorId(int colorId) {
        ColorId = colorId;
    }
}
