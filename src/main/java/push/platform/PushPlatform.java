/*
 * Enumerates three push platforms: FCM, Push Kit and Mi Push.
 */
package push.platform;

public enum PushPlatform {
    FCM,
    PUSH_KIT,
    MI_PUSH;
}
