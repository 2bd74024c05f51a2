/*
 * Shows a dialog that lists the gifts supplied when it is created. newInstance stores the list in
 * the fragment's arguments, and onCreate reads it back. onCreateView inflates the layout and gives
 * the list to a vertical RecyclerView adapter with equal item spacing. A close button dismisses
 * the dialog.
 */
package com.solberia.buybox;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.solberia.R;
import com.solberia.buybox.adapter.GiftListAdapter;
import com.solberia.models.DTOGift;
import com.solberia.productlist.utils.EqualSpaceItemDecoration;

import java.util.ArrayList;

/**
 * A simple {@link DialogFragment} subclass.
 * Use the {@link GiftListDialogFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class GiftListDialogFragment extends DialogFragment {
    /**
     * newInstance stores the gift list under this bundle key and onCreate reads it back with the
     * same key, so the two must match.
     */
    private static final String ARG_GIFTS = "gifts";

    private RecyclerView giftRecyclerView;
    private ArrayList<DTOGift> giftList;

    /**
     * The framework re-creates fragments through this no-argument constructor, which is why the
     * gift list travels in the arguments bundle and not through a constructor.
     */
    public GiftListDialogFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param giftList the gift list
     * @return A new instance of fragment GiftListDialogFragment.
     */
    public static GiftListDialogFragment newInstance(ArrayList<DTOGift> giftList) {
        GiftListDialogFragment fragment = new GiftListDialogFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_GIFTS,giftList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When there are no arguments, giftList stays null and the adapter receives null.
        if (getArguments() != null) {
            giftList = getArguments().getParcelableArrayList(ARG_GIFTS);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gift_list_dialog, container, false);
        setup(view);
        return view;
    }

    private void setup(View view) {
        // getDialog() is null when the fragment is not shown as a dialog, and window setup is then
        // skipped. The no-title feature is requested before setContentView because Android rejects
        // feature requests once content has been set.
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.fragment_gift_list_dialog);
        }
        giftRecyclerView = view.findViewById(R.id.gift_dialog_list_rv);

        giftRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        giftRecyclerView.addItemDecoration(new EqualSpaceItemDecoration(getContext(),R.dimen.padding_20));
        GiftListAdapter adapter = new GiftListAdapter(getContext(),giftList);
        giftRecyclerView.setAdapter(adapter);

        // Closing goes through dismiss(), which removes the fragment as well as hiding the dialog.
        view.findViewById(R.id.gift_dialog_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GiftListDialogFragment.this.dismiss();
            }
        });
    }
}
