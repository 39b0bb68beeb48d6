// Stand-in replacement of the app's REST backend (Magento REST + custom shop modules), for tests and local runs.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * All server state, in memory. Each instance is filled from a fresh parse of seed.json, so every
 * server start begins from the same data. Callers synchronize on the instance.
 */
final class State {
    static final long OTP_TTL_MILLIS = 5 * 60 * 1000L;
    static final long VERIFIED_TTL_MILLIS = 30 * 60 * 1000L;
    /** Wrong entries after which an OTP is void and a new one must be requested. */
    static final int OTP_MAX_WRONG = 5;

    final SecureRandom random = new SecureRandom();

    final JsonObject seed;
    final JsonObject generalInfo;
    final JsonObject appVersion;
    final JsonObject home;
    final List<JsonObject> products = new ArrayList<>();
    final JsonArray stores;

    final Map<Integer, Customer> customers = new LinkedHashMap<>();
    final Map<String, Token> tokens = new HashMap<>();
    final Map<Integer, Quote> quotes = new LinkedHashMap<>();
    /** OTPs keyed by "mobile:<10 digits>" or "email:<lower-case address>". */
    final Map<String, Otp> otps = new HashMap<>();
    /** Encircle members keyed by 10-digit mobile, one store for the account, product page and checkout areas. */
    final Map<String, JsonObject> encircleMembers = new java.util.LinkedHashMap<>();
    /** The last OTP code issued per key, kept for the debug endpoint even after use. */
    final Map<String, String> lastOtp = new HashMap<>();
    /** Keys proven by a correct OTP, with the time the proof runs out (registration, password reset). */
    final Map<String, Long> verified = new HashMap<>();
    /** WhatsApp login tokens (from the link the shop's WhatsApp chat sends) to the mobile they were issued for. */
    final Map<String, String> whatsappTokens = new HashMap<>();
    /** The shop's SSO switch, sent as general info's ssoLogin; off unless debug/sso turns it on. */
    boolean ssoLogin;

    /** Time of this start: the home content counts as changed when the server (re)starts. */
    final String contentLastChanged = now();
    /** "http://127.0.0.1:<port>/media/"; "{{media}}/" in seed texts is replaced by it on output. */
    String mediaBase = "/media/";
    /** A product's custom options as its page sends them (set by ProductHandlers); cart lines are labelled from them. */
    java.util.function.Function<JsonObject, JsonArray> productOptions = p -> new JsonArray();

    int nextCustomerId = 1;
    int nextQuoteId = 1;
    int nextItemId = 1;

    static final class Customer {
        int id;
        String email;
        String firstname;
        String lastname;
        String mobile;
        String passwordSalt;
        String passwordHash;
        int websiteId = 1;
        int groupId = 1;
        String createdAt;
        String updatedAt;
        double storeCredit;
        String isEncircleRegister = "0";
        final JsonArray addresses = new JsonArray();
        final Map<String, String> attributes = new LinkedHashMap<>();
        final JsonArray socialLogins = new JsonArray();
        final List<JsonObject> orders = new ArrayList<>();
        final List<JsonObject> prescriptions = new ArrayList<>();
        final List<JsonObject> appointments = new ArrayList<>();
        final List<Integer> wishlist = new ArrayList<>();
    }

    static final class Quote {
        int id;
        int customerId;
        boolean active = true;
        String createdAt;
        String updatedAt;
        final List<JsonObject> items = new ArrayList<>();
    }

    static final class Token {
        final String value;
        /** null for an admin (guest) token. */
        final Integer customerId;

        Token(String value, Integer customerId) {
            this.value = value;
            this.customerId = customerId;
        }
    }

    static final class Otp {
        final String code;
        final long expiresAt;
        int wrongAttempts;

        Otp(String code, long expiresAt) {
            this.code = code;
            this.expiresAt = expiresAt;
        }
    }

    State() {
        seed = loadSeed();
        generalInfo = seed.getAsJsonObject("generalInfo");
        appVersion = seed.getAsJsonObject("appVersion");
        home = seed.getAsJsonObject("home");
        for (JsonElement p : Json.arrOrEmpty(seed, "products")) {
            products.add(p.getAsJsonObject());
        }
        stores = Json.arrOrEmpty(seed, "stores");
        for (JsonElement e : Json.arrOrEmpty(seed, "customers")) {
            seedCustomer(e.getAsJsonObject());
        }
    }

    private static JsonObject loadSeed() {
        return Json.resource("seed.json");
    }

    void seedCustomer(JsonObject s) {
        Customer c = new Customer();
        c.id = Json.intOr(s, "id", nextCustomerId);
        nextCustomerId = Math.max(nextCustomerId, c.id + 1);
        c.email = Json.str(s, "email");
        c.firstname = Json.str(s, "firstname");
        c.lastname = Json.str(s, "lastname");
        c.mobile = normalizeMobile(Json.str(s, "mobile"));
        String pw = Json.str(s, "password");
        if (pw != null) setPassword(c, pw);
        c.createdAt = now();
        c.updatedAt = c.createdAt;
        c.storeCredit = Json.dblOr(s, "store_credit", 0);
        for (JsonElement a : Json.arrOrEmpty(s, "addresses")) {
            JsonObject addr = a.getAsJsonObject().deepCopy();
            addr.addProperty("customer_id", c.id);
            c.addresses.add(addr);
        }
        for (JsonElement w : Json.arrOrEmpty(s, "wishlist")) c.wishlist.add(w.getAsInt());
        for (JsonElement o : Json.arrOrEmpty(s, "orders")) c.orders.add(o.getAsJsonObject().deepCopy());
        for (JsonElement o : Json.arrOrEmpty(s, "prescriptions")) c.prescriptions.add(o.getAsJsonObject().deepCopy());
        for (JsonElement o : Json.arrOrEmpty(s, "appointments")) c.appointments.add(o.getAsJsonObject().deepCopy());
        customers.put(c.id, c);
        Quote q = activeQuote(c);
        for (JsonElement e : Json.arrOrEmpty(s, "cart")) {
            JsonObject line = e.getAsJsonObject();
            JsonObject p = productBySku(Json.str(line, "sku"));
            if (p != null) addItem(q, p, Math.max(1, Json.intOr(line, "qty", 1)));
        }
    }

    // ---------- time, ids, secrets ----------

    static String now() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        f.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        return f.format(new Date());
    }

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    static String sha256(String s) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : d) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    void setPassword(Customer c, String password) {
        c.passwordSalt = randomHex(8);
        c.passwordHash = sha256(c.passwordSalt + ":" + password);
    }

    static boolean checkPassword(Customer c, String password) {
        return c.passwordHash != null && password != null
                && c.passwordHash.equals(sha256(c.passwordSalt + ":" + password));
    }

    // ---------- mobile numbers and emails ----------

    /** Ten-digit Indian mobile: separators dropped, a leading +91/91/0 removed. Null when not valid. */
    static String normalizeMobile(String raw) {
        if (raw == null) return null;
        String d = raw.replaceAll("[^0-9]", "");
        if (d.length() == 12 && d.startsWith("91")) d = d.substring(2);
        if (d.length() == 11 && d.startsWith("0")) d = d.substring(1);
        return d.matches("[6-9][0-9]{9}") ? d : null;
    }

    static boolean validEmail(String email) {
        return email != null && email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    // ---------- tokens ----------

    Token token(String value) {
        return value == null ? null : tokens.get(value);
    }

    String issueAdminToken() {
        String t = randomHex(16);
        tokens.put(t, new Token(t, null));
        return t;
    }

    /** A customer token; the customer always gets an active quote at this point. */
    String issueCustomerToken(Customer c) {
        String t = randomHex(16);
        tokens.put(t, new Token(t, c.id));
        activeQuote(c);
        return t;
    }

    void revokeCustomerTokens(int customerId) {
        tokens.values().removeIf(t -> t.customerId != null && t.customerId == customerId);
    }

    // ---------- OTPs ----------

    String issueOtp(String key) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        otps.put(key, new Otp(code, System.currentTimeMillis() + OTP_TTL_MILLIS));
        lastOtp.put(key, code);
        return code;
    }

    /** Checks and uses up the OTP of key. Wrong code: the OTP stays (up to OTP_MAX_WRONG tries); expired: gone. */
    boolean consumeOtp(String key, String code) {
        Otp o = otps.get(key);
        if (o == null) return false;
        if (System.currentTimeMillis() > o.expiresAt) {
            otps.remove(key);
            return false;
        }
        if (code == null || !o.code.equals(code.trim())) {
            if (++o.wrongAttempts >= OTP_MAX_WRONG) otps.remove(key);
            return false;
        }
        otps.remove(key);
        return true;
    }

    void markVerified(String key) {
        verified.put(key, System.currentTimeMillis() + VERIFIED_TTL_MILLIS);
    }

    boolean isVerified(String key) {
        Long until = verified.get(key);
        return until != null && System.currentTimeMillis() <= until;
    }

    // ---------- customers ----------

    Customer customerById(String id) {
        try {
            return customers.get(Integer.parseInt(id.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    Customer customerByEmail(String email) {
        if (email == null) return null;
        for (Customer c : customers.values()) {
            if (c.email != null && c.email.equalsIgnoreCase(email.trim())) return c;
        }
        return null;
    }

    Customer customerByMobile(String mobile) {
        String m = normalizeMobile(mobile);
        if (m == null) return null;
        for (Customer c : customers.values()) {
            if (m.equals(c.mobile)) return c;
        }
        return null;
    }

    Customer createCustomer(String email, String firstname, String lastname, String mobile) {
        Customer c = new Customer();
        c.id = nextCustomerId++;
        c.email = email;
        c.firstname = firstname;
        c.lastname = lastname;
        c.mobile = mobile;
        c.createdAt = now();
        c.updatedAt = c.createdAt;
        customers.put(c.id, c);
        activeQuote(c);
        return c;
    }

    void deleteCustomer(Customer c) {
        revokeCustomerTokens(c.id);
        quotes.values().removeIf(q -> q.customerId == c.id);
        customers.remove(c.id);
        otps.remove("mobile:" + c.mobile);
        if (c.email != null) otps.remove("email:" + c.email.toLowerCase(Locale.ROOT));
    }

    // ---------- quotes ----------

    /** The customer's active quote, created when there is none. */
    Quote activeQuote(Customer c) {
        for (Quote q : quotes.values()) {
            if (q.customerId == c.id && q.active) return q;
        }
        Quote q = new Quote();
        q.id = nextQuoteId++;
        q.customerId = c.id;
        q.createdAt = now();
        q.updatedAt = q.createdAt;
        quotes.put(q.id, q);
        return q;
    }

    JsonObject addItem(Quote q, JsonObject product, int qty) {
        String sku = Json.str(product, "sku");
        for (JsonObject it : q.items) {
            if (sku.equals(Json.str(it, "sku")) && !it.has("product_option")) {
                it.addProperty("qty", Json.intOr(it, "qty", 0) + qty);
                refreshRow(it);
                q.updatedAt = now();
                return it;
            }
        }
        JsonObject it = new JsonObject();
        it.addProperty("item_id", nextItemId++);
        it.addProperty("sku", sku);
        it.addProperty("qty", qty);
        it.addProperty("name", Json.str(product, "name"));
        double price = Json.dblOr(product, "final_price", Json.dblOr(product, "price", 0));
        it.addProperty("price", Json.num(price));
        it.addProperty("original_price", Json.num(Json.dblOr(product, "price", price)));
        it.addProperty("price_incl_tax", Json.num(price));
        it.addProperty("product_type", Json.str(product, "type_id") == null ? "simple" : Json.str(product, "type_id"));
        it.addProperty("quote_id", String.valueOf(q.id));
        it.addProperty("product_id", Json.str(product, "id"));
        it.addProperty("image", Json.str(product, "image"));
        it.addProperty("brandName", Json.str(product, "brand"));
        refreshRow(it);
        q.items.add(it);
        q.updatedAt = now();
        return it;
    }

    static void refreshRow(JsonObject it) {
        double row = Json.dblOr(it, "price", 0) * Json.intOr(it, "qty", 0);
        it.addProperty("row_total", Json.num(row));
        it.addProperty("row_total_incl_tax", Json.num(row));
    }

    static int itemsQty(Quote q) {
        int n = 0;
        for (JsonObject it : q.items) n += Json.intOr(it, "qty", 0);
        return n;
    }

    // ---------- catalog ----------

    JsonObject productBySku(String sku) {
        if (sku == null) return null;
        for (JsonObject p : products) {
            if (sku.equalsIgnoreCase(Json.str(p, "sku"))) return p;
        }
        return null;
    }
}
