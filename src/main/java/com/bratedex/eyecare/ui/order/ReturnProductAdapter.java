/*
 * Lists the products in a return request, showing name, SKU, quantity, reason, price and a
 * thumbnail that opens a full-screen image when tapped. Rows are filled from
 * ReturnModel.ProductData fields in onBindViewHolder, and updateAdapter replaces the list and
 * redraws.
 */
package com.bratedex.eyecare.ui.order;

import app.ui.StringUtils;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.orders.ReturnModel;
import com.bratedex.eyecare.ui.general.FullImageviewActivity;

import java.util.ArrayList;

import app.api.AppHelper;

public class ReturnProductAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * Must be non-null for getItemCount; updateAdapter replaces it rather than editing it.
     */
    public ArrayList<ReturnModel.ProductData> mList;

    public ReturnProductAdapter(Context context, ArrayList<ReturnModel.ProductData> list) {
        this.context = context;
        this.mList = list;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_return_product, parent, false);
        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((MyViewHolder) holder, position);
    }

    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final ReturnModel.ProductData productData = mList.get(position);

        // A null price shows as zero. Otherwise the text is parsed as a float and turned back into
        // a string for formatDecimal: "1499.00" becomes 1499.0 and is passed as "1499.0" with 0
        // decimals.
        float price=0f;
        if(productData.price!=null)
            price = Float.parseFloat(productData.price);
        holder.txt_name.setText(productData.name);
        // Each label is a fixed prefix followed by the raw field value, for example "SKU  :  "
        // followed by the sku.
        holder.txt_sku.setText(StringUtils.newStringBuilder("SKU  :  ").append(productData.sku).toString());
        holder.txt_item_return_qty.setText(StringUtils.newStringBuilder("Qty  :  ").append(productData.qty).toString());
        holder.txt_reason.setText(StringUtils.newStringBuilder("Reason  :  ").append(productData.reason).toString());
        holder.txt_price.setText(context.getString(R.string.rupee) + AppHelper.getInstance(context).formatDecimal(String.valueOf(price),0));
        String url = productData.product_image;
        if (url != null) {

            if ((url) != null) {

                // The load and the tap handler share the captured URL, so a tap opens the image
                // this row last loaded.
                Glide.with(context).load(url).into(holder.iv_specs_img11);
                final String finalUrl = url;
                holder.iv_specs_img11.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context, FullImageviewActivity.class).putExtra("image_url", finalUrl));
                    }
                });

            }
        } else {
            // Without a URL, the pending Glide load, the image and the tap handler are all
            // cleared, so a recycled row shows nothing from its previous product.
            Glide.with(context).clear(holder.iv_specs_img11);
            holder.iv_specs_img11.setImageDrawable(null);
            holder.iv_specs_img11.setOnClickListener(null);
        }

    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_name, txt_sku, txt_item_return_qty, txt_reason, txt_price;
        public ImageView iv_specs_img11;

        public MyViewHolder(View view) {
            super(view);
            iv_specs_img11 = view.findViewById(R.id.iv_specs_img11);
            txt_name = view.findViewById(R.id.txt_name);
            txt_sku = view.findViewById(R.id.txt_sku);
            txt_item_return_qty = view.findViewById(R.id.txt_item_return_qty);
            txt_reason = view.findViewById(R.id.txt_reason);
            txt_price = view.findViewById(R.id.txt_price);
        }
    }

    /**
     * Replaces the list reference and redraws every row.
     */
    public void updateAdapter(ArrayList<ReturnModel.ProductData> list) {
        this.mList = list;
        notifyDataSetChanged();
    }
}
