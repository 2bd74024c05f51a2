/*
 * Backs a spinner-style list of sellers. getView shows the chosen seller's title, and
 * getDropDownView renders each seller in the open list, dimmed when inactive. Both inflate a fresh
 * row on every call and build the title through getSellerTitle, which appends the delivery latency
 * when it parses to a nonzero integer. On an inactive seller's drop-down row, a touch listener
 * consumes the touches and runs a small finger-state machine. A tap without a drag then shows a
 * toast explaining the missing colour or size match. fingerState is a single field, so the
 * listeners of all inactive rows read and write the same state.
 */
package com.solberia.cart.addtocart.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solberia.R;
import com.solberia.cart.addtocart.model.ProductVariantsHelperJava;

import java.util.List;

public class SellerSelectionAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private List<ProductVariantsHelperJava.Seller> sellers;

    /**
     * Touch-tracker states: ACTION_DOWN moves released to touched, ACTION_MOVE moves touched or
     * dragging to dragging, and ACTION_UP returns to released; any other order lands in undefined.
     */
    private static final int FINGER_RELEASED = 0;
    private static final int FINGER_TOUCHED = 1;
    private static final int FINGER_DRAGGING = 2;
    private static final int FINGER_UNDEFINED = 3;
    private int fingerState = FINGER_RELEASED;
    private Context context;

    public SellerSelectionAdapter(Context context, List<ProductVariantsHelperJava.Seller> sellers) {
        this.sellers = sellers;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return sellers.size();
    }

    @Override
    public Object getItem(int i) {
        return sellers.get(i);
    }

    @Override
    public long getItemId(int i) {
        // A row's id is simply its position.
        return i;
    }

    /**
     * A new row is inflated on each call and the recycled view is ignored, which is why the lint
     * warning is suppressed.
     */
    @SuppressLint("ViewHolder")
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        //=== setup component ===
        view = inflater.inflate(R.layout.row_seller_sellection, viewGroup, false);

        //=== declaration && setup component ===
        TextView title = view.findViewById(android.R.id.text1);
        title.setText(getSellerTitle(sellers.get(i).getSeller().getTitle(), sellers.get(i).getSeller().getDeliveryLatency()));

        return view;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getDropDownView(final int position, View view, final ViewGroup parent) {


        // The 0 is only an initial value; both branches below overwrite it.
        int textColor = 0;

        //=== setup component ===
        view = inflater.inflate(R.layout.row_seller_sellection, parent, false);

        //=== declaration && setup component ===
        TextView title = view.findViewById(android.R.id.text1);
        ImageView indicator = view.findViewById(R.id.row_seller_indicator);
        RelativeLayout sellerLayout =  view.findViewById(R.id.sellerLayout);

        // The indicator is hidden on every drop-down row.
        indicator.setVisibility(View.GONE);

        if (sellers.get(position).isActive()) {
            textColor = context.getResources().getColor(R.color.solberia_black_light);
        } else {
            textColor = context.getResources().getColor(R.color.solberia_secondaryTextColor);
            // disable click
            sellerLayout.setOnClickListener(null);
            // Returning true for every event consumes all touches on an inactive seller's layout.
            sellerLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // A second ACTION_DOWN before an up drops the state to undefined.
                            if (fingerState == FINGER_RELEASED) fingerState = FINGER_TOUCHED;
                            else fingerState = FINGER_UNDEFINED;
                            break;

                        case MotionEvent.ACTION_MOVE:
                            if (fingerState == FINGER_TOUCHED || fingerState == FINGER_DRAGGING)
                                fingerState = FINGER_DRAGGING;
                            else fingerState = FINGER_UNDEFINED;
                            break;

                        case MotionEvent.ACTION_UP:
                            // Any state except dragging resets to released and runs the toast
                            // checks, undefined included; a drag ends silently.
                            if (fingerState != FINGER_DRAGGING) {
                                fingerState = FINGER_RELEASED;

                                // tell the user why this seller can't be picked
                                if (sellers.get(position).getValidColors() != null
                                        && sellers.get(position).getValidColors().size() > 0){
                                    // Colours take priority: if the seller lists any valid
                                    // colours, only this toast shows, and the break leaves the
                                    // switch before the size check. For example, validColors [a]
                                    // and validSizes [b] give the colour message alone.
                                    Toast.makeText(
                                            context,
                                            "این فروشنده رنگ و گارانتی انتخاب شده را ندارد",
                                            Toast.LENGTH_SHORT)
                                            .show();
                                    break;
                                }

                                // Sizes are checked only when valid colours are null or empty; if
                                // both lists are null or empty, no toast appears.
                                if (sellers.get(position).getValidSizes() != null
                                        && sellers.get(position).getValidSizes().size() > 0){
                                    Toast.makeText(
                                            context,
                                            "این فروشنده سایز و گارانتی انتخاب شده را ندارد",
                                            Toast.LENGTH_SHORT)
                                            .show();
                                }
                            } else if (fingerState == FINGER_DRAGGING)
                                fingerState = FINGER_RELEASED;
                            else fingerState = FINGER_UNDEFINED;
                            break;

                        default:
                            // Other actions, such as a cancel, set undefined. The next down and
                            // move keep it undefined, but the following up still resets to
                            // released and shows the toast.
                            fingerState = FINGER_UNDEFINED;;
                    }
                    return true;
                }
            });

        }

        // The colour chosen above applies to both active and inactive rows.
        title.setTextColor(textColor);
        title.setText(getSellerTitle(sellers.get(position).getSeller().getTitle(), sellers.get(position).getSeller().getDeliveryLatency()));

        return view;
    }

    /**
     * Integer.parseInt throws on a null or non-numeric latency, and the catch then falls back to
     * the bare name. For example, "3" yields the name followed by the latency in parentheses with
     * a label, while "0" or "abc" yields the name alone; a negative number is nonzero and is
     * appended.
     */
    private String getSellerTitle(String sellerTitle, String sellerDeliveryLatency) {
        String title = "";
        try {
            if (Integer.parseInt(sellerDeliveryLatency) != 0) {
                title = sellerTitle + " ( " + sellerDeliveryLatency + " روز فاصله زمانی تحویل )";
            } else {
                title = sellerTitle;
            }
        } catch (Exception ex) {
            // unknown latency: show the seller name alone
            title = sellerTitle;
        }
        return title;
    }
}
