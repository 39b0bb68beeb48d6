/*
 * Lists an order's products, each row showing its SKU and net price. On the raise-concern screens
 * each row also gets an expandable list of concern reasons, filtered by the order status. showData
 * binds each row and, only for RaiseConcernActivity or RaiseConcernOrdersActivity, calls
 * showProductReasons to build the reason rows from concernOptionsList. Row taps and reason taps go
 * to an OrderProductAdapterInterface listener. A reason tap carries that option's sub-options, its
 * title, the item SKU and the order id given to the constructor.
 */
package com.bratedex.eyecare.ui.order;

import app.ui.StringUtils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.cart.Items;
import com.bratedex.eyecare.model.raiseconcern.RaiseConcernList;
import com.bratedex.eyecare.ui.raiseconcern.RaiseConcernActivity;
import com.bratedex.eyecare.ui.raiseconcern.RaiseConcernOrdersActivity;

import java.util.ArrayList;
import java.util.List;

public class OrderProductOfflineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public ArrayList<Items> mList;
    public List<RaiseConcernList.ConcernOptions> concernOptionsList;
    public OrderProductAdapterInterface mListener;
    /**
     * strOrderID stays "" unless the six-argument constructor supplies it; strOrderStatus is
     * matched by substring against the concern rules.
     */
    private String strOrderID = "", strOrderStatus;

    /**
     * Lower-cases and trims a non-empty status so the substring checks match. A null list becomes
     * an empty one, so getItemCount returns 0 instead of failing.
     */
    public OrderProductOfflineAdapter(Context context, ArrayList<Items> list, String strOrdStatus, OrderProductAdapterInterface listener) {
        this.context = context;
        mListener = listener;
        this.strOrderStatus = strOrdStatus;
        if (strOrderStatus != null && !strOrderStatus.isEmpty())
            strOrderStatus = strOrderStatus.toLowerCase().trim();
        if (list == null) {
            mList = new ArrayList<>();
        } else {
            mList = list;
        }
    }

    /**
     * Stores the status exactly as given, without lower-casing; a null list becomes an empty one.
     */
    public OrderProductOfflineAdapter(Context context, ArrayList<Items> list, List<RaiseConcernList.ConcernOptions> concernOptionsList, String strOrderID, String strStatus, OrderProductAdapterInterface listener) {
        this.context = context;
        mListener = listener;
        this.concernOptionsList = concernOptionsList;
        this.strOrderID = strOrderID;
        this.strOrderStatus = strStatus;

        if (list == null) {
            mList = new ArrayList<>();
        } else {
            mList = list;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = StringUtils.inflateLayout(parent, R.layout.item_order_products_offline, parent, false);
        return new MyViewHolder(v);
    }

    /**
     * Rebuilds the reason rows from scratch, then shows the concern section only if at least one
     * reason passed the status filter. With a null or empty option list the section is left as it
     * was.
     */
    private void showProductReasons(final MyViewHolder holder, final String strItemID, final String strOrderID) {
        if (concernOptionsList != null && concernOptionsList.size() > 0) {
            // Clearing first keeps a rebind from appending a second copy of the reasons.
            holder.ll_concern_list.removeAllViews();
            for (int i = 0; i < concernOptionsList.size(); i++) {
                View item = View.inflate(context, R.layout.item_raise_concern_product_reason, null);
                TextView txtReason = (TextView) item.findViewById(R.id.txt_product_reason);
                final String strTitle = concernOptionsList.get(i).getConcern_title();
                txtReason.setText(concernOptionsList.get(i).getConcern_title());
                // The index tag lets the click handler look up the matching option.
                item.setTag(i);

                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (view.getTag() != null) {
                            int position = StringUtils.getTagAsInt(view);
                            if (position >= 0) {
                                if (mListener != null) {
                                    mListener.onItemReason(concernOptionsList.get(position).getConcern_options(), concernOptionsList.get(position).getConcern_title(), strItemID, strOrderID);
                                }
                            }
                        }
                    }
                });

                //validating order status
                if (strOrderStatus != null && strTitle != null) {
                    // && binds tighter than ||, which sets the rules. Delivered, closed, complete,
                    // return, pickup and refund statuses admit every title. Cancelled admits only
                    // product- or refund-related titles, and dispatched admits only
                    // delivery-related ones. So "dispatched" adds "Delivery Related Issues" but
                    // not "Refund Related Issues", and any other status adds none. Only the
                    // "delivered" check lower-cases again; the rest rely on the status already
                    // being lower-case.
                    if (strOrderStatus.toLowerCase().contains("delivered") || strOrderStatus.contains("closed") || strOrderStatus.contains("complete") || strOrderStatus.contains("compelete") || strOrderStatus.contains("return created") || strOrderStatus.contains("return initiated") || strOrderStatus.contains("awaiting pickup") || strOrderStatus.contains("return in transit") || strOrderStatus.contains("returned") || strOrderStatus.contains("refund initiated") || strOrderStatus.contains("returned and refunded") || (strOrderStatus.contains("cancelled") || strOrderStatus.contains("canceled")) && (strTitle.equalsIgnoreCase("Product Related Issues") || strTitle.equalsIgnoreCase("Refund Related Issues")) || (strOrderStatus.contains("dispatched")) && (strTitle.equalsIgnoreCase("Delivery Related Issues"))) {
                        holder.ll_concern_list.addView(item);
                    }
                }
            }
            if (holder.ll_concern_list.getChildCount() > 0) {
                // The header's selected state acts as the expand flag: each tap flips it, turns
                // the arrow by 180 degrees and shows or hides the reasons.
                holder.rl_item_product_concern.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.isSelected()) {
                            v.setSelected(false);
                            holder.img_arrow_concern.setRotation(0);
                            holder.ll_concern_list.setVisibility(View.GONE);
                        } else {
                            v.setSelected(true);
                            holder.img_arrow_concern.setRotation(180);
                            holder.ll_concern_list.setVisibility(View.VISIBLE);
                        }
                    }
                });
                holder.view_line_concern.setVisibility(View.VISIBLE);
                holder.ll_concern.setVisibility(View.VISIBLE);
            } else {
                holder.view_line_concern.setVisibility(View.GONE);
                holder.ll_concern.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int pos) {
        // Each position is its own view type, so a holder is reused only for the position it was
        // created at.
        return pos;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        showData((MyViewHolder) holder, position);
    }

    public void showData(final MyViewHolder holder, final int position) {
        final Items item = mList.get(position);

        holder.txt_sku.setText(item.getSku());
        // The currency string is put before a non-empty net value, so "1200" shows after it; a
        // null or empty value shows nothing.
        holder.txt_price.setText(item.getNet_value() != null && !item.getNet_value().isEmpty() ? String.format("%s%s", context.getResources().getString(R.string.currency_indian_ruppee), item.getNet_value()) : "");
        if (context instanceof RaiseConcernActivity || context instanceof RaiseConcernOrdersActivity) {
            // Reasons are built only on the raise-concern screens, and the item's SKU is passed as
            // the item id.
            showProductReasons(holder, item.getSku(), strOrderID);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
                                               @Override
                                               public void onClick(View v) {
                                                   if (mListener != null) {
                                                       mListener.onItem(v, item);
                                                   }
                                               }
                                           }
        );
        // The bottom spacer is hidden on the last row only; nothing here sets it back to visible.
        if (position == mList.size() - 1) {
            holder.view_line_bottom.setVisibility(View.GONE);
        }
    }

    /**
     * onItem reports a row tap; onItemReason reports a chosen concern with its sub-options, title,
     * item SKU and order id.
     */
    public interface OrderProductAdapterInterface {
        public void onItem(View view, Items item);

        public void onItemReason(List<RaiseConcernList.ConcernOptionsProducts> concernOptions, String strReason, String strItemID, String strOrderID);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_sku, txt_price;
        public View view_line_concern, view_line_bottom;
        public LinearLayout ll_concern, ll_concern_list;
        public RelativeLayout rl_item_product_concern;
        public ImageView img_arrow_concern;

        public MyViewHolder(View view) {
            super(view);
            txt_sku = (TextView) view.findViewById(R.id.txt_sku);
            txt_price = (TextView) view.findViewById(R.id.txt_price);
            view_line_concern = view.findViewById(R.id.view_line_concern);
            view_line_bottom = view.findViewById(R.id.view_space_bottom_offline);

            ll_concern = (LinearLayout) view.findViewById(R.id.ll_concern);
            rl_item_product_concern = (RelativeLayout) view.findViewById(R.id.rl_item_product_concern);
            img_arrow_concern = (ImageView) view.findViewById(R.id.ic_item_arrow_concern);
            ll_concern_list = (LinearLayout) view.findViewById(R.id.ll_concern_list);
        }
    }
}
