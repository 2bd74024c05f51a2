/*
 * Builds the payment choice view: one radio row per payment mode, with clickable bank rows nested
 * under InternetCash modes. While the view is built, the first mobile-active mode and the first
 * gateway of each InternetCash mode are selected and reported through the listener. Later clicks
 * on rows, radios or bank rows update the selection and report it the same way, and the getters
 * return the latest choice.
 */
package com.solberia.purchase.payment;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.solberia.R;
import com.solberia.purchase.payment.methods.CheckoutGateWayInfo;
import com.solberia.purchase.payment.methods.CheckoutUserPaymentMethods;
import com.solberia.views.XeiTextView;
import com.solberia.xei.imageloading.FrescoHelper;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class PaymentPanel{
    private final static String TAG = PaymentPanel.class.getSimpleName();
    private Activity mActivity;
    private List<CheckoutUserPaymentMethods> mPaymentModes;
    /**
     * Holds every parent radio, hidden modes included, so clearing checks reaches all of them.
     */
    private List<RadioButton> parentRadioButtonList;
    /**
     * Bank rows of all InternetCash modes in build order, used to reset or mark the selected
     * background.
     */
    private List<LinearLayout> childLinearLayoutList;
    private CheckoutUserPaymentMethods selectedUserPaymentMode;
    /**
     * Null when no gateway applies, for example after a non-online mode is chosen.
     */
    private CheckoutGateWayInfo selectedGatewayView;
    private OnPaymentItemClickListener mPaymentListener;
    /**
     * Counts visible modes added so far; while it is 0, the next active mode becomes the default
     * selection.
     */
    private int index;

    /**
     * Only stores its inputs; no view exists and no selection is made until showPaymentPanel runs.
     */
    public PaymentPanel(List<CheckoutUserPaymentMethods> paymentModes, OnPaymentItemClickListener mPaymentListener) {
        this.mPaymentModes = paymentModes;
        parentRadioButtonList = new ArrayList<>();
        childLinearLayoutList = new ArrayList<>();
        this.mPaymentListener = mPaymentListener;

    }

    public View showPaymentPanel(Activity activity) {
        // Without a list, no view is built and the listener is never called.
        if (mPaymentModes == null)
            return null;

        // Reset on each build, so the first active mode is chosen again.
        index = 0;
        mActivity = activity;

        View paymentView = mActivity.getLayoutInflater().inflate(R.layout.shipment_payment_type_panel, null);
        LinearLayout paymentLinearLayout = (LinearLayout)paymentView.findViewById(R.id.shipment_payment_type_container);

        for (final CheckoutUserPaymentMethods paymentMode : mPaymentModes) {
            View parentView = mActivity.getLayoutInflater().inflate(R.layout.shipment_payment_type_parent_row, null);
            RelativeLayout parentRelativeLayout = (RelativeLayout) parentView.findViewById(R.id.shipment_payment_type_parent_layout);
            final RadioButton parentRadioButton = (RadioButton) parentView.findViewById(R.id.shipment_payment_parent_view_radio_button);
            XeiTextView parentTextView = (XeiTextView) parentView.findViewById(R.id.shipment_payment_parent_view_text_view);
            LinearLayout parentChildContainer = (LinearLayout)parentView.findViewById(R.id.shipment_payment_parent_row_child_container);

            // Added before the visibility check, so hidden modes still get unchecked in the loops
            // below.
            parentRadioButtonList.add(parentRadioButton);

            // The first mode that is active for mobile is checked and reported while the view is
            // built.
            if (index == 0 && paymentMode.isActiveForMobile()){
                parentRadioButton.setChecked(true);
                selectedUserPaymentMode = paymentMode;
                mPaymentListener.onPaymentModeClick(selectedUserPaymentMode);
            }

            final RadioButton button = parentRadioButton;
            parentRelativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicking the row of the mode that is already checked does nothing.
                    if (!button.isChecked()) {
                        for (RadioButton button : parentRadioButtonList) {
                            button.setChecked(false);
                        }
                        button.setChecked(true);

                        // remove selected bankGateway if payment mode is not online
                        if (!"InternetCash".equalsIgnoreCase(paymentMode.getEnTitle())) {
                            selectedGatewayView = null;
                            mPaymentListener.onBankGatewayClick(selectedGatewayView);
                            for (LinearLayout layout : childLinearLayoutList) {
                                layout.setBackgroundResource(R.drawable.shipment_payment_child_background);
                            }
                        }

                        selectedUserPaymentMode = paymentMode;
                        mPaymentListener.onPaymentModeClick(selectedUserPaymentMode);
                    }
                }
            });

            // The radio has already checked itself by the time its click listener runs, so this
            // handler has no isChecked guard.
            parentRadioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    for (RadioButton button : parentRadioButtonList) {
                        button.setChecked(false);
                    }
                    button.setChecked(true);

                    if (!"InternetCash".equalsIgnoreCase(paymentMode.getEnTitle())){
                        selectedGatewayView = null;
                        mPaymentListener.onBankGatewayClick(selectedGatewayView);
                        for (LinearLayout layout : childLinearLayoutList){
                            layout.setBackgroundResource(R.drawable.shipment_payment_child_background);
                        }
                    }

                    selectedUserPaymentMode = paymentMode;
                    mPaymentListener.onPaymentModeClick(selectedUserPaymentMode);
                }
            });

            // list the available bank gateways for online payment
            if (paymentMode.getEnTitle() != null && paymentMode.getEnTitle().equalsIgnoreCase("InternetCash")
                    && paymentMode.getBanksGatewayInfo() != null) {
                // Rows from earlier InternetCash modes come first; if one added 2 rows, this
                // mode's first row is at position 2.
                int firstRow = childLinearLayoutList.size();
                for (final CheckoutGateWayInfo gatewayView : paymentMode.getBanksGatewayInfo()) {
                    View childView = mActivity.getLayoutInflater().inflate(R.layout.shipment_payment_type_child_row, null);
                    final LinearLayout childLinearLayout = (LinearLayout) childView.findViewById(R.id.shipment_payment_child_view_layout);
                    XeiTextView childBankTextView = (XeiTextView) childView.findViewById(R.id.shipment_payment_type_child_bank_text);
                    SimpleDraweeView childBankImageView = (SimpleDraweeView) childView.findViewById(R.id.shipment_payment_type_child_bank_image);

                    FrescoHelper.setImageUrl(childBankImageView, gatewayView.getImageThumbUrl(), false);

                    final RadioButton button1 = parentRadioButton;
                    childView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Clicking a bank also selects its parent InternetCash mode when
                            // another mode was active. selectedUserPaymentMode is already non-null
                            // here, because the first active mode was set during the build.
                            if (!"InternetCash".equalsIgnoreCase(selectedUserPaymentMode.getEnTitle())) {
                                for (RadioButton button : parentRadioButtonList) {
                                    button.setChecked(false);
                                }
                                button1.setChecked(true);

                                selectedUserPaymentMode = paymentMode;
                                mPaymentListener.onPaymentModeClick(selectedUserPaymentMode);
                            }

                            // Any bank click makes that bank the selected gateway, even when its
                            // mode was already chosen.
                            selectedGatewayView = gatewayView;
                            mPaymentListener.onBankGatewayClick(selectedGatewayView);
                            // Each row is first marked selected and then every other row is reset;
                            // with 3 rows and the second clicked, only the second stays marked.
                            for (LinearLayout layout : childLinearLayoutList) {
                                layout.setBackgroundResource(R.drawable.shipment_payment_child_selected_background);
                                if (layout != childLinearLayout) {
                                    layout.setBackgroundResource(R.drawable.shipment_payment_child_background);
                                }
                            }
                        }
                    });

                    childBankTextView.setText(gatewayView.getTitle());

                    parentChildContainer.addView(childView);
                    childLinearLayoutList.add(childLinearLayout);
                }

                // After this mode's gateways are added, this mode's first gateway row is
                // highlighted. This mode's first gateway is preselected and reported.
                if (childLinearLayoutList != null && childLinearLayoutList.size() > firstRow){
                    // Rows of earlier modes are reset too, so only the newest mode's first row
                    // stays marked.
                    for (LinearLayout layout : childLinearLayoutList) {
                        layout.setBackgroundResource(R.drawable.shipment_payment_child_background);
                    }
                    childLinearLayoutList.get(firstRow).setBackgroundResource(R.drawable.shipment_payment_child_selected_background);

                    if (paymentMode.getBanksGatewayInfo() != null && paymentMode.getBanksGatewayInfo().size() != 0){
                        // Reported even when this mode is not the checked one, so the last
                        // InternetCash mode built decides the initial gateway.
                        selectedGatewayView = paymentMode.getBanksGatewayInfo().get(0);
                        mPaymentListener.onBankGatewayClick(selectedGatewayView);
                    }
                }
            }

            // The row shows the Persian title, while matching uses the English title.
            parentTextView.setText(paymentMode.getFaTitle());

            // Hidden rows still stay in parentRadioButtonList but do not count toward index.
            if (!paymentMode.isActiveForMobile()) {
                parentView.setVisibility(View.GONE);
            } else {
                index++;
            }

            // Hidden modes are still added, just with visibility GONE.
            paymentLinearLayout.addView(parentView);
        }

        return paymentView;
    }

    /**
     * Null until showPaymentPanel selects a mode, or when no mode is active for mobile.
     */
    public CheckoutUserPaymentMethods getSelectedUserPaymentMode() {
        return selectedUserPaymentMode;
    }

    public CheckoutGateWayInfo getSelectedGatewayView() {
        return selectedGatewayView;
    }

    /**
     * Both callbacks fire during showPaymentPanel as well as on clicks.
     */
    public interface OnPaymentItemClickListener{
        void onBankGatewayClick(CheckoutGateWayInfo gateWayInfo);

        void onPaymentModeClick(CheckoutUserPaymentMethods paymentModes);
    }
}
