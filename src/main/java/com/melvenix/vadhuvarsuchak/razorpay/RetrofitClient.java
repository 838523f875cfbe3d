/*
 * Holds one lazily built Retrofit instance that uses Gson and the razorpay_order_base_url string
 * resource as its base URL. getInstance creates the client on first use under a class lock. The
 * constructor stores Retrofit in a static field, and getApi builds an OrderApi proxy from it.
 * Retrofit needs the base URL to end in "/" so that the relative "orders/" path resolves under it.
 */
package com.melvenix.vadhuvarsuchak.razorpay;

import com.melvenix.vadhuvarsuchak.util.AppController;
import com.rishteydhaage.mumbaidigambarjainsamiti1.R;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    public static RetrofitClient instance;
    public static Retrofit retrofit;

    public RetrofitClient() {
        retrofit = new Retrofit.Builder()
                .baseUrl(AppController.getAppContext().getString(R.string.razorpay_order_base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public static synchronized RetrofitClient getInstance() {
        // The synchronized method keeps two threads from each building a client at the same
        // moment.
        if (instance == null) instance = new RetrofitClient();
        return instance;
    }

    public OrderApi getApi() {
        // Each call creates a new proxy from the shared Retrofit instance.
        return retrofit.create(OrderApi.class);
    }
}
