// Stand-in replacement of the app's REST backend (Magento REST + custom shop modules), for tests and local runs.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Cart changes, totals, coupons, store credit, NeuCoins, Encircle points, lens packages, shipping,
 * order placement (paymentInformationV2), Razorpay answers, gift vouchers and the nearest store.
 * Everything is computed from the stored quote and this area's state (seed-cart.json).
 *
 * Orders placed here are appended to {@link State.Customer#orders} (newest last), where the orders
 * area reads them; each order is a JsonObject: entity_id, increment_id, customer_id, status
 * ("pending" until paid online, "processing" for COD, free and paid orders), state, payment_method,
 * payment_status, razorpay_order_id, created_at, subtotal, discount_amount, coupon_code,
 * shipping_amount, store_credit_used, encircle_amount_used, neucoins_used, grand_total,
 * shipping_address, billing_address and items[{item_id, sku, name, qty_ordered, price, row_total,
 * product_id, image, options, lens, prescription_file_path}].
 */
final class CheckoutHandlers {
    private static final String API = "V2/shop-mobileapi/";

    private CheckoutHandlers() {
    }

    /** Per-quote redemptions and checkout choices. */
    static final class Adjust {
        String couponCode;
        double storeCredit;
        /** Points redeemed on the quote; pointsType says which programme ("encircle" or "neucoins"). */
        double points;
        String pointsType;
        String cardNumber;
        JsonObject shippingAddress;
        JsonObject billingAddress;
        String carrierCode;
        String methodCode;
    }

    /** Loyalty balances of one customer. */
    static final class Loyalty {
        double neucoins;
        double lifetimeNeucoins;
    }

    /** This area's state, one per server State. */
    static final class Area {
        final JsonObject seed;
        final Map<String, JsonObject> coupons = new LinkedHashMap<>();
        final Map<Integer, Loyalty> loyalty = new HashMap<>();
        final Map<Integer, Adjust> adjust = new HashMap<>();
        final Set<String> usedVouchers = new HashSet<>();
        int nextOrder = 1;

        Area() {
            seed = loadSeed();
            for (JsonElement e : Json.arrOrEmpty(seed, "coupons")) {
                JsonObject c = e.getAsJsonObject();
                coupons.put(Json.str(c, "code").toUpperCase(Locale.ROOT), c);
            }
            for (JsonElement e : Json.arrOrEmpty(seed, "loyalty")) {
                JsonObject o = e.getAsJsonObject();
                Loyalty l = new Loyalty();
                l.neucoins = Json.dblOr(o, "neucoins", 0);
                l.lifetimeNeucoins = Json.dblOr(o, "lifetime_neucoins", 0);
                loyalty.put(Json.intOr(o, "customer_id", 0), l);
            }
        }

        Adjust adj(State.Quote q) {
            return adjust.computeIfAbsent(q.id, k -> new Adjust());
        }

        Loyalty loyalty(State.Customer c) {
            return loyalty.computeIfAbsent(c.id, k -> new Loyalty());
        }
    }

    /** The customer's Encircle membership (the members of State, by the customer's mobile), or null. */
    static JsonObject member(State s, State.Customer c) {
        return c.mobile == null ? null : s.encircleMembers.get(c.mobile);
    }

    static double encirclePoints(State s, State.Customer c) {
        JsonObject m = member(s, c);
        return m == null ? 0 : Json.dblOr(m, "PointBalance", 0);
    }

    private static final Map<State, Area> AREAS = new WeakHashMap<>();

    /** The area state of a server (created from seed-cart.json on first use). */
    static Area area(State s) {
        synchronized (AREAS) {
            return AREAS.computeIfAbsent(s, k -> new Area());
        }
    }

    private static JsonObject loadSeed() {
        return Json.resource("seed-cart.json");
    }

    static void register(Router r) {
        r.add("POST", API + "customerAddToCart", CheckoutHandlers::addToCart);
        r.add("POST", "V1/carts/mine/items", CheckoutHandlers::addToCart);
        r.add("POST", API + "customerAddToCartWithLens", CheckoutHandlers::addToCartWithLens);
        r.add("POST", API + "addPrescrptionToCart", CheckoutHandlers::addPrescriptionToCart);
        r.add("POST", API + "uploadPrescriptionCart", CheckoutHandlers::uploadPrescriptionCart);
        r.add("POST", API + "removeCartItem", CheckoutHandlers::removeCartItem);
        r.add("POST", API + "getcarttotal", CheckoutHandlers::cartTotal);
        r.add("POST", API + "getCartItemLens", CheckoutHandlers::cartItemLens);
        r.add("POST", API + "applyCoupon", CheckoutHandlers::applyCoupon);
        r.add("POST", API + "removeCoupon", CheckoutHandlers::removeCoupon);
        r.add("POST", API + "getStoreCreditBalance", CheckoutHandlers::storeCreditBalance);
        r.add("POST", API + "applyStoreCredit", CheckoutHandlers::applyStoreCredit);
        r.add("POST", API + "removeStoreCredit", CheckoutHandlers::removeStoreCredit);
        r.add("POST", API + "checkLoyalityPoints", CheckoutHandlers::checkLoyaltyPoints);
        r.add("POST", API + "applyNeuCoin", CheckoutHandlers::applyNeuCoin);
        r.add("POST", API + "removeNeuCoin", CheckoutHandlers::removeNeuCoin);
        r.add("POST", API + "encircle/apply", CheckoutHandlers::encircleApply);
        r.add("POST", API + "encircle/remove", CheckoutHandlers::encircleRemove);
        r.add("POST", API + "get-mobile-lens-data", CheckoutHandlers::mobileLensData);
        r.add("POST", API + "get-mobile-lens-addons", CheckoutHandlers::mobileLensAddons);
        r.add("POST", "V1/carts/mine/estimate-shipping-methods", CheckoutHandlers::estimateShipping);
        r.add("POST", "V1/carts/mine/shipping-information", CheckoutHandlers::shippingInformation);
        r.add("POST", API + "paymentInformationV2", CheckoutHandlers::paymentInformation);
        r.add("POST", API + "razorpayResponse", CheckoutHandlers::razorpayResponse);
        r.add("POST", API + "getPaytmgv", CheckoutHandlers::paytmGiftVoucher);
        Router.Handler stores = r.find("POST", API + "getStoreList");
        r.add("POST", API + "getStoreList", req -> "1".equals(Json.str(req.body, "nearest_store"))
                ? nearestStore(req) : stores.handle(req));
        Router.Handler encircle = r.find("POST", API + "encircleMobileApi");
        r.add("POST", API + "encircleMobileApi", req -> "getBalance".equals(Json.str(req.body, "api_type"))
                ? encircleBalance(req) : encircle.handle(req));
    }

    // ---------- cart lines ----------

    private static JsonObject product(State s, String sku) {
        JsonObject p = s.productBySku(sku);
        if (p == null) throw ApiException.noSuchEntity("sku", sku);
        if ("Out of Stock".equalsIgnoreCase(Json.str(p, "stock_status")) || Json.intOr(p, "qty", 1) <= 0) {
            throw ApiException.badRequest("Product that you are trying to add is not available.");
        }
        return p;
    }

    /** The customer's active quote; a quote_id/cartId naming another quote is refused. */
    private static State.Quote quote(Router.Request req, State.Customer c, String... idKeys) {
        State.Quote q = req.state.activeQuote(c);
        String id = Json.first(req.body, idKeys);
        if (id != null && !id.equals(String.valueOf(q.id))) {
            State.Quote other = null;
            try {
                other = req.state.quotes.get(Integer.parseInt(id));
            } catch (NumberFormatException ignored) {
                // not a number: no such cart
            }
            if (other == null || other.customerId != c.id) throw ApiException.noSuchEntity("cartId", id);
            if (!other.active) throw ApiException.noActiveCart();
        }
        return q;
    }

    /** A new line of its own (lines with options or lenses never merge with others). */
    private static JsonObject newLine(State s, State.Quote q, JsonObject p, int qty) {
        State.Quote scratch = new State.Quote();
        JsonObject it = s.addItem(scratch, p, qty);
        it.addProperty("quote_id", String.valueOf(q.id));
        q.items.add(it);
        return it;
    }

    private static int qty(JsonObject item) {
        int n = Json.intOr(item, "qty", 1);
        if (n < 1) throw ApiException.badRequest("The quantity must be at least 1.");
        return n;
    }

    /**
     * POST customerAddToCart / V1/carts/mine/items {cartItem:{sku, qty, quote_id, product_option?}}:
     * a plain line merges with the same sku; custom options (contact lens powers) or configurable
     * options make a line of their own. Reply: the Magento cart item (also under "data").
     */
    static JsonElement addToCart(Router.Request req) {
        State.Customer c = req.requireCustomer();
        JsonObject ci = Json.objOrNull(req.body, "cartItem");
        if (ci == null) throw ApiException.badRequest("\"cartItem\" is required. Enter and try again.");
        State s = req.state;
        JsonObject p = product(s, Json.str(ci, "sku"));
        int n = qty(ci);
        // Magento's own POST V1/carts/mine/items forces cartItem.quote_id to the customer's active
        // quote, so a different id sent there is overwritten. This stub instead refuses a quote_id
        // naming a quote of another customer (noSuchEntity) or an inactive quote (noActiveCart).
        State.Quote q = quote(req.withBody(ci), c, "quote_id");
        JsonObject po = Json.objOrNull(ci, "product_option");
        JsonObject ext = po == null ? null : Json.objOrNull(po, "extension_attributes");
        JsonArray custom = ext == null ? new JsonArray() : Json.arrOrEmpty(ext, "custom_options");
        JsonArray conf = ext == null ? new JsonArray() : Json.arrOrEmpty(ext, "configurable_item_options");
        JsonObject it;
        // Magento merges a new line into an existing one whenever the product and its chosen
        // options match. In this stub, only lines without custom or configurable options merge;
        // every line with options becomes a new line, even when the options repeat.
        if (custom.size() == 0 && conf.size() == 0) {
            it = s.addItem(q, p, n);
        } else {
            it = newLine(s, q, p, n);
            it.add("product_option", po.deepCopy());
            JsonArray options = new JsonArray();
            for (JsonElement e : custom) {
                JsonObject o = e.getAsJsonObject();
                options.add(option(s.productOptions.apply(p), Json.str(o, "option_id"), Json.str(o, "option_value")));
            }
            it.addProperty("options", options.toString());
        }
        q.updatedAt = State.now();
        JsonObject out = it.deepCopy();
        out.add("data", it.deepCopy());
        // Magento answers V1/carts/mine/items with the cart item object alone. This stub adds
        // status, message and a second copy of the item under data, on both routes it serves.
        out.addProperty("status", "1");
        out.addProperty("message", "Product added to cart successfully.");
        return out;
    }

    /** A chosen custom option as {label, value}: the option's title and the chosen value's title, from the page's options. */
    private static JsonObject option(JsonArray options, String optionId, String valueId) {
        for (JsonElement e : options) {
            JsonObject o = e.getAsJsonObject();
            if (!String.valueOf(optionId).equals(Json.str(o, "option_id"))) continue;
            for (JsonElement v : Json.arrOrEmpty(o, "values")) {
                if (String.valueOf(valueId).equals(Json.str(v.getAsJsonObject(), "option_type_id"))) {
                    return Json.obj("label", Json.str(o, "title"), "value", Json.str(v.getAsJsonObject(), "title"));
                }
            }
            return Json.obj("label", Json.str(o, "title"), "value", valueId);
        }
        return Json.obj("label", "Option " + optionId, "value", valueId);
    }

    /**
     * POST customerAddToCartWithLens {cartItem:{sku, qty, quote_id, base_lens_sku, lens_upgrade_added,
     * material, addon_materials, addon_coatings, topup_coatings, isDash}}: the frame with its lens
     * package as one line priced frame + lens.
     */
    static JsonElement addToCartWithLens(Router.Request req) {
        State.Customer c = req.requireCustomer();
        JsonObject ci = Json.objOrNull(req.body, "cartItem");
        if (ci == null) throw ApiException.badRequest("\"cartItem\" is required. Enter and try again.");
        JsonObject it = addLensLine(req.state, quote(req.withBody(ci), c, "quote_id"), ci, null);
        return Json.obj("status", "1", "message", "Product added to cart successfully.", "data", it.deepCopy());
    }

    private static JsonObject addLensLine(State s, State.Quote q, JsonObject ci, String prescription) {
        Area a = area(s);
        JsonObject p = product(s, Json.str(ci, "sku"));
        String baseSku = Json.str(ci, "base_lens_sku");
        JsonObject coating = null;
        String packageType = null;
        String packageName = null;
        String icon = null;
        for (Map.Entry<String, JsonElement> type : a.seed.getAsJsonObject("lens_types").entrySet()) {
            for (String power : new String[] {"low_power", "high_power"}) {
                for (JsonElement pe : Json.arrOrEmpty(type.getValue().getAsJsonObject(), power)) {
                    for (JsonElement ce : Json.arrOrEmpty(pe.getAsJsonObject(), "available_coatings")) {
                        if (baseSku != null && baseSku.equalsIgnoreCase(Json.str(ce.getAsJsonObject(), "lens_sku"))) {
                            coating = ce.getAsJsonObject();
                            packageType = type.getKey();
                            packageName = Json.str(pe.getAsJsonObject(), "package_name");
                            icon = Json.str(ce.getAsJsonObject(), "icon_image");
                        }
                    }
                }
            }
        }
        if (coating == null) throw ApiException.noSuchEntity("base_lens_sku", baseSku);
        double lensPrice = Json.dblOr(coating, "price", 0);
        List<String> parts = new ArrayList<>();
        parts.add(Json.str(coating, "coating_name"));
        boolean upgrades = Json.intOr(ci, "lens_upgrade_added", 0) == 1;
        String material = Json.str(ci, "material");
        if (upgrades && material != null && !material.isEmpty()) {
            JsonObject m = null;
            for (JsonElement e : Json.arrOrEmpty(Json.objOrNull(a.seed, "lens_addons"), baseSku)) {
                if (material.equals(Json.str(e.getAsJsonObject(), "material"))) m = e.getAsJsonObject();
            }
            if (m == null) throw ApiException.noSuchEntity("material", material);
            lensPrice += Json.dblOr(m, "addon_price", 0);
            parts.add(Json.str(m, "material_name"));
            lensPrice += addonPrice(m, "addon_materials", "addon_name", "addon_price", Json.str(ci, "addon_materials"), parts);
            lensPrice += addonPrice(m, "addon_coatings", "addon_name", "addon_price", Json.str(ci, "addon_coatings"), parts);
            lensPrice += addonPrice(m, "topup_coatings", "coating_name", "price", Json.str(ci, "topup_coatings"), parts);
        }
        JsonObject it = newLine(s, q, p, qty(ci));
        double frame = Json.dblOr(it, "price", 0);
        it.addProperty("price", Json.num(frame + lensPrice));
        it.addProperty("price_incl_tax", Json.num(frame + lensPrice));
        it.addProperty("original_price", Json.num(Json.dblOr(it, "original_price", frame) + lensPrice));
        State.refreshRow(it);
        String value = packageName + " - " + String.join(", ", parts);
        JsonArray options = new JsonArray();
        options.add(Json.obj("label", packageType, "value", value, "full_view", value));
        it.addProperty("options", options.toString());
        it.addProperty("lens_icon", icon);
        it.add("lens", Json.obj("base_lens_sku", baseSku, "package_type", packageType, "package_name", packageName,
                "lens_price", Json.num(lensPrice), "material", upgrades ? material : "",
                "addon_materials", Json.str(ci, "addon_materials"), "addon_coatings", Json.str(ci, "addon_coatings"),
                "topup_coatings", Json.str(ci, "topup_coatings"), "isDash", Json.str(ci, "isDash")));
        if (prescription != null) it.addProperty("prescription_file_path", prescription);
        q.updatedAt = State.now();
        return it;
    }

    private static double addonPrice(JsonObject material, String list, String nameKey, String priceKey, String chosen,
            List<String> parts) {
        if (chosen == null || chosen.isEmpty()) return 0;
        for (JsonElement e : Json.arrOrEmpty(material, list)) {
            JsonObject o = e.getAsJsonObject();
            if (chosen.equalsIgnoreCase(Json.str(o, nameKey))) {
                parts.add(Json.str(o, nameKey));
                return Json.dblOr(o, priceKey, 0);
            }
        }
        throw ApiException.noSuchEntity(list, chosen);
    }

    /** The uploaded prescription file of a multipart request (field "prescrption"), checked for size. */
    private static String prescriptionFile(Router.Request req) {
        JsonArray files = Json.arrOrEmpty(req.body, "prescrption");
        JsonObject f = files.size() == 0 ? null : files.get(0).getAsJsonObject();
        if (f == null || Json.intOr(f, "size", 0) <= 0) throw ApiException.badRequest("Please upload your prescription.");
        if (Json.intOr(f, "size", 0) > 1024 * 1024) throw ApiException.badRequest("Please upload a picture upto 1MB");
        String name = Json.str(f, "filename");
        return "prescription/" + System.currentTimeMillis() + "_" + (name == null ? "image.jpg" : name);
    }

    /** POST addPrescrptionToCart (multipart): prescrption file, sku, qty, quote_id, option_id, option_value. */
    static JsonElement addPrescriptionToCart(Router.Request req) {
        State.Customer c = req.requireCustomerToken();
        String file = prescriptionFile(req);
        JsonObject ci = Json.obj("sku", Json.str(req.body, "sku"), "qty", Json.intOr(req.body, "qty", 1),
                "quote_id", Json.str(req.body, "quote_id"));
        String optionId = Json.str(req.body, "option_id");
        if (optionId != null && !optionId.isEmpty()) {
            ci.add("product_option", Json.obj("extension_attributes", Json.obj("custom_options",
                    Json.arr(Json.obj("option_id", optionId, "option_value", Json.str(req.body, "option_value"))))));
        }
        JsonObject reply = addToCart(req.withBody(Json.obj("cartItem", ci))).getAsJsonObject();
        int id = Json.intOr(reply, "item_id", 0);
        for (JsonObject it : req.state.activeQuote(c).items) {
            if (Json.intOr(it, "item_id", -1) == id) it.addProperty("prescription_file_path", file);
        }
        return Json.obj("status", "1", "message", "Product added to cart with your prescription.", "data", reply.get("data"));
    }

    /** POST uploadPrescriptionCart (multipart): prescrption file and cartItem (the lens cart item as JSON text). */
    static JsonElement uploadPrescriptionCart(Router.Request req) {
        State.Customer c = req.requireCustomerToken();
        String file = prescriptionFile(req);
        JsonObject ci;
        try {
            ci = JsonParser.parseString(Json.str(req.body, "cartItem")).getAsJsonObject();
        } catch (RuntimeException e) {
            throw ApiException.badRequest("\"cartItem\" is required. Enter and try again.");
        }
        JsonObject it = addLensLine(req.state, quote(req.withBody(ci), c, "quote_id"), ci, file);
        return Json.obj("status", "1", "message", "Product added to cart with your prescription.", "data", it.deepCopy());
    }

    /** POST removeCartItem {ItemId, cartId, ...}: removes the line; redemptions are re-checked by the totals. */
    static JsonElement removeCartItem(Router.Request req) {
        State.Customer c = req.requireCustomer();
        State.Quote q = quote(req, c, "cartId");
        String id = Json.first(req.body, "ItemId", "itemId", "item_id");
        Iterator<JsonObject> i = q.items.iterator();
        while (i.hasNext()) {
            if (String.valueOf(Json.intOr(i.next(), "item_id", -1)).equals(id)) {
                i.remove();
                q.updatedAt = State.now();
                totals(req.state, c, q);
                return Json.obj("status", "1", "message", "Item removed from cart.");
            }
        }
        throw ApiException.noSuchEntity("itemId", id);
    }

    // ---------- totals ----------

    /** The computed totals of a quote; redemptions that no longer fit are trimmed or dropped. */
    static final class Totals {
        double subtotal;
        double discount;
        double shipping;
        double storeCredit;
        double points;
        boolean neucoins;
        double grandTotal;
        JsonObject coupon;
    }

    static Totals totals(State s, State.Customer c, State.Quote q) {
        Area a = area(s);
        Adjust adj = a.adj(q);
        Totals t = new Totals();
        for (JsonObject it : q.items) t.subtotal += Json.dblOr(it, "row_total", 0);
        if (adj.couponCode != null) {
            JsonObject cp = a.coupons.get(adj.couponCode);
            if (cp == null || couponProblem(cp, t.subtotal) != null) {
                adj.couponCode = null;
            } else {
                t.coupon = cp;
                t.discount = couponDiscount(cp, t.subtotal);
            }
        }
        if (adj.carrierCode != null && !q.items.isEmpty()) {
            JsonObject ship = a.seed.getAsJsonObject("shipping");
            t.shipping = t.subtotal - t.discount >= Json.dblOr(ship, "free_above", 0) ? 0 : Json.dblOr(ship, "amount", 0);
        }
        double due = round(t.subtotal - t.discount + t.shipping);
        adj.storeCredit = Math.max(0, Math.min(adj.storeCredit, Math.min(c.storeCredit, due)));
        t.storeCredit = adj.storeCredit;
        due = round(due - t.storeCredit);
        Loyalty l = a.loyalty(c);
        double balance = "neucoins".equals(adj.pointsType) ? l.neucoins : encirclePoints(s, c);
        adj.points = Math.max(0, Math.min(adj.points, Math.min(balance, due)));
        if (adj.points == 0) adj.pointsType = null;
        t.points = adj.points;
        t.neucoins = "neucoins".equals(adj.pointsType);
        t.grandTotal = round(due - t.points);
        return t;
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static String couponProblem(JsonObject cp, double subtotal) {
        if (cp.has("expired") && cp.get("expired").getAsBoolean()) return "The coupon code \"%1\" has expired.";
        if (subtotal < Json.dblOr(cp, "min_subtotal", 0)) {
            return "The coupon code \"%1\" needs a cart subtotal of at least " + Json.money(Json.dblOr(cp, "min_subtotal", 0)) + ".";
        }
        return null;
    }

    private static double couponDiscount(JsonObject cp, double subtotal) {
        double d = "percent".equals(Json.str(cp, "type")) ? subtotal * Json.dblOr(cp, "value", 0) / 100 : Json.dblOr(cp, "value", 0);
        d = Math.min(d, Json.dblOr(cp, "max_discount", d));
        return round(Math.min(d, subtotal));
    }

    /** POST getcarttotal {cart_id} → res{...} (CartTotalModel). */
    static JsonElement cartTotal(Router.Request req) {
        State.Customer c = req.requireCustomer();
        State.Quote q = quote(req, c, "cart_id", "cartId");
        State s = req.state;
        Area a = area(s);
        Totals t = totals(s, c, q);
        Loyalty l = a.loyalty(c);
        JsonObject res = new JsonObject();
        res.addProperty("subtotal", Json.money(t.subtotal));
        res.addProperty("subtotal_incl_tax", Json.money(t.subtotal));
        res.addProperty("subtotal_including_cart_discount", Json.money(t.subtotal - t.discount));
        res.addProperty("discount_amount", t.discount > 0 ? "-" + Json.money(t.discount) : "0");
        res.addProperty("coupon_code", t.coupon == null ? "" : Json.str(t.coupon, "code"));
        JsonArray info = new JsonArray();
        if (t.coupon != null) info.add(Json.obj("coupon_name", Json.str(t.coupon, "name"), "coupon_code", Json.str(t.coupon, "code")));
        res.add("coupon_info", info);
        res.addProperty("shipping_amount", Json.money(t.shipping));
        res.addProperty("tax_amount", "0");
        res.addProperty("round_off", "0");
        res.addProperty("amstorecredit", Json.money(t.storeCredit));
        res.addProperty("remaining_storecredit", Json.money(c.storeCredit - t.storeCredit));
        res.addProperty("encircle_amount", Json.money(t.points));
        res.addProperty("neu_amount_used", t.neucoins ? "Y" : "N");
        res.addProperty("old_encircle_amount_used", t.points > 0 && !t.neucoins ? "Y" : "N");
        res.addProperty("remaining_encircle_amount", Json.money(encirclePoints(s, c) - (t.neucoins ? 0 : t.points)));
        res.addProperty("remaining_neucoins", Json.money(l.neucoins - (t.neucoins ? t.points : 0)));
        res.addProperty("base_grand_total", Json.money(t.grandTotal));
        JsonArray items = new JsonArray();
        for (JsonObject it : q.items) items.add(totalsItem(s, it));
        res.add("items", items);
        return Json.obj("status", "1", "message", "", "res", res);
    }

    private static JsonObject totalsItem(State s, JsonObject it) {
        JsonObject p = s.productBySku(Json.str(it, "sku"));
        JsonObject lens = Json.objOrNull(it, "lens");
        JsonObject o = new JsonObject();
        o.addProperty("item_id", Json.str(it, "item_id"));
        o.addProperty("product_id", Json.str(it, "product_id"));
        o.addProperty("name", Json.str(it, "name"));
        o.addProperty("qty", Json.intOr(it, "qty", 1));
        o.addProperty("price", Json.money(Json.dblOr(it, "price", 0)));
        o.addProperty("price_incl_tax", Json.money(Json.dblOr(it, "price", 0)));
        o.addProperty("options", it.has("options") ? Json.str(it, "options") : "[]");
        o.addProperty("lens_icon", it.has("lens_icon") ? Json.str(it, "lens_icon") : "");
        o.add("lens_selection", new JsonArray());
        JsonObject pd = new JsonObject();
        if (p != null) {
            for (String k : new String[] {"sku", "brand", "category", "collection", "frame_material", "frame_shape", "front_color",
                    "front_material_details", "gender", "image", "lens_material", "product_url", "stock_status", "temple_color",
                    "temple_material", "warranty", "buy_now_type"}) {
                pd.addProperty(k, Json.str(p, k));
            }
            pd.addProperty("price", Json.str(p, "price"));
            pd.addProperty("final_price", Json.str(p, "final_price"));
            pd.addProperty("frame_type", Json.str(p, "rimm"));
            pd.addProperty("frame_size", Json.str(p, "size"));
            pd.addProperty("product_type", Json.str(p, "type_id"));
            pd.addProperty("ready_reder_product", "0");
            pd.addProperty("parant_product_name", Json.str(p, "name"));
            pd.addProperty("parant_product_sku", Json.str(p, "sku"));
        }
        pd.addProperty("lens_price", lens == null ? "0" : Json.str(lens, "lens_price"));
        o.add("productData", pd);
        return o;
    }

    /** POST getCartItemLens {customerId} → cart_info{coupon_list_available, cart_item_data[]}. */
    static JsonElement cartItemLens(Router.Request req) {
        State.Customer c = req.requireCustomer();
        State.Quote q = req.state.activeQuote(c);
        JsonArray data = new JsonArray();
        for (JsonObject it : q.items) {
            JsonArray sel = new JsonArray();
            JsonObject lens = Json.objOrNull(it, "lens");
            if (lens != null) {
                sel.add(Json.obj("optionId", Json.str(lens, "base_lens_sku"), "optionTitle", Json.str(lens, "package_name"),
                        "optionType", Json.str(lens, "package_type"), "contactLensLable", ""));
            }
            data.add(Json.obj("item_id", Json.str(it, "item_id"), "product_id", Json.str(it, "product_id"), "lens_selection", sel));
        }
        return Json.obj("status", "1", "message", "", "cart_info",
                Json.obj("coupon_list_available", area(req.state).coupons.isEmpty() ? "0" : "1", "cart_item_data", data));
    }

    // ---------- coupons ----------

    /** POST applyCoupon {cart_id, coupon_code}: a known, valid code for this cart, else 400 with the reason. */
    static JsonElement applyCoupon(Router.Request req) {
        State.Customer c = req.requireCustomer();
        State.Quote q = quote(req, c, "cart_id", "cartId");
        String code = Json.first(req.body, "coupon_code");
        if (code == null) throw ApiException.badRequest("Please enter a coupon code.");
        Area a = area(req.state);
        JsonObject cp = a.coupons.get(code.toUpperCase(Locale.ROOT));
        if (cp == null) throw ApiException.badRequest("The coupon code \"" + code + "\" is not valid.");
        if (q.items.isEmpty()) throw ApiException.badRequest("The cart is empty.");
        String problem = couponProblem(cp, totals(req.state, c, q).subtotal);
        if (problem != null) throw ApiException.badRequest(problem.replace("%1", code));
        a.adj(q).couponCode = Json.str(cp, "code").toUpperCase(Locale.ROOT);
        totals(req.state, c, q);
        return Json.obj("status", "1", "message", "You used coupon code \"" + Json.str(cp, "code") + "\".");
    }

    /** POST removeCoupon {cart_id}. */
    static JsonElement removeCoupon(Router.Request req) {
        State.Customer c = req.requireCustomer();
        State.Quote q = quote(req, c, "cart_id", "cartId");
        Adjust adj = area(req.state).adj(q);
        if (adj.couponCode == null) throw ApiException.badRequest("No coupon is applied to this cart.");
        adj.couponCode = null;
        totals(req.state, c, q);
        return Json.obj("status", "1", "message", "You canceled the coupon code.");
    }

    // ---------- store credit ----------

    /** POST getStoreCreditBalance {amount}: storeBalance{store_credit (whole balance), remainingBalance (not yet used on the cart)}. */
    static JsonElement storeCreditBalance(Router.Request req) {
        State.Customer c = req.requireCustomer();
        Totals t = totals(req.state, c, req.state.activeQuote(c));
        return Json.obj("status", "1", "message", "", "storeBalance", Json.obj("store_credit_id", String.valueOf(c.id),
                "customer_id", String.valueOf(c.id), "store_credit", Json.money(c.storeCredit),
                "remainingBalance", Json.money(c.storeCredit - t.storeCredit)));
    }

    /** POST applyStoreCredit {amount}: up to the balance and the amount still due. */
    static JsonElement applyStoreCredit(Router.Request req) {
        State.Customer c = req.requireCustomer();
        State.Quote q = req.state.activeQuote(c);
        double amount = Json.dblOr(req.body, "amount", 0);
        if (amount <= 0) throw ApiException.badRequest("Please enter a store credit amount above zero.");
        if (amount > c.storeCredit) throw ApiException.badRequest("You do not have enough store credit.");
        Adjust adj = area(req.state).adj(q);
        double before = adj.storeCredit;
        adj.storeCredit = 0;
        Totals t = totals(req.state, c, q);
        if (amount > t.grandTotal) {
            adj.storeCredit = before;
            totals(req.state, c, q);
            throw ApiException.badRequest("The store credit can't be more than the order total.");
        }
        adj.storeCredit = amount;
        totals(req.state, c, q);
        return Json.obj("status", "1", "message", "Store credit of " + Json.money(amount) + " applied.");
    }

    /** POST removeStoreCredit {amount}. */
    static JsonElement removeStoreCredit(Router.Request req) {
        State.Customer c = req.requireCustomer();
        State.Quote q = req.state.activeQuote(c);
        area(req.state).adj(q).storeCredit = 0;
        totals(req.state, c, q);
        return Json.obj("status", "1", "message", "Store credit removed.");
    }

    // ---------- NeuCoins and Encircle points (one redemption at a time: encircle_amount) ----------

    /** POST checkLoyalityPoints {customerId, platform}: res_data.groupLoyaltyProgramDetails[{loyaltyPoints, lifetimePoints}]. */
    static JsonElement checkLoyaltyPoints(Router.Request req) {
        State.Customer c = req.requireCustomer();
        Totals t = totals(req.state, c, req.state.activeQuote(c));
        Loyalty l = area(req.state).loyalty(c);
        double available = l.neucoins - (t.neucoins ? t.points : 0);
        return Json.obj("status", "1", "message", "", "res_data", Json.obj("groupLoyaltyProgramDetails",
                Json.arr(Json.obj("loyaltyPoints", (long) available, "lifetimePoints", (long) l.lifetimeNeucoins))));
    }

    private static JsonElement redeem(Router.Request req, String type, double amount, String cardNo) {
        State.Customer c = req.requireCustomer();
        State.Quote q = req.state.activeQuote(c);
        Area a = area(req.state);
        Loyalty l = a.loyalty(c);
        String what = type.equals("neucoins") ? "NeuCoins" : "Encircle points";
        JsonObject m = member(req.state, c);
        if (type.equals("encircle") && (m == null || !Json.str(m, "ULPNo").equals(cardNo))) {
            throw ApiException.badRequest("This Encircle card is not linked to your account.");
        }
        if (amount <= 0) throw ApiException.badRequest("Please enter " + what + " above zero.");
        double balance = type.equals("neucoins") ? l.neucoins : encirclePoints(req.state, c);
        if (amount > balance) throw ApiException.badRequest("You do not have enough " + what + ".");
        Adjust adj = a.adj(q);
        double before = adj.points;
        String beforeType = adj.pointsType;
        adj.points = 0;
        Totals t = totals(req.state, c, q);
        if (amount > t.grandTotal) {
            adj.points = before;
            adj.pointsType = beforeType;
            totals(req.state, c, q);
            throw ApiException.badRequest(what + " can't be more than the order total.");
        }
        adj.points = amount;
        adj.pointsType = type;
        adj.cardNumber = cardNo;
        totals(req.state, c, q);
        return Json.obj("status", "1", "message", (long) amount + " " + what + " redeemed.");
    }

    private static JsonElement unredeem(Router.Request req, String type) {
        State.Customer c = req.requireCustomer();
        State.Quote q = req.state.activeQuote(c);
        Adjust adj = area(req.state).adj(q);
        if (type.equals(adj.pointsType)) {
            adj.points = 0;
            adj.pointsType = null;
        }
        totals(req.state, c, q);
        return Json.obj("status", "1", "message", (type.equals("neucoins") ? "NeuCoins" : "Encircle points") + " removed.");
    }

    /** POST applyNeuCoin {amount, platform}. */
    static JsonElement applyNeuCoin(Router.Request req) {
        return redeem(req, "neucoins", Json.dblOr(req.body, "amount", 0), null);
    }

    /** POST removeNeuCoin {amount:0, platform, cartId}. */
    static JsonElement removeNeuCoin(Router.Request req) {
        return unredeem(req, "neucoins");
    }

    /** POST encircle/apply {encircleAppliedBalance, encircleCardNumber, cartId}. */
    static JsonElement encircleApply(Router.Request req) {
        return redeem(req, "encircle", Json.dblOr(req.body, "encircleAppliedBalance", 0), Json.str(req.body, "encircleCardNumber"));
    }

    /** POST encircle/remove {encircleAppliedBalance:0, encircleCardNumber, cartId}. */
    static JsonElement encircleRemove(Router.Request req) {
        return unredeem(req, "encircle");
    }

    /** POST encircleMobileApi {api_type:"getBalance", amount, formData{cardNo}}: remainingBalance = points not used on the cart. */
    static JsonElement encircleBalance(Router.Request req) {
        State.Customer c = req.requireCustomer();
        JsonObject m = member(req.state, c);
        JsonObject form = Json.objOrNull(req.body, "formData");
        String card = form == null ? null : Json.str(form, "cardNo");
        if (m == null || !Json.str(m, "ULPNo").equals(card)) {
            return Json.obj("status", "failure", "msg", "Member not found", "data", "", "remainingBalance", "0");
        }
        Totals t = totals(req.state, c, req.state.activeQuote(c));
        double points = encirclePoints(req.state, c);
        return Json.obj("status", "success", "msg", "", "data", Json.obj("ULPNo", Json.str(m, "ULPNo"), "PointBalance", Json.money(points)),
                "remainingBalance", Json.money(points - (t.neucoins ? 0 : t.points)));
    }

    // ---------- lens packages ----------

    /** POST get-mobile-lens-data {frame_sku, compatible_lenses, brand, is_rimmed_less}. */
    static JsonElement mobileLensData(Router.Request req) {
        req.requireAnyToken();
        JsonObject frame = req.state.productBySku(Json.str(req.body, "frame_sku"));
        if (frame == null) return Json.obj("status", false, "message", "No lens packages for this frame.", "lens_data", null);
        boolean rimless = Json.intOr(req.body, "is_rimmed_less", 0) == 1;
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> type : area(req.state).seed.getAsJsonObject("lens_types").entrySet()) {
            JsonObject t = new JsonObject();
            for (String power : new String[] {"low_power", "high_power"}) {
                JsonArray list = new JsonArray();
                for (JsonElement p : Json.arrOrEmpty(type.getValue().getAsJsonObject(), power)) {
                    JsonObject po = p.getAsJsonObject();
                    if (rimless && po.has("rimless") && !po.get("rimless").getAsBoolean()) continue;
                    list.add(po.deepCopy());
                }
                t.add(power, list);
            }
            out.add(type.getKey(), t);
        }
        return Json.obj("status", true, "message", "", "lens_data", out);
    }

    /** POST get-mobile-lens-addons {base_sku}: materials and add-ons of a base lens. */
    static JsonElement mobileLensAddons(Router.Request req) {
        req.requireAnyToken();
        JsonArray list = Json.arrOrEmpty(area(req.state).seed.getAsJsonObject("lens_addons"), Json.str(req.body, "base_sku"));
        return Json.obj("status", list.size() > 0, "message", list.size() > 0 ? "" : "No upgrades for this lens.",
                "lens_data", list.deepCopy());
    }

    // ---------- shipping and payment ----------

    private static void requireAddress(JsonObject a, String what) {
        if (a == null || Json.first(a, "postcode") == null || Json.first(a, "city") == null || Json.first(a, "firstname") == null) {
            throw ApiException.badRequest("Please check the " + what + " address information. \"%fieldName\" is required.");
        }
    }

    /** POST V1/carts/mine/estimate-shipping-methods {address}: the shipping rates (an array). */
    static JsonElement estimateShipping(Router.Request req) {
        State.Customer c = req.requireCustomerToken();
        State.Quote q = req.state.activeQuote(c);
        JsonObject addr = Json.objOrNull(req.body, "address");
        requireAddress(addr, "shipping");
        JsonObject ship = area(req.state).seed.getAsJsonObject("shipping");
        double sub = 0;
        for (JsonObject it : q.items) sub += Json.dblOr(it, "row_total", 0);
        double amount = sub >= Json.dblOr(ship, "free_above", 0) ? 0 : Json.dblOr(ship, "amount", 0);
        return Json.arr(Json.obj("carrier_code", Json.str(ship, "carrier_code"), "method_code", Json.str(ship, "method_code"),
                "carrier_title", Json.str(ship, "carrier_title"), "method_title", Json.str(ship, "method_title"),
                "amount", Json.num(amount), "base_amount", Json.num(amount), "available", true, "error_message", "",
                "price_excl_tax", Json.num(amount), "price_incl_tax", Json.num(amount)));
    }

    /** POST V1/carts/mine/shipping-information {addressInformation{...}}: stores the addresses; payment_methods. */
    static JsonElement shippingInformation(Router.Request req) {
        State.Customer c = req.requireCustomerToken();
        State.Quote q = req.state.activeQuote(c);
        if (q.items.isEmpty()) throw ApiException.badRequest("The shipping method is missing. Select the shipping method and try again.");
        JsonObject info = Json.objOrNull(req.body, "addressInformation");
        if (info == null) throw ApiException.badRequest("\"%fieldName\" is required. Enter and try again.");
        JsonObject sa = Json.objOrNull(info, "shipping_address");
        JsonObject ba = Json.objOrNull(info, "billing_address");
        requireAddress(sa, "shipping");
        Area a = area(req.state);
        JsonObject ship = a.seed.getAsJsonObject("shipping");
        String carrier = Json.first(info, "shipping_carrier_code");
        if (carrier != null && !carrier.equals(Json.str(ship, "carrier_code"))) {
            throw ApiException.badRequest("Carrier with such method not found: %1, %2");
        }
        Adjust adj = a.adj(q);
        adj.shippingAddress = sa.deepCopy();
        adj.billingAddress = ba == null ? sa.deepCopy() : ba.deepCopy();
        adj.carrierCode = Json.str(ship, "carrier_code");
        adj.methodCode = Json.str(ship, "method_code");
        Totals t = totals(req.state, c, q);
        // Magento answers V1/carts/mine/shipping-information with only payment_methods and totals,
        // and its totals hold many more fields and segments. This stub starts from the whole quote
        // JSON and gives just four totals.
        JsonObject out = CartHandlers.quoteJson(req.state, c, q);
        out.add("payment_methods", paymentMethods(a, t));
        out.add("totals", Json.obj("grand_total", Json.num(t.grandTotal), "subtotal", Json.num(t.subtotal),
                "shipping_amount", Json.num(t.shipping), "discount_amount", Json.num(-t.discount)));
        return out;
    }

    private static JsonArray paymentMethods(Area a, Totals t) {
        JsonArray out = new JsonArray();
        if (t.grandTotal <= 0) {
            out.add(Json.obj("code", "free", "title", "No Payment Information Required"));
            return out;
        }
        for (JsonElement e : Json.arrOrEmpty(a.seed, "payment_methods")) {
            JsonObject m = e.getAsJsonObject();
            if (m.has("cod_limit") && t.grandTotal > Json.dblOr(m, "cod_limit", 0)) continue;
            out.add(Json.obj("code", Json.str(m, "code"), "title", Json.str(m, "title")));
        }
        return out;
    }

    /**
     * POST paymentInformationV2 {paymentMethod, billing_address, shipping_address}: the cart becomes an
     * order (items and totals copied), balances are charged, the quote closes and a fresh one opens.
     * Online payment gets a Razorpay order id and stays pending until razorpayResponse.
     */
    static JsonElement paymentInformation(Router.Request req) {
        State.Customer c = req.requireCustomer();
        State s = req.state;
        State.Quote q = s.activeQuote(c);
        if (q.items.isEmpty()) throw ApiException.noActiveCart();
        Area a = area(s);
        Adjust adj = a.adj(q);
        JsonObject sa = Json.objOrNull(req.body, "shipping_address");
        if (sa == null) sa = adj.shippingAddress;
        JsonObject ba = Json.objOrNull(req.body, "billing_address");
        if (ba == null) ba = adj.billingAddress == null ? sa : adj.billingAddress;
        requireAddress(sa, "shipping");
        if (adj.carrierCode == null) adj.carrierCode = Json.str(a.seed.getAsJsonObject("shipping"), "carrier_code");
        Totals t = totals(s, c, q);
        String method = Json.first(req.body, "paymentMethod");
        boolean allowed = false;
        for (JsonElement m : paymentMethods(a, t)) {
            if (Json.str(m.getAsJsonObject(), "code").equals(method)) allowed = true;
        }
        if (t.grandTotal <= 0 && method != null) allowed = true;
        if (!allowed) throw ApiException.badRequest("The requested Payment Method is not available.");
        boolean online = t.grandTotal > 0 && "razorpay".equals(method);

        String increment = String.format(Locale.ROOT, "1%08d", a.nextOrder++);
        JsonObject order = new JsonObject();
        order.addProperty("entity_id", increment.substring(1).replaceFirst("^0+", ""));
        order.addProperty("increment_id", increment);
        order.addProperty("customer_id", c.id);
        order.addProperty("customer_email", c.email);
        order.addProperty("customer_firstname", c.firstname);
        order.addProperty("customer_lastname", c.lastname);
        order.addProperty("quote_id", q.id);
        order.addProperty("created_at", State.now());
        order.addProperty("status", online ? "pending" : "processing");
        order.addProperty("state", online ? "new" : "processing");
        order.addProperty("payment_method", t.grandTotal <= 0 ? "free" : method);
        order.addProperty("payment_status", online ? "unpaid" : t.grandTotal <= 0 ? "paid" : "cod");
        order.addProperty("subtotal", Json.num(t.subtotal));
        order.addProperty("discount_amount", Json.num(t.discount));
        order.addProperty("coupon_code", t.coupon == null ? "" : Json.str(t.coupon, "code"));
        order.addProperty("shipping_amount", Json.num(t.shipping));
        order.addProperty("store_credit_used", Json.num(t.storeCredit));
        order.addProperty("encircle_amount_used", Json.num(t.neucoins ? 0 : t.points));
        order.addProperty("neucoins_used", Json.num(t.neucoins ? t.points : 0));
        order.addProperty("grand_total", Json.num(t.grandTotal));
        order.addProperty("total_qty_ordered", State.itemsQty(q));
        order.add("shipping_address", sa.deepCopy());
        order.add("billing_address", ba.deepCopy());
        JsonArray items = new JsonArray();
        for (JsonObject it : q.items) {
            JsonObject oi = it.deepCopy();
            oi.addProperty("qty_ordered", Json.intOr(it, "qty", 1));
            oi.addProperty("order_id", increment);
            items.add(oi);
        }
        order.add("items", items);
        if (online) order.addProperty("razorpay_order_id", "order_" + s.randomHex(7));

        c.storeCredit = round(c.storeCredit - t.storeCredit);
        Loyalty l = a.loyalty(c);
        if (t.neucoins) l.neucoins -= t.points;
        else if (t.points > 0) member(s, c).addProperty("PointBalance", encirclePoints(s, c) - t.points);
        q.active = false;
        a.adjust.remove(q.id);
        s.activeQuote(c);
        c.orders.add(order);

        JsonObject out = CartHandlers.quoteJson(s, c, s.activeQuote(c));
        out.addProperty("status", "1");
        out.addProperty("message", "Your order has been placed.");
        out.addProperty("orderId", increment);
        out.addProperty("razorpayOrderId", online ? Json.str(order, "razorpay_order_id") : "");
        out.addProperty("paymentLink", "");
        out.addProperty("amount", Json.num(t.grandTotal));
        return out;
    }

    /** POST razorpayResponse {razorpay_payment_id, order_id, razorpay_signature, razorpay_order_status}: marks the order paid. */
    static JsonElement razorpayResponse(Router.Request req) {
        State.Customer c = req.requireCustomer();
        String id = Json.first(req.body, "order_id");
        JsonObject order = null;
        for (JsonObject o : c.orders) {
            if (id != null && id.equals(Json.str(o, "increment_id"))) order = o;
        }
        if (order == null) throw ApiException.noSuchEntity("orderId", id);
        if (Json.first(req.body, "razorpay_payment_id") == null || Json.first(req.body, "razorpay_signature") == null) {
            throw ApiException.badRequest("The payment could not be verified.");
        }
        if (!"paid".equals(Json.str(req.body, "razorpay_order_status"))) throw ApiException.badRequest("The payment is not complete.");
        order.addProperty("payment_status", "paid");
        order.addProperty("status", "processing");
        order.addProperty("state", "processing");
        order.addProperty("razorpay_payment_id", Json.str(req.body, "razorpay_payment_id"));
        JsonObject store = nearestTo(req.state, Json.str(Json.objOrNull(order, "shipping_address"), "postcode"));
        return Json.obj("status", "1", "message", "Payment received for order #" + id + ".",
                "nearest_store", store == null ? "" : store.toString());
    }

    // ---------- stores, wishlist, delivery, gift voucher ----------

    /** The store whose pincode shares the longest leading digits (at least two) with the pincode. */
    static JsonObject nearestTo(State s, String pincode) {
        if (pincode == null) return null;
        JsonObject best = null;
        int bestLen = 1;
        for (JsonElement e : s.stores) {
            String pc = Json.str(e.getAsJsonObject(), "postcode");
            int n = 0;
            while (pc != null && n < Math.min(pc.length(), pincode.length()) && pc.charAt(n) == pincode.charAt(n)) n++;
            if (n > bestLen) {
                bestLen = n;
                best = e.getAsJsonObject();
            }
        }
        if (best == null) return null;
        JsonObject o = best.deepCopy();
        JsonArray hours = Json.arrOrEmpty(best, "working_hours");
        String h = hours.size() > 0 ? hours.get(0).getAsString() : "";
        int sp = h.indexOf(' ');
        o.addProperty("working_hours_type", sp > 0 ? h.substring(0, sp) : h);
        o.addProperty("working_hours_data", sp > 0 ? h.substring(sp + 1) : "");
        return o;
    }

    /** POST getStoreList {pincode, nearest_store:"1", ...}: storeList = the one nearest store (or 400 when none). */
    static JsonElement nearestStore(Router.Request req) {
        JsonObject store = nearestTo(req.state, Json.first(req.body, "pincode"));
        if (store == null) throw ApiException.badRequest("No store found near your pincode.");
        return Json.obj("status", "1", "message", "", "storeList", store);
    }

    /**
     * POST getPaytmgv {name, mobile, email, gvcode, shipping_address, billing_address, sku}: a known
     * unused voucher for this sku (or any sku) is redeemed once, and the product is ordered for free.
     * The app sends it without login: the order goes to the token's customer, else to the customer
     * of that email or mobile, else it is a guest order that no account lists.
     */
    static JsonElement paytmGiftVoucher(Router.Request req) {
        req.requireAnyToken();
        State.Customer c = req.tokenCustomer();
        if (c == null) c = req.state.customerByEmail(Json.first(req.body, "email"));
        if (c == null) c = req.state.customerByMobile(Json.str(req.body, "mobile"));
        Area a = area(req.state);
        String code = Json.first(req.body, "gvcode");
        String sku = Json.first(req.body, "sku");
        if (State.normalizeMobile(Json.str(req.body, "mobile")) == null) throw ApiException.badRequest("Please enter a valid mobile number.");
        if (!State.validEmail(Json.first(req.body, "email"))) throw ApiException.badRequest("Please enter a valid email address.");
        JsonObject gv = null;
        for (JsonElement e : Json.arrOrEmpty(a.seed, "gift_vouchers")) {
            if (Json.str(e.getAsJsonObject(), "code").equalsIgnoreCase(code == null ? "" : code)) gv = e.getAsJsonObject();
        }
        if (gv == null) return Json.obj("status", "0", "message", "Invalid gift voucher code.");
        if (a.usedVouchers.contains(Json.str(gv, "code"))) return Json.obj("status", "0", "message", "This gift voucher has already been used.");
        String gvSku = Json.str(gv, "sku");
        if (gvSku != null && !gvSku.isEmpty() && !gvSku.equalsIgnoreCase(sku)) {
            return Json.obj("status", "0", "message", "This gift voucher is not valid for this product.");
        }
        JsonObject p = product(req.state, sku);
        if (Json.dblOr(p, "final_price", 0) > Json.dblOr(gv, "value", 0)) {
            return Json.obj("status", "0", "message", "The gift voucher value is less than the product price.");
        }
        a.usedVouchers.add(Json.str(gv, "code"));
        String increment = String.format(Locale.ROOT, "1%08d", a.nextOrder++);
        JsonObject order = Json.obj("entity_id", increment.substring(1).replaceFirst("^0+", ""), "increment_id", increment,
                "customer_id", c == null ? null : c.id, "created_at", State.now(), "status", "processing", "state", "processing",
                "payment_method", "paytm_gv", "payment_status", "paid", "gift_voucher", Json.str(gv, "code"),
                "subtotal", Json.num(Json.dblOr(p, "final_price", 0)), "discount_amount", Json.num(Json.dblOr(p, "final_price", 0)),
                "grand_total", 0, "shipping_address", typedAddress(req.body, "shipping_address"),
                "billing_address", typedAddress(req.body, "billing_address"),
                "items", Json.arr(Json.obj("sku", Json.str(p, "sku"), "name", Json.str(p, "name"), "qty_ordered", 1,
                        "price", Json.num(Json.dblOr(p, "final_price", 0)), "product_id", Json.str(p, "id"), "image", Json.str(p, "image"))));
        if (c != null) c.orders.add(order);
        return Json.obj("status", "1", "message", "Your gift voucher is redeemed. Order #" + increment + " is placed.",
                "orderId", increment);
    }

    /** An address typed as one text, in the shape of the other orders' addresses: the text is its street. */
    private static JsonObject typedAddress(JsonObject body, String key) {
        String name = Json.first(body, "name");
        int sp = name == null ? -1 : name.indexOf(' ');
        return Json.obj("firstname", sp > 0 ? name.substring(0, sp) : name, "lastname", sp > 0 ? name.substring(sp + 1) : "",
                "street", Json.arr(Json.first(body, key)), "telephone", Json.str(body, "mobile"), "email", Json.first(body, "email"),
                "country_id", "IN");
    }

}
