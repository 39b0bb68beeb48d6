/*
 * Shows a list of in-store sales orders, where each row carries its own nested list of that
 * order's items. onCreateViewHolder inflates a row and gives it a fresh inner adapter.
 * onBindViewHolder then fills the row's status icon, order number, total and footer status, and
 * hands the order's items to that row's inner adapter. updateAdapterInStore swaps the whole order
 * list and redraws every row. The order list is held by reference, so the caller's list is what
 * the rows read on each bind.
 */
package com.bratedex.eyecare.ui.order;

import app.ui.StringUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.cart.Items;
import com.bratedex.eyecare.model.sales.SalesOrderModel;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;

import app.api.AppHelper;

public class MyOrderInStoreAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Backs the outer rows; getItemCount and onBindViewHolder read it directly, so it must not be
     * null.
     */
    private ArrayList<SalesOrderModel> inStoreList;
    /**
     * Rebuilt on every bind, so it holds the items of the order bound most recently, not of any
     * particular row.
     */
    public ArrayList<Items> inStoreListItems;
    /**
     * Reassigned by setAdapter for each new row, so it points to the inner adapter of the row
     * created last.
     */
    public MyOrderInStoreItemsAdapter inStoreItemsAdapter;

    public MyOrderInStoreAdapter(Context context, ArrayList<SalesOrderModel> mList) {
        this.context = context;
        this.inStoreList = mList;
    }

    @Override
    public int getItemCount() {
        return inStoreList.size();
    }

    /**
     * Each row gets its own inner adapter, starting empty, so binding one order never changes
     * another row's item list. The layout manager set here replaces the one the holder's
     * constructor already set.
     */
    private void setAdapter(MyOrderViewHolder holder) {
        inStoreItemsAdapter = new MyOrderInStoreItemsAdapter(context, new ArrayList<Items>());
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        holder.recyclerViewOrderItems.setLayoutManager(mLayoutManager);
        holder.recyclerViewOrderItems.setAdapter(inStoreItemsAdapter);
    }

    /**
     * Paints the first N stars yellow for N from 1 to 5, and leaves stars beyond N as they were.
     * Any other value, such as 0 or 6, changes nothing. For example, 3 turns img_star, img_star2
     * and img_star3 yellow and leaves 4 and 5 untouched.
     */
    public void showStarts(int stars, MyOrderViewHolder holder) {
        switch (stars) {
            case 1:
                holder.img_star.setImageResource(R.drawable.yellow_star);
                break;
            case 2:
                holder.img_star.setImageResource(R.drawable.yellow_star);
                holder.img_star2.setImageResource(R.drawable.yellow_star);
                break;
            case 3:
                holder.img_star.setImageResource(R.drawable.yellow_star);
                holder.img_star2.setImageResource(R.drawable.yellow_star);
                holder.img_star3.setImageResource(R.drawable.yellow_star);
                break;
            case 4:
                holder.img_star.setImageResource(R.drawable.yellow_star);
                holder.img_star2.setImageResource(R.drawable.yellow_star);
                holder.img_star3.setImageResource(R.drawable.yellow_star);
                holder.img_star4.setImageResource(R.drawable.yellow_star);
                break;
            case 5:
                holder.img_star.setImageResource(R.drawable.yellow_star);
                holder.img_star2.setImageResource(R.drawable.yellow_star);
                holder.img_star3.setImageResource(R.drawable.yellow_star);
                holder.img_star4.setImageResource(R.drawable.yellow_star);
                holder.img_star5.setImageResource(R.drawable.yellow_star);
                break;
        }
    }

    /**
     * Replaces the list reference rather than copying it, then redraws all rows, because any row
     * may have changed.
     */
    public void updateAdapterInStore(ArrayList<SalesOrderModel> mList) {
        this.inStoreList = mList;
        notifyDataSetChanged();
    }

    /**
     * Typed overload called from the framework override below, which does the cast.
     */
    public void onBindViewHolder(MyOrderViewHolder holder, int position) {
        SalesOrderModel salesOrderModel = inStoreList.get(position);
        showInStoreData(salesOrderModel, holder);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns MyOrderViewHolder.
        onBindViewHolder((MyOrderViewHolder) holder, position);
    }

    private void showInStoreData(SalesOrderModel salesOrderModel, MyOrderViewHolder holder) {

        // The status is compared ignoring case against the literals below; any other value,
        // including a blank one, takes the else branch. A null status throws here.
        if (salesOrderModel.getOrder_status().equalsIgnoreCase("complete")
                || salesOrderModel.getOrder_status().equalsIgnoreCase("compelete")
                || salesOrderModel.getOrder_status().equalsIgnoreCase("delivered")) {

            // Completed orders show the rating row with a fixed three-star display, and hide the
            // date and the line next to it.
            holder.rate_order.setVisibility(View.VISIBLE);
            holder.img_track_order.setVisibility(View.GONE);
            showStarts(3, holder);
            holder.img_order_header_status.setImageResource(R.drawable.complete);
            holder.txt_order_instore_date.setVisibility(View.GONE);
            holder.img_line.setVisibility(View.GONE);
        } else {
            // Orders in any other status hide the rating row and show the order date instead.
            holder.rate_order.setVisibility(View.GONE);
            holder.img_track_order.setVisibility(View.GONE);
            holder.img_order_header_status.setImageResource(R.drawable.order_status_icon);
            holder.txt_order_instore_date.setVisibility(View.VISIBLE);
            holder.img_line.setVisibility(View.VISIBLE);
            // The order date value is passed to AppHelper, which turns the timestamp into display
            // text.
            holder.txt_order_instore_date.setText(AppHelper.getInstance(context).toDisplayDateFromTimestamp(salesOrderModel.getOrder_date()));
        }
        holder.txtId.setText(salesOrderModel.getOrder_no());

        // "#,###" groups thousands and drops the fraction. For example, a total of "12345.6"
        // parses to 12345.6, formats as "12,346" and is shown as "Rs. 12,346". A total that is
        // null or not numeric throws here.
        DecimalFormat decimalFormat = new DecimalFormat("#,###");
        holder.txtPrice.setText(StringUtils.newStringBuilder("Rs. ").append(decimalFormat.format(Double.parseDouble(salesOrderModel.getOrderTotal()))).toString());

        // The footer shows the raw status string exactly as received, unlike the case-insensitive
        // check above.
        holder.txt_order_footer_status_left.setText(salesOrderModel.getOrder_status());

        holder.txt_order_return.setVisibility(View.GONE);

        // Wraps the order's item array in a new list that can be resized. An item array that is
        // null throws here.
        inStoreListItems = new ArrayList<>(Arrays.asList(salesOrderModel.getItem()));

        // With an empty item array, the inner adapter is not updated and keeps its current list.
        if (inStoreListItems.size() > 0) {
            // The row's own adapter, made in onCreateViewHolder, takes this order's items.
            ((MyOrderInStoreItemsAdapter) holder.recyclerViewOrderItems.getAdapter()).updateAdapter(inStoreListItems);
        }

        holder.txt_order_view_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        holder.img_dots.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    @Override
    public MyOrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent for layout params but not attached, because RecyclerView
        // attaches the row itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.my_orders_details, parent, false);
        MyOrderViewHolder holder = new MyOrderViewHolder(itemView);
        // The inner adapter must exist before binding, because showInStoreData casts and reuses
        // it.
        setAdapter(holder);
        return holder;
    }

    /**
     * Non-static inner class, so its constructor can use the outer adapter's context for the
     * nested list's layout manager.
     */
    public class MyOrderViewHolder extends RecyclerView.ViewHolder {
        public ImageView img_order_header_status;
        public RecyclerView recycleview_order_instore_items, recyclerViewOrderItems;
        private TextView txtId, txt_order_location_header;
        private TextView txtPrice;
        public LinearLayout rate_order;
        public ImageView img_line;
        private TextView txt_order_instore_date, txt_order_status_date;
        private TextView txt_order_footer_status_left, txt_order_footer_status_mid;
        public ImageView img_star, img_star2, img_star3, img_star4, img_star5;
        public ImageView img_track_order;
        private TextView txtDate;
        private TextView txt_order_view_details, txt_order_return;

        public ImageView img_dots;

        public MyOrderViewHolder(View itemView) {
            super(itemView);
            recyclerViewOrderItems = itemView.findViewById(R.id.recycleview_order_items);
            // This layout manager is replaced when setAdapter runs for the holder in
            // onCreateViewHolder.
            recyclerViewOrderItems.setLayoutManager(new LinearLayoutManager(context));
            img_order_header_status = itemView.findViewById(R.id.img_order_header_status);
            txtId = itemView.findViewById(R.id.txt_order_number);
            txtPrice = itemView.findViewById(R.id.txt_order_total_price);


            img_line = itemView.findViewById(R.id.img_line);
            txt_order_instore_date = itemView.findViewById(R.id.txt_order_instore_date);
            txt_order_footer_status_left = itemView.findViewById(R.id.txt_order_footer_status_left);
            txt_order_footer_status_mid = itemView.findViewById(R.id.txt_order_footer_status_mid);

            txt_order_status_date = itemView.findViewById(R.id.txt_order_status_date);
            img_star = itemView.findViewById(R.id.img_star);
            img_star2 = itemView.findViewById(R.id.img_star2);
            img_star3 = itemView.findViewById(R.id.img_star3);
            img_star4 = itemView.findViewById(R.id.img_star4);
            img_star5 = itemView.findViewById(R.id.img_star5);
            txtDate = itemView.findViewById(R.id.txt_date);
            txt_order_view_details = itemView.findViewById(R.id.txt_order_view_details);
            txt_order_return = itemView.findViewById(R.id.txt_order_return);
            img_dots = itemView.findViewById(R.id.img_dots);
            img_track_order = itemView.findViewById(R.id.img_track_order);
            rate_order = itemView.findViewById(R.id.rate_order);
        }
    }


    /**
     * Lists the SKU and price of each item in one order. Each instance belongs to a single outer
     * row, and its list is swapped in through updateAdapter.
     */
    public class MyOrderInStoreItemsAdapter extends RecyclerView.Adapter {

        public Context context;
        public ArrayList<Items> inStoreItemList;

        public MyOrderInStoreItemsAdapter(Context context, ArrayList<Items> mList) {
            this.context = context;
            this.inStoreItemList = mList;
        }

        @Override
        public int getItemCount() {
            return inStoreItemList.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            // The cast holds because onCreateViewHolder here only returns InStoreViewHolder.
            onBindViewHolder((InStoreViewHolder) holder, position);
        }

        /**
         * Takes the list by reference and redraws every item row.
         */
        public void updateAdapter(ArrayList<Items> mList) {
            this.inStoreItemList = mList;
            notifyDataSetChanged();
        }

        /**
         * The SKU and price are set as text straight from the item, with no formatting, unlike the
         * order total.
         */
        public void onBindViewHolder(InStoreViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            final Items items = inStoreItemList.get(position);
            holder.txt_order_instore_sku_no.setText(items.getSku());
            holder.txt_order_item_instore_price.setText(items.getPrice());

        }

        @Override
        public InStoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with the item row layout, not attached, because the RecyclerView attaches
            // it.
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_instore_order_products, parent, false);
            return new InStoreViewHolder(itemView);
        }

        public class InStoreViewHolder extends RecyclerView.ViewHolder {
            public TextView txt_order_instore_sku_no, txt_order_item_instore_price;

            public InStoreViewHolder(View itemView) {
                super(itemView);
                txt_order_instore_sku_no = itemView.findViewById(R.id.txt_sku);
                txt_order_item_instore_price = itemView.findViewById(R.id.txt_price);
            }
        }
    }


}
