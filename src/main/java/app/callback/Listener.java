/*
 * Callback contract with three hooks for show, dismiss and click.
 */
package app.callback;

public interface Listener {
    void onShow();

    void onDismiss();

    void onClick();
}
