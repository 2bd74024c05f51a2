/*
 * Bottom sheet where a shopper picks a color or size, a warranty and a seller for a product, and
 * then adds the matching configuration to the cart. The host activity supplies the product's
 * configurations, and ProductVariantsHelperJava filters them for each picker. Adapters and the
 * warranty radio group report choices through EventBus, and each handler narrows the options and
 * calls updateConfig. updateConfig rebuilds the seller list, resolves the one configuration that
 * fits all current choices, and shows its prices and gifts or disables the button. The add-to-cart
 * request stores the returned cart, logs an analytics event and opens BasketActivity.
 */
package com.solberia.cart.addtocart.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.solberia.R;
import com.solberia.activities.ProductDetailsActivity;
import com.solberia.cart.BasketActivity;
import com.solberia.cart.addtocart.adapters.ColorSelectionAdapter;
import com.solberia.cart.addtocart.adapters.SellerSelectionAdapter;
import com.solberia.cart.addtocart.adapters.SizeSelectionAdapter;
import com.solberia.cart.addtocart.model.DTOColor;
import com.solberia.cart.addtocart.model.DTOProductConfig;
import com.solberia.cart.addtocart.model.DTOSeller;
import com.solberia.cart.addtocart.model.DTOSize;
import com.solberia.cart.addtocart.model.DTOWarranty;
import com.solberia.cart.addtocart.model.ProductTitle;
import com.solberia.cart.addtocart.model.ProductVariantsHelperJava;
import com.solberia.cart.addtocart.model.WarrantSelectEvent;
import com.solberia.cart.addtocart.view.custom.RtlGridLayoutManager;
import com.solberia.cart.addtocart.view.custom.RtlRadioGroup;
import com.solberia.models.DTOGift;
import com.solberia.models.DTOOpenCart;
import com.solberia.models.OpenCart;
import com.solberia.utilities.Util;
import com.solberia.webservice.GApiRequest;
import com.solberia.xei.Framework;
import com.solberia.xei.analytics.UserEventLoggerImpl;
import com.solberia.xei.imageloading.FrescoHelper;
import com.solberia.xei.webservice.WebApi;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Must be hosted by ProductDetailsActivity, because onCreateView and addToCart cast getActivity()
 * to that class to read configurations and the selected config id.
 */
public class ConfigSelectionFragment extends BottomSheetDialogFragment implements View.OnClickListener {
    private static final String ARG_PRODUCT_TITLE = "product_title";
    private static final String ARG_PRODUCT_ID = "product_id";

    /**
     * Number of columns in the grid used for both the color picker and the size picker.
     */
    private static final int COLOR_SPAN_COUNT = 4;


    private TextView primaryTitleTextView;
    private TextView secondaryTitleTextView;
    private TextView totalPriceTextView;
    private TextView discountTextView;
    private TextView payablePriceTextView;

    private RecyclerView colorOrSizeRecyclerView;
    private RtlRadioGroup warrantiesRadioGroup;

    /**
     * Current choices; updateConfig combines them to find selectedConfig, and a null color or size
     * means nothing is picked.
     */
    private DTOColor selectedColor;
    private DTOSize selectedSize;
    private DTOWarranty selectedWarranty;
    private DTOSeller selectedSeller;
    private DTOProductConfig selectedConfig;
    private ProductTitle productTitle;
    private ColorSelectionAdapter colorSelectionAdapter;
    private SizeSelectionAdapter sizeSelectionAdapter;

    private View giftsLayout;
    private View giftsDivider;
    private View sellerLayout;

    private View discountLayout;
    private View pricesLayout;
    private View addToCartButton;
    private View addToCartLoading;
    private View addToCartView;

    /**
     * Starts true so the first tap works; showLoading clears it while a request is in flight so
     * repeated taps send nothing.
     */
    private boolean isButtonClicked = true;
    private boolean hasColor;
    private boolean hasSize;
    private boolean hasGift;


    private int productId;

    /**
     * Built from productConfigs in onCreateView, and every picker and lookup below reads its
     * filtered lists.
     */
    private ProductVariantsHelperJava productVariants;
    private ArrayList<DTOProductConfig> productConfigs;


    /**
     * Dragging the sheet fully down also dismisses the fragment, so no hidden but still attached
     * sheet is left behind.
     */
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback =
            new BottomSheetBehavior.BottomSheetCallback() {

                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        dismiss();
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                }
            };
    private View rootView;


    public ConfigSelectionFragment() {
    }

    /**
     * Arguments go into a Bundle so the title and id survive when the system recreates the
     * fragment.
     */
    public static ConfigSelectionFragment getInstance(ProductTitle productTitle, int productId) {
        ConfigSelectionFragment configSelectionFragment = new ConfigSelectionFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(ARG_PRODUCT_TITLE, productTitle);
        bundle.putInt(ARG_PRODUCT_ID, productId);
        configSelectionFragment.setArguments(bundle);

        // A failure in analytics is printed and swallowed, so creating the fragment always
        // proceeds.
        try {
            UserEventLoggerImpl.getInstance().openProductConfig(String.valueOf(productId), productTitle.getPrimaryTitle());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return configSelectionFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            productTitle = getArguments().getParcelable(ARG_PRODUCT_TITLE);
            productId = getArguments().getInt(ARG_PRODUCT_ID);
        }

        // Registered here and unregistered in onDestroy, so the @Subscribe handlers receive events
        // for the fragment's whole lifetime, including while no view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_config_selection, container, false);
        // Throws ClassCastException if the host is any other activity.
        productConfigs = ((ProductDetailsActivity) getActivity()).getProductConfigs();
        productVariants = new ProductVariantsHelperJava(productConfigs);
        init();

        primaryTitleTextView.setText(productTitle.getPrimaryTitle());
        secondaryTitleTextView.setText(productTitle.getSecondaryTitle());

        // Check whether any color or size is available
        final View colorSizeLayout = rootView.findViewById(R.id.config_selection_color_layout);
        final View colorSizeSeparator = rootView.findViewById(R.id.config_selection_color_separator);
        final TextView colorSizeTextView = (TextView) rootView.findViewById(R.id.config_selection_color_size_text);

        // Passing null asks for every color or size, not filtered by a warranty.
        final List<ProductVariantsHelperJava.Color> entryColors = productVariants.getColors(null);
        final List<ProductVariantsHelperJava.Size> entrySizes = productVariants.getSizes(null);


        try {
            // A list whose single entry has the title "NULL" counts as no colors. If a null inside
            // the entry throws, the flag keeps its earlier value, which is false on first
            // creation.
            hasColor = entryColors != null && entryColors.size() != 0 && !(entryColors.size() == 1 && entryColors.get(0).getColor().getTitle().equals("NULL"));
        } catch (NullPointerException npe) {
            Log.e(ConfigSelectionFragment.class.getSimpleName(), npe.getMessage());
        }

        try {
            hasSize = entrySizes != null && entrySizes.size() != 0 && !(entrySizes.size() == 1 && entrySizes.get(0).getSize().getTitle().equals("NULL"));
        } catch (NullPointerException npe) {
            Log.e(ConfigSelectionFragment.class.getSimpleName(), npe.getMessage());
        }


        // Color wins when a product has both colors and sizes, so only the color grid is shown,
        // and onWarrantySelectedEvent takes its color branch because only colorSelectionAdapter is
        // set.
        if (hasColor) {
            colorOrSizeRecyclerView.setLayoutManager(new RtlGridLayoutManager(getContext(), COLOR_SPAN_COUNT));
            colorSelectionAdapter = new ColorSelectionAdapter(getContext(), productVariants.getColors(null));
            colorOrSizeRecyclerView.setAdapter(colorSelectionAdapter);
            colorSizeTextView.setText(R.string.config_fragment_choose_color);
            // The casts choose between the two setupWarrantySelection overloads, since a bare null
            // would be ambiguous.
            setupWarrantySelection((DTOColor) null);
        } else if (hasSize) {
            colorOrSizeRecyclerView.setLayoutManager(new RtlGridLayoutManager(getContext(), COLOR_SPAN_COUNT));
            sizeSelectionAdapter = new SizeSelectionAdapter(getContext(), productVariants.getSizes(null));
            colorOrSizeRecyclerView.setAdapter(sizeSelectionAdapter);
            colorSizeTextView.setText(R.string.config_fragment_choose_size);
            setupWarrantySelection((DTOSize) null);
        } else {
            // With neither colors nor sizes the picker section is hidden, and warranties are
            // listed unfiltered through the color overload.
            colorSizeLayout.setVisibility(View.GONE);
            colorSizeSeparator.setVisibility(View.GONE);
            setupWarrantySelection((DTOColor) null);
        }
        return rootView;
    }

    private void init() {
        primaryTitleTextView = (TextView) rootView.findViewById(R.id.config_selection_primary_product_title);
        secondaryTitleTextView = (TextView) rootView.findViewById(R.id.config_selection_secondary_product_title);
        colorOrSizeRecyclerView = (RecyclerView) rootView.findViewById(R.id.config_selection_color_recycler_view);
        warrantiesRadioGroup = (RtlRadioGroup) rootView.findViewById(R.id.config_selection_warranty_radio_group);
        totalPriceTextView = (TextView) rootView.findViewById(R.id.config_selection_total_price_text);
        discountTextView = (TextView) rootView.findViewById(R.id.config_selection_discount_text);
        payablePriceTextView = (TextView) rootView.findViewById(R.id.config_selection_payable_price_text);

        discountLayout = rootView.findViewById(R.id.config_selection_discount_layout);
        pricesLayout = rootView.findViewById(R.id.config_selection_price_layout);

        addToCartButton = rootView.findViewById(R.id.config_selection_add_to_cart_button);
        addToCartLoading = rootView.findViewById(R.id.config_selection_add_to_cart_loading);
        addToCartView = rootView.findViewById(R.id.config_selection_add_to_cart_view);

        giftsLayout = rootView.findViewById(R.id.config_selection_gift_layout);
        giftsDivider = rootView.findViewById(R.id.config_selection_gift_separator);
        sellerLayout = rootView.findViewById(R.id.config_selection_seller_layout);


    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The listener runs once the dialog is on screen, which is when the design_bottom_sheet
        // frame can be found.
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                BottomSheetDialog d = (BottomSheetDialog) dialog;

                FrameLayout bottomSheet = (FrameLayout) d.findViewById(R.id.design_bottom_sheet);
                if (bottomSheet != null) {
                    // Forces the sheet fully open instead of the default peek height, and attaches
                    // the callback that dismisses it when hidden.
                    BottomSheetBehavior.from(bottomSheet).setBottomSheetCallback(mBottomSheetBehaviorCallback);
                    BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);

                }
            }
        });


        return dialog;
    }

    /**
     * Rebuilds the warranty rows for the given color, with inactive warranties added as disabled.
     * When the group auto-checks an item, the warranty is read from the unfiltered list at the
     * checked row's position.
     */
    private void setupWarrantySelection(DTOColor color) {
        warrantiesRadioGroup.resetList(true);
        List<ProductVariantsHelperJava.Guarantee> guarantees = productVariants.getGuaranteesByColor(color);

        for (ProductVariantsHelperJava.Guarantee guarantee : guarantees) {
            warrantiesRadioGroup.addRow(guarantee.getGuarantee().getId(), guarantee.getGuarantee().getTitle(), guarantee.isActive());
        }

        // Only when checkOnlyActiveItem reports true is selectedWarranty set here. Otherwise it
        // keeps its earlier value until a WarrantSelectEvent arrives.
        if (warrantiesRadioGroup.checkOnlyActiveItem()) {
            selectedWarranty = productVariants.getGuaranteesByColor(null).get(warrantiesRadioGroup.getSelectedItemPosition()).getGuarantee();
        }
    }

    /**
     * Size version of the method above, with the same row building and auto-selection rule.
     */
    private void setupWarrantySelection(DTOSize size) {
        warrantiesRadioGroup.resetList(true);
        List<ProductVariantsHelperJava.Guarantee> guarantees = productVariants.getGuaranteesBySize(size);

        for (ProductVariantsHelperJava.Guarantee guarantee : guarantees) {
            warrantiesRadioGroup.addRow(guarantee.getGuarantee().getId(), guarantee.getGuarantee().getTitle(), guarantee.isActive());
        }

        if (warrantiesRadioGroup.checkOnlyActiveItem()) {
            selectedWarranty = productVariants.getGuaranteesBySize(null).get(warrantiesRadioGroup.getSelectedItemPosition()).getGuarantee();
        }
    }

    /**
     * Reorders the given list in place, so the caller's list is changed, and binds it to the
     * spinner. Example: [A inactive, B active, C active] becomes [B, C, A], and B is preselected.
     */
    private void setupSellerSelection(final List<ProductVariantsHelperJava.Seller> sellers) {

        Spinner sellersSpinner = (Spinner) rootView.findViewById(R.id.config_selection_seller_spinner);
        TextView sellerTextView = (TextView) rootView.findViewById(R.id.config_selection_seller_text_view);

        final List<ProductVariantsHelperJava.Seller> activeSellers = new ArrayList<>();
        final List<ProductVariantsHelperJava.Seller> inActiveSellers = new ArrayList<>();

        for (ProductVariantsHelperJava.Seller seller : sellers) {
            if (seller.isActive()) {
                activeSellers.add(seller);
            } else {
                inActiveSellers.add(seller);
            }
        }

        // The relative order within the active group and within the inactive group is kept.
        sellers.clear();
        sellers.addAll(activeSellers);
        sellers.addAll(inActiveSellers);

        // Index 0 is chosen even when every seller is inactive, so selectedSeller is never null
        // while the list is non-empty.
        if (sellers.size() >= 1) {
            selectedSeller = sellers.get(0).getSeller();
            sellerLayout.setVisibility(View.VISIBLE);
            sellerTextView.setVisibility(View.GONE);
            sellersSpinner.setVisibility(View.VISIBLE);
            sellersSpinner.setAdapter(new SellerSelectionAdapter(getContext(), sellers));
            sellersSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Picking an inactive seller does nothing, so the previous seller and
                    // configuration stay in effect.
                    if (sellers.get(position).isActive()) {
                        selectedSeller = sellers.get(position).getSeller();
                        // Passing true keeps updateConfig from rebuilding this spinner's list and
                        // adapter, which would reset the selection just made.
                        updateConfig(true);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    // Falls back to the first seller, which after the reordering is an active one
                    // if any exists.
                    selectedSeller = sellers.get(0).getSeller();
                }
            });
        } else {
            sellerLayout.setVisibility(View.GONE);
            selectedSeller = null;
        }
    }

    /**
     * Sets hasGift, which addToCart later reports to analytics. A null or empty list hides the
     * gift section.
     */
    private void setupProductGiftsList(List<DTOGift> gifts) {

        if (gifts != null && gifts.size() > 0) {
            giftsLayout.setVisibility(View.VISIBLE);
            giftsDivider.setVisibility(View.VISIBLE);

            LinearLayout giftsContainer = (LinearLayout) rootView.findViewById(R.id.config_selection_gift_container);
            // The container is cleared first because this runs after every configuration change,
            // and rows would pile up otherwise.
            giftsContainer.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            for (DTOGift gift : gifts) {
                View row = inflater.inflate(R.layout.row_product_gift, null, false);
                LinearLayout.LayoutParams layoutParams =
                        new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Each row gets an 8dp top margin, converted to pixels by Util.dp.
                layoutParams.topMargin = Util.dp(8);
                row.setLayoutParams(layoutParams);

                SimpleDraweeView giftImage = (SimpleDraweeView) row.findViewById(R.id.product_gift_image);
                TextView giftTitle = (TextView) row.findViewById(R.id.product_gift_title);
                FrescoHelper.setImageUrl(giftImage, gift.getImagePath().getSize110(), false);
                Framework.getInstance().getMultiTypefaceHelper().performTypeface(giftTitle,
                        gift.getTitle());
                giftsContainer.addView(row);
            }

            hasGift = true;
        } else {
            giftsLayout.setVisibility(View.GONE);
            giftsDivider.setVisibility(View.GONE);
            hasGift = false;
        }

    }

    /**
     * Returns the name alone when latency parses to 0, otherwise the name followed by the latency
     * and a fixed suffix in parentheses. A latency that is not a number is caught and gives the
     * empty string.
     */
    private String getSellerTitle(String name, String latency) {
        String title = "";
        try {
            if (Integer.parseInt(latency) != 0) {
                title = name + " ( " + latency + " \u0631\u0648\u0632 \u0641\u0627\u0635\u0644\u0647 \u0632\u0645\u0627\u0646\u06cc \u062a\u062d\u0648\u06cc\u0644 )";
            } else {
                title = name;
            }
        } catch (Exception ignored) {
        }
        return title;
    }

    /**
     * Follows the same color, size or neither branch as onCreateView. calledBySeller is true only
     * from the spinner listener, so the seller list is kept when the seller itself changed.
     */
    private void updateConfig(boolean calledBySeller) {
        if (hasColor) {// if has color

            // A new color or warranty can change which sellers offer the product, so the spinner
            // is rebuilt before the configuration is looked up.
            if (!calledBySeller)
                setupSellerSelection(productVariants.getSellersByColor(selectedColor,
                        selectedWarranty));

            // Null when no configuration matches the color, warranty and seller together, and that
            // leads to the disabled state below.
            selectedConfig = productVariants.getConfigByColor(selectedColor, selectedWarranty, selectedSeller);
        } else if (hasSize) { // if has size

            if (!calledBySeller)
                setupSellerSelection(productVariants.getSellersBySize(selectedSize,
                        selectedWarranty));

            selectedConfig = productVariants.getConfigBySize(selectedSize, selectedWarranty, selectedSeller);
        } else {
            if (!calledBySeller)
                setupSellerSelection(productVariants.getSellersWithoutColorSize(selectedWarranty));

            selectedConfig = productVariants.getConfigWithoutColorSize(selectedWarranty, selectedSeller);
        }

        // A match enables the button and shows prices. No match hides prices, gifts and sellers
        // and detaches the click listener, so taps do nothing.
        if (selectedConfig != null) {
            pricesLayout.setVisibility(View.VISIBLE);
            // Prices are divided by 10 before formatting: a price of 125000 is passed to
            // Util.formatPrice as "12500" and shown with the tooman label.
            totalPriceTextView.setText(Util.formatPrice(String.valueOf(selectedConfig.getPrice() / 10L)) + " " + getActivity().getString(R.string.tooman));
            payablePriceTextView.setText(Util.formatPrice(String.valueOf(selectedConfig.getPayablePrice() / 10L)) + " " + getActivity().getString(R.string.tooman));
            // The discount row appears only for a non-zero discount.
            if (selectedConfig.getDiscount() != 0) {
                discountLayout.setVisibility(View.VISIBLE);
                discountTextView.setText(Util.formatPrice(String.valueOf(selectedConfig.getDiscount() / 10)) + " " + getActivity().getString(R.string.tooman));
            } else {
                discountLayout.setVisibility(View.GONE);
            }
            setupProductGiftsList(selectedConfig.getReceivingGifts());

            // The listener is attached here rather than in init, so the button only responds once
            // a valid configuration exists.
            addToCartButton.setOnClickListener(this);
            addToCartButton.setBackgroundResource(R.drawable.background_btn_categories);
        } else {


            pricesLayout.setVisibility(View.GONE);
            giftsLayout.setVisibility(View.GONE);
            giftsDivider.setVisibility(View.GONE);
            sellerLayout.setVisibility(View.GONE);

            addToCartButton.setOnClickListener(null);
            addToCartButton.setBackgroundResource(R.color.gray_400);
        }
    }


    @Override
    public void onClick(View v) {
        // isButtonClicked is false while a request is pending, so taps during loading are ignored.
        if (v.getId() == R.id.config_selection_add_to_cart_button && isButtonClicked) {
            showLoading(true);
            addToCart();
        }
    }

    /**
     * Sends the selected configuration's id; if selectedConfig is null no request is made and no
     * loading state is set.
     */
    private void addToCart() {
        if (selectedConfig != null) {
            WebApi.makeAddProductConfigRequest(selectedConfig.getId(), 0, new GApiRequest.GWebListener<DTOOpenCart>() {
                @Override
                public void onResponce(DTOOpenCart openCart) {
                    showLoading(false);
                    // The spinner is already hidden, so a null cart just returns and leaves the
                    // sheet open for another try.
                    if (openCart == null) {
                        Log.e("ConfigSelectionFragment", "OPEN CART IS NULL");
                        return;
                    }

                    try {

                        // The returned cart is stored through OpenCart before BasketActivity
                        // starts, so the basket screen can read it.
                        OpenCart.setOpenCart(openCart);

                        Intent intent = new Intent(getActivity(), BasketActivity.class);

                        // The same activity config id is passed for three parameters, and the
                        // price is divided by 10 as on screen.
                        UserEventLoggerImpl.getInstance().addToCart(
                                String.valueOf(productId),
                                productTitle.getPrimaryTitle(),
                                String.valueOf(((ProductDetailsActivity) getActivity()).getSelectedConfigId()),
                                String.valueOf(((ProductDetailsActivity) getActivity()).getSelectedConfigId()),
                                String.valueOf(((ProductDetailsActivity) getActivity()).getSelectedConfigId()),
                                (selectedConfig.getPayablePrice() / 10L),
                                ((ProductDetailsActivity) getActivity()).IsIncredible,
                                hasGift);

                        startActivity(intent);
                        dismiss();
                    } catch (Exception ex) {
                        Log.e("ConfigSelectionFragment", "ADD TO CART Catch Exception");
                    }
                }

                @Override
                public void onError(String errorMessage) {
                    // Resets the button so the user can retry; nothing else is shown to the user.
                    showLoading(false);
                    Log.e("ConfigSelectionFragment", "ADD TO CART On ERROR");

                }
            }).send();
        }
    }

    /**
     * Swaps the button label for the progress view and toggles the guard flag that onClick checks.
     */
    private void showLoading(boolean loading) {
        if (loading) {
            isButtonClicked = false;
            addToCartLoading.setVisibility(View.VISIBLE);
            addToCartView.setVisibility(View.GONE);

        } else {
            isButtonClicked = true;
            addToCartLoading.setVisibility(View.GONE);
            addToCartView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posted by the color adapter on the main thread. A color with id -1 clears the choice, and
     * warranties are then listed for all colors.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onColorSelectedEvent(DTOColor color) {
        if (color.getId() == -1) {
            setupWarrantySelection((DTOColor) null);
            selectedColor = null;
        } else {
            setupWarrantySelection(color);
            selectedColor = color;
        }
        // false rebuilds the seller list, because the sellers depend on the new color.
        updateConfig(false);
    }

    /**
     * Size version of the color handler, with the same -1 rule.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSizeSelectedEvent(DTOSize size) {
        if (size.getId() == -1) {
            setupWarrantySelection((DTOSize) null);
            selectedSize = null;
        } else {
            setupWarrantySelection(size);
            selectedSize = size;
        }
        updateConfig(false);
    }

    /**
     * The adapter that onCreateView created decides the branch. The position indexes the
     * unfiltered warranty list, and the color or size grid is then refiltered to that warranty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWarrantySelectedEvent(WarrantSelectEvent warrantSelectEvent) {

        if (colorSelectionAdapter != null) {
            DTOWarranty guarantee =
                    productVariants.getGuaranteesByColor(null).get(warrantSelectEvent.getPosition()).getGuarantee();
            selectedWarranty = guarantee;
            ArrayList<ProductVariantsHelperJava.Color> colors = productVariants.getColors(guarantee);
            colorSelectionAdapter.setColors(colors);
            updateConfig(false);
        } else if (sizeSelectionAdapter != null) {
            DTOWarranty guarantee =
                    productVariants.getGuaranteesBySize(null).get(warrantSelectEvent.getPosition()).getGuarantee();
            selectedWarranty = guarantee;
            ArrayList<ProductVariantsHelperJava.Size> sizes = productVariants.getSizes(guarantee);
            sizeSelectionAdapter.setSizes(sizes);
            updateConfig(false);
        } else {
            // With no color or size grid, the warranty is read from the unfiltered size-based list
            // and only the configuration is refreshed.
            selectedWarranty =
                    productVariants.getGuaranteesBySize(null).get(warrantSelectEvent.getPosition()).getGuarantee();
            updateConfig(false);
        }
    }


}
