/*
 * Binds each ordered product to a row showing its image, type, brand with SKU, name, price and
 * rating. The class of the context decides the layout, whether the item menu and divider show,
 * whether the lens specification toggle is set up and whether the prescription button appears. Row
 * and menu taps go to an OrderProductItemsAdapterInterface listener. The prescription button is
 * handled here: it opens a dialog or starts PrescriptionUploadActivity. Callers set orderStatus
 * and isPreviousOrders on the instance, and both are read while rows are bound and tapped.
 */
package com.bratedex.eyecare.ui.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.cart.Items;
import com.bratedex.eyecare.ui.prescription.PrescriptionUploadActivity;
import com.bratedex.eyecare.ui.raiseconcern.RaiseConcernActivity;

import java.util.ArrayList;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import app.dialog.ViewPrescriptionDialog;

import app.api.AppHelper;

public class OrderProductItemsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Set only by the four-argument constructor and false otherwise.
     */
    public boolean detailView = false;
    /**
     * Matched with case-sensitive contains(): "complete" or "delivered" picks the menu callback,
     * and "order_placed" allows the prescription button. While it is null, a menu tap does nothing
     * and no prescription button is shown.
     */
    public String orderStatus = null;
    /**
     * Written by the lens specification toggle, so it holds the state of whichever row was toggled
     * last rather than a state per row.
     */
    public boolean isLensSpecificationVisible = false, isWarrantyDetailsVisible = false;
    /**
     * Replaced with a new adapter on every bind, so it points at the coating adapter of the row
     * bound most recently.
     */
    public OrderLensCoatingAdapter orderLensCoatingAdapter;
    /**
     * When true, the item menu is hidden on every row whatever the screen.
     */
    public boolean isPreviousOrders;
    public Context context;
    /**
     * Held by reference; getItemCount and showData read it directly, so any change to it needs a
     * notify call or updateAdapter.
     */
    public ArrayList<Items> mList;
    public OrderProductItemsAdapterInterface mListener;

    public OrderProductItemsAdapter(Context context, ArrayList<Items> list, OrderProductItemsAdapterInterface listener) {
        this.context = context;
        this.mList = list;
        this.mListener = listener;
    }

    public OrderProductItemsAdapter(Context context, ArrayList<Items> list, boolean detailView, OrderProductItemsAdapterInterface listener) {
        this.context = context;
        this.mList = list;
        this.detailView = detailView;
        this.mListener = listener;
    }

    /**
     * Gives the row's nested coating list a fresh vertical LinearLayoutManager and a new
     * OrderLensCoatingAdapter. It runs at the end of each showData, so a recycled row does not
     * keep the previous item's coating adapter.
     */
    private void setUpCoatingAdapter(final MyViewHolder holder) {
        orderLensCoatingAdapter = new OrderLensCoatingAdapter(context);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        holder.recycler_view_coating.setLayoutManager(layoutManager);
        holder.recycler_view_coating.setAdapter(orderLensCoatingAdapter);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * The type depends only on the context's class and never on position, so every row in one list
     * uses the same layout. The order list, previous orders and raise-concern screens get ITEM2
     * (item_online_order); every other screen gets ITEM1 (item_online_order_products).
     */
    @Override
    public int getItemViewType(int pos) {
        if (context instanceof MyOrders || context instanceof MyPreviousOrders || context instanceof RaiseConcernActivity) {
            return Section.ITEM2;
        }
        return Section.ITEM1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Types come from getItemViewType, so only ITEM1 and ITEM2 reach this switch.
        switch (getItemViewType(position)) {
            case Section.ITEM1:
                showData((MyViewHolder) holder, position);
                // no break: ITEM1 also runs the ITEM2 binding
            case Section.ITEM2:
                showData((MyViewHolder) holder, position);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a viewType other than ITEM1 or ITEM2, which getItemViewType never
        // returns.
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case Section.ITEM1:
                View v1 = inflater.inflate(R.layout.item_online_order_products, parent, false);
                holder = new MyViewHolder(v1);
                break;
            case Section.ITEM2:
                View v2 = inflater.inflate(R.layout.item_online_order, parent, false);
                holder = new MyViewHolder(v2);
                break;
        }
        return holder;
    }

    /**
     * Binds one row. Every view whose state varies is set on each call, because RecyclerView hands
     * back holders that still show an earlier item. Defaults come first (menu visible,
     * prescription hidden), and the screen- and item-specific overrides follow them.
     */
    public void showData(final MyViewHolder holder, int position) {
        final Items item = mList.get(position);
        // Clearing the image for an item without one stops Glide from leaving a recycled row's old
        // picture in place.
        if (item.getItemImage() != null) {
            Glide.with(context).load(item.getItemImage()).into(holder.img_order_pic);
        } else {
            Glide.with(context).clear(holder.img_order_pic);
        }
        holder.txt_order_item_type.setText(item.getProduct_type());
        // Brand is upper-cased and followed by the SKU in brackets; getBrandName() must not return
        // null here or toUpperCase throws.
        holder.txt_order_item_company.setText(item.getBrandName().toUpperCase() + " (" + item.getSku() + ")");
        holder.txt_order_item_model.setText(item.getName());
        holder.txt_order_item_price.setText(context.getString(R.string.rupee) + AppHelper.formatDecimal(item.getPrice(), 0));

        // Reset to visible on each bind, because the screen and previous-order checks below may
        // hide it again.
        holder.rl_item_menu.setVisibility(View.VISIBLE);
        //when item type configurable then display parent item sku values in item display
        if (item.getParent_item() != null && item.getParent_item().getProduct_type() != null && item.getParent_item().getProduct_type().equalsIgnoreCase("configurable")){
            // For a configurable parent, the parent's SKU and tax-inclusive price replace the
            // child's values set above.
            holder.txt_order_item_company.setText(item.getBrandName().toUpperCase() + " (" + item.getParent_item().getSku() + ")");
            holder.txt_order_item_price.setText(context.getString(R.string.rupee) + AppHelper.formatDecimal(item.getParent_item().getPrice_incl_tax(), 0));
        }

        // On these list screens only the last row drops its divider. For example, with 3 items
        // position 2 hides it while positions 0 and 1 show it. The item menu is also hidden on
        // these screens.
        if (context instanceof MyOrders || context instanceof MyPreviousOrders || context instanceof RaiseConcernActivity) {
            if (position == mList.size() - 1) {
                holder.view_line.setVisibility(View.GONE);
            } else {
                holder.view_line.setVisibility(View.VISIBLE);
            }
            holder.rl_item_menu.setVisibility(View.GONE);
        }
        if (isPreviousOrders) {
            holder.rl_item_menu.setVisibility(View.GONE);
        }
        // A rating that is null, empty or "0" hides the rating block.
        if (item.getItemRating() != null && !item.getItemRating().equalsIgnoreCase("") && !item.getItemRating().equalsIgnoreCase("0")) {
            String avgRating = AppHelper.formatDecimal(item.getItemRating(), 1);
            // Forces a decimal point in the displayed rating: a formatted value without a point,
            // such as "4", becomes "4.0".
            if (!avgRating.contains(".")) {
                avgRating = avgRating + ".0";
            }
            holder.txt_product_rating.setText(avgRating);
            holder.ll_rating_review.setVisibility(View.VISIBLE);
        } else {
            holder.ll_rating_review.setVisibility(View.GONE);
        }
        // A menu tap picks the callback from orderStatus; with no listener or a null status the
        // tap is ignored.
        holder.rl_item_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    if (orderStatus != null) {
                        // Case-sensitive substring match: "order_complete" or "delivered" goes to
                        // onItemMenuIcon, and any other non-null status goes to onItemMenuReorder.
                        if (orderStatus.contains("complete") || orderStatus.contains("delivered")) {
                            mListener.onItemMenuIcon(v, item);
                        } else {
                            mListener.onItemMenuReorder(v, item);
                        }
                    }
                }
            }
        });
        // A tap anywhere on the row reports the item captured at bind time to the listener.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
                                               @Override
                                               public void onClick(View v) {
                                                   if (mListener != null) {
                                                       mListener.onItem(v, item);
                                                   }
                                               }
                                           }
        );

        //Detail view Start
        if (context instanceof OrderDetailActivity) {
            // The lens specification shows only for a lens selection that is non-empty and not
            // "simple" (ignoring case); otherwise its divider and block are hidden.
            if (item.getLensSelection() != null && !item.getLensSelection().equalsIgnoreCase("") && !item.getLensSelection().equalsIgnoreCase("simple")) {
                holder.view_line_specification.setVisibility(View.VISIBLE);
                holder.ll_lens_specification.setVisibility(View.VISIBLE);
                // For attribute set 28 the comma-separated selection is shown one entry per line,
                // so "A,B" appears as "A" and "B" on two lines. Other sets show the text
                // unchanged.
                if (item.getProduct_attribute_setId() == 28) {
                    //Set Lens Specification Data
                    String LensSelection = item.getLensSelection().replace(",", "\n");
                    holder.txt_lens_selection.setText(LensSelection);
                } else {
                    holder.txt_lens_selection.setText(item.getLensSelection());
                }
                // The arrow turns 180 degrees when the coatings block opens and returns to 0 when
                // it closes.
                holder.rl_specification_arrow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The expand state is read from this row's own coatings view, so each
                        // row toggles on its own.
                        if (holder.ll_coatings.getVisibility() != View.VISIBLE) {
                            isLensSpecificationVisible = true;
                            holder.ll_coatings.setVisibility(View.VISIBLE);
                            holder.img_lens_arrow.setRotation(180);
                        } else {
                            isLensSpecificationVisible = false;
                            holder.ll_coatings.setVisibility(View.GONE);
                            holder.img_lens_arrow.setRotation(0);
                        }
                    }
                });
            } else {
                holder.view_line_specification.setVisibility(View.GONE);
                holder.ll_lens_specification.setVisibility(View.GONE);
            }
            // On the detail screen the warranty block and its divider are always hidden.
            holder.ll_Warranty.setVisibility(View.GONE);
            holder.view_line_Warranty.setVisibility(View.GONE);
        }
        //Detail view End

        //Upload Prescription
        holder.rl_UploadPrescription.setVisibility(View.GONE);
        // The button is hidden above first so a recycled row cannot keep it. It is shown only on
        // the order list, for an item whose lens selection is non-empty and not "simple", when the
        // status contains "order_placed".
        if (context instanceof MyOrders && item.getLensSelection() != null && !item.getLensSelection().equalsIgnoreCase("") && !item.getLensSelection().equalsIgnoreCase("simple")) {
            if (orderStatus != null && orderStatus.contains("order_placed")) {

                // Attribute sets 28 and 29 never get the button, and a configurable parent turns
                // it off below as well.
                boolean showPrescription = item.getProduct_attribute_setId() != 28 && item.getProduct_attribute_setId() != 29;

                // Check if product type is "configurable" (this overrides the above check)
                if (item.getParent_item() != null && item.getParent_item().getProduct_type() != null && item.getParent_item().getProduct_type().equalsIgnoreCase("configurable")) {
                    showPrescription = false;
                }

                if (showPrescription) {
                    // The prescription fields ride on the button's tag, so the click handler reads
                    // the values of the item last bound to this row.
                    Bundle bundle = new Bundle();
                    bundle.putString("dob", item.getDob());
                    bundle.putString("age", item.getAge());
                    bundle.putString("comments", item.getComments());
                    bundle.putString("url", item.getPrescription_file_path());

                    holder.rl_UploadPrescription.setVisibility(View.VISIBLE);
                    holder.rl_UploadPrescription.setTag(bundle);
                    holder.rl_UploadPrescription.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A tag with a non-empty url means a prescription exists, and it is
                            // shown in ViewPrescriptionDialog; otherwise
                            // PrescriptionUploadActivity is started for this order and item.
                            Object object = v.getTag();
                            String url = null;
                            Bundle b = null;
                            if (object != null) {
                                b = (Bundle) v.getTag();
                                url = b.getString("url");
                            }

                            if (url != null && !url.isEmpty() && b != null) {
                                ViewPrescriptionDialog dialog = new ViewPrescriptionDialog(context);
                                dialog.show();

                                String strDob = b.getString("dob");
                                String strAge = b.getString("age");
                                String strComments = b.getString("comments");

                                // Each missing or empty field shows "-" after its label; a present
                                // value is labelled, so an age of "32" becomes "Age : 32 years".
                                if (strDob != null && !strDob.isEmpty()) {
                                    strDob = "Date of Birth : " + strDob;
                                } else {
                                    strDob = "Date of Birth : -";
                                }
                                dialog.dobView.setText(strDob);

                                if (strAge != null && !strAge.isEmpty()) {
                                    strAge = "Age : " + strAge + " years";
                                } else {
                                    strAge = "Age : -";
                                }
                                dialog.ageView.setText(strAge);

                                if (strComments != null && !strComments.isEmpty()) {
                                    strComments = "Comments : " + strComments;
                                } else {
                                    strComments = "Comments : -";
                                }
                                dialog.commentsView.setText(strComments);

                                dialog.imageView.setTag(url);

                                // Converts 10dp to pixels for the corner radius, giving 30 px on a
                                // screen with density 3.
                                int radius = (int) TypedValue.applyDimension(
                                        TypedValue.COMPLEX_UNIT_DIP,
                                        10,
                                        dialog.context.getResources().getDisplayMetrics()
                                );
                                // Center-crop runs before rounding, so the corners are cut from
                                // the cropped image.
                                Glide.with(dialog.context)
                                        .load(url)
                                        .transform(
                                                new CenterCrop(),
                                                new RoundedCorners(radius)
                                        )
                                        .into(dialog.imageView);
                            } else {
                                // No prescription yet, so the upload screen receives the order and
                                // item ids as the "order_id" and "item_id" extras.
                                context.startActivity(new Intent(context, PrescriptionUploadActivity.class)
                                        .putExtra("order_id", item.getOrder_id()).putExtra("item_id", item.getItem_id()));
                            }
                        }
                    });
                }
            } else {
                // A status without "order_placed" keeps the button hidden.
                holder.rl_UploadPrescription.setVisibility(View.GONE);
            }
        }
        //Upload Prescription End

        setUpCoatingAdapter(holder);
    }

    /**
     * Swaps in the new list reference and redraws every row; the list is stored, not copied.
     */
    public void updateAdapter(ArrayList<Items> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    /**
     * onItem reports a row tap. A menu tap reports through onItemMenuIcon for complete or
     * delivered orders, and through onItemMenuReorder for other statuses.
     */
    public interface OrderProductItemsAdapterInterface {
        void onItem(View view, Items item);

        void onItemMenuReorder(View view, Items item);

        void onItemMenuIcon(View view, Items item);
    }


    /**
     * View type values returned by getItemViewType.
     */
    public interface Section {
        int ITEM1 = 1;
        int ITEM2 = 2;
    }

    /**
     * One holder class serves both layouts; findViewById leaves null any field whose id is missing
     * from the inflated layout.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_order_item_company, txt_order_item_model, txt_order_item_type, txt_order_item_price, txt_Warranty_Message;
        public ImageView img_order_pic, img_lens_arrow;
        public RelativeLayout rl_item_menu, rl_specification_arrow, rl_warranty_arrow, rl_UploadPrescription;
        public LinearLayout ll_coatings, ll_lens_specification, ll_Warranty_details, ll_Warranty, ll_rating_review;
        public View view_line, view_line_specification, view_line_Warranty;
        public TextView txt_lens_selection, txt_product_rating;
        public LinearLayout order_items_layout_rating;
        public RecyclerView recycler_view_coating;

        public MyViewHolder(View view) {
            super(view);
            txt_order_item_company = (TextView) view.findViewById(R.id.txt_order_item_company);
            txt_order_item_model = (TextView) view.findViewById(R.id.txt_order_item_model);
            txt_order_item_type = (TextView) view.findViewById(R.id.txt_order_item_type);
            txt_order_item_price = (TextView) view.findViewById(R.id.txt_order_item_price);
            img_order_pic = (ImageView) view.findViewById(R.id.img_order_pic);
            img_lens_arrow = (ImageView) view.findViewById(R.id.ic_item_arrow);
            recycler_view_coating = (RecyclerView) view.findViewById(R.id.recycler_view_coating);
            rl_item_menu = (RelativeLayout) view.findViewById(R.id.rl_item_menu);
            view_line = view.findViewById(R.id.view_line);
            view_line_specification = view.findViewById(R.id.view_line_specification);
            txt_lens_selection = (TextView) view.findViewById(R.id.txt_lens_selection);
            ll_lens_specification = (LinearLayout) view.findViewById(R.id.ll_lens_specification);
            rl_specification_arrow = (RelativeLayout) view.findViewById(R.id.rl_specification_arrow);
            ll_coatings = (LinearLayout) view.findViewById(R.id.ll_coatings);
            txt_product_rating = (TextView) view.findViewById(R.id.txt_product_rating);
            ll_rating_review = (LinearLayout) view.findViewById(R.id.ll_rating_review);
            //Warranty
            rl_warranty_arrow = (RelativeLayout) view.findViewById(R.id.rl_warranty_arrow);
            view_line_Warranty = view.findViewById(R.id.view_line_warranty);
            ll_Warranty = (LinearLayout) view.findViewById(R.id.ll_warranty);
            ll_Warranty_details = (LinearLayout) view.findViewById(R.id.ll_warranty_details);
            txt_Warranty_Message = (TextView) view.findViewById(R.id.txt_warranty_details_message);
            rl_UploadPrescription = (RelativeLayout) view.findViewById(R.id.rl_order_prescription);
            // Starts hidden; showData shows it only when every prescription condition holds.
            rl_UploadPrescription.setVisibility(View.GONE);
        }
    }
}
