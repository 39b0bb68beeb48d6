/*
 * Shows a list of ProductDetailsModel.Values as one text row each, inflated from item_area, and
 * hands the tapped value back through CLSelectionAdapterInterface. The adapter keeps the caller's
 * list and listener exactly as passed. The list's size and contents at bind time decide the rows,
 * and the listener must be non-null before any row is tapped.
 */
package com.bratedex.eyecare.ui.productlisting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.productDetails.ProductDetailsModel;

import java.util.List;

public class CLSelectionAdapter extends RecyclerView.Adapter<CLSelectionAdapter.MyViewHolder> {

    public Context context;
    public List<ProductDetailsModel.Values> mList;

    public CLSelectionAdapterInterface mListener;

    public CLSelectionAdapter(Context mContext, List<ProductDetailsModel.Values> modelList, CLSelectionAdapterInterface listener) {

        this.context = mContext;
        this.mList = modelList;
        this.mListener = listener;

    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        ProductDetailsModel.Values model = mList.get(position);

        holder.txt_name.setText(model.getTitle());
        // The click handler captures the value bound here, so a tap reports that object rather
        // than re-reading the list by position. Only the name text view is clickable, not the
        // whole row.
        holder.txt_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mListener.onSelectedItem(model);
            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.item_area, parent, false);

        return new MyViewHolder(itemView);
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_name;

        public MyViewHolder(View itemView) {
            super(itemView);
            txt_name = itemView.findViewById(R.id.txt_name);
        }
    }

    public interface CLSelectionAdapterInterface {

        void onSelectedItem(ProductDetailsModel.Values model);

    }
}
