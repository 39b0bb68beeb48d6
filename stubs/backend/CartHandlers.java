// Stand-in replacement of the app's REST backend (Magento REST + custom shop modules), for tests and local runs.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** The customer's quote: Magento carts/mine, the badge count and cart (re)creation. */
final class CartHandlers {
    private static final String API = "V2/shop-mobileapi/";

    private CartHandlers() {
    }

    static void register(Router r) {
        r.add("GET", "V1/carts/mine", CartHandlers::cartsMine);
        r.add("POST", API + "customerCartItemCount", CartHandlers::itemCount);
        r.add("POST", API + "genratecustomercart", CartHandlers::generateCart);
    }

    /** GET V1/carts/mine (customer token): the active quote in Magento's shape. */
    static JsonElement cartsMine(Router.Request req) {
        State.Customer c = req.requireCustomerToken();
        return quoteJson(req.state, c, req.state.activeQuote(c));
    }

    /**
     * POST customerCartItemCount (bearer; no body): itemCount = total quantity in the active quote
     * (the badge number), items_count = number of lines.
     */
    static JsonElement itemCount(Router.Request req) {
        State.Customer c = req.requireCustomer();
        State.Quote q = req.state.activeQuote(c);
        return Json.obj("status", "1", "message", "", "itemCount", State.itemsQty(q), "items_count", q.items.size(),
                "cart_id", q.id);
    }

    /** POST genratecustomercart (bearer; no body): makes sure an active quote exists and returns its id. */
    static JsonElement generateCart(Router.Request req) {
        State.Customer c = req.requireCustomer();
        State.Quote q = req.state.activeQuote(c);
        return Json.obj("status", "1", "message", "Cart is ready.", "cart_id", q.id);
    }

    static JsonObject quoteJson(State s, State.Customer c, State.Quote q) {
        JsonObject o = new JsonObject();
        o.addProperty("id", q.id);
        o.addProperty("created_at", q.createdAt);
        o.addProperty("updated_at", q.updatedAt);
        o.addProperty("is_active", q.active);
        o.addProperty("is_virtual", false);
        JsonArray items = new JsonArray();
        for (JsonObject it : q.items) items.add(it.deepCopy());
        o.add("items", items);
        o.addProperty("items_count", q.items.size());
        o.addProperty("items_qty", State.itemsQty(q));
        o.add("customer", AuthHandlers.magentoCustomer(c));
        JsonObject billing = new JsonObject();
        billing.addProperty("id", q.id);
        billing.add("region", null);
        billing.add("region_id", null);
        billing.add("region_code", null);
        billing.add("country_id", null);
        billing.add("street", Json.arr(""));
        billing.add("telephone", null);
        billing.add("postcode", null);
        billing.add("city", null);
        billing.add("firstname", null);
        billing.add("lastname", null);
        billing.addProperty("email", c.email);
        billing.addProperty("same_as_billing", 0);
        billing.addProperty("save_in_address_book", 0);
        o.add("billing_address", billing);
        o.addProperty("orig_order_id", 0);
        o.add("currency", Json.obj("global_currency_code", "INR", "base_currency_code", "INR",
                "store_currency_code", "INR", "quote_currency_code", "INR", "store_to_base_rate", 0,
                "store_to_quote_rate", 0, "base_to_global_rate", 1, "base_to_quote_rate", 1));
        o.addProperty("customer_is_guest", false);
        o.addProperty("customer_note_notify", true);
        o.addProperty("customer_tax_class_id", 3);
        o.addProperty("store_id", 1);
        o.add("extension_attributes", Json.obj("shipping_assignments", new JsonArray()));
        return o;
    }
}
