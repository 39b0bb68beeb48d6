/*
 * Renders the cart, address and payment steps of checkout as one RecyclerView list that mixes
 * product rows with address, discount, price-summary and recommendation sections. Each mList entry
 * is a cart item whose flags pick its section in getItemViewType; onCreateViewHolder inflates the
 * matching layout and onBindViewHolder hands the holder to a show method. The isCart, isAddress
 * and isPayment constructor flags choose which screen is served and which controls are visible or
 * editable. The host fills public state first (cartTotalModel through updateCartTotalModel,
 * listPaymentMethods, addresses, recommendationModel) and gets user actions back through
 * ShoppingCartInterface. Payment and recommendation holders are kept in fields so that later calls
 * can redraw them in place.
 */
package com.bratedex.eyecare.ui.cart;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.Home.CategoryModel;
import com.bratedex.eyecare.model.OrderListmodel.Address;
import com.bratedex.eyecare.model.OrderListmodel.Shipping;
import com.bratedex.eyecare.model.Product_listing.GeneralInfoMainModel;
import com.bratedex.eyecare.model.cart.Addresses;
import com.bratedex.eyecare.model.cart.CartModel;
import com.bratedex.eyecare.model.cart.CartTotalLensesModel;
import com.bratedex.eyecare.model.cart.CartTotalModel;
import com.bratedex.eyecare.model.unboxed.RecommendationWidgetModel;
import com.bratedex.eyecare.model.unboxed.UnboxRecommendationModel;
import com.bratedex.eyecare.ui.custom.PaginationScrollListener;
import com.bratedex.eyecare.ui.productdetails.RecommendationsAdapter;

import app.api.AppConstants;
import app.api.AppHelper;
import app.api.AppSession;
import app.api.DimensionConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

/**
 * Rows use five different holder classes, so the adapter is typed on the base ViewHolder and every
 * bind casts the holder according to the section type computed for the same position.
 */
public class ShoppingCartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * May be null: every click handler checks it before calling, so an adapter built without a
     * listener still renders but ignores taps, applies and removals.
     */
    public ShoppingCartInterface mListener;
    /**
     * Shared by the discount, payment-summary and COD-total code. It should be replaced through
     * updateCartTotalModel so balances and flags carry over. The bind methods also write the
     * applied flags back into it, and the payment-method code reads them later to lock cash on
     * delivery.
     */
    public CartTotalModel cartTotalModel;
    /**
     * Holds one entry per row, including placeholder entries for the address, discount, payment
     * and recommendation sections. The positions passed to the listener from product rows are
     * indexes into this list.
     */
    public ArrayList<CartTotalModel.CartItemModel> mList;
    public UnboxRecommendationModel recommendationModel;
    /**
     * The checked state of each method lives on these array elements. updatePaymentMethodList
     * rewrites it, and showPaymentMethod reads it back into the radio buttons on the next bind.
     */
    public CartModel.Payment_methods[] listPaymentMethods;
    /**
     * Order-side shipping data. showAddress reads its address only while shipAddress and
     * streetList are also set.
     */
    public Shipping shipping = null;
    /**
     * Acts as a gate for the order-based address path in showAddress. It is set back to null when
     * the region details are incomplete, so later binds fall through to the selected shipping
     * address.
     */
    public Address shipAddress;
    public Addresses selectedShippingAddress, selectedBillingAddress;
    public String[] streetList;
    /**
     * Rebuilt on every address bind. strEstimateDelivery holds HTML and is parsed with
     * Html.fromHtml before display; an empty or null value hides the delivery card.
     */
    public String strShippingAddress = "", strBillingAddress = "", strEstimateDelivery = "";
    /**
     * Number of saved addresses. Zero or less hides the default-address boxes and skips deriving
     * the same-address checkbox from the default flags.
     */
    public int addressListSize;
    /**
     * Mirrors the same-address checkbox. On the payment screen, where the checkbox is disabled,
     * this value alone decides whether the billing card or the default boxes are shown.
     */
    public boolean isSameBillingShipping = true;
    /**
     * While both of these flags are false and addresses exist, showAddress recomputes the checkbox
     * from the default flags of the selected shipping address; once either becomes true, the
     * checkbox keeps its current state across rebinds.
     */
    public boolean isBillingAddressSelected = false;
    public boolean isShippingAddressSelected = false;
    /**
     * Both holders are kept after binding so that showPaymentMethod, updateCodCharges and the
     * spacer logic in showPaymentDetails can work on them outside onBindViewHolder. clear() drops
     * them, after which those calls do nothing until the rows are bound again.
     */
    public PaymentViewHolder paymentViewHolder;
    public RecommendationViewHolder recommendationViewHolder;
    /**
     * Guard for setLensSelectionDetails: the merge runs only while this is false, and only clear()
     * resets it.
     */
    public boolean isCheckLensSelection = false;
    /**
     * Cash-on-delivery surcharge, formatted to two decimals in the constructor. It is added to the
     * displayed total only when the payment screen shows a checked COD radio button; without
     * general info it stays 0 and adds nothing.
     */
    public double dCodCharges = 0;
    /**
     * Converts the 10dp corner radius of product images into pixels for the device.
     */
    public DimensionConverter deviceDimension;
    /**
     * showItem only ever sets this to 1, when a bound item has the frame type Rimless; clear()
     * leaves it unchanged, so once set it stays 1 for the life of the adapter.
     */
    public int isRimmedLess=0;
    private Context context;
    /**
     * These three mode flags are fixed at construction and decide which screen the adapter serves;
     * they are read throughout binding to show or hide controls.
     */
    private boolean isCart = false;
    private boolean isAddress = false;
    private boolean isPayment = false;
    //general info
    private GeneralInfoMainModel generalInfoMainModel;

    /**
     * Reads the general-info model from the session once. The COD charge string goes through
     * AppHelper.formatDecimal to two decimals and is then parsed, so a charge of 49.5 is stored as
     * 49.5 after passing through the text 49.50.
     */
    public ShoppingCartAdapter(Context context, boolean isCart, boolean isAddress, boolean isPayment,
                               ShoppingCartInterface mListener) {
        this.context = context;
        this.mListener = mListener;
        this.isCart = isCart;
        this.isAddress = isAddress;
        this.isPayment = isPayment;
        mList = new ArrayList<>();
        deviceDimension = new DimensionConverter(context);
        generalInfoMainModel = AppSession.getInstance(context).getGeneralInfoMainModel();
        if (generalInfoMainModel != null)
            dCodCharges = Double.parseDouble(AppHelper.formatDecimal(generalInfoMainModel.getCod_charges(), 2));
    }

    /**
     * Only delegates to the base class; no per-RecyclerView setup happens here.
     */
    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The type is computed again from the position, so each cast below matches the holder
        // onCreateViewHolder built for the same type.
        final int itemViewType = getItemViewType(position);

        switch (itemViewType) {
            case Section.ITEM:
                showItem((ItemViewHolder) holder, position);

                break;
            case Section.ADDRESS:
                showAddress((AddressViewHolder) holder);

                break;
            case Section.DISCOUNT:
                showDiscount((DiscountViewHolder) holder, cartTotalModel);

                break;
            case Section.PAYMENT:
                // Stored in the field before showPaymentDetails runs, because that method,
                // showPaymentMethod and updateCodCharges all work on the field rather than on a
                // parameter.
                paymentViewHolder = (PaymentViewHolder) holder;
                showPaymentDetails(cartTotalModel);

                break;
            case Section.RECOMMENDATION:
                // Stored first so showRecommendation and the spacer check in showPaymentDetails
                // can see this holder's visibility.
                recommendationViewHolder = (RecommendationViewHolder) holder;
                showRecommendation();

                break;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a type outside Section; getItemViewType returns just the five
        // Section values, so each returned type has a case here.
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v;

        switch (viewType) {
            case Section.ITEM:
                v = inflater.inflate(R.layout.item_shopping_cart, parent, false);
                viewHolder = new ItemViewHolder(v);

                break;
            case Section.ADDRESS:
                v = inflater.inflate(R.layout.layout_shopping_cart_address, parent, false);
                viewHolder = new AddressViewHolder(v);

                break;
            case Section.DISCOUNT:
                v = inflater.inflate(R.layout.layout_shopping_cart_discount, parent, false);
                viewHolder = new DiscountViewHolder(v);

                break;
            case Section.PAYMENT:
                v = inflater.inflate(R.layout.layout_shopping_cart_payment, parent, false);
                viewHolder = new PaymentViewHolder(v);

                break;
            case Section.RECOMMENDATION:
                v = inflater.inflate(R.layout.layout_product_recommendation, parent, false);
                viewHolder = new RecommendationViewHolder(v);

                break;
        }

        return viewHolder;
    }

    /**
     * Fills one product row: title, lens-package line parsed from the options JSON, brand and
     * frame details, prices that include the lens when a package is shown, and click handlers that
     * report the row position to the listener.
     */
    private void showItem(ItemViewHolder itemViewHolder, final int position) {
        String strBrand = "", strType = "", strImage = "", strCategory = "";
        // The entry can be null; then the whole null-guarded block is skipped and only the final
        // visibility rules run with empty defaults, which hides the lens add/remove row.
        CartTotalModel.CartItemModel cartItem = mList.get(position);
        int ready_reader = 0;
        String buyNowType = "";
        if (cartItem != null) {
            if (cartItem.getProductData() != null) {
                buyNowType = cartItem.getProductData().getBuy_now_type();
                strCategory = cartItem.getProductData().getCategory();
                // Any rimless frame, case-insensitive, flags the adapter-level isRimmedLess field;
                // the value is never cleared here.
                if(cartItem.getProductData().getFrame_type()!=null && cartItem.getProductData().getFrame_type().equalsIgnoreCase("Rimless")){
                    isRimmedLess=1;
                }
            }

            // A ready-reader item is marked by the string 1. It shows the parent product name as
            // its title and later suppresses both the lens icon and the lens add/remove row.
            if (cartItem.getProductData() != null && cartItem.getProductData().getReady_reder_product() != null  && cartItem.getProductData().getReady_reder_product().equalsIgnoreCase("1")) {
                ready_reader = 1;
                itemViewHolder.txtTitle.setText(cartItem.getProductData().getParant_product_name());
            } else {
                itemViewHolder.txtTitle.setText(cartItem.getName());
            }


            // Holders are recycled, so the package header and row are reset to their defaults
            // before parsing; otherwise a previous item's lens package would remain on this row.
            itemViewHolder.txtLensPackageLable.setText(context.getResources().getString(R.string.shopping_cart_lens_package));
            itemViewHolder.liPackage.setVisibility(View.GONE);

            if (cartItem.getOptions() != null && !cartItem.getOptions().isEmpty()) {
                try {
                    // Options arrive as a JSON array string. The label and full_view of the first
                    // object take priority, while the category 65 branch below combines every
                    // entry.
                    final JSONArray jsonArray = new JSONArray(cartItem.getOptions());
                    if (jsonArray.length() > 0) {
                        // The category name is looked up only to compare its ID with 65 in the
                        // branches below.
                        CategoryModel categoryModel = AppHelper.getInstance(context).getCategoryModel(strCategory, null);
                        String strValue = "";

                        // A non-empty label on the first entry replaces the default package header
                        // text.
                        if (jsonArray.getJSONObject(0).has("label")) {
                            String strLabel = jsonArray.getJSONObject(0).getString("label");
                            if (strLabel != null && !strLabel.isEmpty()) {
                                itemViewHolder.txtLensPackageLable.setText(strLabel);
                            }
                        }

                        // Value choice: full_view on the first entry wins; otherwise category 65
                        // builds a combined prescription text; every other category takes the
                        // first entry's value.
                        if (jsonArray.getJSONObject(0).has("full_view")) {
                            strValue = jsonArray.getJSONObject(0).getString("full_view");
                        } else if (categoryModel.getCategoryID() == 65) {
                            itemViewHolder.txtLensPackageLable.setText(context.getResources().getString(R.string.shopping_cart_lens_prescription));

                            // A single entry whose label contains boxes yields, for a value of 2,
                            // the text Boxes:2. Otherwise every entry is joined, so Power/-1.5 and
                            // Boxes/2 give Power:-1.5, Boxes:2.
                            if (jsonArray.length() == 1 && jsonArray.getJSONObject(0).getString("label").toLowerCase().contains("boxes")) {
                                strValue = "Boxes:" + jsonArray.getJSONObject(0).getString("value");
                            } else {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    if (strValue.isEmpty()) {
                                        strValue = jsonArray.getJSONObject(i).getString("label") + ":" + jsonArray.getJSONObject(i).getString("value");
                                    } else {
                                        strValue = strValue + ", " + jsonArray.getJSONObject(i).getString("label") + ":" + jsonArray.getJSONObject(i).getString("value");
                                    }
                                }
                            }
                        } else {
                            strValue = jsonArray.getJSONObject(0).getString("value");
                        }

                        if (strValue != null) {
                            // An empty value or the value Simple, in any case, counts as no lens
                            // package: the row stays hidden, which later keeps the add wording and
                            // leaves the lens price out of the totals.
                            if (!strValue.isEmpty() && !strValue.equalsIgnoreCase("Simple")) {
                                itemViewHolder.liPackage.setVisibility(View.VISIBLE);
                                itemViewHolder.txtPackageItem.setText(strValue.trim());

                                // Category 65 and ready-reader items hide the lens icon. Other
                                // items show it only when the cart item carries a lens icon URL,
                                // which Glide loads into the image.
                                if (categoryModel.getCategoryID() != 65 && ready_reader == 0) {
                                    if (cartItem.getLens_icon() != null && !cartItem.getLens_icon().isEmpty()) {
                                        itemViewHolder.imgLens.setVisibility(View.VISIBLE);
                                        Glide.with(context)
                                                .load(cartItem.getLens_icon())
                                                .into(itemViewHolder.imgLens);
                                    }
                                } else {
                                    itemViewHolder.imgLens.setVisibility(View.GONE);
                                }
                            }
                        }
                    }

                } catch (Exception e) {
                    // Any exception in parsing or lookup is reported through AppHelper. The row
                    // keeps whatever was set before the failure, so the package row may stay
                    // hidden.
                    AppHelper.getInstance(context).showJSONExceptionError(e);
                }
            }

            // The package row's visibility is the single signal for a lens on this item. It drives
            // the remove link, the change-or-add wording, the lens price added below and the
            // divider line.
            if (itemViewHolder.liPackage.getVisibility() == View.VISIBLE) {
                itemViewHolder.txtRemovePackage.setVisibility(View.VISIBLE);
                itemViewHolder.txtAddChangePackage.setText(
                        Html.fromHtml("<u>" + context.getResources().getString(R.string.shopping_cart_lens_change) + "</u>"));

            } else {
                itemViewHolder.txtRemovePackage.setVisibility(View.GONE);
                itemViewHolder.txtAddChangePackage.setText(
                        Html.fromHtml("<u>" + context.getResources().getString(R.string.shopping_cart_lens_add) + "</u>"));
            }

            if (cartItem.getProductData() != null) {
                strImage = cartItem.getProductData().getImage();
                strCategory = cartItem.getProductData().getCategory();

                // Brand, frame type and frame size treat the literal strings true and false, in
                // any case, as not set.
                if (cartItem.getProductData().getBrand() != null
                        && !cartItem.getProductData().getBrand().equalsIgnoreCase("false")
                        && !cartItem.getProductData().getBrand().equalsIgnoreCase("true"))
                    strBrand = cartItem.getProductData().getBrand();

                if (cartItem.getProductData().getFrame_type() != null
                        && !cartItem.getProductData().getFrame_type().equalsIgnoreCase("false")
                        && !cartItem.getProductData().getFrame_type().equalsIgnoreCase("true"))
                    strType = cartItem.getProductData().getFrame_type();

                if (cartItem.getProductData().getFrame_size() != null
                        && !cartItem.getProductData().getFrame_size().equalsIgnoreCase("false")
                        && !cartItem.getProductData().getFrame_size().equalsIgnoreCase("true")) {
                    // Type and size are combined with a bullet, for example Full Rim and Medium
                    // give Full Rim • Medium. A type of NA or N/A is dropped, leaving just the
                    // size; without a usable frame size the raw type is kept as it is.
                    if (strType != null && !strType.isEmpty() && !strType.equalsIgnoreCase("NA") && !strType.equalsIgnoreCase("N/A"))
                        strType = strType + " " + "\u2022" + " ";
                    else
                        strType = "";
                    if (cartItem.getProductData().getFrame_size() != null && !cartItem.getProductData().getFrame_size().isEmpty() && !cartItem.getProductData().getFrame_size().equalsIgnoreCase("NA") && !cartItem.getProductData().getFrame_size().equalsIgnoreCase("N/A"))
                        strType = new StringBuilder(strType).append(cartItem.getProductData().getFrame_size()).toString();
                }

                // Each price is formatted to two decimals and parsed back. With a package shown,
                // the lens price is added to both figures, so a final price of 1999, an MRP of
                // 2999 and a lens of 500 display as 2499.00 and 3499.00.
                String strSellingPrice = AppHelper.formatDecimal(cartItem.getProductData().getFinal_price(), 2);
                String strMrpPrice = AppHelper.formatDecimal(cartItem.getProductData().getPrice(), 2);
                String strLensPrice = AppHelper.formatDecimal(cartItem.getProductData().getLens_price(), 2);

                Double dSellingPrice = Double.parseDouble(strSellingPrice);
                Double dMrpPrice = Double.parseDouble(strMrpPrice);

                if (itemViewHolder.liPackage.getVisibility() == View.VISIBLE) {
                    dSellingPrice = dSellingPrice + Double.parseDouble(strLensPrice);
                    dMrpPrice = dMrpPrice + Double.parseDouble(strLensPrice);
                }

                strSellingPrice = AppHelper.formatDecimal(String.valueOf(dSellingPrice), 2);
                strMrpPrice = AppHelper.formatDecimal(String.valueOf(dMrpPrice), 2);

                itemViewHolder.txtSellingPrice.setText(context.getResources().getString(R.string.currency_indian_ruppee) + strSellingPrice);
                itemViewHolder.txtMrpPrice.setText(context.getResources().getString(R.string.currency_indian_ruppee) + strMrpPrice);

                // The difference from AppHelper.getPriceDifference becomes a percentage of the MRP
                // when positive, so a difference of 1000 against an MRP of 3499 rounds to 29.
                // Values of zero or below are only rounded.
                double discountValue = AppHelper.getInstance(context).getPriceDifference(String.valueOf(dSellingPrice), String.valueOf(dMrpPrice));
                int discountPer = 0;

                if (discountValue > 0)
                    discountPer = (int) Math.round(discountValue / Double.parseDouble(strMrpPrice) * 100);
                else
                    discountPer = (int) Math.round(discountValue);

                itemViewHolder.txtDiscount.setText(discountPer + "% OFF");
                // The percentage text is set, but both branches keep it hidden; only the struck
                // MRP depends on a positive discount.
                if (discountPer > 0) {
                    itemViewHolder.txtMrpPrice.setVisibility(View.VISIBLE);
                    itemViewHolder.txtDiscount.setVisibility(View.GONE);
                } else {
                    itemViewHolder.txtMrpPrice.setVisibility(View.GONE);
                    itemViewHolder.txtDiscount.setVisibility(View.GONE);
                }
            }

            if (strBrand != null && !strBrand.isEmpty()) {
                itemViewHolder.txtBrand.setText(strBrand);
                itemViewHolder.txtBrand.setVisibility(View.VISIBLE);
            } else {
                itemViewHolder.txtBrand.setVisibility(View.GONE);
            }

            if (strType != null && !strType.isEmpty() && !strType.equalsIgnoreCase("NA") && !strType.equalsIgnoreCase("N/A")) {
                itemViewHolder.txtType.setText(strType);
                itemViewHolder.txtType.setVisibility(View.VISIBLE);
            } else {
                itemViewHolder.txtType.setVisibility(View.GONE);
            }

            // The 10dp radius is converted to pixels so image corners look the same on every
            // screen density.
            int px = deviceDimension.dpToPx(10);
            Glide.with(context)
                    .load(strImage)
                    .transform(new RoundedCorners(px))
                    .into(itemViewHolder.imgBanner);

            // Each clickable view carries the row position as its tag and reads it back on click.
            // The tag is rewritten on every bind, so a recycled view reports its current row
            // rather than an old one.
            itemViewHolder.liDetails.setTag(position);
            itemViewHolder.liDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null && v.getTag() != null) {
                        int position = (Integer) v.getTag();
                        mListener.onDetails(position);
                    }
                }
            });

            itemViewHolder.imgBanner.setTag(position);
            itemViewHolder.imgBanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null && v.getTag() != null) {
                        int position = (Integer) v.getTag();
                        mListener.onDetails(position);
                    }
                }
            });

            itemViewHolder.rlAction.setTag(position);
            // The tapped view is passed along with the position, so the host receives the actual
            // action element.
            itemViewHolder.rlAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null && v.getTag() != null) {
                        int position = (Integer) v.getTag();
                        mListener.onAction(v, position);
                    }
                }
            });

            // The remove link is only visible while a package row is shown; the host receives the
            // row index.
            itemViewHolder.txtRemovePackage.setTag(position);
            itemViewHolder.txtRemovePackage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null && v.getTag() != null) {
                        int position = (Integer) v.getTag();
                        mListener.onRemoveLens(position);
                    }
                }
            });

            // The same link serves as both add and change; its wording was chosen above from the
            // package row's visibility.
            itemViewHolder.txtAddChangePackage.setTag(position);
            itemViewHolder.txtAddChangePackage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null && v.getTag() != null) {
                        int position = (Integer) v.getTag();
                        mListener.onAddChangeLens(position);
                    }
                }
            });
        }

        // The lens add/remove row appears only for the eyeglasses category, compared with a string
        // resource, for items that are not ready readers and whose buy-now type is not Buy Frame
        // With Default Lens. A null buy-now type counts as allowed.
        if (strCategory != null && strCategory.equalsIgnoreCase(context.getString(R.string.lbl_eyeglasses)) && ready_reader == 0) {
            if(buyNowType == null || !buyNowType.equalsIgnoreCase("Buy Frame With Default Lens"))
                itemViewHolder.rlAddRemoveLens.setVisibility(View.VISIBLE);
            else
                itemViewHolder.rlAddRemoveLens.setVisibility(View.GONE);
        } else {
            itemViewHolder.rlAddRemoveLens.setVisibility(View.GONE);
        }

        // The divider follows the package row, so it only separates the product details from a
        // shown lens line.
        if (itemViewHolder.liPackage.getVisibility() == View.VISIBLE) {
            itemViewHolder.viewSpaceLine.setVisibility(View.VISIBLE);
        } else {
            itemViewHolder.viewSpaceLine.setVisibility(View.GONE);
        }

        // This must run last: outside the cart screen it hides the action area and the lens
        // add/remove row whatever was decided above.
        if (isCart) {
            itemViewHolder.rlAction.setVisibility(View.VISIBLE);
        } else {
            itemViewHolder.rlAddRemoveLens.setVisibility(View.GONE);
            itemViewHolder.rlAction.setVisibility(View.GONE);
        }
    }

    /**
     * On the address screen this shows an editable shipping and billing selection with buttons; on
     * the payment screen it is read-only. In both modes it ends with the estimated-delivery card.
     */
    private void showAddress(AddressViewHolder addressViewHolder) {
        if (isAddress) {
            // The address strings are cleared first so text from a previous bind is not shown when
            // no address qualifies this time.
            strShippingAddress = "";
            strBillingAddress = "";

            if (addressListSize <= 0) //skip default billing and shipping address boxes, if address list is empty
                addressViewHolder.cd_default_boxes.setVisibility(View.GONE);
            else
                addressViewHolder.cd_default_boxes.setVisibility(View.VISIBLE);

            // Before the user has picked either address, the checkbox starts checked only when the
            // selected shipping address is the default for both shipping and billing; otherwise it
            // starts unchecked.
            if (addressListSize > 0 && !isBillingAddressSelected && !isShippingAddressSelected) {
                if (selectedShippingAddress != null && selectedShippingAddress.isDefault_shipping() && selectedShippingAddress.isDefault_billing()) {
                    addressViewHolder.chk_same_shipping_billing.setChecked(true);
                    isSameBillingShipping = true;
                } else {
                    addressViewHolder.chk_same_shipping_billing.setChecked(false);
                    isSameBillingShipping = false;
                }
            }

            // The order's own shipping address is preferred when shipAddress and a non-empty
            // streetList are present. If shipping is null, address stays null and the else branch
            // clears shipAddress, so the next bind uses the selected address.
            if (shipAddress != null && streetList != null && streetList.length > 0) {
                addressViewHolder.liShippingAddress.setVisibility(View.VISIBLE);

                String[] street = new String[0];
                Address address = null;
                if(shipping != null) {
                    address = shipping.getAddress();
                    street = address.getStreet();
                }

                // Region name, region ID and region code must all pass checkIfRegionPresent,
                // meaning each is non-null, non-empty and not the string 0.
                if (address != null && checkIfRegionPresent(address.getRegion()) && checkIfRegionPresent(address.getRegion_id()) && checkIfRegionPresent(address.getRegion_code())) {
                    // Up to three street lines are joined with a comma, skipping an empty second
                    // or third line, so Line A, Line B and an empty third give Line A,Line B. A
                    // longer array, or a single empty line, leaves the street part empty.
                    if (street.length == 1 && street[0] != null && !street[0].equalsIgnoreCase("")) {
                        strShippingAddress = street[0];
                    } else if (street.length == 2) {
                        strShippingAddress = street[0];
                        if (street[1] != null && !street[1].equalsIgnoreCase(""))
                            strShippingAddress = strShippingAddress + "," + street[1];
                    } else if (street.length == 3) {
                        strShippingAddress = street[0];
                        if (street[1] != null && !street[1].equalsIgnoreCase(""))
                            strShippingAddress = strShippingAddress + "," + street[1];
                        if (street[2] != null && !street[2].equalsIgnoreCase(""))
                            strShippingAddress = strShippingAddress + "," + street[2];
                    }

                    // City, then region with postcode, are appended with comma-space separators,
                    // and the word India is added when the country ID is IN.
                    if (address.getCity() != null)
                        strShippingAddress = strShippingAddress + ", " + address.getCity();

                    if (address.getRegion() != null)
                        strShippingAddress = strShippingAddress + ", " + address.getRegion() + ", " + address.getPostcode();

                    if (address.getCountry_id() != null && address.getCountry_id().equalsIgnoreCase("IN"))
                        strShippingAddress = strShippingAddress + ", " + "India";

                    addressViewHolder.txtName.setText(AppHelper.getInstance(context).capitalizeAndJoin(address.getFirstname() , address.getLastname()));
                    addressViewHolder.txtAddress.setText(strShippingAddress);
                    addressViewHolder.txtBtn.setText(context.getResources().getString(R.string.checkout_change_add_address));
                } else {
                    shipAddress = null;//reset shipping address if any of the region details is not present
                    addressViewHolder.liShippingAddress.setVisibility(View.GONE);
                    addressViewHolder.txtBtn.setText(context.getResources().getString(R.string.checkout_btn_select_address));
                }
            } else {//show selected shipping address
                showSelectedShippingAddress(addressViewHolder);
            }

            //show selected billing address
            showSelectedBillingAddress(addressViewHolder);

            // The billing card's visibility is set from the checkbox state now, and the listener
            // below keeps it in step when the user toggles it.
            if (addressViewHolder.chk_same_shipping_billing.isChecked())
                addressViewHolder.card_billing_address.setVisibility(View.GONE);
            else
                addressViewHolder.card_billing_address.setVisibility(View.VISIBLE);
            //Same as shipping and billing
            addressViewHolder.chk_same_shipping_billing.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // This flag is what the payment screen later reads to decide between the
                    // billing card and the default boxes.
                    isSameBillingShipping = isChecked;
                    if (isChecked) {
                        addressViewHolder.card_billing_address.setVisibility(View.GONE);
                    } else {
                        addressViewHolder.card_billing_address.setVisibility(View.VISIBLE);
                    }
                }
            });

            // The position argument here is not a list index: 0 marks the shipping-address button
            // and 1 marks the billing button.
            addressViewHolder.liBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null)
                        mListener.onAction(v, 0);
                }
            });

            addressViewHolder.ll_billing_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null)
                        mListener.onAction(v, 1);
                }
            });
        } else if (isPayment) {
            // Payment mode is read-only: both buttons are hidden and the checkbox disabled. The
            // stored flag alone picks whether the billing card or the default boxes appear.
            if (isSameBillingShipping) {
                addressViewHolder.card_billing_address.setVisibility(View.GONE);
                addressViewHolder.cd_default_boxes.setVisibility(View.VISIBLE);
            } else { //show only billing address
                addressViewHolder.card_billing_address.setVisibility(View.VISIBLE);
                addressViewHolder.cd_default_boxes.setVisibility(View.GONE);
            }

            addressViewHolder.liBtn.setVisibility(View.GONE);
            addressViewHolder.ll_billing_button.setVisibility(View.GONE);
            addressViewHolder.chk_same_shipping_billing.setEnabled(false);
            showSelectedShippingAddress(addressViewHolder);
            showSelectedBillingAddress(addressViewHolder);
        }

        /*Delivery Section*/
        if (strEstimateDelivery != null && !strEstimateDelivery.isEmpty()) {
            // Shown in both modes whenever a delivery estimate string is present.
            addressViewHolder.cdEstimateDelivery.setVisibility(View.VISIBLE);
            addressViewHolder.txtEstimateDelivery.setText(Html.fromHtml(strEstimateDelivery));
        } else {
            addressViewHolder.cdEstimateDelivery.setVisibility(View.GONE);
        }
    }

    // offer types passed to the listener: 1 coupon, 2 Encircle points, 3 wallet credit, 4 NeuCoins
    private void showDiscount(DiscountViewHolder discountViewHolder, CartTotalModel cartTotalModel) {
        // Reused by all four blocks below; each block overwrites it before use, so nothing leaks
        // from one block to the next.
        String strDiscountAmount = "";
        if (cartTotalModel != null) {
            // A coupon counts as applied only with both a code and a discount amount. The amount
            // may arrive negative, so the minus sign is stripped, for example -150.0 becomes
            // 150.0, which is positive and shows the applied state.
            if (cartTotalModel.getDiscount_amount() != null && !cartTotalModel.getDiscount_amount().isEmpty() && cartTotalModel.getCoupon_code() != null && !cartTotalModel.getCoupon_code().isEmpty()) {
                if (cartTotalModel.getDiscount_amount().contains("-"))
                    strDiscountAmount = cartTotalModel.getDiscount_amount().replace("-", "");
                else
                    strDiscountAmount = cartTotalModel.getDiscount_amount();

                if (Double.parseDouble(strDiscountAmount) > 0) {
                    strDiscountAmount = AppHelper.formatDecimal(strDiscountAmount, 2);
                    strDiscountAmount = context.getResources().getString(R.string.currency_indian_ruppee) + strDiscountAmount;

                    // The applied flag written here is read by the payment-method code and carried
                    // forward by updateCartTotalModel.
                    cartTotalModel.setCouponApplied(true);
                    discountViewHolder.txtCouponTitle.setText(cartTotalModel.getCoupon_code() + " Applied!");
                    discountViewHolder.imgCoupon.setBackgroundResource(R.drawable.rounded_bg_green_12);
                    discountViewHolder.txtCouponAmount.setText("You saved " + strDiscountAmount + " on your order!");
                    discountViewHolder.edtCouponCode.setText("");

                    discountViewHolder.txtCouponAmount.setVisibility(View.VISIBLE);
                    discountViewHolder.edtCouponCode.setVisibility(View.GONE);
                    discountViewHolder.txtCouponApply.setVisibility(View.GONE);
                    discountViewHolder.cardViewCoupon.setVisibility(View.VISIBLE);

                    // The remove icon appears only on the cart and payment screens; on the address
                    // screen an applied coupon is read-only.
                    if (isCart || isPayment)
                        discountViewHolder.imgCouponRemove.setVisibility(View.VISIBLE);
                    else
                        discountViewHolder.imgCouponRemove.setVisibility(View.GONE);

                    discountViewHolder.imgCouponRemove.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mListener != null)
                                mListener.onRemove(1);
                        }
                    });
                } else {
                    cartTotalModel.setCouponApplied(false);
                    discountViewHolder.txtCouponTitle.setText(context.getResources().getString(R.string.shopping_cart_coupon_title));
                    discountViewHolder.imgCoupon.setBackgroundResource(R.drawable.rounded_bg_gray_12);
                    discountViewHolder.edtCouponCode.setText("");

                    discountViewHolder.edtCouponCode.setVisibility(View.VISIBLE);
                    discountViewHolder.txtCouponAmount.setVisibility(View.GONE);
                    discountViewHolder.txtCouponApply.setVisibility(View.VISIBLE);
                    discountViewHolder.imgCouponRemove.setVisibility(View.GONE);
                    discountViewHolder.cardViewCoupon.setVisibility(View.VISIBLE);

                    // With no coupon applied, the entry card appears only on the cart and payment
                    // screens.
                    if (!isCart && !isPayment)
                        discountViewHolder.cardViewCoupon.setVisibility(View.GONE);
                    else
                        discountViewHolder.cardViewCoupon.setVisibility(View.VISIBLE);

                    // The trimmed code is sent together with the EditText, so the host gets the
                    // text and its input field in one call.
                    discountViewHolder.txtCouponApply.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mListener != null)
                                mListener.onApply(1, discountViewHolder.edtCouponCode.getText().toString().trim(), discountViewHolder.edtCouponCode);
                        }
                    });
                }
            } else {
                // A missing code or amount is rendered exactly like the zero-amount case: applied
                // flag off and the entry form shown.
                cartTotalModel.setCouponApplied(false);
                discountViewHolder.txtCouponTitle.setText(context.getResources().getString(R.string.shopping_cart_coupon_title));
                discountViewHolder.imgCoupon.setBackgroundResource(R.drawable.rounded_bg_gray_12);
                discountViewHolder.edtCouponCode.setText("");

                discountViewHolder.edtCouponCode.setVisibility(View.VISIBLE);
                discountViewHolder.txtCouponAmount.setVisibility(View.GONE);
                discountViewHolder.txtCouponApply.setVisibility(View.VISIBLE);
                discountViewHolder.imgCouponRemove.setVisibility(View.GONE);

                if (!isCart && !isPayment)
                    discountViewHolder.cardViewCoupon.setVisibility(View.GONE);
                else
                    discountViewHolder.cardViewCoupon.setVisibility(View.VISIBLE);

                discountViewHolder.txtCouponApply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null)
                            mListener.onApply(1, discountViewHolder.edtCouponCode.getText().toString().trim(), discountViewHolder.edtCouponCode);
                    }
                });
            }
        } else {
            // Without a totals model the coupon form is shown as empty, and no applied flag can be
            // written.
            discountViewHolder.txtCouponTitle.setText(context.getResources().getString(R.string.shopping_cart_coupon_title));
            discountViewHolder.imgCoupon.setBackgroundResource(R.drawable.rounded_bg_gray_12);
            discountViewHolder.edtCouponCode.setText("");

            discountViewHolder.edtCouponCode.setVisibility(View.VISIBLE);
            discountViewHolder.txtCouponAmount.setVisibility(View.GONE);
            discountViewHolder.txtCouponApply.setVisibility(View.VISIBLE);
            discountViewHolder.imgCouponRemove.setVisibility(View.GONE);

            if (!isCart && !isPayment)
                discountViewHolder.cardViewCoupon.setVisibility(View.GONE);
            else
                discountViewHolder.cardViewCoupon.setVisibility(View.VISIBLE);

            discountViewHolder.txtCouponApply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null)
                        mListener.onApply(1, discountViewHolder.edtCouponCode.getText().toString().trim(), discountViewHolder.edtCouponCode);
                }
            });
        }


        //Encircle Points
        if (cartTotalModel != null) {
            // The points block runs only while its check flag is set. The shared amount field
            // counts as points only when the amount-used flag is N; with Y, the same field belongs
            // to the coin block below.
            if (cartTotalModel.isEncirclePointCheck()) {
                if (cartTotalModel.getEncircle_amount() != null && !cartTotalModel.getEncircle_amount().isEmpty() && cartTotalModel.getNeu_amount_used().equalsIgnoreCase("N")) {
                    if (cartTotalModel.getEncircle_amount().contains("-"))
                        strDiscountAmount = cartTotalModel.getEncircle_amount().replace("-", "");
                    else
                        strDiscountAmount = cartTotalModel.getEncircle_amount();

                    if (Double.parseDouble(strDiscountAmount) > 0) {
                        strDiscountAmount = AppHelper.formatDecimal(strDiscountAmount, 2);
                        strDiscountAmount = context.getResources().getString(R.string.currency_indian_ruppee) + strDiscountAmount;

                        cartTotalModel.setEncircleApplied(true);
                        discountViewHolder.txtEncirclePoint.setText("You saved " + strDiscountAmount + " on your order!");
                        discountViewHolder.edtEncirclePoints.setText("");

                        discountViewHolder.edtEncirclePoints.setVisibility(View.GONE);
                        discountViewHolder.txtEncirclePointApply.setVisibility(View.GONE);
                        discountViewHolder.cardViewEncirclePoint.setVisibility(View.VISIBLE);

                        // Removing applied points and the apply row are available only on the
                        // payment screen.
                        if (isPayment) {
                            discountViewHolder.imgEncirclePointRemove.setVisibility(View.VISIBLE);
                            discountViewHolder.rlEncirclePointApply.setVisibility(View.VISIBLE);
                        } else {
                            discountViewHolder.imgEncirclePointRemove.setVisibility(View.GONE);
                            discountViewHolder.rlEncirclePointApply.setVisibility(View.GONE);
                        }

                        discountViewHolder.imgEncirclePointRemove.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mListener != null)
                                    mListener.onRemove(2);
                            }
                        });
                    } else {
                        cartTotalModel.setEncircleApplied(false);
                        // With nothing applied, the card has three states: no customer mobile in
                        // the session shows a join prompt, an unregistered customer shows a second
                        // join prompt, and a registered one sees their remaining balance.
                        if (AppSession.getInstance(context).getCustomerMobile() == null) {
                            discountViewHolder.edtEncirclePoints.setText("");

                            discountViewHolder.edtEncirclePoints.setVisibility(View.GONE);
                            discountViewHolder.cardViewEncirclePoint.setVisibility(View.VISIBLE);
                            discountViewHolder.rlEncirclePointApply.setVisibility(View.GONE);

                            discountViewHolder.txtEncirclePoint.setText(context.getString(R.string.lbl_are_encircle));
                            discountViewHolder.cardViewEncirclePoint.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (mListener != null)
                                        mListener.onJoin();
                                }
                            });
                        } else if (!AppSession.getInstance(context).isEncircleRegistered()) {
                            discountViewHolder.edtEncirclePoints.setText("");

                            discountViewHolder.edtEncirclePoints.setVisibility(View.GONE);
                            discountViewHolder.cardViewEncirclePoint.setVisibility(View.VISIBLE);
                            discountViewHolder.rlEncirclePointApply.setVisibility(View.GONE);

                            discountViewHolder.txtEncirclePoint.setText(context.getString(R.string.txt_message_encircle2));
                            discountViewHolder.cardViewEncirclePoint.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (mListener != null)
                                        mListener.onJoin();
                                }
                            });
                        } else if (cartTotalModel.getRemaining_encircle_amount() != null && !cartTotalModel.getRemaining_encircle_amount().isEmpty()) {
                            // The remaining balance is compared with the cart total, a float set
                            // in updateCartTotalModel from the base grand total.
                            double ramainingEncirclePoins = Double.parseDouble(cartTotalModel.getRemaining_encircle_amount());
                            if (ramainingEncirclePoins > 0) {
                                String strRemainingEncirclePoints = AppHelper.formatDecimal(cartTotalModel.getRemaining_encircle_amount(), 2);
                                // When the balance covers the total, the redeemable figure is the
                                // total minus one: 2500 points against a total of 1800 show
                                // Redeemable : 1799.00. A total of 1 or less leaves nothing
                                // redeemable and shows the no-points message.
                                if(ramainingEncirclePoins >= cartTotalModel.getCartTotalAmount()) {
                                    // redeemable points stay one below the cart total
                                    float newRamainingEncirclePoins = cartTotalModel.getCartTotalAmount() - 1;

                                    if (newRamainingEncirclePoins > 0) {
                                        String redeemablePoints = String.valueOf(newRamainingEncirclePoins);
                                        redeemablePoints = AppHelper.formatDecimal(redeemablePoints, 2);
                                        discountViewHolder.txtEncirclePoint.setText("Available : " + strRemainingEncirclePoints + " Points\nRedeemable : " + redeemablePoints + " Points");
                                        discountViewHolder.edtEncirclePoints.setText("");
                                        discountViewHolder.imgEncirclePointRemove.setVisibility(View.GONE);
                                        discountViewHolder.cardViewEncirclePoint.setVisibility(View.VISIBLE);

                                        // Entry field, apply text and apply row are visible only
                                        // on the payment screen; elsewhere the balance is
                                        // informational.
                                        if (isPayment)
                                            discountViewHolder.edtEncirclePoints.setVisibility(View.VISIBLE);
                                        else
                                            discountViewHolder.edtEncirclePoints.setVisibility(View.GONE);

                                        if (isPayment)
                                            discountViewHolder.txtEncirclePointApply.setVisibility(View.VISIBLE);
                                        else
                                            discountViewHolder.txtEncirclePointApply.setVisibility(View.GONE);

                                        if (isPayment)
                                            discountViewHolder.rlEncirclePointApply.setVisibility(View.VISIBLE);
                                        else
                                            discountViewHolder.rlEncirclePointApply.setVisibility(View.GONE);


                                        discountViewHolder.txtEncirclePointApply.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (mListener != null)
                                                    mListener.onApply(2, discountViewHolder.edtEncirclePoints.getText().toString().trim(), discountViewHolder.edtEncirclePoints);
                                            }
                                        });
                                    } else {
                                        discountViewHolder.edtEncirclePoints.setText("");
                                        discountViewHolder.edtEncirclePoints.setVisibility(View.GONE);
                                        discountViewHolder.cardViewEncirclePoint.setVisibility(View.VISIBLE);
                                        discountViewHolder.rlEncirclePointApply.setVisibility(View.GONE);
                                        discountViewHolder.txtEncirclePoint.setText("You do not have any Encircle Points");
                                    }
                                }else {
                                    // A balance below the total is fully redeemable, so 500 points
                                    // against 1800 show 500.00 on both lines.
                                    discountViewHolder.txtEncirclePoint.setText("Available : " + strRemainingEncirclePoints + " Points\nRedeemable : " + strRemainingEncirclePoints + " Points");
                                    discountViewHolder.edtEncirclePoints.setText("");
                                    discountViewHolder.cardViewEncirclePoint.setVisibility(View.VISIBLE);
                                    discountViewHolder.imgEncirclePointRemove.setVisibility(View.GONE);

                                    if (isPayment) {
                                        discountViewHolder.edtEncirclePoints.setVisibility(View.VISIBLE);
                                        discountViewHolder.txtEncirclePointApply.setVisibility(View.VISIBLE);
                                        discountViewHolder.rlEncirclePointApply.setVisibility(View.VISIBLE);
                                    } else {
                                        discountViewHolder.edtEncirclePoints.setVisibility(View.GONE);
                                        discountViewHolder.txtEncirclePointApply.setVisibility(View.GONE);
                                        discountViewHolder.rlEncirclePointApply.setVisibility(View.GONE);
                                    }

                                    discountViewHolder.txtEncirclePointApply.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (mListener != null)
                                                mListener.onApply(2, discountViewHolder.edtEncirclePoints.getText().toString().trim(), discountViewHolder.edtEncirclePoints);
                                        }
                                    });
                                }
                            } else {
                                // A zero or negative remaining balance is treated like no points
                                // at all.
                                discountViewHolder.edtEncirclePoints.setText("");
                                discountViewHolder.edtEncirclePoints.setVisibility(View.GONE);
                                discountViewHolder.cardViewEncirclePoint.setVisibility(View.VISIBLE);
                                discountViewHolder.rlEncirclePointApply.setVisibility(View.GONE);
                                discountViewHolder.txtEncirclePoint.setText("You do not have any Encircle Points");
                            }
                        } else {
                            discountViewHolder.edtEncirclePoints.setText("");
                            discountViewHolder.edtEncirclePoints.setVisibility(View.GONE);
                            discountViewHolder.cardViewEncirclePoint.setVisibility(View.VISIBLE);
                            discountViewHolder.rlEncirclePointApply.setVisibility(View.GONE);
                            discountViewHolder.txtEncirclePoint.setText("You do not have any Encircle Points");
                        }
                    }
                } else {
                    // Reached when no amount is present or the amount belongs to the coin program.
                    // The rendering repeats the three-state not-applied case above.
                    cartTotalModel.setEncircleApplied(false);
                    if (AppSession.getInstance(context).getCustomerMobile() == null) {
                        discountViewHolder.edtEncirclePoints.setText("");

                        discountViewHolder.edtEncirclePoints.setVisibility(View.GONE);
                        discountViewHolder.cardViewEncirclePoint.setVisibility(View.VISIBLE);
                        discountViewHolder.rlEncirclePointApply.setVisibility(View.GONE);

                        discountViewHolder.txtEncirclePoint.setText(context.getString(R.string.lbl_are_encircle));
                        discountViewHolder.cardViewEncirclePoint.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mListener != null)
                                    mListener.onJoin();
                            }
                        });
                    } else if (!AppSession.getInstance(context).isEncircleRegistered()) {
                        discountViewHolder.edtEncirclePoints.setText("");

                        discountViewHolder.edtEncirclePoints.setVisibility(View.GONE);
                        discountViewHolder.cardViewEncirclePoint.setVisibility(View.VISIBLE);
                        discountViewHolder.rlEncirclePointApply.setVisibility(View.GONE);

                        discountViewHolder.txtEncirclePoint.setText(context.getString(R.string.txt_message_encircle2));
                        discountViewHolder.cardViewEncirclePoint.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mListener != null)
                                    mListener.onJoin();
                            }
                        });
                    } else if (cartTotalModel.getRemaining_encircle_amount() != null && !cartTotalModel.getRemaining_encircle_amount().isEmpty()) {
                        double ramainingEncirclePoins = Double.parseDouble(cartTotalModel.getRemaining_encircle_amount());
                        if (ramainingEncirclePoins > 0) {
                            String strRemainingEncirclePoints = AppHelper.formatDecimal(cartTotalModel.getRemaining_encircle_amount(), 2);
                            // Same cap as above: redeemable stays one below the cart total
                            // whenever the balance reaches or passes it.
                            if (ramainingEncirclePoins >= cartTotalModel.getCartTotalAmount()) {
                                // redeemable points stay one below the cart total
                                float newRamainingEncirclePoins = cartTotalModel.getCartTotalAmount() - 1;

                                if (newRamainingEncirclePoins > 0) {
                                    String redeemablePoints = String.valueOf(newRamainingEncirclePoins);
                                    redeemablePoints = AppHelper.formatDecimal(redeemablePoints, 2);
                                    discountViewHolder.txtEncirclePoint.setText("Available : " + strRemainingEncirclePoints + " Points\nRedeemable : " + redeemablePoints + " Points");
                                    discountViewHolder.edtEncirclePoints.setText("");
                                    discountViewHolder.imgEncirclePointRemove.setVisibility(View.GONE);
                                    discountViewHolder.cardViewEncirclePoint.setVisibility(View.VISIBLE);

                                    if (isPayment)
                                        discountViewHolder.edtEncirclePoints.setVisibility(View.VISIBLE);
                                    else
                                        discountViewHolder.edtEncirclePoints.setVisibility(View.GONE);

                                    if (isPayment)
                                        discountViewHolder.txtEncirclePointApply.setVisibility(View.VISIBLE);
                                    else
                                        discountViewHolder.txtEncirclePointApply.setVisibility(View.GONE);

                                    if (isPayment)
                                        discountViewHolder.rlEncirclePointApply.setVisibility(View.VISIBLE);
                                    else
                                        discountViewHolder.rlEncirclePointApply.setVisibility(View.GONE);


                                    discountViewHolder.txtEncirclePointApply.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (mListener != null)
                                                mListener.onApply(2, discountViewHolder.edtEncirclePoints.getText().toString().trim(), discountViewHolder.edtEncirclePoints);
                                        }
                                    });
                                } else {
                                    discountViewHolder.edtEncirclePoints.setText("");
                                    discountViewHolder.edtEncirclePoints.setVisibility(View.GONE);
                                    discountViewHolder.cardViewEncirclePoint.setVisibility(View.VISIBLE);
                                    discountViewHolder.rlEncirclePointApply.setVisibility(View.GONE);
                                    discountViewHolder.txtEncirclePoint.setText("You do not have any Encircle Points");
                                }
                            } else {
                                discountViewHolder.txtEncirclePoint.setText("Available : " + strRemainingEncirclePoints + " Points\nRedeemable : " + strRemainingEncirclePoints + " Points");
                                discountViewHolder.edtEncirclePoints.setText("");
                                discountViewHolder.cardViewEncirclePoint.setVisibility(View.VISIBLE);
                                discountViewHolder.imgEncirclePointRemove.setVisibility(View.GONE);

                                if (isPayment) {
                                    discountViewHolder.edtEncirclePoints.setVisibility(View.VISIBLE);
                                    discountViewHolder.txtEncirclePointApply.setVisibility(View.VISIBLE);
                                    discountViewHolder.rlEncirclePointApply.setVisibility(View.VISIBLE);
                                } else {
                                    discountViewHolder.edtEncirclePoints.setVisibility(View.GONE);
                                    discountViewHolder.txtEncirclePointApply.setVisibility(View.GONE);
                                    discountViewHolder.rlEncirclePointApply.setVisibility(View.GONE);
                                }

                                discountViewHolder.txtEncirclePointApply.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (mListener != null)
                                            mListener.onApply(2, discountViewHolder.edtEncirclePoints.getText().toString().trim(), discountViewHolder.edtEncirclePoints);
                                    }
                                });
                            }
                        } else {
                            discountViewHolder.edtEncirclePoints.setText("");
                            discountViewHolder.edtEncirclePoints.setVisibility(View.GONE);
                            discountViewHolder.cardViewEncirclePoint.setVisibility(View.VISIBLE);
                            discountViewHolder.rlEncirclePointApply.setVisibility(View.GONE);
                            discountViewHolder.txtEncirclePoint.setText("You do not have any Encircle Points");
                        }
                    } else {
                        discountViewHolder.edtEncirclePoints.setText("");
                        discountViewHolder.edtEncirclePoints.setVisibility(View.GONE);
                        discountViewHolder.cardViewEncirclePoint.setVisibility(View.VISIBLE);
                        discountViewHolder.rlEncirclePointApply.setVisibility(View.GONE);
                        discountViewHolder.txtEncirclePoint.setText("You do not have any Encircle Points");
                    }
                }
            } else {
                // With its check flag off, the points card is hidden and the applied flag cleared,
                // so it cannot lock cash on delivery.
                cartTotalModel.setEncircleApplied(false);
                discountViewHolder.cardViewEncirclePoint.setVisibility(View.GONE);
            }
        } else {
            discountViewHolder.cardViewEncirclePoint.setVisibility(View.GONE);
        }

        //NEU COINS
        if (cartTotalModel != null) {
            // The coin block uses the same amount field as the points block, but only when the
            // amount-used flag is Y; the remaining points balance is read here only to decide
            // whether coin entry is locked.
            if (cartTotalModel.isNeuCoinsCheck()) {
                double ramainingEncirclePoins = 0;
                double ramainingROPoins = 0;
                String strRemainingNeuCoinsPoints = "";

                if (cartTotalModel.getEncircle_amount() != null && !cartTotalModel.getEncircle_amount().isEmpty() && cartTotalModel.getNeu_amount_used().equalsIgnoreCase("Y")) {
                    if (cartTotalModel.getEncircle_amount().contains("-"))
                        strDiscountAmount = cartTotalModel.getEncircle_amount().replace("-", "");
                    else
                        strDiscountAmount = cartTotalModel.getEncircle_amount();

                    if (Double.parseDouble(strDiscountAmount) > 0) {
                        strDiscountAmount = AppHelper.formatDecimal(strDiscountAmount, 2);
                        strDiscountAmount = context.getResources().getString(R.string.currency_indian_ruppee) + strDiscountAmount;

                        // Setting this flag disables cash on delivery in showPaymentMethod and
                        // forces online payment in updatePaymentMethodList.
                        cartTotalModel.setNeuCoinsApplied(true);

                        discountViewHolder.txtNeuCoins.setText("You saved " + strDiscountAmount + " on your order!");
                        discountViewHolder.edtNeuCoins.setText("");

                        discountViewHolder.edtNeuCoins.setVisibility(View.GONE);
                        discountViewHolder.txtNeuCoinsApply.setVisibility(View.GONE);
                        discountViewHolder.cardViewNeuCoins.setVisibility(View.VISIBLE);

                        if (isPayment) {
                            discountViewHolder.imgNeuCoinsRemove.setVisibility(View.VISIBLE);
                            discountViewHolder.rlNeuCoinsApply.setVisibility(View.VISIBLE);
                        } else {
                            discountViewHolder.imgNeuCoinsRemove.setVisibility(View.GONE);
                            discountViewHolder.rlNeuCoinsApply.setVisibility(View.GONE);
                        }

                        discountViewHolder.imgNeuCoinsRemove.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mListener != null)
                                    mListener.onRemove(4);
                            }
                        });
                    } else {
                        cartTotalModel.setNeuCoinsApplied(false);
                        // A missing remaining-points value leaves the count at 0, which keeps coin
                        // entry available.
                        if (cartTotalModel.getRemaining_encircle_amount() != null && !cartTotalModel.getRemaining_encircle_amount().isEmpty())
                            ramainingEncirclePoins = Double.parseDouble(cartTotalModel.getRemaining_encircle_amount());

                        if (cartTotalModel.getRemaining_neucoins() != null && !cartTotalModel.getRemaining_neucoins().isEmpty()) {
                            ramainingROPoins = Double.parseDouble(cartTotalModel.getRemaining_neucoins());

                            if (ramainingROPoins > 0) {
                                strRemainingNeuCoinsPoints = AppHelper.formatDecimal(cartTotalModel.getRemaining_neucoins(), 2);
                                // Unlike points, coins may cover the full total: 2500 coins
                                // against a total of 1800 show Redeemable : 1800.00.
                                if(ramainingROPoins >= cartTotalModel.getCartTotalAmount()){
                                    String strRedeemableNeuCoins = ramainingROPoins >= cartTotalModel.getCartTotalAmount() ? AppHelper.formatDecimal(String.valueOf(cartTotalModel.getCartTotalAmount()), 2) : strRemainingNeuCoinsPoints;

                                    discountViewHolder.txtNeuCoins.setText("Available : " + strRemainingNeuCoinsPoints + " NeuCoins\nRedeemable : " + strRedeemableNeuCoins + " NeuCoins");
                                    discountViewHolder.edtNeuCoins.setText("");
                                    discountViewHolder.imgNeuCoinsRemove.setVisibility(View.GONE);
                                    discountViewHolder.cardViewNeuCoins.setVisibility(View.VISIBLE);
                                    discountViewHolder.txtNeuCoinsMessage.setVisibility(View.GONE);

                                    if (isPayment)
                                        discountViewHolder.edtNeuCoins.setVisibility(View.VISIBLE);
                                    else
                                        discountViewHolder.edtNeuCoins.setVisibility(View.GONE);

                                    if (isPayment)
                                        discountViewHolder.txtNeuCoinsApply.setVisibility(View.VISIBLE);
                                    else
                                        discountViewHolder.txtNeuCoinsApply.setVisibility(View.GONE);

                                    if (isPayment)
                                        discountViewHolder.rlNeuCoinsApply.setVisibility(View.VISIBLE);
                                    else
                                        discountViewHolder.rlNeuCoinsApply.setVisibility(View.GONE);

                                    // Remaining points above zero, or points already applied, hide
                                    // the coin entry controls and show the message instead; for
                                    // example 10 remaining points lock coin entry even on the
                                    // payment screen.
                                    if (ramainingEncirclePoins > 0 || cartTotalModel.isEncircleApplied()) {
                                        discountViewHolder.edtNeuCoins.setVisibility(View.GONE);
                                        discountViewHolder.txtNeuCoinsApply.setVisibility(View.GONE);
                                        discountViewHolder.rlNeuCoinsApply.setVisibility(View.GONE);
                                        discountViewHolder.txtNeuCoinsMessage.setVisibility(View.VISIBLE);
                                    }

                                    discountViewHolder.txtNeuCoinsApply.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (mListener != null)
                                                mListener.onApply(4, discountViewHolder.edtNeuCoins.getText().toString().trim(), discountViewHolder.edtNeuCoins);
                                        }
                                    });
                                }else {
                                    // Below the total, the whole coin balance is redeemable and
                                    // both lines show the same value.
                                    discountViewHolder.txtNeuCoins.setText("Available : " + strRemainingNeuCoinsPoints + " NeuCoins\nRedeemable : " + strRemainingNeuCoinsPoints + " NeuCoins");
                                    discountViewHolder.edtNeuCoins.setText("");
                                    discountViewHolder.cardViewNeuCoins.setVisibility(View.VISIBLE);
                                    discountViewHolder.imgNeuCoinsRemove.setVisibility(View.GONE);
                                    discountViewHolder.txtNeuCoinsMessage.setVisibility(View.GONE);

                                    if (isPayment) {
                                        discountViewHolder.edtNeuCoins.setVisibility(View.VISIBLE);
                                        discountViewHolder.txtNeuCoinsApply.setVisibility(View.VISIBLE);
                                        discountViewHolder.rlNeuCoinsApply.setVisibility(View.VISIBLE);
                                    } else {
                                        discountViewHolder.edtNeuCoins.setVisibility(View.GONE);
                                        discountViewHolder.txtNeuCoinsApply.setVisibility(View.GONE);
                                        discountViewHolder.rlNeuCoinsApply.setVisibility(View.GONE);
                                    }

                                    if (ramainingEncirclePoins > 0 || cartTotalModel.isEncircleApplied()) {
                                        discountViewHolder.edtNeuCoins.setVisibility(View.GONE);
                                        discountViewHolder.txtNeuCoinsApply.setVisibility(View.GONE);
                                        discountViewHolder.rlNeuCoinsApply.setVisibility(View.GONE);
                                        discountViewHolder.txtNeuCoinsMessage.setVisibility(View.VISIBLE);
                                    }

                                    discountViewHolder.txtNeuCoinsApply.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (mListener != null)
                                                mListener.onApply(4, discountViewHolder.edtNeuCoins.getText().toString().trim(), discountViewHolder.edtNeuCoins);
                                        }
                                    });
                                }
                            } else {
                                // Zero or negative coins show the no-coins text with the entry
                                // controls hidden.
                                discountViewHolder.txtNeuCoins.setText("You do not have any NeuCoins");
                                discountViewHolder.edtNeuCoins.setText("");
                                discountViewHolder.edtNeuCoins.setVisibility(View.GONE);
                                discountViewHolder.cardViewNeuCoins.setVisibility(View.VISIBLE);
                                discountViewHolder.rlNeuCoinsApply.setVisibility(View.GONE);
                                discountViewHolder.txtNeuCoinsMessage.setVisibility(View.GONE);
                            }
                        } else {
                            discountViewHolder.txtNeuCoins.setText("You do not have any NeuCoins");
                            discountViewHolder.edtNeuCoins.setText("");
                            discountViewHolder.edtNeuCoins.setVisibility(View.GONE);
                            discountViewHolder.cardViewNeuCoins.setVisibility(View.VISIBLE);
                            discountViewHolder.rlNeuCoinsApply.setVisibility(View.GONE);
                            discountViewHolder.txtNeuCoinsMessage.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // An absent amount, or one flagged as points, renders the same not-applied
                    // states as the zero-amount case above.
                    cartTotalModel.setNeuCoinsApplied(false);
                    if (cartTotalModel.getRemaining_encircle_amount() != null && !cartTotalModel.getRemaining_encircle_amount().isEmpty())
                        ramainingEncirclePoins = Double.parseDouble(cartTotalModel.getRemaining_encircle_amount());

                    if (cartTotalModel.getRemaining_neucoins() != null && !cartTotalModel.getRemaining_neucoins().isEmpty()) {
                        ramainingROPoins = Double.parseDouble(cartTotalModel.getRemaining_neucoins());

                        if (ramainingROPoins > 0) {
                            strRemainingNeuCoinsPoints = AppHelper.formatDecimal(cartTotalModel.getRemaining_neucoins(), 2);

                            if(ramainingROPoins >= cartTotalModel.getCartTotalAmount()){
                                String strRedeemableNeuCoins = ramainingROPoins >= cartTotalModel.getCartTotalAmount() ? AppHelper.formatDecimal(String.valueOf(cartTotalModel.getCartTotalAmount()), 2) : strRemainingNeuCoinsPoints;

                                discountViewHolder.txtNeuCoins.setText("Available : " + strRemainingNeuCoinsPoints + " NeuCoins\nRedeemable : " + strRedeemableNeuCoins + " NeuCoins");
                                discountViewHolder.edtNeuCoins.setText("");
                                discountViewHolder.imgNeuCoinsRemove.setVisibility(View.GONE);
                                discountViewHolder.cardViewNeuCoins.setVisibility(View.VISIBLE);
                                discountViewHolder.txtNeuCoinsMessage.setVisibility(View.GONE);

                                if (isPayment)
                                    discountViewHolder.edtNeuCoins.setVisibility(View.VISIBLE);
                                else
                                    discountViewHolder.edtNeuCoins.setVisibility(View.GONE);

                                if (isPayment)
                                    discountViewHolder.txtNeuCoinsApply.setVisibility(View.VISIBLE);
                                else
                                    discountViewHolder.txtNeuCoinsApply.setVisibility(View.GONE);

                                if (isPayment)
                                    discountViewHolder.rlNeuCoinsApply.setVisibility(View.VISIBLE);
                                else
                                    discountViewHolder.rlNeuCoinsApply.setVisibility(View.GONE);

                                if (ramainingEncirclePoins > 0 || cartTotalModel.isEncircleApplied()) {
                                    discountViewHolder.edtNeuCoins.setVisibility(View.GONE);
                                    discountViewHolder.txtNeuCoinsApply.setVisibility(View.GONE);
                                    discountViewHolder.rlNeuCoinsApply.setVisibility(View.GONE);
                                    discountViewHolder.txtNeuCoinsMessage.setVisibility(View.VISIBLE);
                                }

                                discountViewHolder.txtNeuCoinsApply.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (mListener != null)
                                            mListener.onApply(4, discountViewHolder.edtNeuCoins.getText().toString().trim(), discountViewHolder.edtNeuCoins);
                                    }
                                });
                            }else {
                                discountViewHolder.txtNeuCoins.setText("Available : " + strRemainingNeuCoinsPoints + " NeuCoins\nRedeemable : " + strRemainingNeuCoinsPoints + " NeuCoins");
                                discountViewHolder.edtNeuCoins.setText("");
                                discountViewHolder.cardViewNeuCoins.setVisibility(View.VISIBLE);
                                discountViewHolder.imgNeuCoinsRemove.setVisibility(View.GONE);
                                discountViewHolder.txtNeuCoinsMessage.setVisibility(View.GONE);

                                if (isPayment) {
                                    discountViewHolder.edtNeuCoins.setVisibility(View.VISIBLE);
                                    discountViewHolder.txtNeuCoinsApply.setVisibility(View.VISIBLE);
                                    discountViewHolder.rlNeuCoinsApply.setVisibility(View.VISIBLE);
                                } else {
                                    discountViewHolder.edtNeuCoins.setVisibility(View.GONE);
                                    discountViewHolder.txtNeuCoinsApply.setVisibility(View.GONE);
                                    discountViewHolder.rlNeuCoinsApply.setVisibility(View.GONE);
                                }

                                if (ramainingEncirclePoins > 0 || cartTotalModel.isEncircleApplied()) {
                                    discountViewHolder.edtNeuCoins.setVisibility(View.GONE);
                                    discountViewHolder.txtNeuCoinsApply.setVisibility(View.GONE);
                                    discountViewHolder.rlNeuCoinsApply.setVisibility(View.GONE);
                                    discountViewHolder.txtNeuCoinsMessage.setVisibility(View.VISIBLE);
                                }

                                discountViewHolder.txtNeuCoinsApply.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (mListener != null)
                                            mListener.onApply(4, discountViewHolder.edtNeuCoins.getText().toString().trim(), discountViewHolder.edtNeuCoins);
                                    }
                                });
                            }
                        } else {
                            discountViewHolder.txtNeuCoins.setText("You do not have any NeuCoins");
                            discountViewHolder.edtNeuCoins.setText("");
                            discountViewHolder.edtNeuCoins.setVisibility(View.GONE);
                            discountViewHolder.cardViewNeuCoins.setVisibility(View.VISIBLE);
                            discountViewHolder.rlNeuCoinsApply.setVisibility(View.GONE);
                            discountViewHolder.txtNeuCoinsMessage.setVisibility(View.GONE);
                        }
                    } else {
                        discountViewHolder.txtNeuCoins.setText("You do not have any NeuCoins");
                        discountViewHolder.edtNeuCoins.setText("");
                        discountViewHolder.edtNeuCoins.setVisibility(View.GONE);
                        discountViewHolder.cardViewNeuCoins.setVisibility(View.VISIBLE);
                        discountViewHolder.rlNeuCoinsApply.setVisibility(View.GONE);
                        discountViewHolder.txtNeuCoinsMessage.setVisibility(View.GONE);
                    }
                }
            } else {
                // With the coin check flag off, the card is hidden and the applied flag cleared.
                cartTotalModel.setNeuCoinsApplied(false);
                discountViewHolder.cardViewNeuCoins.setVisibility(View.GONE);
            }
        } else {
            discountViewHolder.cardViewNeuCoins.setVisibility(View.GONE);
        }

        if (cartTotalModel != null) {
            // The store-credit block reads a separate credit field and its own remaining balance;
            // it is type 3 for apply and remove.
            if (cartTotalModel.isCreditBalanceCheck()) {
                if (cartTotalModel.getAmstorecredit() != null && !cartTotalModel.getAmstorecredit().isEmpty()) {
                    if (cartTotalModel.getAmstorecredit().contains("-"))
                        strDiscountAmount = cartTotalModel.getAmstorecredit().replace("-", "");
                    else
                        strDiscountAmount = cartTotalModel.getAmstorecredit();
                    if (Double.parseDouble(strDiscountAmount) > 0) {
                        strDiscountAmount = AppHelper.formatDecimal(strDiscountAmount, 2);
                        strDiscountAmount = context.getResources().getString(R.string.currency_indian_ruppee) + strDiscountAmount;

                        // Applied credit also disables cash on delivery through the payment-method
                        // code.
                        cartTotalModel.setCreditApplied(true);

                        discountViewHolder.imgWalletOffer.setBackgroundResource(R.drawable.rounded_bg_sky_blue_12);
                        discountViewHolder.txtWalletBalance.setText("You saved " + strDiscountAmount + " on your order!");
                        discountViewHolder.edtWalletAmount.setText("");

                        discountViewHolder.edtWalletAmount.setVisibility(View.GONE);
                        discountViewHolder.txtWalletApply.setVisibility(View.GONE);
                        discountViewHolder.cardViewWallet.setVisibility(View.VISIBLE);

                        if (isPayment) {
                            discountViewHolder.imgWalletRemove.setVisibility(View.VISIBLE);
                            discountViewHolder.rlWalletApply.setVisibility(View.VISIBLE);
                        } else {
                            discountViewHolder.imgWalletRemove.setVisibility(View.GONE);
                            discountViewHolder.rlWalletApply.setVisibility(View.GONE);
                        }

                        discountViewHolder.imgWalletRemove.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mListener != null)
                                    mListener.onRemove(3);
                            }
                        });
                    } else {
                        cartTotalModel.setCreditApplied(false);
                        discountViewHolder.imgWalletOffer.setBackgroundResource(R.drawable.rounded_bg_gray_12);

                        // A missing remaining balance is shown as no credit rather than parsed.
                        if (cartTotalModel.getRemaining_storecredit() == null || cartTotalModel.getRemaining_storecredit().isEmpty()) {
                            discountViewHolder.txtWalletBalance.setText("You do not have any Credit Balance");
                            discountViewHolder.edtWalletAmount.setText("");
                            discountViewHolder.edtWalletAmount.setVisibility(View.GONE);
                            discountViewHolder.txtWalletApply.setVisibility(View.GONE);
                            discountViewHolder.imgWalletRemove.setVisibility(View.GONE);
                            discountViewHolder.cardViewWallet.setVisibility(View.VISIBLE);
                            discountViewHolder.rlWalletApply.setVisibility(View.GONE);
                        } else {
                            double dRemainingStoreCredit = Double.parseDouble(cartTotalModel.getRemaining_storecredit());
                            if (dRemainingStoreCredit > 0) {
                                String strRemainingStoreCredit = AppHelper.formatDecimal(cartTotalModel.getRemaining_storecredit(), 2);
                                strRemainingStoreCredit = context.getResources().getString(R.string.currency_indian_ruppee) + strRemainingStoreCredit;

                                // Redeemable credit is capped at the cart total: credit of 5000
                                // against a total of 1800 shows 5000.00 available and 1800.00
                                // redeemable, each with the currency prefix.
                                if(dRemainingStoreCredit >= cartTotalModel.getCartTotalAmount()) {
                                    String strCartTotalAmount = AppHelper.formatDecimal(String.valueOf(cartTotalModel.getCartTotalAmount()), 2);
                                    strCartTotalAmount = context.getResources().getString(R.string.currency_indian_ruppee) + strCartTotalAmount;

                                    discountViewHolder.txtWalletBalance.setText("Available : " + strRemainingStoreCredit + "\nRedeemable : " + strCartTotalAmount);
                                }else
                                    discountViewHolder.txtWalletBalance.setText("Available : " + strRemainingStoreCredit + "\nRedeemable : " + strRemainingStoreCredit);
                                discountViewHolder.edtWalletAmount.setText("");
                                discountViewHolder.cardViewWallet.setVisibility(View.VISIBLE);
                                discountViewHolder.imgWalletRemove.setVisibility(View.GONE);

                                if (isPayment)
                                    discountViewHolder.edtWalletAmount.setVisibility(View.VISIBLE);
                                else
                                    discountViewHolder.edtWalletAmount.setVisibility(View.GONE);

                                if (isPayment)
                                    discountViewHolder.txtWalletApply.setVisibility(View.VISIBLE);
                                else
                                    discountViewHolder.txtWalletApply.setVisibility(View.GONE);

                                if (isPayment)
                                    discountViewHolder.rlWalletApply.setVisibility(View.VISIBLE);
                                else
                                    discountViewHolder.rlWalletApply.setVisibility(View.GONE);

                                discountViewHolder.txtWalletApply.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (mListener != null)
                                            mListener.onApply(3, discountViewHolder.edtWalletAmount.getText().toString().trim(), discountViewHolder.edtWalletAmount);
                                    }
                                });
                            } else {
                                discountViewHolder.txtWalletBalance.setText("You do not have any Credit Balance");
                                discountViewHolder.edtWalletAmount.setText("");

                                discountViewHolder.edtWalletAmount.setVisibility(View.GONE);
                                discountViewHolder.txtWalletApply.setVisibility(View.GONE);
                                discountViewHolder.imgWalletRemove.setVisibility(View.GONE);
                                discountViewHolder.cardViewWallet.setVisibility(View.VISIBLE);
                                discountViewHolder.rlWalletApply.setVisibility(View.GONE);
                            }
                        }
                    }
                } else {
                    // A missing credit amount renders the same balance-or-empty states as the
                    // zero-amount case.
                    cartTotalModel.setCreditApplied(false);
                    discountViewHolder.imgWalletOffer.setBackgroundResource(R.drawable.rounded_bg_gray_12);

                    if (cartTotalModel.getRemaining_storecredit() != null && !cartTotalModel.getRemaining_storecredit().isEmpty()) {
                        double dRemainingStoreCredit = Double.parseDouble(cartTotalModel.getRemaining_storecredit());

                        if (dRemainingStoreCredit > 0) {
                            String strRemainingStoreCredit = AppHelper.formatDecimal(cartTotalModel.getRemaining_storecredit(), 2);
                            strRemainingStoreCredit = context.getResources().getString(R.string.currency_indian_ruppee) + strRemainingStoreCredit;

                            if(dRemainingStoreCredit >= cartTotalModel.getCartTotalAmount()) {
                                String strCartTotalAmount = AppHelper.formatDecimal(String.valueOf(cartTotalModel.getCartTotalAmount()), 2);
                                strCartTotalAmount = context.getResources().getString(R.string.currency_indian_ruppee) + strCartTotalAmount;

                                discountViewHolder.txtWalletBalance.setText("Available : " + strRemainingStoreCredit + "\nRedeemable : " + strCartTotalAmount);
                            }else
                                discountViewHolder.txtWalletBalance.setText("Available : " + strRemainingStoreCredit + "\nRedeemable : " + strRemainingStoreCredit);
                            discountViewHolder.edtWalletAmount.setText("");

                            discountViewHolder.cardViewWallet.setVisibility(View.VISIBLE);
                            discountViewHolder.imgWalletRemove.setVisibility(View.GONE);

                            if (isPayment)
                                discountViewHolder.edtWalletAmount.setVisibility(View.VISIBLE);
                            else
                                discountViewHolder.edtWalletAmount.setVisibility(View.GONE);

                            if (isPayment)
                                discountViewHolder.txtWalletApply.setVisibility(View.VISIBLE);
                            else
                                discountViewHolder.txtWalletApply.setVisibility(View.GONE);

                            if (isPayment)
                                discountViewHolder.rlWalletApply.setVisibility(View.VISIBLE);
                            else
                                discountViewHolder.rlWalletApply.setVisibility(View.GONE);

                            discountViewHolder.txtWalletApply.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (mListener != null)
                                        mListener.onApply(3, discountViewHolder.edtWalletAmount.getText().toString().trim(), discountViewHolder.edtWalletAmount);
                                }
                            });
                        } else {
                            discountViewHolder.txtWalletBalance.setText("You do not have any Credit Balance");
                            discountViewHolder.edtWalletAmount.setText("");

                            discountViewHolder.edtWalletAmount.setVisibility(View.GONE);
                            discountViewHolder.txtWalletApply.setVisibility(View.GONE);
                            discountViewHolder.imgWalletRemove.setVisibility(View.GONE);
                            discountViewHolder.cardViewWallet.setVisibility(View.VISIBLE);
                            discountViewHolder.rlWalletApply.setVisibility(View.GONE);
                        }
                    } else {
                        discountViewHolder.txtWalletBalance.setText("You do not have any Credit Balance");
                        discountViewHolder.edtWalletAmount.setText("");

                        discountViewHolder.edtWalletAmount.setVisibility(View.GONE);
                        discountViewHolder.txtWalletApply.setVisibility(View.GONE);
                        discountViewHolder.imgWalletRemove.setVisibility(View.GONE);
                        discountViewHolder.cardViewWallet.setVisibility(View.VISIBLE);
                        discountViewHolder.rlWalletApply.setVisibility(View.GONE);
                    }
                }
            } else {
                // With the credit check flag off, the card is hidden and the applied flag cleared.
                cartTotalModel.setCreditApplied(false);
                discountViewHolder.cardViewWallet.setVisibility(View.GONE);
            }
        } else {
            discountViewHolder.cardViewWallet.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the price summary. Each deduction row is shown only for a positive amount, and the
     * applied flags are set again from these totals, overriding what showDiscount wrote. The final
     * total is redrawn with any COD charge at the end.
     */
    private void showPaymentDetails(CartTotalModel cartTotalModel) {
        if (paymentViewHolder != null) {
            // Payment methods are drawn first so the COD radio state is in place when
            // updateCodCharges runs at the end of this method.
            showPaymentMethod();

            if (cartTotalModel != null) {

                if (cartTotalModel.getDiscount_amount() != null && !cartTotalModel.getDiscount_amount().isEmpty()) {
                    String strPrice = cartTotalModel.getDiscount_amount();
                    if (cartTotalModel.getDiscount_amount().contains("-"))
                        strPrice = cartTotalModel.getDiscount_amount().replace("-", "");

                    if (Double.parseDouble(strPrice) > 0) {
                        cartTotalModel.setCouponApplied(true);
                        strPrice = AppHelper.formatDecimal(strPrice, 2);
                        // Deductions are displayed with a leading minus after the sign from the
                        // data is stripped, so -150 shows as - followed by the currency prefix and
                        // 150.00.
                        strPrice = "- " + context.getResources().getString(R.string.currency_indian_ruppee) + strPrice;

                        paymentViewHolder.txtDiscount.setText(strPrice);
                        paymentViewHolder.rlDiscount.setVisibility(View.VISIBLE);

                        // The coupon info list rides on the view tag and is read back on click to
                        // fill the details dialog.
                        paymentViewHolder.liDiscount.setTag(cartTotalModel.getCoupon_info());

                        paymentViewHolder.liDiscount.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    Object tag = view.getTag();
                                    List<CartTotalModel.CouponInfo> couponInfoList = null;
                                    if (tag != null)
                                        couponInfoList = (List<CartTotalModel.CouponInfo>) view.getTag();
                                    showCouponDetailsDialog(couponInfoList);
                                } catch (WindowManager.BadTokenException e) {
                                }
                            }
                        });
                    } else {
                        cartTotalModel.setCouponApplied(false);
                        paymentViewHolder.rlDiscount.setVisibility(View.GONE);
                    }
                } else {
                    cartTotalModel.setCouponApplied(false);
                    paymentViewHolder.rlDiscount.setVisibility(View.GONE);
                }
                if (cartTotalModel.getAmstorecredit() != null && !cartTotalModel.getAmstorecredit().isEmpty()) {
                    String strPrice = cartTotalModel.getAmstorecredit();
                    if (cartTotalModel.getAmstorecredit().contains("-"))
                        strPrice = cartTotalModel.getAmstorecredit().replace("-", "");
                    if (Double.parseDouble(strPrice) > 0) {
                        cartTotalModel.setCreditApplied(true);
                        strPrice = AppHelper.formatDecimal(strPrice, 2);
                        strPrice = "- " + context.getResources().getString(R.string.currency_indian_ruppee) + strPrice;
                        paymentViewHolder.txtCredit.setText(strPrice);
                        paymentViewHolder.rlCredit.setVisibility(View.VISIBLE);
                    } else {
                        cartTotalModel.setCreditApplied(false);
                        paymentViewHolder.rlCredit.setVisibility(View.GONE);
                    }
                } else {
                    cartTotalModel.setCreditApplied(false);
                    paymentViewHolder.rlCredit.setVisibility(View.GONE);
                }

                if (cartTotalModel.getEncircle_amount() != null && !cartTotalModel.getEncircle_amount().isEmpty()) {
                    String strPrice = cartTotalModel.getEncircle_amount();
                    if (cartTotalModel.getEncircle_amount().contains("-"))
                        strPrice = cartTotalModel.getEncircle_amount().replace("-", "");
                    if (Double.parseDouble(strPrice) > 0) {
                        // One row shows either points or coins; the amount-used flag Y marks the
                        // amount as coins.
                        if(cartTotalModel.getNeu_amount_used().equalsIgnoreCase("Y"))
                            cartTotalModel.setNeuCoinsApplied(true);
                        else
                            cartTotalModel.setEncircleApplied(true);

                        strPrice = AppHelper.formatDecimal(strPrice, 2);
                        strPrice = "- " + context.getResources().getString(R.string.currency_indian_ruppee) + strPrice;
                        paymentViewHolder.txtPoints.setText(strPrice);
                        paymentViewHolder.rlPoints.setVisibility(View.VISIBLE);
                    } else {
                        cartTotalModel.setEncircleApplied(false);
                        cartTotalModel.setNeuCoinsApplied(false);
                        paymentViewHolder.rlPoints.setVisibility(View.GONE);
                    }
                } else {
                    cartTotalModel.setEncircleApplied(false);
                    cartTotalModel.setNeuCoinsApplied(false);
                    paymentViewHolder.rlPoints.setVisibility(View.GONE);
                }

                // A round-off amount is shown as an adjustment row only when its absolute value is
                // positive.
                if (cartTotalModel.getRound_off() != null && !cartTotalModel.getRound_off().isEmpty()) {
                    String strPrice = cartTotalModel.getRound_off();
                    if (cartTotalModel.getRound_off().contains("-"))
                        strPrice = cartTotalModel.getRound_off().replace("-", "");
                    if (Double.parseDouble(strPrice) > 0) {
                        strPrice = AppHelper.formatDecimal(strPrice, 2);
                        strPrice = "- " + context.getResources().getString(R.string.currency_indian_ruppee) + strPrice;
                        paymentViewHolder.txtAdjustmentAmount.setText(strPrice);
                        paymentViewHolder.rlAdjustment.setVisibility(View.VISIBLE);
                    } else {
                        paymentViewHolder.rlAdjustment.setVisibility(View.GONE);
                    }
                } else {
                    paymentViewHolder.rlAdjustment.setVisibility(View.GONE);
                }

                String strPrice = AppHelper.formatDecimal(cartTotalModel.getSubtotal(), 2);
                strPrice = context.getResources().getString(R.string.currency_indian_ruppee) + strPrice;
                paymentViewHolder.txtSubtotal.setText(strPrice);

                String strTax = AppHelper.formatDecimal(cartTotalModel.getTax_amount(), 2);
                strTax = context.getResources().getString(R.string.currency_indian_ruppee) + strTax;
                paymentViewHolder.txtTax.setText(strTax);

                String strShippingAmount = AppHelper.formatDecimal(cartTotalModel.getShipping_amount(), 2);

                double shippingAmount = Double.parseDouble(strShippingAmount);
                // A zero or negative shipping charge is shown as FREE in green, with the value
                // reset to 0 for the visibility rule below.
                if (shippingAmount > 0) {
                    strShippingAmount = context.getResources().getString(R.string.currency_indian_ruppee) + strShippingAmount;
                    paymentViewHolder.txtShippingAmount.setText(strShippingAmount);
                    paymentViewHolder.txtShippingAmount.setTextColor(context.getResources().getColor(R.color.txt_black));
                } else {
                    shippingAmount = 0;
                    paymentViewHolder.txtShippingAmount.setText("FREE");
                    paymentViewHolder.txtShippingAmount.setTextColor(context.getResources().getColor(R.color.txt_green));
                }

                // The shipping row always appears on the address and payment screens; on the cart
                // screen only when a charge exists.
                if (isAddress || isPayment || shippingAmount > 0) {
                    paymentViewHolder.rlShipping.setVisibility(View.VISIBLE);
                } else {
                    paymentViewHolder.rlShipping.setVisibility(View.GONE);
                }
                //Total
                strPrice = AppHelper.formatDecimal(cartTotalModel.getBase_grand_total(), 2);

                // This total is provisional: updateCodCharges overwrites the same text right
                // after, adding the COD charge when applicable.
                double dGrandTotal = Double.parseDouble(strPrice);

                strPrice = AppHelper.formatDecimal(String.valueOf(dGrandTotal), 2);
                strPrice = context.getResources().getString(R.string.currency_indian_ruppee) + strPrice;
                paymentViewHolder.txtTotal.setText(strPrice);

                updateCodCharges();
            } else {
                // Without totals only the deduction rows are hidden; subtotal, tax and total keep
                // their previous text.
                paymentViewHolder.rlDiscount.setVisibility(View.GONE);
                paymentViewHolder.rlCredit.setVisibility(View.GONE);
                paymentViewHolder.rlPoints.setVisibility(View.GONE);
            }


            // Checkout screens label the first line as an item total, while the cart labels it as
            // a subtotal.
            if (isAddress || isPayment)
                paymentViewHolder.txtSubtotalHeader.setText(context.getResources().getString(R.string.shopping_cart_item_total));
            else
                paymentViewHolder.txtSubtotalHeader.setText(context.getResources().getString(R.string.shopping_cart_txt_subtotal));

            // The spacer depends on whether the recommendation row is already bound and visible,
            // so the result varies with the order in which rows are bound.
            if (recommendationViewHolder != null && recommendationViewHolder.itemView.getVisibility() == View.VISIBLE) {
                paymentViewHolder.viesSpace.setVisibility(View.GONE);
            } else {
                paymentViewHolder.viesSpace.setVisibility(View.VISIBLE);
            }

            // Placeholder text with a dash is replaced when general info supplies values, for
            // example 14 return days gives 14 days and Returns on two lines.
            paymentViewHolder.txtStoreCount.setText("Exchange at\n- stores");
            paymentViewHolder.txtReturnCount.setText("- day\nReturns");

            if (generalInfoMainModel != null) {
                if (generalInfoMainModel.getAllowed_return_days() != null && !generalInfoMainModel.getAllowed_return_days().isEmpty()) {
                    paymentViewHolder.txtReturnCount.setText(generalInfoMainModel.getAllowed_return_days() + " days\nReturns");
                }

                if (generalInfoMainModel.getStore_count() != null && !generalInfoMainModel.getStore_count().isEmpty()) {
                    paymentViewHolder.txtStoreCount.setText(new StringBuilder("Exchange at\n")
                            .append(generalInfoMainModel.getStore_count()).append(" stores").toString());
                }
            }

        }
    }

    /**
     * Public so the host can redraw the methods after changing listPaymentMethods. It does nothing
     * until the payment row has been bound, and shows the method controls only on the payment
     * screen.
     */
    public void showPaymentMethod() {
        if (paymentViewHolder != null) {
            if (isPayment) {
                if (listPaymentMethods != null && listPaymentMethods.length > 0) {
                    boolean isOnlineAvailable = false, isCodAvailable = false, isFreeAvailable = false;
                    for (int i = 0; i < listPaymentMethods.length; i++) {
                        // Method codes are matched case-insensitively against string resources.
                        // Online and COD each drive their own radio button, taking its title and
                        // checked state from the array entry.
                        if (listPaymentMethods[i].getCode().equalsIgnoreCase(context.getResources().getString(R.string.checkout_payment_method_online_code))) {
                            isOnlineAvailable = true;
                            paymentViewHolder.rdbPaymentMethodOnline.setVisibility(View.VISIBLE);
                            paymentViewHolder.rdbPaymentMethodOnline.setText(listPaymentMethods[i].getTitle());
                            paymentViewHolder.rdbPaymentMethodOnline.setChecked(listPaymentMethods[i].isChecked());
                        } else if (listPaymentMethods[i].getCode().equalsIgnoreCase(context.getResources().getString(R.string.checkout_payment_method_cod_code))) {
                            isCodAvailable = true;
                            paymentViewHolder.rdbPaymentMethodCod.setVisibility(View.VISIBLE);
                            paymentViewHolder.rdbPaymentMethodCod.setText(listPaymentMethods[i].getTitle());
                            paymentViewHolder.rdbPaymentMethodCod.setChecked(listPaymentMethods[i].isChecked());

                            // Applied credit, points or coins make the COD option unclickable and
                            // draw it in a faded text color.
                            if (cartTotalModel != null && (cartTotalModel.isCreditApplied() || cartTotalModel.isEncircleApplied() || cartTotalModel.isNeuCoinsApplied())) {
                                paymentViewHolder.rdbPaymentMethodCod.setClickable(false);
                                paymentViewHolder.rdbPaymentMethodCod.setTextColor(Color.parseColor("#60272932"));
                            } else {
                                paymentViewHolder.rdbPaymentMethodCod.setClickable(true);
                                paymentViewHolder.rdbPaymentMethodCod.setTextColor(context.getResources().getColor(R.color.txt_black));
                            }
                        } else if (listPaymentMethods[i].getCode().equalsIgnoreCase(context.getResources().getString(R.string.checkout_payment_method_free_code))) {
                            isFreeAvailable = true;
                        }
                    }

                    // The card is shown first, then narrowed. A free method hides both the card
                    // and the COD charge row; online without COD hides the COD radio; with
                    // neither, a default online option is shown checked.
                    paymentViewHolder.cardViewPaymentMethod.setVisibility(View.VISIBLE);
                    if (isFreeAvailable) {
                        paymentViewHolder.rlCashCharges.setVisibility(View.GONE);
                        paymentViewHolder.cardViewPaymentMethod.setVisibility(View.GONE);
                    } else if (isOnlineAvailable || isCodAvailable) {
                        if (!isCodAvailable) {
                            paymentViewHolder.rdbPaymentMethodCod.setVisibility(View.GONE);
                        }
                    } else {
                        paymentViewHolder.rdbPaymentMethodCod.setVisibility(View.GONE);
                        paymentViewHolder.rdbPaymentMethodOnline.setVisibility(View.VISIBLE);
                        paymentViewHolder.rdbPaymentMethodOnline.setChecked(true);
                        paymentViewHolder.rdbPaymentMethodOnline.setText(context.getResources().getString(R.string.checkout_payment_method_online));
                    }
                }

                // This listener stays attached across binds, so the setChecked calls above on a
                // later bind can fire it, which runs updatePaymentMethodList and the host's
                // refresh.
                paymentViewHolder.rdgPaymentMethod.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup radioGroup, int i) {
                        if (radioGroup.getCheckedRadioButtonId() == R.id.rdb_cart_payment_method_online) {
                            updatePaymentMethodList(true, false);
                        } else if (radioGroup.getCheckedRadioButtonId() == R.id.rdb_cart_payment_method_cod) {
                            updatePaymentMethodList(false, true);
                        }
                    }
                });
            } else {
                // Cart and address screens never show payment methods or the COD charge row.
                paymentViewHolder.rlCashCharges.setVisibility(View.GONE);
                paymentViewHolder.cardViewPaymentMethod.setVisibility(View.GONE);
            }

            // Recomputes the total so it reflects whichever radio is now checked.
            updateCodCharges();
        }
    }

    /**
     * Total is the base grand total plus the COD charge, but only on the payment screen with the
     * COD radio visible and checked; 1799.00 plus a 49.00 charge displays as 1848.00. The charge
     * row is hidden first and shown again only in that case.
     */
    private void updateCodCharges() {
        if (paymentViewHolder != null && cartTotalModel != null) {
            //COD Charges
            String strCharges = AppHelper.formatDecimal(String.valueOf(dCodCharges), 2);
            strCharges = context.getResources().getString(R.string.currency_indian_ruppee) + strCharges;
            paymentViewHolder.txtCashCharges.setText(strCharges);

            paymentViewHolder.rlCashCharges.setVisibility(View.GONE);

            double dGrandTotal = Double.parseDouble(AppHelper.formatDecimal(cartTotalModel.getBase_grand_total(), 2));
            if (isPayment && paymentViewHolder.rdbPaymentMethodCod.getVisibility() == View.VISIBLE && paymentViewHolder.rdbPaymentMethodCod.isChecked()) {
                paymentViewHolder.rlCashCharges.setVisibility(View.VISIBLE);
                dGrandTotal = dGrandTotal + dCodCharges;
            }

            String strPrice = AppHelper.formatDecimal(String.valueOf(dGrandTotal), 2);
            strPrice = context.getResources().getString(R.string.currency_indian_ruppee) + strPrice;
            paymentViewHolder.txtTotal.setText(strPrice);
        }
    }

    /**
     * Rewrites the checked flag on every method: all are cleared, then online or COD is checked as
     * requested. Applied credit, points or coins force online. The refresh callback and COD total
     * update run even when the list is empty.
     */
    public void updatePaymentMethodList(boolean isOnline, boolean isCOD) {
        if (listPaymentMethods != null && listPaymentMethods.length > 0) {
            if (cartTotalModel != null && (cartTotalModel.isCreditApplied() || cartTotalModel.isEncircleApplied() || cartTotalModel.isNeuCoinsApplied())) {
                isOnline = true;
                isCOD = false;
            }
            boolean isOnlineAvailable = false, isCodAvailable = false;
            for (int i = 0; i < listPaymentMethods.length; i++) {
                listPaymentMethods[i].setChecked(false);
                if (listPaymentMethods[i].getCode().equalsIgnoreCase(context.getResources().getString(R.string.checkout_payment_method_online_code))) {
                    isOnlineAvailable = true;
                    if (isOnline) {
                        listPaymentMethods[i].setChecked(true);
                    }
                } else if (listPaymentMethods[i].getCode().equalsIgnoreCase(context.getResources().getString(R.string.checkout_payment_method_cod_code))) {
                    isCodAvailable = true;
                    if (isCOD) {
                        listPaymentMethods[i].setChecked(true);
                    }
                } else if (listPaymentMethods[i].getCode().equalsIgnoreCase(context.getResources().getString(R.string.checkout_payment_method_free_code))) {
                    // The free method is checked only if no online or COD entry appears earlier in
                    // the array, so the array order matters: free listed first is checked even
                    // when online follows.
                    if (!isOnlineAvailable && !isCodAvailable) {
                        listPaymentMethods[i].setChecked(true);
                    }
                }
            }
        }

        // The host is told to refresh after the flags change, typically to rebind the rows that
        // read them.
        if (mListener != null)
            mListener.onRefresh();

        updateCodCharges();
    }

    /**
     * Same composition as the order-based path in showAddress, but reading the region through the
     * selected address's Region object; an address failing the region checks hides the block and
     * switches the button text to select.
     */
    private void showSelectedShippingAddress(AddressViewHolder addressViewHolder) {
        if (selectedShippingAddress != null && checkIfRegionPresent(selectedShippingAddress.getRegion().getRegion()) && checkIfRegionPresent(selectedShippingAddress.getRegion().getRegion_id()) && checkIfRegionPresent(selectedShippingAddress.getRegion().getRegion_code())) {
            addressViewHolder.liShippingAddress.setVisibility(View.VISIBLE);
            addressViewHolder.txtName.setVisibility(View.VISIBLE);
            addressViewHolder.txtAddress.setVisibility(View.VISIBLE);

            String[] street = selectedShippingAddress.getStreet();

            if (street.length == 1 && street[0] != null && !street[0].equalsIgnoreCase("")) {
                strShippingAddress = street[0];
            } else if (street.length == 2) {
                strShippingAddress = street[0];
                if (street[1] != null && !street[1].equalsIgnoreCase(""))
                    strShippingAddress = strShippingAddress + "," + street[1];
            } else if (street.length == 3) {
                strShippingAddress = street[0];
                if (street[1] != null && !street[1].equalsIgnoreCase(""))
                    strShippingAddress = strShippingAddress + "," + street[1];
                if (street[2] != null && !street[2].equalsIgnoreCase(""))
                    strShippingAddress = strShippingAddress + "," + street[2];
            }

            if (selectedShippingAddress.getCity() != null)
                strShippingAddress = strShippingAddress + ", " + selectedShippingAddress.getCity();

            if (selectedShippingAddress.getRegion() != null)
                strShippingAddress = strShippingAddress + ", " + selectedShippingAddress.getRegion().getRegion() + ", " + selectedShippingAddress.getPostcode();

            if (selectedShippingAddress.getCountry_id() != null && selectedShippingAddress.getCountry_id().equalsIgnoreCase("IN"))
                strShippingAddress = strShippingAddress + ", " + "India";

            addressViewHolder.txtName.setText(AppHelper.getInstance(context).capitalizeAndJoin(selectedShippingAddress.getFirstname() , selectedShippingAddress.getLastname()));
            addressViewHolder.txtAddress.setText(strShippingAddress);
            addressViewHolder.txtBtn.setText(context.getResources().getString(R.string.checkout_change_add_address));
        } else {
            addressViewHolder.liShippingAddress.setVisibility(View.GONE);
            addressViewHolder.txtBtn.setText(context.getResources().getString(R.string.checkout_btn_select_address));
        }
    }

    /**
     * Mirrors the shipping version for the billing block and writes strBillingAddress; the same
     * three region checks decide whether the block is shown.
     */
    private void showSelectedBillingAddress(AddressViewHolder addressViewHolder) {
        //Billing  Address
        if (selectedBillingAddress != null && checkIfRegionPresent(selectedBillingAddress.getRegion().getRegion()) && checkIfRegionPresent(selectedBillingAddress.getRegion().getRegion_id()) && checkIfRegionPresent(selectedBillingAddress.getRegion().getRegion_code())) {
            addressViewHolder.ll_billing_address.setVisibility(View.VISIBLE);
            String[] street = selectedBillingAddress.getStreet();
            if (street.length == 1 && street[0] != null && !street[0].equalsIgnoreCase("")) {
                strBillingAddress = street[0];
            } else if (street.length == 2) {
                strBillingAddress = street[0];
                if (street[1] != null && !street[1].equalsIgnoreCase(""))
                    strBillingAddress = strBillingAddress + "," + street[1];
            } else if (street.length == 3) {
                strBillingAddress = street[0];
                if (street[1] != null && !street[1].equalsIgnoreCase(""))
                    strBillingAddress = strBillingAddress + "," + street[1];
                if (street[2] != null && !street[2].equalsIgnoreCase(""))
                    strBillingAddress = strBillingAddress + "," + street[2];
            }

            if (selectedBillingAddress.getCity() != null)
                strBillingAddress = strBillingAddress + ", " + selectedBillingAddress.getCity();

            if (selectedBillingAddress.getRegion() != null)
                strBillingAddress = strBillingAddress + ", " + selectedBillingAddress.getRegion().getRegion() + ", " + selectedBillingAddress.getPostcode();

            if (selectedBillingAddress.getCountry_id() != null && selectedBillingAddress.getCountry_id().equalsIgnoreCase("IN"))
                strBillingAddress = strBillingAddress + ", " + "India";

            addressViewHolder.txt_checkout_billing_name.setText(AppHelper.getInstance(context).capitalizeAndJoin(selectedBillingAddress.getFirstname() , selectedBillingAddress.getLastname()));
            addressViewHolder.txt_checkout_billing_address.setText(strBillingAddress);
            addressViewHolder.txt_btn_title_billing.setText(context.getResources().getString(R.string.checkout_change_add_address));
        } else {
            addressViewHolder.ll_billing_address.setVisibility(View.GONE);
            addressViewHolder.txt_btn_title_billing.setText(context.getResources().getString(R.string.checkout_btn_select_address));
        }
    }

    /**
     * Builds one row per lens selection whose option title is non-empty and not simple. For the
     * contact-lens product type, the title is prefixed with its label and a colon. The container
     * is made visible only when at least one row was added.
     */
    private void showSpecification(List<CartTotalLensesModel.LensSelectionModel> list, LinearLayout liSpecificationItem, String strProductType) {
        liSpecificationItem.removeAllViews();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                View view = View.inflate(context, R.layout.item_shopping_cart_coating, null);
                TextView txt_coating_title = view.findViewById(R.id.txt_coating_title);
                String strOptionTitle = list.get(i).getOptionTitle();
                if (strOptionTitle != null && !strOptionTitle.isEmpty() && !strOptionTitle.equalsIgnoreCase("simple")) {
                    if (strProductType != null && strProductType.equalsIgnoreCase(context.getResources().getString(R.string.lbl_contact_lense).toLowerCase()))
                        strOptionTitle = list.get(i).getContactLensLable() + " : " + strOptionTitle;

                    txt_coating_title.setText(strOptionTitle);
                    view.findViewById(R.id.img_coating_icon).setVisibility(View.GONE);
                    liSpecificationItem.addView(view);
                }
            }

            if (liSpecificationItem.getChildCount() > 0)
                liSpecificationItem.setVisibility(View.VISIBLE);
        } else {
            liSpecificationItem.setVisibility(View.GONE);
        }
    }

    /**
     * Treats null, empty and the string 0 as absent, so a region ID of 0 fails the check while
     * Delhi passes.
     */
    public boolean checkIfRegionPresent(String region) {
        if (region == null || region.equalsIgnoreCase("") || region.equalsIgnoreCase("0")) {
            return false;
        }

        return true;
    }

    /**
     * Resets the list and the per-order data, then rebinds. Mode flags, addressListSize,
     * isRimmedLess, the billing and delivery strings and listPaymentMethods are kept.
     */
    public void clear() {
        if (mList != null && mList.size() > 0) {
            mList.clear();
        }
        recommendationModel = null;
        cartTotalModel = null;
        shipping = null;
        shipAddress = null;
        selectedShippingAddress = null;
        selectedBillingAddress = null;
        streetList = null;
        // Dropping the holders makes showPaymentMethod and updateCodCharges do nothing until the
        // rows are bound again.
        paymentViewHolder = null;
        recommendationViewHolder = null;
        strShippingAddress = "";

        isCheckLensSelection = false;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Counts the section placeholder entries as well as the products.
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Flags are tested in a fixed order (address, discount, payment, recommendation), so an
        // entry with several flags takes the first. Null entries and entries with none are product
        // rows.
        CartTotalModel.CartItemModel cartTotalModel = mList.get(position);
        if (cartTotalModel != null) {
            if (cartTotalModel.isAddress())
                return Section.ADDRESS;
            else if (cartTotalModel.isDiscount())
                return Section.DISCOUNT;
            else if (cartTotalModel.isPayment())
                return Section.PAYMENT;
            else if (cartTotalModel.isRecommendation())
                return Section.RECOMMENDATION;
        }

        return Section.ITEM;
    }

    /**
     * Caches the product row's views once per holder; showItem sets every field it needs on each
     * bind.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgBanner, imgLens;
        private View viewSpaceLine;
        private TextView txtBrand, txtTitle, txtType, txtSellingPrice, txtMrpPrice, txtDiscount, txtLensPackageLable, txtPackageItem;
        private LinearLayout liPackage, liDetails;
        private RelativeLayout rlAction, rlAddRemoveLens;
        private TextView txtAddChangePackage, txtRemovePackage;
        public ItemViewHolder(View v) {
            super(v);
            imgBanner = v.findViewById(R.id.img_cart_banner);
            rlAction = v.findViewById(R.id.rl_cart_actions);
            txtPackageItem = v.findViewById(R.id.txt_lens_title);
            txtRemovePackage = v.findViewById(R.id.txt_cart_remove_lens);
            txtAddChangePackage = v.findViewById(R.id.txt_cart_add_lens);
            liPackage = v.findViewById(R.id.li_cart_package);
            liDetails = v.findViewById(R.id.li_cart_details);
            txtBrand = v.findViewById(R.id.txt_cart_brand);
            txtTitle = v.findViewById(R.id.txt_cart_title);
            txtType = v.findViewById(R.id.txt_cart_type);
            txtSellingPrice = v.findViewById(R.id.txt_cart_sellingprice);
            txtMrpPrice = v.findViewById(R.id.txt_cart_mrp);
            txtDiscount = v.findViewById(R.id.txt_cart_discount);
            txtLensPackageLable = v.findViewById(R.id.txt_cart_package_header);
            imgLens = v.findViewById(R.id.img_lens_icon);
            viewSpaceLine = v.findViewById(R.id.view_cart_space_line);
            rlAddRemoveLens = v.findViewById(R.id.rl_cart_addremove_lens);

            // Default header text; showItem resets it on every bind before the options may replace
            // it.
            txtLensPackageLable.setText(context.getResources().getString(R.string.shopping_cart_lens_package));
        }
    }

    /**
     * Holds both address blocks, the same-address checkbox and the delivery card, so either screen
     * mode can bind into the same layout.
     */
    public class AddressViewHolder extends RecyclerView.ViewHolder {
        public TextView txtName, txtAddress, txtBtn, txt_checkout_billing_name, txt_checkout_billing_address, txt_btn_title_billing, txtEstimateDelivery;
        public LinearLayout liBtn, liShippingAddress, ll_billing_address, ll_billing_button;
        public CheckBox chk_same_shipping_billing;
        public CardView card_billing_address, cd_default_boxes, cdEstimateDelivery;

        public AddressViewHolder(View v) {
            super(v);

            txtName = v.findViewById(R.id.txt_checkout_name);
            txtAddress = v.findViewById(R.id.txt_checkout_address);
            txtBtn = v.findViewById(R.id.txt_btn_title);
            liBtn = v.findViewById(R.id.ll_button_default);
            liShippingAddress = v.findViewById(R.id.ll_shipping_address);
            ll_billing_address = v.findViewById(R.id.ll_billing_address);
            txt_checkout_billing_name = v.findViewById(R.id.txt_checkout_billing_name);
            txt_checkout_billing_address = v.findViewById(R.id.txt_checkout_billing_address);
            ll_billing_button = v.findViewById(R.id.ll_billing_button);
            // The layout contains txt_btn_title twice. The billing title is looked up inside the
            // billing button, while txtBtn, searched from the root, takes the first match in the
            // tree.
            txt_btn_title_billing = ll_billing_button.findViewById(R.id.txt_btn_title);

            txtEstimateDelivery = v.findViewById(R.id.txt_checkout_estimated_delivery);
            chk_same_shipping_billing = v.findViewById(R.id.chk_same_shipping_billing);
            card_billing_address = v.findViewById(R.id.card_billing_address);
            cd_default_boxes = v.findViewById(R.id.cd_default_boxes);
            cdEstimateDelivery = v.findViewById(R.id.card_estimate_delivery);
        }
    }

    /**
     * Holds four parallel blocks (coupon, points, credit, coins), each with a card, a text line,
     * an entry field, an apply control and a remove icon.
     */
    public class DiscountViewHolder extends RecyclerView.ViewHolder {
        public TextView txtCouponTitle, txtEncirclePoint, txtNeuCoins, txtNeuCoinsMessage, txtWalletBalance, txtCouponAmount;
        public EditText edtCouponCode, edtEncirclePoints, edtNeuCoins, edtWalletAmount;
        public TextView txtCouponApply, txtEncirclePointApply, txtNeuCoinsApply, txtWalletApply;
        public ImageView imgCoupon, imgEncircleOffer, imgNeuCoinsOffer, imgWalletOffer, imgCouponRemove, imgEncirclePointRemove, imgNeuCoinsRemove, imgWalletRemove;
        public CardView cardViewCoupon, cardViewEncirclePoint, cardViewNeuCoins, cardViewWallet;
        public RelativeLayout rlEncirclePointApply, rlNeuCoinsApply, rlWalletApply;

        public DiscountViewHolder(View v) {
            super(v);

            imgCoupon = v.findViewById(R.id.img_coupon_icon);
            imgEncircleOffer = v.findViewById(R.id.img_encircle_point_icon);
            imgNeuCoinsOffer = v.findViewById(R.id.img_neucoins_point_icon);
            imgWalletOffer = v.findViewById(R.id.img_wallet_icon);

            imgCouponRemove = v.findViewById(R.id.img_coupon_close);
            imgEncirclePointRemove = v.findViewById(R.id.img_encircle_point_close);
            imgNeuCoinsRemove = v.findViewById(R.id.img_neucoins_point_close);
            imgWalletRemove = v.findViewById(R.id.img_wallet_close);

            txtCouponTitle = v.findViewById(R.id.txt_coupon_header);
            txtEncirclePoint = v.findViewById(R.id.txt_encircle_point_price);
            txtNeuCoins = v.findViewById(R.id.txt_neucoins_point_price);
            txtNeuCoinsMessage = v.findViewById(R.id.txt_neucoins_point_message);
            txtWalletBalance = v.findViewById(R.id.txt_wallet_price);
            txtCouponAmount = v.findViewById(R.id.txt_coupon_price);

            edtCouponCode = v.findViewById(R.id.edt_coupon_code);
            edtEncirclePoints = v.findViewById(R.id.edt_encircle_points);
            edtNeuCoins = v.findViewById(R.id.edt_neucoins_points);
            edtWalletAmount = v.findViewById(R.id.edt_wallet_amount);

            txtCouponApply = v.findViewById(R.id.txt_coupon_apply);
            txtEncirclePointApply = v.findViewById(R.id.txt_encircle_point_apply);
            txtNeuCoinsApply = v.findViewById(R.id.txt_neucoins_point_apply);
            txtWalletApply = v.findViewById(R.id.txt_wallet_apply);

            cardViewEncirclePoint = v.findViewById(R.id.cardview_encircle);
            cardViewNeuCoins = v.findViewById(R.id.cardview_neucoins);
            cardViewWallet = v.findViewById(R.id.cardview_wallet);
            cardViewCoupon = v.findViewById(R.id.cardview_coupon);

            rlEncirclePointApply = v.findViewById(R.id.rl_encircle_point_apply);
            rlNeuCoinsApply = v.findViewById(R.id.rl_neucoins_point_apply);
            rlWalletApply = v.findViewById(R.id.rl_wallet_apply);
        }
    }

    /**
     * Holds the price rows, the payment-method radio group and the return and store info; it is
     * kept in the adapter field after binding.
     */
    public class PaymentViewHolder extends RecyclerView.ViewHolder {
        public TextView txtSubtotal, txtTax, txtDiscount, txtPoints, txtCredit, txtSubtotalHeader, txtTotal, txtShippingAmount, txtAdjustmentAmount, txtCashCharges,txtReturnCount,txtStoreCount;
        public RelativeLayout rlSubtotal, rlTax, rlDiscount, rlPoints, rlCredit, rlTotal, rlShipping, rlAdjustment, rlCashCharges;
        public RadioGroup rdgPaymentMethod;
        public RadioButton rdbPaymentMethodOnline, rdbPaymentMethodCod;
        public CardView cardViewPaymentMethod;

        public LinearLayout liDiscount;
        public View viesSpace;

        public PaymentViewHolder(View v) {
            super(v);

            rlSubtotal = v.findViewById(R.id.rl_cart_subtotal);
            rlTax = v.findViewById(R.id.rl_cart_tax);
            rlDiscount = v.findViewById(R.id.rl_cart_discount);
            rlPoints = v.findViewById(R.id.rl_cart_loyalty_point);
            rlCredit = v.findViewById(R.id.rl_cart_credit);
            rlTotal = v.findViewById(R.id.rl_cart_total);
            rlShipping = v.findViewById(R.id.rl_cart_shipping);
            rlAdjustment = v.findViewById(R.id.rl_cart_adjustment);
            rlCashCharges = v.findViewById(R.id.rl_cart_cashcharges);

            txtSubtotal = v.findViewById(R.id.txt_cart_subtotal_price);
            txtTax = v.findViewById(R.id.txt_cart_tax_price);
            txtDiscount = v.findViewById(R.id.txt_cart_discount_price);
            txtPoints = v.findViewById(R.id.txt_cart_loyalty_point);
            txtCredit = v.findViewById(R.id.txt_cart_credit_price);
            txtTotal = v.findViewById(R.id.txt_cart_total_price);
            txtSubtotalHeader = v.findViewById(R.id.txt_cart_subtotal_header);
            txtShippingAmount = v.findViewById(R.id.txt_cart_shipping);
            txtAdjustmentAmount = v.findViewById(R.id.txt_cart_adjustment);
            txtCashCharges = v.findViewById(R.id.txt_cart_cashcharges);
            txtReturnCount  = v.findViewById(R.id.txt_cart_payment_return);
            txtStoreCount  = v.findViewById(R.id.txt_cart_payment_store);

            liDiscount = v.findViewById(R.id.li_cart_discount_header);
            rdgPaymentMethod = v.findViewById(R.id.rdg_cart_payment_method);
            rdbPaymentMethodOnline = v.findViewById(R.id.rdb_cart_payment_method_online);
            rdbPaymentMethodCod = v.findViewById(R.id.rdb_cart_payment_method_cod);
            cardViewPaymentMethod = v.findViewById(R.id.cardview_cart_payment_method);

            viesSpace = v.findViewById(R.id.view_cart_payment_space);
            // Hidden at creation; showPaymentDetails sets the spacer on each bind from the
            // recommendation row's visibility.
            viesSpace.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the header, a horizontal nested list and a spacer for the recommendation section.
     */
    public class RecommendationViewHolder extends RecyclerView.ViewHolder {
        public TextView txtHeader;
        public RecyclerView recyclerView;
        public View viewSpace;

        public RecommendationViewHolder(View v) {
            super(v);

            txtHeader = v.findViewById(R.id.txt_productDetails_similar_header);
            recyclerView = v.findViewById(R.id.recycleview_similar);
            viewSpace = v.findViewById(R.id.view_recommendation_space);
        }
    }

    /**
     * Shows the first recommendation widget as a horizontal list paged three at a time. More pages
     * are appended while the user scrolls, and the view-item-list event fires per page. Without
     * items, the row is collapsed.
     */
    private void showRecommendation() {
        if (recommendationViewHolder != null) {
            if (recommendationModel != null
                    && recommendationModel.getWidget1() != null
                    && recommendationModel.getWidget1().getRecommendations() != null
                    && recommendationModel.getWidget1().getRecommendations().size() > 0) {
                recommendationViewHolder.itemView.setVisibility(View.VISIBLE);
                // Full width with wrapped height restores the row after an earlier collapse to
                // zero size.
                recommendationViewHolder.itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                String strItemListName = recommendationModel.getWidget1().getWidgetTitle();
                List<RecommendationWidgetModel.Recommendations> items = recommendationModel.getWidget1().getRecommendations();
                recommendationViewHolder.txtHeader.setText(strItemListName);
                recommendationViewHolder.viewSpace.setVisibility(View.VISIBLE);

                String label = AppConstants.shoppingCartScreenLabel;
                // Checkout screens report a different screen label from the cart, for the
                // recommendation adapter's tracking.
                if (isPayment || isAddress) {
                    label = AppConstants.checkoutPageLabel;
                }

                final List<List<RecommendationWidgetModel.Recommendations>> pages = new ArrayList<>();
                final List<RecommendationWidgetModel.Recommendations> currentPage = new ArrayList<>();

                // Items are split into pages of three, the last page taking the remainder: seven
                // items give pages of 3, 3 and 1.
                for (int i = 0; i < items.size(); i++) {
                    currentPage.add(items.get(i));
                    if (currentPage.size() == 3) {
                        pages.add(new ArrayList<>(currentPage));
                        currentPage.clear();
                    }
                }
                if (currentPage.size() > 0)
                    pages.add(new ArrayList<>(currentPage));

                // Starts from a copy of the first page; the earlier non-empty check guarantees
                // that page exists.
                RecommendationsAdapter adapter = new RecommendationsAdapter(context,
                        new ArrayList<>(pages.get(0)),
                        label,
                        strItemListName,
                        new RecommendationsAdapter.RecommendationsInterface() {
                            @Override
                            public void onItemClick(int position) {
                                // Any recommendation tap reports the product detail screen label;
                                // the tapped position is not forwarded.
                                if (mListener != null)
                                    mListener.onScreen(AppConstants.productDetailPageLabel);
                            }
                        });

                LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
                mLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
                recommendationViewHolder.recyclerView.setLayoutManager(mLayoutManager);
                recommendationViewHolder.recyclerView.setItemAnimator(new DefaultItemAnimator());
                recommendationViewHolder.recyclerView.setHorizontalScrollBarEnabled(false);
                // Nested scrolling is off so the inner horizontal list does not take vertical
                // scrolls from the outer cart list.
                recommendationViewHolder.recyclerView.setNestedScrollingEnabled(false);
                recommendationViewHolder.recyclerView.setAdapter(adapter);

                // The list ID is the title with spaces turned into underscores, for example You
                // May Also Like becomes You_May_Also_Like, lowercased when sent.
                String finalStrItemListID = strItemListName.replace(" ", "_");
                final int iTotalSize = items.size();
                // Listeners from an earlier bind are removed first, so rebinding does not stack
                // several pagers on the same list.
                recommendationViewHolder.recyclerView.clearOnScrollListeners();
                recommendationViewHolder.recyclerView.addOnScrollListener(new PaginationScrollListener(mLayoutManager) {
                    @Override
                    public void loadMoreItems() {
                        // On page 0 the preloaded first page is cleared and re-added marked as
                        // viewed. Each call then appends one page, fires the event with the
                        // starting index, and advances the page and index; seven items reach the
                        // total after three calls, which sets isLastPage.
                        adapter.isLoading = true;
                        if (adapter.currentPage < pages.size()) {
                            if (adapter.currentPage == 0) {
                                adapter.clear();
                                adapter.index = 0;
                            }
                            for (int j = 0; j < pages.get(adapter.currentPage).size(); j++) {
                                pages.get(adapter.currentPage).get(j).setViewed(true);
                                adapter.listRecommendation.add(pages.get(adapter.currentPage).get(j));
                            }

                            if (adapter.listRecommendation.size() == iTotalSize)
                                adapter.isLastPage = true;

                            adapter.notifyDataSetChanged();

                            adapter.GA4EventViewItemList(pages.get(adapter.currentPage),
                                    adapter.index,
                                    finalStrItemListID.toLowerCase(Locale.getDefault()),
                                    strItemListName.toLowerCase(Locale.getDefault()));//Page Size (No. of visible products) = 3

                            adapter.currentPage++;
                            adapter.index = adapter.listRecommendation.size();

                            adapter.isLoading = false;
                        }
                    }

                    @Override
                    public int getTotalPageCount() {
                        return 99;
                    }

                    @Override
                    public boolean isLastPage() {
                        // Paging stops once the appended count equals the item total, set inside
                        // loadMoreItems.
                        return adapter.isLastPage;
                    }

                    @Override
                    public boolean isLoading() {
                        return adapter.isLoading;
                    }

                    @Override
                    public void isScrollDown(int visibleItemCount) {

                    }

                    @Override
                    public void isScrollUp(int visibleItemCount) {

                    }
                });
            } else {
                // A GONE row still keeps its layout space in RecyclerView, so the LayoutParams are
                // set to zero by zero to collapse it completely.
                recommendationViewHolder.itemView.setVisibility(View.GONE);
                recommendationViewHolder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
            }
        }
    }

    /**
     * Merges lens selections into cart items once, matching item IDs case-insensitively and
     * skipping empty IDs. Items without a non-empty match lose both their lens selection and their
     * options, so showItem then shows no lens package.
     */
    public void setLensSelectionDetails(List<CartTotalLensesModel.CartItemLensesModel> lensesModels) {
        if (mList != null && mList.size() > 0) {
            if (lensesModels != null && lensesModels.size() > 0 && !isCheckLensSelection) {
                isCheckLensSelection = true;
                List<CartTotalLensesModel.LensSelectionModel> selectionModels;
                for (int i = 0; i < mList.size(); i++) {
                    selectionModels = null;
                    for (int iSelection = 0; iSelection < lensesModels.size(); iSelection++) {
                        String strItemID = lensesModels.get(iSelection).getItem_id();
                        String strCartItemID = mList.get(i).getItem_id();
                        if (strItemID != null && strCartItemID != null && !strItemID.isEmpty() && !strCartItemID.isEmpty() && strItemID.equalsIgnoreCase(strCartItemID)) {
                            selectionModels = lensesModels.get(iSelection).getLens_selection();
                            break;
                        }
                    }

                    if (selectionModels != null && selectionModels.size() > 0) {
                        mList.get(i).setLens_selection(selectionModels);
                    } else {
                        mList.get(i).setLens_selection(null);
                        mList.get(i).setOptions(null);
                    }
                }
            }
        }
    }

    /**
     * Carries the remaining balances, the applied flags and the check flags from the previous
     * totals onto the new object, overwriting its own values. The cart total amount comes from the
     * new base grand total, or from the old one when the new is missing.
     */
    public void updateCartTotalModel(CartTotalModel cartTotalModel) {
        String strRemainingEncirclePoints = "0";
        String strRemainingNeuCoins = "0";
        String strRemainingWalletBalance = "0";
        // With no previous model, the balances default to the string 0, all flags to false and the
        // total to 0.
        float dCartTotalAmount = 0;
        boolean isCouponApplied = false, isEncircleApplied = false, isNeuCoinsApplied = false, isCreditApplied = false;
        boolean isCheckEncirclePoints = false, isCheckNeuCoins = false, isCheckWallet = false;

        if (this.cartTotalModel != null) {
            strRemainingEncirclePoints = this.cartTotalModel.getRemaining_encircle_amount();
            strRemainingNeuCoins = this.cartTotalModel.getRemaining_neucoins();
            strRemainingWalletBalance = this.cartTotalModel.getRemaining_storecredit();

            isCouponApplied = this.cartTotalModel.isCouponApplied();
            isEncircleApplied = this.cartTotalModel.isEncircleApplied();
            isNeuCoinsApplied = this.cartTotalModel.isNeuCoinsApplied();
            isCreditApplied = this.cartTotalModel.isCreditApplied();

            isCheckEncirclePoints = this.cartTotalModel.isEncirclePointCheck();
            isCheckNeuCoins = this.cartTotalModel.isNeuCoinsCheck();
            isCheckWallet = this.cartTotalModel.isCreditBalanceCheck();

            if (this.cartTotalModel.getBase_grand_total() != null && !this.cartTotalModel.getBase_grand_total().isEmpty())
                dCartTotalAmount = Float.parseFloat(this.cartTotalModel.getBase_grand_total());
        }

        if (cartTotalModel != null) {
            cartTotalModel.setRemaining_encircle_amount(strRemainingEncirclePoints);
            cartTotalModel.setRemaining_neucoins(strRemainingNeuCoins);
            cartTotalModel.setRemaining_storecredit(strRemainingWalletBalance);

            cartTotalModel.setCouponApplied(isCouponApplied);
            cartTotalModel.setEncircleApplied(isEncircleApplied);
            cartTotalModel.setNeuCoinsApplied(isNeuCoinsApplied);
            cartTotalModel.setCreditApplied(isCreditApplied);

            cartTotalModel.setEncirclePointCheck(isCheckEncirclePoints);
            cartTotalModel.setNeuCoinsCheck(isCheckNeuCoins);
            cartTotalModel.setCreditBalanceCheck(isCheckWallet);

            // For example, an old total of 1800 and a new empty grand total keep 1800.0; a new
            // value of 1750.50 replaces it.
            if(cartTotalModel.getBase_grand_total() != null && !cartTotalModel.getBase_grand_total().isEmpty())
                dCartTotalAmount =  Float.parseFloat(cartTotalModel.getBase_grand_total());
            cartTotalModel.setCartTotalAmount(dCartTotalAmount);
        }

        // Assigned only after copying, so the setters above act on the incoming object while the
        // old one is still readable.
        this.cartTotalModel = cartTotalModel;
    }

    /**
     * Lists one row per coupon with a non-empty name; the code line is filled only when present.
     * An empty result shows the no-data text instead.
     */
    private void showCouponDetailsDialog(List<CartTotalModel.CouponInfo> couponInfoList) {
        final Dialog dialogCouponDetails = new Dialog(context, R.style.CustomDialogTransparentTheme);
        dialogCouponDetails.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogCouponDetails.setContentView(R.layout.dialog_coupon_details);
        dialogCouponDetails.setCancelable(true);
        dialogCouponDetails.setCanceledOnTouchOutside(true);

        LinearLayout li_dialog_coupon_item =  dialogCouponDetails.findViewById(R.id.li_dialog_coupon_item);

        if (couponInfoList != null && couponInfoList.size() > 0) {
            for (int i = 0; i < couponInfoList.size(); i++) {
                String strCouponName = couponInfoList.get(i).getCoupon_name();
                String strCouponCode = couponInfoList.get(i).getCoupon_code();
                if (strCouponName != null && !strCouponName.isEmpty()) {
                    View view = View.inflate(context, R.layout.item_dialog_coupon_details, null);
                    TextView txt_details = view.findViewById(R.id.txt_details);
                    TextView txt_code = view.findViewById(R.id.txt_code);
                    txt_details.setText(strCouponName.trim());
                    if (strCouponCode != null && !strCouponCode.isEmpty())
                        txt_code.setText(strCouponCode.trim());

                    //for last item
                    if (i == couponInfoList.size() - 1)
                        view.findViewById(R.id.view_coupon_space).setVisibility(View.GONE);

                    li_dialog_coupon_item.addView(view);
                }
            }
        }

        if (li_dialog_coupon_item.getChildCount() <= 0) {
            dialogCouponDetails.findViewById(R.id.txt_no_data).setVisibility(View.VISIBLE);
        }

        dialogCouponDetails.findViewById(R.id.img_coupon_details_remove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogCouponDetails.dismiss();
            }
        });

        // Tapping the blurred background or the close icon dismisses the dialog.
        dialogCouponDetails.findViewById(R.id.blurview_dialog_coupon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogCouponDetails.dismiss();
            }
        });

        // The card consumes its own taps, so a touch inside the content does not reach the
        // background and close the dialog.
        dialogCouponDetails.findViewById(R.id.cardview_coupon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //For skip, do nothing here
            }
        });

        dialogCouponDetails.show();
    }

    /**
     * Distinct view-type IDs returned by getItemViewType and matched in onCreateViewHolder and
     * onBindViewHolder.
     */
    public interface Section {
        int ADDRESS = 0;
        int DISCOUNT = 1;
        int ITEM = 2;
        int PAYMENT = 3;
        int RECOMMENDATION = 4;
    }

    /**
     * Callbacks to the host. onAction receives a list index for product rows, but 0 or 1 for the
     * shipping and billing buttons. onJoin comes from the join prompts in the points block, and
     * onRefresh follows each payment-method change.
     */
    public interface ShoppingCartInterface {
        void onAction(View view, int position);

        void onDetails(int position);

        void onRemoveLens(int position);

        void onAddChangeLens(int position);

        void onScreen(String label);

        void onRefresh();

        void onApply(int type, String code, EditText edtCoupon);

        void onRemove(int type);

        void onJoin();
    }

}
