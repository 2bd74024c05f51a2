/*
 * Builds and immediately shows a dialog that asks for a folder name and adds the product to that
 * wishlist folder on the server. The constructor inflates the layout into a separate
 * AlertDialog.Builder and shows the resulting dialog. It then wires the confirm view: an empty
 * name puts an error on the name field, and any other name sends a favourite-item request. Either
 * server outcome closes the dialog and notifies the optional dismiss listener, but only a positive
 * returned id reaches the favourite listener.
 */
package com.solberia.xei;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solberia.R;
import com.solberia.fragment.AddToWishListBottomSheetFragment;
import com.solberia.webservice.GApiRequest;
import com.solberia.xei.webservice.WebApi;

public class AddToWishListCustomAlertDialog extends AlertDialog.Builder {

    private Context mContext;

    /**
     * Receives the id returned by the server through successIt.
     */
    private AddToWishListBottomSheetFragment.favoriteButtonListener mfavoriteButtonListener;
    private int  mProductDetailsId;
    private dismissListener dismissListener;


    /**
     * The favourite listener must be non-null; the dismiss listener may be null.
     */
    public AddToWishListCustomAlertDialog(final Context context, AddToWishListBottomSheetFragment.favoriteButtonListener favoriteButtonListener, int productDetailsId,dismissListener dismissListener) {
        super(context);
        this.mContext = context;
        this.mfavoriteButtonListener=favoriteButtonListener;
        this.mProductDetailsId=productDetailsId;
        this.dismissListener = dismissListener;
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.add_to_wish_list_dialog,  null);
        alertDialogBuilder.setView(dialogView);

        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

        // The views come from dialogView, which was inflated before show, so the lookups do not
        // depend on the dialog being displayed.
        final TextView  dialogMessage = (TextView) dialogView.findViewById(R.id.addToWishList_folder_name);
        TextView yesButton = (TextView) dialogView.findViewById(R.id.addToWishList_confirm_tv);

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The field text is read at click time, so whatever the user typed last is sent; a
                // whitespace-only name is not rejected.
                String mfolderName =dialogMessage.getText().toString();
                if (!mfolderName.equalsIgnoreCase("")) {


                    // Sends the product id and the typed folder name; the anonymous listener runs
                    // when the request completes.
                    WebApi.makeAddFavoriteItem(
                            0,
                            mProductDetailsId,
                            mfolderName,
                            new GApiRequest.GWebListener<Integer>() {
                                @Override
                                public void onResponce(Integer value) {
                                    // A null, zero or negative id counts as not added, but the
                                    // dialog still closes.
                                    if (value != null && value > 0) {
                                        mfavoriteButtonListener.successIt(value);
                                    }
                                    alertDialog.dismiss();
                                    // The null check exists because the constructor contract
                                    // allows a null dismiss listener.
                                    if (dismissListener != null) dismissListener.dismiss();
                                }

                                @Override
                                public void onError(String s) {
                                    alertDialog.dismiss();
                                    if (dismissListener != null) dismissListener.dismiss();                                }
                            }).send();

                } else {

                    // The dialog stays open with an error on the field, so the user can type a
                    // name and press confirm again.
                    dialogMessage.setError("لطفا یک نام برای پوشه انتخاب کنید");
                }

            }
        });

    }
    /**
     * Called after the dialog closes, whether the request succeeded or failed.
     */
    public interface dismissListener {
        void dismiss();
    }


}
