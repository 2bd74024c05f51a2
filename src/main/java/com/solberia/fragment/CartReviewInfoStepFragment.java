/*
 * Drives the review step of the cart flow. On every resume it marks step 2 as passed and step 3 as
 * current, then fetches review info from "Cart/GetReviewInfo". From the result it fills the cart
 * item list, the gift and invoice panels, the recipient text and the delivery text. The list and
 * its adapter share one List instance, which the response handler clears and refills in place, so
 * the adapter only needs notifyDataSetChanged. The review button moves on to
 * CartPaymentStepFragment in the "cartContent" container only when the list shows at least one
 * row.
 */
package com.solberia.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.solberia.R;
import com.solberia.adapters.CartReviewAdapter;
import com.solberia.models.DTOCartItem;
import com.solberia.models.DTOReviewInfo;
import com.solberia.utilities.Util;
import com.solberia.views.ExpandableHeightListView;
import com.solberia.webservice.GApiRequest;
import com.solberia.webservice.GApiResponse;
import com.solberia.xei.Framework;
import com.solberia.xei.view.MaterialProgressWheel;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class CartReviewInfoStepFragment extends Fragment {
    private ImageView imageStep3;
    private TextView currentTitleStep3;
    private TextView titleStep3;
    private TextView passTitleStep3;
    private ImageView imageStep2;
    private TextView currentTitleStep2;
    private TextView titleStep2;
    private View passTitleStep2;
    private LinearLayout reviewBtn;
    private ExpandableHeightListView cartItemList;
    private CartReviewAdapter cartReviewAdapter;
    /**
     * Backing list handed to cartReviewAdapter. It must be changed in place (clear/addAll), not
     * reassigned, or the adapter keeps showing the old list object.
     */
    private List<DTOCartItem> dTOCartItem;
    /**
     * Rebuilt in each onResume, so every return to this screen issues a fresh request.
     */
    private GApiRequest<DTOReviewInfo> cartReviewInfoRequest;
    private ScrollView scrollView;
    private RelativeLayout reviewItemsLoading;
    private LinearLayout reviewItemsLayout;
    private TextView btnTxt;
    private MaterialProgressWheel loading;
    /**
     * Guards the review button against re-entry while a click is handled. The click handler sets
     * it back to true on every path before returning.
     */
    private boolean enableButton = true;
    private RelativeLayout cartItemLoading;
    private TextView mapTxt;
    private TextView deliveryTxt;
    private RelativeLayout giftLayout, factorLayout;

    public CartReviewInfoStepFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_cart_order_review, container, false);

        loading = (MaterialProgressWheel) rootView.findViewById(R.id.loading);
        btnTxt = (TextView) rootView.findViewById(R.id.btn_txt);

        imageStep3 = (ImageView) rootView.findViewById(R.id.pass_step_3);
        currentTitleStep3 = (TextView) rootView.findViewById(R.id.c_title_step3);
        titleStep3 = (TextView) rootView.findViewById(R.id.title_step3);
        passTitleStep3 = (TextView) rootView.findViewById(R.id.pass_title_step3);

        imageStep2 = (ImageView) rootView.findViewById(R.id.pass_step_2);
        currentTitleStep2 = (TextView) rootView.findViewById(R.id.c_title_step2);
        titleStep2 = (TextView) rootView.findViewById(R.id.title_step2);
        passTitleStep2 = rootView.findViewById(R.id.pass_title_step2);

        scrollView = (ScrollView) rootView.findViewById(R.id.review_step_scroll);
        reviewItemsLoading = (RelativeLayout) rootView.findViewById(R.id.review_loading);
        reviewItemsLayout = (LinearLayout) rootView.findViewById(R.id.review_Ly);

        cartItemLoading = (RelativeLayout) rootView.findViewById(R.id.cart_items_loading);
        cartItemList = (ExpandableHeightListView) rootView.findViewById(R.id.cart_items_list);
        cartItemList.setExpanded(true);

        // Created before the adapter so that the adapter and the response handler refer to the
        // same list object.
        dTOCartItem = new ArrayList<>();
        cartReviewAdapter = new CartReviewAdapter(getActivity(), dTOCartItem);
        cartItemList.setAdapter(cartReviewAdapter);

        giftLayout = (RelativeLayout) rootView.findViewById(R.id.gift_ly);
        factorLayout = (RelativeLayout) rootView.findViewById(R.id.factor_ly);

        mapTxt = (TextView) rootView.findViewById(R.id.r_map);
        deliveryTxt = (TextView) rootView.findViewById(R.id.r_delivery);

        reviewBtn = (LinearLayout) rootView.findViewById(R.id.complete_review_btn);
        reviewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (enableButton) {
                    enableButton = false;
                    loading.setVisibility(View.VISIBLE);
                    btnTxt.setVisibility(View.GONE);

                    // getChildCount counts the row views the list currently holds, not adapter
                    // items. With no rows, for example before the review response has filled the
                    // list, the user gets the empty-cart toast and the button is restored.
                    if (cartItemList.getChildCount() == 0) {
                        Toast.makeText(getActivity(), getActivity().getString(R.string.error_null_cart), Toast.LENGTH_SHORT).show();
                        enableButton = true;
                        loading.setVisibility(View.GONE);
                        btnTxt.setVisibility(View.VISIBLE);
                    } else {
                        FragmentManager fm = getFragmentManager();
                        FragmentTransaction ft = fm.beginTransaction();
                        // replace plus addToBackStack lets Back return to this review step, which
                        // then runs onResume again and refetches the review info.
                        ft.replace(R.id.cartContent, new CartPaymentStepFragment(), "layout").addToBackStack(null).commit();
                    }

                    // Runs after both branches, so the button is re-enabled and its label shown
                    // again as soon as the handler returns.
                    enableButton = true;
                    loading.setVisibility(View.GONE);
                    btnTxt.setVisibility(View.VISIBLE);
                }
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Step indicator: step 2 switches to its passed image and title, and step 3 shows its
        // current-state title with a white circle background.
        imageStep2.setVisibility(View.VISIBLE);
        currentTitleStep2.setVisibility(View.GONE);
        titleStep2.setVisibility(View.GONE);
        passTitleStep2.setVisibility(View.VISIBLE);

        imageStep3.setVisibility(View.GONE);
        currentTitleStep3.setVisibility(View.VISIBLE);
        titleStep3.setVisibility(View.VISIBLE);
        passTitleStep3.setVisibility(View.GONE);

        currentTitleStep3.setTextColor(getResources().getColor(R.color.solberia_bluegrey_dark));
        // View.setBackground exists only from API 16, so older devices take the
        // setBackgroundDrawable path with the same drawable.
        if (Util.getApiLevel() < 16){
            currentTitleStep3.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.circle_white));
        }else{
            currentTitleStep3.setBackground(getResources().getDrawable(
                    R.drawable.circle_white));
        }

        cartReviewInfoRequest = new GApiRequest<>();
        // The TypeToken passed below carries the full generic response type, which Gson cannot
        // recover from the erased type parameter.
        cartReviewInfoRequest.GApiCall(
                getActivity(),
                "Cart/GetReviewInfo",
                new GApiRequest.GWebListener<DTOReviewInfo>() {
                    @Override
                    public void onResponce(DTOReviewInfo cartReviewInfo) {
                        // A null body hides only the item-list spinner. The review spinner stays
                        // visible and the review layout is never shown.
                        if (cartReviewInfo == null) {
                            cartItemLoading.setVisibility(View.GONE);
                        }
                        else {
                            dTOCartItem.clear();
                            // getCartInfo() and its item list are dereferenced without checks, so
                            // a non-null response must carry both.
                            dTOCartItem.addAll(cartReviewInfo.getCartInfo().getCartItems());
                            cartReviewAdapter.notifyDataSetChanged();

                            cartItemLoading.setVisibility(View.GONE);
                            cartItemList.setVisibility(View.VISIBLE);

                            if (cartReviewInfo.isIsGift())
                                giftLayout.setVisibility(View.VISIBLE);
                            else
                                giftLayout.setVisibility(View.GONE);

                            // The invoice panel is shown when isIsSendInvoice() is false and
                            // hidden when it is true, the opposite sense to the gift panel above.
                            if (!cartReviewInfo.isIsSendInvoice())
                                factorLayout.setVisibility(View.VISIBLE);
                            else
                                factorLayout.setVisibility(View.GONE);

                            // The recipient sentence interleaves four string resources with full
                            // name, address and mobile, joined by single spaces. It goes through
                            // the typeface helper rather than setText.
                            Framework.getInstance().getMultiTypefaceHelper().performTypeface(mapTxt, getActivity().getString(R.string.map_text_1) + " "
                                    + cartReviewInfo.getRecipient().getFullName() + " "
                                    + getActivity().getString(R.string.map_text_2) + " "
                                    + cartReviewInfo.getRecipient().getAddress() + " "
                                    + getActivity().getString(R.string.map_text_3) + " "
                                    + cartReviewInfo.getRecipient().getMobile() + " "
                                    + getActivity().getString(R.string.map_text_4));
                            // The submit cost is divided by 10 before Util.formatPrice, so a cost
                            // of 50000 is formatted as 5000 and followed by the tooman string. No
                            // space is added after delivery_text_2, so the price follows it
                            // directly.
                            deliveryTxt.setText(getActivity().getString(R.string.delivery_text_1) + " "
                                    + cartReviewInfo.getSubmitTypeTitle() + " "
                                    + getActivity().getString(R.string.delivery_text_2)
                                    + Util.formatPrice(cartReviewInfo.getSubmitCost() / 10 + "")
                                    + getActivity().getString(R.string.tooman) + " "
                                    + getActivity().getString(R.string.delivery_text_3));

                            // This is the only path that reveals the review layout.
                            reviewItemsLoading.setVisibility(View.GONE);
                            reviewItemsLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        // On error the spinners are hidden and the message is shown. The review
                        // details stay hidden.
                        cartItemLoading.setVisibility(View.GONE);
                        reviewItemsLoading.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                    }
                },
                0,
                new TypeToken<GApiResponse<DTOReviewInfo>>() {
                }.getType(), null, null
        );

        // The handler binds to the main looper. Posting defers the scroll until the current
        // message, including this onResume, has finished.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                scrollView.smoothScrollTo(0, 0);
            }
        });
    }

}
