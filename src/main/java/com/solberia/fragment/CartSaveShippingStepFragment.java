/*
 * Runs the shipping step of the cart: it loads the saved shipping info, shows the address, the
 * submit types, the invoice choice and the gift-wrapping grid, and sends those choices to the
 * server when the button is tapped. onCreateView binds the views and refreshes the stored time
 * scope. onResume resets shippingId and calls getShippingInfo, whose callback fills every card and
 * may chain Cart/SetRecipient and a submit-type fetch. saveShipping reads the fields left by that
 * callback and the click listeners, checks them locally, validates the recipient on the server,
 * saves the step and then swaps in the review step. State is also shared through the AppController
 * singleton and through extras sent to CartAddressActivity, which finishes this activity.
 */
package com.solberia.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.solberia.R;
import com.solberia.activities.CartActivity;
import com.solberia.activities.CartAddressActivity;
import com.solberia.adapters.SubmitTypeAdapter;
import com.solberia.adapters.TimescopeGridAdapter;
import com.solberia.adapters.WrappingPaperAdapter;
import com.solberia.app.AppController;
import com.solberia.models.DTODateTimeScope;
import com.solberia.models.DTORecipient;
import com.solberia.models.DTOShippingInfo;
import com.solberia.models.DTOSubmitType;
import com.solberia.models.DTOWrappingPaper;
import com.solberia.models.OpenCart;
import com.solberia.utilities.Util;
import com.solberia.views.ExpandableHeightGridView;
import com.solberia.views.ExpandableHeightListView;
import com.solberia.webservice.GApiRequest;
import com.solberia.webservice.GApiResponse;
import com.solberia.xei.view.MaterialProgressWheel;
import com.solberia.xei.webservice.WebApi;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Its fields hold the selections that saveShipping sends, and the views that getShippingInfo
 * fills.
 */
public class CartSaveShippingStepFragment extends Fragment {

    private View rootView;
    private LinearLayout saveshippingBtn;
    private TextView btnTxt;
    private LinearLayout shippingCart;
    private View dividerView;

    private ExpandableHeightListView shippingLayout;
    private LinearLayout sendInvoiceLayout;
    protected List<DTORecipient> recipients;
    protected List<DTOSubmitType> mSubmitTypes;
    /**
     * Public and static, so one value is shared by all instances and can be read or set from other
     * classes. onResume resets it to -1 and getShippingInfo sets it from the server's submit type
     * id. saveShipping treats -1 and 0 as no type chosen, and treats 1 as the type that needs a
     * time scope.
     */
    public static int shippingId = -1;
    /**
     * Id of the recipient shown on the address card, passed as the selectedRecipient extra to
     * CartAddressActivity. It stays -1 until getShippingInfo finds a default or matching
     * recipient.
     */
    protected int selectedRecipient = -1;
    private RadioButton sendInvoiceNo;
    private RadioButton sendInvoiceYes;
    private RelativeLayout addressCart;
    private TextView addressAdd;
    private LinearLayout addressAddLy;
    private TextView addressChange;
    private LinearLayout addressChangeLy;
    private ExpandableHeightGridView wrrapingPapersLayout;
    /**
     * Grid position of the highlighted wrapping paper, or -1 when none is highlighted. The item
     * click listener uses it to clear the previous cell before highlighting the new one.
     */
    protected int selectedWrraperPosition = -1;
    protected List<DTOWrappingPaper> wrappingPapers;
    private TextView province;
    private TextView city;
    private TextView address;
    private TextView postalCode;
    private TextView emergencyPhone;
    private TextView phone;

    private TextView provinceTitle;
    private TextView cityTitle;
    private TextView postalCodeTitle;
    private TextView emergencyPhoneTitle;
    private TextView phoneTitle;

    private RelativeLayout addressCardLoading;
    private RelativeLayout shippingCardLoading;
    private MaterialProgressWheel loading;
    private SubmitTypeAdapter submitTypeAdapter;
    private ScrollView scrollView;
    /**
     * Recipient sent to the server on save. Both -1, the initial value, and 0 count as missing.
     */
    private int recipientId = -1;
    /**
     * Id of the chosen wrapping paper. saveShipping requires it only while the gift box is
     * checked, and there -1 and 0 count as missing.
     */
    private int wrappingPaperId = -1;
    /**
     * Sent as isSendInvoice. It is set from the server first, then possibly overridden by
     * CartActivity.sendInvoice, then by clicks on the two radio buttons.
     */
    private boolean isSendInvoic = true;
    protected GApiRequest<Boolean> setRecipientRequest;
    /**
     * Public and static like shippingId, so it is shared across instances; nothing in this class
     * assigns it.
     */
    public static int selectedSubmitTypePosition = -1;
    protected boolean userError = false;
    private CheckBox isGift;
    /**
     * Target of the openTimeScope call in saveShipping. It is the adapter built in onCreateView
     * and is not reassigned when getShippingInfo installs a new SubmitTypeAdapter.
     */
    private OnShippingButtonClickListener onShippingButtonClickListener;
    private LinearLayout wrappingLayout;
    /**
     * Re-entry guard for saveShipping, so taps are ignored while an attempt is running. Each
     * failed local check and each server callback sets it back to false.
     */
    private boolean aKeyIsPressed = false;

    /**
     * Inflates the layout, binds the views, attaches the listeners and sends the time-scope
     * request. The shipping data itself is loaded in onResume, not here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_cart_save_shipping_step, container, false);

        dividerView = rootView.findViewById(R.id.shipping_title_divider);
        scrollView = (ScrollView) rootView.findViewById(R.id.shiping_step_scroll);
        loading = (MaterialProgressWheel) rootView.findViewById(R.id.loading);
        btnTxt = (TextView) rootView.findViewById(R.id.btn_txt);
        addressCardLoading = (RelativeLayout) rootView.findViewById(R.id.card_adrs_loading);
        shippingCardLoading = (RelativeLayout) rootView.findViewById(R.id.card_shpg_loading);
        shippingCart = (LinearLayout) rootView.findViewById(R.id.card_shipping);

        provinceTitle = (TextView) rootView.findViewById(R.id.province_title);
        province = (TextView) rootView.findViewById(R.id.province);
        cityTitle = (TextView) rootView.findViewById(R.id.city_title);
        city = (TextView) rootView.findViewById((R.id.city));
        address = (TextView) rootView.findViewById(R.id.address);
        postalCodeTitle = (TextView) rootView.findViewById(R.id.postalCode_title);
        postalCode = (TextView) rootView.findViewById(R.id.postalCode);
        emergencyPhoneTitle = (TextView) rootView.findViewById(R.id.emergencyPhone_title);
        emergencyPhone = (TextView) rootView.findViewById(R.id.emergencyPhone);
        phoneTitle = (TextView) rootView.findViewById(R.id.phone_title);
        phone = (TextView) rootView.findViewById(R.id.phone);

        addressChangeLy = (LinearLayout) rootView.findViewById(R.id.address_change_ly);
        addressChange = (TextView) rootView.findViewById(R.id.address_change);
        // Opens CartAddressActivity in choose mode and passes the current selections as extras.
        // isGift and sendInvoice use 1 for yes and 2 for no, the same codes getShippingInfo checks
        // on CartActivity. The current activity then finishes.
        addressChange.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(getActivity(), CartAddressActivity.class);
                intent.putExtra("openAddDialog", false);
                intent.putExtra("selectedRecipient", selectedRecipient);
                intent.putExtra("isGift", (isGift.isChecked()) ? 1 : 2);
                intent.putExtra("paperId", wrappingPaperId);
                intent.putExtra("sendInvoice", (isSendInvoic) ? 1 : 2);
                getActivity().startActivity(intent);
                getActivity().finish();
            }
        });
        addressAddLy = (LinearLayout) rootView.findViewById(R.id.address_add_ly);
        addressAdd = (TextView) rootView.findViewById(R.id.address_add);
        // Same hand-off as the change link, but with openAddDialog true. Clickable is switched off
        // and back on within this one synchronous handler.
        addressAdd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                addressAdd.setClickable(false);
                Intent intent = new Intent(getActivity(), CartAddressActivity.class);
                intent.putExtra("openAddDialog", true);
                intent.putExtra("selectedRecipient", selectedRecipient);
                intent.putExtra("isGift", (isGift.isChecked()) ? 1 : 2);
                intent.putExtra("paperId", wrappingPaperId);
                intent.putExtra("sendInvoice", (isSendInvoic) ? 1 : 2);
                getActivity().startActivity(intent);
                getActivity().finish();
                addressAdd.setClickable(true);
            }
        });
        wrappingLayout = (LinearLayout) rootView.findViewById(R.id.wrapping_layout);

        addressCart = (RelativeLayout) rootView.findViewById(R.id.cart_adrs);
        // Tapping the whole card picks add or change mode from whichever link getShippingInfo made
        // visible; if neither is visible, nothing opens. Unlike the two links, it passes only
        // openAddDialog and selectedRecipient, not the gift, paper or invoice choices.
        addressCart.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                addressCart.setClickable(false);
                if (addressAdd.getVisibility() == View.VISIBLE) {
                    Intent intent = new Intent(getActivity(), CartAddressActivity.class);
                    intent.putExtra("openAddDialog", true);
                    intent.putExtra("selectedRecipient", selectedRecipient);
                    getActivity().startActivity(intent);
                    getActivity().finish();
                } else if (addressChange.getVisibility() == View.VISIBLE) {
                    Intent intent = new Intent(getActivity(), CartAddressActivity.class);
                    intent.putExtra("openAddDialog", false);
                    intent.putExtra("selectedRecipient", selectedRecipient);
                    getActivity().startActivity(intent);
                    getActivity().finish();
                }
                addressCart.setClickable(true);
            }
        });

        sendInvoiceLayout = (LinearLayout) rootView.findViewById(R.id.send_invoice_layout);
        sendInvoiceNo = (RadioButton) rootView.findViewById(R.id.invc_no);
        sendInvoiceYes = (RadioButton) rootView.findViewById(R.id.invc_yes);

        shippingLayout = (ExpandableHeightListView) rootView.findViewById(R.id.shipping_layout2);
        shippingLayout.setExpanded(true);

        // Wrapping papers
        wrrapingPapersLayout = (ExpandableHeightGridView) rootView.findViewById(R.id.wrraping_papers_layout);
        wrrapingPapersLayout.setExpanded(true);
        wrrapingPapersLayout.setColumnWidth(-1);
        // 4 - 2 evaluates to 2, which is GridView.STRETCH_COLUMN_WIDTH, so the columns widen to
        // fill the row.
        wrrapingPapersLayout.setStretchMode(4 - 2);
        // setRotationY exists from API 11 on. Rotating the grid 180 degrees about its vertical
        // axis mirrors it, so cells run right to left. The item click listener rotates the
        // selection marker back.
        if (Util.getApiLevel() >= 11) {
            wrrapingPapersLayout.setRotationY(180);
        }

        isGift = (CheckBox) rootView.findViewById(R.id.wrapping_paper);

        // Only shows or hides the paper grid. wrappingPaperId is kept when the box is unchecked,
        // and saveShipping checks it only while the box is checked.
        isGift.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean) {
                if (paramBoolean) {
                    wrrapingPapersLayout.setVisibility(View.VISIBLE);
                } else {
                    wrrapingPapersLayout.setVisibility(View.GONE);
                }
            }
        });

        // Checks the time scope stored in AppController against the scopes returned for the cart's
        // maximum lead time. A null or empty list clears the id to an empty string. Otherwise a
        // stored id survives only if it is among the returned ids: a stored "5" with returned ids
        // 3 and 4 is cleared. saveShipping treats an empty id with shippingId 1 as still needing a
        // time scope.
        WebApi.makeGetTimeScopeListRequest(
                OpenCart.getOpenCartInstance().getMaxLeadTime(),
                new GApiRequest.GWebListener<ArrayList<DTODateTimeScope>>() {
                    @Override
                    public void onResponce(ArrayList<DTODateTimeScope> DTODateTimeScopeList) {
                        if (DTODateTimeScopeList == null || DTODateTimeScopeList.isEmpty()) {
                            AppController.getInstance().timeScopeId = "";
                            AppController.getInstance().timeScopeTitle = AppController.getInstance().getString(R.string.timeScope_defaultText);
                        } else {
                            // The ids are turned into strings because the stored timeScopeId is a
                            // string.
                            List<String> ids = new ArrayList<>();
                            for (DTODateTimeScope dtoDateTimeScope : DTODateTimeScopeList) {
                                ids.add(String.valueOf(dtoDateTimeScope.getId()));
                            }
                            if (!ids.contains(AppController.getInstance().timeScopeId)) {
                                AppController.getInstance().timeScopeId = "";
                                AppController.getInstance().timeScopeTitle =
                                        AppController.getInstance().getString(R.string.timeScope_defaultText);
                            }
                        }
                    }

                    @Override
                    public void onError(String error) {
                        // On failure the id becomes the text NULL rather than empty, so the
                        // equals("") check in saveShipping does not open the time-scope picker for
                        // it.
                        AppController.getInstance().timeScopeId = "NULL";
                        AppController.getInstance().timeScopeTitle = getResources().getString(R.string.timeScope_null);
                    }
                }
        ).send();

        // An empty adapter is built here so that onShippingButtonClickListener and the time-scope
        // listener have a target before getShippingInfo supplies the real list. This one is never
        // attached to shippingLayout.
        mSubmitTypes = new ArrayList<>();
        submitTypeAdapter = new SubmitTypeAdapter(mSubmitTypes, (CartActivity) getActivity());
        onShippingButtonClickListener = submitTypeAdapter;

        saveshippingBtn = (LinearLayout) rootView.findViewById(R.id.send_order_btn);
        saveshippingBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                saveShipping();
            }
        });


        // The static listener reads the submitTypeAdapter field each time it fires, so it
        // refreshes whichever adapter getShippingInfo installed last. Any exception while
        // registering is only printed.
        try {
            TimescopeGridAdapter.setOnTimeScopeItemSelectedListener(
                new TimescopeGridAdapter.OnTimeScopeItemSelectedListener() {
                    @Override
                    public void onTimeScopeItemSelected() {
                        submitTypeAdapter.notifyDataSetChanged();
                    }
                }
            ); //refresh the submit types when a time scope is selected
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared on each resume so that a submit type chosen before leaving the screen is not
        // reused. getShippingInfo sets it again from the server.
        shippingId = -1;
        getShippingInfo();
        // Posted so the scroll runs later on the main thread, after onResume returns, which puts
        // the view back at the top on each resume.
        new Handler().post(new Runnable() {

            @Override
            public void run() {
                scrollView.smoothScrollTo(0, 0);
            }
        });
    }

    /**
     * Checks the choices locally in a fixed order: recipient, checked submit type, time scope for
     * type 1, shippingId, then the paper for gifts. It then asks the server to validate the
     * recipient and, if valid, to save the shipping step; on success the review step replaces this
     * fragment. Each failed check shows a message or the time-scope picker, restores the button
     * text and clears aKeyIsPressed.
     */
    private void saveShipping() {
        if (!aKeyIsPressed) {
            aKeyIsPressed = true;
            loading.setVisibility(View.VISIBLE);
            btnTxt.setVisibility(View.GONE);
            if (recipientId == -1 || recipientId == 0) {
                Toast.makeText(getActivity(), getActivity().getString(R.string.error_null_recepient), Toast.LENGTH_SHORT)
                        .show();
                loading.setVisibility(View.GONE);
                btnTxt.setVisibility(View.VISIBLE);
                aKeyIsPressed = false;
                return;
            }
            // The adapter counts the checked submit-type radios. Exceptions here are ignored, and
            // the shippingId check below still stops a missing type.
            try {
                if (submitTypeAdapter.getCheckedRadioesCounter() < 1) {
                    Toast.makeText(getActivity(), getActivity().getString(R.string.error_null_shiptype),
                            Toast.LENGTH_SHORT).show();
                    aKeyIsPressed = false;
                    loading.setVisibility(View.GONE);
                    btnTxt.setVisibility(View.VISIBLE);
                    return;
                }
            } catch (Exception e) {
            }

            try {
                // Submit type 1 needs a time scope. With an empty id, the adapter's picker opens
                // for that type instead of saving. The id NULL left by a failed time-scope request
                // does not match, so saving goes on.
                if (shippingId == 1 && AppController.getInstance().timeScopeId.equals("")) {
                    if (onShippingButtonClickListener != null)
                        onShippingButtonClickListener.openTimeScope(shippingId);
                    aKeyIsPressed = false;
                    loading.setVisibility(View.GONE);
                    btnTxt.setVisibility(View.VISIBLE);
                    return;
                }
            } catch (Exception e){
                e.printStackTrace();
            }

            if (shippingId == -1 || shippingId == 0) {
                Toast.makeText(getActivity(), getActivity().getString(R.string.error_null_shiptype),
                        Toast.LENGTH_SHORT).show();
                aKeyIsPressed = false;
                loading.setVisibility(View.GONE);
                btnTxt.setVisibility(View.VISIBLE);
                return;
            }
            // A paper is required only for gifts. With the box unchecked, the current
            // wrappingPaperId is still sent in the query.
            if (isGift.isChecked() && (wrappingPaperId == -1 || wrappingPaperId == 0)) {
                Toast.makeText(getActivity(), getActivity().getString(R.string.error_null_wrappingPaper), Toast.LENGTH_SHORT)
                        .show();
                aKeyIsPressed = false;
                loading.setVisibility(View.GONE);
                btnTxt.setVisibility(View.VISIBLE);
                return;
            }

            // The first call validates the recipient, for example Recipient/RecipientValidate/12.
            // Only a true answer leads to the save call.
            String REQ_TAG = "Recipient/RecipientValidate/" + recipientId;
            new GApiRequest<Boolean>().GApiCall(getActivity(), REQ_TAG,
                    new GApiRequest.GWebListener<Boolean>() {
                        @Override
                        public void onResponce(Boolean isValid) {
                            if (isValid) {
                                // Builds the save query from the current fields. For recipient 12,
                                // submit type 3, gift checked, paper 5 and no invoice, it reads
                                // Cart/SaveShippingStep?recipientId=12&shippingId=3&isGift=true&wrappingPaperId=5&isSendInvoice=false.
                                String REQ_TAG = "Cart/SaveShippingStep?recipientId=" + recipientId + "&shippingId="
                                        + shippingId + "&isGift=" + isGift.isChecked() + "&wrappingPaperId="
                                        + wrappingPaperId + "&isSendInvoice=" + isSendInvoic;
                                new GApiRequest<Boolean>().GApiCall(getActivity(), REQ_TAG,
                                        new GApiRequest.GWebListener<Boolean>() {
                                            @Override
                                            public void onResponce(Boolean isDone) {
                                                FragmentManager fragmentManager = getFragmentManager();
                                                FragmentTransaction fragmentTransaction = null;
                                                // The guard is released whatever the answer. A false
                                                // answer leaves the user on this step with no
                                                // message.
                                                aKeyIsPressed = false;
                                                // Any exception from getting or committing the
                                                // transaction is swallowed.
                                                try {
                                                    fragmentTransaction = fragmentManager.beginTransaction();
                                                    if (isDone) {
                                                        aKeyIsPressed = false;
                                                        // Puts the review step into cartContent and records
                                                        // it on the back stack, so Back returns to this
                                                        // shipping step.
                                                        fragmentTransaction.replace(R.id.cartContent,
                                                                new CartReviewInfoStepFragment(), "layout");

                                                        fragmentTransaction.addToBackStack(null);
                                                        fragmentTransaction.commit();
                                                    }
                                                } catch (Exception a) {
                                                }
                                            }

                                            @Override
                                            public void onError(String errorMessage) {
                                                aKeyIsPressed = false;
                                                loading.setVisibility(View.GONE);
                                                btnTxt.setVisibility(View.VISIBLE);
                                            }
                                        }, 1, new TypeToken<GApiResponse<Boolean>>() {}.getType(), null, null);
                            } else {
                                Toast.makeText(getActivity(), getActivity().getString(R.string.invalid_adrs_msg),
                                        Toast.LENGTH_SHORT).show();
                                aKeyIsPressed = false;
                            }
                            // Runs as soon as the validation answer arrives, before the save call
                            // answers, so the spinner is hidden while the save is still pending.
                            // In the valid case aKeyIsPressed stays true until the save call
                            // answers.
                            saveshippingBtn.setEnabled(true);
                            loading.setVisibility(View.GONE);
                            btnTxt.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onError(String errorMessage) {
                            aKeyIsPressed = false;
                            loading.setVisibility(View.GONE);
                            btnTxt.setVisibility(View.VISIBLE);
                        }
                    }, 0, new TypeToken<GApiResponse<Boolean>>() {}.getType(), null, null);
        }


    }

    /**
     * Fetches the shipping info and fills every card from it; a null result only reveals the
     * cards. Otherwise the callback shows the address and chains the recipient and submit-type
     * requests. It applies the invoice and gift choices, server values first and CartActivity
     * overrides after, then sets up the paper grid and its click handling.
     */
    private void getShippingInfo() {
        WebApi.makeGetShippingInfoRequest(
            new GApiRequest.GWebListener<DTOShippingInfo>() {
                @Override
                public void onResponce(final DTOShippingInfo shippingInfo) {
                    if (shippingInfo == null) {
                        addressCardLoading.setVisibility(View.GONE);
                        addressCart.setVisibility(View.VISIBLE);
                        shippingCardLoading.setVisibility(View.GONE);
                        shippingCart.setVisibility(View.VISIBLE);
                        dividerView.setVisibility(View.VISIBLE);
                    } else {
                        // When wrapping is not offered, both the section and the grid are hidden,
                        // and the gift box is forced unchecked further down.
                        if (shippingInfo.isShowWrapping()) {
                            wrappingLayout.setVisibility(View.VISIBLE);
                        } else {
                            wrappingLayout.setVisibility(View.GONE);
                            wrrapingPapersLayout.setVisibility(View.GONE);
                        }
                        // All address fields start hidden and the add link is shown; this changes
                        // only if a recipient list arrives.
                        provinceTitle.setVisibility(View.GONE);
                        province.setVisibility(View.GONE);
                        cityTitle.setVisibility(View.GONE);
                        city.setVisibility(View.GONE);
                        address.setVisibility(View.GONE);
                        postalCodeTitle.setVisibility(View.GONE);
                        postalCode.setVisibility(View.GONE);
                        emergencyPhoneTitle.setVisibility(View.GONE);
                        emergencyPhone.setVisibility(View.GONE);
                        phoneTitle.setVisibility(View.GONE);
                        phone.setVisibility(View.GONE);

                        addressChange.setVisibility(View.GONE);
                        addressChangeLy.setVisibility(View.GONE);
                        addressAdd.setVisibility(View.VISIBLE);
                        addressAddLy.setVisibility(View.VISIBLE);

                        // Any non-null list, even an empty one, switches to the change link. It
                        // also copies the server's recipient, gift, invoice and paper values into
                        // AppController.
                        if (shippingInfo.getRecipients() != null) {
                            addressChange.setVisibility(View.VISIBLE);
                            addressChangeLy.setVisibility(View.VISIBLE);
                            addressAdd.setVisibility(View.GONE);
                            addressAddLy.setVisibility(View.GONE);
                            recipients = shippingInfo.getRecipients();

                            recipientId = shippingInfo.getRecipientId();
                            AppController.getInstance().recipientId = recipientId;
                            AppController.getInstance().isGift = shippingInfo.isIsGift();
                            AppController.getInstance().isInvoice = shippingInfo.isIsSendInvoice();
                            AppController.getInstance().paper = shippingInfo.getWrappingPaperId();

                            // First pass shows the default recipient, if there is one.
                            for (DTORecipient recipient : recipients) {
                                if (recipient.isIsDefault()) {
                                    provinceTitle.setVisibility(View.VISIBLE);
                                    province.setVisibility(View.VISIBLE);
                                    cityTitle.setVisibility(View.VISIBLE);
                                    city.setVisibility(View.VISIBLE);
                                    address.setVisibility(View.VISIBLE);
                                    postalCodeTitle.setVisibility(View.VISIBLE);
                                    postalCode.setVisibility(View.VISIBLE);
                                    emergencyPhoneTitle.setVisibility(View.VISIBLE);
                                    emergencyPhone.setVisibility(View.VISIBLE);
                                    phoneTitle.setVisibility(View.VISIBLE);
                                    phone.setVisibility(View.VISIBLE);

                                    recipientId = recipient.getId();
                                    AppController.getInstance().recipientId = recipientId;
                                    selectedRecipient = recipient.getId();

                                    province.setText(recipient.getProvinceTitle());
                                    city.setText(recipient.getCityTitle());
                                    address.setText(recipient.getAddress());
                                    postalCode.setText(recipient.getPostalCode());
                                    emergencyPhone.setText(recipient.getMobile());
                                    phone.setText(recipient.getPhoneCode() + recipient.getPhone());

                                    break;
                                }
                            }

                            // Second pass shows the recipient the server holds for the cart and
                            // overrides the default. With default id 4 and server id 9, the card
                            // and recipientId end with 9. If nothing matches, the default stays;
                            // with neither a default nor a match, recipientId keeps the server's
                            // id and the fields stay hidden.
                            for (final DTORecipient recipient : recipients) {
                                if (recipient.getId() == shippingInfo.getRecipientId()) {
                                    provinceTitle.setVisibility(View.VISIBLE);
                                    province.setVisibility(View.VISIBLE);
                                    cityTitle.setVisibility(View.VISIBLE);
                                    city.setVisibility(View.VISIBLE);
                                    address.setVisibility(View.VISIBLE);
                                    postalCodeTitle.setVisibility(View.VISIBLE);
                                    postalCode.setVisibility(View.VISIBLE);
                                    emergencyPhoneTitle.setVisibility(View.VISIBLE);
                                    emergencyPhone.setVisibility(View.VISIBLE);
                                    phoneTitle.setVisibility(View.VISIBLE);
                                    phone.setVisibility(View.VISIBLE);

                                    recipientId = recipient.getId();
                                    AppController.getInstance().recipientId = recipientId;
                                    selectedRecipient = recipient.getId();

                                    province.setText(recipient.getProvinceTitle());
                                    city.setText(recipient.getCityTitle());
                                    address.setText(recipient.getAddress());
                                    postalCode.setText(recipient.getPostalCode());
                                    emergencyPhone.setText(recipient.getMobile());
                                    phone.setText(recipient.getPhoneCode() + recipient.getPhone());

                                    // A district id of -2 opens a dialog that cannot be cancelled.
                                    // Its only button sends this recipient to CartAddressActivity
                                    // with has_district_problem and finishes this activity.
                                    if (recipient.getDistrictId() == -2)
                                        new AlertDialog.Builder(getContext())
                                                .setMessage(getResources().getString(R.string.district_problem))
                                                .setPositiveButton(getResources().getString(R.string.district_edit),
                                                        new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                                Intent intent = new Intent(getActivity(), CartAddressActivity.class);
                                                                intent.putExtra("has_district_problem", true);
                                                                intent.putExtra("selectedRecipient", selectedRecipient);
                                                                intent.putExtra("recipient", recipient);
                                                                getActivity().startActivity(intent);
                                                                getActivity().finish();
                                                            }
                                                        })
                                                .setCancelable(false)
                                                .show();
                                    break;
                                }
                            }

                        }
                        addressCardLoading.setVisibility(View.GONE);
                        addressCart.setVisibility(View.VISIBLE);

                        // With no usable recipient, the submit types carried in the shipping info
                        // are shown directly.
                        if (recipientId == -1 || recipientId == 0) {
                            mSubmitTypes = shippingInfo.getSubmitTypes();
                            submitTypeAdapter = new SubmitTypeAdapter(mSubmitTypes, (CartActivity) getActivity());
                            shippingLayout.setAdapter(submitTypeAdapter);
                            shippingCardLoading.setVisibility(View.GONE);
                            shippingCart.setVisibility(View.VISIBLE);
                            dividerView.setVisibility(View.VISIBLE);
                            shippingId = shippingInfo.getSubmitTypeId();
                            AppController.getInstance().shippingId = shippingId;
                        } else {
                            // Stores the current static value, which onResume set to -1 unless
                            // other code has changed it since. The fetch below replaces it with
                            // the server's id.
                            AppController.getInstance().shippingId = shippingId;
                            setRecipientRequest = new GApiRequest<>();
                            // The server is told the recipient first, and the submit types are
                            // fetched by cart id only after that call answers true.
                            setRecipientRequest.GApiCall(getActivity(), "Cart/SetRecipient?recipientId=" + recipientId,
                                    new GApiRequest.GWebListener<Boolean>() {

                                        @Override
                                        public void onResponce(Boolean isDone) {
                                            // A false answer stops here and leaves
                                            // shippingCardLoading and shippingCart as they were.
                                            if (!isDone) {
                                                return;
                                            } else {
                                                WebApi.makeGetSubmitTypeByCartIdRequest(
                                                        OpenCart.getOpenCart().getCartId(),
                                                        new GApiRequest.GWebListener<ArrayList<DTOSubmitType>>() {
                                                            @Override
                                                            public void onResponce(ArrayList<DTOSubmitType> DTOSubmitTypes) {
                                                                // A null list leaves the card as it was; an empty
                                                                // list still installs an empty adapter.
                                                                if (DTOSubmitTypes == null) return;

                                                                mSubmitTypes = DTOSubmitTypes;

                                                                // The new adapter replaces the field read by the
                                                                // time-scope listener, but not
                                                                // onShippingButtonClickListener.
                                                                submitTypeAdapter = new SubmitTypeAdapter(DTOSubmitTypes,
                                                                        (CartActivity) getActivity());
                                                                shippingLayout.setAdapter(submitTypeAdapter);
                                                                shippingId = shippingInfo.getSubmitTypeId();
                                                                AppController.getInstance().shippingId = shippingId;
                                                                shippingCardLoading.setVisibility(View.GONE);
                                                                shippingCart.setVisibility(View.VISIBLE);
                                                                dividerView.setVisibility(View.VISIBLE);
                                                            }

                                                            @Override
                                                            public void onError(String error) {
                                                                shippingCardLoading.setVisibility(View.GONE);
                                                                shippingCart.setVisibility(View.VISIBLE);
                                                                dividerView.setVisibility(View.VISIBLE);
                                                            }
                                                        }
                                                ).send();
                                            }

                                        }

                                        @Override
                                        public void onError(String errorMessage) {
                                            // Only the address card is revealed on failure; the
                                            // submit-type card is left as it was.
                                            addressCardLoading.setVisibility(View.GONE);
                                            addressCart.setVisibility(View.VISIBLE);
                                        }
                                    }, 1, new TypeToken<GApiResponse<Boolean>>() {
                            }.getType(), null, null);
                        }
                        // The server's invoice flag is applied first. CartActivity.sendInvoice
                        // below overrides it with 1 for yes or 2 for no, and any other value keeps
                        // the server's choice.
                        if (shippingInfo.isIsSendInvoice()) {
                            sendInvoiceYes.setChecked(true);
                            sendInvoiceNo.setChecked(false);
                            isSendInvoic = true;
                        } else {
                            sendInvoiceNo.setChecked(true);
                            sendInvoiceYes.setChecked(false);
                            isSendInvoic = false;
                        }

                        // The cast and the read sit inside try, so any exception here only skips
                        // the override.
                        try {
                            if (((CartActivity) getActivity()).sendInvoice == 1) {
                                sendInvoiceYes.setChecked(true);
                                sendInvoiceNo.setChecked(false);
                                isSendInvoic = true;
                            } else if (((CartActivity) getActivity()).sendInvoice == 2) {
                                sendInvoiceNo.setChecked(true);
                                sendInvoiceYes.setChecked(false);
                                isSendInvoic = false;
                            }
                        } catch (Exception e) {

                        }


                        // These listeners are attached again on every load, and they only update
                        // the flag that saveShipping reads.
                        sendInvoiceYes.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                isSendInvoic = true;
                            }
                        });

                        sendInvoiceNo.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                isSendInvoic = false;
                            }
                        });

                        // The box is checked only if the server marks a gift and wrapping is
                        // offered, so a gift flag without wrapping ends unchecked.
                        if (shippingInfo.isIsGift() && shippingInfo.isShowWrapping()) {
                            isGift.setChecked(true);
                            wrrapingPapersLayout.setVisibility(View.VISIBLE);
                        } else {
                            isGift.setChecked(false);
                            wrrapingPapersLayout.setVisibility(View.GONE);
                        }

                        try {

                            // CartActivity.isGift 1 checks the box only when wrapping is offered,
                            // and 2 unchecks it. Any other value keeps the result above.
                            if (((CartActivity) getActivity()).isGift == 1 && shippingInfo.isShowWrapping()) {
                                isGift.setChecked(true);
                                wrrapingPapersLayout.setVisibility(View.VISIBLE);
                            } else if (((CartActivity) getActivity()).isGift == 2) {
                                isGift.setChecked(false);
                                wrrapingPapersLayout.setVisibility(View.GONE);

                            }

                        } catch (Exception e) {

                        }

                        // The paper id and the paper list come from the server on every load,
                        // replacing earlier choices.
                        wrappingPaperId = shippingInfo.getWrappingPaperId();
                        wrappingPapers = shippingInfo.getWrappingPapers();
                        wrrapingPapersLayout.setAdapter(new WrappingPaperAdapter(wrappingPapers,
                                (CartActivity) getActivity()));

                        // Finds the grid position of the server's paper; a CartActivity.paperId
                        // other than -1 then overrides it. With papers 4, 7 and 9, server id 7
                        // gives position 1, and paperId 9 then gives position 2.
                        // selectedWrraperPosition is not reset first, so an id that matches
                        // nothing keeps the earlier position.
                        if (shippingInfo.getWrappingPaperId() != 0) {
                            for (int i = 0; i < wrappingPapers.size(); i++) {
                                if (wrappingPapers.get(i).getId() == shippingInfo.getWrappingPaperId()) {
                                    selectedWrraperPosition = i;
                                    break;
                                }
                            }
                        }

                        if (((CartActivity) getActivity()).paperId != -1) {
                            for (int i = 0; i < wrappingPapers.size(); i++) {
                                if (wrappingPapers.get(i).getId() == ((CartActivity) getActivity()).paperId) {
                                    selectedWrraperPosition = i;
                                    break;
                                }
                            }
                        }

                        // The simulated click is posted, so it runs later on the main thread,
                        // after the listener below is attached. When it runs, the handler clears
                        // and then re-highlights the same cell, because selectedWrraperPosition
                        // already equals the clicked position.
                        if ((selectedWrraperPosition == -1 ? false : true) & isGift.isChecked()) {
                            wrrapingPapersLayout.post(new Runnable() {

                                @Override
                                public void run() {
                                    wrrapingPapersLayout.performItemClick(
                                            wrrapingPapersLayout.getChildAt(selectedWrraperPosition),
                                            selectedWrraperPosition,
                                            wrrapingPapersLayout.getItemIdAtPosition(selectedWrraperPosition));
                                }
                            });
                        }
                        // Records the paper id and clears the previous cell: white border, third
                        // child hidden. It then gives the clicked cell a green border and shows
                        // its third child. Adapter positions are used directly as child indexes of
                        // the grid.
                        wrrapingPapersLayout.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int position,
                                                    long paramLong) {
                                wrappingPaperId = wrappingPapers.get(position).getId();
                                if (selectedWrraperPosition != -1) {
                                    try {
                                        // setBackground exists only from API 16 on, so lower
                                        // levels use setBackgroundDrawable. NoSuchMethodError is
                                        // caught and ignored.
                                        if (Util.getApiLevel() < 16) {
                                            wrrapingPapersLayout.getChildAt(selectedWrraperPosition)
                                                    .setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.white_border));
                                        } else {
                                            wrrapingPapersLayout.getChildAt(selectedWrraperPosition)
                                                    .setBackground(getActivity().getResources().getDrawable(R.drawable.white_border));
                                        }

                                    } catch (NoSuchMethodError e) {
                                    }
                                    RelativeLayout wrraperLy = (RelativeLayout) wrrapingPapersLayout
                                            .getChildAt(selectedWrraperPosition);
                                    wrraperLy.getChildAt(2).setVisibility(View.GONE);
                                }

                                selectedWrraperPosition = position;
                                try {
                                    if (Util.getApiLevel() < 16) {
                                        wrrapingPapersLayout.getChildAt(position)
                                                .setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.green_border));
                                    } else {
                                        wrrapingPapersLayout.getChildAt(position)
                                                .setBackground(getActivity().getResources().getDrawable(R.drawable.green_border));
                                    }
                                } catch (NoSuchMethodError e) {
                                }
                                RelativeLayout wrraperLy = (RelativeLayout) wrrapingPapersLayout.getChildAt(position);
                                wrraperLy.getChildAt(2).setVisibility(View.VISIBLE);
                                // The grid is mirrored by setRotationY(180), so the marker is
                                // rotated again to show unmirrored.
                                if (Util.getApiLevel() >= 11) {
                                    wrraperLy.getChildAt(2).setRotationY(180);
                                }

                            }
                        });
                    }

                }

                @Override
                public void onError(String errorMessage) {
                    // Failure is only logged, so the loading views and cards keep their current
                    // visibility.
                    Log.e("OnError save shipping", "onError: "+errorMessage);
                }

            }
        ).send();
    }

    /**
     * SubmitTypeAdapter implements this, since onCreateView assigns it to the listener field.
     * saveShipping calls openTimeScope with the current shippingId when type 1 has no time scope.
     */
    public interface OnShippingButtonClickListener{
        void openTimeScope(int shippingType);
    }
}
