/*
 * Lists a store's user reviews, one row per review showing the reviewer name, a formatted date,
 * the comment text and a one-letter badge taken from the name. It reuses a review layout whose
 * rating row is hidden, and updateAdapter swaps the list and rebinds every row.
 */
package com.bratedex.eyecare.ui.store;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.Store_Locator.StoreLocatorModel;

import java.util.List;

import app.api.AppHelper;

public class UserStoreReviewAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Replaced wholesale by updateAdapter; getItemCount reads its size directly.
     */
    public List<StoreLocatorModel.Store_review_detail> mList;

    private boolean isLoadingAdded = false;

    public UserStoreReviewAdapter(Context context, List<StoreLocatorModel.Store_review_detail> list) {
        this.context = context;
        this.mList = list;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView txt_customer_name, txtDate, txtNameProfile, tv_content;

        public ItemViewHolder(View convertView) {
            super(convertView);
            txtNameProfile = (TextView) convertView.findViewById(R.id.txt_review_profile);
            txt_customer_name = (TextView) convertView.findViewById(R.id.txt_review_username);
            txtDate = (TextView) convertView.findViewById(R.id.txt_review_date);
            tv_content = (TextView) convertView.findViewById(R.id.txt_review_desc);
            // Hidden once when the holder is created; no bind step shows it again, so recycled
            // holders keep it hidden.
            View li_review_rating = (View) convertView.findViewById(R.id.li_review_rating);
            li_review_rating.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_product_details_reviews, parent, false);
        viewHolder = new ItemViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        showItem(itemViewHolder, position);
    }

    private void showItem(ItemViewHolder itemViewHolder, int position) {
        final StoreLocatorModel.Store_review_detail review = mList.get(position);
        String name = review.displayname;
        itemViewHolder.txt_customer_name.setText(name);
        // The raw createtime value is turned into display text by AppHelper.
        String date = AppHelper.getInstance(context).toDisplayDateFromTimestamp(review.createtime);
        itemViewHolder.txtDate.setText(date);
        itemViewHolder.tv_content.setText(review.comment);
        // The badge shows the first character, e.g. "abc" gives "a". With a null or empty name the
        // badge is cleared.
        if (name != null && !name.isEmpty()) {
            itemViewHolder.txtNameProfile.setText(name.substring(0, 1));
        } else {
            itemViewHolder.txtNameProfile.setText("");
        }
    }


    /**
     * Replaces the reference and redraws every row.
     */
    public void updateAdapter(List<StoreLocatorModel.Store_review_detail> list) {
        mList = list;
        notifyDataSetChanged();
    }

}
