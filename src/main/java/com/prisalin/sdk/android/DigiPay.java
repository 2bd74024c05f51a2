// The SDK v1 API that the app's purchase screens call, over sdkv2: a payment opens sdkv2's payment
// screen with the ticket, and sdkv2's success or failure comes back to the matching callback.
package com.prisalin.sdk.android;

import android.app.Activity;
import android.content.Intent;

import com.prisalin.sdk.error.SdkException;
import com.prisalin.sdkv2.android.DigiPayBuilder;

import kotlin.Unit;

/**
 * Holds the values copied from a Builder; start() turns them into one sdkv2 payment and adapts its
 * results back into the v1 callback types.
 */
public class DigiPay {

    private final Activity activity;
    private final String ticket;
    private final SuccessCallback successCallback;
    private final FailureCallback failureCallback;

    /**
     * Copies the builder's fields once, so builder calls made after create() don't change this
     * payment.
     */
    private DigiPay(Builder builder) {
        this.activity = builder.activity;
        this.ticket = builder.ticket;
        this.successCallback = builder.successCallback;
        this.failureCallback = builder.failureCallback;
    }

    public static Builder newPayment(Activity activity) {
        return new Builder(activity);
    }

    public void start() {
        DigiPayBuilder payment = new DigiPayBuilder();
        // A ticket never given through inputParams reaches sdkv2 as an empty string instead of
        // null.
        payment.setTicket(ticket == null ? "" : ticket);
        // The lambdas return Unit.INSTANCE because sdkv2 takes Kotlin function types, and Java
        // must return that Unit explicitly; when no callback was set, the result is dropped.
        payment.onSuccess(result -> {
            if (successCallback != null) successCallback.onSuccess(new PaymentResult(result.getPayInfo()));
            return Unit.INSTANCE;
        });
        payment.onFailure((exception, result) -> {
            if (failureCallback != null) {
                // The sdkv2 error becomes a v1 SdkException with the same code and its name() as
                // the message; when sdkv2 gives no result, the callback still gets a
                // PaymentResult, holding null pay info.
                failureCallback.onFail(new SdkException(exception.getCode(), exception.name()),
                        new PaymentResult(result == null ? null : result.getPayInfo()));
            }
            return Unit.INSTANCE;
        });
        // sdkv2 starts from the activity that was given to newPayment.
        payment.build().start(activity);
    }

    /** sdkv2 reports its results through the callbacks, not through the activity result. */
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

        /**
         * The constructor is package-private, so outside code gets a Builder only through
         * newPayment, with its activity.
         */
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
