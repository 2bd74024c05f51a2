/*
 * Builds the app's shop service requests, mostly without sending them. Each typed method joins an
 * endpoint with its values in a query string or a form map, pairs it with a Gson TypeToken of
 * GApiResponse around the expected payload, and hands both to request(), which wraps them in a
 * WebApiRequest for the caller to queue. Methods given a Context or Activity pass it through
 * snackActivity first. The JSON-body methods build a Gson tree and end in postJson, which converts
 * it to org.json, adds GGsonRequest.defaultHeaders and the POST retry policy, and queues it on
 * VolleyHelper's shared queue. No state is kept between calls.
 */
package com.solberia.xei.webservice;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.solberia.activities.BaseActivity;
import com.solberia.app.AppController;
import com.solberia.buybox.dto.DTODefaultProductConfig;
import com.solberia.buybox.dto.DTOProductConfigWithRating;
import com.solberia.models.AddComment;
import com.solberia.models.DTOAlbumSource;
import com.solberia.models.DTOApiInformation;
import com.solberia.models.DTOBanner;
import com.solberia.models.DTOCategory;
import com.solberia.models.DTOCategoryWithSubCategory;
import com.solberia.models.DTOCollection;
import com.solberia.models.DTOCommentList;
import com.solberia.models.DTODateTimeScope;
import com.solberia.models.DTOFavoriteFolder;
import com.solberia.models.DTOGiftCard;
import com.solberia.models.DTOIncredibleOffer;
import com.solberia.models.DTOLikeView;
import com.solberia.models.DTOLoginResult;
import com.solberia.models.DTOMobilePaymentInfo;
import com.solberia.models.DTONavigationMenu;
import com.solberia.models.DTOOpenCart;
import com.solberia.models.DTOPerson;
import com.solberia.models.DTOPersonAddressLocation;
import com.solberia.models.DTOPopularCompare;
import com.solberia.models.DTOProductCache;
import com.solberia.models.DTOProductSpecification;
import com.solberia.models.DTOProductSpecificationCompare;
import com.solberia.models.DTOProductVideo;
import com.solberia.models.DTORateFactorInfoList;
import com.solberia.models.DTORecipient;
import com.solberia.models.DTOSaveMPGPaymentResult;
import com.solberia.models.DTOSavePaymentResult;
import com.solberia.models.DTOShippingInfo;
import com.solberia.models.DTOSubmitType;
import com.solberia.models.DTOUserRateInfo;
import com.solberia.models.DTOVoucher;
import com.solberia.models.ElasticTopList;
import com.solberia.models.SnTrackerEventModel;
import com.solberia.models.UserRateView;
import com.solberia.models.chart.PriceChart;
import com.solberia.productlist.models.AutoCompleteResult;
import com.solberia.productlist.models.SearchCategory;
import com.solberia.purchase.checkout.model.server.GetPaymentResponse;
import com.solberia.purchase.checkout.model.server.savepayment.SavePaymentResponse;
import com.solberia.purchase.orderhistory.model.FactorResponse;
import com.solberia.purchase.orderhistory.model.PurchaseOrderHistoryModel;
import com.solberia.purchase.shipmentdelivery.model.server.request.SaveShippingInfoRequest;
import com.solberia.purchase.shipmentdelivery.model.server.response.ShipmentDeliveryResponse;
import com.solberia.purchase.summary.model.SummaryCheckoutResponse;
import com.solberia.seller.model.SellerInfoModel;
import com.solberia.seller.model.SellerProductApiModel;
import com.solberia.views.banner.shortcutbanners.model.Banner;
import com.solberia.webservice.GApiRequest;
import com.solberia.webservice.GApiResponse;
import com.solberia.xei.FrameworkConfig;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Factory of the app's service requests. Each make... method builds a request on its
 * WebApiEndPoints path and returns it unsent; the caller sends it. The methods that take Volley
 * JSON listeners post a JSON body and queue it at once.
 */
public class WebApi {

    /**
     * Short aliases for Volley's method codes; each call to request() below passes one of these
     * two.
     */
    private static final int GET = Request.Method.GET;
    private static final int POST = Request.Method.POST;

    /**
     * Only static factories live here, so the class is never instantiated.
     */
    private WebApi() {
    }

    /*---------------
        Application
     -----------------*/

    public static WebApiRequest<String> getEncryptionSeed(GApiRequest.GWebListener<String> listener) {
        // The empty anonymous subclass is what lets TypeToken keep GApiResponse<String> at run
        // time; a plain class literal would lose the String argument to erasure.
        Type type = new TypeToken<GApiResponse<String>>() {
        }.getType();
        // A null activity means WebApiRequest gets no activity for a snackbar, and null params
        // mean no form fields.
        return request(null, WebApiEndPoints.ENDPOINT_GET_ENCRYPTION_SEED, GET, type, null, listener);
    }

    /**
     * The path carries no parameters: WebApiRequest acts on ForceUpdate only for this exact path.
     */
    public static WebApiRequest<DTOApiInformation> makeGetAndroidApiInfoRequest(GApiRequest.GWebListener<DTOApiInformation> listener) {
        Type type = new TypeToken<GApiResponse<DTOApiInformation>>() {
        }.getType();
        return request(null, WebApiEndPoints.ENDPOINT_GET_ANDROID_API_INFO, GET, type, null, listener);
    }

    /**
     * Same shape as the seed request: no activity, no parameters, a String payload in the
     * envelope.
     */
    public static WebApiRequest<String> makeGetFileServerUrlRequest(GApiRequest.GWebListener<String> listener) {
        Type type = new TypeToken<GApiResponse<String>>() {
        }.getType();
        return request(null, WebApiEndPoints.ENDPOINT_GET_FILE_SERVER_URL, GET, type, null, listener);
    }

    public static WebApiRequest<ArrayList<DTONavigationMenu>> makeGetNavigationMenuRequest(GApiRequest.GWebListener<ArrayList<DTONavigationMenu>> listener) {
        // Typed as ArrayList, so Gson builds exactly the ArrayList of menu entries the listener is
        // declared to receive.
        Type type = new TypeToken<GApiResponse<ArrayList<DTONavigationMenu>>>() {
        }.getType();
        return request(null, WebApiEndPoints.ENDPOINT_GET_NAVIGATION_MENU, GET, type, null, listener);
    }

    /*---------------
        Account
     -----------------*/

    /**
     * Logs in again with the token the account manager kept; every request carries it in its
     * Token header.
     */
    public static WebApiRequest<DTOLoginResult> makeLoginRequest(Context context, GApiRequest.GWebListener<DTOLoginResult> listener) {
        Type type = new TypeToken<GApiResponse<DTOLoginResult>>() {
        }.getType();
        // POST with null params, so the body is empty; compare the overload below, which sends the
        // credentials as form fields.
        return request(snackActivity(context), WebApiEndPoints.ENDPOINT_LOGIN, POST, type, null, listener);
    }

    public static WebApiRequest<DTOLoginResult> makeLoginRequest(Context context, String userName, String password, boolean rememberMe,
                                                                 GApiRequest.GWebListener<DTOLoginResult> listener) {
        // String.valueOf turns the flag into text, e.g. rememberMe true is sent as
        // RememberMe=true.
        Map<String, String> params = new HashMap<>();
        params.put("UserName", userName);
        params.put("Password", password);
        params.put("RememberMe", String.valueOf(rememberMe));
        Type type = new TypeToken<GApiResponse<DTOLoginResult>>() {
        }.getType();
        // Same endpoint as the token login above; only the form body differs.
        return request(snackActivity(context), WebApiEndPoints.ENDPOINT_LOGIN, POST, type, params, listener);
    }

    public static WebApiRequest<DTOLoginResult> makeSignupRequest(Activity activity, String email, String password, boolean isSubscriber,
                                                                  GApiRequest.GWebListener<DTOLoginResult> listener) {
        // Email signup; makeSignupWithPhoneRequest below sends Cellphone instead of Email, to its
        // own endpoint, and takes no activity.
        Map<String, String> params = new HashMap<>();
        params.put("Email", email);
        params.put("Password", password);
        params.put("IsSubscriber", String.valueOf(isSubscriber));
        Type type = new TypeToken<GApiResponse<DTOLoginResult>>() {
        }.getType();
        return request(snackActivity(activity), WebApiEndPoints.ENDPOINT_SIGNUP, POST, type, params, listener);
    }

    public static WebApiRequest<DTOLoginResult> makeSignupWithPhoneRequest(String cellphone, String password, boolean isSubscriber,
                                                                           GApiRequest.GWebListener<DTOLoginResult> listener) {
        Map<String, String> params = new HashMap<>();
        params.put("Cellphone", cellphone);
        params.put("Password", password);
        params.put("IsSubscriber", String.valueOf(isSubscriber));
        Type type = new TypeToken<GApiResponse<DTOLoginResult>>() {
        }.getType();
        // Passes no activity, so WebApiRequest has nowhere to show its network-error snackbar;
        // failures reach only the listener.
        return request(null, WebApiEndPoints.ENDPOINT_REGISTER_BY_PHONE_SIGN_UP, POST, type, params, listener);
    }

    public static WebApiRequest<String> makeNewClientIdRequest(GApiRequest.GWebListener<String> listener) {
        Type type = new TypeToken<GApiResponse<String>>() {
        }.getType();
        // POST with neither query nor body; the new id comes back as the envelope's String
        // payload.
        return request(null, WebApiEndPoints.ENDPOINT_NEW_CLIENTID, POST, type, null, listener);
    }

    /**
     * The caller hands the user name URL-encoded already.
     */
    public static WebApiRequest<Boolean> makeCheckExistUsernameRequest(String userName, GApiRequest.GWebListener<Boolean> listener) {
        String url = WebApiEndPoints.ENDPOINT_CHECK_EXIST_USERNAME + "?userName=" + userName;
        Type type = new TypeToken<GApiResponse<Boolean>>() {
        }.getType();
        return request(null, url, GET, type, null, listener);
    }

    public static WebApiRequest<Boolean> makeCheckExistMobileNumberRequest(String cellphone, GApiRequest.GWebListener<Boolean> listener) {
        // Uri.encode escapes everything outside letters, digits and a few unreserved marks, so a
        // leading plus becomes %2B; e.g. "+12" is sent as "%2B12".
        String url = WebApiEndPoints.ENDPOINT_REGISTER_BY_PHONE_CHECK_EXIST_MOBILE_NUMBER + "?cellphone=" + Uri.encode(cellphone);
        Type type = new TypeToken<GApiResponse<Boolean>>() {
        }.getType();
        return request(null, url, GET, type, null, listener);
    }

    public static WebApiRequest<Boolean> makeSendNewConfirmCodeRequest(long userId, String cellphone, GApiRequest.GWebListener<Boolean> listener) {
        // Both values ride in the query string although the method is POST; the body stays empty.
        String url = WebApiEndPoints.ENDPOINT_REGISTER_BY_PHONE_SEND_NEW_CONFIRM_CODE + "?userId=" + userId
                + "&cellphone=" + Uri.encode(cellphone);
        Type type = new TypeToken<GApiResponse<Boolean>>() {
        }.getType();
        return request(null, url, POST, type, null, listener);
    }

    public static WebApiRequest<Boolean> makeConfirmCodeValidRequest(long userId, String code, GApiRequest.GWebListener<Boolean> listener) {
        // The numeric id goes in raw; only the user-typed code is encoded.
        String url = WebApiEndPoints.ENDPOINT_REGISTER_BY_PHONE_CONFIRM_CODE_VALID + "?userId=" + userId
                + "&code=" + Uri.encode(code);
        Type type = new TypeToken<GApiResponse<Boolean>>() {
        }.getType();
        return request(null, url, POST, type, null, listener);
    }

    /**
     * The answer is the guid that makeCreateNewPasswordRequest then sends with the new password.
     */
    public static WebApiRequest<String> makeConfirmCodeValidForgetPasswordRequest(String cellphone, String code, GApiRequest.GWebListener<String> listener) {
        // Answers a String payload, unlike makeConfirmCodeValidRequest, which answers Boolean for
        // its code check.
        String url = WebApiEndPoints.ENDPOINT_REGISTER_BY_PHONE_CONFIRM_CODE_VALID_FORGET_PASSWORD + "?cellphone=" + Uri.encode(cellphone)
                + "&code=" + Uri.encode(code);
        Type type = new TypeToken<GApiResponse<String>>() {
        }.getType();
        return request(null, url, POST, type, null, listener);
    }

    public static WebApiRequest<Boolean> makeCreateNewPasswordRequest(String password, String guid, GApiRequest.GWebListener<Boolean> listener) {
        // The new password and the guid go as form fields rather than in the URL.
        Map<String, String> params = new HashMap<>();
        params.put("Password", password);
        params.put("Guid", guid);
        Type type = new TypeToken<GApiResponse<Boolean>>() {
        }.getType();
        return request(null, WebApiEndPoints.ENDPOINT_REGISTER_BY_PHONE_CREATE_NEW_PASSWORD, POST, type, params, listener);
    }

    public static WebApiRequest<Boolean> makeChangePasswordRequest(String oldPassword, String newPassword, GApiRequest.GWebListener<Boolean> listener) {
        // Both passwords go in the form body; no user id is sent alongside them.
        Map<String, String> params = new HashMap<>();
        params.put("OldPassword", oldPassword);
        params.put("NewPassword", newPassword);
        Type type = new TypeToken<GApiResponse<Boolean>>() {
        }.getType();
        return request(null, WebApiEndPoints.ENDPOINT_CHANGE_PASSWORD, POST, type, params, listener);
    }

    /*---------------
        Profile
     -----------------*/

    /**
     * Names and email arrive URL-encoded from the caller and go into the query as they are.
     */
    public static WebApiRequest<DTOPerson> makeUpdateProfileAdditionalInfoRequest(String firstName, String lastName, String birthDate, boolean gender,
                                                                                  String nationalId, int provinceId, int cityId, String phoneNumber,
                                                                                  String mobile, boolean isForeigner, String email, boolean isNewsletterSubscribed,
                                                                                  GApiRequest.GWebListener<DTOPerson> listener) {
        // Only birthDate, nationalId, phoneNumber and mobile are encoded here; ints print as
        // decimals and booleans as "true" or "false", e.g. gender false adds "&gender=false".
        String url = WebApiEndPoints.ENDPOINT_UPDATE_PROFILE_ADDITIONAL_INFO + "?firstName=" + firstName + "&lastName=" + lastName
                + "&birthDate=" + Uri.encode(birthDate) + "&gender=" + gender + "&nationalId=" + Uri.encode(nationalId)
                + "&provinceId=" + provinceId + "&cityId=" + cityId + "&phoneNumber=" + Uri.encode(phoneNumber)
                + "&mobile=" + Uri.encode(mobile) + "&isForeigner=" + isForeigner + "&email=" + email
                + "&isNewsletterSubscribed=" + isNewsletterSubscribed;
        Type type = new TypeToken<GApiResponse<DTOPerson>>() {
        }.getType();
        // POST with every value in the query and an empty body; the answer is the updated
        // DTOPerson.
        return request(null, url, POST, type, null, listener);
    }

    /**
     * For example 1, 2, "null" lists the provinces, and a province id with type 5 its cities.
     */
    public static WebApiRequest<ArrayList<DTOPersonAddressLocation>> makeGetPersonAddressLocationListRequest(int personAddressLocationId, int personLocationType,
                                                                                                             String phoneNumber,
                                                                                                             GApiRequest.GWebListener<ArrayList<DTOPersonAddressLocation>> listener) {
        // phoneNumber is appended without encoding; Java string concatenation prints a null
        // reference as "null".
        String url = WebApiEndPoints.ENDPOINT_GET_PERSON_ADDRESS_LOCATION_LIST + "?personAddressLocationId=" + personAddressLocationId
                + "&personLocationType=" + personLocationType + "&phoneNumber=" + phoneNumber;
        Type type = new TypeToken<GApiResponse<ArrayList<DTOPersonAddressLocation>>>() {
        }.getType();
        return request(null, url, GET, type, null, listener);
    }

    public static WebApiRequest<String> makeGetCardNo(GApiRequest.GWebListener<String> listener) {
        Type type = new TypeToken<GApiResponse<String>>() {
        }.getType();
        // Reads the stored card number as a plain String payload; makeUpdateCardNo below writes
        // it.
        return request(null, WebApiEndPoints.ENDPOINT_GET_CARD_NO, GET, type, null, listener);
    }

    public static WebApiRequest<Boolean> makeUpdateCardNo(String cardNo, GApiRequest.GWebListener<Boolean> listener) {
        // The card number is encoded, so any space or symbol in it reaches the server escaped.
        String url = WebApiEndPoints.ENDPOINT_UPDATE_CARD_NO + "?cardNo=" + Uri.encode(cardNo);
        Type type = new TypeToken<GApiResponse<Boolean>>() {
        }.getType();
        return request(null, url, POST, type, null, listener);
    }

    /*---------------
        Recipients
     -----------------*/

    public static WebApiRequest<ArrayList<DTORecipient>> makeGetRecipientRequest(GApiRequest.GWebListener<ArrayList<DTORecipient>> listener) {
        Type type = new TypeToken<GApiResponse<ArrayList<DTORecipient>>>() {
        }.getType();
        // GET without parameters; the answer is a list of recipients in the envelope.
        return request(null, WebApiEndPoints.ENDPOINT_GET_RECIPIENT, GET, type, null, listener);
    }

    public static WebApiRequest<Boolean> makeDeleteRecipientRequest(int recipientId, GApiRequest.GWebListener<Boolean> listener) {
        Type type = new TypeToken<GApiResponse<Boolean>>() {
        }.getType();
        // The id is appended straight onto the endpoint, with no '?' or key, so the endpoint
        // constant has to end exactly where the id belongs; e.g. id 42 adds "42".
        return request(null, WebApiEndPoints.ENDPOINT_DELETE_RECIPIENT + recipientId, POST, type, null, listener);
    }

    /**
     * Sends the same form fields as Recipient/Add, for the recipient with the given id.
     */
    public static WebApiRequest<Boolean> makeEditRecipientRequest(int id, int userId, String fullName, String phoneCode, String phone, String mobile,
                                                                  String postalCode, String address, String description, int provinceId,
                                                                  String provinceTitle, int cityId, String cityTitle, int districtId, boolean isDefault,
                                                                  GApiRequest.GWebListener<Boolean> listener, String latitude, String longitude) {
        Map<String, String> params = new HashMap<>();
        // Ids, flags and numbers are turned into strings; text values go in as given, so a null
        // one is put into the map as null.
        params.put("Id", String.valueOf(id));
        params.put("UserId", String.valueOf(userId));
        params.put("FullName", fullName);
        params.put("PhoneCode", phoneCode);
        params.put("Phone", phone);
        params.put("Mobile", mobile);
        params.put("PostalCode", postalCode);
        params.put("Address", address);
        params.put("Description", description);
        params.put("provinceId", String.valueOf(provinceId));
        params.put("ProvinceTitle", provinceTitle);
        params.put("CityId", String.valueOf(cityId));
        params.put("CityTitle", cityTitle);
        params.put("DistrictId", String.valueOf(districtId));
        params.put("IsDefault", String.valueOf(isDefault));
        // The coordinates arrive as strings and are passed through unchanged.
        params.put("MapLatitudeMobile", latitude);
        params.put("MapLongitudeMobile", longitude);
        Type type = new TypeToken<GApiResponse<Boolean>>() {
        }.getType();
        // One form POST carries the whole recipient; the Id field selects which stored recipient
        // is edited.
        return request(null, WebApiEndPoints.ENDPOINT_EDIT_RECIPIENT, POST, type, params, listener);
    }

    /*---------------
        Home, categories, search
     -----------------*/

    public static WebApiRequest<ArrayList<DTOBanner>> makeGetBannersRequest(Activity activity, String bannerType, String categoryId,
                                                                           GApiRequest.GWebListener<ArrayList<DTOBanner>> listener) {
        // Neither value is encoded, and a null bannerType or categoryId prints as "null".
        String url = WebApiEndPoints.ENDPOINT_GET_BANNERS + "?bannerType=" + bannerType + "&categoryId=" + categoryId;
        Type type = new TypeToken<GApiResponse<ArrayList<DTOBanner>>>() {
        }.getType();
        return request(snackActivity(activity), url, GET, type, null, listener);
    }

    public static WebApiRequest<ArrayList<ArrayList<Banner>>> makeGetShortcutBannersRequest(Activity activity, String categoryId, String ipAddress,
                                                                                           GApiRequest.GWebListener<ArrayList<ArrayList<Banner>>> listener) {
        // The IP address comes from the caller and is appended as is.
        String url = WebApiEndPoints.ENDPOINT_GET_SHORTCUT_BANNERS + "?categoryId=" + categoryId + "&ip=" + ipAddress;
        Type type = new TypeToken<GApiResponse<ArrayList<ArrayList<Banner>>>>() {
        }.getType();
        return request(snackActivity(activity), url, GET, type, null, listener);
    }

    public static WebApiRequest<ArrayList<DTOCategoryWithSubCategory>> makeGetMainMenuRequest(Activity activity,
                                                                                             GApiRequest.GWebListener<ArrayList<DTOCategoryWithSubCategory>> listener) {
        Type type = new TypeToken<GApiResponse<ArrayList<DTOCategoryWithSubCategory>>>() {
        }.getType();
        // No parameters: the whole category tree with its subcategories arrives in one answer.
        return request(snackActivity(activity), WebApiEndPoints.ENDPOINT_GET_MAINMENU, GET, type, null, listener);
    }

    public static WebApiRequest<ArrayList<DTOCategory>> makeGetCategoryByPathRequest(String categoryPath, GApiRequest.GWebListener<ArrayList<DTOCategory>> listener) {
        // categoryPath is appended unencoded, so it must already be valid inside a query string.
        String url = WebApiEndPoints.ENDPOINT_GET_CATEGORY_BY_PATH + "?categoryPath=" + categoryPath;
        Type type = new TypeToken<GApiResponse<ArrayList<DTOCategory>>>() {
        }.getType();
        return request(null, url, GET, type, null, listener);
    }

    public static WebApiRequest<Integer> makeGetCategoryIdByUrlCodeRequest(String categoryUrlCode, GApiRequest.GWebListener<Integer> listener) {
        // The URL code is appended unencoded; the answer is the numeric category id.
        String url = WebApiEndPoints.ENDPOINT_GET_CATEGORY_ID_BY_ENDPOINT_CODE + "?categoryUrlCode=" + categoryUrlCode;
        Type type = new TypeToken<GApiResponse<Integer>>() {
        }.getType();
        return request(null, url, GET, type, null, listener);
    }

    public static WebApiRequest<ArrayList<SearchCategory>> getSearchCategories(String keyword, int categoryId,
                                                                               GApiRequest.GWebListener<ArrayList<SearchCategory>> listener) {
        // The search text is encoded, e.g. "red shoes" is sent as "red%20shoes"; categoryId prints
        // as a decimal.
        String url = WebApiEndPoints.ENDPOINT_SEARCH_CATEGORY + "?q=" + Uri.encode(keyword) + "&categoryId=" + categoryId;
        Type type = new TypeToken<GApiResponse<ArrayList<SearchCategory>>>() {
        }.getType();
        return request(null, url, GET, type, null, listener);
    }

    public static WebApiRequest<AutoCompleteResult> makeAutoCompleteRequest(String keyword, GApiRequest.GWebListener<AutoCompleteResult> listener) {
        // Same encoding of the text as getSearchCategories, without a category filter.
        String url = WebApiEndPoints.ENDPOINT_GET_AUTO_COMPELETE_SUGGESTION + "?q=" + Uri.encode(keyword);
        Type type = new TypeToken<GApiResponse<AutoCompleteResult>>() {
        }.getType();
        return request(null, url, GET, type, null, listener);
    }

    /**
     * Search host; category 0 means the lists of the whole shop.
     */
    public static WebApiRequest<ElasticTopList> makeGetAllTopListsRequest(Activity activity, int categoryId, GApiRequest.GWebListener<ElasticTopList> listener) {
        // This WebApiRequest constructor takes the category id itself rather than a method and a
        // Type.
        return new WebApiRequest<>(snackActivity(activity), WebApiEndPoints.ENDPOINT_GET_ALL_TOP_LISTS, categoryId, listener);
    }

    /**
     * Search host; the exclusive list is not one collection, so the collection id is left empty.
     */
    public static WebApiRequest<DTOCollection> makeGetHorizontalExclusiveListsRequest(Activity activity, int pageIndex, int pageSize,
                                                                                     GApiRequest.GWebListener<DTOCollection> listener) {
        return new WebApiRequest<>(snackActivity(activity), WebApiEndPoints.ENDPOINT_GET_EXCLUSIVE_LIST_HORIZONTAL, "", pageIndex, pageSize, listener);
    }

    /**
     * Search host; one page of a collection, or of an exclusive list, in the server's page size.
     */
    public static WebApiRequest<DTOCollection> makeGetCollectionListsRequest(Activity activity, String collectionId, int pageIndex, boolean isExclusive,
                                                                            GApiRequest.GWebListener<DTOCollection> listener) {
        // One method serves both list kinds: only the endpoint differs, and collectionId fills the
        // same slot for either.
        String query = isExclusive ? WebApiEndPoints.ENDPOINT_GET_EXCLUSIVE_LIST : WebApiEndPoints.ENDPOINT_GET_COLLECTION_LIST;
        return new WebApiRequest<>(snackActivity(activity), query, collectionId, pageIndex, -1, listener);
    }

    /*---------------
        Incredible offers
     -----------------*/

    public static WebApiRequest<ArrayList<DTOIncredibleOffer>> makeGetIncredibbleOffersRequest(Activity activity,
                                                                                              GApiRequest.GWebListener<ArrayList<DTOIncredibleOffer>> listener) {
        Type type = new TypeToken<GApiResponse<ArrayList<DTOIncredibleOffer>>>() {
        }.getType();
        // Passes the activity through snackActivity, so a network failure can show a snackbar
        // there.
        return request(snackActivity(activity), WebApiEndPoints.ENDPOINT_GET_INCREDIBLE_OFFERS, GET, type, null, listener);
    }

    public static WebApiRequest<ArrayList<Integer>> makeGetIncredibleOfferRemainingTimeRequest(GApiRequest.GWebListener<ArrayList<Integer>> listener) {
        // GET without parameters; Gson reads the payload into ArrayList<Integer>.
        Type type = new TypeToken<GApiResponse<ArrayList<Integer>>>() {
        }.getType();
        return request(null, WebApiEndPoints.ENDPOINT_GET_INCREDIBLE_OFFERS_REMAINING_TIME, GET, type, null, listener);
    }

    public static WebApiRequest<Boolean> makeIsIncredibleOfferRequest(Activity activity, int productId, GApiRequest.GWebListener<Boolean> listener) {
        Type type = new TypeToken<GApiResponse<Boolean>>() {
        }.getType();
        // productId is appended straight onto the endpoint path, as in the other product calls
        // that take an int id.
        return request(snackActivity(activity), WebApiEndPoints.ENDPOINT_IS_INCREDIBLE_OFFER + productId, GET, type, null, listener);
    }

    /*---------------
        Product
     -----------------*/

    public static WebApiRequest<DTOProductCache> makeGetProductDetailsRequest(Activity activity, int productId, GApiRequest.GWebListener<DTOProductCache> listener) {
        Type type = new TypeToken<GApiResponse<DTOProductCache>>() {
        }.getType();
        // The product id completes the path; the answer is read as one DTOProductCache.
        return request(snackActivity(activity), WebApiEndPoints.ENDPOINT_GET_PRODUCT_DETAILS + productId, GET, type, null, listener);
    }

    public static WebApiRequest<ArrayList<DTOAlbumSource>> makeGetProductAlbumRequest(Activity activity, int productId,
                                                                                     GApiRequest.GWebListener<ArrayList<DTOAlbumSource>> listener) {
        Type type = new TypeToken<GApiResponse<ArrayList<DTOAlbumSource>>>() {
        }.getType();
        // Album entries come back as a list of DTOAlbumSource, keyed by the id at the end of the
        // path.
        return request(snackActivity(activity), WebApiEndPoints.ENDPOINT_GET_PRODUCT_ALBUM + productId, GET, type, null, listener);
    }

    public static WebApiRequest<ArrayList<DTOProductSpecification>> makeGetProductSpecificationsRequest(int productId,
                                                                                                       GApiRequest.GWebListener<ArrayList<DTOProductSpecification>> listener) {
        Type type = new TypeToken<GApiResponse<ArrayList<DTOProductSpecification>>>() {
        }.getType();
        // No activity here, unlike the details and album calls above, so failures show no
        // snackbar.
        return request(null, WebApiEndPoints.ENDPOINT_GET_PRODUCT_SPECIFICATIONS + productId, GET, type, null, listener);
    }

    public static WebApiRequest<ArrayList<DTOProductVideo>> makeGetProductVideos(String productId, GApiRequest.GWebListener<ArrayList<DTOProductVideo>> listener) {
        // productId is a String here and appended unencoded.
        String url = WebApiEndPoints.ENDPOINT_GET_PRODUCT_VIDEOS + "?productId=" + productId;
        Type type = new TypeToken<GApiResponse<ArrayList<DTOProductVideo>>>() {
        }.getType();
        return request(null, url, GET, type, null, listener);
    }

    public static WebApiRequest<PriceChart> makeGetPriceChart(String productId, GApiRequest.GWebListener<PriceChart> listener) {
        Type type = new TypeToken<GApiResponse<PriceChart>>() {
        }.getType();
        // The id is appended to the path itself, not under a query key.
        return request(null, WebApiEndPoints.ENDPOINT_GET_PRICE_CHART + productId, GET, type, null, listener);
    }

    public static WebApiRequest<DTOUserRateInfo> makeGetUsersRateInfoRequest(int productId, GApiRequest.GWebListener<DTOUserRateInfo> listener) {
        Type type = new TypeToken<GApiResponse<DTOUserRateInfo>>() {
        }.getType();
        // The int id completes the path; the answer is one DTOUserRateInfo.
        return request(null, WebApiEndPoints.ENDPOINT_GET_PRODUCT_RATES_INFO + productId, GET, type, null, listener);
    }

    public static WebApiRequest<ArrayList<DTOPopularCompare>> makeGetSimilarProductsRequest(int productId,
                                                                                           GApiRequest.GWebListener<ArrayList<DTOPopularCompare>> listener) {
        Type type = new TypeToken<GApiResponse<ArrayList<DTOPopularCompare>>>() {
        }.getType();
        // Same path-suffix form; the answer is a list of DTOPopularCompare.
        return request(null, WebApiEndPoints.ENDPOINT_GET_SIMILAR_PRODUCTS + productId, GET, type, null, listener);
    }

    /**
     * A missing second product goes out as the text "null".
     */
    public static WebApiRequest<ArrayList<DTOProductSpecificationCompare>> makeGetCompareProductsSpec(String firstProductId, String secondProductId,
                                                                                                     GApiRequest.GWebListener<ArrayList<DTOProductSpecificationCompare>> listener) {
        String url = WebApiEndPoints.ENDPOINT_GET_COMPARE_PRODUCT_SPEC + "?firstProductId=" + firstProductId + "&secondProductId=" + secondProductId;
        Type type = new TypeToken<GApiResponse<ArrayList<DTOProductSpecificationCompare>>>() {
        }.getType();
        return request(null, url, GET, type, null, listener);
    }

    public static WebApiRequest<DTODefaultProductConfig> makeGetBuyBoxDefaultConfigRequest(int productId, GApiRequest.GWebListener<DTODefaultProductConfig> listener) {
        // Takes an int productId, while the colour and size lookup below takes it as text.
        String url = WebApiEndPoints.ENDPOINT_GET_PRODUCT_DEFAULT_CONFIG + "?productId=" + productId;
        Type type = new TypeToken<GApiResponse<DTODefaultProductConfig>>() {
        }.getType();
        return request(null, url, GET, type, null, listener);
    }

    /**
     * Callers pass the text "null" for the colour or size they don't filter by.
     */
    public static WebApiRequest<ArrayList<DTOProductConfigWithRating>> makeGetBuyBoxConfigsByColorSizeRequest(String productId, String colorId, String sizeId,
                                                                                                              GApiRequest.GWebListener<ArrayList<DTOProductConfigWithRating>> listener) {
        String url = WebApiEndPoints.ENDPOINT_GET_PRODUCT_CONFIG_BY_COLOR_SIZE + "?productId=" + productId + "&colorId=" + colorId + "&sizeId=" + sizeId;
        Type type = new TypeToken<GApiResponse<ArrayList<DTOProductConfigWithRating>>>() {
        }.getType();
        return request(null, url, GET, type, null, listener);
    }

    public static WebApiRequest<Boolean> makePostSponsored(String data, GApiRequest.GWebListener<Boolean> listener) {
        Map<String, String> params = new HashMap<>();
        // The caller's data string is sent whole as one form field.
        params.put("Data", data);
        Type type = new TypeToken<GApiResponse<Boolean>>() {
        }.getType();
        return request(null, WebApiEndPoints.ENDPOINT_POST_SPONSORED, POST, type, params, listener);
    }

    /**
     * The flag keys are those of NotifierInfo.
     */
    public static WebApiRequest<Boolean> makeSetNotifier(int productId, boolean isIncredible, boolean isExists, boolean isSendEmail, boolean isSendSms,
                                                         GApiRequest.GWebListener<Boolean> listener) {
        Map<String, String> params = new HashMap<>();
        params.put("ProductId", String.valueOf(productId));
        // String.valueOf renders each flag as "true" or "false".
        params.put("IsIncridible", String.valueOf(isIncredible));
        params.put("IsExists", String.valueOf(isExists));
        params.put("IsSendEmail", String.valueOf(isSendEmail));
        params.put("IsSendSms", String.valueOf(isSendSms));
        Type type = new TypeToken<GApiResponse<Boolean>>() {
        }.getType();
        return request(null, WebApiEndPoints.ENDPOINT_POST_SET_NOTIFIER, POST, type, params, listener);
    }

    /*---------------
        Comments and rates
     -----------------*/

    public static WebApiRequest<DTOCommentList> makeGetCommentsRequest(String productId, int pageNumber, int pageSize, String dateType,
                                                                       GApiRequest.GWebListener<DTOCommentList> listener) {
        // pageNumber and pageSize print as decimals; productId and dateType go in unencoded.
        String url = WebApiEndPoints.ENDPOINT_GET_COMMENTS + "?productId=" + productId + "&pageNumber=" + pageNumber
                + "&pageSize=" + pageSize + "&dateType=" + dateType;
        Type type = new TypeToken<GApiResponse<DTOCommentList>>() {
        }.getType();
        return request(null, url, GET, type, null, listener);
    }

    /**
     * cacheKey is the one the last comments page came with.
     */
    public static WebApiRequest<DTOLikeView> makeLikeCommentRequest(String commentId, String cacheKey, GApiRequest.GWebListener<DTOLikeView> listener) {
        // commentId goes in raw while the cache key is encoded.
        String url = WebApiEndPoints.ENDPOINT_DO_LIKE + "?commentId=" + commentId + "&cacheKey=" + Uri.encode(cacheKey);
        Type type = new TypeToken<GApiResponse<DTOLikeView>>() {
        }.getType();
        return request(null, url, POST, type, null, listener);
    }

    public static WebApiRequest<DTOLikeView> makeDisLikeCommentRequest(String commentId, String cacheKey, GApiRequest.GWebListener<DTOLikeView> listener) {
        // Same shape as the like request, on the dislike endpoint.
        String url = WebApiEndPoints.ENDPOINT_DO_DISLIKE + "?commentId=" + commentId + "&cacheKey=" + Uri.encode(cacheKey);
        Type type = new TypeToken<GApiResponse<DTOLikeView>>() {
        }.getType();
        return request(null, url, POST, type, null, listener);
    }

    public static WebApiRequest<DTORateFactorInfoList> makeGetUserRateInfoByProductIdPerUser(int productId,
                                                                                            GApiRequest.GWebListener<DTORateFactorInfoList> listener) {
        // Only the product id is in the URL; no user id is sent.
        String url = WebApiEndPoints.COMMENT_GET_USER_RATE_INFO_BY_PRODUCT_ID_PER_USER + "?productId=" + productId;
        Type type = new TypeToken<GApiResponse<DTORateFactorInfoList>>() {
        }.getType();
        return request(null, url, GET, type, null, listener);
    }

    /**
     * Posts the comment as an AddComment JSON object, with the parent comment, the writer's name
     * and email and the rate beside it; queued at once.
     */
    public static void makeAddComment(int productId, int colorId, int sizeId, String title, String text, ArrayList<String> advantages,
                                      ArrayList<String> disadvantages, String suggestion, int parentId, String fullName, String email, int rate,
                                      Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // The setters store ids as text, so productId 7 becomes "7" in the JSON.
        AddComment comment = new AddComment();
        comment.setProductId(String.valueOf(productId));
        comment.setColor(String.valueOf(colorId));
        comment.setSize(String.valueOf(sizeId));
        comment.setCommentTitle(title);
        comment.setCommentText(text);
        comment.setAdvantages(advantages);
        comment.setDisadvantages(disadvantages);
        comment.setSuggestion(suggestion);
        // Gson names the tree's keys from AddComment's fields; addProperty then adds four keys
        // outside that model, replacing any field of the same name.
        JsonObject body = new Gson().toJsonTree(comment).getAsJsonObject();
        body.addProperty("ParentId", parentId);
        body.addProperty("FullName", fullName);
        body.addProperty("Email", email);
        // Numbers added with addProperty stay JSON numbers: rate 4 gives "Rate":4, whereas the ids
        // set above give "ProductId":"7".
        body.addProperty("Rate", rate);
        // Nothing is returned, so the outcome reaches the caller only through the two listeners.
        postJson(WebApiEndPoints.ENDPOINT_ADD_COMMENT, body, listener, errorListener);
    }

    /**
     * Posts the user's rate of each factor of the product; queued at once.
     */
    public static void makeAddUserRate(int productId, List<UserRateView> rates, Response.Listener<JSONObject> listener,
                                       Response.ErrorListener errorListener) {
        JsonObject body = new JsonObject();
        // ProductId is a JSON number here, unlike the string id that makeAddComment sends.
        body.addProperty("ProductId", productId);
        // Gson serialises each UserRateView by its fields; an empty list still posts "Rates":[].
        body.add("Rates", new Gson().toJsonTree(rates));
        postJson(WebApiEndPoints.ENDPOINT_ADD_USER_RATE_COMMENT, body, listener, errorListener);
    }

    /*---------------
        Favorites
     -----------------*/

    public static WebApiRequest<ArrayList<DTOFavoriteFolder>> makeGetFavoriteFolders(boolean withItems,
                                                                                    GApiRequest.GWebListener<ArrayList<DTOFavoriteFolder>> listener) {
        // The flag prints as "true" or "false" in the query.
        String url = WebApiEndPoints.ENDPOINT_FAVORITE_FOLDERS + "?withItems=" + withItems;
        Type type = new TypeToken<GApiResponse<ArrayList<DTOFavoriteFolder>>>() {
        }.getType();
        return request(null, url, GET, type, null, listener);
    }

    /**
     * Folder 0 with a name makes that folder first. The answer is the new favourite's id.
     */
    public static WebApiRequest<Integer> makeAddFavoriteItem(int folderId, int productId, String folderName, GApiRequest.GWebListener<Integer> listener) {
        // Uri.encode returns null for a null name, which then prints as "null" in the query.
        String url = WebApiEndPoints.ENDPOINT_FAVORITE_ADD_ITEM + "?folderId=" + folderId + "&productId=" + productId
                + "&folderName=" + Uri.encode(folderName);
        Type type = new TypeToken<GApiResponse<Integer>>() {
        }.getType();
        return request(null, url, POST, type, null, listener);
    }

    public static WebApiRequest<Boolean> makeDeleteFavoriteFolder(int folderId, GApiRequest.GWebListener<Boolean> listener) {
        // The folder id goes in the query of a POST with an empty body.
        String url = WebApiEndPoints.ENDPOINT_FAVORITE_DELETE_FOLDER + "?folderId=" + folderId;
        Type type = new TypeToken<GApiResponse<Boolean>>() {
        }.getType();
        return request(null, url, POST, type, null, listener);
    }

    public static WebApiRequest<Boolean> makeDeleteFavoriteItem(int favoriteId, int productId, GApiRequest.GWebListener<Boolean> listener) {
        // Both ids go in the query of a POST with an empty body.
        String url = WebApiEndPoints.ENDPOINT_FAVORITE_DELETE_ITEM + "?favoriteId=" + favoriteId + "&productId=" + productId;
        Type type = new TypeToken<GApiResponse<Boolean>>() {
        }.getType();
        return request(null, url, POST, type, null, listener);
    }

    /*---------------
        Cart
     -----------------*/

    public static WebApiRequest<DTOOpenCart> makeGetOpenCartRequest(GApiRequest.GWebListener<DTOOpenCart> listener) {
        Type type = new TypeToken<GApiResponse<DTOOpenCart>>() {
        }.getType();
        // GET without parameters; the answer is the whole open cart.
        return request(null, WebApiEndPoints.ENDPOINT_GET_OPEN_CART, GET, type, null, listener);
    }

    /**
     * parentItemId 0 adds the config as an item of its own. The answer is the updated cart.
     */
    public static WebApiRequest<DTOOpenCart> makeAddProductConfigRequest(int productConfigId, int parentItemId, GApiRequest.GWebListener<DTOOpenCart> listener) {
        String url = WebApiEndPoints.ENDPOINT_ADD_PRODUCT_CONFIG + "?productConfigId=" + productConfigId + "&parentItemId=" + parentItemId;
        Type type = new TypeToken<GApiResponse<DTOOpenCart>>() {
        }.getType();
        return request(null, url, POST, type, null, listener);
    }

    public static WebApiRequest<DTOShippingInfo> makeGetShippingInfoRequest(GApiRequest.GWebListener<DTOShippingInfo> listener) {
        Type type = new TypeToken<GApiResponse<DTOShippingInfo>>() {
        }.getType();
        // GET without parameters; the answer is one DTOShippingInfo.
        return request(null, WebApiEndPoints.ENDPOINT_GET_SHIPPING_INFO, GET, type, null, listener);
    }

    public static GApiRequest<ArrayList<DTODateTimeScope>> makeGetTimeScopeListRequest(int maxLeadTime, GApiRequest.GWebListener<ArrayList<DTODateTimeScope>> listener) {
        String url = WebApiEndPoints.ENDPOINT_GET_TIME_SCOPE_LIST + "?maxLeadTime=" + maxLeadTime;
        Type type = new TypeToken<GApiResponse<ArrayList<DTODateTimeScope>>>() {
        }.getType();
        // Built directly as a GApiRequest with the application context from AppController rather
        // than through request(), so its return type differs from the other factories.
        return new GApiRequest<>(AppController.getInstance(), url, listener, GET, type, null, null);
    }

    public static WebApiRequest<ArrayList<DTOSubmitType>> makeGetSubmitTypeByCartIdRequest(int cartId, GApiRequest.GWebListener<ArrayList<DTOSubmitType>> listener) {
        String url = WebApiEndPoints.ENDPOINT_GET_SUBMITTYPE_BY_CARTID + "?cartId=" + cartId;
        Type type = new TypeToken<GApiResponse<ArrayList<DTOSubmitType>>>() {
        }.getType();
        // cartId prints as a decimal in the query.
        return request(null, url, GET, type, null, listener);
    }

    /**
     * For example recipient 12, shipping "3", no gift, paper -1 and invoice on give
     * "Cart/SaveShippingStep?recipientId=12&shippingId=3&isGift=false&wrappingPaperId=-1&isSendInvoice=true".
     */
    public static WebApiRequest<Boolean> makeSaveShippingStepRequest(int recipientId, String shippingId, boolean isGift, int wrappingPaperId,
                                                                     boolean isSendInvoice, GApiRequest.GWebListener<Boolean> listener) {
        String url = WebApiEndPoints.ENDPOINT_SAVE_SHIPPING_STEP + "?recipientId=" + recipientId + "&shippingId=" + shippingId
                + "&isGift=" + isGift + "&wrappingPaperId=" + wrappingPaperId + "&isSendInvoice=" + isSendInvoice;
        Type type = new TypeToken<GApiResponse<Boolean>>() {
        }.getType();
        return request(null, url, POST, type, null, listener);
    }

    public static WebApiRequest<Boolean> makeSetRecipientRequest(int recipientId, GApiRequest.GWebListener<Boolean> listener) {
        // POST with the recipient id in the query and no body.
        String url = WebApiEndPoints.ENDPOINT_SET_RECIPIENT + "?recipientId=" + recipientId;
        Type type = new TypeToken<GApiResponse<Boolean>>() {
        }.getType();
        return request(null, url, POST, type, null, listener);
    }

    public static WebApiRequest<DTOVoucher> makeValidateVoucherRequest(String serial, GApiRequest.GWebListener<DTOVoucher> listener) {
        // The serial is encoded, so any characters outside the unreserved set reach the server
        // escaped.
        String url = WebApiEndPoints.ENDPOINT_VALIDATE_VOUCHER + "?serial=" + Uri.encode(serial);
        Type type = new TypeToken<GApiResponse<DTOVoucher>>() {
        }.getType();
        return request(null, url, POST, type, null, listener);
    }

    public static WebApiRequest<Boolean> makeRemoveVoucherRequest(GApiRequest.GWebListener<Boolean> listener) {
        Type type = new TypeToken<GApiResponse<Boolean>>() {
        }.getType();
        // No serial is sent; the POST carries only the endpoint.
        return request(null, WebApiEndPoints.ENDPOINT_REMOVE_VOUCHER, POST, type, null, listener);
    }

    public static WebApiRequest<DTOGiftCard> makeValidateGiftCard(String serial, GApiRequest.GWebListener<DTOGiftCard> listener) {
        // Same pattern as the voucher calls above, for gift cards.
        String url = WebApiEndPoints.ENDPOINT_VALIDATE_GIFT_CARD + "?serial=" + Uri.encode(serial);
        Type type = new TypeToken<GApiResponse<DTOGiftCard>>() {
        }.getType();
        return request(null, url, POST, type, null, listener);
    }

    public static WebApiRequest<Boolean> makeRemoveGiftCard(GApiRequest.GWebListener<Boolean> listener) {
        Type type = new TypeToken<GApiResponse<Boolean>>() {
        }.getType();
        // Like makeRemoveVoucherRequest: a bare POST to the endpoint.
        return request(null, WebApiEndPoints.ENDPOINT_REMOVE_GIFT_CARD, POST, type, null, listener);
    }

    /**
     * paymentType is the chosen mode, or "ZeroPrice" when nothing is left to pay; paymentId is
     * the online gateway, 0 for the others.
     */
    public static WebApiRequest<DTOSavePaymentResult> makeSavePaymentStepRequest(String paymentType, int paymentId, String timeScopeId,
                                                                                GApiRequest.GWebListener<DTOSavePaymentResult> listener) {
        String url = WebApiEndPoints.ENDPOINT_SAVE_PAYMENT_STEP + "?paymentType=" + Uri.encode(paymentType) + "&paymentId=" + paymentId
                + "&timeScopeId=" + Uri.encode(timeScopeId);
        Type type = new TypeToken<GApiResponse<DTOSavePaymentResult>>() {
        }.getType();
        return request(null, url, POST, type, null, listener);
    }

    public static WebApiRequest<DTOSaveMPGPaymentResult> makeSaveMPGPaymentResult(String paymentTypeId, int paymentSourceId, String timeScopeId,
                                                                                 GApiRequest.GWebListener<DTOSaveMPGPaymentResult> listener) {
        // paymentTypeId goes in raw and timeScopeId encoded; paymentSourceId prints as a decimal.
        String url = WebApiEndPoints.ENDPOINT_SAVE_MOBILE_PAYMENT_STEP + "?paymentTypeId=" + paymentTypeId + "&paymentSourceId=" + paymentSourceId
                + "&timeScopeId=" + Uri.encode(timeScopeId);
        Type type = new TypeToken<GApiResponse<DTOSaveMPGPaymentResult>>() {
        }.getType();
        return request(null, url, POST, type, null, listener);
    }

    public static WebApiRequest<DTOSaveMPGPaymentResult> makeSaveMPGPaymentPartialResult(String paymentTypeId, int paymentSourceId,
                                                                                        GApiRequest.GWebListener<DTOSaveMPGPaymentResult> listener) {
        // Like makeSaveMPGPaymentResult without a time scope.
        String url = WebApiEndPoints.ENDPOINT_SAVE_PARTIAL_MOBILE_PAYMENT + "?paymentTypeId=" + paymentTypeId + "&paymentSourceId=" + paymentSourceId;
        Type type = new TypeToken<GApiResponse<DTOSaveMPGPaymentResult>>() {
        }.getType();
        return request(null, url, POST, type, null, listener);
    }

    public static WebApiRequest<List<DTOMobilePaymentInfo>> makeGetMobilePaymentInfo(GApiRequest.GWebListener<List<DTOMobilePaymentInfo>> listener) {
        Type type = new TypeToken<GApiResponse<List<DTOMobilePaymentInfo>>>() {
        }.getType();
        // Typed as List, so Gson chooses the concrete list class for the payload.
        return request(null, WebApiEndPoints.ENDPOINT_MOBILE_PAYMENT_INFO, GET, type, null, listener);
    }

    public static WebApiRequest<String> makeGetGaltelinToken(GApiRequest.GWebListener<String> listener) {
        Type type = new TypeToken<GApiResponse<String>>() {
        }.getType();
        // No parameters; the token arrives as the String payload.
        return request(null, WebApiEndPoints.ENDPOINT_GET_GALTELIN_TOKEN, GET, type, null, listener);
    }

    public static WebApiRequest<String> makeGetDigipayToken(String cartId, String bankId, GApiRequest.GWebListener<String> listener) {
        // cartId and bankId are strings appended unencoded.
        String url = WebApiEndPoints.ENDPOINT_GET_NEW_GALTELIN_TOKEN + "?cartId=" + cartId + "&bankId=" + bankId;
        Type type = new TypeToken<GApiResponse<String>>() {
        }.getType();
        return request(null, url, GET, type, null, listener);
    }

    /**
     * The payment's result fields (tracking code, rrn, ...) go as the form body.
     */
    public static WebApiRequest<Boolean> makeVerifyDigipay(Map<String, String> params, GApiRequest.GWebListener<Boolean> listener) {
        Type type = new TypeToken<GApiResponse<Boolean>>() {
        }.getType();
        return request(null, WebApiEndPoints.ENDPOINT_GET_NEW_GALTELIN_VERIFY, POST, type, params, listener);
    }

    /*---------------
        Purchase
     -----------------*/

    public static WebApiRequest<ShipmentDeliveryResponse> makeGetShipmentDelivery(GApiRequest.GWebListener<ShipmentDeliveryResponse> listener) {
        Type type = new TypeToken<GApiResponse<ShipmentDeliveryResponse>>() {
        }.getType();
        // GET without parameters; the answer is read as one ShipmentDeliveryResponse.
        return request(null, WebApiEndPoints.ENDPOINT_PURCHASE_SHIPMENT_DELIVERY, GET, type, null, listener);
    }

    /**
     * Posts the request as JSON and queues it at once; the listener reads the raw envelope.
     */
    public static void makeShipmentSaveShippingInfo(SaveShippingInfoRequest saveShippingInfoRequest, Response.Listener<JSONObject> listener,
                                                    Response.ErrorListener errorListener) {
        JsonObject body = new Gson().toJsonTree(saveShippingInfoRequest).getAsJsonObject();
        postJson(WebApiEndPoints.ENDPOINT_PURCHASE_SAVE_SHIPPING_INFO, body, listener, errorListener);
    }

    public static WebApiRequest<GetPaymentResponse> makeGetPaymentResponse(GApiRequest.GWebListener<GetPaymentResponse> listener) {
        Type type = new TypeToken<GApiResponse<GetPaymentResponse>>() {
        }.getType();
        // GET without parameters; the answer is one GetPaymentResponse.
        return request(null, WebApiEndPoints.ENDPOINT_PURCHASE_GET_PAYMENT, GET, type, null, listener);
    }

    public static WebApiRequest<SavePaymentResponse> makeSavePayment(String paymentType, int paymentId, GApiRequest.GWebListener<SavePaymentResponse> listener) {
        // paymentType is encoded and paymentId printed as a decimal; the body stays empty.
        String url = WebApiEndPoints.ENDPOINT_PURCHASE_SAVE_PAYMENT + "?paymentType=" + Uri.encode(paymentType) + "&paymentId=" + paymentId;
        Type type = new TypeToken<GApiResponse<SavePaymentResponse>>() {
        }.getType();
        return request(null, url, POST, type, null, listener);
    }

    public static WebApiRequest<SummaryCheckoutResponse> makeSummaryCheckout(long cartId, GApiRequest.GWebListener<SummaryCheckoutResponse> listener) {
        // cartId is a long here and printed in full.
        String url = WebApiEndPoints.ENDPOINT_PURCHASE_SUMMARY_CHECKOUT + "?cartId=" + cartId;
        Type type = new TypeToken<GApiResponse<SummaryCheckoutResponse>>() {
        }.getType();
        return request(null, url, GET, type, null, listener);
    }

    public static WebApiRequest<List<PurchaseOrderHistoryModel>> makePurchaseOrderHistory(int startIndex, int count,
                                                                                         GApiRequest.GWebListener<List<PurchaseOrderHistoryModel>> listener) {
        // e.g. startIndex 20 and count 10 give "?startIndex=20&count=10".
        String url = WebApiEndPoints.ENDPOINT_PURCHASE_ORDER_HISTORY + "?startIndex=" + startIndex + "&count=" + count;
        Type type = new TypeToken<GApiResponse<List<PurchaseOrderHistoryModel>>>() {
        }.getType();
        return request(null, url, GET, type, null, listener);
    }

    /**
     * command is "request", "track" or "confirm" (SellerFactorUtil.getFactorCommand).
     */
    public static WebApiRequest<FactorResponse> makeGetSellerInvoice(long cartId, int sellerId, String command,
                                                                     GApiRequest.GWebListener<FactorResponse> listener) {
        String url = WebApiEndPoints.ENDPOINT_PURCHASE_ORDER_HISTORY_GET_INVOICE_INFO + "?cartId=" + cartId + "&sellerId=" + sellerId
                + "&command=" + command;
        Type type = new TypeToken<GApiResponse<FactorResponse>>() {
        }.getType();
        return request(null, url, POST, type, null, listener);
    }

    /*---------------
        Seller
     -----------------*/

    public static WebApiRequest<SellerInfoModel> makeGetSellerInfo(long sellerId, GApiRequest.GWebListener<SellerInfoModel> listener) {
        // sellerId is a long, printed as a decimal.
        String url = WebApiEndPoints.ENDPOINT_GET_SELLER_INFO + "?sellerId=" + sellerId;
        Type type = new TypeToken<GApiResponse<SellerInfoModel>>() {
        }.getType();
        return request(null, url, GET, type, null, listener);
    }

    /**
     * Search host; the answer is a bare JSON array of products.
     */
    public static WebApiRequest<List<SellerProductApiModel>> makeGetSellerProduct(long sellerId, int pageNumber, int pageSize,
                                                                                  GApiRequest.GWebListener<List<SellerProductApiModel>> listener) {
        // The whole query string is built here and passed where the other search-host calls pass a
        // bare endpoint.
        String query = WebApiEndPoints.ENDPOINT_GET_SELLER_PRODUCT + "?sellerId=" + sellerId + "&pageNumber=" + pageNumber + "&pageSize=" + pageSize;
        return new WebApiRequest<>(null, query, 0, listener, true);
    }

    /*---------------
        Tracker
     -----------------*/

    /**
     * Posts one event {name, date, params}; queued at once.
     */
    public static void snTrack(String event, JsonObject params, String date, Response.Listener<JSONObject> listener,
                               Response.ErrorListener errorListener) {
        // The body becomes {"events":[{"name":…,"date":…,"params":…}]}, the same shape
        // snTrackBannerViewed sends with many entries.
        JsonObject entry = new JsonObject();
        entry.addProperty("name", event);
        entry.addProperty("date", date);
        // JsonObject.add stores a null params as JSON null, so the key is still sent.
        entry.add("params", params);
        JsonArray events = new JsonArray();
        events.add(entry);
        JsonObject body = new JsonObject();
        body.add("events", events);
        postJson(WebApiEndPoints.ENDPOINT_POST_SN_TRACKER, body, listener, errorListener);
    }

    /**
     * Posts all the given events in one body; queued at once.
     */
    public static void snTrackBannerViewed(ArrayList<SnTrackerEventModel> entries, Response.Listener<JSONObject> listener,
                                           Response.ErrorListener errorListener) {
        JsonObject body = new JsonObject();
        // Each SnTrackerEventModel is serialised by its fields; an empty list still posts
        // "events":[].
        body.add("events", new Gson().toJsonTree(entries));
        postJson(WebApiEndPoints.ENDPOINT_POST_SN_TRACKER, body, listener, errorListener);
    }

    /*---------------
        Helpers
     -----------------*/

    private static <T> WebApiRequest<T> request(Activity activity, String path, int method, Type type, Map<String, String> params,
                                                GApiRequest.GWebListener<T> listener) {
        // Every typed factory above funnels here; this helper always fills the fifth constructor
        // argument with null.
        return new WebApiRequest<>(activity, path, method, type, null, params, listener);
    }

    /**
     * WebApiRequest shows its network-error snackbar on the activity it is given, which must be a
     * BaseActivity; any other context gets none.
     */
    private static Activity snackActivity(Context context) {
        // instanceof is false for null, so a null context also yields null.
        return context instanceof BaseActivity ? (Activity) context : null;
    }

    /**
     * Queues a JSON POST to the service host with the same headers and POST timeouts as the other
     * requests.
     */
    private static void postJson(String path, JsonObject body, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        JSONObject jsonBody;
        try {
            // The Gson tree is printed and parsed again because JsonObjectRequest takes an
            // org.json JSONObject.
            jsonBody = new JSONObject(body.toString());
        } catch (JSONException e) {
            // If that parse fails the request still goes out, with an empty JSON object as its
            // body.
            jsonBody = new JSONObject();
        }
        // The path is joined to URL_SERVICE_RESTAPI here, while request() passes paths on without
        // a host.
        JsonObjectRequest request = new JsonObjectRequest(POST, FrameworkConfig.URL_SERVICE_RESTAPI + path, jsonBody, listener, errorListener) {
            @Override
            public Map<String, String> getHeaders() {
                return GGsonRequest.defaultHeaders();
            }
        };
        // The same POST timeout, retry count and backoff that GGsonRequest gives every non-GET
        // request.
        request.setRetryPolicy(new DefaultRetryPolicy(FrameworkConfig.postRequestsInitialTimeoutMs,
                FrameworkConfig.postRequestsRetriesNumber, FrameworkConfig.postRequestsBackoffMultiplier));
        // No tag is given, so the request carries TAG_REQUEST, and
        // cancelPendingRequests(TAG_REQUEST) or clearRequestQueue can drop it.
        VolleyHelper.addToRequestQueue(request);
    }
}
