/*
 * Receives the position of the item picked in a single-choice list.
 */
package app.dialog;

public interface SingleSelectionListener {
    void onItemSelected(int itemPosition);
}
