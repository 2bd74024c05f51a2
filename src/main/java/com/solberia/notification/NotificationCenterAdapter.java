/*
 * Binds each stored notification to a card showing its title, message, a formatted expiration date
 * and an optional image. The list belongs to the caller and is held by reference, so the caller
 * changes it and then notifies. A card's look and behaviour depend on isNotExpired. Live cards get
 * a click handler that passes the link type and value to SplashActivity. Expired cards get a
 * tinted foreground and lower elevation, and are set non-clickable. A missing title or message, or
 * a failing date conversion, is caught, so that row does not stop the bind.
 */
package com.solberia.notification;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solberia.R;
import com.solberia.activities.SplashActivity;
import com.solberia.seller.PersianDateConverter;
import com.solberia.views.XeiTextView;
import com.solberia.xei.Utilities;
import com.solberia.xei.imageloading.FrescoHelper;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Date;

class NotificationCenterAdapter extends RecyclerView.Adapter<NotificationCenterAdapter.NotificationCenterViewHolder> {

    private ArrayList<com.solberia.notification.Notification> mNotifications;
    private Context mContext;

    /**
     * Looks up the row's views once per inflated row, so onBindViewHolder only has to set values.
     */
    class NotificationCenterViewHolder extends RecyclerView.ViewHolder {

        private TextView notifTitle, notifMessage;
        private XeiTextView expirationDate;
        private SimpleDraweeView notifImage;
        private CardView cardView;
        private View itemView;


        NotificationCenterViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.notifTitle = (TextView) itemView.findViewById(R.id.notif_center_title);
            this.notifMessage = (TextView) itemView.findViewById(R.id.notif_center_message);
            this.expirationDate = (XeiTextView) itemView.findViewById(R.id.rowAdapterNotificationCenterItem_xeiTextView_expirationDate);
            this.notifImage = (SimpleDraweeView) itemView.findViewById(R.id.notif_center_image);
            this.cardView = (CardView) itemView.findViewById(R.id.card_view_notif);
        }
    }


    NotificationCenterAdapter(Context context, ArrayList<com.solberia.notification.Notification> notifications) {
        this.mNotifications = notifications;
        mContext = context;
    }

    @Override
    public NotificationCenterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_adapter_notif_center_item, parent, false);

        return new NotificationCenterViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final NotificationCenterViewHolder holder, int position) {

        // A null title or message makes trim throw NullPointerException, which is turned into
        // empty text. Setting "" also clears text left over in a recycled holder.
        final com.solberia.notification.Notification notification = mNotifications.get(position);
        try {
            holder.notifTitle.setText(notification.getTitle().trim());
        } catch (NullPointerException e) {
            holder.notifTitle.setText("");
        }
        try {
            holder.notifMessage.setText(notification.getMessage().trim());
        } catch (NullPointerException e) {
            holder.notifMessage.setText("");
        }

        // Date treats the expiration time as epoch milliseconds. Any failure is only logged, and
        // in that case the view keeps whatever text a recycled holder already had.
        try {

            holder.expirationDate.setText(
                    String.format(mContext.getString(R.string.notificationRow_expirationTime), PersianDateConverter.convertMiladiToShamsi(new Date(notification.getExpirationTime())))
            );
        } catch (Exception e) {
            Log.e("NotificationCenter", "onBindViewHolder: " + e.getMessage());
        }

        // Null and empty URLs both hide the image. Visibility is set in both branches because
        // holders are reused.
        if (notification.getImageUrl() != null && !notification.getImageUrl().isEmpty()) {
            FrescoHelper.setImageUrl(holder.notifImage, notification.getImageUrl(), true);
            holder.notifImage.setVisibility(View.VISIBLE);
        } else {
            holder.notifImage.setVisibility(View.GONE);
        }

        // Each branch sets the foreground and elevation, so a recycled card does not keep the
        // other state's look.
        if (notification.isNotExpired()) {


            holder.cardView.setForeground(null);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Link type 6 opens nothing, and any other number starts SplashActivity
                        // with LinkType and LinkValue as string extras. A null or non-numeric type
                        // makes parseInt throw NumberFormatException, which the empty catch
                        // swallows, so the tap does nothing.
                        if (Integer.parseInt(notification.getLinkType()) != 6) {
                            // Uses the message view's context, which is the context the row was
                            // inflated with.
                            Intent intent = new Intent(((TextView) holder.notifMessage).getContext(), SplashActivity.class);

                            intent.putExtra("LinkType", notification.getLinkType());
                            intent.putExtra("LinkValue", notification.getLinkValue());
                            ((TextView) holder.notifMessage).getContext().startActivity(intent);

                        }
                    } catch (Exception ignored) {
                    }
                }
            });

            // Live cards sit at 2 dp and expired ones at 1 dp, each converted to pixels.
            holder.cardView.setCardElevation(Utilities.convertDpToPx(holder.notifMessage.getContext(), 2));

        } else {

            // A solid colour drawn over the whole card marks the expired state.
            Drawable mForeGround = new ColorDrawable(ContextCompat.getColor(holder.itemView.getContext(), R.color.notifyCenter_foregroundColor));

            holder.cardView.setClickable(false);

            holder.cardView.setForeground(mForeGround);

            holder.cardView.setCardElevation(Utilities.convertDpToPx(holder.notifMessage.getContext(), 1));

        }

    }

    @Override
    public int getItemCount() {
        // Counts the shared list directly, so changes the owner makes show up after its next
        // notify call.
        return mNotifications.size();
    }
}
