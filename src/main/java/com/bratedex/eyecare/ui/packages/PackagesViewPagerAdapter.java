/*
 * Binds one ViewPager2 page per lens power option, with a banner image, name, description, a buy
 * button priced from the included coatings, an AR button and a nested horizontal list of coatings
 * driven by PackageAdditionalAdapter. The coating lists are shared with the nested adapter, which
 * flips is_included flags in place. Its callback rescans the list and rewrites this page's button
 * text, and later Buy or AR taps read the same flags. A Buy tap sends the SKU, name, price and
 * brand of the last included coating. An AR tap sends a JSON object holding the power type and the
 * trimmed names of every included coating.
 */
package com.bratedex.eyecare.ui.packages;

import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import app.api.AppHelper;
import app.api.DimensionConverter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.packages.LensDataModel;

import java.util.ArrayList;
import java.util.List;


import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PackagesViewPagerAdapter extends RecyclerView.Adapter {


    private Context context;
    public String prdBaseSku = "";
    private PackagesViewPagerInterface listener;
    private List<LensDataModel.Power> powerList;
    private ViewPager2 viewPager;
    private DimensionConverter dimension;

    public interface PackagesViewPagerInterface {
        void onItemClick(String sku, String skuname, String price, String brandName);
        void onVTOClick(JSONObject vtoObject);
    }

    public PackagesViewPagerAdapter(Context context, List<LensDataModel.Power> productBaseList, ViewPager2 viewPager, PackagesViewPagerInterface listener) {
        this.context = context;
        // Kept by reference; the coating lists inside each entry are the ones the nested adapters
        // change.
        this.powerList = productBaseList;
        this.listener = listener;
        this.viewPager = viewPager;
        dimension = new DimensionConverter(context);
        // A null input becomes an empty list, so the pager shows no pages.
        if (this.powerList == null)
            this.powerList = new ArrayList<>();
    }

    public void clear() {
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder itemViewHolder, int pos) {
        final ItemViewHolder holder = (ItemViewHolder) itemViewHolder;

        // The banner is scaled to fit inside its view with CenterInside and then has its corners
        // rounded using this pixel radius.
        int radius = dimension.dpToPx(15);//15dp convert into pixel
        Glide.with(context)
                .load(powerList.get(pos).getPackage_image())
                .transform(new CenterInside(), new RoundedCorners(radius))
                .into(holder.imgBanner);

        holder.txtTitle.setText(powerList.get(pos).getPackage_name());
        holder.txtDesc.setText(powerList.get(pos).getDescription());

        // Scans every coating and keeps the price of the last included one. With A included at
        // "500" and B included at "800", the button gets the currency plus the formatted "800".
        // With none included, buyPrice stays empty and the button reads plain "Buy".
        String buyPrice = "";
        List<LensDataModel.AvailableCoatings> bindCoatings = powerList.get(pos).getAvailable_coatings();
        if (bindCoatings != null) {
            for (int j = 0; j < bindCoatings.size(); j++) {
                if (bindCoatings.get(j) != null && bindCoatings.get(j).getIs_included().equalsIgnoreCase("1")) {
                    buyPrice = bindCoatings.get(j).getPrice();
                }
            }
        }
        if (buyPrice != null && !buyPrice.isEmpty()) {
            String packagePrice = AppHelper.getInstance(context)
                    .formatDecimal(buyPrice, 2);
            String currency = context.getResources().getString(R.string.currency_indian_ruppee);
            holder.btnBuy.setText("Buy For " + currency + packagePrice);
        } else
            holder.btnBuy.setText("Buy");
        // Both click handlers read the page index back from these tags rather than capturing pos.
        holder.btnBuy.setTag(pos);
        holder.img_package_AR.setTag(pos);

        holder.btnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() != null) {
                    int tPos = (Integer) v.getTag();
                    List<LensDataModel.AvailableCoatings> available_coatings = powerList.get(tPos).getAvailable_coatings();
                    String sku_no = "";
                    String sku_name = "";
                    String price = "";
                    String brand_name = "";

                    // Uses the same last-included rule as the button text, so the reported price
                    // matches what the button shows. If nothing is included, all four strings stay
                    // empty and onItemClick still fires.
                    if (available_coatings != null && powerList.get(tPos).getAvailable_coatings().size() > 0) {
                        for (int j = 0; j < powerList.get(tPos).getAvailable_coatings().size(); j++) {
                            if (powerList.get(tPos).getAvailable_coatings().get(j) != null && powerList.get(tPos).getAvailable_coatings().get(j).getIs_included().equalsIgnoreCase("1")) {
                                    sku_no = powerList.get(tPos).getAvailable_coatings().get(j).getLens_sku();
                                    sku_name = powerList.get(tPos).getAvailable_coatings().get(j).getCoating_name();
                                    price = powerList.get(tPos).getAvailable_coatings().get(j).getPrice();
                                    brand_name = powerList.get(tPos).getAvailable_coatings().get(j).getBrand_name();
                            }
                        }
                    }

                    listener.onItemClick(sku_no, sku_name, price, brand_name);
                }
            }
        });

        holder.img_package_AR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() != null) {
                    int tPos = (Integer) v.getTag();

                    // coatingArray goes into vtoObject before it is filled, and JSONObject keeps a
                    // reference to the array, so names appended below still end up in the object
                    // sent to the listener.
                    JSONObject vtoObject = new JSONObject();
                    JSONArray coatingArray = new JSONArray();
                    try {
                        vtoObject.put("powerType",powerList.get(tPos).getPower_type());
                        vtoObject.put("coating", coatingArray);
                    } catch (JSONException e) {
                        AppHelper.getInstance(context);
                    }

                    if (powerList.get(tPos).getAvailable_coatings() != null && powerList.get(tPos).getAvailable_coatings().size() > 0) {
                        for (int j = 0; j < powerList.get(tPos).getAvailable_coatings().size(); j++) {
                            if (powerList.get(tPos).getAvailable_coatings().get(j) != null && powerList.get(tPos).getAvailable_coatings().get(j).getIs_included().equalsIgnoreCase("1")) {
                                // Unlike Buy, this collects every included coating, so two
                                // included coatings give a two-element array of trimmed names.
                                coatingArray.put(powerList.get(tPos).getAvailable_coatings().get(j).getCoating_name().trim());
                            }
                        }
                    }

                    listener.onVTOClick(vtoObject);
                }
            }
        });

        /*bind product addons*/
        if (holder.recyclerView.getAdapter() == null) {
            // The nested list is set up only on a holder's first bind. Since view types are unique
            // per position, a holder that already has an adapter belongs to this same position and
            // keeps its nested state, including toggled flags.
            if (powerList.get(pos).getAvailable_coatings() != null && powerList.get(pos).getAvailable_coatings().size() > 0) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                holder.recyclerView.setLayoutManager(layoutManager);
                holder.recyclerView.setItemAnimator(new DefaultItemAnimator());

                String price = "";
                for (int j = 0; j < powerList.get(pos).getAvailable_coatings().size(); j++) {
                    if (powerList.get(pos).getAvailable_coatings().get(j) != null && powerList.get(pos).getAvailable_coatings().get(j).getIs_included().equalsIgnoreCase("1")) {
                        // Coatings included at this first setup are marked default, and the nested
                        // adapter ignores clicks on those. Only coatings that start at "0" can be
                        // switched on and off.
                        powerList.get(pos).getAvailable_coatings().get(j).setIs_Default(true);
                        price = powerList.get(pos).getAvailable_coatings().get(j).getPrice();
                    }
                }

               // Sets the button text again from the same last-included scan, now run after the
               // defaults were marked.
               if(price!=null && !price.isEmpty()) {
                   String packagePrice = AppHelper.getInstance(context)
                           .formatDecimal(price, 2);
                   String currency = context.getResources().getString(R.string.currency_indian_ruppee);
                   AppHelper.getInstance(context);
                   holder.btnBuy.setText("Buy For " + currency + packagePrice);
               }else
                   holder.btnBuy.setText("Buy");

                // The callback runs after each toggle with the list the nested adapter just
                // changed. It repeats the last-included price scan and updates this page's button
                // through the captured holder.
                PackageAdditionalAdapter additionalAdapter = new PackageAdditionalAdapter(context, powerList.get(pos).getAvailable_coatings(), new PackageAdditionalAdapter.PackageAdditionalInterface() {
                    @Override
                    public void onItemClick(List<LensDataModel.AvailableCoatings> available_coatings) {
                        String price = "";
                        if (available_coatings != null && available_coatings.size() > 0) {
                            for (int j = 0; j < available_coatings.size(); j++) {
                                if (available_coatings.get(j) != null && available_coatings.get(j).getIs_included().equalsIgnoreCase("1")) {
                                    price = available_coatings.get(j).getPrice();
                                }
                            }
                        }
                        if(price!=null && !price.isEmpty()) {
                            String packagePrice = AppHelper.getInstance(context)
                                    .formatDecimal(price, 2);
                            String currency = context.getResources().getString(R.string.currency_indian_ruppee);
                            AppHelper.getInstance(context);
                            holder.btnBuy.setText("Buy For " + currency + packagePrice);
                        }else
                            holder.btnBuy.setText("Buy");
                    }
                });

                holder.recyclerView.setAdapter(additionalAdapter);

                // lets the inner list scroll horizontally inside the pager; detaches once it can no longer scroll
                RecyclerView.OnItemTouchListener touchStopper = new RecyclerView.OnItemTouchListener() {
                    @Override
                    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
                    }

                    @Override
                    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                        int action = e.getAction();
                        // A positive direction checks scrolling toward the end and a negative one
                        // toward the start. When the row can scroll neither way, a move hands
                        // interception back to the pager and the listener removes itself, so later
                        // swipes on the row change the page.
                        if (!holder.recyclerView.canScrollHorizontally(2)
                                && !holder.recyclerView.canScrollHorizontally(-2)) {
                            if (action == MotionEvent.ACTION_MOVE) {
                                rv.getParent().requestDisallowInterceptTouchEvent(false);
                            }
                            holder.recyclerView.removeOnItemTouchListener(this);
                            return false;
                        }
                        // While the row can scroll, each move asks the pager not to intercept, so
                        // horizontal drags scroll the coatings instead of paging. Returning false
                        // leaves the events to the inner RecyclerView's own handling.
                        if (action == MotionEvent.ACTION_MOVE) {
                            rv.getParent().requestDisallowInterceptTouchEvent(true);
                        }
                        return false;
                    }

                    @Override
                    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

                    }
                };
                holder.recyclerView.addOnItemTouchListener(touchStopper);

            } else {
                // With no coatings the whole coatings section is hidden, and the button keeps the
                // text set earlier in this method.
                holder.liAdditional.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A separate view type per position means each page gets its own holder, which the
        // adapter-null check above relies on.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
        View mainGroup = mInflater.inflate(R.layout.item_package_viewpager, parent, false);
        ItemViewHolder listHolder = new ItemViewHolder(mainGroup);
        return listHolder;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        return powerList.size();
    }

    /*CellView Holder*/
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public ItemViewHolder(View v) {
            super(v);

            // The views are looked up once per holder here instead of on every bind.
            this.txtTitle = v.findViewById(R.id.txt_package_title);
            this.txtDesc = v.findViewById(R.id.txt_package_desc);
            this.btnBuy = v.findViewById(R.id.txt_btn_title);
            this.imgBanner = v.findViewById(R.id.img_package_banner);
            this.img_package_AR = v.findViewById(R.id.img_package_AR);
            this.recyclerView = v.findViewById(R.id.recycleview_package_additional);
            this.liAdditional = v.findViewById(R.id.li_package_additional);
        }

        public LinearLayout liAdditional;
        public TextView txtTitle, txtDesc, btnBuy;
        public ImageView imgBanner, img_package_AR;
        public RecyclerView recyclerView;
    }
}
