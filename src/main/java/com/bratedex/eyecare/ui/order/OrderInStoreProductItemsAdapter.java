/*
 * Shows the items of an in-store order as rows with a SKU and a net price. Each row's price is
 * filled in only when the value passes ifNotEmpty. Every bind hides the warranty section and its
 * separator line, and hides the bottom divider on the last row only. updateAdapter swaps in a new
 * list reference and redraws every row. The view holder looks up the row's views once when it is
 * created, so binding only sets their text and visibility.
 */
package com.bratedex.eyecare.ui.order;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.cart.Items;

import java.util.ArrayList;

public class OrderInStoreProductItemsAdapter extends RecyclerView.Adapter<OrderInStoreProductItemsAdapter.InStoreViewHolder> {

    public Context context;
    public ArrayList<Items> mList;
    public boolean isWarrantyDetailsVisible = false;
    public String orderStatus = null;

    public OrderInStoreProductItemsAdapter(Context context, ArrayList<Items> list) {
        this.context = context;
        this.mList = list;
    }

    /**
     * True only for a non-null value that is neither exactly "" nor "N/A" in any letter case. For
     * example, "n/a" gives false, while " " gives true because blanks are not trimmed.
     */
    private boolean ifNotEmpty(String value) {
        return value != null && !value.equalsIgnoreCase("") && !value.equalsIgnoreCase("N/A");
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull InStoreViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final Items items = mList.get(position);
        holder.txt_sku.setText(items.getSku());
        // The currency string resource goes in front of the raw net value. Otherwise the text is
        // cleared, because a recycled holder would still show the price from its previous row.
        if(ifNotEmpty(items.getNet_value()))
            holder.txt_price.setText(context.getResources().getString(R.string.currency_indian_ruppee) + items.getNet_value());
        else
            holder.txt_price.setText("");
        // The warranty block and its line are hidden on every bind. This keeps a recycled row from
        // carrying over a visible warranty section.
        holder.ll_Warranty.setVisibility(View.GONE);
        holder.view_line_Warranty.setVisibility(View.GONE);
        // Only the last row hides its bottom divider. Every other row shows it.
        if (position == mList.size() - 1) {
            holder.view_bottom_line.setVisibility(View.GONE);
        } else {
            holder.view_bottom_line.setVisibility(View.VISIBLE);
        }
    }


    @NonNull
    @Override
    public InStoreViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_instore_order_products, parent, false);
        return new InStoreViewHolder(view);
    }

    /**
     * The passed list itself is kept, not a copy, so later changes made by the caller show up at
     * the next redraw. notifyDataSetChanged rebinds all visible rows, since no finer change is
     * known.
     */
    public void updateAdapter(ArrayList<Items> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    public class InStoreViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_sku, txt_price, txt_Warranty_Message;
        public View view_line_Warranty,view_bottom_line;
        public LinearLayout ll_Warranty_details,ll_Warranty;
        public RelativeLayout rl_warranty_arrow;

        public InStoreViewHolder(@NonNull View itemView) {
            super(itemView);

            txt_sku = itemView.findViewById(R.id.txt_sku);
            txt_price = itemView.findViewById(R.id.txt_price);
            rl_warranty_arrow = itemView.findViewById(R.id.rl_warranty_arrow);
            view_line_Warranty = itemView.findViewById(R.id.view_line_warranty);
            view_bottom_line = itemView.findViewById(R.id.view_space_bottom_offline);
            ll_Warranty = itemView.findViewById(R.id.ll_warranty);
            ll_Warranty_details = itemView.findViewById(R.id.ll_warranty_details);
            txt_Warranty_Message = itemView.findViewById(R.id.txt_warranty_details_message);
        }
    }
}
