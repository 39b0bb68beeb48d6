/*
 * Callbacks for the positive and negative buttons of ConfirmDialog.
 */
package app.dialog;

public interface ConfirmListener {

    void onPositiveClick();
    void onNegativeClick();

}
