/*
 * Shows a dialog where the user picks which product events to be notified about (the incredible
 * and exist switches) and through which channels (email and SMS), then sends that choice to the
 * web API. newInstance flattens a NotifierInfo into argument booleans, onCreate reads them back,
 * and onCreateView restores the switches when a notifier already exists and wires the listeners.
 * The two event-switch listeners keep the isNotifyMe flags current and call handleNotifyMeSwitches
 * to enable or lock the channel switches. The submit button checks the selection, calls
 * WebApi.makeSetNotifier and reports the outcome to the host through OnNotifierDialogDismiss,
 * which onAttach requires the host to implement.
 */
package com.solberia.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.solberia.R;
import com.solberia.models.NotifierInfo;
import com.solberia.models.User;
import com.solberia.webservice.GApiRequest;
import com.solberia.xei.webservice.WebApi;

public class NotifierDialogFragment extends DialogFragment {



    /**
     * Bundle keys under which newInstance stores each argument and onCreate reads it back, so both
     * sides must use the same constant for a value.
     */
    private static final String PRODUCT_ID = "productId";
    private static final String HAS_NOTIFIER_SET = "hasNotifierSet";
    private static final String HAS_NOTIFY_ME_INCREDIBLE = "hasNotifyMeIncredible";
    private static final String HAS_NOTIFY_ME_EXIST = "hasNotifyMeExist";
    private static final String HAS_NOTIFY_ME_EMAIL = "hasNotifyMeEmail";
    private static final String HAS_NOTIFY_ME_SMS = "hasNotifyMeSms";
    private static final String STATUS = "status";

    private String productId;
    private boolean hasNotifierSet;
    /**
     * Live state of the two event switches, seeded in onCreateView and updated by their listeners;
     * validation and handleNotifyMeSwitches read these flags rather than the views.
     */
    private boolean isNotifyMeIncredible;
    private boolean isNotifyMeExist;
    /**
     * Saved settings taken from the arguments, applied to the switches only when hasNotifierSet is
     * true.
     */
    private boolean hasNotifyMeIncredible;
    private boolean hasNotifyMeExist;
    private boolean hasNotifyMeEmail;
    private boolean hasNotifyMeSms;
    private String status;

    /**
     * Host callback, set in onAttach and cleared in onDetach.
     */
    private OnNotifierDialogDismiss mListener;

    /**
     * Bound in onCreateView and read again inside the request callbacks to build the reported
     * NotifierInfo.
     */
    SwitchCompat switchIncredible;
    SwitchCompat switchExist;
    SwitchCompat switchEmail;
    SwitchCompat switchSms;


    /**
     * Fragments need a public no-argument constructor so the framework can recreate them, which is
     * why all input travels through the arguments Bundle.
     */
    public NotifierDialogFragment() {}


    /**
     * A null notifierInfo stores false for all four options, e.g. newInstance("42", false, null,
     * "Available") saves four false flags and hides the exist option once the view is built.
     */
    public static NotifierDialogFragment newInstance(String productId,
                                                     boolean hasNotifierSet,
                                                     NotifierInfo notifierInfo,
                                                     String status) {
        NotifierDialogFragment fragment = new NotifierDialogFragment();
        Bundle args = new Bundle();
        args.putString(PRODUCT_ID, productId);
        args.putBoolean(HAS_NOTIFIER_SET, hasNotifierSet);
        args.putBoolean(HAS_NOTIFY_ME_INCREDIBLE, (notifierInfo != null && notifierInfo.isIncredible()));
        args.putBoolean(HAS_NOTIFY_ME_EXIST, (notifierInfo != null && notifierInfo.isExists()));
        args.putBoolean(HAS_NOTIFY_ME_EMAIL, (notifierInfo != null && notifierInfo.isSendEmail()));
        args.putBoolean(HAS_NOTIFY_ME_SMS, (notifierInfo != null && notifierInfo.isSendSms())) ;
        args.putString(STATUS, status);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, productId and status stay null and every flag stays false.
        if (getArguments() != null) {
            productId = getArguments().getString(PRODUCT_ID);
            hasNotifierSet = getArguments().getBoolean(HAS_NOTIFIER_SET);
            hasNotifyMeIncredible = getArguments().getBoolean(HAS_NOTIFY_ME_INCREDIBLE);
            hasNotifyMeExist = getArguments().getBoolean(HAS_NOTIFY_ME_EXIST);
            hasNotifyMeEmail = getArguments().getBoolean(HAS_NOTIFY_ME_EMAIL);
            hasNotifyMeSms = getArguments().getBoolean(HAS_NOTIFY_ME_SMS);
            status = getArguments().getString(STATUS);
        }

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The title bar is removed so that only the inflated layout shows in the dialog window.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {


        // attachToRoot is false because the DialogFragment places the returned view into the
        // dialog itself.
        View dialogView = inflater.inflate(R.layout.notify_me_dialog_layout,
                container,
                false);


        switchIncredible = (SwitchCompat) dialogView.findViewById(R.id.notify_me_incredible_switch);
        switchExist = (SwitchCompat) dialogView.findViewById(R.id.notify_me_exist_switch);
        switchEmail = (SwitchCompat) dialogView.findViewById(R.id.notify_me_email_switch);
        switchSms = (SwitchCompat) dialogView.findViewById(R.id.notify_me_sms_switch);
        final View disableView = dialogView.findViewById(R.id.notify_me_disable_view);
        TextView emailTextView = (TextView) dialogView.findViewById(R.id.notify_me_email);
        TextView smsTextView = (TextView) dialogView.findViewById(R.id.notify_me_sms);
        View existLayout = dialogView.findViewById(R.id.notify_me_exist_layout);
        View submitButton = dialogView.findViewById(R.id.notify_me_submit_button);
        final TextView notValidEventTextView = (TextView) dialogView.findViewById(R.id.notify_me_not_valid_event_text);
        final TextView notValidWayTextView = (TextView) dialogView.findViewById(R.id.notify_me_not_valid_way_text);
        final View submitButtonText = dialogView.findViewById(R.id.notify_me_submit_button_text);
        final View submitButtonLoading = dialogView.findViewById(R.id.loading);


        // hide 'Exist' option if product is already available
        if (status.equalsIgnoreCase("Available")) {
            existLayout.setVisibility(View.GONE);
        }


        // email and sms
        String smsString = null;
        // Each lookup is wrapped on its own, so a failure leaves only that label's text null,
        // which a TextView shows as empty, and the dialog still opens.
        try {
            smsString = User.getPersonInfo().getMobilePhoneNo();
        } catch (Exception e) {
            e.printStackTrace();
        }


        String emailString = null;
        try {
            emailString = User.getLoginResult().getUserName();
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Only an existing notifier restores the saved switch states and removes the disable
        // overlay; for a new one the switches and overlay keep their layout states.
        if (hasNotifierSet) {
            switchIncredible.setChecked(hasNotifyMeIncredible);
            switchExist.setChecked(hasNotifyMeExist);
            switchEmail.setChecked(hasNotifyMeEmail);
            switchSms.setChecked(hasNotifyMeSms);
            disableView.setVisibility(View.GONE);
        }

        emailTextView.setText(emailString);
        smsTextView.setText(smsString);


        // Taken after the restore above and before the listeners are attached, so the setChecked
        // calls never trigger handleNotifyMeSwitches.
        isNotifyMeIncredible = switchIncredible.isChecked();
        isNotifyMeExist = switchExist.isChecked();


        /**
         * switches logic
         */
        switchIncredible.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Records the new state first, because handleNotifyMeSwitches decides from the
                // flags.
                isNotifyMeIncredible = isChecked;
                handleNotifyMeSwitches(disableView, switchEmail, switchSms, notValidWayTextView);
            }
        });

        switchExist.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Same handling as the incredible switch; either event being on is enough to
                // unlock the channels.
                isNotifyMeExist = isChecked;
                handleNotifyMeSwitches(disableView, switchEmail, switchSms, notValidWayTextView);
            }
        });


        /**
         * set notifier
         */
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A save needs at least one event and at least one channel; for example,
                // incredible on with both email and SMS off shows notValidWayTextView and sends
                // nothing.
                if (isNotifyMeIncredible || isNotifyMeExist) {
                    if (switchEmail.isChecked() || switchSms.isChecked()) {
                        notValidEventTextView.setVisibility(View.INVISIBLE);
                        notValidWayTextView.setVisibility(View.INVISIBLE);

                        // The label is swapped for the loading view while the request runs; both
                        // callbacks end by dismissing the dialog if it is still added, so neither
                        // swaps it back.
                        submitButtonText.setVisibility(View.GONE);
                        submitButtonLoading.setVisibility(View.VISIBLE);

                        // productId must parse as an int; all four flags are read from the
                        // switches at the moment of the tap.
                        WebApi.makeSetNotifier(Integer.parseInt(productId),
                                switchIncredible.isChecked(),
                                switchExist.isChecked(),
                                switchEmail.isChecked(),
                                switchSms.isChecked(),
                                new GApiRequest.GWebListener<Boolean>() {
                                    @Override
                                    public void onResponce(Boolean response) {
                                        // The host may have detached while the request was in
                                        // flight, which leaves mListener null and the dialog gone
                                        // with it. A dialog still added is dismissed, even after
                                        // its host has saved its state.
                                        if (mListener != null) {
                                            // The Boolean response is not read, so any reply
                                            // counts as success and the host gets true with the
                                            // switch states as they are when the reply arrives.
                                            NotifierInfo notifierInfo = new NotifierInfo();
                                            notifierInfo.setExists(switchExist.isChecked());
                                            notifierInfo.setIncredible(switchIncredible.isChecked());
                                            notifierInfo.setSendEmail(switchEmail.isChecked());
                                            notifierInfo.setSendSms(switchSms.isChecked());
                                            mListener.onNotifierDialogDismiss(true, notifierInfo);
                                        }
                                        if (isAdded()) dismissAllowingStateLoss();
                                    }

                                    @Override
                                    public void onError(String error) {
                                        // On error the host is not told anything; the dialog just
                                        // closes.
                                        if (isAdded()) dismissAllowingStateLoss();
                                    }
                                }).send();

                    } else {
                        notValidWayTextView.setVisibility(View.VISIBLE);
                        notValidEventTextView.setVisibility(View.INVISIBLE);
                    }
                } else {
                    // With both events off, a new notifier is rejected with notValidEventTextView,
                    // while an existing one is sent as a request that turns it off.
                    if (!hasNotifierSet) {
                        notValidEventTextView.setVisibility(View.VISIBLE);
                        notValidWayTextView.setVisibility(View.INVISIBLE);
                    } else {
                        submitButtonText.setVisibility(View.GONE);
                        submitButtonLoading.setVisibility(View.VISIBLE);

                        // Both event switches are off on this path and the channels are sent as
                        // false, whatever the email and SMS switches show.
                        WebApi.makeSetNotifier(Integer.parseInt(productId),
                                switchIncredible.isChecked(),
                                switchExist.isChecked(),
                                false,
                                false,
                                new GApiRequest.GWebListener<Boolean>() {
                                    @Override
                                    public void onResponce(Boolean response) {
                                        if (mListener != null) {
                                            NotifierInfo notifierInfo = new NotifierInfo();
                                            notifierInfo.setExists(switchExist.isChecked());
                                            notifierInfo.setIncredible(switchIncredible.isChecked());
                                            notifierInfo.setSendEmail(switchEmail.isChecked());
                                            notifierInfo.setSendSms(switchSms.isChecked());
                                            // false tells the host the notifier was cleared; the
                                            // NotifierInfo still copies the email and SMS
                                            // switches, which can be checked even though false was
                                            // sent.
                                            mListener.onNotifierDialogDismiss(false, notifierInfo);
                                        }
                                        if (isAdded()) dismissAllowingStateLoss();
                                    }

                                    @Override
                                    public void onError(String error) {
                                        if (isAdded()) dismissAllowingStateLoss();
                                    }
                                }).send();
                    }
                }
            }
        });

        return dialogView;

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement the interface, or attaching throws before the dialog can
        // show.
        if (context instanceof OnNotifierDialogDismiss) {
            mListener = (OnNotifierDialogDismiss) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnNotifierDialogDismiss");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * notifierSet is true after a save with events selected and false after a clear, and
     * notifierInfo carries the four switch states.
     */
    public interface OnNotifierDialogDismiss {
        void onNotifierDialogDismiss(
                boolean notifierSet,
                NotifierInfo notifierInfo);
    }


    /**
     * If either event is on, the overlay is hidden and the channel switches take taps; if both are
     * off, the overlay fades in, the channel switches stop taking taps and the channel error is
     * hidden. setClickable does not change checked state, so channels that were checked stay
     * checked.
     */
    private void handleNotifyMeSwitches(View disableView,
                                        SwitchCompat switchEmail,
                                        SwitchCompat switchSms,
                                        TextView notValidWayTextView) {
        if (isNotifyMeIncredible || isNotifyMeExist) {
            disableView.setVisibility(View.GONE);
            switchEmail.setClickable(true);
            switchSms.setClickable(true);
        } else {
            disableView.setVisibility(View.VISIBLE);
            disableView.startAnimation(AnimationUtils.loadAnimation(
                    getContext(), R.anim.fade_in));
            switchEmail.setClickable(false);
            switchSms.setClickable(false);
            notValidWayTextView.setVisibility(View.INVISIBLE);
        }
    }


}
