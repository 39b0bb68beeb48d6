// Stand-in replacement of the app's REST backend (Magento REST + custom shop modules), for tests and local runs.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

/**
 * The catalog: product listing (filters, price bands, sort, pages, find-my-fit), the category
 * filters, find-my-fit measurements, compare, the wishlist, and the search host (Unbxd-shaped
 * autosuggest and search) served below /rest/unbxd/. Everything is computed from
 * the products of seed.json plus seed-catalog.json.
 */
final class CatalogHandlers {
    private static final String API = "V2/shop-mobileapi/";
    /** The search host as the test helper points the app at it. */
    static final String SEARCH = "unbxd/search/";
    private static final String KEYS = "YOUR_UNBXD_API_KEY/YOUR_UNBXD_SITE_KEY/";
    static final int PAGE_SIZE = 6;
    /** Fit tolerance in mm: lens, bridge, temple. */
    private static final int[] FIT_TOLERANCE = {2, 2, 5};
    private static final int[][] FIT_RANGES = {{31, 75}, {9, 25}, {115, 160}};
    private static final String[] FIT_KEYS = {"lens_width", "bridge_width", "temple_length"};

    /** Filter groups of the listing: attribute code, label; price is added as bands. */
    private static final String[][] ATTRIBUTES = {
        {"frame_shape", "Frame Shape"}, {"gender", "Gender"}, {"front_color", "Color"}, {"size", "Size"},
        {"frame_material", "Material"}, {"rimm", "Frame Type"}, {"brand", "Brand"}};
    private static final int[][] PRICE_BANDS = {{0, 1000}, {1000, 2000}, {2000, 3000}, {3000, 0}};
    /** Sort options of the listing: value sent back in sort_by[0].name, label. */
    private static final String[][] SORTS = {
        {"relevance", "Relevance"}, {"price_low", "Price Low to High"}, {"price_high", "Price High to Low"},
        {"discount", "Discount"}, {"name", "Name"}, {"new", "New Arrivals"}, {"bestseller", "Bestseller"}};
    /** Search facets: Unbxd filter field, product field, display name. */
    private static final String[][] FACETS = {
        {"frameFrontShape", "frame_shape", "Frame Shape"}, {"frontColor", "front_color", "Color"},
        {"frameGender", "gender", "Gender"}, {"productCategory", "category", "Category"}};

    private final State state;
    /** Saved fit measurements per customer id. */
    private final Map<Integer, int[]> fits = new HashMap<>();
    private final Map<String, JsonObject> details = new HashMap<>();

    private CatalogHandlers(State state) {
        this.state = state;
        JsonObject seed = loadSeed();
        for (JsonElement p : Json.arrOrEmpty(seed, "products")) {
            if (state.productBySku(Json.str(p.getAsJsonObject(), "sku")) == null) state.products.add(p.getAsJsonObject());
        }
        JsonObject d = Json.objOrNull(seed, "details");
        if (d != null) {
            for (Map.Entry<String, JsonElement> e : d.entrySet()) details.put(e.getKey(), e.getValue().getAsJsonObject());
        }
    }

    static void register(Router r, State state) {
        CatalogHandlers h = new CatalogHandlers(state);
        r.add("POST", API + "getproductlist", h::productList);
        r.add("POST", API + "getCategoryFilterV1", h::categoryFilter);
        r.add("POST", API + "findMyfitCustomerData", h::fitData);
        r.add("POST", API + "postFindMyfitCustomerData", h::postFit);
        r.add("POST", API + "CompareProduct", h::compare);
        r.add("POST", API + "getWishList", h::wishlist);
        r.add("POST", API + "addWishList", h::addWishlist);
        r.add("POST", API + "removewishlist", h::removeWishlist);
        r.add("GET", SEARCH + KEYS + "autosuggest", h::autosuggest);
        r.add("GET", SEARCH + KEYS + "search", h::search);
    }

    private static JsonObject loadSeed() {
        return Json.resource("seed-catalog.json");
    }

    // ---------- helpers ----------

    /** The caller when known: the customer token, else customerId of the body with any valid token. */
    private static State.Customer optionalCustomer(Router.Request req) {
        State.Customer c = req.tokenCustomer();
        if (c != null) return c;
        String id = Json.first(req.body, "customerId", "customer_id");
        return id != null && req.state.token(req.bearer) != null ? req.state.customerById(id) : null;
    }

    private JsonObject detail(JsonObject p) {
        JsonObject d = details.get(Json.str(p, "sku"));
        return d == null ? new JsonObject() : d;
    }

    private static String norm(String s) {
        return s == null ? "" : s.replace(" ", "").replace("-", "").replace("_", "").toLowerCase(Locale.ROOT);
    }

    private static double finalPrice(JsonObject p) {
        return Json.dblOr(p, "final_price", Json.dblOr(p, "price", 0));
    }

    private static boolean inStock(JsonObject p) {
        return "In Stock".equalsIgnoreCase(Json.str(p, "stock_status"));
    }

    /** Category of a request: categoryId, else the tab / type name (Accessories has no products). */
    private static String categoryOf(JsonObject body) {
        String id = Json.first(body, "categoryId", "categeryId", "category_id");
        if (id != null) return id;
        String name = norm(Json.first(body, "categoryName", "type"));
        if (name.startsWith("eyeglass")) return "66";
        if (name.startsWith("sunglass")) return "68";
        if (name.startsWith("contactlens")) return "65";
        if (name.equals("accessories")) return "-1";
        return null;
    }

    /** "0-1000,3000" → bands {min, max}; a lone number is an open band (max 0). */
    private static List<int[]> bands(String spec) {
        List<int[]> out = new ArrayList<>();
        if (spec == null) return out;
        for (String part : spec.split(",")) {
            String[] mm = part.trim().split("-");
            try {
                int min = (int) Double.parseDouble(mm[0].trim());
                int max = mm.length > 1 ? (int) Double.parseDouble(mm[1].trim()) : 0;
                out.add(new int[] {min, max});
            } catch (NumberFormatException e) {
                throw ApiException.badRequest("Invalid price range: " + part.trim());
            }
        }
        return out;
    }

    private static boolean inBands(double price, List<int[]> bands) {
        for (int[] b : bands) {
            if (price >= b[0] && (b[1] == 0 || price < b[1])) return true;
        }
        return false;
    }

    /** Filter predicate of a list of {attribute_code, attribute_value ("a,b")}; price values are bands. */
    private static Predicate<JsonObject> filtersOf(JsonArray filters) {
        Predicate<JsonObject> all = p -> true;
        for (JsonElement e : filters) {
            if (!e.isJsonObject()) continue;
            String code = Json.str(e.getAsJsonObject(), "attribute_code");
            String value = Json.str(e.getAsJsonObject(), "attribute_value");
            if (code == null || value == null || value.isEmpty()) continue;
            if (code.equalsIgnoreCase("price")) {
                List<int[]> b = bands(value);
                all = all.and(p -> inBands(finalPrice(p), b));
                continue;
            }
            List<String> wanted = new ArrayList<>();
            for (String v : value.split(",")) wanted.add(norm(v));
            all = all.and(p -> wanted.contains(norm(Json.str(p, code))));
        }
        return all;
    }

    private static int fitValue(JsonObject o, String key) {
        int v = Json.intOr(o, key, Integer.MIN_VALUE);
        if (v == Integer.MIN_VALUE) throw ApiException.badRequest("Please enter " + key.replace('_', ' ') + ".");
        return v;
    }

    private boolean fits(JsonObject p, int[] fit) {
        JsonObject d = detail(p);
        for (int i = 0; i < 3; i++) {
            int v = Json.intOr(d, FIT_KEYS[i], Integer.MIN_VALUE);
            if (v == Integer.MIN_VALUE || Math.abs(v - fit[i]) > FIT_TOLERANCE[i]) return false;
        }
        return true;
    }

    private Comparator<JsonObject> sortOf(String name, String type) {
        String n = name == null ? "" : name.toLowerCase(Locale.ROOT);
        boolean desc = "DESC".equalsIgnoreCase(type);
        switch (n) {
            case "price":
                return desc ? Comparator.comparingDouble(CatalogHandlers::finalPrice).reversed()
                        : Comparator.comparingDouble(CatalogHandlers::finalPrice);
            case "price_low":
                return Comparator.comparingDouble(CatalogHandlers::finalPrice);
            case "price_high":
                return Comparator.comparingDouble(CatalogHandlers::finalPrice).reversed();
            case "discount":
            case "sale":
                return Comparator.comparingDouble((JsonObject p) -> Json.dblOr(p, "price", 0) - finalPrice(p)).reversed();
            case "name":
            case "title":
                Comparator<JsonObject> byName = Comparator.comparing(p -> Json.str(p, "name"), String.CASE_INSENSITIVE_ORDER);
                return desc ? byName.reversed() : byName;
            case "new":
                return Comparator.comparingInt(p -> Json.intOr(detail(p), "new", 99));
            case "bestseller":
                return Comparator.comparingInt(p -> Json.intOr(detail(p), "bestseller", 99));
            case "":
            case "relevance":
                // Relevance, or no sort name at all, gives no comparator, so listing and search
                // results stay in the order of the seeded catalog; the Unbxd search service, by
                // contrast, orders its results by its own relevance score, so the order here says
                // nothing about real search ranking.
                return null;
            default:
                throw ApiException.badRequest("Unknown sort order: " + name);
        }
    }

    /** A catalog product in the shape of model/Product_listing/product_listing_item. */
    private JsonObject listingItem(JsonObject p, State.Customer c, boolean fit) {
        JsonObject d = detail(p);
        JsonObject o = new JsonObject();
        o.addProperty("id", Json.str(p, "id"));
        o.addProperty("sku", Json.str(p, "sku"));
        o.addProperty("name", Json.str(p, "name"));
        o.addProperty("product_name", Json.str(p, "name"));
        o.addProperty("price", Json.money(Json.dblOr(p, "price", 0)));
        o.addProperty("final_price", finalPrice(p));
        o.addProperty("rating", Json.dblOr(d, "rating", 0));
        o.addProperty("total_review", Json.str(d, "total_review") == null ? "0" : Json.str(d, "total_review"));
        o.addProperty("image", Json.str(p, "image"));
        o.addProperty("thumbnail", Json.str(p, "image"));
        for (String k : new String[] {"frame_material", "virtual_try_on", "warranty", "frame_shape", "gender",
                "front_material_details", "temple_material", "product_url", "front_color", "temple_color", "brand",
                "category", "collection", "lens_material", "rimm", "stock_status", "attribute_set_id"}) {
            o.addProperty(k, Json.str(p, k));
        }
        String size = Json.str(p, "size");
        o.addProperty("size", size == null || size.isEmpty() ? "NA" : size);
        o.addProperty("in_stock", inStock(p) ? 1 : 0);
        o.addProperty("is_wishlist", c != null && c.wishlist.contains(Json.intOr(p, "id", -1)) ? 1 : 0);
        o.addProperty("findMyFitFlag", fit ? "1" : "0");
        o.addProperty("other_color_option_sku_count", 0);
        String tag = Json.str(d, "tag");
        o.add("Tag", tag == null || tag.isEmpty() ? null : Json.obj("tag_name", tag, "tag_color", "#35BBD1"));
        return o;
    }

    // ---------- listing ----------

    /**
     * POST getproductlist {type|categoryId, page, filters[], price "a-b,c", frame_type, sort_by[{name,
     * type}], findMyFitFlag + lens_width/bridge_width/temple_length, customerId}: one page of
     * PAGE_SIZE products, with total_count, the category and the sort options.
     */
    JsonElement productList(Router.Request req) {
        JsonObject b = req.body;
        State.Customer c = optionalCustomer(req);
        String category = categoryOf(b);
        Predicate<JsonObject> keep = filtersOf(Json.arrOrEmpty(b, "filters"));
        String price = Json.first(b, "price");
        if (price != null) {
            List<int[]> pb = bands(price);
            keep = keep.and(p -> inBands(finalPrice(p), pb));
        }
        String frameType = Json.first(b, "frame_type");
        if (frameType != null && !frameType.equalsIgnoreCase("all")) {
            keep = keep.and(p -> norm(frameType).equals(norm(Json.str(p, "frame_shape"))));
        }
        int[] fit = null;
        if ("1".equals(Json.first(b, "findMyFitFlag"))) {
            fit = new int[3];
            for (int i = 0; i < 3; i++) fit[i] = fitValue(b, FIT_KEYS[i]);
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : state.products) {
            if (category != null && !category.equals(Json.str(p, "category_id"))) continue;
            if (!keep.test(p)) continue;
            if (fit != null && !fits(p, fit)) continue;
            found.add(p);
        }
        JsonArray sortBy = Json.arrOrEmpty(b, "sort_by");
        if (sortBy.size() > 0 && sortBy.get(0).isJsonObject()) {
            Comparator<JsonObject> cmp = sortOf(Json.str(sortBy.get(0).getAsJsonObject(), "name"),
                    Json.str(sortBy.get(0).getAsJsonObject(), "type"));
            if (cmp != null) found.sort(cmp);
        }
        int page = Math.max(1, Json.intOr(b, "page", 1));
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(found.size(), page * PAGE_SIZE); i++) {
            data.add(listingItem(found.get(i), c, fit != null));
        }
        JsonArray sorts = new JsonArray();
        for (String[] s : SORTS) sorts.add(Json.obj("value", s[0], "label", s[1]));
        JsonObject out = Json.obj("status", "1", "message", found.isEmpty() ? "No products found." : "",
                "total_count", found.size(), "page", page, "data", data, "sorts", sorts);
        if (category != null) {
            out.addProperty("categoryId", category);
            out.addProperty("categoryName", categoryName(category));
        }
        return out;
    }

    private String categoryName(String id) {
        for (JsonObject p : state.products) {
            if (id.equals(Json.str(p, "category_id"))) return Json.str(p, "category");
        }
        return "";
    }

    /**
     * POST getCategoryFilterV1 {categoryName, categeryId, filters[]}: the filter groups of the
     * category with the options its products have, each counted among the products that the
     * other groups' selections leave; price as bands.
     */
    JsonElement categoryFilter(Router.Request req) {
        String category = categoryOf(req.body);
        if (category == null) throw ApiException.badRequest("categoryName or categeryId is required.");
        JsonArray selected = Json.arrOrEmpty(req.body, "filters");
        List<JsonObject> inCategory = new ArrayList<>();
        for (JsonObject p : state.products) {
            if (category.equals(Json.str(p, "category_id"))) inCategory.add(p);
        }
        JsonArray groups = new JsonArray();
        for (String[] a : ATTRIBUTES) {
            Predicate<JsonObject> others = filtersOf(without(selected, a[0]));
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (JsonObject p : inCategory) {
                String v = Json.str(p, a[0]);
                if (v == null || v.isEmpty() || !others.test(p)) continue;
                counts.merge(v, 1, Integer::sum);
            }
            if (counts.isEmpty()) continue;
            JsonArray options = new JsonArray();
            for (Map.Entry<String, Integer> e : counts.entrySet()) {
                options.add(Json.obj("label", e.getKey(), "value", e.getKey(), "count", String.valueOf(e.getValue())));
            }
            groups.add(Json.obj("attribute_code", a[0], "frontend_label", a[1], "options", options));
        }
        Predicate<JsonObject> others = filtersOf(without(selected, "price"));
        JsonArray priceOptions = new JsonArray();
        for (int[] band : PRICE_BANDS) {
            int n = 0;
            for (JsonObject p : inCategory) {
                if (others.test(p) && inBands(finalPrice(p), List.of(band))) n++;
            }
            if (n == 0) continue;
            String value = band[1] == 0 ? String.valueOf(band[0]) : band[0] + "-" + band[1];
            JsonObject o = Json.obj("label", value, "value", value, "count", String.valueOf(n));
            o.addProperty("min_price", band[0]);
            o.addProperty("max_price", band[1]);
            priceOptions.add(o);
        }
        if (priceOptions.size() > 0) groups.add(Json.obj("attribute_code", "price", "frontend_label", "Price", "options", priceOptions));
        return Json.obj("status", "1", "message", "", "filters", groups);
    }

    private static JsonArray without(JsonArray filters, String code) {
        JsonArray out = new JsonArray();
        for (JsonElement e : filters) {
            if (e.isJsonObject() && !code.equalsIgnoreCase(Json.str(e.getAsJsonObject(), "attribute_code"))) out.add(e);
        }
        return out;
    }

    // ---------- find my fit ----------

    /** POST findMyfitCustomerData {customerId, enabledFindmyfit}: the saved measurements, status "0" when none. */
    JsonElement fitData(Router.Request req) {
        State.Customer c = req.requireCustomer();
        int[] f = fits.get(c.id);
        if (f == null) return Json.obj("status", "0", "message", "No measurements saved yet.");
        return fitReply(f, "");
    }

    /**
     * POST postFindMyfitCustomerData {customerId?, enabledFindmyfit, lens_width, bridge_width,
     * temple_length}: checks the ranges (lens 31–75, bridge 9–25, temple 115–160), saves them for
     * the customer when known, and echoes them.
     */
    JsonElement postFit(Router.Request req) {
        int[] f = new int[3];
        for (int i = 0; i < 3; i++) {
            f[i] = fitValue(req.body, FIT_KEYS[i]);
            if (f[i] < FIT_RANGES[i][0] || f[i] > FIT_RANGES[i][1]) {
                throw ApiException.badRequest("Please enter a valid " + FIT_KEYS[i].replace('_', ' ') + " ("
                        + FIT_RANGES[i][0] + "-" + FIT_RANGES[i][1] + " mm).");
            }
        }
        State.Customer c = optionalCustomer(req);
        if (c != null) fits.put(c.id, f);
        return fitReply(f, "Your measurements are saved.");
    }

    private static JsonObject fitReply(int[] f, String message) {
        return Json.obj("status", "1", "message", message, "lens_width", String.valueOf(f[0]),
                "bridge_width", String.valueOf(f[1]), "temple_length", String.valueOf(f[2]));
    }

    // ---------- compare ----------

    /**
     * POST CompareProduct {sku:[2..3], attribute_set_id}: comparable_attribute [{key, lable}] and
     * comparable_products [{sku, thumbnail, price, final_price, <key>: value}].
     */
    JsonElement compare(Router.Request req) {
        JsonArray skus = Json.arrOrEmpty(req.body, "sku");
        if (skus.size() < 2) throw ApiException.badRequest("Please select at least 2 frames to compare.");
        if (skus.size() > 3) throw ApiException.badRequest("You can compare at most 3 frames.");
        String[][] keys = {{"brand", "Brand"}, {"frame_shape", "Frame Shape"}, {"frame_material", "Frame Material"},
            {"front_color", "Color"}, {"size", "Size"}, {"rimm", "Frame Type"}, {"gender", "Gender"},
            {"lens_width", "Lens Width (mm)"}, {"bridge_width", "Bridge Width (mm)"}, {"temple_length", "Temple Length (mm)"},
            {"warranty", "Warranty"}};
        JsonArray products = new JsonArray();
        for (JsonElement s : skus) {
            JsonObject p = state.productBySku(s.getAsString());
            if (p == null) throw ApiException.noSuchEntity("sku", s.getAsString());
            JsonObject d = detail(p);
            JsonObject o = Json.obj("sku", Json.str(p, "sku"), "name", Json.str(p, "name"), "thumbnail", Json.str(p, "image"),
                    "price", Json.money(Json.dblOr(p, "price", 0)), "final_price", Json.money(finalPrice(p)));
            for (String[] k : keys) {
                String v = Json.str(p, k[0]) != null ? Json.str(p, k[0]) : Json.str(d, k[0]);
                o.addProperty(k[0], v == null || v.isEmpty() ? "-" : v);
            }
            products.add(o);
        }
        JsonArray attributes = new JsonArray();
        for (String[] k : keys) attributes.add(Json.obj("key", k[0], "lable", k[1]));
        return Json.obj("status", "1", "message", "", "comparable_attribute", attributes, "comparable_products", products);
    }

    // ---------- wishlist ----------

    /** POST getWishList {customerId}: wishlistData = the customer's items, newest last. */
    JsonElement wishlist(Router.Request req) {
        State.Customer c = req.requireCustomer();
        JsonArray items = new JsonArray();
        for (int id : c.wishlist) {
            JsonObject p = productById(String.valueOf(id));
            if (p == null) continue;
            JsonObject prod = Json.obj("entity_id", Json.str(p, "id"), "sku", Json.str(p, "sku"), "name", Json.str(p, "name"),
                    "price", Json.money(Json.dblOr(p, "price", 0)), "final_price", Json.money(finalPrice(p)),
                    "thumbnail", Json.str(p, "image"), "small_image", Json.str(p, "image"), "brand", Json.str(p, "brand"),
                    "brandName", Json.str(p, "brand"), "attribute_set_id", Json.str(p, "attribute_set_id"),
                    "type_id", Json.str(p, "type_id"), "stock_status", Json.str(p, "stock_status"),
                    "vto", Json.str(p, "virtual_try_on"), "virtual_try_on", Json.str(p, "virtual_try_on"),
                    "product_url", Json.str(p, "product_url"), "product_category", Json.str(p, "category"),
                    "frame_material", Json.str(p, "frame_material"), "front_color", Json.str(p, "front_color"),
                    "collection", Json.str(p, "collection"), "temple_material", Json.str(p, "temple_material"));
            items.add(Json.obj("wishlist_item_id", String.valueOf(id), "wishlist_id", String.valueOf(c.id),
                    "product_id", String.valueOf(id), "qty", "1", "store_id", "1", "added_at", "", "description", "",
                    "product", prod));
        }
        return Json.obj("status", "1", "message", "", "wishlistData", items);
    }

    /** POST addWishList {customerId, productId}: adds the product once. */
    JsonElement addWishlist(Router.Request req) {
        State.Customer c = req.requireCustomer();
        JsonObject p = wishlistProduct(req);
        int id = Json.intOr(p, "id", -1);
        if (!c.wishlist.contains(id)) c.wishlist.add(id);
        return Json.obj("status", "1", "message", "Product added to your wishlist.", "wishlisted_item", c.wishlist.size());
    }

    /** POST removewishlist {customerId, productId}: 400 when the product is not in the wishlist. */
    JsonElement removeWishlist(Router.Request req) {
        State.Customer c = req.requireCustomer();
        JsonObject p = wishlistProduct(req);
        if (!c.wishlist.remove(Integer.valueOf(Json.intOr(p, "id", -1)))) {
            throw ApiException.badRequest("This product is not in your wishlist.");
        }
        return Json.obj("status", "1", "message", "Product removed from your wishlist.", "wishlisted_item", c.wishlist.size());
    }

    private JsonObject wishlistProduct(Router.Request req) {
        String id = Json.first(req.body, "productId", "product_id");
        if (id == null) throw ApiException.badRequest("productId is required.");
        JsonObject p = productById(id);
        if (p == null) throw ApiException.noSuchEntity("productId", id);
        return p;
    }

    private JsonObject productById(String id) {
        for (JsonObject p : state.products) {
            if (id.trim().equals(Json.str(p, "id"))) return p;
        }
        return null;
    }

    // ---------- search host (Unbxd shapes) ----------

    private static boolean matches(JsonObject p, String q) {
        if (q == null || q.trim().isEmpty() || q.trim().equals("*")) return true;
        String hay = String.join(" ", String.valueOf(Json.str(p, "name")), String.valueOf(Json.str(p, "brand")),
                String.valueOf(Json.str(p, "category")), String.valueOf(Json.str(p, "frame_shape")),
                String.valueOf(Json.str(p, "front_color")), String.valueOf(Json.str(p, "gender")),
                String.valueOf(Json.str(p, "sku"))).toLowerCase(Locale.ROOT);
        for (String t : q.toLowerCase(Locale.ROOT).trim().split("\\s+")) {
            if (!hay.contains(t)) return false;
        }
        return true;
    }

    /** A catalog product as an Unbxd ProductsItem. */
    private static JsonObject unbxdItem(JsonObject p, State.Customer c, String doctype) {
        JsonObject o = Json.obj("uniqueId", Json.str(p, "id"), "entityId", Json.str(p, "id"), "sku", Json.str(p, "sku"),
                "title", Json.str(p, "name"), "autosuggest", Json.str(p, "name"), "doctype", doctype,
                "price", Json.money(finalPrice(p)), "originalPrice", Json.money(Json.dblOr(p, "price", 0)),
                "thumbnail", Json.str(p, "image"), "imageUrl", Json.arr(Json.str(p, "image")),
                "productUrl", Json.str(p, "product_url"), "frameMaterial", Json.str(p, "frame_material"),
                "frameFrontShape", Json.str(p, "frame_shape"), "templeMaterial", Json.str(p, "temple_material"),
                "lensMaterial", Json.str(p, "lens_material"), "collection", Json.str(p, "collection"),
                "frameType", Json.str(p, "rimm"), "frameSize", Json.str(p, "size"),
                "frontMaterialDetails", Json.str(p, "front_material_details"), "frameGender", Json.str(p, "gender"),
                "productWarranty", Json.str(p, "warranty"), "productCategory", Json.str(p, "category"),
                "frontColor", Json.str(p, "front_color"), "templeColour", Json.str(p, "temple_color"),
                "brand", Json.arr(Json.str(p, "brand")), "availability", inStock(p) ? "true" : "false");
        o.addProperty("is_wishlist", c != null && c.wishlist.contains(Json.intOr(p, "id", -1)) ? 1 : 0);
        return o;
    }

    /**
     * GET autosuggest?q=&inFields.count=&popularProducts.count=: IN_FIELD entries (distinct product
     * names, brands, shapes and categories containing q) and POPULAR_PRODUCTS (products matching q).
     */
    JsonElement autosuggest(Router.Request req) {
        String q = req.query.getOrDefault("q", "").trim().toLowerCase(Locale.ROOT);
        int inFields = Json.intOr(Json.obj("n", req.query.get("inFields.count")), "n", 4);
        int popular = Json.intOr(Json.obj("n", req.query.get("popularProducts.count")), "n", 6);
        JsonArray products = new JsonArray();
        List<String> seen = new ArrayList<>();
        if (!q.isEmpty()) {
            for (String field : new String[] {"category", "frame_shape", "brand", "name"}) {
                for (JsonObject p : state.products) {
                    String v = Json.str(p, field);
                    if (seen.size() >= inFields || v == null || !v.toLowerCase(Locale.ROOT).contains(q)) continue;
                    if (seen.contains(v.toLowerCase(Locale.ROOT))) continue;
                    seen.add(v.toLowerCase(Locale.ROOT));
                    products.add(Json.obj("doctype", "IN_FIELD", "autosuggest", v, "unbxdAutosuggestSrc", field));
                }
            }
            int n = 0;
            for (JsonObject p : state.products) {
                if (n < popular && matches(p, q)) {
                    products.add(unbxdItem(p, null, "POPULAR_PRODUCTS"));
                    n++;
                }
            }
        }
        return Json.obj("searchMetaData", Json.obj("status", 0, "queryParams", Json.obj("q", q)),
                "response", Json.obj("numberOfProducts", products.size(), "start", 0, "products", products));
    }

    /**
     * GET search?q=&rows=&start=&filter=field:v OR field:w (repeatable)&sort=field ASC|DESC: one
     * page of the matching products, the total, and facets counted over the keyword's matches.
     */
    JsonElement search(Router.Request req) {
        String q = req.query.getOrDefault("q", "");
        int rows = Math.max(1, Json.intOr(Json.obj("n", req.query.get("rows")), "n", 10));
        int start = Math.max(0, Json.intOr(Json.obj("n", req.query.get("start")), "n", 0));
        List<JsonObject> byKeyword = new ArrayList<>();
        for (JsonObject p : state.products) {
            if (matches(p, q)) byKeyword.add(p);
        }
        Predicate<JsonObject> keep = p -> true;
        for (String f : req.queryAll("filter")) keep = keep.and(searchFilter(f));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : byKeyword) {
            if (keep.test(p)) found.add(p);
        }
        String sort = req.query.get("sort");
        if (sort != null && !sort.trim().isEmpty()) {
            String[] st = sort.trim().split("\\s+");
            Comparator<JsonObject> cmp = sortOf(st[0], st.length > 1 ? st[1] : "ASC");
            if (cmp != null) found.sort(cmp);
        }
        State.Customer c = req.tokenCustomer();
        JsonArray products = new JsonArray();
        for (int i = start; i < Math.min(found.size(), start + rows); i++) products.add(unbxdItem(found.get(i), c, "PRODUCT"));
        JsonArray text = new JsonArray();
        int pos = 1;
        for (String[] f : FACETS) {
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (JsonObject p : byKeyword) {
                String v = Json.str(p, f[1]);
                if (v != null && !v.isEmpty()) counts.merge(v, 1, Integer::sum);
            }
            if (counts.isEmpty()) continue;
            JsonArray values = new JsonArray();
            for (Map.Entry<String, Integer> e : counts.entrySet()) {
                values.add(e.getKey());
                values.add(e.getValue());
            }
            text.add(Json.obj("displayName", f[2], "facetName", f[0], "filterField", f[0], "position", pos++, "values", values));
        }
        JsonArray counts = new JsonArray();
        for (int[] band : PRICE_BANDS) {
            if (band[1] == 0) break;
            int n = 0;
            for (JsonObject p : byKeyword) {
                if (inBands(finalPrice(p), List.of(band))) n++;
            }
            counts.add(String.valueOf(band[0]));
            counts.add(n);
        }
        JsonArray range = new JsonArray();
        if (!byKeyword.isEmpty()) {
            range.add(Json.obj("displayName", "Price", "facetName", "price", "position", pos,
                    "values", Json.obj("counts", counts, "gap", 1000, "start", 0, "end", 3000)));
        }
        return Json.obj("searchMetaData", Json.obj("status", 0, "queryParams", Json.obj("q", q)),
                "response", Json.obj("numberOfProducts", found.size(), "start", start, "products", products),
                "facets", Json.obj("text", Json.obj("list", text), "range", Json.obj("list", range)));
    }

    /** One filter parameter: "field:v OR field:w" or "price:[a TO b]" (either side's bound inclusive). */
    private static Predicate<JsonObject> searchFilter(String f) {
        Predicate<JsonObject> any = p -> false;
        for (String part : f.split("\\s+OR\\s+")) {
            int i = part.indexOf(':');
            if (i < 0) throw ApiException.badRequest("Invalid filter: " + f);
            String field = part.substring(0, i).trim();
            String value = part.substring(i + 1).trim();
            if (value.startsWith("[") && value.endsWith("]")) {
                String[] mm = value.substring(1, value.length() - 1).split("\\s+TO\\s+");
                double min = Double.parseDouble(mm[0].trim());
                double max = mm.length > 1 ? Double.parseDouble(mm[1].trim()) : Double.MAX_VALUE;
                any = any.or(p -> finalPrice(p) >= min && finalPrice(p) <= max);
                continue;
            }
            String productField = null;
            for (String[] fc : FACETS) {
                if (fc[0].equalsIgnoreCase(field)) productField = fc[1];
            }
            if (productField == null) throw ApiException.badRequest("Unknown filter field: " + field);
            String pf = productField;
            String v = value.replaceAll("^\"|\"$", "");
            any = any.or(p -> v.equalsIgnoreCase(Json.str(p, pf)));
        }
        return any;
    }
}
