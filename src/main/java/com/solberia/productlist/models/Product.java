/*
 * Turns search hits from ElasticProductFilter into Product objects for the product list, copying
 * each source field and converting colour entries into ProductColor. Some setters derive display
 * data: setPrice picks the price label and its colour, and setPreviousPrice builds the
 * previous-price label. getImagePath and getPreviousPriceLabel compute their results on every call
 * instead of returning stored values. A hit that throws while being parsed becomes null and is
 * left out of the returned list.
 */
package com.solberia.productlist.models;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.util.Log;

import com.solberia.app.AppController;
import com.solberia.models.ElasticProductFilter;
import com.solberia.productlist.utils.PriceConverter;

import java.util.ArrayList;
import java.util.List;

public class Product {
    private static final String TAG = "Product";
    /**
     * Fixed labels that setPrice uses in place of a formatted price for the statuses that are not
     * in stock.
     */
    private static final String LABEL_COMMING_SOON="به زودی";
    private static final String LABEL_NOT_EXIST = "ناموجود";
    private static final String LABEL_PRODUCTION_STOPPED = "توقف تولید";
    private static final int PRODUCT_LABEL_COLOR_NOT_EXIST=Color.parseColor("#EF394E");
    private static final int PRODUCT_LABEL_COLOR_COMING_SOON=Color.parseColor("#1e88e5");
    private static final int PRODUCT_LABEL_EXIST=Color.parseColor("#66bb6a");

    /**
     * Values of existStatus that setPrice recognises; any other value, including the default 0,
     * gets LABEL_PRODUCTION_STOPPED.
     */
    private static final int PRODUCT_STATUS_COMING_STATUS=1;
    private static final int PRODUCT_STATUS_EXIST=2;
    private static final int PRODUCT_STATUS_NOT_EXITS=3;
    private int id;
    private String faTitle = "";
    private String enTitle = "";
    private int likesCount = 0;
    private int existStatus = 0;
    private boolean isSpecialOffer = false;
    private int rate = 0;
    private int showType;
    private long previousPrice = 0;
    private long price = 0;
    private String imagePath = "";
    private String newString = "";
    /**
     * Derived state: setPrice and setPreviousPrice overwrite these labels, so a direct call to a
     * label setter lasts only until the next price is set.
     */
    private String previousPriceLabel = "";
    private String priceLabel = "";
    private int priceLabelColor;
    /**
     * Null until set; products built by the parser get a list, possibly empty.
     */
    private List<ProductColor> productColors;

    /**
     * Copied straight from the source hit, with no derived state.
     */
    private boolean IsFresh;
    private boolean IsFake;
    private boolean IsSponsoredOffer;
    private String CpcData;

    public boolean isFresh() {
        return IsFresh;
    }

    public void setFresh(boolean fresh) {
        IsFresh = fresh;
    }

    public boolean isFake() {
        return IsFake;
    }

    public void setFake(boolean fake) {
        IsFake = fake;
    }

    public boolean isSponsoredOffer() {
        return IsSponsoredOffer;
    }

    public String getCpcData() {
        return CpcData;
    }

    public void setCpcData(String cpcData) {
        CpcData = cpcData;
    }

    public void setSponsoredOffer(boolean sponsoredOffer) {
        IsSponsoredOffer = sponsoredOffer;
    }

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

    public int getLikesCount() {
        return likesCount;
    }

    public void setLikesCount(int likesCount) {
        this.likesCount = likesCount;
    }

    public int getExistStatus() {
        return existStatus;
    }

    public void setExistStatus(int existStatus) {
        this.existStatus = existStatus;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public long getPreviousPrice() {
        return previousPrice;
    }

    public void setPreviousPrice(long previousPrice) {
        this.previousPrice = previousPrice;
        // A zero or negative previous price clears the label, so getPreviousPriceLabel then
        // returns an empty spannable with no visible strikethrough.
        if (previousPrice>0) {
            setPreviousPriceLabel(PriceConverter.getPriceLabel(previousPrice));
        }
        else{
            setPreviousPriceLabel("");
        }
    }

    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;

        // The label depends on existStatus at the moment of this call; setting the status
        // afterwards does not refresh it. Status 2 gives PriceConverter's text with
        // PRODUCT_LABEL_EXIST, 1 the coming-soon label, 3 the not-exist label, and anything else
        // the production-stopped label with the not-exist colour.
        switch (getExistStatus()){
            case PRODUCT_STATUS_EXIST:
                setPriceLabel(PriceConverter.getPriceLabel(price));
                setPriceLabelColor(PRODUCT_LABEL_EXIST);
                break;
            case PRODUCT_STATUS_COMING_STATUS:
                setPriceLabel(LABEL_COMMING_SOON);
                setPriceLabelColor(PRODUCT_LABEL_COLOR_COMING_SOON);
                break;
            case PRODUCT_STATUS_NOT_EXITS:
                setPriceLabel(LABEL_NOT_EXIST);
                setPriceLabelColor(PRODUCT_LABEL_COLOR_NOT_EXIST);
                break;
            default:
                setPriceLabel(LABEL_PRODUCTION_STOPPED);
                setPriceLabelColor(PRODUCT_LABEL_COLOR_NOT_EXIST);
        }
    }

    public boolean isSpecialOffer() {
        return isSpecialOffer;
    }

    public void setSpecialOffer(boolean specialOffer) {
        isSpecialOffer = specialOffer;
    }

    public String getImagePath() {
        // Prefixes the file server URL and swaps every "/Original/" segment for "/220/", so
        // "/p/Original/a.jpg" becomes that URL plus "/p/220/a.jpg". The stored path is unchanged.
        return AppController.getInstance().getFileServerUrl()+imagePath.replace("/Original/","/220/");
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getNewString() {
        return newString;
    }

    public void setNewString(String newString) {
        this.newString = newString;
    }

    public SpannableString getPreviousPriceLabel() {
        // Builds a new SpannableString on each call, with a strikethrough span over the whole
        // stored text.
        SpannableString spannableString=new SpannableString(this.previousPriceLabel);
        spannableString.setSpan(new StrikethroughSpan(),0,this.previousPriceLabel.length(),0);
        return spannableString;
    }

    public void setPreviousPriceLabel(String previousPriceLabel) {
        this.previousPriceLabel = previousPriceLabel;
    }

    public String getPriceLabel() {
        return priceLabel;
    }

    public void setPriceLabel(String priceLabel) {
        this.priceLabel = priceLabel;
    }

    public List<ProductColor> getProductColors() {
        return productColors;
    }

    public void setProductColors(List<ProductColor> productColors) {
        this.productColors = productColors;
    }

    private static Product parseSourceClassToProduct(ElasticProductFilter._source source) {
        Product product = new Product();
        try {

            product.setId(source.getId());
            product.setEnTitle(source.getEnTitle());
            product.setFaTitle(source.getFaTitle());
            // The status is set before the price because setPrice reads it to choose the label.
            product.setExistStatus(source.getExistStatus());
            product.setPrice(source.getMinPrice());
            product.setPreviousPrice(source.getMinPriceList());
            product.setFresh(source.isFresh());
            product.setFake(source.isFake());
            product.setSponsoredOffer(source.isSponsoredOffer());
            product.setCpcData(source.getCpcData());
            Log.i(TAG, "parseSourceClassToProduct: "+source.getMinPriceList());
            product.setSpecialOffer(source.isIsSpecialOffer());
            product.setLikesCount(source.getLikeCounter());
            product.setShowType(source.getShowType());
            product.setImagePath(source.getImagePath());
            product.setRate(source.getRate());
            List<ProductColor> productColors=new ArrayList<>();

            // If getProductColorList returns null, the size call throws and the catch below
            // returns null for this hit.
            for (int i=0;i<source.getProductColorList().size();i++){
                productColors.add(parseElasticProductColor(source.getProductColorList().get(i)));
            }

            product.setProductColors(productColors);

            return product;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Keeps the hit order and skips hits whose parse returned null, so the list can be shorter
     * than the hit count.
     */
    public static List<Product> parseElasticProductFilterToProducts(ElasticProductFilter objects) {
        List<Product> products=new ArrayList<>();
        for (int i=0;i<objects.getHits().getHits().size();i++){
            Product product=parseSourceClassToProduct(objects.getHits().getHits().get(i).get_source());
            if (product!=null) {
                products.add(product);
            }
        }

        return products;
    }

    public int getPriceLabelColor() {
        return priceLabelColor;
    }

    public void setPriceLabelColor(int priceLabelColor) {
        this.priceLabelColor = priceLabelColor;
    }

    /**
     * Copies the five colour fields one to one; a null source throws, and
     * parseSourceClassToProduct's catch then drops the hit.
     */
    private static ProductColor parseElasticProductColor(ElasticProductFilter.ProductColor source){
        ProductColor productColor = new ProductColor();
        productColor.setColorId(source.getColorId());
        productColor.setColorCode(source.getColorCode());
        productColor.setColorHex(source.getColorHex());
        productColor.setColorTitle(source.getColorTitle());
        productColor.setProductId(source.getProductId());

        return productColor;
    }
}
