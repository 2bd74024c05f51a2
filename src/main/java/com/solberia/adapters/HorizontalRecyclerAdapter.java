/*
 * Fills the product cards of a horizontal RecyclerView carousel. One list type, fixed when the
 * adapter is built, decides the layout, the view holder, the model class each item is cast to and
 * how its image, title, price and badges are shown. onCreateViewHolder inflates the row and, on
 * its first call, keeps the parent's Context. onBindViewHolder and the click listeners use that
 * Context later for resources and to start activities. After filling a card, binding calls
 * intentWithoutAnim or intentExcluWithoutAnim, which sets a click that opens
 * ProductDetailsActivity with the product id as a string extra.
 */
package com.solberia.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solberia.R;
import com.solberia.activities.CartPasswordActivity;
import com.solberia.activities.ProductDetailsActivity;
import com.solberia.app.AppController;
import com.solberia.models.DTOCollection;
import com.solberia.models.DTOIncredibleOffer;
import com.solberia.models.DTOPopularCompare;
import com.solberia.models.ElasticProductFilter;
import com.solberia.models.User;
import com.solberia.utilities.Util;
import com.solberia.xei.Framework;
import com.solberia.xei.imageloading.BitmapContainer;
import com.solberia.xei.imageloading.FrescoHelper;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class HorizontalRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Values for whichList. Each value fixes both the holder class and the model class that
     * onBindViewHolder casts items to, so the list passed in must hold only that model type.
     */
    public static final int WHICHLIST_SPECIALOFFER = 0;
    public static final int WHICHLIST_DIGIKALAOFFER = 1;
    public static final int WHICHLIST_MOSTSALES = 2;
    public static final int WHICHLIST_SIMILARPRODUCTS = 3;
    public static final int WHICHLIST_EXCLUSIVE = 4;
    public static final int WHICHLIST_DYNAMIC_LIST = 5;
    /**
     * Compared with an item's show type to choose between its getEnTitle and getFaTitle text for
     * the title view.
     */
    public static final int SHOW_TYPE_EN = 1;
    public static final int SHOW_TYPE_FA = 2;
    /**
     * Stays null until the first onCreateViewHolder call, so it also marks whether context has
     * been captured yet.
     */
    private LayoutInflater layoutInflater;
    private ArrayList<?> listItems;
    /**
     * Taken from the RecyclerView's parent, not passed in, so it is null until the first holder is
     * created. Binding and the click listeners rely on it for strings, colours, display metrics
     * and startActivity.
     */
    private Context context;
    /**
     * Fixed for the adapter's lifetime. Every row in one adapter is bound the same way, whatever
     * view type RecyclerView passes.
     */
    private int whichList;

    /**
     * The cast means a List that is not an ArrayList throws ClassCastException here. The list is
     * stored as given, and getItemCount reads its size directly.
     */
    public HorizontalRecyclerAdapter(List<?> listItems, int whichList) {
        this.listItems = (ArrayList<?>) listItems;
        this.whichList = whichList;
    }


    /**
     * The listType argument is ignored; whichList alone picks the layout. Only the exclusive type
     * uses its own layout and ExclusiveViewHolder. Every other known type shares the carousel row
     * and SpecialOfferViewHolder. Any other whichList value returns null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int listType) {
        View view;
        RecyclerView.ViewHolder vh;

        // Runs once per adapter. Later holders reuse the inflater and the Context taken from the
        // first parent.
        if (layoutInflater == null) {
            context = parent.getContext();
            layoutInflater = (LayoutInflater) parent.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        switch (whichList) {
            case WHICHLIST_SPECIALOFFER:
                view = layoutInflater.inflate(R.layout.fragment_caroucelrow, parent, false);
                vh = new SpecialOfferViewHolder(view);
                break;
            case WHICHLIST_DIGIKALAOFFER:
                view = layoutInflater.inflate(R.layout.fragment_caroucelrow, parent, false);
                vh = new SpecialOfferViewHolder(view);
                break;
            case WHICHLIST_MOSTSALES:
                view = layoutInflater.inflate(R.layout.fragment_caroucelrow, parent, false);
                vh = new SpecialOfferViewHolder(view);
                break;
            case WHICHLIST_SIMILARPRODUCTS:
                view = layoutInflater.inflate(R.layout.fragment_caroucelrow, parent, false);
                vh = new SpecialOfferViewHolder(view);
                break;
            case WHICHLIST_EXCLUSIVE:
                view = layoutInflater.inflate(R.layout.fragment_caroucelrow_exclusive, parent, false);
                vh = new ExclusiveViewHolder(view);
                break;
            case WHICHLIST_DYNAMIC_LIST:
                view = layoutInflater.inflate(R.layout.fragment_caroucelrow, parent, false);
                vh = new SpecialOfferViewHolder(view);
                break;

            default:
                vh = null;
                break;
        }
        return vh;

    }

    /**
     * Rebinds a holder that may have been recycled from another position. Each branch therefore
     * resets visibility, gravity, colour and listeners instead of assuming fresh views. The item
     * at the position is cast to the model class that whichList implies, so a mismatched list
     * throws ClassCastException.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int positionById) {
        final int position = positionById;

        // Only one of these two casts can match the holder. The other throws ClassCastException,
        // and a holder with no container throws NullPointerException. Both are caught and ignored,
        // so binding goes on either way.
        try {
            ((SpecialOfferViewHolder) holder).bitmapContainer.cancelRequest();
        } catch (Exception e) {
        }
        try {
            ((ExclusiveViewHolder) holder).bitmapContainer.cancelRequest();
        } catch (Exception e) {
        }
        // The headline view is hidden in every branch before the card is filled.
        switch (whichList) {
            case WHICHLIST_SPECIALOFFER:
                ((SpecialOfferViewHolder) holder).headerIncredibleOffer.setVisibility(View.GONE);
                String incredibleOfferTitle = "";
                String priceValue;
                String yourPriceValue;
                // An offer item carries its own full price, discount and image sizes, unlike the
                // search-hit branches below.
                DTOIncredibleOffer dtoIncredibleOffer = (DTOIncredibleOffer) listItems.get(position);

                ((SpecialOfferViewHolder) holder).isFreshImageView.setVisibility(dtoIncredibleOffer.isFresh() ? View.VISIBLE : View.GONE);
                // A members-only offer seen by a logged-out user shows the secret-deal panel
                // instead of the product panel. That panel gets no image, title or price, and its
                // click leads to CartPasswordActivity rather than to product details.
                if (dtoIncredibleOffer.isOnlyForMembers() && !User.isLogedIn()) {
                    ((SpecialOfferViewHolder) holder).secretDealView.setVisibility(View.VISIBLE);
                    ((SpecialOfferViewHolder) holder).notSecretDealView.setVisibility(View.GONE);
                    // The string is parsed as HTML so that markup in the resource is rendered. A
                    // parse failure only prints its stack trace and leaves the previous text.
                    String faTitle = context.getResources().getString(R.string.enter_to_see_secret_deal);
                    try {
                        ((SpecialOfferViewHolder) holder).secretDealText.setText(Html.fromHtml(faTitle));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // ripple is only looked up on API 21 and above, so it is touched only there;
                    // below that the field stays null.
                    if (Build.VERSION.SDK_INT >= 21) {
                        ((SpecialOfferViewHolder) holder).ripple.setVisibility(View.GONE);
                    }

                    ((SpecialOfferViewHolder) holder).secretDealView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Login is checked again at click time, since the user may have logged
                            // in after this row was bound.
                            if (!User.isLogedIn()) {
                                Intent intent = new Intent(context, CartPasswordActivity.class);
                                intent.putExtra("isMain", "From Secret Deal");
                                context.startActivity(intent);
                            }
                        }
                    });
                } else {
                    ((SpecialOfferViewHolder) holder).secretDealView.setVisibility(View.GONE);
                    ((SpecialOfferViewHolder) holder).notSecretDealView.setVisibility(View.VISIBLE);

                    if (Build.VERSION.SDK_INT >= 21) {
                        ((SpecialOfferViewHolder) holder).ripple.setVisibility(View.VISIBLE);
                    }

                    // Reached for offers that are not members-only, or when the user is logged in.
                    int productId = dtoIncredibleOffer.getProductId();
                    String incredibleOfferUrl = null;
                    // A null image-paths object throws NullPointerException, which is caught. The
                    // URL then stays null and is still passed to FrescoHelper.
                    try {
                        incredibleOfferUrl = dtoIncredibleOffer.getImagePaths().getSize220();
                    } catch (NullPointerException e) {
                    }

                    // Both branches make the same call; intentWithoutAnim checks the API level
                    // itself to pick the view that gets the click.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        intentWithoutAnim(((SpecialOfferViewHolder) holder), productId);
                    } else {
                        intentWithoutAnim(((SpecialOfferViewHolder) holder), productId);
                    }
                    FrescoHelper.setImageUrl(((SpecialOfferViewHolder) holder).thumbnailImageView, incredibleOfferUrl, true);

                    incredibleOfferTitle = dtoIncredibleOffer.getTitle();
                    Framework.getInstance().getMultiTypefaceHelper().performTypeface(((SpecialOfferViewHolder) holder).titleTextView, incredibleOfferTitle);

                    // Members-only takes precedence over app-only when both flags are set. All
                    // three branches reset the same gravity and padding, because the
                    // finished-offer case below changes the gravity of yourPriceTextView on a
                    // recycled holder.
                    if (dtoIncredibleOffer.isOnlyForMembers()) {
                        ((SpecialOfferViewHolder) holder).priceTextView.setGravity(Gravity.BOTTOM | Gravity.LEFT);
                        ((SpecialOfferViewHolder) holder).yourPriceTextView.setGravity(Gravity.TOP | Gravity.LEFT);
                        // Converts 6 dp to pixels for the current screen. At a density of 2.0 this
                        // is 12 px, truncated by the int cast.
                        int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, context.getResources().getDisplayMetrics());
                        ((SpecialOfferViewHolder) holder).yourPriceTextView.setPadding(0, 0, 0, pixels);

                        ((SpecialOfferViewHolder) holder).secretDealImage.setImageResource(R.drawable.members_only_badge);
                        ((SpecialOfferViewHolder) holder).secretDealImage.setVisibility(View.VISIBLE);
                    } else if (dtoIncredibleOffer.isOnlyForApplication()) {
                        ((SpecialOfferViewHolder) holder).priceTextView.setGravity(Gravity.BOTTOM | Gravity.LEFT);
                        ((SpecialOfferViewHolder) holder).yourPriceTextView.setGravity(Gravity.TOP | Gravity.LEFT);
                        int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, context.getResources().getDisplayMetrics());
                        ((SpecialOfferViewHolder) holder).yourPriceTextView.setPadding(0, 0, 0, pixels);

                        ((SpecialOfferViewHolder) holder).secretDealImage.setImageResource(R.drawable.mobile_only_badge);
                        ((SpecialOfferViewHolder) holder).secretDealImage.setVisibility(View.VISIBLE);
                    } else {
                        ((SpecialOfferViewHolder) holder).priceTextView.setGravity(Gravity.BOTTOM | Gravity.LEFT);
                        ((SpecialOfferViewHolder) holder).yourPriceTextView.setGravity(Gravity.TOP | Gravity.LEFT);
                        int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, context.getResources().getDisplayMetrics());
                        ((SpecialOfferViewHolder) holder).yourPriceTextView.setPadding(0, 0, 0, pixels);
                        ((SpecialOfferViewHolder) holder).secretDealImage.setVisibility(View.GONE);
                    }

                    // A price of zero is treated as a finished offer. The old price is hidden, and
                    // the label is shown in red and aligned centre-right.
                    if (dtoIncredibleOffer.getPrice() != 0L) {
                        // Prices are divided by 10 before display. For example, price 250000 and
                        // discount 50000 give a struck-through "25000" and a final "20000", each
                        // formatted and followed by the tooman string.
                        long intPrice = dtoIncredibleOffer.getPrice() - dtoIncredibleOffer.getDiscount();
                        priceValue = "" + dtoIncredibleOffer.getPrice() / 10;
                        yourPriceValue = "" + (intPrice / 10L);

                        ((SpecialOfferViewHolder) holder).priceTextView.setText(Util.formatPrice(priceValue) + " " + context.getString(R.string.tooman));
                        ((SpecialOfferViewHolder) holder).priceTextView.setPaintFlags(((SpecialOfferViewHolder) holder).priceTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        ((SpecialOfferViewHolder) holder).priceTextView.setVisibility(View.VISIBLE);

                        ((SpecialOfferViewHolder) holder).yourPriceTextView.setTextColor(context.getResources().getColor(R.color.solberia_green_light));
                        ((SpecialOfferViewHolder) holder).yourPriceTextView.setText(Util.formatPrice(yourPriceValue) + " " + context.getString(R.string.tooman));

                    } else {
                        ((SpecialOfferViewHolder) holder).yourPriceTextView.setText(context.getString(R.string.is_finished));
                        ((SpecialOfferViewHolder) holder).yourPriceTextView.setTextColor(context.getResources().getColor(R.color.solberia_red_light));
                        ((SpecialOfferViewHolder) holder).priceTextView.setVisibility(View.INVISIBLE);
                        ((SpecialOfferViewHolder) holder).yourPriceTextView.setGravity(Gravity.CENTER | Gravity.RIGHT);
                    }
                }
                break;

            // Items here are search hits from ElasticProductFilter; the product fields come from
            // the hit's _source.
            case WHICHLIST_DIGIKALAOFFER:
                ((SpecialOfferViewHolder) holder).headerIncredibleOffer.setVisibility(View.GONE);
                ElasticProductFilter.hitsObject hitsObject1 = (ElasticProductFilter.hitsObject) listItems.get(position);
                ElasticProductFilter._source _source1 = hitsObject1.get_source();
                int productId = _source1.getId();
                ((SpecialOfferViewHolder) holder).isFreshImageView.setVisibility(_source1.isFresh() ? View.VISIBLE : View.GONE);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    intentWithoutAnim((SpecialOfferViewHolder) holder, productId);
                } else {
                    intentWithoutAnim((SpecialOfferViewHolder) holder, productId);
                }
                // The 220 image path is relative and is prefixed with the file server URL from
                // AppController.
                FrescoHelper.setImageUrl(((SpecialOfferViewHolder) holder).thumbnailImageView, AppController.getInstance().getFileServerUrl() + _source1.getImagePath220(), true);

                // A show type equal to neither SHOW_TYPE_EN nor SHOW_TYPE_FA sets no title in this
                // branch.
                if (_source1.getShowType() == SHOW_TYPE_EN) {
                    Framework.getInstance().getMultiTypefaceHelper().performTypeface(((SpecialOfferViewHolder) holder).titleTextView, _source1.getEnTitle());
                }
                if (_source1.getShowType() == SHOW_TYPE_FA) {
                    Framework.getInstance().getMultiTypefaceHelper().performTypeface(((SpecialOfferViewHolder) holder).titleTextView, _source1.getFaTitle());
                }


                ((SpecialOfferViewHolder) holder).priceTextView.setVisibility(View.GONE);
                ((SpecialOfferViewHolder) holder).yourPriceTextView.setText(Util.formatPrice("" + _source1.getMinPrice() / 10L) + " " + context.getString(R.string.tooman));

                break;
            // Same search-hit flow as the previous type: a relative 220 image, a title chosen by
            // show type and only the minimum price shown.
            case WHICHLIST_MOSTSALES:
                ((SpecialOfferViewHolder) holder).headerIncredibleOffer.setVisibility(View.GONE);
                ElasticProductFilter.hitsObject hitsObject = (ElasticProductFilter.hitsObject) listItems.get(position);
                ElasticProductFilter._source _source = hitsObject.get_source();
                int productId1 = _source.getId();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    intentWithoutAnim((SpecialOfferViewHolder) holder, productId1);
                } else {
                    intentWithoutAnim((SpecialOfferViewHolder) holder, productId1);
                }
                ((SpecialOfferViewHolder) holder).isFreshImageView.setVisibility(_source.isFresh() ? View.VISIBLE : View.GONE);

                FrescoHelper.setImageUrl(((SpecialOfferViewHolder) holder).thumbnailImageView, AppController.getInstance().getFileServerUrl() + _source.getImagePath220(), true);

                if (_source.getShowType() == SHOW_TYPE_EN) {
                    Framework.getInstance().getMultiTypefaceHelper().performTypeface(((SpecialOfferViewHolder) holder).titleTextView, _source.getEnTitle());
                }
                if (_source.getShowType() == SHOW_TYPE_FA) {
                    Framework.getInstance().getMultiTypefaceHelper().performTypeface(((SpecialOfferViewHolder) holder).titleTextView, _source.getFaTitle());
                }


                ((SpecialOfferViewHolder) holder).priceTextView.setVisibility(View.GONE);
                ((SpecialOfferViewHolder) holder).yourPriceTextView.setText(Util.formatPrice("" + _source.getMinPrice() / 10L) + " " + context.getString(R.string.tooman));

                break;
            // Items are DTOPopularCompare entries. Their minimum price comes as a string, and they
            // may carry either an absolute image URL or a set of image sizes.
            case WHICHLIST_SIMILARPRODUCTS:
                ((SpecialOfferViewHolder) holder).headerIncredibleOffer.setVisibility(View.GONE);
                DTOPopularCompare dtoPopularCompare = (DTOPopularCompare) listItems.get(position);
                int productId2 = dtoPopularCompare.getProductId();
                String imagePath = "";
                try {
                    // An image path that contains "http" is used as is; otherwise the 220 size is
                    // used. If getImagePaths is null, the NullPointerException is caught and the
                    // path stays "".
                    imagePath = dtoPopularCompare.getImagePath() != null && dtoPopularCompare.getImagePath().contains("http") ? dtoPopularCompare.getImagePath() : dtoPopularCompare.getImagePaths().getSize220();
                } catch (NullPointerException e) {
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    intentWithoutAnim((SpecialOfferViewHolder) holder, productId2);
                } else {
                    intentWithoutAnim((SpecialOfferViewHolder) holder, productId2);
                }
                FrescoHelper.setImageUrl(((SpecialOfferViewHolder) holder).thumbnailImageView, imagePath, true);

                String title = dtoPopularCompare.getFaTitle();
                Framework.getInstance().getMultiTypefaceHelper().performTypeface(((SpecialOfferViewHolder) holder).titleTextView, title);

                long priceValue1 = 0L;
                try {
                    // Long.parseLong throws NumberFormatException for null or non-numeric text,
                    // which leaves the value at 0. For example, "1250000" becomes 125000.
                    priceValue1 = Long.parseLong(dtoPopularCompare.getMinPrice()) / 10;
                } catch (NumberFormatException e) {
                }

                ((SpecialOfferViewHolder) holder).priceTextView.setGravity(Gravity.BOTTOM | Gravity.LEFT);
                ((SpecialOfferViewHolder) holder).yourPriceTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, context.getResources().getDisplayMetrics());
                // Zero, whether real or from a failed parse, shows the not-exist label in red,
                // aligned centre-right. Any other value shows the formatted price in green. The
                // old-price view is hidden in both cases.
                if (priceValue1 != 0) {
                    ((SpecialOfferViewHolder) holder).priceTextView.setVisibility(View.GONE);
                    ((SpecialOfferViewHolder) holder).yourPriceTextView.setTextColor(context.getResources().getColor(R.color.solberia_green_light));
                    ((SpecialOfferViewHolder) holder).yourPriceTextView.setText(Util.formatPrice("" + priceValue1) + " " + context.getString(R.string.tooman));
                    ((SpecialOfferViewHolder) holder).yourPriceTextView.setVisibility(View.VISIBLE);
                } else {
                    ((SpecialOfferViewHolder) holder).priceTextView.setVisibility(View.GONE);
                    ((SpecialOfferViewHolder) holder).yourPriceTextView.setTextColor(context.getResources().getColor(R.color.solberia_red_light));
                    ((SpecialOfferViewHolder) holder).yourPriceTextView.setText(context.getString(R.string.not_exist));
                    ((SpecialOfferViewHolder) holder).yourPriceTextView.setVisibility(View.VISIBLE);
                    ((SpecialOfferViewHolder) holder).yourPriceTextView.setGravity(Gravity.CENTER | Gravity.RIGHT);
                }
                ((SpecialOfferViewHolder) holder).isFreshImageView.setVisibility(dtoPopularCompare.isFresh() ? View.VISIBLE : View.GONE);
                break;
            // The cancel is done again here with the exclusive cast only; a failure is ignored as
            // above.
            case WHICHLIST_EXCLUSIVE:
                try {
                    ((ExclusiveViewHolder) holder).bitmapContainer.cancelRequest();
                } catch (Exception ex) {
                }
                ((ExclusiveViewHolder) holder).headerIncredibleOffer.setVisibility(View.GONE);
                // Collection hits keep their fields in list form: show type and titles are read
                // from element 0.
                DTOCollection.HitsChildren dtoCollection = (DTOCollection.HitsChildren) listItems.get(position);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                    intentExcluWithoutAnim((ExclusiveViewHolder) holder, dtoCollection.getField().getProductId());

                } else {
                    intentExcluWithoutAnim((ExclusiveViewHolder) holder, dtoCollection.getField().getProductId());
                }

                // The stored path points at the original image. Replacing "Original" with "220"
                // asks for the small size, for example "/p/Original/a.jpg" becomes "/p/220/a.jpg".
                // It is then prefixed with the file server URL.
                FrescoHelper.setImageUrl(((ExclusiveViewHolder) holder).thumbnailImageView, AppController.getInstance().getFileServerUrl() + dtoCollection.getField().getImagePath().replace("Original", "220"), true);

                // get(0) needs a non-empty show-type list. An IndexOutOfBoundsException here is
                // not caught.
                if (dtoCollection.getField().getShowType().get(0) == SHOW_TYPE_EN) {
                    String title1 = "";
                    try {
                        title1 = dtoCollection.getField().getEnTitle().get(0);
                    } catch (NullPointerException ex) {
                        // A missing title list is logged, and the title is set to "".
                        Log.e("NullPointerException", ex.getMessage());

                    }
                    Framework.getInstance().getMultiTypefaceHelper().performTypeface(((ExclusiveViewHolder) holder).titleTextView, title1);

                }
                if (dtoCollection.getField().getShowType().get(0) == SHOW_TYPE_FA) {
                    String title1 = "";
                    try {
                        title1 = dtoCollection.getField().getFaTitle().get(0);
                    } catch (NullPointerException ex) {
                        Log.e("NullPointerException", ex.getMessage());

                    }
                    Framework.getInstance().getMultiTypefaceHelper().performTypeface(((ExclusiveViewHolder) holder).titleTextView, title1);
                }
                ((ExclusiveViewHolder) holder).yourPriceTextView.setText("");
                ((ExclusiveViewHolder) holder).priceTextView.setText("");
                // A price of zero shows the finished label in red. Otherwise the price divided by
                // 10 is shown in blue, for example 480000 becomes "48000" followed by the tooman
                // string.
                if (dtoCollection.getField().getPrice() == 0) {
                    ((ExclusiveViewHolder) holder).priceTextView.setText("");
                    ((ExclusiveViewHolder) holder).yourPriceTextView.setTextColor(ContextCompat.getColor(context, R.color.solberia_red_light));
                    ((ExclusiveViewHolder) holder).yourPriceTextView.setText(context.getString(R.string.finished));
                } else {

                    ((ExclusiveViewHolder) holder).yourPriceTextView.setText(Util.formatPrice("" + dtoCollection.getField().getPrice() / 10) + " " + context.getString(R.string.tooman));
                    ((ExclusiveViewHolder) holder).yourPriceTextView.setTextColor(ContextCompat.getColor(context, R.color.title_blue));
                }
                // PriceTextView
                if (dtoCollection.getField().getDiscount() != 0) {
                    ((ExclusiveViewHolder) holder).priceTextView.setText(Util.formatPrice("" + dtoCollection.getField().getDiscount() / 10) + " " + context.getString(R.string.tooman));
                    ((ExclusiveViewHolder) holder).priceTextView.setPaintFlags(((ExclusiveViewHolder) holder).priceTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                }
                break;
            // Search-hit items like the earlier types, with two differences: an absolute image URL
            // can be used, and show type 0 falls back to getFaTitle.
            case WHICHLIST_DYNAMIC_LIST:

                ((SpecialOfferViewHolder) holder).headerIncredibleOffer.setVisibility(View.GONE);
                ElasticProductFilter.hitsObject dynamicObject = (ElasticProductFilter.hitsObject) listItems.get(position);
                ElasticProductFilter._source dynamicProduct = dynamicObject.get_source();
                int dynamicProductId = dynamicProduct.getId();

                ((SpecialOfferViewHolder) holder).isFreshImageView.setVisibility(dynamicProduct.isFresh() ? View.VISIBLE : View.GONE);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    intentWithoutAnim((SpecialOfferViewHolder) holder, dynamicProductId);
                } else {
                    intentWithoutAnim((SpecialOfferViewHolder) holder, dynamicProductId);
                }

                // When the 220 path already contains "http", the URL comes from getImagePath
                // rather than from getImagePath220. Otherwise the relative 220 path is prefixed
                // with the file server URL.
                if (dynamicProduct.getImagePath220() != null && dynamicProduct.getImagePath220().contains("http")) {
                    FrescoHelper.setImageUrl(((SpecialOfferViewHolder) holder).thumbnailImageView, dynamicProduct.getImagePath(), true);
                } else {
                    FrescoHelper.setImageUrl(((SpecialOfferViewHolder) holder).thumbnailImageView, AppController.getInstance().getFileServerUrl() + dynamicProduct.getImagePath220(), true);

                }

                if (dynamicProduct.getShowType() == SHOW_TYPE_EN) {
                    Framework.getInstance().getMultiTypefaceHelper().performTypeface(((SpecialOfferViewHolder) holder).titleTextView, dynamicProduct.getEnTitle());
                }
                // A show type of 0, as well as SHOW_TYPE_FA, uses getFaTitle, so an item without a
                // show type still gets a title.
                if (dynamicProduct.getShowType() == SHOW_TYPE_FA || dynamicProduct.getShowType() == 0) {
                    Framework.getInstance().getMultiTypefaceHelper().performTypeface(((SpecialOfferViewHolder) holder).titleTextView, dynamicProduct.getFaTitle());
                }
                ((SpecialOfferViewHolder) holder).priceTextView.setVisibility(View.GONE);
                ((SpecialOfferViewHolder) holder).yourPriceTextView.setText(Util.formatPrice("" + dynamicProduct.getMinPrice() / 10L) + " " + context.getString(R.string.tooman));
                break;
            default:
                break;
        }
    }

    /**
     * Below API 21 the whole row takes the click, since ripple is never looked up there. From API
     * 21 on, only the ripple button does. Each bind replaces the listener, so a recycled holder
     * opens the product it now shows. The id is sent as a string extra named "productId".
     */
    private void intentWithoutAnim(SpecialOfferViewHolder holder, final int productId) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            holder.containerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ProductDetailsActivity.class);
                    intent.putExtra("productId", "" + productId);
                    context.startActivity(intent);
                }
            });
        } else {
            holder.ripple.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ProductDetailsActivity.class);
                    intent.putExtra("productId", "" + productId);
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * Opens product details with a shared-element transition on the thumbnail. Both the view and
     * the extras use the product id as the transition name. context must be an Activity for the
     * casts below, and setTransitionName needs API 21 or higher.
     */
    private void intentWithAnim(final SpecialOfferViewHolder holder, final Bitmap bitmap, final int productId) {
        holder.ripple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ProductDetailsActivity.class);
                intent.putExtra("productId", "" + productId);
                String sharedImageName = String.valueOf(productId);
                holder.thumbnailImageView.setTransitionName(sharedImageName);
                try {
                    // The bitmap is scaled to 220 by 220 without filtering and put in the intent.
                    // A failure, such as a null bitmap, prints its stack trace, and the activity
                    // still starts without the bitmap.
                    intent.putExtra("shared_bitmap", Bitmap.createScaledBitmap(bitmap, 220, 220, false)); // pass bitmap
                } catch (Exception e) {
                    e.printStackTrace();
                }
                intent.putExtra("transition_name", String.valueOf(productId));
                // The thumbnail paired with its transition name is what
                // makeSceneTransitionAnimation animates into the new activity.
                Pair<View, String> p1 = Pair.create((View) holder.thumbnailImageView, sharedImageName);
                ActivityOptionsCompat options =
                        ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context, p1);

                ActivityCompat.startActivity((Activity) context, intent, options.toBundle());

            }
        });
    }

    /**
     * Counts every element of the list given to the constructor.
     */
    @Override
    public int getItemCount() {
        return listItems.size();
    }

    /**
     * Holds the views of the carousel row layout, found once when the holder is created, so that
     * binding does no lookups.
     */
    class SpecialOfferViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView thumbnailImageView;
        private TextView titleTextView;
        private TextView priceTextView;
        private TextView yourPriceTextView;
        private View headerIncredibleOffer;
        private View containerView;
        /**
         * The fresh-delivery badge; each branch shows or hides it from the item's isFresh flag.
         */
        private ImageView isFreshImageView;
        // ripple
        private Button ripple;
        /**
         * Only read by the cancel calls in onBindViewHolder; it is not assigned in this
         * constructor.
         */
        private BitmapContainer bitmapContainer;

        /**
         * The product panel and the secret-deal panel. Only the offer branch switches between
         * them; the other branches leave their visibility as inflated.
         */
        private View notSecretDealView;
        private View secretDealView;
        private TextView secretDealText;
        /**
         * Shows the members-only or mobile-only badge drawable, or is hidden when neither flag is
         * set.
         */
        private ImageView secretDealImage;

        public SpecialOfferViewHolder(View view) {
            super(view);
            containerView = view;
            thumbnailImageView = (SimpleDraweeView) view.findViewById(R.id.caroucelRowFragment_tumbnail);
            isFreshImageView = (ImageView) view.findViewById(R.id.image_view_fresh_delivery);
            titleTextView = (TextView) view.findViewById(R.id.caroucelRowFragment_title);
            priceTextView = (TextView) view.findViewById(R.id.caroucelRowFragment_price);
            yourPriceTextView = (TextView) view.findViewById(R.id.caroucelRowFragment_yourPrice);
            headerIncredibleOffer = (View) view.findViewById(R.id.caroucelRowFragment_v_incredible_offer_headline);
            // ripple
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The ripple button is looked up only on API 21 and above. Below that the field
                // stays null, and click wiring uses containerView instead.
                ripple = (Button) view.findViewById(R.id.caroucelRowFragment_ripple);
            }

            notSecretDealView = view.findViewById(R.id.not_secret_deal);
            secretDealView = view.findViewById(R.id.secret_deal);
            secretDealText = (TextView) view.findViewById(R.id.secret_deal_text);
            secretDealImage = (ImageView) view.findViewById(R.id.secret_deal_image);
        }
    }

    /**
     * Holds the views of the exclusive row layout. It has no secret-deal panel, and its prices are
     * filled only by the exclusive branch.
     */
    class ExclusiveViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView thumbnailImageView;
        private TextView titleTextView;
        private TextView priceTextView;
        private TextView yourPriceTextView;
        private View headerIncredibleOffer;
        private View containerView;
        private final ImageView isFreshImageView;
        private Button ripple;
        private BitmapContainer bitmapContainer;

        public ExclusiveViewHolder(View view) {
            super(view);
            containerView = view;
            thumbnailImageView = (SimpleDraweeView) view.findViewById(R.id.caroucelRowFragment_tumbnail);
            titleTextView = (TextView) view.findViewById(R.id.caroucelRowFragment_title);
            priceTextView = (TextView) view.findViewById(R.id.caroucelRowFragment_price);
            yourPriceTextView = (TextView) view.findViewById(R.id.caroucelRowFragment_yourPrice);
            headerIncredibleOffer = (View) view.findViewById(R.id.caroucelRowFragment_v_incredible_offer_headline);
            // itemView is the same view passed to super, so this lookup works like the ones above.
            isFreshImageView = (ImageView) itemView.findViewById(R.id.image_view_fresh_delivery);

            // ripple
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // As in SpecialOfferViewHolder, ripple is null below API 21.
                ripple = (Button) view.findViewById(R.id.caroucelRowFragment_ripple);
            }
        }
    }


    /**
     * Same click wiring as intentWithoutAnim, but for ExclusiveViewHolder: the whole row before
     * API 21 and the ripple button from API 21 on, each opening product details with the id as a
     * string.
     */
    private void intentExcluWithoutAnim(ExclusiveViewHolder holder, final int productId) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            holder.containerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ProductDetailsActivity.class);
                    intent.putExtra("productId", "" + productId);
                    context.startActivity(intent);
                }
            });
        } else {
            holder.ripple.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ProductDetailsActivity.class);
                    intent.putExtra("productId", "" + productId);
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * Same shared-element launch as intentWithAnim, but for ExclusiveViewHolder. It needs an
     * Activity context and API 21, and a bitmap that fails to scale is left out of the extras.
     */
    private void intentExcluWithAnim(final ExclusiveViewHolder holder, final Bitmap bitmap, final int productId) {
        holder.ripple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ProductDetailsActivity.class);
                intent.putExtra("productId", "" + productId);
                String sharedImageName = String.valueOf(productId);
                holder.thumbnailImageView.setTransitionName(sharedImageName);
                try {
                    intent.putExtra("shared_bitmap", Bitmap.createScaledBitmap(bitmap, 220, 220, false)); // pass bitmap
                } catch (Exception e) {
                    e.printStackTrace();
                }
                intent.putExtra("transition_name", String.valueOf(productId));
                Pair<View, String> p1 = Pair.create((View) holder.thumbnailImageView, sharedImageName);
                ActivityOptionsCompat options =
                        ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context, p1);

                ActivityCompat.startActivity((Activity) context, intent, options.toBundle());

            }
        });
    }

}
