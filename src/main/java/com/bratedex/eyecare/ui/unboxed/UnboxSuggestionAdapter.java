/*
 * Lists autocomplete suggestions as text rows, each with an optional "in <brand>" line, and hands
 * the tapped product back through UnboxSuggestionAdapterInterface. The caller supplies the list,
 * and updateAdapter swaps it wholesale and redraws every row.
 */
package com.bratedex.eyecare.ui.unboxed;

import app.ui.StringUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.unboxed.ProductsItem;

import java.util.ArrayList;

public class UnboxSuggestionAdapter extends RecyclerView.Adapter<UnboxSuggestionAdapter.MyViewHolder>{

    public ArrayList<ProductsItem> mList;
    public Context context;
    public UnboxSuggestionAdapterInterface mListener;

    /**
     * The list is stored as given, so getItemCount needs it to be non-null before the first
     * layout.
     */
    public UnboxSuggestionAdapter(Context context, ArrayList<ProductsItem> list, UnboxSuggestionAdapterInterface listener)
    {
        this.context = context;
        this.mList = list;
        this.mListener = listener;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @NonNull
    @Override
    public UnboxSuggestionAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_unboxed_suggestion, parent, false);
        return new UnboxSuggestionAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull UnboxSuggestionAdapter.MyViewHolder holder, int position) {
        final ProductsItem product = mList.get(position);

        holder.txt_suggestion.setText(product.getAutosuggest());
        // Only the first entry of getBrand_in is shown; with none, the brand line is hidden.
        if (product.getBrand_in() != null && product.getBrand_in().size() > 0) {
            holder.txt_suggestion_brand.setVisibility(View.VISIBLE);
            holder.txt_suggestion_brand.setText(StringUtils.newStringBuilder("in ").append(product.getBrand_in().get(0)).toString());
        } else {
            // Hidden with GONE rather than left as is, so a recycled row does not keep a previous
            // suggestion's brand.
            holder.txt_suggestion_brand.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the product captured at bind time rather than a position, so the caller
                // receives the item itself.
                mListener.onSuggestionSelected(product);
            }
        });
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView txt_suggestion, txt_suggestion_brand;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            txt_suggestion = itemView.findViewById(R.id.txt_suggestion);
            txt_suggestion_brand = itemView.findViewById(R.id.txt_suggestion_brand);
        }
    }

    public interface UnboxSuggestionAdapterInterface
    {
        void onSuggestionSelected(ProductsItem product);
    }


    public void updateAdapter(ArrayList<ProductsItem> list)
    {
        this.mList = list;
        notifyDataSetChanged();
    }
}
