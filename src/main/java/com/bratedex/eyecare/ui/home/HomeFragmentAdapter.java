/*
 * Builds the home screen's scrolling list of content sections for one product tab, turning each
 * section record in listItem into its own view type and wiring that section's taps, screen
 * launches and analytics. getItemViewType looks a section's name up in listViewType,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder passes the holder to one
 * init method. Each init method picks the eyeglasses, sunglasses or contact-lens list from the
 * section data by comparing tabName with string resources. Most init methods build their pager,
 * list or listeners only when the holder has none yet, so a rebind keeps the first content. Fit
 * sizes are shared with other screens through the session's FitModel, and each content model's
 * viewed flag stops a view event from being logged twice.
 */
package com.bratedex.eyecare.ui.home;

import app.api.ApiCallback;
import app.api.ApiClient;
import app.api.AppConstants;
import app.api.AppHelper;
import app.api.AppSession;
import app.api.DimensionConverter;
import app.api.GridSpacingDecoration;
import com.moengage.core.Properties;

import android.Manifest;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.location.LocationManagerCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.Home.CmsType;
import com.bratedex.eyecare.model.Home.HomeFragmentContent;
import com.bratedex.eyecare.model.Home.LinkJson;
import com.bratedex.eyecare.model.Home.Products;
import com.bratedex.eyecare.model.Product_listing.FitModel;
import com.bratedex.eyecare.model.Product_listing.GeneralInfoModel;
import com.bratedex.eyecare.ui.custom.DotsIndicator;
import com.bratedex.eyecare.ui.dialog.ProgressBarDialog;
import com.bratedex.eyecare.ui.eyetest.GuideLinesEyeTestActivity;
import com.bratedex.eyecare.ui.general.WebActivity;
import com.bratedex.eyecare.ui.productdetails.ProductDetailsActivity;
import com.bratedex.eyecare.ui.productlisting.ProductListingActivity;
import com.bratedex.eyecare.ui.store.EnableLocationActivity;
import com.bratedex.eyecare.ui.store.StoreListActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import tracking.MoEngageTracker;

import util.ListChunker;

import v4.Slide3DTransformer;

/**
 * One adapter serves one tab. The constructor fixes context, tabName and listener, and every
 * binder reads tabName to choose which of the three category lists in a section's data to show. A
 * tabName that matches none of the three label resources leaves most binders without a list, so
 * those rows get no items.
 */
public class HomeFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for inflating, resources, Glide and every startActivity call. Several binders cast it
     * to Activity to read display metrics, so it has to be an Activity.
     */
    private Context context;
    /**
     * In the code shown, only the VTO button calls it, with type vto. When it is null that button
     * does nothing at all, including its analytics.
     */
    private HomeFragmentInterface listener;

    /**
     * Converts dp values to pixels for corner radii, spacer heights and negative margins used by
     * several sections.
     */
    private DimensionConverter dimension;

    /**
     * Each view-type number equals the index of its section name in listViewType, and
     * getItemViewType returns that index. Reordering either the constants or the names breaks the
     * mapping between sections, layouts and binders.
     */
    public static final int TOP_BANNER = 0;
    public static final int SHAPE_TYPE = 1;
    public static final int FIND = 2;
    public static final int TRENDING = 3;
    public static final int MATCH = 4;
    public static final int GUARANTEE = 5;
    public static final int COLLECTION = 6;
    public static final int SELLING = 7;
    public static final int ABOUT = 8;
    public static final int VTO = 9;
    public static final int CONSULT = 10;
    public static final int LENS_TYPE = 11;
    public static final int POWER = 12;
    public static final int DIGITAL = 13;
    public static final int ACCESSORIES = 14;
    public static final int REVIEW = 15;
    public static final int TROUBLE = 16;
    public static final int CONTACT = 17;
    public static final int DISPOSSIBILITY = 18;

    /**
     * The selected product tab. It is compared case-insensitively with the eyeglasses, sunglasses
     * and contact-lens label strings to pick a category list, and it is passed on as the tab extra
     * to listing screens.
     */
    private String tabName;

    /**
     * Sections in display order. Each item's section_name sets its view type, its section_heading
     * gives the title, and its section_data supplies the three per-category lists.
     */
    public List<CmsType> listItem;
    /**
     * Media entries looked up by section_name: lens_width_number, bridge_width_number and
     * temple_length_number give the fit guide images, reviewCustomer1 to reviewCustomer3 give
     * review photos, and read_all_blog and eye_quiz give click targets.
     */
    public List<CmsType> listMediaContent;
    /**
     * Only its first entry is read; that entry's products fill the trending pager. When this list
     * is empty the trending row is hidden and collapsed.
     */
    public List<HomeFragmentContent> listCollection;
    /**
     * Read as one digit per review tile, seven tiles in all; the default therefore shows seven
     * zeros.
     */
    public String order_count = "0000000";
    /**
     * URL that the review section's button opens in the web screen.
     */
    public String read_review = "";

    /**
     * Section names in view-type order, filled by the constructor; see the constants above for the
     * numbers.
     */
    public List<String> listViewType;

    /**
     * Source of the kids contact-lens note, the chat link, the call number and the email address.
     * Every use checks it for null first, so the related features simply do nothing or fall back
     * while it is unset.
     */
    public GeneralInfoModel generalInfoModel;
    /**
     * The fit holder from the most recent bind, kept so updateMyFind can refresh its fields from
     * the session later.
     */
    private ItemViewFindHolder findHolder;

    /**
     * Created once in the constructor and shared by every analytics method in this adapter.
     */
    public FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Returns the index of the section name in listViewType. A name missing from the list gives
     * -1, which onCreateViewHolder turns into an empty placeholder view and onBindViewHolder
     * skips. Example: a section_name of trending_eyewear sits at index 3, so it binds as TRENDING.
     */
    @Override
    public int getItemViewType(int position) {
        String strSectionName = listItem.get(position).getSection_name();
        return listViewType.indexOf(strSectionName);
    }

    /**
     * Holds the hero banner pager, its dot indicator and a note panel with the text view inside
     * it.
     */
    public class ItemViewBannerHolder extends RecyclerView.ViewHolder {

        public ViewPager2 viewPager;
        public DotsIndicator indicator;
        public View viewNote;
        public TextView txtNote;

        public ItemViewBannerHolder(View view) {
            super(view);

            this.viewPager = view.findViewById(R.id.viewPager_banner);
            this.indicator = view.findViewById(R.id.dots_banner_indicator);

            this.viewNote = view.findViewById(R.id.layout_note);
            // The note text is looked up inside the note panel rather than in the whole row.
            this.txtNote = this.viewNote.findViewById(R.id.txt_home_note);
        }
    }

    /**
     * Builds the banner pager from the current tab's list. Only on the contact-lens tab can a note
     * appear: it shows when the saved gender is the kids label and generalInfoModel has a
     * non-empty kids note. Example: a saved gender equal to AppConstants.kidsLabel gives gender_id
     * 2, so the note reads NOTE : in bold, a line break, then the kids text, rendered through
     * Html.fromHtml.
     */
    private void initBannerViewPager(ItemViewBannerHolder holder, int position) {

        // A pager that already has an adapter is left as it is, so rebinding neither rebuilds the
        // pages nor repeats the promotion logging below. The note visibility is also only decided
        // on this first bind.
        if (holder.viewPager.getAdapter() == null) {

            BannerViewPagerAdapter adapter = null;

            String strCategoryName = "";
            if (tabName.equalsIgnoreCase(context.getResources().getString(R.string.lbl_eyeglasses))) {

                strCategoryName = context.getResources().getString(R.string.lbl_eyeglasses);
                holder.viewNote.setVisibility(View.GONE);

                adapter = new BannerViewPagerAdapter(context, listItem.get(position).getSection_data().getEyeglasses(), strCategoryName);
            } else if (tabName.equalsIgnoreCase(context.getResources().getString(R.string.lbl_sunglasses))) {

                strCategoryName = context.getResources().getString(R.string.lbl_sunglasses);
                holder.viewNote.setVisibility(View.GONE);

                adapter = new BannerViewPagerAdapter(context, listItem.get(position).getSection_data().getSunglasses(), strCategoryName);
            } else if (tabName.equalsIgnoreCase(context.getResources().getString(R.string.lbl_contact_lenses))) {

                strCategoryName = context.getResources().getString(R.string.lbl_contact_lenses);

                adapter = new BannerViewPagerAdapter(context, listItem.get(position).getSection_data().getContact_lenses(), strCategoryName);

                if (AppHelper.getInstance(context).getSavedGender() != null) {

                    AppHelper appHelper = AppHelper.getInstance(context);

                    // Men, and any saved value that matches none of the three labels, map to 0;
                    // only 2 leads to the note.
                    int gender_id = 0;
                    if (appHelper.getSavedGender().equalsIgnoreCase(AppConstants.menLabel)) {
                        gender_id = 0;
                    } else if (appHelper.getSavedGender().equalsIgnoreCase(AppConstants.womenLabel)) {
                        gender_id = 1;
                    } else if (appHelper.getSavedGender().equalsIgnoreCase(AppConstants.kidsLabel)) {
                        gender_id = 2;
                    }

                    if (gender_id == 2) {
                        if (this.generalInfoModel != null && this.generalInfoModel.getKidsCl() != null && !this.generalInfoModel.getKidsCl().isEmpty()) {
                            String strNote = "<b>NOTE :</b><br>" + this.generalInfoModel.getKidsCl();
                            holder.txtNote.setText(Html.fromHtml(strNote));
                            holder.viewNote.setVisibility(View.VISIBLE);
                        } else {
                            holder.viewNote.setVisibility(View.GONE);
                        }
                    } else {
                        holder.viewNote.setVisibility(View.GONE);
                    }
                } else {
                    holder.viewNote.setVisibility(View.GONE);
                }
            }

            // Keeps one page alive on each side of the current one, so neighbouring banners are
            // already laid out when swiped in.
            holder.viewPager.setOffscreenPageLimit(1);
            holder.viewPager.setAdapter(adapter);

            holder.indicator.setViewPager2(holder.viewPager);

            // Dots appear only when there are two or more pages. A null adapter, from a tab that
            // matches no category, also hides them.
            if (adapter != null && adapter.getItemCount() > 1) {
                holder.indicator.setVisibility(View.VISIBLE);
            } else {
                holder.indicator.setVisibility(View.GONE);
            }

            // Promotion views are logged only when the category equals AppConstants.selectedCategory.
            // The viewed flag makes each banner log once for as long as its model lives. For
            // example, category "Abc" at slot 2 gets the id hero_banner_abc_2.
            if (AppConstants.selectedCategory.equalsIgnoreCase(strCategoryName)) {

                List<Bundle> listPromotions = new ArrayList<>();
                for (int i = 0; i < adapter.listBanner.size(); i++) {

                    if (!adapter.listBanner.get(i).isViewed()) {
                        adapter.listBanner.get(i).setViewed(true);

                        Bundle promotionBundle = new Bundle();
                        promotionBundle.putString(FirebaseAnalytics.Param.PROMOTION_ID, "hero_banner_" + strCategoryName.toLowerCase() + "_" + i);
                        promotionBundle.putString(FirebaseAnalytics.Param.PROMOTION_NAME, "Hero banner " + strCategoryName + " " + i);
                        promotionBundle.putString(FirebaseAnalytics.Param.CREATIVE_NAME, "Hero banner " + strCategoryName + " " + i);
                        promotionBundle.putInt(FirebaseAnalytics.Param.CREATIVE_SLOT, i);
                        listPromotions.add(promotionBundle);
                    }
                }

                GA4EventViewPromotions(listPromotions);
            }
        }
    }


    /**
     * Holds the shape section title, a pager whose pages each show one group of items, and its dot
     * indicator.
     */
    public class ItemViewShapeHolder extends RecyclerView.ViewHolder {

        public TextView txtShape;

        public ViewPager2 viewPager;
        public DotsIndicator indicator;

        public ItemViewShapeHolder(View view) {
            super(view);

            this.txtShape = view.findViewById(R.id.txt_shape_title);

            this.viewPager = view.findViewById(R.id.viewPager_shape);
            this.indicator = view.findViewById(R.id.dots_shape_indicator);
        }
    }

    /**
     * Splits the tab's item list with ListChunker.splitIntoGroups and gives each group one page of
     * ShapeViewPagerAdapter. The heading is set inside the guard, so it is set only on the first
     * bind of a holder.
     */
    private void initShapeViewPager(ItemViewShapeHolder holder, int position) {

        if (holder.viewPager.getAdapter() == null) {

            List<List<HomeFragmentContent>> listNew = new ArrayList<>();
            List<HomeFragmentContent> listOld = null;
            List<List<HomeFragmentContent>> listToSwipe = null;

            holder.txtShape.setText(listItem.get(position).getSection_heading());

            if (tabName.equalsIgnoreCase(context.getResources().getString(R.string.lbl_eyeglasses))) {

                listOld = listItem.get(position).getSection_data().getEyeglasses();
                // The same split is applied to whichever category list matches the tab; with no
                // matching tab listToSwipe stays null.
                listToSwipe = ListChunker.splitIntoGroups(listOld);
            } else if (tabName.equalsIgnoreCase(context.getResources().getString(R.string.lbl_sunglasses))) {

                listOld = listItem.get(position).getSection_data().getSunglasses();
                listToSwipe = ListChunker.splitIntoGroups(listOld);
            } else if (tabName.equalsIgnoreCase(context.getResources().getString(R.string.lbl_contact_lenses))) {

                listOld = listItem.get(position).getSection_data().getContact_lenses();
                listToSwipe = ListChunker.splitIntoGroups(listOld);
            }

            // Copies the groups into a new outer list, which is the page list handed to the pager
            // adapter.
            for (List<HomeFragmentContent> list : listToSwipe) {
                listNew.add(list);
            }

            ShapeViewPagerAdapter adapter = new ShapeViewPagerAdapter(context, listNew, tabName);
            holder.viewPager.setAdapter(adapter);

            holder.viewPager.setOffscreenPageLimit(1);

            holder.indicator.setViewPager2(holder.viewPager);

            // The indicator shows only when the split produced two or more pages.
            int size = adapter.getItemCount();
            if (size > 1) {
                holder.indicator.setVisibility(View.VISIBLE);
            } else {
                holder.indicator.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Holds the find-my-fit form: three size fields, their rows and error labels, a shared error
     * panel, the guide image that changes with focus, and the submit card.
     */
    public class ItemViewFindHolder extends RecyclerView.ViewHolder {

        public TextView txtTitle;
        public TextView txtDesc;
        public ImageView imgBanner;

        public EditText edtEye;
        public EditText edtBridge;
        public EditText edtTemple;

        public CardView cardViewFind;

        public LinearLayout liLens;
        public LinearLayout liBridge;
        public LinearLayout liTemple;
        public LinearLayout liError;
        public TextView txtErrorEye;
        public TextView txtErrorBridge;
        public TextView txtErrorTemple;

        public ItemViewFindHolder(View view) {
            super(view);

            this.txtTitle = view.findViewById(R.id.txt_find_title);
            this.txtDesc = view.findViewById(R.id.txt_find_desc);
            this.imgBanner = view.findViewById(R.id.img_find_glass);

            this.edtEye = view.findViewById(R.id.edt_find_eye);
            this.edtBridge = view.findViewById(R.id.edt_find_bridge);
            this.edtTemple = view.findViewById(R.id.edt_find_temple);

            this.cardViewFind = view.findViewById(R.id.cardview_find_right);

            this.liLens = view.findViewById(R.id.li_home_find_lens);
            this.liBridge = view.findViewById(R.id.li_home_find_bridge);
            this.liTemple = view.findViewById(R.id.li_home_find_temple);
            this.liError = view.findViewById(R.id.li_home_find_errors);
            this.txtErrorEye = view.findViewById(R.id.txt_find_my_fit_error_lens);
            this.txtErrorBridge = view.findViewById(R.id.txt_find_my_fit_error_bridge);
            this.txtErrorTemple = view.findViewById(R.id.txt_find_my_fit_error_temple);
        }
    }

    /**
     * Sets the title and a fixed description on every bind, then sets up the form once per holder.
     * Setup prefills sizes from the session fit model or the server, picks the section image and
     * three guide images, and attaches focus, submit and text listeners. The guide image's tag
     * marks a holder as set up, so later binds do not add another text watcher to each field.
     */
    private void initFind(ItemViewFindHolder holder, int position) {

        holder.txtTitle.setText(listItem.get(position).getSection_heading());
        holder.txtDesc.setText("Enter the values on your existing\nframes to find a perfect fit.");

        // The tag is set by showFindBanner below, so it is null only before this holder's first
        // setup.
        if (holder.imgBanner.getTag() == null) {

            String strImage = "";
            String strEyeImage = "";
            String strBridgeImage = "";
            String strTempleImage = "";
            String strLinkJson = "";

            // Sizes saved in the session from an earlier submit or fetch take priority. Otherwise
            // a logged-in user's stored sizes are requested from the server and the fields start
            // empty.
            FitModel fitModel = AppSession.getInstance(context).getFitModel();
            if (fitModel != null) {

                fitModel = AppSession.getInstance(context).getFitModel();
                holder.edtEye.setText(fitModel.getLens_width());
                holder.edtBridge.setText(fitModel.getBridge_width());
                holder.edtTemple.setText(fitModel.getArm_length());
            } else {

                // The fields are cleared after the request is issued. The success callback writes
                // fetched sizes into them only on status 1, so those values survive only if the
                // callback runs after this point.
                getMeasurementCustomerDataAPI(holder.edtEye, holder.edtBridge, holder.edtTemple);

                holder.edtEye.setText("");
                holder.edtBridge.setText("");
                holder.edtTemple.setText("");
            }

            // Hints come from string resources and are set whether or not sizes were prefilled.
            holder.edtEye.setHint(context.getResources().getString(R.string.find_my_fit_edt_hint_eye));
            holder.edtBridge.setHint(context.getResources().getString(R.string.find_my_fit_edt_hint_bridge));
            holder.edtTemple.setHint(context.getResources().getString(R.string.find_my_fit_edt_hint_temple));

            // The section image and its link are taken from the first item of the tab's list, so
            // that list needs at least one item.
            if (tabName.equalsIgnoreCase(context.getResources().getString(R.string.lbl_eyeglasses))) {

                strImage = listItem.get(position).getSection_data().getEyeglasses().get(0).getImage();
                strLinkJson = listItem.get(position).getSection_data().getEyeglasses().get(0).getLink_json();
            } else if (tabName.equalsIgnoreCase(context.getResources().getString(R.string.lbl_sunglasses))) {

                strImage = listItem.get(position).getSection_data().getSunglasses().get(0).getImage();
                strLinkJson = listItem.get(position).getSection_data().getSunglasses().get(0).getLink_json();
            } else if (tabName.equalsIgnoreCase(context.getResources().getString(R.string.lbl_contact_lenses))) {

                strImage = listItem.get(position).getSection_data().getContact_lenses().get(0).getImage();
                strLinkJson = listItem.get(position).getSection_data().getContact_lenses().get(0).getLink_json();
            }

            // Showing the banner also records its URL as the tag that marks this holder as set up.
            showFindBanner(holder.imgBanner, strImage);

            // Scans the media entries for the three guide images and stops as soon as all three
            // are non-empty. Entries with a null section name are skipped, and names are compared
            // ignoring case.
            if (this.listMediaContent != null && this.listMediaContent.size() > 0) {

                for (int i = 0; i < this.listMediaContent.size(); i++) {

                    String strSectionName = this.listMediaContent.get(i).getSection_name();
                    if (strSectionName != null) {

                        if (strSectionName.equalsIgnoreCase("lens_width_number")) {
                            strEyeImage = listMediaContent.get(i).getSection_link();
                        } else if (strSectionName.equalsIgnoreCase("bridge_width_number")) {
                            strBridgeImage = listMediaContent.get(i).getSection_link();
                        } else if (strSectionName.equalsIgnoreCase("temple_length_number")) {
                            strTempleImage = listMediaContent.get(i).getSection_link();
                        }

                        // The completeness check runs after every named entry, so the loop ends at
                        // the entry that fills the last of the three.
                        if (strEyeImage != null && !strEyeImage.isEmpty() && strBridgeImage != null && !strBridgeImage.isEmpty() && strTempleImage != null && !strTempleImage.isEmpty()) {
                            break;
                        }
                    }
                }
            }

            // Effectively final copies for the listeners. Focusing a field swaps the banner to
            // that field's guide image, and losing focus puts back the section image. Example:
            // tapping the bridge field shows the bridge_width_number image; when the bridge field
            // loses focus the section image returns.
            String finalStrEyeImage = strEyeImage;
            String finalStrImage = strImage;
            holder.edtEye.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                public void onFocusChange(View v, boolean hasFocus) {

                    if (hasFocus) {
                        showFindBanner(holder.imgBanner, finalStrEyeImage);
                    } else {
                        showFindBanner(holder.imgBanner, finalStrImage);
                    }
                }
            });

            String finalStrBridgeImage = strBridgeImage;
            holder.edtBridge.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                public void onFocusChange(View v, boolean hasFocus) {

                    if (hasFocus) {
                        showFindBanner(holder.imgBanner, finalStrBridgeImage);
                    } else {
                        showFindBanner(holder.imgBanner, finalStrImage);
                    }
                }
            });

            String finalStrTempleImage = strTempleImage;
            holder.edtTemple.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                public void onFocusChange(View v, boolean hasFocus) {

                    if (hasFocus) {
                        showFindBanner(holder.imgBanner, finalStrTempleImage);
                    } else {
                        showFindBanner(holder.imgBanner, finalStrImage);
                    }
                }
            });

            // The link JSON is captured for the logged-in path, which passes it to
            // submitMeasurementsAPI.
            String strCheckLinkJson = strLinkJson;
            holder.cardViewFind.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Passing 0 matches no field id, so isValidFindMyFit checks all three fields
                    // and shows every error at once; the form goes on only when none remain.
                    if (isValidFindMyFit(holder, 0)) {

                        // Logged-in users go through submitMeasurementsAPI, which saves the
                        // server's returned sizes. Guests save the trimmed field values straight
                        // into the session and open the fit-filtered listing with no link JSON.
                        if (AppSession.getInstance(context).isLoggedIn()) {
                            submitMeasurementsAPI(holder.edtEye, holder.edtBridge, holder.edtTemple, strCheckLinkJson);
                        } else {

                            FitModel fitModel = new FitModel();
                            fitModel.setLens_width(holder.edtEye.getText().toString().trim());
                            fitModel.setBridge_width(holder.edtBridge.getText().toString().trim());
                            fitModel.setArm_length(holder.edtTemple.getText().toString().trim());
                            AppSession.getInstance(context).setFitModel(fitModel);

                            startProductListActivity(null, true);
                        }
                    }
                }
            });

            // Each watcher rechecks only its own field after every edit, so that field's error
            // updates as the user types. The returned boolean is not used here.
            holder.edtEye.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    isValidFindMyFit(holder, holder.edtEye.getId());
                }
            });

            holder.edtBridge.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    isValidFindMyFit(holder, holder.edtBridge.getId());
                }
            });

            holder.edtTemple.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    isValidFindMyFit(holder, holder.edtTemple.getId());
                }
            });

        }
    }

    /**
     * Loads the URL into the image with fitCenter and always records the URL as the tag, even when
     * Glide is skipped for a finishing activity. The tag therefore holds the last requested image
     * and doubles as the set-up marker used by initFind.
     */
    private void showFindBanner(ImageView imgBanner, String strImageUrl) {

        imgBanner.setTag(strImageUrl);
        if (isValidContextForGlide(context)) {

            Glide.with(context)
                    .load(strImageUrl)
                    .fitCenter()
                    .into(imgBanner);
        }
    }

    /**
     * Validates the fit fields, painting each checked row pink with an error message or gray with
     * the error hidden, and returns whether the form may be used. A currentViewId equal to one
     * field's id checks only that field and returns true when it passes. Any other id, such as 0
     * from the submit card, checks all three. In both cases it also returns true once all three
     * error labels are hidden, and it shows the shared error panel whenever any label is visible.
     */
    private boolean isValidFindMyFit(ItemViewFindHolder holder, int currentViewId) {

        boolean isEnable = false;

        String strEyeValue = holder.edtEye.getText().toString().trim();
        String strBridgeValue = holder.edtBridge.getText().toString().trim();
        String strTempleValue = holder.edtTemple.getText().toString().trim();

        // Valid ranges are inclusive: lens width 31 to 75, bridge width 9 to 25, temple length 115
        // to 160. Example: a lens width of 30 shows the invalid-value message, 31 passes, and an
        // empty field shows the empty-value message. The field's own underline is tinted with the
        // pink or light blue color to match.
        if (currentViewId == holder.edtEye.getId()) {

            if (strEyeValue.isEmpty()) {

                holder.txtErrorEye.setText(context.getResources().getString(R.string.err_enter_lens_width_empty));
                holder.txtErrorEye.setVisibility(View.VISIBLE);

                holder.liLens.setBackgroundResource(R.drawable.rounded_bg_pink_light);
                holder.edtEye.getBackground().setColorFilter(context.getResources().getColor(R.color.txt_pink_active), PorterDuff.Mode.SRC_ATOP);
            } else if (Integer.parseInt(strEyeValue) < 31 || Integer.parseInt(strEyeValue) > 75) {

                holder.txtErrorEye.setText(context.getResources().getString(R.string.err_enter_valid_value_lens_width));
                holder.txtErrorEye.setVisibility(View.VISIBLE);

                holder.liLens.setBackgroundResource(R.drawable.rounded_bg_pink_light);
                holder.edtEye.getBackground().setColorFilter(context.getResources().getColor(R.color.txt_pink_active), PorterDuff.Mode.SRC_ATOP);
            } else {
                // A single passing field is enough for a true result even if another field still
                // shows an error from an earlier check.
                isEnable = true;

                holder.txtErrorEye.setVisibility(View.GONE);

                holder.liLens.setBackgroundResource(R.drawable.rounded_bg_gray);
                holder.edtEye.getBackground().setColorFilter(context.getResources().getColor(R.color.blue_light), PorterDuff.Mode.SRC_ATOP);
            }

        } else if (currentViewId == holder.edtBridge.getId()) {

            if (strBridgeValue.isEmpty()) {

                holder.txtErrorBridge.setText(context.getResources().getString(R.string.err_enter_bridge_width_empty));
                holder.txtErrorBridge.setVisibility(View.VISIBLE);

                holder.liBridge.setBackgroundResource(R.drawable.rounded_bg_pink_light);
                holder.edtBridge.getBackground().setColorFilter(context.getResources().getColor(R.color.txt_pink_active), PorterDuff.Mode.SRC_ATOP);
            } else if (Integer.parseInt(strBridgeValue) < 9 || Integer.parseInt(strBridgeValue) > 25) {

                holder.txtErrorBridge.setText(context.getResources().getString(R.string.err_enter_valid_value_bridge_width));
                holder.txtErrorBridge.setVisibility(View.VISIBLE);

                holder.liBridge.setBackgroundResource(R.drawable.rounded_bg_pink_light);
                holder.edtBridge.getBackground().setColorFilter(context.getResources().getColor(R.color.txt_pink_active), PorterDuff.Mode.SRC_ATOP);
            } else {
                isEnable = true;

                holder.txtErrorBridge.setVisibility(View.GONE);

                holder.liBridge.setBackgroundResource(R.drawable.rounded_bg_gray);
                holder.edtBridge.getBackground().setColorFilter(context.getResources().getColor(R.color.blue_light), PorterDuff.Mode.SRC_ATOP);
            }


        } else if (currentViewId == holder.edtTemple.getId()) {

            if (strTempleValue.isEmpty()) {

                holder.txtErrorTemple.setText(context.getResources().getString(R.string.err_enter_temple_length_empty));
                holder.txtErrorTemple.setVisibility(View.VISIBLE);

                holder.liTemple.setBackgroundResource(R.drawable.rounded_bg_pink_light);
                holder.edtTemple.getBackground().setColorFilter(context.getResources().getColor(R.color.txt_pink_active), PorterDuff.Mode.SRC_ATOP);
            } else if (Integer.parseInt(strTempleValue) < 115 || Integer.parseInt(strTempleValue) > 160) {

                holder.txtErrorTemple.setText(context.getResources().getString(R.string.err_enter_valid_value_arm_length));
                holder.txtErrorTemple.setVisibility(View.VISIBLE);

                holder.liTemple.setBackgroundResource(R.drawable.rounded_bg_pink_light);
                holder.edtTemple.getBackground().setColorFilter(context.getResources().getColor(R.color.txt_pink_active), PorterDuff.Mode.SRC_ATOP);
            } else {
                isEnable = true;

                holder.txtErrorTemple.setVisibility(View.GONE);

                holder.liTemple.setBackgroundResource(R.drawable.rounded_bg_gray);
                holder.edtTemple.getBackground().setColorFilter(context.getResources().getColor(R.color.blue_light), PorterDuff.Mode.SRC_ATOP);
            }
        } else {

            // Full check, used on submit: all three fields are checked one after another so every
            // error is shown together. Here isEnable is decided only by the label check below.
            if (strEyeValue.isEmpty()) {

                holder.txtErrorEye.setText(context.getResources().getString(R.string.err_enter_lens_width_empty));
                holder.txtErrorEye.setVisibility(View.VISIBLE);

                holder.liLens.setBackgroundResource(R.drawable.rounded_bg_pink_light);
                holder.edtEye.getBackground().setColorFilter(context.getResources().getColor(R.color.txt_pink_active), PorterDuff.Mode.SRC_ATOP);
            } else if (Integer.parseInt(strEyeValue) < 31 || Integer.parseInt(strEyeValue) > 75) {

                holder.txtErrorEye.setText(context.getResources().getString(R.string.err_enter_valid_value_lens_width));
                holder.txtErrorEye.setVisibility(View.VISIBLE);

                holder.liLens.setBackgroundResource(R.drawable.rounded_bg_pink_light);
                holder.edtEye.getBackground().setColorFilter(context.getResources().getColor(R.color.txt_pink_active), PorterDuff.Mode.SRC_ATOP);
            } else {

                holder.txtErrorEye.setVisibility(View.GONE);

                holder.liLens.setBackgroundResource(R.drawable.rounded_bg_gray);
                holder.edtEye.getBackground().setColorFilter(context.getResources().getColor(R.color.blue_light), PorterDuff.Mode.SRC_ATOP);
            }


            if (strBridgeValue.isEmpty()) {

                holder.txtErrorBridge.setText(context.getResources().getString(R.string.err_enter_bridge_width_empty));
                holder.txtErrorBridge.setVisibility(View.VISIBLE);

                holder.liBridge.setBackgroundResource(R.drawable.rounded_bg_pink_light);
                holder.edtBridge.getBackground().setColorFilter(context.getResources().getColor(R.color.txt_pink_active), PorterDuff.Mode.SRC_ATOP);
            } else if (Integer.parseInt(strBridgeValue) < 9 || Integer.parseInt(strBridgeValue) > 25) {

                holder.txtErrorBridge.setText(context.getResources().getString(R.string.err_enter_valid_value_bridge_width));
                holder.txtErrorBridge.setVisibility(View.VISIBLE);

                holder.liBridge.setBackgroundResource(R.drawable.rounded_bg_pink_light);
                holder.edtBridge.getBackground().setColorFilter(context.getResources().getColor(R.color.txt_pink_active), PorterDuff.Mode.SRC_ATOP);
            } else {

                holder.txtErrorBridge.setVisibility(View.GONE);

                holder.liBridge.setBackgroundResource(R.drawable.rounded_bg_gray);
                holder.edtBridge.getBackground().setColorFilter(context.getResources().getColor(R.color.blue_light), PorterDuff.Mode.SRC_ATOP);
            }


            if (strTempleValue.isEmpty()) {

                holder.txtErrorTemple.setText(context.getResources().getString(R.string.err_enter_temple_length_empty));
                holder.txtErrorTemple.setVisibility(View.VISIBLE);

                holder.liTemple.setBackgroundResource(R.drawable.rounded_bg_pink_light);
                holder.edtTemple.getBackground().setColorFilter(context.getResources().getColor(R.color.txt_pink_active), PorterDuff.Mode.SRC_ATOP);
            } else if (Integer.parseInt(strTempleValue) < 115 || Integer.parseInt(strTempleValue) > 160) {

                holder.txtErrorTemple.setText(context.getResources().getString(R.string.err_enter_valid_value_arm_length));
                holder.txtErrorTemple.setVisibility(View.VISIBLE);

                holder.liTemple.setBackgroundResource(R.drawable.rounded_bg_pink_light);
                holder.edtTemple.getBackground().setColorFilter(context.getResources().getColor(R.color.txt_pink_active), PorterDuff.Mode.SRC_ATOP);
            } else {

                holder.txtErrorTemple.setVisibility(View.GONE);

                holder.liTemple.setBackgroundResource(R.drawable.rounded_bg_gray);
                holder.edtTemple.getBackground().setColorFilter(context.getResources().getColor(R.color.blue_light), PorterDuff.Mode.SRC_ATOP);
            }
        }

        // The labels hold the results of earlier checks too, so after a single-field check the
        // panel still reflects the other two fields as they were last checked. Example: eye 50,
        // bridge 18 and temple 140 on submit hide all three labels, hide the panel and return
        // true.
        if (holder.txtErrorEye.getVisibility() == View.GONE
                && holder.txtErrorBridge.getVisibility() == View.GONE
                && holder.txtErrorTemple.getVisibility() == View.GONE) {
            holder.liError.setVisibility(View.GONE);
            isEnable = true;
        } else {
            holder.liError.setVisibility(View.VISIBLE);
        }

        return isEnable;
    }

    /**
     * Holds the trending title, the product pager and its dot indicator.
     */
    public class ItemViewTrendingHolder extends RecyclerView.ViewHolder {

        public TextView txtTitle;
        public ViewPager2 viewPager;
        public DotsIndicator indicator;

        public ItemViewTrendingHolder(View view) {
            super(view);

            this.txtTitle = view.findViewById(R.id.txt_trending_title);
            this.viewPager = view.findViewById(R.id.viewPager_trending);
            this.indicator = view.findViewById(R.id.dots_trending_indicator);
        }
    }

    /**
     * Fills the trending pager from the first entry of listCollection, using the 3D slide
     * transformer, and logs a view_item_list event for each product page the first time it is
     * scrolled. With no collection entry, or no products in it, the whole row is hidden.
     */
    private void initTrending(ItemViewTrendingHolder holder, int position) {

        if (holder.viewPager.getAdapter() == null) {

            String strSectionHeading = listItem.get(position).getSection_heading();
            // Two spaces in a row in the heading stand for a line break. Example: Trending
            // Eyewear becomes Trending, a newline, then Eyewear.
            if (strSectionHeading.contains("  ")) {

                strSectionHeading = strSectionHeading.replace("  ", "\n");
            }
            holder.txtTitle.setText(strSectionHeading);

            if (listCollection != null && listCollection.size() > 0) {

                // The adapter is built from the first collection's products with the tab name.
                TrendingViewPagerAdapter adapter = new TrendingViewPagerAdapter(context, listCollection.get(0).getProducts(), tabName);
                holder.viewPager.setAdapter(adapter);

                holder.viewPager.setOffscreenPageLimit(1);
                holder.viewPager.setPageTransformer(new Slide3DTransformer(context, 1));
                holder.indicator.setViewPager2(holder.viewPager);

                // The adapter is set before this product check, so a holder whose product list was
                // empty also has an adapter and the guard above skips it on later binds.
                if (listCollection.get(0).getProducts() != null && listCollection.get(0).getProducts().size() > 0) {

                    if (listCollection.get(0).getProducts().size() <= 1) {
                        holder.indicator.setVisibility(View.GONE);
                    } else {
                        holder.indicator.setVisibility(View.VISIBLE);
                    }

                    // onPageScrolled fires many times while a page moves, and the product's viewed
                    // flag limits each product to one event. The callback's position is the page
                    // index, which indexes the same product list given to the adapter. Example:
                    // swiping to page 2 logs product 2 at index 2 under list id trending_products.
                    holder.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                            if (!listCollection.get(0).getProducts().get(position).isViewed()) {

                                listCollection.get(0).getProducts().get(position).setViewed(true);

                                GA4EventViewItemList(listCollection.get(0).getProducts().get(position), position, "trending_products", "trending products");
                            }
                        }
                    });

                } else {
                    // Besides hiding the row, 0 by 0 layout params make it take no space in the
                    // list.
                    holder.itemView.setVisibility(View.GONE);
                    holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
                }
            } else {
                holder.itemView.setVisibility(View.GONE);
                holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
            }
        }
    }

    /**
     * Holds the match section title and its horizontal item list.
     */
    public class ItemViewMatchHolder extends RecyclerView.ViewHolder {

        public TextView txtTitle;
        public RecyclerView recyclerView;

        public ItemViewMatchHolder(View view) {
            super(view);

            this.txtTitle = view.findViewById(R.id.txt_match_title);
            this.recyclerView = view.findViewById(R.id.recycleview_match);
        }
    }

    /**
     * Shows the tab's items in a horizontal list through MatchAdapter, which also gets the heading
     * as its section name. The whole setup runs once per holder. When the tab is the selected
     * category, every item not yet marked viewed is marked and sent in one view_promotion event.
     */
    private void initMatch(ItemViewMatchHolder holder, int position) {

        if (holder.recyclerView.getAdapter() == null) {

            List<HomeFragmentContent> listOld = null;

            // A null heading becomes empty so it can be used in the title, the adapter and the
            // promotion ids.
            String strSectionHeading = listItem.get(position).getSection_heading();
            if (strSectionHeading == null) {
                strSectionHeading = "";
            }

            holder.txtTitle.setText(strSectionHeading);

            String strCategoryName = "";
            if (tabName.equalsIgnoreCase(context.getResources().getString(R.string.lbl_eyeglasses))) {

                strCategoryName = context.getResources().getString(R.string.lbl_eyeglasses);
                listOld = listItem.get(position).getSection_data().getEyeglasses();
            } else if (tabName.equalsIgnoreCase(context.getResources().getString(R.string.lbl_sunglasses))) {

                strCategoryName = context.getResources().getString(R.string.lbl_sunglasses);
                listOld = listItem.get(position).getSection_data().getSunglasses();
            } else if (tabName.equalsIgnoreCase(context.getResources().getString(R.string.lbl_contact_lenses))) {

                strCategoryName = context.getResources().getString(R.string.lbl_contact_lenses);
                listOld = listItem.get(position).getSection_data().getContact_lenses();
            }

            MatchAdapter adapter = new MatchAdapter(context, listOld, strCategoryName);
            adapter.strSectionName = strSectionHeading;

            // A LinearLayoutManager switched to horizontal makes the items scroll sideways.
            LinearLayoutManager manager = new LinearLayoutManager(context);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.recyclerView.setLayoutManager(manager);

            holder.recyclerView.setItemAnimator(new DefaultItemAnimator());
            holder.recyclerView.setAdapter(adapter);

            // Logged only when this tab's category equals AppConstants.selectedCategory. Items
            // already marked viewed are skipped, and an empty promotion list logs nothing in
            // GA4EventViewPromotions.
            if (AppConstants.selectedCategory.equalsIgnoreCase(strCategoryName)) {

                List<Bundle> listPromotions = new ArrayList<>();
                for (int i = 0; i < listOld.size(); i++) {

                    if (!listOld.get(i).isViewed()) {
                        listOld.get(i).setViewed(true);

                        Bundle promotionBundle = new Bundle();
                        // The promotion id replaces spaces in the heading with underscores and
                        // lowercases it. Example: heading Top Picks, category Abc, index 1 gives
                        // top_picks_abc_1, while the name and creative name read Top Picks Abc 1.
                        promotionBundle.putString(FirebaseAnalytics.Param.PROMOTION_ID, strSectionHeading.replace(" ", "_").toLowerCase() + "_" + strCategoryName.toLowerCase() + "_" + i);
                        promotionBundle.putString(FirebaseAnalytics.Param.PROMOTION_NAME, strSectionHeading + " " + strCategoryName + " " + i);
                        promotionBundle.putString(FirebaseAnalytics.Param.CREATIVE_NAME, strSectionHeading + " " + strCategoryName + " " + i);
                        promotionBundle.putInt(FirebaseAnalytics.Param.CREATIVE_SLOT, i);
                        listPromotions.add(promotionBundle);
                    }
                }

                GA4EventViewPromotions(listPromotions);
            }
        }
    }

    /**
     * Holds the guarantee title, description and price text, a horizontal item list, the large
     * banner, the explore button, two rounded backgrounds and the option rows container.
     */
    public class ItemViewGuaranteeHolder extends RecyclerView.ViewHolder {

        public TextView txtTitle;
        public TextView txtDesc;
        public TextView txtPrice;
        public RecyclerView recyclerView;
        public ImageView imgBanner;

        public TextView btnBrowse;

        public RelativeLayout rl_guarantee;
        public RelativeLayout rl_guarantee_details;
        public LinearLayout li_options;

        public ItemViewGuaranteeHolder(View view) {
            super(view);

            this.txtTitle = view.findViewById(R.id.txt_guarantee_title);
            this.txtDesc = view.findViewById(R.id.txt_guarantee_desc);
            this.txtPrice = view.findViewById(R.id.txt_guarantee_price);
            this.recyclerView = view.findViewById(R.id.recycleview_guarantee);
            this.imgBanner = view.findViewById(R.id.img_guarantee_banner);

            this.btnBrowse = view.findViewById(R.id.txt_btn_title);

            this.rl_guarantee = view.findViewById(R.id.rl_guarantee);
            this.rl_guarantee_details = view.findViewById(R.id.rl_guarantee_details);
            this.li_options = view.findViewById(R.id.li_options_guarantee);
        }
    }

    /**
     * Sets the heading and the Explore Frames label on every bind. Once per holder it builds the
     * horizontal item list, shows the detail panel for item 0 and applies two rounded backgrounds.
     * Tapping an item scrolls to it and redraws the detail panel for that index, which also
     * rebinds the explore button to that item.
     */
    private void initGuarantee(ItemViewGuaranteeHolder holder, int position) {

        String strSectionHeading = listItem.get(position).getSection_heading();
        if (strSectionHeading == null) {
            strSectionHeading = "";
        }

        holder.txtTitle.setText(strSectionHeading);

        holder.btnBrowse.setText("Explore Frames");

        if (holder.recyclerView.getAdapter() == null) {

            List<HomeFragmentContent> listVision = null;

            String strCategoryName = "";
            if (tabName.equalsIgnoreCase(context.getResources().getString(R.string.lbl_eyeglasses))) {

                strCategoryName = context.getResources().getString(R.string.lbl_eyeglasses);
                listVision = listItem.get(position).getSection_data().getEyeglasses();
            } else if (tabName.equalsIgnoreCase(context.getResources().getString(R.string.lbl_sunglasses))) {

                strCategoryName = context.getResources().getString(R.string.lbl_sunglasses);
                listVision = listItem.get(position).getSection_data().getSunglasses();
            } else if (tabName.equalsIgnoreCase(context.getResources().getString(R.string.lbl_contact_lenses))) {

                strCategoryName = context.getResources().getString(R.string.lbl_contact_lenses);
                listVision = listItem.get(position).getSection_data().getContact_lenses();
            }

            // Effectively final copies of the heading and category for the item click listener.
            String strSectionName = strSectionHeading;
            String strCurrentCategoryName = strCategoryName;

            // The description is the first item's additional heading, hidden when it is null or
            // empty.
            if (listVision != null && listVision.size() > 0) {

                String strDesc = listVision.get(0).getAddtional_heading();
                holder.txtDesc.setText(strDesc);

                if (strDesc == null || strDesc.isEmpty()) {
                    holder.txtDesc.setVisibility(View.GONE);
                }
            }

            LinearLayoutManager manager = new LinearLayoutManager(context);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.recyclerView.setLayoutManager(manager);

            holder.recyclerView.setItemAnimator(new DefaultItemAnimator());
            List<HomeFragmentContent> finalListVision = listVision;
            // The list click passes the tapped index, which drives both the scroll and the detail
            // panel.
            GuaranteeAdapter guaranteeAdapter = new GuaranteeAdapter(context, listVision, new GuaranteeAdapter.GuaranteeInterface() {
                @Override
                public void onClick(String type, Object obj, int index) {

                    holder.recyclerView.scrollToPosition(index);

                    showGuaranteeDetails(holder.imgBanner, holder.txtPrice, holder.li_options, holder.btnBrowse, finalListVision, index, strCurrentCategoryName, strSectionName);
                }
            });
            holder.recyclerView.setAdapter(guaranteeAdapter);

            // The panel starts on item 0, so the tab's list must not be empty.
            showGuaranteeDetails(holder.imgBanner, holder.txtPrice, holder.li_options, holder.btnBrowse, listVision, 0, strCurrentCategoryName, strSectionHeading);

            // The context is cast to Activity to read the screen width in pixels from the default
            // display.
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // Half the screen width is used as the corner radius. Example: a screen 1080 px wide
            // gives a radius of 540.
            int radius = displayMetrics.widthPixels / 2;

            GradientDrawable gradientLeft = new GradientDrawable();
            gradientLeft.setShape(GradientDrawable.RECTANGLE);
            gradientLeft.setColor(Color.WHITE);
            gradientLeft.setCornerRadius(radius);
            holder.rl_guarantee.setBackground(gradientLeft);

            GradientDrawable gradientRight = new GradientDrawable();
            gradientRight.setShape(GradientDrawable.RECTANGLE);
            gradientRight.setColor(context.getResources().getColor(R.color.default_background));
            // Radii are given as x,y pairs for top-left, top-right, bottom-right and bottom-left,
            // so only the two bottom corners are rounded.
            gradientRight.setCornerRadii(new float[]{0, 0, 0, 0, radius, radius, radius, radius});
            holder.rl_guarantee_details.setBackground(gradientRight);
        }
    }

    /**
     * Fills the detail panel for one item: loads its image, shows cms_details as the price text,
     * rebuilds the option rows from the additional images, rebinds the explore button to this item
     * and logs its view once. index has to be a valid position in listVision.
     */
    private void showGuaranteeDetails(ImageView imgBanner, TextView txtPrice, LinearLayout li_options, TextView btnBrowse, List<HomeFragmentContent> listVision, int index, String strCategoryName, String strSectionName) {

        HomeFragmentContent model = listVision.get(index);
        if (model != null) {

            if (isValidContextForGlide(context)) {

                Glide.with(context)
                        .load(model.getImage())
                        .fitCenter()
                        .into(imgBanner);
            }

            txtPrice.setText(model.getCms_details());
            // Old option rows are removed first, so switching items replaces the rows instead of
            // adding more.
            li_options.removeAllViews();

            if (model.getAddtional_images() != null && model.getAddtional_images().size() > 0) {

                li_options.setVisibility(View.VISIBLE);

                for (int i = 0; i < model.getAddtional_images().size(); i++) {

                    // Each option row is inflated without a parent, then filled with the option's
                    // name and image and appended.
                    View view = View.inflate(context, R.layout.item_home_guarantee_options, null);

                    TextView txt_guarantee_option = (TextView) view.findViewById(R.id.txt_guarantee_option);
                    ImageView img_guarantee_option = (ImageView) view.findViewById(R.id.img_guarantee_option);

                    txt_guarantee_option.setText(model.getAddtional_images().get(i).getName());
                    if (isValidContextForGlide(context)) {

                        Glide.with(context)
                                .load(model.getAddtional_images().get(i).getImage())
                                .into(img_guarantee_option);
                    }

                    li_options.addView(view);
                }
            } else {
                li_options.setVisibility(View.GONE);
            }

            // Setting a new listener replaces the previous one, so the button always acts on the
            // item shown last.
            btnBrowse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The promotion id lowercases the heading with spaces as underscores. Example:
                    // heading Wow Price, category Abc, index 2 gives wow_price_abc_2.
                    GA4EventSelectPromotions(index, strSectionName.replace(" ", "_").toLowerCase() + "_" + strCategoryName.toLowerCase() + "_" + index, strSectionName + " " + strCategoryName + " " + index);

                    if (model.getLink() != null) {

                        // Only the part before the first & decides. If it is url=0 and a parsed
                        // link exists, the product page opens for its SKU. Any other first part, a
                        // missing parsed link, or a null link opens the listing with the raw
                        // link_json string and the tab.
                        if (model.getLink().split("&")[0].equalsIgnoreCase("url=0")) {

                            if (model.getLinkJson() != null) {
                                Intent intent = new Intent(context, ProductDetailsActivity.class);
                                intent.putExtra("product_sku", model.getLinkJson().getSku());
                                intent.putExtra("item_name", "home page");
                                intent.putExtra("item_id", "home_page");
                                intent.putExtra("index", 0);
                                context.startActivity(intent);
                            } else {
                                context.startActivity(new Intent(context, ProductListingActivity.class).putExtra("link_json", model.getLink_json()).putExtra("tab", tabName));
                            }
                        } else {
                            context.startActivity(new Intent(context, ProductListingActivity.class).putExtra("link_json", model.getLink_json()).putExtra("tab", tabName));
                        }
                    } else {
                        context.startActivity(new Intent(context, ProductListingActivity.class).putExtra("link_json", model.getLink_json()).putExtra("tab", tabName));
                    }
                }
            });

            // This runs on every detail change, so item views are logged one at a time as each
            // item is first shown, not all at bind time.
            if (AppConstants.selectedCategory.equalsIgnoreCase(strCategoryName)) {

                List<Bundle> listPromotions = new ArrayList<>();

                if (!listVision.get(index).isViewed()) {

                    listVision.get(index).setViewed(true);

                    Bundle promotionBundle = new Bundle();
                    promotionBundle.putString(FirebaseAnalytics.Param.PROMOTION_ID, strSectionName.replace(" ", "_").toLowerCase() + "_" + strCategoryName.toLowerCase() + "_" + index);
                    promotionBundle.putString(FirebaseAnalytics.Param.PROMOTION_NAME, strSectionName + " " + strCategoryName + " " + index);
                    promotionBundle.putString(FirebaseAnalytics.Param.CREATIVE_NAME, strSectionName + " " + strCategoryName + " " + index);
                    promotionBundle.putInt(FirebaseAnalytics.Param.CREATIVE_SLOT, index);
                    listPromotions.add(promotionBundle);
                }

                GA4EventViewPromotions(listPromotions);
            }
        }
    }

    /**
     * Holds the collection title, pager and dot indicator.
     */
    public class ItemViewCollectionHolder extends RecyclerView.ViewHolder {

        public TextView txtTitle;
        public ViewPager2 viewPager;
        public DotsIndicator indicator;

        public ItemViewCollectionHolder(View view) {
            super(view);

            this.txtTitle = view.findViewById(R.id.txt_collection_title);
            this.viewPager = view.findViewById(R.id.viewPager_collection);
            this.indicator = view.findViewById(R.id.dots_collection_indicator);
        }
    }

    /**
     * Builds the collection pager once per holder with CollectionViewPagerAdapter for the current
     * tab, the same 3D slide transformer as trending, and dots only when there are two or more
     * pages.
     */
    private void initCollection(ItemViewCollectionHolder holder, int position) {

        if (holder.viewPager.getAdapter() == null) {

            holder.txtTitle.setText(listItem.get(position).getSection_heading());

            CollectionViewPagerAdapter adapter = null;
            if (tabName.equalsIgnoreCase(context.getResources().getString(R.string.lbl_eyeglasses))) {
                adapter = new CollectionViewPagerAdapter(context, listItem.get(position).getSection_data().getEyeglasses(), tabName);
            } else if (tabName.equalsIgnoreCase(context.getResources().getString(R.string.lbl_sunglasses))) {
                adapter = new CollectionViewPagerAdapter(context, listItem.get(position).getSection_data().getSunglasses(), tabName);
            } else if (tabName.equalsIgnoreCase(context.getResources().getString(R.string.lbl_contact_lenses))) {
                adapter = new CollectionViewPagerAdapter(context, listItem.get(position).getSection_data().getContact_lenses(), tabName);
            }
            holder.viewPager.setAdapter(adapter);

            holder.viewPager.setOffscreenPageLimit(1);
            holder.viewPager.setPageTransformer(new Slide3DTransformer(context, 1));
            holder.indicator.setViewPager2(holder.viewPager);

            if (adapter != null && adapter.getItemCount() > 1) {
                holder.indicator.setVisibility(View.VISIBLE);
            } else {
                holder.indicator.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Holds the top-brands title, the brand logo card, the pager and its dot indicator.
     */
    public class ItemViewSellingHolder extends RecyclerView.ViewHolder {

        public TextView txtTitle;
        public ImageView imgBrandLogo;

        public CardView cardView;
        public ViewPager2 viewPager;
        public DotsIndicator indicator;

        public ItemViewSellingHolder(View view) {
            super(view);

            this.txtTitle = view.findViewById(R.id.txt_selling_title);
            this.imgBrandLogo = view.findViewById(R.id.img_selling_brand_logo);

            this.cardView = view.findViewById(R.id.cardview_selling_brand);
            this.viewPager = view.findViewById(R.id.viewPager_selling);
            this.indicator = view.findViewById(R.id.dots_selling_indicator);
        }
    }

    /**
     * Builds the top-brands pager once per holder, shows a brand logo taken from an item's
     * cms_details, lifts the logo card so it overlaps the row above, and swaps the logo as pages
     * scroll. The tab's list needs at least one item, since the first logo comes from item 0.
     */
    private void initSelling(ItemViewSellingHolder holder, int position) {

        if (holder.viewPager.getAdapter() == null) {

            String strSectionHeading = listItem.get(position).getSection_heading();
            if (strSectionHeading == null) {
                strSectionHeading = "";
            }

            holder.txtTitle.setText(strSectionHeading);

            SellingViewPagerAdapter adapter = null;
            String strCategoryName = "";

            String strSecondJson = "";

            if (tabName.equalsIgnoreCase(context.getResources().getString(R.string.lbl_eyeglasses))) {

                strCategoryName = context.getResources().getString(R.string.lbl_eyeglasses);

                strSecondJson = listItem.get(position).getSection_data().getEyeglasses().get(0).getCms_details();
                adapter = new SellingViewPagerAdapter(context, listItem.get(position).getSection_data().getEyeglasses(), strCategoryName);
            } else if (tabName.equalsIgnoreCase(context.getResources().getString(R.string.lbl_sunglasses))) {

                strCategoryName = context.getResources().getString(R.string.lbl_sunglasses);

                strSecondJson = listItem.get(position).getSection_data().getSunglasses().get(0).getCms_details();
                adapter = new SellingViewPagerAdapter(context, listItem.get(position).getSection_data().getSunglasses(), strCategoryName);
            } else if (tabName.equalsIgnoreCase(context.getResources().getString(R.string.lbl_contact_lenses))) {

                strCategoryName = context.getResources().getString(R.string.lbl_contact_lenses);

                strSecondJson = listItem.get(position).getSection_data().getContact_lenses().get(0).getCms_details();
                adapter = new SellingViewPagerAdapter(context, listItem.get(position).getSection_data().getContact_lenses(), strCategoryName);
            }

            // The adapter receives the heading as its section name.
            adapter.strSectionName = strSectionHeading;

            showSellingBrandLogo(holder.imgBrandLogo, strSecondJson);

            holder.viewPager.setAdapter(adapter);
            holder.viewPager.setOffscreenPageLimit(1);
            holder.indicator.setViewPager2(holder.viewPager);

            if (adapter.getItemCount() > 1) {
                holder.indicator.setVisibility(View.VISIBLE);
            } else {
                holder.indicator.setVisibility(View.GONE);
            }

            // post runs after layout, when the card's measured height is known. The top margin is
            // set to minus half that height plus 10 dp. Example: a 200 px card with 10 dp at 30 px
            // gives 100 + 30 = 130, so the top margin becomes -130.
            holder.cardView.post(new Runnable() {
                @Override
                public void run() {

                    int height = holder.cardView.getMeasuredHeight();
                    int space = dimension.dpToPx(10);

                    // height / 2 is integer division before the rounding, so an odd height of 201
                    // gives 100.
                    height = Math.round(height / 2) + space;

                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.cardView.getLayoutParams();
                    params.topMargin = -height;
                    holder.cardView.requestLayout();
                }
            });

            // The index here is the page index, used on the list the adapter was built from, so
            // the logo follows the page in view. position is the adapter position captured at bind
            // time and is used to read the section again from listItem.
            holder.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageScrolled(int index, float positionOffset, int positionOffsetPixels) {

                    if (tabName.equalsIgnoreCase(context.getResources().getString(R.string.lbl_eyeglasses))) {
                        showSellingBrandLogo(holder.imgBrandLogo, listItem.get(position).getSection_data().getEyeglasses().get(index).getCms_details());
                    } else if (tabName.equalsIgnoreCase(context.getResources().getString(R.string.lbl_sunglasses))) {
                        showSellingBrandLogo(holder.imgBrandLogo, listItem.get(position).getSection_data().getSunglasses().get(index).getCms_details());
                    } else if (tabName.equalsIgnoreCase(context.getResources().getString(R.string.lbl_contact_lenses))) {
                        showSellingBrandLogo(holder.imgBrandLogo, listItem.get(position).getSection_data().getContact_lenses().get(index).getCms_details());
                    }
                }
            });

            // Same once-per-item promotion logging as the other sections, reading the items from
            // the adapter's listSelling.
            if (AppConstants.selectedCategory.equalsIgnoreCase(strCategoryName)) {

                List<Bundle> listPromotions = new ArrayList<>();
                for (int i = 0; i < adapter.listSelling.size(); i++) {

                    if (!adapter.listSelling.get(i).isViewed()) {
                        adapter.listSelling.get(i).setViewed(true);

                        Bundle promotionBundle = new Bundle();
                        promotionBundle.putString(FirebaseAnalytics.Param.PROMOTION_ID, strSectionHeading.replace(" ", "_").toLowerCase() + "_" + strCategoryName.toLowerCase() + "_" + i);
                        promotionBundle.putString(FirebaseAnalytics.Param.PROMOTION_NAME, strSectionHeading + " " + strCategoryName + " " + i);
                        promotionBundle.putString(FirebaseAnalytics.Param.CREATIVE_NAME, strSectionHeading + " " + strCategoryName + " " + i);
                        promotionBundle.putInt(FirebaseAnalytics.Param.CREATIVE_SLOT, i);
                        listPromotions.add(promotionBundle);
                    }
                }

                GA4EventViewPromotions(listPromotions);
            }
        }
    }

    /**
     * Holds the lens-article title, the container for article rows, the read-all button and a
     * spacer view.
     */
    public class ItemViewAboutHolder extends RecyclerView.ViewHolder {

        public TextView txtTitle;
        public LinearLayout liAboutItems;

        public TextView btnBrowse;
        public View viewSpace;

        public ItemViewAboutHolder(View view) {
            super(view);

            this.txtTitle = view.findViewById(R.id.txt_about_title);
            this.liAboutItems = view.findViewById(R.id.li_about_items);
            this.btnBrowse = view.findViewById(R.id.txt_btn_title);
            this.viewSpace = view.findViewById(R.id.view_about_space);
        }
    }

    /**
     * Rebuilds the article rows on every bind: one inflated row per item with a rounded image,
     * name and details, each opening its clickable_link in the web screen. It also widens a spacer
     * after layout and points the read-all button at the read_all_blog entry's on_click URL.
     */
    private void initAbout(ItemViewAboutHolder holder, int position) {

        holder.txtTitle.setText(listItem.get(position).getSection_heading());

        List<HomeFragmentContent> listAboutItems = null;

        if (tabName.equalsIgnoreCase(context.getResources().getString(R.string.lbl_eyeglasses))) {

            listAboutItems = listItem.get(position).getSection_data().getEyeglasses();
        } else if (tabName.equalsIgnoreCase(context.getResources().getString(R.string.lbl_sunglasses))) {

            listAboutItems = listItem.get(position).getSection_data().getSunglasses();
        } else if (tabName.equalsIgnoreCase(context.getResources().getString(R.string.lbl_contact_lenses))) {

            listAboutItems = listItem.get(position).getSection_data().getContact_lenses();
        }

        holder.btnBrowse.setText(context.getResources().getString(R.string.home_lens_about_btn));

        // Rows are removed first because this runs on every bind; without it a rebind would append
        // a second set.
        holder.liAboutItems.removeAllViews();

        if (listAboutItems != null && listAboutItems.size() > 0) {

            for (int i = 0; i < listAboutItems.size(); i++) {

                View view = View.inflate(context, R.layout.item_home_lens_about, null);

                ImageView img_about_banner = (ImageView) view.findViewById(R.id.img_about_banner);

                TextView txt_about_name = (TextView) view.findViewById(R.id.txt_about_name);
                TextView txt_about_desc = (TextView) view.findViewById(R.id.txt_about_desc);

                txt_about_name.setText(listAboutItems.get(i).getCms_display_name());
                txt_about_desc.setText(listAboutItems.get(i).getCms_details());

                // Corners are rounded by 10 dp, with a rounded placeholder shown while loading and
                // on error.
                int cornerRadius = dimension.dpToPx(10);

                if (isValidContextForGlide(context)) {
                    Glide.with(context)
                            .load(listAboutItems.get(i).getImage())
                            .placeholder(R.drawable.rounded_bg_default)
                            .error(R.drawable.rounded_bg_default)
                            .apply(new RequestOptions().transform(new RoundedCorners(cornerRadius)))
                            .into(img_about_banner);
                }

                holder.liAboutItems.addView(view);

                // The row index goes into the tag and is read back on click; a non-negative tag
                // picks the item whose name is logged and whose link opens.
                view.setTag(i);
                List<HomeFragmentContent> finalListAboutItems = listAboutItems;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (v.getTag() != null) {

                            int tagIndex = (Integer) v.getTag();
                            if (tagIndex >= 0) {

                                GA4EventBlogName(finalListAboutItems.get(tagIndex).getCms_display_name());

                                String strClickUrl = finalListAboutItems.get(tagIndex).getClickable_link();
                                startWebViewActivity(strClickUrl);
                            }
                        }
                    }
                });
            }
        }

        // After layout the spacer becomes half the screen width plus 10 dp, with a -10 dp right
        // margin. Example: 1080 px wide at 3x density gives a width of 540 + 30 = 570 and a right
        // margin of -30.
        holder.viewSpace.post(new Runnable() {
            @Override
            public void run() {

                DisplayMetrics displayMetrics = new DisplayMetrics();
                ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                int screenWidth = displayMetrics.widthPixels;

                int space = dimension.dpToPx(10);
                int width = Math.round(screenWidth / 2);

                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.viewSpace.getLayoutParams();
                params.width = width + space;
                params.rightMargin = -space;
                holder.viewSpace.requestLayout();
            }
        });

        // Only the first read_all_blog entry counts; with none, the button opens the web screen
        // with an empty URL.
        String strALlBloagClickUrl = "";
        if (this.listMediaContent != null && this.listMediaContent.size() > 0) {

            for (int i = 0; i < this.listMediaContent.size(); i++) {

                String strSectionName = this.listMediaContent.get(i).getSection_name();
                if (strSectionName != null && strSectionName.equalsIgnoreCase("read_all_blog")) {

                    strALlBloagClickUrl = listMediaContent.get(i).getOn_click();
                    break;
                }
            }
        }

        String finalStrAllBloagClickUrl = strALlBloagClickUrl;
        // The click logs the read-all event before opening the web screen.
        holder.btnBrowse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                GA4EventReadBlog();

                startWebViewActivity(finalStrAllBloagClickUrl);
            }
        });
    }

    /**
     * Holds the try-on banner image, its title and the try button.
     */
    public class ItemViewVtoHolder extends RecyclerView.ViewHolder {

        public ImageView imgBanner;
        public TextView txtTitle;
        public TextView btnBrowse;

        public ItemViewVtoHolder(View view) {
            super(view);

            this.imgBanner = view.findViewById(R.id.img_vto_banner);
            this.txtTitle = view.findViewById(R.id.txt_vto_banner_title);
            this.btnBrowse = view.findViewById(R.id.txt_btn_title);
        }
    }

    /**
     * Shows the try-on banner from the tab's first item and sets up its button once per holder,
     * with the image tag as the set-up marker. The button logs the try-on event to both analytics
     * services and a select_promotion at slot 0, sets the screen label for later events, then asks
     * the listener to handle vto.
     */
    private void initVto(ItemViewVtoHolder holder, int position) {

        String strSectionHeading = listItem.get(position).getSection_heading();
        if (strSectionHeading == null) {
            strSectionHeading = "";
        }

        String strImage = "";
        String strCategoryName = "";
        // Read before any change, so the view promotion below is sent only when the first item was
        // not yet viewed.
        boolean isViewed = false;

        if (tabName.equalsIgnoreCase(context.getResources().getString(R.string.lbl_eyeglasses))) {

            strCategoryName = context.getResources().getString(R.string.lbl_eyeglasses);

            strImage = listItem.get(position).getSection_data().getEyeglasses().get(0).getImage();
            isViewed = listItem.get(position).getSection_data().getEyeglasses().get(0).isViewed();
        } else if (tabName.equalsIgnoreCase(context.getResources().getString(R.string.lbl_sunglasses))) {

            strCategoryName = context.getResources().getString(R.string.lbl_sunglasses);

            strImage = listItem.get(position).getSection_data().getSunglasses().get(0).getImage();
            isViewed = listItem.get(position).getSection_data().getSunglasses().get(0).isViewed();
        } else if (tabName.equalsIgnoreCase(context.getResources().getString(R.string.lbl_contact_lenses))) {

            strCategoryName = context.getResources().getString(R.string.lbl_contact_lenses);

            strImage = listItem.get(position).getSection_data().getContact_lenses().get(0).getImage();
            isViewed = listItem.get(position).getSection_data().getContact_lenses().get(0).isViewed();
        }

        // The button label is set on every bind, outside the set-up guard.
        holder.btnBrowse.setText(context.getResources().getString(R.string.home_vto_btn_try));

        if (holder.imgBanner.getTag() == null) {

            int cornerRadius = dimension.dpToPx(20);

            // The image URL as tag marks the holder as set up, so later binds skip this block.
            holder.imgBanner.setTag(strImage);

            if (isValidContextForGlide(context)) {
                Glide.with(context)
                        .load(strImage)
                        .placeholder(R.drawable.rounded_bg_blue)
                        .error(R.drawable.rounded_bg_blue)
                        .transform(new RoundedCorners(cornerRadius))
                        .into(holder.imgBanner);
            }

            String finalStrCategoryName = strCategoryName;
            String finalStrSectionName = strSectionHeading;
            holder.btnBrowse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (listener != null) {

                        GA4EventVTO();
                        MoEngageEventVTO();
                        GA4EventSelectPromotions(0, finalStrSectionName.replace(" ", "_").toLowerCase() + "_" + finalStrCategoryName.toLowerCase() + "_0", finalStrSectionName + " " + finalStrCategoryName + " 0");

                        // The label is set before the callback, so anything the listener does
                        // already sees it.
                        AppConstants.splashScreenAltLabel = AppConstants.vtoScreenLabel;

                        listener.onClick("vto", null);
                    }
                }
            });

            // When the tab is the selected category and the first item is unviewed, it is marked
            // viewed and a single view_promotion at slot 0 is sent. Example: heading Try On,
            // category Abc gives id try_on_abc_0.
            if (AppConstants.selectedCategory.equalsIgnoreCase(strCategoryName)) {

                if (!isViewed) {

                    if (tabName.equalsIgnoreCase(context.getResources().getString(R.string.lbl_eyeglasses))) {
                        listItem.get(position).getSection_data().getEyeglasses().get(0).setViewed(true);
                    } else if (tabName.equalsIgnoreCase(context.getResources().getString(R.string.lbl_sunglasses))) {
                        listItem.get(position).getSection_data().getSunglasses().get(0).setViewed(true);
                    } else if (tabName.equalsIgnoreCase(context.getResources().getString(R.string.lbl_contact_lenses))) {
                        listItem.get(position).getSection_data().getContact_lenses().get(0).setViewed(true);
                    }

                    List<Bundle> listPromotions = new ArrayList<>();

                    Bundle promotionBundle = new Bundle();
                    promotionBundle.putString(FirebaseAnalytics.Param.PROMOTION_ID, strSectionHeading.replace(" ", "_").toLowerCase() + "_" + strCategoryName.toLowerCase() + "_0");
                    promotionBundle.putString(FirebaseAnalytics.Param.PROMOTION_NAME, strSectionHeading + " " + strCategoryName + " 0");
                    promotionBundle.putString(FirebaseAnalytics.Param.CREATIVE_NAME, strSectionHeading + " " + strCategoryName + " 0");
                    promotionBundle.putInt(FirebaseAnalytics.Param.CREATIVE_SLOT, 0);
                    listPromotions.add(promotionBundle);

                    GA4EventViewPromotions(listPromotions);
                }
            }
        }
    }

    /**
     * Holds the consult banner, button, doctor name and details, title, description and three stat
     * lines.
     */
    public class ItemViewConsultHolder extends RecyclerView.ViewHolder {

        public ImageView imgBanner;
        public TextView btnBrowse;

        public TextView txtDoctorName;
        public TextView txtDoctorDesc;

        public TextView txtTitle;
        public TextView txtDesc;

        public LinearLayout liDetails;
        public TextView txtYears;
        public TextView txtClarity;
        public TextView txtStore;

        public ItemViewConsultHolder(View view) {
            super(view);

            this.imgBanner = view.findViewById(R.id.img_consult_banner);
            this.btnBrowse = view.findViewById(R.id.txt_btn_title);

            this.txtDoctorName = view.findViewById(R.id.txt_consult_doctor_name);
            this.txtDoctorDesc = view.findViewById(R.id.txt_consult_doctor_desc);

            this.txtTitle = view.findViewById(R.id.txt_consult_title);
            this.txtDesc = view.findViewById(R.id.txt_consult_desc);

            this.liDetails = view.findViewById(R.id.li_consult_details);
            this.txtYears = view.findViewById(R.id.txt_counsult_years);
            this.txtClarity = view.findViewById(R.id.txt_counsult_clarity);
            this.txtStore = view.findViewById(R.id.txt_counsult_store);
        }
    }

    /**
     * Shows the consult heading with any + drawn in color, the description and up to three bolded
     * stats from the first item's additional details. Once per holder it also shows the doctor
     * banner, name and details, and sets a button that dials the item's clickable_link.
     */
    private void initConsult(ItemViewConsultHolder holder, int position) {

        String strSectionHeading = listItem.get(position).getSection_heading();
        // Each + becomes a colored + with a space on each side, rendered by Html.fromHtml.
        // Example: Test+Consult becomes Test, a colored +, then Consult. A null heading skips this
        // step.
        if (strSectionHeading != null && strSectionHeading.contains("+")) {
            strSectionHeading = strSectionHeading.replace("+", " <font color=\"#35BBD1\">+</font> ");
        }
        holder.txtTitle.setText(Html.fromHtml(strSectionHeading));

        List<HomeFragmentContent> listConsult = null;

        if (tabName.equalsIgnoreCase(context.getResources().getString(R.string.lbl_eyeglasses))) {
            listConsult = listItem.get(position).getSection_data().getEyeglasses();
        } else if (tabName.equalsIgnoreCase(context.getResources().getString(R.string.lbl_sunglasses))) {
            listConsult = listItem.get(position).getSection_data().getSunglasses();
        } else if (tabName.equalsIgnoreCase(context.getResources().getString(R.string.lbl_contact_lenses))) {
            listConsult = listItem.get(position).getSection_data().getContact_lenses();
        }

        if (listConsult != null && listConsult.size() > 0) {

            holder.txtDesc.setText(listConsult.get(0).getAddtional_heading());

            // Only the first three detail strings are used, as years, clarity and stores. Each is
            // bolded up to and including its first marker. Example: 10 Years of practice becomes
            // <b>10 Years</b> of practice.
            if (listConsult.get(0).getAddtional_details() != null && listConsult.get(0).getAddtional_details().size() > 0) {

                for (int i = 0; i < listConsult.get(0).getAddtional_details().size(); i++) {

                    String strDetail = listConsult.get(0).getAddtional_details().get(i);
                    if (i == 0) {

                        if (strDetail != null && !strDetail.isEmpty()) {

                            strDetail = strDetail.replaceFirst("Years", "Years</b>");
                            strDetail = "<b>" + strDetail;

                            holder.txtYears.setText(Html.fromHtml(strDetail));
                        }
                    } else if (i == 1) {

                        strDetail = strDetail.replaceFirst("%", "%</b>");
                        strDetail = "<b>" + strDetail;

                        holder.txtClarity.setText(Html.fromHtml(strDetail));
                    } else if (i == 2) {

                        // The + is escaped because replaceFirst takes a regex, in which a bare +
                        // is a quantifier; % has no special meaning and needs no escape.
                        strDetail = strDetail.replaceFirst("\\+", "+</b>");
                        strDetail = "<b>" + strDetail;

                        holder.txtStore.setText(Html.fromHtml(strDetail));
                    }
                }
            }
        }

        if (holder.imgBanner.getTag() == null) {

            String strImage = "";
            String strClickUrl = "";

            if (tabName.equalsIgnoreCase(context.getResources().getString(R.string.lbl_eyeglasses))) {

                strImage = listItem.get(position).getSection_data().getEyeglasses().get(0).getImage();
                strClickUrl = listItem.get(position).getSection_data().getEyeglasses().get(0).getClickable_link();

                holder.txtDoctorName.setText(listItem.get(position).getSection_data().getEyeglasses().get(0).getCms_display_name());
                holder.txtDoctorDesc.setText(listItem.get(position).getSection_data().getEyeglasses().get(0).getCms_details());
            } else if (tabName.equalsIgnoreCase(context.getResources().getString(R.string.lbl_sunglasses))) {

                strImage = listItem.get(position).getSection_data().getSunglasses().get(0).getImage();
                strClickUrl = listItem.get(position).getSection_data().getSunglasses().get(0).getClickable_link();

                holder.txtDoctorName.setText(listItem.get(position).getSection_data().getSunglasses().get(0).getCms_display_name());
                holder.txtDoctorDesc.setText(listItem.get(position).getSection_data().getSunglasses().get(0).getCms_details());
            } else if (tabName.equalsIgnoreCase(context.getResources().getString(R.string.lbl_contact_lenses))) {

                strImage = listItem.get(position).getSection_data().getContact_lenses().get(0).getImage();
                strClickUrl = listItem.get(position).getSection_data().getContact_lenses().get(0).getClickable_link();

                holder.txtDoctorName.setText(listItem.get(position).getSection_data().getContact_lenses().get(0).getCms_display_name());
                holder.txtDoctorDesc.setText(listItem.get(position).getSection_data().getContact_lenses().get(0).getCms_details());
            }

            // The image URL as tag marks the holder as set up, so the doctor fields, banner and
            // button are set only once.
            holder.imgBanner.setTag(strImage);

            int cornerRadius = dimension.dpToPx(15);

            if (isValidContextForGlide(context)) {

                Glide.with(context)
                        .load(strImage)
                        .placeholder(R.drawable.rounded_bg_default)
                        .error(R.drawable.rounded_bg_default)
                        .transform(new RoundedCorners(cornerRadius))
                        .into(holder.imgBanner);
            }

            holder.btnBrowse.setText(context.getResources().getString(R.string.home_consult_btn));
            holder.imgBanner.post(new Runnable() {
                @Override
                public void run() {

                    // The details panel gets a right margin of 30% of the banner's measured width,
                    // read after layout. Example: a 1000 px banner gives a 300 px margin.
                    int margin = Math.round(holder.imgBanner.getMeasuredWidth() * 0.3f);

                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.liDetails.getLayoutParams();
                    params.rightMargin = margin;
                    holder.liDetails.requestLayout();
                }
            });

            String finalStrClickUrl = strClickUrl;
            holder.btnBrowse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    GA4EventConsultNow();

                    // openCallActivity puts this value after tel:, and uses generalInfoModel's
                    // call number when it is null or empty.
                    openCallActivity(finalStrClickUrl);
                }
            });
        }
    }

    /**
     * Holds the lens-type grid and its title.
     */
    public class ItemViewLensTypeHolder extends RecyclerView.ViewHolder {

        public RecyclerView recyclerView;
        public TextView txtTitle;

        public ItemViewLensTypeHolder(View view) {
            super(view);

            this.recyclerView = view.findViewById(R.id.recycleview_type);
            this.txtTitle = view.findViewById(R.id.txt_type_title);
        }
    }

    /**
     * Shows the contact-lens types as a grid. On other tabs the list stays empty and the row is
     * hidden. The grid is built once per holder, so its item decoration is added only once.
     */
    private void initLensViewPager(ItemViewLensTypeHolder holder, int position) {

        holder.txtTitle.setText(listItem.get(position).getSection_heading());

        List<HomeFragmentContent> listAboutItems = new ArrayList<>();

        if (tabName.equalsIgnoreCase(context.getResources().getString(R.string.lbl_contact_lenses))) {

            listAboutItems = listItem.get(position).getSection_data().getContact_lenses();
        }

        if (holder.recyclerView.getAdapter() == null) {

            if (listAboutItems != null && listAboutItems.size() > 0) {

                holder.itemView.setVisibility(View.VISIBLE);

                // Uses up to three columns; with fewer items the column count equals the item
                // count, and the spacing passed to GridSpacingDecoration always equals the column
                // count. Example: two items give 2 columns and spacing 2, five items give 3 and 3.
                int spanCount = 3;
                int spacing = 3;

                if (listAboutItems.size() >= spanCount) {
                    spanCount = spanCount;
                    spacing = spanCount;
                } else {
                    spanCount = listAboutItems.size();
                    spacing = listAboutItems.size();
                }

                GridLayoutManager manager = new GridLayoutManager(context, spanCount);
                holder.recyclerView.setLayoutManager(manager);
                holder.recyclerView.addItemDecoration(new GridSpacingDecoration(spanCount, spacing));

                LensTypeAdapter adapter = new LensTypeAdapter(context, listAboutItems, tabName);
                holder.recyclerView.setAdapter(adapter);
            } else {
                holder.itemView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Holds the lens-type tab strip and its title.
     */
    public class ItemViewLensTabHolder extends RecyclerView.ViewHolder {

        public TextView txtTitle;
        public TabLayout tabLayout;

        public ItemViewLensTabHolder(View view) {
            super(view);

            this.tabLayout = view.findViewById(R.id.tabLayout_lens);
            this.txtTitle = view.findViewById(R.id.txt_lens_type_title);
        }
    }

    /**
     * Adds one tab per contact-lens item, named in upper case, only while the strip has no tabs;
     * other tabs get no items and the row is hidden. Selecting or reselecting a tab opens that
     * item's link, restyles the tabs and logs the chosen name.
     */
    private void initLensTab(ItemViewLensTabHolder holder, int position) {

        holder.txtTitle.setText(listItem.get(position).getSection_heading());

        List<HomeFragmentContent> listLensType = new ArrayList<>();

        if (tabName.equalsIgnoreCase(context.getResources().getString(R.string.lbl_contact_lenses))) {
            listLensType = listItem.get(position).getSection_data().getContact_lenses();
        }

        if (holder.tabLayout.getTabCount() <= 0) {

            if (listLensType != null && listLensType.size() > 0) {

                for (int i = 0; i < listLensType.size(); i++) {
                    holder.tabLayout.addTab(holder.tabLayout.newTab().setText(listLensType.get(i).getCms_display_name().toUpperCase()));
                }

                List<HomeFragmentContent> finalListLensType = listLensType;
                // The listener is added after the tabs, so the automatic selection of the first
                // added tab opens no link. Tapping that first tab then fires onTabReselected,
                // which does the same work as a selection.
                holder.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {

                        int index = tab.getPosition();
                        clickLensTabLink(finalListLensType.get(index));
                        setTabStyle(index, holder.tabLayout);

                        GA4EventShopByDispossibility(finalListLensType.get(index).getCms_display_name());
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {

                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {

                        int index = tab.getPosition();
                        clickLensTabLink(finalListLensType.get(index));
                        setTabStyle(index, holder.tabLayout);

                        GA4EventShopByDispossibility(finalListLensType.get(index).getCms_display_name());
                    }
                });

                // -1 matches no tab, so every tab title starts in the normal style.
                setTabStyle(-1, holder.tabLayout);
            } else {
                holder.itemView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Routes a tab item like the guarantee button: url=0 as the first &-separated part plus a
     * parsed link opens the product page for its SKU with index 0. Anything else opens the listing
     * with the raw link_json and the current tab.
     */
    private void clickLensTabLink(HomeFragmentContent model) {

        if (model.getLink() != null) {

            if (model.getLink().split("&")[0].equalsIgnoreCase("url=0")) {

                if (model.getLinkJson() != null) {
                    Intent intent = new Intent(context, ProductDetailsActivity.class);
                    intent.putExtra("product_sku", model.getLinkJson().getSku());
                    intent.putExtra("item_name", "home page");
                    intent.putExtra("item_id", "home_page");
                    intent.putExtra("index", 0);
                    context.startActivity(intent);
                } else {
                    context.startActivity(new Intent(context, ProductListingActivity.class).putExtra("link_json", model.getLink_json()).putExtra("tab", tabName));
                }

            } else {
                context.startActivity(new Intent(context, ProductListingActivity.class).putExtra("link_json", model.getLink_json()).putExtra("tab", tabName));
            }
        } else {
            context.startActivity(new Intent(context, ProductListingActivity.class).putExtra("link_json", model.getLink_json()).putExtra("tab", tabName));
        }
    }


    /**
     * Gives tab pos the selected text style and every other tab the normal one. It reaches into
     * TabLayout's own view tree: child 0 is taken as the tab strip, its child i as tab i, and
     * child 1 of that as the title TextView, so it depends on that internal layout.
     */
    private void setTabStyle(int pos, TabLayout tabLayout) {

        if (tabLayout != null && tabLayout.getTabCount() > 0) {

            for (int i = 0; i < tabLayout.getTabCount(); i++) {

                ViewGroup viewGroup = (ViewGroup) tabLayout.getChildAt(0);
                LinearLayout linearLayoutTab = (LinearLayout) viewGroup.getChildAt(i);

                TextView txt_tab_name = (TextView) linearLayoutTab.getChildAt(1);

                if (i == pos) {
                    // The indicator color is set only when some tab matches pos.
                    tabLayout.setSelectedTabIndicatorColor(context.getResources().getColor(R.color.colorPrimary));
                    txt_tab_name.setTextAppearance(context, R.style.TabStyleSelected);
                } else {
                    txt_tab_name.setTextAppearance(context, R.style.TabStyleNormal);
                }
            }
        }
    }

    /**
     * Holds the lens power title, three tab labels, the browse button, left and right power texts
     * and their rows, and a card.
     */
    public class ItemViewPowerHolder extends RecyclerView.ViewHolder {

        public TextView txtTitle;
        public TextView txtTab1;
        public TextView txtTab2;
        public TextView txtTab3;
        public TextView btnBrowse;

        public TextView txtPowerLeft;
        public TextView txtPowerRight;
        public RelativeLayout rlPowerLeft;
        public RelativeLayout rlPowerRight;

        public CardView cardView;

        public ItemViewPowerHolder(View view) {
            super(view);

            this.txtTitle = view.findViewById(R.id.txt_power_title);
            this.txtTab1 = view.findViewById(R.id.txt_power_tab_1);
            this.txtTab2 = view.findViewById(R.id.txt_power_tab_2);
            this.txtTab3 = view.findViewById(R.id.txt_power_tab_3);

            this.btnBrowse = view.findViewById(R.id.txt_btn_title);

            this.txtPowerLeft = view.findViewById(R.id.txt_lens_power_left);
            this.txtPowerRight = view.findViewById(R.id.txt_lens_power_right);

            this.rlPowerLeft = view.findViewById(R.id.rl_lens_power_left);
            this.rlPowerRight = view.findViewById(R.id.rl_lens_power_right);

            this.cardView = view.findViewById(R.id.cardView_power);
        }
    }

    /**
     * Labels two toggles Spherical and Toric, starting with the first in dark text and the second
     * dimmed. Tapping one gives it the white background and dark text and clears and dims the
     * other.
     */
    private void initPower(ItemViewPowerHolder holder, int position) {

        holder.txtTitle.setText(listItem.get(position).getSection_heading());

        holder.txtTab1.setText("Spherical");
        holder.txtTab2.setText("Toric");

        holder.btnBrowse.setText(context.getResources().getString(R.string.home_lens_power_btn));

        holder.txtTab1.setTextColor(context.getResources().getColor(R.color.txt_black));
        holder.txtTab2.setTextColor(context.getResources().getColor(R.color.txt_black_ultra_light));

        holder.txtTab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.txtTab1.setBackgroundResource(R.drawable.square_bg_white);
                holder.txtTab2.setBackground(null);

                holder.txtTab1.setTextColor(context.getResources().getColor(R.color.txt_black));
                holder.txtTab2.setTextColor(context.getResources().getColor(R.color.txt_black_ultra_light));
            }
        });

        holder.txtTab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.txtTab1.setBackground(null);
                holder.txtTab2.setBackgroundResource(R.drawable.square_bg_white);

                holder.txtTab1.setTextColor(context.getResources().getColor(R.color.txt_black_ultra_light));
                holder.txtTab2.setTextColor(context.getResources().getColor(R.color.txt_black));
            }
        });
    }

    /**
     * Holds the accessories title, two tile labels, two tile images, two icons and the two
     * clickable tiles.
     */
    public class ItemViewAccessoriesHolder extends RecyclerView.ViewHolder {

        public TextView txtTitle;
        public TextView txtSolution;
        public TextView txtMask;

        public ImageView imgBannerSolution;
        public ImageView imgBannerMask;
        public ImageView imgBannerSolutionIcon;
        public ImageView imgBannerMaskIcon;

        public RelativeLayout rlSolution;
        public RelativeLayout rlMask;

        public ItemViewAccessoriesHolder(View view) {
            super(view);

            this.txtTitle = view.findViewById(R.id.txt_accessories_title);
            this.txtSolution = view.findViewById(R.id.txt_accessories_solution);
            this.txtMask = view.findViewById(R.id.txt_accessories_mask);

            this.imgBannerSolution = view.findViewById(R.id.img_accessories_solution);
            this.imgBannerMask = view.findViewById(R.id.img_accessories_mask);
            this.imgBannerSolutionIcon = view.findViewById(R.id.img_accessories_solution_icon);
            this.imgBannerMaskIcon = view.findViewById(R.id.img_accessories_mask_icon);

            this.rlSolution = view.findViewById(R.id.rl_accessories_solution);
            this.rlMask = view.findViewById(R.id.rl_accessories_mask);
        }
    }

    /**
     * Fills two fixed accessory tiles from the tab's first two items, solution from item 0 and
     * mask from item 1, using cms_details as each tile's icon URL. Both tiles are rebound on every
     * bind. Each click logs the accessory name and a select_promotion for its slot before
     * following the item's link.
     */
    private void initAccessories(ItemViewAccessoriesHolder holder, int position) {

        String strSectionName = listItem.get(position).getSection_heading();
        if (strSectionName == null) {
            strSectionName = "";
        }

        holder.txtTitle.setText(strSectionName);

        List<HomeFragmentContent> listAccessories = null;

        String strCategoryName = "";
        if (tabName.equalsIgnoreCase(context.getResources().getString(R.string.lbl_eyeglasses))) {
            strCategoryName = context.getResources().getString(R.string.lbl_eyeglasses);
            listAccessories = listItem.get(position).getSection_data().getEyeglasses();
        } else if (tabName.equalsIgnoreCase(context.getResources().getString(R.string.lbl_sunglasses))) {
            strCategoryName = context.getResources().getString(R.string.lbl_sunglasses);
            listAccessories = listItem.get(position).getSection_data().getSunglasses();
        } else if (tabName.equalsIgnoreCase(context.getResources().getString(R.string.lbl_contact_lenses))) {
            strCategoryName = context.getResources().getString(R.string.lbl_contact_lenses);
            listAccessories = listItem.get(position).getSection_data().getContact_lenses();
        }

        String strSolution = "";
        String strSolutionImage = "";
        String strSolutionIcon = "";
        String strSolutionLink = "";

        String strMask = "";
        String strMaskImage = "";
        String strMaskIcon = "";
        String strMaskLink = "";

        LinkJson linkJsonSolution = null;
        LinkJson linkJsonMask = null;

        String strSolutionLinkJson = "";
        String strMaskLinkJson = "";

        // With one item only the solution tile gets data; the mask tile keeps empty strings and a
        // null link. Items past index 1 are not shown on a tile.
        if (listAccessories != null && listAccessories.size() > 0) {

            if (listAccessories.size() <= 1) {

                strSolution = listAccessories.get(0).getCms_display_name();
                strSolutionImage = listAccessories.get(0).getImage();
                strSolutionIcon = listAccessories.get(0).getCms_details();
                strSolutionLinkJson = listAccessories.get(0).getLink_json();
                strSolutionLink = listAccessories.get(0).getLink();
                linkJsonSolution = listAccessories.get(0).getLinkJson();

            } else {

                strSolution = listAccessories.get(0).getCms_display_name();
                strSolutionImage = listAccessories.get(0).getImage();
                strSolutionIcon = listAccessories.get(0).getCms_details();
                strSolutionLinkJson = listAccessories.get(0).getLink_json();
                strSolutionLink = listAccessories.get(0).getLink();
                linkJsonSolution = listAccessories.get(0).getLinkJson();


                strMask = listAccessories.get(1).getCms_display_name();
                strMaskLinkJson = listAccessories.get(1).getLink_json();
                strMaskImage = listAccessories.get(1).getImage();
                strMaskIcon = listAccessories.get(1).getCms_details();
                strMaskLink = listAccessories.get(1).getLink();
                linkJsonMask = listAccessories.get(1).getLinkJson();

            }
        }

        holder.txtSolution.setText(strSolution);
        holder.txtMask.setText(strMask);

        if (isValidContextForGlide(context)) {

            Glide.with(context)
                    .load(strSolutionImage)
                    .centerCrop()
                    .into(holder.imgBannerSolution);

            Glide.with(context)
                    .load(strMaskImage)
                    .centerCrop()
                    .into(holder.imgBannerMask);

            Glide.with(context)
                    .load(strSolutionIcon)
                    .into(holder.imgBannerSolutionIcon);

            Glide.with(context)
                    .load(strMaskIcon)
                    .into(holder.imgBannerMaskIcon);
        }

        String finalStrSectionName = strSectionName;
        String strCheckLinkJson = strSolutionLinkJson;
        String finalStrCategoryName = strCategoryName;
        String finalStrSolutionLink = strSolutionLink;
        LinkJson finalLinkJsonSolution = linkJsonSolution;
        String finalStrSolution = strSolution;

        // The solution tile uses slot 0 and the mask tile slot 1 in the promotion ids, matching
        // their list index.
        holder.rlSolution.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                GA4EventExploreAccessories(holder.txtSolution.getText().toString());
                GA4EventSelectPromotions(0, finalStrSectionName.replace(" ", "_").toLowerCase() + "_" + finalStrCategoryName.toLowerCase() + "_0", finalStrSectionName + " " + finalStrCategoryName + " 0");

                clickAccessoriesLink(strCheckLinkJson, finalStrSolutionLink, finalLinkJsonSolution, finalStrSolution);
            }
        });

        String finalStrMaskLinkJson = strMaskLinkJson;
        String finalStrMaskLink = strMaskLink;
        LinkJson finalLinkJsonMask = linkJsonMask;
        String finalStrMask = strMask;

        holder.rlMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                GA4EventSelectPromotions(1, finalStrSectionName.replace(" ", "_").toLowerCase() + "_" + finalStrCategoryName.toLowerCase() + "_1", finalStrSectionName + " " + finalStrCategoryName + " 1");

                GA4EventExploreAccessories(holder.txtMask.getText().toString());
                clickAccessoriesLink(finalStrMaskLinkJson, finalStrMaskLink, finalLinkJsonMask, finalStrMask);
            }
        });

        // Promotion views are logged only for the category equal to AppConstants.selectedCategory.
        // Each item logs once through its viewed flag, with its list index as the slot.
        if (AppConstants.selectedCategory.equalsIgnoreCase(strCategoryName)) {

            List<Bundle> listPromotions = new ArrayList<>();
            for (int i = 0; i < listAccessories.size(); i++) {

                if (!listAccessories.get(i).isViewed()) {
                    listAccessories.get(i).setViewed(true);

                    Bundle promotionBundle = new Bundle();
                    promotionBundle.putString(FirebaseAnalytics.Param.PROMOTION_ID, strSectionName.replace(" ", "_").toLowerCase() + "_" + strCategoryName.toLowerCase() + "_" + i);
                    promotionBundle.putString(FirebaseAnalytics.Param.PROMOTION_NAME, strSectionName + " " + strCategoryName + " " + i);
                    promotionBundle.putString(FirebaseAnalytics.Param.CREATIVE_NAME, strSectionName + " " + strCategoryName + " " + i);
                    promotionBundle.putInt(FirebaseAnalytics.Param.CREATIVE_SLOT, i);
                    listPromotions.add(promotionBundle);
                }
            }

            GA4EventViewPromotions(listPromotions);
        }
    }

    /**
     * Same url=0 routing as the other sections, but the listing fallback sets the
     * is_ContactLensTab flag, uses Accessories as the tab and passes the accessory name as
     * cms_name.
     */
    private void clickAccessoriesLink(String strLinkJson, String strLink, LinkJson linkJson, String strCmsName) {

        if (strLink != null) {
            if (strLink.split("&")[0].equalsIgnoreCase("url=0")) {

                if (linkJson != null) {
                    Intent intent = new Intent(context, ProductDetailsActivity.class);
                    intent.putExtra("product_sku", linkJson.getSku());
                    intent.putExtra("item_name", "home page");
                    intent.putExtra("item_id", "home_page");
                    intent.putExtra("index", 0);
                    context.startActivity(intent);
                } else {
                    context.startActivity(new Intent(context, ProductListingActivity.class).putExtra("link_json", strLinkJson).putExtra("is_ContactLensTab", true).putExtra("tab", "Accessories").putExtra("cms_name", strCmsName));
                }

            } else {
                context.startActivity(new Intent(context, ProductListingActivity.class).putExtra("link_json", strLinkJson).putExtra("is_ContactLensTab", true).putExtra("tab", "Accessories").putExtra("cms_name", strCmsName));
            }
        } else {
            context.startActivity(new Intent(context, ProductListingActivity.class).putExtra("link_json", strLinkJson).putExtra("is_ContactLensTab", true).putExtra("tab", "Accessories").putExtra("cms_name", strCmsName));
        }
    }

    /**
     * Holds seven single-digit count tiles, three customer photos and the read-reviews button.
     */
    public class ItemViewReviewHolder extends RecyclerView.ViewHolder {

        public TextView txtReviewCount_1;
        public TextView txtReviewCount_2;
        public TextView txtReviewCount_3;
        public TextView txtReviewCount_4;
        public TextView txtReviewCount_5;
        public TextView txtReviewCount_6;
        public TextView txtReviewCount_7;

        public ImageView imgCustomer1;
        public ImageView imgCustomer2;
        public ImageView imgCustomer3;

        public TextView btnBrowse;

        public ItemViewReviewHolder(View view) {
            super(view);

            this.txtReviewCount_1 = view.findViewById(R.id.txt_review_count_1);
            this.txtReviewCount_2 = view.findViewById(R.id.txt_review_count_2);
            this.txtReviewCount_3 = view.findViewById(R.id.txt_review_count_3);
            this.txtReviewCount_4 = view.findViewById(R.id.txt_review_count_4);
            this.txtReviewCount_5 = view.findViewById(R.id.txt_review_count_5);
            this.txtReviewCount_6 = view.findViewById(R.id.txt_review_count_6);
            this.txtReviewCount_7 = view.findViewById(R.id.txt_review_count_7);

            this.imgCustomer1 = view.findViewById(R.id.img_review_customer_1);
            this.imgCustomer2 = view.findViewById(R.id.img_review_customer_2);
            this.imgCustomer3 = view.findViewById(R.id.img_review_customer_3);

            this.btnBrowse = view.findViewById(R.id.txt_btn_title);
        }
    }

    /**
     * Shows order_count as seven single-digit tiles, counting up from zero over two seconds when
     * the number is positive, then loads three customer photos named in the media entries and
     * points the button at read_review. order_count has to parse as an int.
     */
    private void initReview(ItemViewReviewHolder holder) {

        // A null or empty count falls back to seven zeros.
        if (order_count == null || order_count.isEmpty()) {
            order_count = "0000000";
        }

        // All seven tiles are reset to 0 first, so each bind starts from zero before the count
        // shows.
        String strTempString = "0000000";
        for (int i = 0; i < strTempString.length(); i++) {

            if (i == 0) {
                holder.txtReviewCount_1.setText("0");
            } else if (i == 1) {
                holder.txtReviewCount_2.setText("0");
            } else if (i == 2) {
                holder.txtReviewCount_3.setText("0");
            } else if (i == 3) {
                holder.txtReviewCount_4.setText("0");
            } else if (i == 4) {
                holder.txtReviewCount_5.setText("0");
            } else if (i == 5) {
                holder.txtReviewCount_6.setText("0");
            } else if (i == 6) {
                holder.txtReviewCount_7.setText("0");
            }
        }

        int total = Integer.parseInt(order_count);

        if (total > 0) {

            ValueAnimator valueAnimator = new ValueAnimator();
            // The evaluator below interpolates linearly and rounds to a whole number. Example:
            // from 0 to 1234 at fraction 0.5 it gives 617, shown as 0000617.
            valueAnimator.setObjectValues(0, total);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    showReviewCount(holder, String.valueOf(animation.getAnimatedValue()));
                }
            });
            valueAnimator.setEvaluator(new TypeEvaluator<Integer>() {
                @Override
                public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
                    return Math.round(startValue + (endValue - startValue) * fraction);
                }
            });
            // The count-up lasts 2000 ms, with each frame redrawn through showReviewCount.
            valueAnimator.setDuration(2000);
            valueAnimator.start();
        } else {
            // Zero or negative counts are shown as given, without animation.
            showReviewCount(holder, order_count);
        }

        String strImage1 = "";
        String strImage2 = "";
        String strImage3 = "";

        // Later entries with the same name overwrite earlier ones, and a name that is missing
        // leaves that photo's URL empty.
        if (this.listMediaContent != null && this.listMediaContent.size() > 0) {

            for (int i = 0; i < this.listMediaContent.size(); i++) {

                String strSectionName = this.listMediaContent.get(i).getSection_name();
                if (strSectionName != null) {

                    if (strSectionName.equalsIgnoreCase("reviewCustomer1")) {
                        strImage1 = listMediaContent.get(i).getSection_link();
                    } else if (strSectionName.equalsIgnoreCase("reviewCustomer2")) {
                        strImage2 = listMediaContent.get(i).getSection_link();
                    } else if (strSectionName.equalsIgnoreCase("reviewCustomer3")) {
                        strImage3 = listMediaContent.get(i).getSection_link();
                    }
                }
            }
        }

        // The three photos get 8 dp rounded corners.
        int cornerRadius = dimension.dpToPx(8);

        if (isValidContextForGlide(context)) {

            Glide.with(context)
                    .load(strImage1)
                    .transform(new RoundedCorners(cornerRadius))
                    .into(holder.imgCustomer1);

            Glide.with(context)
                    .load(strImage2)
                    .transform(new RoundedCorners(cornerRadius))
                    .into(holder.imgCustomer2);

            Glide.with(context)
                    .load(strImage3)
                    .transform(new RoundedCorners(cornerRadius))
                    .into(holder.imgCustomer3);

        }

        holder.btnBrowse.setText(context.getResources().getString(R.string.home_review_btn));
        holder.btnBrowse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startReviewActivity(read_review);
            }
        });
    }

    /**
     * Splits the count into single characters and fits them to seven tiles: shorter strings are
     * padded with leading zeros and longer ones keep their first seven characters. Example: 1234
     * adds 1, 2, 3 and 4, then inserts three 0s at the front, giving 0001234; 12345678 shows
     * 1234567.
     */
    private void showReviewCount(ItemViewReviewHolder holder, String strReview_count) {

        // The regex splits after every single character; \G anchors each match at the end of the
        // previous one.
        String[] splitted = strReview_count.split("(?<=\\G.{1})");
        if (splitted != null && splitted.length > 0) {

            List<String> listReview = new ArrayList<>();

            for (int i = 0; i < 7; i++) {
                if (i < splitted.length) {
                    listReview.add(splitted[i]);
                } else {
                    // Inserting at index 0 instead of appending right-aligns the number in the
                    // tiles.
                    listReview.add(0, "0");
                }
            }

            if (listReview.size() > 0) {

                for (int i = 0; i < listReview.size(); i++) {

                    String value = listReview.get(i);
                    TextView txtReviewCount = null;

                    if (i == 0) {
                        txtReviewCount = holder.txtReviewCount_1;
                    } else if (i == 1) {
                        txtReviewCount = holder.txtReviewCount_2;
                    } else if (i == 2) {
                        txtReviewCount = holder.txtReviewCount_3;
                    } else if (i == 3) {
                        txtReviewCount = holder.txtReviewCount_4;
                    } else if (i == 4) {
                        txtReviewCount = holder.txtReviewCount_5;
                    } else if (i == 5) {
                        txtReviewCount = holder.txtReviewCount_6;
                    } else if (i == 6) {
                        txtReviewCount = holder.txtReviewCount_7;
                    }

                    txtReviewCount.setText(value);
                }
            }
        }
    }

    /**
     * Holds the help title and the chat, call, store and quiz tiles.
     */
    public class ItemViewTroubleHolder extends RecyclerView.ViewHolder {

        public TextView txtTitle;
        public RelativeLayout rlWhatsApp;
        public RelativeLayout rlCall;
        public RelativeLayout rlStore;
        public RelativeLayout rlQuiz;

        public ItemViewTroubleHolder(View view) {
            super(view);

            this.txtTitle = view.findViewById(R.id.txt_trouble_title);

            this.rlWhatsApp = view.findViewById(R.id.rl_trouble_whatsapp);
            this.rlCall = view.findViewById(R.id.rl_trouble_call);
            this.rlStore = view.findViewById(R.id.rl_trouble_store);
            this.rlQuiz = view.findViewById(R.id.rl_trouble_quiz);
        }
    }

    /**
     * Wires the four help tiles on every bind (chat, call, eye quiz and store locator), each
     * logging its event before it acts.
     */
    private void initTrouble(ItemViewTroubleHolder holder, int position) {

        holder.txtTitle.setText(listItem.get(position).getSection_heading());

        holder.rlWhatsApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                GA4EventCallWhatsApp();

                // A chat link in generalInfoModel opens through an ACTION_VIEW intent, and a
                // missing handler shows the exception message as a toast.
                if (generalInfoModel != null && generalInfoModel.getStartChatting() != null) {

                    try {
                        startActionViewActivity(v, generalInfoModel.getStartChatting());
                    } catch (ActivityNotFoundException anfe) {
                        Toast.makeText(context, anfe.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    openWhatsAppChat(v);
                }
            }
        });

        holder.rlCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                GA4EventCallUs();

                // null makes openCallActivity use the call number from generalInfoModel.
                openCallActivity(null);
            }
        });

        holder.rlQuiz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                GA4EventEyeTest();
                // The quiz screen gets the first eye_quiz entry's on_click URL.
                startEyeQuizActivity(listMediaContent);
            }
        });

        holder.rlStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                GA4EventStoreLocator();
                startStoreLocatorActivity();
            }
        });
    }

    /**
     * Holds the digital-devices title, description, buy button, lens name and two banner images.
     */
    public class ItemViewDigitalHolder extends RecyclerView.ViewHolder {

        public TextView txtTitle;
        public TextView txtDesc;
        public TextView btnBrowse;

        public TextView txtLensName;
        public ImageView imgBanner1;
        public ImageView imgBanner2;

        public ItemViewDigitalHolder(View view) {
            super(view);

            this.txtTitle = view.findViewById(R.id.txt_digital_title);
            this.txtDesc = view.findViewById(R.id.txt_digital_desc);
            this.btnBrowse = view.findViewById(R.id.txt_btn_title);

            this.txtLensName = view.findViewById(R.id.txt_digital_lens_name);
            this.imgBanner1 = view.findViewById(R.id.img_digital_banner_1);
            this.imgBanner2 = view.findViewById(R.id.img_digital_banner_2);
        }
    }

    /**
     * Shows a fixed warning text, the first item's name and rounded image, and a buy button that
     * routes the first item's link like the other sections. Unlike them, the product page gets
     * this row's adapter position as its index extra.
     */
    private void initDigital(ItemViewDigitalHolder holder, int position) {

        holder.txtTitle.setText(listItem.get(position).getSection_heading());
        holder.txtDesc.setText("Common side effects may include headaches, eye pain and sleep disruption.");

        holder.btnBrowse.setText(context.getResources().getString(R.string.home_btn_bye_now));

        List<HomeFragmentContent> listLensTypes = null;

        if (tabName.equalsIgnoreCase(context.getResources().getString(R.string.lbl_eyeglasses))) {

            listLensTypes = listItem.get(position).getSection_data().getEyeglasses();
        } else if (tabName.equalsIgnoreCase(context.getResources().getString(R.string.lbl_sunglasses))) {

            listLensTypes = listItem.get(position).getSection_data().getSunglasses();
        } else if (tabName.equalsIgnoreCase(context.getResources().getString(R.string.lbl_contact_lenses))) {

            listLensTypes = listItem.get(position).getSection_data().getContact_lenses();
        }

        String strLink_Json = "";
        LinkJson linkJson = null;
        String strLink = "";

        if (listLensTypes != null && listLensTypes.size() > 0) {

            strLink_Json = listLensTypes.get(0).getLink_json();
            linkJson = listLensTypes.get(0).getLinkJson();
            strLink = listLensTypes.get(0).getLink();

            holder.txtLensName.setText(listLensTypes.get(0).getCms_display_name());

            // The image is center-cropped before its 15 dp corners are rounded, so the rounding
            // applies to the cropped shape.
            int cornerRadius = dimension.dpToPx(15);

            if (isValidContextForGlide(context)) {
                Glide.with(context)
                        .load(listLensTypes.get(0).getImage())
                        .placeholder(R.drawable.rounded_bg_default)
                        .error(R.drawable.rounded_bg_default)
                        .transform(new CenterCrop(), new RoundedCorners(cornerRadius))
                        .into(holder.imgBanner1);
            }
        }

        String finalStrLinkJson = strLink_Json;
        LinkJson finalLinkJson = linkJson;
        String finalStrLink = strLink;
        holder.btnBrowse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (finalStrLink != null) {
                    if (finalStrLink.split("&")[0].equalsIgnoreCase("url=0")) {

                        if (finalLinkJson != null) {
                            Intent intent = new Intent(context, ProductDetailsActivity.class);
                            intent.putExtra("product_sku", finalLinkJson.getSku());
                            intent.putExtra("item_name", "home page");
                            intent.putExtra("item_id", "home_page");
                            intent.putExtra("index", position);
                            context.startActivity(intent);
                        } else {
                            context.startActivity(new Intent(context, ProductListingActivity.class).putExtra("link_json", finalStrLinkJson).putExtra("tab", tabName));
                        }
                    } else {
                        context.startActivity(new Intent(context, ProductListingActivity.class).putExtra("link_json", finalStrLinkJson).putExtra("tab", tabName));
                    }
                } else {
                    context.startActivity(new Intent(context, ProductListingActivity.class).putExtra("link_json", finalStrLinkJson).putExtra("tab", tabName));
                }
            }
        });
    }

    /**
     * Holds the chat, call and email icons and the bottom and top spacer views.
     */
    public class ItemViewContactHolder extends RecyclerView.ViewHolder {

        public ImageView imgWhatsApp;
        public ImageView imgCall;
        public ImageView imgMessage;

        public View viewSpace;
        public View viewTopSpace;

        public ItemViewContactHolder(View view) {
            super(view);

            this.imgWhatsApp = view.findViewById(R.id.img_contact_whatsapp);
            this.imgCall = view.findViewById(R.id.img_contact_call);
            this.imgMessage = view.findViewById(R.id.img_contact_message);

            this.viewSpace = view.findViewById(R.id.view_bottom_floating);
            this.viewTopSpace = view.findViewById(R.id.view_top_space);
        }
    }

    /**
     * Shows a 70 dp bottom spacer, hides the top spacer and wires the chat, call and email icons
     * on every bind.
     */
    private void initContact(ItemViewContactHolder holder) {

        int height = dimension.dpToPx(70);

        holder.viewSpace.getLayoutParams().height = height;
        holder.viewSpace.requestLayout();
        holder.viewSpace.setVisibility(View.VISIBLE);

        holder.viewTopSpace.setVisibility(View.GONE);

        holder.imgWhatsApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                GA4EventCallWhatsApp();
                openWhatsAppChat(v);
            }
        });

        holder.imgCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                GA4EventCallUs();
                openCallActivity(null);
            }
        });

        holder.imgMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openEmailActivity();
            }
        });
    }

    /**
     * Empties the section list and redraws; the other lists and fields keep their values.
     */
    public void clear() {
        if (listItem != null && listItem.size() > 0) {
            listItem.clear();
        }
        notifyDataSetChanged();
    }


    /**
     * Starts with empty lists, fixes the section-name order that defines the view types, and
     * creates the dp converter and analytics instance from the given context.
     */
    public HomeFragmentAdapter(Context context, String tabName, HomeFragmentInterface listener) {
        this.context = context;
        this.tabName = tabName;
        this.listener = listener;
        this.listItem = new ArrayList<>();
        this.listMediaContent = new ArrayList<>();
        this.listCollection = new ArrayList<>();

        // Each name's index is its view-type constant, from banners at 0 to shop_by_disposibility
        // at 18. The spellings must match the section_name values exactly, since indexOf compares
        // with equals.
        listViewType = Arrays.asList(
                "banners",
                "shop_by_frame_shape",
                "find_perfect_fit",
                "trending_eyewear",
                "shop_by_personality_match",
                "wow_price_garuntee",
                "curated_collections",
                "top_selling_brands",
                "learn_about_lenses",
                "vto_banner",
                "consultant",
                "shop_by_lens_type",
                "lens_power",
                "digital_devices_may_harm",
                "explore_accessories",
                "trusted_customers_count",
                "have_trouble_deciding",
                "contact",
                "shop_by_disposibility"
        );

        dimension = new DimensionConverter(context);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    @Override
    public int getItemCount() {
        return listItem.size();
    }

    /**
     * Inflates the layout for the view type, using the parent for layout params without attaching
     * to it. An unknown type, -1 from getItemViewType, gets a bare empty View, so such a section
     * shows nothing.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        switch (viewType) {

            case TOP_BANNER: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_home_banner, parent, false);
                return new ItemViewBannerHolder(view);
            }

            case SHAPE_TYPE: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_home_shape, parent, false);
                return new ItemViewShapeHolder(view);
            }

            case FIND: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_home_find, parent, false);
                return new ItemViewFindHolder(view);
            }

            case TRENDING: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_home_trending, parent, false);
                return new ItemViewTrendingHolder(view);
            }

            case MATCH: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_home_match, parent, false);
                return new ItemViewMatchHolder(view);
            }

            case GUARANTEE: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_home_guarantee, parent, false);
                return new ItemViewGuaranteeHolder(view);
            }

            case COLLECTION: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_home_collections, parent, false);
                return new ItemViewCollectionHolder(view);
            }

            case SELLING: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_home_selling, parent, false);
                return new ItemViewSellingHolder(view);
            }

            case ABOUT: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_home_lens_about, parent, false);
                return new ItemViewAboutHolder(view);
            }

            case VTO: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_home_vto, parent, false);
                return new ItemViewVtoHolder(view);
            }

            case CONSULT: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_home_consult, parent, false);
                return new ItemViewConsultHolder(view);
            }

            case LENS_TYPE: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_home_lens_type, parent, false);
                return new ItemViewLensTypeHolder(view);
            }

            case POWER: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_home_lens_power, parent, false);
                return new ItemViewPowerHolder(view);
            }

            case DIGITAL: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_home_digital_devices, parent, false);
                return new ItemViewDigitalHolder(view);
            }

            case ACCESSORIES: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_home_accessories, parent, false);
                return new ItemViewAccessoriesHolder(view);
            }

            case REVIEW: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_home_review, parent, false);
                return new ItemViewReviewHolder(view);
            }

            case TROUBLE: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_home_trouble, parent, false);
                return new ItemViewTroubleHolder(view);
            }

            case CONTACT: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_home_contact, parent, false);
                return new ItemViewContactHolder(view);
            }

            case DISPOSSIBILITY: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_home_lens_type_tabs, parent, false);
                return new ItemViewLensTabHolder(view);
            }

            default:
                return new RecyclerView.ViewHolder(new View(parent.getContext())) {};
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Sends each holder to the init method for its type; each cast matches the holder class that
     * onCreateViewHolder created for that type. A type of -1 matches no case and binds nothing.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {

        switch (getItemViewType(position)) {

            case TOP_BANNER:
                initBannerViewPager((ItemViewBannerHolder) viewHolder, position);
                break;

            case SHAPE_TYPE:
                initShapeViewPager((ItemViewShapeHolder) viewHolder, position);
                break;

            case FIND:
                // The most recently bound fit holder is kept for updateMyFind.
                this.findHolder = (ItemViewFindHolder) viewHolder;
                initFind((ItemViewFindHolder) viewHolder, position);
                break;

            case TRENDING:
                initTrending((ItemViewTrendingHolder) viewHolder, position);
                break;

            case MATCH:
                initMatch((ItemViewMatchHolder) viewHolder, position);
                break;

            case GUARANTEE:
                initGuarantee((ItemViewGuaranteeHolder) viewHolder, position);
                break;

            case COLLECTION:
                initCollection((ItemViewCollectionHolder) viewHolder, position);
                break;

            case SELLING:
                initSelling((ItemViewSellingHolder) viewHolder, position);
                break;

            case ABOUT:
                initAbout((ItemViewAboutHolder) viewHolder, position);
                break;

            case VTO:
                initVto((ItemViewVtoHolder) viewHolder, position);
                break;

            case CONSULT:
                initConsult((ItemViewConsultHolder) viewHolder, position);
                break;

            case LENS_TYPE:
                initLensViewPager((ItemViewLensTypeHolder) viewHolder, position);
                break;

            case POWER:
                initPower((ItemViewPowerHolder) viewHolder, position);
                break;

            case DIGITAL:
                initDigital((ItemViewDigitalHolder) viewHolder, position);
                break;

            case ACCESSORIES:
                initAccessories((ItemViewAccessoriesHolder) viewHolder, position);
                break;

            case REVIEW:
                initReview((ItemViewReviewHolder) viewHolder);
                break;

            case TROUBLE:
                initTrouble((ItemViewTroubleHolder) viewHolder, position);
                break;

            case CONTACT:
                initContact((ItemViewContactHolder) viewHolder);
                break;

            case DISPOSSIBILITY:
                initLensTab((ItemViewLensTabHolder) viewHolder, position);
                break;
        }
    }


    /**
     * Callback to the host; in the code shown only type vto is sent, with a null object.
     */
    public interface HomeFragmentInterface {
        void onClick(String type, Object obj);
    }

    /**
     * Wraps one promotion in a one-item array, has AppHelper build the item-list bundle for the
     * home screen, and logs select_promotion. Any exception while building or logging stops here,
     * so the click that called it still goes on.
     */
    private void GA4EventSelectPromotions(int creative_slot, String promotion_id, String promotion_name) {

        try {
            List<Bundle> listPromotions = new ArrayList<>();

            Bundle promotionBundle = new Bundle();
            promotionBundle.putString(FirebaseAnalytics.Param.PROMOTION_ID, promotion_id);
            promotionBundle.putString(FirebaseAnalytics.Param.PROMOTION_NAME, promotion_name);
            promotionBundle.putString(FirebaseAnalytics.Param.CREATIVE_NAME, promotion_name);
            promotionBundle.putInt(FirebaseAnalytics.Param.CREATIVE_SLOT, creative_slot);
            listPromotions.add(promotionBundle);

            Parcelable[] parcelables = new Parcelable[listPromotions.size()];
            for (int i = 0; i < listPromotions.size(); i++) {
                parcelables[i] = listPromotions.get(i);
            }

            Bundle bundle = AppHelper.getInstance(context).buildItemListBundle(context, parcelables, AppConstants.homeScreenLabel, null, null);
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_PROMOTION, bundle);
        } catch (Exception e) {
            Objects.requireNonNull(AppHelper.getInstance(context));
        }
    }

    /**
     * Copies the id, name, creative name and slot of each given promotion into a fresh bundle and
     * logs them together as one view_promotion event. A null or empty list logs nothing, so
     * callers whose items were all viewed already send no event.
     */
    private void GA4EventViewPromotions(List<Bundle> listPromotions) {

        try {

            if (listPromotions != null && listPromotions.size() > 0) {

                Parcelable[] parcelables = new Parcelable[listPromotions.size()];
                for (int i = 0; i < listPromotions.size(); i++) {

                    Bundle promotionBundle = new Bundle();
                    promotionBundle.putString(FirebaseAnalytics.Param.PROMOTION_ID, listPromotions.get(i).getString(FirebaseAnalytics.Param.PROMOTION_ID));
                    promotionBundle.putString(FirebaseAnalytics.Param.PROMOTION_NAME, listPromotions.get(i).getString(FirebaseAnalytics.Param.PROMOTION_NAME));
                    promotionBundle.putString(FirebaseAnalytics.Param.CREATIVE_NAME, listPromotions.get(i).getString(FirebaseAnalytics.Param.CREATIVE_NAME));
                    promotionBundle.putInt(FirebaseAnalytics.Param.CREATIVE_SLOT, listPromotions.get(i).getInt(FirebaseAnalytics.Param.CREATIVE_SLOT));

                    parcelables[i] = promotionBundle;
                }

                Bundle bundle = AppHelper.getInstance(context).buildItemListBundle(context, parcelables, AppConstants.homeScreenLabel, null, null);
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_PROMOTION, bundle);
            }
        } catch (Exception e) {
            Objects.requireNonNull(AppHelper.getInstance(context));
        }
    }

    /**
     * Builds one item bundle from a product and logs view_item_list with the given list id and
     * name. Category fields join product attributes with | separators. Example: frame material
     * Metal and shape Round give item_category Metal | Round.
     */
    private void GA4EventViewItemList(Products productId, int index, String item_list_id, String item_list_name) {

        try {

            Parcelable[] parcelables = new Parcelable[1];

            Bundle bundleItem = null;
            if (productId != null) {

                // The final price goes through formatDecimal with 2 and is parsed back to a double
                // below, so the helper's output has to be a parsable number.
                String price = AppHelper.getInstance(context).formatDecimal(productId.getFinalprice(), 2);
                double discount = AppHelper.getInstance(context).getPriceDifference(String.valueOf(productId.getFinalprice()), productId.getMrp());

                bundleItem = new Bundle();

                bundleItem.putString("item_id", productId.getSku());
                bundleItem.putString("item_name", productId.getProduct_name());
                bundleItem.putString("item_category", productId.getFrame_material() + " | " + productId.getFrame_shape());
                bundleItem.putString("item_category2", productId.getTemple_material() + " | " + productId.getLens_material() + " | " + productId.getFront_material());
                bundleItem.putString("item_category3", productId.getCollection() + " | " + productId.getSize() + " | " + productId.getRimm());
                bundleItem.putString("item_category4", productId.getGender() + " | " + productId.getWarranty() + " | " + productId.getCategory());
                bundleItem.putString("item_variant", productId.getFront_color() + " | " + productId.getTemple_color());
                bundleItem.putString("item_brand", productId.getBrand());
                bundleItem.putDouble("discount", discount);
                bundleItem.putInt("quantity", 1);
                bundleItem.putLong("index", index);
                bundleItem.putDouble("price", Double.parseDouble(price));
                bundleItem.putString("currency", "INR");
                bundleItem.putString("item_list_id", item_list_id);
                bundleItem.putString("item_list_name", item_list_name);

                // The item bundle is copied and the index added again under the analytics INDEX
                // key before it fills the array's one slot; with a null product that slot stays
                // null.
                Bundle bundle = new Bundle(bundleItem);
                bundle.putLong(FirebaseAnalytics.Param.INDEX, (long) index);
                parcelables[0] = bundle;
            }

            Bundle bundle = AppHelper.getInstance(context).buildItemListBundle(context, parcelables, AppConstants.homeScreenLabel, item_list_id, item_list_name);
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM_LIST, bundle);
        } catch (Exception e) {
            Objects.requireNonNull(AppHelper.getInstance(context));
        }
    }

    /**
     * Each click event from here on builds the shared bundle for the home screen with the current
     * splashScreenAltLabel, then adds its own value when it has one.
     */
    private void GA4EventShopByDispossibility(String shop_by_disposibility) {

        Bundle bundle = AppHelper.getInstance(context).buildAnalyticsBundle(context, AppConstants.homeScreenLabel, AppConstants.splashScreenAltLabel, false, true, null, null);
        bundle.putString("shop_by_disposibility", shop_by_disposibility);
        mFirebaseAnalytics.logEvent(AppConstants.shopByDisposabilityClickEvent, bundle);
    }

    private void GA4EventVTO() {

        Bundle bundle = AppHelper.getInstance(context).buildAnalyticsBundle(context, AppConstants.homeScreenLabel, AppConstants.splashScreenAltLabel, false, true, "", "");
        mFirebaseAnalytics.logEvent(AppConstants.virtualTryOnClickEvent, bundle);
    }

    private void GA4EventEyeTest() {

        Bundle bundle = AppHelper.getInstance(context).buildAnalyticsBundle(context, AppConstants.homeScreenLabel, AppConstants.splashScreenAltLabel, false, true, "", "");
        mFirebaseAnalytics.logEvent(AppConstants.eyeTestEvent, bundle);
    }

    private void GA4EventStoreLocator() {

        Bundle bundle = AppHelper.getInstance(context).buildAnalyticsBundle(context, AppConstants.homeScreenLabel, AppConstants.splashScreenAltLabel, false, true, "", "");
        mFirebaseAnalytics.logEvent(AppConstants.storeLocatorClickEvent, bundle);
    }

    private void GA4EventConsultNow() {

        Bundle bundle = AppHelper.getInstance(context).buildAnalyticsBundle(context, AppConstants.homeScreenLabel, AppConstants.splashScreenAltLabel, false, true, "", "");
        mFirebaseAnalytics.logEvent(AppConstants.consultNowEvent, bundle);
    }

    private void GA4EventCallUs() {

        Bundle bundle = AppHelper.getInstance(context).buildAnalyticsBundle(context, AppConstants.homeScreenLabel, AppConstants.splashScreenAltLabel, false, true, "", "");
        mFirebaseAnalytics.logEvent(AppConstants.callExpertSecondaryClickEvent, bundle);
    }

    private void GA4EventCallWhatsApp() {

        Bundle bundle = AppHelper.getInstance(context).buildAnalyticsBundle(context, AppConstants.homeScreenLabel, AppConstants.splashScreenAltLabel, false, true, "", "");
        mFirebaseAnalytics.logEvent(AppConstants.whatsAppClickEvent, bundle);
    }

    private void GA4EventExploreAccessories(String accessories_name) {

        Bundle bundle = AppHelper.getInstance(context).buildAnalyticsBundle(context, AppConstants.homeScreenLabel, AppConstants.splashScreenAltLabel, false, true, null, null);
        bundle.putString("explore_accessories", accessories_name);
        mFirebaseAnalytics.logEvent(AppConstants.exploreAccessoriesClickEvent, bundle);
    }

    private void GA4EventReadBlog() {

        Bundle bundle = AppHelper.getInstance(context).buildAnalyticsBundle(context, AppConstants.homeScreenLabel, AppConstants.splashScreenAltLabel, false, true, null, null);
        mFirebaseAnalytics.logEvent(AppConstants.readAllBlogClickEvent, bundle);
    }

    private void GA4EventBlogName(String blog_name) {

        Bundle bundle = AppHelper.getInstance(context).buildAnalyticsBundle(context, AppConstants.homeScreenLabel, AppConstants.splashScreenAltLabel, false, true, null, null);
        bundle.putString("blog_name", blog_name);
        mFirebaseAnalytics.logEvent(AppConstants.blogNameClickEvent, bundle);
    }


    /**
     * Sends a try-on event through MoEngageTracker with the platform and a logged-in status
     * attribute fixed at 1.
     */
    private void MoEngageEventVTO() {

        Properties taskHolder = new Properties();
        taskHolder.putAttribute("Platform", "Android");
        taskHolder.putAttribute("moe_logged_in_status", 1);
        MoEngageTracker.getInstance(context).trackEvent("Virtual try on scan", taskHolder);
    }

    /**
     * Returns false for a null context and for a HomeActivity that is destroyed or finishing,
     * because Glide refuses loads for a destroyed activity; any other context returns true.
     */
    public static boolean isValidContextForGlide(final Context context) {

        if (context == null) {
            return false;
        }
        if (context instanceof HomeActivity) {

            final Activity activity = (Activity) context;
            if (activity.isDestroyed() || activity.isFinishing()) {
                return false;
            }
        }
        return true;
    }

    /**
     * For logged-in users, asks the server for the stored fit sizes. On status 1 it writes lens
     * width, bridge width and temple length into the three fields and saves them as the session
     * fit model. Other statuses, the plain-string success and errors change nothing.
     */
    private void getMeasurementCustomerDataAPI(EditText edt_lens, EditText edt_bridge_width, EditText edt_arm_length) {

        if(AppSession.getInstance(context).isLoggedIn()) {

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("customerId", AppSession.getInstance(context).getCustomerId());
                jsonObject.put("enabledFindmyfit", "1");
            } catch (JSONException e) {
                Objects.requireNonNull(AppHelper.getInstance(context));
            }

            ApiClient.getInstance(context).postJson(AppConstants.findMyFitCustomerDataUrl, jsonObject, JSONObject.class, null, context, new ApiCallback() {
                @Override
                public void onSuccess(Object object, String msg) {

                    JSONObject loginObject = (JSONObject) object;
                    try {

                        String strStatus = null;
                        String lens_width = null;
                        String bridge_width = null;
                        String temple_length = null;

                        if (loginObject.has("status")) {
                            strStatus = loginObject.getString("status");
                        }
                        if (loginObject.has("message")) {
                            String strMessage = loginObject.getString("message");
                        }

                        if (loginObject.has("lens_width")) {
                            lens_width = loginObject.getString("lens_width");
                        }
                        if (loginObject.has("bridge_width")) {
                            bridge_width = loginObject.getString("bridge_width");
                        }
                        if (loginObject.has("temple_length")) {
                            temple_length = loginObject.getString("temple_length");
                        }

                        if (!strStatus.equalsIgnoreCase("0")) {

                            if (strStatus.equalsIgnoreCase("1")) {

                                edt_lens.setText(lens_width);
                                edt_bridge_width.setText(bridge_width);
                                edt_arm_length.setText(temple_length);

                                FitModel fitModel = new FitModel();
                                fitModel.setLens_width(lens_width);
                                fitModel.setBridge_width(bridge_width);
                                fitModel.setArm_length(temple_length);
                                AppSession.getInstance(context).setFitModel(fitModel);
                            }
                        }
                    } catch (JSONException e) {
                        Objects.requireNonNull(AppHelper.getInstance(context));
                    }
                }

                @Override
                public void onSuccess(String string, String msg) {

                }

                @Override
                public void onError(String errorString) {

                }
            });
        }
    }

    /**
     * Posts the three trimmed sizes, with the customer id when logged in, under a progress dialog
     * that cannot be cancelled. Status 1 saves the sizes returned by the server, not the typed
     * ones, into the session and opens the fit listing. Status 0 shows the server's message if it
     * has one, and an error dismisses the dialog and shows its text.
     */
    private void submitMeasurementsAPI(EditText edt_lens, EditText edt_bridge_width, EditText edt_arm_length, String strLinkJson) {

        final ProgressBarDialog progressBarDialog = new ProgressBarDialog(context, R.style.ProgressDialogTheme);
        progressBarDialog.setCancelable(false);
        progressBarDialog.show();

        JSONObject jsonObject = new JSONObject();
        try {

            if(AppSession.getInstance(context).isLoggedIn()) {
                jsonObject.put("customerId", AppSession.getInstance(context).getCustomerId());
            }
            jsonObject.put("enabledFindmyfit", "1");
            jsonObject.put("lens_width", edt_lens.getText().toString().trim());
            jsonObject.put("bridge_width", edt_bridge_width.getText().toString().trim());
            jsonObject.put("temple_length", edt_arm_length.getText().toString().trim());
        } catch (JSONException e) {
            Objects.requireNonNull(AppHelper.getInstance(context));
        }

        ApiClient.getInstance(context).postJson(AppConstants.postFindMyFitCustomerDataUrl, jsonObject, JSONObject.class, null, context, new ApiCallback() {
            @Override
            public void onSuccess(Object object, String msg) {

                progressBarDialog.dismiss();

                JSONObject loginObject = (JSONObject) object;
                try {

                    String strStatus = null;
                    String lens_width = null;
                    String bridge_width = null;
                    String temple_length = null;

                    if (loginObject.has("status")) {
                        strStatus = loginObject.getString("status");
                    }
                    String strMessage = null;
                    if (loginObject.has("message")) {
                        strMessage = loginObject.getString("message");
                    }

                    if (loginObject.has("lens_width")) {
                        lens_width = loginObject.getString("lens_width");
                    }
                    if (loginObject.has("bridge_width")) {
                        bridge_width = loginObject.getString("bridge_width");
                    }
                    if (loginObject.has("temple_length")) {
                        temple_length = loginObject.getString("temple_length");
                    }

                    if (!strStatus.equalsIgnoreCase("0")) {
                        if (strStatus.equalsIgnoreCase("1")) {

                            FitModel fitModel = new FitModel();
                            fitModel.setLens_width(lens_width);
                            fitModel.setBridge_width(bridge_width);
                            fitModel.setArm_length(temple_length);
                            AppSession.getInstance(context).setFitModel(fitModel);

                            startProductListActivity(null, true);
                        }
                    } else if (strMessage != null && !strMessage.isEmpty()) {
                        Toast.makeText(context, strMessage, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Objects.requireNonNull(AppHelper.getInstance(context));
                }
            }

            @Override
            public void onSuccess(String string, String msg) {

            }

            @Override
            public void onError(String errorString) {

                progressBarDialog.dismiss();

                if (errorString != null && !errorString.equalsIgnoreCase("")) {
                    Toast.makeText(context, errorString, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Loads a logo center-cropped and then rounded by 10 dp, so the corners are cut on the cropped
     * shape.
     */
    private void showSellingBrandLogo(ImageView imgBrandLogo, String strImageUrl) {

        int cornerRadius = dimension.dpToPx(10);
        if (isValidContextForGlide(context)) {

            Glide.with(context)
                    .load(strImageUrl)
                    .transform(new CenterCrop(), new RoundedCorners(cornerRadius))
                    .into(imgBrandLogo);
        }
    }

    /**
     * Opens generalInfoModel's chat link when both it and the view exist. The installed-package
     * check does not change the result: found or not, the same link goes to
     * startActionViewActivity.
     */
    private void openWhatsAppChat(View view) {
        if (generalInfoModel != null && generalInfoModel.getStartChatting() != null) {

            if (view != null) {
                String url = generalInfoModel.getStartChatting();
                try {
                    PackageManager pm = view.getContext().getPackageManager();
                    pm.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
                    try {
                        startActionViewActivity(view, url);
                    } catch (ActivityNotFoundException anfe) {
                        startActionViewActivity(view, url);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    startActionViewActivity(view, url);
                }
            }
        }
    }

    /**
     * Opens the dialer with tel: followed by the given value, or by generalInfoModel's call number
     * when the value is null or empty, or by nothing when neither exists. ACTION_DIAL only fills
     * in the number, so no call permission is needed; a missing dialer shows a toast.
     */
    private void openCallActivity(String strResultURL) {

        try {
            String strCallNumber = strResultURL;

            if (strResultURL == null || strResultURL.isEmpty()) {

                if (generalInfoModel != null && generalInfoModel.getCallNumber() != null) {
                    strCallNumber = generalInfoModel.getCallNumber();
                }
            }

            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + (strCallNumber != null ? strCallNumber : "")));
            context.startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            Toast.makeText(context, anfe.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens an email composer addressed to generalInfoModel's email through mailto:, and does
     * nothing when there is no email.
     */
    private void openEmailActivity() {
        try {
            if (generalInfoModel != null && generalInfoModel.getEmail() != null) {
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:" + generalInfoModel.getEmail()));
                context.startActivity(intent);
            }
        } catch (ActivityNotFoundException anfe) {
            Toast.makeText(context, anfe.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens a URL with ACTION_VIEW only when the package manager lists an activity for it,
     * otherwise shows the no-browser message. Any exception is caught here.
     */
    private void startActionViewActivity(View view, String strURL) {

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(strURL));
            List<ResolveInfo> infos = view.getContext().getPackageManager().queryIntentActivities(intent, 0);
            if (infos == null || infos.isEmpty()) {
                Toast.makeText(context, context.getResources().getString(R.string.lbl_no_browser_found_error), Toast.LENGTH_SHORT).show();
            } else {
                view.getContext().startActivity(intent);
            }
        } catch (Exception e) {
            Objects.requireNonNull(AppHelper.getInstance(context));
        }
    }

    /**
     * Opens WebActivity with the URL under the payment_link key and an empty banner_location.
     */
    private void startWebViewActivity(String url) {

        Intent menuActivity = new Intent(context, WebActivity.class);
        menuActivity.putExtra("payment_link", url);
        menuActivity.putExtra("banner_location", "");
        context.startActivity(menuActivity);
    }

    /**
     * Same web screen, with review as the banner_location.
     */
    private void startReviewActivity(String strURL) {

        Intent menuActivity = new Intent(context, WebActivity.class);
        menuActivity.putExtra("payment_link", strURL);
        menuActivity.putExtra("banner_location", "review");
        context.startActivity(menuActivity);
    }

    /**
     * Opens the eye-test guidelines with the first eye_quiz entry's on_click URL, or an empty URL
     * when there is none.
     */
    private void startEyeQuizActivity(List<CmsType> listMediaContent) {

        String strLink = "";
        if (listMediaContent != null && listMediaContent.size() > 0) {

            for (int i = 0; i < listMediaContent.size(); i++) {

                String strSectionName = listMediaContent.get(i).getSection_name();
                if (strSectionName != null && strSectionName.equalsIgnoreCase("eye_quiz")) {

                    strLink = listMediaContent.get(i).getOn_click();

                    break;
                }
            }
        }

        Intent intent = new Intent(context, GuideLinesEyeTestActivity.class)
                .putExtra("payment_link", strLink)
                .putExtra("banner_location", "");
        context.startActivity(intent);
    }

    /**
     * Goes to the store list when fine location is granted and location is on, otherwise to the
     * enable-location screen. The screen label for later events is set right after each launch.
     */
    private void startStoreLocatorActivity() {

        if (!(checkPermissions()) || !(isLocationEnabled())) {
            context.startActivity(new Intent(context, EnableLocationActivity.class).putExtra("ScreenName", AppConstants.homeScreenLabel));
            AppConstants.splashScreenAltLabel = AppConstants.storeScreenLabel;
        } else {

            context.startActivity(new Intent(context, StoreListActivity.class)
                    .putExtra("manual_location", false)
                    .putExtra("ScreenName", AppConstants.homeScreenLabel));
            AppConstants.splashScreenAltLabel = AppConstants.findStoreScreenLabel;
        }
    }

    /**
     * Only fine location is checked, so coarse permission alone counts as not granted.
     */
    private boolean checkPermissions() {

        int fine_location = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        return fine_location == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks the location service whether location is switched on at all.
     */
    private boolean isLocationEnabled() {

        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return LocationManagerCompat.isLocationEnabled(locationManager);
    }

    /**
     * Opens the listing in fit mode; the callers shown pass a null link_json with
     * isLinkJsonDisable true.
     */
    private void startProductListActivity(String linkJson, boolean isLinkJsonDisable) {

        context.startActivity(new Intent(context, ProductListingActivity.class)
                .putExtra("tab", tabName)
                .putExtra("my_fit_flag", true)
                .putExtra("isLinkJsonDisable", isLinkJsonDisable)
                .putExtra("link_json", linkJson));
    }

    /**
     * Refreshes the last bound fit form from the session fit model. Nothing happens before a fit
     * row has been bound or while no fit model is saved.
     */
    public void updateMyFind() {

        FitModel fitModel = AppSession.getInstance(context).getFitModel();
        if (fitModel != null && this.findHolder != null) {

            fitModel = AppSession.getInstance(context).getFitModel();
            this.findHolder.edtEye.setText(fitModel.getLens_width());
            this.findHolder.edtBridge.setText(fitModel.getBridge_width());
            this.findHolder.edtTemple.setText(fitModel.getArm_length());
        }
    }
}
