/*
 * Runs a Razorpay payment in two steps: first a server order is created over Retrofit, then the
 * checkout screen opens for that order. The pay button leads to createOrder, which posts
 * asynchronously through RetrofitClient. A successful reply's order id is passed to openCheckout.
 * Checkout reports back through the PaymentResultListener callbacks. A successful payment shows a
 * toast and then records the booking in Firebase Realtime Database under a node keyed by the
 * booking id stored in preferences.
 */
package com.melvenix.vadhuvarsuchak.razorpay;

import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;
import com.rishteydhaage.mumbaidigambarjainsamiti1.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.util.AppConstants;
import app.util.PreferenceStore;

public class RazorPayActivity extends AppCompatActivity implements PaymentResultListener {

    /**
     * The booking id comes from the PREF_USER_BOOKID preference and falls back to "" when it is
     * absent. It is used both as a map value and as the child key under the
     * paymentReceivedInstamojo node.
     */
    private void postBookingData() {
        String strBookId = new PreferenceStore().getString2(RazorPayActivity.this, "PREF_USER_BOOKID", "");
        DatabaseReference databaseRef = FirebaseDatabase.getInstance().getReference();
        Map<String, Object> taskMap = new HashMap<>();
        taskMap.put("BOOK_ID", strBookId);
        // The yyyyMMddHHmm pattern gives a 12-digit string running from year to minute.
        // Locale.ENGLISH keeps the digits ASCII whatever the device locale is.
        taskMap.put("TIME", new SimpleDateFormat("yyyyMMddHHmm", Locale.ENGLISH).format(Calendar.getInstance().getTime()));
        databaseRef.child(AppConstants.paymentReceivedInstamojo).child(strBookId).D(taskMap);
    }

    private void onPayClick(View view) {
        createOrder();
    }

    public final void createOrder() {
        // Builds an HTTP Basic header from key-id:secret. NO_WRAP keeps Base64 from adding a line
        // break, which would corrupt the header value.
        String authHeader = "Basic " + Base64.encodeToString("YOUR_RAZORPAY_KEY_ID:YOUR_RAZORPAY_KEY_SECRET".getBytes(), Base64.NO_WRAP);

        // Razorpay order amounts are in the smallest currency unit, so 170000 with INR is 1700
        // rupees. A payment_capture of 1 asks for automatic capture.
        Call<OrderResponse> call = RetrofitClient.getInstance().getApi().createOrder(
                authHeader, 170000, "INR", 1
        );
        call.enqueue(new Callback<OrderResponse>() {
            @Override
            public void onResponse(Call<OrderResponse> call, Response<OrderResponse> response) {
                try {
                    // Non-2xx replies are ignored silently. A null body makes getOrderId throw,
                    // and the catch below logs that instead of crashing.
                    if (response.isSuccessful()) {
                        OrderResponse orderResponse = response.body();
                        Log.e( "access_token_success",orderResponse.getOrderId());
                        // Retrofit runs Android callbacks on the main thread, so the checkout UI
                        // can be opened directly from here.
                        openCheckout(orderResponse.getOrderId());
                    }
                } catch (Exception e){
                    e.printStackTrace();
                    Log.e( "RazorPayActivity","In Catch Block");
                }
            }
            @Override
            public void onFailure(Call<OrderResponse> call, Throwable t) {
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_razorpay);

        Button pay = findViewById(R.id.buttonPay);
        // Preloading Checkout early shortens the delay when the checkout screen first opens.
        Checkout.preload(getApplicationContext());
        pay.setOnClickListener(this::onPayClick);
    }

    @Override
    public void onPaymentError(int errorCode, String response) {
        Toast.makeText(this, "Payment Error: " + response, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onPaymentSuccess(String razorpayPaymentID) {
        try {
            Toast.makeText(this, "Payment Successful: " + razorpayPaymentID, Toast.LENGTH_LONG).show();
            // Runs only after Razorpay reports success. Any exception from the toast or the
            // database write is logged and not rethrown.
            postBookingData();
        } catch (Exception e) {
            Log.e("RazorPayActivity", "Exception in onPaymentSuccess", e);
        }
    }
    public void openCheckout(String orderId) {
        final Checkout checkout = new Checkout();
        try {
            JSONObject options = new JSONObject();
            options.put("name", "Sample Matrimony");
            options.put("description", "Subscription Fees");
            options.put("image", "https://images.example/my_logo.png");
            options.put("currency", "INR");
            options.put("amount", "100");
            // The order_id ties this checkout to the order created by createOrder, so a null id
            // here means no server order is linked.
            options.put("order_id", orderId);
            JSONObject preFill = new JSONObject();
            preFill.put("email", "user@mail.example");
            preFill.put("contact", "5550100123");
            options.put("prefill", preFill);
            // The outcome arrives later in onPaymentSuccess or onPaymentError, because this
            // activity is the PaymentResultListener. A JSON or open failure is shown as a short
            // toast instead.
            checkout.open(this, options);
        } catch (Exception e) {
            Toast.makeText(this, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }
}
