/*
 * Bottom sheet that lists the wishlist folders for the product shown by the host
 * ProductDetailsActivity, with an extra row that opens a dialog to add a folder. getInstancs
 * passes the folders and listeners in through fields, so a recreated sheet lacks them and closes
 * itself. The sheet passes itself as the dismiss listener to both the adapter and the add dialog,
 * and hands each of them favoriteButtonListener. setupDialog attaches a callback that dismisses
 * the sheet when it is dragged to the hidden state.
 */
package com.solberia.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.solberia.R;
import com.solberia.activities.ProductDetailsActivity;
import com.solberia.adapters.WishListBottomSheetAdapter;
import com.solberia.models.DTOFavoriteFolder;
import com.solberia.models.DTOProductCache;
import com.solberia.xei.AddToWishListCustomAlertDialog;

import java.util.ArrayList;

public class AddToWishListBottomSheetFragment extends BottomSheetDialogFragment implements WishListBottomSheetAdapter.dismissListener,
        AddToWishListCustomAlertDialog.dismissListener {
    private falseFavoriteButtonListener falseFavoriteButtonListener;
    private DTOProductCache productDetails;
    private favoriteButtonListener favoriteButtonListener;
    private RecyclerView recyclerView;
    private RelativeLayout addLayout;
    private WishListBottomSheetAdapter wishListBottomSheetAdapter;
    private ArrayList<DTOFavoriteFolder> favoriteFolderList;
    /**
     * Dismisses when the sheet reaches STATE_HIDDEN, so a sheet that was swiped away does not
     * leave an empty dialog open.
     */
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss();
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        }
    };
    private WishListBottomSheetAdapter.dismissListener dismissListener;
    private AddToWishListCustomAlertDialog.dismissListener dialogdismissListener;

    /**
     * Values are assigned directly to fields rather than put in a Bundle, so they exist only in
     * this instance and are lost on recreation.
     */
    public static AddToWishListBottomSheetFragment getInstancs(ArrayList<DTOFavoriteFolder> favoriteFolderList, falseFavoriteButtonListener falseFavoriteButtonListener, favoriteButtonListener favoriteButtonListener) {
        AddToWishListBottomSheetFragment fragment = new AddToWishListBottomSheetFragment();
        fragment.favoriteButtonListener = favoriteButtonListener;
        fragment.falseFavoriteButtonListener = falseFavoriteButtonListener;
        fragment.favoriteFolderList = favoriteFolderList;
        return fragment;
    }

    public AddToWishListBottomSheetFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A sheet the system recreates has lost its folders and listeners, so it closes.
        if (favoriteFolderList == null) {
            dismissAllowingStateLoss();
            return null;
        }

        View rootView = inflater.inflate(R.layout.bottom_sheet_add_to_wishlist_fragment, container, false);
        // The cast requires ProductDetailsActivity as the host; productDetails must be set before
        // addData and before the add row is clicked, because both read its product id.
        productDetails = ((ProductDetailsActivity) getActivity()).getProductDetails();

        addLayout = (RelativeLayout) rootView.findViewById(R.id.bottom_sheet_addToWishList_add_layout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.bottom_sheet_AddToWishList_recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));


        // This must run after the RecyclerView is found and configured and after productDetails is
        // read, because addData uses both.
        addData(favoriteFolderList);


        addLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sheet registers itself so the add-folder dialog can report back to it when
                // it closes.
                dialogdismissListener = AddToWishListBottomSheetFragment.this;
                new AddToWishListCustomAlertDialog(getContext(), favoriteButtonListener, productDetails.getProductId(), dialogdismissListener);
            }
        });

        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The layout is inflated again as the dialog's content. Its parent carries CoordinatorLayout
     * params, and when their behavior is a BottomSheetBehavior the hidden-state callback above is
     * attached to it.
     */
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View contentView = View.inflate(getContext(), R.layout.bottom_sheet_add_to_wishlist_fragment, null);
        dialog.setContentView(contentView);
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(mBottomSheetBehaviorCallback);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The adapter receives the product id, the success listener and this sheet as its dismiss
     * listener, so a folder tapped in the list can close the sheet.
     */
    private void addData(ArrayList<DTOFavoriteFolder> data) {
        dismissListener = this;
        wishListBottomSheetAdapter = new WishListBottomSheetAdapter(getContext(), data, productDetails.getProductId(), favoriteButtonListener, dismissListener);
        recyclerView.setAdapter(wishListBottomSheetAdapter);
    }


    public interface favoriteButtonListener {
        void successIt(int favoriteItemId);
    }

    public interface falseFavoriteButtonListener {
        void falseIt();
    }

    /**
     * Dismisses the Dialog directly; the hidden-state callback calls this method.
     */
    @Override
    public void dismiss() {
        getDialog().dismiss();
    }

}
