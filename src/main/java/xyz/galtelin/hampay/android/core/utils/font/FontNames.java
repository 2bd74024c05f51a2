/*
 * Lists three font entries, each declared with a numeric id and a lowercase name.
 */
package xyz.galtelin.hampay.android.core.utils.font;

public enum FontNames {

    VAZIR(0, "vazir"),
    VAZIR_BOLD(1, "vazir_bold"),
    IRANSans(1,"iran_sans");
    FontNames(int id, String name) {
    }
}
