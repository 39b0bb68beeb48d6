// Stand-in replacement of the app's REST backend (Magento REST + custom shop modules), for tests and local runs.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;

/**
 * multipart/form-data bodies (the app's uploadImages): each text part becomes a string member of
 * the request body; the files of a part become an array under its name ("related_images[]" is
 * stored as "related_images") of {filename, size}.
 */
final class Multipart {
    private Multipart() {
    }

    static boolean is(String contentType) {
        return contentType != null && contentType.toLowerCase(java.util.Locale.ROOT).startsWith("multipart/form-data");
    }

    static JsonObject parse(String contentType, byte[] raw) {
        int b = contentType.indexOf("boundary=");
        if (b < 0) throw ApiException.badRequest("The multipart body has no boundary.");
        String boundary = contentType.substring(b + 9).replace("\"", "").trim();
        String text = new String(raw, StandardCharsets.ISO_8859_1);
        JsonObject out = new JsonObject();
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head);
            String content = part.substring(head + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String name = attr(headers, "name");
            if (name == null) continue;
            String filename = attr(headers, "filename");
            if (filename == null) {
                out.addProperty(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            } else {
                String key = name.endsWith("[]") ? name.substring(0, name.length() - 2) : name;
                if (!out.has(key) || !out.get(key).isJsonArray()) out.add(key, new JsonArray());
                out.getAsJsonArray(key).add(Json.obj("filename", filename, "size", content.length()));
            }
        }
        return out;
    }

    private static String attr(String headers, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }
}
