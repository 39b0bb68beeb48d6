// Stand-in replacement of the app's REST backend (Magento REST + custom shop modules), for tests and local runs.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** Route table keyed on method + path below /rest/ (for example "POST V2/shop-mobileapi/getadmintoken"). */
final class Router {

    interface Handler {
        JsonElement handle(Request req);
    }

    /** One incoming call: method, path below /rest/, query, bearer token and JSON body. */
    static final class Request {
        final String method;
        final String path;
        final Map<String, String> query;
        final String bearer;
        final JsonObject body;
        final State state;
        /** The undecoded query string (null when none), for parameters that repeat. */
        String rawQuery;

        Request(String method, String path, Map<String, String> query, String bearer, JsonObject body, State state) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.bearer = bearer;
            this.body = body;
            this.state = state;
        }

        /** The same call with another body (a nested object or a decoded form field). */
        Request withBody(JsonObject other) {
            return new Request(method, path, query, bearer, other, state);
        }

        /** Every value of a query parameter that may repeat (e.g. Unbxd's filter), in order. */
        java.util.List<String> queryAll(String key) {
            java.util.List<String> out = new java.util.ArrayList<>();
            if (rawQuery == null) return out;
            for (String pair : rawQuery.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0 && URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8).equals(key)) {
                    out.add(URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
                }
            }
            return out;
        }

        /** The customer of a valid customer bearer token, or null. */
        State.Customer tokenCustomer() {
            State.Token t = state.token(bearer);
            if (t == null || t.customerId == null) return null;
            return state.customers.get(t.customerId);
        }

        /** Strict: a valid customer token is required (Magento "mine"/"me" resources). */
        State.Customer requireCustomerToken() {
            State.Customer c = tokenCustomer();
            if (c == null) throw ApiException.unauthorized();
            return c;
        }

        /**
         * Per-customer shop endpoints: the customer of the bearer token first; failing that, with a
         * valid admin token, the customerId/customer_id of the body. Anything else is 401.
         */
        State.Customer requireCustomer() {
            State.Customer c = tokenCustomer();
            if (c != null) return c;
            State.Token t = state.token(bearer);
            if (t == null) throw ApiException.unauthorized();
            String id = Json.first(body, "customerId", "customer_id");
            if (id == null) throw ApiException.unauthorized();
            State.Customer byId = state.customerById(id);
            if (byId == null) throw ApiException.noSuchEntity("customerId", id);
            return byId;
        }

        /** Any valid token (admin or customer), or 401. */
        void requireAnyToken() {
            if (state.token(bearer) == null) throw ApiException.unauthorized();
        }
    }

    private final Map<String, Handler> routes = new LinkedHashMap<>();

    void add(String method, String path, Handler h) {
        routes.put(method + " " + path, h);
    }

    Handler find(String method, String path) {
        return routes.get(method + " " + path);
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null || raw.isEmpty()) return q;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }
}
