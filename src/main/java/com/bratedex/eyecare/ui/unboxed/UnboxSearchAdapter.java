/*
 * Shows product search results as rows of title, rupee price and image, opens the product details
 * screen when a row is tapped, and reports rows to Firebase Analytics as view_item_list events.
 * Each bind marks its product viewed and restarts a 500 ms Timer, so a burst of binds while
 * scrolling yields one event once binding pauses. The timer task runs on the Timer's own thread
 * and shares mList, iVisibleSize, iLastVisibleItem and timer with the UI thread, so the task,
 * getVisibleProducts, updateAdapter and clear all lock on the adapter. clear resets that state for
 * a new search.
 */
package com.bratedex.eyecare.ui.unboxed;

import app.ui.StringUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.unboxed.ProductsItem;
import com.bratedex.eyecare.ui.productdetails.ProductDetailsActivity;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import app.api.AppConstants;
import app.api.AppHelper;

public class UnboxSearchAdapter extends RecyclerView.Adapter<UnboxSearchAdapter.MyViewHolder>
{
    public ArrayList<ProductsItem> mList;
    public Context context;
    public UnboxSearchInterface listener;
    /**
     * Index of the first row not yet reported; rows from here up to the last newly bound position
     * go into the next event.
     */
    private int iLastVisibleItem = 0;
    /**
     * Count of products marked viewed since the last event fired; it sizes the event's item array.
     */
    private int iVisibleSize = 0;
    /**
     * Only the most recently scheduled timer is kept; each new bind of an unviewed product cancels
     * the previous one.
     */
    private Timer timer;
    private String strItemID = "search_results";
    private String strItemName = "search results";

    public UnboxSearchAdapter(Context context, ArrayList<ProductsItem> list, UnboxSearchInterface listener)
    {
        this.context = context;
        this.listener = listener;
        this.mList = list;
        // A null list becomes empty so getItemCount and binding work before results arrive.
        if (mList == null) mList = new ArrayList<>();
    }


    @Override
    public int getItemCount()
    {
        return mList.size();
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_unboxed_search, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        final ProductsItem product = mList.get(position);
        holder.txt_product_name.setText(product.getTitle());
        holder.txt_price.setText(context.getString(R.string.rupee)+ AppHelper.getInstance(this.context).formatDecimal(String.valueOf(product.getPrice()), 0));
        // Prefers the thumbnail, then the first image URL, then an empty string; the placeholder
        // is shown meanwhile.
        String image = "";
        if(product.getThumbnail() != null)
            image = product.getThumbnail();
        else if (product.getImageUrl() != null && product.getImageUrl().size() > 0)
            image = product.getImageUrl().get(0);

        ((RequestBuilder) Glide.with(context).load(image).placeholder(R.drawable.no_image)).into(holder.img_product);
        // The position goes on the view as a tag so the listener reads it at tap time rather than
        // capturing it.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getTag() != null) {
                    int position = StringUtils.getTagAsInt(view);
                    // Guards against the list having shrunk between binding and the tap.
                    if (position < mList.size()) {
                        if(listener != null)
                        {
                            // The listener hears about the selection before the details screen
                            // opens.
                            listener.onSuggestionSelected(position);
                        }
                        Intent intent = new Intent(context, ProductDetailsActivity.class);
                        intent.putExtra("product_sku", mList.get(position).getSku());
                        intent.putExtra("item_name", "search results");
                        intent.putExtra("item_id", "search_results");
                        intent.putExtra("index", position);
                        context.startActivity(intent);
                    }
                }
            }
        });

        // Every bind passes through view tracking, but products already marked viewed are skipped
        // there, so rebinding a row does not count it twice.
        getVisibleProducts(position);
    }

    private synchronized void getVisibleProducts(int position) {
        // Out-of-range positions are ignored.
        if(position < mList.size() && position >= 0) {
            if(!mList.get(position).isViewed())
            {
                iVisibleSize++;
                mList.get(position).setViewed(true);

                // Cancelling the pending timer debounces: binds at positions 0 to 4 in quick
                // succession leave iVisibleSize at 5, and only the task holding position 4
                // survives.
                if(timer != null) {
                    timer.cancel();
                    timer = null;
                }

                timer = new Timer();
                // The task keeps a reference to its own timer so it can tell whether that timer
                // has since been replaced or cleared.
                final Timer scheduledTimer = timer;
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        synchronized (UnboxSearchAdapter.this) {
                        // A task that started before being cancelled, or whose timer clear
                        // removed, exits without touching shared state.
                        if (timer != scheduledTimer) return;
                        Parcelable[] bundle = new Parcelable[iVisibleSize];
                        // The count is captured and reset before building, so binds made after
                        // this point start a fresh batch.
                        int iLen = iVisibleSize;
                        iVisibleSize = 0;

                        if(iLastVisibleItem < mList.size()) {
                            // Walks from the first unreported row to this task's position; for
                            // example, with iLastVisibleItem 5, position 6 and iLen 2, rows 5 and
                            // 6 fill slots 0 and 1.
                            for (int i = iLastVisibleItem, j = 0; i < (position + 1); i++, j++) {
                                if (i < mList.size()) {
                                    ProductsItem product = mList.get(i);
                                    // The price is rounded to a whole number before being sent, so
                                    // 1299.6 is reported as 1300.0.
                                    int iBarcode = (int) Math.round(product.getPrice());
                                    Bundle bundleNew = new Bundle();
                                    bundleNew.putString(FirebaseAnalytics.Param.ITEM_ID, product.getSku());
                                    bundleNew.putString(FirebaseAnalytics.Param.ITEM_NAME, product.getTitle());
                                    // Category fields join two or three product attributes with "
                                    // | ".
                                    bundleNew.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, product.getFrameMaterial()+" | "+product.getFrameFrontShape());
                                    bundleNew.putString(FirebaseAnalytics.Param.ITEM_CATEGORY2, product.getTempleMaterial() + " | "+product.getLensMaterial()+" | "+product.getFrontMaterialDetails());
                                    bundleNew.putString(FirebaseAnalytics.Param.ITEM_CATEGORY3, product.getCollection()+ " | "+product.getFrameSize()+" | "+product.getFrameType());
                                    bundleNew.putString(FirebaseAnalytics.Param.ITEM_CATEGORY4, product.getFrameGender() + " | "+product.getProductWarranty()+ " | "+product.getProductCategory());
                                    bundleNew.putString(FirebaseAnalytics.Param.ITEM_VARIANT, product.getFrontColor() + " | "+product.getTempleColour());
                                    bundleNew.putString(FirebaseAnalytics.Param.ITEM_BRAND, product.getBrand());
                                    bundleNew.putInt(FirebaseAnalytics.Param.QUANTITY, 1);
                                    bundleNew.putInt(FirebaseAnalytics.Param.DISCOUNT, 0);
                                    bundleNew.putLong(FirebaseAnalytics.Param.INDEX, i);
                                    bundleNew.putDouble(FirebaseAnalytics.Param.PRICE, Double.parseDouble(String.valueOf(iBarcode)));
                                    bundleNew.putString(FirebaseAnalytics.Param.CURRENCY, "INR");
                                    bundleNew.putString(FirebaseAnalytics.Param.ITEM_LIST_ID, strItemID);
                                    bundleNew.putString(FirebaseAnalytics.Param.ITEM_LIST_NAME, strItemName);
                                    Bundle bundleIndex = new Bundle(bundleNew);
                                    bundleIndex.putLong(FirebaseAnalytics.Param.INDEX, i);

                                    // Stops once the array sized by iLen is full, leaving any
                                    // further rows out of this event.
                                    if (j < iLen) {
                                        bundle[j] = bundleIndex;
                                    } else {
                                        break;
                                    }
                                }
                            }

                            // Send Event
                            if (iLen > 0) {
                                GA4EventViewItemList(bundle);
                            }
                        }

                        // The next batch starts after this task's position, whether or not an
                        // event was sent.
                        iLastVisibleItem = position+1;
                        }
                    }
                }, 500);
            }
        }

    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView txt_product_name, txt_price;
        public ImageView img_product;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            txt_product_name = itemView.findViewById(R.id.txt_product_name);
            txt_price = itemView.findViewById(R.id.txt_price);
            img_product = itemView.findViewById(R.id.img_product);
        }
    }

    public interface UnboxSearchInterface
    {
        void onSuggestionSelected(int product_position);
    }

    /**
     * Replaces the list reference and redraws all rows; the counters and pending timer are left as
     * they are, since clear is what resets them.
     */
    public synchronized void updateAdapter(ArrayList<ProductsItem> list)
    {
        this.mList = list;
        notifyDataSetChanged();
    }

    /**
     * Empties the list in place, cancels any pending report and rewinds the counters so the next
     * results are reported from row 0.
     */
    public synchronized void clear()
    {
        if(mList != null && mList.size() > 0)
            mList.clear();

        if(timer != null) {
            timer.cancel();
            timer = null;
        }
        iLastVisibleItem = 0;
        iVisibleSize = 0;
        notifyDataSetChanged();
    }

    /**
     * Wraps the item array in a list bundle tagged with the search screen label and the list id
     * and name, then logs it as view_item_list.
     */
    private void GA4EventViewItemList(Parcelable[] bundle)
    {
        Bundle bundleBuy = AppHelper.getInstance(context).buildItemListBundle(context, bundle, AppConstants.searchScreenLabel, strItemID, strItemName);
        // Send event to Google Analytics
        FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.VIEW_ITEM_LIST, bundleBuy);
    }
}
