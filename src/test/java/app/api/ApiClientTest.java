/*
 * Robolectric tests of how ApiClient delivers replies into a Backend.Result. The Result records
 * which callbacks ran in its calls list, as well as the string, object or error each one carried.
 * The tests check parsing with and without a model class and data key, error replies, the
 * no-network path, the Authorization header rules, and a cart that survives a new session. The
 * AppSession and ApiClient singletons are shared across tests, and tests that need a customer call
 * logIn first so that later requests carry the customer token.
 */
package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.bratedex.eyecare.model.cart.Addresses;
import com.bratedex.eyecare.model.cart.CartModel;
import com.bratedex.eyecare.model.homenew.AppVersionModel;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Map;

/** ApiClient's delivery rules and error paths against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    private Context context;
    private ApiClient client;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        AppSession.getInstance(context); // made on the main thread, as the splash screen does
        client = ApiClient.getInstance(context);
    }

    /**
     * Posts test credentials to the customer token URL with a JsonObject model and no key, so the
     * whole reply arrives as a Gson JsonObject. Its token is then stored as the session's login,
     * which later requests use.
     */
    private void logIn() throws Exception {
        JSONObject body = new JSONObject().put("username", "asha.rao@example.com").put("password", "Asha@12345");
        Backend.Result login = new Backend.Result();
        client.postJson(AppConstants.customerTokenUrl, body, JsonObject.class, null, context, login);
        assertNull(login.await().error);
        String token = ((JsonObject) login.object).get("token").getAsString();
        AppSession.getInstance(context).setSsoLogin(token, false);
    }

    @Test
    public void nullModelGivesTheRawBodyThenTheObject() throws Exception {
        Backend.Result r = new Backend.Result();
        // With a null body, model and key, the listener receives the raw body string first and
        // then the parsed JSONObject, in that order.
        client.postJson(AppConstants.adminTokenUrl, null, null, null, context, r);
        r.await();
        assertEquals("[string, object]", r.calls.toString());
        assertTrue(r.string.contains("\"token\""));
        assertFalse(((JSONObject) r.object).getString("token").isEmpty());
    }

    @Test
    public void jsonModelsGetTheWholeBodyWhateverTheKey() throws Exception {
        Backend.Result json = new Backend.Result();
        // Although the key "data" is given, a JSONObject model still receives the whole reply,
        // which is why responsedata is found at the top level.
        client.get(AppConstants.checkAppUpdatesUrl, JSONObject.class, "data", context, json);
        assertTrue(((JSONObject) json.await().object).has("responsedata"));

        Backend.Result gson = new Backend.Result();
        client.get(AppConstants.checkAppUpdatesUrl, JsonObject.class, null, context, gson);
        assertTrue(((JsonObject) gson.await().object).has("responsedata"));
    }

    @Test
    public void modelWithKeyParsesThatPartAndAMissingKeyIsAnError() throws Exception {
        Backend.Result found = new Backend.Result();
        client.get(AppConstants.checkAppUpdatesUrl, AppVersionModel.class, "responsedata", context, found);
        // With a model class, the key picks the part of the reply that is parsed into that model;
        // here it yields version 3.0.6.
        assertEquals("3.0.6", ((AppVersionModel) found.await().object).getVersion());

        Backend.Result missing = new Backend.Result();
        client.get(AppConstants.checkAppUpdatesUrl, AppVersionModel.class, "nothing_here", context, missing);
        // A key missing from the reply produces a single error call and no object.
        assertEquals("[error]", missing.await().calls.toString());
    }

    @Test
    public void anArrayUnderTheKeyGivesAList() throws Exception {
        logIn();
        Backend.Result r = new Backend.Result();
        // Under addresses the customer reply holds a JSON array, so the delivered object is an
        // ArrayList of Addresses rather than a single model.
        client.get(AppConstants.customersMeUrl, Addresses.class, "addresses", context, r);
        ArrayList<?> list = (ArrayList<?>) r.await().object;
        assertFalse(list.isEmpty());
        assertTrue(list.get(0) instanceof Addresses);
    }

    @Test
    public void anErrorStatusGivesTheServersMessage() throws Exception {
        // The backend rejects an invalid customer token, and the error is the server's message
        // text unchanged, placeholder included.
        AppSession.getInstance(context).setSsoLogin("not-a-token", false);
        Backend.Result r = new Backend.Result();
        client.postJson(AppConstants.myProfileMenuUrl, null, JSONObject.class, null, context, r);
        assertEquals("The consumer isn't authorized to access %resources.", r.await().error);
    }

    @Test
    public void withoutANetworkNothingIsSent() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadow reports no active network, so the request must stop before anything is sent.
        shadowOf(manager).setActiveNetworkInfo(null);
        Backend.Result r = new Backend.Result();
        client.postJson(AppConstants.adminTokenUrl, null, null, null, context, r);
        // Nothing is awaited here: NO_CONNECTION is already set when postJson returns, so the
        // connection check runs synchronously before any request is queued.
        assertEquals(ApiClient.NO_CONNECTION, r.error);
    }

    @Test
    public void theBearerTokenGoesOnlyToTheBackend() throws Exception {
        AppSession session = AppSession.getInstance(context);
        // The admin token in prefs is used while no customer login is set, and a customer login
        // set afterwards takes precedence.
        session.prefs.setToken("admin-1");
        session.setSsoLogin(null, false);
        assertEquals("Bearer admin-1", client.buildHeaders(context, AppConstants.homeContentUrl).get("Authorization"));
        session.setSsoLogin("customer-1", false);
        assertEquals("Bearer customer-1", client.buildHeaders(context, AppConstants.homeContentUrl).get("Authorization"));
        // A URL outside the backend gets no Authorization header at all.
        Map<String, String> external = client.buildHeaders(context, "https://search.unbxd.io/x/search");
        assertNull(external.get("Authorization"));
    }

    @Test
    public void theFetchedCartOutlivesTheSession() throws Exception {
        logIn();
        Backend.Result r = new Backend.Result();
        client.fetchCart(context, r);
        CartModel cart = (CartModel) r.await().object;
        assertNotNull(cart.getCustomer().getId());

        // Clearing the singleton makes getInstance build a new session, so the customer id must
        // come from what was persisted when the cart was fetched, not from the old instance in
        // memory.
        AppSession.instance = null;
        assertEquals(cart.getCustomer().getId(), AppSession.getInstance(context).getCustomerId());
    }
}
