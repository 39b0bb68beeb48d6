/*
 * Turns a click on a dialog list item into an item id and passes it to the fragment's itemSelected
 * listener.
 */
package app.push.dialog;

public final class ItemSelectListener implements android.content.DialogInterface.OnClickListener{
    public final com.moengage.pushbase.internal.fragments.LaterDialogFragment fragment;
    public final CharSequence[] labels;
    public final java.util.Map itemIds;

    public ItemSelectListener(final com.moengage.pushbase.internal.fragments.LaterDialogFragment fragment, final java.util.Map itemIds, final CharSequence[] labels){
        super();
        this.fragment = fragment;
        this.itemIds = itemIds;
        this.labels = labels;
    }

    @Override
    public final void onClick(final android.content.DialogInterface dialog, final int which){
        // The clicked index picks a label, and the label is the map key; a label with no id gives
        // null, and unboxing that null to long throws.
        final long itemId = (Long)this.itemIds.get(this.labels[which]);
        this.fragment.itemSelected.onItemSelected(itemId);
    }
}
