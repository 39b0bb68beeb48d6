/*
 * Shows product listing items as cards with name, rupee price, rounded image and a wishlist icon,
 * reusing the recommendation card layout. A card tap opens ProductDetailsActivity with the SKU,
 * list ID, list name and position. A tap on the wishlist icon reads the position back from the
 * icon's tag and asks the listener to add or remove that item, chosen by its current is_wishlist
 * value. The adapter never changes that flag itself, so the owner must update the item and rebind
 * for the icon to switch.
 */
package com.bratedex.eyecare.ui.productdetails;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import app.api.DimensionConverter;
import app.ui.StringUtils;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.fullstory.instrumentation.InstrumentInjector;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.Product_listing.product_listing_item;

import java.util.ArrayList;
import java.util.List;

import app.api.AppHelper;

public class SimilarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<product_listing_item> listSimilar;
    private DimensionConverter dimension;
    private String strItemName;
    private SimilarAdapterInterface mListener;

    /**
     * A null list becomes empty so getItemCount works; otherwise the caller's list is kept by
     * reference.
     */
    public SimilarAdapter(Context context, List<product_listing_item> listSimilar, String strItemName, SimilarAdapterInterface listener) {
        this.context = context;
        this.listSimilar = listSimilar;
        mListener = listener;
        this.strItemName = strItemName;
        dimension = new DimensionConverter(context);

        if (this.listSimilar == null) {
            this.listSimilar = new ArrayList<>();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ItemViewHolder(inflater.inflate(R.layout.item_product_recommendation, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        ItemViewHolder holder = (ItemViewHolder) viewHolder;
        int pos = position;
        product_listing_item model = listSimilar.get(pos);

        holder.txtTitle.setText(model.getName());

        String strHappeningCurrency = AppHelper.formatDecimal(String.valueOf(model.getFinal_price()), 0);
        holder.txtPrice.setText(context.getResources().getString(R.string.currency_indian_ruppee) + strHappeningCurrency);

        int filetLevel = dimension.dpToPx(15);
        RequestBuilder<Drawable> glideRequest = Glide.with(context).load(model.getImage()).transform(new CenterCrop(), new RoundedCorners(filetLevel));
        glideRequest.into(holder.imgBanner);

        // Values other than 0 and 1 set no icon, so a recycled view keeps whatever icon it showed
        // last.
        if (model.getIs_wishlist() == 0) {
            InstrumentInjector.Resources_setImageResource(holder.imgWish, R.mipmap.ic_fav);
        } else if (model.getIs_wishlist() == 1) {
            InstrumentInjector.Resources_setImageResource(holder.imgWish, R.mipmap.ic_fav_selected);
        }

        // This handler captures pos from this bind rather than reading a tag, so it uses the
        // position the card had when bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Example: "Best Sellers" becomes list ID "Best_Sellers"; case is kept here,
                // whereas RecommendationsAdapter lowercases.
                String strItemListID = strItemName;
                if (strItemName.contains(" ")) {
                    strItemListID = strItemListID.replace(" ", "_");
                }

                Intent intentPDP = new Intent(context, ProductDetailsActivity.class);
                intentPDP.putExtra("product_sku", model.getSku());
                intentPDP.putExtra("item_id", strItemListID);
                intentPDP.putExtra("item_name", strItemName);
                intentPDP.putExtra("index", pos);
                context.startActivity(intentPDP);
            }
        });

        holder.imgWish.setTag(pos);
        holder.imgWish.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if(view.getTag() != null) {

                    final int pos = StringUtils.getTagAsInt(view);

                    // 0 means not in the wishlist, so the tap adds; any other value removes.
                    // mListener is called without a null check, so a listener must be supplied
                    // wherever wishlist taps can happen.
                    if (listSimilar.get(pos).getIs_wishlist() == 0) {
                        mListener.onAdd(pos);
                    } else {
                        mListener.onRemove(pos);
                    }

                }
            }
        });

        // Spacers are hidden on every bind and then shown by position. Because of the else-if, a
        // single-item list gets the left spacer alone.
        holder.viewSpaceLeft.setVisibility(View.GONE);
        holder.viewSpaceRight.setVisibility(View.GONE);
        if (pos == 0) {
            holder.viewSpaceLeft.setVisibility(View.VISIBLE);
        } else if (pos == listSimilar.size() - 1) {
            holder.viewSpaceRight.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return listSimilar.size();
    }

    @Override
    public int getItemViewType(int viewType) {
        return viewType;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        private ImageView imgBanner, imgWish;
        private TextView txtTitle, txtPrice;
        private View viewSpaceLeft, viewSpaceRight;

        public ItemViewHolder(View itemView) {
            super(itemView);

            imgBanner = itemView.findViewById(R.id.img_similar_banner);
            imgWish = itemView.findViewById(R.id.img_similar_wish);
            txtTitle = itemView.findViewById(R.id.txt_similar_title);
            txtPrice = itemView.findViewById(R.id.txt_similar_price);
            viewSpaceLeft = itemView.findViewById(R.id.view_similar_left_space);
            viewSpaceRight = itemView.findViewById(R.id.view_similar_right_space);
            View liPriceRating = itemView.findViewById(R.id.li_similar_rating);
            liPriceRating.setVisibility(View.GONE);

        }
    }

    /**
     * Only redraws rows; the list itself is left as it is, so the caller must change it first.
     */
    public void clear() {
        notifyDataSetChanged();
    }

    public interface SimilarAdapterInterface {

        void onItemClick(int position);

        void onAdd(int position);

        void onRemove(int position);
    }

}
