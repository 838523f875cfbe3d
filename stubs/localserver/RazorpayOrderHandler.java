// Stand-in for the payment gateway's order API (billing), on the local server: POST
// /razorpay/v1/orders (the app's razorpay_order_base_url setting + OrderApi's "orders/"), a form
// body amount (in the currency's smallest unit, at least 100), currency (three letters),
// payment_capture (0 or 1) and optional receipt, with Basic authorization key_id:key_secret,
// checked against the settings local.server.razorpay.key.id and local.server.razorpay.key.secret
// (each checked only when set). It only creates orders: each is kept in razorpay-orders.json in
// the data folder with status "created" and nothing paid, and answered as
// {"id":"order_..","entity":"order","amount","amount_paid":0,"amount_due","currency","receipt",
// "status":"created","attempts":0,"created_at"}. Errors: {"error":{"code","description"}} with
// 401 or 400. Payment itself stays with the checkout stand-in, which answers unpaid.
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.util.Map;

public class RazorpayOrderHandler extends LocalHandler {

    public static final String PATH_PREFIX = "/razorpay/v1/";
    public static final String ORDERS_FILE = "razorpay-orders.json";
    public static final String KEY_ID_SETTING = "local.server.razorpay.key.id";
    public static final String KEY_SECRET_SETTING = "local.server.razorpay.key.secret";

    public RazorpayOrderHandler(LocalServer localServer) {
        super(localServer);
    }

    @Override
    void serve(HttpExchange exchange) throws IOException {
        String path = subPath(exchange, PATH_PREFIX);
        if (!path.equals("orders") && !path.equals("orders/")) {
            HttpSupport.sendStatus(exchange, 404);
            return;
        }
        if (!allowMethods(exchange, "POST")) {
            return;
        }
        if (!HttpSupport.credentialsMatch(HttpSupport.basicCredentials(exchange), KEY_ID_SETTING, KEY_SECRET_SETTING)) {
            HttpSupport.sendJson(exchange, 401, error("BAD_REQUEST_ERROR", "Authentication failed", null));
            return;
        }
        Map<String, String> form = HttpSupport.parameters(HttpSupport.body(exchange));
        long amount;
        try {
            amount = Long.parseLong(form.getOrDefault("amount", ""));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        String currency = form.getOrDefault("currency", "");
        if (amount < 100) {
            HttpSupport.sendJson(exchange, 400, error("BAD_REQUEST_ERROR", "The amount must be at least 100 in the currency's smallest unit", "amount"));
            return;
        }
        if (!currency.matches("[A-Z]{3}")) {
            HttpSupport.sendJson(exchange, 400, error("BAD_REQUEST_ERROR", "The currency must be a three-letter code", "currency"));
            return;
        }
        String capture = form.getOrDefault("payment_capture", "1");
        if (!capture.equals("0") && !capture.equals("1")) {
            HttpSupport.sendJson(exchange, 400, error("BAD_REQUEST_ERROR", "payment_capture must be 0 or 1", "payment_capture"));
            return;
        }
        JsonObject order = new JsonObject();
        order.addProperty("id", "order_" + HttpSupport.randomLetters(14));
        order.addProperty("entity", "order");
        order.addProperty("amount", amount);
        order.addProperty("amount_paid", 0);
        order.addProperty("amount_due", amount);
        order.addProperty("currency", currency);
        order.addProperty("receipt", form.get("receipt"));
        order.addProperty("status", "created");
        order.addProperty("attempts", 0);
        order.addProperty("payment_capture", Integer.parseInt(capture));
        order.addProperty("created_at", System.currentTimeMillis() / 1000);
        File file = new File(localServer.getDataDir(), ORDERS_FILE);
        synchronized (this) {
            JsonElement json = HttpSupport.readJsonFile(file);
            JsonArray orders = json != null && json.isJsonArray() ? json.getAsJsonArray() : new JsonArray();
            orders.add(order);
            HttpSupport.writeJsonFile(file, orders);
        }
        HttpSupport.sendJson(exchange, 200, order);
    }

    private static JsonObject error(String code, String description, String field) {
        JsonObject detail = new JsonObject();
        detail.addProperty("code", code);
        detail.addProperty("description", description);
        if (field != null) {
            detail.addProperty("field", field);
        }
        JsonObject answer = new JsonObject();
        answer.add("error", detail);
        return answer;
    }
}
