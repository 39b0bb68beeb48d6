// Stand-in replacement of the app's REST backend (Magento REST + custom shop modules), for tests and local runs.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * The product page: product details, reviews, "you may like" / trending lists, the recommendation
 * host, delivery dates by pincode, back-in-stock alerts and the Encircle look-ups of the page. Seeded from seed-product.json; one instance per server state.
 */
final class ProductHandlers {
    private static final String API = "V2/shop-mobileapi/";
    /** Below the recommendations host (setting eyecare.recommendations.baseUrl = baseUrl + RECO). */
    static final String RECO = "unbxd/recommendations/";
    static final int REVIEWS_PAGE_SIZE = 5;

    private final State state;
    private final JsonObject seed;
    private final JsonObject details;
    private final JsonObject delivery;
    /** Reviews per SKU, newest first. */
    private final Map<String, List<JsonObject>> reviews = new HashMap<>();
    /** Back-in-stock subscriptions: product id to the customer ids to tell. */
    final Map<Integer, Set<Integer>> stockAlerts = new HashMap<>();

    ProductHandlers(State state) {
        this.state = state;
        this.seed = loadSeed();
        this.details = seed.getAsJsonObject("details");
        this.delivery = seed.getAsJsonObject("delivery");
        state.productOptions = this::options;
        for (JsonElement p : Json.arrOrEmpty(seed, "products")) {
            if (state.productBySku(Json.str(p.getAsJsonObject(), "sku")) == null) state.products.add(p.getAsJsonObject());
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("reviews").entrySet()) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement r : e.getValue().getAsJsonArray()) list.add(r.getAsJsonObject());
            list.sort(Comparator.comparing((JsonObject r) -> Json.str(r, "created_at")).reversed());
            reviews.put(e.getKey().toUpperCase(Locale.ROOT), list);
        }
        for (JsonElement m : Json.arrOrEmpty(seed, "encircleMembers")) {
            state.encircleMembers.putIfAbsent(Json.str(m.getAsJsonObject(), "MobileNumber"), m.getAsJsonObject().deepCopy());
        }
    }

    void register(Router r) {
        r.add("POST", API + "getProductDetailsOptimized", this::productDetails);
        r.add("POST", API + "getproductreview", this::productReview);
        r.add("POST", API + "getProductReviewsRatingWise", this::productReviewsRatingWise);
        r.add("POST", API + "getproductmaylike", this::productMayLike);
        r.add("POST", API + "gettrendingproduct", this::trendingProduct);
        r.add("GET", RECO + "YOUR_UNBXD_API_KEY/YOUR_UNBXD_SITE_KEY/items", this::recommendations);
        r.add("POST", API + "delivery-date-details", this::deliveryDateDetails);
        r.add("POST", API + "getcltat", this::clTat);
        r.add("POST", API + "getClToBuy", this::clToBuy);
        r.add("POST", API + "oosNotify", this::oosNotify);
        r.add("POST", API + "encircleMobileApi", this::encircleMobileApi);
        r.add("GET", "debug/encircleOtp", this::debugEncircleOtp);
    }

    private static JsonObject loadSeed() {
        return Json.resource("seed-product.json");
    }

    // ---------- catalog look-ups ----------

    private JsonObject productById(String id) {
        if (id == null) return null;
        for (JsonObject p : state.products) {
            if (id.trim().equals(Json.str(p, "id"))) return p;
        }
        return null;
    }

    private JsonObject detailsOf(JsonObject p) {
        JsonObject d = Json.objOrNull(details, Json.str(p, "sku"));
        return d == null ? new JsonObject() : d;
    }

    private static boolean inStock(JsonObject p) {
        return Json.intOr(p, "qty", 0) > 0;
    }

    private static boolean wished(State.Customer c, JsonObject p) {
        return c != null && c.wishlist.contains(Json.intOr(p, "id", -1));
    }

    private List<JsonObject> reviewsOf(JsonObject p) {
        List<JsonObject> l = reviews.get(Json.str(p, "sku").toUpperCase(Locale.ROOT));
        return l == null ? new ArrayList<>() : l;
    }

    private double averageScore(JsonObject p) {
        List<JsonObject> l = reviewsOf(p);
        if (l.isEmpty()) return 0;
        double sum = 0;
        for (JsonObject r : l) sum += Json.dblOr(r, "score", 0);
        return Math.round(sum / l.size() * 10) / 10.0;
    }

    /** The customer of the bearer token, or the customerId of the body with a valid token; else null. */
    private static State.Customer optionalCustomer(Router.Request req, String... keys) {
        State.Customer c = req.tokenCustomer();
        if (c != null) return c;
        String id = Json.first(req.body, keys);
        return id == null || req.state.token(req.bearer) == null ? null : req.state.customerById(id);
    }

    // ---------- product details ----------

    /**
     * POST getProductDetailsOptimized {sku | product_id, findMyFitFlag, lens_width, bridge_width,
     * temple_length, customerId?}: productData = ProductDetailsModel of the catalog product.
     */
    JsonElement productDetails(Router.Request req) {
        req.requireAnyToken();
        String sku = Json.first(req.body, "sku");
        String id = Json.first(req.body, "product_id");
        JsonObject p = sku != null ? state.productBySku(sku) : productById(id);
        if (p == null) {
            throw sku != null ? ApiException.noSuchEntity("sku", sku) : ApiException.noSuchEntity("product_id", id);
        }
        State.Customer c = optionalCustomer(req, "customerId");
        JsonObject d = detailsOf(p);
        double price = Json.dblOr(p, "price", 0);
        double fin = Json.dblOr(p, "final_price", price);
        int pct = price > 0 ? (int) Math.round((price - fin) * 100 / price) : 0;

        JsonObject o = new JsonObject();
        o.addProperty("id", Json.str(p, "id"));
        o.addProperty("sku", Json.str(p, "sku"));
        o.addProperty("name", Json.str(p, "name"));
        o.addProperty("gender", Json.str(p, "gender"));
        o.addProperty("warranty", Json.str(p, "warranty"));
        o.addProperty("categoryId", Json.intOr(p, "category_id", 0));
        o.addProperty("category", Json.str(p, "category"));
        o.addProperty("category_name", Json.str(p, "category"));
        o.addProperty("price", Json.money(price));
        o.addProperty("finalPrice", fin);
        o.addProperty("discount", pct > 0 ? pct + "% OFF" : "");
        o.addProperty("product_url", Json.str(p, "product_url"));
        o.addProperty("type_id", Json.str(p, "type_id"));
        o.addProperty("attribute_set_id", Json.intOr(p, "attribute_set_id", 0));
        for (String k : new String[] {"collection", "frame_shape", "frame_material", "temple_material", "temple_color",
                "front_color", "front_material_details", "rimm", "size", "lens_material"}) {
            o.addProperty(k, Json.str(p, k));
        }
        o.addProperty("is_in_stock", inStock(p));
        o.addProperty("salable_qty", Math.max(0, Json.intOr(p, "qty", 0)));
        o.addProperty("qty", String.valueOf(Math.max(0, Json.intOr(p, "qty", 0))));
        o.addProperty("is_wishlist", wished(c, p) ? "1" : "0");
        o.addProperty("showEncircle", true);
        o.addProperty("delivery_days", Json.str(d, "delivery_days") == null ? "1" : Json.str(d, "delivery_days"));
        o.addProperty("buy_now_type", Json.str(d, "buy_now_type"));
        o.addProperty("aplus_content", Json.str(d, "aplus_content"));
        // Eyeglasses take lenses unless their details say otherwise: a "Lens" option and the seeded lens types.
        String lensSelection = lensSelection(p, d);
        boolean lenses = "yes".equalsIgnoreCase(lensSelection);
        o.addProperty("lenseselctions", lensSelection);
        o.addProperty("toric_lens", Json.str(d, "toric_lens"));
        o.addProperty("type_of_contact_lens", Json.str(d, "type_of_contact_lens"));
        o.addProperty("findMyFit", fitMatch(req.body, d));

        JsonArray gallery = new JsonArray();
        JsonArray files = Json.arrOrEmpty(d, "gallery");
        if (files.size() == 0) files = Json.arr(Json.str(p, "image"));
        for (int i = 0; i < files.size(); i++) {
            gallery.add(Json.obj("file", files.get(i).getAsString(), "position", String.valueOf(i + 1)));
        }
        o.add("Media_gallery_entries", gallery);

        JsonArray attrs = new JsonArray();
        attrs.add(attr("virtual_try_on", Json.str(p, "virtual_try_on"), Json.str(p, "virtual_try_on"), "Virtual Try On"));
        attrs.add(attr("brand", Json.str(p, "brand"), Json.str(p, "brand"), "Brand"));
        attrs.add(attr("frame_type", Json.str(p, "rimm"), Json.str(p, "rimm"), "Frame Type"));
        attrs.add(attr("frame_shape", Json.str(p, "frame_shape"), Json.str(p, "frame_shape"), "Frame Shape"));
        attrs.add(attr("frame_material", Json.str(p, "frame_material"), Json.str(p, "frame_material"), "Frame Material"));
        attrs.add(attr("front_color", Json.str(p, "front_color"), Json.str(p, "front_color"), "Front Colour"));
        attrs.add(attr("temple_color", Json.str(p, "temple_color"), Json.str(p, "temple_color"), "Temple Colour"));
        attrs.add(attr("lens_material", Json.str(p, "lens_material"), Json.str(p, "lens_material"), "Lens Material"));
        attrs.add(attr("gender", Json.str(p, "gender"), Json.str(p, "gender"), "Gender"));
        attrs.add(attr("warranty", Json.str(p, "warranty"), Json.str(p, "warranty"), "Warranty"));
        o.add("custom_attributes", attrs);

        JsonArray lengths = new JsonArray();
        String[][] dims = {{"lens_width_number", "lens_width"}, {"bridge_width_number", "bridge_width"},
                {"temple_length_number", "temple_length"}, {"lens_height_number", "lens_height"}};
        for (String[] dim : dims) {
            if (Json.str(d, dim[1]) != null) lengths.add(Json.obj("attribute_code", dim[0], "value", Json.str(d, dim[1]) + " mm"));
        }
        if (Json.str(p, "size") != null) lengths.add(Json.obj("attribute_code", "frame_size", "value", Json.str(p, "size")));
        o.add("custom_attributes_length", lengths);

        JsonArray colours = new JsonArray();
        String group = Json.str(d, "colour_group");
        if (group != null) {
            for (JsonObject q : state.products) {
                if (!group.equals(Json.str(detailsOf(q), "colour_group"))) continue;
                colours.add(Json.obj("product_sku", Json.str(q, "sku"), "color_image", Json.str(q, "image"),
                        "color_name", Json.str(q, "front_color"), "stock_status", inStock(q) ? "In Stock" : "Out of Stock",
                        "product_url", Json.str(q, "product_url")));
            }
        }
        o.add("other_color_option_sku", colours);
        o.addProperty("other_color_option_sku_count", colours.size());

        JsonArray lensTypes = new JsonArray();
        if (lenses) {
            for (String t : CheckoutHandlers.area(state).seed.getAsJsonObject("lens_types").keySet()) lensTypes.add(Json.obj("name", t));
        }
        o.add("compatible_lens_types", lensTypes);
        o.add("options", options(p));
        o.add("product_rating", Json.obj("total_review", String.valueOf(reviewsOf(p).size()),
                "average_score", String.valueOf(averageScore(p))));
        return Json.obj("status", "1", "message", "", "productData", o);
    }

    private static String lensSelection(JsonObject p, JsonObject d) {
        return Json.str(d, "lenseselctions") != null ? Json.str(d, "lenseselctions")
                : "66".equals(Json.str(p, "category_id")) ? "yes" : null;
    }

    /** The page's custom options (cart lines are labelled from them): a "Lens" option, or contact lens powers. */
    private JsonArray options(JsonObject p) {
        JsonObject d = detailsOf(p);
        return "yes".equalsIgnoreCase(lensSelection(p, d)) && Json.objOrNull(d, "powers") == null
                ? Json.arr(Json.obj("option_id", "1", "title", "Lens", "type", "drop_down", "values", new JsonArray()))
                : contactLensOptions(p, d);
    }

    private static JsonObject attr(String code, String value, String text, String label) {
        return Json.obj("attribute_code", code, "value", value, "attribute_text", text, "frontend_label", label);
    }

    /** "1" when the customer's fit measures (if sent) are within 2 mm of the frame's; else "0". */
    private static String fitMatch(JsonObject body, JsonObject d) {
        String[] keys = {"lens_width", "bridge_width", "temple_length"};
        boolean any = false;
        for (String k : keys) {
            String want = Json.first(body, k);
            if (want == null) continue;
            any = true;
            if (Json.str(d, k) == null || Math.abs(Json.dblOr(body, k, 0) - Json.dblOr(d, k, 0)) > 2) return "0";
        }
        return any ? "1" : "0";
    }

    /** Contact lenses: one option per eye and field (SPH, Boxes) from the product's power list. */
    private static JsonArray contactLensOptions(JsonObject p, JsonObject d) {
        JsonArray out = new JsonArray();
        JsonObject powers = Json.objOrNull(d, "powers");
        if (powers == null) return out;
        String[][] fields = {{"SPH Left Eye", "sph"}, {"SPH Right Eye", "sph"}, {"Boxes Left Eye", "boxes"},
                {"Boxes Right Eye", "boxes"}};
        int optionId = Json.intOr(p, "id", 0) * 10;
        for (String[] f : fields) {
            JsonArray values = new JsonArray();
            int valueId = 0;
            for (JsonElement v : Json.arrOrEmpty(powers, f[1])) {
                values.add(Json.obj("title", v.getAsString(), "price", "0", "sku", Json.str(p, "sku"),
                        "option_type_id", String.valueOf(optionId * 100 + ++valueId)));
            }
            out.add(Json.obj("option_id", String.valueOf(++optionId), "title", f[0], "type", "drop_down",
                    "product_sku", Json.str(p, "sku"), "values", values));
        }
        return out;
    }

    // ---------- reviews ----------

    /** POST getproductreview {productId, page}: reviewData = summary + the page's users_review (5 a page). */
    JsonElement productReview(Router.Request req) {
        JsonObject p = reviewedProduct(req);
        List<JsonObject> all = reviewsOf(p);
        int page = Math.max(1, Json.intOr(req.body, "page", 1));
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * REVIEWS_PAGE_SIZE; i < Math.min(all.size(), page * REVIEWS_PAGE_SIZE); i++) {
            rows.add(all.get(i).deepCopy());
        }
        JsonObject data = reviewSummary(p);
        data.add("users_review", rows);
        return Json.obj("status", "1", "message", "", "reviewData", data);
    }

    /** POST getProductReviewsRatingWise {productId}: reviewData = summary + the count of each star. */
    JsonElement productReviewsRatingWise(Router.Request req) {
        JsonObject p = reviewedProduct(req);
        JsonObject data = reviewSummary(p);
        data.add("users_review", new JsonArray());
        return Json.obj("status", "1", "message", "", "reviewData", data);
    }

    private JsonObject reviewedProduct(Router.Request req) {
        req.requireAnyToken();
        String id = Json.first(req.body, "productId");
        JsonObject p = productById(id);
        if (p == null) throw ApiException.noSuchEntity("productId", id);
        return p;
    }

    private JsonObject reviewSummary(JsonObject p) {
        List<JsonObject> all = reviewsOf(p);
        int organic = 0;
        double organicSum = 0;
        int[] stars = new int[6];
        for (JsonObject r : all) {
            int s = Json.intOr(r, "score", 0);
            if (s >= 1 && s <= 5) stars[s]++;
            if ("1".equals(Json.str(r, "verified_buyer"))) {
                organic++;
                organicSum += s;
            }
        }
        JsonObject summary = Json.obj("total_review", String.valueOf(all.size()),
                "average_score", String.valueOf(averageScore(p)),
                "total_organic_reviews", String.valueOf(organic),
                "organic_average_score", String.valueOf(organic == 0 ? 0 : Math.round(organicSum / organic * 10) / 10.0));
        JsonArray scores = new JsonArray();
        for (int s = 5; s >= 1; s--) scores.add(Json.obj("rating", s, "no_of_review", String.valueOf(stars[s])));
        return Json.obj("summary", summary, "scoreArray", scores);
    }

    // ---------- product lists ----------

    /** A catalog product in the shape of Product_listing/product_listing_item. */
    private JsonObject listingItem(JsonObject p, State.Customer c) {
        JsonObject o = new JsonObject();
        o.addProperty("id", Json.str(p, "id"));
        o.addProperty("is_wishlist", wished(c, p) ? 1 : 0);
        o.addProperty("sku", Json.str(p, "sku"));
        o.addProperty("name", Json.str(p, "name"));
        o.addProperty("product_name", Json.str(p, "name"));
        o.addProperty("price", Json.money(Json.dblOr(p, "price", 0)));
        o.addProperty("final_price", Json.dblOr(p, "final_price", Json.dblOr(p, "price", 0)));
        o.addProperty("rating", averageScore(p));
        o.addProperty("total_review", String.valueOf(reviewsOf(p).size()));
        o.addProperty("image", Json.str(p, "image"));
        o.addProperty("thumbnail", Json.str(p, "image"));
        for (String k : new String[] {"frame_material", "virtual_try_on", "warranty", "frame_shape", "gender",
                "front_material_details", "temple_material", "product_url", "front_color", "temple_color", "brand",
                "category", "size", "collection", "lens_material", "rimm"}) {
            o.addProperty(k, Json.str(p, k));
        }
        o.addProperty("in_stock", inStock(p) ? 1 : 0);
        o.addProperty("stock_status", inStock(p) ? "In Stock" : "Out of Stock");
        o.addProperty("other_color_option_sku_count", 0);
        return o;
    }

    /** How alike two products are: shared shape, gender, material and colour, in stock first. */
    private static int likeness(JsonObject a, JsonObject b) {
        int n = 0;
        for (String k : new String[] {"frame_shape", "gender", "frame_material", "front_color", "collection"}) {
            if (Json.str(a, k) != null && Json.str(a, k).equalsIgnoreCase(Json.str(b, k))) n++;
        }
        return n + (inStock(b) ? 10 : 0);
    }

    /**
     * POST getproductmaylike {category, sku, userId}: productsYouMayLike = the other products of the
     * category, the most alike first, at most 6.
     */
    JsonElement productMayLike(Router.Request req) {
        req.requireAnyToken();
        String category = Json.first(req.body, "category");
        JsonObject self = state.productBySku(Json.first(req.body, "sku"));
        State.Customer c = optionalCustomer(req, "userId");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : state.products) {
            if (p == self || category == null || !category.equals(Json.str(p, "category_id"))) continue;
            list.add(p);
        }
        if (self != null) list.sort(Comparator.comparingInt((JsonObject p) -> -likeness(self, p)));
        JsonArray out = new JsonArray();
        for (JsonObject p : list.subList(0, Math.min(6, list.size()))) out.add(listingItem(p, c));
        return Json.obj("status", "1", "message", "", "productsYouMayLike", out);
    }

    /**
     * POST gettrendingproduct {category}: trendinProducts = the in-stock products of the category
     * by the number of reviews, then the average score, at most 6.
     */
    JsonElement trendingProduct(Router.Request req) {
        req.requireAnyToken();
        String category = Json.first(req.body, "category");
        State.Customer c = req.tokenCustomer();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : state.products) {
            if (inStock(p) && category != null && category.equals(Json.str(p, "category_id"))) list.add(p);
        }
        list.sort(Comparator.comparingInt((JsonObject p) -> -reviewsOf(p).size())
                .thenComparingDouble(p -> -averageScore(p)));
        JsonArray out = new JsonArray();
        for (JsonObject p : list.subList(0, Math.min(6, list.size()))) out.add(listingItem(p, c));
        return Json.obj("status", "1", "message", "", "trendinProducts", out);
    }

    /**
     * GET {recommendations host}/{apiKey}/{siteKey}/items?pageType=PRODUCT&id=..&uid=..: widget1 =
     * products of the same category nearest in price, widget2 = in-stock products of the other
     * categories, the cheapest first (Unbxd's reply shape). pageType=CART takes the uid's cart.
     */
    JsonElement recommendations(Router.Request req) {
        List<JsonObject> anchors = new ArrayList<>();
        if ("CART".equalsIgnoreCase(req.query.get("pageType"))) {
            State.Customer c = req.state.customerById(String.valueOf(req.query.get("uid")));
            if (c != null) {
                for (JsonObject it : req.state.activeQuote(c).items) {
                    JsonObject p = state.productBySku(Json.str(it, "sku"));
                    if (p != null) anchors.add(p);
                }
            }
        } else {
            JsonObject p = productById(req.query.get("id"));
            if (p == null) throw ApiException.noSuchEntity("id", req.query.get("id"));
            anchors.add(p);
        }
        Set<String> cats = new LinkedHashSet<>();
        double price = 0;
        for (JsonObject a : anchors) {
            cats.add(Json.str(a, "category_id"));
            price += Json.dblOr(a, "final_price", 0) / anchors.size();
        }
        final double ref = price;
        List<JsonObject> similar = new ArrayList<>();
        List<JsonObject> other = new ArrayList<>();
        for (JsonObject p : state.products) {
            if (anchors.contains(p) || !inStock(p)) continue;
            (cats.contains(Json.str(p, "category_id")) ? similar : other).add(p);
        }
        similar.sort(Comparator.comparingDouble(p -> Math.abs(Json.dblOr(p, "final_price", 0) - ref)));
        other.sort(Comparator.comparingDouble(p -> Json.dblOr(p, "final_price", 0)));
        JsonObject titles = seed.getAsJsonObject("recommendations");
        return Json.obj("widget1", widget(Json.str(titles, "similarTitle"), similar),
                "widget2", widget(Json.str(titles, "boughtTogetherTitle"), other));
    }

    private static JsonObject widget(String title, List<JsonObject> products) {
        JsonArray recs = new JsonArray();
        for (JsonObject p : products.subList(0, Math.min(6, products.size()))) {
            JsonObject r = new JsonObject();
            r.addProperty("uniqueId", Json.str(p, "id"));
            r.addProperty("sku", Json.str(p, "sku"));
            r.addProperty("title", Json.str(p, "name"));
            r.addProperty("price", Json.dblOr(p, "final_price", 0));
            r.addProperty("originalPrice", Json.dblOr(p, "price", 0));
            r.addProperty("thumbnail", Json.str(p, "image"));
            r.add("imageUrl", Json.arr(Json.str(p, "image")));
            r.add("brand", Json.arr(Json.str(p, "brand")));
            r.addProperty("collection", Json.str(p, "collection"));
            r.addProperty("frameFrontShape", Json.str(p, "frame_shape"));
            r.addProperty("frameGender", Json.str(p, "gender"));
            r.addProperty("frameMaterial", Json.str(p, "frame_material"));
            r.addProperty("frameSize", Json.str(p, "size"));
            r.addProperty("frameType", Json.str(p, "rimm"));
            r.addProperty("frontColor", Json.str(p, "front_color"));
            r.addProperty("frontMaterialDetails", Json.str(p, "front_material_details"));
            r.addProperty("lensMaterial", Json.str(p, "lens_material"));
            r.addProperty("productCategory", Json.str(p, "category"));
            r.addProperty("productUrl", Json.str(p, "product_url"));
            r.addProperty("productWarranty", Json.str(p, "warranty"));
            r.addProperty("templeColour", Json.str(p, "temple_color"));
            r.addProperty("templeMaterial", Json.str(p, "temple_material"));
            recs.add(r);
        }
        return Json.obj("widgetTitle", title, "count", recs.size(), "recommendations", recs);
    }

    // ---------- delivery ----------

    /**
     * POST delivery-date-details {pincode, shipBy | orderDate}: ships shipBy days from today (or
     * from the order date), arrives after the transit days of the pincode's zone.
     */
    JsonElement deliveryDateDetails(Router.Request req) {
        req.requireAnyToken();
        int transit = transitDays(Json.first(req.body, "pincode"));
        Calendar from = Calendar.getInstance(TimeZone.getTimeZone("Asia/Kolkata"), Locale.ROOT);
        String orderDate = Json.first(req.body, "orderDate");
        if (orderDate != null) {
            try {
                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
                f.setTimeZone(from.getTimeZone());
                from.setTime(f.parse(orderDate.length() > 10 ? orderDate.substring(0, 10) : orderDate));
            } catch (java.text.ParseException e) {
                throw ApiException.badRequest("The order date is not valid.");
            }
        }
        int shipBy = Math.max(0, Json.intOr(req.body, "shipBy", 1));
        return deliveryReply(from, shipBy, transit);
    }

    /**
     * POST getcltat {pincode, sku, sph/cyl/axis Left/Right, leftQty, rightQty}: contact lenses ship
     * from stock when the boxes are there, powers beyond the stocked range are made to order.
     */
    JsonElement clTat(Router.Request req) {
        req.requireAnyToken();
        int transit = transitDays(Json.first(req.body, "pincode"));
        String sku = Json.first(req.body, "sku");
        JsonObject p = state.productBySku(sku);
        if (p == null) throw ApiException.noSuchEntity("sku", sku);
        int boxes = Json.intOr(req.body, "leftQty", 0) + Json.intOr(req.body, "rightQty", 0);
        if (boxes <= 0) throw ApiException.badRequest("Please select the quantity.");
        int shipBy = Json.intOr(detailsOf(p), "delivery_days", 2);
        if (boxes > Json.intOr(p, "qty", 0)) shipBy += Json.intOr(delivery, "madeToOrderExtraDays", 7);
        double limit = Json.dblOr(delivery, "madeToOrderSphAbove", 6);
        for (String k : new String[] {"sphLeft", "sphRight"}) {
            if (Math.abs(Json.dblOr(req.body, k, 0)) > limit) {
                shipBy += Json.intOr(delivery, "madeToOrderExtraDays", 7);
                break;
            }
        }
        return deliveryReply(Calendar.getInstance(TimeZone.getTimeZone("Asia/Kolkata"), Locale.ROOT), shipBy, transit);
    }

    /**
     * POST getClToBuy {sku, sph/cyl/axis/power Left/Right}: is_allowed_to_buy "1" when the lens is
     * in stock and each sph given is one the lens comes in; else "0" and the reason.
     */
    JsonElement clToBuy(Router.Request req) {
        req.requireAnyToken();
        String sku = Json.first(req.body, "sku");
        JsonObject p = state.productBySku(sku);
        if (p == null) throw ApiException.noSuchEntity("sku", sku);
        if (!inStock(p)) return Json.obj("is_allowed_to_buy", "0", "message", "This lens is out of stock.");
        JsonObject powers = Json.objOrNull(detailsOf(p), "powers");
        for (String k : new String[] {"sphLeft", "sphRight"}) {
            String sph = Json.first(req.body, k);
            if (sph == null || sph.isEmpty() || powers == null) continue;
            boolean offered = false;
            for (JsonElement v : Json.arrOrEmpty(powers, "sph")) offered |= samePower(v.getAsString(), sph);
            if (!offered) return Json.obj("is_allowed_to_buy", "0", "message", "Power " + sph + " is not available for this lens.");
        }
        return Json.obj("is_allowed_to_buy", "1", "message", "");
    }

    private static boolean samePower(String a, String b) {
        try {
            return Double.parseDouble(a) == Double.parseDouble(b);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private int transitDays(String pincode) {
        if (pincode == null || !pincode.matches("[1-9][0-9]{5}")) throw ApiException.badRequest("Please enter a valid pincode.");
        for (JsonElement e : Json.arrOrEmpty(delivery, "unservedPrefixes")) {
            if (pincode.startsWith(e.getAsString())) {
                throw ApiException.badRequest("Sorry, we do not deliver to pincode " + pincode + " yet.");
            }
        }
        return Json.intOr(delivery.getAsJsonObject("transitDays"), pincode.substring(0, 1), 5);
    }

    private static JsonObject deliveryReply(Calendar from, int shipBy, int transit) {
        SimpleDateFormat f = new SimpleDateFormat("EEE, dd MMM", Locale.ENGLISH);
        f.setTimeZone(from.getTimeZone());
        Calendar ship = (Calendar) from.clone();
        ship.add(Calendar.DAY_OF_MONTH, shipBy);
        Calendar min = (Calendar) ship.clone();
        min.add(Calendar.DAY_OF_MONTH, transit);
        Calendar max = (Calendar) min.clone();
        max.add(Calendar.DAY_OF_MONTH, 2);
        return Json.obj("status", "1", "message", "", "deliveryDetails", Json.obj(
                "delivery_by_min", f.format(min.getTime()), "delivery_by_max", f.format(max.getTime()),
                "ship_by", f.format(ship.getTime())));
    }

    // ---------- stock alert ----------

    /** POST oosNotify {cust_mobile_number, customer_email, product_id}: subscribes to a product out of stock. */
    JsonElement oosNotify(Router.Request req) {
        State.Customer c = req.requireCustomer();
        String id = Json.first(req.body, "product_id");
        JsonObject p = productById(id);
        if (p == null) throw ApiException.noSuchEntity("product_id", id);
        if (inStock(p)) throw ApiException.badRequest("This product is in stock.");
        Set<Integer> subs = stockAlerts.computeIfAbsent(Json.intOr(p, "id", 0), k -> new LinkedHashSet<>());
        if (!subs.add(c.id)) throw ApiException.badRequest("You will already be notified for this product.");
        return Json.obj("status", "1", "message", "We will let you know when it is back in stock.");
    }

    // ---------- Encircle (the product page's api_types) ----------

    /** POST encircleMobileApi {api_type, formData}: memberSearchPdp, validateOtpPdpAPI, checkMemberApi. */
    JsonElement encircleMobileApi(Router.Request req) {
        req.requireAnyToken();
        String type = Json.first(req.body, "api_type");
        JsonObject form = Json.objOrNull(req.body, "formData");
        if (form == null) form = new JsonObject();
        String mobile = State.normalizeMobile(Json.first(form, "mobileNumber", "MobileNumber"));
        if ("memberSearchPdp".equals(type)) {
            JsonObject m = member(mobile);
            state.issueOtp("encircle:" + mobile);
            return Json.obj("status", "success", "msg", "OTP sent to the mobile number of " + Json.str(m, "NAME") + ".");
        }
        if ("validateOtpPdpAPI".equals(type)) {
            JsonObject m = member(mobile);
            if (!state.consumeOtp("encircle:" + mobile, Json.first(form, "otp"))) {
                return Json.obj("status", "fail", "msg", "Incorrect OTP. Please try again.",
                        "data", Json.obj("memberExists", "false"));
            }
            return Json.obj("status", "success", "msg", "", "data", memberJson(m));
        }
        if ("checkMemberApi".equals(type)) {
            return Json.obj("status", "success", "msg", "", "data", memberJson(member(mobile)));
        }
        throw ApiException.badRequest("Unknown api_type " + type + ".");
    }

    private JsonObject member(String mobile) {
        if (mobile == null) throw ApiException.badRequest("Please enter a valid mobile number.");
        JsonObject m = state.encircleMembers.get(mobile);
        if (m == null) throw ApiException.of(404, "Member not found");
        return m;
    }

    private static JsonObject memberJson(JsonObject m) {
        String points = Json.money(Json.dblOr(m, "PointBalance", 0));
        return Json.obj("ULPNo", Json.str(m, "ULPNo"), "CurrentTier", Json.str(m, "CurrentTier"), "PointBalance", points,
                "balance", points, "NAME", Json.str(m, "NAME"), "EmailID", Json.str(m, "EmailID"),
                "MobileNumber", Json.str(m, "MobileNumber"), "ChannelCode", "APP", "OutletCode", "ONLINE", "memberExists", "true");
    }

    /** GET debug/encircleOtp?mobile=...: the last Encircle OTP sent to the mobile (no SMS here). */
    JsonElement debugEncircleOtp(Router.Request req) {
        String code = state.lastOtp.get("encircle:" + State.normalizeMobile(req.query.get("mobile")));
        if (code == null) throw ApiException.noSuchEntity("mobile", req.query.get("mobile"));
        return Json.obj("otp", code);
    }
}
