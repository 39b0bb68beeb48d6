/*
 * Converts in-app campaign JSON to and from stored entities and builds request payloads, while
 * also acting as one implementation of several callback and factory interfaces. campaignFromJson
 * turns a server campaign object into a storable entity that keeps the whole JSON as text.
 * toInAppMessage later reparses that text into a campaign model, and toInAppMessages applies it to
 * a list. buildMetaJson fills a request's payload with a meta block and query parameters. The
 * remaining methods switch on the integer type and cover version selection, QR encoding, a lazily
 * created shared object, executor creation and logging helpers.
 */
package app.utils;

import android.content.Context;
import android.util.Log;

import ca.z;

import com.fullstory.instrumentation.InstrumentInjector;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.storage.w_2;

import app.splitinstall.h0_2;
import app.splitinstall.h2_2;

import inapp.actions.x_2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.firebase.n8_2;
import app.firebase.s8_2;

import z4.u;

import app.core.util.a0_2;

/**
 * Implements several unrelated interfaces; the behaviour of some methods depends on {@link #type}.
 */
public final class CampaignJsonMapper implements of.a_2, u, j5.d_2, r7.o_2, g6.c_2, l8.a_2, z, da.e_2 {

    public static CampaignJsonMapper instance;

    /**
     * Chooses the branch taken by each switch below; the two-argument constructor turns
     * unsupported values into 21.
     */
    public int type;

    public CampaignJsonMapper(int type) {
        this.type = type;
    }

    /**
     * Creates an instance for the given type; types other than 22 to 26 and 28 fall back to 21.
     */
    public CampaignJsonMapper(wf.d_2 marker, int type) {
        this(type == 22 || type == 23 || type == 24 || type == 25 || type == 26 || type == 28 ? type : 21);
    }

    /**
     * Reuses the JSON object held in request.h.d as the payload, or a new one when that is null,
     * so the caller's object is modified in place and gains the meta and query_params keys.
     */
    public final JSONObject buildMetaJson(rb.b_2 request) throws JSONException {

        JSONObject payload = (JSONObject) request.h.d;

        if(payload == null) {
            payload = new JSONObject();
        }

        // Field a is written under bid, b under request_time, c supplies the preference flag and d
        // the integrations list; the casts throw ClassCastException if the holder carries other
        // types.
        final w_2 metaValues = (w_2) request.h.b;
        final JSONObject metaJson = new JSONObject();

        metaJson.put("bid", (String)metaValues.a);
        metaJson.put("request_time", (String)metaValues.b);
        ve.h_2 preferences = (ve.h_2) metaValues.c;

        final JSONObject preferencesObject = new JSONObject();
        // e_t_p is the negation of a_4, so a true flag is sent as false.
        preferencesObject.put("e_t_p", !preferences.a_4);
        metaJson.put("dev_pref", preferencesObject);

        // The integrations key is added only for a non-empty list; an empty list leaves the key
        // out.
        if(!((List)metaValues.d).isEmpty()) {
            metaJson.put("integrations", com.bumptech.glide.e_2.q((List)metaValues.d));
        }

        payload.put("meta", metaJson);
        final JSONObject query = (JSONObject) request.h.c;

        // If request.h.c is null, org.json's put removes query_params instead of storing a value.
        payload.put("query_params", query);
        return payload;
    }

    @Override
    public final void b(s8_2 event) {
        switch (type){
            default:{
                // Level 3 is Log.DEBUG, so the message is written only when debug logging is
                // enabled for that tag; this is the only thing the method does for any type.
                if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                    InstrumentInjector.log_d("FirebaseCrashlytics", "Could not register handler for breadcrumbs events." , null);
                }
            }
        }
    }

    /**
     * Required keys are read with getString, getJSONObject, getLong or getBoolean and throw
     * JSONException when absent, while display, trigger, campaign_context, inapp_type and
     * orientations are optional.
     */
    public final vc.f toInAppMessage(sc.c_2 entity) throws JSONException {

        switch (type){
            default:{
                final String id = entity.c;
                // This local shadows the type field, so below type means entity.d.
                final String type = entity.d;
                final long lastSeen = entity.i;
                final String payloadText = entity.k;

                final JSONObject metaJson = new JSONObject(payloadText);
                final String campaignId = metaJson.getString("campaign_id");
                final String campaignName = metaJson.getString("campaign_name");

                final String expiryTimeText = metaJson.getString("expiry_time");
                final long expiryTime = z2.o_2.H(expiryTimeText);

                final String lastUpdateTimeText = metaJson.getString("updated_time");
                final long lastUpdatedTime = z2.o_2.H(lastUpdateTimeText);

                vc.d_2 displayControl;
                final JSONObject displayObject = metaJson.optJSONObject("display");
                // Without a display object, or without its rules object, the screen rule gets a
                // null screen name and the context set qf.j_2.a.
                if(displayObject == null) {
                    qf.j_2 noContexts = qf.j_2.a;
                    vc.g_2 screenRule = new vc.g_2(null, noContexts);
                    displayControl = new vc.d_2(screenRule);
                } else {
                    JSONObject screenObject = displayObject.optJSONObject("rules");
                    vc.g_2 screenRule;

                    if (screenObject == null) {
                        qf.j_2 noContexts = qf.j_2.a;
                        screenRule = new vc.g_2(null, noContexts);
                    } else {
                        // The null fallback leaves the screen name null when the key is missing.
                        String screenName = screenObject.optString("screen_name", null);
                        Set contexts = com.bumptech.glide.b_2.j(screenObject.optJSONArray("contexts"), false);
                        screenRule = new vc.g_2(screenName, contexts);
                    }

                    displayControl = new vc.d_2(screenRule);
                }


                final String templateType = metaJson.getString("template_type");


                // delivery, fc_meta and all four values read from them are strict, so any missing
                // one aborts the conversion with JSONException.
                final JSONObject deliveryControlJson = metaJson.getJSONObject("delivery");


                final long priority = deliveryControlJson.getLong("priority");

                final JSONObject fcJson = deliveryControlJson.getJSONObject("fc_meta");

                final boolean ignoreGlobalDelay = fcJson.getBoolean("ignore_global_delay");
                final long count = fcJson.getLong("count");
                final long delay = fcJson.getLong("delay");
                final vc.c_2 campaignMeta = new vc.c_2(priority, new vc.e_2(ignoreGlobalDelay, count, delay));

                final JSONObject triggerJson = metaJson.optJSONObject("trigger");
                vc.h_2 primaryConditionRule = null;

                // A trigger rule is built only when trigger has primary_condition with an
                // action_name; if any piece is missing the rule stays null instead of throwing.
                if (triggerJson != null &&  triggerJson.has("primary_condition") && triggerJson.getJSONObject("primary_condition").has("action_name")) {
                    String name = triggerJson.getJSONObject("primary_condition").getString("action_name");
                    // A null name, or one for which cg.h_2.B returns true, also leaves the rule
                    // null.
                    if (name == null || cg.h_2.B(name)) {
                        primaryConditionRule = null;

                    } else {
                        final JSONObject primaryCondition = triggerJson.getJSONObject("primary_condition");

                        final String actionName = primaryCondition.getString("action_name");
                        final JSONObject attributes = primaryCondition.optJSONObject("attributes");
                        primaryConditionRule = new vc.h_2(new a0_2(actionName, attributes, 25));
                    }
                }
                dd.b_2 campaignContext = null;
                JSONObject campaignContextJson = metaJson.optJSONObject("campaign_context");
                // campaign_context is optional, but once present its cid is required; the raw
                // object is kept next to the map built from it.
                if (campaignContextJson != null) {
                    final String cid;
                    cid = campaignContextJson.getString("cid");

                    final Map contextAttributes = ec.d_2.f(campaignContextJson);
                    campaignContext = new dd.b_2(cid, campaignContextJson,contextAttributes);

                }
                // Defaults to 0 when inapp_type is absent; otherwise the text is upper-cased with
                // Locale.ROOT, so "native" becomes "NATIVE" whatever the device locale.
                int inAppType = 0;
                if (metaJson.has("inapp_type")) {
                    final String inappTypeText = metaJson.getString("inapp_type");

                    String upperCaseInAppType = inappTypeText.toUpperCase(Locale.ROOT);
                    inAppType = uc.b_2.t(upperCaseInAppType);
                }

                // Stays null, not empty, when orientations is absent, so consumers of the model
                // must accept null.
                Set orientations = null;
                if (metaJson.has("orientations")) {

                    final JSONArray orientationsJson = metaJson.getJSONArray("orientations");

                    orientations = x_2.l(orientationsJson);
                }

                vc.a_2 campaign = new vc.a_2(campaignId, campaignName, expiryTime, lastUpdatedTime, displayControl, templateType, campaignMeta, primaryConditionRule,campaignContext,inAppType,orientations);

                // id, type, lastSeen and entity.f come from the stored entity itself, and only the
                // campaign model comes from the parsed JSON.
                return new vc.f(id, type, lastSeen, campaign, entity.f);
            }
        }
    }

    // Picks between the two versions reported by the given source; the rule depends on type.
    @Override
    public final j5.c_2 d(Context context, String moduleId, j5.b_2 versions){

        // Remains 0 when f returns 0, so a zero value compares as the lowest below.
        int localVersion = 0;
        switch (type){
            // If i(..., true) is non-zero, c becomes 1 and f is never called; otherwise c is -1
            // when f is non-zero, and is left unset when both are zero.
            case 4:{

                j5.c_2 selection = new j5.c_2();

                if ((selection.b = versions.i(context, moduleId, true)) != 0) {
                    selection.c = 1;
                } else if ((selection.a = versions.f(context, moduleId)) != 0) {

                    selection.c = -1;
                }

                return selection;
            }
            // Both zero gives c = 0; otherwise c is -1 when the f value is at least the i value,
            // else 1, so f = 3, i = 3 gives -1 and f = 0, i = 2 gives 1.
            case 5: {
                j5.c_2 selection = new j5.c_2();

                selection.a = versions.f(context, moduleId);
                int remoteVersion = versions.i(context, moduleId, true);
                selection.b = remoteVersion;

                int localValue = selection.a;
                if(localValue == 0) {
                    if(remoteVersion == 0) {
                        selection.c = 0;
                        return selection;
                    }
                } else {
                    localVersion = localValue;
                }

                if(localVersion >= remoteVersion) {
                    selection.c = -1;
                } else {
                    selection.c = 1;
                }

                return selection;
            }
            // i is called with false when f is non-zero and with true otherwise. Ties go the
            // opposite way from case 5: f = 3, i = 3 gives c = 1, while f = 4, i = 3 gives -1.
            default:{
                j5.c_2 selection = new j5.c_2();
                int remoteVersion;
                if ((selection.a = versions.f(context, moduleId)) != 0) {
                    remoteVersion = versions.i(context, moduleId, false);
                } else {
                    remoteVersion = versions.i(context, moduleId, true);
                }

                selection.b = remoteVersion;
                int localValue = selection.a;
                if(localValue == 0) {
                    if(remoteVersion == 0) {
                        selection.c = 0;
                        return selection;
                    }
                }
                else {
                    localVersion = localValue;
                }

                if(remoteVersion >= localVersion) {
                    selection.c = 1;
                }
                else {
                    selection.c = -1;
                }

                return selection;
            }
        }

    }

    /**
     * Lazily creates the object held in oc.j_2.c, rechecking it inside a lock on the class, so
     * concurrent first callers end up with the same instance.
     */
    public final oc.j_2 sharedInstance() {
        switch (type){
            default:{
                oc.j_2 shared = oc.j_2.c;

                if(shared == null) {
                    synchronized(oc.j_2.class) {
                        shared = oc.j_2.c;

                        if(shared == null) {
                            shared = new oc.j_2();
                        }

                        CampaignJsonMapper companion = oc.j_2.b;
                        oc.j_2.c = shared;
                    }
                }

                return shared;
            }
        }
    }

    // Always encodes a 200x200 QR code for type 18, whatever format and size are passed.
    @Override
    public final fa.b_2 g(String contents, da.a_2 format, int width, int height, Map hints) throws da.f {

        da.a_2 qrCode = da.a_2.QR_CODE;
        switch (type){
            case 18:{
                return new f4.i_2(21).g(contents, qrCode, 200, 200, hints);
            }
            default:{
                // Every type other than 18 throws IllegalArgumentException.
                throw new IllegalArgumentException("Can only encode PDF_417, but got ".concat(String.valueOf(qrCode)));
            }
        }
    }

    @Override
    public final Object get(){
        // Type 0 returns the Integer 4; any other type returns a new m4.b_2 built with 0.
        switch (type){
            case 0:{
                List migrations = Schema.migrations;
                return 4;
            }
            default:{
                return new m4.b_2(0);
            }
        }
    }

    /**
     * Produces an entity with row id -1, a zeroed state and the whole JSON kept as text, which
     * toInAppMessage reparses later.
     */
    public final sc.c_2 campaignFromJson(JSONObject campaignJson) throws JSONException {

        final String campaignId = campaignJson.getString("campaign_id");
        // The campaign type is smart when a trigger object is present and general otherwise.
        final String campaignType = campaignJson.optJSONObject("trigger") != null ? "smart" : "general";
        final String status = campaignJson.getString("status");
        final String templateType = campaignJson.getString("template_type");
        final vc.b_2 campaignState = new vc.b_2(0L,0L,false);

        final long priority = campaignJson.getJSONObject("delivery").getLong("priority");

        final String lastUpdateTimeText = campaignJson.getString("updated_time");
        final long lastUpdatedTime = z2.o_2.H(lastUpdateTimeText);

        // 86400 × 60 = 5,184,000, which is sixty days when counted in seconds.
        final long localExpiryTime = z2.o_2.v() + 86400L * 60;

        final String expiryTimeText = campaignJson.getString("expiry_time");

        final long expiryTime = z2.o_2.H(expiryTimeText);
        // The later value is saved. For example, a current value of 1,000,000 and a server expiry
        // of 2,000,000 save 6,184,000.
        final long expiryTimeToSave = localExpiryTime < expiryTime ?  expiryTime : localExpiryTime;
        final long lastSeenTime = z2.o_2.v();
        // Keeps the full object, including keys this method did not read, for toInAppMessage.
        final String payloadText = campaignJson.toString();
        return new sc.c_2(-1L, campaignId, campaignType, status, templateType, campaignState, priority,lastUpdatedTime, expiryTimeToSave, lastSeenTime, payloadText);

    }

    /**
     * Passes the message to each handler in kb.f.e.b whose b check accepts the level. The supplier
     * is invoked once per accepting handler. Any exception, from a handler or the supplier, ends
     * the loop silently.
     */
    public final void logMessage(int level, Throwable throwable, vf.a_2 message) {

        n8_2 loggerWrapper = kb.f.e;
        // Throws NullPointerException when kb.f.e is unset; this happens outside the try, so it is
        // not swallowed.
        Objects.requireNonNull(loggerWrapper);

        try {
            Set handlers = (Set) loggerWrapper.b;
            Iterator iterator = handlers.iterator();

            while(true) {
                kb.b_2 loggerHandler;
                // Skips handlers whose b returns false and returns once the iterator is exhausted.
                do {
                    if(!iterator.hasNext()) {
                        return;
                    }

                    loggerHandler = (kb.b_2)iterator.next();
                } while(!loggerHandler.b(level));

                loggerHandler.a(level, "MoEngage", "", (String)message.invoke(), throwable);
            }
        } catch (Exception ignored) {
        }

    }

    // Logs at level 5 when bit 0 of mask is set, otherwise at the given level.
    public static void logWithDefaultLevel(int level, vf.a_2 message, int mask) {
        // Relies on the instance in kb.f.d; for example, mask 3 has bit 0 set and logs at 5.
        kb.f.d.logMessage((mask & 1) != 0 ? 5 : level, null, message);
    }

    /**
     * Converts in order; the first entity whose JSON fails throws JSONException and no partial
     * list is returned.
     */
    public final List toInAppMessages(List<sc.c_2> campaignList) throws JSONException {

        final List<vc.f> campaignEntityList = new ArrayList<>();
        for (sc.c_2 campaignEntity: campaignList) {
            campaignEntityList.add(toInAppMessage(campaignEntity));
        }
        return campaignEntityList;
    }

    @Override
    public final Object then(g6.l_2 task) {
        switch (type){
            default:{
                // q() ^ true negates q(), so the error from m() is logged only when q() is false;
                // null is returned either way.
                if(task.q() ^ true) {
                    InstrumentInjector.log_e("FirebaseCrashlytics", "Error fetching settings.", task.m());
                }
                return null;
            }
        }
    }

    @Override
    public final Object zza() {
        // Type 10 returns a new h0_2; every other type creates a new single-thread executor with
        // thread factory h2_2.a on each call, after passing it to y.p.r.
        switch (type){
            case 10:{
                return new h0_2();
            }
            default:{
                ExecutorService executor = Executors.newSingleThreadExecutor(h2_2.a);
                y.p.r(executor);

                return executor;
            }
        }
    }

}
