package com.bratedex.eyecare.ui.productdetails;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import app.api.AppHelper;
import app.api.AppSession;
import app.api.UploadCallback;
import app.ui.StringUtils;
import com.google.gson.Gson;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.R.ResourceIds;
import com.bratedex.eyecare.model.Product_listing.GeneralInfoMainModel;
import com.bratedex.eyecare.model.Product_listing.Values;
import com.bratedex.eyecare.model.productDetails.DeliveryDaysModel;
import com.bratedex.eyecare.model.productDetails.ProductDetailsModel;
import com.bratedex.eyecare.ui.dialog.ProgressBarDialog;
import com.bratedex.eyecare.ui.general.BaseActivityNew;
import com.bratedex.eyecare.ui.productlisting.ProductListingActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Product details screen that stacks optional blocks (delivery, lens types, links, coins, power
 * entry) into liProductDetails; each show method adds its block only when its data is present.
 */
public class ProductDetailsActivity extends BaseActivityNew implements UploadCallback {

    private LinearLayout liProductDetails;
    public EditText edt_sph_left, edt_cyl_left, edt_axis_left, edt_quantity_left, edt_sph_right, edt_cyl_right, edt_axis_right,
            edt_quantity_right, edt_add_power_left, edt_add_power_right;
    public Context context;
    private String strCompatiblelenses = "";
    public ProductDetailsModel productDetailsModel;
    public ProgressBarDialog progressBarDialog;
    public boolean isToric = false;
    public boolean isReadyReader = false;
    public boolean isColoredContactLenses = false;
    public boolean isMultifocalContactLenses = false;
    public String isShowEncircle = "0";
    public List<ProductDetailsModel.Values> cylLeftList, axisLeftList, cylRightList, axisRightList;
    public List<Values> lensPowerList;
    public LensPowerAdapter mLensPowerAdapter;

    /**
     * Called twice in a cycle: with a null view to build the delivery block, then with that block
     * and a result to fill it in.
     */
    private void showDeliveryDetails(View view, DeliveryDaysModel deliveryDaysModel) {
        // Products in attribute set 28 get no delivery block at all.
        if (productDetailsModel.getAttribute_set_id() != 28) {
            // Shown when the general info has no return days, giving "Easy - Day Returns
            // Applicable"; with "7" it reads "Easy 7 days Returns Applicable".
            String allowed_return_days = "- Day";
            GeneralInfoMainModel generalInfoMainModel = AppSession.getInstance(context).getGeneralInfoMainModel();
            if (generalInfoMainModel != null && generalInfoMainModel.getAllowed_return_days() != null && !generalInfoMainModel.getAllowed_return_days().isEmpty()) {
                allowed_return_days = generalInfoMainModel.getAllowed_return_days() + " days";
            }
            if (view == null) {
                final View finalView = View.inflate(this, R.layout.layout_product_details_delivery, null);
                final EditText edtPinCode = finalView.findViewById(ResourceIds.edt_delivery_pincode);
                TextView txtChange = finalView.findViewById(ResourceIds.txt_delivery_change);
                TextView txtDeliveryDate = finalView.findViewById(ResourceIds.txt_delivery_date);
                TextView txtDeliveryMsg = finalView.findViewById(ResourceIds.txt_delivery_package);
                txtDeliveryMsg.setText("Easy " + allowed_return_days + " Returns Applicable");
                // Date and return lines stay hidden until a pincode check returns.
                txtDeliveryDate.setText("-");
                txtDeliveryDate.setVisibility(View.GONE);
                txtDeliveryMsg.setVisibility(View.GONE);
                txtChange.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog, the analytics event and the check run only for a pincode
                        // that passes isValid.
                        if (isValid(edtPinCode)) {
                            progressBarDialog.show();
                            GA4EventPincodeSubmit();
                            // finalView is passed on so the result is drawn into this same block
                            // rather than a new one.
                            checkDelivery(finalView, edtPinCode.getText().toString().trim());
                        }
                    }
                });
                liProductDetails.addView(finalView);
            } else {
                if (deliveryDaysModel != null) {
                    TextView txtDeliveryDate = view.findViewById(ResourceIds.txt_delivery_date);
                    TextView txtDeliveryMsg = view.findViewById(ResourceIds.txt_delivery_package);
                    txtDeliveryMsg.setText("Easy " + allowed_return_days + " Returns Applicable");
                    txtDeliveryDate.setText("Get it by " + deliveryDaysModel.getDelivery_by_min());
                    txtDeliveryDate.setVisibility(View.VISIBLE);
                    txtDeliveryMsg.setVisibility(View.VISIBLE);
                } else {
                    view.findViewById(ResourceIds.txt_delivery_date).setVisibility(View.GONE);
                    view.findViewById(ResourceIds.txt_delivery_package).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * A null view is ignored.
     */
    private void showEncircleKnowMoreTag(View view) {
        if(view != null) {
            TextView txtRedeemClick = view.findViewById(ResourceIds.txt_redeem_click);
            // The tag holds the plain "click here" string, while the visible text carries it
            // wrapped in a colour span.
            txtRedeemClick.setTag(getResources().getString(R.string.product_details_redeem_click_here));
            txtRedeemClick.setText(Html.fromHtml(getResources().getString(R.string.product_details_redeem_click) + " <font color=\"#66F6FF\">" +
                    getResources().getString(R.string.product_details_redeem_click_here )+ "</font>"));
        }
    }

    /**
     * Hides the lens power row when the list is null or empty.
     */
    private void showLensPowerSelection(RecyclerView lens_power_recyclerview, LinearLayout liLensPower) {

        if (lensPowerList != null && lensPowerList.size() > 0) {
             LensPowerAdapter.LensPowerAdapterInterface lensPowerAdapterInterface =
                     new LensPowerAdapter.LensPowerAdapterInterface() {
                        @Override
                        public void onItemClicked(Values values) {
                            // Single selection: every item is rewritten, so exactly the items
                            // equal to the clicked one end up selected.
                            for (Values item: lensPowerList) {
                                item.setSelected(item.equals(values));
                            }
                            mLensPowerAdapter.updateAdapter(lensPowerList);
                        }
                    };
            // Starts from an empty list and fills through updateAdapter, the same path the click
            // handler uses to refresh.
            mLensPowerAdapter = new LensPowerAdapter(context, new ArrayList<Values>(), lensPowerAdapterInterface);
            mLensPowerAdapter.updateAdapter(lensPowerList);
            lens_power_recyclerview.setLayoutManager(new LinearLayoutManager(LinearLayoutManager.HORIZONTAL));
            lens_power_recyclerview.setHorizontalScrollBarEnabled(false);
            lens_power_recyclerview.setNestedScrollingEnabled(false);
            lens_power_recyclerview.setAdapter(mLensPowerAdapter);
            liLensPower.setVisibility(View.VISIBLE);
        } else {
            liLensPower.setVisibility(View.GONE);
        }

    }

    /**
     * Attribute sets 29 and 28 and ready readers show no lens type block.
     */
    private void showLensType() {
        if (productDetailsModel.getAttribute_set_id() == 29 || productDetailsModel.getAttribute_set_id() == 28 || isReadyReader) {

        } else {
            List<ProductDetailsModel.CompatibleLensTypes> compatible_lens_types = productDetailsModel.getCompatible_lens_types();
            if (compatible_lens_types != null && compatible_lens_types.size() > 0) {
                for (int i = 0; i < compatible_lens_types.size(); i++) {
                    // strCompatiblelenses is never cleared here, so each call appends to whatever
                    // it already holds.
                    strCompatiblelenses = strCompatiblelenses + compatible_lens_types.get(i).getName() + ",";
                }
                // Drops the trailing comma: "A,B," becomes "A,B".
                if (strCompatiblelenses.lastIndexOf(",") > 0) {
                    strCompatiblelenses = strCompatiblelenses.substring(0, strCompatiblelenses.lastIndexOf(","));
                }

                LensTypeAdapter adapter = new LensTypeAdapter(context, compatible_lens_types);

                View view = View.inflate(this, R.layout.layout_product_details_lenstype, null);
                RecyclerView recyclerView = view.findViewById(ResourceIds.recycleView_lenstype);
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
                mLayoutManager.v1(LinearLayoutManager.HORIZONTAL);
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setHorizontalScrollBarEnabled(false);
                recyclerView.setNestedScrollingEnabled(false);
                recyclerView.setAdapter(adapter);
                liProductDetails.addView(view);
            }
        }
    }

    /**
     * Adds one tappable row per product link; a null or empty list adds nothing.
     */
    private void showLink() {
        List<ProductDetailsModel.ProductLink> productLink = productDetailsModel.getProductLink();
        if (productLink != null && productLink.size() > 0) {
            View view = View.inflate(this, R.layout.layout_product_details_link, null);
            LinearLayout liLink = view.findViewById(ResourceIds.li_product_details_link);
            for (int i = 0; i < productLink.size(); i++) {
                View linkView = View.inflate(this, R.layout.item_product_details_link, null);
                TextView title = linkView.findViewById(ResourceIds.txt_product_details_link);
                title.setText(productLink.get(i).getLable());
                // The row keeps its own link in the tag, and the click reads it back from there
                // instead of from the loop.
                linkView.setTag(productLink.get(i));
                linkView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ProductDetailsModel.ProductLink productLink = (ProductDetailsModel.ProductLink) v.getTag();
                        if (productLink != null) {
                            // Gson writes the string "null" when the link json is null, so the
                            // extra is always set.
                            String linkJson = new Gson().toJson(productLink.getLinkJson());
                            Intent intent = new Intent(context, ProductListingActivity.class);
                            intent.putExtra("link_json", linkJson);
                            // The tab extra is set only when a link json exists.
                            if (productLink.getLinkJson() != null) {
                                intent.putExtra("tab", productLink.getLinkJson().getType());
                            }
                            context.startActivity(intent);
                        }
                    }
                });
                liLink.addView(linkView);
            }
            liProductDetails.addView(view);
        }
    }

    /**
     * Shown only when isShowEncircle is "1", in any case, and the user is logged in.
     */
    private void showNeuCoins() {
        if (isShowEncircle != null && isShowEncircle.equalsIgnoreCase("1") && AppHelper.getInstance(context).isLoggedIn()) {
            View view = View.inflate(this, R.layout.layout_product_details_neucoins, null);
            // Added hidden; getNeuCoinsAPI receives the view to work with.
            view.setVisibility(View.GONE);
            getNeuCoinsAPI(view);
            liProductDetails.addView(view);
        }
    }

    /**
     * Sets which power fields show for the product kind and wires their click rules. The checks
     * run in a fixed order, colored, then multifocal, then toric, then plain, so the first flag
     * that is true wins.
     */
    private void showPowerSPH(View view) {

       CheckBox chkRequestCall = view.findViewById(ResourceIds.chk_request_call);

       RelativeLayout rl_sph_left = view.findViewById(ResourceIds.rl_sph_left);
       RelativeLayout rl_cyl_left = view.findViewById(ResourceIds.rl_cyl_left);
       RelativeLayout rl_axis_left = view.findViewById(ResourceIds.rl_axis_left);
       RelativeLayout rl_quantity_left = view.findViewById(ResourceIds.rl_quantity_left);

       RelativeLayout rl_sph_right = view.findViewById(ResourceIds.rl_sph_right);
       RelativeLayout rl_cyl_right = view.findViewById(ResourceIds.rl_cyl_right);
       RelativeLayout rl_axis_right = view.findViewById(ResourceIds.rl_axis_right);
       RelativeLayout rl_quantity_right = view.findViewById(ResourceIds.rl_quantity_right);

       RelativeLayout rl_add_power_left = view.findViewById(ResourceIds.rl_add_power_left);
       RelativeLayout rl_add_power_right = view.findViewById(ResourceIds.rl_add_power_right);

        ImageView img_sph_left = view.findViewById(ResourceIds.img_sph_left);
        ImageView img_cyl_left = view.findViewById(ResourceIds.img_cyl_left);
        ImageView img_axis_left = view.findViewById(ResourceIds.img_axis_left);
        ImageView img_quantity_left = view.findViewById(ResourceIds.img_quantity_left);

        ImageView img_sph_right = view.findViewById(ResourceIds.img_sph_right);
        ImageView img_cyl_right = view.findViewById(ResourceIds.img_cyl_right);
        ImageView img_axis_right = view.findViewById(ResourceIds.img_axis_right);
        ImageView img_quantity_right = view.findViewById(ResourceIds.img_quantity_right);

        ImageView img_add_power_left = view.findViewById(ResourceIds.img_add_power_left);
        ImageView img_add_power_right = view.findViewById(ResourceIds.img_add_power_right);

        // Add power rows start hidden; only the multifocal branch shows them again.
        rl_add_power_left.setVisibility(View.GONE);
        rl_add_power_right.setVisibility(View.GONE);

        // Colored lenses take only a quantity: the right eye block stays for its quantity row,
        // while its header, sph, cyl/axis, the whole left eye and the request call option are
        // hidden.
        if (isColoredContactLenses) {
            view.findViewById(ResourceIds.li_pdp_right_eye_power).setVisibility(View.VISIBLE);
            view.findViewById(ResourceIds.rl_quantity_right).setVisibility(View.VISIBLE);
            view.findViewById(ResourceIds.li_pdp_left_eye_power).setVisibility(View.GONE);
            view.findViewById(ResourceIds.li_pdp_power_request_call).setVisibility(View.GONE);
            view.findViewById(ResourceIds.txt_pdp_right_eye_header).setVisibility(View.GONE);
            view.findViewById(ResourceIds.rl_sph_right).setVisibility(View.GONE);
            view.findViewById(ResourceIds.li_cyl_axis_right).setVisibility(View.GONE);
        } else if (isMultifocalContactLenses) {
            view.findViewById(ResourceIds.li_pdp_right_eye_power).setVisibility(View.VISIBLE);
            view.findViewById(ResourceIds.rl_quantity_right).setVisibility(View.VISIBLE);
            view.findViewById(ResourceIds.li_pdp_left_eye_power).setVisibility(View.VISIBLE);
            view.findViewById(ResourceIds.rl_quantity_left).setVisibility(View.VISIBLE);

            view.findViewById(ResourceIds.li_cyl_axis_right).setVisibility(View.GONE);
            view.findViewById(ResourceIds.li_cyl_axis_left).setVisibility(View.GONE);

            view.findViewById(ResourceIds.rl_add_power_right).setVisibility(View.VISIBLE);
            view.findViewById(ResourceIds.rl_add_power_left).setVisibility(View.VISIBLE);

        } else {
            //Normal Power SPH
            if (isToric) {
                activateFields(edt_sph_left, rl_sph_left, img_sph_left);
                activateFields(edt_cyl_left, rl_cyl_left, img_cyl_left);
                activateFields(edt_axis_left, rl_axis_left, img_axis_left);
                activateFields(edt_quantity_left, rl_quantity_left, img_quantity_left);

                activateFields(edt_sph_right, rl_sph_right, img_sph_right);
                activateFields(edt_cyl_right, rl_cyl_right, img_cyl_right);
                activateFields(edt_axis_right, rl_axis_right, img_axis_right);
                activateFields(edt_quantity_right, rl_quantity_right, img_quantity_right);

                rl_cyl_left.setVisibility(View.VISIBLE);
                rl_cyl_right.setVisibility(View.VISIBLE);
                rl_axis_left.setVisibility(View.VISIBLE);
                rl_axis_right.setVisibility(View.VISIBLE);
            } else {
                // Plain lenses activate only sph and quantity; cyl and axis rows are hidden.
                activateFields(edt_sph_left, rl_sph_left, img_sph_left);
                activateFields(edt_quantity_left, rl_quantity_left, img_quantity_left);

                activateFields(edt_sph_right, rl_sph_right, img_sph_right);
                activateFields(edt_quantity_right, rl_quantity_right, img_quantity_right);

                rl_cyl_left.setVisibility(View.GONE);
                rl_cyl_right.setVisibility(View.GONE);
                rl_axis_left.setVisibility(View.GONE);
                rl_axis_right.setVisibility(View.GONE);
            }
        }

        // Listeners are set in every mode, including on fields that the branch above hid.
        edt_sph_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findContactLensesData(v);
            }
        });
        edt_cyl_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cyl needs a left sph first; with one set but no cyl values loaded, the tap does
                // nothing and shows no message.
                if (StringUtils.isTextEmpty(edt_sph_left)) {
                    Toast.makeText(context, getString(R.string.err_sph_left_eye), Toast.LENGTH_SHORT).show();
                } else if (cylLeftList != null && cylLeftList.size() > 0) {
                    findContactLensesData(v);
                }
            }
        });
        edt_axis_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Axis needs sph, then cyl, filled in that order; the first empty one is the only
                // error shown.
                if (StringUtils.isTextEmpty(edt_sph_left)) {
                    Toast.makeText(context, getString(R.string.err_sph_left_eye), Toast.LENGTH_SHORT).show();
                } else if (StringUtils.isTextEmpty(edt_cyl_left)) {
                    Toast.makeText(context, getString(R.string.err_cyl_left), Toast.LENGTH_SHORT).show();
                } else if (axisLeftList != null && axisLeftList.size() > 0) {
                    findContactLensesData(v);
                }
            }
        });
        edt_quantity_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findContactLensesData(v);
            }
        });

        edt_sph_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findContactLensesData(v);
            }
        });
        edt_cyl_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same order rule as the left eye, checked against the right eye fields.
                if (StringUtils.isTextEmpty(edt_sph_right)) {
                    Toast.makeText(context, getString(R.string.err_sph_right_eye), Toast.LENGTH_SHORT).show();
                } else if (cylRightList != null && cylRightList.size() > 0) {
                    findContactLensesData(v);
                }
            }
        });
        edt_axis_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isTextEmpty(edt_sph_right)) {
                    Toast.makeText(context, getString(R.string.err_sph_right_eye), Toast.LENGTH_SHORT).show();
                } else if (StringUtils.isTextEmpty(edt_cyl_right)) {
                    Toast.makeText(context, getString(R.string.err_cyl_right), Toast.LENGTH_SHORT).show();
                } else if (axisRightList != null && axisRightList.size() > 0) {
                    findContactLensesData(v);
                }
            }
        });
        edt_quantity_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findContactLensesData(v);
            }
        });

        edt_add_power_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findContactLensesData(v);
            }
        });

        edt_add_power_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findContactLensesData(v);
            }
        });
        // Every row and icon for both eyes, add power included, is passed so the request call
        // toggle can change them all together.
        chkRequestCall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onRequestCallAction(isChecked, rl_cyl_left, rl_axis_left, rl_sph_left, rl_add_power_left,
                        rl_cyl_right, rl_axis_right, rl_sph_right, rl_add_power_right,
                        img_sph_left, img_cyl_left, img_axis_left, img_add_power_left,
                        img_sph_right, img_cyl_right, img_axis_right, img_add_power_right);
            }
        });
    }

}
