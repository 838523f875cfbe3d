/*
 * Sells subscription plans through a five-page slide carousel with a dot indicator, four plan
 * buttons and a coupon field. Plan prices come from Firebase Realtime Database paths and are
 * cached in PreferenceStore. A plan click runs purchasePlan, then createPaymentOrder, which
 * creates an order through the Retrofit API, then openCheckout, which opens the Razorpay checkout.
 * Razorpay then reports back through onPaymentSuccess or onPaymentError. On success the purchase
 * is logged to Firebase and a GET is sent to the dashboard server. The steps share state only
 * through preference keys: the price keys, SUBSCRIPTION_DAYS and PREF_APPLIED_COUPON_CODE.
 */
package com.melvenix.vadhuvarsuchak.buyNow;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.razorpay.Checkout;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;
import com.rishteydhaage.mumbaidigambarjainsamiti1.R;

import com.melvenix.vadhuvarsuchak.razorpay.OrderResponse;
import com.melvenix.vadhuvarsuchak.razorpay.RetrofitClient;

import app.util.AppConstants;
import app.util.CommonUtils;
import app.util.PreferenceStore;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BuyNowRazorpaySliderActivity extends AppCompatActivity implements PaymentResultWithDataListener {
    /**
     * Set to this activity in onCreate and used as the Context for every preference read and
     * write, toast and alert below.
     */
    private Context context;
    private PreferenceStore prefs;
    /**
     * The ViewPager that shows the slides; it is also the anchor view for the payment success
     * Snackbar.
     */
    private ViewPager viewPager;
    private LinearLayout dotIndicatorLayout;

    // Layout pages for ViewPager
    private int[] slideLayouts;

    /**
     * Plan buttons; their labels are rewritten by bindPlanPrice, and the six-month label is also
     * rewritten by applyDiscountPercent.
     */
    private Button oneMonthButton, threeMonthButton, sixMonthButton, twelveMonthButton;
    private Button applyCouponButton;
    /**
     * The coupon field; onResume empties it and re-enables applyCouponButton.
     */
    private EditText couponInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_now_slider);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Pads the first child of the content view by the system bar insets, top and bottom only,
        // and returns the insets unconsumed so other listeners still see them.
        ViewCompat.setOnApplyWindowInsetsListener(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0), (v, windowInsets) -> {
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(0, insets.top, 0, insets.bottom);
            return windowInsets;
        });


        context = BuyNowRazorpaySliderActivity.this;
        prefs = new PreferenceStore();

        // bindViews must run first, because setupViewPager and updateDots read slideLayouts and
        // dotIndicatorLayout.
        bindViews();
        setupViewPager();
        setupPlanButtons();
        bindPlanPrices();
        setupCouponButton();
    }

    private void bindViews() {
        viewPager = findViewById(R.id.view_pager);
        dotIndicatorLayout = findViewById(R.id.layoutDots);

        slideLayouts = new int[]{
                R.layout.buy_slide1,
                R.layout.buy_slide2,
                R.layout.buy_slide3,
                R.layout.buy_slide4,
                R.layout.buy_slide5
        };

        couponInput = findViewById(R.id.et_coupon_code);
        applyCouponButton = findViewById(R.id.btn_apply_coupon);
    }

    private void setupViewPager() {
        SlidePagerAdapter adapter = new SlidePagerAdapter();
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(pageChangeListener);

        // Draws the dots for page 0 at once, because onPageSelected only fires after a page
        // change.
        updateDots(0);
    }

    private void setupPlanButtons() {
        oneMonthButton = findViewById(R.id.btn_one_month);
        threeMonthButton = findViewById(R.id.btn_three_month);
        sixMonthButton = findViewById(R.id.btn_six_month);
        twelveMonthButton = findViewById(R.id.btn_twelve_month);

        twelveMonthButton.setOnClickListener(this::onTwelveMonthClick);
        sixMonthButton.setOnClickListener(this::onSixMonthClick);
        threeMonthButton.setOnClickListener(this::onThreeMonthClick);
        oneMonthButton.setOnClickListener(this::onOneMonthClick);
    }

    private void setupCouponButton() {
        applyCouponButton.setOnClickListener(this::onApplyCouponClick);
    }

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {}

        @Override
        public void onPageSelected(int position) {
            updateDots(position);
        }

        @Override
        public void onPageScrollStateChanged(int i) {}
    };

    /**
     * Rebuilds the whole indicator on every call: it clears the layout and adds one bullet
     * TextView per slide. The colour arrays are indexed by the selected position, so each must
     * have at least slideLayouts.length entries.
     */
    private void updateDots(int position) {
        TextView[] dots = new TextView[slideLayouts.length];
        int[] activeColors = getResources().getIntArray(R.array.array_dot_active);
        int[] inactiveColors = getResources().getIntArray(R.array.array_dot_inactive);

        dotIndicatorLayout.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(35);
            dots[i].setTextColor(inactiveColors[position]);
            dotIndicatorLayout.addView(dots[i]);
        }
        // The guard keeps dots[position] from being read when there are no slides.
        if (dots.length > 0) {
            dots[position].setTextColor(activeColors[position]);
        }
    }

    /**
     * Rescales only the cached six-month price and stores the result back under the same key, so a
     * later six-month purchase charges the discounted amount. Example: a stored "2999" with
     * discount "10" gives 2999 × 0.9 = 2699.1, which rounds to 2699. A non-numeric price or
     * discount throws NumberFormatException.
     */
    private void applyDiscountPercent(String discountStr) {
        String sixMonthPriceStr = prefs.getString2(context, "PREF_SIX_MONTH_SUBSCRIPTION", "0");
        double discountPercent = Double.parseDouble(discountStr);
        double sixMonthPrice = Integer.parseInt(sixMonthPriceStr);
        int newPrice = (int) Math.round(sixMonthPrice * (1 - discountPercent / 100));
        prefs.putString(context, "PREF_SIX_MONTH_SUBSCRIPTION", String.valueOf(newPrice));
        sixMonthButton.setText(String.format(Locale.ENGLISH, "₹ %d after %s%% discount on six month subscription", newPrice, discountStr));
        Toast.makeText(context, "Coupon applied: " + discountStr + "% off", Toast.LENGTH_SHORT).show();
    }

    /**
     * Converts a rupee amount string to the integer in hundredths sent to the order API. Example:
     * "2999" becomes 299900, and "12.5" becomes 1250. Unparseable input returns 0, which
     * createPaymentOrder treats as a signal to stop.
     */
    private int parseDiscountPercent(String amount) {
        double total;
        try {
            total = Double.parseDouble(amount);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0;
        }
        return (int)(total * 100);
    }


    /**
     * Each plan handler passes its day count, the preference key that bindPlanPrice fills with
     * that plan's price, and a fallback price used when the key is unset.
     */
    public void onTwelveMonthClick(View view) {
        purchasePlan("360", "PREF_TWELVE_MONTH_SUBSCRIPTION", "3999");
    }

    public void onSixMonthClick(View view) {
        purchasePlan("180", "PREF_SIX_MONTH_SUBSCRIPTION", "2999");
    }

    public void onThreeMonthClick(View view) {
        purchasePlan("90", "PREF_THREE_MONTH_SUBSCRIPTION", "1999");
    }

    public void onOneMonthClick(View view) {
        purchasePlan("30", "PREF_ONE_MONTH_SUBSCRIPTION", "999");
    }

    /**
     * Does nothing but show an alert when CommonUtils reports no connection, so no order is
     * created offline.
     */
    private void purchasePlan(String days, String pref, String defaultVal) {
        if (CommonUtils.isOnlineCheck(context, false)) {
            createPaymentOrder(days, prefs.getString2(context, pref, defaultVal));
        } else {
            CommonUtils.showAlert(context, getString(R.string.internet_not_available));
        }
    }

    private void createPaymentOrder(String days, String amount) {
        // Days are stored before the amount is checked, so recordSubscription later reads the days
        // of the most recently clicked plan, even one whose amount was rejected.
        prefs.putString(context,"SUBSCRIPTION_DAYS", days);
        int total = parseDiscountPercent(amount);
        // A zero amount, from a bad price string or a price of "0", ends the purchase silently
        // without an API call.
        if (total == 0) return;

        String auth = buildAuthHeader();
        RetrofitClient.getInstance().getApi().createOrder(auth, total, "INR", 1)
                .enqueue(new Callback<OrderResponse>() {
                    @Override
                    public void onResponse(Call<OrderResponse> call, Response<OrderResponse> res) {
                        // Checkout opens only on a 2xx response, using the order id from the body.
                        // Non-2xx responses and network failures (the empty onFailure) give the
                        // user no feedback.
                        if (res.isSuccessful()) openCheckout(res.body().getOrderId());
                    }

                    @Override
                    public void onFailure(Call<OrderResponse> call, Throwable t) {}
                });
    }

    /**
     * Builds an HTTP Basic Authorization value from the key and secret cached in preferences,
     * joined by a colon and Base64-encoded without line breaks. If either preference is unset, the
     * literal text "null" is used in its place.
     */
    private String buildAuthHeader() {
        String key = prefs.getString2(context, "PREF_APP_RAZORPAY_KEY", "null");
        String secret = prefs.getString2(context, "PREF_APP_RAZORPAY_SECRET", "null");
        return "Basic " + Base64.encodeToString((key + ":" + secret).getBytes(), Base64.NO_WRAP);
    }

    /**
     * Adapter with one page per entry in slideLayouts; each page is a freshly inflated layout.
     */
    class SlidePagerAdapter extends PagerAdapter {
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflates with attachToRoot false and then adds the view by hand, so the page view
            // itself, not the container, is returned as the page key.
            View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(slideLayouts[position], container, false);
            container.addView(view);
            return view;
        }

        @Override
        public int getCount() {
            return slideLayouts.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Works because instantiateItem returns the page view itself as the key object.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Each call adds a new persistent listener for all four plans, and onCreate and onResume both
     * call it. The profile-count defaults are used only when the matching preference is unset.
     */
    private void bindPlanPrices() {
        bindPlanPrice(AppConstants.appSubscriptionTwelveMonths, findViewById(R.id.btn_twelve_month), "PREF_TWELVE_MONTH_PROFILE_VIEW_COUNT", "500", "1 year");
        bindPlanPrice(AppConstants.appSubscriptionSixMonths, findViewById(R.id.btn_six_month), "PREF_SIX_MONTH_PROFILE_VIEW_COUNT", "200", "6 months");
        bindPlanPrice(AppConstants.appSubscriptionThreeMonths, findViewById(R.id.btn_three_month), "PREF_THREE_MONTH_PROFILE_VIEW_COUNT", "80", "3 months");
        bindPlanPrice(AppConstants.appSubscriptionOneMonth, findViewById(R.id.btn_one_month), "PREF_ONE_MONTH_PROFILE_VIEW_COUNT", "20", "1 month");
    }

    /**
     * While the listener stays registered, each change at the database path rewrites the button
     * label and re-stores the price. This also replaces any discounted six-month price written by
     * applyDiscountPercent.
     */
    private void bindPlanPrice(String path, Button btn, String profileViewKey, String defaultProfileView, String plan) {
        FirebaseDatabase.getInstance().getReference(path).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                if (snapshot.exists()) {
                    String profileCount = prefs.getString2(context, profileViewKey, defaultProfileView);
                    btn.setText(String.format("₹ %s for %s contacts (%s)", snapshot.getValue(), profileCount, plan));
                    // Derives the price key from the count key. For example,
                    // PREF_SIX_MONTH_PROFILE_VIEW_COUNT becomes PREF_SIX_MONTH_SUBSCRIPTION, which
                    // is the key purchasePlan reads.
                    prefs.putString(context, profileViewKey.replace("PROFILE_VIEW_COUNT", "SUBSCRIPTION"), snapshot.getValue().toString());
                } else {
                    // A missing path hides and disables the plan, so that plan cannot be bought.
                    btn.setEnabled(false);
                    btn.setVisibility(View.GONE);
                    btn.setText(String.format("%s Option Not Available", plan));
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
                error.getMessage();
            }
        });
    }

    public void openCheckout(String orderId) {
        final Checkout co = new Checkout();
        // The checkout uses the same cached key as buildAuthHeader, so the order and the checkout
        // belong to the same account.
        co.setKeyID(prefs.getString2(context, "PREF_APP_RAZORPAY_KEY", "null"));

        try {
            JSONObject options = new JSONObject();
            options.put("name", getString(R.string.app_name));
            options.put("description", "Subscription Fees");
            options.put("currency", "INR");
            // The amount is not passed here; checkout relies on the order created in
            // createPaymentOrder.
            options.put("order_id", orderId);

            JSONObject prefillData = new JSONObject();
            prefillData.put("email", prefs.getString2(context,"PREF_USER_EMAIL_ADDRESS",""));
            prefillData.put("contact", prefs.getString2(context,"PREF_USER_PHONE_NUMBER",""));
            options.put("prefill", prefillData);

            JSONObject notesData = new JSONObject();
            notesData.put("Name", prefs.getString2(context,"PREF_USER_NAME",""));
            notesData.put("Reg Id", prefs.getString2(context,"PREF_USER_BOOKID",""));
            // The coupon note is added only when a coupon was applied since the last onResume,
            // because onResume clears this preference.
            if (!prefs.getString2(context, "PREF_APPLIED_COUPON_CODE", "").equalsIgnoreCase(""))
                notesData.put("APPLIED_COUPON_CODE", prefs.getString2(context, "PREF_APPLIED_COUPON_CODE", ""));
            options.put("notes", notesData);

            JSONObject retryObj = new JSONObject();
            // Retries inside the checkout are turned off, so max_count has no effect while enabled
            // is false.
            retryObj.put("enabled", false);
            retryObj.put("max_count", 4);
            options.put("retry", retryObj);

            co.open(this, options);
        } catch (Exception e) {
            Toast.makeText(this, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    @Override
    public void onPaymentSuccess(String razorpayPaymentID, PaymentData paymentData) {
        // The success message is indefinite and stays on screen until dismissed. It does not
        // depend on the two follow-up calls below succeeding.
        Snackbar snackbar = Snackbar.make(viewPager, "Thank you for the successful payment :-)", Snackbar.LENGTH_INDEFINITE);
        snackbar.show();
        // The Firebase log is written first, then the license request; neither waits for the other
        // to finish.
        recordSubscription();
        sendLicenseRequest();
    }

    @Override
    public void onPaymentError(int i, String s, PaymentData paymentData) {
        Toast.makeText(context, "Payment Failed!", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        bindPlanPrices();
        couponInput.setText("");
        applyCouponButton.setEnabled(true);
        prefs.putString(context, "PREF_APPLIED_COUPON_CODE", "");
    }

    private void handleLicenseError(VolleyError error) {
        // Only timeouts get a message; other Volley errors are ignored.
        if (error instanceof TimeoutError) {
            Toast.makeText(context, "Oops. Timeout error!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sends a GET to send_license.php under the dashboard URL stored in preferences. The URL
     * starts with "null" when that preference is unset. A new RequestQueue is created on each
     * call, and the response body is ignored.
     */
    public void sendLicenseRequest() {
        String url = prefs.getString2(context, "PREF_APP_DASHBOARD_URL", "null") + "/usersbiodata/send_license.php";
        RequestQueue queue = Volley.newRequestQueue(this);

        StringRequest request = new StringRequest(Request.Method.GET, url,
                response -> {},
                this::handleLicenseError) {
            @Override
            public Map<String, String> getHeaders() {
                // Header values are computed when Volley sends the request, so the password is
                // read from preferences at that moment.
                String password = prefs.getString2(context, "PREF_APP_DASHBOARD_PASSWORD", "null");
                Map<String, String> headers = new HashMap<>();
                String auth = Base64.encodeToString(("adm1n:" + password).getBytes(), Base64.NO_WRAP);
                headers.put("Authorization", "Basic " + auth);
                return headers;
            }
        };

        // Sets an initial timeout argument of 0 and at most one retry, using the default backoff
        // multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(0, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(request);
    }

    /**
     * Writes a map of book id, plan days and a 12-digit local timestamp (year down to minute)
     * under the payment node keyed by book id. setValue replaces any earlier record for the same
     * id. Days fall back to "30" if no plan was ever clicked.
     */
    private void recordSubscription() {
        String bookId = prefs.getString2(context, "PREF_USER_BOOKID", "");
        String subscriptionDays = prefs.getString2(context, "SUBSCRIPTION_DAYS", "30");
        DatabaseReference root = FirebaseDatabase.getInstance().getReference();
        Map<String, String> logData = new HashMap<>();
        logData.put("BOOK_ID", bookId);
        logData.put("DAYS", subscriptionDays);
        String timestamp = new SimpleDateFormat("yyyyMMddHHmm", Locale.ENGLISH)
                .format(Calendar.getInstance().getTime());
        logData.put("TIME", timestamp);
        root.child(AppConstants.paymentReceivedInstamojo).child(bookId).setValue(logData);
    }

    private void onApplyCouponClick(View view) {
        String coupon = couponInput.getText().toString().trim();
        // Sends the Done editor action to the coupon field, as the existing comment notes, before
        // the empty-input check.
        couponInput.onEditorAction(EditorInfo.IME_ACTION_DONE); // trigger the Done action

        if (coupon.isEmpty()) {
            Toast.makeText(context, "Please enter a coupon code", Toast.LENGTH_SHORT).show();
            return;
        }

        // A coupon is valid when AvailableCouponCode has a child named by the exact trimmed code
        // whose value is a string percentage.
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference("AvailableCouponCode");
        ref.child(coupon).addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot snapshot, String previousChildName) {
            }

            @Override
            public void onChildChanged(DataSnapshot snapshot, String previousChildName) {
            }

            @Override
            public void onChildRemoved(DataSnapshot snapshot) {
            }

            @Override
            public void onChildMoved(DataSnapshot snapshot, String previousChildName) {
            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });

        // A single read is used, so the discount is applied once per click rather than on every
        // later change.
        ref.child(coupon).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                if (snapshot.exists()) {
                    String discount = snapshot.getValue(String.class);
                    // A string null check stops the discount from being applied, the button from
                    // being disabled, and the code from being stored.
                    if (discount != null) {
                        applyDiscountPercent(discount);
                        // Disabling the button blocks a second coupon until onResume re-enables
                        // it; each apply would otherwise lower the stored six-month price again.
                        applyCouponButton.setEnabled(false);
                        prefs.putString(context, "PREF_APPLIED_COUPON_CODE", coupon);
                    }
                } else {
                    Toast.makeText(context, "Invalid Coupon Code", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
                Toast.makeText(context, "Failed to apply coupon: " + error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

}
