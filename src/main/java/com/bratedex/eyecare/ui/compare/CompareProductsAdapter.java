/*
 * Binds wishlist items into rows showing image, name, brand, price and type, plus a check image
 * that mirrors each item's selected flag. A row tap toggles selection under two rules: at most
 * three items, and every selected item must share the attribute set ID of the first selected one.
 * Selection lives only on the items, so the getters rescan the list on each call to derive the
 * SKUs, try-on values, count and attribute set ID. The listener is called after every tap,
 * including taps rejected with a toast.
 */
package com.bratedex.eyecare.ui.compare;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.wishlist.Item_wishlist;

import java.util.ArrayList;
import java.util.List;

import app.api.AppHelper;

public class CompareProductsAdapter extends RecyclerView.Adapter {

    /**
     * The caller's list itself, so selection flags set here are seen by the activity, and clear()
     * empties it in place.
     */
    public List<Item_wishlist> mList;
    public Context context;
    public CompareFramesAdapterInterface mListener;

    public CompareProductsAdapter(Context context, List<Item_wishlist> list, CompareFramesAdapterInterface listener) {
        this.context=context;
        this.mList = list;
        this.mListener=listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_compare_products, parent, false);
        return new CompareProductsAdapter.ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CompareProductsAdapter.ItemViewHolder itemViewHolder = (CompareProductsAdapter.ItemViewHolder) holder;

        Item_wishlist item_cartlist = mList.get(position);
        Item_wishlist.Product product =item_cartlist.getProduct();
        Glide.with(context).load(product.getThumbnail()).into(itemViewHolder.imgBanner);
        itemViewHolder.txtTitle.setText(product.getName());
        itemViewHolder.txtBrand.setText(product.getBrandName().toUpperCase());
        // The final price goes through String.valueOf, is formatted to two decimals and is
        // prefixed with the currency string.
        String strFormattedPrice=AppHelper.getInstance(context).formatDecimal(String.valueOf(product.getFinal_price()),2);
        AppHelper.getInstance(context);
        itemViewHolder.txtPrice.setText(context.getResources().getString(R.string.currency_indian_ruppee)+strFormattedPrice);
        itemViewHolder.txtType.setText(product.getType_id());

        // Restores the check state from the item, so a recycled row never keeps the previous
        // item's state.
        itemViewHolder.chkBox.setSelected(item_cartlist.isSelected());

        // The tag holds the position this holder was last bound to; rebinding a recycled holder
        // sets a new one.
        itemViewHolder.itemView.setTag(Integer.valueOf(position));
        itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int currentPosition = Integer.valueOf(0);
                // Get the current position using the tag. If tag is not set, the currentPos will be 0
                if (view.getTag() != null) {
                    currentPosition = (Integer) view.getTag();
                }
                // Passes this row's check image so the tap can update it without rebinding the
                // row.
                listItemSelector(currentPosition, itemViewHolder.chkBox);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Deselecting is always allowed. Selecting needs fewer than three already selected, and an
     * attribute set ID equal to the current one; with current "A", an item with "B" is refused
     * with a toast. With nothing selected the current ID is "", so any item is accepted.
     */
    private void listItemSelector(int position, ImageView chkBox) {
        if (mList.get(position).isSelected()){
            mList.get(position).setSelected(false);
            chkBox.setSelected(false);
        }
        else {
            if (getCompareProductSize()<3){
                String strAttributeSetID=getCompareProductAttributeSetID();
                if (strAttributeSetID!=null && !strAttributeSetID.isEmpty()){
                    String strProdAttributeID="";
                    if (mList.get(position).getProduct() != null) {
                        strProdAttributeID = mList.get(position).getProduct().getAttribute_set_id();
                    }
                    if (strProdAttributeID!=null && strAttributeSetID.equalsIgnoreCase(strProdAttributeID)){
                        mList.get(position).setSelected(true);
                        chkBox.setSelected(true);
                    }
                    else {
                        Toast.makeText(context, context.getResources().getString(R.string.err_compare_frame_select_same_category),Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    mList.get(position).setSelected(true);
                    chkBox.setSelected(true);
                }
            }
            else {
                Toast.makeText(context, context.getResources().getString(R.string.err_compare_frame_select_max),Toast.LENGTH_SHORT).show();
            }
        }
        // Runs even when the tap was refused, so the listener always re-reads the selection.
        if (mListener!=null){
            mListener.onClick(position);
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder{
        private ImageView imgBanner, chkBox;
        private TextView txtBrand, txtTitle, txtType, txtPrice;

        public ItemViewHolder(View v) {
            super(v);
            imgBanner = v.findViewById(R.id.img_cart_banner);
            chkBox = v.findViewById(R.id.img_cart_actions);
            txtBrand = v.findViewById(R.id.txt_cart_brand);
            txtTitle=v.findViewById(R.id.txt_cart_title);
            txtType=v.findViewById(R.id.txt_cart_type);
            txtPrice=v.findViewById(R.id.txt_cart_price);
        }
    }

    /**
     * SKUs are returned in list order; selected items without a product are skipped.
     */
    public List<String> getCompareProductSKU(){
        List<String> listSKUs=new ArrayList<>();
        for (int i=0;i<mList.size();i++){
            if (mList.get(i).isSelected()){
                if (mList.get(i).getProduct()!=null)
                    listSKUs.add(mList.get(i).getProduct().getSku());
            }
        }
        return listSKUs;
    }

    /**
     * Counts selected items, including those without a product, so the result can exceed the SKU
     * list's size.
     */
    public int getCompareProductSize(){
        int i=0;
        for (int j=0;j<mList.size();j++){
            if (mList.get(j).isSelected()){
                i++;
            }
        }
        return i;
    }

    /**
     * Takes the first selected item with a product, in list order; returns "" when there is none.
     */
    public String getCompareProductAttributeSetID(){
        String strAttribID="";
        for (int i=0;i<mList.size();i++){
            if (mList.get(i).isSelected()){
                if (mList.get(i).getProduct()!=null){
                    strAttribID=mList.get(i).getProduct().getAttribute_set_id();
                    break;
                }
            }
        }
        return strAttribID;
    }

    /**
     * Null try-on values are skipped, so this list can be shorter than the SKU list.
     */
    public List<String> getCompareProductVTOStatus(){
        List<String> listSKUStatuss=new ArrayList<>();
        for (int i=0;i<mList.size();i++){
            if (mList.get(i).isSelected()){
                if (mList.get(i).getProduct()!=null){
                    if (mList.get(i).getProduct().getVirtual_try_on()!=null){
                        listSKUStatuss.add(mList.get(i).getProduct().getVirtual_try_on());
                    }
                }
            }
        }
        return listSKUStatuss;
    }

    /**
     * Notifies the view even when the list was already empty.
     */
    public void clear() {
        if (mList != null && mList.size() > 0) {
            mList.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces only the adapter's reference; a list held by the caller is not changed.
     */
    public void updateAdapter(List<Item_wishlist> arrayList) {
        this.mList = arrayList;
        notifyDataSetChanged();
    }

    /**
     * Receives the tapped position after each selection attempt.
     */
    public interface CompareFramesAdapterInterface {
        void onClick(int position);
    }
}
