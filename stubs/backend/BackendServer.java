// Stand-in replacement of the app's REST backend (Magento REST + custom shop modules), for tests and local runs.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * The shop's REST backend as a small in-process HTTP server on 127.0.0.1. Paths are served below
 * /rest/ exactly as the app's AppConstants build them (BASE_URL + "V2/shop-mobileapi/..." or
 * "V1/..."); images below /media/. State lives in memory and is seeded from seed.json at each
 * start.
 */
public final class BackendServer {
    private final HttpServer server;
    private final ExecutorService executor;
    /** The seeded data and the routes over it; reset() puts a fresh pair in place. */
    private volatile Setup setup;

    private static final class Setup {
        final State state = new State();
        final Router router = new Router();
    }

    private BackendServer(HttpServer server, ExecutorService executor) {
        this.server = server;
        this.executor = executor;
        reset();
    }

    /** Drops every change made since the start: the data is a fresh copy of the seed again. */
    public void reset() {
        Setup s = new Setup();
        State state = s.state;
        Router router = s.router;
        state.mediaBase = "http://127.0.0.1:" + server.getAddress().getPort() + "/media/";
        InfoHandlers.register(router);
        AuthHandlers.register(router);
        AuthHandlers.seed(state);
        CartHandlers.register(router);
        AccountHandlers.register(router, state);
        Router.Handler accountEncircle = router.find("POST", "V2/shop-mobileapi/encircleMobileApi");
        new ProductHandlers(state).register(router);
        // One route serves the membership screens and the product page's own Encircle check.
        Router.Handler productEncircle = router.find("POST", "V2/shop-mobileapi/encircleMobileApi");
        router.add("POST", "V2/shop-mobileapi/encircleMobileApi", req -> {
            String type = Json.first(req.body, "api_type");
            boolean pdp = "memberSearchPdp".equals(type) || "validateOtpPdpAPI".equals(type);
            return (pdp ? productEncircle : accountEncircle).handle(req);
        });
        StoreHandlers.register(router);
        OrderHandlers.register(router);
        CatalogHandlers.register(router, state);
        CheckoutHandlers.register(router);
        setup = s;
    }

    /** Starts a server on 127.0.0.1:port (0 = any free port) with a fresh copy of the seed data. */
    public static BackendServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            ExecutorService pool = Executors.newFixedThreadPool(8, r -> {
                Thread t = new Thread(r, "backend-http");
                t.setDaemon(true);
                return t;
            });
            BackendServer s = new BackendServer(http, pool);
            http.createContext("/", s::serve);
            http.setExecutor(pool);
            http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the backend on port " + port, e);
        }
    }

    /** "http://127.0.0.1:<port>/rest/", the value to use as the app's BASE_URL. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/rest/";
    }

    /** The published app build that checkAppUpdates reports; a newer one can be published here. */
    public JsonObject appVersion() {
        return setup.state.appVersion;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        BackendServer s = start(port);
        System.out.println(s.baseUrl());
        System.out.flush();
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            String method = ex.getRequestMethod().toUpperCase(java.util.Locale.ROOT);
            byte[] raw;
            try (InputStream in = ex.getRequestBody()) {
                raw = in.readAllBytes();
            }
            if (path.startsWith("/media/") && (method.equals("GET") || method.equals("HEAD"))) {
                // Every GET or HEAD below /media/ gets the same 8x8 grey PNG, whatever file the
                // path names and whether or not it exists, unlike a real shop backend, which
                // serves the stored image itself.
                byte[] png = placeholderPng();
                ex.getResponseHeaders().set("Content-Type", "image/png");
                ex.sendResponseHeaders(200, method.equals("HEAD") ? -1 : png.length);
                if (!method.equals("HEAD")) {
                    try (OutputStream out = ex.getResponseBody()) {
                        out.write(png);
                    }
                }
                return;
            }
            Setup setup = this.setup;
            State state = setup.state;
            int status;
            JsonElement reply;
            try {
                if (!path.startsWith("/rest/")) throw ApiException.noRoute();
                String sub = java.net.URLDecoder.decode(path.substring("/rest/".length()), StandardCharsets.UTF_8);
                Router.Handler h = setup.router.find(method, sub);
                if (h == null) throw ApiException.noRoute();
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                JsonObject body = method.equals("GET") ? new JsonObject()
                        : Multipart.is(type) ? Multipart.parse(raw, type)
                        : Json.parseBody(new String(raw, StandardCharsets.UTF_8));
                Router.Request req = new Router.Request(method, sub, Router.parseQuery(ex.getRequestURI().getRawQuery()),
                        bearer(ex), body, state);
                req.rawQuery = ex.getRequestURI().getRawQuery();
                synchronized (state) {
                    reply = h.handle(req);
                }
                status = 200;
            } catch (ApiException e) {
                status = e.status;
                reply = e.body;
            } catch (RuntimeException e) {
                e.printStackTrace();
                status = 500;
                reply = Json.obj("message", "Internal Error. Details are available in the server log.");
            }
            byte[] out = Json.GSON.toJson(reply).replace("{{media}}/", state.mediaBase).replace("{{rest}}/", baseUrl()).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(status, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } finally {
            ex.close();
        }
    }

    private static String bearer(HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("Authorization");
        if (h == null) return null;
        h = h.trim();
        if (h.regionMatches(true, 0, "Bearer ", 0, 7)) {
            String t = h.substring(7).trim();
            return t.isEmpty() ? null : t;
        }
        return null;
    }

    private static byte[] pngCache;

    /** Every /media/ path answers with the same small grey PNG (8x8, built here without AWT). */
    private static synchronized byte[] placeholderPng() throws IOException {
        if (pngCache == null) {
            int w = 8;
            int h = 8;
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < h; y++) {
                raw.write(0); // filter type: none
                for (int x = 0; x < w * 3; x++) raw.write(0xDD);
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(ihdr);
            d.writeInt(w);
            d.writeInt(h);
            d.write(new byte[] {8, 2, 0, 0, 0}); // 8-bit RGB, deflate, no filter set, no interlace
            chunk(png, "IHDR", ihdr.toByteArray());
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            try (DeflaterOutputStream dos = new DeflaterOutputStream(z)) {
                dos.write(raw.toByteArray());
            }
            chunk(png, "IDAT", z.toByteArray());
            chunk(png, "IEND", new byte[0]);
            pngCache = png.toByteArray();
        }
        return pngCache;
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }
}
