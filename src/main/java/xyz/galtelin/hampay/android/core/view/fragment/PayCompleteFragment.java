/*
 * Shows the end of a payment. It reads the completion object that the payment screen passes as an
 * argument and shows its provider id when the payment is done. When the user taps done or cancel,
 * it hands that object back to the host activity, which must be ActMain and receives it through
 * CompleteDialogCallback. A further link opens the app's store page.
 */
package xyz.galtelin.hampay.android.core.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import xyz.galtelin.hampay.android.core.R;
import xyz.galtelin.hampay.android.core.common.CompletePaymentObject;
import xyz.galtelin.hampay.android.core.view.activity.ActMain;
import xyz.galtelin.hampay.android.core.widgets.FooterButton;
import xyz.galtelin.hampay.android.core.widgets.MyTextView;

public class PayCompleteFragment extends Fragment {

    public interface CompleteDialogCallback {
        void onCompletePayment(CompletePaymentObject completePaymentObject);
    }

    private TextView downloadAppView;
    private TextView cancelView;
    CompletePaymentObject paymentObject;
    CompleteDialogCallback callback;
    private MyTextView providerIdView;
    private FooterButton doneButton;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A context that is not an ActMain fails here with a ClassCastException naming that
        // context, so the fragment cannot attach to another activity.
        try {
            callback = (ActMain) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() +
                    " must implement CompleteDialogCallback");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Arguments are optional. Without them, paymentObject stays null and both buttons pass
        // null to the callback.
        if (arguments != null) {
            paymentObject = (CompletePaymentObject)
                    arguments.getSerializable("complete_payment_object");
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.act_complete_pay, container, false);
        bindViews(view);
        // The provider id is shown only for a done payment; otherwise the view keeps its layout
        // text.
        if (paymentObject != null && paymentObject.isDone()) {
            providerIdView.setText(paymentObject.getProviderID());
        }
        return view;
    }

    protected void bindViews(View view) {
        providerIdView = (MyTextView) view.findViewById(R.id.tvProviderID);
        doneButton = (FooterButton) view.findViewById(R.id.btnDoneBack);
        downloadAppView = (TextView) view.findViewById(R.id.tvDoneDownloadApp);
        cancelView = (TextView) view.findViewById(R.id.tvHeaderCancel);

        // Cancel and done behave the same: both report the completion object to the host.
        cancelView.setOnClickListener(view1 -> callback.onCompletePayment(paymentObject));
        doneButton.setOnClickListener(view1 -> callback.onCompletePayment(paymentObject));
        downloadAppView.setOnClickListener(view1 -> openStoreLink());
        downloadAppView.setOnClickListener(view1 -> {
            try {
                Intent intent = new Intent();
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=xyz.galtelin.hampay.mobile.android"));
                intent.setAction(Intent.ACTION_VIEW);
                startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(getActivity(), R.string.install_market, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Opens the app's store page; if no app can open it, a toast appears.
     */
    final void openStoreLink() {
        try {
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" +
                    "xyz.galtelin.hampay.mobile.android");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            getContext().startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(getContext(), R.string.no_compatible_browser, Toast.LENGTH_SHORT).show();
        }
    }


}
