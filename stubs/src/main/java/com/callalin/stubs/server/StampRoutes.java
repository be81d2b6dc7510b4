// Stand-in for the store's stamp server and the cart and coupon servers: the routes of PlatformServer under /v1/.
package com.callalin.stubs.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Keeps the stamps it issues: a purchase is verified against an issued stamp and makes it paid
 * (with delivery v2 also delivered, as the stamp server then hands it to the game's server), a
 * finish makes a paid stamp delivered, and restore lists a user's paid stamps not yet delivered.
 * Errors come back with HTTP 400 and the stamp server's error_code, error and error_description
 * (the cart's with errorCode, errorText and errorDetail). An out-of-app purchase (a run's call, as
 * the web shop's) is listed for its user until the game claims it. Which items a country may not
 * buy, which products sell several at once and whether delivery is v2 are a run's settings.
 */
public class StampRoutes {
    /** The stamp server's code for a stamp it never issued. */
    public static final int ERROR_NOT_FOUND_STAMP_ID = 24706;
    /** The stamp server's code for a parameter it cannot use. */
    public static final int ERROR_INVALID_PARAMETER = 28001;
    /** The cart server's code for a cart it never made. */
    public static final int ERROR_NOT_FOUND_CART = 37404;

    /** The ONE store license the enter reply carries. */
    public static final String LICENSE_KEY = "stand-in-license";

    /** Transaction statuses as the stamp server numbers them. */
    public static final int TX_VERIFIED = 1;
    public static final int TX_FINISHED = 3;

    static final class Reply {
        final int status;
        final String body;

        Reply(int status, String body) {
            this.status = status;
            this.body = body;
        }
    }

    /** One issued stamp. */
    public static final class Stamp {
        public final String stampId;
        public final String userId;
        public final String productId;
        public final String servicePayload;
        public String stampToken;
        public String purchaseData;
        public boolean delivered;
        /** Bought outside the app (the web shop): claimed by the game rather than finished. */
        boolean outOfApp;

        Stamp(String stampId, String userId, String productId, String servicePayload) {
            this.stampId = stampId;
            this.userId = userId;
            this.productId = productId;
            this.servicePayload = servicePayload;
        }
    }

    private final Map<String, Stamp> stamps = new ConcurrentHashMap<>();
    private final Map<String, Integer> cartCounts = new ConcurrentHashMap<>();
    private final AtomicInteger sequence = new AtomicInteger();
    /** The user (npsn) of an npToken, as the sign-in server knows it; null for none. */
    private final java.util.function.Function<String, Long> userOfToken;
    private final java.util.Set<String> unsoldItems = ConcurrentHashMap.newKeySet();
    private final Map<String, Integer> multiQuantityProducts = new ConcurrentHashMap<>();
    private volatile boolean deliveryV2;

    StampRoutes(java.util.function.Function<String, Long> userOfToken) {
        this.userOfToken = userOfToken;
    }

    /** The item (its item code) is not sold in the user's country: check-country answers it not purchasable. */
    public void stopSellingInCountry(String itemCode) {
        unsoldItems.add(itemCode);
    }

    /** The product may be bought several at once, up to remainQuantity left to the user (the product route's mq, restrict). */
    public void setMultiQuantity(String productId, int remainQuantity) {
        multiQuantityProducts.put(productId, remainQuantity);
    }

    /** The store enter's delivery_v2: the game delivers through the stamp server (out-of-app purchases claimable). */
    public void setDeliveryV2(boolean enabled) {
        deliveryV2 = enabled;
    }

    /**
     * A purchase the user (npsn) made outside the app, in the market (letters only), as the web
     * shop reports it: a paid stamp waiting for the game's claim. Answers its stamp id.
     */
    public String purchaseOutOfApp(long npsn, String productId, String marketType) {
        String stampId = String.format("t%013d:%032x:%s", System.currentTimeMillis(), sequence.incrementAndGet(), marketType);
        Stamp stamp = new Stamp(stampId, String.valueOf(npsn), productId, "");
        stamp.stampToken = base64(stampId);
        stamp.outOfApp = true;
        stamps.put(stampId, stamp);
        return stampId;
    }

    /** The stamps issued so far, by stamp id. */
    public Map<String, Stamp> stamps() {
        return stamps;
    }

    /** Null when the path is not one of these routes. */
    Reply handle(String method, String path, String query, String body) {
        try {
            return route(method, path, query, body);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private Reply route(String method, String path, String query, String body) throws JSONException {
        JSONObject in = parse(body, query);
        switch (path) {
            case "/v1/enter":
                return ok(new JSONObject().put("client_id", in.optString("client_id"))
                        .put("market_type", in.optString("market_type"))
                        .put("public_key_data", LICENSE_KEY)
                        .put("delivery_v2", deliveryV2));
            case "/v1/issue":
            case "/v1/subscription/issue":
                return issue(path, in);
            case "/v1/purchase":
            case "/v1/subscription/link":
                return purchase(path, in);
            case "/v1/finish":
                return finish(in);
            case "/v1/stamp/status":
                return status(in);
            case "/v1/restore":
            case "/v1/restore/mp":
                return restore(in);
            case "/v1/subscriptions":
                return ok(new JSONObject().put("subscriptions", new JSONArray()));
            case "/v1/restore/ooap":
                return restoreOutOfApp(in);
            case "/v1/claim/ooap":
                return claimOutOfApp(in);
            case "/v1/check-country":
                return ok(new JSONObject().put("is_purchasable", !unsoldItems.contains(in.optString("item_code"))));
            case "/v1/carts":
                return initCart(in);
            case "/v1/sdk/pins/use":
                return redeem(in);
            default:
                return cart(method, path, in);
        }
    }

    private Reply issue(String path, JSONObject in) throws JSONException {
        String userId = in.optString("user_id");
        String productId = in.optString("product_id");
        if (userId.isEmpty() || productId.isEmpty()) {
            return error(ERROR_INVALID_PARAMETER, "Invalid parameter.", "user_id and product_id are required.");
        }
        // The stamp server's id form: "t", 13 digits of issue time, 32 hex digits, the market type.
        String stampId = String.format("t%013d:%032x:%s", System.currentTimeMillis(), sequence.incrementAndGet(),
                in.optString("market_type"));
        stamps.put(stampId, new Stamp(stampId, userId, productId, in.optString("service_payload")));
        String payload = base64(new JSONObject().put("stamp_id", stampId).put("user_id", userId).toString());
        String idKey = path.contains("subscription") ? "subscription_id" : "stamp_id";
        return ok(new JSONObject().put(idKey, stampId).put("enc_user_id", "E" + userId).put("payload", payload));
    }

    private Reply purchase(String path, JSONObject in) throws JSONException {
        String stampId = path.contains("subscription") ? in.optString("subscription_id") : in.optString("stamp_id");
        Stamp stamp = stamps.get(stampId);
        if (stamp == null) {
            return error(ERROR_NOT_FOUND_STAMP_ID, "Not found stamp.", "stamp_id " + stampId + " was not issued.");
        }
        if (in.optString("purchase_data").isEmpty()) {
            return error(ERROR_INVALID_PARAMETER, "Invalid parameter.", "purchase_data is required.");
        }
        stamp.purchaseData = in.optString("purchase_data");
        stamp.stampToken = "T" + stampId;
        if (path.contains("subscription")) {
            return ok(new JSONObject().put("subscription_id", stampId).put("user_id", stamp.userId));
        }
        stamp.delivered = deliveryV2;
        return ok(new JSONObject().put("stamp_id", stampId).put("stamp_token", stamp.stampToken));
    }

    private Reply finish(JSONObject in) throws JSONException {
        String token = in.optString("stamp_token");
        for (Stamp stamp : stamps.values()) {
            if (token.equals(stamp.stampToken)) {
                stamp.delivered = true;
                return ok(new JSONObject().put("stamp_token", token));
            }
        }
        return error(ERROR_NOT_FOUND_STAMP_ID, "Not found stamp.", "no paid stamp has token " + token + ".");
    }

    private Reply status(JSONObject in) throws JSONException {
        Stamp stamp = stamps.get(in.optString("stamp_id"));
        if (stamp == null || stamp.stampToken == null) {
            return error(ERROR_NOT_FOUND_STAMP_ID, "Not found stamp.", "stamp_id " + in.optString("stamp_id") + " is not paid.");
        }
        return ok(new JSONObject().put("stamp_id", stamp.stampId).put("tx_status", stamp.delivered ? TX_FINISHED : TX_VERIFIED));
    }

    private Reply restore(JSONObject in) throws JSONException {
        String userId = in.optString("user_id");
        JSONArray list = new JSONArray();
        for (Stamp stamp : stamps.values()) {
            if (stamp.userId.equals(userId) && stamp.stampToken != null && !stamp.delivered && !stamp.outOfApp) {
                list.put(new JSONObject().put("stamp_id", stamp.stampId)
                        .put("stamp_token", stamp.stampToken)
                        .put("tx_status", TX_VERIFIED)
                        .put("product_ids", new JSONArray().put(stamp.productId))
                        .put("products", new JSONArray().put(new JSONObject().put("product_id", stamp.productId).put("quantity", 1)))
                        .put("service_payload", stamp.servicePayload));
            }
        }
        return ok(new JSONObject().put("restore_stamps", list));
    }

    /** The token's user's out-of-app purchases not yet claimed, of the market when one is given. */
    private Reply restoreOutOfApp(JSONObject in) throws JSONException {
        Long npsn = userOfToken.apply(in.optString("token"));
        if (npsn == null) {
            return error(ERROR_INVALID_PARAMETER, "Invalid parameter.", "token is not a signed-in user's.");
        }
        String market = in.optString("market_type");
        JSONArray list = new JSONArray();
        for (Stamp stamp : stamps.values()) {
            if (stamp.outOfApp && !stamp.delivered && stamp.userId.equals(String.valueOf(npsn))
                    && (market.isEmpty() || stamp.stampId.endsWith(":" + market))) {
                list.put(new JSONObject().put("stamp_id", stamp.stampId).put("stamp_token", stamp.stampToken)
                        .put("products", new JSONArray().put(new JSONObject().put("product_id", stamp.productId).put("quantity", 1))));
            }
        }
        return ok(new JSONObject().put("restore_ooaps", list));
    }

    /** The game claims an out-of-app purchase once; the claim delivers it. */
    private Reply claimOutOfApp(JSONObject in) throws JSONException {
        Stamp stamp = stamps.get(in.optString("stamp_id"));
        if (stamp == null || !stamp.outOfApp || stamp.delivered) {
            return error(ERROR_NOT_FOUND_STAMP_ID, "Not found stamp.", "no claimable stamp " + in.optString("stamp_id") + ".");
        }
        stamp.delivered = true;
        return ok(new JSONObject().put("stamp_token", stamp.stampToken).put("guid", stamp.userId)
                .put("service_payload", in.optString("service_payload")).put("product_meta", in.optString("product_meta")));
    }

    private Reply initCart(JSONObject in) throws JSONException {
        String shopId = in.optString("shop_id");
        if (shopId.isEmpty()) {
            return cartError(ERROR_INVALID_PARAMETER, "Invalid parameter.", "shop_id is required.");
        }
        String cartId = "C" + sequence.incrementAndGet();
        cartCounts.put(cartId, 0);
        return ok(new JSONObject().put("cart_id", cartId));
    }

    /**
     * /v1/{market}/product/{id} answers a product sold one at a time; /v1/carts/{id}/items adds the
     * products' quantities; /v1/carts/{id}/count answers the total.
     */
    private Reply cart(String method, String path, JSONObject in) throws JSONException {
        String[] productPath = path.split("/");
        if (productPath.length == 5 && "product".equals(productPath[3])) {
            Integer remain = multiQuantityProducts.get(productPath[4]);
            return ok(new JSONObject().put("remain_quantity", remain == null ? 1 : remain).put("mq", remain != null).put("restrict", remain != null));
        }
        if (!path.startsWith("/v1/carts/")) {
            return null;
        }
        String[] parts = path.split("/");
        if (parts.length != 5) {
            return null;
        }
        String cartId = parts[3];
        Integer count = cartCounts.get(cartId);
        if (count == null) {
            return cartError(ERROR_NOT_FOUND_CART, "Not found cart.", "cart " + cartId + " does not exist.");
        }
        if ("items".equals(parts[4])) {
            JSONArray products = in.optJSONArray("products");
            int added = 0;
            for (int i = 0; products != null && i < products.length(); i++) {
                added += Math.max(1, products.getJSONObject(i).optInt("quantity", 1));
            }
            cartCounts.put(cartId, count + added);
            return ok(new JSONObject());
        }
        if ("count".equals(parts[4])) {
            return ok(new JSONObject().put("count", count));
        }
        return null;
    }

    /** A pin is redeemed once; using it again is refused. */
    private final List<String> usedPins = new ArrayList<>();

    private Reply redeem(JSONObject in) throws JSONException {
        String pin = in.optString("pin");
        boolean first;
        synchronized (usedPins) {
            first = !pin.isEmpty() && !usedPins.contains(pin);
            if (first) {
                usedPins.add(pin);
            }
        }
        JSONObject reply = new JSONObject().put("trace_id", "trace-" + sequence.incrementAndGet())
                .put("request_id", "request-" + sequence.get())
                .put("detail", new JSONObject())
                .put("data", new JSONObject().put("pin", pin));
        if (first) {
            return ok(reply.put("code", "SUCCESS").put("message", "Redeemed.").put("svc_code", 0).put("sdk_res_code", 0));
        }
        return ok(reply.put("code", "USED_PIN").put("message", "The pin cannot be used.").put("svc_code", 1).put("sdk_res_code", 1));
    }

    private static JSONObject parse(String body, String query) throws JSONException {
        JSONObject in = new JSONObject();
        try {
            if (body != null && body.trim().startsWith("{")) {
                in = new JSONObject(body);
            }
        } catch (Exception e) {
            in = new JSONObject();
        }
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    in.put(pair.substring(0, eq), java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return in;
    }

    private static String base64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    private static Reply ok(JSONObject json) throws JSONException {
        return new Reply(200, json.toString());
    }

    /** The cart server answers its errors as the sdk api does: errorCode, errorText, errorDetail. */
    private static Reply cartError(int code, String text, String detail) throws JSONException {
        return new Reply(400, new JSONObject().put("errorCode", code).put("errorText", text).put("errorDetail", detail).toString());
    }

    private static Reply error(int code, String text, String description) throws JSONException {
        return new Reply(400, new JSONObject().put("error_code", code).put("error", text).put("error_description", description).toString());
    }
}
