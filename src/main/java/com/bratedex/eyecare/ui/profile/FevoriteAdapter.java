/*
 * Binds Item_wishlist entries to layout_fevorite_items rows showing image, name, price, type and
 * brand. Row taps and heart taps are reported back as positions through FevoriteAdapterInterface.
 * The list object is shared with the caller: onClear empties it in place, updateAdapter swaps in a
 * new one, and each is followed by a full redraw.
 */
package com.bratedex.eyecare.ui.profile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.wishlist.Item_wishlist;

import java.util.ArrayList;

import app.api.AppHelper;

public class FevoriteAdapter extends RecyclerView.Adapter<FevoriteAdapter.MyViewHolder> {

    public Context context;
    public ArrayList<Item_wishlist> mList;
    public FevoriteAdapterInterface mListener;

    public FevoriteAdapter(Context mContext, ArrayList<Item_wishlist> modelList, FevoriteAdapterInterface listener) {

        this.context = mContext;
        this.mList = modelList;
        this.mListener = listener;

    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        // Every entry must carry a product, because its fields are read without a null check.
        Item_wishlist.Product product = mList.get(position).getProduct();

        // With no thumbnail, Glide clears the recycled image view, so a previous row's picture is
        // not left behind.
        if (product.getThumbnail() != null)
            Glide.with(context).load(product.getThumbnail()).into(holder.iv_specs_img11);
        else
            Glide.with(context).clear(holder.iv_specs_img11);

        holder.tv_specs_name.setText(product.getName());

        // A null final price shows as 0. Otherwise the string is parsed (for example "1499.00"
        // becomes 1499.0), passed to formatDecimal with 0 decimal places, and prefixed with the
        // currency string.
        float p_offer_price = 0;
        if (product.getFinal_price() != null) {
            p_offer_price = Float.parseFloat(product.getFinal_price());
        }


        holder.tv_specs_price1.setText(context.getResources().getString(R.string.currency_indian_ruppee) +
                AppHelper.getInstance(context).formatDecimal(String.valueOf(p_offer_price), 0));
        // Concatenating with an empty string turns the type id into text, and prints "null" if the
        // id is absent.
        holder.txt_fav_type.setText("" + product.getType_id());
        holder.txtBrand.setText(product.getBrandName().toUpperCase());
        // The bound position is stored as a tag and read back on click, so the callback gets the
        // position from the last bind of this view.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null && v.getTag() != null) {
                    mListener.onClick(Integer.parseInt(v.getTag().toString()));
                }
            }
        });

        holder.img_fav_status.setTag(position);
        holder.img_fav_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null && v.getTag() != null) {
                    mListener.onRemove(Integer.parseInt(v.getTag().toString()));
                }
            }
        });
    }

    /**
     * Clears the list in place, so any other holder of the same list object also sees it empty.
     */
    public void onClear() {
        if (mList != null) {
            mList.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.layout_fevorite_items, parent, false);

        return new MyViewHolder(itemView);
    }

    public void updateAdapter(ArrayList<Item_wishlist> mList) {
        // Replaces the reference instead of copying the list. Later changes to the passed list
        // appear after the next notify.
        this.mList = mList;
        notifyDataSetChanged();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_specs_name;
        public TextView tv_specs_price1;
        public ImageView iv_like_pl;
        public ImageView iv_specs_img11;
        public TextView tv_offer;
        public ImageView img_fav_status;
        public TextView txt_fav_type;
        public TextView txtBrand;


        public MyViewHolder(View itemView) {
            super(itemView);

            tv_specs_name = itemView.findViewById(R.id.txt_fav_desc);
            tv_specs_price1 = itemView.findViewById(R.id.txt_fav_price);
            // iv_like_pl and img_fav_status look up the same view id, so both fields point to the
            // same heart image.
            iv_like_pl = itemView.findViewById(R.id.img_fav_status);

            iv_specs_img11 = itemView.findViewById(R.id.img_fav_pic);
            img_fav_status = itemView.findViewById(R.id.img_fav_status);
            txt_fav_type = itemView.findViewById(R.id.txt_fav_type);
            txtBrand = itemView.findViewById(R.id.txt_fav_brand);
        }
    }

    public interface FevoriteAdapterInterface {
        void onClick(int position);

        void onRemove(int position);
    }
}
