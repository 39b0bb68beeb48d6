// Stand-in replacement of the app's REST backend (Magento REST + custom shop modules), for tests and local runs.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * multipart/form-data bodies (the app's uploadImages): text parts become string members of the
 * body; file parts go to "_files" as {name, filename, size, data (base64)} and, as {filename, size},
 * to an array under their part's name.
 */
final class Multipart {
    private Multipart() {
    }

    static boolean is(String contentType) {
        return contentType != null && contentType.toLowerCase(java.util.Locale.ROOT).startsWith("multipart/form-data");
    }

    static JsonObject parse(byte[] raw, String contentType) {
        String boundary = null;
        for (String p : contentType.split(";")) {
            p = p.trim();
            if (p.startsWith("boundary=")) boundary = p.substring(9).replace("\"", "");
        }
        if (boundary == null) throw ApiException.badRequest("The multipart body has no boundary.");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        JsonObject body = new JsonObject();
        JsonArray files = new JsonArray();
        int pos = indexOf(raw, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < raw.length && raw[start] == '-' && raw[start + 1] == '-') break;
            start += 2; // CRLF after the boundary
            int headEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(raw, delim, start);
            if (headEnd < 0 || next < 0) break;
            String head = new String(raw, start, headEnd - start, StandardCharsets.UTF_8);
            int dataStart = headEnd + 4;
            int dataEnd = Math.max(dataStart, next - 2); // CRLF before the next boundary
            String name = param(head, "name");
            String filename = param(head, "filename");
            if (filename != null) {
                byte[] data = java.util.Arrays.copyOfRange(raw, dataStart, dataEnd);
                files.add(Json.obj("name", name, "filename", filename, "size", data.length,
                        "data", Base64.getEncoder().encodeToString(data)));
                // Also under the part's name ("related_images[]" as "related_images"), as {filename, size}.
                String key = name == null ? "" : name.endsWith("[]") ? name.substring(0, name.length() - 2) : name;
                if (!body.has(key) || !body.get(key).isJsonArray()) body.add(key, new JsonArray());
                body.getAsJsonArray(key).add(Json.obj("filename", filename, "size", data.length));
            } else if (name != null) {
                body.addProperty(name, new String(raw, dataStart, dataEnd - dataStart, StandardCharsets.UTF_8));
            }
            pos = next;
        }
        body.add("_files", files);
        return body;
    }

    private static String param(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
