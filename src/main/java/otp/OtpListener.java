/*
 * Callback for user interaction and for the completed code, passed as a string.
 */
package otp;

public interface OtpListener {
    void onInteractionListener();

    void onOTPComplete(String str);
}
