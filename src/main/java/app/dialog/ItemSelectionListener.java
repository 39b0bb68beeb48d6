/*
 * Reports either a chosen product value or that no value was chosen.
 */
package app.dialog;

import com.bratedex.eyecare.model.productDetails.ProductDetailsModel;

public interface ItemSelectionListener {
    void onItemSelected(ProductDetailsModel.Values values);
    void onNoneSelected();

}
