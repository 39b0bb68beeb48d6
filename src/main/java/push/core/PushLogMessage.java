/*
 * Supplies fixed log prefixes for push statistics, utility and notification permission code as
 * shared constants. Each of the thirty constants is built once at class load with its own type
 * from 0 to 29, and getLogMessage maps that type to a text, which invoke returns. Callers use the
 * constants rather than new instances, though the public constructor accepts any int.
 */
package push.core;

import support.g_2;

public final class PushLogMessage extends g_2 implements vf.a_2 {
  /**
   * Constants with inline initializers and those set in the static block below are all assigned
   * during class initialization, in textual order, before outside code can read them; the split
   * between the two styles has no effect on their values.
   */
  public static final PushLogMessage ADD_ATTRIBUTES_TO_PROPERTIES = new PushLogMessage(1);
  public static final PushLogMessage ADD_NOTIFICATION_TO_INBOX;
  public static final PushLogMessage ADD_PAYLOAD_TO_URI;
  public static final PushLogMessage ADD_TEMPLATE_META_TO_PROPERTIES;
  public static final PushLogMessage CHECK_NOTIFICATION_PERMISSION_STATE = new PushLogMessage(19);
  public static final PushLogMessage CONVERT_BUNDLE_TO_JSON;
  public static final PushLogMessage DELETE_CACHED_IMAGES;
  public static final PushLogMessage DELETE_CACHED_IMAGES_ASYNC;
  public static final PushLogMessage GET_ACTIONS_FROM_BUNDLE;
  /**
   * GET_DATE uses type 0, the only type whose text carries the inbox UI prefix rather than the
   * push base one.
   */
  public static final PushLogMessage GET_DATE = new PushLogMessage(0);
  public static final PushLogMessage INBOX_SKIP_ENABLED;
  public static final PushLogMessage LOG_IMPRESSION_EMPTY_CAMPAIGN_ID;
  public static final PushLogMessage LOG_NOTIFICATION_CLICK;
  public static final PushLogMessage LOG_NOTIFICATION_CLICK_EMPTY;
  public static final PushLogMessage LOG_NOTIFICATION_CLICK_NO_CAMPAIGN_ID;
  public static final PushLogMessage LOG_NOTIFICATION_DISMISSED;
  public static final PushLogMessage LOG_NOTIFICATION_IMPRESSION;
  public static final PushLogMessage NOTIFY_LISTENERS = new PushLogMessage(28);
  public static final PushLogMessage NOTIFY_TOKEN_AVAILABLE;
  public static final PushLogMessage NOTIFY_TOKEN_AVAILABLE_ALT;
  /**
   * ON_PERMISSION_DENIED uses type 29, which has no case of its own and so reaches the default
   * branch's onPermissionDenied text.
   */
  public static final PushLogMessage ON_PERMISSION_DENIED = new PushLogMessage(29);
  public static final PushLogMessage SCALE_LANDSCAPE_BITMAP;
  public static final PushLogMessage TRACK_NOTIFICATION_STATUS_ATTRIBUTE = new PushLogMessage(21);
  public static final PushLogMessage TRACK_NOTIFICATION_STATUS_CHANGE_EVENT = new PushLogMessage(22);
  public static final PushLogMessage TRACK_NOTIFICATION_STATUS_CHANGE_EVENT_ALT;
  public static final PushLogMessage TRACK_PERMISSION_CHANGE_EVENT = new PushLogMessage(23);
  public static final PushLogMessage UPDATE_NOTIFICATION_PERMISSION = new PushLogMessage(20);
  public static final PushLogMessage UPDATE_PERMISSION_STATE_IF_REQUIRED;
  public static final PushLogMessage UPDATE_PERMISSION_STATE_IF_REQUIRED_ALT;
  public static final PushLogMessage UPDATE_PERMISSION_STATE_UPDATING;
  /**
   * Selects the message in getLogMessage; it is set once in the constructor and never changed.
   */
  public final int type;

  static {
    // Each remaining constant is created here with the next unused type, filling 2 to 18 and 24 to
    // 27, so that together with the inline ones every value from 0 to 29 is taken exactly once.
    PushLogMessage addTemplateMeta = new PushLogMessage(2);
    ADD_TEMPLATE_META_TO_PROPERTIES = addTemplateMeta;
    final PushLogMessage logNotificationClick = new PushLogMessage(3);
    LOG_NOTIFICATION_CLICK = logNotificationClick;
    final PushLogMessage logNotificationClickNoCampaignId = new PushLogMessage(4);
    LOG_NOTIFICATION_CLICK_NO_CAMPAIGN_ID = logNotificationClickNoCampaignId;
    final PushLogMessage logNotificationClickEmpty = new PushLogMessage(5);
    LOG_NOTIFICATION_CLICK_EMPTY = logNotificationClickEmpty;
    final PushLogMessage logNotificationDismissed = new PushLogMessage(6);
    LOG_NOTIFICATION_DISMISSED = logNotificationDismissed;
    final PushLogMessage logImpressionEmptyCampaignId = new PushLogMessage(7);
    LOG_IMPRESSION_EMPTY_CAMPAIGN_ID = logImpressionEmptyCampaignId;
    final PushLogMessage logNotificationImpression = new PushLogMessage(8);
    LOG_NOTIFICATION_IMPRESSION = logNotificationImpression;
    final PushLogMessage inboxSkipEnabled = new PushLogMessage(9);
    INBOX_SKIP_ENABLED = inboxSkipEnabled;
    final PushLogMessage addNotificationToInbox = new PushLogMessage(10);
    ADD_NOTIFICATION_TO_INBOX = addNotificationToInbox;
    final PushLogMessage addPayloadToUri = new PushLogMessage(11);
    ADD_PAYLOAD_TO_URI = addPayloadToUri;
    final PushLogMessage convertBundleToJson = new PushLogMessage(12);
    CONVERT_BUNDLE_TO_JSON = convertBundleToJson;
    final PushLogMessage deleteCachedImages = new PushLogMessage(13);
    DELETE_CACHED_IMAGES = deleteCachedImages;
    final PushLogMessage deleteCachedImagesAsync = new PushLogMessage(14);
    DELETE_CACHED_IMAGES_ASYNC = deleteCachedImagesAsync;
    final PushLogMessage getActionsFromBundle = new PushLogMessage(15);
    GET_ACTIONS_FROM_BUNDLE = getActionsFromBundle;
    final PushLogMessage notifyTokenAvailable = new PushLogMessage(16);
    NOTIFY_TOKEN_AVAILABLE = notifyTokenAvailable;
    final PushLogMessage notifyTokenAvailableAlt = new PushLogMessage(17);
    NOTIFY_TOKEN_AVAILABLE_ALT = notifyTokenAvailableAlt;
    final PushLogMessage scaleLandscapeBitmap = new PushLogMessage(18);
    SCALE_LANDSCAPE_BITMAP = scaleLandscapeBitmap;
    final PushLogMessage trackNotificationStatusChangeEventAlt = new PushLogMessage(24);
    TRACK_NOTIFICATION_STATUS_CHANGE_EVENT_ALT = trackNotificationStatusChangeEventAlt;
    final PushLogMessage updatePermissionStateIfRequired = new PushLogMessage(25);
    UPDATE_PERMISSION_STATE_IF_REQUIRED = updatePermissionStateIfRequired;
    final PushLogMessage updatePermissionStateUpdating = new PushLogMessage(26);
    UPDATE_PERMISSION_STATE_UPDATING = updatePermissionStateUpdating;
    final PushLogMessage updatePermissionStateIfRequiredAlt = new PushLogMessage(27);
    UPDATE_PERMISSION_STATE_IF_REQUIRED_ALT = updatePermissionStateIfRequiredAlt;
  }

  /**
   * Any int is accepted; a value outside 0 to 28 is not rejected but falls through to the default
   * text.
   */
  public PushLogMessage(int i) {
    super(0);
    this.type = i;
  }

  /**
   * Returns the same String as getLogMessage, typed as Object to match the interface method.
   */
  @Override
  public final Object invoke() {
    return getLogMessage();
  }

  /**
   * The lookup is a plain switch on type with no formatting, so each instance always yields one
   * constant String; for example LOG_NOTIFICATION_IMPRESSION has type 8 and gets the
   * logNotificationImpression() prefix.
   */
  public final String getLogMessage() {
    switch (this.type) {
      case 0:
        return "InboxUi_2.2.0_Utils getDate() : ";
      case 1:
        return "PushBase_6.6.0_StatsTracker addAttributesToProperties() : ";
      case 2:
        return "PushBase_6.6.0_StatsTracker addTemplateMetaToProperties() : ";
      case 3:
        return "PushBase_6.6.0_StatsTracker logNotificationClick() : ";
      case 4:
        return "PushBase_6.6.0_StatsTracker logNotificationClick() : Campaign id not present";
      // Types 3 and 5 return identical text, so LOG_NOTIFICATION_CLICK and
      // LOG_NOTIFICATION_CLICK_EMPTY log the same prefix.
      case 5:
        return "PushBase_6.6.0_StatsTracker logNotificationClick() : ";
      case 6:
        return "PushBase_6.6.0_StatsTracker logNotificationDismissed() : ";
      case 7:
        return "PushBase_6.6.0_StatsTracker logNotificationImpression() : Campaign Id empty";
      case 8:
        return "PushBase_6.6.0_StatsTracker logNotificationImpression() : ";
      case 9:
        return "PushBase_6.6.0_Utils addNotificationToInboxIfRequired() : Will not add notification to inbox. Skip enabled.";
      case 10:
        return "PushBase_6.6.0_Utils addNotificationToInboxIfRequired() : ";
      case 11:
        return "PushBase_6.6.0_Utils addPayloadToUri() : ";
      case 12:
        return "PushBase_6.6.0_Utils convertBundleToJsonString() : ";
      case 13:
        return "PushBase_6.6.0_Utils deleteCachedImages() : ";
      case 14:
        return "PushBase_6.6.0_Utils deleteCachedImagesAsync() : ";
      case 15:
        return "PushBase_6.6.0_Utils getActionsFromBundle() : ";
      // Types 16 and 17 share one branch, so NOTIFY_TOKEN_AVAILABLE and NOTIFY_TOKEN_AVAILABLE_ALT
      // produce the same text.
      case 16:
      case 17:
        return "PushBase_6.6.0_Utils notifyTokenAvailable() : ";
      case 18:
        return "PushBase_6.6.0_Utils scaleLandscapeBitmap() : ";
      case 19:
        return "PushBase_6.6.0_PermissionHandler checkNotificationPermissionState(): ";
      case 20:
        return "PushBase_6.6.0_PermissionHandler updateNotificationPermission() : ";
      case 21:
        return "PushBase_6.6.0_PermissionHandler trackNotificationStatusAttribute(): Tracking device attribute";
      case 22:
        return "PushBase_6.6.0_PermissionHandler trackNotificationStatusChangeEvent(): ";
      case 23:
        return "PushBase_6.6.0_PermissionHandler trackNotificationStatusChangeEvent(): Tracking permission change event.";
      // Type 24 differs from type 22 only by the space before the colon, so the two constants give
      // distinct strings for the same method name.
      case 24:
        return "PushBase_6.6.0_PermissionHandler trackNotificationStatusChangeEvent() : ";
      case 25:
        return "PushBase_6.6.0_PermissionHandler updatePermissionStateIfRequired(): ";
      case 26:
        return "PushBase_6.6.0_PermissionHandler updatePermissionStateIfRequired(): Updating state.";
      // Likewise, type 27 differs from type 25 only by that space.
      case 27:
        return "PushBase_6.6.0_PermissionHandler updatePermissionStateIfRequired() : ";
      case 28:
        return "PushBase_6.6.0_PermissionHandler notifyListeners() : ";
      // Catches type 29 and every other unmatched value, including negatives.
      default:
        return "PushBase_6.6.0_PermissionHandler onPermissionDenied() : ";
    }
  }
}
