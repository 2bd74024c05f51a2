/*
 * Feeds a RecyclerView with one leading "add address" row followed by one row per entry in
 * mAddresses, so every adapter position is one more than the matching list index.
 * onCreateViewHolder picks the layout from the view type that getItemViewType reports, and
 * onBindViewHolder subtracts one from the position before reading an address. Clicks inside the
 * rows are passed to the OnAddressItemSelectedListener given at construction. Choosing an address
 * reports its id, the edit icon reports the id to edit, and the leading row reports an add
 * request. Whether a row's radio button is checked depends only on comparing that address's id
 * with mSelectedRecipientId.
 */
package com.solberia.purchase.shipmentdelivery.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.solberia.R;
import com.solberia.purchase.shipmentdelivery.model.client.AddressViewModel;
import com.solberia.views.XeiTextView;
import com.solberia.xei.Utilities;

import java.util.List;

public class ShipmentAddressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<AddressViewModel> mAddresses;
    private OnAddressItemSelectedListener mAddressItemSelectedListener;
    /**
     * Id of the address whose radio button is drawn checked; each bound row's AddressViewModel id
     * is compared against it.
     */
    private int mSelectedRecipientId;
    /**
     * View type codes returned by getItemViewType and switched on in both onCreateViewHolder and
     * onBindViewHolder.
     */
    private final int ADDRESS = 0, ADD_ADDRESS = 1;
    /**
     * Holds an index into mAddresses, not an adapter position; the constructor points it at the
     * last address, e.g. 3 addresses give 2 and an empty list gives -1.
     */
    private int lastSelectedPosition = -1;

    /**
     * Callbacks receive AddressViewModel ids, never adapter positions, so receivers need not know
     * about the leading row offset.
     */
    public interface OnAddressItemSelectedListener {
        void onAddressItemSelected(int addressId);

        void onAddAddressClick();

        void onEditAddressClick(int addressId);
    }

    /**
     * The list is stored by reference, so later changes to it show up here after a notify call; it
     * must be non-null because its size is read immediately.
     */
    public ShipmentAddressAdapter(Context context, OnAddressItemSelectedListener onAddressItemSelectedListener, List<AddressViewModel> addresses, int addressId) {
        mContext = context;
        mAddresses = addresses;
        mAddressItemSelectedListener = onAddressItemSelectedListener;
        mSelectedRecipientId = addressId;
        lastSelectedPosition = (addresses.size() - 1);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;

        switch (viewType) {

            case ADDRESS:
                view = inflater.inflate(R.layout.fragment_shipment_address_row, parent, false);
                viewHolder = new AddressViewHolder(view);
                break;

            case ADD_ADDRESS:
                view = inflater.inflate(R.layout.fragment_shipment_add_address_row, parent, false);
                viewHolder = new AddAddressViewHolder(view);
                break;

            // getItemViewType only yields ADDRESS or ADD_ADDRESS, so this fallback to an address
            // row only matters if another type code is ever introduced.
            default:
                view = inflater.inflate(R.layout.fragment_shipment_address_row, parent, false);
                viewHolder = new AddressViewHolder(view);
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case ADDRESS:
                AddressViewHolder addressViewHolder = (AddressViewHolder) holder;
                // Position 0 is the add row, so adapter position 1 maps to list index 0; e.g.
                // position 3 binds mAddresses.get(2).
                configAddressViewHolder(addressViewHolder, position - 1);
                break;

            case ADD_ADDRESS:
                AddAddressViewHolder addAddressViewHolder = (AddAddressViewHolder) holder;
                configAddAddressViewHolder(addAddressViewHolder, position);
                break;
        }

    }

    @Override
    public int getItemCount() {
        // The extra row is the add row, so an empty address list still yields a count of 1.
        return mAddresses.size() + 1;
    }

    // The first row is the "add address" row; address rows follow it.
    @Override
    public int getItemViewType(int position) {
        int itemType = -1;
        switch (position) {
            case 0:
                itemType = ADD_ADDRESS;
                break;
            default:
                // Position 0 is already taken by case 0, so in the default branch this test always
                // holds and every later position is an address row.
                if (position != 0)
                    itemType = ADDRESS;
                break;
        }
        return itemType;
    }


    /**
     * Row for one address; a single listener instance serves the card, radio button and edit icon
     * and tells them apart by view identity.
     */
    public class AddressViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public CardView addressLayout;
        public RadioButton addressRadioButton;
        public XeiTextView nameTextView;
        public XeiTextView provinceTextView;
        public XeiTextView cityTextView;
        public XeiTextView areaTextView;
        public XeiTextView addressTextView;
        public XeiTextView phoneTextView;
        public XeiTextView mobileTextView;
        public ImageView editAddressImageView;


        public AddressViewHolder(View itemView) {
            super(itemView);
            addressLayout = (CardView) itemView.findViewById(R.id.address_layout);
            addressRadioButton = (RadioButton) itemView.findViewById(R.id.address_radio_button);
            nameTextView = (XeiTextView) itemView.findViewById(R.id.shipment_address_name);
            provinceTextView = (XeiTextView) itemView.findViewById(R.id.shipment_province_value_text_view);
            cityTextView = (XeiTextView) itemView.findViewById(R.id.shipment_city_value_text_view);
            areaTextView = (XeiTextView) itemView.findViewById(R.id.shipment_area_value_text_view);
            addressTextView = (XeiTextView) itemView.findViewById(R.id.shipment_address_value_text_view);
            phoneTextView = (XeiTextView) itemView.findViewById(R.id.shipment_phone_value_text_view);
            mobileTextView = (XeiTextView) itemView.findViewById(R.id.shipment_mobile_value_text_view);
            editAddressImageView = (ImageView) itemView.findViewById(R.id.shipment_address_edit_image_view);

            addressLayout.setOnClickListener(this);
            addressRadioButton.setOnClickListener(this);
            editAddressImageView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v == addressRadioButton) {
                addressSelected();
            } else if (v == addressLayout) {
                // Tapping the card selects only when the radio is unchecked, so re-tapping an
                // already checked row does not call the listener again.
                if (addressRadioButton.isChecked() == false)
                    addressSelected();
            } else if (v == editAddressImageView) {
                // Subtracting one turns the adapter position into the list index, matching the
                // offset used in onBindViewHolder.
                mAddressItemSelectedListener.onEditAddressClick(mAddresses.get(getAdapterPosition() - 1).getId());
            }
        }

        /**
         * Stores the list index, redraws every row with notifyDataSetChanged, then reports the
         * chosen address id to the listener.
         */
        private void addressSelected() {
            lastSelectedPosition = (getAdapterPosition() - 1);
            notifyDataSetChanged();
            mAddressItemSelectedListener.onAddressItemSelected(mAddresses.get(lastSelectedPosition).getId());
        }
    }


    /**
     * Holder for the leading row; any click on its layout reports onAddAddressClick with no
     * position or id.
     */
    public class AddAddressViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public LinearLayout addAddressLayout;

        public AddAddressViewHolder(View itemView) {
            super(itemView);
            addAddressLayout = (LinearLayout) itemView.findViewById(R.id.add_address_layout);
            addAddressLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            mAddressItemSelectedListener.onAddAddressClick();
        }
    }



    /**
     * The position received here is already a list index, adjusted by onBindViewHolder.
     */
    private void configAddressViewHolder(AddressViewHolder viewHolder, int position) {
        AddressViewModel address = mAddresses.get(position);

        viewHolder.nameTextView.setText(address.getFullName());
        viewHolder.provinceTextView.setText(address.getProvince());
        viewHolder.cityTextView.setText(address.getCity());
        viewHolder.areaTextView.setText(address.getArea());
        viewHolder.addressTextView.setText(address.getAddress());
        // Phone and mobile numbers pass through Utilities.persianizeDigitsInString before display;
        // the other fields are set unchanged.
        viewHolder.phoneTextView.setText(Utilities.persianizeDigitsInString(address.getTelephoneNumber()));
        viewHolder.mobileTextView.setText(Utilities.persianizeDigitsInString(address.getMobileNumber()));

        // The checked state is set in both branches because a recycled holder keeps the previous
        // row's state; the else-if test is the exact complement, so one branch always runs.
        if (mAddresses.get(position).getId() == mSelectedRecipientId)
            viewHolder.addressRadioButton.setChecked(true);
        else if (mAddresses.get(position).getId() != mSelectedRecipientId)
            viewHolder.addressRadioButton.setChecked(false);
    }

    /**
     * The add row has no data to bind; its click wiring lives in AddAddressViewHolder.
     */
    private void configAddAddressViewHolder(AddAddressViewHolder viewHolder, int position) {
    }
}
