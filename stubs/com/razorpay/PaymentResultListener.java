// Stand-in for Razorpay Checkout's PaymentResultListener (com.razorpay, billing; not served).
package com.razorpay;

/**
 * Implemented by the activity that opens a {@link Checkout}; it hears how the payment ended.
 */
public interface PaymentResultListener {

    void onPaymentSuccess(String razorpayPaymentID);

    void onPaymentError(int code, String response);
}
