/*
 * Drives the shipping step of a purchase flow. The screen lets the user pick a delivery address,
 * choose economy or fast packaging, and set a delivery date and time for each shipment package
 * before moving on to checkout. A ShipmentDeliveryContract.Presenter loads the data and calls back
 * through the View methods: showAddressList fills the horizontal address list, and addShipmentView
 * builds one collapsible dispatch panel per package. Those panels must arrive in index order
 * starting at 0, because the next-shipment buttons look up their neighbours by list position. User
 * choices build up in one shared SaveShippingInfoRequest (address id, package mode, one time entry
 * per package), which the submit button checks and sends; on success the fragment replaces itself
 * with the checkout fragment.
 */
package com.solberia.purchase.shipmentdelivery;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.solberia.R;
import com.solberia.models.DTORecipient;
import com.solberia.purchase.PurchaseBaseFragment;
import com.solberia.purchase.checkout.CheckoutFragment;
import com.solberia.purchase.shipmentdelivery.adapter.ShipmentAddressAdapter;
import com.solberia.purchase.shipmentdelivery.adapter.ShipmentDateTimeScopeAdapter;
import com.solberia.purchase.shipmentdelivery.adapter.ShipmentProductAdapter;
import com.solberia.purchase.shipmentdelivery.addeditaddress.AddEditAddressFragment;
import com.solberia.purchase.shipmentdelivery.model.PackageType;
import com.solberia.purchase.shipmentdelivery.model.client.AddressViewModel;
import com.solberia.purchase.shipmentdelivery.model.client.ProductListViewModel;
import com.solberia.purchase.shipmentdelivery.model.client.TimeScopeViewModel;
import com.solberia.purchase.shipmentdelivery.model.mapper.DateTimeScopeMapper;
import com.solberia.purchase.shipmentdelivery.model.mapper.ProductListMapper;
import com.solberia.purchase.shipmentdelivery.model.server.request.SaveShippingInfoRequest;
import com.solberia.purchase.shipmentdelivery.model.server.request.ShipmentWithTime;
import com.solberia.purchase.shipmentdelivery.model.server.response.shipmentpackage.ShipmentPackageModel;
import com.solberia.views.TextViewTypeFace;
import com.solberia.views.XeiTextView;
import com.solberia.xei.Utilities;
import com.solberia.xei.analytics.UserEventLoggerImpl;
import com.solberia.xei.view.MaterialProgressWheel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * Acts both as the presenter's view and as the address adapter's listener, so address taps go
 * straight to the presenter and also reset the request being built here.
 */
public class ShipmentsDeliveryFragment extends PurchaseBaseFragment implements ShipmentDeliveryContract.View, ShipmentAddressAdapter.OnAddressItemSelectedListener {

    private static final String TAG = ShipmentsDeliveryFragment.class.getSimpleName();

    /**
     * Created in onCreate, attached in onViewCreated and detached in onDestroy; presenter
     * callbacks are expected only between attach and detach.
     */
    private ShipmentDeliveryContract.Presenter mShipmentDeliveryPresenter;

    /**
     * Cached across onCreateView calls, so the same view tree is reused when the fragment's view
     * is recreated (for example after coming back from the add/edit address screen).
     */
    private View rootView;
    private RecyclerView mRecyclerView;
    private ShipmentAddressAdapter mAddressAdapter;

    private RelativeLayout stepperLayout;
    private RelativeLayout economyLayout, fastLayout, progressBar;
    private RelativeLayout buttonRelativeLayout;
    private LinearLayout fastEconomyLayout, invoiceLinearLayout, dispatchContainer, addressLayout;

    private TextViewTypeFace circleTile3TextView, circleTile2TextView, circleTile1TextView;
    private ImageView pass3ImageView, pass2ImageView, pass1ImageView;
    private XeiTextView emptyTextView;
    private XeiTextView buttonTextView;

    private RadioButton economyRadioButton, fastRadioButton;
    private MaterialProgressWheel buttonProgressBar;

    private XeiTextView economyNumberTextView, fastNumberTextView;
    /**
     * Indexed by shipment position (0..size-1) and filled in addShipmentView; the next buttons
     * read position index + 1 from here.
     */
    private List<ExpandableLayout> expandableLayouts = new ArrayList<>();
    /**
     * Parallel to expandableLayouts by position; holds each panel's "shipment N of M" label so the
     * next panel's label can be marked as current.
     */
    private List<XeiTextView> shipmentNumberTextViews = new ArrayList<>();
    /**
     * Keyed by the package row id converted to a string; the submit button looks panels up here
     * using ShipmentWithTime.getPackageId() + "", so both sides must use the same id.
     */
    private Map<String, ExpandableLayout> expandableLayoutMap = new LinkedHashMap<>();
    private Map<String, RelativeLayout> spinnerDateLayoutMap = new LinkedHashMap<>();
    private Map<String, RelativeLayout> spinnerTimeLayoutMap = new LinkedHashMap<>();
    /**
     * Holds the choices collected so far; it is replaced, not cleared, by
     * resetSaveShipmentRequest, so code that needs the current request must read this field each
     * time instead of keeping a reference to it.
     */
    private SaveShippingInfoRequest shippingInfoRequest = new SaveShippingInfoRequest();

    /**
     * Mirrors the invoice checkbox and is copied into the request only at submit time.
     */
    private boolean invoiceIsChecked = false;
    /**
     * Supplied by the presenter through setDeliveryInfo and passed on to CheckoutFragment; it
     * stays empty if the presenter never sets it.
     */
    private String deliveryInfo = "";

    public static ShipmentsDeliveryFragment newInstance() {
        ShipmentsDeliveryFragment shipmentsDeliveryFragment = new ShipmentsDeliveryFragment();
        Bundle bundle = new Bundle();
        shipmentsDeliveryFragment.setArguments(bundle);
        return shipmentsDeliveryFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mShipmentDeliveryPresenter = new ShipmentDeliveryPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates only on the first call; later calls return the existing tree even though
        // onViewCreated runs setUpView on it again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_shipments_delivery, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUpView(view);
        // Attached after setUpView so that every view field is bound before the presenter can call
        // any View method.
        mShipmentDeliveryPresenter.attachView(this);
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the stepper on each resume, since the cached view may still show state from an
        // earlier visit.
        selectShipmentDeliveryFragment();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detached in onDestroy rather than onDestroyView, so the presenter keeps its view
        // reference while the fragment sits on the back stack.
        mShipmentDeliveryPresenter.detachView();
    }

    @Override
    public void setUpView(View view) {
        // Binds the stepper widgets first, because selectShipmentDeliveryFragment in onResume uses
        // them.
        createStepperView(view);

        CheckBox invoiceCheckBox = (CheckBox) view.findViewById(R.id.shipment_delivery_send_invoice_check_box);
        invoiceCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                invoiceIsChecked = isChecked;
            }
        });

        invoiceLinearLayout = (LinearLayout) view.findViewById(R.id.shipment_delivery_invoice_panel);
        addressLayout = (LinearLayout) view.findViewById(R.id.shipment_address_layout);
        progressBar = (RelativeLayout) view.findViewById(R.id.shipment_delivery_loading);
        buttonTextView = (XeiTextView) view.findViewById(R.id.shipment_delivery_button_text_view);
        buttonProgressBar = (MaterialProgressWheel) view.findViewById(R.id.button_loading);
        emptyTextView = (XeiTextView) view.findViewById(R.id.empty_text_view);
        buttonRelativeLayout = (RelativeLayout) view.findViewById(R.id.shipment_button_purchase_layout);
        buttonRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no time entries recorded, for example when no package offers date/time
                // scopes, the request is submitted without any time check.
                if (shippingInfoRequest.getShipmentWithTimes() == null || shippingInfoRequest.getShipmentWithTimes().size() == 0) {
                    shippingInfoRequest.setSendInvoice(invoiceIsChecked);
                    mShipmentDeliveryPresenter.submitShipmentsDeliverySettings(shippingInfoRequest);
                } else {
                    // Every entry whose time scope id is 0 counts as unselected. The loop does not
                    // stop at the first one, so all such packages get expanded and outlined in red
                    // in a single pass.
                    boolean showError = false;
                    for (ShipmentWithTime shipmentWithTime : shippingInfoRequest.getShipmentWithTimes()) {
                        if (shipmentWithTime.getTimeScopeId() == 0) {
                            showError = true;
                            // The lookup key must match the rowId + "" keys written in
                            // addShipmentView; a package with no panel gives null and is skipped.
                            ExpandableLayout expandableLayout = expandableLayoutMap.get(shipmentWithTime.getPackageId() + "");
                            if (expandableLayout != null) {
                                expandableLayout.expand();
                            }
                            RelativeLayout dateRelativeLayout = spinnerDateLayoutMap.get(shipmentWithTime.getPackageId() + "");
                            RelativeLayout timeRelativeLayout = spinnerTimeLayoutMap.get(shipmentWithTime.getPackageId() + "");
                            if (dateRelativeLayout != null && getActivity() != null) {
                                dateRelativeLayout.setBackgroundResource(R.drawable.shipment_dispatch_date_spinner_border_error);
                            }
                            if (timeRelativeLayout != null && getActivity() != null) {
                                timeRelativeLayout.setBackgroundResource(R.drawable.shipment_dispatch_date_spinner_border_error);
                            }
                        }
                    }
                    if (showError) {
                        // A short toast asking the user to choose a time range; nothing is
                        // submitted while any entry is still unselected.
                        Toast.makeText(getActivity(), "لطفا بازه زمانی را مشخص کنید", Toast.LENGTH_SHORT).show();
                    } else {
                        // The invoice flag is copied only here and in the empty branch above, so
                        // toggling the checkbox has no effect until submit.
                        shippingInfoRequest.setSendInvoice(invoiceIsChecked);
                        mShipmentDeliveryPresenter.submitShipmentsDeliverySettings(shippingInfoRequest);
                    }
                }
            }
        });


        mRecyclerView = (RecyclerView) view.findViewById(R.id.shipment_address_recycler_view);
        mRecyclerView.setHasFixedSize(true);
        // Horizontal list; showAddressList scrolls it to the last position after reversing the
        // items.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(layoutManager);

        fastEconomyLayout = (LinearLayout) view.findViewById(R.id.shipment_fast_economy_layout);
        economyLayout = (RelativeLayout) view.findViewById(R.id.shipment_economy_layout);
        fastLayout = (RelativeLayout) view.findViewById(R.id.shipment_fast_layout);
        economyRadioButton = (RadioButton) view.findViewById(R.id.shipment_economy_radio_button);
        fastRadioButton = (RadioButton) view.findViewById(R.id.shipment_fast_radio_button);
        economyNumberTextView = (XeiTextView) view.findViewById(R.id.shipment_economy_number_text_view);
        fastNumberTextView = (XeiTextView) view.findViewById(R.id.shipment_fast_number_text_view);

        // The row and its radio button both lead to the same handler, so tapping either switches
        // the mode and reloads shipments.
        economyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                economyPackageClicked();
            }
        });
        economyRadioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                economyPackageClicked();
            }
        });
        fastLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fastPackageClicked();
            }
        });
        fastRadioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fastPackageClicked();
            }
        });

        dispatchContainer = (LinearLayout) view.findViewById(R.id.shipment_dispatch_container);

    }

    /**
     * Finds the three step indicators, each made of a numbered circle and a "passed" image shown
     * in its place once the step is done.
     */
    private void createStepperView(View view) {

        stepperLayout = (RelativeLayout) view.findViewById(R.id.purchase_stepper_tab_layout);


        //Stepper 3
        circleTile3TextView = (TextViewTypeFace) view.findViewById(R.id.shipment_stepper_step3_circle_title);
        pass3ImageView = (ImageView) view.findViewById(R.id.shipment_stepper_step3_pass_image_view);

        //Stepper 2
        circleTile2TextView = (TextViewTypeFace) view.findViewById(R.id.shipment_stepper_step2_circle_title);
        pass2ImageView = (ImageView) view.findViewById(R.id.shipment_stepper_step2_pass_image_view);

        //Stepper 1
        circleTile1TextView = (TextViewTypeFace) view.findViewById(R.id.shipment_stepper_step1_circle_title);
        pass1ImageView = (ImageView) view.findViewById(R.id.shipment_stepper_step1_pass_image_view);
    }

    /**
     * Marks step 1 as done (check image instead of circle), step 2 as current (white circle) and
     * step 3 as pending (gray circle, white text); it needs getActivity() to be non-null to
     * resolve the color.
     */
    private void selectShipmentDeliveryFragment() {
        circleTile1TextView.setVisibility(View.INVISIBLE);
        pass1ImageView.setVisibility(View.VISIBLE);

        circleTile2TextView.setVisibility(View.VISIBLE);
        circleTile2TextView.setBackgroundResource(R.drawable.circle_white);
        pass2ImageView.setVisibility(View.INVISIBLE);

        circleTile3TextView.setVisibility(View.VISIBLE);
        circleTile3TextView.setBackgroundResource(R.drawable.circle_gray);
        circleTile3TextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.solberia_white_pure));
        pass3ImageView.setVisibility(View.INVISIBLE);
    }

    /**
     * Sets the request mode to 1 for economy, keeping only the address id and dropping all
     * recorded time entries, then asks the presenter for economy shipments, which come back
     * through addShipmentView.
     */
    private void economyPackageClicked() {
        fastRadioButton.setChecked(false);
        economyRadioButton.setChecked(true);
        updateShippingInfoResponse(1);
        mShipmentDeliveryPresenter.getShipments(PackageType.ECO.name());
    }

    /**
     * Same as the economy handler but with mode 2 and the fast package type.
     */
    private void fastPackageClicked() {
        economyRadioButton.setChecked(false);
        fastRadioButton.setChecked(true);
        updateShippingInfoResponse(2);
        mShipmentDeliveryPresenter.getShipments(PackageType.Fast.name());
    }

    @Override
    public boolean isActive() {
        // Reports whether the fragment is attached; the presenter can use it before calling other
        // View methods.
        return isAdded();
    }

    @Override
    public void showAddressList(List<AddressViewModel> addressViewModelList, int selectedRecipientId, List<DTORecipient> dtoRecipients) {
        showLayout();
        // Kept so onEditAddressClick can find the full recipient for an address id.
        mDtoRecipients = dtoRecipients;
        Collections.reverse(addressViewModelList);
        mAddressAdapter = new ShipmentAddressAdapter(getContext(), this, addressViewModelList, selectedRecipientId);
        mRecyclerView.setAdapter(mAddressAdapter);
        if (addressViewModelList.size() != 0) mRecyclerView.scrollToPosition(addressViewModelList.size() - 1);

        // Switches back to economy when fast was selected, which also requests economy shipments
        // again.
        if (fastRadioButton.isChecked()) {
            economyPackageClicked();
        }
        // Runs after the mode switch above, so the request ends up holding only the selected
        // address id.
        resetSaveShipmentRequest();
        shippingInfoRequest.setSelectedAddressId(selectedRecipientId);
    }

    /**
     * Does not show the fast/economy block; only showFastEconomyLayout does that.
     */
    private void showLayout() {
        buttonRelativeLayout.setVisibility(View.VISIBLE);
        invoiceLinearLayout.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.VISIBLE);
        dispatchContainer.setVisibility(View.VISIBLE);
        emptyTextView.setVisibility(View.GONE);
    }

    /**
     * Also hides the fast/economy block, which showLayout leaves hidden until the presenter calls
     * showFastEconomyLayout.
     */
    private void hideLayout() {
        buttonRelativeLayout.setVisibility(View.GONE);
        invoiceLinearLayout.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        dispatchContainer.setVisibility(View.GONE);
        fastEconomyLayout.setVisibility(View.GONE);
    }

    @Override
    public void startAddAddressView() {
        // Needs an attached activity; the new address screen is opened with a null recipient,
        // unlike the edit path.
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        getPurchaseFragmentCallback().replaceFragment(AddEditAddressFragment.newInstance(null, true), fragmentTransaction);
    }

    @Override
    public void addShipmentView(ShipmentPackageModel shipmentPackageModel, int index, int size) {
        if (shipmentPackageModel == null) return;

        if (index == 0) {
            if (dispatchContainer != null) {
                dispatchContainer.removeAllViews();
            }
            expandableLayouts.clear();
            shipmentNumberTextViews.clear();
            expandableLayoutMap.clear();
            spinnerDateLayoutMap.clear();
            spinnerTimeLayoutMap.clear();
        }

        // The clearing above runs even when the fragment is detached, so a detached call at index
        // 0 still leaves the container and maps empty.
        if (getActivity() == null) {
            return;
        }

        // Inflated with a null parent and added right away, so each panel is appended below the
        // previous one in call order.
        View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_shipments_dispatch_layout, null);
        dispatchContainer.addView(view);

        RecyclerView productRecyclerView = (RecyclerView) view.findViewById(R.id.shipment_dispatch_recycler_view);
        productRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        productRecyclerView.setLayoutManager(layoutManager);

        ProductListMapper productListMapper = new ProductListMapper();
        List<ProductListViewModel> productListViewModels = productListMapper.transform(shipmentPackageModel.getItems());
        ShipmentProductAdapter productAdapter = new ShipmentProductAdapter(getContext(), productListViewModels, false);
        productRecyclerView.setAdapter(productAdapter);
        // Scrolls to the last product, matching the address list's scroll-to-end behavior.
        if (productListViewModels.size() != 0) productRecyclerView.scrollToPosition(productListViewModels.size() - 1);


        XeiTextView nextShipmentTextView = (XeiTextView) view.findViewById(R.id.shipment_dispatch_next_button);
        RelativeLayout topLayout = (RelativeLayout) view.findViewById(R.id.shipment_dispatch_top_layout);
        ImageView freshImageView = (ImageView) view.findViewById(R.id.image_view_fresh_delivery);
        XeiTextView deliveryType = (XeiTextView) view.findViewById(R.id.shipment_dispatch_delivery_type_text_view);
        XeiTextView deliveryPrice = (XeiTextView) view.findViewById(R.id.shipment_dispatch_delivery_price_text_view);
        XeiTextView shipmentBy = (XeiTextView) view.findViewById(R.id.shipment_dispatch_send_by_text_view);
        XeiTextView deliveryDateTimeScopeTitle = (XeiTextView) view.findViewById(R.id.shipment_dispatch_delivery_date_text_view);
        LinearLayout dateTimeScopeLayout = (LinearLayout) view.findViewById(R.id.shipment_dispatch_date_time_scope_layout);
        Spinner dateSpinner = (Spinner) view.findViewById(R.id.shipment_dispatch_date_spinner);
        RelativeLayout dateSpinnerLayout = (RelativeLayout) view.findViewById(R.id.shipment_delivery_date_spinner_layout);
        RelativeLayout timeSpinnerLayout = (RelativeLayout) view.findViewById(R.id.shipment_delivery_time_spinner_layout);
        Spinner timeSpinner = (Spinner) view.findViewById(R.id.shipment_dispatch_time_spinner);
        XeiTextView shipmentNumberTextView = (XeiTextView) view.findViewById(R.id.shipment_dispatch_number_text_view);
        final ExpandableLayout expandableLayout = (ExpandableLayout) view.findViewById(R.id.expandable_layout);

        if (shipmentPackageModel.isFresh()) {
            freshImageView.setVisibility(View.VISIBLE);
        } else {
            freshImageView.setVisibility(View.GONE);
        }
        if (shipmentPackageModel.getSubmitType() != null) {
            deliveryType.setText(shipmentPackageModel.getSubmitType().getTitle());
            // A non-zero cost is wrapped in a "shipping cost ... toman" phrase, while a zero cost
            // shows only the display text the server provides.
            if (shipmentPackageModel.getSubmitType().getCost() != 0) {
                deliveryPrice.setText("هزینه ارسال " + shipmentPackageModel.getSubmitType().getDisplayCost() + " تومان ");
            } else {
                deliveryPrice.setText(shipmentPackageModel.getSubmitType().getDisplayCost());
            }
        }
        shipmentBy.setText("ارسال توسط " + shipmentPackageModel.getShipmentBy());

        expandableLayouts.add(expandableLayout);
        // Stored under the package row id so the submit button can reach this panel's layouts from
        // a recorded ShipmentWithTime.
        expandableLayoutMap.put(shipmentPackageModel.getRowId() + "", expandableLayout);
        spinnerDateLayoutMap.put(shipmentPackageModel.getRowId() + "", dateSpinnerLayout);
        spinnerTimeLayoutMap.put(shipmentPackageModel.getRowId() + "", timeSpinnerLayout);
        shipmentNumberTextViews.add(shipmentNumberTextView);

        // Packages without date/time scopes hide the delivery date title and never add a time
        // entry, so the submit and next checks pass for them.
        if (shipmentPackageModel.getDateTimeScopes() != null && shipmentPackageModel.getDateTimeScopes().size() != 0) {
            dateTimeScopeLayout.setVisibility(View.VISIBLE);

            // The LinkedHashMap keeps the mapper's order, so the date spinner lists dates in that
            // order and position i maps back to its key through dateList.
            final LinkedHashMap<String, List<TimeScopeViewModel>> dateTimeScopeHashMap = DateTimeScopeMapper.getTimeScopeLinkedHashMap(shipmentPackageModel.getDateTimeScopes());
            List<String> dateList = new ArrayList<>();
            dateList.addAll(dateTimeScopeHashMap.keySet());

            ShipmentDateTimeScopeAdapter dateAdapter = new ShipmentDateTimeScopeAdapter(getContext(), dateList, null, ShipmentDateTimeScopeAdapter.DateTimeType.Date.toString());
            dateSpinner.setAdapter(dateAdapter);

            final RelativeLayout dateLayout = dateSpinnerLayout;
            final List<String> dateListCopy = dateList;
            dateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, final int i, long l) {
                    List<TimeScopeViewModel> timeScopeViewModels = dateTimeScopeHashMap.get(dateListCopy.get(i));
                    ShipmentDateTimeScopeAdapter timeScopeAdapter = new ShipmentDateTimeScopeAdapter(getContext(), null, timeScopeViewModels, ShipmentDateTimeScopeAdapter.DateTimeType.Time.toString());
                    timeSpinner.setAdapter(timeScopeAdapter);
                    timeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            // Picking a time clears the red error border that the submit or next
                            // check may have set.
                            if (dateLayout != null && getActivity() != null) {
                                dateLayout.setBackgroundResource(R.drawable.shipment_dispatch_date_spinner_border);
                            }
                            if (timeSpinnerLayout != null && getActivity() != null) {
                                timeSpinnerLayout.setBackgroundResource(R.drawable.shipment_dispatch_date_spinner_border);
                            }
                            // Records this package's choice under its row id; any earlier choice
                            // for the same package is replaced.
                            updateShippingInfoResponse(new ShipmentWithTime(shipmentPackageModel.getRowId(), timeScopeViewModels.get(i).getId()));
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {
                        }
                    });
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
        } else {
            deliveryDateTimeScopeTitle.setVisibility(View.GONE);
        }

        // The first panel starts expanded and its label is marked as current.
        if (index == 0) {
            expandableLayout.expand();
            shipmentNumberTextView.setBackgroundResource(R.drawable.shipment_dispatch_number_shipment_current);
        }

        // Hides the next button on the last panel; with size 3, the panel at index 2 has none.
        if (index == size - 1 || size == 1) {
            nextShipmentTextView.setVisibility(View.GONE);
        }

        StringBuilder builder = new StringBuilder();
        // Builds "shipment index+1 of size" with Persian digits; index 0 of 3 shows as shipment 1
        // of 3.
        builder.append("مرسوله ").append(index + 1).append(" از ").append(size);
        shipmentNumberTextView.setText(Utilities.persianizeDigitsInString(builder.toString()));

        // Copied into final locals so the click listener below can capture them.
        final int shipmentIndex = index;
        final XeiTextView shipmentNumberView = shipmentNumberTextView;
        final int totalNumber = size;
        final RelativeLayout dateLayout = dateSpinnerLayout;
        final RelativeLayout timeLayout = timeSpinnerLayout;
        nextShipmentTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no time entries recorded, the panel advances without any check: it
                // collapses, opens the next one and marks its label as current, then marks this
                // panel's label as done.
                if (shippingInfoRequest.getShipmentWithTimes() == null || shippingInfoRequest.getShipmentWithTimes().size() == 0) {
                    if (shipmentIndex == totalNumber - 1) {
                        expandableLayouts.get(shipmentIndex).collapse();
                    } else {
                        expandableLayouts.get(shipmentIndex).collapse();
                        expandableLayouts.get(shipmentIndex + 1).expand();
                        shipmentNumberTextViews.get(shipmentIndex + 1).setBackgroundResource(R.drawable.shipment_dispatch_number_shipment_current);
                    }
                    shipmentNumberView.setBackgroundResource(R.drawable.shipment_dispatch_number_shipment_selected);
                } else {
                    boolean showError = false;
                    for (ShipmentWithTime shipmentWithTime : shippingInfoRequest.getShipmentWithTimes()) {
                        // Only entries for this panel's package are checked; if the package has no
                        // entry at all, the panel still advances.
                        if (shipmentWithTime.getPackageId() == shipmentPackageModel.getRowId() && shipmentWithTime.getTimeScopeId() == 0) {
                            showError = true;
                            if (dateLayout != null && getActivity() != null) {
                                dateLayout.setBackgroundResource(R.drawable.shipment_dispatch_date_spinner_border_error);
                            }
                            if (timeLayout != null && getActivity() != null) {
                                timeLayout.setBackgroundResource(R.drawable.shipment_dispatch_date_spinner_border_error);
                            }
                        }
                    }
                    if (!showError) {
                        // The last panel only collapses; otherwise the next position in
                        // expandableLayouts is expanded, which relies on all panels having been
                        // added in order.
                        if (shipmentIndex == totalNumber - 1) {
                            expandableLayouts.get(shipmentIndex).collapse();
                        } else {
                            expandableLayouts.get(shipmentIndex).collapse();
                            expandableLayouts.get(shipmentIndex + 1).expand();
                            if (getContext() != null) {
                                shipmentNumberTextViews.get(shipmentIndex + 1).setBackgroundResource(R.drawable.shipment_dispatch_number_shipment_current);
                            }
                        }
                        shipmentNumberView.setBackgroundResource(R.drawable.shipment_dispatch_number_shipment_selected);
                    }
                }

            }
        });

        topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The header toggles its own panel open or closed without touching the other
                // panels or their labels.
                expandableLayout.toggle();
            }
        });

    }

    @Override
    public void showFastEconomyNumber(int economyNumber, int fastNumber) {
        // Shows each package count followed by the word for shipment, with digits converted to
        // Persian.
        economyNumberTextView.setText(Utilities.persianizeDigitsInString(economyNumber + " مرسوله"));
        fastNumberTextView.setText(Utilities.persianizeDigitsInString(fastNumber + " مرسوله"));
    }

    @Override
    public void showFastEconomyLayout() {
        fastEconomyLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The message is ignored; the screen collapses to the empty-state text alone.
     */
    @Override
    public void showErrorShipmentEmpty(String message) {
        hideLayout();
        emptyTextView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showErrorSubmitShipmentDeliverySetting(String message) {
        // Appending "" turns a null message into the text "null" instead of passing null to the
        // toast.
        Toast.makeText(getContext() ,message+"",Toast.LENGTH_LONG).show();
    }

    @Override
    public void successShipmentDeliverySetting() {
        // Logs the submit event before moving on to checkout with the stored deliveryInfo.
        UserEventLoggerImpl.getInstance().submitInformation();
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        getPurchaseFragmentCallback().replaceFragment(CheckoutFragment.newInstance(deliveryInfo), fragmentTransaction);
    }

    @Override
    public void showProgressBar(boolean isVisible) {
        // The spinner and the address list are shown in turn, never together.
        if (isVisible) {
            progressBar.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showButtonProgressBar(boolean isVisible) {
        if (isVisible) {
            buttonTextView.setVisibility(View.GONE);
            buttonProgressBar.setVisibility(View.VISIBLE);
            // Disables the submit button while a request is in progress, so a second tap cannot
            // send it again.
            buttonRelativeLayout.setEnabled(false);
        } else {
            buttonTextView.setVisibility(View.VISIBLE);
            buttonProgressBar.setVisibility(View.GONE);
            buttonRelativeLayout.setEnabled(true);
        }
    }

    @Override
    public void setDeliveryInfo(String deliveryInfo) {
        this.deliveryInfo = deliveryInfo;
    }

    @Override
    public void onAddressItemSelected(int recipientId) {
        // The presenter is told about the new recipient first; the request then starts over with
        // only this address, dropping the package mode and all time entries.
        mShipmentDeliveryPresenter.setNewRecipient(recipientId);
        Log.i(TAG, "onAddressItemSelected: " + recipientId);
        resetSaveShipmentRequest();
        shippingInfoRequest.setSelectedAddressId(recipientId);
    }

    @Override
    public void onAddAddressClick() {
        startAddAddressView();
    }

    /**
     * Set by showAddressList; it stays null until the first list arrives, and onEditAddressClick
     * then does nothing.
     */
    private List<DTORecipient> mDtoRecipients;

    @Override
    public void onEditAddressClick(int recipientId) {
        if (mDtoRecipients == null || mDtoRecipients.size() == 0) return;

        // Opens the edit screen for the first recipient whose id matches; if none matches, nothing
        // happens.
        for (DTORecipient dtoRecipient : mDtoRecipients) {
            if (dtoRecipient.getId() == recipientId) {
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                getPurchaseFragmentCallback().replaceFragment(AddEditAddressFragment.newInstance(dtoRecipient, true), fragmentTransaction);
                break;
            }
        }
    }

    /**
     * Replaces the request object instead of clearing it, so every field returns to its default.
     */
    private void resetSaveShipmentRequest() {
        shippingInfoRequest = new SaveShippingInfoRequest();
    }

    /**
     * Keeps only the address id across the reset; for example with address 7 and mode 1 plus two
     * time entries, fastPackageClicked leaves address 7, mode 2 and no time entries.
     */
    private void updateShippingInfoResponse(int shipmentPackageMode) {
        int selectedAddressId = shippingInfoRequest.getSelectedAddressId();
        resetSaveShipmentRequest();
        shippingInfoRequest.setSelectedAddressId(selectedAddressId);
        shippingInfoRequest.setShipmentPackageMode(shipmentPackageMode);
        Log.i(TAG, shippingInfoRequest.toString());
    }

    // Replaces any existing entry for the same package with the new time selection
    private void updateShippingInfoResponse(ShipmentWithTime shipmentWithTime) {
        if (shipmentWithTime == null) return;
        ShipmentWithTime foundShipmentWithTime = null;
        boolean contain = false;
        // Scans the whole list and keeps the last match; entries added only through this method
        // hold at most one per package.
        for (ShipmentWithTime withTime : shippingInfoRequest.getShipmentWithTimes()) {
            if (withTime.getPackageId() == shipmentWithTime.getPackageId()) {
                contain = true;
                foundShipmentWithTime = withTime;
            }
        }
        if (contain) {
            // The new entry is appended at the end, so a re-picked package moves to the end of the
            // list; the order of entries has no effect on the submit check.
            shippingInfoRequest.getShipmentWithTimes().remove(foundShipmentWithTime);
        }
        shippingInfoRequest.getShipmentWithTimes().add(shipmentWithTime);
        Log.i(TAG, shippingInfoRequest.toString());
    }

}
