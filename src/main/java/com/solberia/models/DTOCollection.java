/*
 * Gson model of a nested search answer, three levels deep. The top object holds a HitsParent under
 * "hits", which holds a total and a list of HitsChildren, also under "hits". Each HitsChildren
 * holds one Field under "fields". A reader calls getHitsParent, getHitsChildList and getField in
 * that order to reach a product's values. No level has a default, so a missing key leaves null at
 * that level, and each step needs a null check before the next.
 */
package com.solberia.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the search service for a collection page: the search-engine hits, each carrying the
 * product's stored fields. Stored fields come back as arrays, so the titles and show type are
 * lists whose first element is the value.
 */
public class DTOCollection {

    @SerializedName("hits")
    private HitsParent hitsParent;

    public HitsParent getHitsParent() {
        return hitsParent;
    }

    public void setHitsParent(HitsParent hitsParent) {
        this.hitsParent = hitsParent;
    }

    public static class HitsParent {

        /**
         * Read separately from the list, so nothing here keeps it equal to hitsChildList's size.
         */
        @SerializedName("total")
        private int total;

        /**
         * Uses the same key "hits" as the outer field, one level deeper; Gson matches each key
         * within its own class.
         */
        @SerializedName("hits")
        private ArrayList<HitsChildren> hitsChildList;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public ArrayList<HitsChildren> getHitsChildList() {
            return hitsChildList;
        }

        public void setHitsChildList(ArrayList<HitsChildren> hitsChildList) {
            this.hitsChildList = hitsChildList;
        }
    }

    public static class HitsChildren {

        @SerializedName("fields")
        private Field field;

        public Field getField() {
            return field;
        }

        public void setField(Field field) {
            this.field = field;
        }
    }

    public static class Field {

        @SerializedName("ProductId")
        private int productId;

        @SerializedName("ImagePath")
        private String imagePath;

        /**
         * Read the title with get(0); an empty or null list has no first element to read.
         */
        @SerializedName("EnTitle")
        private List<String> enTitle;

        @SerializedName("FaTitle")
        private List<String> faTitle;

        /**
         * Listed like the titles, so the show type is get(0), and it unboxes from Integer.
         */
        @SerializedName("ShowType")
        private List<Integer> showType;

        /**
         * Price and discount are held as long so large amounts don't overflow an int; a missing
         * key leaves 0.
         */
        @SerializedName("Price")
        private long price;

        @SerializedName("Discount")
        private long discount;

        public int getProductId() {
            return productId;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }

        public String getImagePath() {
            return imagePath;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public List<String> getEnTitle() {
            return enTitle;
        }

        public void setEnTitle(List<String> enTitle) {
            this.enTitle = enTitle;
        }

        public List<String> getFaTitle() {
            return faTitle;
        }

        public void setFaTitle(List<String> faTitle) {
            this.faTitle = faTitle;
        }

        public List<Integer> getShowType() {
            return showType;
        }

        public void setShowType(List<Integer> showType) {
            this.showType = showType;
        }

        public long getPrice() {
            return price;
        }

        public void setPrice(long price) {
            this.price = price;
        }

        public long getDiscount() {
            return discount;
        }

        public void setDiscount(long discount) {
            this.discount = discount;
        }
    }
}
