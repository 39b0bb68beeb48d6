/*
 * Backs the review list with mList, which can end in an empty placeholder entry that stands for a
 * progress footer row. isLoadingAdded marks that the last entry is this placeholder.
 * getItemViewType uses it to pick the footer layout, and removeLoadingFooter and clear reset it.
 * The activity appends reviews straight into mList and calls notify itself. Item rows show the
 * reviewer name, its first letter, the content and a date built from created_at, with the rating
 * block hidden.
 */
package com.bratedex.eyecare.ui.review;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.Reviews.ReviewModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.api.AppHelper;

public class UserReviewsAdapter extends RecyclerView.Adapter {
    /**
     * True only between addLoadingFooter and either removeLoadingFooter or clear. While it is
     * true, the last entry of mList is the placeholder, not a review.
     */
    private boolean isLoadingAdded = false;
    /**
     * Public so the activity can append to it. getItemCount counts the footer placeholder as a
     * row.
     */
    public List<ReviewModel.Users_review> mList;
    private Context context;

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView txt_customer_name, txtNameProfile, txtDate, tv_content;

        public ItemViewHolder(View itemView) {
            super(itemView);

            this.txtNameProfile = itemView.findViewById(R.id.txt_review_profile);
            this.txt_customer_name = itemView.findViewById(R.id.txt_review_username);
            this.txtDate = itemView.findViewById(R.id.txt_review_date);
            this.tv_content = itemView.findViewById(R.id.txt_review_desc);
            // The rating block is hidden once when the row is created, so item rows never show a
            // rating.
            itemView.findViewById(R.id.li_review_rating).setVisibility(View.GONE);
        }
    }

    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        public LoadingViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface Section {
        int ITEM = 1;
        int LOADING = 2;
    }

    public UserReviewsAdapter(Context context) {
        this.context = context;
        mList = new ArrayList<>();
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v1;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Any view type other than ITEM or LOADING returns null, but getItemViewType only yields
        // those two.
        RecyclerView.ViewHolder viewHolder = null;

        switch (viewType) {
            case Section.ITEM:
                v1 = inflater.inflate(R.layout.item_product_details_reviews, parent, false);
                viewHolder = new UserReviewsAdapter.ItemViewHolder(v1);
                break;
            case Section.LOADING:
                View v2 = inflater.inflate(R.layout.layout_footer_progress, parent, false);
                viewHolder = new UserReviewsAdapter.LoadingViewHolder(v2);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        UserReviewsAdapter.ItemViewHolder itemViewHolder = null;

        switch (getItemViewType(position)) {
            case Section.ITEM:
                itemViewHolder = (UserReviewsAdapter.ItemViewHolder) viewHolder;
                showItem(itemViewHolder, position);
                break;
            case Section.LOADING:
                // The footer row has no data to bind.
                break;
        }

    }

    @Override
    public int getItemViewType(int position) {
        // With three reviews plus the footer, the size is 4, so position 3 is LOADING and
        // positions 0 to 2 are ITEM.
        return (position == mList.size() - 1 && isLoadingAdded) ? Section.LOADING : Section.ITEM;
    }

    private void showItem(UserReviewsAdapter.ItemViewHolder viewHolder, int position) {

        ReviewModel.Users_review mReviewListModel = mList.get(position);


        String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
        String finalDate, name;

        name = mReviewListModel.getDisplay_name();
        viewHolder.txt_customer_name.setText(name);
        viewHolder.tv_content.setText(mReviewListModel.getContent());

        // The dd/MM/yyyy hh:mm a text parsed from created_at overrides the earlier display date
        // when it is not null. If both are missing, the date is left empty.
        viewHolder.txtDate.setText("");
        // created_at is read twice below, and the later non-null result decides the shown date.
        String timeStamp = mReviewListModel.getCreated_at();
        finalDate = AppHelper.getInstance(context).toDisplayDateFromTimestamp(timeStamp);
        if (finalDate != null && !finalDate.isEmpty()) {
            viewHolder.txtDate.setText(finalDate);
        }

        // This parses created_at with the given pattern and reformats it. A non-null result
        // replaces the timestamp-based text set just above.
        Date d = AppHelper.getInstance(context).parseDate(mReviewListModel.getCreated_at(), DATE_FORMAT);
        String date = AppHelper.getInstance(context).formatDate(d, "dd/MM/yyyy hh:mm a");
        if (date != null) {
            viewHolder.txtDate.setText(date);
        }

        if (name != null && !name.isEmpty()) {
            // The first character of the name serves as the profile initial. An empty name clears
            // it.
            viewHolder.txtNameProfile.setText(name.substring(0, 1));
        } else {
            viewHolder.txtNameProfile.setText("");
        }
    }

    public void clear() {
        // The flag is dropped together with the list, since the placeholder is cleared along with
        // it.
        isLoadingAdded = false;
        if (mList != null) {
            if (mList.size() > 0) {
                mList.clear();
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void addLoadingFooter() {
        isLoadingAdded = true;
        // an empty review serves as the placeholder row for the progress footer
        mList.add(new ReviewModel().new Users_review());
        // The placeholder is appended, so the footer always sits at the last position, which
        // getItemViewType relies on.
        notifyItemInserted(mList.size() - 1);
    }

    public void removeLoadingFooter() {
        // The flag is read and then cleared at once, so a second call with no footer added removes
        // nothing. This keeps the last real review from being deleted.
        boolean footerAdded = isLoadingAdded;
        isLoadingAdded = false;
        if (footerAdded && mList.size() > 0) {
            int position = mList.size() - 1;
            ReviewModel.Users_review item = getItem(position);
            // The last entry is removed only if it is non-null.
            if (item != null) {
                mList.remove(position);
                notifyItemRemoved(position);
            }
        }
    }

    public ReviewModel.Users_review getItem(int position) {
        return mList.get(position);
    }

}
