/*
 * Shows a horizontal row of lens coatings for one package, each with an icon, a name and either
 * its price or an included marker. Tapping a coating that is not marked default flips its
 * is_included flag between "1" and "0" on the list passed in. It also swaps the price and marker
 * views on that row and hands the whole list to the listener so the caller can recompute totals.
 * The list is kept by reference, so these flag changes are seen by any other code holding the same
 * list; a null list becomes an empty one.
 */
package com.bratedex.eyecare.ui.packages;

import app.api.AppHelper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.packages.LensDataModel;

import java.util.ArrayList;
import java.util.List;

public class PackageAdditionalAdapter extends RecyclerView.Adapter {

    private Context context;
    private PackageAdditionalInterface listener;
    /**
     * The same list object the constructor received, changed in place by row clicks and read again
     * on every bind and click, so its order must match adapter positions.
     */
    private List<LensDataModel.AvailableCoatings> available_coatings;

    public interface PackageAdditionalInterface {
        void onItemClick(List<LensDataModel.AvailableCoatings> available_coatings);
    }

    public PackageAdditionalAdapter(Context context, List<LensDataModel.AvailableCoatings> coatingsList, PackageAdditionalInterface listener) {
        this.context = context;
        this.available_coatings = coatingsList;
        this.listener = listener;
        // A null input becomes an empty list, so getItemCount returns 0 and no row is bound.
        if (this.available_coatings == null)
            this.available_coatings = new ArrayList<>();
    }

    /**
     * onBindViewHolder calls this first and then re-shows only the left spacer for position 0 or
     * the right one for the last position, so a re-bound holder never keeps a spacer from an
     * earlier bind.
     */
    private void onDefaultData(ItemViewHolder holder) {
        holder.viewSpaceLeft.setVisibility(View.GONE);
        holder.viewSpaceRight.setVisibility(View.GONE);
    }

    public void clear() {
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder itemViewHolder, int pos) {
        final ItemViewHolder holder = (ItemViewHolder) itemViewHolder;

        onDefaultData(holder);

        // Glide shows the ic_coating mipmap while the icon loads and also when loading fails.
        Glide.with(context).load(available_coatings.get(pos).getIcon_image())
                .placeholder(R.mipmap.ic_coating)
                .error(R.mipmap.ic_coating)
                .into(holder.imglogo);


        holder.txtTitle.setText(available_coatings.get(pos).getCoating_name());

        // The price is turned into a string, passed to formatDecimal with 2, and then prefixed
        // with the currency string from resources.
        String price = AppHelper.getInstance(context)
                .formatDecimal(String.valueOf(available_coatings.get(pos).getPrice()), 2);

        String currency = context.getResources().getString(R.string.currency_indian_ruppee);
        AppHelper.getInstance(context);
        holder.txtPrice.setText(currency + price);

        // An included coating shows the status layout in place of the price; for example,
        // is_included "1" hides txtPrice.
        if(available_coatings.get(pos)!=null && available_coatings.get(pos).getIs_included().equalsIgnoreCase("1")) {
            holder.txtPrice.setVisibility(View.GONE);
            holder.liStatus.setVisibility(View.VISIBLE);
        }else {
            holder.txtPrice.setVisibility(View.VISIBLE);
            holder.liStatus.setVisibility(View.GONE);
        }

        // The click handler reads the row index back from this tag.
        holder.itemView.setTag(pos);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null && view.getTag() != null) {
                    int tPos = (Integer) view.getTag();
                    // default coatings cannot be toggled
                    if(!available_coatings.get(tPos).isIs_Default()) {
                        // The flag and both views change together, so the row matches the model
                        // without a rebind; for example, "1" becomes "0" and the price shows
                        // again.
                        if (available_coatings.get(tPos).getIs_included().equalsIgnoreCase("1")) {
                            holder.txtPrice.setVisibility(View.VISIBLE);
                            holder.liStatus.setVisibility(View.GONE);
                            available_coatings.get(tPos).setIs_included("0");
                        } else {
                            holder.txtPrice.setVisibility(View.GONE);
                            holder.liStatus.setVisibility(View.VISIBLE);
                            available_coatings.get(tPos).setIs_included("1");
                        }

                        // Sent only after a toggle, and with the full list rather than the clicked
                        // item, so the listener has to scan for included entries itself.
                        listener.onItemClick(available_coatings);
                    }
                }
            }
        });

        // Because this is an else-if, a one-item list, where position 0 is also the last, shows
        // only the left spacer.
        if (pos == 0) {
            holder.viewSpaceLeft.setVisibility(View.VISIBLE);
        } else if (pos == available_coatings.size() - 1) {
            holder.viewSpaceRight.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so RecyclerView only reuses a holder for the same
        // position.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
        View mainGroup = mInflater.inflate(R.layout.item_package_additional, parent, false);
        ItemViewHolder listHolder = new ItemViewHolder(mainGroup);
        return listHolder;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        return available_coatings.size();
    }

    /*CellView Holder*/
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public ItemViewHolder(View v) {
            super(v);
        }

        /**
         * These initializers run after super(v) has set itemView, so each lookup searches the
         * inflated item_package_additional layout.
         */
        private ImageView imglogo = itemView.findViewById(R.id.img_additional_logo);
        private TextView txtTitle = itemView.findViewById(R.id.txt_additional_title),
                txtPrice = itemView.findViewById(R.id.txt_additional_price),
                txtStatus = itemView.findViewById(R.id.txt_additional_status);
        private LinearLayout liStatus = itemView.findViewById(R.id.li_additional_status);
        private View viewSpaceLeft = itemView.findViewById(R.id.view_additional_left_space),
                viewSpaceRight = itemView.findViewById(R.id.view_additional_right_space);
    }
}
