/*
 * Lists the items of an order for a return request, each with a checkbox and, on the return
 * screen, a picker for the return reason. Binding fills in the item's name, SKU and formatted
 * price, and hides any of them that is missing, empty or "N/A". The checkbox writes its state back
 * to the item in the shared list. The reason picker opens a selection dialog over returnReasonList
 * and stores the chosen code as the item's selected reason, so the item list carries the user's
 * choices for whoever reads it afterwards.
 */
package com.bratedex.eyecare.ui.returnorders;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.account.SelectionModel;
import com.bratedex.eyecare.model.cart.Items;
import com.bratedex.eyecare.ui.order.OrderSearchListAdapter;

import java.util.ArrayList;

import app.dialog.ListSelectionDialog;
import app.dialog.SingleSelectionListener;

import app.api.AppHelper;

public class ReturnOrderAdapter extends RecyclerView.Adapter<ReturnOrderAdapter.MyViewHolder> {

    /**
     * Item list shared with the caller by reference; selection flags and reason codes are written
     * straight into these objects.
     */
    public ArrayList<Items> list;
    private Context context;
    public String item_selected_reason_ids;
    public ListSelectionDialog generalSelectionDialog;
    /**
     * Reasons offered in the picker; each entry's value is the code stored on an item, and its
     * label is the text shown.
     */
    public ArrayList<SelectionModel> returnReasonList;
    public OrderSearchListAdapter.OrderListAdapterInterace mListener;

    public interface OrderDetailAdapterInterface {
        void onItemSelected();
    }

    // Provide a suitable constructor (depends on the kind of dataset)
    public ReturnOrderAdapter(ArrayList<Items> mList, Context context, ArrayList<SelectionModel> returnReasonList) {
        this.list = mList;
        this.context = context;
        this.returnReasonList = returnReasonList;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView img_product;
        private TextView txtTitle;
        private TextView txtDesc;
        private TextView txt_list_qty;
        private TextView txtSellingPrice;
        public CheckBox checkBox;
        public EditText edt_select_reason;

        public MyViewHolder(View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.txt_list_title);
            txtDesc = itemView.findViewById(R.id.txt_list_desc);
            txt_list_qty = itemView.findViewById(R.id.txt_list_qty);
            txtSellingPrice = itemView.findViewById(R.id.txt_list_selling_price);
            edt_select_reason = itemView.findViewById(R.id.edt_select_reason);
            img_product = itemView.findViewById(R.id.img_product);
            checkBox = itemView.findViewById(R.id.chk_option_select);

        }
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ReturnOrderAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View mView = layoutInflater.inflate(R.layout.item_order_return, parent, false);
        ReturnOrderAdapter.MyViewHolder myViewHolder = new ReturnOrderAdapter.MyViewHolder(mView);
        return myViewHolder;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ReturnOrderAdapter.MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        Items item = list.get(position);

        String name = item.getName();
        // The description line shows the item's SKU.
        String sellingPrice = item.getSku();
        String dummy_price = item.getPrice();

        if (item.getItemImage() != null) {
            Glide.with(context).load(item.getItemImage())
                    .into(holder.img_product);
        } else {
            // Clearing the recycled view stops an earlier row's image from showing for an item
            // that has none.
            Glide.with(context).clear(holder.img_product);
        }


        if (name != null && !name.equalsIgnoreCase("") && !name.equalsIgnoreCase("N/A")) {
            holder.txtTitle.setText(name);
            holder.txtTitle.setVisibility(View.VISIBLE);
        } else {
            holder.txtTitle.setVisibility(View.GONE);
        }

        if (sellingPrice != null && !sellingPrice.equalsIgnoreCase("") && !sellingPrice.equalsIgnoreCase("N/A")) {
            holder.txtDesc.setText(sellingPrice);
            holder.txtDesc.setVisibility(View.VISIBLE);
        } else {
            holder.txtDesc.setVisibility(View.GONE);
        }

        // Only a present, non-empty, non-"N/A" price is shown; it is rounded through formatDecimal
        // to two places and prefixed by the currency string.
        if (dummy_price != null && !dummy_price.equalsIgnoreCase("") && !dummy_price.equalsIgnoreCase("N/A")) {
            dummy_price = AppHelper.getInstance(context).formatDecimal(dummy_price, 2);
            String currency = context.getResources().getString(R.string.currency_indian_ruppee);
            AppHelper.getInstance(context);
            holder.txtSellingPrice.setText(currency + dummy_price);
            holder.txtSellingPrice.setVisibility(View.VISIBLE);
        } else {
            holder.txtSellingPrice.setVisibility(View.GONE);
        }

        // The old listener is removed first; otherwise setChecked on a recycled holder would fire
        // the listener bound for a previous position and overwrite that item's flag.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(item.isSelected());

        // The quantity label and the reason picker are set up only under ReturnOrderActivity, where
        // the picker shows the label of this item's chosen reason. Elsewhere these views keep their
        // layout defaults or their recycled content.
        if (context instanceof ReturnOrderActivity) {
            // Shows the quantity label, the separator "  :  " and the ordered quantity, e.g. the
            // label followed by "  :  2".
            holder.txt_list_qty.setText(context.getString(R.string.lbl_qty) + "  :  " + item.getQty_ordered());
            // Cleared first so a recycled row never shows another item's reason; the loop then
            // fills in the label whose value equals this item's code, and the last match wins if
            // values repeat.
            holder.edt_select_reason.setText("");
            for (SelectionModel reason : returnReasonList) {
                if (item.getSelected_reason() != null && item.getSelected_reason().equals(reason.getValue())) holder.edt_select_reason.setText(reason.getLable());
            }

            holder.edt_select_reason.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDialog(holder, position);
                }
            });
        }

        holder.checkBox.setTag(position);
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The tag holds the bound position; the write uses the position captured at bind
                // time, so setSelected reaches the item this row was last bound to.
                if (compoundButton.getTag() != null && Integer.parseInt(compoundButton.getTag().toString()) >= 0) {
                    list.get(position).setSelected(b);
                }
            }
        });

    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Replaces the list reference and redraws all rows; later checkbox and reason writes go into
     * the new list.
     */
    public void updateAdapter(ArrayList<Items> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Opens a non-cancelable single-choice dialog for the item at prdPosition. A pick stores the
     * reason code on both the reason entry and the item, and shows its label in the row's field.
     */
    private void openDialog(MyViewHolder holder, final int prdPosition) {
        //SELECT THE RETURN REASONS
        generalSelectionDialog = new ListSelectionDialog(context, returnReasonList, context.getString(R.string.title_select_return_reason), new SingleSelectionListener() {
            @Override
            public void onItemSelected(int position) {
                String code = returnReasonList.get(position).getValue();
                returnReasonList.get(position).setSelected_value(code);
                list.get(prdPosition).setSelected_reason(code);
                holder.edt_select_reason.setText(returnReasonList.get(position).getLable());
            }
        });
        generalSelectionDialog.setCancelable(false);
        generalSelectionDialog.show();
    }

}
