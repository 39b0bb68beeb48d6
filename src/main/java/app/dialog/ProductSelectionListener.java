/*
 * Adapts CLSelectionAdapter's selection callback to the owning ContactLensDialog's
 * ItemSelectionListener, passing the chosen item through without dismissing the dialog.
 */
package app.dialog;

import com.bratedex.eyecare.model.productDetails.ProductDetailsModel;
import com.bratedex.eyecare.ui.productlisting.CLSelectionAdapter;

public final class ProductSelectionListener implements CLSelectionAdapter.CLSelectionAdapterInterface {
    public final ContactLensDialog dialog;

    @Override
    public final void onSelectedItem(ProductDetailsModel.Values item) {
        dialog.listener.onItemSelected(item);
    }

    public ProductSelectionListener(ContactLensDialog dialog) {
        this.dialog = dialog;
    }
}
