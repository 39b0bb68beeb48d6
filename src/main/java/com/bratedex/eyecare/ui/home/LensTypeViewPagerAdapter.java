/*
 * Fills a pager of `size` cards using the trending item layout. Every card shows the same fixed
 * title, offer and price strings, and no data list is involved. On each bind the AR icon is hidden
 * and the price text is styled as white on a rounded black background. The price also gets 6 dp
 * horizontal and 3 dp vertical padding and a 13-size text dimension.
 */
package com.bratedex.eyecare.ui.home;

import app.ui.StringUtils;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fullstory.instrumentation.InstrumentInjector;
import com.bratedex.eyecare.R;

import app.api.DimensionConverter;

public class LensTypeViewPagerAdapter extends RecyclerView.Adapter {

    private Context context;
    private DimensionConverter dimension;
    /**
     * The item count, set by the caller; because it is public it can be changed, followed by
     * clear() to rebind.
     */
    public int size;

    public LensTypeViewPagerAdapter(Context c, int size) {
        context = c;
        this.size = size;
        dimension = new DimensionConverter(context);
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so holders are only reused within the same
        // position.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ItemViewHolder(inflater.inflate(R.layout.item_home_viewpager_trending, parent, false));
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView txtTitle;
        public TextView txtOffer;
        public TextView txtDiscountPrice;
        public TextView txtPrice;
        public ImageView imgBanner;
        public ImageView imgFav;
        public ImageView imgAR;

        public ItemViewHolder(View view) {
            super(view);

            txtTitle = view.findViewById(R.id.txt_trending_title);
            txtOffer = view.findViewById(R.id.txt_trending_offer);
            txtDiscountPrice = view.findViewById(R.id.txt_trending_discount);
            txtPrice = itemView.findViewById(R.id.txt_trending_price);
            imgBanner = view.findViewById(R.id.img_trending_banner);
            imgAR = view.findViewById(R.id.img_trending_AR);
            imgFav = view.findViewById(R.id.img_trending_wish);

        }

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        LensTypeViewPagerAdapter.ItemViewHolder holder = (LensTypeViewPagerAdapter.ItemViewHolder) viewHolder;

        dimension.dpToPx(15);
        holder.imgAR.setVisibility(View.GONE);
        holder.txtPrice.setBackground(InstrumentInjector.Resources_getDrawable(context, R.drawable.rounded_bg_black));
        StringUtils.setTextColorFromResource(context, R.color.txt_white, holder.txtPrice);

        // The padding values are converted from dp to pixels through DimensionConverter before
        // they are applied.
        int paddingHorizontal = dimension.dpToPx(6);
        int paddingVertical = dimension.dpToPx(3);
        // getDimensionPixelSize already returns pixels, so the size is set with COMPLEX_UNIT_PX to
        // keep it from being scaled a second time.
        holder.txtPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimension.context.getResources().getDimensionPixelSize(R.dimen.text_size_13));
        holder.txtPrice.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);

        // These literals are set on every position, so all cards look the same.
        holder.txtTitle.setText("Bosch & Lomb Soft Lens 54");
        holder.txtOffer.setText("30% OFF");
        holder.txtPrice.setText("Buy For Rs.699");

    }

    public void clear() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The count comes straight from size; with 0 the pager is empty.
        return size;
    }

}
