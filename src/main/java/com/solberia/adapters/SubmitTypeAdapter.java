/*
 * Lists the available shipping methods as radio rows and saves the chosen one through a web
 * request when a row or its radio button is tapped. The selection lives in the static
 * CartSaveShippingStepFragment.shippingId, and notifyDataSetChanged redraws the rows so only the
 * matching one is checked. After a successful save of method id 1, it fetches delivery time scopes
 * and, if at least one is free, opens a dialog driven by TimeScopeExpandableAdapter; otherwise it
 * stores "NULL" and a fallback title in AppController. The timeScopeOpened flag stops a second
 * save or dialog while the dialog is showing, and is cleared when the dialog is dismissed.
 */
package com.solberia.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ExpandableListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.solberia.R;
import com.solberia.activities.CartActivity;
import com.solberia.app.AppController;
import com.solberia.fragment.CartSaveShippingStepFragment;
import com.solberia.models.DTODateTimeScope;
import com.solberia.models.DTOSubmitType;
import com.solberia.models.OpenCart;
import com.solberia.webservice.GApiRequest;
import com.solberia.xei.webservice.WebApi;

import java.util.ArrayList;
import java.util.List;

public class SubmitTypeAdapter extends BaseAdapter implements CartSaveShippingStepFragment.OnShippingButtonClickListener {
    private List<DTOSubmitType> submitTypes;
    private CartActivity activity;
    LayoutInflater inflater;
    /**
     * Passed unchanged into each TimeScopeExpandableAdapter; in this class it stays at -1.
     */
    int selectedTimeScopeGroup = -1;
    /**
     * True from just before a dialog opens until it is dismissed or fails to show; while true,
     * taps still change the selection but do not call saveShippingStep.
     */
    boolean timeScopeOpened = false;
    /**
     * Grows by one each time getView binds the selected method's row, so every redraw of that row
     * adds to it again.
     */
    private int mCheckedRadioesCounter = 0;

    public SubmitTypeAdapter(List<DTOSubmitType> submitTypes, CartActivity activity) {
        this.submitTypes = submitTypes;
        this.activity = activity;
        mCheckedRadioesCounter = 0;
    }

    public int getCheckedRadioesCounter() {
        return mCheckedRadioesCounter;
    }

    @Override
    public int getCount() {
        return submitTypes.size();
    }

    @Override
    public Object getItem(int position) {
        return submitTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the shipping method's own id rather than the position, so an id stays tied to its
        // method.
        return submitTypes.get(position).getId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final DTOSubmitType submitType = submitTypes.get(position);

        // The inflater is fetched from the activity on the first bind and reused after that.
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        ViewHolder holder;
        // A new row is inflated and its views cached in a ViewHolder tag only when no recycled
        // convertView is offered.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_submit_type, parent, false);
            holder = new ViewHolder();
            holder.shipingTitle = convertView.findViewById(R.id.shiping_title);
            holder.shipingPrice = convertView.findViewById(R.id.shiping_price);
            holder.shippingTimeScope = convertView.findViewById(R.id.shiping_timeScope);
            holder.shippingTimeScope.setVisibility(View.VISIBLE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.shipingTitle.setText(submitType.getTitle());
        // Method id 1 shows the time-scope title held in AppController; every other method shows
        // its own description.
        if (submitType.getId() == 1)
            holder.shippingTimeScope.setText(AppController.getInstance().timeScopeTitle);
        else
            holder.shippingTimeScope.setText(submitType.getDescription());
        // The radio button's view id and tag are both set to the shipping id, so a recycled button
        // takes a new id whenever its row is bound to a different method.
        holder.shipingPrice.setId(submitType.getId());
        holder.shipingPrice.setText(submitType.getSendCost());
        holder.shipingPrice.setTag(submitType.getId());
        // Only the row whose id equals the shared shippingId is checked; e.g., with shippingId 3
        // and methods 1, 2, 3, the third radio is checked and the other two are cleared
        // explicitly, since a recycled button may still hold an old checked state.
        if (submitType.getId() == CartSaveShippingStepFragment.shippingId) {
            holder.shipingPrice.setChecked(true);
            mCheckedRadioesCounter++;
        } else
            holder.shipingPrice.setChecked(false);

        // The radio button and the whole row run the same steps: record the choice, redraw so the
        // radios reflect it, then save unless a time-scope dialog is open.
        holder.shipingPrice.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                CartSaveShippingStepFragment.shippingId = submitType.getId();
                SubmitTypeAdapter.this.notifyDataSetChanged();
                if (!timeScopeOpened)
                    saveShippingStep(submitType.getId());


            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                CartSaveShippingStepFragment.shippingId = submitType.getId();
                SubmitTypeAdapter.this.notifyDataSetChanged();
                if (!timeScopeOpened)
                    saveShippingStep(submitType.getId());

            }
        });

        return convertView;

    }

    /**
     * this method call web service to save selected shipping method
     *
     * @param shippId
     */
    public void saveShippingStep(final int shippId) {
        // Sends the recipient, the shipping id as text, and the gift, paper and invoice values
        // held in AppController; the call is asynchronous and its result arrives in the listener
        // below.
        WebApi.makeSaveShippingStepRequest(AppController.getInstance().recipientId, shippId + "", AppController
                        .getInstance().isGift,
                AppController.getInstance().paper, AppController.getInstance().isInvoice, new GApiRequest.GWebListener<Boolean>() {

                    @Override
                    public void onResponce(Boolean response) {

                        // A false response ends here with no message; only a true response for
                        // method id 1 goes on to fetch time scopes.
                        if (response) {
                            if (shippId == 1) {
                                // The time-scope request is bounded by the open cart's maximum
                                // lead time.
                                GApiRequest req = WebApi.makeGetTimeScopeListRequest(
                                        OpenCart.getOpenCartInstance().getMaxLeadTime(), new GApiRequest.GWebListener<ArrayList<DTODateTimeScope>>() {

                                            @Override
                                            public void onResponce(ArrayList<DTODateTimeScope> response) {

                                                // if response is not valid no time scope is showing should
                                                // be selected for this order
                                                if (response == null || response.isEmpty()) {
                                                    // The text "NULL", not a null reference, marks that
                                                    // no time scope is chosen, together with a fallback
                                                    // title from resources.
                                                    AppController.getInstance().timeScopeId = "NULL";
                                                    AppController.getInstance().timeScopeTitle = activity.getResources().getString(R.string.timeScope_null);
                                                    return;
                                                }

                                                // checking for any freetime scope
                                                boolean foundFreetime = false;
                                                // A scope counts as free when getIsFree is 1 or
                                                // more; a single free scope is enough to show the
                                                // dialog.
                                                for (DTODateTimeScope timeScope : response)
                                                    if (timeScope.getIsFree() >= 1) {
                                                        foundFreetime = true;
                                                        break;
                                                    }

                                                // if there is no free time scope no time scope
                                                // should be selected for this order
                                                if (!foundFreetime) {
                                                    AppController.getInstance().timeScopeId = "NULL";
                                                    AppController.getInstance().timeScopeTitle = activity.getResources().getString(R.string.timeScope_null);
                                                    return;
                                                }

                                                // Guards against a second dialog when more than one
                                                // time-scope request is answered before the first
                                                // dialog is dismissed.
                                                if (!timeScopeOpened) {
                                                    timeScopeOpened = true;
                                                    openTimeScopDialog(response);
                                                }
                                            }

                                            @Override
                                            public void onError(String error) {
                                                // A failed time-scope request falls back to the same
                                                // "NULL" marker and title as an empty or fully
                                                // booked list.
                                                AppController.getInstance().timeScopeId = "NULL";
                                                AppController.getInstance().timeScopeTitle = activity.getResources().getString(R.string.timeScope_null);
                                            }
                                        }
                                );
                                req.send();

                            }

                        }
                    }

                    // A failed save is reported to the user, since nothing was stored.
                    @Override
                    public void onError(String error) {
                        Toast.makeText(activity, R.string.try_againg, Toast.LENGTH_SHORT).show();
                    }
                }

        ).send();
    }

    /**
     * Caches the three child views of a row so a recycled row skips the findViewById lookups.
     */
    private static class ViewHolder {
        TextView shipingTitle;
        RadioButton shipingPrice;
        TextView shippingTimeScope;
    }

    /**
     * Builds a title-less, white, centered dialog holding an expandable list of days, each opening
     * to its time slots, with the last chosen group expanded.
     */
    private void openTimeScopDialog(ArrayList<DTODateTimeScope> timeScopes) {
        // Custom Dialog setup
        final Dialog dialog = new Dialog(activity, R.style.DialogSlideAnim);
        // requestWindowFeature has to run before setContentView, or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_time_scop);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.white);

        // initiate expandable listView
        ExpandableListView timeScopeWExpandableListView = dialog.findViewById(R.id.dialogTimeScope_LV_timeScopesList);

        // set the adapter for expandable listView
        timeScopeWExpandableListView.setAdapter(new TimeScopeExpandableAdapter(
                this, activity, timeScopeWExpandableListView, dialog, selectedTimeScopeGroup, timeScopes));

        // set group lastly selected item expanded
        timeScopeWExpandableListView.expandGroup(AppController.getInstance().timeScopeGroup);

        // show the dialog in windows
        try {
            // If show() throws, the dialog is not open, so the open flag is cleared. The dismiss
            // listener below is still attached.
            dialog.show();
        } catch (Exception e) {
            timeScopeOpened = false;
        }


        // when dialog is dismissed this code is executed.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Redrawing on dismiss refreshes every row's text, including the stored time-scope
                // title shown for method id 1, and clearing the flag lets later taps save again.
                SubmitTypeAdapter.this.notifyDataSetChanged();
                timeScopeOpened = false;
            }
        });

    }

    @Override
    public void openTimeScope(int shippingId) {
        // Reached through the shipping-step fragment's listener interface; it reruns the save,
        // which for method id 1 also restarts the time-scope flow.
        saveShippingStep(shippingId);
    }
}
