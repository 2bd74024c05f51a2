/*
 * Shows a dialog that lists a product's seller/warranty configurations and lets the user add one
 * to the cart, see its gifts or open its seller. newInstance packs every input into the arguments,
 * onCreate unpacks them and derives hasColor and hasSize, and onCreateView builds the UI in setup.
 * When no config list is given, or when the user picks another color or size in the spinner,
 * makeApiGetConfigsByColorSize fetches configs again and replaces the contents of configList in
 * place. Dismissing the dialog, opening a seller or adding to the cart successfully re-enables a
 * button on the host, which must be a ProductDetailsActivity.
 */
package com.solberia.buybox;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.Toast;

import com.solberia.R;
import com.solberia.activities.ProductDetailsActivity;
import com.solberia.buybox.adapter.ColorSpinnerAdapter;
import com.solberia.buybox.adapter.SellerWarrantyListAdapter;
import com.solberia.buybox.adapter.SizeSpinnerAdapter;
import com.solberia.buybox.dto.DTOBuyBoxColor;
import com.solberia.buybox.dto.DTOBuyBoxSize;
import com.solberia.buybox.dto.DTOProductConfigWithRating;
import com.solberia.cart.BasketActivity;
import com.solberia.models.DTOOpenCart;
import com.solberia.models.OpenCart;
import com.solberia.seller.SellerActivity;
import com.solberia.webservice.GApiRequest;
import com.solberia.xei.analytics.UserEventLoggerImpl;
import com.solberia.xei.webservice.WebApi;
import com.solberia.xei.webservice.WebApiRequest;

import java.util.ArrayList;

/**
 * Fragment show a list of other warranty/seller that can be select as active.
 */
public class SellerWarrantyListDialogFragment extends DialogFragment implements View.OnClickListener, SellerWarrantyListAdapter.OnItemClickListener {
    /**
     * newInstance and onCreate share these bundle keys, so each value written in one must be read
     * under the same key in the other.
     */
    private static final String CONFIG_LIST = "configList";
    private static final String COLOR_LIST = "colorList";
    private static final String SIZE_LIST = "sizeList";
    private static final String SELECTED_POSITION = "selectedPosition";
    private static final String PRODUCT_TITLE = "productTitle";
    private static final String IS_INCREDIBLE = "isIncredible";
    private static final String PRODUCT_ID = "productId";
    private RecyclerView listRcl;
    private View progressView;
    private Spinner colorSizeSpn;
    /**
     * These are the configurations the adapter shows. A null value from the arguments means setup
     * fetches them, and later fetches clear and refill this same list instead of assigning a new
     * one.
     */
    private ArrayList<DTOProductConfigWithRating> configList;
    private ArrayList<DTOBuyBoxColor> colorList;
    private ArrayList<DTOBuyBoxSize> sizeList;
    private String productId;
    private String productTitle;
    /**
     * Indexes colorList when colors exist and sizeList otherwise. It is used both for the first
     * fetch and as the spinner's starting selection, so it must be in range for whichever list is
     * shown.
     */
    private int selectedPosition;
    private SellerWarrantyListAdapter warrantyListAdapter;
    private View spinnerContainer;
    /**
     * Stays true until the spinner's first onItemSelected callback, which is consumed without
     * fetching; every later selection triggers a fetch.
     */
    private boolean isColorSizeSpinnerInit = true;
    private boolean isIncredible;
    private boolean hasColor;
    private boolean hasSize;

    public SellerWarrantyListDialogFragment() {
        // Required empty public constructor
    }

    public static SellerWarrantyListDialogFragment newInstance(ArrayList<DTOProductConfigWithRating> configList,
                                                               ArrayList<DTOBuyBoxColor> colorList,
                                                               ArrayList<DTOBuyBoxSize> sizeList,
                                                               int selectedPosition, String productId,
                                                               String productTitle, boolean isIncredible) {

        SellerWarrantyListDialogFragment fragment = new SellerWarrantyListDialogFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(CONFIG_LIST, configList);
        args.putParcelableArrayList(COLOR_LIST, colorList);
        args.putParcelableArrayList(SIZE_LIST, sizeList);
        args.putInt(SELECTED_POSITION, selectedPosition);
        args.putString(PRODUCT_ID, productId);
        args.putString(PRODUCT_TITLE, productTitle);
        args.putBoolean(IS_INCREDIBLE, isIncredible);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            configList = getArguments().getParcelableArrayList(CONFIG_LIST);
            colorList = getArguments().getParcelableArrayList(COLOR_LIST);
            sizeList = getArguments().getParcelableArrayList(SIZE_LIST);
            selectedPosition = getArguments().getInt(SELECTED_POSITION);
            productId = getArguments().getString(PRODUCT_ID);
            productTitle = getArguments().getString(PRODUCT_TITLE);
            isIncredible = getArguments().getBoolean(IS_INCREDIBLE);
            // A null or empty list counts as absent. When both colors and sizes exist, colors take
            // precedence in every branch below and sizes are ignored.
            hasColor = colorList != null && colorList.size() > 0;
            hasSize = sizeList != null && sizeList.size() > 0;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_seller_warrany_list_dialog, container, false);
        setup(view);
        return view;
    }

    /**
     * Set up UI components.
     *
     * @param view the root view of the fragment.
     */
    private void setup(View view) {
        Dialog dialog = getDialog();
        // Window settings apply only when the fragment is shown as a dialog. The no-title feature
        // is requested before setContentView for the same Android ordering rule. The window then
        // fills the width, wraps its height, sits at the start edge and uses the
        // SellerListDialogAnimation style.
        if (dialog != null && dialog.getWindow() != null) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.fragment_seller_warrany_list_dialog);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawableResource(R.color.gray_100_transparent);
            dialog.getWindow().setGravity(Gravity.START);
            dialog.getWindow().setWindowAnimations(R.style.SellerListDialogAnimation);
        }

        colorSizeSpn = view.findViewById(R.id.seller_warranty_dialog_color_size_sp);
        listRcl = view.findViewById(R.id.seller_warranty_dialog_list_rv);
        progressView = view.findViewById(R.id.seller_warranty_dialog_progress_rl);
        spinnerContainer = view.findViewById(R.id.seller_warranty_dialog_spinner_container);

        view.findViewById(R.id.seller_warranty_dialog_back_btn).setOnClickListener(this);

        // The fetch must start after progressView is looked up, because it shows that view at
        // once. The literal string "null" is sent for whichever of color and size is not used. For
        // example, with colors present and selectedPosition 2, the id of colorList.get(2) is sent
        // with size "null".
        if (configList == null) {
            configList = new ArrayList<>();
            if (hasColor)
                makeApiGetConfigsByColorSize(productId, String.valueOf(colorList.get(selectedPosition).getId()), "null");
            else if (hasSize)
                makeApiGetConfigsByColorSize(productId, "null", String.valueOf(sizeList.get(selectedPosition).getId()));
            else
                makeApiGetConfigsByColorSize(productId, "null", "null");
        }

        // By this point configList is non-null on every path, so the adapter always receives a
        // list.
        warrantyListAdapter = new SellerWarrantyListAdapter(getContext(), configList, SellerWarrantyListDialogFragment.this);
        listRcl.setHasFixedSize(true);
        listRcl.setLayoutManager(new LinearLayoutManager(getContext()));
        listRcl.setAdapter(warrantyListAdapter);

        // The spinner shows colors when any exist, sizes only when there are no colors, and is
        // hidden when neither exists.
        if (!hasColor && !hasSize) {
            spinnerContainer.setVisibility(View.GONE);
        } else {
            if (hasColor) {
                ColorSpinnerAdapter colorAdapter = new ColorSpinnerAdapter(getContext(), colorList);
                colorSizeSpn.setAdapter(colorAdapter);
            }

            if (hasSize && !hasColor) {
                SizeSpinnerAdapter sizeAdapter = new SizeSpinnerAdapter(getContext(), sizeList);
                colorSizeSpn.setAdapter(sizeAdapter);
            }
            // The spinner reports its initial selection through onItemSelected.
            // isColorSizeSpinnerInit swallows that first callback so that opening the dialog does
            // not trigger a fetch.
            colorSizeSpn.setSelection(selectedPosition);

            colorSizeSpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The id here is the item id from the spinner adapter, and it is sent as the
                    // color or size id for the new fetch.
                    if (!isColorSizeSpinnerInit) {
                        if (hasColor)
                            makeApiGetConfigsByColorSize(productId, String.valueOf(id), "null");
                        else if (hasSize)
                            makeApiGetConfigsByColorSize(productId, "null", String.valueOf(id));
                    } else

                        isColorSizeSpinnerInit = false;
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The cast assumes the host is a ProductDetailsActivity; any other host throws
        // ClassCastException. onSellerClick and addToCart call this method directly, so the host
        // button is re-enabled on those paths too.
        super.onDismiss(dialog);
        if (getActivity() != null) {
            ((ProductDetailsActivity) getActivity()).enableOtherWarrantyBtn();
        }
    }

    @Override
    public void onClick(View v) {
        // The back button is the only view that setup registers with this listener.
        if (v.getId() == R.id.seller_warranty_dialog_back_btn) {
            dismiss();
        }
    }

    /**
     * Call API to fetch warranty/seller list for selected color/size.
     *
     * @param productId the ID of product to fetch warranty/seller for it.
     * @param colorId   the ID of selected color.
     * @param sizeId    the ID of selected size.
     */
    private void makeApiGetConfigsByColorSize(String productId, String colorId, String sizeId) {
        // The progress view stays visible until one of the callbacks hides it. On success the
        // list's contents are replaced, not the list itself, so the adapter built with this list
        // picks up the change after notifyDataSetChanged, and the view then scrolls to the top. On
        // error the list is emptied, and a toast appears only if the fragment still has a context.
        progressView.setVisibility(View.VISIBLE);
        WebApiRequest<ArrayList<DTOProductConfigWithRating>> request = WebApi.makeGetBuyBoxConfigsByColorSizeRequest(productId, colorId, sizeId, new GApiRequest.GWebListener<ArrayList<DTOProductConfigWithRating>>() {
            @Override
            public void onResponce(ArrayList<DTOProductConfigWithRating> dtoProductConfigWithRatings) {
                progressView.setVisibility(View.GONE);
                configList.clear();
                configList.addAll(dtoProductConfigWithRatings);
                warrantyListAdapter.notifyDataSetChanged();
                listRcl.smoothScrollToPosition(0);
            }

            @Override
            public void onError(String error) {
                progressView.setVisibility(View.GONE);
                if (getContext() != null)
                    Toast.makeText(getContext(), R.string.error_network, Toast.LENGTH_LONG).show();
                configList.clear();
                warrantyListAdapter.notifyDataSetChanged();
            }
        });

        request.send();
    }


    @Override
    public void onAddToCartClick(int position) {
        // The adapter supplies position, which indexes configList as it stands when the click
        // arrives.
        addToCart(configList.get(position));
    }

    @Override
    public void onGiftClick(int position) {
        // The chosen config's gifts are passed to a GiftListDialogFragment, which is shown with an
        // empty tag.
        GiftListDialogFragment dialogFragment = GiftListDialogFragment.newInstance(configList.get(position).getReceivingGifts());
        dialogFragment.show(getFragmentManager(),"");
    }

    @Override
    public void onSellerClick(int position) {
        // The seller screen opens with no transition animation. onDismiss is then called directly
        // to re-enable the host button; dismiss() is not called here.
        Intent intent = new Intent(getContext(), SellerActivity.class);
        if (getContext() != null && getActivity()!=null) {
            intent.putExtra("sellerId", configList.get(position).getSeller().getId());
            getContext().startActivity(intent);
            getActivity().overridePendingTransition(0,0);
            onDismiss(null);
        }
    }

    /**
     * Call API to add a product config to the cart.
     *
     * @param selectedConfig the selected warranty.
     */
    private void addToCart(DTOProductConfigWithRating selectedConfig) {

        // A null config does nothing: no progress view is shown and no request is sent.
        if (selectedConfig != null) {
            progressView.setVisibility(View.VISIBLE);

            WebApiRequest<DTOOpenCart> webApiRequest = WebApi.makeAddProductConfigRequest(selectedConfig.getId(), 0, new GApiRequest.GWebListener<DTOOpenCart>() {
                @Override
                public void onResponce(DTOOpenCart openCart) {
                    progressView.setVisibility(View.GONE);
                    // A null cart is only logged; the progress view is already hidden and the
                    // dialog stays open.
                    if (openCart == null) {
                        Log.e("ConfigSelectionFragment", "OPEN CART IS NULL");
                    } else {
                        try {
                            // The returned cart is stored through OpenCart before the basket
                            // screen opens. The analytics event logs the seller id and title as
                            // empty strings when the config has no seller, the payable price
                            // divided by 10, and whether any gifts come with the config.
                            OpenCart.setOpenCart(openCart);
                            Intent intent = new Intent(getContext(), BasketActivity.class);

                            UserEventLoggerImpl.getInstance().addToCart(productId, productTitle, String.valueOf(selectedConfig.getId())
                                    , selectedConfig.getSeller() != null ? selectedConfig.getSeller().getId() : ""
                                    , selectedConfig.getSeller() != null ? selectedConfig.getSeller().getTitle() : ""
                                    , selectedConfig.getPayablePrice() / 10L, isIncredible, (selectedConfig.getReceivingGifts() != null && !selectedConfig.getReceivingGifts().isEmpty()));
                            startActivity(intent);
                            getActivity().overridePendingTransition(0,0);
                            onDismiss(null);
                        } catch (Exception e) {
                            Log.e("ConfigSelectionFragment", "ADD TO CART Catch Exception");
                        }
                    }
                }

                @Override
                public void onError(String error) {
                    // A failed add is only logged; unlike the config fetch, it shows no toast.
                    progressView.setVisibility(View.GONE);
                    Log.e("ConfigSelectionFragment", "ADD TO CART On ERROR");
                }
            });
            webApiRequest.send();
        }
    }

}
