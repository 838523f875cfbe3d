/*
 * Declares a Retrofit form-encoded POST to orders/ that sends amount, currency and a capture flag
 * with an Authorization header, and parses the reply into OrderResponse.
 */
package com.melvenix.vadhuvarsuchak.razorpay;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface OrderApi {
    @POST("orders/")
    @FormUrlEncoded
    Call<OrderResponse> createOrder(
            @Header("Authorization") String authHeader,
            @Field("amount") Integer amount,
            @Field("currency") String currency,
            @Field("payment_capture") Integer paymentCapture
    );
}
