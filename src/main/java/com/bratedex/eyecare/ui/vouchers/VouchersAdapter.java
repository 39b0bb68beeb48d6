/*
 * Binds voucher coupons to item_vouchers rows. VouchersActivity adds entries straight into mList
 * and then calls notifyDataSetChanged. onBindViewHolder fills in the code, description, expiry and
 * a bulleted details text. It then applies the details expand state, which is kept on each
 * CouponData through setToggle so it outlives rebinding. Used coupons get redeemed styling and no
 * copy actions. Unused ones copy their code to the clipboard through copyCode, and a spacer view
 * appears under the last row only.
 */
package com.bratedex.eyecare.ui.vouchers;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.vouchers.VouchersModel;

import java.util.ArrayList;
import java.util.List;

public class VouchersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The list is shared with VouchersActivity, which adds to it directly. The constructor creates
     * it and clear only empties it, so this class never sets it to null.
     */
    public List<VouchersModel.CouponData> mList;
    public Context context;

    public VouchersAdapter(Context context) {
        this.context = context;
        mList = new ArrayList<>();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Returning the position makes every row its own view type, so RecyclerView reuses a holder
     * only for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ItemViewHolder(inflater.inflate(R.layout.item_vouchers, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        ItemViewHolder vh = (ItemViewHolder) holder;
        // The position comes straight from binding and indexes mList with no bounds check of its
        // own.
        final VouchersModel.CouponData mData = mList.get(position);

        // With a null or empty code the view is cleared.
        String strCouponCode = mData.getCoupon_code();
        if (strCouponCode != null && !strCouponCode.isEmpty())
            vh.txtCode.setText(strCouponCode);
        else
            vh.txtCode.setText("");

        String strDesc = mData.getCoupon_message();
        if (strDesc != null && !strDesc.isEmpty()) {
            vh.txtDesc.setText(strDesc);
            vh.txtDesc.setVisibility(View.VISIBLE);
        } else
            vh.txtDesc.setVisibility(View.GONE);

        // The expiry text and its container are shown only for a non-empty date. Otherwise the
        // whole container is hidden.
        String strToDate = mData.getExpiryDate();
        if (strToDate != null && !strToDate.isEmpty()) {
            vh.txtExpiryDate.setText(strToDate);
            vh.liExpiryDate.setVisibility(View.VISIBLE);
        } else
            vh.liExpiryDate.setVisibility(View.GONE);

        // Each non-empty entry is trimmed and written as a bullet line. For example, ["Valid
        // once", "", " Min order "] becomes "• Valid once\n• Min order\n". Null and empty entries
        // are skipped.
        String strCouponDtl = "";
        List<String> arrCoupnDtl = mData.getCoupon_details();
        if (arrCoupnDtl != null && arrCoupnDtl.size() > 0) {
            for (int k = 0; k < arrCoupnDtl.size(); k++) {
                if (arrCoupnDtl.get(k) != null && !arrCoupnDtl.get(k).isEmpty())
                    strCouponDtl = strCouponDtl + "• " + arrCoupnDtl.get(k).trim() + "\n";
            }
            // The toggle is shown and the text set only when at least one entry produced a line.
            if (strCouponDtl != null && !strCouponDtl.isEmpty()) {
                vh.txtDetailsHideToggle.setVisibility(View.VISIBLE);
                vh.txtDetails.setText(strCouponDtl);
            }
        } else {
            vh.txtDetails.setText("");
            vh.txtDetailsHideToggle.setVisibility(View.GONE);
        }

        // The toggle label doubles as the state. A stored toggle equal to the hide label (ignoring
        // case) means expanded. A null or any other value means collapsed.
        if (mData.getToggle() != null) {
            String strToggle = mData.getToggle();
            if (context.getResources().getString(R.string.lbl_vouchers_toggle_hide).equalsIgnoreCase(strToggle)) {
                vh.txtDetailsHideToggle.setText(context.getResources().getString(R.string.lbl_vouchers_toggle_hide));
                vh.txtDetails.setVisibility(View.VISIBLE);
            } else {
                vh.txtDetailsHideToggle.setText(context.getResources().getString(R.string.lbl_vouchers_toggle_details));
                vh.txtDetails.setVisibility(View.GONE);
            }
        } else {
            vh.txtDetailsHideToggle.setText(context.getResources().getString(R.string.lbl_vouchers_toggle_details));
            vh.txtDetails.setVisibility(View.GONE);
        }

        // The position is kept as a tag, and a click with a null or negative tag does nothing.
        vh.txtDetailsHideToggle.setTag(position);
        vh.txtDetailsHideToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == null || (Integer) v.getTag() < 0)
                    return;
                // The click reads the current label to pick a direction. It flips both the stored
                // toggle on the list item and the row's views without notifying the adapter, so
                // only this row changes.
                String strToggle = vh.txtDetailsHideToggle.getText().toString();
                if (context.getResources().getString(R.string.lbl_vouchers_toggle_details).equalsIgnoreCase(strToggle)) {
                    mList.get(position).setToggle(context.getResources().getString(R.string.lbl_vouchers_toggle_hide));
                    vh.txtDetailsHideToggle.setText(context.getResources().getString(R.string.lbl_vouchers_toggle_hide));
                    vh.txtDetails.setVisibility(View.VISIBLE);
                } else {
                    mList.get(position).setToggle(context.getResources().getString(R.string.lbl_vouchers_toggle_details));
                    vh.txtDetailsHideToggle.setText(context.getResources().getString(R.string.lbl_vouchers_toggle_details));
                    vh.txtDetails.setVisibility(View.GONE);
                }
            }
        });
        // Clearing the copy tags makes any copy listeners left on this holder return early. The
        // redeemed label replaces the copy label.
        if (mData.isUsed()) {
            vh.rlVouchers.setBackgroundColor(Color.parseColor("#08000000"));
            vh.txtDetailsHideToggle.setVisibility(View.GONE);
            vh.imgCopyCode.setVisibility(View.GONE);
            vh.imgCopyCode.setTag(null);
            vh.txtCopyCode.setTag(null);
            vh.txtCopyCode.setBackgroundResource(R.drawable.rounded_bg_green_100);
            vh.txtCopyCode.setText(context.getResources().getString(R.string.lbl_vouchers_btn_redeemed));
            vh.txtCopyCode.setTextColor(context.getResources().getColor(R.color.txt_black));
        } else {
            vh.rlVouchers.setBackground(null);
            vh.imgCopyCode.setVisibility(View.VISIBLE);
            // The toggle is shown again only when details exist, which undoes the hide done in the
            // used branch.
            if (arrCoupnDtl != null && !arrCoupnDtl.isEmpty())
                vh.txtDetailsHideToggle.setVisibility(View.VISIBLE);
            vh.txtCopyCode.setBackgroundResource(R.drawable.rounded_bg_black_100);
            vh.txtCopyCode.setText(context.getResources().getString(R.string.lbl_vouchers_btn_copy_code));
            vh.txtCopyCode.setTextColor(context.getResources().getColor(R.color.white));

            // The code travels in the view tag and is trimmed on click. A null coupon code leaves
            // the tag null, so the click does nothing.
            vh.imgCopyCode.setTag(strCouponCode);
            vh.imgCopyCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getTag() == null) return;
                    copyCode(v.getTag().toString().trim());
                }
            });

            vh.txtCopyCode.setTag(strCouponCode);
            vh.txtCopyCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getTag() == null) return;
                    copyCode(v.getTag().toString().trim());
                }
            });
        }

        // Only the last row shows the spacer. With 5 items, that is position 4.
        int viewSpaceVisibility = mList.size() - 1;
        if (position == viewSpaceVisibility) {
            vh.viewSpace.setVisibility(View.VISIBLE);
        } else {
            vh.viewSpace.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the primary clipboard clip with the code as plain text, then confirms with a short
     * toast.
     */
    private void copyCode(String strCouponCode) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Voucher Code", strCouponCode);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(context, "Code Copied", Toast.LENGTH_SHORT).show();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Notifies the view even when the list was already empty, so the screen is always redrawn.
     */
    public void clear() {
        if (mList != null && mList.size() > 0)
            mList.clear();
        notifyDataSetChanged();
    }

    /**
     * Caches the row's child views, found by id once per inflated layout.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private final TextView txtCode;
        private final TextView txtDesc;
        private final TextView txtDetailsHideToggle;
        private final TextView txtDetails;
        private final ImageView imgCopyCode;
        private final TextView txtExpiryDate;
        private final TextView txtCopyCode;
        private final LinearLayout liExpiryDate;
        private final ImageView imgVouchersIcon;
        private final RelativeLayout rlVouchers;
        private final View viewSpace;

        public ItemViewHolder(View mView) {
            super(mView);
            txtCode = mView.findViewById(R.id.txt_voucher_code);
            txtDesc = mView.findViewById(R.id.txt_voucher_desc);
            txtDetailsHideToggle = mView.findViewById(R.id.txt_voucher_details_hide_toggle);
            txtDetails = mView.findViewById(R.id.txt_voucher_details);
            txtExpiryDate = mView.findViewById(R.id.txt_voucher_expiry);
            txtCopyCode = mView.findViewById(R.id.txt_voucher_copy_code);
            liExpiryDate = mView.findViewById(R.id.li_voucher_expiry);
            imgCopyCode = mView.findViewById(R.id.img_voucher_copy);
            imgVouchersIcon = mView.findViewById(R.id.img_vouchers_icon);
            rlVouchers = mView.findViewById(R.id.rl_vouchers);
            viewSpace = mView.findViewById(R.id.view_vouchers_space);
        }
    }

}
