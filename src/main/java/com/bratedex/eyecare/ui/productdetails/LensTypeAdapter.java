/*
 * A RecyclerView adapter that shows compatible lens types as cards, each with a name and an image
 * loaded by Glide. Because getItemViewType returns the position, each position has its own view
 * type, so RecyclerView never reuses a holder across positions. That is why the spacer views,
 * which are only ever made visible, stay correct for the first and last items.
 */
package com.bratedex.eyecare.ui.productdetails;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.productDetails.ProductDetailsModel;

import java.util.ArrayList;
import java.util.List;

public class LensTypeAdapter extends RecyclerView.Adapter {
    private List<ProductDetailsModel.CompatibleLensTypes> compatibleLensTypesList;
    private Context context;

    public LensTypeAdapter(Context context, List<ProductDetailsModel.CompatibleLensTypes> list) {
        this.context = context;
        this.compatibleLensTypesList = list;
        // A null list is replaced with an empty one, so the adapter shows no rows instead of
        // failing.
        if (this.compatibleLensTypesList == null) {
            this.compatibleLensTypesList = new ArrayList();
        }
    }

    /**
     * Asks for a full rebind of the current list; the list itself is not changed.
     */
    public void clear() {
        notifyDataSetChanged();
    }

    public int getItemCount() {
        return this.compatibleLensTypesList.size();
    }

    @Override
    public int getItemViewType(int i) {
        // Gives each position its own view type, so holders are reused only for the same position.
        return i;
    }

    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ItemViewHolder viewHolderItem = (ItemViewHolder) viewHolder;
        ProductDetailsModel.CompatibleLensTypes compatibleLensTypes = this.compatibleLensTypesList.get(i);
        viewHolderItem.txtTitle.setText(compatibleLensTypes.getName());
        Glide.with(this.context).load(compatibleLensTypes.getImage()).into(viewHolderItem.imgBanner);
        // 0 is View.VISIBLE. Because the first-item test comes first, a one-item list shows only
        // the left spacer.
        if (i == 0) {
            viewHolderItem.viewSpaceLeft.setVisibility(0);
        } else if (i == this.compatibleLensTypesList.size() - 1) {
            viewHolderItem.viewSpaceRight.setVisibility(0);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_prodcut_details_lenstype, viewGroup, false));
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private CardView cardView;
        private ImageView imgBanner;
        private TextView txtTitle;
        private View viewSpaceLeft;
        private View viewSpaceRight;

        public ItemViewHolder(View view) {
            super(view);
            this.imgBanner = (ImageView) view.findViewById(R.id.img_lenstype_icon);
            this.txtTitle = (TextView) view.findViewById(R.id.txt_lenstype_name);
            this.cardView = (CardView) view.findViewById(R.id.cardview_lenstype);
            this.viewSpaceLeft = view.findViewById(R.id.view_lenstype_left_space);
            this.viewSpaceRight = view.findViewById(R.id.view_lenstype_right_space);
        }
    }

}
