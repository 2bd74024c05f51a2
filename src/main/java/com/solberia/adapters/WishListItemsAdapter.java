/*
 * Shows a list of favorite products in a RecyclerView, each row with an image loaded through
 * Volley, two titles ordered by the item's show type, a delete control and a tap target. The
 * constructor stores the caller's list reference, and removeAt changes that same list, so the
 * caller's list shrinks too. Deleting goes through a confirmation dialog and then a web request,
 * and only the request's success callback touches the list. Tapping a row opens the product
 * details screen with the product id as a string extra.
 */
package com.solberia.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.solberia.R;
import com.solberia.activities.ProductDetailsActivity;
import com.solberia.models.DTOFavoriteItem;
import com.solberia.webservice.GApiRequest;
import com.solberia.xei.Framework;
import com.solberia.xei.webservice.VolleyHelper;
import com.solberia.xei.webservice.WebApi;

import java.util.List;

public class WishListItemsAdapter extends RecyclerView.Adapter<WishListItemsAdapter.WishListHolder> {

    /**
     * Backing list; its size is the item count, and removeAt removes from it directly.
     */
    private List<DTOFavoriteItem> favoriteItems;
    /**
     * Shared Volley image loader with a memory cache; the constructor assigns it again from the
     * same call.
     */
    private ImageLoader imageLoader = VolleyHelper.getImageLoaderWithMemoryCache();
    private Context mContext;

    /**
     * Looks up the row's child views once, when the row is created, so binding does not repeat
     * findViewById.
     */
    public static class WishListHolder extends RecyclerView.ViewHolder {
        NetworkImageView image;
        ImageLoader.ImageContainer imageContainer;
        TextView topTitle;
        TextView belowTitle;
        TextView deleteButton;
        View view;

        public WishListHolder(View itemView) {
            super(itemView);
            image = (NetworkImageView) itemView.findViewById(R.id.row_wish_list_image);
            topTitle = (TextView) itemView.findViewById(R.id.row_wish_list_title_top);
            belowTitle = (TextView) itemView.findViewById(R.id.row_wish_list_title_below);
            deleteButton = (TextView) itemView.findViewById(R.id.row_wish_list_delete);
            view = itemView;
        }
    }

    /**
     * The context is used to inflate rows and dialogs, read string resources, show toasts and
     * start ProductDetailsActivity.
     */
    public WishListItemsAdapter(Context context, List<DTOFavoriteItem> favoriteItems) {
        this.favoriteItems = favoriteItems;
        mContext = context;
        imageLoader = VolleyHelper.getImageLoaderWithMemoryCache();
    }


    @Override
    public WishListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false because RecyclerView adds the row itself; passing parent lets the
        // row root's layout params apply.
        View view = inflater.inflate(R.layout.row_wish_list_item, parent, false);
        WishListHolder holder = new WishListHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(WishListHolder holder1, final int position) {
        WishListHolder holder = holder1;

        // A recycled holder gets the new URL here, which replaces the request made for the row it
        // showed before.
        holder.image.setImageUrl(favoriteItems.get(position).getProductImage(), imageLoader);


        // Example: a show type of "fatitle" in any letter case puts the Persian title on top and
        // the English one below, and any other value swaps them. getShowType must be non-null for
        // this call.
        if (favoriteItems.get(position).getShowType().equalsIgnoreCase("FaTitle")) {
            Framework.getInstance().getMultiTypefaceHelper().performTypeface(holder.topTitle, favoriteItems.get(position).getTitleFa());
            Framework.getInstance().getMultiTypefaceHelper().performTypeface(holder.belowTitle, favoriteItems.get(position).getTitleEn());
        } else {
            Framework.getInstance().getMultiTypefaceHelper().performTypeface(holder.topTitle, favoriteItems.get(position).getTitleEn());
            Framework.getInstance().getMultiTypefaceHelper().performTypeface(holder.belowTitle, favoriteItems.get(position).getTitleFa());
        }

        // Each bind sets a new listener, which replaces the one left from the row's earlier
        // position.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);

                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated with a null parent because the dialog attaches the view itself through
                // setView.
                View alertLayout = inflater.inflate(R.layout.wish_list_delete_dialog_layout, null);

                alertDialogBuilder.setView(alertLayout);

                final AlertDialog alertDialog = alertDialogBuilder.create();

                alertDialog.show();

                // The button and message lookups search alertLayout directly, so they find the
                // views whether or not the dialog has been shown.
                TextView dialogMessage = (TextView) alertLayout.findViewById(R.id.wish_list_delete_dialog_message);
                dialogMessage.setText(mContext.getResources().getString(R.string.wish_list_item_delete_confirm));

                TextView yesButton = (TextView) alertLayout.findViewById(R.id.wish_list_delete_dialog_yes_button);

                yesButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The row is removed locally only once the server answers. On error the
                        // row stays and an error toast is shown.
                        final DTOFavoriteItem item = favoriteItems.get(position);
                        WebApi.makeDeleteFavoriteItem(item.getFavoriteId(), item.getProductId(), new GApiRequest.GWebListener<Boolean>() {
                            @Override
                            public void onResponce(Boolean aBoolean) {
                                // Looks the item up again instead of reusing position, because the
                                // list may change while the request is in flight. A negative index
                                // means the item is already gone, so nothing is removed.
                                int index = favoriteItems.indexOf(item);
                                if (index >= 0) {
                                    removeAt(index);
                                }
                            }

                            @Override
                            public void onError(String errorMsg) {
                                // Shows a fixed string resource; errorMsg is not displayed.
                                Toast.makeText(mContext, R.string.try_againg, Toast.LENGTH_SHORT).show();
                            }
                        }).send();

                        // Dismisses as soon as the request is sent, without waiting for the reply.
                        alertDialog.dismiss();


                    }
                });

                TextView noButton = (TextView) alertLayout.findViewById(R.id.wish_list_delete_dialog_no_button);

                noButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                    }
                });

            }
        });

        // A tap anywhere on the row opens the details screen; the delete control has its own
        // listener.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(mContext, ProductDetailsActivity.class);
                // The id is sent as a String under the key "productId", so id 123 becomes "123".
                intent.putExtra("productId", String.valueOf(favoriteItems.get(position).getProductId()));
                mContext.startActivity(intent);


            }
        });

    }


    @Override
    public int getItemCount() {
        return favoriteItems.size();
    }


    /**
     * notifyItemRemoved animates the removed row, and notifyItemRangeChanged rebinds the rows from
     * position onward so their listeners pick up their new positions. Example: removing index 2
     * from 5 items leaves 4, and the range change starts at 2 with a count of 4.
     */
    public void removeAt(int position) {
        favoriteItems.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, favoriteItems.size());
    }

}
