/*
 * Bundles several unrelated jobs behind one class, with kind choosing the role and tag holding
 * either a fixed log tag or a caller-supplied string. It turns push action JSON into typed Action
 * objects, and loads inbox items or remote config from local repositories with fallbacks on
 * failure. As a task continuation it queues a topic change on a subscriptions object, and as a
 * request it serialises tag as an idToken body. Small predicates check campaign data, time windows
 * and unique-id patterns; the only instance state is the two final fields.
 */
package app.firebase;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import accounts.AccountMetas;
import actions.Action;
import actions.CallAction;
import actions.CopyAction;
import actions.CouponAction;
import actions.CustomAction;
import actions.NavigateAction;
import actions.RemindLaterAction;
import actions.ShareAction;
import actions.SnoozeAction;
import actions.TrackAction;
import campaign.CampaignData;
import collections.EmptyItems;
import core.CoreRepositories;
import core.EvaluatorMessage;
import corelog.GlobalLogger;
import coremessages.FormattedMessage;
import inbox.InboxData;
import inboxmessages.TagMessage;
import inboxrepo.InboxRepositories;
import logging.Logger;
import mapping.JsonMapper;
import messages.ErrorMessages;
import remoteconfig.RemoteConfig;
import remoteconfig.RemoteConfigDefaults;
import remoteconfig.RemoteConfigMessage;
import sdk.SdkInstance;
import strings.StringExtensions;
import tasks.CompletionTask;
import tasks.SuccessContinuation;
import tasks.Task;
import tasks.TaskCompletion;
import textbuild.BuilderStart;
import textjoin.BuilderEnd;
import topics.MessagingState;
import topics.TopicChange;
import topics.TopicStore;
import topics.TopicSubscriptions;
import validation.Arguments;

/**
 * Multi-purpose helper; {@code kind} selects which role the instance plays and what {@code tag} holds.
 */
public final class PushActionParser implements JsonRequest, SuccessContinuation {
    public final int kind;
    public final String tag;

    public PushActionParser(int kind) {
        this.kind = kind;
        // Kinds 4, 6 and 7 get their own fixed log tags; every other kind falls back to the
        // evaluator tag.
        if (kind == 4) {
            this.tag = "Core_RemoteConfigHandler";
        } else if (kind == 6) {
            this.tag = "InboxCore_2.2.0_InboxProcessor";
        } else if (kind == 7) {
            this.tag = "PushBase_6.6.0_ActionParser";
        } else {
            this.tag = "Core_MoECoreEvaluator";
        }
    }

    public PushActionParser(String s, int kind) {
        this.kind = kind;
        // Kinds 2, 5 and 8 skip the non-empty check, so only those may carry an empty tag; all
        // others must pass Arguments.checkNotEmpty.
        if (kind != 2 && kind != 5 && kind != 8) {
            Arguments.checkNotEmpty(s);
        }
        this.tag = s;
    }

    public final Action parseAction(JSONObject actionJson) throws JSONException {
        // getString throws JSONException when name is absent, so a missing name propagates to the
        // caller, while a blank name returns null.
        String name = actionJson.getString("name");
        if (name == null || StringExtensions.isBlank(name)) {
            return null;
        }
        // Each recognised name builds an Action from the name and the whole JSON, then adds the
        // value field read in the type that action expects; snooze reads value as an int hour
        // count.
        switch (name) {
            case "coupon": {
                Action action = new Action(name, actionJson);
                String value = actionJson.getString("value");
                return new CouponAction(action, value);
            }
            case "custom": {
                Action action = new Action(name, actionJson);
                String value = actionJson.getString("value");
                return new CustomAction(action, value);
            }
            case "snooze": {
                Action action = new Action(name, actionJson);
                int hours = actionJson.getInt("value");
                return new SnoozeAction(action, hours);
            }
            case "remindLater":
                return parseRemindLater(actionJson);
            case "call": {
                Action action = new Action(name, actionJson);
                String value = actionJson.getString("value");
                return new CallAction(action, value);
            }
            case "copy": {
                Action action = new Action(name, actionJson);
                String value = actionJson.getString("value");
                return new CopyAction(action, value);
            }
            case "share": {
                Action action = new Action(name, actionJson);
                String value = actionJson.getString("value");
                return new ShareAction(action, value);
            }
            case "track": {
                // Returns null when type is blank or neither event nor userAttribute; an event
                // tolerates missing kvPairs and passes a null valueOf, while a userAttribute
                // without kvPairs yields null.
                String trackType = actionJson.getString("type");
                TrackAction trackAction = null;
                if (trackType != null && !StringExtensions.isBlank(trackType)) {
                    JSONObject kvPairs = actionJson.optJSONObject("kvPairs");
                    if (trackType.equals("event")) {
                        String actionName = actionJson.getString("name");
                        Action action = new Action(actionName, actionJson);
                        String valueOf = kvPairs != null ? kvPairs.getString("valueOf") : null;
                        String value = actionJson.getString("value");
                        trackAction = new TrackAction(action, trackType, valueOf, value);
                    } else if (trackType.equals("userAttribute") && kvPairs != null) {
                        String actionName = actionJson.getString("name");
                        Action action = new Action(actionName, actionJson);
                        String valueOf = kvPairs.getString("valueOf");
                        String value = actionJson.getString("value");
                        trackAction = new TrackAction(action, trackType, valueOf, value);
                    }
                }
                return trackAction;
            }
            case "navigate": {
                Action action = new Action(name, actionJson);
                String navigationType = actionJson.getString("type");
                String value = actionJson.getString("value");
                Bundle bundle = null;
                // kvPairs is optional; when present each entry is copied into a Bundle as a
                // string, and a failure partway is logged and the entries copied so far are kept.
                if (actionJson.has("kvPairs")) {
                    JSONObject kvPairs = actionJson.getJSONObject("kvPairs");
                    bundle = new Bundle();
                    try {
                        Iterator<String> keys = kvPairs.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            bundle.putString(key, kvPairs.getString(key));
                        }
                    } catch (JSONException e) {
                        Logger.defaultLogger.log(1, e, ErrorMessages.BUNDLE_CONVERSION_FAILED);
                    }
                }
                return new NavigateAction(action, navigationType, value, bundle);
            }
            default:
                break;
        }
        // Unknown names fall through to here: the name is logged and null is returned.
        GlobalLogger logger = Logger.defaultLogger;
        GlobalLogger.logDefault(1, new FormattedMessage(this, name, 25), 2);
        return null;
    }

    public final InboxData getUserAttribute(Context context, SdkInstance sdkInstance, String tag) {
        try {
            // A blank tag loads every stored inbox item, otherwise only the items with that tag;
            // both results carry the account metadata of the SDK instance.
            return StringExtensions.isBlank(tag)
                    ? new InboxData(AccountMetas.from(sdkInstance),
                            InboxRepositories.INSTANCE.get(context, sdkInstance).local.fetchAll())
                    : new InboxData(AccountMetas.from(sdkInstance),
                            InboxRepositories.INSTANCE.get(context, sdkInstance).local.fetchByTag(tag));
        } catch (Exception e) {
            // Any failure, including the repository lookup, is logged with the tag and turns into
            // an empty item list instead of an exception.
            sdkInstance.logger.log(1, e, new TagMessage(tag, 11));
            return new InboxData(AccountMetas.from(sdkInstance), EmptyItems.INSTANCE);
        }
    }

    public final RemoteConfig fetchRemoteConfig(Context context, SdkInstance sdkInstance) {
        // Defaults are set first so a failure below still returns a usable config; config is
        // replaced only after the stored JSON parses completely.
        RemoteConfig config = RemoteConfigDefaults.create();
        try {
            Logger.logDefault(sdkInstance.logger, 0, new RemoteConfigMessage(this, 0), 3);
            String json = CoreRepositories.INSTANCE.get(context, sdkInstance).local.getRemoteConfig();
            // Null or empty stored JSON also yields fresh defaults.
            if (json == null || json.length() == 0) {
                config = RemoteConfigDefaults.create();
            } else {
                JsonMapper mapper = new JsonMapper(27);
                config = mapper.toRemoteConfig(mapper.parse(new JSONObject(json)));
            }
        } catch (Throwable t) {
            sdkInstance.logger.log(1, t, new RemoteConfigMessage(this, 1));
        }
        return config;
    }

    /**
     * Queues a topic operation for the given subscriptions and returns a task tracking it.
     */
    @Override
    public final Task then(Object result) {
        // The tag given at construction is the topic; result must be a TopicSubscriptions, or the
        // cast throws ClassCastException.
        String topic = tag;
        TopicSubscriptions subscriptions = (TopicSubscriptions) result;
        MessagingState messagingState = FirebaseMessaging.m;
        TopicChange change = new TopicChange("", topic);
        TopicStore store = subscriptions.store;
        // The store lock is taken first and the queue's items lock inside it; an empty serialised
        // change, or one that contains the queue separator, is not enqueued, and syncIfChanged
        // receives whether add changed the deque.
        synchronized (store) {
            PersistedQueue queue = store.queue;
            String serialized = change.serialized;
            if (!TextUtils.isEmpty(serialized) && !serialized.contains(queue.separator)) {
                synchronized ((ArrayDeque) queue.items) {
                    queue.syncIfChanged(((ArrayDeque) queue.items).add(serialized));
                }
            }
        }
        TaskCompletion completion = new TaskCompletion();
        // Each call for the same serialised change appends its own completion to a shared per-key
        // deque, which is created on first use under the pending lock.
        synchronized (subscriptions.pending) {
            String serialized = change.serialized;
            ArrayDeque pendingForTopic;
            if (subscriptions.pending.containsKey(serialized)) {
                pendingForTopic = (ArrayDeque) subscriptions.pending.getOrDefault(serialized, null);
            } else {
                pendingForTopic = new ArrayDeque<>();
                subscriptions.pending.put(serialized, pendingForTopic);
            }
            pendingForTopic.add(completion);
        }
        CompletionTask task = completion.task;
        // Sync is requested only after both locks are released; the returned task belongs to the
        // completion just queued.
        subscriptions.syncIfNeeded();
        return task;
    }

    @Override
    public final String toString() {
        // Kind 5 renders as AccountMeta(appId='tag') and kind 8 as DismissCta(text='tag'); other
        // kinds use Object's default form.
        switch (kind) {
            case 5:
                return BuilderEnd.finish(BuilderStart.begin("AccountMeta(appId='"), tag, "')");
            case 8:
                return BuilderEnd.finish(BuilderStart.begin("DismissCta(text='"), tag, "')");
            default:
                return super.toString();
        }
    }

    public final boolean isBefore(long start, long duration, long now) {
        // The comparison is strict: start 1000 plus duration 500 gives false for now 1500 and true
        // for now 1501.
        return start + duration < now;
    }

    public final boolean hasMissingFields(CampaignData campaignData) {
        // Returns false as soon as any field or the extras map holds something; true only for null
        // data or data whose fields are all empty.
        if (campaignData != null) {
            if (!TextUtils.isEmpty(campaignData.source)) {
                return false;
            }
            if (!TextUtils.isEmpty(campaignData.medium)) {
                return false;
            }
            if (!TextUtils.isEmpty(campaignData.campaignName)) {
                return false;
            }
            if (!TextUtils.isEmpty(campaignData.campaignId)) {
                return false;
            }
            if (!TextUtils.isEmpty(campaignData.content)) {
                return false;
            }
            if (!TextUtils.isEmpty(campaignData.term) || !campaignData.extras.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    public final boolean isUniqueIdAllowed(Set<String> uniqueIdRegexList, String trackedUniqueId) {
        try {
            // Pattern.matches needs the whole id to match: regex test.* rejects test123, while
            // regex abc does not reject abcd. An empty set allows every id.
            for (String regex : uniqueIdRegexList) {
                if (Pattern.matches(regex, trackedUniqueId)) {
                    return false;
                }
            }
        } catch (Exception e) {
            Logger.defaultLogger.log(1, e, new EvaluatorMessage(this, 1));
        }
        return true;
    }

    public final RemindLaterAction parseRemindLater(JSONObject actionJson) throws JSONException {
        // kvPairs is required here, and its absence throws JSONException; both timing fields
        // default to -1 when missing.
        JSONObject kvPairs = actionJson.getJSONObject("kvPairs");
        String name = actionJson.getString("name");
        Action action = new Action(name, actionJson);
        int remindAfterHours = kvPairs.optInt("remindAfterHours", -1);
        int remindTomorrowAt = kvPairs.optInt("remindTomorrowAt", -1);
        return new RemindLaterAction(action, remindAfterHours, remindTomorrowAt);
    }

    @Override
    public final String toJsonString() throws JSONException {
        JSONObject json = new JSONObject();
        // Wraps tag as idToken in a JSON object, so tag abc gives {"idToken":"abc"}.
        json.put("idToken", tag);
        return json.toString();
    }
}
