/*
 * Tests the purchase screen opened from the main screen's drawer, against a local server that
 * records payment orders and licence requests as JSON files in a per-test folder. Each test seeds
 * a signed-in member and only six- and twelve-month prices, opens a pay screen and presses a plan.
 * It then checks the server's orders through PayWorld and the payment node in the database.
 * Checkout's test outcome decides whether a payment counts as paid; it is reset to unpaid after
 * every test so a paid outcome cannot carry over.
 */
package com.melvenix.vadhuvarsuchak.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.melvenix.vadhuvarsuchak.AppStart;
import com.melvenix.vadhuvarsuchak.TestWorld;
import com.melvenix.vadhuvarsuchak.buyNow.BuyNowRazorpaySliderActivity;
import com.melvenix.vadhuvarsuchak.main.MainActivity;
import com.melvenix.vadhuvarsuchak.razorpay.RazorPayActivity;
import com.razorpay.Checkout;
import com.rishteydhaage.mumbaidigambarjainsamiti1.R;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;

import app.util.PreferenceStore;

/** Issue 14: the purchase screen, from the drawer of a signed-in member's main screen. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    /**
     * Gives each test its own server data folder, deleted after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File serverData;
    private LocalServer server;
    private String uid;

    @Before
    public void setUp() throws Exception {
        serverData = folder.newFolder("server");
        // Orders and licence requests the server records go to serverData, which the checks read
        // back.
        server = AppStart.startServer(serverData);
        AppStart.freshProcess();
        uid = TestWorld.member("buyer@example.org", "B1001", null);
        TestWorld.signedInPrefs("B1001");
        // the plans on offer: no one- or three-month plan
        FirebaseDatabase.getInstance().getReference("AppSubscriptionSixMonths").setValue(2999);
        FirebaseDatabase.getInstance().getReference("AppSubscriptionTwelveMonths").setValue(3999);
    }

    @After
    public void tearDown() {
        Checkout.setTestOutcomePaid(false);
        server.stop();
    }

    /** Starts the app and picks "Pay now" in the main screen's drawer. */
    private ActivityController<BuyNowRazorpaySliderActivity> openPurchaseScreen() {
        MainActivity main = (MainActivity) new AppStart().follow(2, 5000).screens.get(1);
        main.navigationView.getMenu().performIdentifierAction(R.id.nav_pay_now, 0);
        // Waits up to two seconds for the drawer to start the next screen, and checks its class
        // before building the screen from the same intent.
        Intent next = AppStart.awaitNextStarted(main, 2000);
        assertEquals(BuyNowRazorpaySliderActivity.class.getName(), next.getComponent().getClassName());
        // setup runs the screen through create, start and resume.
        return Robolectric.buildActivity(BuyNowRazorpaySliderActivity.class, next).setup();
    }

    private static String text(BuyNowRazorpaySliderActivity buy, int id) {
        return ((TextView) buy.findViewById(id)).getText().toString();
    }

    /** Waits for the checkout's answer; returns the one order the server made for it. */
    private JsonObject onlyOrderAfterFailedPayment() {
        // The unpaid outcome ends in this toast, and the server's orders are read only afterwards.
        assertTrue(AppStart.await(() -> "Payment Failed!".equals(ShadowToast.getTextOfLatestToast()), 10000));
        JsonArray orders = PayWorld.serverRecords(serverData, "razorpay-orders.json");
        assertEquals(1, orders.size());
        return orders.get(0).getAsJsonObject();
    }

    @Test
    public void planBoughtEndsUnpaid() {
        BuyNowRazorpaySliderActivity buy = openPurchaseScreen().get();
        // Both prices come from the seeded database values and are shown in whole rupees.
        assertEquals("₹ 3999 for 500 contacts (1 year)", text(buy, R.id.btn_twelve_month));
        assertEquals("₹ 2999 for 200 contacts (6 months)", text(buy, R.id.btn_six_month));
        assertEquals(View.GONE, buy.findViewById(R.id.btn_one_month).getVisibility());
        assertEquals(View.GONE, buy.findViewById(R.id.btn_three_month).getVisibility());

        ShadowToast.reset();
        buy.findViewById(R.id.btn_twelve_month).performClick();

        JsonObject order = onlyOrderAfterFailedPayment();
        // The order amount is in paise: 3999 rupees times 100 gives 399900.
        assertEquals(399900, order.get("amount").getAsInt());
        assertEquals("INR", order.get("currency").getAsString());
        // Unpaid, so no payment record exists under the member's book id.
        assertNull(TestWorld.read("PAYMENT_RECEIVED_INSTAMOJO/B1001"));
    }

    @Test
    public void couponLowersSixMonthPlanUntilScreenReturns() {
        FirebaseDatabase.getInstance().getReference("AvailableCouponCode/SAVE10").setValue("10");
        ActivityController<BuyNowRazorpaySliderActivity> controller = openPurchaseScreen();
        BuyNowRazorpaySliderActivity buy = controller.get();
        EditText coupon = buy.findViewById(R.id.et_coupon_code);
        Button apply = buy.findViewById(R.id.btn_apply_coupon);

        coupon.setText("NOSUCH");
        apply.performClick();
        // An unknown code only gets the Invalid Coupon Code toast.
        assertTrue(AppStart.await(() -> "Invalid Coupon Code".equals(ShadowToast.getTextOfLatestToast()), 2000));

        coupon.setText("SAVE10");
        apply.performClick();
        // The apply button turning disabled is the sign that the coupon was accepted.
        AppStart.await(() -> !apply.isEnabled(), 2000);
        // Ten percent off 2999 is 2699.1, shown as 2699.
        assertEquals("₹ 2699 after 10% discount on six month subscription", text(buy, R.id.btn_six_month));

        buy.findViewById(R.id.btn_six_month).performClick();
        // 2699 rupees times 100 gives the order's 269900 paise.
        assertEquals(269900, onlyOrderAfterFailedPayment().get("amount").getAsInt());

        // leaving the screen and coming back drops the coupon
        controller.pause().resume();
        // Re-enabling of the apply button marks the reset; the field, price and stored coupon are
        // then checked.
        AppStart.await(() -> apply.isEnabled(), 2000);
        assertEquals("", coupon.getText().toString());
        assertEquals("₹ 2999 for 200 contacts (6 months)", text(buy, R.id.btn_six_month));
        // The default is x, so an empty string proves the preference was written empty rather than
        // left missing.
        assertEquals("", new PreferenceStore().getString2(buy, "PREF_APPLIED_COUPON_CODE", "x"));
    }

    @Test
    public void paidOnlyWhenTestSetsItAndLicenceRequestIsRefused() {
        // the dashboard address and password, as the sync copies them from DashboardUrl/DashboardPassword
        PreferenceStore prefs = new PreferenceStore();
        prefs.putString(RuntimeEnvironment.getApplication(), "PREF_APP_DASHBOARD_URL", server.getBaseUrl());
        prefs.putString(RuntimeEnvironment.getApplication(), "PREF_APP_DASHBOARD_PASSWORD", "dash");
        // With a paid outcome, both a payment record and a licence request follow the purchase.
        Checkout.setTestOutcomePaid(true);
        BuyNowRazorpaySliderActivity buy = openPurchaseScreen().get();

        buy.findViewById(R.id.btn_twelve_month).performClick();

        assertTrue(AppStart.await(() -> TestWorld.read("PAYMENT_RECEIVED_INSTAMOJO/B1001") != null, 10000));
        @SuppressWarnings("unchecked")
        Map<String, Object> record = (Map<String, Object>) TestWorld.read("PAYMENT_RECEIVED_INSTAMOJO/B1001");
        assertEquals("B1001", record.get("BOOK_ID"));
        // The twelve-month plan is recorded as 360 days.
        assertEquals("360", record.get("DAYS"));
        // The request file may appear after the payment record, so it is awaited separately.
        assertTrue(AppStart.await(() -> PayWorld.serverRecords(serverData, "license-requests.json").size() > 0, 10000));
        // refused (Volley's retry policy asks once more)
        for (JsonElement request : PayWorld.serverRecords(serverData, "license-requests.json")) {
            // Every recorded request, the retry included, carries this user and was refused.
            assertEquals("adm1n", request.getAsJsonObject().get("user").getAsString());
            assertEquals("refused", request.getAsJsonObject().get("status").getAsString());
        }
        // the licence stays with the server: the member's record is as it was
        assertEquals("B", TestWorld.read("Users/" + uid + "/UserInstallationType"));
    }

    @Test
    public void declaredPayScreenOrdersAndEndsUnpaid() {
        Checkout.setTestOutcomePaid(true);
        // This pay screen is built directly, not reached through the drawer.
        Activity pay = Robolectric.buildActivity(RazorPayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RazorPayActivity.class)).setup().get();

        pay.findViewById(R.id.buttonPay).performClick();

        // it opens the checkout with no key id, so even a paid outcome can't be reached
        assertTrue(AppStart.await(() -> ShadowToast.getTextOfLatestToast() != null, 10000));
        assertEquals("Payment Error: No key id set for this checkout", ShadowToast.getTextOfLatestToast());
        // The order is still made first: 170000 paise, which is 1700 rupees.
        assertEquals(170000, PayWorld.serverRecords(serverData, "razorpay-orders.json").get(0)
                .getAsJsonObject().get("amount").getAsInt());
        // The whole payment node is absent, so no payment of any member was recorded.
        assertNull(TestWorld.read("PAYMENT_RECEIVED_INSTAMOJO"));
    }
}
