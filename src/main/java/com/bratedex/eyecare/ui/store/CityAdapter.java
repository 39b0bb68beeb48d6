/*
 * Lists cities as cards labelled with their store count, colours each card by the model's selected
 * flag, and hands taps to a listener. The adapter only reads the selection state from
 * TopCityModel. updateAdapter swaps in a new list and redraws every row.
 */
package com.bratedex.eyecare.ui.store;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.Store_Locator.TopCityModel;

import java.util.ArrayList;

public class CityAdapter extends RecyclerView.Adapter<CityAdapter.MyViewHolder> {

    public Context context;
    public ArrayList<TopCityModel> mList;
    /**
     * Called on each row tap with that row's model, so it must be set before rows can be clicked.
     */
    public CityAdapterInterface mListener;

    public interface CityAdapterInterface {
        void onCitySelected(TopCityModel mUpdatedCityList);
    }

    public CityAdapter(Context context, ArrayList<TopCityModel> mList, CityAdapterInterface cityAdapterInterface) {
        this.context = context;
        this.mList = mList;
        this.mListener = cityAdapterInterface;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.item_city_new, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final TopCityModel mCityModel = mList.get(position);

        String strCityName = mCityModel.getCity_name();
        StringBuilder strStoreCount;
        // The count stays 0 when store_count is null or empty.
        int mCount = 0;
        if (mCityModel.getStore_count() != null && !mCityModel.getStore_count().isEmpty()) {
            mCount = Integer.parseInt(mCityModel.getStore_count());
        }
        // The plural label is used only above one, so 0 and 1 take the singular. For example, "5"
        // gives "5 " plus lbl_stores, and "1" gives "1 " plus lbl_store.
        if (mCount > 1) {
            strStoreCount = new StringBuilder().append(mCount).append(" ").append(context.getString(R.string.lbl_stores));
        } else {
            strStoreCount = new StringBuilder().append(mCount).append(" ").append(context.getString(R.string.lbl_store));
        }
        // The city name is followed directly by the count label in parentheses, with no space
        // between them.
        String strNameCount = strCityName + "(" + strStoreCount + ")";
        holder.txt_city_name.setText(strNameCount);

        // Both branches set a colour, so a recycled card never keeps the previous row's highlight.
        if (mCityModel.isSelected()) {
            holder.crd_city.setCardBackgroundColor(context.getResources().getColor(R.color.blue));

        } else {
            holder.crd_city.setCardBackgroundColor(context.getResources().getColor(R.color.txt_white));

        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The model captured when the row was bound is passed on.
                mListener.onCitySelected(mCityModel);
            }

        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    public void updateAdapter(ArrayList<TopCityModel> mList) {
        // The caller's list is stored by reference, so later changes the caller makes to it show
        // up on the next notify.
        this.mList = mList;
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView txt_city_name, txt_city_count;
        public CardView crd_city;

        public MyViewHolder(View view) {
            super(view);
            txt_city_name = view.findViewById(R.id.txt_city_name);
            crd_city = view.findViewById(R.id.crd_city);

        }
    }

}
