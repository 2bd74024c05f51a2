/*
 * Shows the outcome of a payment. It reads a CompletePaymentObject from the
 * "complete_payment_list_items" intent extra, or parses one with AppUtils when the extra is
 * absent. When the result reports isDone(), it fills in the amount, request code and provider id.
 * Otherwise it shows a cancel toast, finishes, and reopens ActPSP. Leaving by the OK button or by
 * back goes through navigateToMain, which hands the same object, under the same extra key, to the
 * live ActMain and closes this screen and ActPSP. onResume and goHome update the shared
 * currentActivity marker inherited from ActParent.
 */
package xyz.galtelin.hampay.android.core.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Bundle;
import android.text.style.ForegroundColorSpan;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import android.support.v4.content.ContextCompat;

import xyz.galtelin.hampay.android.core.R;
import xyz.galtelin.hampay.android.core.common.CompletePaymentObject;
import xyz.galtelin.hampay.android.core.utils.font.FontManager;
import xyz.galtelin.hampay.android.core.utils.common.AppUtils;
import xyz.galtelin.hampay.android.core.utils.helper.SpannableBuilder;
import xyz.galtelin.hampay.android.core.widgets.FooterWidget;
import xyz.galtelin.hampay.android.core.widgets.MyTextView;
import xyz.galtelin.hampay.android.core.widgets.MyTextViewCurrencyBold;

public class ActPayComplete extends ActParent {

    MyTextViewCurrencyBold amountView;
    MyTextView paymentRequestCodeView;
    MyTextView providerIdView;
    FooterWidget footerWidget;
    RelativeLayout downloadLayout;
    TextView downloadTitleView;
    /**
     * Stays null if both the extra read and the parse fail; navigateToMain then passes a null
     * extra to ActMain.
     */
    private CompletePaymentObject completePaymentObject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_complete_pay);

        // This must follow setContentView, because the lookups in bindViews need the inflated
        // layout.
        bindViews(context);

        footerWidget.setMode(FooterWidget.StyleMode.OK);
        footerWidget.setOkTitle(getString(R.string.str_ok_button));

        // The title is two appended spans, the first coloured black and the second purple, so each
        // part keeps its own colour in one TextView.
        SpannableBuilder s = new SpannableBuilder();
        s.appendWithSpan("دانلود اپلیکیشن ", new ForegroundColorSpan(ContextCompat.getColor(context, R.color.black)))
                .appendWithSpan("هم\u200cپی", new ForegroundColorSpan(ContextCompat.getColor(context, R.color.purple)));
        downloadTitleView.setText(s);
        downloadTitleView.setTypeface(FontManager.getInstance(context).getTypeface());

        // A ClassCastException from an extra of another Serializable type is caught here, leaving
        // the field null so that the parse fallback runs.
        try {
            completePaymentObject = (CompletePaymentObject) getIntent().getSerializableExtra("complete_payment_list_items");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Fall back to reading the payment result from the launching intent
        if (completePaymentObject == null) {
            try {
                completePaymentObject = AppUtils.parseCompletePayment(context, getIntent());
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        }

        // A null object and one that is not done both take the cancel branch, so the three views
        // are filled only for a finished payment.
        if (completePaymentObject != null && completePaymentObject.isDone()) {
            paymentRequestCodeView.setText(completePaymentObject.getPaymentRequestCode());
            providerIdView.setText(completePaymentObject.getProviderID());
            amountView.setText(completePaymentObject.getAmount());
        } else {
            Toast.makeText(context, R.string.str_canceled_payment, Toast.LENGTH_SHORT).show();
            // finish() does not end onCreate, so the remaining lines still run, including the
            // click listener setup, and ActPSP is still started.
            finish();
            Intent pspIntent = new Intent(context, ActPSP.class);
            // With CLEAR_TOP, if an ActPSP is already in the task, the activities above it are
            // removed and it comes back to the front.
            pspIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(pspIntent);
        }

        // A view holds a single click listener, so this one replaces the openStorePage listener
        // set in bindViews; the last one set is the one that runs.
        downloadLayout.setOnClickListener(view -> {
            try {
                Intent intent = new Intent();
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=xyz.galtelin.hampay.mobile.android"));
                intent.setAction(Intent.ACTION_VIEW);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    protected void bindViews(Context context) {
        super.bindViews(context);

        amountView = (MyTextViewCurrencyBold) findViewById(R.id.tvAmount);
        paymentRequestCodeView = (MyTextView) findViewById(R.id.tvPaymentRequestCode);
        providerIdView = (MyTextView) findViewById(R.id.tvProviderID);
        footerWidget = (FooterWidget) findViewById(R.id.footerLayout);
        downloadLayout = (RelativeLayout) findViewById(R.id.rlDownload);
        downloadTitleView = (TextView) findViewById(R.id.tvDownloadTitle);

        // The OK button shares its exit path with onBackPressed, so both deliver the result to
        // ActMain the same way.
        footerWidget.onOkClick(view -> navigateToMain());
        downloadLayout.setOnClickListener(view -> openStorePage());
    }

    @Override
    protected void disableInputs() {
        // Both footer buttons are switched off here and back on in enableInputs, even though the
        // footer is shown in OK mode.
        footerWidget.setOkButtonDisable();
        footerWidget.setCancelButtonDisable();
    }

    @Override
    protected void enableInputs() {
        footerWidget.setOkButtonEnable();
        footerWidget.setCancelButtonEnable();
    }

    public void goHome() {
        // Clears the marker that onResume set, before leaving.
        currentActivity = Activities.NONE;
        navigateToMain();
    }

    public void navigateToMain() {
        try {
            Intent intent = new Intent(context, ActMain.class);
            intent.putExtra("complete_payment_list_items", completePaymentObject);
            // This hands the result straight to the live ActMain through its static instance, when
            // one is alive. If ActPSP.instance is null, the exception is caught.
            if (ActMain.instance != null) {
                ActMain.instance.onNewIntent(intent);
            }
            finish();
            // This activity's own finish() comes first, so it still closes even when this line
            // throws on a null instance.
            ActPSP.instance.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openStorePage() {
        try {
            // Same store URL as the listener set in onCreate, which replaces this one; this
            // version starts the activity through context.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=xyz.galtelin.hampay.mobile.android"));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every return to the foreground, so the marker is correct again after another
        // screen has changed it.
        currentActivity = Activities.ACT_PAY_COMPLETE;
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the default finish is replaced by navigateToMain, which finishes
        // this screen itself.
        navigateToMain();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
