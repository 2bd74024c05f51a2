/*
 * Lists purchase orders in a RecyclerView, choosing one of two holder types per order from
 * isShowPaymentButton, though both inflate the same row layout. Rows without payment hide the
 * payment area once, in their holder. Rows with payment build a PaymentPanel on every bind and
 * insert its view into the row. When the payment button is tapped, the row swaps the button for a
 * loading wheel, builds a PaymentHandler and hands it, with the panel's current selections, to the
 * OnOrderHistoryPaymentClick listener, whose completion callback restores the button. Tapping the
 * detail area of either row type starts PurchaseOrderHistoryDetailActivity with the order model as
 * a Parcelable extra.
 */
package com.solberia.purchase.orderhistory.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.solberia.R;
import com.solberia.purchase.orderhistory.model.PurchaseOrderHistoryModel;
import com.solberia.purchase.orderhistory.orderhistorydetail.PurchaseOrderHistoryDetailActivity;
import com.solberia.purchase.payment.PaymentHandler;
import com.solberia.purchase.payment.PaymentPanel;
import com.solberia.purchase.payment.methods.CheckoutGateWayInfo;
import com.solberia.purchase.payment.methods.CheckoutUserPaymentMethods;
import com.solberia.utilities.Util;
import com.solberia.views.XeiTextView;
import com.solberia.xei.Utilities;
import com.solberia.xei.view.MaterialProgressWheel;

import java.util.List;

public class PurchaseOrderHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder; they must stay distinct.
     */
    private static final int WITH_PAYMENT = 0;
    private static final int WITHOUT_PAYMENT = 1;

    /**
     * Intent extra key under which the tapped order model is passed to the detail screen.
     */
    public static final String PACKAGE_MODEL_PARAM_KEY = "packageName";

    private Activity mActivity;
    private Context mContext;
    private List<PurchaseOrderHistoryModel> mModels;
    private OnOrderHistoryPaymentClick mOrderHistoryPaymentClickListener;

    public PurchaseOrderHistoryAdapter(
            Context context,
            Activity activity,
            OnOrderHistoryPaymentClick orderHistoryPaymentClickListener,
            List<PurchaseOrderHistoryModel> models) {
        this.mContext = context;
        this.mModels = models;
        this.mActivity = activity;
        this.mOrderHistoryPaymentClickListener = orderHistoryPaymentClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Both holder types wrap this one layout; they differ in which payment views they show and
        // in how onBindViewHolder fills them.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.purchase_order_history_row, parent, false);

        RecyclerView.ViewHolder vh;

        switch (viewType) {
            case WITH_PAYMENT:
                vh = new WithPaymentViewHolder(v);
                break;
            case WITHOUT_PAYMENT:
                vh = new WithoutPaymentViewHolder(v);
                break;
            // Any unknown view type falls back to the payment holder.
            default:
                vh = new WithPaymentViewHolder(v);
                break;
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Dispatches on the holder's own view type, which RecyclerView keeps from creation, so
        // each cast matches the holder built in onCreateViewHolder.
        switch (holder.getItemViewType()) {
            case WITH_PAYMENT:
                WithPaymentViewHolder withPaymentViewHolder = (WithPaymentViewHolder) holder;
                configWithPaymentViewHolder(withPaymentViewHolder, position);
                break;
            case WITHOUT_PAYMENT:
                WithoutPaymentViewHolder withoutPaymentViewHolder = (WithoutPaymentViewHolder) holder;
                configWithoutPaymentViewHolder(withoutPaymentViewHolder, position);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mModels.size();
    }

    @Override
    public int getItemViewType(int position) {
        // An order whose isShowPaymentButton is true gets the payment row, and one where it is
        // false gets the plain row.
        if (mModels.get(position).isShowPaymentButton())
            return WITH_PAYMENT;
        else if (!mModels.get(position).isShowPaymentButton())
            return WITHOUT_PAYMENT;

        return -1;
    }

    private void configWithPaymentViewHolder(final WithPaymentViewHolder holder,
                                             final int position) {
        final PurchaseOrderHistoryModel historyModel =
                mModels.get(position);

        // The order number is shown as the cart id with a fixed prefix, e.g. cart 512 becomes
        // DKC-512.
        holder.orderNumberTextView.setText("DKC-" + historyModel.getCartId());

        holder.dateTextView.setText(Utilities.persianizeDigitsInString(historyModel.getDateTime()));

        // The payable amount is divided by 10 with integer division, turned into a string,
        // formatted by Util.formatPrice and suffixed with the Toman unit, and then its digits are
        // converted to Persian; e.g. a payable of 125000 yields the formatted form of 12500
        // followed by the unit.
        holder.payablePriceTextView.setText(Utilities.persianizeDigitsInString(Util.formatPrice("" +
                (historyModel.getPayable() / 10)) + " تومان "));

        holder.paymentStatusTextView.setText(historyModel.getPayStatus());

        /**
         * Instantiate the {@link PaymentPanel}
         * and set its {@link com.solberia.purchase.payment.PaymentPanel.OnPaymentItemClickListener}
         * */
        final PaymentPanel paymentPanel = new PaymentPanel(mModels.get(position)
                .getUserPaymentMethods(), new PaymentPanel.OnPaymentItemClickListener() {

            @Override
            public void onPaymentModeClick(CheckoutUserPaymentMethods paymentMode) {
            }

            @Override
            public void onBankGatewayClick(CheckoutGateWayInfo gatewayView) {
            }
        });

        // A new panel is built on every bind from this order's payment methods, and its item click
        // callbacks do nothing. The chosen mode and gateway are read from the panel only when the
        // payment button is tapped, and the returned view is attached to the row further down.
        View v = paymentPanel.showPaymentPanel(mActivity);

        // This listener is created per bind and captured by the PaymentHandler; both outcomes hide
        // the loading wheel and re-enable the button, and an error is also shown as a short toast.
        final PaymentHandler.OnPaymentCompleteListener paymentCompleteListener = new PaymentHandler.OnPaymentCompleteListener() {
            @Override
            public void onPaymentError(String error) {
                holder.paymentButtonTextView.setVisibility(View.VISIBLE);
                holder.loading.setVisibility(View.GONE);
                holder.paymentLayout.setEnabled(true);

                Toast.makeText(mActivity, "" + error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPaymentSuccess() {
                holder.paymentButtonTextView.setVisibility(View.VISIBLE);
                holder.loading.setVisibility(View.GONE);

                holder.paymentLayout.setEnabled(true);
            }
        };

        // The button state is reset on every bind because a recycled holder may still be showing
        // the loading wheel from another row's payment tap.
        holder.paymentLayout.setEnabled(true);
        holder.paymentButtonTextView.setVisibility(View.VISIBLE);
        holder.loading.setVisibility(View.GONE);

        holder.paymentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Disabling the layout blocks repeated taps until a completion callback re-enables
                // it.
                holder.paymentLayout.setEnabled(false);
                holder.paymentButtonTextView.setVisibility(View.GONE);
                holder.loading.setVisibility(View.VISIBLE);

                // The handler is only constructed here, with the summary page name, the order's
                // payable, the panel's current selections, the activity passed twice and the cart
                // id as a string. The adapter calls nothing on it, and the listener receives it
                // along with the same values.
                PaymentHandler paymentHandler =
                        new PaymentHandler(
                                PaymentHandler.PaymentPageEnum.summary.name(),
                                mModels.get(position).getPayable(),
                                paymentPanel.getSelectedUserPaymentMode(),
                                paymentPanel.getSelectedGatewayView(),
                                mActivity,
                                mActivity,
                                paymentCompleteListener,
                                "" + historyModel.getCartId(),
                                false);

                mOrderHistoryPaymentClickListener.onItemClick(
                        paymentHandler,
                        PaymentHandler.PaymentPageEnum.summary.name(),
                        mModels.get(position).getPayable(),
                        paymentPanel.getSelectedUserPaymentMode(),
                        paymentPanel.getSelectedGatewayView(), "" + historyModel.getCartId());
            }
        });

        // The container is cleared first so a recycled row does not keep the panel view of an
        // earlier order, and then this bind's panel is added.
        holder.paymentTypeContainer.removeAllViews();
        holder.paymentTypeContainer.setVisibility(View.VISIBLE);
        holder.paymentTypeContainer.addView(v);
    }

    private void configWithoutPaymentViewHolder(WithoutPaymentViewHolder holder, int position) {

        final PurchaseOrderHistoryModel historyModel =
                mModels.get(position);

        holder.orderNumberTextView.setText("DKC-" + historyModel.getCartId());

        // Unlike the payment row, the date keeps its digits as given and the amount is not passed
        // through Util.formatPrice, though it is still divided by 10 and has its digits converted.
        holder.dateTextView.setText(historyModel.getDateTime());

        holder.payablePriceTextView.setText(Utilities.persianizeDigitsInString((historyModel.getPayable() / 10)
                + " تومان "));

        holder.paymentStatusTextView.setText(historyModel.getPayStatus());
    }

    /**
     * Holder for orders without payment: the payment container and button are hidden once here,
     * and because a holder is only reused for its own view type they stay hidden.
     */
    public class WithoutPaymentViewHolder extends RecyclerView.ViewHolder {

        private XeiTextView orderNumberTextView;
        private XeiTextView dateTextView;
        private XeiTextView paymentStatusTextView;
        private XeiTextView payablePriceTextView;
        private LinearLayout paymentTypeContainer;
        private LinearLayout paymentLayout;
        private XeiTextView paymentButtonTextView;
        private MaterialProgressWheel loading;
        private RelativeLayout displayDetailLayout;

        public WithoutPaymentViewHolder(View itemView) {
            super(itemView);

            orderNumberTextView = (XeiTextView) itemView.findViewById(R.id.order_history_order_number_value_text_view);
            dateTextView = (XeiTextView) itemView.findViewById(R.id.order_history_date_value_text_view);
            paymentStatusTextView = (XeiTextView) itemView.findViewById(R.id.order_history_payment_status_value_text_view);
            payablePriceTextView = (XeiTextView) itemView.findViewById(R.id.order_history_payable_value_text_view);
            paymentTypeContainer = (LinearLayout) itemView.findViewById(R.id.purchase_order_history_payment_type_container);
            paymentLayout = (LinearLayout) itemView.findViewById(R.id.purchase_order_history_row_payment_button_layout);
            paymentButtonTextView = (XeiTextView) itemView.findViewById(R.id.purchase_order_history_row_payment_button_text_view);
            loading = (MaterialProgressWheel) itemView.findViewById(R.id.purchase_order_history_row_payment_button_loading);
            displayDetailLayout = (RelativeLayout) itemView.findViewById(R.id.order_history_display_detail_layout);

            paymentTypeContainer.setVisibility(View.GONE);
            paymentLayout.setVisibility(View.GONE);

            displayDetailLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // getAdapterPosition returns -1 (RecyclerView.NO_POSITION) while the holder
                    // has no adapter position, and in that case the tap is ignored instead of
                    // indexing the list with -1.
                    if (getAdapterPosition() == -1) {
                        return;
                    }

                    Intent intent = new Intent(mActivity, PurchaseOrderHistoryDetailActivity.class);
                    // The cast requires the order model to implement Parcelable; otherwise it
                    // throws ClassCastException.
                    intent.putExtra(PACKAGE_MODEL_PARAM_KEY, (Parcelable) mModels.get(getAdapterPosition()));

                    mActivity.startActivity(intent);
                }
            });
        }
    }

    /**
     * Holder for orders with payment: it shows the payment button layout here, while the
     * container's visibility and contents are set on each bind.
     */
    public class WithPaymentViewHolder extends RecyclerView.ViewHolder {

        private XeiTextView orderNumberTextView;
        private XeiTextView dateTextView;
        private XeiTextView paymentStatusTextView;
        private XeiTextView payablePriceTextView;

        private LinearLayout paymentTypeContainer;

        private LinearLayout paymentLayout;

        private XeiTextView paymentButtonTextView;
        private MaterialProgressWheel loading;

        private RelativeLayout displayDetailLayout;

        public WithPaymentViewHolder(View itemView) {
            super(itemView);

            orderNumberTextView = (XeiTextView) itemView.findViewById(R.id.order_history_order_number_value_text_view);
            dateTextView = (XeiTextView) itemView.findViewById(R.id.order_history_date_value_text_view);
            paymentStatusTextView = (XeiTextView) itemView.findViewById(R.id.order_history_payment_status_value_text_view);
            payablePriceTextView = (XeiTextView) itemView.findViewById(R.id.order_history_payable_value_text_view);
            paymentTypeContainer = (LinearLayout) itemView.findViewById(R.id.purchase_order_history_payment_type_container);
            paymentLayout = (LinearLayout) itemView.findViewById(R.id.purchase_order_history_row_payment_button_layout);
            paymentButtonTextView = (XeiTextView) itemView.findViewById(R.id.purchase_order_history_row_payment_button_text_view);
            loading = (MaterialProgressWheel) itemView.findViewById(R.id.purchase_order_history_row_payment_button_loading);
            displayDetailLayout = (RelativeLayout) itemView.findViewById(R.id.order_history_display_detail_layout);

            paymentLayout.setVisibility(View.VISIBLE);

            displayDetailLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Same guard as in the plain holder: taps are ignored while no adapter
                    // position is available.
                    if (getAdapterPosition() == -1) {
                        return;
                    }

                    Intent intent = new Intent(mActivity, PurchaseOrderHistoryDetailActivity.class);
                    intent.putExtra(PACKAGE_MODEL_PARAM_KEY, (Parcelable) mModels.get(getAdapterPosition()));

                    mActivity.startActivity(intent);
                }
            });
        }
    }

    /**
     * Receives each payment tap with the prepared PaymentHandler and the values it was built from;
     * the adapter calls it without a null check, so a listener must be supplied.
     */
    public interface OnOrderHistoryPaymentClick {
        void onItemClick(PaymentHandler paymentHandler,
                         String pageName,
                         long payable,
                         CheckoutUserPaymentMethods paymentMode,
                         CheckoutGateWayInfo gatewayView, String mShoppingCartId);
    }
}
