/*
 * Shows the products of one order in a RecyclerView, in one of two modes chosen by the hosting
 * Context. Inside RaiseConcernActivity or RaiseConcernOrdersActivity, each row gets an expandable
 * list of concern reasons, filtered by the order status. Anywhere else, a row menu appears only
 * for orders whose status contains "complete" or "delivered". showData fills each row from an
 * Items entry and sends taps to the OrderProductAdapterInterface listener. The status string set
 * by a constructor drives both the menu and the reason filter, while the concern options and order
 * id come only from the six-argument constructor.
 */
package com.bratedex.eyecare.ui.order;

import app.api.AppHelper;
import app.ui.StringUtils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.cart.Items;
import com.bratedex.eyecare.model.raiseconcern.RaiseConcernList;
import com.bratedex.eyecare.ui.raiseconcern.RaiseConcernActivity;
import com.bratedex.eyecare.ui.raiseconcern.RaiseConcernOrdersActivity;

import java.util.ArrayList;
import java.util.List;


public class OrderProductOnlineAdapter extends RecyclerView.Adapter<OrderProductOnlineAdapter.MyViewHolder> {

    public ArrayList<Items> mList;
    public Context context;
    public OrderProductAdapterInterface mListener;
    public List<RaiseConcernList.ConcernOptions> concernOptionsList;
    /**
     * strOrderStatus starts as null and every check on it guards against null; strOrderID defaults
     * to "" and is only assigned by the six-argument constructor.
     */
    private String strOrderStatus, strOrderID = "";

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = StringUtils.inflateLayout(parent, R.layout.item_order_products_online, parent, false);
        return new MyViewHolder(rootView);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is never reused for another position.
        // This matters because view_line_bottom is only ever hidden.
        return position;
    }

    /**
     * Called for every bind, so each visibility and listener is set again each time, except the
     * bottom line, which is only ever hidden.
     */
    public void showData(final MyViewHolder holder, int position) {
        Items item = mList.get(position);

        Glide.with(context).load(item.getItemImage())
                .placeholder(R.color.gray_view_line)
                .error(R.color.gray_view_line)
                .into(holder.img_order_pic);

        holder.txt_order_item_type.setText(item.getProduct_type());
        // Brand is upper-cased with the item's own SKU in brackets, e.g. brand "acme" with SKU
        // "X1" gives "ACME (X1)".
        holder.txt_order_item_company.setText(item.getBrandName().toUpperCase() + " (" + item.getSku() + ")");
        holder.txt_order_item_model.setText(item.getName());
        holder.txt_order_item_price.setText(context.getString(R.string.rupee) +  AppHelper.getInstance(context).formatDecimal( item.getPrice(), 0));
        // When the parent item is a "configurable" product, its SKU and tax-inclusive price
        // replace the child's SKU and price set just above.
        if (item.getParent_item() != null && item.getParent_item().getProduct_type() != null && item.getParent_item().getProduct_type().equalsIgnoreCase("configurable")) {
            holder.txt_order_item_company.setText(item.getBrandName().toUpperCase() + " (" + item.getParent_item().getSku() + ")");
            holder.txt_order_item_price.setText(context.getString(R.string.rupee) + AppHelper.formatDecimal(item.getParent_item().getPrice_incl_tax(), 0));
        }

        // A null, empty or "0" rating hides the rating block instead of showing a zero.
        if (item.getItemRating() != null && !item.getItemRating().isEmpty() && !item.getItemRating().equalsIgnoreCase("0")) {
            String itemRating = AppHelper.formatDecimal(item.getItemRating(), 1);
            // One decimal place is forced, so a formatted result of "4" is shown as "4.0".
            if (!itemRating.contains("."))
                itemRating = itemRating + ".0";

            holder.ll_rating_review.setVisibility(View.VISIBLE);
            holder.txt_product_rating.setText(itemRating);
        } else
            holder.ll_rating_review.setVisibility(View.GONE);

        // The mode depends on the Context's class, so the same adapter shows concern reasons or
        // the item menu depending on which screen created it.
        if (context instanceof RaiseConcernActivity || context instanceof RaiseConcernOrdersActivity) {
            holder.rl_item_menu.setVisibility(View.GONE);
            showProductReasons(holder, item.getItem_id(), strOrderID);
        } else {
            // Substring match on the lower-cased status, so any status containing "complete" or
            // "delivered" shows the menu; a null status hides it.
            if (strOrderStatus != null && (strOrderStatus.contains("complete") || strOrderStatus.contains("delivered")))
                holder.rl_item_menu.setVisibility(View.VISIBLE);
            else
                holder.rl_item_menu.setVisibility(View.GONE);
        }

        // Listeners are created on each bind and capture that bind's item, so a tap always reports
        // the item currently shown.
        holder.rl_item_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemMenuIcon(v, item);
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItem(v, item);
                }
            }
        });

        // The last row hides its bottom spacer view so no gap follows the final product.
        if (position == mList.size() - 1)
            holder.view_line_bottom.setVisibility(View.GONE);
    }

    /**
     * The status is lower-cased and trimmed here so the contains checks in showData match whatever
     * case the server sends. A null list becomes an empty one so getItemCount never fails; a
     * non-null list is kept by reference.
     */
    public OrderProductOnlineAdapter(Context context, ArrayList<Items> list, String orderStatus, OrderProductAdapterInterface mListener) {
        this.context = context;
        this.mListener = mListener;
        this.strOrderStatus = orderStatus;
        if (strOrderStatus!=null && !strOrderStatus.isEmpty())
            strOrderStatus = strOrderStatus.toLowerCase().trim();
        if (list == null)
            mList = new ArrayList<>();
        else mList = list;
    }

    /**
     * Used by the concern screens: it also stores the concern options and order id that
     * showProductReasons needs, and it keeps the status exactly as passed.
     */
    public OrderProductOnlineAdapter(Context context, ArrayList<Items> list, List<RaiseConcernList.ConcernOptions> concem_options_list, String order_id, String orderStatus, OrderProductAdapterInterface mListener) {
        this.context = context;
        this.mListener = mListener;
        this.concernOptionsList = concem_options_list;
        this.strOrderID = order_id;
        this.strOrderStatus = orderStatus;
        if (list == null)
            mList = new ArrayList<>();
        else mList = list;
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        showData(holder, position);
    }

    /**
     * Caches the row's child views once per holder so binding avoids repeated lookups.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView img_order_pic, img_arrow_concern;
        public TextView txt_order_item_type, txt_order_item_company, txt_order_item_model, txt_order_item_price, txt_product_rating;
        public View view_line_bottom, view_line_concern;
        public LinearLayout ll_rating_review, ll_concern, ll_concern_list;
        public RelativeLayout rl_item_menu, rl_item_product_concern;


        public MyViewHolder(View view) {
            super(view);
            img_order_pic = view.findViewById(R.id.img_order_pic);
            rl_item_menu = view.findViewById(R.id.rl_item_menu);
            txt_order_item_company = view.findViewById(R.id.txt_order_item_company);
            txt_order_item_model = view.findViewById(R.id.txt_order_item_model);
            txt_order_item_type = view.findViewById(R.id.txt_order_item_type);
            txt_order_item_price = view.findViewById(R.id.txt_order_item_price);
            txt_product_rating = view.findViewById(R.id.txt_product_rating);
            ll_rating_review = view.findViewById(R.id.ll_rating_review);
            view_line_concern = view.findViewById(R.id.view_line_concern);
            // view_line_bottom is bound to the view_space_bottom_online id.
            view_line_bottom = view.findViewById(R.id.view_space_bottom_online);
            ll_concern = view.findViewById(R.id.ll_concern);
            rl_item_product_concern = view.findViewById(R.id.rl_item_product_concern);
            img_arrow_concern = view.findViewById(R.id.ic_item_arrow_concern);
            ll_concern_list = view.findViewById(R.id.ll_concern_list);

        }
    }

    /**
     * onItem is for a row tap, onItemMenuIcon for the menu icon, and onItemReason for a concern
     * reason tap, which carries that reason's sub-options, its title, the item id and the order
     * id.
     */
    public interface OrderProductAdapterInterface {
        void onItem(View view, Items item);

        void onItemReason(List<RaiseConcernList.ConcernOptionsProducts> concernOptions, String title, String item_id, String order_id);

        public void onItemMenuIcon(View v, Items item);
    }

    /**
     * Does nothing when concernOptionsList is null or empty, which leaves ll_concern and
     * view_line_concern at their layout visibility. Otherwise it rebuilds ll_concern_list with one
     * inflated row for each option that passes the status filter, then shows or hides the concern
     * section depending on whether any row was added.
     */
    private void showProductReasons(final MyViewHolder holder, final String strItemID, final String strOrderID) {

        if (concernOptionsList != null) {
            if (concernOptionsList.size() > 0) {
                // Clearing first keeps a rebind from adding the reason rows a second time.
                holder.ll_concern_list.removeAllViews();
                for (int i = 0; i < concernOptionsList.size(); i++) {
                    View empLayout = (View) View.inflate(context, R.layout.item_raise_concern_product_reason, null);
                    TextView txtReason = empLayout.findViewById(R.id.txt_product_reason);
                    String concern_title = concernOptionsList.get(i).getConcern_title();
                    txtReason.setText(concernOptionsList.get(i).getConcern_title());
                    // The option index is stored as the tag, and the click handler reads it back
                    // from the tag to look up the tapped option.
                    empLayout.setTag(i);

                    empLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (v.getTag() != null) {
                                int position = StringUtils.getTagAsInt(v);
                                if (position >= 0) {
                                    if (mListener != null) {
                                        mListener.onItemReason(concernOptionsList.get(position).getConcern_options(), concernOptionsList.get(position).getConcern_title(), strItemID, strOrderID);
                                    }
                                }

                            }
                        }
                    });

                    // Only list the concern types that apply to the current order status
                    if (strOrderStatus != null) {
                        if (concern_title != null) {
                            // && binds tighter than ||, so the title check applies only to the
                            // cancelled and dispatched cases. For delivered, closed, complete and
                            // the return or refund statuses, every reason is listed. "cancelled"
                            // lists only the product and refund titles, and "dispatched" lists
                            // only "Delivery Related Issues". For example, status "cancelled" with
                            // title "Delivery Related Issues" adds nothing.
                            if (strOrderStatus.contains("delivered")
                                    || strOrderStatus.contains("closed") || strOrderStatus.contains("complete")
                                    || strOrderStatus.contains("return created") || strOrderStatus.contains("return initiated")
                                    || strOrderStatus.contains("awaiting pickup") || strOrderStatus.contains("return in transit")
                                    || strOrderStatus.contains("returned") || strOrderStatus.contains("refund initiated")
                                    || strOrderStatus.contains("returned and refunded")
                                    || (strOrderStatus.contains("cancelled") || strOrderStatus.contains("canceled")) && (concern_title.equalsIgnoreCase("Product Related Issues") || concern_title.equalsIgnoreCase("Refund Related Issues"))
                                    || strOrderStatus.contains("dispatched") && (concern_title.equalsIgnoreCase("Delivery Related Issues"))) {
                                holder.ll_concern_list.addView(empLayout);
                            }
                        }
                    }


                }

                // The section and its toggle appear only when at least one reason survived the
                // filter.
                if (holder.ll_concern_list.getChildCount() > 0) {

                    holder.rl_item_product_concern.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The header's selected state records whether the list is open: the
                            // first tap selects it, turns the arrow 180 degrees and shows the
                            // list, and the next tap reverses all three.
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
    }
}
