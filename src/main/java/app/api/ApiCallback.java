package app.api;

/**
 * Result of one ApiClient call. The second argument of both onSuccess overloads is the server's
 * top-level "message" (empty when there is none).
 */
public interface ApiCallback {
    void onSuccess(Object result, String message);

    void onSuccess(String result, String message);

    void onError(String message);
}
