/*
 * Feeds a stacked collection app widget with one card per stored offer. The system binds this
 * RemoteViewsService with the intent from getStartIntent and asks the inner factory for views.
 * onDataSetChanged reloads the offers from IncredibleOfferStorage and attaches countdowns from
 * IncredibleOffersRemainingTimeController, and getCount and getViewAt then read that list. Each
 * card uses one of two layouts, draws its text as bitmaps through CustomBitmapText, and carries a
 * fill-in intent with the product id. The service's own lifecycle overrides only log and delegate
 * to the superclass.
 */
package com.solberia.widgets.incredibleoffer.services;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.IBinder;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.Gravity;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.solberia.R;
import com.solberia.app.AppController;
import com.solberia.models.DTOIncredibleOffer;
import com.solberia.models.User;
import com.solberia.productlist.utils.PriceConverter;
import com.solberia.widgets.incredibleoffer.controllers.IncredibleOffersRemainingTimeController;
import com.solberia.widgets.incredibleoffer.models.RemainingTime;
import com.solberia.widgets.incredibleoffer.storage.IncredibleOfferStorage;
import com.solberia.widgets.utils.CustomBitmapText;

import java.util.ArrayList;
import java.util.List;

public class StackedIncredibleWidgetService extends RemoteViewsService {


    private static final String TAG = "IncredibleOfferWidget";

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {

        Log.i(TAG, "onGetViewFactory() called");

        // A new factory is created for each call, with the service itself as its context.
        return new StackedIncredibleRemoteViewFactory(this);
    }

    class StackedIncredibleRemoteViewFactory implements RemoteViewsService.RemoteViewsFactory {

        private Context context;
        /**
         * Starts empty and is replaced on each onDataSetChanged; the null checks in
         * onDataSetChanged and getCount allow for storage returning null.
         */
        private List<DTOIncredibleOffer> incredibleOffers = new ArrayList<>();

        public StackedIncredibleRemoteViewFactory(Context context) {
            Log.i(TAG, "StackedIncredibleRemoteViewFactor Constructor.");
            this.context = context;
        }

        @Override
        public void onCreate() {
            Log.i(TAG, "onCreate called");
        }

        /**
         * The widget manager calls this when the data changes, and getCount and getViewAt use the
         * result. It reloads from storage synchronously, which the framework allows in this
         * callback.
         */
        @Override
        public void onDataSetChanged() {
            Log.i(TAG, "onDataSetChanged called");

            IncredibleOfferStorage incredibleOfferStorage = new IncredibleOfferStorage(context);
            incredibleOffers = incredibleOfferStorage.getIncredibleOffers();

            IncredibleOffersRemainingTimeController controller = new IncredibleOffersRemainingTimeController(context);
            List<RemainingTime> remainingTimes = controller.getRemainingTimes();

            // A null list of times means an offer expired and a refresh was started, so the
            // freshly loaded offers get no times here.
            if (incredibleOffers != null && remainingTimes != null) {
                for (int i = 0; i < incredibleOffers.size(); i++ ) {
                    // Offers and times are paired by index, in the order the download service
                    // stored them.
                    incredibleOffers.get(i).setRemainingTime(remainingTimes.get(i));
                }
            }
        }

        @Override
        public void onDestroy() {
            Log.i(TAG, "RemoteViewsFactory onDestroy called!");
        }



        @Override
        public int getCount() {

            if (incredibleOffers != null)
                Log.i(TAG, "getCount called, count=> "+incredibleOffers.size());
            else
                Log.i(TAG, "getCount called, count=> null");

            // A null list counts as zero cards, so the stack shows as empty rather than failing.
            return incredibleOffers == null ? 0 : incredibleOffers.size();
        }

        @Override
        public RemoteViews getViewAt(int position) {
            try {
                DTOIncredibleOffer incredibleOffer = incredibleOffers.get(position);
                RemoteViews rv;
                final Resources resources = this.context.getResources();

                // A guest sees a members-only card with a fixed image for an offer marked
                // members-only; every other offer is shown in full to everyone.
                if (!User.isLogedIn() && incredibleOffer.isOnlyForMembers()) {

                    rv = new RemoteViews(context.getPackageName(), R.layout.item_incridible_widget_only_members);
                    rv.setImageViewBitmap(
                            R.id.label_only_for_members,
                            new CustomBitmapText(context, resources.getString(R.string.incredible_offer_label_only_for_members),
                                    resources.getDimensionPixelSize(R.dimen.incredible_offer_label_only_for_members_width),
                                    resources.getDimensionPixelSize(R.dimen.incredible_offer_label_only_for_members_height))
                                    .setTextColor(R.color.solberia_red_dark)
                                    .setTextSize(R.dimen.incredible_offer_label_only_for_members_text_size)
                                    .setGravity(Gravity.CENTER_HORIZONTAL)
                                    .setFakeBoldText(true)
                                    .getBitmap());
                    rv.setImageViewBitmap(R.id.image_product, BitmapFactory.decodeResource(getResources(), R.drawable.members_only));


                    Intent intent = new Intent();
                    intent.putExtra("product_id", incredibleOffer.getProductId());
                    intent.putExtra("is_only_for_members", incredibleOffer.isOnlyForMembers());

                    // The fill-in extras are merged into the click template set on the collection,
                    // so a tap carries this offer's product id.
                    rv.setOnClickFillInIntent(R.id.image_product, intent);

                } else {

                    Log.i(TAG, "getViewAt() called with: position = [" + position + "],\n time = " +
                            incredibleOffer.getRemainTimeSeconds());

                    // The default layout is the second of the two view types counted by
                    // getViewTypeCount.
                    rv = new RemoteViews(getPackageName(), R.layout.item_incridible_widget_default);
                    String previousPriceStr = PriceConverter.getPriceLabel(incredibleOffer.getPrice());
                    SpannableString previousPriceSpanable = new SpannableString(previousPriceStr) ;
                    previousPriceSpanable.setSpan(new StrikethroughSpan(), 0, previousPriceStr.length()-1, 0);

                    rv.setImageViewBitmap
                            (R.id.label_product_title,
                                    new CustomBitmapText(context, incredibleOffer.getTitle(),
                                            resources.getDimensionPixelSize(R.dimen.incredible_offer_label_product_title_width),
                                            resources.getDimensionPixelSize(R.dimen.incredible_offer_label_product_title_height))
                                            .setTextColor(android.R.color.black)
                                            .setTextSize(R.dimen.incredible_offer_label_product_title_text_size)
                                            .getBitmap());


                    // A price of zero or less is treated as out of stock: the previous-price slot
                    // shows the out-of-stock label and the current price is cleared.
                    if (incredibleOffer.getPrice() > 0) {
                        rv.setImageViewBitmap
                                (R.id.label_previous_price,
                                        new CustomBitmapText(context, previousPriceSpanable.toString(),
                                                resources.getDimensionPixelSize(R.dimen.incredible_offer_label_product_previous_price_width),
                                                resources.getDimensionPixelSize(R.dimen.incredible_offer_label_product_previous_price_height))
                                                .setTextColor(R.color.solberia_red_light)
                                                .setTextSize(R.dimen.incredible_offer_label_product_previous_price_text_size)
                                                .setTypeface(AppController.getInstance().iran)
                                                .getBitmap());

                        rv.setImageViewBitmap
                                (R.id.label_current_price,
                                        new CustomBitmapText(context, PriceConverter.getPriceLabel(incredibleOffer.getPrice() - incredibleOffer.getDiscount()),
                                                resources.getDimensionPixelSize(R.dimen.incredible_offer_label_product_price_width),
                                                resources.getDimensionPixelSize(R.dimen.incredible_offer_label_product_price_height))
                                                .setTextColor(R.color.green_500)
                                                .setTextSize(R.dimen.incredible_offer_label_product_price_text_size)
                                                .setTypeface(AppController.getInstance().iran)
                                                .getBitmap());

                    } else {
                        rv.setImageViewBitmap
                                (R.id.label_previous_price,
                                        new CustomBitmapText(context, context.getString(R.string.incredible_offer_label_out_of_stock),
                                                resources.getDimensionPixelSize(R.dimen.incredible_offer_label_product_previous_price_width),
                                                resources.getDimensionPixelSize(R.dimen.incredible_offer_label_product_previous_price_height))
                                                .setTextColor(R.color.solberia_red_light)
                                                .setTextSize(R.dimen.incredible_offer_label_product_previous_price_text_size)
                                                .setTypeface(AppController.getInstance().iran)
                                                .getBitmap());
                        // Clears the image so the current-price slot stays empty for an
                        // out-of-stock offer.
                        rv.setImageViewBitmap (R.id.label_current_price, null);

                    }

                    // Only hours and minutes are shown; the seconds in RemainingTime are not used
                    // here.
                    rv.setTextViewText(R.id.hour_text_view, incredibleOffer.getRemainingTime().getHoursString());
                    rv.setTextViewText(R.id.minutes_text_view, incredibleOffer.getRemainingTime().getMinutesString());

                    // The image path is read as a local file; if it cannot be decoded, the image
                    // is set to null.
                    rv.setImageViewBitmap(R.id.image_product, fetchImage(incredibleOffer.getImagePath()));

                    Intent intent = new Intent();
                    intent.putExtra("product_id", incredibleOffer.getProductId());
                    intent.putExtra("is_only_for_members", incredibleOffer.isOnlyForMembers());

                    rv.setOnClickFillInIntent(R.id.image_product, intent);

                }

                return rv;
            }catch (Exception e) {
                return null;
            }
        }



        @Override
        public RemoteViews getLoadingView() {

            Log.i(TAG, "getLoadingView called");

            // Returning null makes the widget use the default loading view.
            return null;
        }

        @Override
        public int getViewTypeCount() {
            // One type each for the members-only layout and the default layout.
            return 2;
        }

        @Override
        public long getItemId(int position) {
            // The position is used as the id, and hasStableIds reports it as stable.
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        private Bitmap fetchImage(String uri) {
            try
            {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                // decodeFile returns null when the file is missing or cannot be decoded;
                // exceptions are logged and also give null.
                final Bitmap bitmap = BitmapFactory.decodeFile(uri, options);
                return bitmap;
            }
            catch (Exception e)
            {
                Log.e(TAG, "fetchImage: error=> "+e.toString() );
                return null;
            }
        }
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy called!!!");

        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Log.i(TAG, "onStartCommand called!!!");

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.i(TAG, "onBind called!!!");


        return super.onBind(intent);
    }

    public static Intent getStartIntent(Context context, int appWidgetId) {
        Log.i(TAG, "getStartIntent called with 4 param");

        final Intent i = new Intent(context, StackedIncredibleWidgetService.class);
        i.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // Extras do not count when intents are compared, so the intent's own URI is put into its
        // data. This makes the intents for different widget ids distinct, and each widget gets its
        // own binding.
        i.setData(Uri.parse(i.toUri(Intent.URI_INTENT_SCHEME)));

        return i;
    }
}
