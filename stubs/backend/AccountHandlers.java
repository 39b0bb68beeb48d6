// Stand-in replacement of the app's REST backend (Magento REST + custom shop modules), for tests and local runs.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Account extras: saved addresses (customers/me holds them), India's regions and the pincode
 * lookup, prescriptions from eye tests and from orders, the store-credit wallet, gift vouchers,
 * refer &amp; earn invites and the Encircle loyalty programme (one multiplexed endpoint). Seeded from seed-account.json; the state of this area lives here, keyed by
 * customer id or mobile number.
 */
final class AccountHandlers {
    private static final String API = "V2/shop-mobileapi/";
    private static final long DAY = 24L * 60 * 60 * 1000;
    static final String MSG_MEMBER_NOT_FOUND = "Member not found";
    /** Encircle's code for "an OTP for this mobile is already live": the app opens verification anyway. */
    static final String CODE_OTP_PENDING = "-1335";

    private final State state;
    private final JsonObject seed;
    private final JsonObject india;
    /** India's regions in directory order: {id, code, name}. */
    private final List<JsonObject> regions = new ArrayList<>();
    private final Map<String, String[]> pincodes = new HashMap<>();
    private final Map<Integer, List<JsonObject>> creditHistory = new HashMap<>();
    private final Map<String, List<JsonObject>> vouchers = new HashMap<>();
    private final Map<Integer, List<JsonObject>> invites = new HashMap<>();
    private final Map<String, JsonObject> prescriptions = new HashMap<>();
    /** Mobile a customer asked to put on the account (updateTepMob), until validateOtpAPI proves it. */
    private final Map<Integer, String> pendingMobile = new HashMap<>();
    private final long inviteValidMillis;
    private int nextAddressId = 1000;
    private int nextInviteId = 1;
    private int nextTransactionId = 1;

    private AccountHandlers(State state) {
        this.state = state;
        this.seed = loadSeed();
        this.india = seed.getAsJsonObject("india");
        int id = Json.intOr(seed, "firstRegionId", 1);
        for (JsonElement e : Json.arrOrEmpty(seed, "regions")) {
            JsonArray r = e.getAsJsonArray();
            regions.add(Json.obj("id", String.valueOf(id++), "code", r.get(0).getAsString(), "name", r.get(1).getAsString()));
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("pincodes").entrySet()) {
            JsonArray v = e.getValue().getAsJsonArray();
            pincodes.put(e.getKey(), new String[] {v.get(0).getAsString(), v.get(1).getAsString()});
        }
        inviteValidMillis = Json.intOr(seed, "inviteValidDays", 7) * DAY;
        for (JsonElement e : Json.arrOrEmpty(seed, "customers")) {
            JsonObject s = e.getAsJsonObject();
            if (state.customerByEmail(Json.str(s, "email")) != null) continue;
            State.Customer c = state.createCustomer(Json.str(s, "email"), Json.str(s, "firstname"),
                    Json.str(s, "lastname"), State.normalizeMobile(Json.str(s, "mobile")));
            state.setPassword(c, Json.str(s, "password"));
        }
        for (State.Customer c : state.customers.values()) {
            for (JsonElement a : c.addresses) nextAddressId = Math.max(nextAddressId, Json.intOr(a.getAsJsonObject(), "id", 0) + 1);
        }
        long now = System.currentTimeMillis();
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("storeCreditHistory").entrySet()) {
            State.Customer c = state.customerByEmail(e.getKey());
            if (c == null) continue;
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement h : e.getValue().getAsJsonArray()) {
                JsonObject o = h.getAsJsonObject();
                list.add(Json.obj("transactionId", nextTransactionId++, "action", Json.str(o, "action"),
                        "change", Json.dblOr(o, "change", 0), "date", date(now - Json.intOr(o, "days_ago", 0) * DAY)));
            }
            creditHistory.put(c.id, list);
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("vouchers").entrySet()) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement v : e.getValue().getAsJsonArray()) {
                JsonObject o = v.getAsJsonObject().deepCopy();
                o.addProperty("expiresAt", now + Json.intOr(o, "valid_days", 0) * DAY);
                list.add(o);
            }
            vouchers.put(e.getKey(), list);
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("invites").entrySet()) {
            State.Customer c = state.customerByEmail(e.getKey());
            if (c == null) continue;
            for (JsonElement v : e.getValue().getAsJsonArray()) {
                JsonObject o = v.getAsJsonObject();
                addInvite(c, Json.str(o, "referral_first_name"), Json.str(o, "referral_last_name"),
                        Json.str(o, "referral_mobile_number"), now - Json.intOr(o, "days_ago", 0) * DAY);
            }
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("prescriptions").entrySet()) {
            prescriptions.put(e.getKey(), e.getValue().getAsJsonObject());
        }
        for (JsonElement e : Json.arrOrEmpty(seed, "encircleMembers")) {
            JsonObject m = e.getAsJsonObject().deepCopy();
            state.encircleMembers.put(Json.str(m, "MobileNumber"), m);
            State.Customer c = state.customerByMobile(Json.str(m, "MobileNumber"));
            if (c != null) c.isEncircleRegister = "1";
        }
    }

    private static JsonObject loadSeed() {
        return Json.resource("seed-account.json");
    }

    static void register(Router r, State state) {
        AccountHandlers h = new AccountHandlers(state);
        r.add("POST", API + "customerAddressPost", h::addressPost);
        r.add("POST", API + "removeCustomerAddress", h::removeAddress);
        r.add("POST", API + "getRegionByPincode", h::regionByPincode);
        r.add("GET", "V1/directory/countries", h::countries);
        r.add("POST", API + "prescriptionListBySF", h::prescriptionListBySf);
        r.add("POST", API + "prescriptionDetailsBySF", h::prescriptionDetailsBySf);
        r.add("POST", API + "prescriptionListByName", h::prescriptionListByName);
        r.add("POST", API + "prescriptionDetailsByName", h::prescriptionDetailsByName);
        r.add("POST", API + "getStoreCreditHistory", h::storeCreditHistory);
        r.add("POST", API + "getGvCouponCode", h::gvCouponCode);
        r.add("POST", API + "inviteCustomer", h::inviteCustomer);
        r.add("POST", API + "inviteCustomerList", h::inviteCustomerList);
        r.add("POST", API + "resendInvite", h::resendInvite);
        r.add("POST", API + "encircleMobileApi", h::encircle);
    }

    static String date(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    // ---------- addresses and regions ----------

    private JsonObject regionById(String id) {
        for (JsonObject r : regions) if (Json.str(r, "id").equals(id)) return r;
        return null;
    }

    private JsonObject regionByCode(String code) {
        for (JsonObject r : regions) if (Json.str(r, "code").equalsIgnoreCase(code)) return r;
        return null;
    }

    /** GET V1/directory/countries: India first (the app reads element 0), with its regions. */
    JsonElement countries(Router.Request req) {
        JsonObject in = india.deepCopy();
        JsonArray rs = new JsonArray();
        for (JsonObject r : regions) rs.add(r.deepCopy());
        in.add("available_regions", rs);
        return Json.arr(in);
    }

    /** POST getRegionByPincode {pincode}: city and state of a known pincode. */
    JsonElement regionByPincode(Router.Request req) {
        String pin = Json.first(req.body, "pincode");
        if (pin == null || !pin.matches("[1-9][0-9]{5}")) throw ApiException.badRequest("Please enter a valid 6 digit pincode.");
        String[] p = pincodes.get(pin);
        if (p == null) throw ApiException.noSuchEntity("pincode", pin);
        JsonObject r = regionByCode(p[1]);
        return Json.obj("status", "1", "message", "",
                "pincodeData", Json.obj("pincode", pin, "city", p[0], "region", Json.str(r, "name"),
                        "regionCode", Json.str(r, "code"), "regionId", Json.str(r, "id")));
    }

    private static JsonObject findAddress(State.Customer c, String id) {
        if (id == null) return null;
        for (JsonElement a : c.addresses) {
            if (id.equals(Json.str(a.getAsJsonObject(), "id"))) return a.getAsJsonObject();
        }
        return null;
    }

    /**
     * POST customerAddressPost: adds (no id) or updates (id) an address of the customer. The
     * region must be one of India's and agree with a known pincode; the first address becomes the
     * default for shipping and billing, and a new default takes the flag from the others.
     */
    JsonElement addressPost(Router.Request req) {
        State.Customer c = req.requireCustomer();
        JsonObject b = req.body;
        String id = Json.first(b, "id");
        JsonObject existing = null;
        if (id != null) {
            existing = findAddress(c, id);
            if (existing == null) throw ApiException.noSuchEntity("addressId", id);
        }
        String first = Json.first(b, "firstname");
        String last = Json.first(b, "lastname");
        if (first == null || last == null) throw ApiException.badRequest("Please enter your first name and last name.");
        JsonArray street = new JsonArray();
        for (JsonElement s : Json.arrOrEmpty(b, "street")) {
            if (!s.isJsonNull() && !s.getAsString().trim().isEmpty()) street.add(s.getAsString().trim());
        }
        if (street.size() == 0) throw ApiException.badRequest("\"street\" is required. Enter and try again.");
        String city = Json.first(b, "city");
        if (city == null) throw ApiException.badRequest("\"city\" is required. Enter and try again.");
        String pin = Json.first(b, "postcode");
        if (pin == null || !pin.matches("[1-9][0-9]{5}")) throw ApiException.badRequest("Please enter a valid 6 digit pincode.");
        String phone = State.normalizeMobile(Json.first(b, "telephone"));
        if (phone == null) throw ApiException.badRequest("Please enter a valid 10 digit mobile number.");
        String country = Json.first(b, "country_id");
        if (country != null && !country.equalsIgnoreCase("IN")) throw ApiException.badRequest("We deliver only within India.");
        JsonObject regionIn = Json.objOrNull(b, "region");
        String regionId = Json.first(b, "region_id");
        if (regionId == null && regionIn != null) regionId = Json.first(regionIn, "region_id");
        JsonObject region = regionId == null ? null : regionById(regionId);
        if (region == null) {
            throw ApiException.badRequest("Incorrect state: please select the state of this address again.");
        }
        String[] known = pincodes.get(pin);
        if (known != null && !known[1].equalsIgnoreCase(Json.str(region, "code"))) {
            throw ApiException.badRequest("Incorrect state for pincode " + pin + ". Please select the state again.");
        }
        boolean defShip = b.has("default_shipping") && !b.get("default_shipping").isJsonNull() && b.get("default_shipping").getAsBoolean();
        boolean defBill = b.has("default_billing") && !b.get("default_billing").isJsonNull() && b.get("default_billing").getAsBoolean();
        if (c.addresses.size() == 0 || (existing != null && c.addresses.size() == 1)) {
            defShip = true;
            defBill = true;
        }
        JsonObject a = existing != null ? existing : new JsonObject();
        if (existing == null) {
            a.addProperty("id", nextAddressId++);
            a.addProperty("customer_id", c.id);
        }
        a.addProperty("firstname", first);
        a.addProperty("lastname", last);
        a.addProperty("prefix", Json.first(b, "prefix") == null ? "" : Json.first(b, "prefix"));
        a.addProperty("company", Json.first(b, "company") == null ? "" : Json.first(b, "company"));
        a.add("street", street);
        a.addProperty("city", city);
        a.add("region", Json.obj("region_id", Json.str(region, "id"), "region_code", Json.str(region, "code"),
                "region", Json.str(region, "name")));
        a.addProperty("region_id", Json.str(region, "id"));
        a.addProperty("postcode", pin);
        a.addProperty("country_id", "IN");
        a.addProperty("telephone", phone);
        if (defShip || defBill) {
            for (JsonElement o : c.addresses) {
                if (defShip) o.getAsJsonObject().addProperty("default_shipping", false);
                if (defBill) o.getAsJsonObject().addProperty("default_billing", false);
            }
        }
        if (defShip || existing == null) a.addProperty("default_shipping", defShip);
        if (defBill || existing == null) a.addProperty("default_billing", defBill);
        if (existing == null) c.addresses.add(a);
        c.updatedAt = State.now();
        return Json.obj("status", "1", "message", existing == null ? "Address added successfully." : "Address updated successfully.",
                "data", a.deepCopy());
    }

    /** POST removeCustomerAddress {addressId, customerId}; a removed default passes to the first address left. */
    JsonElement removeAddress(Router.Request req) {
        State.Customer c = req.requireCustomer();
        String id = Json.first(req.body, "addressId");
        JsonObject a = findAddress(c, id);
        if (a == null) throw ApiException.noSuchEntity("addressId", id);
        c.addresses.remove(a);
        if (c.addresses.size() > 0) {
            boolean ship = false;
            boolean bill = false;
            for (JsonElement o : c.addresses) {
                JsonObject ao = o.getAsJsonObject();
                ship |= ao.has("default_shipping") && ao.get("default_shipping").getAsBoolean();
                bill |= ao.has("default_billing") && ao.get("default_billing").getAsBoolean();
            }
            JsonObject firstLeft = c.addresses.get(0).getAsJsonObject();
            if (!ship) firstLeft.addProperty("default_shipping", true);
            if (!bill) firstLeft.addProperty("default_billing", true);
        }
        c.updatedAt = State.now();
        return Json.obj("status", "1", "message", "Address deleted successfully.");
    }

    // ---------- prescriptions ----------

    private JsonObject prescriptionsOf(Router.Request req, String mobileRaw) {
        req.requireCustomerToken();
        String mobile = State.normalizeMobile(mobileRaw);
        if (mobile == null) throw ApiException.badRequest("Please enter a valid 10 digit mobile number.");
        return prescriptions.get(mobile);
    }

    /** POST prescriptionListBySF {MobileNum}: the people with eye tests on this mobile. */
    JsonElement prescriptionListBySf(Router.Request req) {
        String mobile = Json.first(req.body, "MobileNum");
        JsonObject p = prescriptionsOf(req, mobile);
        JsonArray out = new JsonArray();
        if (p != null) {
            for (JsonElement e : Json.arrOrEmpty(p, "eyeTests")) {
                JsonObject person = e.getAsJsonObject();
                out.add(Json.obj("SFID", Json.str(person, "SFID"), "firstName", Json.str(person, "firstName"),
                        "lastName", Json.str(person, "lastName"), "mobileNumber", State.normalizeMobile(mobile)));
            }
        }
        if (out.size() == 0) throw ApiException.of(404, "No eye test prescriptions found.");
        return Json.obj("status", "1", "message", "", "res_data", out);
    }

    /** POST prescriptionDetailsBySF {MobileNum, Customer_SFID}: that person's eye-test prescriptions. */
    JsonElement prescriptionDetailsBySf(Router.Request req) {
        String sfid = Json.first(req.body, "Customer_SFID");
        JsonObject p = prescriptionsOf(req, Json.first(req.body, "MobileNum"));
        if (p != null) {
            for (JsonElement e : Json.arrOrEmpty(p, "eyeTests")) {
                JsonObject person = e.getAsJsonObject();
                if (Json.str(person, "SFID").equals(sfid)) {
                    return Json.obj("status", "1", "message", "", "res_data", Json.arrOrEmpty(person, "records").deepCopy());
                }
            }
        }
        throw ApiException.noSuchEntity("Customer_SFID", sfid);
    }

    /** POST prescriptionListByName {mobile_no}: one entry per person named on this mobile's orders, latest order first. */
    JsonElement prescriptionListByName(Router.Request req) {
        String mobile = Json.first(req.body, "mobile_no");
        JsonObject p = prescriptionsOf(req, mobile);
        Map<String, JsonObject> byName = new LinkedHashMap<>();
        if (p != null) {
            for (JsonElement e : Json.arrOrEmpty(p, "orders")) {
                JsonObject o = e.getAsJsonObject();
                JsonObject seen = byName.get(Json.str(o, "full_name"));
                if (seen == null || Json.str(o, "order_date").compareTo(Json.str(seen, "order_date")) > 0) {
                    byName.put(Json.str(o, "full_name"), Json.obj("order_no", Json.str(o, "order_no"),
                            "full_name", Json.str(o, "full_name"), "order_date", Json.str(o, "order_date"),
                            "mobile", State.normalizeMobile(mobile), "email", Json.str(o, "email")));
                }
            }
        }
        if (byName.isEmpty()) throw ApiException.of(404, "No order prescriptions found.");
        JsonArray out = new JsonArray();
        for (JsonObject o : byName.values()) out.add(o);
        return Json.obj("status", "1", "message", "", "data", out);
    }

    /** POST prescriptionDetailsByName {mobileNo, name}: the prescriptions of that person's orders, newest first. */
    JsonElement prescriptionDetailsByName(Router.Request req) {
        String name = Json.first(req.body, "name");
        JsonObject p = prescriptionsOf(req, Json.first(req.body, "mobileNo"));
        List<JsonObject> rows = new ArrayList<>();
        if (p != null && name != null) {
            for (JsonElement e : Json.arrOrEmpty(p, "orders")) {
                JsonObject o = e.getAsJsonObject();
                if (!name.trim().equalsIgnoreCase(Json.str(o, "full_name"))) continue;
                JsonObject row = Json.objOrNull(o, "prescription").deepCopy();
                row.addProperty("sales_order_no", Json.str(o, "order_no"));
                row.addProperty("prescription_date", Json.str(o, "order_date"));
                rows.add(row);
            }
        }
        if (rows.isEmpty()) throw ApiException.noSuchEntity("name", name);
        rows.sort((x, y) -> Json.str(y, "prescription_date").compareTo(Json.str(x, "prescription_date")));
        JsonArray out = new JsonArray();
        for (JsonObject r : rows) out.add(r);
        return Json.obj("status", "1", "message", "", "data", out);
    }

    // ---------- wallet ----------

    /** POST getStoreCreditHistory {customerId}: the transactions, newest first, each with the balance after it. */
    JsonElement storeCreditHistory(Router.Request req) {
        State.Customer c = req.requireCustomer();
        List<JsonObject> list = creditHistory.getOrDefault(c.id, new ArrayList<>());
        double total = 0;
        for (JsonObject h : list) total += Json.dblOr(h, "change", 0);
        double balance = c.storeCredit - total; // opening balance before the recorded transactions
        JsonArray out = new JsonArray();
        for (JsonObject h : list) {
            double change = Json.dblOr(h, "change", 0);
            balance += change;
            out.add(Json.obj("transactionId", Json.intOr(h, "transactionId", 0), "action", Json.str(h, "action"),
                    "change", (change > 0 ? "+" : "") + Json.money(change), "date", Json.str(h, "date"),
                    "newBalance", Json.money(balance)));
        }
        JsonArray newestFirst = new JsonArray();
        for (int i = out.size() - 1; i >= 0; i--) newestFirst.add(out.get(i));
        if (newestFirst.size() == 0) throw ApiException.of(404, "No transactions yet.");
        return Json.obj("status", "1", "message", "", "creditHistory", newestFirst);
    }

    // ---------- vouchers ----------

    /** POST getGvCouponCode {phone_number}: the vouchers of this mobile that have not expired. */
    JsonElement gvCouponCode(Router.Request req) {
        State.Customer c = req.requireCustomer();
        String mobile = State.normalizeMobile(Json.first(req.body, "phone_number"));
        if (mobile == null) mobile = c.mobile;
        if (mobile == null || !mobile.equals(c.mobile)) {
            throw ApiException.badRequest("Please add your mobile number to your profile to see your vouchers.");
        }
        JsonArray out = new JsonArray();
        long now = System.currentTimeMillis();
        for (JsonObject v : vouchers.getOrDefault(mobile, new ArrayList<>())) {
            long expiresAt = v.get("expiresAt").getAsLong();
            if (expiresAt < now) continue;
            out.add(Json.obj("coupon_code", Json.str(v, "coupon_code"), "coupon_message", Json.str(v, "coupon_message"),
                    "coupon_details", Json.arrOrEmpty(v, "coupon_details").deepCopy(),
                    "expiryDate", date(expiresAt).substring(0, 10), "TieriCare", Json.str(v, "TieriCare"),
                    "is_used", v.has("used") && v.get("used").getAsBoolean() ? 1 : 0, "toggle", null));
        }
        if (out.size() == 0) return Json.obj("status", 0, "message", "You have no vouchers yet.", "couponData", out);
        return Json.obj("status", 1, "message", "", "couponData", out);
    }

    // ---------- refer & earn ----------

    private JsonObject addInvite(State.Customer c, String first, String last, String mobile, long sentAt) {
        JsonObject o = Json.obj("entity_id", String.valueOf(nextInviteId++), "referral_first_name", first,
                "referral_last_name", last, "referral_mobile_number", mobile, "sentAt", sentAt);
        invites.computeIfAbsent(c.id, k -> new ArrayList<>()).add(o);
        return o;
    }

    /** joined once the friend has an account; otherwise pending until inviteValidDays pass, then expired. */
    private String inviteStatus(JsonObject inv) {
        if (state.customerByMobile(Json.str(inv, "referral_mobile_number")) != null) return "joined";
        long sentAt = inv.get("sentAt").getAsLong();
        return System.currentTimeMillis() - sentAt > inviteValidMillis ? "expired" : "pending";
    }

    /** POST inviteCustomer {referral_first_name, referral_last_name, referral_mobile_number}. */
    JsonElement inviteCustomer(Router.Request req) {
        State.Customer c = req.requireCustomer();
        String first = Json.first(req.body, "referral_first_name");
        String last = Json.first(req.body, "referral_last_name");
        String mobile = State.normalizeMobile(Json.first(req.body, "referral_mobile_number"));
        if (first == null || last == null) throw ApiException.badRequest("Please enter your friend's first name and last name.");
        if (mobile == null) throw ApiException.badRequest("Please enter a valid 10 digit mobile number.");
        if (mobile.equals(c.mobile)) throw ApiException.badRequest("You cannot invite yourself.");
        if (state.customerByMobile(mobile) != null) throw ApiException.badRequest("This mobile number is already registered with us.");
        List<JsonObject> mine = invites.getOrDefault(c.id, new ArrayList<>());
        for (JsonObject inv : mine) {
            if (mobile.equals(Json.str(inv, "referral_mobile_number"))) {
                throw ApiException.badRequest("You have already invited this mobile number.");
            }
        }
        int limit = Json.intOr(Json.objOrNull(state.generalInfo, "genralInfo"), "invite_customer_limit", 0);
        if (mine.size() >= limit) throw ApiException.badRequest("You have reached the limit of " + limit + " invites.");
        addInvite(c, first, last, mobile, System.currentTimeMillis());
        return Json.obj("status", "1", "message", "Invitation sent to " + first + " " + last + ".");
    }

    /** POST inviteCustomerList (no body): the customer's invites with their status; resend is open (active "0") when expired. */
    JsonElement inviteCustomerList(Router.Request req) {
        State.Customer c = req.requireCustomer();
        JsonArray out = new JsonArray();
        for (JsonObject inv : invites.getOrDefault(c.id, new ArrayList<>())) {
            String status = inviteStatus(inv);
            JsonObject o = inv.deepCopy();
            o.remove("sentAt");
            o.addProperty("status", status);
            o.addProperty("active", status.equals("expired") ? "0" : "1");
            out.add(o);
        }
        return Json.obj("status", "1", "message", "", "data", out);
    }

    /** POST resendInvite {entity_id}: only an expired invite of this customer is sent again. */
    JsonElement resendInvite(Router.Request req) {
        State.Customer c = req.requireCustomer();
        String id = Json.first(req.body, "entity_id");
        for (JsonObject inv : invites.getOrDefault(c.id, new ArrayList<>())) {
            if (!Json.str(inv, "entity_id").equals(id)) continue;
            String status = inviteStatus(inv);
            if (status.equals("joined")) throw ApiException.badRequest("Your friend has already joined.");
            if (status.equals("pending")) throw ApiException.badRequest("This invitation is still active.");
            inv.addProperty("sentAt", System.currentTimeMillis());
            return Json.obj("status", "1", "message", "Invitation resent to " + Json.str(inv, "referral_first_name") + ".");
        }
        throw ApiException.noSuchEntity("entity_id", id);
    }

    // ---------- Encircle ----------

    private static JsonObject memberModel(JsonObject m) {
        return Json.obj("ULPNo", Json.str(m, "ULPNo"), "CurrentTier", Json.str(m, "CurrentTier"),
                "PointBalance", Json.str(m, "PointBalance"), "balance", Json.str(m, "PointBalance"),
                "NAME", Json.str(m, "NAME"), "EmailID", Json.str(m, "EmailID"), "MobileNumber", Json.str(m, "MobileNumber"),
                "ChannelCode", Json.str(m, "ChannelCode"), "OutletCode", Json.str(m, "OutletCode"), "memberExists", "1");
    }

    private static JsonObject ok(JsonObject data, String msg) {
        return Json.obj("status", "success", "message", msg, "msg", msg, "data", data);
    }

    private static String encircleKey(String mobile) {
        return "encircle:" + mobile;
    }

    /** POST encircleMobileApi {api_type, [amount], formData{...}}. */
    JsonElement encircle(Router.Request req) {
        String type = Json.first(req.body, "api_type");
        JsonObject f = Json.objOrNull(req.body, "formData");
        if (f == null) f = new JsonObject();
        if (type == null) throw ApiException.badRequest("\"api_type\" is required. Enter and try again.");
        switch (type) {
            case "checkMemberApi": {
                req.requireAnyToken();
                String ulp = Json.first(f, "uLPNo");
                JsonObject m = null;
                if (ulp != null) {
                    for (JsonObject x : state.encircleMembers.values()) if (ulp.equals(Json.str(x, "ULPNo"))) m = x;
                } else {
                    String mobile = State.normalizeMobile(Json.first(f, "mobileNumber"));
                    m = mobile == null ? null : state.encircleMembers.get(mobile);
                }
                if (m == null) throw ApiException.of(404, MSG_MEMBER_NOT_FOUND);
                return ok(memberModel(m), "");
            }
            case "memberRegister":
                return enrol(req, f, false);
            case "memberEnrollmentApi":
                return enrol(req, f, true);
            case "memberVerificationAPI":
            case "updateTepMob": {
                String mobile = State.normalizeMobile(Json.first(f, "MobileNumber", "mobileNumber"));
                if (mobile == null) throw ApiException.badRequest("Please enter a valid 10 digit mobile number.");
                if (type.equals("updateTepMob")) {
                    State.Customer c = req.requireCustomerToken();
                    State.Customer other = state.customerByMobile(mobile);
                    if (other != null && other.id != c.id) throw ApiException.badRequest(AuthHandlers.MSG_MOBILE_EXISTS);
                    pendingMobile.put(c.id, mobile);
                } else {
                    req.requireAnyToken();
                    if (state.encircleMembers.containsKey(mobile)) throw ApiException.badRequest("This mobile number is already an Encircle member.");
                }
                State.Otp live = state.otps.get(AuthHandlers.mobileKey(mobile));
                if (live != null && System.currentTimeMillis() <= live.expiresAt && !type.equals("updateTepMob")) {
                    throw ApiException.badRequest(CODE_OTP_PENDING);
                }
                state.issueOtp(AuthHandlers.mobileKey(mobile));
                return ok(null, "OTP has been sent to your mobile number ******" + mobile.substring(6) + ".");
            }
            case "validateOtpAPI": {
                req.requireAnyToken();
                String mobile = State.normalizeMobile(Json.first(f, "mobileNumber"));
                if (mobile == null) throw ApiException.badRequest("Please enter a valid 10 digit mobile number.");
                AuthHandlers.checkOtp(state, AuthHandlers.mobileKey(mobile), Json.first(f, "oTPNumber", "otp"));
                state.markVerified(encircleKey(mobile));
                State.Customer c = req.tokenCustomer();
                if (c != null && mobile.equals(pendingMobile.get(c.id))) {
                    pendingMobile.remove(c.id);
                    c.mobile = mobile;
                    c.updatedAt = State.now();
                }
                JsonObject m = state.encircleMembers.get(mobile);
                return ok(m == null ? null : memberModel(m), "OTP verified successfully.");
            }
            default:
                throw ApiException.badRequest("Unknown api_type " + type + ".");
        }
    }

    /**
     * memberRegister (mobile already on the account) and memberEnrollmentApi (mobile proven by
     * validateOtpAPI): a new Silver member with no points.
     */
    private JsonElement enrol(Router.Request req, JsonObject f, boolean needsOtp) {
        State.Customer c = req.requireCustomerToken();
        String salutation = Json.first(f, "salutation");
        String first = Json.first(f, "firstName");
        String last = Json.first(f, "lastName");
        String email = Json.first(f, "emailId");
        String mobile = State.normalizeMobile(Json.first(f, "mobileNumber"));
        if (blank(salutation)) throw ApiException.badRequest("Please select a salutation.");
        if (first == null || last == null) throw ApiException.badRequest("Please enter your first name and last name.");
        if (!State.validEmail(email)) throw ApiException.badRequest("Please enter a valid email address.");
        if (mobile == null) throw ApiException.badRequest("Please enter a valid 10 digit mobile number.");
        if (state.encircleMembers.containsKey(mobile)) throw ApiException.badRequest("This mobile number is already an Encircle member.");
        if (needsOtp ? !state.isVerified(encircleKey(mobile)) : !mobile.equals(c.mobile)) {
            throw ApiException.badRequest("Please verify your mobile number with the OTP first.");
        }
        StringBuilder ulp = new StringBuilder("7000");
        for (int i = 0; i < 8; i++) ulp.append(state.random.nextInt(10));
        JsonObject m = Json.obj("MobileNumber", mobile, "ULPNo", ulp.toString(), "CurrentTier", "Silver",
                "NAME", first + " " + last, "EmailID", email, "PointBalance", 0, "lifetimePoints", 0,
                "ChannelCode", "APP", "OutletCode", "", "salutation", salutation);
        state.encircleMembers.put(mobile, m);
        state.verified.remove(encircleKey(mobile));
        if (mobile.equals(c.mobile)) c.isEncircleRegister = "1";
        return ok(memberModel(m), "Welcome to Encircle.");
    }

}
