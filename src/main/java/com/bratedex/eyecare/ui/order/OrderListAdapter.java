/*
 * Feeds a RecyclerView of order cards from one of two lists, online orders or in-store sales
 * orders, with onlineFlag choosing which list supplies the item count and the data for binding.
 * onCreateViewHolder inflates either an order card or a progress row, and onBindViewHolder hands
 * each card to showOnlineData or showInStoreData. Those methods set every status-dependent view,
 * attach a nested item list with its own adapter, and wire the click handlers. Actions on online
 * orders go out through the OrderListAdapterInterface listener, while the detail and return
 * screens are started directly with Intents. Callers fill the public lists, then call
 * updateAdapterOnline or updateAdapterInStore to switch mode and refresh, and add or remove the
 * loading footer around paging.
 */
package com.bratedex.eyecare.ui.order;

import app.api.AppHelper;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.OrderListmodel.OrderListModel;
import com.bratedex.eyecare.model.cart.Items;
import com.bratedex.eyecare.model.sales.SalesOrderModel;
import com.bratedex.eyecare.ui.custom.RatingBar;
import com.bratedex.eyecare.ui.returnorders.ReturnViewActivity;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Extends the raw RecyclerView.Adapter, so holders arrive untyped and are cast according to the
 * view type of their position.
 */
public class OrderListAdapter extends RecyclerView.Adapter {
    /**
     * Filled directly by callers, and can end with an empty OrderListModel entry while the loading
     * footer is shown.
     */
    public ArrayList<OrderListModel> onlineList;
    public ArrayList<SalesOrderModel> inStoreList;
    /**
     * Starts true, so a new adapter counts and binds the online list until updateAdapterInStore is
     * called.
     */
    public boolean onlineFlag = true;
    /**
     * Can be null, and every call site checks it before invoking a callback.
     */
    public OrderListAdapterInterface mListener;
    private Context context;
    /**
     * Set by the add-footer methods and cleared by clear and the remove-footer methods, but
     * getItemViewType reads it only in online mode.
     */
    private boolean isLoadingAdded = false;
    private static final int ITEM = 0;
    private static final int LOADING = 1;
    /**
     * Read at bind time, not cached, and passed on to the item adapter and the detail screen; when
     * true, showOnlineData hides the tracking, rating, return and buy-again controls.
     */
    public boolean isPreviousOrders;

    /**
     * A non-static inner class, so its constructor can use the adapter's context to build the
     * nested list's layout manager; it looks up each view once per inflation.
     */
    public class MyOrderViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView recyclerViewOrderItems, recycleview_order_instore_items;
        public ImageView img_order_header_status, img_star, img_star2, img_star3, img_star4, img_star5, img_dots, img_dot, img_line;
        public LinearLayout footer_layout, rate_order, ratings;
        public RelativeLayout rl_btn_view_return_order, rl_btn_rate_order, rl_menu, rl_rate_order;
        public RatingBar rating_order;
        private TextView txtId, txtPrice, txtDate, txt_order_view_details, txt_track_order, txt_order_return,
                txt_order_footer_status_left, txt_order_footer_status_mid, txt_order_status_date, txt_order_instore_date, txt_order_location_header;
        public CardView crd_order_footer_return_note, crd_footer_status, crd_order_footer_buy_again;
        /**
         * Holds the adapter position of the most recent bind.
         */
        public int testData;
        /**
         * These are replaced on every online bind, so they always describe the order currently
         * shown in this card.
         */
        public ArrayList<Items> mListItems;
        public OrderProductItemsAdapter mAdapter;
        /**
         * Replaced on every in-store bind, in the same way as the online pair above.
         */
        public ArrayList<Items> inStoreListItems;
        public OrderInStoreProductItemsAdapter inStoreItemsAdapter;


        public MyOrderViewHolder(View view) {
            super(view);

            recyclerViewOrderItems = view.findViewById(R.id.recycleview_order_items);
            // Gives the nested item list a vertical LinearLayoutManager so it can lay out rows
            // once an adapter is attached.
            recyclerViewOrderItems.setLayoutManager(new LinearLayoutManager(context));

            img_order_header_status = view.findViewById(R.id.img_order_header_status);
            txtId = view.findViewById(R.id.txt_order_number);
            txtPrice = view.findViewById(R.id.txt_order_total_price);
            img_line=view.findViewById(R.id.img_line);
            txt_order_instore_date = view.findViewById(R.id.txt_order_instore_date);
            txt_order_footer_status_left = view.findViewById(R.id.txt_order_footer_status_left);
            txt_order_footer_status_mid = view.findViewById(R.id.txt_order_footer_status_mid);
            txt_order_status_date = view.findViewById(R.id.txt_order_status_date);

            img_star = view.findViewById(R.id.img_star);
            img_star2 = view.findViewById(R.id.img_star2);
            img_star3 = view.findViewById(R.id.img_star3);
            img_star4 = view.findViewById(R.id.img_star4);
            img_star5 = view.findViewById(R.id.img_star5);

            txtDate = view.findViewById(R.id.txt_date);
            txt_order_view_details = view.findViewById(R.id.txt_order_view_details);
            txt_order_return = view.findViewById(R.id.txt_order_return);
            img_dots = view.findViewById(R.id.img_dots);
            img_dot = view.findViewById(R.id.img_dot);
            txt_track_order = view.findViewById(R.id.txt_track_order);
            rate_order = view.findViewById(R.id.rate_order);
            crd_order_footer_return_note = view.findViewById(R.id.crd_order_footer_return_note);
            crd_footer_status = view.findViewById(R.id.crd_footer_status);
            crd_order_footer_buy_again = view.findViewById(R.id.crd_order_footer_buy_again);
            rl_btn_rate_order = view.findViewById(R.id.rl_btn_rate_order);
            rating_order = view.findViewById(R.id.rating_order);
            rl_menu = view.findViewById(R.id.rl_menu);
            rl_rate_order = view.findViewById(R.id.rl_rate_order);
            rl_btn_view_return_order = view.findViewById(R.id.rl_btn_view_return_order);
            ratings = view.findViewById(R.id.ratings);
            footer_layout = view.findViewById(R.id.footer_layout);
        }
    }

    /**
     * Holds the progress row; onBindViewHolder binds nothing into it.
     */
    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        public LoadingViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Both lists start empty, so getItemCount returns 0 until a caller adds orders and refreshes.
     */
    public OrderListAdapter(Context context, OrderListAdapterInterface mListener) {
        this.context = context;
        this.mListener = mListener;
        this.onlineList = new ArrayList<>();
        this.inStoreList = new ArrayList<>();
    }

    /**
     * Reads straight from the list, so a position outside 0..size-1 throws
     * IndexOutOfBoundsException.
     */
    private OrderListModel getItemOnline(int position) {
        return this.onlineList.get(position);
    }

    private SalesOrderModel getItemStore(int position) {
        return this.inStoreList.get(position);
    }

    /**
     * The count comes from whichever list is active, and includes the footer entry while one is
     * added.
     */
    @Override
    public int getItemCount() {
        if (onlineFlag) {
            return this.onlineList.size();
        }
        return this.inStoreList.size();
    }

    /**
     * Only the last online position can be a footer. For example, with 11 online entries and
     * isLoadingAdded true, position 10 gives LOADING and positions 0 to 9 give ITEM. In in-store
     * mode every position gives ITEM.
     */
    @Override
    public int getItemViewType(int position) {
        return (onlineFlag && position == onlineList.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    /**
     * Any view type other than ITEM or LOADING leaves viewHolder null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case ITEM:
                viewHolder = getViewHolder(parent, inflater);
                break;
            case LOADING:
                View loadingItem = inflater.inflate(R.layout.item_progress_new, parent, false);
                viewHolder = new LoadingViewHolder(loadingItem);
                break;
        }
        return viewHolder;
    }


    /**
     * Inflates the order card without attaching it to parent, because RecyclerView adds the view
     * itself.
     */
    private RecyclerView.ViewHolder getViewHolder(ViewGroup parent, LayoutInflater inflater) {
        RecyclerView.ViewHolder viewHolder;
        View v1 = inflater.inflate(R.layout.my_orders_details, parent, false);
        viewHolder = new MyOrderViewHolder(v1);
        setAdapter((MyOrderViewHolder) viewHolder);
        return viewHolder;
    }

    /**
     * Assigns a fresh LinearLayoutManager, replacing the one set in the holder constructor; the
     * item adapter itself is attached later, at bind time.
     */
    private void setAdapter(MyOrderViewHolder mViewHolder) {
        LinearLayoutManager manager = new LinearLayoutManager(context);
        mViewHolder.recyclerViewOrderItems.setLayoutManager(manager);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The size checks skip binding when the active list is empty, and the flag routes the
        // position to the online or in-store binder.
        switch (getItemViewType(position)) {
            case ITEM:
                MyOrderViewHolder orderholder = (MyOrderViewHolder) holder;
                if (onlineList.size() > 0 && onlineFlag) {
                    OrderListModel pos = onlineList.get(position);
                    showOnlineData(pos, orderholder, position);
                } else if (inStoreList.size() > 0 && !onlineFlag) {
                    SalesOrderModel pos = inStoreList.get(position);
                    showInStoreData(pos, orderholder, position);
                }
                break;
            // The progress row has no data to bind.
            case LOADING:

                break;
        }
    }

    /**
     * Treats null, "" and "N/A" (in any case) as empty. For example, "n/a" returns false and "2"
     * returns true.
     */
    private boolean ifNotEmpty(String value) {
        if (value != null && !value.equalsIgnoreCase("") && !value.equalsIgnoreCase("N/A")) {
            return true;
        }
        return false;
    }

    /**
     * Hides the return note, the rating display, the rate button and the track link together.
     */
    private void removeFooterRightView(MyOrderViewHolder holder) {
        holder.crd_order_footer_return_note.setVisibility(View.GONE);
        holder.rate_order.setVisibility(View.GONE);
        holder.rl_btn_rate_order.setVisibility(View.GONE);
        holder.txt_track_order.setVisibility(View.GONE);
    }

    /**
     * Holders are recycled, so a card can still carry the views set for a different status or for
     * in-store mode; each branch below therefore sets the visibility of the views it relies on.
     */
    private void showOnlineData(final OrderListModel orderListModel, MyOrderViewHolder holder, final int inx) {


        // The in-store binder hides these two, so they are shown again here for a card recycled
        // from in-store mode.
        holder.crd_order_footer_buy_again.setVisibility(View.VISIBLE);
        holder.ratings.setVisibility(View.VISIBLE);
        // The raw status drives the checks below; the spaced form is only displayed
        String orderStatus = orderListModel.getStatus();
        String statusText = orderStatus;
        // For example, "payment_pending" becomes "payment pending", which toTitleCase then formats
        // for the footer.
        if (orderStatus.contains("_")) {
            statusText = orderStatus.replace("_", " ");
        }

        String createdDt = "";
        String date = "";

        // The creation date is converted only when ifNotEmpty accepts it, so date stays "" for a
        // null, empty or "N/A" timestamp.
        if (ifNotEmpty(orderListModel.getCreated_at())) {
            date = AppHelper.getInstance(context).toDisplayDateFromTimestamp(orderListModel.getCreated_at());
        }
        // A converted date D gives the suffix " | D". With no date the suffix is empty, so the
        // price line ends at the rounded total.
        if (date != null && !date.isEmpty()) {
            createdDt = " | " + date;
        } else {
            createdDt = date;
        }
        holder.txtId.setText(orderListModel.getIncrement_id());
        holder.txt_order_instore_date.setVisibility(View.GONE);
        holder.img_line.setVisibility(View.GONE);
        // Shows the rupee sign, the grand total formatted with 0 decimals, and the date suffix in
        // one text.
        holder.txtPrice.setText(context.getString(R.string.rupee) + AppHelper.formatDecimal(orderListModel.getBase_grand_total(), 0) + createdDt);
        holder.txt_order_footer_status_left.setText(AppHelper.getInstance(context).toTitleCase(statusText));

        // The view-return button appears only when a return id is present and non-empty.
        if (orderListModel.getReturn_Id() != null && !orderListModel.getReturn_Id().equalsIgnoreCase("")) {
            holder.rl_btn_view_return_order.setVisibility(View.VISIBLE);
        } else {
            holder.rl_btn_view_return_order.setVisibility(View.GONE);
        }
        // These defaults (yellow dot, mid label and status date hidden, "ETA" text) are reset
        // before branching, and each branch below overrides them as needed.
        holder.img_dot.setImageResource(R.drawable.yellow_dot);
        holder.txt_order_footer_status_mid.setVisibility(View.GONE);
        holder.txt_order_status_date.setVisibility(View.GONE);
        holder.txt_order_footer_status_mid.setText("ETA");

        // Branches match substrings of the raw status, and the first match wins. A status
        // containing "delivered" lands here before any later check can see it.
        if (orderStatus.contains("complete") || orderStatus.contains("delivered")) {

            holder.img_order_header_status.setImageResource(R.drawable.complete);
            holder.crd_footer_status.setCardBackgroundColor(context.getResources().getColor(R.color.blue_ultra_light_2));
            holder.img_dot.setImageResource(R.drawable.ic_order_status);
            holder.txt_order_footer_status_mid.setVisibility(View.VISIBLE);
            holder.txt_order_status_date.setVisibility(View.VISIBLE);
            holder.txt_order_footer_status_mid.setText(orderStatus.toUpperCase());
            if (ifNotEmpty(orderListModel.getDelivered_date())) {
                holder.txt_order_status_date.setText(AppHelper.getInstance(context).toDisplayDateFromTimestamp(orderListModel.getDelivered_date()));
            } else {
                holder.txt_order_status_date.setText("-");
            }
            holder.txt_track_order.setVisibility(View.GONE);
            holder.rl_rate_order.setVisibility(View.VISIBLE);
            // Order Rating
            if (orderListModel.getOrder_rating() == null || orderListModel.getOrder_rating().equalsIgnoreCase("")) {
                holder.rate_order.setVisibility(View.GONE);
                holder.rl_btn_rate_order.setVisibility(View.VISIBLE);
            } else {
                holder.rate_order.setVisibility(View.VISIBLE);
                // parseFloat throws NumberFormatException unless the rating string is numeric.
                holder.rating_order.setRating(Float.parseFloat(orderListModel.getOrder_rating()));
                holder.rl_btn_rate_order.setVisibility(View.GONE);
            }

            // Only a delivered status shows the return window note; a complete status hides it.
            if (orderStatus.contains("delivered")) {
                holder.crd_order_footer_return_note.setVisibility(View.VISIBLE);
                // The return date is passed to the formatter without an ifNotEmpty check.
                holder.txt_order_return.setText("Return window expires on " + AppHelper.getInstance(context).toDisplayDateFromTimestamp(orderListModel.getReturn_date()));
            } else {
                holder.crd_order_footer_return_note.setVisibility(View.GONE);
            }
        } else if (orderStatus.contains("cancelled") || orderStatus.contains("canceled")) {
            holder.img_order_header_status.setImageResource(R.drawable.complete);
            holder.crd_footer_status.setCardBackgroundColor(context.getResources().getColor(R.color.blue_ultra_light_2));
            holder.img_dot.setImageResource(R.drawable.ic_order_status);
            holder.txt_order_footer_status_mid.setVisibility(View.VISIBLE);
            holder.txt_order_status_date.setVisibility(View.VISIBLE);
            holder.txt_order_footer_status_mid.setText("CANCELLED");
            if (ifNotEmpty(orderListModel.getOrder_canceled_date())) {
                holder.txt_order_status_date.setText(AppHelper.getInstance(context).toDisplayDateFromTimestamp(orderListModel.getOrder_canceled_date()));
            } else {
                holder.txt_order_status_date.setText("-");
            }

            holder.crd_order_footer_return_note.setVisibility(View.GONE);
            holder.rate_order.setVisibility(View.GONE);
            holder.rl_btn_rate_order.setVisibility(View.GONE);
            holder.txt_track_order.setVisibility(View.GONE);
        } else if (orderStatus.contains("returned") || orderStatus.contains("return")) {
            if (orderStatus.contains("returned")) {
                holder.img_order_header_status.setImageResource(R.drawable.complete);
                holder.crd_footer_status.setCardBackgroundColor(context.getResources().getColor(R.color.blue_ultra_light_2));
                holder.img_dot.setImageResource(R.drawable.ic_order_status);
            } else {
                holder.img_order_header_status.setImageResource(R.drawable.order_status_icon);
                holder.crd_footer_status.setCardBackgroundColor(context.getResources().getColor(R.color.my_order_footer_note_color_normal));
                holder.img_dot.setImageResource(R.drawable.yellow_dot);
            }

            holder.txt_order_footer_status_mid.setVisibility(View.VISIBLE);
            holder.txt_order_status_date.setVisibility(View.VISIBLE);
            holder.txt_order_footer_status_mid.setText("RETURNED");

            holder.txt_track_order.setVisibility(View.GONE);
            // Without a return date, the mid label and date are hidden again even though they were
            // made visible just above.
            if (ifNotEmpty(orderListModel.getOrder_returned_date())) {
                holder.txt_order_status_date.setText(AppHelper.getInstance(context).toDisplayDateFromTimestamp(orderListModel.getOrder_returned_date()));
                holder.txt_order_footer_status_mid.setVisibility(View.VISIBLE);
                holder.txt_order_status_date.setVisibility(View.VISIBLE);
            } else {
                holder.txt_order_status_date.setText("-");
                holder.txt_order_footer_status_mid.setVisibility(View.GONE);
                holder.txt_order_status_date.setVisibility(View.GONE);
            }
            // This also hides the track link that was hidden above, and it leaves the rating
            // controls hidden for returns.
            removeFooterRightView(holder);
        } else if (orderStatus.contains("dispatched") || orderStatus.contains("processing")) {
            holder.img_order_header_status.setImageResource(R.drawable.order_status_icon);
            holder.crd_footer_status.setCardBackgroundColor(context.getResources().getColor(R.color.my_order_footer_note_color_normal));
            holder.img_dot.setImageResource(R.drawable.yellow_dot);
            holder.txt_order_footer_status_mid.setVisibility(View.VISIBLE);
            holder.txt_order_status_date.setVisibility(View.VISIBLE);
            holder.txt_order_footer_status_mid.setText("ETA");
            if (ifNotEmpty(orderListModel.getEta())) {
                holder.txt_order_status_date.setText(AppHelper.getInstance(context).toDisplayDateFromTimestamp(orderListModel.getEta()));
            } else {
                holder.txt_order_status_date.setText("-");
            }
            holder.txt_track_order.setVisibility(View.VISIBLE);
            holder.rl_rate_order.setVisibility(View.GONE);
            holder.crd_order_footer_return_note.setVisibility(View.GONE);
        } else {
            holder.img_order_header_status.setImageResource(R.drawable.order_status_icon);
            holder.crd_footer_status.setCardBackgroundColor(context.getResources().getColor(R.color.my_order_footer_note_color_normal));
            // payment_pending gets a red dot, and no ETA or tracking link is shown.
            if (orderStatus.contains("payment_pending")) {
                holder.img_dot.setImageResource(R.drawable.red_dot);
            } else {
                holder.img_dot.setImageResource(R.drawable.yellow_dot);
            }

            if (orderStatus.contains("payment_pending")) {
                holder.txt_track_order.setVisibility(View.GONE);
                holder.txt_order_footer_status_mid.setVisibility(View.GONE);
                holder.txt_order_status_date.setVisibility(View.GONE);
            } else if (orderStatus.contains("order_placed") || orderStatus.contains("ready_for_processing")) {
                holder.txt_track_order.setVisibility(View.VISIBLE);

                holder.txt_order_footer_status_mid.setVisibility(View.VISIBLE);
                holder.txt_order_status_date.setVisibility(View.VISIBLE);
                holder.txt_order_footer_status_mid.setText("ETA");
                if (ifNotEmpty(orderListModel.getEta())) {
                    holder.txt_order_status_date.setText(AppHelper.getInstance(context).toDisplayDateFromTimestamp(orderListModel.getEta()));
                } else {
                    holder.txt_order_status_date.setText("-");
                }
            } else {
                holder.txt_track_order.setVisibility(View.GONE);

                holder.txt_order_footer_status_mid.setVisibility(View.VISIBLE);
                holder.txt_order_status_date.setVisibility(View.VISIBLE);
                holder.txt_order_footer_status_mid.setText("ETA");
                if (ifNotEmpty(orderListModel.getEta())) {
                    holder.txt_order_status_date.setText(AppHelper.getInstance(context).toDisplayDateFromTimestamp(orderListModel.getEta()));
                } else {
                    holder.txt_order_status_date.setText("-");
                }
            }
            holder.rate_order.setVisibility(View.GONE);
            holder.rl_btn_rate_order.setVisibility(View.GONE);
            holder.crd_order_footer_return_note.setVisibility(View.GONE);

        }
        // The overflow menu appears when the order allows either a return or a cancellation.
        if (orderListModel.isReturn_allowed() || orderListModel.isCancellation_allowed()) {
            holder.rl_menu.setVisibility(View.VISIBLE);
        } else {
            holder.rl_menu.setVisibility(View.GONE);
        }
        // Copies the item array into a new ArrayList shared by the holder and the item adapter.
        final ArrayList<Items> list = new ArrayList<Items>(Arrays.asList(orderListModel.getItems()));
        holder.mListItems = list;
        // A new item adapter is built on each bind. Tapping an item forwards the item's id
        // together with the whole order to the listener.
        holder.mAdapter = new OrderProductItemsAdapter(context, list, new OrderProductItemsAdapter.OrderProductItemsAdapterInterface() {
            @Override
            public void onItem(View view, Items model) {
                if (mListener != null)
                    mListener.onItem(model.getItem_id(), orderListModel);
            }

            @Override
            public void onItemMenuReorder(View view, Items model) {
            }

            @Override
            public void onItemMenuIcon(View view, Items model) {
            }

        });
        // The status and isPreviousOrders are set before the adapter is attached. An empty item
        // list detaches the adapter, so a recycled card does not keep showing the previous order's
        // items.
        if (holder.mListItems.size() > 0) {
            holder.mAdapter.orderStatus = orderListModel.getStatus();
            holder.mAdapter.isPreviousOrders = isPreviousOrders;
            holder.recyclerViewOrderItems.setAdapter(holder.mAdapter);
            holder.mAdapter.updateAdapter(holder.mListItems);
        } else {
            holder.recyclerViewOrderItems.setAdapter(null);
        }
        holder.testData = inx;

        // Opens the return screen with the return id and the payment method; the method extra is
        // "" when the payment data or its method is null.
        holder.rl_btn_view_return_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderListModel != null) {
                    String paymentMethod = "";
                    if (orderListModel.getPayment() != null && orderListModel.getPayment().getMethod() != null) {
                        paymentMethod = orderListModel.getPayment().getMethod();
                    }
                    context.startActivity(new Intent(context, ReturnViewActivity.class).putExtra("payment_method", paymentMethod).putExtra("id", orderListModel.getReturn_Id()));
                }
            }
        });
        holder.txt_track_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null && orderListModel != null) {
                    mListener.onTrackOrder(orderListModel);
                }
            }
        });
        // Sends the order as a Gson JSON string; flag true tells the detail screen the model is an
        // online order.
        holder.txt_order_view_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderListModel != null) {
                    context.startActivity(new Intent(context, OrderDetailActivity.class)
                            .putExtra("order_model", new Gson().toJson(orderListModel))
                            .putExtra("isPreviousOrders", isPreviousOrders)
                            .putExtra("flag", true));
                }
            }
        });
        // When both actions are allowed, the return callback is used and cancellation is not
        // offered from this menu.
        holder.rl_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null && orderListModel != null) {
                    if (orderListModel.isReturn_allowed()) {
                        mListener.onReturnOrder(v, orderListModel);
                    } else if (orderListModel.isCancellation_allowed()) {
                        mListener.onCancelled(v, orderListModel);
                    }
                }
            }
        });
        holder.rl_btn_rate_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null && orderListModel != null)
                    mListener.onRateOrder(orderListModel);
            }
        });
        // Buy again passes the raw item array, not the list built above.
        holder.crd_order_footer_buy_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null && orderListModel != null) {
                    mListener.onItemReorder(v, orderListModel.getItems(), orderListModel);
                }
            }
        });
        // Runs after all the status branches, so for previous orders these hides override whatever
        // a branch made visible.
        if (isPreviousOrders) {
            holder.txt_track_order.setVisibility(View.GONE);
            holder.rl_btn_view_return_order.setVisibility(View.GONE);
            holder.rate_order.setVisibility(View.GONE);
            holder.rl_rate_order.setVisibility(View.GONE);
            holder.rl_btn_rate_order.setVisibility(View.GONE);
            holder.crd_order_footer_return_note.setVisibility(View.GONE);
            holder.crd_order_footer_buy_again.setVisibility(View.GONE);

            // Here the menu depends only on cancellation being allowed, ignoring return
            // permission.
            if (orderListModel.isCancellation_allowed()) {
                holder.rl_menu.setVisibility(View.VISIBLE);
            } else {
                holder.rl_menu.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A full refresh is needed because switching the flag changes which list supplies the count
     * and rows.
     */
    public void updateAdapterOnline() {
        onlineFlag = true;
        notifyDataSetChanged();
    }

    /**
     * Same as updateAdapterOnline, but switches the card source to inStoreList.
     */
    public void updateAdapterInStore() {
        onlineFlag = false;
        notifyDataSetChanged();
    }

    /**
     * Empties both lists and resets the footer flag, so the next add starts from a clean state in
     * either mode.
     */
    public void clear() {
        isLoadingAdded = false;
        onlineList.clear();
        inStoreList.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends an empty OrderListModel as the last row; getItemViewType then reports that row as
     * LOADING, so it gets the progress layout.
     */
    public void addLoadingFooterOnline() {
        isLoadingAdded = true;
        onlineList.add(new OrderListModel());
        notifyItemInserted(onlineList.size() - 1);
    }

    /**
     * Appends an empty SalesOrderModel entry and marks the footer as added, mirroring the online
     * version for the in-store list.
     */
    public void addLoadingFooterStore() {
        isLoadingAdded = true;
        inStoreList.add(new SalesOrderModel());
        notifyItemInserted(inStoreList.size() - 1);
    }

    /**
     * Removes the last entry whatever it holds, so it must only follow a matching
     * addLoadingFooterOnline. An empty list is left as is.
     */
    public void removeLoadingFooterOnline() {
        isLoadingAdded = false;
        if (onlineList.size() > 0) {
            int position = onlineList.size() - 1;
            OrderListModel item = getItemOnline(position);
            if (item != null) {
                onlineList.remove(position);
                notifyItemRemoved(position);
            }
        }
    }

    /**
     * Removes the last in-store entry unconditionally when the list is non-empty, so it must pair
     * with addLoadingFooterStore.
     */
    public void removeLoadingFooterStore() {
        isLoadingAdded = false;
        if (inStoreList.size() > 0) {
            int position = inStoreList.size() - 1;
            SalesOrderModel item = getItemStore(position);
            if (item != null) {
                inStoreList.remove(position);
                notifyItemRemoved(position);
            }
        }
    }

    /**
     * Shows a sales order without the online actions. Status is matched by whole value, ignoring
     * case, instead of by substring.
     */
    private void showInStoreData(final SalesOrderModel inStore, MyOrderViewHolder holder, int inx) {

        // Hides every online-only control first, because the holder may have been bound to an
        // online order before.
        holder.rl_menu.setVisibility(View.GONE);
        holder.rate_order.setVisibility(View.GONE);
        holder.rl_btn_rate_order.setVisibility(View.GONE);
        holder.rl_btn_view_return_order.setVisibility(View.GONE);
        holder.txt_track_order.setVisibility(View.GONE);
        holder.ratings.setVisibility(View.GONE);
        holder.crd_order_footer_buy_again.setVisibility(View.GONE);
        holder.txt_order_footer_status_mid.setVisibility(View.GONE);
        holder.txt_order_status_date.setVisibility(View.GONE);

        holder.img_dot.setImageResource(R.drawable.yellow_dot);
        // Matches exactly "complete", "compelete" or "Delivered", ignoring case. A status such as
        // "partially complete" falls to the else branch.
        if (inStore.getOrder_status().equalsIgnoreCase("complete") || inStore.getOrder_status().equalsIgnoreCase("compelete") || inStore.getOrder_status().equalsIgnoreCase("Delivered")) {
            holder.img_order_header_status.setImageResource(R.drawable.complete);
            holder.txt_order_instore_date.setVisibility(View.GONE);
            holder.img_line.setVisibility(View.GONE);
            holder.img_dot.setImageResource(R.drawable.ic_order_status);
            holder.txt_order_footer_status_mid.setVisibility(View.VISIBLE);
            holder.txt_order_status_date.setVisibility(View.VISIBLE);
            holder.txt_order_footer_status_mid.setText("DELIVERED");
            // Only null gives "-" here. An empty or "N/A" date string is still passed to the
            // formatter, unlike the ifNotEmpty check used for the price line below.
            if (inStore.getOrder_date() == null) {
                holder.txt_order_status_date.setText("-");
            } else {
                holder.txt_order_status_date.setText(AppHelper.getInstance(context).toDisplayDateFromTimestamp(inStore.getOrder_date()));
            }

        } else {
            holder.img_line.setVisibility(View.GONE);
            holder.crd_footer_status.setCardBackgroundColor(context.getResources().getColor(R.color.my_order_footer_note_color_normal));
            // setElevation takes pixels, so this is 8 px whatever the screen density.
            holder.crd_footer_status.setElevation(8);
            holder.img_dot.setImageResource(R.drawable.yellow_dot);
            holder.img_order_header_status.setImageResource(R.drawable.order_status_icon);
            holder.txt_order_instore_date.setVisibility(View.VISIBLE);
            // The in-store date line gets "-" when the order date is null. Otherwise it shows the
            // display date.
            if (inStore.getOrder_date() == null) {
                holder.txt_order_instore_date.setText("-");
            } else {
                holder.txt_order_instore_date.setText(AppHelper.getInstance(context).toDisplayDateFromTimestamp(inStore.getOrder_date()));
            }
            // A cancelled order keeps the in-store date line but swaps in the finished icon and
            // shows the cancellation date.
            if (inStore.getOrder_status().equalsIgnoreCase("cancelled") || inStore.getOrder_status().equalsIgnoreCase("canceled")) {
                holder.img_order_header_status.setImageResource(R.drawable.complete);
                holder.img_dot.setImageResource(R.drawable.ic_order_status);
                holder.txt_order_footer_status_mid.setVisibility(View.VISIBLE);
                holder.txt_order_status_date.setVisibility(View.VISIBLE);
                holder.txt_order_footer_status_mid.setText("CANCELLED");
                // Unlike the delivered date above, an empty string also gives "-" here.
                if (inStore.getCancelled_created_at() == null || inStore.getCancelled_created_at().isEmpty()) {
                    holder.txt_order_status_date.setText("-");
                } else {
                    holder.txt_order_status_date.setText(AppHelper.getInstance(context).toDisplayDateFromTimestamp(inStore.getCancelled_created_at()));
                }
            }
        }
        String createdDt = "";
        String date = "";

        // Builds the same " | date" suffix as the online path, using the order date.
        if (ifNotEmpty(inStore.getOrder_date())) {
            date = AppHelper.getInstance(context).toDisplayDateFromTimestamp(inStore.getOrder_date());
        }
        if (date != null && !date.isEmpty()) {
            createdDt = " | " + date;
        } else {
            createdDt = date;
        }
        holder.txtId.setText(inStore.getOrder_no());
        holder.txtPrice.setText(context.getString(R.string.rupee) + AppHelper.formatDecimal(inStore.getOrderTotal(), 0) + createdDt);
        // The raw status is shown here, unlike the online footer, which replaces underscores and
        // applies title case.
        holder.txt_order_footer_status_left.setText(inStore.getOrder_status());
        holder.crd_order_footer_return_note.setVisibility(View.GONE);
        // Items come from getItem(). With none, the list adapter is detached so stale rows from a
        // previous bind disappear.
        holder.inStoreListItems = new ArrayList<Items>(Arrays.asList(inStore.getItem()));
        if (holder.inStoreListItems.size() > 0) {
            holder.inStoreItemsAdapter = new OrderInStoreProductItemsAdapter(context, holder.inStoreListItems);
            holder.recyclerViewOrderItems.setAdapter(holder.inStoreItemsAdapter);
            holder.inStoreItemsAdapter.updateAdapter(holder.inStoreListItems);
        } else {
            holder.recyclerViewOrderItems.setAdapter(null);
        }

        // flag false tells the detail screen the JSON holds a SalesOrderModel. The listener is not
        // consulted, so this works even when mListener is null.
        holder.txt_order_view_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, OrderDetailActivity.class)
                        .putExtra("order_model", new Gson().toJson(inStore))
                        .putExtra("isPreviousOrders", isPreviousOrders)
                        .putExtra("flag", false));
            }
        });

        holder.img_dots.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }


    /**
     * Callbacks for actions on online order cards; showInStoreData invokes none of them.
     */
    public interface OrderListAdapterInterface {

        /**
         * Receives the tapped item's id together with the order it belongs to.
         */
        void onItem(String itemId, OrderListModel orderListModel);

        /**
         * Called from the overflow menu only when the order allows cancellation and does not allow
         * a return.
         */
        void onCancelled(View v, OrderListModel orderListModel);

        /**
         * Called from the overflow menu whenever the order allows a return, even if it also allows
         * cancellation.
         */
        void onReturnOrder(View v, OrderListModel orderListModel);

        void onTrackOrder(OrderListModel orderListModel);

        void onRateOrder(OrderListModel orderListModel);

        /**
         * Receives the order's item array exactly as the model returns it.
         */
        void onItemReorder(View view, Items[] items, OrderListModel orderListModel);
    }

}
