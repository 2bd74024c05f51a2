/*
 * Groups a product's variant configurations by color, size, warranty and seller so a picker can
 * tell which options still fit a given choice. The constructor takes the list once and builds the
 * four group lists in a single pass, and each group records the other options it was seen with.
 * The public get methods set each group's active flag against the caller's current selection and
 * return the same shared lists, so each call overwrites the flags the previous call left on that
 * list. The getConfig methods search the raw list for the first configuration that matches a full
 * selection.
 */
package com.solberia.cart.addtocart.model;

import java.util.ArrayList;

public class ProductVariantsHelperJava {

    /**
     * One entry per color id, holding the warranties seen with that color; active tells whether it
     * fits the current warranty choice and stays false until getColors runs.
     */
    public static class Color {

        private DTOColor mColor;
        private ArrayList<DTOWarranty> mValidGuarantees;
        private boolean isActive;
        private boolean isSelected;

        public Color(DTOColor color) {
            mValidGuarantees = new ArrayList<>();
            mColor = color;
        }

        public DTOColor getColor() {
            return mColor;
        }

        public void setColor(DTOColor color) {
            mColor = color;
        }

        public ArrayList<DTOWarranty> getValidGuarantees() {
            return mValidGuarantees;
        }

        public void addValidGuarantee(DTOWarranty guarantee) {
            // Duplicates are dropped with contains, which uses equals, while hasGuarantee compares
            // ids instead.
            if (!mValidGuarantees.contains(guarantee)) {
                mValidGuarantees.add(guarantee);
            }
        }

        public boolean isActive() {
            return isActive;
        }

        public void setActive(boolean active) {
            isActive = active;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        /**
         * Linear scan by id, so a different warranty object with the same id still counts as
         * present; an empty list gives false.
         */
        public boolean hasGuarantee(DTOWarranty guarantee) {
            for (DTOWarranty g : mValidGuarantees) {
                if (g.getId() == guarantee.getId()) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Non-static inner class, so each instance is bound to its enclosing helper. It groups
     * configurations by warranty id and records the colors and sizes that came with them, and
     * unlike the other groups its active flag starts as true.
     */
    public class Guarantee {

        private DTOWarranty mGuarantee;
        private ArrayList<DTOColor> mValidColors;
        private ArrayList<DTOSize> mValidSizes;
        private boolean isActive = true;

        public Guarantee(DTOWarranty guarantee) {
            mValidColors = new ArrayList<>();
            mValidSizes = new ArrayList<>();
            mGuarantee = guarantee;
        }

        public DTOWarranty getGuarantee() {
            return mGuarantee;
        }

        public void setGuarantee(DTOWarranty guarantee) {
            mGuarantee = guarantee;
        }

        public ArrayList<DTOColor> getValidColors() {
            return mValidColors;
        }

        public void addValidColor(DTOColor color) {
            // DTOColor does not override equals, so this contains check catches only the very same
            // object, and color objects from different configurations that share an id are all
            // added.
            if (!mValidColors.contains(color)) {
                mValidColors.add(color);
            }
        }

        public ArrayList<DTOSize> getValidSizes() {
            return mValidSizes;
        }

        public void addValidSizes(DTOSize sizes) {
            if (!mValidSizes.contains(sizes)) {
                mValidSizes.add(sizes);
            }
        }

        public boolean isActive() {
            return isActive;
        }

        public void setActive(boolean active) {
            isActive = active;
        }

        /**
         * Matches by id, so several objects with one id in the list above make no difference to
         * the answer.
         */
        public boolean hasColor(DTOColor color) {
            for (DTOColor g : mValidColors) {
                if (g.getId() == color.getId()) {
                    return true;
                }
            }
            return false;
        }

        public boolean hasSize(DTOSize size) {
            for (DTOSize g : mValidSizes) {
                if (g.getId() == size.getId()) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Mirrors Color for sizes: one entry per size id with the warranties seen alongside it, made
     * active or inactive by getSizes.
     */
    public static class Size {
        private DTOSize mSize;
        private ArrayList<DTOWarranty> mValidGuarantees;
        private boolean isActive;
        private boolean isSelected;

        public Size(DTOSize size) {
            mValidGuarantees = new ArrayList<>();
            mSize = size;
        }

        public DTOSize getSize() {
            return mSize;
        }

        public void setSize(DTOSize size) {
            mSize = size;
        }

        public ArrayList<DTOWarranty> getValidGuarantees() {
            return mValidGuarantees;
        }

        public void addValidGuarantee(DTOWarranty guarantee) {
            if (!mValidGuarantees.contains(guarantee)) {
                mValidGuarantees.add(guarantee);
            }
        }

        public boolean isActive() {
            return isActive;
        }

        public void setActive(boolean active) {
            isActive = active;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public boolean hasGuarantee(DTOWarranty guarantee) {
            for (DTOWarranty g : mValidGuarantees) {
                if (g.getId() == guarantee.getId()) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Groups configurations by seller id, ignoring case, and keeps the colors, sizes and
     * warranties that seller offers; active starts false and is set by the getSellers methods.
     */
    public class Seller {
        private DTOSeller mSeller;
        private ArrayList<DTOColor> mValidColors;
        private ArrayList<DTOSize> mValidSizes;
        private ArrayList<DTOWarranty> mValidGuarantees;
        private boolean isActive;

        public Seller(DTOSeller seller) {
            mValidColors = new ArrayList<>();
            mValidSizes = new ArrayList<>();
            mValidGuarantees = new ArrayList<>();
            mSeller = seller;
        }

        public DTOSeller getSeller() {
            return mSeller;
        }

        public void setSeller(DTOSeller seller) {
            mSeller = seller;
        }

        public ArrayList<DTOColor> getValidColors() {
            return mValidColors;
        }

        public void addValidColor(DTOColor color) {
            if (!mValidColors.contains(color)) {
                mValidColors.add(color);
            }
        }

        public ArrayList<DTOSize> getValidSizes() {
            return mValidSizes;
        }

        public void addValidSizes(DTOSize sizes) {
            if (!mValidSizes.contains(sizes)) {
                mValidSizes.add(sizes);
            }
        }

        public ArrayList<DTOWarranty> getValidGuarantees() {
            return mValidGuarantees;
        }

        public void addValidGuarantee(DTOWarranty guarantee) {
            if (!mValidGuarantees.contains(guarantee)) {
                mValidGuarantees.add(guarantee);
            }
        }

        public boolean isActive() {
            return isActive;
        }

        public void setActive(boolean active) {
            isActive = active;
        }

        public boolean hasColor(DTOColor color) {
            for (DTOColor g : mValidColors) {
                if (g.getId() == color.getId()) {
                    return true;
                }
            }
            return false;
        }

        public boolean hasSize(DTOSize size) {
            for (DTOSize g : mValidSizes) {
                if (g.getId() == size.getId()) {
                    return true;
                }
            }
            return false;
        }

        public boolean hasGuarantee(DTOWarranty guarantee) {
            for (DTOWarranty g : mValidGuarantees) {
                if (g.getId() == guarantee.getId()) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Each list holds one entry per distinct id in order of first appearance in the variants list;
     * the constructor builds them once and nothing here clears them.
     */
    private ArrayList<Color> mColors;
    private ArrayList<Size> mSizes;
    private ArrayList<Guarantee> mGuarantees;
    private ArrayList<Seller> mSellers;
    private ArrayList<DTOProductConfig> mVariants;

    public ProductVariantsHelperJava(ArrayList<DTOProductConfig> variants) {

        mColors = new ArrayList<>();
        mSizes = new ArrayList<>();
        mGuarantees = new ArrayList<>();
        mSellers = new ArrayList<>();

        // Kept by reference, so later changes to the caller's list reach the getConfig methods but
        // not the group lists built just below.
        mVariants = variants;

        fillColorsAndGuarantees();
    }

    private void fillColorsAndGuarantees() {

        // A null or empty list leaves all four group lists empty, and getColors, getSizes,
        // getGuarantees and getSellers then return empty lists.
        if (mVariants != null && mVariants.size() > 0) {

            for (DTOProductConfig itemProductConfig : mVariants) {

                // Set Colors And Guarantees:

                if (itemProductConfig.getColor() != null) {
                    // Looks up an existing group by color id so configurations sharing a color
                    // fall into one entry; configs (color 1, warranty 10) and (color 1, warranty
                    // 11) give one Color with warranties 10 and 11.
                    Color itemColor = getColorItem(itemProductConfig.getColor());

                    if (itemColor == null) {
                        itemColor = new Color(itemProductConfig.getColor());
                        mColors.add(itemColor);
                    }

                    // A configuration with a color but no warranty still creates the Color entry,
                    // and a Color with no warranties can only be active when getColors is given
                    // null.
                    if (itemProductConfig.getWarranty() != null) {
                        itemColor.addValidGuarantee(itemProductConfig.getWarranty());
                    }
                }

                // Set Sizes And Guarantees:

                if (itemProductConfig.getSize() != null) {

                    Size itemSize = getSizeItem(itemProductConfig.getSize());
                    if (itemSize == null) {
                        itemSize = new Size(itemProductConfig.getSize());
                        mSizes.add(itemSize);
                    }

                    if (itemProductConfig.getWarranty() != null) {
                        itemSize.addValidGuarantee(itemProductConfig.getWarranty());
                    }
                }

                // Set Guarantees And Sizes And Colors:

                if (itemProductConfig.getWarranty() != null) {
                    Guarantee itemGuarantee = getGuaranteeItem(itemProductConfig.getWarranty());
                    if (itemGuarantee == null) {
                        itemGuarantee = new Guarantee(itemProductConfig.getWarranty());
                        mGuarantees.add(itemGuarantee);
                    }

                    // Each warranty group collects every color and size seen with it across all
                    // configurations, and getGuaranteesByColor and getGuaranteesBySize later test
                    // these.
                    itemGuarantee.addValidColor(itemProductConfig.getColor());
                    itemGuarantee.addValidSizes(itemProductConfig.getSize());
                }

                // Set Sellers And Sizes And Colors And Guarantees:

                if (itemProductConfig.getSeller() != null) {
                    // Seller ids are compared with equalsIgnoreCase, so "s1" and "S1" land in one
                    // Seller group.
                    Seller itemSeller = getSellerItem(itemProductConfig.getSeller());
                    if (itemSeller == null) {
                        itemSeller = new Seller(itemProductConfig.getSeller());
                        mSellers.add(itemSeller);
                    }

                    itemSeller.addValidColor(itemProductConfig.getColor());
                    itemSeller.addValidSizes(itemProductConfig.getSize());
                    if (itemProductConfig.getWarranty() != null) {
                        itemSeller.addValidGuarantee(itemProductConfig.getWarranty());
                    }
                }

            }

        }

    }

    /**
     * Each lookup walks the whole group list; null means no group has this id yet and tells
     * fillColorsAndGuarantees to create one.
     */
    private Color getColorItem(DTOColor color) {
        for (Color itemColor : mColors) {
            if (itemColor.getColor().getId() == color.getId()) {
                return itemColor;
            }
        }
        return null;
    }

    private Size getSizeItem(DTOSize size) {
        for (Size itemSize : mSizes) {
            if (itemSize.getSize().getId() == size.getId()) {
                return itemSize;
            }
        }
        return null;
    }

    private Guarantee getGuaranteeItem(DTOWarranty guarantee) {
        for (Guarantee itemGuarantee : mGuarantees) {
            if (itemGuarantee.getGuarantee().getId() == guarantee.getId()) {
                return itemGuarantee;
            }
        }
        return null;
    }

    /**
     * Compares string ids ignoring case, the same way the getConfig methods compare sellers.
     */
    private Seller getSellerItem(DTOSeller seller) {
        for (Seller itemSeller : mSellers) {
            if (itemSeller.getSeller().getId().equalsIgnoreCase(seller.getId())) {
                return itemSeller;
            }
        }
        return null;
    }

    /**
     * Helper Methods:
     * هدف از استفاده از این متدها تاثیر قرار دادن پارامتر ورودی بر سایر عناصر
     * لیست استراتژی یا متغیر مربوط می باشد. به عنوان مثال اگر رنگ را به عنوان فاکتور
     * اصلی انتخاب کنیم با تعیین رنگ خاص باید فقط رنگ های موجود همراه با آن مشخص شوند و
     * سایر رنگ های موجود تغییر کنند متد زیر این کار را انجام میدهد.
     */

    public ArrayList<Color> getColors(DTOWarranty selectedGuarantee) {
        // With a warranty chosen, a color is active only if some configuration paired it with a
        // warranty of that id; with none chosen, all are active. For colors 1 {10, 11} and 2 {10},
        // warranty 11 leaves only color 1 active. The returned list is the helper's own, so
        // callers share the flag changes.
        if (selectedGuarantee != null) {
            //Active Colors with side effect of guarantees:
            for (final Color color : mColors) {
                if (color.hasGuarantee(selectedGuarantee)) {
                    color.setActive(true);
                } else {
                    color.setActive(false);
                }
            }
        } else {
            for (final Color color : mColors) {
                color.setActive(true);
            }
        }
        return mColors;
    }

    public ArrayList<Size> getSizes(DTOWarranty selectedGuarantee) {
        // Same rule as getColors applied to sizes; the flags stay on the shared Size objects until
        // the next call.
        if (selectedGuarantee != null) {
            //Active Sizes with side effect of guarantees:
            for (final Size size : mSizes) {
                if (size.hasGuarantee(selectedGuarantee)) {
                    size.setActive(true);
                } else {
                    size.setActive(false);
                }
            }
        } else {
            for (final Size size : mSizes) {
                size.setActive(true);
            }
        }
        return mSizes;
    }

    public ArrayList<Guarantee> getGuaranteesByColor(DTOColor selectedColor) {
        // This method and getGuaranteesBySize write the same active flags on the same list, so
        // whichever runs last decides; with warranty 10 {colors 1, 2} and 11 {color 1}, choosing
        // color 2 deactivates 11.
        if (selectedColor != null) {
            //Active Guarantee by Color Param:
            for (final Guarantee guarantee : mGuarantees) {
                if (guarantee.hasColor(selectedColor)) {
                    guarantee.setActive(true);
                } else {
                    guarantee.setActive(false);
                }
            }
        } else {
            for (final Guarantee guarantee : mGuarantees) {
                guarantee.setActive(true);
            }
        }
        return mGuarantees;
    }

    public ArrayList<Guarantee> getGuaranteesBySize(DTOSize selectedSize) {
        if (selectedSize != null) {
            //Active Guarantee by Size Param:
            for (final Guarantee guarantee : mGuarantees) {
                if (guarantee.hasSize(selectedSize)) {
                    guarantee.setActive(true);
                } else {
                    guarantee.setActive(false);
                }
            }
        } else {
            for (final Guarantee guarantee : mGuarantees) {
                guarantee.setActive(true);
            }
        }
        return mGuarantees;
    }

    public ArrayList<Seller> getSellersByColor(DTOColor selectedColor, DTOWarranty selectedGuarantee) {
        // Filtering needs both a color and a warranty; if either is null, every seller is made
        // active. The two checks look at separate lists, so a seller with configs (color 1,
        // warranty 10) and (color 2, warranty 11) is active for color 2 with warranty 10. For that
        // trio, getConfigByColor then returns null.
        if (selectedColor != null && selectedGuarantee != null) {
            //Active Sellers by Color and Guarantee:
            for (final Seller seller : mSellers) {
                if (seller.hasColor(selectedColor) && seller.hasGuarantee(selectedGuarantee)) {
                    seller.setActive(true);
                } else {
                    seller.setActive(false);
                }
            }
        } else {
            for (final Seller seller : mSellers) {
                seller.setActive(true);
            }
        }
        return mSellers;
    }

    public ArrayList<Seller> getSellersBySize(DTOSize selectedSize, DTOWarranty selectedGuarantee) {
        // Size counterpart of getSellersByColor, with the same null rule and the same separate
        // checks of size and warranty.
        if (selectedSize != null && selectedGuarantee != null) {
            //Active Sellers by Size and Guarantee:
            for (final Seller seller : mSellers) {
                if (seller.hasSize(selectedSize) && seller.hasGuarantee(selectedGuarantee)) {
                    seller.setActive(true);
                } else {
                    seller.setActive(false);
                }
            }
        } else {
            for (final Seller seller : mSellers) {
                seller.setActive(true);
            }
        }
        return mSellers;
    }

    public ArrayList<Seller> getSellersWithoutColorSize(DTOWarranty selectedGuarantee) {
        // Filters sellers by warranty alone, to go with getConfigWithoutColorSize; a null warranty
        // makes every seller active.
        if (selectedGuarantee != null) {
            // Active Sellers by Guarantee:
            for (final Seller seller : mSellers) {
                if (seller.hasGuarantee(selectedGuarantee)) {
                    seller.setActive(true);
                } else {
                    seller.setActive(false);
                }
            }
        } else {
            for (final Seller seller : mSellers) {
                seller.setActive(true);
            }
        }
        return mSellers;
    }

    public DTOProductConfig getConfigByColor(DTOColor selectedColor, DTOWarranty selectedGuarantee, DTOSeller selectedSeller) {
        // Returns the first configuration in list order whose color id, warranty id and
        // case-insensitive seller id all match; if any argument is null or nothing matches, the
        // result is null.
        if (selectedColor != null && selectedGuarantee != null && selectedSeller != null) {
            for (final DTOProductConfig productConfig : mVariants) {
                if (productConfig.getColor().getId() == selectedColor.getId()) {
                    if (productConfig.getWarranty().getId() == selectedGuarantee.getId()) {
                        if (productConfig.getSeller().getId().equalsIgnoreCase(selectedSeller.getId())) {
                            return productConfig;
                        }
                    }
                }
            }
        }
        return null;
    }

    public DTOProductConfig getConfigBySize(DTOSize selectedSize, DTOWarranty selectedGuarantee, DTOSeller selectedSeller) {
        // Same search keyed on size id; when several configurations share the trio, the first in
        // list order wins.
        if (selectedSize != null && selectedGuarantee != null && selectedSeller != null) {
            for (final DTOProductConfig productConfig : mVariants) {
                if (productConfig.getSize().getId() == selectedSize.getId()) {
                    if (productConfig.getWarranty().getId() == selectedGuarantee.getId()) {
                        if (productConfig.getSeller().getId().equalsIgnoreCase(selectedSeller.getId())) {
                            return productConfig;
                        }
                    }
                }
            }
        }
        return null;
    }

    public DTOProductConfig getConfigWithoutColorSize(DTOWarranty selectedGuarantee, DTOSeller selectedSeller) {
        if (selectedGuarantee != null && selectedSeller != null) {
            for (final DTOProductConfig productConfig : mVariants) {
                // Only configurations with neither a size nor a color are considered, so a config
                // with color 1 never matches here even when warranty and seller agree.
                if (productConfig.getSize() == null && productConfig.getColor() == null) {
                    if (productConfig.getWarranty().getId() == selectedGuarantee.getId()) {
                        if (productConfig.getSeller().getId().equalsIgnoreCase(selectedSeller.getId())) {
                            return productConfig;
                        }
                    }
                }
            }
        }
        return null;
    }

}
