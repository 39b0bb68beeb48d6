/*
 * Binds wallet credit history entries to rows of a list. The owning activity fills the public
 * mList directly and then notifies, while clear empties it. Each row's sign, colour and label come
 * from the entry's change text. Its subtitle joins that label with a display date when one can be
 * formed.
 */
package com.bratedex.eyecare.ui.wallet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.creditsNRefunds.CreditHistoryModel;

import java.util.ArrayList;

import app.api.AppHelper;

public class WalletTransactionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    public Context context;
    /**
     * Public and mutable: the activity adds entries to it directly, so every change must be
     * followed by a notify call.
     */
    public ArrayList<CreditHistoryModel> mList;

    public WalletTransactionsAdapter(Context context)
    {
        this.context = context;
        mList = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so a holder is reused only for
        // the same position.
        return position;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int position)
    {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        ItemViewHolder itemViewHolder = new ItemViewHolder(inflater.inflate(R.layout.item_wallet_transactions, parent, false));
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position)
    {
        final ItemViewHolder mHolder = (ItemViewHolder) holder;
        final CreditHistoryModel creditHistoryModel = mList.get(position);
        String statusText;
        // A null or empty change renders as a Payment of "- ", the currency prefix and "0", in
        // black.
        if (creditHistoryModel.getChange() != null && (!creditHistoryModel.getChange().isEmpty()))
        {
            // The minus sign is checked before the plus. The sign is stripped, the rest is parsed
            // as a double and passed to formatDecimal with 2; for example "-150" becomes 150.0,
            // shown after "- " and the currency prefix in black.
            if (creditHistoryModel.getChange().contains("-"))
            {
                statusText = "Payment";
                String amount = "- " + context.getResources().getString(R.string.currency_indian_ruppee) + AppHelper.getInstance(context).formatDecimal(String.valueOf(Double.parseDouble(creditHistoryModel.getChange().replace("-", ""))), 2);
                mHolder.txtBalance.setTextColor(context.getResources().getColor(R.color.txt_black));
                mHolder.txtBalance.setText(amount);
            }
            else if (creditHistoryModel.getChange().contains("+"))
            {
                statusText = "Refund";
                String amount = "+ " + context.getResources().getString(R.string.currency_indian_ruppee) + AppHelper.getInstance(context).formatDecimal(String.valueOf(Double.parseDouble(creditHistoryModel.getChange().replace("+", ""))), 2);
                mHolder.txtBalance.setTextColor(context.getResources().getColor(R.color.txt_green));
                mHolder.txtBalance.setText(amount);
            }
            else
            {
                statusText = "Payment";
                String amount = "- " + context.getResources().getString(R.string.currency_indian_ruppee) + AppHelper.getInstance(context).formatDecimal(String.valueOf(Double.parseDouble(creditHistoryModel.getChange())), 2);
                mHolder.txtBalance.setTextColor(context.getResources().getColor(R.color.txt_black));
                mHolder.txtBalance.setText(amount);
            }

        }
        else
        {
            statusText = "Payment";
            String amount = "- " + context.getResources().getString(R.string.currency_indian_ruppee)+"0";
            mHolder.txtBalance.setTextColor(context.getResources().getColor(R.color.txt_black));
            mHolder.txtBalance.setText(amount);
        }

        mHolder.txtStatus.setText(statusText);
        // The timestamp is converted by AppHelper. A null or empty result leaves the label alone;
        // otherwise the status shows the label, a bullet and the date.
        String date= AppHelper.getInstance(context).toDisplayDateFromTimestamp(creditHistoryModel.getDate());
        if(date!=null && !date.isEmpty())
        {
            mHolder.txtStatus.setText(statusText+" \u2022 "+date);
        }
        // The entry's action text fills the order id field.
        mHolder.txt_order_id.setText(creditHistoryModel.getAction());



    }

    public void clear()
    {
        // The size check only skips clearing an already empty list; notify runs either way, so the
        // view always redraws from the current contents.
        if (mList != null && mList.size() > 0)
        {
            mList.clear();
        }
        notifyDataSetChanged();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder
    {
        public TextView txtStatus, txtBalance,txt_order_id;

        public ItemViewHolder(View v)
        {
            super(v);
            txtStatus = v.findViewById(R.id.txt_wallet_status);
            txtBalance = v.findViewById(R.id.txt_wallet_balance);
            txt_order_id = v.findViewById(R.id.txt_wallet_orderid);
        }
    }

}
