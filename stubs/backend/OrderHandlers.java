// Stand-in replacement of the app's REST backend (Magento REST + custom shop modules), for tests and local runs.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.WeakHashMap;

/**
 * Orders and after-sales: the customer's online orders (State.Customer.orders, the ones checkout
 * placed plus the seeded ones of seed-orders.json) and in-store orders, paged and filtered by
 * date; tracking generated from the order's state; cancel; returns (RMA) with their images;
 * courier feedback; an ordered item's prescription upload; bank details (customer attributes);
 * concerns. Dates go out as "dd/MM/yyyy HH:mm:ss", as the order screens parse them, except a
 * concern's raised_on, which the concern screens read as "yyyy-MM-dd HH:mm:ss".
 */
final class OrderHandlers {
    private static final String API = "V2/shop-mobileapi/";
    private static final long DAY = 24L * 60 * 60 * 1000;
    /** Statuses from which an order may still be cancelled. */
    private static final List<String> CANCELLABLE = List.of("pending", "order_placed", "ready_for_processing", "processing");

    /**
     * The files of a multipart part: an array of {filename, ...} under the part name, "[]" dropped
     * (Multipart), or one object per name as another parser may give it.
     */
    static JsonArray files(JsonObject body, String name) {
        for (String key : new String[] {name, name + "[]"}) {
            JsonElement e = body.get(key);
            if (e != null && e.isJsonArray()) return e.getAsJsonArray();
            if (e != null && e.isJsonObject()) return Json.arr(e);
        }
        return new JsonArray();
    }

    /** This area's state, one per server State. */
    static final class Store {
        final JsonObject seed;
        final Map<Integer, List<JsonObject>> inStore = new HashMap<>();
        /** Returns (RMAs) by rma_id. */
        final Map<String, JsonObject> returns = new HashMap<>();
        final Map<Integer, List<JsonObject>> concerns = new HashMap<>();
        int nextEntityId = 5001;
        int nextItemId = 9001;
        int nextRma = 1;
        int nextComplaint = 1001;

        Store(JsonObject seed) {
            this.seed = seed;
        }
    }

    private static final Map<State, Store> STORES = new WeakHashMap<>();

    private OrderHandlers() {
    }

    static void register(Router r) {
        r.add("POST", API + "customerMyOrder", OrderHandlers::myOrders);
        r.add("POST", "V2/shop-webapi/trackorderApp", OrderHandlers::trackOrder);
        r.add("POST", API + "cancelCustomerOrder", OrderHandlers::cancelOrder);
        r.add("POST", API + "returnCustomerOrder", OrderHandlers::returnOrder);
        r.add("POST", API + "returnCustomerOrderView", OrderHandlers::returnView);
        r.add("POST", API + "submitCourierFeedback", OrderHandlers::courierFeedback);
        r.add("POST", API + "uploadItemPrescription", OrderHandlers::uploadItemPrescription);
        r.add("POST", API + "addCustomerBankDetails", OrderHandlers::addBankDetails);
        r.add("GET", API + "getConcernlist", OrderHandlers::concernList);
        r.add("POST", API + "addConcern", OrderHandlers::addConcern);
        r.add("POST", API + "getConcern", OrderHandlers::getConcern);
    }

    // ---------- seed ----------

    /** This server's store; the first use adds the seeded orders to the seed customer. */
    static Store store(State s) {
        Store st = STORES.get(s);
        if (st != null) return st;
        JsonObject seed = Json.resource("seed-orders.json");
        st = new Store(seed);
        STORES.put(s, st);
        State.Customer c = s.customerByEmail(Json.str(seed, "customer_email"));
        if (c != null) {
            long now = System.currentTimeMillis();
            for (JsonElement e : Json.arrOrEmpty(seed, "online")) {
                JsonObject o = e.getAsJsonObject();
                JsonObject order = newOrder(s, st, c, Json.str(o, "increment_id"), Json.str(o, "status"),
                        now - Json.intOr(o, "days_ago", 0) * DAY, Json.str(o, "payment"), Json.arrOrEmpty(o, "items"));
                if (o.has("delivered_days_ago")) order.addProperty("delivered_date", fmt(now - Json.intOr(o, "delivered_days_ago", 0) * DAY));
                if (o.has("canceled_days_ago")) order.addProperty("order_canceled_date", fmt(now - Json.intOr(o, "canceled_days_ago", 0) * DAY));
                if (o.has("awb")) {
                    order.addProperty("awb", Json.str(o, "awb"));
                    order.addProperty("courier", Json.str(o, "courier"));
                }
                c.orders.add(order);
            }
            List<JsonObject> shop = new ArrayList<>();
            for (JsonElement e : Json.arrOrEmpty(seed, "offline")) {
                JsonObject o = e.getAsJsonObject();
                JsonObject so = new JsonObject();
                so.addProperty("order_no", Json.str(o, "order_no"));
                so.addProperty("sale_order_id", Json.str(o, "order_no"));
                so.addProperty("order_date", fmt(now - Json.intOr(o, "days_ago", 0) * DAY));
                so.addProperty("order_status", Json.str(o, "order_status"));
                so.addProperty("order_mode", "store");
                so.addProperty("paymentMethod", Json.str(o, "payment"));
                so.addProperty("full_name", c.firstname + " " + c.lastname);
                so.addProperty("fname", c.firstname);
                so.addProperty("lname", c.lastname);
                so.addProperty("raise_concern_flag", "0");
                double total = 0;
                JsonArray items = new JsonArray();
                for (JsonElement ie : Json.arrOrEmpty(o, "items")) {
                    JsonObject it = orderItem(s, st, ie.getAsJsonObject(), Json.str(o, "order_no"));
                    total += Json.dblOr(it, "row_total", 0);
                    items.add(it);
                }
                so.add("item", items);
                so.addProperty("orderTotal", Json.money(total));
                so.addProperty("total", Json.money(total));
                so.addProperty("subtotal", Json.money(total));
                for (JsonElement se : s.stores) {
                    if (Json.str(o, "store_code").equals(Json.str(se.getAsJsonObject(), "code"))) so.add("served_by", se.deepCopy());
                }
                shop.add(so);
            }
            st.inStore.put(c.id, shop);
        }
        return st;
    }

    /** A Magento-style order of the given items (skus and quantities), totals summed from the catalog. */
    static JsonObject newOrder(State s, Store st, State.Customer c, String incrementId, String status, long created,
                               String paymentMethod, JsonArray lines) {
        JsonObject o = new JsonObject();
        int entityId = st.nextEntityId++;
        o.addProperty("entity_id", String.valueOf(entityId));
        o.addProperty("increment_id", incrementId);
        o.addProperty("status", status);
        // The state here just copies the status, unlike Magento, where an order's state is one of
        // a fixed set (new, processing, complete, canceled and others) and several statuses can
        // share one state.
        o.addProperty("state", status);
        o.addProperty("created_at", fmt(created));
        o.addProperty("updated_at", fmt(created));
        o.addProperty("customer_id", String.valueOf(c.id));
        o.addProperty("customer_group_id", String.valueOf(c.groupId));
        o.addProperty("customer_email", c.email);
        o.addProperty("customer_firstname", c.firstname);
        o.addProperty("customer_lastname", c.lastname);
        double total = 0;
        JsonArray items = new JsonArray();
        for (JsonElement e : lines) {
            JsonObject it = orderItem(s, st, e.getAsJsonObject(), String.valueOf(entityId));
            total += Json.dblOr(it, "row_total", 0);
            items.add(it);
        }
        o.add("items", items);
        o.addProperty("subtotal", Json.money(total));
        // grand_total here is the item subtotal alone, unlike Magento, where it is the subtotal
        // plus shipping and tax, less any discount.
        o.addProperty("grand_total", Json.money(total));
        o.addProperty("base_grand_total", Json.money(total));
        o.addProperty("discount_amount", "0");
        // total_qty_ordered counts the order lines in this stub, so a line of qty 2 still adds 1;
        // Magento sums the ordered quantity of every item.
        o.addProperty("total_qty_ordered", String.valueOf(lines.size()));
        o.add("payment", Json.obj("method", paymentMethod, "amount_ordered", Json.money(total)));
        JsonObject addr = null;
        for (JsonElement a : c.addresses) addr = a.getAsJsonObject();
        if (addr != null) {
            JsonObject billing = Json.obj("firstname", Json.str(addr, "firstname"), "lastname", Json.str(addr, "lastname"),
                    "street", addr.get("street").deepCopy(), "city", Json.str(addr, "city"), "postcode", Json.str(addr, "postcode"),
                    "telephone", Json.str(addr, "telephone"), "country_id", Json.str(addr, "country_id"), "email", c.email,
                    "region", Json.str(addr, "region_id") == null ? null : addr.getAsJsonObject("region").get("region").getAsString());
            o.add("billing_address", billing);
            o.add("extension_attributes", Json.obj("shipping_assignments",
                    Json.arr(Json.obj("shipping", Json.obj("address", billing.deepCopy(), "method", "flatrate_flatrate")))));
        }
        return o;
    }

    static JsonObject orderItem(State s, Store st, JsonObject line, String orderId) {
        JsonObject p = s.productBySku(Json.str(line, "sku"));
        if (p == null) throw new IllegalStateException("seed-orders.json names an unknown sku " + Json.str(line, "sku"));
        int qty = Math.max(1, Json.intOr(line, "qty", 1));
        double price = Json.dblOr(p, "final_price", Json.dblOr(p, "price", 0));
        JsonObject it = new JsonObject();
        it.addProperty("item_id", String.valueOf(st.nextItemId++));
        it.addProperty("order_id", orderId);
        it.addProperty("sku", Json.str(p, "sku"));
        it.addProperty("product_id", Json.str(p, "id"));
        it.addProperty("name", Json.str(p, "name"));
        it.addProperty("brandName", Json.str(p, "brand"));
        it.addProperty("image", Json.str(p, "image"));
        it.addProperty("itemImage", Json.str(p, "image"));
        it.addProperty("product_type", Json.str(p, "type_id") == null ? "simple" : Json.str(p, "type_id"));
        it.addProperty("qty", qty);
        it.addProperty("qty_ordered", String.valueOf(qty));
        it.addProperty("price", Json.money(price));
        it.addProperty("price_incl_tax", Json.money(price));
        it.addProperty("original_price", Json.money(Json.dblOr(p, "price", price)));
        it.addProperty("row_total", Json.money(price * qty));
        if (line.has("lens_selection")) it.addProperty("lensSelection", Json.str(line, "lens_selection"));
        if (line.has("product_attribute_setId")) it.addProperty("product_attribute_setId", Json.str(line, "product_attribute_setId"));
        return it;
    }

    // ---------- dates ----------

    static String fmt(long millis) {
        return format("dd/MM/yyyy HH:mm:ss", millis);
    }

    static String magento(long millis) {
        return format("yyyy-MM-dd HH:mm:ss", millis);
    }

    static String format(String pattern, long millis) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.ROOT);
        f.setTimeZone(TimeZone.getDefault());
        return f.format(new Date(millis));
    }

    /** A date of an order: "dd/MM/yyyy HH:mm:ss" (this file) or Magento's "yyyy-MM-dd[ HH:mm:ss]". */
    static long parse(String date) {
        if (date == null) return 0;
        for (String p : new String[] {"dd/MM/yyyy HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                SimpleDateFormat f = new SimpleDateFormat(p, Locale.ROOT);
                f.setLenient(false);
                return f.parse(date.trim()).getTime();
            } catch (ParseException e) {
                // next pattern
            }
        }
        return 0;
    }

    // ---------- orders as the screens read them ----------

    /** The order with its flags worked out from its state now (cancel/return allowed, ETA, return window). */
    static JsonObject view(State s, Store st, JsonObject o) {
        JsonObject v = o.deepCopy();
        String status = Json.str(o, "status");
        // orders placed by checkout (CheckoutHandlers) keep payment_method, grand_total,
        // shipping_address and catalog item fields: given here in the shapes the order screens read
        if (!v.has("payment") && v.has("payment_method")) v.add("payment", Json.obj("method", Json.str(o, "payment_method")));
        if (!v.has("base_grand_total")) v.addProperty("base_grand_total", Json.str(o, "grand_total"));
        if (!v.has("extension_attributes") && v.get("shipping_address") instanceof JsonObject) {
            v.add("extension_attributes", Json.obj("shipping_assignments", Json.arr(Json.obj("shipping",
                    Json.obj("address", v.get("shipping_address").deepCopy())))));
        }
        for (JsonElement e : Json.arrOrEmpty(v, "items")) {
            JsonObject it = e.getAsJsonObject();
            JsonObject p = s.productBySku(Json.str(it, "sku"));
            if (!it.has("order_id")) it.addProperty("order_id", Json.str(o, "entity_id"));
            if (!it.has("itemImage")) it.addProperty("itemImage", Json.str(it, "image"));
            if (!it.has("brandName")) it.addProperty("brandName", p == null ? "" : Json.str(p, "brand"));
            if (!it.has("product_type")) it.addProperty("product_type", "simple");
        }
        long created = parse(Json.str(o, "created_at"));
        v.addProperty("created_at", fmt(created));
        boolean hasReturn = Json.str(o, "return_Id") != null;
        v.addProperty("cancellation_allowed", CANCELLABLE.contains(status) && !hasReturn);
        long delivered = parse(Json.str(o, "delivered_date"));
        int days = Json.intOr(st.seed, "return_days", 14);
        boolean delivery = "delivered".equals(status) || "complete".equals(status);
        if (delivery && delivered > 0) v.addProperty("return_date", fmt(delivered + days * DAY));
        v.addProperty("return_allowed", delivery && !hasReturn && delivered > 0 && System.currentTimeMillis() <= delivered + days * DAY);
        if (!delivery && !"canceled".equals(status) && created > 0) v.addProperty("eta", fmt(created + 7 * DAY));
        v.remove("awb");
        v.remove("courier");
        return v;
    }

    static JsonObject byEntityId(State.Customer c, String entityId) {
        for (JsonObject o : c.orders) {
            if (entityId != null && entityId.equals(Json.str(o, "entity_id"))) return o;
        }
        throw ApiException.noSuchEntity("orderId", entityId);
    }

    static JsonObject byIncrementId(State.Customer c, String incrementId) {
        for (JsonObject o : c.orders) {
            if (incrementId != null && incrementId.equalsIgnoreCase(Json.str(o, "increment_id"))) return o;
        }
        throw ApiException.noSuchEntity("orderId", incrementId);
    }

    static List<JsonObject> newestFirst(List<JsonObject> orders, String dateKey, long from) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : orders) {
            if (parse(Json.str(o, dateKey)) >= from) out.add(o);
        }
        out.sort((a, b) -> Long.compare(parse(Json.str(b, dateKey)), parse(Json.str(a, dateKey))));
        return out;
    }

    /**
     * POST customerMyOrder {page, mobile_no, emailId, fromdate?}: the token's customer's online
     * orders newest first, page_size a page, and the in-store orders; fromdate ("yyyy-MM-dd")
     * keeps the orders placed on or after it.
     */
    static JsonElement myOrders(Router.Request req) {
        State.Customer c = req.requireCustomer();
        Store st = store(req.state);
        int page = Math.max(1, Json.intOr(req.body, "page", 1));
        String fromDate = Json.first(req.body, "fromdate");
        long from = fromDate == null ? 0 : parse(fromDate);
        if (fromDate != null && from == 0) throw ApiException.badRequest("Invalid fromdate \"" + fromDate + "\".");
        List<JsonObject> online = newestFirst(c.orders, "created_at", from);
        int size = Json.intOr(st.seed, "page_size", 5);
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(online.size(), page * size); i++) items.add(view(req.state, st, online.get(i)));
        JsonArray shop = new JsonArray();
        for (JsonObject o : newestFirst(st.inStore.getOrDefault(c.id, List.of()), "order_date", from)) shop.add(o.deepCopy());
        return Json.obj("status", "1", "message", "", "orders", Json.obj(
                "onlineOrder", Json.obj("items", items, "total_count", online.size()), "offlineOrder", shop));
    }

    // ---------- tracking ----------

    private static final String[][] STEPS = {
            {"order_placed", "Order Placed", "Your order has been placed.", "0"},
            {"processing", "Processing", "Your order is being prepared at our lab.", "1"},
            {"dispatched", "Dispatched", "Shipment picked up by the courier.", "2"},
            {"delivered", "Delivered", "Shipment delivered.", "-1"},
    };

    /**
     * POST trackorderApp. {orderId[, mobile_number]}: the order of that increment id or AWB
     * (mobile, when given, must be the customer's) as "orderData", its history built from its
     * status. {mobile_number, page}: that mobile's online orders, page_size a page.
     */
    static JsonElement trackOrder(Router.Request req) {
        req.requireAnyToken();
        Store st = store(req.state);
        String orderId = Json.first(req.body, "orderId");
        String mobile = Json.first(req.body, "mobile_number");
        if (orderId == null) {
            if (State.normalizeMobile(mobile) == null) throw ApiException.badRequest("Please enter a valid mobile number.");
            State.Customer c = req.state.customerByMobile(mobile);
            List<JsonObject> orders = c == null ? List.of() : newestFirst(c.orders, "created_at", 0);
            int page = Math.max(1, Json.intOr(req.body, "page", 1));
            int size = Json.intOr(st.seed, "page_size", 5);
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(orders.size(), page * size); i++) {
                JsonObject v = view(req.state, st, orders.get(i));
                v.addProperty("order_id", Json.str(v, "increment_id"));
                v.addProperty("order_date", Json.str(v, "created_at"));
                v.addProperty("order_status", Json.str(v, "status"));
                v.addProperty("order_total", Json.str(v, "grand_total"));
                v.addProperty("customer_name", c.firstname + " " + c.lastname);
                v.addProperty("trackingUrl", trackUrl(orders.get(i)));
                v.addProperty("trackLable", orders.get(i).has("awb") ? "Track your shipment" : "");
                list.add(v);
            }
            return Json.obj("status", "1", "message", "", "orderCount", orders.size(), "OrderList", Json.obj("list", list));
        }
        for (State.Customer c : req.state.customers.values()) {
            if (mobile != null && !mobile.equals(c.mobile)) continue;
            for (JsonObject o : c.orders) {
                if (orderId.equalsIgnoreCase(Json.str(o, "increment_id")) || orderId.equalsIgnoreCase(Json.str(o, "awb"))) {
                    return Json.obj("status", "1", "message", "", "orderData", shipping(c, o));
                }
            }
        }
        throw ApiException.of(404, "No order found for \"" + orderId + "\". Please check the Order ID or AWB number.");
    }

    static String trackUrl(JsonObject o) {
        return o.has("awb") ? "https://track.shop.example/" + Json.str(o, "awb") : "";
    }

    static JsonObject shipping(State.Customer c, JsonObject o) {
        String status = Json.str(o, "status");
        long created = parse(Json.str(o, "created_at"));
        JsonObject h = new JsonObject();
        h.addProperty("orderId", Json.str(o, "increment_id"));
        h.addProperty("order_date", fmt(created));
        h.addProperty("firstname", c.firstname);
        h.addProperty("lastname", c.lastname);
        h.addProperty("email", c.email);
        h.addProperty("grandtotal", Json.str(o, "grand_total"));
        h.addProperty("courier_partner_name", Json.str(o, "courier"));
        h.addProperty("waybillNumber", Json.str(o, "awb"));
        h.addProperty("courierTrackingId", Json.str(o, "awb"));
        h.addProperty("shipmentType", "forward");
        h.addProperty("trackUrl", trackUrl(o));
        h.addProperty("trackingUrl", trackUrl(o));
        h.addProperty("drop_city", Json.str(Json.objOrNull(o, "billing_address"), "city"));
        h.addProperty("pickup_city", "Bengaluru");
        if ("canceled".equals(status) || "payment_pending".equals(status) || status.startsWith("return")) {
            h.addProperty("status", "canceled".equals(status) ? "order_cancelled" : "return_requested".equals(status) ? "Return Initiated" : status);
            h.add("trackingHistory", new JsonArray());
            return h;
        }
        int reached = "complete".equals(status) ? 3 : 0;
        for (int i = 0; i < STEPS.length; i++) if (STEPS[i][0].equals(status)) reached = i;
        long delivered = parse(Json.str(o, "delivered_date"));
        JsonArray history = new JsonArray();
        long last = created;
        for (int i = 0; i <= reached; i++) {
            long at = "-1".equals(STEPS[i][3]) ? (delivered > 0 ? delivered : created + 3 * DAY) : created + Integer.parseInt(STEPS[i][3]) * DAY;
            last = at;
            history.add(Json.obj("status", STEPS[i][1], "remark", STEPS[i][2], "location", i >= 2 ? h.get("drop_city") : "Bengaluru",
                    "timestamp", fmt(at), "createdAt", fmt(at), "clickpostStatusDescription", STEPS[i][1]));
        }
        h.addProperty("status", STEPS[reached][1]);
        h.addProperty("trackingHistoryStatus", STEPS[reached][1]);
        h.addProperty("trackingHistoryStatusCode", STEPS[reached][0]);
        h.addProperty("order_last_update", fmt(last));
        if (reached < 3) h.addProperty("expected_delivery_date", fmt(created + 7 * DAY));
        h.add("trackingHistory", history);
        if (o.has("shipmentFeedback")) h.add("shipmentFeedback", o.get("shipmentFeedback").deepCopy());
        return h;
    }

    // ---------- cancel, feedback ----------

    /** POST cancelCustomerOrder {order_id (entity_id), customer_id, customer_group_id, reason}. */
    static JsonElement cancelOrder(Router.Request req) {
        State.Customer c = req.requireCustomer();
        JsonObject o = byEntityId(c, Json.first(req.body, "order_id"));
        String reason = Json.first(req.body, "reason");
        if (reason == null) throw ApiException.badRequest("Please give a reason for the cancellation.");
        if (!CANCELLABLE.contains(Json.str(o, "status")) || o.has("return_Id")) {
            throw ApiException.badRequest("Order " + Json.str(o, "increment_id") + " can no longer be cancelled.");
        }
        o.addProperty("status", "canceled");
        o.addProperty("state", "canceled");
        o.addProperty("cancel_reason", reason);
        o.addProperty("order_canceled_date", fmt(System.currentTimeMillis()));
        o.addProperty("updated_at", fmt(System.currentTimeMillis()));
        return Json.obj("status", "true", "message", "Your order " + Json.str(o, "increment_id") + " has been cancelled.");
    }

    /** POST submitCourierFeedback {orderId, tracking_id, comment, courier_rating 2..10, shipmentType}. */
    static JsonElement courierFeedback(Router.Request req) {
        State.Customer c = req.requireCustomer();
        JsonObject o = byIncrementId(c, Json.first(req.body, "orderId"));
        int rating = Json.intOr(req.body, "courier_rating", -1);
        String comment = Json.first(req.body, "comment");
        if (rating < 2 || rating > 10) throw ApiException.badRequest("The courier rating must be between 2 and 10.");
        if (comment == null) throw ApiException.badRequest("Please enter your feedback.");
        String status = Json.str(o, "status");
        if (!"delivered".equals(status) && !"complete".equals(status)) {
            throw ApiException.badRequest("Order " + Json.str(o, "increment_id") + " has not been delivered yet.");
        }
        o.add("shipmentFeedback", Json.obj("Comment", comment, "customerRating", String.valueOf(rating)));
        o.addProperty("order_rating", String.valueOf(rating / 2.0));
        return Json.obj("status", "1", "message", "Thank you for rating the delivery.");
    }

    // ---------- returns ----------

    /**
     * POST returnCustomerOrder (multipart) {order_id, item_data [{item_id, reason, qty}],
     * package_condition, additional_info, pickup_request_date "yyyy-MM-dd HH:mm", enable_email,
     * resolution_type; related_images[]}: opens a return of a delivered order in its window.
     */
    static JsonElement returnOrder(Router.Request req) {
        State.Customer c = req.requireCustomer();
        Store st = store(req.state);
        JsonObject o = byEntityId(c, Json.first(req.body, "order_id"));
        if (!view(req.state, st, o).get("return_allowed").getAsBoolean()) {
            throw ApiException.badRequest("Order " + Json.str(o, "increment_id") + " can not be returned.");
        }
        JsonArray lines;
        try {
            lines = JsonParser.parseString(Json.first(req.body, "item_data") == null ? "[]" : Json.first(req.body, "item_data")).getAsJsonArray();
        } catch (RuntimeException e) {
            throw ApiException.badRequest("Invalid item_data.");
        }
        if (lines.size() == 0) throw ApiException.badRequest("Please select the items to return.");
        JsonArray products = new JsonArray();
        for (JsonElement e : lines) {
            JsonObject line = e.getAsJsonObject();
            JsonObject item = null;
            for (JsonElement ie : o.getAsJsonArray("items")) {
                if (Json.str(ie.getAsJsonObject(), "item_id").equals(Json.str(line, "item_id"))) item = ie.getAsJsonObject();
            }
            if (item == null) throw ApiException.noSuchEntity("item_id", Json.str(line, "item_id"));
            int qty = Json.intOr(line, "qty", 0);
            if (qty < 1 || qty > Json.intOr(item, "qty_ordered", 1)) throw ApiException.badRequest("Invalid quantity for " + Json.str(item, "name") + ".");
            if (Json.str(line, "reason") == null || Json.str(line, "reason").isEmpty()) throw ApiException.badRequest("Please give a reason for each item.");
            products.add(Json.obj("name", Json.str(item, "name"), "price", Json.str(item, "price"), "sku", Json.str(item, "sku"),
                    "reason", label(req.state, "return_reason", Json.str(line, "reason")), "product_image", Json.str(item, "itemImage"), "qty", String.valueOf(qty)));
        }
        long pickup = parse(Json.first(req.body, "pickup_request_date"));
        if (pickup == 0 || pickup < System.currentTimeMillis() - DAY) throw ApiException.badRequest("Please choose a pickup date from today on.");
        String resolution = Json.first(req.body, "resolution_type");
        if (resolution == null) throw ApiException.badRequest("Please choose how you want the refund.");
        JsonArray images = new JsonArray();
        String rmaId = String.valueOf(st.nextRma++);
        for (JsonElement f : files(req.body, "related_images")) {
            String path = "{{media}}/rma/" + rmaId + "/" + Json.str(f.getAsJsonObject(), "filename");
            images.add(Json.obj("thumbnil_image", path, "actual_image", path));
        }
        JsonObject rma = new JsonObject();
        rma.addProperty("rma_id", rmaId);
        rma.addProperty("increment_id", String.format(Locale.ROOT, "RMA%06d", Integer.parseInt(rmaId)));
        rma.addProperty("order_id", Json.str(o, "increment_id"));
        rma.addProperty("customer_id", String.valueOf(c.id));
        rma.addProperty("name", c.firstname + " " + c.lastname);
        rma.addProperty("created_at", fmt(System.currentTimeMillis()));
        rma.addProperty("status", "pending");
        rma.addProperty("status_key", "pending");
        rma.addProperty("status_lable", "Pending");
        rma.addProperty("final_status", "0");
        rma.addProperty("resolution_type", resolution);
        rma.addProperty("resolution_type_lable", label(req.state, "refund_type", resolution));
        rma.addProperty("package_condition", Json.first(req.body, "package_condition"));
        rma.addProperty("package_condition_lable", Json.first(req.body, "package_condition"));
        rma.addProperty("additional_info", Json.first(req.body, "additional_info"));
        rma.addProperty("product_delivery_status", "Pickup scheduled");
        rma.add("productData", products);
        rma.add("rmaImage", images);
        rma.add("custom_field_data", Json.arr(Json.obj("id", "1", "field_id", "1", "rma_id", rmaId, "input_type", "date",
                "inputname", "pickup_request_date", "label", "Pickup Request Date", "value", Json.first(req.body, "pickup_request_date"))));
        rma.add("conversation", Json.arr(Json.obj("id", "1", "message", "Return request " + Json.str(rma, "increment_id")
                + " received. Pickup on " + Json.first(req.body, "pickup_request_date") + ".", "attachment", "", "created_at",
                Json.str(rma, "created_at"), "rma_id", rmaId, "sender", "admin")));
        st.returns.put(rmaId, rma);
        o.addProperty("return_Id", rmaId);
        o.addProperty("status", "return_requested");
        return Json.obj("status", "true", "message", "Your return request " + Json.str(rma, "increment_id") + " has been placed.");
    }

    static String label(State s, String list, String value) {
        for (JsonElement e : Json.arrOrEmpty(Json.objOrNull(s.generalInfo, "returnMaster"), list)) {
            if (value.equals(Json.str(e.getAsJsonObject(), "value"))) return Json.str(e.getAsJsonObject(), "label");
        }
        return value;
    }

    /** POST returnCustomerOrderView {customerId, returnId}: returnList is the RMA as a JSON string. */
    static JsonElement returnView(Router.Request req) {
        State.Customer c = req.requireCustomer();
        JsonObject rma = store(req.state).returns.get(Json.first(req.body, "returnId"));
        if (rma == null || !String.valueOf(c.id).equals(Json.str(rma, "customer_id"))) {
            return Json.obj("status", "0", "message", "Return request not found.", "returnList", "");
        }
        return Json.obj("status", "1", "message", "", "returnList", Json.GSON.toJson(rma));
    }

    // ---------- prescription, bank details ----------

    /** POST uploadItemPrescription (multipart) {order_id, item_id, dob, age, comments; prescription_image}. */
    static JsonElement uploadItemPrescription(Router.Request req) {
        State.Customer c = req.requireCustomer();
        JsonObject o = byEntityId(c, Json.first(req.body, "order_id"));
        JsonObject item = null;
        for (JsonElement ie : o.getAsJsonArray("items")) {
            if (Json.str(ie.getAsJsonObject(), "item_id").equals(Json.first(req.body, "item_id"))) item = ie.getAsJsonObject();
        }
        if (item == null) throw ApiException.noSuchEntity("item_id", Json.first(req.body, "item_id"));
        JsonArray files = files(req.body, "prescription_image");
        if (files.size() == 0) throw ApiException.badRequest("Please attach the prescription image.");
        int age = Json.intOr(req.body, "age", -1);
        if (age < 1 || age > 120) throw ApiException.badRequest("Please enter a valid age.");
        item.addProperty("prescription_file_path", "{{media}}/prescription/" + Json.str(o, "increment_id") + "/"
                + Json.str(files.get(0).getAsJsonObject(), "filename"));
        item.addProperty("dob", Json.first(req.body, "dob"));
        item.addProperty("age", String.valueOf(age));
        item.addProperty("comments", Json.first(req.body, "comments") == null ? "" : Json.first(req.body, "comments"));
        return Json.obj("status", "1", "message", "Prescription uploaded successfully.");
    }

    /** POST addCustomerBankDetails (multipart): kept as the customer's custom_attributes (customers/me). */
    static JsonElement addBankDetails(Router.Request req) {
        State.Customer c = req.requireCustomer();
        String bank = Json.first(req.body, "bank_name");
        String holder = Json.first(req.body, "account_holders");
        String ifsc = Json.first(req.body, "ifsc_code");
        String account = Json.first(req.body, "account_number");
        if (bank == null || holder == null) throw ApiException.badRequest("Please enter the bank name and the account holder's name.");
        if (ifsc == null || !ifsc.toUpperCase(Locale.ROOT).matches("[A-Z]{4}0[A-Z0-9]{6}")) throw ApiException.badRequest("Please enter a valid IFSC code.");
        if (account == null || !account.matches("[0-9]{9,18}")) throw ApiException.badRequest("Please enter a valid account number.");
        c.attributes.put("bank_name", bank);
        c.attributes.put("account_holders", holder);
        c.attributes.put("ifsc_code", ifsc.toUpperCase(Locale.ROOT));
        c.attributes.put("account_number", account);
        JsonArray cheque = files(req.body, "cheque_image");
        if (cheque.size() > 0) c.attributes.put("cheque_image", "/media/cheque/" + c.id + "/" + Json.str(cheque.get(0).getAsJsonObject(), "filename"));
        c.updatedAt = State.now();
        return Json.obj("status", "1", "message", "Bank details saved successfully.");
    }

    // ---------- concerns ----------

    /** GET getConcernlist: the concern types and their options. */
    static JsonElement concernList(Router.Request req) {
        req.requireAnyToken();
        return Json.obj("status", "1", "message", "", "master_data", Json.arrOrEmpty(store(req.state).seed, "concerns").deepCopy());
    }

    /**
     * POST addConcern (multipart) {customerId, mobile, concern_title, concern_option, comment,
     * order_id, item_id; product_image}: a complaint, about one of the customer's ordered items
     * when order_id is given.
     */
    static JsonElement addConcern(Router.Request req) {
        State.Customer c = req.requireCustomer();
        Store st = store(req.state);
        String title = Json.first(req.body, "concern_title");
        String orderId = Json.first(req.body, "order_id");
        if (title == null) throw ApiException.badRequest("Please select a concern.");
        JsonObject item = orderId == null ? new JsonObject() : null;
        String isOnline = "0";
        JsonObject concerned = null;
        for (JsonObject o : orderId == null ? List.<JsonObject>of() : c.orders) {
            if (orderId.equals(Json.str(o, "increment_id")) || orderId.equals(Json.str(o, "entity_id"))) {
                isOnline = "1";
                item = findItem(o.getAsJsonArray("items"), Json.first(req.body, "item_id"));
                concerned = o;
            }
        }
        for (JsonObject o : orderId == null ? List.<JsonObject>of() : st.inStore.getOrDefault(c.id, List.of())) {
            if (orderId.equals(Json.str(o, "order_no"))) {
                item = findItem(o.getAsJsonArray("item"), Json.first(req.body, "item_id"));
                concerned = o;
            }
        }
        if (item == null) throw ApiException.noSuchEntity("order_id", orderId);
        // the order screens tell an order that has a concern by this flag
        if (concerned != null) concerned.addProperty("raise_concern_flag", "1");
        JsonArray images = new JsonArray();
        for (JsonElement f : files(req.body, "product_image")) {
            images.add("{{media}}/concern/" + Json.str(f.getAsJsonObject(), "filename"));
        }
        String id = "CMP" + st.nextComplaint++;
        JsonObject concern = Json.obj("complaint_id", id, "order_id", orderId, "item_id", Json.str(item, "item_id"),
                "concern_title", title, "concern_option", Json.first(req.body, "concern_option"), "is_online", isOnline,
                "status", "Open", "message", Json.first(req.body, "comment"), "raised_on", magento(System.currentTimeMillis()),
                "images", images, "data", Json.obj("item_details", Json.obj("product_image", Json.str(item, "itemImage"),
                        "product_brand", Json.str(item, "brandName"), "frame_type", "", "procuct_name", Json.str(item, "name"),
                        "size", "", "price", Json.dblOr(item, "price", 0))));
        st.concerns.computeIfAbsent(c.id, k -> new ArrayList<>()).add(0, concern);
        return Json.obj("status", "1", "message", "Your concern " + id + " has been raised. We will get back to you soon.",
                "complaint_id", id);
    }

    static JsonObject findItem(JsonArray items, String itemId) {
        for (JsonElement e : items) {
            if (itemId == null || itemId.equals(Json.str(e.getAsJsonObject(), "item_id"))) return e.getAsJsonObject();
        }
        return null;
    }

    /** POST getConcern {customerId}: the customer's concerns, newest first. */
    static JsonElement getConcern(Router.Request req) {
        State.Customer c = req.requireCustomer();
        JsonArray list = new JsonArray();
        for (JsonObject o : store(req.state).concerns.getOrDefault(c.id, List.of())) list.add(o.deepCopy());
        return Json.obj("status", list.size() > 0 ? "1" : "0", "message", list.size() > 0 ? "" : "No concerns raised yet.", "concern_data", list);
    }
}
