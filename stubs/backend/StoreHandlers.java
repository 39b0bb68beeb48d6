// Stand-in replacement of the app's REST backend (Magento REST + custom shop modules), for tests and local runs.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stores, appointments and eye care: the store locator (by location, pincode or city, by city
 * path, details, top cities), store and home eye-test appointments, the iCare dashboard, the
 * online eye screening and the virtual frame aligner. Seeded from seed-stores.json; the area's
 * state lives here, one per server State. Appointments are kept in State.Customer.appointments.
 */
final class StoreHandlers {
    private static final String API = "V2/shop-mobileapi/";
    private static final int PAGE_SIZE = 10;
    private static final double DEFAULT_RADIUS_KM = 15;
    private static final String DATE = "dd MMM yyyy";
    private static final List<String> STORE_SLOTS = List.of("morning", "afternoon", "evening");

    private static final Map<State, Area> AREAS = Collections.synchronizedMap(new WeakHashMap<>());

    /** This area's state for one server. */
    static final class Area {
        final List<JsonObject> stores = new ArrayList<>();
        final List<JsonObject> cities = new ArrayList<>();
        JsonObject homeCare;
        JsonObject virtualAligner;
        final Map<String, JsonObject> screenings = new LinkedHashMap<>();
        final Map<Integer, List<JsonObject>> framePics = new HashMap<>();
        int nextTestId = 1001;
        int nextAppointmentId = 1;
    }

    private StoreHandlers() {
    }

    static void register(Router r) {
        r.add("POST", API + "getStoreList", StoreHandlers::storeList);
        r.add("POST", API + "getStoreByCityPath", StoreHandlers::storeByCityPath);
        r.add("POST", API + "getStoreDetails", StoreHandlers::storeDetails);
        r.add("POST", API + "getstorelocatortopcities", StoreHandlers::topCities);
        r.add("POST", API + "bookAppointmentPost", StoreHandlers::bookAppointment);
        r.add("POST", API + "bookAppointmentList", StoreHandlers::appointmentList);
        r.add("POST", API + "getIcareDashboard", StoreHandlers::icareDashboard);
        r.add("POST", API + "checkHomeCareAvailability", StoreHandlers::checkHomeCare);
        r.add("POST", API + "homeCareAppointmentBooking", StoreHandlers::bookHomeCare);
        r.add("POST", API + "eyeScreening", StoreHandlers::eyeScreening);
        r.add("POST", API + "eyescreeningTestResult", StoreHandlers::eyeScreeningResult);
        r.add("POST", "debug/eyeScreening", StoreHandlers::debugScreening);
        r.add("GET", API + "getVirtualAlignerPage", StoreHandlers::virtualAlignerPage);
        r.add("POST", API + "uploadFramepic", StoreHandlers::uploadFramePic);
    }

    // ---------- area state ----------

    static Area area(State s) {
        synchronized (AREAS) {
            Area a = AREAS.get(s);
            if (a == null) {
                a = load(s);
                AREAS.put(s, a);
            }
            return a;
        }
    }

    private static Area load(State s) {
        JsonObject seed = Json.resource("seed-stores.json");
        Area a = new Area();
        Map<String, JsonObject> byCode = new LinkedHashMap<>();
        for (JsonElement e : s.stores) {
            byCode.put(Json.str(e.getAsJsonObject(), "code"), e.getAsJsonObject().deepCopy());
        }
        for (JsonElement e : Json.arrOrEmpty(seed, "stores")) {
            JsonObject o = e.getAsJsonObject();
            JsonObject base = byCode.computeIfAbsent(Json.str(o, "code"), k -> new JsonObject());
            for (Map.Entry<String, JsonElement> en : o.entrySet()) base.add(en.getKey(), en.getValue().deepCopy());
        }
        for (JsonObject st : byCode.values()) {
            for (String k : new String[] {"store_review_details", "store_service_offers", "working_hours", "store_image_array"}) {
                if (!st.has(k) || !st.get(k).isJsonArray()) st.add(k, new JsonArray());
            }
            a.stores.add(st);
        }
        for (JsonElement e : Json.arrOrEmpty(seed, "cities")) a.cities.add(e.getAsJsonObject());
        a.homeCare = Json.objOrNull(seed, "homeCare");
        a.virtualAligner = Json.objOrNull(seed, "virtualAligner");
        JsonObject appts = Json.objOrNull(seed, "appointments");
        if (appts != null) {
            for (Map.Entry<String, JsonElement> en : appts.entrySet()) {
                State.Customer c = s.customerById(en.getKey());
                if (c == null) continue;
                for (JsonElement e : en.getValue().getAsJsonArray()) {
                    JsonObject ap = e.getAsJsonObject().deepCopy();
                    String d = Json.str(ap, "appointment_date");
                    if (d != null && d.startsWith("{{days:")) {
                        ap.addProperty("appointment_date", format(addDays(today(), Integer.parseInt(d.substring(7, d.length() - 2)))));
                    }
                    JsonObject st = storeByCode(a, Json.str(ap, "store_code"));
                    if (st != null) fillStore(ap, st);
                    ap.addProperty("id", String.valueOf(a.nextAppointmentId++));
                    c.appointments.add(ap);
                }
            }
        }
        return a;
    }

    // ---------- store locator ----------

    /**
     * POST getStoreList {lat, long, pincode, city, radius, page, nearest_store}: the stores within
     * radius km of lat/long, else those of the pincode's area, else those of the city; nearest
     * first (by distance, or by pincode closeness), PAGE_SIZE a page. nearest_store "1" answers
     * the single nearest store as an object.
     */
    static JsonElement storeList(Router.Request req) {
        Area a = area(req.state);
        JsonObject b = req.body;
        Double lat = coord(Json.str(b, "lat"));
        Double lng = coord(Json.str(b, "long"));
        String pincode = Json.first(b, "pincode");
        String city = Json.first(b, "city");
        double radius = Json.dblOr(b, "radius", DEFAULT_RADIUS_KM);
        if (radius <= 0) radius = DEFAULT_RADIUS_KM;
        List<JsonObject> found = new ArrayList<>();
        if (lat != null && lng != null) {
            for (JsonObject st : a.stores) {
                double d = distanceKm(lat, lng, st);
                if (d <= radius) found.add(withDistance(st, d));
            }
            found.sort(Comparator.comparingDouble(o -> Json.dblOr(o, "distance", 0)));
        } else if (pincode != null) {
            if (!pincode.matches("[1-9][0-9]{5}")) throw ApiException.badRequest("Please enter a valid pincode.");
            int pin = Integer.parseInt(pincode);
            for (JsonObject st : a.stores) {
                String pc = Json.str(st, "postcode");
                if (pc != null && pc.length() == 6 && pc.substring(0, 3).equals(pincode.substring(0, 3))) found.add(st.deepCopy());
            }
            found.sort(Comparator.comparingInt(o -> Math.abs(Integer.parseInt(Json.str(o, "postcode")) - pin)));
        } else if (city != null) {
            JsonObject c = cityByName(a, city);
            for (JsonObject st : a.stores) {
                if (c != null ? sameCity(c, Json.str(st, "city")) : city.equalsIgnoreCase(Json.str(st, "city"))) found.add(st.deepCopy());
            }
            if (c != null) {
                double clat = Json.dblOr(c, "latitude", 0);
                double clng = Json.dblOr(c, "longitute", 0);
                for (int i = 0; i < found.size(); i++) found.set(i, withDistance(found.get(i), distanceKm(clat, clng, found.get(i))));
                found.sort(Comparator.comparingDouble(o -> Json.dblOr(o, "distance", 0)));
            }
        } else {
            throw ApiException.badRequest("Please share a location, a pincode or a city.");
        }
        if ("1".equals(Json.str(b, "nearest_store"))) {
            if (found.isEmpty()) return Json.obj("status", "0", "message", "No store found near you.", "total_count", 0);
            return Json.obj("status", "1", "message", "", "storeList", found.get(0), "total_count", found.size());
        }
        int page = Math.max(1, Json.intOr(b, "page", 1));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(found.size(), page * PAGE_SIZE); i++) list.add(found.get(i));
        return Json.obj("status", "1", "message", found.isEmpty() ? "No store found." : "", "storeList", list,
                "total_count", found.size(), "page", page);
    }

    /** POST getStoreByCityPath {latitude, longitute, id, path}: the city's stores, nearest to the point first. */
    static JsonElement storeByCityPath(Router.Request req) {
        Area a = area(req.state);
        String id = Json.first(req.body, "id");
        String path = Json.first(req.body, "path");
        JsonObject city = null;
        for (JsonObject c : a.cities) {
            if ((id != null && id.equals(Json.str(c, "id"))) || (id == null && path != null && path.equalsIgnoreCase(Json.str(c, "path")))) city = c;
        }
        if (city == null) throw ApiException.noSuchEntity(id != null ? "id" : "path", id != null ? id : path);
        Double lat = coord(Json.str(req.body, "latitude"));
        Double lng = coord(Json.str(req.body, "longitute"));
        double plat = lat != null && lng != null ? lat : Json.dblOr(city, "latitude", 0);
        double plng = lat != null && lng != null ? lng : Json.dblOr(city, "longitute", 0);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject st : a.stores) {
            if (sameCity(city, Json.str(st, "city"))) found.add(withDistance(st, distanceKm(plat, plng, st)));
        }
        found.sort(Comparator.comparingDouble(o -> Json.dblOr(o, "distance", 0)));
        JsonArray list = new JsonArray();
        found.forEach(list::add);
        return Json.obj("status", "1", "message", "", "storeList", list, "total_count", found.size());
    }

    /** POST getStoreDetails {storeCode}: status "1" and the store as one object under storeList. */
    static JsonElement storeDetails(Router.Request req) {
        String code = Json.first(req.body, "storeCode");
        JsonObject st = storeByCode(area(req.state), code);
        if (st == null) throw ApiException.noSuchEntity("storeCode", code == null ? "" : code);
        return Json.obj("status", "1", "message", "", "storeList", st.deepCopy());
    }

    /** POST getstorelocatortopcities: the cities that have stores, most stores first, with their counts. */
    static JsonElement topCities(Router.Request req) {
        Area a = area(req.state);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : a.cities) {
            int n = 0;
            for (JsonObject st : a.stores) if (sameCity(c, Json.str(st, "city"))) n++;
            if (n == 0) continue;
            JsonObject o = c.deepCopy();
            o.remove("aliases");
            o.addProperty("store_count", String.valueOf(n));
            list.add(o);
        }
        list.sort((x, y) -> Integer.parseInt(Json.str(y, "store_count")) - Integer.parseInt(Json.str(x, "store_count")));
        JsonArray arr = new JsonArray();
        list.forEach(arr::add);
        return Json.obj("status", "1", "message", "", "top_cities", arr,
                "total_store_count", String.valueOf(a.stores.size()), "total_city_count", String.valueOf(list.size()));
    }

    // ---------- store appointments ----------

    /**
     * POST bookAppointmentPost: books the customer at a store on a day from today on, in the
     * morning, afternoon or evening; one booking per store, day and slot.
     */
    static JsonElement bookAppointment(Router.Request req) {
        State.Customer c = req.requireCustomer();
        Area a = area(req.state);
        JsonObject b = req.body;
        JsonObject st = storeByCode(a, Json.first(b, "store_code"));
        if (st == null) throw ApiException.noSuchEntity("store_code", String.valueOf(Json.first(b, "store_code")));
        Date day = parseDay(Json.first(b, "appointment_date"));
        if (day == null) throw ApiException.badRequest("Please select preferred booking date");
        if (day.before(today())) throw ApiException.badRequest("The appointment date has passed. Please select another date.");
        String time = Json.first(b, "appointment_time");
        if (time == null || !STORE_SLOTS.contains(time.toLowerCase(Locale.ROOT))) {
            throw ApiException.badRequest("Please select preferred booking time");
        }
        String mobile = State.normalizeMobile(Json.first(b, "contact_number"));
        if (mobile == null) mobile = c.mobile;
        for (JsonObject ap : c.appointments) {
            if (Json.str(st, "code").equals(Json.str(ap, "store_code")) && format(day).equals(Json.str(ap, "appointment_date"))
                    && time.equalsIgnoreCase(Json.str(ap, "appointment_time"))) {
                throw ApiException.badRequest("You already have an appointment at this store for this slot.");
            }
        }
        JsonObject ap = new JsonObject();
        ap.addProperty("id", String.valueOf(a.nextAppointmentId++));
        ap.addProperty("ticket_type", "Store Appointment");
        ap.addProperty("store_code", Json.str(st, "code"));
        fillStore(ap, st);
        ap.addProperty("appointment_date", format(day));
        ap.addProperty("appointment_time", time.toLowerCase(Locale.ROOT));
        ap.addProperty("description", Json.str(b, "description") == null ? "" : Json.str(b, "description"));
        ap.addProperty("first_name", Json.first(b, "first_name") == null ? c.firstname : Json.first(b, "first_name"));
        ap.addProperty("last_name", Json.first(b, "last_name") == null ? c.lastname : Json.first(b, "last_name"));
        ap.addProperty("contact_number", mobile);
        ap.addProperty("email_id", Json.first(b, "email_id") == null ? c.email : Json.first(b, "email_id"));
        ap.addProperty("lead_platform", Json.str(b, "lead_platform"));
        ap.addProperty("created_at", State.now());
        c.appointments.add(ap);
        return Json.obj("status", "1", "message", "Your appointment at " + Json.str(st, "name") + " is booked for "
                + format(day) + " (" + time.toLowerCase(Locale.ROOT) + ").", "appointment_id", Json.str(ap, "id"));
    }

    /** POST bookAppointmentList: the customer's appointments, split into past (before today) and upcoming. */
    static JsonElement appointmentList(Router.Request req) {
        State.Customer c = req.requireCustomer();
        area(req.state);
        List<JsonObject> past = new ArrayList<>();
        List<JsonObject> upcoming = new ArrayList<>();
        Date today = today();
        for (JsonObject ap : c.appointments) {
            Date d = parseDay(Json.str(ap, "appointment_date"));
            (d != null && d.before(today) ? past : upcoming).add(ap.deepCopy());
        }
        Comparator<JsonObject> byDay = Comparator.comparing(o -> {
            Date d = parseDay(Json.str(o, "appointment_date"));
            return d == null ? new Date(0) : d;
        });
        upcoming.sort(byDay);
        past.sort(byDay.reversed());
        JsonArray p = new JsonArray();
        past.forEach(p::add);
        JsonArray u = new JsonArray();
        upcoming.forEach(u::add);
        return Json.obj("status", "1", "message", "", "appointmentLeadData",
                Json.obj("previousAppointmentList", p, "upcomingAppointmentList", u));
    }

    /** POST getIcareDashboard: "your stores" (where the customer has had store appointments) and the upcoming count. */
    static JsonElement icareDashboard(Router.Request req) {
        State.Customer c = req.requireCustomer();
        Area a = area(req.state);
        Map<String, JsonObject> mine = new LinkedHashMap<>();
        int upcoming = 0;
        Date today = today();
        for (JsonObject ap : c.appointments) {
            Date d = parseDay(Json.str(ap, "appointment_date"));
            if (d != null && !d.before(today)) upcoming++;
            JsonObject st = storeByCode(a, Json.str(ap, "store_code"));
            if (st != null) mine.putIfAbsent(Json.str(st, "code"), st.deepCopy());
        }
        JsonArray stores = new JsonArray();
        mine.values().forEach(stores::add);
        return Json.obj("status", "1", "message", "", "data", Json.obj("stores", stores, "appointmentCount", upcoming));
    }

    // ---------- home eye test ----------

    /** POST checkHomeCareAvailability {pincode}: status "1" with the day's time slots where the pincode is served. */
    static JsonElement checkHomeCare(Router.Request req) {
        String pincode = Json.first(req.body, "pincode");
        if (pincode == null || !pincode.matches("[1-9][0-9]{5}")) throw ApiException.badRequest("Please enter a valid pincode.");
        JsonObject served = homeCareArea(area(req.state), pincode);
        if (served == null) {
            return Json.obj("status", "0", "message", "Sorry, home eye test is not available at " + pincode + " yet.");
        }
        return Json.obj("status", "1", "message", "Home eye test is available at " + pincode + ".",
                "city", Json.str(served, "city"), "state", Json.str(served, "state"),
                "time_slot", Json.arrOrEmpty(area(req.state).homeCare, "time_slot").deepCopy());
    }

    /**
     * POST homeCareAppointmentBooking: a home eye test at a served pincode, for a named patient
     * with a valid mobile, from tomorrow on, in one of the slots; each slot takes per_slot visits
     * a day in a city.
     */
    static JsonElement bookHomeCare(Router.Request req) {
        State.Customer c = req.requireCustomer();
        Area a = area(req.state);
        JsonObject b = req.body;
        String pincode = Json.first(b, "pincode");
        JsonObject served = pincode == null ? null : homeCareArea(a, pincode);
        if (served == null) throw ApiException.badRequest("Sorry, home eye test is not available at this pincode yet.");
        String name = Json.first(b, "full_name");
        if (name == null) throw ApiException.badRequest("Please enter the patient's full name.");
        String mobile = State.normalizeMobile(Json.first(b, "contact_number"));
        if (mobile == null) throw ApiException.badRequest("Please enter a valid mobile number.");
        String address = Json.first(b, "address");
        if (address == null) throw ApiException.badRequest("Please enter the address.");
        Date day = parseDay(Json.first(b, "appointment_date"));
        if (day == null) throw ApiException.badRequest("Please select booking date");
        if (!day.after(today())) throw ApiException.badRequest("Home eye tests can be booked from tomorrow.");
        String time = Json.first(b, "appointment_time");
        String slot = null;
        for (JsonElement e : Json.arrOrEmpty(a.homeCare, "time_slot")) {
            if (e.getAsString().equalsIgnoreCase(time == null ? "" : time)) slot = e.getAsString();
        }
        if (slot == null) throw ApiException.badRequest("Please select booking time slot");
        int taken = 0;
        for (State.Customer other : req.state.customers.values()) {
            for (JsonObject ap : other.appointments) {
                if ("Home Eye Test".equals(Json.str(ap, "ticket_type")) && format(day).equals(Json.str(ap, "appointment_date"))
                        && slot.equalsIgnoreCase(Json.str(ap, "appointment_slot_time"))
                        && Json.str(served, "city").equals(Json.str(ap, "city"))) taken++;
            }
        }
        if (taken >= Json.intOr(a.homeCare, "per_slot", 1)) {
            throw ApiException.badRequest("The " + slot + " slot on " + format(day) + " is full. Please pick another slot.");
        }
        JsonObject ap = new JsonObject();
        ap.addProperty("id", String.valueOf(a.nextAppointmentId++));
        ap.addProperty("ticket_type", "Home Eye Test");
        ap.addProperty("address", address);
        ap.addProperty("city", Json.str(served, "city"));
        ap.addProperty("state", Json.first(b, "state") == null ? Json.str(served, "state") : Json.first(b, "state"));
        ap.addProperty("pincode", pincode);
        ap.addProperty("full_name", name);
        ap.addProperty("contact_number", mobile);
        ap.addProperty("appointment_date", format(day));
        ap.addProperty("appointment_time", slot.toLowerCase(Locale.ROOT));
        ap.addProperty("appointment_slot_time", slot.toLowerCase(Locale.ROOT));
        ap.addProperty("description", Json.str(b, "description") == null ? "" : Json.str(b, "description"));
        ap.addProperty("created_at", State.now());
        c.appointments.add(ap);
        return Json.obj("status", "1", "message", "Your home eye test is booked for " + format(day) + " (" + slot + ").",
                "appointment_id", Json.str(ap, "id"));
    }

    private static JsonObject homeCareArea(Area a, String pincode) {
        for (JsonElement e : Json.arrOrEmpty(a.homeCare, "areas")) {
            for (JsonElement p : Json.arrOrEmpty(e.getAsJsonObject(), "prefixes")) {
                if (pincode.startsWith(p.getAsString())) return e.getAsJsonObject();
            }
        }
        return null;
    }

    // ---------- online eye screening ----------

    /** POST eyeScreening {name, mobile, age, city (the pincode), email}: opens a test and answers its testId. */
    static JsonElement eyeScreening(Router.Request req) {
        Area a = area(req.state);
        JsonObject b = req.body;
        String name = Json.first(b, "name");
        if (name == null) throw ApiException.badRequest("Please enter your name.");
        String mobile = State.normalizeMobile(Json.first(b, "mobile"));
        if (mobile == null) throw ApiException.badRequest("Please enter a valid mobile number.");
        int age = Json.intOr(b, "age", -1);
        if (age < 1 || age > 125) throw ApiException.badRequest("Please enter a valid age.");
        String pincode = Json.first(b, "city");
        if (pincode == null || !pincode.matches("[1-9][0-9]{5}")) throw ApiException.badRequest("Please enter a valid pincode.");
        String id = String.valueOf(a.nextTestId++);
        JsonObject t = Json.obj("testId", id, "name", name, "mobile", mobile, "age", age, "pincode", pincode,
                "email", Json.str(b, "email"), "created_at", State.now());
        a.screenings.put(id, t);
        return Json.obj("status", "1", "message", "", "testId", id);
    }

    /** POST eyescreeningTestResult {testId, visual_acuity, astigmatism, near_vision, duochrome, ...}: stores the answers on the test. */
    static JsonElement eyeScreeningResult(Router.Request req) {
        Area a = area(req.state);
        String id = Json.first(req.body, "testId");
        JsonObject t = id == null ? null : a.screenings.get(id);
        if (t == null) throw ApiException.noSuchEntity("testId", id == null ? "" : id);
        JsonObject result = req.body.deepCopy();
        result.remove("testId");
        t.add("result", result);
        t.addProperty("completed_at", State.now());
        return Json.obj("status", "1", "message", "Your eye screening result is saved.", "testId", id);
    }

    /** POST debug/eyeScreening {testId}: the stored test with its result, as the shop keeps it (no such screen in the app). */
    static JsonElement debugScreening(Router.Request req) {
        String id = Json.first(req.body, "testId");
        JsonObject t = id == null ? null : area(req.state).screenings.get(id);
        if (t == null) throw ApiException.noSuchEntity("testId", id == null ? "" : id);
        return t.deepCopy();
    }

    // ---------- virtual frame aligner ----------

    /** GET getVirtualAlignerPage: the page's CMS sections. */
    static JsonElement virtualAlignerPage(Router.Request req) {
        JsonObject page = area(req.state).virtualAligner;
        return Json.obj("status", "1", "message", "", "sections", Json.arrOrEmpty(page, "sections").deepCopy());
    }

    /**
     * POST uploadFramepic (multipart: customer_id, frame_pic): reads the photo and compares its
     * left half with the mirrored right half; a face and frame that sit straight give a nearly
     * symmetric picture (misaligned "0"), a tilted frame does not ("1").
     */
    static JsonElement uploadFramePic(Router.Request req) {
        State.Customer c = req.requireCustomer();
        Area a = area(req.state);
        JsonObject file = null;
        for (JsonElement e : Json.arrOrEmpty(req.body, "_files")) {
            if ("frame_pic".equals(Json.str(e.getAsJsonObject(), "name"))) file = e.getAsJsonObject();
        }
        if (file == null || Json.intOr(file, "size", 0) == 0) throw ApiException.badRequest("Please upload a photo of your frame.");
        BufferedImage img;
        try {
            img = javax.imageio.ImageIO.read(new ByteArrayInputStream(java.util.Base64.getDecoder().decode(Json.str(file, "data"))));
        } catch (IOException e) {
            img = null;
        }
        if (img == null) throw ApiException.badRequest("The photo could not be read. Please upload a JPG or PNG picture.");
        double asym = asymmetry(img);
        boolean misaligned = asym > 0.08;
        List<JsonObject> mine = a.framePics.computeIfAbsent(c.id, k -> new ArrayList<>());
        String preview = "/media/virtual-aligner/" + c.id + "-" + (mine.size() + 1) + ".jpg";
        mine.add(Json.obj("preview", preview, "asymmetry", asym, "misaligned", misaligned, "created_at", State.now()));
        return Json.obj("status", "1",
                "message", misaligned ? "Your frame is mis-aligned. Visit a store for a free adjustment." : "Your frame sits perfectly.",
                "data", Json.obj("alignment_preview", preview, "misaligned", misaligned ? "1" : "0"));
    }

    /** Mean difference (0..1) of brightness between each pixel and its mirror across the vertical centre line. */
    static double asymmetry(BufferedImage img) {
        int w = img.getWidth();
        int h = img.getHeight();
        double sum = 0;
        long n = 0;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w / 2; x++) {
                sum += Math.abs(luma(img.getRGB(x, y)) - luma(img.getRGB(w - 1 - x, y)));
                n++;
            }
        }
        return n == 0 ? 0 : sum / n / 255.0;
    }

    private static double luma(int rgb) {
        return 0.299 * ((rgb >> 16) & 0xFF) + 0.587 * ((rgb >> 8) & 0xFF) + 0.114 * (rgb & 0xFF);
    }

    // ---------- helpers ----------

    static JsonObject storeByCode(Area a, String code) {
        if (code == null) return null;
        for (JsonObject st : a.stores) if (code.equalsIgnoreCase(Json.str(st, "code"))) return st;
        return null;
    }

    private static void fillStore(JsonObject ap, JsonObject st) {
        ap.addProperty("store_name", Json.str(st, "name"));
        ap.addProperty("store_address", Json.str(st, "address") + ", " + Json.str(st, "city") + " " + Json.str(st, "postcode"));
        ap.addProperty("store_latitude", Json.str(st, "latitude"));
        ap.addProperty("store_longitude", Json.str(st, "longitude"));
        ap.addProperty("store_phone_number", Json.str(st, "phone_number"));
        ap.addProperty("city", Json.str(st, "city"));
    }

    private static JsonObject cityByName(Area a, String name) {
        for (JsonObject c : a.cities) if (sameCity(c, name)) return c;
        return null;
    }

    private static boolean sameCity(JsonObject city, String name) {
        if (name == null) return false;
        if (name.trim().equalsIgnoreCase(Json.str(city, "city_name"))) return true;
        for (JsonElement al : Json.arrOrEmpty(city, "aliases")) if (name.trim().equalsIgnoreCase(al.getAsString())) return true;
        return false;
    }

    /** A usable coordinate, or null for missing, unparsable or 0. */
    private static Double coord(String s) {
        if (s == null || s.isBlank()) return null;
        try {
            double v = Double.parseDouble(s.trim());
            return v == 0 ? null : v;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static double distanceKm(double lat, double lng, JsonObject st) {
        double slat = Json.dblOr(st, "latitude", 0);
        double slng = Json.dblOr(st, "longitude", 0);
        double dLat = Math.toRadians(slat - lat);
        double dLng = Math.toRadians(slng - lng);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(slat)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    private static JsonObject withDistance(JsonObject st, double km) {
        JsonObject o = st.deepCopy();
        o.addProperty("distance", String.format(Locale.ROOT, "%.1f", km));
        return o;
    }

    static Date today() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    private static Date addDays(Date d, int days) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.add(Calendar.DATE, days);
        return c.getTime();
    }

    static String format(Date d) {
        return new SimpleDateFormat(DATE, Locale.ENGLISH).format(d);
    }

    /** "dd MMM yyyy" (as the app sends it) or "yyyy-MM-dd"; null when neither. */
    static Date parseDay(String s) {
        if (s == null) return null;
        for (String p : new String[] {DATE, "yyyy-MM-dd"}) {
            SimpleDateFormat f = new SimpleDateFormat(p, Locale.ENGLISH);
            f.setLenient(false);
            try {
                return f.parse(s.trim());
            } catch (ParseException e) {
                // try the next form
            }
        }
        return null;
    }
}
