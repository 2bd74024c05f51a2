// Stand-in for the payment SDK v1 facade (not served by any registry): only the members this app calls.
// The payment service is not part of this build, so start() always reports a failure and no payment is ever paid.
package com.prisalin.sdk.android;

import android.app.Activity;
import android.content.Intent;

import com.prisalin.sdk.error.SdkException;

public class DigiPay {

    private static final int ERROR_SERVICE_UNAVAILABLE = 503;

    private final Activity activity;
    private final FailureCallback failureCallback;

    private DigiPay(Builder builder) {
        this.activity = builder.activity;
        this.failureCallback = builder.failureCallback;
    }

    public static Builder newPayment(Activity activity) {
        return new Builder(activity);
    }

    public void start() {
        if (failureCallback == null) {
            return;
        }
        final SdkException exception = new SdkException(ERROR_SERVICE_UNAVAILABLE,
                "The payment service is not available in this build");
        final PaymentResult result = new PaymentResult(null);
        Runnable report = new Runnable() {
            @Override
            public void run() {
                failureCallback.onFail(exception, result);
            }
        };
        if (activity != null) {
            activity.runOnUiThread(report);
        } else {
            report.run();
        }
    }

    public void checkForPaymentResult(int requestCode, int resultCode, Intent data) {
    }

    public interface SuccessCallback {
        void onSuccess(PaymentResult paymentResult);
    }

    public interface FailureCallback {
        void onFail(SdkException e, PaymentResult paymentResult);
    }

    public static class Builder {
        private final Activity activity;
        private String ticket;
        private SuccessCallback successCallback;
        private FailureCallback failureCallback;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder inputParams(String ticket) {
            this.ticket = ticket;
            return this;
        }

        public Builder success(SuccessCallback successCallback) {
            this.successCallback = successCallback;
            return this;
        }

        public Builder failure(FailureCallback failureCallback) {
            this.failureCallback = failureCallback;
            return this;
        }

        public DigiPay create() {
            return new DigiPay(this);
        }
    }
}
