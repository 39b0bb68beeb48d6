// Stand-in replacement of the app's REST backend (Magento REST + custom shop modules), for tests and local runs.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

/** Small JSON helpers over Gson's tree model. */
final class Json {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private Json() {
    }

    static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            o.add((String) keyValues[i], el(keyValues[i + 1]));
        }
        return o;
    }

    static JsonArray arr(Object... values) {
        JsonArray a = new JsonArray();
        for (Object v : values) {
            a.add(el(v));
        }
        return a;
    }

    static JsonElement el(Object v) {
        if (v == null) return com.google.gson.JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof String) return new JsonPrimitive((String) v);
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        return GSON.toJsonTree(v);
    }

    /** Parses a request body; an empty body gives an empty object, a non-object body an error. */
    static JsonObject parseBody(String body) {
        if (body == null || body.isBlank()) return new JsonObject();
        JsonElement e;
        try {
            e = JsonParser.parseString(body);
        } catch (RuntimeException ex) {
            throw ApiException.badRequest("The request body is not valid JSON.");
        }
        if (e.isJsonNull()) return new JsonObject();
        if (!e.isJsonObject()) throw ApiException.badRequest("The request body must be a JSON object.");
        return e.getAsJsonObject();
    }

    /** A value as text: strings as is, numbers and booleans in their JSON form, missing/null as null. */
    static String str(JsonObject o, String key) {
        if (o == null || !o.has(key)) return null;
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) return null;
        if (e.isJsonPrimitive()) return e.getAsString();
        return e.toString();
    }

    /** The first non-blank value among several keys, trimmed; null when none is given. */
    static String first(JsonObject o, String... keys) {
        for (String k : keys) {
            String v = str(o, k);
            if (v != null && !v.trim().isEmpty()) return v.trim();
        }
        return null;
    }

    static JsonObject objOrNull(JsonObject o, String key) {
        if (o == null || !o.has(key) || !o.get(key).isJsonObject()) return null;
        return o.getAsJsonObject(key);
    }

    static JsonArray arrOrEmpty(JsonObject o, String key) {
        if (o == null || !o.has(key) || !o.get(key).isJsonArray()) return new JsonArray();
        return o.getAsJsonArray(key);
    }

    static int intOr(JsonObject o, String key, int dflt) {
        String s = str(o, key);
        if (s == null) return dflt;
        try {
            return (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    static double dblOr(JsonObject o, String key, double dflt) {
        String s = str(o, key);
        if (s == null) return dflt;
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    /** A number as Magento prints it: whole values without a fraction (1999, not 1999.0). */
    static Number num(double v) {
        if (v == Math.rint(v) && Math.abs(v) < 1e15) return (long) v;
        return v;
    }

    /** Money as Magento prints it in custom replies: two decimals. */
    static String money(double v) {
        return String.format(java.util.Locale.ROOT, "%.2f", v);
    }

    /** A JSON object from a file beside these classes (the seed files). */
    static JsonObject resource(String name) {
        try (java.io.InputStream in = BackendServer.class.getResourceAsStream(name)) {
            if (in == null) throw new IllegalStateException("backend/" + name + " is not on the class path");
            return com.google.gson.JsonParser.parseString(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException("cannot read backend/" + name, e);
        }
    }
}
