/*
 * Binds invite rows from the shared mList into item_refer_earn_invite views for the summary
 * screen. The owning activity adds rows to mList directly and calls notifyDataSetChanged, or calls
 * onClear to empty it. onBindViewHolder formats the name, mobile number and status and decides
 * which extra views show. A resend tap is passed back with the row's entity id through
 * InviteSummaryAdapterInterface.
 */
package com.bratedex.eyecare.ui.referearn;

import app.ui.StringUtils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.referearn.InviteSummaryModel;

import java.util.ArrayList;
import java.util.List;

public class InviteSummaryAdapter extends RecyclerView.Adapter<InviteSummaryAdapter.MyViewHolder> {
    public Context context;
    private InviteSummaryAdapterInterface listener;
    /**
     * Public and created empty in the constructor, so getItemCount never sees it unset; the
     * activity adds rows to it directly.
     */
    public List<InviteSummaryModel.Data> mList;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView txtUsername, txtMobile, txtStatus, txtResend;
        public View viewSpaceBottom;
        /**
         * Captured once from the layout so a recycled row can return to the default color after
         * showing a pending or expired color.
         */
        private final ColorStateList statusColors;

        public MyViewHolder(View view) {
            super(view);
            txtUsername = view.findViewById(R.id.txt_refer_earn_username);
            txtMobile = view.findViewById(R.id.txt_refer_earn_mobile);
            txtStatus = view.findViewById(R.id.txt_refer_earn_status);
            statusColors = txtStatus.getTextColors();
            txtResend = view.findViewById(R.id.txt_refer_earn_resend);
            viewSpaceBottom = view.findViewById(R.id.view_space_bottom);
            // Uses the adapter's context field, which the constructor sets before any holder is
            // created.
            txtResend.setText(context.getResources().getString(R.string.refer_earn_bt_resend));
        }
    }

    public InviteSummaryAdapter(Context context, InviteSummaryAdapterInterface listener) {
        this.context = context;
        mList = new ArrayList<>();
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_refer_earn_invite, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        InviteSummaryModel.Data mModel = mList.get(position);

        // Builds first name, a space, then last name, and trims the result: John and Doe give John
        // Doe, John alone gives John, and neither gives an empty name.
        String strName = "";
        if (mModel.getReferral_first_name() != null)
            strName = StringUtils.newStringBuilder(strName).append(mModel.getReferral_first_name().trim()).append(" ").toString();

        if (mModel.getReferral_last_name() != null)
            strName = StringUtils.newStringBuilder(strName).append(mModel.getReferral_last_name().trim()).toString();

        holder.txtUsername.setText(strName.trim());

        if (mModel.getReferral_mobile_number() != null)
            holder.txtMobile.setText(mModel.getReferral_mobile_number().trim());
        else
            holder.txtMobile.setText("");

        if (mModel.getStatus() != null) {
            // Upper-cases only the first character, so pending becomes Pending.
            String strStatus = mModel.getStatus().substring(0, 1).toUpperCase() + mModel.getStatus().substring(1);
            holder.txtStatus.setText(strStatus.trim());
            // Matching ignores case and surrounding spaces; any status other than pending or
            // expired restores the captured default color.
            if (mModel.getStatus().trim().toLowerCase().equalsIgnoreCase("pending")) {
                holder.txtStatus.setTextColor(context.getResources().getColor(R.color.colorReturnSolve));
            } else if (mModel.getStatus().trim().toLowerCase().equalsIgnoreCase("expired")) {
                holder.txtStatus.setTextColor(context.getResources().getColor(R.color.colorReturnCancel));
            } else {
                holder.txtStatus.setTextColor(holder.statusColors);
            }
        }

        // Resend shows only when active is the string 0; null or any other value hides it.
        if (mModel.getActive() != null && mModel.getActive().equalsIgnoreCase("0")) {
            holder.txtResend.setVisibility(View.VISIBLE);
        } else {
            holder.txtResend.setVisibility(View.GONE);
        }
        // Adds extra space only under the last row, e.g. position 4 in a list of 5.
        if (position == (mList.size() - 1)) {
            holder.viewSpaceBottom.setVisibility(View.VISIBLE);
        } else {
            holder.viewSpaceBottom.setVisibility(View.GONE);
        }

        // The id travels on the view's tag so the listener reads the row bound at tap time, which
        // stays correct after the view is recycled; a null id makes the tap do nothing.
        holder.txtResend.setTag(mModel.getEntity_id());
        holder.txtResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() != null && listener != null) {
                    String entity_id = v.getTag().toString();
                    listener.onResend(entity_id);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Notifies even when nothing was removed, so the list redraws after every call.
     */
    public void onClear() {
        if (mList != null && mList.size() > 0) {
            mList.clear();
        }
        notifyDataSetChanged();
    }


    public interface InviteSummaryAdapterInterface {
        void onResend(String entity_id);
    }
}
