/*
 * Shows lens upgrade choices as three fixed RecyclerView rows: lens options from lens_data, then
 * top-up coatings, then add-on materials and coatings. Each bind clears the row's LinearLayout and
 * inflates one item view per list entry, or collapses the row when its list is empty. Tapping a
 * lens selects it and then listGroupDataSelector refills the other two lists from that lens and
 * refreshes every row. Taps in rows 1 and 2 toggle a single choice within that row. Selection
 * lives in each model's is_selected flag (1 or 0) and is mirrored in the checkbox image's selected
 * state.
 */
package com.bratedex.eyecare.ui.packages;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import app.ui.StringUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.packages.LensUpgradesModel;

import java.util.ArrayList;
import java.util.List;


import app.api.AppHelper;
import app.api.DimensionConverter;

public class UpgradesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private DimensionConverter dimension;
    /**
     * Filled by callers; entries whose is_selected is 1 are drawn with a checked box, and index i
     * here matches child i of row 0.
     */
    public List<LensUpgradesModel.LensData> lens_data;
    /**
     * Rebuilt by listGroupDataSelector from the chosen lens; cleared and refilled rather than
     * replaced, so the list instance stays the same.
     */
    public List<LensUpgradesModel.TopupCoating> topupCoatings;
    /**
     * Holds the chosen lens's add-on materials followed by its add-on coatings in one list, so row
     * 2 offers one choice across both kinds.
     */
    public List<LensUpgradesModel.AddonMaterials> addonMaterials_Coating;

    /**
     * All three lists start empty and non-null, so every row is collapsed until a caller adds data
     * and notifies the adapter.
     */
    public UpgradesAdapter(Context context) {

        this.context = context;
        this.dimension = new DimensionConverter(context);
        this.lens_data = new ArrayList<>();
        this.addonMaterials_Coating = new ArrayList<>();
        this.topupCoatings = new ArrayList<>();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same group layout; the rows differ only in which list
        // onBindViewHolder draws into it.
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        return new UpgradesAdapter.ItemViewHolder(layoutInflater.inflate(R.layout.item_lens_upgrades_group, parent, false));
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Always three rows, one per group, whatever the list sizes; an empty group keeps its row but
     * onBindViewHolder collapses it.
     */
    @Override
    public int getItemCount() {
        return 3;
    }

    /**
     * Using the position as the view type gives each of the three rows its own type, so a holder
     * made for one group is only rebound to that same group.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Wraps the group layout; liItems is the container that each bind empties and refills with
     * item views.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout liItems;

        public ItemViewHolder(View convertView) {
            super(convertView);
            liItems = (LinearLayout) itemView.findViewById(R.id.li_upgrades_item);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {

        ViewGroup.MarginLayoutParams layoutParams;

        // The cast holds because onCreateViewHolder only creates ItemViewHolder.
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        // Each branch empties liItems first because the showGroup methods append views; without
        // that, every rebind would add a second copy of the items. An empty or null list gets GONE
        // and 0x0 params so the row takes no space; a later bind with data restores visibility and
        // wrap-content height.
        if (position == 0) {
            itemViewHolder.liItems.removeAllViews();
            if (lens_data != null && lens_data.size() > 0) {
                showGroup1(itemViewHolder.liItems);
                itemViewHolder.itemView.setVisibility(View.VISIBLE);
                layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                itemViewHolder.itemView.setVisibility(View.GONE);
                layoutParams = new RecyclerView.LayoutParams(0, 0);
            }
            itemViewHolder.itemView.setLayoutParams(layoutParams);

        } else if (position == 1) {
            itemViewHolder.liItems.removeAllViews();
            if (topupCoatings != null && topupCoatings.size() > 0) {
                showGroup2(itemViewHolder.liItems);
                itemViewHolder.itemView.setVisibility(View.VISIBLE);
                layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                itemViewHolder.itemView.setVisibility(View.GONE);
                layoutParams = new RecyclerView.LayoutParams(0, 0);
            }
            itemViewHolder.itemView.setLayoutParams(layoutParams);

        } else if (position == 2) {
            itemViewHolder.liItems.removeAllViews();
            if (addonMaterials_Coating != null && addonMaterials_Coating.size() > 0) {
                showGroup3(itemViewHolder.liItems);
                itemViewHolder.itemView.setVisibility(View.VISIBLE);
                layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                itemViewHolder.itemView.setVisibility(View.GONE);
                layoutParams = new RecyclerView.LayoutParams(0, 0);
            }
            itemViewHolder.itemView.setLayoutParams(layoutParams);
        }
    }

    // Group 1 - Lens Type //
    private void listGroup1ItemSelector(LinearLayout liItems, int position, boolean isSelected) {
        for (int i = 0; i < liItems.getChildCount(); i++) {
            View child = liItems.getChildAt(i);
            ImageView checkBox = (ImageView) child.findViewById(R.id.img_chk_upgrades);

            if (i == position && isSelected) {
                checkBox.setSelected(true);
                if (lens_data != null && lens_data.size() > 0) {
                    lens_data.get(i).setIs_selected(1);
                }
            } else {
                checkBox.setSelected(false);
                if (lens_data != null && lens_data.size() > 0) {
                    lens_data.get(i).setIs_selected(0);
                }
            }

        }
    }

    // Group 2 - TopUp Coatings //
    private void listGroup2ItemSelector(LinearLayout liItems, int position, boolean isSelected) {
        for (int i = 0; i < liItems.getChildCount(); i++) {
            View child = liItems.getChildAt(i);
            ImageView checkBox = (ImageView) child.findViewById(R.id.img_chk_upgrades);

            if (i == position && isSelected) {
                checkBox.setSelected(true);

                if (topupCoatings != null && topupCoatings.size() > 0) {
                    topupCoatings.get(i).setIs_selected(1);
                }

            } else {
                checkBox.setSelected(false);
                if (topupCoatings != null && topupCoatings.size() > 0) {
                    topupCoatings.get(i).setIs_selected(0);
                }
            }
        }
    }

    // Group 3 - Addition Material & Coating //
    private void listGroup3ItemSelector(LinearLayout liItems, int position, boolean isSelected) {
        for (int i = 0; i < liItems.getChildCount(); i++) {
            View child = liItems.getChildAt(i);
            ImageView checkBox = (ImageView) child.findViewById(R.id.img_chk_upgrades);

            if (i == position && isSelected) {
                checkBox.setSelected(true);

                if (addonMaterials_Coating != null && addonMaterials_Coating.size() > 0) {
                    addonMaterials_Coating.get(i).setIs_selected(1);
                }

            } else {
                checkBox.setSelected(false);
                if (addonMaterials_Coating != null && addonMaterials_Coating.size() > 0) {
                    addonMaterials_Coating.get(i).setIs_selected(0);
                }
            }
        }
    }

    // Group Data Selector //
    public void listGroupDataSelector(int position) {

        // Emptied first so extras from a previously chosen lens don't remain alongside the new
        // ones.
        addonMaterials_Coating.clear();
        topupCoatings.clear();

        List<LensUpgradesModel.AddonMaterials> addon_materials_coatings = lens_data.get(position).getAddon_materials();
        if (addon_materials_coatings != null && addon_materials_coatings.size() > 0) {
            for (int i = 0; i < addon_materials_coatings.size(); i++) {
                addon_materials_coatings.get(i).setIs_selected(0);
                addon_materials_coatings.get(i).setAddon_type("Add_on_Materials");
                addonMaterials_Coating.add(addon_materials_coatings.get(i));
            }
        }

        List<LensUpgradesModel.AddonMaterials> addon_coatings = lens_data.get(position).getAddon_coatings();
        if (addon_coatings != null && addon_coatings.size() > 0) {
            for (int i = 0; i < addon_coatings.size(); i++) {
                addon_coatings.get(i).setIs_selected(0);
                addon_coatings.get(i).setAddon_type("Add_on_Coating");
                addonMaterials_Coating.add(addon_coatings.get(i));
            }
        }
        List<LensUpgradesModel.TopupCoating> topup_coatings = lens_data.get(position).getTopup_coatings();
        if (topup_coatings != null && topup_coatings.size() > 0) {
            for (int i = 0; i < topup_coatings.size(); i++) {
                topup_coatings.get(i).setIs_selected(0);
                topupCoatings.add(topup_coatings.get(i));
            }
        }
        // Rebinds all three rows: row 0 redraws from the flags listGroup1ItemSelector just set,
        // and rows 1 and 2 show the new lists or collapse when they are empty.
        this.notifyDataSetChanged();
    }

    /**
     * Adds one item view per lens, with its banner image, name, description and price, and sets
     * the checkbox from the stored flag.
     */
    private void showGroup1(final LinearLayout liItems) {
        if (lens_data != null && lens_data.size() > 0) {
            for (int i = 0; i < this.lens_data.size(); i++) {

                View item = View.inflate(context, R.layout.item_lens_upgrades_list, null);
                ImageView imgUpgradesBanner = (ImageView) item.findViewById(R.id.img_upgrades_banner);
                TextView txtUpgradeTitle = (TextView) item.findViewById(R.id.txt_upgrades_title);
                TextView txtUpgradesPrice = (TextView) item.findViewById(R.id.txt_upgrades_price);
                TextView txtUpgradesDesc = (TextView) item.findViewById(R.id.txt_upgrades_desc);
                final ImageView imgChkBox = (ImageView) item.findViewById(R.id.img_chk_upgrades);

                // Corner radius of 10dp converted to pixels for the banner; the value is the same
                // on every pass of the loop.
                int _roundingPx = dimension.dpToPx(10);

                Glide.with(context).load(lens_data.get(i).getImage())
                        .transform(new CenterCrop(), new RoundedCorners(_roundingPx))
                        .into(imgUpgradesBanner);

                txtUpgradeTitle.setText(lens_data.get(i).getMaterial_name());
                txtUpgradesDesc.setText(lens_data.get(i).getDescription());

                AppHelper.getInstance(context);
                // The price is passed to AppHelper.formatDecimal with 2, and the currency string
                // is put directly in front of it with no space.
                String price = AppHelper.formatDecimal(lens_data.get(i).getAddon_price(), 2);
                String currency = context.getResources().getString(R.string.currency_indian_ruppee);
                AppHelper.getInstance(context);
                txtUpgradesPrice.setText(currency + price);

                // The checkbox is disabled so taps are handled only by the whole item's click
                // listener below.
                imgChkBox.setEnabled(false);

                if (lens_data.get(i).getIs_selected() == 1) {
                    imgChkBox.setSelected(true);
                } else {
                    imgChkBox.setSelected(false);
                }

                // The tag keeps this item's list index so the shared listener code knows which
                // entry was tapped.
                item.setTag(i);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Falls back to index 0 if the view carries no tag.
                        int position = 0;
                        if (v.getTag() != null) {
                            position = StringUtils.getTagAsInt(v);
                        }

                        // A tap on the lens that is already checked does nothing, so this row
                        // always keeps one lens once one is chosen. A tap on another lens checks
                        // it and then rebuilds the dependent rows.
                        if (!imgChkBox.isSelected()) {
                            listGroup1ItemSelector(liItems, position, true);
                            listGroupDataSelector(position);
                        }
                    }
                });

                liItems.addView(item);
            }
        }
    }

    /**
     * Builds row 1 from topupCoatings the same way showGroup1 builds the lens row. A tap here
     * changes only this row's views and flags and does not notify the adapter.
     */
    private void showGroup2(final LinearLayout liItems) {
        if (topupCoatings != null && topupCoatings.size() > 0) {
            for (int i = 0; i < this.topupCoatings.size(); i++) {

                View item = View.inflate(context, R.layout.item_lens_upgrades_list, null);
                ImageView imgUpgradesBanner = (ImageView) item.findViewById(R.id.img_upgrades_banner);
                TextView txtUpgradeTitle = (TextView) item.findViewById(R.id.txt_upgrades_title);
                TextView txtUpgradesPrice = (TextView) item.findViewById(R.id.txt_upgrades_price);
                TextView txtUpgradesDesc = (TextView) item.findViewById(R.id.txt_upgrades_desc);
                final ImageView imgChkBox = (ImageView) item.findViewById(R.id.img_chk_upgrades);

                int _roundingPx = dimension.dpToPx(10);

                Glide.with(context).load(topupCoatings.get(i).getImage())
                        .transform(new CenterCrop(), new RoundedCorners(_roundingPx))
                        .into(imgUpgradesBanner);

                txtUpgradeTitle.setText(topupCoatings.get(i).getCoating_name());
                txtUpgradesDesc.setText(topupCoatings.get(i).getDescription());

                AppHelper.getInstance(context);
                String price = AppHelper.formatDecimal(String.valueOf(topupCoatings.get(i).getPrice()), 2);
                String currency = context.getResources().getString(R.string.currency_indian_ruppee);
                AppHelper.getInstance(context);
                txtUpgradesPrice.setText(currency + price);

                imgChkBox.setEnabled(false);

                if (topupCoatings.get(i).getIs_selected() == 1) {
                    imgChkBox.setSelected(true);
                } else {
                    imgChkBox.setSelected(false);
                }

                item.setTag(i);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = 0;
                        if (v.getTag() != null) {
                            position = StringUtils.getTagAsInt(v);
                        }

                        // Toggle: tapping the checked top-up clears the whole row, and tapping any
                        // other checks it alone, so at most one top-up is checked.
                        if (imgChkBox.isSelected()) {
                            listGroup2ItemSelector(liItems, position, false);
                        } else {
                            listGroup2ItemSelector(liItems, position, true);
                        }
                    }
                });

                liItems.addView(item);
            }
        }
    }

    /**
     * Builds row 2 from addonMaterials_Coating, materials and coatings together in list order,
     * with the same per-item binding as the other rows.
     */
    private void showGroup3(final LinearLayout liItems) {
        if (addonMaterials_Coating != null && addonMaterials_Coating.size() > 0) {
            for (int i = 0; i < this.addonMaterials_Coating.size(); i++) {

                View item = View.inflate(context, R.layout.item_lens_upgrades_list, null);
                ImageView imgUpgradesBanner = (ImageView) item.findViewById(R.id.img_upgrades_banner);
                TextView txtUpgradeTitle = (TextView) item.findViewById(R.id.txt_upgrades_title);
                TextView txtUpgradesPrice = (TextView) item.findViewById(R.id.txt_upgrades_price);
                TextView txtUpgradesDesc = (TextView) item.findViewById(R.id.txt_upgrades_desc);
                final ImageView imgChkBox = (ImageView) item.findViewById(R.id.img_chk_upgrades);

                int _roundingPx = dimension.dpToPx(10);

                Glide.with(context).load(addonMaterials_Coating.get(i).getImage())
                        .transform(new CenterCrop(), new RoundedCorners(_roundingPx))
                        .into(imgUpgradesBanner);

                txtUpgradeTitle.setText(addonMaterials_Coating.get(i).getAddon_name());
                txtUpgradesDesc.setText(addonMaterials_Coating.get(i).getDescription());

                AppHelper.getInstance(context);
                // The numeric add-on price is turned into a string before formatting, as for
                // top-ups; the lens row passes its price without conversion.
                String price = AppHelper.formatDecimal(String.valueOf(addonMaterials_Coating.get(i).getAddon_price()), 2);
                String currency = context.getResources().getString(R.string.currency_indian_ruppee);
                AppHelper.getInstance(context);
                txtUpgradesPrice.setText(currency + price);

                imgChkBox.setEnabled(false);

                if (addonMaterials_Coating.get(i).getIs_selected() == 1) {
                    imgChkBox.setSelected(true);
                } else {
                    imgChkBox.setSelected(false);
                }

                item.setTag(i);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = 0;
                        if (v.getTag() != null) {
                            position = StringUtils.getTagAsInt(v);
                        }

                        // Same toggle as the top-up row, over the combined list, so at most one
                        // material or coating is checked at a time.
                        if (imgChkBox.isSelected()) {
                            listGroup3ItemSelector(liItems, position, false);
                        } else {
                            listGroup3ItemSelector(liItems, position, true);
                        }
                    }
                });

                liItems.addView(item);
            }
        }
    }

    /**
     * Empties all three lists in place and notifies the adapter, so every row rebinds with no data
     * and collapses; the size checks only skip lists that are already empty.
     */
    public void clear() {
        if (lens_data != null && lens_data.size() > 0) {
            this.lens_data.clear();
        }

        if (addonMaterials_Coating != null && addonMaterials_Coating.size() > 0) {
            this.addonMaterials_Coating.clear();
        }

        if (topupCoatings != null && topupCoatings.size() > 0) {
            this.topupCoatings.clear();
        }
        this.notifyDataSetChanged();
    }
}
