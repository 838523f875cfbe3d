// Stand-in for Razorpay Checkout's PaymentResultWithDataListener (com.razorpay, billing; not served).
package com.razorpay;

/**
 * Like {@link PaymentResultListener}, with the payment's {@link PaymentData} added to each result.
 */
public interface PaymentResultWithDataListener {

    void onPaymentSuccess(String razorpayPaymentID, PaymentData paymentData);

    void onPaymentError(int code, String response, PaymentData paymentData);
}
