/*
 * Backs a pinned-section list of order history, where null entries in the list render as sticky
 * section headers and non-null entries render as expandable order cards. A header takes its date
 * and cart title from the entry right after it. The constructor sends one GET request for the
 * available online payment options. When a non-null result arrives, the shared option list is
 * replaced and notifyDataSetChanged makes getView rebuild every visible card's option rows. Each
 * card keeps its chosen payment source in a per-bind holder that its option rows write and its pay
 * button reads, and the button opens a payment page in a custom tab.
 */
package com.solberia.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.solberia.R;
import com.solberia.activities.ProductDetailsActivity;
import com.solberia.app.AppController;
import com.solberia.models.DTOOnlinePaymentInfo;
import com.solberia.models.DTOOrderHistoryItem;
import com.solberia.models.User;
import com.solberia.utilities.PersianCalendar;
import com.solberia.utilities.Util;
import com.solberia.views.PinnedSectionListView;
import com.solberia.views.ToggleButtonGroupTableLayout;
import com.solberia.webservice.GApiRequest;
import com.solberia.webservice.GApiResponse;
import com.solberia.xei.Framework;
import com.solberia.xei.Utilities;
import com.solberia.xei.webservice.VolleyHelper;
import com.google.gson.reflect.TypeToken;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Implements the pinned-section contract so the list can keep view type 1, the header rows, stuck
 * at the top while the cards scroll under them.
 */
public class OrderHistoryAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter{

    /**
     * Used for inflating, reading resources and colors, starting the product screen, reading
     * preferences and showing toasts, so it must stay valid for as long as the list binds rows.
     */
    private Activity activity;
    /**
     * Stays null until the first getView call, which creates it from the activity's system
     * service.
     */
    LayoutInflater layoutInflater;

   /**
    * Loader with an in-memory cache for the product thumbnails inside each card; the payment icons
    * fetch the same kind of loader again at the point of use.
    */
   ImageLoader imageLoader = VolleyHelper.getImageLoaderWithMemoryCache();

    /**
     * The caller's list is held by reference, and null entries mark headers. A null may not be the
     * last entry, because the header reads the entry at position + 1.
     */
    private List<DTOOrderHistoryItem> orderHistoryItems;
    private  GApiRequest<ArrayList<DTOOnlinePaymentInfo>> getOnlinePaymentInfo;
   /**
    * Starts empty, so cards bound before the payment-info response arrives show no payment
    * options; the response replaces the whole list rather than adding to it.
    */
   private ArrayList<DTOOnlinePaymentInfo> onlinePaymentsModes = new ArrayList<DTOOnlinePaymentInfo>();
    int check=0;
    /**
     * Zero means no option has been tapped in any card yet; the pay buttons do not read this
     * field.
     */
    protected int userOnlinePaymentModeSourceId = 0;
    /**
     * The request starts here, once per adapter instance, and runs independently of list binding,
     * so cards can appear before or after the options exist.
     */
    public OrderHistoryAdapter(Activity activity, List<DTOOrderHistoryItem> orderHistoryItems) {
        this.activity = activity;
        this.orderHistoryItems = orderHistoryItems;

        getOnlinePaymentInfo = new GApiRequest<ArrayList<DTOOnlinePaymentInfo>>();
        getOnlinePaymentInfo.GApiCall(activity, "Cart/GetOnlinePaymentInfo", new GApiRequest.GWebListener<ArrayList<DTOOnlinePaymentInfo>>() {
            @Override
            public void onResponce(ArrayList<DTOOnlinePaymentInfo> onlinePayments) {
                // A null result keeps the current option list, which is still empty if nothing
                // arrived before.
                if (onlinePayments == null)
                    return;
                onlinePaymentsModes = onlinePayments;
                // Cards already on screen built their option rows from the old list, so a refresh
                // is needed for them to show the new options.
                OrderHistoryAdapter.this.notifyDataSetChanged();
            }

            // Errors are dropped silently: the option list stays empty, no option can be chosen,
            // and every pay button falls back to its no-selection toast.
            @Override
            public void onError(String errorMessage) {
            }
        }, Request.Method.GET, new TypeToken<GApiResponse<ArrayList<DTOOnlinePaymentInfo>>>() {
        }.getType(), null, null);
    }

    @Override
    public int getCount() {
        // The count includes header slots, so a list with two orders under one header reports 3.
        return orderHistoryItems.size();
    }

    @Override
    public Object getItem(int location) {
        return orderHistoryItems.get(location);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null entry selects the header branch below, and a non-null entry selects the card
        // branch; getItemViewType makes the same test.
        final DTOOrderHistoryItem orderItem = orderHistoryItems.get(position);
        if (layoutInflater == null) {
            layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        // getItemViewType separates headers from cards, so a recycled convertView here always came
        // from the header layout and its tag holds header fields.
        if (orderItem == null) {
            // Headers carry no data of their own; the date and cart title come from the order that
            // follows.
            final DTOOrderHistoryItem item = orderHistoryItems.get(position + 1);
            final Holder holder;
            if (convertView == null) {
                convertView = layoutInflater
                        .inflate(R.layout.adapter_order_history_section, parent, false);
                holder = new Holder();
                holder.date = (TextView) convertView.findViewById(R.id.date);
                holder.cartNumber=(TextView) convertView.findViewById(R.id.cart_number);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            // The close time must match the pattern below, a date and time separated by a literal
            // T, with no zone.
            String dateString=item.getCloseDateTime();

            // A new formatter is built on every bind and parses in the device's default time zone.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            try {
                Date date = format.parse(dateString);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                PersianCalendar jCal = new PersianCalendar();
                // The month passed is Calendar.MONTH, which counts from zero, together with the
                // year and day of month.
                jCal.GregorianToPersian(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                // Dashes in the calendar's text form are replaced by slashes before display.
                holder.date.setText(jCal.toString().replace('-','/'));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // The cart title goes through the shared typeface helper instead of a plain setText
            // call.
            Framework.getInstance().getMultiTypefaceHelper().performTypeface(holder.cartNumber, item.getCartIdTitle());
        } else {
            final Holder holder;
            // A recycled convertView here came from the card layout, for the same view-type reason
            // as the header branch.
            if (convertView == null) {
                convertView = layoutInflater
                        .inflate(R.layout.adapter_order_history_item, parent, false);
                holder = new Holder();
                holder.internetPayLy=(LinearLayout)convertView.findViewById(R.id.internet_pay);
                holder.paymentModes = (ToggleButtonGroupTableLayout) convertView.findViewById(R.id.payment_modes);
                holder.paymentBtn = (Button) convertView.findViewById(R.id.paymentg_complete_btn);
                holder.payableAmount=(TextView)convertView.findViewById(R.id.payable_amount);
                holder.payableAmountPlus=(ImageView) convertView.findViewById(R.id.payable_amount_plus);
             holder.totalSaleAmount=(TextView) convertView.findViewById(R.id.total_sale_amount);
                holder.submitCost=(TextView)convertView.findViewById(R.id.submit_cost);
                holder.totalDiscount=(TextView)convertView.findViewById(R.id.total_discount);
                holder.orderStatusTitle=(TextView)convertView.findViewById(R.id.order_status_t);
                holder.orderStatus=(TextView)convertView.findViewById(R.id.order_status);
                holder.yourOrderStatus=(TextView)convertView.findViewById(R.id.your_order_status);
                holder.orderItems=(LinearLayout)convertView.findViewById(R.id.order_items);
                holder.payableLy=(RelativeLayout)convertView.findViewById(R.id.payable_ly);
                holder.totalSaleLy=(LinearLayout)convertView.findViewById(R.id.total_sale_ly);
                holder.submitCostLy=(LinearLayout)convertView.findViewById(R.id.submit_cost_ly);
                holder.totalDiscountLy=(LinearLayout)convertView.findViewById(R.id.total_discount_ly);
                holder.orderConfirmStatusLabel = (TextView)convertView.findViewById(R.id.order_confirm);
                holder.orderConfirmStatusLine = convertView.findViewById(R.id.order_confirm_line);
                holder.payStatusLabel = (TextView)convertView.findViewById(R.id.pay);
                holder.payStatusLine = convertView.findViewById(R.id.pay_line);
                holder.processStatusLabel = (TextView)convertView.findViewById(R.id.process);
                holder.processStatusLine = convertView.findViewById(R.id.process_line);
                holder.sendStatusLabel = (TextView)convertView.findViewById(R.id.send);
                holder.sendStatusLine = convertView.findViewById(R.id.send_line);
                holder.trackMessage= (TextView)convertView.findViewById(R.id.order_status_msg);
                holder.shipmentCodeTitle= (TextView)convertView.findViewById(R.id.shipment_code_t);
                holder.shipmentCode= (TextView)convertView.findViewById(R.id.shipment_code);
                holder.statusLy=(LinearLayout)convertView.findViewById(R.id.order_status_bar);
                convertView.setTag(holder);

            } else {
                holder = (Holder) convertView.getTag();
            }


            // The payable amount is formatted as returned. The sale total, submit cost and
            // discount are each divided by 10 before formatPrice, and every amount gets the
            // currency suffix from resources.
            holder.payableAmount.setText(Util.formatPrice(orderItem.getPayable()+"")+activity.getString(R.string.tooman));
            holder.totalSaleAmount.setText(Util.formatPrice(orderItem.getTotalSalePrice()/10+"")+activity.getString(R.string.tooman));
            holder.submitCost.setText(Util.formatPrice(orderItem.getSubmitCost()/10+"")+activity.getString(R.string.tooman));
            holder.totalDiscount.setText(Util.formatPrice(orderItem.getDiscount()/10+"")+activity.getString(R.string.tooman));
            // A fresh listener replaces the old one on every bind. The tap toggles on the
            // sale-total row's current visibility and shows or hides all three breakdown rows
            // together, swapping the chevron icon to match.
            holder.payableLy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(holder.totalSaleLy.getVisibility()==View.GONE){
                        holder.payableAmountPlus.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_chevron_up_grey600_24dp));
                        holder.totalSaleLy.setVisibility(View.VISIBLE);
                        holder.submitCostLy.setVisibility(View.VISIBLE);
                        holder.totalDiscountLy.setVisibility(View.VISIBLE);
                    }else{
                        holder.payableAmountPlus.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_chevron_down_grey600_24dp));
                        holder.totalSaleLy.setVisibility(View.GONE);
                        holder.submitCostLy.setVisibility(View.GONE);
                        holder.totalDiscountLy.setVisibility(View.GONE);
                    }
                }

            });

            // getOrderStatus must not return null. A Sent order shows its status title and
            // shipment code and hides both the payment section and the progress bar.
            if(orderItem.getOrderStatus().equals("Sent")){
                holder.orderStatusTitle.setVisibility(View.VISIBLE);
                holder.orderStatus.setVisibility(View.VISIBLE);
                holder.orderStatus.setText(orderItem.getOrderStatusTitle());
                holder.shipmentCode.setVisibility(View.VISIBLE);
                // Concatenating with an empty string passes a String to setText, so a numeric code
                // is shown as text rather than looked up as a resource id.
                holder.shipmentCode.setText(orderItem.getShipmentCode()+"");
                holder.shipmentCodeTitle.setVisibility(View.VISIBLE);
                holder.internetPayLy.setVisibility(View.GONE);
                holder.statusLy.setVisibility(View.GONE);
            }else {
                holder.orderStatusTitle.setVisibility(View.GONE);
                holder.orderStatus.setVisibility(View.GONE);
                holder.shipmentCode.setVisibility(View.GONE);
                holder.shipmentCodeTitle.setVisibility(View.GONE);
                // The online-payment section appears only for orders the server marks as payable.
                if(orderItem.isIsPayable()){
                holder.internetPayLy.setVisibility(View.VISIBLE);}
                else  holder.internetPayLy.setVisibility(View.GONE);
                holder.statusLy.setVisibility(View.VISIBLE);
                // The progress bar has four steps, each made of a label and a line. A reached step
                // is colored green, and an unreached step gets the secondary text color and the
                // divider color. Every branch sets all four steps, because recycled cards keep
                // their last colors.
                if(orderItem.isCartHaveOrder()){
                    // Only the first step, order confirmation, is reached.
                    if(orderItem.getOrderStatus().equals("WaitingForUserPayment") || orderItem.getOrderStatus().equals("UnconfirmedByAccountancy")){
                        holder.orderConfirmStatusLabel.setTextColor(activity.getResources().getColor(R.color.solberia_green_light));
                        holder.orderConfirmStatusLine.setBackgroundColor(activity.getResources().getColor(R.color.solberia_green_light));
                        holder.payStatusLabel.setTextColor(activity.getResources().getColor(R.color.solberia_secondaryTextColor));
                        holder.payStatusLine.setBackgroundColor(activity.getResources().getColor(R.color.solberia_dividersColor));
                        holder.processStatusLabel.setTextColor(activity.getResources().getColor(R.color.solberia_secondaryTextColor));
                        holder.processStatusLine.setBackgroundColor(activity.getResources().getColor(R.color.solberia_dividersColor));
                        holder.sendStatusLabel.setTextColor(activity.getResources().getColor(R.color.solberia_secondaryTextColor));
                        holder.sendStatusLine.setBackgroundColor(activity.getResources().getColor(R.color.solberia_dividersColor));

                    }else if(orderItem.getOrderStatus().equals("InWarehouseProcess") || orderItem.getOrderStatus().equals("InWarehouse")){
                        holder.orderConfirmStatusLabel.setTextColor(activity.getResources().getColor(R.color.solberia_green_light));
                        holder.orderConfirmStatusLine.setBackgroundColor(activity.getResources().getColor(R.color.solberia_green_light));
                        holder.payStatusLabel.setTextColor(activity.getResources().getColor(R.color.solberia_green_light));
                        holder.payStatusLine.setBackgroundColor(activity.getResources().getColor(R.color.solberia_green_light));
                        holder.processStatusLabel.setTextColor(activity.getResources().getColor(R.color.solberia_secondaryTextColor));
                        holder.processStatusLine.setBackgroundColor(activity.getResources().getColor(R.color.solberia_dividersColor));
                        holder.sendStatusLabel.setTextColor(activity.getResources().getColor(R.color.solberia_secondaryTextColor));
                        holder.sendStatusLine.setBackgroundColor(activity.getResources().getColor(R.color.solberia_dividersColor));
                    }else if(orderItem.getOrderStatus().equals("Invoiced")){
                        holder.orderConfirmStatusLabel.setTextColor(activity.getResources().getColor(R.color.solberia_green_light));
                        holder.orderConfirmStatusLine.setBackgroundColor(activity.getResources().getColor(R.color.solberia_green_light));
                        holder.payStatusLabel.setTextColor(activity.getResources().getColor(R.color.solberia_green_light));
                        holder.payStatusLine.setBackgroundColor(activity.getResources().getColor(R.color.solberia_green_light));
                        holder.processStatusLabel.setTextColor(activity.getResources().getColor(R.color.solberia_green_light));
                        holder.processStatusLine.setBackgroundColor(activity.getResources().getColor(R.color.solberia_green_light));
                        holder.sendStatusLabel.setTextColor(activity.getResources().getColor(R.color.solberia_secondaryTextColor));
                        holder.sendStatusLine.setBackgroundColor(activity.getResources().getColor(R.color.solberia_dividersColor));
                    }else if(orderItem.getOrderStatus().equals("InSentQueue")){
                        holder.orderConfirmStatusLabel.setTextColor(activity.getResources().getColor(R.color.solberia_green_light));
                        holder.orderConfirmStatusLine.setBackgroundColor(activity.getResources().getColor(R.color.solberia_green_light));
                        holder.payStatusLabel.setTextColor(activity.getResources().getColor(R.color.solberia_green_light));
                        holder.payStatusLine.setBackgroundColor(activity.getResources().getColor(R.color.solberia_green_light));
                        holder.processStatusLabel.setTextColor(activity.getResources().getColor(R.color.solberia_green_light));
                        holder.processStatusLine.setBackgroundColor(activity.getResources().getColor(R.color.solberia_green_light));
                        holder.sendStatusLabel.setTextColor(activity.getResources().getColor(R.color.solberia_green_light));
                        holder.sendStatusLine.setBackgroundColor(activity.getResources().getColor(R.color.solberia_green_light));
                    }else if(orderItem.getOrderStatus().equals("Sent")){
                        holder.sendStatusLabel.setTextColor(activity.getResources().getColor(R.color.solberia_green_light));
                        holder.sendStatusLine.setBackgroundColor(activity.getResources().getColor(R.color.solberia_green_light));
                    }else {
                        holder.orderConfirmStatusLabel.setTextColor(activity.getResources().getColor(R.color.solberia_secondaryTextColor));
                        holder.orderConfirmStatusLine.setBackgroundColor(activity.getResources().getColor(R.color.solberia_dividersColor));
                        holder.payStatusLabel.setTextColor(activity.getResources().getColor(R.color.solberia_secondaryTextColor));
                        holder.payStatusLine.setBackgroundColor(activity.getResources().getColor(R.color.solberia_dividersColor));
                        holder.processStatusLabel.setTextColor(activity.getResources().getColor(R.color.solberia_secondaryTextColor));
                        holder.processStatusLine.setBackgroundColor(activity.getResources().getColor(R.color.solberia_dividersColor));
                        holder.sendStatusLabel.setTextColor(activity.getResources().getColor(R.color.solberia_secondaryTextColor));
                        holder.sendStatusLine.setBackgroundColor(activity.getResources().getColor(R.color.solberia_dividersColor));
                    }
                }else{

                    holder.orderConfirmStatusLabel.setTextColor(activity.getResources().getColor(R.color.solberia_secondaryTextColor));
                    holder.orderConfirmStatusLine.setBackgroundColor(activity.getResources().getColor(R.color.solberia_dividersColor));
                    holder.payStatusLabel.setTextColor(activity.getResources().getColor(R.color.solberia_secondaryTextColor));
                    holder.payStatusLine.setBackgroundColor(activity.getResources().getColor(R.color.solberia_dividersColor));
                    holder.processStatusLabel.setTextColor(activity.getResources().getColor(R.color.solberia_secondaryTextColor));
                    holder.processStatusLine.setBackgroundColor(activity.getResources().getColor(R.color.solberia_dividersColor));
                    holder.sendStatusLabel.setTextColor(activity.getResources().getColor(R.color.solberia_secondaryTextColor));
                    holder.sendStatusLine.setBackgroundColor(activity.getResources().getColor(R.color.solberia_dividersColor));
                }

                // Tracking text and the status title are set only outside the Sent branch, where
                // the views that show them are visible.
                holder.trackMessage.setText(orderItem.getTrackStatusMessage());
                holder.yourOrderStatus.setText(orderItem.getOrderStatusTitle());
            }
            // The card may be recycled from another order, so its product rows are cleared before
            // the current ones are added.
            holder.orderItems.removeAllViews();
           if(orderItem!=null && orderItem.getItems()!=null) {
            for(int i=0;i<orderItem.getItems().size();i++){
                // Product rows are inflated anew on every bind, with no recycling, so each color
                // or size view starts visible.
                View LView = layoutInflater
                        .inflate(R.layout.adapter_history_item, parent, false);
                NetworkImageView image = (NetworkImageView) LView.findViewById(R.id.c_image);
                image.setImageUrl(orderItem.getItems().get(i).getImagePath(), imageLoader);
                // The index is copied into a final local so the click listener can look up its own
                // product later.
                final int finalI = i;
                LView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity,ProductDetailsActivity.class);
                        // The product id is passed as a String extra under "productId".
                        intent.putExtra("productId", orderItem.getItems().get(finalI).getProductId()+"");
                        activity.startActivity(intent);
                    }
                });

                TextView faTitle= (TextView) LView.findViewById(R.id.c_fa_title);
                TextView color= (TextView) LView.findViewById(R.id.c_color_lbl);
                TextView colorlbl= (TextView) LView.findViewById(R.id.c_color_title);
                TextView warranty=(TextView) LView.findViewById(R.id.c_warranty);
                TextView sellerValue=(TextView) LView.findViewById(R.id.value_seller);
                TextView count=(TextView) LView.findViewById(R.id.c_count);
                Framework.getInstance().getMultiTypefaceHelper().performTypeface(faTitle, orderItem.getItems().get(i).getTitle());
                warranty.setText(orderItem.getItems().get(i).getWarrantyTitle());
                // Any exception while reading the seller title is logged, and the seller view
                // keeps its inflated text.
                try{
                sellerValue.setText(orderItem.getItems().get(i).getSeller().getTitle());}
                catch (Exception e){
                    Log.e("OrderHistory",e.getMessage());
                }
                // Color takes precedence over size. When neither is present, both the label and
                // the value are hidden, which affects only this freshly inflated row.
                if(orderItem.getItems().get(i).getColorTitle()!=null){
                    colorlbl.setText(activity.getString(R.string.color));
                    color.setText(orderItem.getItems().get(i).getColorTitle());
                }else if(orderItem.getItems().get(i).getSizeTitle()!=null){
                    colorlbl.setText(activity.getString(R.string.size)+":");
                    color.setText(orderItem.getItems().get(i).getSizeTitle());
                }else{
                    colorlbl.setVisibility(View.GONE);
                    color.setVisibility(View.GONE);
                }
                // Concatenating with an empty string makes the count a String, so setText shows
                // the number rather than treating it as a resource id.
                count.setText(orderItem.getItems().get(i).getCount()+"");

                holder.orderItems.addView(LView);

            }
           }
            // Option rows are rebuilt from the shared list on every bind, so they follow the
            // latest server response.
            holder.paymentModes.removeAllViews();
            // This is a one-element array so the anonymous listeners can write it. It is created
            // per bind, so any rebind, including one caused by notifyDataSetChanged, clears the
            // card's selection back to 0.
            final int[] selectedSourceId = {0};
            for (int i = 0; i < onlinePaymentsModes.size(); i++) {
                final DTOOnlinePaymentInfo userPaymentMode = onlinePaymentsModes.get(i);

                final TableRow rw = new TableRow(activity);
                rw.setGravity(Gravity.RIGHT);

                final RelativeLayout ll = new RelativeLayout(activity);
                ll.setGravity(Gravity.CENTER);
                // Each option row is 48 dp tall, converted to pixels for the table-row layout
                // params.
                final int heigh = Utilities.convertDpToPx(activity, 48);
                int apiVersion = Util.getApiLevel();
                // setBackground only exists from API 16 on, so older devices use the deprecated
                // setBackgroundDrawable with the same bordered drawable.
                if (apiVersion < 16)
                    ll.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.adrs_null_tick_border));
                else
                    ll.setBackground(activity.getResources().getDrawable(R.drawable.adrs_null_tick_border));

        /* Begin Icon */
                RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(Utilities.convertDpToPx(activity, 24), Utilities.convertDpToPx(activity, 24));
                // The 24 dp icon sits at the right edge with a 16 dp left margin that separates it
                // from the title.
                iconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                iconParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                iconParams.setMargins(Utilities.convertDpToPx(activity, 16), 0, 0, 0);

                NetworkImageView icon = new NetworkImageView(activity);
                icon.setImageUrl(userPaymentMode.getIconPath(), VolleyHelper.getImageLoaderWithMemoryCache());
                // The icon gets an id of source id × 100, so source 3 yields 300, which the
                // title's LEFT_OF rule below refers to.
                icon.setId(userPaymentMode.getPaymentSourceId() * 100);

                ll.addView(icon, iconParams);


        /* end Icon */
        /* Begin Wrb */
                RelativeLayout.LayoutParams wrbParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                wrbParams.addRule(RelativeLayout.LEFT_OF, icon.getId());
                wrbParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

                CheckedTextView wrb = new CheckedTextView(activity);


                wrb.setText(userPaymentMode.getTitle());
                // The title uses the app-wide typeface held by the application controller, at 13
                // sp.
                wrb.setTypeface(AppController.getInstance().iran);

                wrb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                wrb.setTextColor(activity.getResources().getColor(R.color.solberia_black_light));
                wrb.setGravity(Gravity.CENTER);
                ll.addView(wrb, wrbParams);

        /* end Wrb */

                ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The selection is kept per card and used by this card's pay button.
                        // The adapter field still records the last option tapped in any card.
                        selectedSourceId[0] = userPaymentMode.getPaymentSourceId();
                        // The shared field is written after the per-card selection, just before
                        // the group is told about the tap.
                        userOnlinePaymentModeSourceId = userPaymentMode.getPaymentSourceId();

                        holder.paymentModes.onClick2(v);
                    }
                });
                // The row is added with full width and the 48 dp height computed above.
                rw.addView(ll, TableRow.LayoutParams.MATCH_PARENT, heigh);

                holder.paymentModes.addView(rw);

            }

            // The pay button is rebound on every bind, so it always reads the selection array
            // created in this bind.
            holder.paymentBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Zero means no option was tapped since this card was last bound, so a toast
                    // asks the user to pick a method.
                    if (selectedSourceId[0] == 0)
                        Toast.makeText(activity, activity.getString(R.string.error_null_online_payment_method), Toast.LENGTH_SHORT).show();
                    else {
                        // The client id comes from the private login preferences under "clientId"
                        // and falls back to an empty string if it is missing.
                        SharedPreferences pref = activity.getSharedPreferences("LoginPrefsFile", Activity.MODE_PRIVATE);
                        final String UserId = pref.getString("clientId", "");
                        // The URL embeds the selected source id, the cart id, the client id and
                        // the login token, so User.getLoginResult() must not be null by the time
                        // the button is pressed.
                        String url="https://www.shop.example/waiting/bank-"+selectedSourceId[0]+"/ps-1/dkc-"+orderItem.getCartId()+"/ver-2?ClientId="+UserId+"&Token="+User.getLoginResult().getGuid();
                        Utilities.openChromeCustomTabs(activity, url);
                    }
                }
            });
        }
        // Returns either a header view or a card view, each bound to the entry at this position.
        return convertView;

    }

    @Override
    public int getViewTypeCount() {
        // Two layouts are recycled separately: 0 is an order card and 1 is a section header.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // This null test must match the one in getView, so each recycled convertView carries a
        // Holder with the fields its branch reads.
        if(orderHistoryItems.get(position)==null)
            return 1;
        else return 0;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Only header rows, view type 1, are pinned.
        return (viewType==1);
    }
    /**
     * One holder class serves both layouts: headers fill only the date and cart-number fields,
     * cards fill the rest, and the unused fields stay null.
     */
    private static class Holder {
        TextView date;
        TextView cartNumber;
        LinearLayout orderItems;
        TextView  payableAmount;
        ImageView payableAmountPlus;
        TextView  totalSaleAmount;
        TextView  submitCost;
        TextView  totalDiscount;
        TextView  orderStatusTitle;
        TextView  orderStatus;
        RelativeLayout payableLy;
        LinearLayout totalSaleLy;
        LinearLayout submitCostLy;
        LinearLayout totalDiscountLy;
        public TextView  yourOrderStatus;
        public LinearLayout internetPayLy;
        public ToggleButtonGroupTableLayout paymentModes;
        public Button paymentBtn;
        public TextView orderConfirmStatusLabel;
        public View orderConfirmStatusLine;
        public TextView payStatusLabel;
        public View payStatusLine;
        public TextView processStatusLabel;
        public View processStatusLine;
        public TextView sendStatusLabel;
        public View sendStatusLine;
        LinearLayout statusLy;
        public TextView trackMessage;
        TextView shipmentCode;
        TextView shipmentCodeTitle;
    }
}
