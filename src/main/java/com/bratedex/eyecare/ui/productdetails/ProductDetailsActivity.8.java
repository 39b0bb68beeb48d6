package com.bratedex.eyecare.ui.productdetails;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;
import androidx.core.widget.NestedScrollView;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.Product_listing.GeneralInfoModel;
import com.bratedex.eyecare.model.productDetails.ProductDetailsModel;
import com.bratedex.eyecare.ui.general.BaseActivityNew;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import app.dialog.ItemSelectionListener;

import app.dialog.ContactLensDialog;
import app.api.UploadCallback;

/**
 * Product detail screen. The contact-lens power fields here are chosen from dialogs rather than
 * typed, and each eye's CYL and AXIS choices depend on the SPH and CYL picked before them.
 */
public class ProductDetailsActivity extends BaseActivityNew implements UploadCallback {

    /**
     * CYL and AXIS choices for each eye. Picking a new SPH empties both lists for that eye, and
     * picking a new CYL empties only AXIS, so a stale list never outlives the value it came from.
     */
    public List<ProductDetailsModel.Values> axisLeftList;
    public List<ProductDetailsModel.Values> cylLeftList;
    public List<ProductDetailsModel.Values> cylRightList;
    public List<ProductDetailsModel.Values> axisRightList;

    public EditText edt_sph_left, edt_cyl_left, edt_axis_left, edt_quantity_left, edt_add_power_left, edt_sph_right, edt_cyl_right, edt_axis_right, edt_quantity_right, edt_add_power_right;

    public Context context;
    public GeneralInfoModel generalInfoModel;
    public ContactLensDialog dialogContactLensesSelection;

    /**
     * Shows the selection dialog for one option. The option's title decides which value list is
     * used, and the clicked view together with that title decides which field is written.
     */
    private void openContactLensesDialog(final ProductDetailsModel.Options model, final View view, String title) {
        final List<ProductDetailsModel.Values> values;

        // CYL and AXIS use the lists computed from the chosen SPH; the other fields use the option's own values
        if (cylLeftList != null && cylLeftList.size() > 0 && model.getTitle().equalsIgnoreCase(getString(R.string.cyn_left_eye))) {
            values = cylLeftList;
        } else if (axisLeftList != null && axisLeftList.size() > 0 && model.getTitle().equalsIgnoreCase(getString(R.string.axis_left_eye))) {
            values = axisLeftList;
        } else if (cylRightList != null && cylRightList.size() > 0 && model.getTitle().equalsIgnoreCase(getString(R.string.cyn_right_eye))) {
            values = cylRightList;
        } else if (axisRightList != null && axisRightList.size() > 0 && model.getTitle().equalsIgnoreCase(getString(R.string.axis_right_eye))) {
            values = axisRightList;
        } else if (model.getTitle().equalsIgnoreCase(getString(R.string.boxes_left_eye)) ||
                model.getTitle().equalsIgnoreCase(getString(R.string.boxes_right_eye)) ||
                model.getTitle().equalsIgnoreCase(getString(R.string.sph_left_eye)) ||
                model.getTitle().equalsIgnoreCase(getString(R.string.sph_right_eye)) ||
                model.getTitle().equalsIgnoreCase(getString(R.string.power_add_left_eye)) ||
                model.getTitle().equalsIgnoreCase(getString(R.string.power_add_right_eye))) {
            values = model.getValues();
        } else {
            Toast.makeText(context, "Please select SPH", Toast.LENGTH_SHORT).show();
            return;
        }

        // Each branch in both callbacks needs both the clicked view and the option title to match.
        // A view paired with the wrong option's title updates no field, though the selection flags
        // below are still changed.
        dialogContactLensesSelection = new ContactLensDialog(context, values, title, new ItemSelectionListener() {
            @Override
            public void onItemSelected(ProductDetailsModel.Values itemSelected) {

                // The dialog is dismissed before any field is written, so it closes even if no
                // branch below matches.
                dialogContactLensesSelection.dismiss();

                // A new SPH makes the old CYL and AXIS invalid. Their text and lists are cleared
                // before the next list is requested from the picked value's dependents.
                if (view == findViewById(R.id.edt_sph_left) && model.getTitle().equalsIgnoreCase(getString(R.string.sph_left_eye))) {
                    edt_sph_left.setText(itemSelected.getTitle());
                    edt_cyl_left.setText("");
                    edt_axis_left.setText("");
                    cylLeftList.clear();
                    axisLeftList.clear();

                    if (isDependentAvailable(itemSelected)) {
                        ArrayList<String> arrayList = new ArrayList<>(Arrays.asList(itemSelected.getDepend_value()));
                        callCalculateNext(arrayList, model.getTitle());
                    }

                } else if (view == findViewById(R.id.edt_cyl_left) && model.getTitle().equalsIgnoreCase(getString(R.string.cyn_left_eye))) {
                    // A new CYL invalidates only AXIS, so the SPH for this eye is left as it was.
                    edt_cyl_left.setText(itemSelected.getTitle());
                    edt_axis_left.setText("");
                    axisLeftList.clear();

                    if (isDependentAvailable(itemSelected)) {
                        ArrayList<String> arrayList = new ArrayList<>(Arrays.asList(itemSelected.getDepend_value()));
                        callCalculateNext(arrayList, model.getTitle());
                    }

                } else if (view == findViewById(R.id.edt_axis_left) && model.getTitle().equalsIgnoreCase(getString(R.string.axis_left_eye))) {
                    edt_axis_left.setText(itemSelected.getTitle());

                } else if (view == findViewById(R.id.edt_quantity_left) && model.getTitle().equalsIgnoreCase(getString(R.string.boxes_left_eye))) {
                    edt_quantity_left.setText(itemSelected.getTitle());

                } else if (view == findViewById(R.id.edt_add_power_left) && model.getTitle().equalsIgnoreCase(getString(R.string.power_add_left_eye))) {
                    edt_add_power_left.setText(itemSelected.getTitle());

                } else if (view == findViewById(R.id.edt_sph_right) && model.getTitle().equalsIgnoreCase(getString(R.string.sph_right_eye))) {
                    edt_sph_right.setText(itemSelected.getTitle());
                    edt_cyl_right.setText("");
                    edt_axis_right.setText("");
                    cylRightList.clear();
                    axisRightList.clear();

                    if (isDependentAvailable(itemSelected)) {
                        ArrayList<String> arrayList = new ArrayList<>(Arrays.asList(itemSelected.getDepend_value()));
                        callCalculateNext(arrayList, model.getTitle());
                    }

                } else if (view == findViewById(R.id.edt_cyl_right) && model.getTitle().equalsIgnoreCase(getString(R.string.cyn_right_eye))) {
                    edt_cyl_right.setText(itemSelected.getTitle());
                    edt_axis_right.setText("");
                    axisRightList.clear();

                    if (isDependentAvailable(itemSelected)) {
                        ArrayList<String> arrayList = new ArrayList<>(Arrays.asList(itemSelected.getDepend_value()));
                        callCalculateNext(arrayList, model.getTitle());
                    }

                } else if (view == findViewById(R.id.edt_axis_right) && model.getTitle().equalsIgnoreCase(getString(R.string.axis_right_eye))) {
                    edt_axis_right.setText(itemSelected.getTitle());

                } else if (view == findViewById(R.id.edt_quantity_right) && model.getTitle().equalsIgnoreCase(getString(R.string.boxes_right_eye))) {
                    edt_quantity_right.setText(itemSelected.getTitle());

                } else if (view == findViewById(R.id.edt_add_power_right) && model.getTitle().equalsIgnoreCase(getString(R.string.power_add_right_eye))) {
                    edt_add_power_right.setText(itemSelected.getTitle());
                }

                // Picking a value whose title equals the option's own title counts as clearing the
                // option, so every flag in the list is reset.
                if (itemSelected.getTitle().equalsIgnoreCase(model.getTitle())) {
                    model.setSelected(false);
                    for (int i = 0; i < values.size(); i++) {
                        values.get(i).setSelected(false);
                    }
                } else {
                    model.setSelected(true);
                    for (int i = 0; i < values.size(); i++) {
                        // Values where either option_type_id is null keep whatever selected flag
                        // they already had. Only values whose ids compare equal, ignoring case,
                        // become selected.
                        if (values.get(i).getOption_type_id() != null && itemSelected.getOption_type_id() != null) {
                            if (values.get(i).getOption_type_id().equalsIgnoreCase(itemSelected.getOption_type_id())) {
                                values.get(i).setSelected(true);
                            } else {
                                values.get(i).setSelected(false);
                            }
                        }
                    }
                }
            }

            @Override
            public void onNoneSelected() {
                // Clearing a field follows the same cascade as picking one: SPH clears CYL and
                // AXIS, CYL clears AXIS, and the other fields clear only themselves.
                if (view == findViewById(R.id.edt_sph_left) && model.getTitle().equalsIgnoreCase(getString(R.string.sph_left_eye))) {
                    edt_sph_left.setText("");
                    edt_cyl_left.setText("");
                    edt_axis_left.setText("");
                    cylLeftList.clear();
                    axisLeftList.clear();

                } else if (view == findViewById(R.id.edt_cyl_left) && model.getTitle().equalsIgnoreCase(getString(R.string.cyn_left_eye))) {
                    edt_cyl_left.setText("");
                    edt_axis_left.setText("");
                    axisLeftList.clear();

                } else if (view == findViewById(R.id.edt_axis_left) && model.getTitle().equalsIgnoreCase(getString(R.string.axis_left_eye))) {
                    edt_axis_left.setText("");

                } else if (view == findViewById(R.id.edt_quantity_left) && model.getTitle().equalsIgnoreCase(getString(R.string.boxes_left_eye))) {
                    edt_quantity_left.setText("");

                } else if (view == findViewById(R.id.edt_add_power_left) && model.getTitle().equalsIgnoreCase(getString(R.string.power_add_left_eye))) {
                    edt_add_power_left.setText("");

                } else if (view == findViewById(R.id.edt_sph_right) && model.getTitle().equalsIgnoreCase(getString(R.string.sph_right_eye))) {
                    edt_sph_right.setText("");
                    edt_cyl_right.setText("");
                    edt_axis_right.setText("");
                    cylRightList.clear();
                    axisRightList.clear();

                } else if (view == findViewById(R.id.edt_cyl_right) && model.getTitle().equalsIgnoreCase(getString(R.string.cyn_right_eye))) {
                    edt_cyl_right.setText("");
                    edt_axis_right.setText("");
                    axisRightList.clear();

                } else if (view == findViewById(R.id.edt_axis_right) && model.getTitle().equalsIgnoreCase(getString(R.string.axis_right_eye))) {
                    edt_axis_right.setText("");

                } else if (view == findViewById(R.id.edt_quantity_right) && model.getTitle().equalsIgnoreCase(getString(R.string.boxes_right_eye))) {
                    edt_quantity_right.setText("");

                } else if (view == findViewById(R.id.edt_add_power_right) && model.getTitle().equalsIgnoreCase(getString(R.string.power_add_right_eye))) {
                    edt_add_power_right.setText("");
                }

                model.setSelected(false);
                for (int i = 0; i < values.size(); i++) {
                    values.get(i).setSelected(false);
                }
            }
        });
        dialogContactLensesSelection.show();
    }

    /**
     * ACTION_SENDTO with a mailto: URI limits the chooser to apps that handle email. The method
     * does nothing when no address is known. If no app can take the intent, the exception message
     * is shown as a toast.
     */
    private void openEmailActivity() {
        try {
            if (generalInfoModel != null && generalInfoModel.getEmail() != null) {
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:" + generalInfoModel.getEmail()));
                context.startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The WhatsApp lookup only picks a branch. Every branch opens the same link, so the link is
     * opened whether or not that package is installed. Nothing is opened when the link or the view
     * is null.
     */
    private void openWhatsAppBuyLink(View v) {
        if (generalInfoModel != null && generalInfoModel.getWhatsappbuylink() != null && v != null) {
            String url = generalInfoModel.getWhatsappbuylink();
            PackageManager packageManager = v.getContext().getPackageManager();
            try {
                packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
                try {
                    startActionViewActivity(v, url);
                } catch (ActivityNotFoundException e) {
                    startActionViewActivity(v, url);
                }
            } catch (PackageManager.NameNotFoundException e) {
                startActionViewActivity(v, url);
            }
        }
    }

    /**
     * Uses the same flow as the buy link, but with the start-chatting URL.
     */
    private void openWhatsAppChat(View v) {
        if (generalInfoModel != null && generalInfoModel.getStartChatting() != null && v != null) {
            String url = generalInfoModel.getStartChatting();
            PackageManager packageManager = v.getContext().getPackageManager();
            try {
                packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
                try {
                    startActionViewActivity(v, url);
                } catch (ActivityNotFoundException e) {
                    startActionViewActivity(v, url);
                }
            } catch (PackageManager.NameNotFoundException e) {
                startActionViewActivity(v, url);
            }
        }
    }

    /**
     * The scroll is posted with a 100 ms delay, so it runs after work already queued on the view.
     * The view is looked up by id again when the task runs.
     */
    private void scrollOnTop() {
        ((NestedScrollView) findViewById(R.id.nestedscr_productDetails)).postDelayed(new Runnable() {
            @Override
            public void run() {
                ((NestedScrollView) findViewById(R.id.nestedscr_productDetails)).scrollTo(0, 0);
            }
        }, 100L);
    }
}
