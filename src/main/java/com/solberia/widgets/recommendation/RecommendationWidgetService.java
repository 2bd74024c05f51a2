/*
 * Supplies the rows of a home-screen collection widget that shows recommended products. The system
 * binds the service with the intent from getStartIntent and gets one factory per bind. On each
 * data refresh the factory fetches a JSON list over a lazily created Volley queue, blocking up to
 * twenty seconds, and swaps in a new product list only when a response arrives. getViewAt then
 * draws each row's texts as bitmaps and downloads the product image synchronously on the same
 * queue. onDestroy stops and drops the queue, and the next request builds a fresh one.
 */
package com.solberia.widgets.recommendation;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.Volley;
import com.solberia.R;
import com.solberia.app.AppController;
import com.solberia.widgets.utils.CustomBitmapText;
import com.solberia.xei.FrameworkConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONObject;

public class RecommendationWidgetService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        // Each bind gets its own factory built from the binding intent, so the product list and
        // request queue are held per factory.
        return new RecommendationRemoteViewFactory(intent);
    }


    /**
     * Builds the binding intent for one widget instance, carrying its id as the standard
     * app-widget extra.
     */
    public static Intent getStartIntent(Context context, int appWidgetId) {
        Log.i("RecommendationWidget", "getStartIntent called with 4 param");
        Intent startServiceIntent = new Intent(context, RecommendationWidgetService.class);
        startServiceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // Intent equality ignores extras, so the intent's own URI form is copied into its data.
        // Two widget ids then give intents that differ, and the system keeps a separate factory
        // for each instead of reusing one.
        startServiceIntent.setData(Uri.parse(startServiceIntent.toUri(Intent.URI_INTENT_SCHEME)));
        return startServiceIntent;
    }


    public class RecommendationRemoteViewFactory implements RemoteViewsFactory {

        /**
         * Base URL put in front of each image path; null until the first row is rendered.
         */
        private String solberiaFileServerUrl;
        /**
         * Rows shown by the widget. It starts empty, so getCount is 0 until the first fetch
         * returns, and it is replaced as a whole rather than changed in place.
         */
        private List<RecommendedProduct> products;
        private RequestQueue requestQueue;

        /**
         * Creates the queue on first use with the application context; synchronized like
         * onDestroy, so creation here and teardown there do not interleave.
         */
        private synchronized RequestQueue getRequestQueue() {
            if (requestQueue == null)
                requestQueue = Volley.newRequestQueue(getApplicationContext());
            return requestQueue;
        }


        public RecommendationRemoteViewFactory(Intent intent) {
            solberiaFileServerUrl = null;
            products = new ArrayList<>();

            intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        @Override
        public void onCreate() {
        }

        @Override
        public void onDataSetChanged() {
            // The framework lets this call block, so the fetch below waits synchronously for its
            // response before the rows are read.
            getRecommendationProducts();
        }

        @Override
        public synchronized void onDestroy() {
            // Stops pending requests and clears the field, so a later getRequestQueue call creates
            // a new queue rather than using a stopped one.
            if (requestQueue != null) {
                requestQueue.stop();
                requestQueue = null;
            }
        }

        @Override
        public int getCount() {
            Log.i("Answers", "getCount: " + products.size());
            return products.size();
        }

        @Override
        public RemoteViews getViewAt(int position) {
            RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.row_widget_recommendation_item);

            // Position comes from the framework in the range 0 to getCount() - 1 for the current
            // list.
            RecommendedProduct product = products.get(position);

            // The gray circle is set first so the row still has an image if the download below
            // fails or times out; a successful download overwrites it.
            remoteViews.setImageViewBitmap(R.id.image_product, BitmapFactory.decodeResource(getResources(), R.drawable.circle_gray));
            // Text is drawn into fixed-size bitmaps sized from dimension resources rather than set
            // as text; the title is right-aligned, and the price is left-aligned in the app's
            // typeface.
            remoteViews.setImageViewBitmap(R.id.text_product_title, new CustomBitmapText(getApplicationContext(), product.getTitle(),
                    getResources().getDimensionPixelSize(R.dimen.widget_recommended_offers_product_title_width),
                    getResources().getDimensionPixelSize(R.dimen.widget_recommended_offers_product_title_height))
                    .setTextSize(R.dimen.widget_recommended_offers_product_title_text_size)
                    .setGravity(CustomBitmapText.GRAVITY_RIGHT)
                    .setTextColor(android.R.color.black)
                    .getBitmap());

            remoteViews.setImageViewBitmap(R.id.text_product_price, new CustomBitmapText(getApplicationContext(), product.getCurrentPriceLabel(),
                    getResources().getDimensionPixelSize(R.dimen.widget_recommended_offers_product_price_width),
                    getResources().getDimensionPixelSize(R.dimen.widget_recommended_offers_product_price_height))
                    .setTextSize(R.dimen.widget_recommended_offers_product_price_text_size)
                    .setGravity(CustomBitmapText.GRAVITY_LEFT)
                    .setTextColor(R.color.green_500)
                    .setTypeface(AppController.getInstance().iran)
                    .getBitmap());

            remoteViews.setImageViewBitmap(R.id.text_recommended_offer_label, new CustomBitmapText(getApplicationContext(), "پیشنهاد دیجی کالا",
                    getResources().getDimensionPixelSize(R.dimen.widget_recommended_offers_label_width),
                    getResources().getDimensionPixelSize(R.dimen.widget_recommended_offers_label_height))
                    .setGravity(CustomBitmapText.GRAVITY_RIGHT)
                    .setTextSize(R.dimen.widget_recommended_offers_label_text_size)
                    .setFakeBoldText(true)
                    .setTextColor(R.color.white)
                    .getBitmap());


            // The base URL is read once and reused for later rows; if the lookup returns null it
            // is tried again on the next row.
            if (solberiaFileServerUrl == null)
                solberiaFileServerUrl = AppController.getInstance().getFileServerUrl();

            // Loads image into product image view
            RequestFuture<Bitmap> futureRequest = RequestFuture.newFuture();
            // The image path is moved from its Original folder to the 220 one, e.g.
            // /p/Original/a.jpg becomes /p/220/a.jpg, and appended to the base URL. A max width
            // and height of 0 tell Volley not to scale the image down.
            ImageRequest imageRequest = new ImageRequest(solberiaFileServerUrl + product.getImageUrl().replace("/Original/", "/220/"),
                    futureRequest, 0, 0, ImageView.ScaleType.CENTER_CROP, Bitmap.Config.ARGB_8888, futureRequest);
            getRequestQueue().add(imageRequest);

            try {
                // Blocks this call for at most ten seconds. An interruption, a request error or a
                // timeout is only printed, and the placeholder stays in place.
                Bitmap bitmap = futureRequest.get(10, TimeUnit.SECONDS);
                remoteViews.setImageViewBitmap(R.id.image_product, bitmap);

            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (TimeoutException e) {
                e.printStackTrace();
            }


            // Empty intent whose product_id extra is merged into the collection's click template
            // when the image is tapped.
            Intent intent = new Intent();
            intent.putExtra("product_id", product.getProductId());

            remoteViews.setOnClickFillInIntent(R.id.image_product, intent);


            return remoteViews;
        }

        @Override
        public RemoteViews getLoadingView() {
            RemoteViews loadingView = new RemoteViews(getPackageName(), R.layout.layout_widget_empty_view);

            loadingView.setImageViewBitmap(R.id.label_loading, new CustomBitmapText(getApplicationContext(),
                    getApplicationContext().getString(R.string.incredible_offer_label_loading_text), getApplicationContext().getResources().getDimensionPixelSize(R.dimen.incredible_offer_label_loading_width),
                    getApplicationContext().getResources().getDimensionPixelSize(R.dimen.incredible_offer_label_loading_height))
                    .setTextColor(R.color.solberia_black_dark)
                    .setTextSize(R.dimen.incredible_offer_label_loading_text_size)
                    .setGravity(CustomBitmapText.GRAVITY_CENTER_HORIZONTAL)
                    .getBitmap());

            return loadingView;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so an id names a row slot rather than a particular product across
            // refreshes.
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        /**
         * Blocks up to twenty seconds for the top-list JSON. An interruption or request error is
         * ignored and a timeout is printed; in those cases products is untouched and the previous
         * rows stay shown.
         */
        private void getRecommendationProducts() {
            RequestFuture<JSONObject> futureRequest = RequestFuture.newFuture();
            JsonObjectRequest request = new JsonObjectRequest(FrameworkConfig.URL_SERVICE_ELASTICSEARCH + "Data/GetAllTopList?mobile=2",
                    null, futureRequest, futureRequest);

            getRequestQueue().add(request);

            try {
                JSONObject response = futureRequest.get(20, TimeUnit.SECONDS);
                Log.i("Answers", "getRecommendationProducts: response");

                // A malformed response parses to an empty list, which still replaces the old one
                // and leaves the widget with no rows.
                products = RecommendedOffersManager.parseRecommendedProducts(response);

            } catch (InterruptedException | ExecutionException e) {
            } catch (TimeoutException e) {
                e.printStackTrace();
            }
        }
    }
}
