/*
 * Shows the user's wish-list folders, each with up to four product previews, and lets the user
 * open a folder or delete it. Rows use data binding: onBindViewHolder wraps the folder in a new
 * row model that the holder keeps, and the holder's click and menu handlers read the folder back
 * from that model. A delete removes the folder from mItems and updates the RecyclerView at once.
 * It then sends a delete request whose result is ignored, so the list never waits on the server.
 */
package com.solberia.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solberia.R;
import com.solberia.databinding.RowAdapterWishlistcategoriesBinding;
import com.solberia.fragment.WishListDirectoriesFragment;
import com.solberia.models.DTOFavoriteFolder;
import com.solberia.models.DTOFavoriteItem;
import com.solberia.viewmodel.WishListCategoriesAdapterRowModel;
import com.solberia.webservice.GApiRequest;
import com.solberia.xei.imageloading.FrescoHelper;
import com.solberia.xei.webservice.WebApi;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class WishListDirectoriesAdapter
        extends RecyclerView.Adapter<WishListDirectoriesAdapter.WishListCategoryViewHolder> {

    private Context mContext;
    /**
     * Holds the caller's list reference, so removals made in the delete dialog change that list
     * directly.
     */
    private ArrayList<DTOFavoriteFolder> mItems;
    private LayoutInflater mLayoutInflater;
    private WishListDirectoriesFragment.OnDirectorySelectListener mOnDirectorySelectListener;


    public WishListDirectoriesAdapter(Context context, ArrayList<DTOFavoriteFolder> items,
                                      WishListDirectoriesFragment.OnDirectorySelectListener onDirectorySelectListener) {
        super();
        this.mContext = context;
        this.mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mItems = items;
        this.mOnDirectorySelectListener = onDirectorySelectListener;
    }


    @Override
    public WishListCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mLayoutInflater.inflate(R.layout.row_adapter_wishlistcategories, parent, false);
        WishListCategoryViewHolder viewHolder = new WishListCategoryViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(WishListCategoryViewHolder holder, int position) {
        // A new row model on each bind keeps the holder pointing at the folder last bound to it,
        // and the click handlers read the folder from there.
        WishListCategoriesAdapterRowModel viewModel = new WishListCategoriesAdapterRowModel();
        viewModel.directory = mItems.get(position);
        holder.binding.setViewModel(viewModel);
        final ArrayList<SimpleDraweeView> ivs = new ArrayList<SimpleDraweeView>();
        ivs.add(holder.binding.rowAdapterWishlistcategoriesIvImage1);
        ivs.add(holder.binding.rowAdapterWishlistcategoriesIvImage2);
        ivs.add(holder.binding.rowAdapterWishlistcategoriesIvImage3);
        ivs.add(holder.binding.rowAdapterWishlistcategoriesIvImage4);
        // show up to four product previews of the folder; the slots left over are cleared
        for (int i = 0; i < 4; i++) {
            // E.g. a folder with 2 items fills slots 0 and 1, and slots 2 and 3 get null.
            // getItems() must not be null here, because size() is called on it.
            if (viewModel.directory.getItems().size() > i) {
                final int finalI = i;
                FrescoHelper.setImageUrl(ivs.get(finalI),
                        ((DTOFavoriteItem) viewModel.directory.getItems().get(i)).getProductImage(), true);
            } else {
                FrescoHelper.setImageUrl(ivs.get(i), null, true);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }


    protected class WishListCategoryViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {
        private RowAdapterWishlistcategoriesBinding binding;

        public WishListCategoryViewHolder(View itemView) {
            super(itemView);

            // The holder listens for taps on the whole row and on the more button, and onClick
            // tells them apart by view id.
            binding = DataBindingUtil.bind(itemView);
            itemView.setOnClickListener(this);
            binding.rowAdapterWishlistcategoriesIbMoreBtn.setOnClickListener(this);
        }

        @Override
        public void onClick(View clickedView) {
            if (clickedView.getId() == R.id.rowAdapterWishlistcategories_ib_moreBtn) {
                PopupMenu moreActionsMenu = new PopupMenu(mContext, clickedView);
                MenuInflater inflater = moreActionsMenu.getMenuInflater();
                inflater.inflate(R.menu.menu_more_wishlist_directory, moreActionsMenu.getMenu());
                moreActionsMenu.setOnMenuItemClickListener(this);
                moreActionsMenu.show();
            } else {
                // Any click other than the more button opens the row's folder through the
                // fragment's listener.
                mOnDirectorySelectListener.onSelectDirectory(binding.getViewModel().directory);
            }
        }


        @Override
        public boolean onMenuItemClick(MenuItem item) {

            // The chosen menu item is never inspected, so every item opens the delete
            // confirmation. Returning false leaves the event marked as not handled.
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
            LayoutInflater mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View dialogView = mLayoutInflater.inflate(R.layout.wish_list_delete_dialog_layout, null);
            alertDialogBuilder.setView(dialogView);
            final AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();

            TextView dialogMessage = (TextView) dialogView.findViewById(R.id.wish_list_delete_dialog_message);
            dialogMessage
                    .setText(mContext.getResources().getString(R.string.wish_list_directory_delete_confirm));

            TextView yesButton = (TextView) dialogView.findViewById(R.id.wish_list_delete_dialog_yes_button);
            yesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<Integer> ids = new ArrayList<Integer>();
                    for (DTOFavoriteFolder dtoFavoriteFolder : mItems) {
                        ids.add(dtoFavoriteFolder.getId());
                    }
                    // The position is looked up by folder id in the current list, e.g. ids [7, 9,
                    // 12] and folder 9 give position 1. The folder must still be in mItems.
                    int position = ids.indexOf(binding.getViewModel().directory.getId());
                    mItems.remove(position);
                    notifyItemRemoved(position);
                    // The range change rebinds the rows from the removed position onward so they
                    // are bound again at their shifted positions.
                    notifyItemRangeChanged(position, mItems.size());

                    // The request is sent after the local removal, and both callbacks are empty,
                    // so the folder stays out of this list even if the server delete fails.
                    WebApi.makeDeleteFavoriteFolder(binding.getViewModel().directory.getId(),
                            new GApiRequest.GWebListener<Boolean>() {
                                @Override
                                public void onResponce(Boolean response) {

                                }

                                @Override
                                public void onError(String errorMessage) {

                                }
                            }).send();
                    // The dialog closes at once, without waiting for the server.
                    alertDialog.dismiss();
                }
            });

            TextView noButton = (TextView) dialogView.findViewById(R.id.wish_list_delete_dialog_no_button);
            noButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            return false;
        }
    }
}
