/*
 * Supplies a fixed three rows inflated from the coating layout, with no data source and no
 * binding. Each row therefore shows only what the layout itself contains.
 */
package com.bratedex.eyecare.ui.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bratedex.eyecare.R;

public class OrderLensCoatingAdapter extends RecyclerView.Adapter<OrderLensCoatingAdapter.MyViewHolder> {

    public Context context;
    public OrderLensCoatingAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // The count is constant, so exactly three coating rows appear whatever the caller holds.
        return 3;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_coating, parent, false);
        return new MyViewHolder(view);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

}
