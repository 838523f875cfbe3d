// Stand-in for Razorpay Checkout's PaymentData (com.razorpay, billing; not served).
package com.razorpay;

/**
 * What a checkout knows about one payment: the order it was opened for and, once paid, the
 * payment id. Made by {@link Checkout} only.
 */
public class PaymentData {

    private final String orderId;
    private final String paymentId;

    PaymentData(String orderId, String paymentId) {
        this.orderId = orderId;
        this.paymentId = paymentId;
    }

    public String getOrderId() {
        return orderId;
    }

    /** Null when the payment did not go through. */
    public String getPaymentId() {
        return paymentId;
    }
}
