/*
 * Feeds one RecyclerView with either online orders or in-store sales orders, switched by
 * onlineFlag. getItemCount, getItemViewType and onBindViewHolder all read that flag, so the two
 * lists are never shown together. Each order row fills its header (number, total, status icon and
 * text, concern message) and builds a fresh nested product adapter that forwards concern reasons
 * to the host's OrdersAdapterInterface. Paging uses addLoadingFooter and removeLoadingFooter,
 * which append and drop a blank model at the end of the chosen list and toggle isLoadingAdded. The
 * host fills the public lists directly, then calls updateAdapterOnline or updateAdapterInStore to
 * pick the mode and redraw.
 */
package com.bratedex.eyecare.ui.order;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.OrderListmodel.OrderListModel;
import com.bratedex.eyecare.model.cart.Items;
import com.bratedex.eyecare.model.raiseconcern.RaiseConcernList;
import com.bratedex.eyecare.model.sales.SalesOrderModel;


import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.api.AppHelper;

public class OrdersAdapter extends RecyclerView.Adapter {
    public ArrayList<OrderListModel> onlineList;
    public ArrayList<SalesOrderModel> inStoreList;
    public Context context;
    /**
     * Set by addLoadingFooter and cleared by removeLoadingFooter and onClear; getItemViewType
     * reads it to turn the last online row into the progress footer.
     */
    private boolean isLoadingAdded = false;
    /**
     * True only when the adapter is built with the concern-options constructor; it is passed on to
     * OrderDetailActivity as the isFromConcern extra.
     */
    private boolean isFromConcern = false;
    public OrdersAdapterInterface mListener;
    /**
     * Stays null with the two-argument constructor; in either case it is handed unchanged to each
     * nested product adapter.
     */
    public List<RaiseConcernList.ConcernOptions> concernOptionsList;
    /**
     * Chooses which list backs the rows: true shows onlineList and false shows inStoreList. The
     * adapter itself changes it only in updateAdapterOnline and updateAdapterInStore, which also
     * redraw everything.
     */
    public boolean onlineFlag = true;
    /**
     * Used for the raise-concern flow: it sets isFromConcern and keeps the concern options for the
     * nested adapters. Both lists start empty rather than null.
     */
    public OrdersAdapter(Context context, List<RaiseConcernList.ConcernOptions> concernOptionsList, OrdersAdapterInterface onItemClickListener) {
        this.context = context;
        this.mListener = onItemClickListener;
        this.isFromConcern = true;
        this.concernOptionsList = concernOptionsList;
        onlineList = new ArrayList<>();
        inStoreList = new ArrayList<>();
    }

    public OrdersAdapter(Context context, OrdersAdapterInterface onItemClickListener) {
        this.context = context;
        this.mListener = onItemClickListener;
        onlineList = new ArrayList<>();
        inStoreList = new ArrayList<>();
    }

    @Override
    public int getItemViewType(int position) {
        // LOADING is produced only in online mode. For example, with onlineFlag true and 11 rows
        // while loading, position 10 is the footer and positions 0 to 9 are orders. In-store rows
        // are always ITEM.
        if (onlineList != null && onlineList.size() > 0 && onlineFlag) {
            return position == onlineList.size() - 1 && isLoadingAdded ? Section.LOADING : Section.ITEM;
        } else {
            return Section.ITEM;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than ITEM or LOADING, but getItemViewType returns
        // only those two.
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case Section.ITEM:
                View v1 = inflater.inflate(R.layout.item_orders, parent, false);
                viewHolder = new MyViewHolder(v1);
                break;
            case Section.LOADING:
                View v2 = inflater.inflate(R.layout.layout_footer_progress, parent, false);
                viewHolder = new LoadingViewHolder(v2);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        switch (getItemViewType(position)) {
            case Section.ITEM:
                MyViewHolder userVH = (MyViewHolder) holder;

                // Both guards repeat the mode check, so a row is filled only from the list that
                // getItemCount counted; if neither matches, the holder is left as it was.
                if (onlineList != null && onlineList.size() > 0 && onlineFlag) {

                    showOnlineData(userVH, position);
                } else if (inStoreList != null && inStoreList.size() > 0 && !onlineFlag) {
                    showStoreData(userVH, position);
                }
                break;

            // The footer layout needs no data.
            case Section.LOADING:

                break;
        }
    }

    @Override
    public int getItemCount() {
        // The count includes a footer placeholder while one is added, because the placeholder sits
        // in the list itself.
        return onlineFlag ? onlineList.size() : inStoreList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtId, txtPrice, txtOrderStatusMessage, txtOrderStatus, txt_order_view_details;
        public ImageView img_order_header_status;
        public RecyclerView recyclerViewOrderItems;
        public RelativeLayout rl_menu;

        public MyViewHolder(View view) {
            super(view);
            recyclerViewOrderItems = view.findViewById(R.id.recycleview_order_items);
            img_order_header_status = view.findViewById(R.id.img_order_header_status);
            txtId = view.findViewById(R.id.txt_order_number);
            txtPrice = view.findViewById(R.id.txt_order_total_price);
            txt_order_view_details = view.findViewById(R.id.txt_order_view_details);
            txtOrderStatusMessage = view.findViewById(R.id.txt_order_status_message);
            txtOrderStatus = view.findViewById(R.id.txt_order_status);
            rl_menu = view.findViewById(R.id.rl_menu);


        }
    }

    public class LoadingViewHolder extends RecyclerView.ViewHolder {

        public LoadingViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Switching modes changes both the count and the content of every row, so a full
     * notifyDataSetChanged is used rather than item-level notifications.
     */
    public void updateAdapterOnline() {
        onlineFlag = true;
        notifyDataSetChanged();
    }

    public void updateAdapterInStore() {
        onlineFlag = false;
        notifyDataSetChanged();
    }

    /**
     * flag picks the list the same way onlineFlag does: true appends a blank OrderListModel to
     * onlineList, false a blank SalesOrderModel to inStoreList. Nothing is appended to an empty
     * list, though isLoadingAdded is still set.
     */
    public void addLoadingFooter(boolean flag) {
        isLoadingAdded = true;

        if (onlineList != null && onlineList.size() > 0 && flag) {
            onlineList.add(new OrderListModel());
            notifyItemInserted(onlineList.size() - 1);
        } else if (inStoreList != null && inStoreList.size() > 0 && !flag) {
            inStoreList.add(new SalesOrderModel());
            notifyItemInserted(inStoreList.size() - 1);
        }

    }

    /**
     * Treats the last element of the chosen list as the footer placeholder and removes it when
     * non-null, notifying that one position. Call it before appending the next page, or the
     * placeholder ends up mid-list and a real order is removed instead.
     */
    public void removeLoadingFooter(boolean flag) {

        isLoadingAdded = false;
        if (onlineList != null && onlineList.size() > 0 && flag) {
            int position = onlineList.size() - 1;
            OrderListModel order = onlineList.get(position);

            if (order != null) {
                onlineList.remove(position);
                notifyItemRemoved(position);
            }
        } else if (inStoreList != null && inStoreList.size() > 0 && !flag) {
            int position = inStoreList.size() - 1;
            SalesOrderModel order = inStoreList.get(position);

            if (order != null) {
                inStoreList.remove(position);
                notifyItemRemoved(position);
            }
        }

    }

    /**
     * Empties both lists and drops the footer state, so the next load starts from a clean list in
     * either mode.
     */
    public void onClear() {
        isLoadingAdded = false;
        if (onlineList != null && onlineList.size() > 0) {
            onlineList.clear();
        }
        if (inStoreList != null && inStoreList.size() > 0) {
            inStoreList.clear();
        }

        notifyDataSetChanged();
    }

    public void showOnlineData(final MyViewHolder holder, final int position) {
        // position indexes onlineList directly, so it must be below onlineList.size();
        // onBindViewHolder guarantees this through getItemCount and the mode check.
        final OrderListModel orderListModel = onlineList.get(position);

        // A null status becomes empty so the contains checks below cannot throw; an empty status
        // falls through to the last branch.
        String status = orderListModel.getStatus();
        if (status == null) {
            status = "";
        }

        holder.txtId.setText(orderListModel.getIncrement_id());

        holder.txtPrice.setText(context.getString(R.string.rupee) + AppHelper.getInstance(context).formatDecimal(orderListModel.getBase_grand_total(), 0));
        // The concern message shows only when the flag is "1", ignoring case; any other value,
        // including null, hides it.
        if (orderListModel.getRaise_concern_flag() != null && orderListModel.getRaise_concern_flag().equalsIgnoreCase("1")) {
            holder.txtOrderStatusMessage.setText(context.getResources().getString(R.string.lbl_concern_order_status_message));
            holder.txtOrderStatusMessage.setVisibility(View.VISIBLE);
        } else {
            holder.txtOrderStatusMessage.setVisibility(View.GONE);
        }


        // Matching is by substring and is case-sensitive: "partially_delivered" hits "delivered"
        // and gets the complete icon, while "Delivered" matches none of these lowercase terms.
        if (status.contains("complete") || status.contains("delivered") || status.contains("cancelled") ||
                status.contains("canceled") || status.contains("closed") || status.contains("returned")) {
            holder.img_order_header_status.setImageResource(R.drawable.complete);
        } else if (status.contains("return") || status.contains("dispatched") || status.contains("Return Created") ||
                status.contains("Return Initiated") || status.contains("Awaiting Pickup") ||
                status.contains("Return In Transit") || status.contains("Refund Initiated") || status.contains("Returned and Refunded")) {
            holder.img_order_header_status.setImageResource(R.drawable.order_status_icon);
        } else {
            // Any status found in neither list, including the empty one, shows the reason message,
            // overriding whatever the concern-flag check above chose.
            holder.img_order_header_status.setImageResource(R.drawable.order_status_icon);
            holder.txtOrderStatusMessage.setText(context.getResources().getString(R.string.lbl_concern_order_reason_status_message));
            holder.txtOrderStatusMessage.setVisibility(View.VISIBLE);
        }

        holder.rl_menu.setVisibility(View.GONE);

        holder.txtOrderStatus.setVisibility(View.VISIBLE);
        // Underscores become spaces before title-casing; for example, "out_for_delivery" is cased
        // from "out for delivery".
        String deliveryStatus = AppHelper.getInstance(context).toTitleCase(status.replace("_", " "));
        holder.txtOrderStatus.setText(deliveryStatus);

        // A new product adapter and layout manager are built on every bind, so the nested list
        // always reflects this order's items.
        if (orderListModel.getItems() != null && orderListModel.getItems().length > 0) {

            ArrayList<Items> itemsArrayList = new ArrayList<Items>(Arrays.asList(orderListModel.getItems()));
            // Only onItemReason is forwarded to the host, and only when a listener was given; item
            // and menu-icon taps are ignored here.
            OrderProductOnlineAdapter orderProductAdapter = new OrderProductOnlineAdapter(context, itemsArrayList, concernOptionsList, orderListModel.getIncrement_id(), status, new OrderProductOnlineAdapter.OrderProductAdapterInterface() {
                @Override
                public void onItem(View view, Items item) {

                }

                @Override
                public void onItemMenuIcon(View view, Items model) {

                }

                @Override
                public void onItemReason(List<RaiseConcernList.ConcernOptionsProducts> concernedOptionsProducts, String strConcernID, String strItemID, String strOrderID) {
                    if (mListener != null) {
                        mListener.onItemReason(concernedOptionsProducts, strConcernID, strItemID, strOrderID);
                    }
                }
            });
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            holder.recyclerViewOrderItems.setLayoutManager(layoutManager);
            holder.recyclerViewOrderItems.setItemAnimator(new DefaultItemAnimator());
            holder.recyclerViewOrderItems.setAdapter(orderProductAdapter);

        } else {
            // Clears the products left from the order this recycled holder showed before.
            holder.recyclerViewOrderItems.setAdapter(null);
        }
        holder.txt_order_view_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole order goes to the detail screen as Gson JSON under "order_model"; flag
                // true marks it as an online order, the counterpart of the false sent from
                // showStoreData.
                context.startActivity(new Intent(context, OrderDetailActivity.class).putExtra("order_model", new Gson().toJson(orderListModel))
                        .putExtra("isFromConcern", isFromConcern).putExtra("flag", true));
            }
        });

        holder.rl_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if(mListener != null){

                    // Return takes precedence: an order that allows both return and cancellation
                    // reports only onReturnOrder, and one that allows neither reports nothing.
                    if(orderListModel.isReturn_allowed()){
                        mListener.onReturnOrder(view,orderListModel);
                    }else if(orderListModel.isCancellation_allowed()){
                        mListener.onCancelled(view,orderListModel);
                    }
                }

            }
        });

    }

    public void showStoreData(final MyViewHolder holder, final int position) {
        // The menu is hidden for every in-store row, and no click handler is attached to it here.
        holder.rl_menu.setVisibility(View.GONE);
        final SalesOrderModel orderListModel = inStoreList.get(position);

        // Null becomes empty for the same reason as in showOnlineData.
        String status = orderListModel.getOrder_status();
        if (status == null) {
            status = "";
        }

        String date = "";
        // The date stays empty when the order date is missing or blank. The helper's result gets
        // the " | " prefix only if it is non-empty, so the price line reads either the total alone
        // or total | date.
        if (orderListModel.getOrder_date() != null && !orderListModel.getOrder_date().isEmpty()) {
            date = AppHelper.getInstance(context).toDisplayDateFromTimestamp(orderListModel.getOrder_date());
        }

        if (date != null && !date.isEmpty()) {
            date = " | " + date;
        }
        holder.txtId.setText(orderListModel.getOrder_no());
        holder.txtPrice.setText(context.getString(R.string.rupee) + "" + AppHelper.formatDecimal(orderListModel.getOrderTotal(), 0) + date);
        if (orderListModel.getRaise_concern_flag() != null && orderListModel.getRaise_concern_flag().equalsIgnoreCase("1")) {
            holder.txtOrderStatusMessage.setText(context.getResources().getString(R.string.lbl_concern_order_status_message));
            holder.txtOrderStatusMessage.setVisibility(View.VISIBLE);
        } else {
            holder.txtOrderStatusMessage.setVisibility(View.GONE);
        }

        // These terms are lowercase and case-sensitive, except "delivered", which is checked
        // against the lowercased status. So "Delivered" gets the complete icon in this mode.
        if(status.contains("complete") || status.contains("compelete") || status.toLowerCase().contains("delivered")  || status.contains("cancelled") || status.contains("canceled") || status.contains("closed") || status.contains("returned")) {
            holder.img_order_header_status.setImageResource(R.drawable.complete);
        }else if(status.contains("return") ||status.contains("dispatched") ||status.contains("return created") ||status.contains("return initiated") ||status.contains("awaiting pickup") || status.contains("return in transit") || status.contains("refund initiated") ||status.contains("returned and refunded") ){
            holder.img_order_header_status.setImageResource(R.drawable.order_status_icon);
        }else{
            // As in online mode, an unmatched or empty status shows the reason message over the
            // result of the concern check.
            holder.img_order_header_status.setImageResource(R.drawable.order_status_icon);
            holder.txtOrderStatusMessage.setText(context.getResources().getString(R.string.lbl_concern_order_reason_status_message));
            holder.txtOrderStatusMessage.setVisibility(View.VISIBLE);
        }

        holder.txtOrderStatus.setVisibility(View.VISIBLE);
         String deliveryStatus=status.replace("_"," ") ;
         deliveryStatus = AppHelper.getInstance(context).toTitleCase(deliveryStatus);
        holder.txtOrderStatus.setText(deliveryStatus);

        // Same nested-adapter setup as the online rows, but using the offline product adapter and
        // order_no as the order id.
        if (orderListModel.getItem() != null && orderListModel.getItem().length > 0) {

            ArrayList<Items> itemsArrayList = new ArrayList<Items>(Arrays.asList(orderListModel.getItem()));
            OrderProductOfflineAdapter orderProductAdapter = new OrderProductOfflineAdapter(context, itemsArrayList, concernOptionsList,
                    orderListModel.getOrder_no(), status, new OrderProductOfflineAdapter.OrderProductAdapterInterface() {
                @Override
                public void onItem(View view, Items item) {

                }

                @Override
                public void onItemReason(List<RaiseConcernList.ConcernOptionsProducts> concernedOptionsProducts, String strConcernID, String strItemID, String strOrderID) {
                    if (mListener != null) {
                        mListener.onItemReason(concernedOptionsProducts, strConcernID, strItemID, strOrderID);
                    }
                }
            });
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            holder.recyclerViewOrderItems.setLayoutManager(layoutManager);
            holder.recyclerViewOrderItems.setItemAnimator(new DefaultItemAnimator());
            holder.recyclerViewOrderItems.setAdapter(orderProductAdapter);

        } else {
            holder.recyclerViewOrderItems.setAdapter(null);
        }
        holder.txt_order_view_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // flag false marks this as an in-store order, the counterpart of true in
                // showOnlineData.
                context.startActivity(new Intent(context, OrderDetailActivity.class).putExtra("order_model", new Gson().toJson(orderListModel))
                        .putExtra("isFromConcern", isFromConcern).putExtra("flag", false));
            }
        });
    }


    //interface
    public interface OrdersAdapterInterface {
        void onItem(String id, OrderListModel model);

        void onTrackOrder(OrderListModel model);

        void onRateOrder(OrderListModel model);

        /**
         * Receives concern reasons forwarded from both nested product adapters.
         */
        void onItemReason(List<RaiseConcernList.ConcernOptionsProducts> concernedOptionsProducts, String strConcernID, String strItemID, String strOrderID);

        /**
         * onCancelled and onReturnOrder are raised from the menu click handler in showOnlineData.
         */
        void onCancelled(View v, OrderListModel item);

        void onReturnOrder(View v, OrderListModel item);
    }

    /**
     * View-type ids returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    public interface Section {
        int ITEM = 1;
        int LOADING = 2;
    }
}
