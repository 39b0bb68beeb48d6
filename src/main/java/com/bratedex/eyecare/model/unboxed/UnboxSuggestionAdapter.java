/*
 * Binds a list of ProductsItem suggestions to RecyclerView rows. Each row shows the item's
 * autosuggest text and, when there is one, the first brand name prefixed with "in ". The list
 * object passed in is held directly and can be swapped whole through updateAdapter, which redraws
 * every row. Tapping a row hands that row's item to the listener given at construction.
 */
package com.bratedex.eyecare.model.unboxed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bratedex.eyecare.R;

import java.util.ArrayList;

public class UnboxSuggestionAdapter extends RecyclerView.Adapter<UnboxSuggestionAdapter.MyViewHolder> {

    public ArrayList<ProductsItem> mList;
    public Context context;
    public UnboxSuggestionAdapterInterface mListener;

    public UnboxSuggestionAdapter(Context context, ArrayList<ProductsItem> model, UnboxSuggestionAdapterInterface menuOnclickListener) {
        this.mList = model;
        this.context = context;
        this.mListener = menuOnclickListener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_unboxed_suggestion, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Swaps in the caller's list object itself, not a copy. notifyDataSetChanged then rebinds
     * every row because no per-item change is reported.
     */
    public void updateAdapter(ArrayList<ProductsItem> newList) {
        this.mList = newList;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull UnboxSuggestionAdapter.MyViewHolder holder, final int position) {
        final ProductsItem productsItem = mList.get(position);
        holder.txt_suggestion.setText(productsItem.getAutosuggest());

        // Only the first brand entry is shown. A null or empty brand list hides the brand line
        // with GONE so it takes no space. The else branch also resets a recycled row that last
        // showed an item with a brand.
        if (productsItem.getBrand_in() != null && productsItem.getBrand_in().size() > 0) {
            holder.txt_suggestion_brand.setVisibility(View.VISIBLE);
            holder.txt_suggestion_brand.setText("in " + productsItem.getBrand_in().get(0));
        } else {
            holder.txt_suggestion_brand.setVisibility(View.GONE);
        }

        // A new listener is set on every bind and captures this row's item, so a recycled view
        // never reports the item it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onSuggestionSelected(productsItem);
            }
        });
    }

    /**
     * Callback through which the host learns which suggestion was tapped.
     */
    public interface UnboxSuggestionAdapterInterface {
        void onSuggestionSelected(ProductsItem productsItem);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView txt_suggestion, txt_suggestion_brand;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            txt_suggestion = itemView.findViewById(R.id.txt_suggestion);
            txt_suggestion_brand = itemView.findViewById(R.id.txt_suggestion_brand);
        }
    }
}
