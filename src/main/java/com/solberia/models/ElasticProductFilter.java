/*
 * Gson model of a search-engine answer, three levels deep. hitsListObject, under "hits", holds the
 * total and a list of hitsObject. Each hitsObject holds an "_id" and a _source that carries one
 * product's fields and its ProductColor list. The tracker data stays a raw JsonObject, and two
 * helpers on _source derive sized image paths from the stored one. hitsObject and _source are
 * inner classes, not static, so code outside this class needs an ElasticProductFilter instance to
 * create them with new.
 */
package com.solberia.models;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the search service's "search/get/": the search-engine hits, each with its product
 * document in "_source", plus the tracker data the app keeps for click tracking.
 */
public class ElasticProductFilter {

    @SerializedName("hits")
    private hitsListObject hits;

    /**
     * Kept as a JsonObject so it can be passed on, or read key by key, without a model class; null
     * when the response has no "TrackerData".
     */
    @SerializedName("TrackerData")
    private JsonObject trackerData;

    public hitsListObject getHits() {
        return hits;
    }

    public void setHits(hitsListObject hits) {
        this.hits = hits;
    }

    public JsonObject getTrackerData() {
        return trackerData;
    }

    public void setTrackerData(JsonObject trackerData) {
        this.trackerData = trackerData;
    }

    /**
     * Static nested, so it can be created without an enclosing instance, unlike hitsObject and
     * _source.
     */
    public static class hitsListObject {

        /**
         * Read separately from the list, so nothing here keeps it equal to hits.size().
         */
        @SerializedName("total")
        private int total;

        /**
         * Starts as an empty list. That list stays when Gson builds this static class through its
         * no-argument constructor and the key is absent.
         */
        @SerializedName("hits")
        private List<hitsObject> hits = new ArrayList<>();

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<hitsObject> getHits() {
            return hits;
        }

        public void setHits(List<hitsObject> hits) {
            this.hits = hits;
        }
    }

    public class hitsObject {

        /**
         * The search-engine document id, kept as a String as it appears in the JSON.
         */
        @SerializedName("_id")
        private String _id;

        /**
         * The field, its type and its accessors all use the name _source; Java tells the type from
         * the field by context.
         */
        @SerializedName("_source")
        private _source _source;

        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        public _source get_source() {
            return _source;
        }

        public void set_source(_source _source) {
            this._source = _source;
        }
    }

    /**
     * Inner class holding one product document. Code outside ElasticProductFilter can create one
     * only through an instance, as outer.new _source().
     */
    public class _source {

        @SerializedName("Id")
        private int id;

        @SerializedName("FaTitle")
        private String faTitle;

        @SerializedName("EnTitle")
        private String enTitle;

        @SerializedName("ImagePath")
        private String imagePath;

        /**
         * A single int here, whereas DTOCollection's Field holds ShowType as a list.
         */
        @SerializedName("ShowType")
        private int showType;

        @SerializedName("ExistStatus")
        private int existStatus;

        /**
         * MinPrice and MinPriceList are both held as long and read side by side; nothing here
         * compares them.
         */
        @SerializedName("MinPrice")
        private long minPrice;

        @SerializedName("MinPriceList")
        private long minPriceList;

        @SerializedName("IsFresh")
        private boolean isFresh;

        @SerializedName("IsFake")
        private boolean isFake;

        @SerializedName("IsSponsoredOffer")
        private boolean isSponsoredOffer;

        /**
         * A string carried as received; nothing here reads inside it.
         */
        @SerializedName("CpcData")
        private String cpcData;

        @SerializedName("IsSpecialOffer")
        private boolean isSpecialOffer;

        @SerializedName("LikeCounter")
        private int likeCounter;

        @SerializedName("Rate")
        private int rate;

        /**
         * Starts empty, so code that builds a _source by hand can add colors without a null check.
         */
        @SerializedName("ProductColorList")
        private List<ProductColor> productColorList = new ArrayList<>();

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getFaTitle() {
            return faTitle;
        }

        public void setFaTitle(String faTitle) {
            this.faTitle = faTitle;
        }

        public String getEnTitle() {
            return enTitle;
        }

        public void setEnTitle(String enTitle) {
            this.enTitle = enTitle;
        }

        public String getImagePath() {
            return imagePath;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        /**
         * The 220px copy: the same path with its "/Original/" folder swapped for "/220/".
         */
        public String getImagePath220() {
            // For example, ".../Original/a.jpg" becomes ".../220/a.jpg". A path without
            // "/Original/" comes back unchanged, and replace swaps every occurrence, not only the
            // first.
            return imagePath == null ? null : imagePath.replace("/Original/", "/220/");
        }

        /**
         * The 110px copy: the same path with its "/Original/" folder swapped for "/110/".
         */
        public String getImagePath110() {
            // A null path gives null rather than throwing. A path such as ".../Original/a.jpg"
            // becomes ".../110/a.jpg".
            return imagePath == null ? null : imagePath.replace("/Original/", "/110/");
        }

        public int getShowType() {
            return showType;
        }

        public void setShowType(int showType) {
            this.showType = showType;
        }

        public int getExistStatus() {
            return existStatus;
        }

        public void setExistStatus(int existStatus) {
            this.existStatus = existStatus;
        }

        public long getMinPrice() {
            return minPrice;
        }

        public void setMinPrice(long minPrice) {
            this.minPrice = minPrice;
        }

        public long getMinPriceList() {
            return minPriceList;
        }

        public void setMinPriceList(long minPriceList) {
            this.minPriceList = minPriceList;
        }

        public boolean isFresh() {
            return isFresh;
        }

        public void setFresh(boolean fresh) {
            isFresh = fresh;
        }

        public boolean isFake() {
            return isFake;
        }

        public void setFake(boolean fake) {
            isFake = fake;
        }

        public boolean isSponsoredOffer() {
            return isSponsoredOffer;
        }

        public void setSponsoredOffer(boolean sponsoredOffer) {
            isSponsoredOffer = sponsoredOffer;
        }

        public String getCpcData() {
            return cpcData;
        }

        public void setCpcData(String cpcData) {
            this.cpcData = cpcData;
        }

        /**
         * These accessors repeat the field's Is prefix (isIsSpecialOffer, setIsSpecialOffer),
         * unlike isFresh and setFresh above.
         */
        public boolean isIsSpecialOffer() {
            return isSpecialOffer;
        }

        public void setIsSpecialOffer(boolean isSpecialOffer) {
            this.isSpecialOffer = isSpecialOffer;
        }

        public int getLikeCounter() {
            return likeCounter;
        }

        public void setLikeCounter(int likeCounter) {
            this.likeCounter = likeCounter;
        }

        public int getRate() {
            return rate;
        }

        public void setRate(int rate) {
            this.rate = rate;
        }

        public List<ProductColor> getProductColorList() {
            return productColorList;
        }

        public void setProductColorList(List<ProductColor> productColorList) {
            this.productColorList = productColorList;
        }
    }

    /**
     * Static nested model of one color option. Its ProductId is read as sent, with no check
     * against the enclosing _source's id.
     */
    public static class ProductColor {

        @SerializedName("ProductId")
        private int productId;

        @SerializedName("ColorId")
        private int colorId;

        @SerializedName("ColorCode")
        private String colorCode;

        /**
         * ColorCode and ColorHex are both strings kept as received; no color parsing happens here.
         */
        @SerializedName("ColorHex")
        private String colorHex;

        @SerializedName("ColorTitle")
        private String colorTitle;

        public int getProductId() {
            return productId;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }

        public int getColorId() {
            return colorId;
        }

        public void setColorId(int colorId) {
            this.colorId = colorId;
        }

        public String getColorCode() {
            return colorCode;
        }

        public void setColorCode(String colorCode) {
            this.colorCode = colorCode;
        }

        public String getColorHex() {
            return colorHex;
        }

        public void setColorHex(String colorHex) {
            this.colorHex = colorHex;
        }

        public String getColorTitle() {
            return colorTitle;
        }

        public void setColorTitle(String colorTitle) {
            this.colorTitle = colorTitle;
        }
    }
}
