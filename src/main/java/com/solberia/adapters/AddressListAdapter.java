/*
 * Shows the user's saved delivery recipients as cards in a RecyclerView during checkout and marks
 * one of them as selected. Tapping a card or its radio button sends Cart/SetRecipient, and on
 * success reopens CartActivity with the gift, paper and invoice values given to the constructor,
 * then finishes the current activity. Delete asks for confirmation, calls Recipient/Delete, then
 * fetches the user's recipients again into the shared list and asks the host CartAddressActivity
 * to reload. Edit taps are passed to the static listener set through
 * setOnEditAddressClickListener, which all instances share.
 */
package com.solberia.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.solberia.R;
import com.solberia.activities.CartActivity;
import com.solberia.activities.CartAddressActivity;
import com.solberia.models.DTORecipient;
import com.solberia.models.User;
import com.solberia.webservice.GApiRequest;
import com.solberia.webservice.GApiResponse;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class AddressListAdapter extends RecyclerView.Adapter<AddressListAdapter.AddressViewHolder> {

    public static final int CONTAINERTYPE_GRIDCONTAINER = 0;
    public static final int CONTAINERTYPE_SMALLLISTCONTAINER = 1;
    public static final int CONTAINERTYPE_LARGELISTCONTAINER = 2;

    /**
     * Kept by reference, not copied: the delete-refresh clears and refills this same list in
     * place, so the caller's list changes with it.
     */
    private ArrayList<DTORecipient> addressItems;
    /**
     * Static, so the last listener registered serves every adapter instance; it is called with no
     * null check, so it has to be set before an edit icon is tapped.
     */
    private static OnEditAddressClickListener onEditAddressClickListener;
    /**
     * Id of the recipient to show as checked; -1 means no explicit choice, and the recipient
     * flagged as default is checked instead.
     */
    private int selectedRecipient;
    public int selectedAddressId = 0;
    /**
     * isGift, paperId and sendInvoice are not used here; they are passed unchanged as extras to
     * CartActivity after a recipient is chosen.
     */
    private int isGift = -1;
    private int paperId = -1;
    private int sendInvoice = -1;
    protected GApiRequest<Boolean> setRecipientRequest;
    /**
     * Holds the wait dialog shown during SetRecipient so that both callbacks can dismiss it.
     */
    private ProgressDialog progress;
    public String type;
    private GApiRequest<Boolean> deleteRecipientRequest;
    LayoutInflater layoutInflater;
    private Activity activity;


    public AddressListAdapter(Activity activity, ArrayList<DTORecipient> address, int selectedRecipient, int isGift, int paperId, int sendInvoice) {
        layoutInflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.activity = activity;
        this.addressItems = address;
        this.selectedRecipient = selectedRecipient;
        this.isGift = isGift;
        this.paperId = paperId;
        this.sendInvoice = sendInvoice;
    }

    @Override
    public int getItemCount() {
        return addressItems.size();
    }

    @Override
    public long getItemId(int position) {
        return addressItems.get(position).getId();
    }

    @Override
    public void onBindViewHolder(AddressViewHolder viewHolder, int position) {
        final DTORecipient recipient = addressItems.get(position);
        // Every bind sets the checked state either way, so a recycled holder never keeps an old
        // row's state. Example: with selectedRecipient 12 only id 12 is checked; with -1 any
        // recipient whose isDefault is true is checked.
        if (selectedRecipient != -1 && recipient.getId() == selectedRecipient) {
            viewHolder.addressSelect.setChecked(true);
        } else if (selectedRecipient == -1 && recipient.isIsDefault()) {
            viewHolder.addressSelect.setChecked(true);
        } else {
            viewHolder.addressSelect.setChecked(false);
        }
        viewHolder.addressSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progress = ProgressDialog.show(activity, "", activity.getString(R.string.please_wait), true);
                setRecipientRequest = new GApiRequest<Boolean>();
                // The JSON reply is parsed as GApiResponse<Boolean> through the TypeToken given
                // below.
                setRecipientRequest.GApiCall(activity, "Cart/SetRecipient?recipientId=" + recipient.getId(), new GApiRequest.GWebListener<Boolean>() {
                    @Override
                    public void onResponce(Boolean isSet) {
                        // The Boolean result is not checked: any successful response reopens the
                        // cart, and finishing this activity removes it from the back stack.
                        Intent intent = new Intent(
                                activity,
                                CartActivity.class);
                        intent.putExtra("isGift", isGift);
                        intent.putExtra("paperId", paperId);
                        intent.putExtra("sendInvoice", sendInvoice);
                        activity.startActivity(intent);
                        activity.finish();
                        progress.dismiss();
                    }

                    @Override
                    public void onError(String message) {
                        // On failure only the dialog closes; the user stays on this list and can
                        // tap again.
                        progress.dismiss();
                    }
                }, 1, new TypeToken<GApiResponse<Boolean>>() {
                }.getType(), null, null);
            }
        });
        viewHolder.fullName.setText(recipient.getFullName());
        viewHolder.province.setText(recipient.getProvinceTitle());
        viewHolder.city.setText(recipient.getCityTitle());
        viewHolder.address.setText(recipient.getAddress());
        viewHolder.postalCode.setText(recipient.getPostalCode());
        viewHolder.emergencyPhone.setText(recipient.getMobile());
        // Area code and number are joined with no separator.
        viewHolder.phone.setText(recipient.getPhoneCode() + recipient.getPhone());
        viewHolder.addressDelete.setOnClickListener(new View.OnClickListener() {



            @Override
            public void onClick(View view) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);

                // set title
                alertDialogBuilder.setTitle("");

                // set dialog message
                alertDialogBuilder
                        .setMessage(activity.getString(R.string.are_you_sure_for_delete_address))
                        .setCancelable(true)
                        .setPositiveButton(activity.getString(R.string.yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // The delete request is sent only from the dialog's positive
                                // button, so nothing is removed unless the user confirms.
                                deleteRecipientRequest = new GApiRequest<Boolean>();
                                deleteRecipientRequest.GApiCall(activity, "Recipient/Delete/" + recipient.getId(), new GApiRequest.GWebListener<Boolean>() {
                                    @Override
                                    public void onResponce(Boolean isValid) {
                                        // Reloads the list for the logged-in user, so
                                        // User.getLoginResult() has to return a result here.
                                        new GApiRequest<ArrayList<DTORecipient>>().GApiCall(activity, "Recipient/Get?userId=" + User.getLoginResult().getUserId(), new GApiRequest.GWebListener<ArrayList<DTORecipient>>() {
                                            @Override
                                            public void onResponce(ArrayList<DTORecipient> dTORecipient) {
                                                // A null reply is treated as "no recipients left"
                                                // and leaves the list empty. Both branches cast the
                                                // activity to CartAddressActivity, so this adapter
                                                // only works inside that activity.
                                                if (dTORecipient == null) {
                                                    addressItems.clear();
                                                    ((CartAddressActivity) activity).getRecipients(-1);
                                                    notifyDataSetChanged();
                                                } else {
                                                    addressItems.clear();
                                                    addressItems.addAll(dTORecipient);
                                                    ((CartAddressActivity) activity).getRecipients(-1);
                                                    notifyDataSetChanged();
                                                }
                                            }

                                            @Override
                                            public void onError(String message) {
                                                Toast.makeText(activity, R.string.try_againg, Toast.LENGTH_SHORT).show();
                                            }
                                        }, 0, new TypeToken<GApiResponse<ArrayList<DTORecipient>>>() {
                                        }.getType(), null, null);
                                    }

                                    @Override
                                    public void onError(String message) {
                                        Toast.makeText(activity, R.string.try_againg, Toast.LENGTH_SHORT).show();
                                    }
                                }, 1, new TypeToken<GApiResponse<Boolean>>() {
                                }.getType(), null, null);
                                // The dialog closes as soon as the request is sent, without
                                // waiting for the server reply.
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton(activity.getString(R.string.no), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();

            }
        });
        // Tapping anywhere on the card clicks the radio button, so card and radio take the same
        // SetRecipient path.
        viewHolder.AddressCart.setOnClickListener(new View.OnClickListener() {
                                                      @Override
                                                      public void onClick(View view) {
                                                          viewHolder.addressSelect.performClick();
                                                      }
                                                  }
        );
        viewHolder.editAddressButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onEditAddressClickListener.onEditAddressClick(recipient);
            }
        });
    }

    @Override
    public AddressViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates against the parent for its layout params but without attaching it (false),
        // because RecyclerView attaches the view itself.
        View view =
                LayoutInflater.from(viewGroup.getContext()).
                        inflate(R.layout.adapter_address_item, viewGroup, false);
        AddressViewHolder addressViewHolder = new AddressViewHolder(view);
        return addressViewHolder;
    }

    public static void setOnEditAddressClickListener(OnEditAddressClickListener listener) {
        onEditAddressClickListener = listener;
    }

    public interface OnEditAddressClickListener {
        void onEditAddressClick(DTORecipient recipient);
    }

    /**
     * Looks up each row's views once when the holder is created, so binding only sets text and
     * listeners.
     */
    public static class AddressViewHolder extends RecyclerView.ViewHolder {

        private TextView fullName, province, city, address, postalCode, emergencyPhone, phone;
        private RadioButton addressSelect;
        private ImageView addressDelete , editAddressButton;
        private CardView AddressCart;

        public AddressViewHolder(View view) {
            super(view);
            fullName = (TextView) view.findViewById(R.id.order_full_name);
            province = (TextView) view.findViewById(R.id.province);
            city = (TextView) view.findViewById(R.id.city);
            address = (TextView) view.findViewById(R.id.address);
            postalCode = (TextView) view.findViewById(R.id.postalCode);
            emergencyPhone = (TextView) view.findViewById(R.id.emergencyPhone);
            phone = (TextView) view.findViewById(R.id.phone);
            addressSelect = (RadioButton) view.findViewById(R.id.chk_btn);
            addressDelete = (ImageView) view.findViewById(R.id.address_delete);
            editAddressButton = (ImageView) view.findViewById(R.id.address_edit);
            AddressCart = (CardView) view.findViewById(R.id.raddress_cart);
        }
    }


}
