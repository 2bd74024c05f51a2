/*
 * Shows the detail screen for one product. It reads the product id and an optional shared-element
 * image from the launching intent, builds every view reference in onCreate, and fills the screen
 * as web callbacks arrive. makeApiRequests fetches the product first; its callback then starts the
 * album, default buy-box config, offer-check and recommendation requests, while rating and
 * specification requests run beside it. renderUi, handleProductExistence, initConfigSection and
 * editConfigSection turn those results into titles, badges, prices, seller lines and add-to-cart
 * handlers. Click handlers read shared fields such as productDetails, defaultProductConfig and
 * productConfigList, so most of them assume the product response has already been stored.
 */
package com.solberia.activities;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.solberia.R;
import com.solberia.adapters.BreadcrumbAdapter;
import com.solberia.adapters.HorizontalRecyclerAdapter;
import com.solberia.adapters.InDetailsGalleryAdapter;
import com.solberia.app.ApiInformationKeeper;
import com.solberia.app.AppController;
import com.solberia.buybox.GiftListDialogFragment;
import com.solberia.buybox.SellerWarrantyListDialogFragment;
import com.solberia.buybox.adapter.ColorSelectionBuyBoxAdapter;
import com.solberia.buybox.adapter.SizeSelectionBuyBoxAdapter;
import com.solberia.buybox.dto.DTODefaultProductConfig;
import com.solberia.buybox.dto.DTOProductConfigWithRating;
import com.solberia.cart.BasketActivity;
import com.solberia.cart.addtocart.model.DTOColor;
import com.solberia.cart.addtocart.model.DTOProductConfig;
import com.solberia.cart.addtocart.model.DTOSeller;
import com.solberia.cart.addtocart.model.DTOSize;
import com.solberia.cart.addtocart.model.DTOWarranty;
import com.solberia.cart.addtocart.model.ProductTitle;
import com.solberia.cart.addtocart.view.ConfigSelectionFragment;
import com.solberia.fragment.AddToWishListBottomSheetFragment;
import com.solberia.fragment.InDetailGalleryFragment;
import com.solberia.fragment.NotifierDialogFragment;
import com.solberia.models.BaseImagePath;
import com.solberia.models.DTOAlbumSource;
import com.solberia.models.DTOCategoryRateInfo;
import com.solberia.models.DTOFavoriteFolder;
import com.solberia.models.DTOOpenCart;
import com.solberia.models.DTOPopularCompare;
import com.solberia.models.DTOProductCache;
import com.solberia.models.DTOProductSpecification;
import com.solberia.models.DTOProductVideo;
import com.solberia.models.DTORateFactorInfo;
import com.solberia.models.DTOUserRateInfo;
import com.solberia.models.NavigationSource;
import com.solberia.models.NotifierInfo;
import com.solberia.models.OpenCart;
import com.solberia.models.RatingBundle;
import com.solberia.models.ReviewSource;
import com.solberia.models.TupleOfStringAndString;
import com.solberia.models.User;
import com.solberia.seller.SellerActivity;
import com.solberia.utilities.Util;
import com.solberia.views.DotsProgressBar;
import com.solberia.views.RatingbarsView;
import com.solberia.views.parallaxview.ParallaxScrollView;
import com.solberia.webservice.GApiRequest;
import com.solberia.webservice.GApiResponse;
import com.solberia.xei.AddToWishListCustomAlertDialog;
import com.solberia.xei.Framework;
import com.solberia.xei.Utilities;
import com.solberia.xei.analytics.ProductScreenFeatures;
import com.solberia.xei.analytics.UserEventLoggerImpl;
import com.solberia.xei.analytics.batch.BatchHelper;
import com.solberia.xei.analytics.emarsys.recommended.EmarsysRecommendManager;
import com.solberia.xei.analytics.emarsys.recommended.RecommendCompletionHandler;
import com.solberia.xei.analytics.emarsys.shopitems.Item;
import com.solberia.xei.view.MaterialProgressWheel;
import com.solberia.xei.webservice.VolleyHelper;
import com.solberia.xei.webservice.WebApi;
import com.solberia.xei.webservice.WebApiRequest;
import com.google.gson.reflect.TypeToken;
import com.rd.PageIndicatorView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the gallery fragment's HideSharedImage callback, which hides the overlay image, and
 * the notifier dialog's dismiss callback, which copies the notification state back into
 * productDetails and the bell icon.
 */
public class ProductDetailsActivity extends BaseActivity implements InDetailGalleryFragment.HideSharedImage, NotifierDialogFragment.OnNotifierDialogDismiss {
    public static final String TAG = ProductDetailsActivity.class.getSimpleName();
    /**
     * Request code checked in onActivityResult; only a RESULT_OK with this code logs a share event
     * carrying the product's web deep link.
     */
    public static final int REQUEST_CODE_APPINVITES = 10;
    /**
     * Key for the product id, both in the intent that starts this screen and in the intents this
     * screen passes to the comments screen.
     */
    public static final String EXTRA_PRODUCT_ID = "productId";
    public static final String EXTRA_PRODUCT_RATE = "prodactRate";
    public static final String EXTRA_PRODUCT_TITLE = "productTitle";
    public static final String EXTRA_SHORT_REVIEW = "shortReview";
    private ImageView sharedImageView;
    private ViewPager galleryView;
    private TextView badge, fakeBadge, mainTitleView, secondaryTitleView,
            mRemainHoursTextView, mRemainMinutsTextView, mRemainSecondsTextView,
            mPayableAmountTextView, priceTextView,
            totalPriceTextView, configSelectionButton, existanceStateTextView,
            freshTextView, sellerTextView, sentFromTextView, warrantyBuyBoxTextView,
            colorSizeTextView, colorSizeCountTextView, otherWarrantyTxt, payablePriceTextView, warningText;
    private ImageView addToCartBasketIcon, warningIcon;
    private ImageButton shareButton, notifyMeButton, favoriteButton, treeDotsButton;
    private RelativeLayout mFlipClockFrame,
            defaultColorContainer, fakeTextLayout;

    private MaterialProgressWheel addToCartProgressBar,shareProgressBar;
    private RelativeLayout expandDescriptionBtn;
    private LinearLayout colorsContainer;
    private CardView configCard, product3DViewButton, productVideoButton;
    private View configLayout, addToCartLayout, giftView, otherWarrantyView,
            buyBoxProgressView, otherWarrantyDivider;
    private View addToCartBtn, addToCartDivider, fidiboBtn;
    private RecyclerView colorSizeRecyclerView, similarProductsRecyclerView, breadcrumbRecyclerView;
    private TextView defaultColorLabel, mWarrantyLabelTextView;
    private TextView txtRateCounter, userRatesNo,
            defaultColorTitle, alsoBoughtProductsHeader,
            warrantyTextView, similarProductsHeader, descriptionView,
            expandDescriptionText, defaultSellerTextView;
    private CardView userRatesCardView, descriptionCard, warningCardView;
    private RatingBar usersRatingBar;
    private RatingbarsView mUserRatesRatingBarView;
    private View div;
    // strings
    private String shortReview;
    // objects
    private ProductTitle productTitle;
    /**
     * Copy of the product's review sources, made only when the response has any. The overflow menu
     * may insert a synthetic short-review entry at index 0 before handing the list to the review
     * screen.
     */
    private ArrayList<ReviewSource> reviewSourcesList;
    private ArrayList<ReviewSource.Subsection> subsuctionList;
    /**
     * Both lists start with the product's main image and then grow by one entry per album picture.
     * productAlbum feeds the in-page pager; productAlbumGallery supplies the original-size URLs
     * for the full-screen gallery.
     */
    private ArrayList<BaseImagePath> productAlbum, productAlbumGallery;
    private DTOProductCache productDetails;
    /**
     * Config list stored by renderGetProductConfigInfo; it is replaced with an empty list when the
     * response is null or empty, so readers get a list rather than null after that callback.
     */
    private ArrayList<DTOProductConfig> productConfigs;
    /**
     * Latest config list returned by a color or size selection; the seller/warranty dialog
     * receives it, so it only reflects a selection made on this screen.
     */
    private ArrayList<DTOProductConfigWithRating> productConfigList;
    /**
     * Buy-box default config from makeGetBuyBoxDefaultConfigRequest. When the request fails or has
     * no product config, it holds an empty DTODefaultProductConfig instead of null.
     */
    private DTODefaultProductConfig defaultProductConfig;
    private ColorSelectionBuyBoxAdapter colorSelectionAdapter;
    private SizeSelectionBuyBoxAdapter sizeSelectionAdapter;

    private Toolbar appBar;
    /**
     * App bar opacity from 0 to 1, recomputed on every scroll change from the scroll offset and
     * capped at 1.
     */
    private float alpha;
    private TextView backupBasketCounter;
    private ParallaxScrollView parallaxScrollView;
    private RelativeLayout.LayoutParams activityTitleParams;
    /**
     * Tap guard shared by the comments, specification and rating buttons and the wish-list dialog.
     * The first tap sets it, so later taps do nothing until onResume, or the wish-list sheet's
     * falseIt callback, clears it.
     */
    private boolean anyOtherBtnClicked;
    private String productId;
    /**
     * Id of the config the buy box currently starts from; set from the first product config or
     * from the default buy-box config, and exposed through the getter and setter.
     */
    private int selectedConfigId = 0;
    /**
     * Lets the scroll listener set the toolbar title only once each time the page scrolls past the
     * title threshold; scrolling back above the threshold re-arms it.
     */
    private boolean needToUpdate = true;
    public boolean IsIncredible = false;
    /**
     * Becomes true once the page may be drawn: right away without a transition, or when the
     * shared-element enter transition ends. renderUi runs only when this flag and productDetails
     * are both set.
     */
    private boolean mustShowLayout = false;
    /**
     * True only on Lollipop or later when a shared bitmap arrived in the intent; it selects the
     * transition branch in onCreate and the delayed render in the product callback.
     */
    private boolean isTransitionAvailable = false;
    private DotsProgressBar dotsProgressBar = new DotsProgressBar();
    /**
     * Single countdown for the special-offer clock; it is cancelled before a new one starts and in
     * onDestroy, so at most one timer writes to the clock text views.
     */
    private CountDownTimer flipClockTimer;
    /**
     * Blocks repeated share taps while the share spinner is visible; shareWithAdjust clears it
     * before opening the chooser.
     */
    private boolean sharedButtonClicked = false;
    private ViewGroup sceneRoot;
    /**
     * Bitmap passed by the previous screen for the shared-element transition; when it is null, the
     * transition path is skipped.
     */
    private Bitmap inheritedBitmap;
    private String transitionName;

    public String getProductId() {
        return productId;
    }

    public int getSelectedConfigId() {
        return selectedConfigId;
    }

    public void setSelectedConfigId(int selectedConfigId) {
        this.selectedConfigId = selectedConfigId;
    }

    public DTOProductCache getProductDetails() {
        return productDetails;
    }

    public ArrayList<DTOProductConfig> getProductConfigs() {
        return productConfigs;
    }

    /**
     * Intent extras are read before super.onCreate. A failed read is logged, and the id falls back
     * to an empty string or the bitmap stays null, which disables the transition.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            inheritedBitmap = getIntent().getParcelableExtra("shared_bitmap");
            transitionName = getIntent().getStringExtra("transition_name");
        } catch (Exception ignored) {
            Log.e(TAG, "Can not get the product shared image from Bundle");
        }
        try {
            productId = getIntent().getStringExtra(EXTRA_PRODUCT_ID);
        } catch (Exception ignored) {
            productId = "";
            Log.e(TAG, "Can not get the product ID from Bundle");
        }
        super.onCreate(savedInstanceState);

        /** hit app launch **/
        Util.hitAppLaunch(this);

        // The transition path needs both API 21 and a bitmap. Without a bitmap the shared image
        // view is still set, with a null image, and the gallery pager is shown at once.
        isTransitionAvailable = (Util.getApiLevel() >= Build.VERSION_CODES.LOLLIPOP && inheritedBitmap != null);
        if (isTransitionAvailable) {
            setContentViewWithSideNav(R.layout.activity_product_details, true);
            toolbarAction(TAG);
            showLayout();
            sharedImageView = (ImageView) findViewById(R.id.shared_element_image);
            sharedImageView.setTransitionName(transitionName);
            sharedImageView.setImageBitmap(inheritedBitmap);
            // The listener is added to the window's existing enter transition. When it ends, it
            // reveals the pager and calls renderUi only if the product response arrived first;
            // otherwise the product callback renders later because mustShowLayout is now true.
            Transition transition = getWindow().getSharedElementEnterTransition();
            getWindow().setSharedElementEnterTransition(transition);
            transition.addListener(new Transition.TransitionListener() {
                @Override
                public void onTransitionStart(Transition transition) {
                }

                @Override
                public void onTransitionEnd(Transition transition) {
                    mustShowLayout = true;
                    findViewById(R.id.activityProductDetails_vp_gallery).setVisibility(View.VISIBLE);
                    if (productDetails != null) {
                        renderUi();

                    }
                }

                @Override
                public void onTransitionCancel(Transition transition) {

                }

                @Override
                public void onTransitionPause(Transition transition) {

                }

                @Override
                public void onTransitionResume(Transition transition) {

                }
            });
        } else {
            // Without a transition, the layout is marked ready right away, so the product callback
            // calls renderUi as soon as data arrives.
            setContentViewWithSideNav(R.layout.activity_product_details, false);
            toolbarAction(TAG);
            sharedImageView = (ImageView) findViewById(R.id.shared_element_image);
            sharedImageView.setImageBitmap(inheritedBitmap);
            mustShowLayout = true;
            findViewById(R.id.activityProductDetails_vp_gallery).setVisibility(View.VISIBLE);
        }
        // An optional sponsored-click payload in the intent is posted once per onCreate; nothing
        // happens when it is null or empty.
        final String cpcData = getIntent().getStringExtra("cpcData");
        if (cpcData != null && !cpcData.isEmpty()) {
            sendCpcData(cpcData);
        }
        sceneRoot = (ViewGroup) findViewById(R.id.product_details_scene_root);
        activityTitleParams = (RelativeLayout.LayoutParams) activityTitle.getLayoutParams();
        appBar = (Toolbar) findViewById(R.id.toolbarHomeActionbar_t_toolbar);
        treeDotsButton = (ImageButton) findViewById(R.id.activityProductDetails_iv_tree_dots);
        backupBasketCounter = (TextView) findViewById(R.id.activityProductDetails_tv_cartCounter);
        backupBasketCounter.setTypeface(AppController.getInstance().roboto_bold);
        parallaxScrollView = (ParallaxScrollView) findViewById(R.id.activityProductDetails_PSV_parallaxScrollView);
        // The dp offsets become pixels for this screen. The app bar fades in over the first 282 dp
        // of scroll, and the toolbar title slides relative to the 384 dp mark.
        final float fadingoffset = Utilities.convertDpToPx(this, 282);
        final float showTitleoffset = Utilities.convertDpToPx(this, 384);
        final float appBarElevation = Utilities.convertDpToPx(this, 4);
        final int centerOfToolBar = Utilities.convertDpToPx(this, 16);
        // Every scroll change recomputes the app bar alpha, moves the title, sets the title text
        // once past the threshold, and on API 21+ adds app-bar elevation and a dark status bar
        // past the fade offset.
        parallaxScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            public void onScrollChanged() {
                int scrollY = parallaxScrollView.getScrollY();
                // Worked example: with fadingoffset at 564 px, a scrollY of 282 gives alpha 0.5,
                // and a scrollY of 900 gives 1.6, which is capped to 1.
                alpha = scrollY / fadingoffset;
                if (alpha > 1)
                    alpha = 1;
                appBar.setAlpha(alpha);

                setActivityTitlePosition(scrollY, (int) showTitleoffset, centerOfToolBar);

                // The 260 here is subtracted from a pixel offset without a dp conversion. The
                // title text is set only when product data exists, so scrolling before the
                // response leaves the title hidden.
                if (scrollY > (showTitleoffset - 260)) {
                    if (productDetails != null && needToUpdate) {
                        Framework.getInstance().getMultiTypefaceHelper().performTypeface(activityTitle, GetMainTitle(), false);
                        activityTitle.setVisibility(View.VISIBLE);
                        needToUpdate = false;
                    }
                } else {
                    needToUpdate = true;
                }
                // The status bar colour is set only on the way past the fade offset and is not
                // reset when scrolling back; only the elevation returns to 0.
                if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) && (scrollY > fadingoffset)) {
                    getWindow().setStatusBarColor(getResources().getColor(R.color.solberia_red_dark));
                    appBar.setElevation(appBarElevation);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    appBar.setElevation(0);
                }
            }
        });
        parallaxScrollView.setVerticalScrollbarPosition(View.SCROLLBAR_POSITION_LEFT);
        galleryView = (ViewPager) findViewById(R.id.activityProductDetails_vp_gallery);

        product3DViewButton = (CardView) findViewById(R.id.activityProductDetails_cardView_3DView);
        final TextView product3DViewTextView = (TextView) findViewById(R.id.activityProductDetails_textView_3DView);
        product3DViewTextView.setTypeface(AppController.getInstance().roboto_bold);
        product3DViewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserEventLoggerImpl.getInstance().hitProductFeatures(ProductScreenFeatures.IMAGE3D.toString());
                open3DView();
            }
        });

        productVideoButton = (CardView) findViewById(R.id.activityProductDetails_cardView_video);
        productVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserEventLoggerImpl.getInstance().hitProductFeatures(ProductScreenFeatures.VIDEO.toString());
                openVideoGallery();
            }
        });

        existanceStateTextView = (TextView) findViewById(R.id.activityProductDetails_not_exist_text_view);
        colorsContainer = (LinearLayout) findViewById(R.id.activityProductDetails_ll_colorsContainer);
        usersRatingBar = (RatingBar) findViewById(R.id.activityProductDetails_rb_usersRate);
        badge = (TextView) findViewById(R.id.activityProductDetails_iv_badge);
        fakeBadge = (TextView) findViewById(R.id.text_view_fake_badge);
        fakeTextLayout = (RelativeLayout) findViewById(R.id.activityProductDetails_ll_fake_alarm);
        mainTitleView = (TextView) findViewById(R.id.activityProductDetails_tv_mainTitle);

        mRemainHoursTextView = (TextView) findViewById(R.id.activityProductDetails_tv_remainHours);
        TextView mFirstPeriodTextView = (TextView) findViewById(R.id.activityProductDetails_tv_firstPeriod);
        mRemainMinutsTextView = (TextView) findViewById(R.id.activityProductDetails_tv_remainMinute);
        TextView mSecondPeriodTextView = (TextView) findViewById(R.id.activityProductDetails_tv_secondPeriod);
        mRemainSecondsTextView = (TextView) findViewById(R.id.activityProductDetails_tv_remainSeconds);

        mRemainHoursTextView.setTypeface(AppController.getInstance().roboto_light);
        mFirstPeriodTextView.setTypeface(AppController.getInstance().roboto_light);
        mRemainMinutsTextView.setTypeface(AppController.getInstance().roboto_light);
        mSecondPeriodTextView.setTypeface(AppController.getInstance().roboto_light);
        mRemainSecondsTextView.setTypeface(AppController.getInstance().roboto_light);

        secondaryTitleView = (TextView) findViewById(R.id.activityProductDetails_tv_secondaryTitle);

        mFlipClockFrame = (RelativeLayout) findViewById(R.id.activityProductDetails_rl_remainingTimeFrame);

        // Opens comments with the product id, rate and Persian title. It reads productDetails, so
        // it relies on the product response having arrived.
        RelativeLayout commentBtn = (RelativeLayout) findViewById(R.id.activityProductDetails_rl_commentBtn);
        commentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View btn) {
                if (!anyOtherBtnClicked) {
                    UserEventLoggerImpl.getInstance().hitProductFeatures(ProductScreenFeatures.COMMENT.toString());
                    Intent intent = new Intent(ProductDetailsActivity.this, CommentsActivity.class);
                    intent.putExtra(EXTRA_PRODUCT_ID, productId);
                    intent.putExtra(EXTRA_PRODUCT_RATE, productDetails.getRate());
                    intent.putExtra(EXTRA_PRODUCT_TITLE, productDetails.getPersianTitle());
                    startActivity(intent);
                }
                anyOtherBtnClicked = true;
            }
        });

        // Starts the specification screen; the EXTRA_SPEC_OR_COMMENT value of 1 and the lower-case
        // keys differ from the EXTRA_ constants used for the comments intent.
        RelativeLayout specBtn = (RelativeLayout) findViewById(R.id.activityProductDetails_rl_specBtn);
        specBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View btn) {
                if (!anyOtherBtnClicked) {
                    UserEventLoggerImpl.getInstance().hitProductFeatures(ProductScreenFeatures.SPECIFICATION.toString());
                    Intent intent = new Intent(ProductDetailsActivity.this, ProductSpecActivity.class);
                    intent.putExtra("EXTRA_SPEC_OR_COMMENT", 1);
                    intent.putExtra("productId", productId);
                    intent.putExtra("product_title", productDetails.getPersianTitle());
                    startActivity(intent);
                }
                anyOtherBtnClicked = true;
            }
        });

        configCard = (CardView) findViewById(R.id.activityProductDetails_cv_config);
        defaultColorLabel = (TextView) findViewById(R.id.activityProductDetails_tv_config_colorLabel);
        defaultColorContainer = (RelativeLayout) findViewById(R.id.activityProductDetails_rl_config_defaultColor);
        defaultColorTitle = (TextView) findViewById(R.id.activityProductDetails_tv_colorTitle);
        mWarrantyLabelTextView = (TextView) findViewById(R.id.activityProductDetails_tv_config_warrantyLabel);
        warrantyTextView = (TextView) findViewById(R.id.activityProductDetails_tv_config_warranty);
        defaultSellerTextView = (TextView) findViewById(R.id.activityProductDetails_tv_config_seller_text_view);

        userRatesCardView = (CardView) findViewById(R.id.activityProductDetails_cv_rate);
        userRatesNo = (TextView) findViewById(R.id.activityProductDetails_tv_usersRate);
        txtRateCounter = (TextView) findViewById(R.id.activityProductDetails_tv_commentNumber);
        // Tapping the rating card opens the same comments screen as the comment button and is
        // limited by the same tap guard.
        userRatesCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!anyOtherBtnClicked) {
                    UserEventLoggerImpl.getInstance().hitProductFeatures(ProductScreenFeatures.USER_RATE.toString());
                    Intent intent = new Intent(ProductDetailsActivity.this, CommentsActivity.class);
                    intent.putExtra(EXTRA_PRODUCT_ID, productId);
                    intent.putExtra(EXTRA_PRODUCT_RATE, productDetails.getRate());
                    intent.putExtra(EXTRA_PRODUCT_TITLE, productDetails.getPersianTitle());
                    startActivity(intent);
                }
                anyOtherBtnClicked = true;
            }
        });
        mUserRatesRatingBarView = (RatingbarsView) findViewById(R.id.activityProductDetails_rv_ratingbar);
        descriptionCard = (CardView) findViewById(R.id.activityProductDetails_cv_desc);
        descriptionView = (TextView) findViewById(R.id.ativityProductDetails_tv_desc);
        expandDescriptionBtn = (RelativeLayout) findViewById(R.id.ativityProductDetails_rl_expandDescBtn);
        expandDescriptionText = (TextView) findViewById(R.id.ativityProductDetails_tv_expandDesc);
        div = findViewById(R.id.activityProductDetails_v_descDivider);

        // Toggles the description between 8 and 100 lines. On API 21+ TransitionManager animates
        // the height change inside sceneRoot.
        expandDescriptionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserEventLoggerImpl.getInstance().hitProductFeatures(ProductScreenFeatures.DESCRIPTION.toString());
                if (Build.VERSION.SDK_INT >= 21)
                    TransitionManager.beginDelayedTransition(sceneRoot);
                try{
                    // TextView.getMaxLines exists only from API 16. The NoSuchMethodError catch
                    // turns the toggle into a no-op on older devices.
                    if (descriptionView.getMaxLines() == 8) {
                        descriptionView.setMaxLines(100);
                        expandDescriptionText.setText(getString(R.string.close));
                    } else {
                        descriptionView.setMaxLines(8);
                        expandDescriptionText.setText(getString(R.string.more));
                    }
                }catch (NoSuchMethodError ignored){
                }
            }
        });

        similarProductsHeader = (TextView) findViewById(R.id.activityProductDetails_tv_similarProductsLabel);
        alsoBoughtProductsHeader = (TextView) findViewById(R.id.activityProductDetails_tv_alsoBoughtLabel);
        similarProductsRecyclerView = (RecyclerView) findViewById(R.id.activityProductDetails_rv_similarProducts);
        // The horizontal similar-products list has a fixed size, so adapter updates do not trigger
        // a re-measure of the RecyclerView.
        similarProductsRecyclerView.setHasFixedSize(true);
        similarProductsRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        addToCartProgressBar = (MaterialProgressWheel) findViewById(R.id.activityProductDetails_progressBar_addToCart);
        addToCartBtn = findViewById(R.id.activityProductDetails_rl_addToCartBtn);
        mPayableAmountTextView = (TextView) findViewById(R.id.activityProductDetails_xeiTextView_payableAmount);
        addToCartDivider = findViewById(R.id.activityProductDetails_v_addToCartDivider);
        addToCartBasketIcon = (ImageView) findViewById(R.id.activityProductDetails_iv_basketIcon);

        shareProgressBar = (MaterialProgressWheel) findViewById(R.id.share_progress_bar);

        shareButton=(ImageButton) findViewById(R.id.activity_product_details_share_button);
        notifyMeButton=(ImageButton) findViewById(R.id.activity_product_details_notify_me_button);
        favoriteButton=(ImageButton) findViewById(R.id.activity_product_details_favorite_button);

        configSelectionButton = (TextView) findViewById(R.id.activityProductDetails_config_select_button);
        totalPriceTextView = (TextView) findViewById(R.id.activityProductDetails_total_price_text_view);

        configLayout = findViewById(R.id.activityProductDetails_config_layout);
        addToCartLayout = findViewById(R.id.activityProductDetails_addToCartBtn_layout);

        breadcrumbRecyclerView = (RecyclerView) findViewById(R.id.activityProductDetails_breadcrumb);
        // The breadcrumb layout is built with reverseLayout true, so items are laid out from the
        // end edge.
        breadcrumbRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true));

        fidiboBtn = findViewById(R.id.activityProductDetails_fidiboReaderBtn);

        colorSizeRecyclerView = (RecyclerView) findViewById(R.id.activityProductDetails_rv_size_color);

        otherWarrantyTxt = (TextView) findViewById(R.id.activityProductDetails_tv_other_warranty);
        otherWarrantyView = findViewById(R.id.activityProductDetails_other_warranty);

        colorSizeTextView = (TextView) findViewById(R.id.activityProductDetails_tv_size_color);
        colorSizeCountTextView = (TextView) findViewById(R.id.activityProductDetails_tv_size_color_count);

        warrantyBuyBoxTextView = (TextView) findViewById(R.id.activityProductDetails_tv_warranty);
        sellerTextView = (TextView) findViewById(R.id.activityProductDetails_tv_seller);
        sentFromTextView = (TextView) findViewById(R.id.activityProductDetails_tv_sent_from);
        freshTextView = (TextView) findViewById(R.id.activityProductDetails_tv_sent_fresh);
        giftView = findViewById(R.id.activityProductDetails_tv_gift);
        otherWarrantyDivider = findViewById(R.id.activityProductDetails_other_warranty_divider);

        payablePriceTextView = (TextView) findViewById(R.id.activityProductDetails_tv_payablePrice);
        priceTextView = (TextView) findViewById(R.id.activityProductDetails_tv_price);

        buyBoxProgressView = findViewById(R.id.activityProductDetails_progress_config_loading);

        warningCardView = (CardView) findViewById(R.id.activityProductDetails_cv_warning);
        warningText = (TextView) findViewById(R.id.ativityProductDetails_tv_warning);
        warningIcon = (ImageView) findViewById(R.id.ic_warning);
    }

    /**
     * Posts the sponsored payload fire-and-forget: both callbacks are empty, so failures are
     * silent and nothing waits on the result.
     */
    private void sendCpcData(String data) {
        WebApi.makePostSponsored(data, new GApiRequest.GWebListener<Boolean>() {
            @Override
            public void onResponce(Boolean aBoolean) {
            }
            @Override
            public void onError(String string) {
            }
        }).send();
    }


    /**
     * Draws the animated dots as the left compound drawable of the placeholder text view and
     * starts them; hideConfigProgress stops them once a config result arrives.
     */
    private void showConfigProgress(){
        dotsProgressBar.setIsChat(true);
        TextView textView = (TextView) findViewById(R.id.config_dots_progress);
        textView.setCompoundDrawablesWithIntrinsicBounds(dotsProgressBar,null,null,null);
        dotsProgressBar.start();
    }

    /**
     * Swaps the loading container for the real config container and stops the dots animation; both
     * config render callbacks call it.
     */
    private void hideConfigProgress(){
        findViewById(R.id.config_dots_progress_container).setVisibility(View.GONE);
        findViewById(R.id.config_content_container).setVisibility(View.VISIBLE);
        dotsProgressBar.stop();
    }

    /**
     * The title's top margin follows the scroll and is clamped at the toolbar centre. Example:
     * with showTitleoffset 768 px and centerOfToolBar 32 px, scrollY 700 gives margin 68, and
     * scrollY 750 would give 18, so it is clamped to 32.
     */
    private void setActivityTitlePosition(int scrollY, int showTitleoffset, int centerOfToolBar) {
        activityTitleParams.topMargin = showTitleoffset - scrollY;
        activityTitle.setLayoutParams(activityTitleParams);
        if (showTitleoffset - scrollY < centerOfToolBar) {
            activityTitleParams.topMargin = centerOfToolBar;
            activityTitle.setLayoutParams(activityTitleParams);
        }
    }

    /**
     * Builds a new pager adapter from productAlbum and binds the page indicator with a dynamic
     * count. An IllegalStateException from the fragment adapter is only logged.
     */
    private void initGallery() {
        try {
            galleryView.setAdapter(new InDetailsGalleryAdapter(getSupportFragmentManager(), productAlbum));
            PageIndicatorView pageIndicatorView = (PageIndicatorView) findViewById(R.id.pageIndicatorView);
            pageIndicatorView.setViewPager(galleryView);
            pageIndicatorView.setDynamicCount(true);

        } catch (IllegalStateException e) {
            Log.e("productDetails",e.getMessage()+" / "+e.getLocalizedMessage());
        }
    }

    /**
     * Fills the page from productDetails. Callers reach it only after the product response is
     * stored and the layout may be shown; it also installs the share, notify and favourite click
     * handlers.
     */
    private void renderUi() {
        // Resets to the top before showing the content, so the parallax header and title position
        // start from scroll 0.
        parallaxScrollView.scrollTo(0, 0);
        if(Util.getApiLevel() >= 21) {
            ViewGroup parallaxBody = (ViewGroup) findViewById(R.id.activityProductDetails_rl_parallaxBody);
            parallaxBody.setVisibility(View.VISIBLE);
            parallaxBody.startAnimation(AnimationUtils.loadAnimation(ProductDetailsActivity.this, R.anim.fade_in));
            findViewById(R.id.elevation_header).setVisibility(View.GONE);
            findViewById(R.id.indicator_layout).setVisibility(View.VISIBLE);
        }
        // The config dots keep running until renderGetDefaultConfig or renderGetProductConfigInfo
        // hides them.
        showConfigProgress();

        if(!isTransitionAvailable){
            showLayout();
        }
        // The rate is divided by 20 for a five-star bar. Example: a rate of 90 shows 4.5 stars and
        // the text 4.5 followed by the azPang string.
        float rating = productDetails.getRate();
        usersRatingBar.setRating(rating / 20);
        userRatesNo.setText(String.format("%.1f", rating / 20) + " " + getString(R.string.azPang));
        txtRateCounter.setText(getString(R.string.az_magmooe) + " " + productDetails.getRateCounter() + " " + getString(R.string.rai_sabt_shode));

        if (productDetails.isSpecialOffer()) badge.setVisibility(View.VISIBLE);
        if (productDetails.isFake()) {
            fakeBadge.setVisibility(View.VISIBLE);
            fakeTextLayout.setVisibility(View.VISIBLE);
        } else {
            fakeBadge.setVisibility(View.GONE);
            fakeTextLayout.setVisibility(View.GONE);
        }

        // A content description shows the warning card. The mode picks one of three colour/icon
        // pairs; any other mode leaves the layout's existing colour and icon but still sets the
        // text.
        if (productDetails.getContentDescription() != null) {
            warningCardView.setVisibility(View.VISIBLE);
            switch (productDetails.getContentDescriptionMode()) {
                case "neutral":
                    warningText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.warning_gray));
                    warningIcon.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.icon_warning, null));
                    break;
                case "warning":
                    warningText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.warning_yellow));
                    warningIcon.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.icon_warning_yellow, null));
                    break;
                case "positive":
                    warningText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.warning_green));
                    warningIcon.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.icon_warning_green, null));
                    break;
            }
            warningText.setText(productDetails.getContentDescription());
        } else {
            warningCardView.setVisibility(View.GONE);
        }

        // getMainTitle names which title leads: EnTitle puts English first, FaTitle puts Persian
        // first, and any other value leaves both titles empty, which hides both title views.
        String englishOrPersian = productDetails.getMainTitle();
        String description = productDetails.getDescription().trim();
        String mainTitle = "";
        String secondaryTitle = "";

        if (englishOrPersian.equals("EnTitle")) {
            mainTitle = productDetails.getEnglishTitle();
            secondaryTitle = productDetails.getPersianTitle();
        } else if (englishOrPersian.equals("FaTitle")) {
            mainTitle = productDetails.getPersianTitle();
            secondaryTitle = productDetails.getEnglishTitle();
        }

        productTitle = new ProductTitle(mainTitle, secondaryTitle);

        // show main title if exists
        if (mainTitle != null && !mainTitle.isEmpty()) {
            Framework.getInstance().getMultiTypefaceHelper().performTypeface(mainTitleView, mainTitle);
        } else {
            mainTitleView.setVisibility(View.GONE);
        }
        // show secondary title if exists
        if (secondaryTitle != null && !secondaryTitle.isEmpty()) {
            Framework.getInstance().getMultiTypefaceHelper().performTypeface(secondaryTitleView, secondaryTitle);
        } else {
            secondaryTitleView.setVisibility(View.GONE);
        }
        // show short description if exists
        if (!description.isEmpty()) {
            Framework.getInstance().getMultiTypefaceHelper().performTypeface(descriptionView, description);
            // The line count is only known after layout, so it is checked in a posted runnable;
            // under 8 lines hides the expand button and its divider.
            descriptionView.post(new Runnable() {
                @Override
                public void run() {
                    if(descriptionView.getLineCount() < 8){
                        expandDescriptionBtn.setVisibility(View.GONE);
                        div.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            descriptionCard.setVisibility(View.GONE);
        }

        // Registers the product's English title and id with the app's autocomplete indexing.
        AppController.getInstance().getAutocomplete().startAutocompleteAppIndex(productDetails.getEnglishTitle(), productId);

        // Initial icons follow the server state: the filled wish-list icon when the product is
        // saved, the active bell when a notification exists.
        if (productDetails != null && productDetails.isSavedInCurrentUserFavorite()) {
            favoriteButton.setImageResource(R.drawable.wishlist_on);
        }
        if (productDetails != null && productDetails.hasNotification()) {
            setNotifyState(true);
        }
        // The first tap swaps the share button for a spinner and sets the guard; shareWithAdjust
        // restores both, so repeated taps before that are ignored.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!sharedButtonClicked){
                    shareButton.setVisibility(View.GONE);
                    shareProgressBar.setVisibility(View.VISIBLE);
                    sharedButtonClicked = true;
                    shareWithAdjust();
                }
            }
        });
        notifyMeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyMeMethod();
            }
        });
        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addToWishListMethod();
            }
        });

        // Shows breadcrumbs only for a non-empty navigation list and tags the analytics helper
        // with the last entry's title as the visited category.
        if (productDetails != null && productDetails.getNavigationSources() != null &&
                productDetails.getNavigationSources().size() > 0) {
            List<NavigationSource> sources = productDetails.getNavigationSources();
            breadcrumbRecyclerView.setVisibility(View.VISIBLE);
            breadcrumbRecyclerView.setAdapter(new BreadcrumbAdapter(this, sources));
            String categoryTitle = sources.get(sources.size() - 1).getTitle();
            BatchHelper.setTag("visited_category", categoryTitle);
        }
    }

    /**
     * Decides which buy-box controls fit the product's existence status. It runs after each config
     * callback and reads defaultProductConfig, so the Available branch depends on that callback
     * having stored it.
     */
    private void handleProductExistence() {
        if (productDetails == null) {
            configCard.setVisibility(View.GONE);
            return;
        }

        switch (productDetails.getExistStatus()) {
            case "Available":
                // Available needs a default config with a product config; otherwise the whole
                // config card is hidden. With one, it shows the config and add-to-cart layouts and
                // fills them via initConfigSection.
                if (defaultProductConfig != null && defaultProductConfig.getProductConfig() != null) {
                    existanceStateTextView.setText(resources.getString(R.string.existanceState_available));
                    existanceStateTextView.setTextColor(resources.getColor(R.color.solberia_green_light));
                    configLayout.setVisibility(View.VISIBLE);
                    addToCartLayout.setVisibility(View.VISIBLE);
                    existanceStateTextView.setVisibility(View.GONE);
                    addToCartBtn.setVisibility(View.VISIBLE);
                    addToCartBasketIcon.setVisibility(View.VISIBLE);
                    addToCartDivider.setVisibility(View.VISIBLE);
                    initConfigSection();
                } else {
                    configCard.setVisibility(View.GONE);
                    return;
                }
                break;
            // Soon, Unavailable and StopProduction share one pattern: status text and colour, the
            // add-to-cart button recoloured with the spinner hidden, config and cart layouts
            // hidden, and the book-reader button hidden.
            case "Soon":
                existanceStateTextView.setText(resources.getString(R.string.existanceState_soon));
                mPayableAmountTextView.setText(resources.getString(R.string.existanceState_soon));
                existanceStateTextView.setTextColor(resources.getColor(R.color.solberia_indigo_light));
                addToCartBtn.setBackgroundColor(resources.getColor(R.color.solberia_indigo_light));
                addToCartBtn.setVisibility(View.VISIBLE);
                addToCartProgressBar.setVisibility(View.GONE);
                configLayout.setVisibility(View.GONE);
                addToCartLayout.setVisibility(View.GONE);
                existanceStateTextView.setVisibility(View.VISIBLE);
                fidiboBtn.setVisibility(View.GONE);
                break;
            case "Unavailable":
                existanceStateTextView.setText(resources.getString(R.string.existanceState_unavailable));
                existanceStateTextView.setTextColor(resources.getColor(R.color.solberia_red_light));
                addToCartBtn.setBackgroundColor(resources.getColor(R.color.white_pure));
                mPayableAmountTextView.setText(resources.getString(R.string.existanceState_unavailable));
                mPayableAmountTextView.setTextColor(resources.getColor(R.color.solberia_red_light));
                addToCartBtn.setVisibility(View.VISIBLE);
                addToCartProgressBar.setVisibility(View.GONE);
                configLayout.setVisibility(View.GONE);
                addToCartLayout.setVisibility(View.GONE);
                existanceStateTextView.setVisibility(View.VISIBLE);
                fidiboBtn.setVisibility(View.GONE);
                break;
            case "StopProduction":
                existanceStateTextView.setText(resources.getString(R.string.existanceState_stopProduction));
                mPayableAmountTextView.setText(resources.getString(R.string.existanceState_stopProduction));
                existanceStateTextView.setTextColor(resources.getColor(R.color.solberia_bluegrey_light));
                addToCartBtn.setVisibility(View.VISIBLE);
                addToCartProgressBar.setVisibility(View.GONE);
                addToCartBtn.setBackgroundColor(resources.getColor(R.color.solberia_bluegrey_light));
                configLayout.setVisibility(View.GONE);
                addToCartLayout.setVisibility(View.GONE);
                existanceStateTextView.setVisibility(View.VISIBLE);
                fidiboBtn.setVisibility(View.GONE);
                break;
            // An unknown status clears the status text and hides the config card.
            default:
                existanceStateTextView.setText("");
                configCard.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Does nothing unless the product has a non-empty 3D page path; otherwise it logs the event
     * and opens the site URL plus that path in a custom tab.
     */
    private void open3DView() {
        if (productDetails.getProduct3DViewPageUrl() != null && !productDetails.getProduct3DViewPageUrl().equals("")) {
            UserEventLoggerImpl.getInstance().open3DView(productId, GetMainTitle());
            final String product3DViewPageUrl = "https://www.shop.example/" + productDetails.getProduct3DViewPageUrl();
            Utilities.openChromeCustomTabs(this, product3DViewPageUrl);
        }
    }

    /**
     * Fills the buy box from defaultProductConfig. It picks a colour or size selector, then sets
     * warranty, seller, delivery, gifts, prices, the add-to-cart handler and the other-sellers
     * row. editConfigSection redoes most of this for later selections.
     */
    private void initConfigSection() {
        if (defaultProductConfig != null && defaultProductConfig.getProductConfig() != null) {
            colorSizeRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true));
            boolean hasColor = defaultProductConfig.getColors() != null && defaultProductConfig.getColors().size() > 0;
            boolean hasSize = defaultProductConfig.getSizes() != null && defaultProductConfig.getSizes().size() > 0;

            // Colours take precedence: when a product has both colours and sizes, only the colour
            // selector is built, and sizes appear only when there are no colours.
            if (hasColor) {
                colorSelectionAdapter = new ColorSelectionBuyBoxAdapter(this, defaultProductConfig.getColors(), new ColorSelectionBuyBoxAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(int id, int position) {
                        // The unused dimension is sent as the literal string "null", not a Java
                        // null, and the tapped position is kept so the adapter selection changes
                        // only after a successful response.
                        makeApiGetConfigsByColorSize(String.valueOf(id), "null", position);
                    }
                });
                colorSizeRecyclerView.setAdapter(colorSelectionAdapter);
                colorSizeTextView.setText(R.string.config_fragment_choose_color);
                colorSizeCountTextView.setText(Utilities.persianizeDigitsInString(String.valueOf(defaultProductConfig.getColors().size())));
                colorSizeCountTextView.append(" " + getString(R.string.config_fragment_choose_color));
            } else if (hasSize) {
                sizeSelectionAdapter = new SizeSelectionBuyBoxAdapter(this, defaultProductConfig.getSizes(), new SizeSelectionBuyBoxAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(int id, int position) {
                        makeApiGetConfigsByColorSize("null", String.valueOf(id), position);
                    }
                });

                colorSizeRecyclerView.setAdapter(sizeSelectionAdapter);
                colorSizeTextView.setText(R.string.config_fragment_choose_size);
                colorSizeCountTextView.setText(Utilities.persianizeDigitsInString(String.valueOf(defaultProductConfig.getSizes().size())));
                colorSizeCountTextView.append(" " + getString(R.string.config_fragment_choose_size));
            } else {
                colorSizeRecyclerView.setVisibility(View.GONE);
                colorSizeTextView.setVisibility(View.GONE);
                colorSizeCountTextView.setVisibility(View.GONE);
            }

            // The warranty title is set only when present; otherwise the text view keeps its
            // layout value.
            if (defaultProductConfig.getProductConfig().getWarranty() != null)
                warrantyBuyBoxTextView.setText(Utilities.persianizeDigitsInString(defaultProductConfig.getProductConfig().getWarranty().getTitle()));

            // The seller line is the prefix string, a space, then the title. Seller id "1" gets a
            // red title, its own icon and no click handler; any other seller opens SellerActivity
            // with its id.
            if (defaultProductConfig.getProductConfig().getSeller() != null) {
                sellerTextView.setText(R.string.seller_prefix, TextView.BufferType.SPANNABLE);
                sellerTextView.append(" ");
                if (!defaultProductConfig.getProductConfig().getSeller().getId().equalsIgnoreCase("1")) {
                    sellerTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(ProductDetailsActivity.this, SellerActivity.class);
                            intent.putExtra("sellerId", defaultProductConfig.getProductConfig().getSeller().getId());
                            startActivity(intent);
                        }
                    });
                } else {
                    sellerTextView.setOnClickListener(null);
                }

                if (defaultProductConfig.getProductConfig().getSeller().getId().equalsIgnoreCase("1")) {
                    sellerTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_dk_24dp, 0);
                    SpannableString redString = new SpannableString(defaultProductConfig.getProductConfig().getSeller().getTitle());
                    redString.setSpan(new ForegroundColorSpan(Color.RED), 0, redString.length(), 0);
                    sellerTextView.append(redString);
                } else {
                    sellerTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_shop_24dp, 0);
                    sellerTextView.append(defaultProductConfig.getProductConfig().getSeller().getTitle());
                    // The buyer-satisfaction suffix appears only for ratings of 1 or more, rounded
                    // with no decimals in Locale.ENGLISH before digit conversion. Example: 87.6
                    // becomes 88 followed by a percent sign.
                    if (defaultProductConfig.getProductConfig().getSellerRating() >= 1) {
                        sellerTextView.append(" | " + "رضایت خرید: ");
                        sellerTextView.append(Utilities.persianizeDigitsInString(String.format(Locale.ENGLISH, "%.0f", defaultProductConfig.getProductConfig().getSellerRating())));
                        sellerTextView.append("%");
                    }
                }

                // A lead time is appended in dark gray only when the delivery latency is non-null,
                // non-empty and not "0"; otherwise only the prefix string is shown.
                if (defaultProductConfig.getProductConfig().getSeller().getDeliveryLatency() != null &&
                        !defaultProductConfig.getProductConfig().getSeller().getDeliveryLatency().isEmpty() &&
                        !defaultProductConfig.getProductConfig().getSeller().getDeliveryLatency().equalsIgnoreCase("0")) {
                    sentFromTextView.setText(R.string.sent_from_prefix);
                    sentFromTextView.append(" " + "از" + " ");
                    StringBuilder leadTimeStr = new StringBuilder();
                    leadTimeStr.append(Utilities.persianizeDigitsInString(defaultProductConfig.getProductConfig().getSeller().getDeliveryLatency()));
                    leadTimeStr.append(" " + "روز آینده");

                    SpannableString boldString = new SpannableString(leadTimeStr);
                    boldString.setSpan(new ForegroundColorSpan(Color.DKGRAY), 0, boldString.length(), 0);
                    sentFromTextView.append(boldString);
                } else {
                    sentFromTextView.setText(R.string.sent_from_prefix);
                }
            }
            // Fresh products replace the sent-from line with the fresh label; the two views are
            // toggled as a pair.
            if (defaultProductConfig.getProductConfig().isFresh()) {
                sentFromTextView.setVisibility(View.GONE);
                freshTextView.setVisibility(View.VISIBLE);
            } else {
                freshTextView.setVisibility(View.GONE);
                sentFromTextView.setVisibility(View.VISIBLE);
            }

            // The gift row is visible only for a non-empty gift list, but its click handler is
            // installed either way and opens a dialog listing the config's gifts.
            if (defaultProductConfig.getProductConfig().getReceivingGifts() != null &&
                    !defaultProductConfig.getProductConfig().getReceivingGifts().isEmpty()) {
                giftView.setVisibility(View.VISIBLE);
            } else {
                giftView.setVisibility(View.GONE);
            }

            giftView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GiftListDialogFragment dialogFragment =
                            GiftListDialogFragment.newInstance(defaultProductConfig.getProductConfig().getReceivingGifts());
                    dialogFragment.show(getSupportFragmentManager(), "");
                }
            });
            // Prices are divided by 10 before formatting with the toman suffix. The list price is
            // struck through only when it differs from the payable price. Example: 1,250,000
            // becomes 125,000.
            long payablePrice = defaultProductConfig.getProductConfig().getPayablePrice();
            long price = defaultProductConfig.getProductConfig().getPrice();
            if (payablePrice != price) {
                priceTextView.setText(Utilities.persianizeDigitsInString(Util.formatPriceV2(String.valueOf(price / 10))) + " " + resources.getString(R.string.tooman));
                priceTextView.setPaintFlags(priceTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                priceTextView.setVisibility(View.VISIBLE);
            } else {
                priceTextView.setVisibility(View.GONE);
            }
            payablePriceTextView.setText(Utilities.persianizeDigitsInString(Util.formatPriceV2(String.valueOf(payablePrice / 10))) + " " + resources.getString(R.string.tooman));

            // Adds the default config to the cart; editConfigSection replaces this handler once a
            // colour or size is chosen.
            addToCartLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserEventLoggerImpl.getInstance().hitProductFeatures(ProductScreenFeatures.ADD_TO_CART.toString());
                    addToCart(defaultProductConfig.getProductConfig());
                }
            });
            // The row saying several sellers and warranties exist appears only when the default
            // response counts more than one config.
            if (defaultProductConfig.getConfigNum() > 1) {
                otherWarrantyTxt.setText(Utilities.persianizeDigitsInString(defaultProductConfig.getConfigNum() + " " + "فروشنده و گارانتی برای این کالا وجود دارد"));
                otherWarrantyView.setVisibility(View.VISIBLE);
                otherWarrantyDivider.setVisibility(View.VISIBLE);
            } else {
                otherWarrantyView.setVisibility(View.GONE);
                otherWarrantyDivider.setVisibility(View.GONE);
            }

            // The row disables itself on tap so a second dialog cannot open, and
            // enableOtherWarrantyBtn re-enables it. The dialog gets the current colour or size
            // list and selection, or neither with position 0.
            otherWarrantyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setEnabled(false);
                    SellerWarrantyListDialogFragment warrantyListDialog;
                    if (colorSelectionAdapter != null && colorSelectionAdapter.getItemCount() > 0)
                        warrantyListDialog = SellerWarrantyListDialogFragment.newInstance(productConfigList, colorSelectionAdapter.getDataList(), null, colorSelectionAdapter.getSelectedPosition(), productId, productTitle.getPrimaryTitle(), IsIncredible);
                    else if (sizeSelectionAdapter != null && sizeSelectionAdapter.getItemCount() > 0) {
                        warrantyListDialog = SellerWarrantyListDialogFragment.newInstance(productConfigList, null, sizeSelectionAdapter.getDataList(), sizeSelectionAdapter.getSelectedPosition(), productId, productTitle.getPrimaryTitle(), IsIncredible);
                    } else
                        warrantyListDialog = SellerWarrantyListDialogFragment.newInstance(productConfigList, null, null, 0, productId, productTitle.getPrimaryTitle(), IsIncredible);
                    warrantyListDialog.show(getSupportFragmentManager(), "");
                }
            });
        }
    }

    /**
     * Public hook that re-enables the other-sellers row after it was disabled on tap.
     */
    public void enableOtherWarrantyBtn() {
        otherWarrantyView.setEnabled(true);
    }

    /**
     * Applies a config chosen by colour or size to the buy box, mirroring initConfigSection for
     * warranty, seller, delivery, gifts, prices and add-to-cart. configNum is the size of the
     * returned list and controls the other-sellers row; the fresh label is left as it was.
     */
    private void editConfigSection(final DTOProductConfigWithRating productConfig, final int configNum) {
        if (productConfig != null) {

            if (productConfig.getWarranty() != null)
                warrantyBuyBoxTextView.setText(Utilities.persianizeDigitsInString(productConfig.getWarranty().getTitle()));

            if (productConfig.getSeller() != null) {
                sellerTextView.setText(R.string.seller_prefix);
                sellerTextView.append(" ");
                if (!productConfig.getSeller().getId().equalsIgnoreCase("1")) {
                    sellerTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(ProductDetailsActivity.this, SellerActivity.class);
                            intent.putExtra("sellerId", productConfig.getSeller().getId());
                            startActivity(intent);
                        }
                    });
                } else {
                    sellerTextView.setOnClickListener(null);
                }

                if (productConfig.getSeller().getId().equalsIgnoreCase("1")) {
                    sellerTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_dk_24dp, 0);
                    SpannableString redString = new SpannableString(productConfig.getSeller().getTitle());
                    redString.setSpan(new ForegroundColorSpan(Color.RED), 0, redString.length(), 0);
                    sellerTextView.append(redString);
                } else {
                    sellerTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_shop_24dp, 0);
                    sellerTextView.append(productConfig.getSeller().getTitle());
                    if (productConfig.getSellerRating() >= 1) {
                        sellerTextView.append(" | " + "رضایت خرید: ");
                        sellerTextView.append(Utilities.persianizeDigitsInString(String.format(Locale.ENGLISH, "%.0f", productConfig.getSellerRating())));
                        sellerTextView.append("%");
                    }
                }

                if (productConfig.getSeller().getDeliveryLatency() != null &&
                        !productConfig.getSeller().getDeliveryLatency().isEmpty() &&
                        !productConfig.getSeller().getDeliveryLatency().equalsIgnoreCase("0")) {
                    sentFromTextView.setText(R.string.sent_from_prefix);
                    sentFromTextView.append(" " + "از" + " ");
                    StringBuilder leadTimeStr = new StringBuilder();
                    leadTimeStr.append(Utilities.persianizeDigitsInString(productConfig.getSeller().getDeliveryLatency()));
                    leadTimeStr.append(" " + "روز آینده");

                    SpannableString boldString = new SpannableString(leadTimeStr);
                    boldString.setSpan(new ForegroundColorSpan(Color.DKGRAY), 0, boldString.length(), 0);
                    sentFromTextView.append(boldString);
                } else {
                    sentFromTextView.setText(R.string.sent_from_prefix);
                }
            }
            if (productConfig.getReceivingGifts() != null &&
                    !productConfig.getReceivingGifts().isEmpty()) {
                giftView.setVisibility(View.VISIBLE);
            } else {
                giftView.setVisibility(View.GONE);
            }

            giftView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GiftListDialogFragment dialogFragment =
                            GiftListDialogFragment.newInstance(productConfig.getReceivingGifts());
                    dialogFragment.show(getSupportFragmentManager(), "");
                }
            });
            long payablePrice = productConfig.getPayablePrice();
            long price = productConfig.getPrice();
            if (payablePrice != price) {
                priceTextView.setText(Utilities.persianizeDigitsInString(Util.formatPriceV2(String.valueOf(price / 10))) + " " + resources.getString(R.string.tooman));
                priceTextView.setPaintFlags(priceTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                priceTextView.setVisibility(View.VISIBLE);
            } else {
                priceTextView.setVisibility(View.GONE);
            }
            payablePriceTextView.setText(Utilities.persianizeDigitsInString(Util.formatPriceV2(String.valueOf(payablePrice / 10))) + " " + resources.getString(R.string.tooman));

            addToCartLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserEventLoggerImpl.getInstance().hitProductFeatures(ProductScreenFeatures.ADD_TO_CART.toString());
                    addToCart(productConfig);
                }
            });
            if (configNum > 1) {
                otherWarrantyTxt.setText(Utilities.persianizeDigitsInString(configNum + " " + "فروشنده و گارانتی برای این کالا وجود دارد"));
                otherWarrantyView.setVisibility(View.VISIBLE);
                otherWarrantyDivider.setVisibility(View.VISIBLE);
            } else {
                otherWarrantyView.setVisibility(View.GONE);
                otherWarrantyDivider.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Adds one config to the server cart. A null config does nothing; otherwise the spinner shows
     * until the response or error arrives.
     */
    private void addToCart(final DTOProductConfigWithRating dtoProductConfig) {
        if (dtoProductConfig != null) {
            addToCartProgressVisible(true);

            WebApi.makeAddProductConfigRequest(dtoProductConfig.getId(), 0, new GApiRequest.GWebListener<DTOOpenCart>() {
                @Override
                public void onResponce(DTOOpenCart openCart) {
                    addToCartProgressVisible(false);
                    // A null cart response only hides the spinner and logs, so the user stays on
                    // this screen.
                    if (openCart == null) {
                        Log.e("ConfigSelectionFragment", "OPEN CART IS NULL");
                        return;
                    }
                    try {
                        // The returned cart is stored globally before opening the basket.
                        // Analytics receive the payable price divided by 10 and whether gifts come
                        // with the config; an exception anywhere here is logged and the basket
                        // does not open.
                        OpenCart.setOpenCart(openCart);
                        Intent intent = new Intent(getApplicationContext(), BasketActivity.class);

                        // analytics
                        UserEventLoggerImpl.getInstance().addToCart(String.valueOf(productId), productTitle.getPrimaryTitle(),
                                String.valueOf(dtoProductConfig.getId()), dtoProductConfig.getSeller() != null ? dtoProductConfig.getSeller().getId() : "",
                                dtoProductConfig.getSeller() != null ? dtoProductConfig.getSeller().getTitle() : "",
                                (dtoProductConfig.getPayablePrice() / 10), IsIncredible, dtoProductConfig.getReceivingGifts() != null && !dtoProductConfig.getReceivingGifts().isEmpty());

                        startActivity(intent);

                    } catch (Exception e) {
                        Log.e("ConfigSelectionFragment", "ADD TO CART Catch Exception");
                    }
                }

                @Override
                public void onError(String string) {
                    addToCartProgressVisible(false);
                    Log.e("ConfigSelectionFragment", "ADD TO CART On ERROR");
                }
            }).send();
        }
    }

    /**
     * Swaps the cart button for the spinner and disables the cart layout while a request is
     * pending, so a second tap cannot send another add request.
     */
    private void addToCartProgressVisible(boolean isVisible) {
        if (isVisible) {
            addToCartBtn.setVisibility(View.GONE);
            addToCartProgressBar.setVisibility(View.VISIBLE);
            addToCartLayout.setEnabled(false);
        } else {
            addToCartBtn.setVisibility(View.VISIBLE);
            addToCartProgressBar.setVisibility(View.GONE);
            addToCartLayout.setEnabled(true);
        }
    }

    /**
     * Older buy-box layout built from productConfigs. Config 0 supplies the default colour or
     * size, warranty, seller and prices; every tap on those opens ConfigSelectionFragment.
     */
    private void initConfigSection_old() {
        // The empty colour-container check keeps a repeated call from adding the colour dots
        // twice.
        if (productConfigs.size() > 0 && colorsContainer.getChildCount() == 0) {
            configLayout.setVisibility(View.VISIBLE);
            addToCartLayout.setVisibility(View.VISIBLE);
            existanceStateTextView.setVisibility(View.GONE);
            ArrayList<String> colors = new ArrayList<>();
            for (int i = 0; i < productConfigs.size(); i++) {
                DTOColor colorObj = productConfigs.get(i).getColor();
                if (colorObj != null) {
                    String colorHex = colorObj.getHexCode();
                    // Colour dots are de-duplicated by hex code in config order. Example: configs
                    // with red, blue, red give two dots.
                    if (!colors.contains(colorHex)) {
                        colors.add(colorHex);
                    }
                }
            }
            // Fewer than 5 distinct colours draws all of them at 14 dp, from last to first. Five
            // or more shows the fixed "+4" label and then the first three colours at 17 dp.
            if (colors.size() < 5)
                for (int i = colors.size() - 1; i >= 0; i--) {
                    LinearLayout color = Util.getRoundColorIcon(this, colors.get(i));
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) color.getLayoutParams();

                    int colorSize = Utilities.convertDpToPx(this, 14);
                    params.height = colorSize;
                    params.width = colorSize;
                    params.setMargins(Utilities.convertDpToPx(this, 6), 0, 0, 0);
                    colorsContainer.addView(color);
                }
            else {
                TextView moreColor = new TextView(this);
                moreColor.setBackgroundResource(R.drawable.more_color);
                moreColor.setText("+4");
                moreColor.setTypeface(AppController.getInstance().roboto_regular);
                moreColor.setTextColor(resources.getColor(R.color.solberia_adrs_title3));
                moreColor.setTextSize(10);
                moreColor.setGravity(Gravity.CENTER);
                colorsContainer.addView(moreColor);
                for (int i = 2; i >= 0; i--) {
                    LinearLayout color = Util.getRoundColorIcon(this, colors.get(i));
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) color.getLayoutParams();

                    int colorSize = Utilities.convertDpToPx(this, 17);
                    params.height = colorSize;
                    params.width = colorSize;
                    params.setMargins(Utilities.convertDpToPx(this, 6), 0, 0, 0);
                    colorsContainer.addView(color);
                }
            }

            String productExistanseStatus = productDetails.getExistStatus();
            if (productExistanseStatus.equals("Available")) {
                try {
                    productConfigs.get(0).getReceivingDigibonsCount();
                } catch (NullPointerException e) {
                }
            }

            // For Available products, the payable price of config 0 is shown divided by 10, and
            // the list price is struck through only when config 0 has a non-zero discount.
            if (productExistanseStatus.equals("Available")) {
                long defaultPrice = 0;
                long totalPrice = 0;
                long discount = 0;
                try {
                    defaultPrice = productConfigs.get(0).getPayablePrice();
                    totalPrice = productConfigs.get(0).getPrice();
                    discount = productConfigs.get(0).getDiscount();
                } catch (NullPointerException e) {
                    defaultPrice = 0;
                    totalPrice = 0;
                }
                mPayableAmountTextView.setText(Utilities.persianizeDigitsInString(Util.formatPrice(String.valueOf(defaultPrice / 10))) + " " + resources.getString(R.string.tooman));
                if (discount != 0) {
                    totalPriceTextView.setVisibility(View.VISIBLE);
                    totalPriceTextView.setText(Utilities.persianizeDigitsInString(Util.formatPrice(String.valueOf(totalPrice / 10))) + " " + resources.getString(R.string.tooman));
                    totalPriceTextView.setPaintFlags(totalPriceTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                }
            }

            DTOColor defaultColor = productConfigs.get(0).getColor();
            DTOSize defaultSize = productConfigs.get(0).getSize();


            if (defaultColor != null) {
                defaultColorContainer.addView(Util.getRoundColorIcon(this, defaultColor.getHexCode()));
                if (defaultColor.getTitle() != null) {
                    defaultColorTitle.setText(defaultColor.getTitle());
                    defaultColorTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ConfigSelectionFragment.getInstance(productTitle, productDetails.getProductId()).show(getSupportFragmentManager(), "");
                        }
                    });
                    defaultColorContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ConfigSelectionFragment.getInstance(productTitle, productDetails.getProductId()).show(getSupportFragmentManager(), "");

                        }
                    });
                }
            } else if (defaultSize != null) {
                if (defaultSize.getTitle() != null) {
                    // For size-only products, the label switches to the size wording, the colour
                    // swatch is hidden, and dots in the title become slashes. Example: "42.5"
                    // shows as 42/5 with converted digits.
                    defaultColorTitle.setText(Utilities.persianizeDigitsInString(defaultSize.getTitle().replace(".", "/")));
                    defaultColorContainer.setVisibility(View.GONE);
                    defaultColorLabel.setText("سایز");
                    defaultColorTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ConfigSelectionFragment.getInstance(productTitle, productDetails.getProductId()).show(getSupportFragmentManager(), "");
                        }
                    });
                }
            } else {
                // With neither colour nor size, all colour views are hidden and the warranty
                // label's margins are zeroed so it moves up.
                defaultColorTitle.setVisibility(View.GONE);
                defaultColorContainer.setVisibility(View.GONE);
                defaultColorLabel.setVisibility(View.GONE);
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mWarrantyLabelTextView.getLayoutParams();
                lp.setMargins(0, 0, 0, 0);
            }

            DTOWarranty defaultWarranty = productConfigs.get(0).getWarranty();
            if (defaultWarranty != null) {
                Framework.getInstance().getMultiTypefaceHelper().performTypeface(warrantyTextView, defaultWarranty.getTitle());
                warrantyTextView.setText(Utilities.persianizeDigitsInString(defaultWarranty.getTitle()));
            }
            warrantyTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ConfigSelectionFragment.getInstance(productTitle, productDetails.getProductId()).show(getSupportFragmentManager(), "");
                }
            });

            DTOSeller defaultSeller = productConfigs.get(0).getSeller();
            if (defaultSeller != null) {
                defaultSellerTextView.setText(defaultSeller.getTitle());
            }

            defaultSellerTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConfigSelectionFragment.getInstance(productTitle, productDetails.getProductId()).show(getSupportFragmentManager(), "");
                }
            });
            // A single config hides the change-config button, since there is nothing else to
            // choose.
            if (productConfigs.size() == 1) {
                configSelectionButton.setVisibility(View.GONE);
            } else {
                configSelectionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            ConfigSelectionFragment.getInstance(productTitle, productDetails.getProductId()).show(getSupportFragmentManager(), "");
                        } catch (Exception ignored) {
                        }
                    }
                });
            }
        } else if (productConfigs.size() == 0 && colorsContainer.getChildCount() == 0) {
            configLayout.setVisibility(View.GONE);
            addToCartLayout.setVisibility(View.GONE);
            existanceStateTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads the configs matching a chosen colour or size and shows a progress view until the
     * response or error arrives.
     */
    private void makeApiGetConfigsByColorSize(String colorId, String sizeId, final int position) {
        buyBoxProgressView.setVisibility(View.VISIBLE);

        WebApiRequest<ArrayList<DTOProductConfigWithRating>> request = WebApi.makeGetBuyBoxConfigsByColorSizeRequest(productId, colorId, sizeId, new GApiRequest.GWebListener<ArrayList<DTOProductConfigWithRating>>() {
            @Override
            public void onResponce(ArrayList<DTOProductConfigWithRating> dtoProductConfigWithRatings) {
                buyBoxProgressView.setVisibility(View.GONE);
                if (dtoProductConfigWithRatings == null) {
                    buyBoxProgressView.setVisibility(View.GONE);
                    return;
                }
                DTOProductConfigWithRating defaultConfigWithRating = null;
                // The loop does not stop at the first match, so when several configs are flagged
                // default, the last one is used.
                for (DTOProductConfigWithRating dtoProductConfigWithRating : dtoProductConfigWithRatings) {
                    if (dtoProductConfigWithRating.isDefault()) {
                        defaultConfigWithRating = dtoProductConfigWithRating;
                    }
                }
                // With no default flag, the first config is used; an empty list falls back to a
                // new empty config object.
                if (defaultConfigWithRating == null) {
                    try {
                        defaultConfigWithRating = dtoProductConfigWithRatings.get(0);
                    } catch (Exception e) {
                        defaultConfigWithRating = new DTOProductConfigWithRating();
                    }
                }

                // The list size becomes the seller count, and the list is stored for the
                // other-sellers dialog.
                editConfigSection(defaultConfigWithRating, dtoProductConfigWithRatings.size());
                productConfigList = dtoProductConfigWithRatings;

                // The selection highlight moves only after a successful response, on whichever
                // adapter type the selector recycler currently holds.
                if (colorSizeRecyclerView.getAdapter() instanceof ColorSelectionBuyBoxAdapter) {
                    colorSelectionAdapter.changeSelectedItem(position);
                } else if (colorSizeRecyclerView.getAdapter() instanceof SizeSelectionBuyBoxAdapter) {
                    sizeSelectionAdapter.changeSelectedItem(position);
                }
            }

            @Override
            public void onError(String string) {
                buyBoxProgressView.setVisibility(View.GONE);
                showNetworkErrorSnackbar();
            }
        });
        // The request is registered with the base class load list before it is sent.
        addWebApiRequestToLoadList(request);
        request.send();
    }

    /*---------------
        FlipClock
     -----------------*/
    private void showFlipClock() {
        // Asks the server for the offer's remaining seconds for this product and, on a non-null
        // answer, fades in the clock and starts a one-second countdown; errors are ignored.
        final String getRemainingTimeWebserviceUrl = "IncredibleOffer/GetRemainingTimeByProductId?productId=" + productDetails.getProductId();
        new GApiRequest<Integer>().GApiCall(this, getRemainingTimeWebserviceUrl, new GApiRequest.GWebListener<Integer>() {
            @Override
            public void onResponce(final Integer remaingTime) {
                if (remaingTime != null) {
                    //Initiating counter
                    mFlipClockFrame.setVisibility(View.VISIBLE);
                    mFlipClockFrame.startAnimation(AnimationUtils.loadAnimation(ProductDetailsActivity.this, android.R.anim.fade_in));
                    // Cancelling first keeps an earlier countdown from writing to the same three
                    // text views.
                    if (flipClockTimer != null) flipClockTimer.cancel();
                    // The server value is in seconds and CountDownTimer takes milliseconds, so it
                    // is multiplied by 1000 with a 1000 ms tick.
                    flipClockTimer = new CountDownTimer(remaingTime * 1000, 1000) {
                        public void onTick(long millisUntilFinished) {
                            long x = TimeUnit.MILLISECONDS.toHours(millisUntilFinished);
                            // Hours above 99 are reduced modulo 99 to fit two digits. Example: 150
                            // hours shows as 51.
                            if (x > 99)
                                x %= 99;
                            mRemainHoursTextView.setText(String.format("%02d", x));
                            // Minutes and seconds are the remainders after whole hours and
                            // minutes. Example: 3,725,000 ms gives 1 hour, 62 − 60 = 2 minutes and
                            // 3725 − 3720 = 5 seconds, shown as 01:02:05.
                            mRemainMinutsTextView.setText(String.format("%02d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished))));
                            mRemainSecondsTextView.setText(String.format("%02d", TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
                        }

                        public void onFinish() {
                            mRemainHoursTextView.setText("00");
                            mRemainMinutsTextView.setText("00");
                            mRemainSecondsTextView.setText("00");
                        }
                    }.start();
                }
            }

            @Override
            public void onError(String string) {
            }
        }, 0, new TypeToken<GApiResponse<Integer>>() {
        }.getType(), null, null);
    }

    /**
     * Resets the tap guard and shows the open-cart item count, hiding the badge at 0. Any
     * exception in this block restarts MainActivity with CLEAR_TOP; loadData and the menu reload
     * run in both cases.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    protected void onResume() {
        try {
            onResumeWithNavSide();
            anyOtherBtnClicked = false;

            int counter = OpenCart.getOpenCart().getCartItemCount();
            if (counter == 0)
                backupBasketCounter.setVisibility(View.GONE);
            else {
                backupBasketCounter.setVisibility(View.VISIBLE);
                backupBasketCounter.setText("" + counter);
            }
        } catch (Exception e) {
            Intent i = new Intent();
            i.setClass(getApplicationContext(), MainActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }
        loadData();
        reloadNavigationMenu();
    }

    /**
     * Opens the full-screen gallery with the original-size URL of each gallery image, starting at
     * the page the pager currently shows.
     */
    public void openGalleryActivity() {
        Intent intent = new Intent(this, ImageGalleryActivity.class);
        String[] galleryImageUrls = new String[productAlbumGallery.size()];
        for (int i = 0; i < productAlbumGallery.size(); i++) {
            galleryImageUrls[i] = productAlbumGallery.get(i).getOriginal();
        }
        intent.putExtra("EXTRAKEY_IMAGESPATHS", galleryImageUrls);
        intent.putExtra("default_index", galleryView.getCurrentItem());
        intent.putExtra("EXTRAKEY_PRODUCTID", productId);
        startActivity(intent);
    }
    /**
     * Returns null before product data exists, and an empty string when the main-title mode is
     * neither EnTitle nor FaTitle.
     */
    public String GetMainTitle(){
        if(productDetails == null) return null;
        String englishOrPersian = productDetails.getMainTitle();
        String mainTitle = "";
        if (englishOrPersian.equals("EnTitle")) {
            mainTitle = productDetails.getEnglishTitle();
        } else if (englishOrPersian.equals("FaTitle")) {
            mainTitle = productDetails.getPersianTitle();
        }
        return mainTitle;
    }
    /*--------------------------
      Make API calls here
    --------------------------*/
    @Override
    public void makeApiRequests() {
        // Ids containing www or DKP, or ids that do not parse as an integer, close the screen
        // before any request is made.
        if(productId.contains("www") || productId.contains("DKP")) {
            finish();
            return;
        }
        int id = 0;
        try {
            id = Integer.parseInt(productId);
        }catch (Exception e) {
            finish();
            return;
        }
        // --- get product data
        WebApiRequest<?> getProductDetailsRequest = WebApi.makeGetProductDetailsRequest(this, id, new GApiRequest.GWebListener<DTOProductCache>() {
            @Override
            public void onResponce(DTOProductCache productDetails) {
                // Product callback. It stores review data and the product, reveals the 3D and
                // video buttons when available, seeds both album lists, handles the guest-login
                // flags, checks the special offer, renders the page when allowed, and starts the
                // album, buy-box and recommendation requests.
                shortReview = productDetails.getReviewSourceObject().getShortReview();
                if(productDetails.getReviewSourceObject().getReviewSource() != null) {
                    reviewSourcesList = new ArrayList<>();
                    reviewSourcesList.addAll(productDetails.getReviewSourceObject().getReviewSource());
                }
                ProductDetailsActivity.this.productDetails = productDetails;
                if (productDetails.getProduct3DViewPageUrl() != null && !productDetails.getProduct3DViewPageUrl().equals(""))
                    product3DViewButton.setVisibility(View.VISIBLE);
                if (productDetails.getVideoCount() > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    productVideoButton.setVisibility(View.VISIBLE);

                // Both lists restart from the main image on each product response, so album
                // pictures appended later follow it.
                productAlbum = new ArrayList<>();
                productAlbumGallery = new ArrayList<>();
                productAlbum.add(productDetails.getImagePaths());
                productAlbumGallery.add(productDetails.getImagePaths());
                // These intent flags reopen the wish-list or notify dialog after the guest login
                // screen; getExtras is read directly here.
                boolean isFromCartPassword = getIntent().getExtras().getBoolean("IS_FROM_CART_PASSWORD", false);
                if(isFromCartPassword){
                    showDialogWishList();
                }
                boolean notifyMeFromCartPassword = getIntent().getExtras().getBoolean("NOTIFY_FROM_CART_PASSWORD", false);
                if(notifyMeFromCartPassword){
                    showNotifyMeDialog();
                }
                // A cached offer-id list answers the question locally, and only a match triggers
                // the clock. Without a cache, the offer request decides and logs the content view
                // either way.
                ArrayList<Integer> incredibbleOffersIds = AppController.getInstance().getIncredibbleOffersIds();
                if(incredibbleOffersIds != null) {
                    if (incredibbleOffersIds.contains(productDetails.getProductId())) {
                        renderIsIncrediblieOfferRequest(true);
                        UserEventLoggerImpl.getInstance().contentView(productId, GetMainTitle(), true);
                    }
                } else {
                    WebApiRequest<?> getmakeIsIncredibleOfferRequest = WebApi.makeIsIncredibleOfferRequest(
                            ProductDetailsActivity.this, Integer.parseInt(productId), new GApiRequest.GWebListener<Boolean>() {
                        @Override
                        public void onResponce(Boolean isIncredibbleOffer) {
                            renderIsIncrediblieOfferRequest(isIncredibbleOffer);
                            UserEventLoggerImpl.getInstance().contentView(productId, GetMainTitle(), isIncredibbleOffer);
                        }

                        @Override
                        public void onError(String string) {
                        }
                    });
                    addWebApiRequestToLoadList(getmakeIsIncredibleOfferRequest);
                }
                // On the transition path, renderUi waits for mustShowLayout; if the transition has
                // not ended yet, its end listener renders instead.
                if(isTransitionAvailable){
                    if(mustShowLayout) renderUi();
                } else {
                    renderUi();
                }
                // The album and default-config requests are sent directly and are not added to the
                // load list.
                WebApi.makeGetProductAlbumRequest(ProductDetailsActivity.this, Integer.parseInt(productId), new GApiRequest.GWebListener<ArrayList<DTOAlbumSource>>() {
                    @Override
                    public void onResponce(final ArrayList<DTOAlbumSource> d) {
                        renderProductAlbumRequest(d);
                    }
                    @Override
                    public void onError(String string) {
                    }
                }).send();
                // A failed default-config request still goes through renderGetDefaultConfig with
                // null, so the dots stop and handleProductExistence hides what cannot be shown.
                WebApi.makeGetBuyBoxDefaultConfigRequest(Integer.parseInt(productId), new GApiRequest.GWebListener<DTODefaultProductConfig>() {
                    @Override
                    public void onResponce(final DTODefaultProductConfig dtoDefaultProductConfig) {
                        renderGetDefaultConfig(dtoDefaultProductConfig);
                    }

                    @Override
                    public void onError(String string) {
                        Log.e("ProductDetailsActivity", "GetProductConfig On Error");
                        renderGetDefaultConfig(null);
                    }
                }).send();
                recommenderAlsoBought();
                renderSimilarProductsRequest();
            }

            // A product request failure only hides the similar-products list; the rest of the page
            // stays unrendered.
            @Override
            public void onError(String string) {
                similarProductsRecyclerView.setVisibility(View.GONE);
            }
        });
        addWebApiRequestToLoadList(getProductDetailsRequest);

        // The user-rating breakdown is requested alongside the product; a failure hides the rating
        // card.
        WebApiRequest<?> getUsersRateInfoRequest = WebApi.makeGetUsersRateInfoRequest(id, new GApiRequest.GWebListener<DTOUserRateInfo>() {
            @Override
            public void onResponce(DTOUserRateInfo usersRatesInfo) {
                renderUsersRateInfoRequest(usersRatesInfo);
            }

            @Override
            public void onError(String string) {
                userRatesCardView.setVisibility(View.GONE);
            }
        });

        addWebApiRequestToLoadList(getUsersRateInfoRequest);
        // Scans specifications for an ISBN and, when one is found, asks the external book service
        // for a reader link; any exception while scanning is logged.
        WebApiRequest<?> getProductConfigRequest = WebApi.makeGetProductSpecificationsRequest(id, new GApiRequest.GWebListener<ArrayList<DTOProductSpecification>>() {
            @Override
            public void onResponce(final ArrayList<DTOProductSpecification> spec) {
                try{
                    String isbnBook = getIsbnFromProductSpec(spec);
                    if(isbnBook != null && !isbnBook.isEmpty())
                        getBookFromFidibo(isbnBook);
                } catch (Exception e) {
                    Log.e(TAG, "Can Not Fetch Isbn From Spec: " + e.getMessage());
                }
            }

            @Override
            public void onError(String string) {
                if(string != null)
                    Log.e(TAG, string);
            }
        });
        addWebApiRequestToLoadList(getProductConfigRequest);

    }

    /**
     * Only a true answer starts the countdown and hides the notify-me button; false leaves the
     * page unchanged.
     */
    protected void renderIsIncrediblieOfferRequest(Boolean isIncredibbleOffer) {
        if(isIncredibbleOffer){
            showFlipClock();
            notifyMeButton.setVisibility(View.GONE);
        }
    }

    /*------------------------
     *    RenderProductAlbumRequest
     *------------------------*/
    protected void renderProductAlbumRequest(ArrayList<DTOAlbumSource> album) {
        // Appends each album picture after the main image in both lists and rebuilds the pager. A
        // null album returns before any pager adapter is set.
        parallaxScrollView.scrollTo(0, 0);

        if (album == null) {
            return;
        }
        for (DTOAlbumSource pic : album) {
            productAlbumGallery.add(pic.getImagePaths());
            productAlbum.add(pic.getImagePaths());
        }
        initGallery();
    }

    /*------------------------
     *    RenderUsersRateInfoRequest
     *------------------------*/
    protected void renderUsersRateInfoRequest(DTOUserRateInfo usersRatesInfo) {
        // Turns the first rating category's factors into rating bundles, dividing each average by
        // 20 as in renderUi, so 80 becomes 4.
        if (usersRatesInfo == null) {
            userRatesCardView.setVisibility(View.GONE);
            return;
        }
        ArrayList<RatingBundle> ratingBundles = new ArrayList<>();

        // Only category 0 is read, and the cast assumes that entry is a DTOCategoryRateInfo.
        ArrayList<DTORateFactorInfo> rateFactorInfos = ((DTOCategoryRateInfo) usersRatesInfo.getCategories().get(0)).getRateFctorInfos();
        for (DTORateFactorInfo factorInfo : rateFactorInfos) {
            ratingBundles.add(new RatingBundle(factorInfo.getTitle(), factorInfo.getRateAverage() / 20));
        }
        mUserRatesRatingBarView.setRateView(ratingBundles, 0);
    }

    /**
     * Older config callback. It reveals the card, stops the dots, stores the configs or an empty
     * list, selects the first config's id, and then lets handleProductExistence pick the layout.
     */
    protected void renderGetProductConfigInfo(ArrayList<DTOProductConfig> productConfigs) {
        configCard.setVisibility(View.VISIBLE);
        hideConfigProgress();
        if (productConfigs != null && productConfigs.size() > 0) {
            this.productConfigs = productConfigs;
            selectedConfigId = productConfigs.get(0).getId();
            addToCartProgressBar.setVisibility(View.GONE);
        } else {
            this.productConfigs = new ArrayList<>();
        }
        handleProductExistence();
    }

    /**
     * Stores the default buy-box config and selects its id when it has a product config; otherwise
     * it stores an empty holder. In both cases it then calls handleProductExistence.
     */
    protected void renderGetDefaultConfig(DTODefaultProductConfig productConfig) {
        configCard.setVisibility(View.VISIBLE);
        hideConfigProgress();
        if (productConfig != null && productConfig.getProductConfig() != null) {
            this.defaultProductConfig = productConfig;
            selectedConfigId = defaultProductConfig.getProductConfig().getId();
            addToCartProgressBar.setVisibility(View.GONE);
        } else {
            defaultProductConfig = new DTODefaultProductConfig();
        }
        handleProductExistence();
    }

    /**
     * Requests related items for this product id from the recommendation manager and shows them in
     * the similar-products list.
     */
    private void renderSimilarProductsRequest() {
        if(productId.contains("www") || productId.contains("DKP")) finish();
        int id = 0;
        try {
            id = Integer.parseInt(productId);
        } catch (Exception e) {
            finish();
        }
        EmarsysRecommendManager recommendManager = new EmarsysRecommendManager();
        recommendManager.sendRelatedRecommend(null, null, ""+id, null, new RecommendCompletionHandler() {
            @Override
            public void onRecommendedRequestComplete(List<Item> resultData) {
                // Fewer than 3 results leaves the list and header as the layout defined them.
                if (resultData == null || resultData.size() < 3) {
                    return;
                }
                List<DTOPopularCompare> similarProducts = canvertEmarsysModelToListModel(resultData);
                similarProductsRecyclerView.setAdapter(new HorizontalRecyclerAdapter(similarProducts, 3));
                // The list starts scrolled to its last item.
                similarProductsRecyclerView.scrollToPosition(similarProducts.size() - 1);

                if (similarProducts == null || similarProducts.size() == 0) {
                    similarProductsRecyclerView.setVisibility(View.GONE);
                    similarProductsHeader.setVisibility(View.GONE);
                } else {
                    similarProductsRecyclerView.setVisibility(View.VISIBLE);
                    similarProductsHeader.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Fills the also-bought list the same way as the similar list, from the recommendation
     * manager's also-bought result.
     */
    private void recommenderAlsoBought() {
        if(productId.contains("www") || productId.contains("DKP")) finish();
        int id = 0;
        try {
            id = Integer.parseInt(productId);
        }catch (Exception e) {
            finish();
        }
        final RecyclerView alsoBoughtProductsRecyclerView = (RecyclerView) findViewById(R.id.activityProductDetails_rv_alsoBoughtProducts);
        alsoBoughtProductsRecyclerView.setHasFixedSize(true);
        alsoBoughtProductsRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        EmarsysRecommendManager recommendManager = new EmarsysRecommendManager();
        recommendManager.sendAlsoBoughtRecommend(null, "" + id, new RecommendCompletionHandler() {
            @Override
            public void onRecommendedRequestComplete(List<Item> resultData) {
                if (resultData == null || resultData.size() < 3) {
                    return;
                }
                List<DTOPopularCompare> popularCompares = canvertEmarsysModelToListModel(resultData);
                alsoBoughtProductsRecyclerView.setAdapter(new HorizontalRecyclerAdapter(popularCompares, 3));
                alsoBoughtProductsRecyclerView.scrollToPosition(popularCompares.size() - 1);
                if (popularCompares.size() == 0) {
                    alsoBoughtProductsRecyclerView.setVisibility(View.GONE);
                    alsoBoughtProductsHeader.setVisibility(View.GONE);
                } else {
                    alsoBoughtProductsRecyclerView.setVisibility(View.VISIBLE);
                    alsoBoughtProductsHeader.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Maps recommendation items to list models and skips null items. Item ids must parse as
     * integers, otherwise parseInt throws.
     */
    private List<DTOPopularCompare> canvertEmarsysModelToListModel(List<Item> data) {
        if(data == null) {
            return new ArrayList<DTOPopularCompare>();
        }
        List<DTOPopularCompare> dynamicListObjects = new ArrayList<DTOPopularCompare>();

        for (Item i : data) {
            if (i != null) {
                DTOPopularCompare object = new DTOPopularCompare();
                object.setFaTitle(i.getTitle());
                object.setImagePath(i.getImage());
                object.setProductId(Integer.parseInt(i.getItemID()));
                // The cast binds before the multiplication, so the fraction is dropped first, and
                // the result is scaled by 10 to match the division used when prices are displayed.
                // Example: 12.7 becomes "120".
                object.setMinPrice("" + (long) i.getPrice() * 10);
                object.setFresh(i.isFresh());

                dynamicListObjects.add(object);
            }
        }
        return dynamicListObjects;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_APPINVITES) {
            if (resultCode == RESULT_OK) {
                final String deepLink = "https://www.shop.example/Product/" + "DKP-" + productId;
                UserEventLoggerImpl.getInstance().share(productId, deepLink);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Cancels the countdown so no tick updates views of a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        if (flipClockTimer != null) flipClockTimer.cancel();
        super.onDestroy();
    }

    /**
     * Gallery fragment callback: hides the overlay image that carried the shared-element
     * transition.
     */
    @Override
    public void hide() {
        sharedImageView.setVisibility(View.GONE);
    }

    /**
     * On the transition path, the shared image is shown again and the page scrolled to top, so the
     * return transition starts from the visible image; the badge is made invisible first.
     */
    @Override
    public void onBackPressed() {
        if(isTransitionAvailable){
            badge.setVisibility(View.INVISIBLE);
            sharedImageView.setVisibility(View.VISIBLE);
            parallaxScrollView.scrollTo(0, 0);
        }
        super.onBackPressed();
    }

    /**
     * The overflow menu opens only after product data exists. Price chart is removed for Soon
     * products, and review for products without review sources.
     */
    @Override
    protected void onTreeDotsClick(){
        if (productDetails != null) {
            final PopupMenu menu = new PopupMenu(this, treeDotsButton);
            MenuInflater inflater = menu.getMenuInflater();
            Menu m = menu.getMenu();
            inflater.inflate(R.menu.menu_more_product_details, m);
            if (productDetails.getExistStatus().equals("Soon")) {
                m.removeItem(R.id.action_price_chart);
            }
            if (reviewSourcesList == null || reviewSourcesList.size() < 1) {
                m.removeItem(R.id.action_review);
            }
            menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.action_compare:
                            UserEventLoggerImpl.getInstance().hitProductFeatures(ProductScreenFeatures.COMPARE.toString());
                            productDetails.getCategoryId();
                            Intent intent = new Intent(ProductDetailsActivity.this, ProductComparisonActivity.class);
                            intent.putExtra("product_id", productId);
                            intent.putExtra("product_category_id", productDetails.getCategoryId());
                            intent.putExtra("product_image_path", productDetails.getImagePaths().getSize220());
                            intent.putExtra("product_title", GetMainTitle());
                            intent.putExtra("product_title_show_type", productDetails.getMainTitle());
                            startActivity(intent);
                            break;
                        case R.id.action_price_chart:
                            UserEventLoggerImpl.getInstance().hitProductFeatures(ProductScreenFeatures.CHART.toString());
                            Intent intent2 = new Intent(ProductDetailsActivity.this, PriceChartMP.class);
                            intent2.putExtra("productId", productId);
                            startActivity(intent2);
                            break;
                        case R.id.action_review:
                            UserEventLoggerImpl.getInstance().hitProductFeatures(ProductScreenFeatures.REVIEW.toString());
                            if(reviewSourcesList == null || reviewSourcesList.size() < 1)
                                break;

                            Intent intent3 = new Intent(ProductDetailsActivity.this, ProductReviewActivity.class);
                            // Builds a short-review source holding one subsection with the short
                            // review text and an empty quote, to be placed in front of the real
                            // sources.
                            ReviewSource reviewSource = new ReviewSource();
                            reviewSource.setTitle(getResources().getString(R.string.Short_review));
                            ReviewSource.Subsection subsection = new ReviewSource.Subsection();
                            subsection.setText(shortReview);
                            ReviewSource.Qoute qoute = new ReviewSource.Qoute();
                            qoute.setTitle("");
                            subsection.setQoute(qoute);
                            subsuctionList = new ArrayList<>();
                            subsuctionList.add(subsection);
                            reviewSource.setSubsections(subsuctionList);
                            // add the short review only once, in front of the list
                            if(shortReview != null && !getResources().getString(R.string.Short_review).equals(reviewSourcesList.get(0).getTitle())) {
                                reviewSourcesList.add(0, reviewSource);
                            }
                            intent3.putParcelableArrayListExtra("EXTRA_REVIEW_SOURCE_LIST", reviewSourcesList);
                            startActivity(intent3);
                            break;
                    }
                    // Returning false leaves the click unconsumed for the popup's own handling.
                    return false;
                }
            });
            menu.show();
        }
    }

    /**
     * Loads the user's favourite folders. With none, a custom dialog adds the product; otherwise a
     * bottom sheet lets the user pick a folder. Either success updates the icon and the favourite
     * id and flag on productDetails.
     */
    private void showDialogWishList(){
        if (!anyOtherBtnClicked) {
            WebApi.makeGetFavoriteFolders(true, new GApiRequest.GWebListener<ArrayList<DTOFavoriteFolder>>() {
                @Override
                public void onResponce(ArrayList<DTOFavoriteFolder> dtoFavoriteFolders) {
                    if (dtoFavoriteFolders == null || dtoFavoriteFolders.size() <= 0) {
                        new AddToWishListCustomAlertDialog( ProductDetailsActivity.this, new AddToWishListBottomSheetFragment.favoriteButtonListener() {
                            @Override
                            public void successIt(int result) {
                                Toast.makeText(ProductDetailsActivity.this, "این کالا به لیست علاقه مندی شما اضافه گردید", Toast.LENGTH_SHORT).show();
                                favoriteButton.setImageResource(R.drawable.wishlist_on);
                                productDetails.setFavoriteId(result);
                                productDetails.setSavedInCurrentUserFavorite(true);
                            }
                        }, productDetails.getProductId(), null);
                    } else {
                        if (dtoFavoriteFolders != null && dtoFavoriteFolders.size() > 0) {
                            AddToWishListBottomSheetFragment.getInstancs(dtoFavoriteFolders, new AddToWishListBottomSheetFragment.falseFavoriteButtonListener() {
                                @Override
                                public void falseIt() {
                                    // Closing the sheet without saving clears the tap guard so the
                                    // wish-list flow can start again.
                                    anyOtherBtnClicked = false;
                                }
                            }, new AddToWishListBottomSheetFragment.favoriteButtonListener() {
                                @Override
                                public void successIt(int result) {
                                    Toast.makeText(ProductDetailsActivity.this, "این کالا به لیست علاقه مندی شما اضافه گردید", Toast.LENGTH_SHORT).show();
                                    favoriteButton.setImageResource(R.drawable.wishlist_on);
                                    productDetails.setFavoriteId(result);
                                    productDetails.setSavedInCurrentUserFavorite(true);
                                }
                            }).show(getSupportFragmentManager(), "");
                        }
                    }
                }
                @Override
                public void onError(String string) {
                }
            }).send();
        }
    }
    /**
     * Guests, whose login guid is null or empty, go to the login screen carrying this product id.
     * Logged-in users add when the product is not saved and get a removal confirmation when it is.
     */
    private void addToWishListMethod() {
        if (User.getLoginResult().getGuid() == null || User.getLoginResult().getGuid().equalsIgnoreCase("")) {
            Intent intent = new Intent(this, CartPasswordActivity.class);
            intent.putExtra("isMain","From Product Details Favorite");
            intent.putExtra("EXTRA_PRODUCT_ID", productId);
            startActivity(intent);
        } else {
                if (productDetails != null) {
                    if (!productDetails.isSavedInCurrentUserFavorite()) {
                        showDialogWishList();
                    } else {
                        removeFavorite();
                    }
                }
        }
    }

    /**
     * Shows a confirmation dialog. Yes sends a delete using the stored favourite id and the parsed
     * product id, and dismisses right away; the icon and state revert only when the delete
     * response arrives.
     */
    private void removeFavorite(){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ProductDetailsActivity.this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.wish_list_delete_dialog_layout, null);
        alertDialogBuilder.setView(dialogView);
        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        TextView dialogMessage = (TextView) dialogView.findViewById(R.id.wish_list_delete_dialog_message);
        dialogMessage.setText(getResources().getString(R.string.wish_list_item_delete_confirm));
        TextView yesButton = (TextView) dialogView.findViewById(R.id.wish_list_delete_dialog_yes_button);
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebApi.makeDeleteFavoriteItem(productDetails.getFavoriteId(), Integer.parseInt(productId), new GApiRequest.GWebListener<Boolean>() {
                    @Override
                    public void onResponce(Boolean aBoolean) {
                        favoriteButton.setImageResource(R.drawable.wishlist);
                        productDetails.setSavedInCurrentUserFavorite(false);
                        productDetails.setFavoriteId(0);
                    }

                    @Override
                    public void onError(String string) {
                    }
                }).send();
                alertDialog.dismiss();
            }
        });

        TextView noButton = (TextView) dialogView.findViewById(R.id.wish_list_delete_dialog_no_button);
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Logs the tap, sends guests to the login screen, and otherwise opens the notifier dialog when
     * product data exists.
     */
    private void notifyMeMethod() {
        UserEventLoggerImpl.getInstance().hitProductFeatures(ProductScreenFeatures.NOTIFY.toString());
        if (User.getLoginResult().getGuid() == null || User.getLoginResult().getGuid().equalsIgnoreCase("")) {
            Intent intent = new Intent(this, CartPasswordActivity.class);
            intent.putExtra("isMain","From Product Details Notify Me");
            intent.putExtra("EXTRA_PRODUCT_ID", productId);
            startActivity(intent);
        } else {
            if (productDetails != null) {
                showNotifyMeDialog();
                UserEventLoggerImpl.getInstance().notifyMe(productId, GetMainTitle());
            }
        }
    }

    /**
     * The dialog receives the product's current notification flag, notifier info and existence
     * status; its dismissal comes back through onNotifierDialogDismiss.
     */
    private void showNotifyMeDialog() {
        NotifierDialogFragment notifierDialogFragment = NotifierDialogFragment.newInstance(productId, productDetails.hasNotification(), productDetails.getNotifierInfo(), productDetails.getExistStatus());
        notifierDialogFragment.show(getSupportFragmentManager(), "");
    }

    /**
     * Switches the bell icon between its active and inactive drawables.
     */
    public void setNotifyState(boolean hasNotify) {
        if (hasNotify)
            notifyMeButton.setImageResource(R.drawable.notify_on);
        else
            notifyMeButton.setImageResource(R.drawable.notify);
    }

    /**
     * Shares the title and a web deep link through the system chooser. Without the GET_ACCOUNTS
     * permission it returns silently.
     */
    private void shareMethod(){
        // The leading U+200F right-to-left mark keeps a Persian title laid out right to left
        // inside the shared text.
        String shareMsg = "\u200f" + GetMainTitle() + "\n" + getString(R.string.app_invites_message_footer);
        final String deepLink = "https://www.shop.example/Product/" + "DKP-" + productId;

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED)
            return;
        Account[] accounts = AccountManager.get(this).getAccounts();
        int i = 0;
        while (i < accounts.length && !accounts[i].name.contains("gmail"))
            i++;
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareMsg + "\n" + deepLink);
        startActivity(Intent.createChooser(sharingIntent, getString(R.string.shareUsing)));
        UserEventLoggerImpl.getInstance().share(productId, deepLink);
    }

    /**
     * Builds a tracking share link that wraps the URL-encoded app deep link plus a web redirect
     * for the product, then opens the system chooser with the title and that link.
     */
    private void shareWithAdjust(){
        String baseUrl = "https://tracker.example/?adjust_t=ADJUST_TRACKER_TOKEN&adjust_deeplink=";
        String deepLink = "dkapp://www.shop.example/Product/dkp-" + productId;
        try {
            // If encoding fails, the unencoded deep link is used as is.
            deepLink = URLEncoder.encode(deepLink, "UTF-8");
        } catch (Exception e) {
            Log.e("oneError", e.toString());
        }
        String shareUrl = baseUrl + deepLink +"&adjust_redirect=https://www.shop.example/Product/dkp-" + productId;
        String shareMsg = "\u200f" + GetMainTitle() + "\n" + getString(R.string.app_invites_message_footer);

        // The spinner and guard are reset before the chooser opens, so the share button is usable
        // again when the user returns.
        sharedButtonClicked = false;
        shareProgressBar.setVisibility(View.GONE);
        shareButton.setVisibility(View.VISIBLE);
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareMsg + "\n" + shareUrl);
        startActivity(Intent.createChooser(sharingIntent, getString(R.string.shareUsing)));
    }

    /**
     * Fetches the product's videos and opens the video gallery at index 0 with the product id and
     * main title; errors are ignored.
     */
    private void openVideoGallery(){
        WebApi.makeGetProductVideos(productId, new GApiRequest.GWebListener<ArrayList<DTOProductVideo>>() {
            @Override
            public void onResponce(ArrayList<DTOProductVideo> videos) {

                Intent intent = new Intent(ProductDetailsActivity.this, VideoGalleryActivity.class);
                intent.putExtra("productId", productId);
                intent.putExtra("productTitle", GetMainTitle());
                intent.putParcelableArrayListExtra("EXTRA_VIDEO_LIST", videos);
                intent.putExtra("INDEX", 0);
                startActivity(intent);
            }

                @Override
                public void onError(String string) {
                }
        }).send();
    }

    /**
     * Copies the dialog's final notification state into productDetails and the bell icon, so a
     * later dialog opens with the updated state.
     */
    @Override
    public void onNotifierDialogDismiss(boolean hasNotifier, NotifierInfo notifierInfo) {
        productDetails.setHasNotification(hasNotifier);
        productDetails.setNotifierInfo(notifierInfo);
        setNotifyState(hasNotifier);
    }

    /**
     * Returns the value of the first spec item whose key equals a fixed Persian label, inside the
     * first matching group whose title contains a fixed Persian phrase, or null. Null fields throw
     * and are caught by the caller.
     */
    private String getIsbnFromProductSpec(ArrayList<DTOProductSpecification> specifications) throws Exception {
        for(int i=0; i<specifications.size(); i++){
            if(specifications.get(i).getCategorySpecTitle().contains("مشخصات فن")) {
                List<TupleOfStringAndString> specItems = specifications.get(i).getSpecItems();
                for (int j = 0; j < specItems.size(); j++) {
                    if (specItems.get(j).getItem1().equalsIgnoreCase("شابک")) {
                        return specItems.get(j).getItem2();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Calls the configured external book API with the ISBN appended. Nothing is requested when
     * that base address is null or empty.
     */
    private void getBookFromFidibo(String isbn) {
        String fidiboApi = ApiInformationKeeper.getInstance().getApiInformation().getConfig().getFidiboApi();
        if(fidiboApi != null && !fidiboApi.isEmpty()) {
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, fidiboApi + isbn,
                    null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        final String bookUrl = response.getString("bookUrl");
                        // The answer may arrive before product data, in which case it is dropped.
                        // A missing bookUrl field throws JSONException, which is logged.
                        if (productDetails == null) return;
                        if (bookUrl != null && !bookUrl.isEmpty()) {
                            // The reader button is shown only for statuses other than Unavailable,
                            // Soon and StopProduction; its click opens the returned book URL in a
                            // custom tab.
                            switch (productDetails.getExistStatus()) {
                                case "Unavailable":
                                    fidiboBtn.setVisibility(View.GONE);
                                    break;
                                case "Soon":
                                    fidiboBtn.setVisibility(View.GONE);
                                    break;
                                case "StopProduction":
                                    fidiboBtn.setVisibility(View.GONE);
                                    break;
                                default:
                                    fidiboBtn.setVisibility(View.VISIBLE);
                                    break;
                            }
                            fidiboBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Utilities.openChromeCustomTabs(ProductDetailsActivity.this, bookUrl);
                                }
                            });
                        }
                    } catch (JSONException e) {
                        Log.e(TAG, "getBookUrlFromFidibi request invalid json: " + e.getMessage());
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e(TAG, "getBookUrlFromFidibi request failed: " + error.getMessage());
                }
            });
            // The request goes on the shared Volley queue under a fixed tag.
            VolleyHelper.addToRequestQueue(jsonObjectRequest, "requestTag_getBookUrlFromFidibo");
        }
    }
}
