/*
 * Full-screen dialog, anchored to the bottom, that adds the product shown by the host
 * ProductDetailsActivity to a wishlist folder. The folder spinner always starts with a local "new
 * folder" entry with id 0, and server folders are added after it; choosing that entry shows a text
 * field for the new folder's name. Clicking the add button, or releasing Enter when onKey is
 * installed, sends folderId and folderName. A positive returned item id goes to
 * listenerBtnToolbar, and the dialog closes whether the request succeeds or fails. Every dismiss
 * or cancel calls listenerBtnClicked.falseIt. getInstancs sets both listeners as plain fields.
 */
package com.solberia.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.NetworkImageView;
import com.solberia.R;
import com.solberia.activities.ProductDetailsActivity;
import com.solberia.adapters.WishListFolderNameAdapter;
import com.solberia.app.AppController;
import com.solberia.models.DTOFavoriteFolder;
import com.solberia.models.DTOProductCache;
import com.solberia.webservice.GApiRequest;
import com.solberia.xei.Framework;
import com.solberia.xei.view.MaterialProgressWheel;
import com.solberia.xei.webservice.VolleyHelper;
import com.solberia.xei.webservice.WebApi;

import java.util.ArrayList;

public class AddToWishListDialogFragment extends DialogFragment implements View.OnKeyListener {
    private toolbarBtnClickedListener listenerBtnToolbar;
    private anyOtherBtnClickedFalseListener listenerBtnClicked;
    private boolean addToWishlistClicked = false;
    private NetworkImageView thumbnailView;
    private TextView mainTitle;
    private TextView secondaryTitle;
    private ImageView close;
    private Spinner folderSpinner;
    private EditText newFolderEditText;
    /**
     * 0 means "create a new folder named folderName"; any other value is the id of a folder from
     * the server.
     */
    int folderId;
    int selectedFolderPosition;
    String folderName;
    private RelativeLayout addToWishListBtn;
    private MaterialProgressWheel progressWheel;
    private DTOProductCache productDetails;
    private DTOProductCache productConfigsArray;
    private ArrayList<DTOFavoriteFolder> allDtoFavoriteFolders;

    /**
     * The listeners and configs are assigned to fields rather than put in arguments, which is why
     * onCreateDialog checks listenerBtnToolbar to detect a recreated dialog.
     */
    public static final AddToWishListDialogFragment getInstancs(final DTOProductCache configs, AddToWishListDialogFragment.anyOtherBtnClickedFalseListener anyOtherButtonClickedListener, AddToWishListDialogFragment.toolbarBtnClickedListener toolbarBtnClickedListener) {
        AddToWishListDialogFragment addToWishListDialogFragment = new AddToWishListDialogFragment();
        addToWishListDialogFragment.listenerBtnClicked = anyOtherButtonClickedListener;
        addToWishListDialogFragment.productConfigsArray = configs;
        addToWishListDialogFragment.listenerBtnToolbar = toolbarBtnClickedListener;

        return addToWishListDialogFragment;
    }

    /**
     * This also runs after a successful add, because the success path dismisses the dialog. A
     * cancel is normally followed by a dismiss, so falseIt can be called twice for one close.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listenerBtnClicked != null)
            listenerBtnClicked.falseIt();

    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (listenerBtnClicked != null)
            listenerBtnClicked.falseIt();

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A dialog the system recreates has lost its listeners and configs, so it closes.
        if (listenerBtnToolbar == null) {
            dismissAllowingStateLoss();
            // Returns a plain base dialog only so the method still returns a Dialog while this
            // fragment is being dismissed.
            return super.onCreateDialog(savedInstanceState);
        }
        productDetails = ((ProductDetailsActivity) getActivity()).getProductDetails();
        Dialog dialog = new Dialog(getActivity(), R.style.DialogSlideAnim);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_add_to_wishlist);
        // Matching the parent in both dimensions, together with bottom gravity and a white
        // background, makes the window fill the screen and open with the DialogSlideAnim style.
        dialog.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.white);

        thumbnailView = (NetworkImageView) dialog.findViewById(R.id.dialogAddToWishList_niv_thumbnail);
        // Any failure to read the image path, such as missing image paths, only leaves the
        // thumbnail empty and does not stop the dialog from being built.
        try {
            thumbnailView.setImageUrl(productDetails.getImagePaths().getSize220(), VolleyHelper.getImageLoaderWithMemoryCache());
        } catch (Exception e) {
        }
        mainTitle = (TextView) dialog.findViewById(R.id.dialogAddToWishList_tv_productMainTitle);
        Framework.getInstance().getMultiTypefaceHelper().performTypeface(mainTitle,  productDetails.getEnglishTitle());

        secondaryTitle = (TextView) dialog.findViewById(R.id.dialogAddToWishList_tv_productSecondaryTitle);
        Framework.getInstance().getMultiTypefaceHelper().performTypeface(secondaryTitle, productDetails.getPersianTitle());

        addToWishListBtn = (RelativeLayout) dialog.findViewById(R.id.dialogAddToWishList_rl_addToWishBtn);
        newFolderEditText = (EditText) dialog.findViewById(R.id.dialogAddToWishList_et_folder_name);
        newFolderEditText.setTypeface(AppController.getInstance().iran);
        close = (ImageView) dialog.findViewById(R.id.toolbar_dialog_add_favorite_iv_closeButton);

        folderSpinner = (Spinner) dialog.findViewById(R.id.dialogAddToWishList_s_folderSpinner);
        folderSpinner.setFocusable(true);
        progressWheel = (MaterialProgressWheel) dialog.findViewById(R.id.dialogAddToWishList_mpw_progressBar);
        // The placeholder must stay at position 0: onItemSelected treats position 0 as "new
        // folder", and addAll appends the server folders after it.
        DTOFavoriteFolder newFolderDtoFavoriteFolder = new DTOFavoriteFolder();
        newFolderDtoFavoriteFolder.setId(0);
        newFolderDtoFavoriteFolder.setTitle(getString(R.string.addtonewfolder));
        allDtoFavoriteFolders = new ArrayList<>();
        allDtoFavoriteFolders.add(newFolderDtoFavoriteFolder);

        WebApi.makeGetFavoriteFolders(true, new GApiRequest.GWebListener<ArrayList<DTOFavoriteFolder>>() {
            @Override
            public void onResponce(ArrayList<DTOFavoriteFolder> dtoFavoriteFolders) {
                allDtoFavoriteFolders.addAll(dtoFavoriteFolders);
                WishListFolderNameAdapter wishListFolderNameAdapter = new WishListFolderNameAdapter(getContext(), allDtoFavoriteFolders);
                folderSpinner.setAdapter(wishListFolderNameAdapter);
                // The wheel is also hidden in onError, where the spinner gets only the local entry.
                progressWheel.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onError(String message) {
                // On error the spinner still gets the placeholder alone, so the user can still
                // create a new folder.
                folderSpinner.setAdapter(new WishListFolderNameAdapter(getContext(), allDtoFavoriteFolders));
                progressWheel.setVisibility(View.INVISIBLE);
                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
            }
        }).send();
        // Starts at 0 to match position 0, which the spinner selects by default.
        folderId = 0;
        folderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long itemId) {
                selectedFolderPosition = position;
                if (position != 0) {
                    newFolderEditText.setVisibility(View.INVISIBLE);
                    folderName = null;
                    // The position maps straight into allDtoFavoriteFolders because the adapter
                    // was built from that same list.
                    folderId = allDtoFavoriteFolders.get(position).getId();

                } else {
                    newFolderEditText.setVisibility(View.VISIBLE);
                    folderId = 0;
                    // This value is only provisional; the add button reads the field again at
                    // click time.
                    folderName = newFolderEditText.getText().toString();

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        addToWishListBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is read from the field only while it is visible, which means the
                // placeholder is selected; otherwise an empty name is sent together with the
                // chosen folder's id.
                folderName = "";
                if (newFolderEditText.getVisibility() == View.VISIBLE) {
                    folderName = newFolderEditText.getText().toString();
                }
                // For example, with the placeholder selected and a blank field, folderId is 0 and
                // the name is empty, so a toast is shown and nothing is sent. With folder id 7
                // selected, the request is sent with 7 and an empty name.
                if (folderId == 0 && folderName.equalsIgnoreCase("")) {
                    Toast.makeText(getContext(), getString(R.string.empty_folder_name), Toast.LENGTH_SHORT).show();
                    if (addToWishlistClicked) {

                    }else {
                        addToWishlistClicked = true;
                    }
                } else {
                    // Disabled to stop repeated submissions; it is never enabled again, because
                    // the dialog closes on both success and error.
                    v.setEnabled(false);
                    WebApi.makeAddFavoriteItem(folderId, productDetails.getProductId(), folderName, new GApiRequest.GWebListener<Integer>() {
                        @Override
                        public void onResponce(Integer favoriteItemId) {
                            // Only a non-null positive id is reported to the listener; a null or 0
                            // result just closes the dialog.
                            if (favoriteItemId != null && favoriteItemId > 0)
                                listenerBtnToolbar.successIt(favoriteItemId);
                            // isAdded() guards against a reply that arrives after the fragment has
                            // already been removed.
                            if (isAdded()) dismissAllowingStateLoss();
                        }
                        @Override
                        public void onError(String message) {
                            if (isAdded()) dismissAllowingStateLoss();
                        }
                    }).send();
                }
            }
        });


        close.setOnClickListener(new View.OnClickListener() {
            public
            @Override
            void onClick(View v) {
                dismiss();

            }
        });

        return dialog;
    }


    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key-up of Enter triggers a submit, so one key press sends at most one request.
        // Returning false lets the event reach other handlers.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            //do nothing
        } else {
            switch (keyCode) {
                case KeyEvent.KEYCODE_ENTER:
                    apiCallToAddProductInWishList();
            }
        }
        return false;
    }

    /**
     * Sends the same request as the add button using the current folderId and name, without
     * checking for an empty name first. It always returns true.
     */
    private boolean apiCallToAddProductInWishList() {
        if (newFolderEditText.getVisibility() == View.VISIBLE) {
            folderName = newFolderEditText.getText().toString();
        }
        WebApi.makeAddFavoriteItem(folderId, productDetails.getProductId(), folderName, new GApiRequest.GWebListener<Integer>() {
            @Override
            public void onResponce(Integer favoriteItemId) {
                if (favoriteItemId != null && favoriteItemId > 0)
                    listenerBtnToolbar.successIt(favoriteItemId);
                if (isAdded()) dismissAllowingStateLoss();
            }

            @Override
            public void onError(String message) {
                if (isAdded()) dismissAllowingStateLoss();
            }
        }).send();

        return true;
    }

    public interface toolbarBtnClickedListener {
        void successIt(int favoriteItemId);
    }

    public interface anyOtherBtnClickedFalseListener {
        void falseIt();
    }
}
