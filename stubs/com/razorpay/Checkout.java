// Stand-in for Razorpay Checkout (com.razorpay.Checkout, billing; not served). No payment service
// stands behind it, so every checkout ends unpaid: the activity hears onPaymentError. Only test code
// may switch it to paid with setTestOutcomePaid(true).
package com.razorpay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONObject;

import java.util.UUID;

public class Checkout {

    /** The payment was not made (the user left it, or nothing could take it). */
    public static final int PAYMENT_CANCELED = 0;
    /** The checkout could not be opened with the given key or options. */
    public static final int INVALID_OPTIONS = 3;

    private static Handler mainHandler;
    private static volatile boolean testOutcomePaid = false;

    private String keyId;

    /**
     * FOR TESTS ONLY: makes every later checkout succeed with a generated payment id instead of
     * ending unpaid. App code must never call this; the stand-in starts (and a new process stays)
     * unpaid.
     */
    public static void setTestOutcomePaid(boolean paid) {
        testOutcomePaid = paid;
    }

    /**
     * Gets the checkout ready ahead of the first open(), so results can be posted to the main
     * thread.
     */
    public static void preload(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("preload needs a Context");
        }
        mainHandler();
    }

    private static synchronized Handler mainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public void setKeyID(String keyId) {
        this.keyId = keyId;
    }

    /**
     * Opens a checkout for the order in options ("order_id"). The activity must implement
     * PaymentResultListener or PaymentResultWithDataListener; the result reaches it later on the
     * main thread. Without a key id, or without "currency", it reports INVALID_OPTIONS; otherwise
     * it reports PAYMENT_CANCELED, since no payment can be taken here (paid only when a test set
     * it).
     */
    public void open(Activity activity, JSONObject options) {
        if (!(activity instanceof PaymentResultListener) && !(activity instanceof PaymentResultWithDataListener)) {
            throw new IllegalArgumentException("The activity must implement PaymentResultListener or PaymentResultWithDataListener");
        }
        if (options == null) {
            throw new IllegalArgumentException("Checkout options are missing");
        }
        String orderId = options.optString("order_id", null);

        if (TextUtils.isEmpty(keyId)) {
            postError(activity, INVALID_OPTIONS, "No key id set for this checkout", orderId);
        } else if (TextUtils.isEmpty(options.optString("currency"))) {
            postError(activity, INVALID_OPTIONS, "Checkout options need a currency", orderId);
        } else if (testOutcomePaid) {
            postSuccess(activity, "pay_" + UUID.randomUUID().toString().replace("-", "").substring(0, 14), orderId);
        } else {
            postError(activity, PAYMENT_CANCELED, "Payment not completed: no payment service is available", orderId);
        }
    }

    private static void postError(Activity activity, int code, String description, String orderId) {
        PaymentData paymentData = new PaymentData(orderId, null);
        mainHandler().post(() -> {
            if (activity instanceof PaymentResultWithDataListener) {
                ((PaymentResultWithDataListener) activity).onPaymentError(code, description, paymentData);
            } else {
                ((PaymentResultListener) activity).onPaymentError(code, description);
            }
        });
    }

    private static void postSuccess(Activity activity, String paymentId, String orderId) {
        PaymentData paymentData = new PaymentData(orderId, paymentId);
        mainHandler().post(() -> {
            if (activity instanceof PaymentResultWithDataListener) {
                ((PaymentResultWithDataListener) activity).onPaymentSuccess(paymentId, paymentData);
            } else {
                ((PaymentResultListener) activity).onPaymentSuccess(paymentId);
            }
        });
    }
}
