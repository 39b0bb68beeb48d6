/*
 * Renders each concern as one row: title, complaint id, raised date, coloured status, optional
 * order id, concern type and issue name, plus one product view built from the concern's item
 * details. The activity drives the data: it clears the adapter, adds straight into the public
 * mList and calls notifyDataSetChanged, so mList is state shared with the activity. showOrderData
 * picks an online or offline product layout from the is_online flag.
 */
package com.bratedex.eyecare.ui.raiseconcern;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.raiseconcern.TrackConcernList;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

import app.api.AppHelper;

public class RaiseConcernTrackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    /**
     * Set to an empty list in the constructor; getItemCount reads it without a null check.
     */
    public List<TrackConcernList.ConcernData> mList;

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        private TextView txtCategory, txtType, txtIssueName, txtStatus, txtDate, txtID, txtOrderID;
        private LinearLayout liItems;

        public ItemViewHolder(View view) {
            super(view);

            txtCategory = (TextView) view.findViewById(R.id.txt_concern_track_category);
            txtType = (TextView) view.findViewById(R.id.txt_concern_track_type);
            txtIssueName = (TextView) view.findViewById(R.id.txt_concern_track_issuename);
            txtStatus = (TextView) view.findViewById(R.id.txt_concern_track_status);
            txtDate = (TextView) view.findViewById(R.id.txt_concern_track_date);
            txtID = (TextView) view.findViewById(R.id.txt_concern_track_id);
            txtOrderID = (TextView) view.findViewById(R.id.txt_concern_track_orderid);
            liItems = (LinearLayout) view.findViewById(R.id.li_raise_concern_items);
        }
    }

    //--Class Constructor start
    public RaiseConcernTrackAdapter(Context context) {
        this.context = context;
        mList = new ArrayList<>();
    }
    //--Class Constructor end

    public void clear() {
        // notifyDataSetChanged runs even when the list was already empty, so the RecyclerView is
        // told to redraw on every call.
        if (mList != null) {
            if (mList.size() > 0) {
                mList.clear();
            }
        }
        notifyDataSetChanged();
    }

    //-----Recycler view items number here
    @Override
    public int getItemCount() {
        return mList.size();
    }

    //-----Each position gets its own view type
    @Override
    public int getItemViewType(int position) {
        // Every position becomes its own view type, so RecyclerView only hands back a recycled
        // holder for the same position. onCreateViewHolder ignores viewType and always inflates
        // the same layout.
        return position;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        return new ItemViewHolder(inflater.inflate(R.layout.item_raise_concern_track, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        final ItemViewHolder hViewHolder = (ItemViewHolder) viewHolder;

        final TrackConcernList.ConcernData data = mList.get(position);
        hViewHolder.txtCategory.setText(data.getConcern_title());

        // When the complaint id is null or empty, the row shows just this prefix; the raised date
        // below follows the same rule and runs a non-empty value through toDisplayDate.
        String id = "Complaint ID: ";
        if (data.getComplaint_id() != null && !data.getComplaint_id().isEmpty())
            id = new StringBuilder().append(id).append(data.getComplaint_id().trim()).toString();
        hViewHolder.txtID.setText(id);

        String date = "Raised: ";
        if (data.getRaised_on() != null && !data.getRaised_on().isEmpty())
            date = new StringBuilder().append(date).append(AppHelper.getInstance(context).toDisplayDate(data.getRaised_on().trim())).toString();
        hViewHolder.txtDate.setText(date);

        // Green is reset on every bind so that a holder reused after a Closed row does not keep
        // the blue colour. Only a status equal to Closed, ignoring case, turns blue. A null or
        // empty status leaves the text unchanged.
        hViewHolder.txtStatus.setTextColor(context.getResources().getColor(R.color.green));
        String status = data.getStatus();
        if (status != null && !status.isEmpty()) {
            if (status.equalsIgnoreCase("Closed")) {
                hViewHolder.txtStatus.setTextColor(context.getResources().getColor(R.color.txt_blue_light));
            }
            hViewHolder.txtStatus.setText(status);
        }

        if (data.getOrder_id() != null && !data.getOrder_id().isEmpty()) {
            String orderID = new StringBuilder().append("Order ID: ").append(data.getOrder_id()).toString();
            hViewHolder.txtOrderID.setText(orderID);
            hViewHolder.txtOrderID.setVisibility(View.VISIBLE);
        } else {
            hViewHolder.txtOrderID.setVisibility(View.GONE);
        }

        // Hidden first on every bind; it becomes visible only for a parsed issue name other than
        // Others.
        hViewHolder.txtIssueName.setVisibility(View.GONE);
        if (data.getConcern_option() != null && data.getConcern_option().getConcern_type() != null) {
            String type_name = data.getConcern_option().getConcern_type();
            hViewHolder.txtType.setText(type_name);
            if (data.getConcern_option().getIssue_data() != null) {
                try {
                    // issue_data is a JSON string. getString throws if "issue_name" is missing,
                    // and the catch below leaves the issue name hidden. issue_options is never
                    // shown and may be absent.
                    JSONObject jObject_option = new JSONObject(data.getConcern_option().getIssue_data());
                    String issue_name, issue_options;

                    issue_name = jObject_option.getString("issue_name");
                    issue_options = jObject_option.optString("issue_options");

                    // Both branches apply the same test, so the result does not depend on
                    // type_name. For example, the issue name "Blurred" is shown, while "others"
                    // stays hidden.
                    boolean isInnerIssueShow = false;
                    if (!type_name.equalsIgnoreCase("Others")) {
                        if (issue_name != null && !issue_name.equalsIgnoreCase("Others"))
                            isInnerIssueShow = true;
                    } else {
                        if (issue_name != null && !issue_name.equalsIgnoreCase("Others"))
                            isInnerIssueShow = true;
                    }
                    if (isInnerIssueShow) {
                        hViewHolder.txtIssueName.setText(issue_name);
                        hViewHolder.txtIssueName.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                    Objects.requireNonNull(AppHelper.getInstance(context));
                }
            }
        }

        // Cleared before adding, so a rebind does not stack a second product view under the first.
        hViewHolder.liItems.removeAllViews();
        if (data.getData() != null && data.getData().getItem_details() != null) {
            showOrderData(hViewHolder.liItems, data.getIs_online(), data.getData().getItem_details());
        }
    }

    /**
     * Adds one inflated product view to liLayout, or nothing when itemDetails is null. An
     * is_online value equal to "1" selects the online layout; null or any other value selects the
     * offline one.
     */
    public void showOrderData(LinearLayout liLayout, String is_online, TrackConcernList.ItemDetails itemDetails) {
        if (itemDetails == null) return;
        View product_view;
        if ((is_online != null && is_online.equalsIgnoreCase("1"))) {
            //online
            product_view = View.inflate(context, R.layout.item_order_products_online, null);

            TextView txtCompanyName = product_view.findViewById(R.id.txt_order_item_company);
            TextView txtModelNo = product_view.findViewById(R.id.txt_order_item_model);
            TextView txtFrameType = product_view.findViewById(R.id.txt_order_item_type);
            TextView txtPrice = product_view.findViewById(R.id.txt_order_item_price);
            ImageView imgProduct = product_view.findViewById(R.id.img_order_pic);

            // The grey colour is shown while the image loads and again if loading fails.
            Glide.with(context).load(itemDetails.getProduct_image()).placeholder(R.color.gray_view_line)
                    .error(R.color.gray_view_line).into(imgProduct);
            txtCompanyName.setText(itemDetails.getProduct_brand() != null ? itemDetails.getProduct_brand().toUpperCase() : "");
            txtModelNo.setText(itemDetails.getProcuct_name());

            // The price text is the rupee string resource followed by formatDecimal applied to the
            // price text, with 0 as its second argument.
            String price = context.getString(R.string.rupee)+ AppHelper.getInstance(context).formatDecimal(String.valueOf(itemDetails.getPrice()),0);
            txtPrice.setText(price);
            if (itemDetails.getFrame_type() != null && !itemDetails.getFrame_type().isEmpty())
                txtFrameType.setText(itemDetails.getFrame_type());
            else txtFrameType.setVisibility(View.GONE);

            // The rating, menu, concern and bottom spacer parts of the order product layout are
            // hidden, leaving only the product details in this row.
            product_view.findViewById(R.id.ll_rating_review).setVisibility(View.GONE);
            product_view.findViewById(R.id.rl_item_menu).setVisibility(View.GONE);
            product_view.findViewById(R.id.ll_concern).setVisibility(View.GONE);
            product_view.findViewById(R.id.view_space_bottom_online).setVisibility(View.GONE);

        } else {
            //offline
            product_view = View.inflate(context, R.layout.item_order_products_offline, null);

            TextView txtSku = product_view.findViewById(R.id.txt_sku);
            TextView txtPrice = product_view.findViewById(R.id.txt_price);

            txtSku.setText(itemDetails.getProcuct_name());

            String price = context.getString(R.string.rupee)+ AppHelper.getInstance(context).formatDecimal(String.valueOf(itemDetails.getPrice()),0);
            txtPrice.setText(price);

            // The offline layout keeps its bottom spacer visible but hides the concern section and
            // its divider line.
            product_view.findViewById(R.id.view_space_bottom_offline).setVisibility(View.VISIBLE);
            product_view.findViewById(R.id.ll_concern).setVisibility(View.GONE);
            product_view.findViewById(R.id.view_line_concern).setVisibility(View.GONE);
        }
        liLayout.addView(product_view);
    }
}
