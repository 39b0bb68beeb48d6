// Stand-in replacement of the app's REST backend (Magento REST + custom shop modules), for tests and local runs.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.Map;

/** General info, app version check, home content and the profile drawer. */
final class InfoHandlers {
    private static final String API = "V2/shop-mobileapi/";

    private InfoHandlers() {
    }

    static void register(Router r) {
        r.add("POST", API + "genralInfo", InfoHandlers::generalInfo);
        r.add("GET", API + "checkAppUpdates/android", InfoHandlers::checkAppUpdates);
        r.add("GET", API + "gethomecontent", InfoHandlers::homeContent);
        r.add("POST", API + "myProfileMenu", InfoHandlers::myProfileMenu);
    }

    /** POST genralInfo {environment}: the seeded general info; ssoLogin "0" (the plain OTP login) unless SSO is on. */
    static JsonElement generalInfo(Router.Request req) {
        JsonObject out = req.state.generalInfo.deepCopy();
        out.addProperty("status", 1);
        out.addProperty("message", "");
        out.addProperty("ssoLogin", req.state.ssoLogin ? "1" : "0");
        JsonObject info = Json.objOrNull(out, "genralInfo");
        if (info != null) {
            info.addProperty("contentlastchanged", req.state.contentLastChanged);
        }
        return out;
    }

    /** GET checkAppUpdates/android: responsedata = the latest published build (not newer than the app's 3.0.6). */
    static JsonElement checkAppUpdates(Router.Request req) {
        return Json.obj("status", "1", "message", "", "responsedata", req.state.appVersion.deepCopy());
    }

    /**
     * GET gethomecontent: {men, women, kids} Gender objects. A section or collection entry that
     * names "products_from" {category_id, gender, limit} gets its "products" list built from the
     * catalog (is_wishlist from the caller's wishlist). link_json goes out as a JSON string.
     */
    static JsonElement homeContent(Router.Request req) {
        State.Customer c = req.tokenCustomer();
        JsonObject out = req.state.home.deepCopy();
        fill(out, req.state, c);
        return out;
    }

    private static void fill(JsonElement e, State s, State.Customer c) {
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) fill(x, s, c);
            return;
        }
        if (!e.isJsonObject()) return;
        JsonObject o = e.getAsJsonObject();
        if (o.has("link_json") && !o.get("link_json").isJsonPrimitive() && !o.get("link_json").isJsonNull()) {
            o.addProperty("link_json", Json.GSON.toJson(o.get("link_json")));
        }
        JsonObject from = Json.objOrNull(o, "products_from");
        if (from != null) {
            o.remove("products_from");
            o.add("products", homeProducts(s, c, Json.str(from, "category_id"), Json.str(from, "gender"),
                    Json.intOr(from, "limit", 10)));
        }
        for (Map.Entry<String, JsonElement> en : o.entrySet()) {
            if (!en.getKey().equals("link_json")) fill(en.getValue(), s, c);
        }
    }

    private static JsonArray homeProducts(State s, State.Customer c, String categoryId, String gender, int limit) {
        JsonArray list = new JsonArray();
        for (JsonObject p : s.products) {
            if (list.size() >= limit) break;
            if (categoryId != null && !categoryId.equals(Json.str(p, "category_id"))) continue;
            String g = Json.str(p, "gender");
            if (gender != null && g != null && !g.equalsIgnoreCase(gender) && !g.equalsIgnoreCase("Unisex")) continue;
            list.add(homeProduct(p, c));
        }
        return list;
    }

    /** A catalog product in the shape of model/Home/Products. */
    static JsonObject homeProduct(JsonObject p, State.Customer c) {
        double price = Json.dblOr(p, "price", 0);
        double fin = Json.dblOr(p, "final_price", price);
        int pct = price > 0 ? (int) Math.round((price - fin) * 100 / price) : 0;
        JsonObject o = new JsonObject();
        o.addProperty("product_id", Json.str(p, "id"));
        o.addProperty("sku", Json.str(p, "sku"));
        o.addProperty("product_name", Json.str(p, "name"));
        o.addProperty("image", Json.str(p, "image"));
        o.addProperty("mrp", Json.money(price));
        o.addProperty("selling_price", Json.money(fin));
        o.addProperty("finalprice", Json.money(fin));
        o.addProperty("discount", pct > 0 ? pct + "% OFF" : "");
        o.addProperty("is_wishlist", c != null && c.wishlist.contains(Json.intOr(p, "id", -1)) ? 1 : 0);
        for (String k : new String[] {"brand", "category", "collection", "frame_material", "frame_shape", "front_color",
                "front_material_details", "gender", "lens_material", "product_url", "rimm", "size", "stock_status",
                "temple_color", "temple_material", "virtual_try_on", "warranty"}) {
            o.addProperty(k, Json.str(p, k));
        }
        return o;
    }

    /** POST myProfileMenu (bearer): data = DrawerModel with real counts from the customer's state. */
    static JsonElement myProfileMenu(Router.Request req) {
        State.Customer c = req.requireCustomer();
        JsonObject d = new JsonObject();
        d.addProperty("orders", String.valueOf(c.orders.size()));
        d.addProperty("prescription", String.valueOf(c.prescriptions.size()));
        d.addProperty("wishlisted_item", String.valueOf(c.wishlist.size()));
        d.addProperty("titanICare", String.valueOf(c.appointments.size()));
        d.addProperty("firstname", nz(c.firstname));
        d.addProperty("lastname", nz(c.lastname));
        d.addProperty("email", nz(c.email));
        d.addProperty("cust_mob", nz(c.mobile));
        d.addProperty("store_credit_balance", Json.money(c.storeCredit));
        d.addProperty("customerId", c.id);
        return Json.obj("status", "1", "message", "", "data", d);
    }

    static String nz(String s) {
        return s == null ? "" : s;
    }
}
