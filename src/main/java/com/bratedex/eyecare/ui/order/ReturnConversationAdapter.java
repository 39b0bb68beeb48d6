/*
 * Shows a return request's message thread, one row per conversation entry, with a date line and a
 * style chosen by sender. Each holder saves its layout's default backgrounds when it is created,
 * so rows without a sender can be put back to them after recycling. updateAdapter swaps in a new
 * list and redraws all rows.
 */
package com.bratedex.eyecare.ui.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.orders.ReturnModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import app.api.AppHelper;

public class ReturnConversationAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * Read by getItemCount and onBindViewHolder, so it must not be null; updateAdapter replaces it
     * rather than editing it.
     */
    public ArrayList<ReturnModel.Conversation> mList;

    public ReturnConversationAdapter(Context context, ArrayList<ReturnModel.Conversation> list) {
        this.context = context;
        this.mList = list;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_conversation, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Reformats a "yyyy-MM-dd HH:mm:ss" timestamp as weekday, abbreviated month, day and year in
     * the device's default locale; text that fails to parse yields an empty string.
     */
    public String getFormattedDate(String createdAt) {
        String strDateDisplay = "";
        //DateFormat simple date format
        SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        //Date object
        Date date = null;
        try {
            date = inputDateFormat.parse(createdAt);
            SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE, MMM dd, yyyy");

            strDateDisplay = dateFormat.format(date);
        } catch (ParseException e) {
            // unparseable date: show nothing
            AppHelper.getInstance(context);
            strDateDisplay = "";
        }

        return strDateDisplay;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((MyViewHolder) holder, position);
    }

    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final ReturnModel.Conversation conversation = mList.get(position);
        String sender = null;
        // An empty sender is treated like a missing one, so both reach the default-style branch.
        if (conversation.sender != null && !conversation.sender.equalsIgnoreCase("")) {
            sender = conversation.sender;
        }
        holder.txt_message.setText(conversation.message);

        String strSender=null;
        if (sender != null && !sender.equalsIgnoreCase("")) {
            // Only "customer", ignoring case, is labelled "You" with the solve colour; any other
            // non-empty sender is shown as "Admin".
            if (sender.equalsIgnoreCase("customer")) {
                holder.view_bottom.setBackgroundColor(context.getResources().getColor(R.color.colorReturnSolve));
                holder.ll_message.setBackground(context.getResources().getDrawable(R.drawable.bg_cornered_gray));
                strSender = "You";
            } else {
                holder.view_bottom.setBackgroundColor(context.getResources().getColor(R.color.colorReturnCancel));
                holder.ll_message.setBackground(context.getResources().getDrawable(R.drawable.bg_cornered_dark_gray));
                strSender = "Admin";
            }
        } else {
            // Restores the layout's own backgrounds so a recycled row does not keep another
            // sender's colours.
            holder.view_bottom.setBackground(holder.defaultBottomBackground);
            holder.ll_message.setBackground(holder.defaultMessageBackground);
        }
        String strDate = getFormattedDate(conversation.created_at);

        // With no sender the date stands alone. Otherwise a customer message reads date | You, and
        // an unparseable date gives just " | You".
        holder.txt_date.setText(strSender != null ? strDate+" | "+strSender : strDate);

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_date, txt_message;
        public LinearLayout ll_message;
        public View view_bottom;
        private final android.graphics.drawable.Drawable defaultBottomBackground;
        private final android.graphics.drawable.Drawable defaultMessageBackground;

        public MyViewHolder(View itemView) {
            super(itemView);
            txt_date = itemView.findViewById(R.id.txt_date);
            txt_message = itemView.findViewById(R.id.txt_message);
            view_bottom = itemView.findViewById(R.id.view_bottom);
            ll_message = itemView.findViewById(R.id.ll_message);
            // Captured before any bind changes them, so these are the inflated layout's own
            // backgrounds.
            defaultBottomBackground = view_bottom.getBackground();
            defaultMessageBackground = ll_message.getBackground();
        }
    }

    /**
     * Replaces the list reference and redraws all rows.
     */
    public void updateAdapter(ArrayList<ReturnModel.Conversation> list) {
        this.mList = list;
        notifyDataSetChanged();
    }
}
