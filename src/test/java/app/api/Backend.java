package app.api;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/**
 * Test helper: one backend replacement per class loader, started before AppConstants reads its
 * base URL, and a callback that records what the client delivered while the test idles the main
 * looper until the call ends.
 */
public final class Backend {
    public static final BackendServer SERVER = BackendServer.start(0);

    static {
        System.setProperty("eyecare.api.baseUrl", SERVER.baseUrl());
        System.setProperty("eyecare.search.baseUrl", SERVER.baseUrl() + "unbxd/search/");
        System.setProperty("eyecare.recommendations.baseUrl", SERVER.baseUrl() + "unbxd/recommendations/");
    }

    private Backend() {
    }

    /** Runs the main looper, letting the network answer, until the condition holds (at most 40 s). */
    public static boolean idleUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        return idleUntil(condition, 40000);
    }

    /** The same, for at most the given milliseconds. */
    public static boolean idleUntil(java.util.function.BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(5);
        }
        return condition.getAsBoolean();
    }

    /** Records the callbacks in order; a call ends with onError or onSuccess(Object, ...). */
    public static final class Result implements ApiCallback {
        public final List<String> calls = new ArrayList<>();
        public Object object;
        public String string;
        public String message;
        public String error;
        private boolean done;

        @Override
        public void onSuccess(Object result, String message) {
            calls.add("object");
            object = result;
            this.message = message;
            done = true;
        }

        @Override
        public void onSuccess(String result, String message) {
            calls.add("string");
            string = result;
        }

        @Override
        public void onError(String message) {
            calls.add("error");
            error = message;
            done = true;
        }

        /** Runs the main looper until the call has ended (at most 20 s). */
        public Result await() throws InterruptedException {
            long end = System.currentTimeMillis() + 20000;
            while (!done && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(5);
            }
            return this;
        }
    }
}
