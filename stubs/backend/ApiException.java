// Stand-in replacement of the app's REST backend (Magento REST + custom shop modules), for tests and local runs.
package backend;

import com.google.gson.JsonObject;

/**
 * An error reply in Magento's shape: {"message": text with %placeholders left unformatted,
 * "parameters": {...}}. The app compares these texts verbatim, placeholders included.
 */
final class ApiException extends RuntimeException {
    private static final long serialVersionUID = 1L;
    final int status;
    final transient JsonObject body;

    ApiException(int status, JsonObject body) {
        super(body.has("message") ? body.get("message").getAsString() : "error");
        this.status = status;
        this.body = body;
    }

    /** 401: missing, unknown or revoked token where a customer (or any) token is required. */
    static ApiException unauthorized() {
        return new ApiException(401, Json.obj("message", "The consumer isn't authorized to access %resources.",
                "parameters", Json.obj("resources", "self")));
    }

    /** 404: the customer has no active quote. */
    static ApiException noActiveCart() {
        return new ApiException(404, Json.obj("message", "Current customer does not have an active cart."));
    }

    /** 404: an entity looked up by a field does not exist. */
    static ApiException noSuchEntity(String fieldName, Object fieldValue) {
        return new ApiException(404, Json.obj("message", "No such entity with %fieldName = %fieldValue",
                "parameters", Json.obj("fieldName", fieldName, "fieldValue", String.valueOf(fieldValue))));
    }

    /** 400: a business failure with a plain message. */
    static ApiException badRequest(String message) {
        return new ApiException(400, Json.obj("message", message));
    }

    /** 404: no route for this path and method (Magento's text). */
    static ApiException noRoute() {
        return new ApiException(404, Json.obj("message", "Request does not match any route."));
    }

    static ApiException of(int status, String message) {
        return new ApiException(status, Json.obj("message", message));
    }
}
