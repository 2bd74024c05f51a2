/*
 * Lists the user's wish-list folders in a bottom sheet under a header row, and adds one product to
 * whichever folder the user taps. The header takes position 0, so getItemCount adds one and
 * getItem subtracts one to reach the folder list. A tap sends an add-favorite request for the
 * fixed productId, and a positive result is passed on to the favorite-button listener. The sheet
 * closes through the dismiss listener after success, a null or non-positive response, or an error.
 */
package com.solberia.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solberia.R;
import com.solberia.fragment.AddToWishListBottomSheetFragment;
import com.solberia.models.DTOFavoriteFolder;
import com.solberia.models.DTOFavoriteItem;
import com.solberia.webservice.GApiRequest;
import com.solberia.xei.webservice.WebApi;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class WishListBottomSheetAdapter extends RecyclerView.Adapter<WishListBottomSheetAdapter.MainViewHolder> {
    private Context mContext;
    private ArrayList<DTOFavoriteFolder> mItems;
    /**
     * Called after every add request finishes, whether it succeeds or fails.
     */
    private dismissListener dismissListener;
    private LayoutInflater mLayoutInflater;
    private int productId;
    /**
     * Receives the positive value returned by a successful add.
     */
    private AddToWishListBottomSheetFragment.favoriteButtonListener favoriteButtonListener;


    private static final int TYPE_HEADER = 0;
    private static final int TYPE_LIST = 1;

    public WishListBottomSheetAdapter(Context context, ArrayList<DTOFavoriteFolder> items, int productId,
                                      AddToWishListBottomSheetFragment.favoriteButtonListener favoriteButtonListener
    ,dismissListener dismissListener) {
        super();
        this.mContext = context;
        this.mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mItems = items;
        this.productId = productId;
        this.favoriteButtonListener = favoriteButtonListener;
        this.dismissListener = dismissListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is a header; every other position is a folder row.
        if (isPositionHeader(position))
            return TYPE_HEADER;
        return TYPE_LIST;
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View v;
        MainViewHolder vh = null;
        // getItemViewType returns only these two values, so vh is assigned for every view type
        // this adapter produces.
        switch (viewType) {
            case TYPE_HEADER:
                v = LayoutInflater.from(mContext).
                        inflate(R.layout.row_adapter_wishlist_header_bottom_sheet, viewGroup, false);
                vh = new headerViewHolder(v);

                break;
            case TYPE_LIST:
                v = LayoutInflater.from(mContext)
                        .inflate(R.layout.row_adapter_wishlist_bottom_sheet, viewGroup, false);
                vh = new WishListCategoryViewHolder(v);

                break;

        }

        return vh;
    }

    @Override
    public void onBindViewHolder(MainViewHolder mainViewHolder, int i) {
        // the header row has nothing to bind
        if (mainViewHolder.getItemViewType() == TYPE_LIST) {
            final WishListCategoryViewHolder holder = (WishListCategoryViewHolder) mainViewHolder;
            final DTOFavoriteFolder dtoItem = getItem(i);
            // A blank or null title clears the row's text and image, but the click listener
            // below is still attached.
            if (dtoItem.getTitle() != null && !dtoItem.getTitle().trim().isEmpty()) {
                holder.wishListTitle.setText(dtoItem.getTitle());
                // The count comes from the folder's own item count, not from the size of
                // getItems().
                holder.wishListCount.setText(String.valueOf(dtoItem.getItemCount()));
                // The thumbnail is the first item's product image; a folder whose item list is
                // null or empty shows the empty-folder drawable.
                if(dtoItem.getItems() ==null || dtoItem.getItems().isEmpty()){
                    holder.wishListImage.setImageResource(R.drawable.empty_folder);
                }else{
                    String imageUrl = ((DTOFavoriteItem) dtoItem.getItems().get(0)).getProductImage();
                    holder.wishListImage.setImageURI(imageUrl);
                }
            } else {
                holder.wishListTitle.setText("");
                holder.wishListCount.setText("");
                // Holders are recycled, so the image has to be reset here or a previous folder's
                // picture could remain.
                holder.wishListImage.setImageURI((String) null);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The request carries the tapped folder's id and title plus the product id
                    // given to the constructor.
                    WebApi.makeAddFavoriteItem(dtoItem.getId(),
                            productId, dtoItem.getTitle(), new GApiRequest.GWebListener<Integer>() {
                                @Override
                                public void onResponce(Integer response) {
                                    // A null or non-positive response is not reported to
                                    // favoriteButtonListener, but the sheet still closes.
                                    if(response != null){
                                        if(response > 0){
                                            favoriteButtonListener.successIt(response);
                                        }
                                    }
                                    dismissListener.dismiss();
                                }

                                @Override
                                public void onError(String errorMessage) {
                                    // No error is shown; the sheet simply closes.
                                    dismissListener.dismiss();

                                }
                            }).send();
                }
            });

        }
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    // position 0 is the header, so folders are shifted by one
    private DTOFavoriteFolder getItem(int position) {
        return mItems.get(position -1);
    }

    @Override
    public int getItemCount() {
        // The extra row is the header, so an empty folder list still shows one row.
        return mItems.size() + 1;
    }

    public interface dismissListener {
        void dismiss();
    }

    /**
     * Common base type, so one adapter can hold both header and folder holders.
     */
    public class MainViewHolder extends RecyclerView.ViewHolder {
        public MainViewHolder(View v) {
            super(v);
        }
    }

    /**
     * headerTitle is looked up here but never set by onBindViewHolder, so the header keeps the
     * layout's own text.
     */
    protected class headerViewHolder extends MainViewHolder {
        public TextView headerTitle;

        public headerViewHolder(View itemView) {
            super(itemView);
            headerTitle = (TextView) itemView.findViewById(R.id.folder_textview);
        }
    }

    protected class WishListCategoryViewHolder extends MainViewHolder {
        public TextView wishListTitle;
        public TextView wishListCount;
        private SimpleDraweeView wishListImage;

        public WishListCategoryViewHolder(View itemView) {
            super(itemView);
            wishListTitle = (TextView) itemView.findViewById(R.id.row_adapter_wishlist_bottom_sheet_title);
            wishListCount = (TextView) itemView.findViewById(R.id.row_adapter_wishlist_bottom_sheet_count);
            wishListImage = (SimpleDraweeView) itemView.findViewById(R.id.row_adapter_wishlist_bottom_sheet_imageview);

        }

    }
}
