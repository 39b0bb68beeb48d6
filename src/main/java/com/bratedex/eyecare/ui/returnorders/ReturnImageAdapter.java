/*
 * Shows return images as a grid of thumbnails and changes behaviour with the hosting screen. Each
 * row loads the thumbnail URL with Glide, caches it on disk and center-crops it. Under
 * ReturnOrderActivity a remove button reports the row's position to the listener. Under
 * ReturnViewActivity the remove button is hidden, and tapping the image opens the full image
 * screen with the actual image URL.
 */
package com.bratedex.eyecare.ui.returnorders;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.orders.ReturnModel;
import com.bratedex.eyecare.ui.general.FullImageviewActivity;

import java.util.ArrayList;

public class ReturnImageAdapter extends RecyclerView.Adapter<ReturnImageAdapter.MyViewHolder> {

    public Context context;
    /**
     * Called only from rows bound under ReturnOrderActivity; when it is null, taps on remove do
     * nothing.
     */
    public ReturnImageAdapterInterface mListener;
    /**
     * Holds the list the caller passed in by reference, so the caller's changes appear after a
     * notify call.
     */
    public ArrayList<ReturnModel.RmaImage> mList;

    public interface ReturnImageAdapterInterface {
        void onImageRemove(int pos);
    }

    // Provide a suitable constructor (depends on the kind of dataset)
    public ReturnImageAdapter(Context context, ArrayList<ReturnModel.RmaImage> mList, ReturnImageAdapterInterface this_listner) {
        this.context = context;
        this.mList = mList;
        this.mListener = this_listner;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView img_return;
        public ImageView img_remove;

        public MyViewHolder(View itemView) {
            super(itemView);
            img_return = itemView.findViewById(R.id.img_return);
            img_remove = itemView.findViewById(R.id.img_remove);
        }
    }


    // Create new views (invoked by the layout manager)
    @Override
    public ReturnImageAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View mView = layoutInflater.inflate(R.layout.item_return_images, parent, false);
        ReturnImageAdapter.MyViewHolder myViewHolder = new ReturnImageAdapter.MyViewHolder(mView);
        return myViewHolder;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        ReturnModel.RmaImage rmaImage = mList.get(position);
        Glide.with(context)
                .load(rmaImage.thumbnil_image)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .into(holder.img_return);


        // The context type picks the row mode. Under any other context neither branch runs, so the
        // remove button and click handlers keep the layout defaults or whatever a recycled row
        // carried.
        if (context instanceof ReturnOrderActivity) {
            holder.img_remove.setVisibility(View.VISIBLE);
            holder.img_remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ReturnImageAdapter.this.mListener != null) {
                        // Passes the position captured when this row was bound, not a live lookup
                        // of the holder's current position.
                        ReturnImageAdapter.this.mListener.onImageRemove(position);
                    }

                }
            });
        } else if (context instanceof ReturnViewActivity) {
            holder.img_remove.setVisibility(View.GONE);
            holder.img_return.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the full-size URL, not the thumbnail, under the "image_url" extra.
                    context.startActivity(new Intent(context, FullImageviewActivity.class).putExtra("image_url",rmaImage.actual_image));

                }
            });
        }
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Swaps in the new list reference and redraws every row.
     */
    public void updateAdapter(ArrayList<ReturnModel.RmaImage> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }
}
