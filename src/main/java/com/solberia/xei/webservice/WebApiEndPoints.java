/*
 * Holds the route strings of a remote web API as public compile-time constants, plus one value
 * that is not a path, so request code can refer to each route by a shared name. Every value is a
 * plain string literal with no host, no scheme and no leading slash, so none of them is a full
 * address without a base added in front. Most routes are complete as written, but those ending in
 * a slash or in an open query parameter only become a full path once a value is concatenated after
 * them. The class keeps no state and has no methods, so nothing here depends on call order.
 */
package com.solberia.xei.webservice;

public class WebApiEndPoints {

    /**
     * Each field is a static final String set from a literal, so javac copies its value into every
     * class that reads it. A route changed here reaches a calling class only after that class is
     * recompiled as well.
     */
    public static final String ENDPOINT_GET_ENCRYPTION_SEED = "Account/GetEncryptionSeed";

    public static final String ENDPOINT_GET_AUTO_COMPELETE_SUGGESTION = "data/autoComplete";

    /**
     * The trailing slash leaves this path open for an identifier to follow. Concatenation gives
     * ENDPOINT_GET_PRODUCT_DETAILS + 42 = "ProductCache/GetProductById/42". Without the slash the
     * number would run straight into the method name, as in "GetProductById42".
     */
    public static final String ENDPOINT_GET_PRODUCT_DETAILS = "ProductCache/GetProductById/";

    public static final String ENDPOINT_GET_PRICE_CHART = "ProductCache/GetPriceChart/";

    public static final String ENDPOINT_GET_PRODUCT_ALBUM = "ProductCache/GetAlbumByProductId/";

    public static final String ENDPOINT_GET_PRODUCT_DESCRIPTION = "ProductCache/GetDetailInfoByProductId/";

    /**
     * Unlike the ProductCache routes around it, this path has no trailing slash. An identifier
     * concatenated onto it would join the method name, so it works as a path only when nothing is
     * appended directly.
     */
    public static final String ENDPOINT_GET_PRODUCT_DEFAULT_CONFIG = "ProductCache/GetProductDefaultConfigById";

    public static final String ENDPOINT_GET_PRODUCT_CONFIGS = "ProductCache/GetConfigInfoByProductId/";

    public static final String ENDPOINT_GET_PRODUCT_SPECIFICATIONS = "ProductCache/GetSpecificationByProductId/";

    public static final String ENDPOINT_GET_SIMILAR_PRODUCTS = "ProductCache/GetPopularCompareByProductId/";

    public static final String ENDPOINT_GET_EMARSYS_RECOMMENDED_PRODUCTS = "Recommander/GetProductRelatedRecommandation";

    public static final String ENDPOINT_GET_PRODUCT_CONFIG_BY_COLOR_SIZE = "ProductCache/GetProductConfigsByProductId";

    /**
     * This path and ENDPOINT_GET_PRODUCTS_COMPARE_INFO below both concern comparison but differ in
     * their last segment, GetCompareProductsSpec versus GetProductCompare. They are distinct paths
     * and cannot replace each other.
     */
    public static final String ENDPOINT_GET_COMPARE_PRODUCT_SPEC = "ProductCache/GetCompareProductsSpec";


    public static final String ENDPOINT_GET_PRODUCTS_COMPARE_INFO = "ProductCache/GetProductCompare";

    public static final String ENDPOINT_GET_PRODUCT_VIDEOS = "ProductCache/GetVideoByProductId";

    public static final String ENDPOINT_GET_CATEGORY_BY_PATH = "Category/GetCategoryByPath";

    public static final String ENDPOINT_GET_FILTER_ATTRIBUTES = "ProductFilter/GetFilterAttributes";

    /**
     * Each route from here through ENDPOINT_SUBSCRIBE_FOR_NEWSLETTER writes out the ApiInformation
     * segment in full. No shared prefix constant exists, so a change to that segment has to be
     * made in every one of them.
     */
    public static final String ENDPOINT_CHECK_REQUIRED_UPDATE = "ApiInformation/CheckRequiredUpdate";

    public static final String ENDPOINT_GET_ANDROID_API_INFO = "ApiInformation/GetAndroidApiInformation";

    public static final String ENDPOINT_GET_LAST_VERSION_DOWNLOAD_LINK = "ApiInformation/GetAndroidLastVersionDownloadLink";

    public static final String ENDPOINT_GET_MUST_USER_RATE = "ApiInformation/GetRateForAppIsEnable";

    public static final String ENDPOINT_GET_IS_NEWSLETTER_SUBSCRIBED = "ApiInformation/GetNewsLetterIsEnabled";

    public static final String ENDPOINT_GET_FILE_SERVER_URL = "ApiInformation/GetFileServerUrl";

    public static final String ENDPOINT_SUBSCRIBE_FOR_NEWSLETTER = "ApiInformation/SubscribeNewsLetter";

    /**
     * Ends in a slash like ENDPOINT_GET_PRODUCT_DETAILS, so the product identifier is concatenated
     * directly after it.
     */
    public static final String ENDPOINT_GET_PRODUCT_RATES_INFO = "ProductCache/GetUserRateInfoByProductId/";

    public static final String ENDPOINT_HIT_EMARSYS = "Recommander/SendCartInformation";

    public static final String ENDPOINT_GET_CATEGORY_ID_BY_ENDPOINT_CODE = "Category/GetCategoryIdByUrlCode";

    public static final String ENDPOINT_PRODUCT_QUESTION_LIST = "ProductQA/GetProductQuestion";

    public static final String ENDPOINT_GET_SELLER_PRODUCT = "product/GetSellerProducts";

    public static final String ENDPOINT_GET_SELLER_INFO = "Seller/GetInfo";

    /**
     * Although its prefix is COMMENT_ rather than ENDPOINT_, the value is a route of the same form
     * as the others, under the Comment segment.
     */
    public static final String COMMENT_GET_USER_RATE_INFO_BY_PRODUCT_ID_PER_USER = "Comment/GetUserRateInfoByProductIdPerUser";

    public static final String ENDPOINT_ADD_COMMENT = "Comment/AddComment";

    public static final String ENDPOINT_ADD_USER_RATE_COMMENT = "Comment/AddUserRate";

    public static final String ENDPOINT_GET_CART_INFO = "Cart/GetCartInfo";

    public static final String ENDPOINT_SET_CART_USER = "Cart/SetUser";

    public static final String ENDPOINT_SIGNUP = "Account/SignUp";

    public static final String ENDPOINT_LOGIN = "Account/Login";

    public static final String ENDPOINT_LOGOUT = "Account/Logout";

    /**
     * These two Account routes differ only in their final segment, NewClientId versus
     * NewVisitorId. A swap between them still produces a valid-looking path.
     */
    public static final String ENDPOINT_NEW_CLIENTID = "Account/NewClientId";
    public static final String ENDPOINT_NEW_VISITORID = "Account/NewVisitorId";

    public static final String ENDPOINT_GET_IS_SEND_PUSHNOTIFICATION = "PushNotification/GetIsSendPush";

    public static final String ENDPOINT_ADD_PUSHNOTIFICATION = "PushNotification/AddPushNotification";

    public static final String ENDPOINT_EDIT_PUSHNOTIFICATION = "PushNotification/EditPushNotification";

    public static final String ENDPOINT_SET_NO_PUSHNOTIFICATION = "PushNotification/SetNoPush";

    public static final String ENDPOINT_GET_BANNERS = "Banner/GetBanner";

    public static final String ENDPOINT_GET_ALL_TOP_LISTS = "Data/GetAllTopList";

    public static final String ENDPOINT_GET_ORDER_HISTORY = "Order/GetOrderHistory";

    public static final String ENDPOINT_GET_COMMENTS = "Comment/GetCommentsWithRate";

    public static final String ENDPOINT_ADD_PRODUCT_CONFIG = "Cart/AddProductConfig";

    public static final String ENDPOINT_GET_COLLECTION_LIST = "Data/GetCollection";

    public static final String ENDPOINT_GET_REVIEW_INFO = "Cart/GetReviewInfo";

    public static final String ENDPOINT_GET_SHIPPING_INFO = "Cart/GetShippingInfo";

    public static final String ENDPOINT_GET_TIME_SCOPE_LIST = "Cart/GetDateTimeScopeList";

    public static final String ENDPOINT_GET_PAYMENT_INFO = "Cart/GetPaymentInfo";

    public static final String ENDPOINT_GET_CHECKOUT_INFO = "Cart/GetCheckoutInfo";

    public static final String ENDPOINT_GET_ONLINE_PAYMENT_INFO = "Cart/GetOnlinePaymentInfo";

    /**
     * From here through ENDPOINT_GET_GALTELIN_TOKEN the first segment is lower-case cart, while
     * most checkout routes above use Cart. The strings are not equal, so each must be copied
     * exactly as written. Any comparison or map key built from these values would treat the two
     * spellings as different paths.
     */
    public static final String ENDPOINT_GET_NEW_GALTELIN_TOKEN = "cart/getdigipayticket";
    public static final String ENDPOINT_GET_NEW_GALTELIN_VERIFY = "cart/verifydigipaypayment";

    public static final String ENDPOINT_MOBILE_PAYMENT_INFO = "cart/GetMpgPaymentInfo";

    public static final String ENDPOINT_SAVE_PARTIAL_MOBILE_PAYMENT = "cart/SaveMpgPayment";

    public static final String ENDPOINT_SAVE_MOBILE_PAYMENT_STEP = "cart/SaveMpgPaymentStep";

    /**
     * The last segment is GetGaltelinToken, while ENDPOINT_GET_NEW_GALTELIN_TOKEN above ends in
     * getdigipayticket. The two names look alike but hold different paths.
     */
    public static final String ENDPOINT_GET_GALTELIN_TOKEN = "cart/GetGaltelinToken";

    public static final String ENDPOINT_UPDATE_PROFILE_ADDITIONAL_INFO = "Profile/UpdateAdditionalInfo";

    public static final String ENDPOINT_GET_PERSON_ADDRESS_LOCATION_LIST = "Profile/GetPersonAddressLocationList";

    public static final String ENDPOINT_SAVE_SHIPPING_STEP = "Cart/SaveShippingStep";

    public static final String ENDPOINT_SAVE_PAYMENT_STEP = "Cart/SavePaymentStep";

    public static final String ENDPOINT_GET_INCREDIBLE_OFFERS = "IncredibleOffer/GetIncredibleOffer";

    public static final String ENDPOINT_GET_INCREDIBLE_OFFERS_REMAINING_TIME = "IncredibleOffer/GetIncredibleOfferRemainingTime";

    /**
     * Ends in a slash, so the identifier is appended as the final path segment rather than as a
     * query parameter.
     */
    public static final String ENDPOINT_IS_INCREDIBLE_OFFER = "IncredibleOffer/IsIncredibleOffer/";

    /**
     * This value ends inside a query string, so whatever is appended becomes the productId value.
     * Concatenating 57 gives "IncredibleOffer/GetRemainingTimeByProductId?productId=57". Any
     * further parameter added after that must start with & because the ? is already present.
     */
    public static final String ENDPOINT_GET_REMAININGTIME_BY_PRODUCTID = "IncredibleOffer/GetRemainingTimeByProductId?productId=";

    public static final String ENDPOINT_GET_OPEN_CART = "Cart/GetOpenCart";

    public static final String ENDPOINT_FORGET_PASSWORD = "Account/ForgetPassword";

    public static final String ENDPOINT_DO_LIKE = "Comment/LikeComment";

    public static final String ENDPOINT_DO_DISLIKE = "Comment/DislikeComment";

    public static final String ENDPOINT_CHECK_EXIST_USERNAME = "Account/CheckExistUserName";

    public static final String ENDPOINT_VALIDATE_GIFT_CARD = "Cart/ValidateGiftCard";

    public static final String ENDPOINT_REMOVE_GIFT_CARD = "Cart/RemoveGiftCard";

    public static final String ENDPOINT_VALIDATE_VOUCHER = "Cart/ValidateVoucher";

    public static final String ENDPOINT_REMOVE_VOUCHER = "Cart/RemoveVoucher";

    public static final String ENDPOINT_REMOVE_ITEM_FROM_CART = "Cart/DeleteItem";

    public static final String ENDPOINT_GET_MOBILE_TOP_CATEGORY = "Category/GetMobileTopCategory";

    public static final String ENDPOINT_GET_SHORTCUT_BANNERS = "Banner/GetMobileBanner";

    public static final String ENDPOINT_CHANGE_CART_ITEM_COUNT = "Cart/ChangeCount";

    public static final String ENDPOINT_ADD_RECIPIENT = "Recipient/Add";

    /**
     * Only Delete and, further down, RecipientValidate end in a slash, so they take the identifier
     * as a trailing segment. Add, Get and Edit have no trailing slash.
     */
    public static final String ENDPOINT_DELETE_RECIPIENT = "Recipient/Delete/";

    public static final String ENDPOINT_GET_RECIPIENT = "Recipient/Get";

    public static final String ENDPOINT_SET_RECIPIENT = "Cart/SetRecipient";

    public static final String ENDPOINT_GET_COMPLETE_PRODUCT_DETAILS = "ProductCache/GetProductAllDataById/";

    public static final String ENDPOINT_GET_SUBMITTYPE_BY_CARTID = "SubmitType/GetByCartId";

    public static final String ENDPOINT_GET_CARD_NO = "profile/GetCardNo";

    public static final String ENDPOINT_UPDATE_CARD_NO = "profile/UpdateCardNo";

    public static final String ENDPOINT_GET_WRAPPINGPAPER = "WrappingPaper/Get";

    public static final String ENDPOINT_EDIT_RECIPIENT = "Recipient/Edit";

    /**
     * The trailing slash means an identifier concatenated here becomes the last path segment, as
     * in the Delete route above.
     */
    public static final String ENDPOINT_VALIDATE_RECIPIENT = "Recipient/RecipientValidate/";

    public static final String ENDPOINT_GET_DIGIBON_UNIT_CREDIT = "Digibon/GetDigibonUnitCredit";

    public static final String ENDPOINT_SEARCH_CATEGORY = "Search/GetSearchCategory";

    public static final String ENDPOINT_CHANGE_PASSWORD = "Account/ChangePassword";

    public static final String ENDPOINT_FAVORITE_ADD_FOLDER = "Favorite/AddFavoriteFolder";

    public static final String ENDPOINT_FAVORITE_DELETE_FOLDER = "Favorite/DeleteFavoriteFolder";

    public static final String ENDPOINT_FAVORITE_FOLDERS = "Favorite/GetFavoriteFolder";

    public static final String ENDPOINT_FAVORITE_ADD_ITEM = "Favorite/AddFavoriteItem";

    public static final String ENDPOINT_FAVORITE_DELETE_ITEM = "Favorite/DeleteFavorite";

    public static final String ENDPOINT_FAVORITE_ITEMS = "Favorite/GetFavoriteItem";

    /**
     * The first segment is lower-case and the path ends in a slash. The slash is part of the
     * string even when nothing is appended, so removing it changes the path.
     */
    public static final String ENDPOINT_POST_SPONSORED = "sponsored/stats/";

    public static final String ENDPOINT_GET_EXCLUSIVE_LIST = "Data/GetExclusive";

    public static final String ENDPOINT_GET_EXCLUSIVE_LIST_HORIZONTAL = "Data/GetExclusiveList";

    public static final String ENDPOINT_GET_MAINMENU = "Category/GetMainMenu";

    public static final String ENDPOINT_GET_FAQ = "Common/GetFAQ";

    public static final String ENDPOINT_POST_SET_NOTIFIER = "Notification/SetNotifier";

    /**
     * Unlike every other field here, this value contains no slash and has no segment/method shape.
     * It sits among the routes but is a bare name, not a path.
     */
    public static final String KEY_HEADER_GCM_REGID = "PushRegId";

    /**
     * Lower-case with a trailing slash, the same shape as ENDPOINT_POST_SPONSORED above.
     */
    public static final String ENDPOINT_POST_SN_TRACKER = "tracker/events/";

    /**
     * All six REGISTER_BY_PHONE routes live under the same Account segment as the login, signup
     * and password routes above. The last two name a forget-password token check and a change of
     * password by guid, despite the shared prefix.
     */
    public static final String ENDPOINT_REGISTER_BY_PHONE_CHECK_EXIST_MOBILE_NUMBER = "Account/CheckExistCellphone";

    public static final String ENDPOINT_REGISTER_BY_PHONE_SIGN_UP = "Account/SignUpWithPhone";

    public static final String ENDPOINT_REGISTER_BY_PHONE_SEND_NEW_CONFIRM_CODE = "Account/SendNewConfirmCode";

    public static final String ENDPOINT_REGISTER_BY_PHONE_CONFIRM_CODE_VALID = "Account/IsCellphoneConfirmCodeValid";

    public static final String ENDPOINT_REGISTER_BY_PHONE_CONFIRM_CODE_VALID_FORGET_PASSWORD = "Account/IsForgetPasswordTokenValid";

    public static final String ENDPOINT_REGISTER_BY_PHONE_CREATE_NEW_PASSWORD = "Account/ChangePasswordByGuid";

    public static final String ENDPOINT_GET_NAVIGATION_MENU = "NavigationMenu/GetNavigationMenu";

    /**
     * These PURCHASE routes are separate paths from the earlier Cart/GetPaymentInfo,
     * Cart/GetCheckoutInfo, Cart/GetShippingInfo and Cart/SavePaymentStep. The two sets are not
     * aliases, so choosing one set over the other changes the path that is requested.
     */
    public static final String ENDPOINT_PURCHASE_GET_PAYMENT = "cart/GetPayment";

    public static final String ENDPOINT_PURCHASE_SUMMARY_CHECKOUT = "cart/GetCheckoutInformation";

    public static final String ENDPOINT_PURCHASE_SHIPMENT_DELIVERY = "cart/GetShipping";

    public static final String ENDPOINT_PURCHASE_SAVE_PAYMENT = "cart/SavePayment";

    public static final String ENDPOINT_PURCHASE_SAVE_SHIPPING_INFO = "cart/SaveShippingInfo";

    /**
     * Differs from ENDPOINT_GET_ORDER_HISTORY both in the lower-case order segment and in the
     * method name GetOrderHistoryList.
     */
    public static final String ENDPOINT_PURCHASE_ORDER_HISTORY = "order/GetOrderHistoryList";

    /**
     * Uses the capitalised Order segment again. The two order-history routes and this one
     * therefore do not share one exact prefix string.
     */
    public static final String ENDPOINT_PURCHASE_ORDER_HISTORY_GET_INVOICE_INFO = "Order/GetFactor";

}
