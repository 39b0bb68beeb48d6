/*
 * Builds a scrollable page from content sections fetched from a server. On creation the screen
 * stores itself in a static field, reads cached general info from the session, and requests the
 * page. Each section with a recognised type is inflated into one container, in list order, with
 * its own layout. Titles, descriptions, detail fields and Glide-loaded images fill that layout,
 * and unrecognised types are skipped. Buttons inside the sections open a result screen, a store
 * list or location prompt, or dial, email and chat actions that read the general info. A progress
 * bar, an empty-state text and the scroll container are toggled around the request.
 */
package com.bratedex.eyecare.ui.virtual;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.Product_listing.GeneralInfoModel;
import com.bratedex.eyecare.model.virtual.VirtualAlignerModel;
import com.bratedex.eyecare.ui.general.BaseActivityNew;
import com.bratedex.eyecare.ui.store.EnableLocationActivity;
import com.bratedex.eyecare.ui.store.StoreListActivity;

import java.util.List;
import java.util.Objects;


import app.api.ApiCallback;
import app.api.ApiClient;
import app.api.AppConstants;
import app.api.AppHelper;
import app.api.AppSession;

/**
 * Screen that shows the sections. Its views are looked up in init, so init must run after the
 * content view is set.
 */
public class VirtualAlignerActivity extends BaseActivityNew {

    /**
     * Set in init() to the most recent instance of this screen; cleared when that instance is
     * destroyed.
     */
    public static Activity faVA;
    /**
     * Assigned to this activity in init, and used for Glide, intents, toasts and singleton
     * lookups.
     */
    public Context context;
    /**
     * Container that receives one inflated view per recognised section. It is emptied at the start
     * of each request so that results are not appended twice.
     */
    public LinearLayout liVirtualAlignment;
    /**
     * Read from the session once in init and may be null, so each contact action checks it before
     * reading numbers, email or chat URLs.
     */
    public GeneralInfoModel generalInfoModel;

    /**
     * The container must be assigned before callVirtualAlignerPageApi runs, because that method
     * calls removeAllViews on it. Swapping these steps would cause a NullPointerException.
     */
    private void init() {
        faVA = this;
        context = this;
        liVirtualAlignment = (LinearLayout) findViewById(R.id.li_virtual_aligner);
        generalInfoModel = AppSession.getInstance(context).getGeneralInfo();
        setTitleWithBack(getString(R.string.virtual_aligner_title));
        callVirtualAlignerPageApi();
    }

    /**
     * Walks the sections in list order, so screen order matches server order. The caller
     * guarantees a non-empty list. A section whose type is null or empty skips the whole block and
     * adds nothing.
     */
    private void showData(List<VirtualAlignerModel.Sections> sections) {

        for (int i = 0; i < sections.size(); i++) {
            String type = sections.get(i).getSection_type();
            View view = null;
            // Matching ignores case, so "Benefits" and "BENEFITS" both pick the benefits layout.
            if (type != null && !type.isEmpty()) {
                if (type.equalsIgnoreCase("snap_a_selfie")) {
                    view = View.inflate(this, R.layout.layout_virtual_aligner_selfie, null);
                    ImageView imgVirtualAligner = view.findViewById(R.id.img_virtual_aligner_banner);
                    TextView txtVirtualAligner = view.findViewById(R.id.txt_virtual_aligner_title);
                    TextView txtVirtualAlignerDesc = view.findViewById(R.id.txt_virtual_aligner_desc);

                    txtVirtualAligner.setText(sections.get(i).getSection_title());
                    txtVirtualAlignerDesc.setText(sections.get(i).getSection_description());
                    ((TextView) view.findViewById(R.id.txt_btn_title)).setText(R.string.lbl_virtual_aligner_selfie_btn);

                    // A grey rounded placeholder shows while the image loads and stays if loading
                    // fails. CenterCrop fills the banner bounds and cuts off any overflow.
                    Glide.with(context).load(sections.get(i).getSection_image())
                            .placeholder(R.drawable.rounded_bg_gray_light_12)
                            .error(R.drawable.rounded_bg_gray_light_12)
                            .transform(new CenterCrop())
                            .into(imgVirtualAligner);

                    // Tapping the section button opens the result screen without extras.
                    view.findViewById(R.id.ll_button_default).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(VirtualAlignerActivity.this, VirtualAlignerResultActivity.class));
                        }
                    });

                } else if (type.equalsIgnoreCase("ill_fitting_cause")) {
                    view = View.inflate(this, R.layout.layout_virtual_aligner_fitting, null);
                    ImageView imgVirtualAligner = view.findViewById(R.id.img_virtual_aligner_banner);
                    TextView txtVirtualAligner = view.findViewById(R.id.txt_virtual_aligner_title);
                    TextView txtVirtualAlignerDetails1 = view.findViewById(R.id.txt_virtual_aligner_details_1);
                    TextView txtVirtualAlignerDetails2 = view.findViewById(R.id.txt_virtual_aligner_details_2);
                    TextView txtVirtualAlignerDetails3 = view.findViewById(R.id.txt_virtual_aligner_details_3);

                    txtVirtualAligner.setText(sections.get(i).getSection_title());
                    // Only the first three details are used, one description each. With five
                    // details, indexes 3 and 4 are ignored. With one detail, details_2 and
                    // details_3 keep their layout text.
                    if (sections.get(i).getDetails() != null && sections.get(i).getDetails().size() > 0) {
                        for (int j = 0; j < sections.get(i).getDetails().size(); j++) {
                            if (j == 0)
                                txtVirtualAlignerDetails1.setText(sections.get(i).getDetails().get(j).getDescription());
                            else if (j == 1)
                                txtVirtualAlignerDetails2.setText(sections.get(i).getDetails().get(j).getDescription());
                            else if (j == 2)
                                txtVirtualAlignerDetails3.setText(sections.get(i).getDetails().get(j).getDescription());
                        }
                    }
                    Glide.with(context).load(sections.get(i).getSection_image())
                            .placeholder(R.drawable.rounded_bg_gray_light_12)
                            .error(R.drawable.rounded_bg_gray_light_12)
                            .transform(new CenterCrop())
                            .into(imgVirtualAligner);
                } else if (type.equalsIgnoreCase("benefits")) {
                    view = View.inflate(this, R.layout.layout_virtual_aligner_benefits, null);
                    ImageView imgVirtualAligner1 = view.findViewById(R.id.img_virtual_aligner_banner_1);
                    ImageView imgVirtualAligner2 = view.findViewById(R.id.img_virtual_aligner_banner_2);
                    TextView txtVirtualAligner = view.findViewById(R.id.txt_virtual_aligner_title);
                    TextView txtVirtualAlignerDetails1 = view.findViewById(R.id.txt_virtual_aligner_details_1);
                    TextView txtVirtualAlignerDetails2 = view.findViewById(R.id.txt_virtual_aligner_details_2);
                    TextView txtVirtualAlignerDetails3 = view.findViewById(R.id.txt_virtual_aligner_details_3);
                    TextView txtVirtualAlignerDetails4 = view.findViewById(R.id.txt_virtual_aligner_details_4);

                    txtVirtualAligner.setText(sections.get(i).getSection_title());
                    // Each of the first two details supplies a title, a description and an image.
                    // Detail 0 fills details_1, details_2 and banner_1. Detail 1 fills details_3,
                    // details_4 and banner_2. Any later details are ignored.
                    if (sections.get(i).getDetails() != null && sections.get(i).getDetails().size() > 0) {
                        for (int j = 0; j < sections.get(i).getDetails().size(); j++) {
                            if (j == 0) {
                                txtVirtualAlignerDetails1.setText(sections.get(i).getDetails().get(j).getTitle());
                                txtVirtualAlignerDetails2.setText(sections.get(i).getDetails().get(j).getDescription());
                                // A colour placeholder is used here instead of the rounded
                                // drawable the banners use, both while loading and on failure.
                                Glide.with(context).load(sections.get(i).getDetails().get(j).getImage())
                                        .placeholder(R.color.default_image_background)
                                        .error(R.color.default_image_background)
                                        .transform(new CenterCrop())
                                        .into(imgVirtualAligner1);
                            } else if (j == 1) {
                                txtVirtualAlignerDetails3.setText(sections.get(i).getDetails().get(j).getTitle());
                                txtVirtualAlignerDetails4.setText(sections.get(i).getDetails().get(j).getDescription());
                                Glide.with(context).load(sections.get(i).getDetails().get(j).getImage())
                                        .placeholder(R.color.default_image_background)
                                        .error(R.color.default_image_background)
                                        .transform(new CenterCrop())
                                        .into(imgVirtualAligner2);
                            }
                        }
                    }
                } else if (type.equalsIgnoreCase("how_it_works")) {
                    view = View.inflate(this, R.layout.layout_virtual_aligner_work, null);
                    TextView txtVirtualAligner = view.findViewById(R.id.txt_virtual_aligner_title);
                    TextView txtVirtualAlignerDetails1 = view.findViewById(R.id.txt_virtual_aligner_details_1);
                    TextView txtVirtualAlignerDetails2 = view.findViewById(R.id.txt_virtual_aligner_details_2);
                    TextView txtVirtualAlignerDetails3 = view.findViewById(R.id.txt_virtual_aligner_details_3);
                    TextView txtVirtualAlignerDetailsCount1 = view.findViewById(R.id.txt_virtual_aligner_details_count_1);
                    TextView txtVirtualAlignerDetailsCount2 = view.findViewById(R.id.txt_virtual_aligner_details_count_2);
                    TextView txtVirtualAlignerDetailsCount3 = view.findViewById(R.id.txt_virtual_aligner_details_count_3);

                    txtVirtualAligner.setText(sections.get(i).getSection_title());
                    if (sections.get(i).getDetails() != null && sections.get(i).getDetails().size() > 0) {
                        // Step numbers are written only when their detail exists. With two
                        // details, count_3 and details_3 keep their layout text.
                        for (int j = 0; j < sections.get(i).getDetails().size(); j++) {
                            if (j == 0) {
                                txtVirtualAlignerDetailsCount1.setText("01");
                                txtVirtualAlignerDetails1.setText(sections.get(i).getDetails().get(j).getDescription());
                            } else if (j == 1) {
                                txtVirtualAlignerDetailsCount2.setText("02");
                                txtVirtualAlignerDetails2.setText(sections.get(i).getDetails().get(j).getDescription());
                            } else if (j == 2) {
                                txtVirtualAlignerDetailsCount3.setText("03");
                                txtVirtualAlignerDetails3.setText(sections.get(i).getDetails().get(j).getDescription());
                            }
                        }
                    }
                } else if (type.equalsIgnoreCase("book_appointment")) {
                    view = View.inflate(this, R.layout.layout_virtual_aligner_book, null);
                    ImageView imgVirtualAligner = view.findViewById(R.id.img_virtual_aligner_banner);
                    TextView txtVirtualAligner = view.findViewById(R.id.txt_virtual_aligner_title);
                    TextView txtVirtualAlignerDesc = view.findViewById(R.id.txt_virtual_aligner_desc);

                    txtVirtualAligner.setText(sections.get(i).getSection_title());
                    txtVirtualAlignerDesc.setText(sections.get(i).getSection_description());
                    ((TextView) view.findViewById(R.id.txt_btn_title)).setText(R.string.lbl_virtual_aligner_book_btn);

                    Glide.with(context).load(sections.get(i).getSection_image())
                            .placeholder(R.drawable.rounded_bg_gray_light_12)
                            .error(R.drawable.rounded_bg_gray_light_12)
                            .transform(new CenterCrop())
                            .into(imgVirtualAligner);
                    view.findViewById(R.id.ll_button_default).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // With location permission granted and location services on, this
                            // opens the store list with manual_location false. Otherwise it opens
                            // the enable-location screen first. Both paths pass the home screen
                            // label as ScreenName.
                            if (AppHelper.getInstance(context).hasLocationPermission() && AppHelper.getInstance(VirtualAlignerActivity.this).isLocationEnabled()) {
                                context.startActivity(new Intent(VirtualAlignerActivity.this, StoreListActivity.class).putExtra("manual_location", false).putExtra("ScreenName", AppConstants.homeScreenLabel));
                            } else {
                                startActivity(new Intent(VirtualAlignerActivity.this, EnableLocationActivity.class).putExtra("ScreenName", AppConstants.homeScreenLabel));
                            }
                        }
                    });
                } else if (type.equalsIgnoreCase("contact_us")) {
                    // Reuses the home contact layout, showing its top spacer and hiding its
                    // floating bottom view so it sits inline on this page.
                    view = View.inflate(this, R.layout.layout_home_contact, null);
                    view.findViewById(R.id.view_top_space).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.view_bottom_floating).setVisibility(View.GONE);
                    view.findViewById(R.id.img_contact_whatsapp).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The clicked view is passed on because its context is used for the
                            // package lookup and for launching the chat URL.
                            openWhatsAppChat(view);
                        }
                    });
                    view.findViewById(R.id.img_contact_call).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A null number makes openCallActivity fall back to the call number
                            // from general info.
                            openCallActivity(null);
                        }
                    });
                    view.findViewById(R.id.img_contact_message).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openEmailActivity();
                        }
                    });
                } else {
                    // Unknown section types are skipped
                    continue;
                }
                // Reached only for recognised types, because the final else continues the loop
                // before adding anything.
                liVirtualAlignment.addView(view);
            }
        }
    }

    /**
     * Uses the given number when it is non-empty, and otherwise the call number from general info.
     * For example, with null passed and a stored number of 123, the URI becomes "tel:123". If both
     * are missing, the dialer opens with the bare "tel:" URI.
     */
    private void openCallActivity(String number) {

        String mobileNo = number;
        if (number == null || number.isEmpty()) {
            if (generalInfoModel != null && generalInfoModel.getCallNumber() != null) {
                mobileNo = generalInfoModel.getCallNumber();
            }
        }
        // use intent to start call activity
        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        callIntent.setData(Uri.parse("tel:" + (mobileNo != null ? mobileNo : "")));
        context.startActivity(callIntent);
    }

    /**
     * Does nothing when general info or its email is missing. ACTION_SENDTO with a mailto URI
     * limits the choice to apps that send email.
     */
    private void openEmailActivity() {
        try {
            if (generalInfoModel != null && generalInfoModel.getEmail() != null) {
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO); //set action
                String uriText = "mailto:" + generalInfoModel.getEmail();
                emailIntent.setData(Uri.parse(uriText));
                context.startActivity(emailIntent);
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Does nothing when general info, its chat URL or the view is missing. The installed-package
     * lookup either succeeds or throws NameNotFoundException. Both outcomes hand the same URL to
     * startActionViewActivity, which leaves the system to choose the handler.
     */
    private void openWhatsAppChat(View view) {
        if (generalInfoModel != null && generalInfoModel.getStartChatting() != null && view != null) {
            String url = generalInfoModel.getStartChatting();
            try {
                PackageManager pm = view.getContext().getPackageManager();
                pm.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
                try {
                    startActionViewActivity(view, url);
                } catch (ActivityNotFoundException e) {
                    startActionViewActivity(view, url);
                }
            } catch (PackageManager.NameNotFoundException e) {
                startActionViewActivity(view, url);
            }
        }
    }

    /**
     * Asks the package manager for activities that can view the URL before launching. An empty
     * result shows the no-browser toast instead of throwing ActivityNotFoundException. Any
     * exception from the query or launch is caught here, so a bad URL does not close the screen.
     */
    private void startActionViewActivity(View view, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            List<ResolveInfo> list = view.getContext().getPackageManager().queryIntentActivities(intent, 0);
            if (list != null && !list.isEmpty()) {
                view.getContext().startActivity(intent);
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.lbl_no_browser_found_error), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Objects.requireNonNull(AppHelper.getInstance(this));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setContentView must come before init, because init and the request look up views by id.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_virtual_aligner);
        init();
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference only when it still points to this instance. If a newer
        // instance has already replaced it, that newer reference is kept.
        if (faVA == this) {
            faVA = null;
        }
        super.onDestroy();
    }

    private void callVirtualAlignerPageApi() {
        // Resets to a loading state: old sections are removed, the progress bar is shown, and both
        // the empty text and the scroll container are hidden until the result arrives.
        liVirtualAlignment.removeAllViews();
        findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
        findViewById(R.id.txt_no_data).setVisibility(View.GONE);
        findViewById(R.id.nestedscr_virtual_aligner).setVisibility(View.GONE);

        // Issues a GET to the page URL and expects the response as a VirtualAlignerModel. No query
        // parameters are passed.
        ApiClient.getInstance(context).get(AppConstants.virtualAlignerPageUrl, VirtualAlignerModel.class, null, context, new ApiCallback() {
            @Override
            public void onSuccess(Object resultObj, String message) {
                // Content is shown only for a model with a non-empty section list. A failed cast
                // or a rendering error drops into the catch and shows the empty text. Any sections
                // already added stay in the container, while the scroll view remains hidden.
                try {
                    VirtualAlignerModel homeModel = (VirtualAlignerModel) resultObj;
                    if (homeModel != null && homeModel.getSections() != null && homeModel.getSections().size() > 0) {
                        VirtualAlignerActivity.this.showData(homeModel.getSections());
                        // The scroll container is revealed only after every section has been
                        // added.
                        findViewById(R.id.nestedscr_virtual_aligner).setVisibility(View.VISIBLE);
                    } else
                        findViewById(R.id.txt_no_data).setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    Objects.requireNonNull(AppHelper.getInstance(context));
                    findViewById(R.id.txt_no_data).setVisibility(View.VISIBLE);
                }
                // Hidden on every path through this callback, because it sits after the try/catch.
                findViewById(R.id.progress_bar).setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(String result, String msg) {
            }

            @Override
            public void onError(String error) {
                // On a failed request only the empty text appears. The scroll container stays
                // hidden from the reset.
                findViewById(R.id.txt_no_data).setVisibility(View.VISIBLE);
                findViewById(R.id.progress_bar).setVisibility(View.GONE);
            }

        });
    }

}
