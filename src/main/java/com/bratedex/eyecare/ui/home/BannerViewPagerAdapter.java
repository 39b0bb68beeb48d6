/*
 * Supplies one page per banner, loading its image with Glide center-cropped with 12 dp rounded
 * corners. A tap reads the page's current adapter position, then starts ProductDetailsActivity
 * with the linked SKU or ProductListingActivity with the tab name and link_json. Subclasses can
 * change the layout, the image view id and the image field through layoutId, imageViewId and
 * imageOf.
 */
package com.bratedex.eyecare.ui.home;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.Home.HomeFragmentContent;
import com.bratedex.eyecare.ui.productdetails.ProductDetailsActivity;
import com.bratedex.eyecare.ui.productlisting.ProductListingActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.util.ArrayList;
import java.util.List;

import app.api.DimensionConverter;

/**
 * Pages of the hero banners of one tab. Each page shows the banner image; a tap opens the product
 * page for a "url=0" link with a LinkJson, otherwise the listing of the banner's link_json.
 */
public class BannerViewPagerAdapter extends RecyclerView.Adapter<BannerViewPagerAdapter.ItemViewHolder> {
    private final Context context;
    private final DimensionConverter dimension;
    /**
     * Public and not null after construction; changing it requires the adapter's notify calls so
     * the page count and pages stay in agreement.
     */
    public List<HomeFragmentContent> listBanner;
    private final String strCategoryName;

    public BannerViewPagerAdapter(Context context, List<HomeFragmentContent> listBanner, String strCategoryName) {
        this.context = context;
        // A null list becomes empty, so getItemCount returns 0 instead of throwing.
        this.listBanner = listBanner != null ? listBanner : new ArrayList<>();
        this.strCategoryName = strCategoryName;
        this.dimension = new DimensionConverter(context);
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses the layoutId hook, so a subclass's layout is inflated; ItemViewHolder then looks up
        // imageViewId inside it.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId(), parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        HomeFragmentContent banner = listBanner.get(position);
        // The rounded default drawable shows while the image loads and if loading fails.
        Glide.with(context).load(imageOf(banner))
                .placeholder(R.drawable.rounded_bg_default)
                .error(R.drawable.rounded_bg_default)
                .transform(new CenterCrop(), new RoundedCorners(dimension.dpToPx(12)))
                .into(holder.imgBanner);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, so items inserted or removed since binding
                // still open the right banner; NO_POSITION (-1) is rejected in clickLink.
                clickLink(holder.getBindingAdapterPosition());
            }
        });
    }

    /** The page layout, with its image view img_banner. */
    protected int layoutId() {
        return R.layout.item_home_viewpager_banner;
    }

    protected int imageViewId() {
        return R.id.img_banner;
    }

    protected String imageOf(HomeFragmentContent page) {
        return page.getBanner_image();
    }

    private void clickLink(int position) {
        // Stops on NO_POSITION or a list that shrank after the page was bound.
        if (position < 0 || position >= listBanner.size()) {
            return;
        }
        HomeFragmentContent banner = listBanner.get(position);
        // Only the text before the first '&' is compared, ignoring case: "URL=0&x" matches,
        // "url=01" does not; without a LinkJson such a banner falls through to the listing.
        if (banner.getLink() != null && banner.getLink().split("&")[0].equalsIgnoreCase("url=0") && banner.getLinkJson() != null) {
            Intent intent = new Intent(context, ProductDetailsActivity.class);
            intent.putExtra("product_sku", banner.getLinkJson().getSku());
            intent.putExtra("item_name", "home page");
            intent.putExtra("item_id", "home_page");
            intent.putExtra("index", position);
            context.startActivity(intent);
            return;
        }
        // Every other banner, including one with a null link, opens the listing for this tab with
        // the banner's link_json.
        context.startActivity(new Intent(context, ProductListingActivity.class)
                .putExtra("tab", strCategoryName)
                .putExtra("link_json", banner.getLink_json()));
    }

    @Override
    public int getItemCount() {
        return listBanner.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgBanner;

        public ItemViewHolder(View view) {
            super(view);
            // Reads the id through the adapter's hook, so a subclass picks the image view;
            // imgBanner is null if the layout lacks that id.
            imgBanner = view.findViewById(imageViewId());
        }
    }
}
