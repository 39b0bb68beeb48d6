/*
 * Lists sales orders as cards showing order number, date, customer name and a rounded total, and
 * routes taps out of each card. Binding reads one SalesOrderModel per position from mList, and
 * updateAdapter replaces that list before a full redraw. The invoice link reports the order to the
 * SalesOrderAdapterInterface given at construction. Tapping anywhere else on the card opens
 * PrescriptionDetailActivity with the order number as the order_id extra.
 */
package com.bratedex.eyecare.ui.prescription;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.cart.Items;
import com.bratedex.eyecare.model.sales.SalesOrderModel;

import java.util.ArrayList;
import java.util.Arrays;

public class SalesOrderAdapter extends RecyclerView.Adapter<SalesOrderAdapter.MyViewHolder> {

    /**
     * Backing list whose size is the row count. The adapter keeps the caller's reference, so
     * changes the caller makes to it show after the next notify.
     */
    public ArrayList<SalesOrderModel> mList;
    /**
     * Rebuilt on every bind from the bound order's item array, so it only reflects the most
     * recently bound row.
     */
    public ArrayList<Items> orderList;
    public SalesOrderAdapterInterface mListener;
    public Context context;

    public SalesOrderAdapter(Context context, ArrayList<SalesOrderModel> mList, SalesOrderAdapterInterface mListener) {
        this.context = context;
        this.mList = mList;
        this.mListener = mListener;

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_prescription, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Returns true when the value is worth showing: not null and not equal, ignoring case, to an
     * empty string, a single space, N/A or 0. Values such as 0.0 or two spaces still count as
     * present.
     */
    private boolean getCheckBlank(String value) {
        return value != null && !value.equalsIgnoreCase("") && !value.equalsIgnoreCase(" ")
                && !value.equalsIgnoreCase("N/A") && !value.equalsIgnoreCase("0");
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        final SalesOrderModel model = mList.get(position);
        if (model != null && model.getItem() != null) {
            // A null item array and an empty one both give an empty list.
            if (model.getItem().length > 0) {
                orderList = new ArrayList<Items>(Arrays.asList(model.getItem()));
            } else {
                orderList = new ArrayList<Items>();
            }
        } else {
            orderList = new ArrayList<Items>();
        }

        holder.txt_order_id.setText(model.getOrder_no());
        holder.txt_order_date.setText(model.getOrder_date());

        if (getCheckBlank(model.getFull_name())) {
            holder.txt_name.setText(model.getFull_name());
            holder.txt_name.setVisibility(View.VISIBLE);
        } else {
            holder.txt_name.setVisibility(View.GONE);
        }

        if (getCheckBlank(model.getOrderTotal())) {
            // The total arrives as text. For example, 1499.6 parses to a float, and %.0f rounds it
            // to 1500, which is shown after the rupee sign.
            float oldPrice = Float.parseFloat(model.getOrderTotal());
            holder.txt_price.setText(context.getString(R.string.rupee) + String.format("%.0f", oldPrice));
            holder.txt_price.setVisibility(View.VISIBLE);
        } else {
            holder.txt_price.setVisibility(View.GONE);
        }

        // Listeners are reattached on each bind so that a recycled view acts on the order now
        // bound to it, not the one it showed before.
        setListeners(model, holder);
    }

    public void updateAdapter(ArrayList<SalesOrderModel> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    private void setListeners(final SalesOrderModel model, MyViewHolder holder) {
        holder.txt_view_invoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onViewInvoice(model);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, PrescriptionDetailActivity.class).putExtra("order_id", model.getOrder_no()));
            }
        });
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_order_id, txt_name, txt_order_date, txt_price, txt_status, txt_view_invoice;
        public ImageView img_next_arrow;

        public MyViewHolder(View itemView) {
            super(itemView);
            txt_order_id = itemView.findViewById(R.id.txt_order_id);
            txt_name = itemView.findViewById(R.id.txt_name);
            txt_order_date = itemView.findViewById(R.id.txt_order_date);
            txt_price = itemView.findViewById(R.id.txt_price);
            txt_status = itemView.findViewById(R.id.txt_status);
            txt_view_invoice = itemView.findViewById(R.id.txt_view_invoice);
            img_next_arrow = itemView.findViewById(R.id.img_next_arrow);
        }
    }

    public interface SalesOrderAdapterInterface {
        void onViewInvoice(SalesOrderModel model);

        void onItemClicked(SalesOrderModel model);
    }
}
