/*
 * Lists orders found by a search, using a paging pattern in which a placeholder OrderListModel
 * appended to the list acts as a progress footer. isLoadingAdded marks that footer:
 * getItemViewType reports LOADING for the last position only while the flag is set, and
 * onCreateViewHolder then inflates a progress row. Item rows are bound by
 * toRenderDataFromTrackOrder. The add, addAll, remove and footer methods change the shared list
 * and send the matching RecyclerView notifications, so the list should be changed through them.
 * Row taps go to the OrderListAdapterInterace listener.
 */
package com.bratedex.eyecare.ui.order;

import app.api.AppHelper;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.OrderListmodel.OrderListModel;
import com.bratedex.eyecare.model.OrderListmodel.Shipping_Assignments;
import com.bratedex.eyecare.model.cart.Items;
import com.bratedex.eyecare.ui.general.WebActivity;
import com.bratedex.eyecare.ui.returnorders.ReturnOrderActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OrderSearchListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * ITEM and LOADING are the only view types getItemViewType returns.
     */
    private static final int ITEM = 0;
    private static final int LOADING = 1;
    public ArrayList<OrderListModel> list;
    public OrderListAdapterInterace mListener;
    private Context context;
    /**
     * True while the last list element is the placeholder footer added by addLoadingFooter.
     */
    private boolean isLoadingAdded = false;

    public OrderSearchListAdapter(Context context, ArrayList<OrderListModel> list, OrderListAdapterInterace listener) {
        this.context = context;
        this.list = list;
        this.mListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // The holder stays null for any view type other than ITEM or LOADING.
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case ITEM:
                viewHolder = getViewHolder(parent, inflater);
                break;


            case LOADING:
                View v2 = inflater.inflate(R.layout.layout_footer_progress, parent, false);
                viewHolder = new LoadingVH(v2);
                break;


        }
        return viewHolder;
    }

    private RecyclerView.ViewHolder getViewHolder(ViewGroup parent, LayoutInflater inflater) {
        RecyclerView.ViewHolder viewHolder;
        View v1 = inflater.inflate(R.layout.item_track_order_list, parent, false);
        viewHolder = new OrderSearchListAdapter.MyViewHolder(v1);
        return viewHolder;
    }

    /**
     * The order date comes from the first item's created_at, so the order must carry at least one
     * item.
     */
    private void toRenderDataFromMyOrders(final OrderListModel orderListModel, MyViewHolder holder) {

        ArrayList<Items> items = new ArrayList<>(Arrays.asList(orderListModel.getItems()));
        holder.img_next_arrow.setVisibility(View.VISIBLE);
        holder.txt_shipment_link.setVisibility(View.GONE);
        holder.txtId.setText(orderListModel.getIncrement_id());
        holder.txtDate.setText(AppHelper.getInstance(context).toDisplayDateFromTimestamp(items.get(0).getCreated_at()));
        holder.txtPrice.setText(context.getString(R.string.rupee) + "" + orderListModel.getBase_grand_total());
        // A null status is treated as "", and underscores are turned into spaces after
        // title-casing.
        holder.txtStatus.setText(context.getString(R.string.status) + "  :  " + AppHelper.getInstance(context).toTitleCase(orderListModel.getStatus() != null ? orderListModel.getStatus() : "").replace("_", " "));

        if (orderListModel.isCancellation_allowed())
            holder.txt_cancel_order.setVisibility(View.VISIBLE);
        else
            holder.txt_cancel_order.setVisibility(View.GONE);

        if (orderListModel.isReturn_allowed())
            holder.txt_return_order.setVisibility(View.VISIBLE);
        else
            holder.txt_return_order.setVisibility(View.GONE);


        // Requires non-null extension attributes; the ship-to name comes only from the first
        // shipping assignment.
        ArrayList<Shipping_Assignments> assignments = new ArrayList<>(Arrays.asList(orderListModel.getExtension_attributes().getShipping_assignments()));

        if (assignments.size() > 0 && assignments.get(0).getShipping() != null && assignments.get(0).getShipping().getAddress() != null) {
            String first_name = assignments.get(0).getShipping().getAddress().getFirstname();
            String last_name = assignments.get(0).getShipping().getAddress().getLastname();
            // A missing first or last name hides the ship-to line instead of showing a partial
            // name.
            if (first_name == null || last_name == null) {
                holder.txtShipTo.setVisibility(View.GONE);

            } else {
                holder.txtShipTo.setText(first_name + " " + last_name);
            }

        } else {
            holder.txtShipTo.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        holder.txt_return_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The payment method defaults to "" when any link in the chain is null. The whole
                // order is passed to ReturnOrderActivity as Gson JSON under "order_model".
                String paymentMethod = "";
                if (orderListModel != null && orderListModel.getPayment() != null && orderListModel.getPayment().getMethod() != null)
                    paymentMethod = orderListModel.getPayment().getMethod();

                context.startActivity(new Intent(context, ReturnOrderActivity.class).putExtra("payment_method", paymentMethod).putExtra("order_model", new Gson().toJson(orderListModel)));
            }
        });

        holder.txt_cancel_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onCancelled(orderListModel);
                }
            }
        });

    }

    /**
     * Binds the track-order fields (order_id, order_date, customer_name, order_total,
     * order_status). The next arrow is always hidden, and tapping the row passes its model to the
     * listener's onCancelled.
     */
    private void toRenderDataFromTrackOrder(final OrderListModel orderListModel, MyViewHolder holder) {

        holder.txtId.setText(orderListModel.getOrder_id());
        holder.txtDate.setText(AppHelper.getInstance(context).toDisplayDateFromTimestamp(orderListModel.getOrder_date()));
        holder.txtShipTo.setText(orderListModel.getCustomer_name());
        // The total is formatted with no decimal places after the rupee sign.
        holder.txtPrice.setText(context.getString(R.string.rupee) +  AppHelper.getInstance(context).formatDecimal(orderListModel.getOrder_total(), 0));
        holder.txtStatus.setText(context.getString(R.string.status) + "  :  " + AppHelper.getInstance(context).toTitleCase(orderListModel.getOrder_status() != null ? orderListModel.getOrder_status() : "").replace("_", " "));
        holder.img_next_arrow.setVisibility(View.GONE);

        // The tracking link appears only for a non-null, non-empty URL. The tap opens WebActivity
        // with the URL under "payment_link" and "tracking" as the banner location.
        if (orderListModel.getTrackingUrl() != null && !orderListModel.getTrackingUrl().equalsIgnoreCase("")) {

            holder.txt_shipment_link.setVisibility(View.VISIBLE);
            holder.txt_shipment_link.setText(orderListModel.getTrackLable());
            holder.txt_shipment_link.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    context.startActivity(new Intent(context, WebActivity.class).putExtra("payment_link", orderListModel.getTrackingUrl()).putExtra("banner_location", "tracking"));
                }
            });
        } else {
            holder.txt_shipment_link.setVisibility(View.GONE);
        }


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onCancelled(orderListModel);
                }
            }
        });

    }

    @Override
    public int getItemViewType(int position) {
        // For example, with five orders plus the footer the list has six elements, so position 5
        // is LOADING while the flag is set and ITEM once it is cleared.
        return (position == list.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case ITEM:
                MyViewHolder normalHolder = (MyViewHolder) holder;
                toRenderDataFromTrackOrder(list.get(position), normalHolder);

                break;
            case LOADING:
//                Do nothing
                break;
        }
    }

    @Override
    public int getItemCount() {
        // The count includes the footer placeholder while it is present.
        return list.size();
    }

    public void add(OrderListModel mc) {
        list.add(mc);
        notifyItemInserted(list.size() - 1);
    }

    /**
     * Inserts one by one, so each model triggers its own insert notification.
     */
    public void addAll(List<OrderListModel> pmList) {
        for (OrderListModel mc : pmList) {
            add(mc);
        }
    }


    /**
     * The flag is set before the placeholder is added, so when the new last position is laid out
     * getItemViewType already reports LOADING.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
        add(new OrderListModel());
    }

    /**
     * Removes the last element, whatever it is, as long as it is non-null, so call this only after
     * addLoadingFooter.
     */
    public void removeLoadingFooter() {
        isLoadingAdded = false;

        if (list.size() > 0) {
            int position = list.size() - 1;
            OrderListModel item = getItem(position);

            if (item != null) {
                list.remove(position);
                notifyItemRemoved(position);
            }
        }
    }

    /**
     * Resets the footer flag along with the data so a later add is not shown as a loading row.
     */
    public void clear() {
        isLoadingAdded = false;
        list.clear();
        notifyDataSetChanged();
    }

    public OrderListModel getItem(int position) {
        return list.get(position);
    }

    /**
     * Uses indexOf, so the first element equal to r is removed and nothing happens when none
     * matches.
     */
    public void remove(OrderListModel r) {
        int position = list.indexOf(r);
        if (position > -1) {
            list.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Swaps in a new list reference without resetting isLoadingAdded; if the flag is still true,
     * the new list's last element renders as the footer.
     */
    public void updateAdapter(ArrayList<OrderListModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Holds the progress footer row, which onBindViewHolder leaves unbound.
     */
    public class LoadingVH extends RecyclerView.ViewHolder {
        public LoadingVH(View itemView) {
            super(itemView);
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView txtName, txtId, txtPrice, txtDate, txtStatus, txtShipTo, txt_shipment_link, txt_return_order, txt_cancel_order;
        public ImageView img_next_arrow;

        public MyViewHolder(View view) {
            super(view);
            txtName = view.findViewById(R.id.txt_name);
            txtId = view.findViewById(R.id.txt_id);
            txtPrice = view.findViewById(R.id.txt_price);
            txtDate = view.findViewById(R.id.txt_date);
            txtStatus = view.findViewById(R.id.txt_status);
            txtShipTo = view.findViewById(R.id.txt_ship_to);
            img_next_arrow = view.findViewById(R.id.img_next_arrow);
            txt_shipment_link = view.findViewById(R.id.txt_shipment_link);

            txt_return_order = view.findViewById(R.id.txt_return_order);
            txt_cancel_order = view.findViewById(R.id.txt_cancel_order);

            // The name view is hidden in every row.
            txtName.setVisibility(View.GONE);
        }
    }

    /**
     * The only callback, fired by the cancel button and by a track-order row tap, with the row's
     * OrderListModel.
     */
    public interface OrderListAdapterInterace {
        void onCancelled(OrderListModel mOrderId);
    }

}
