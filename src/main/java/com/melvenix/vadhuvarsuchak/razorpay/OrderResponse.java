/*
 * Gson fills orderId from the reply's "id" field, and getOrderId returns it.
 */
package com.melvenix.vadhuvarsuchak.razorpay;

import com.google.gson.annotations.SerializedName;

public class OrderResponse {
    @SerializedName("id") String orderId;

    public String getOrderId() {
        return orderId;
    }
}
