package com.bratedex.eyecare.ui.productdetails;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.fullstory.instrumentation.InstrumentInjector;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.Product_listing.GeneralInfoModel;
import com.bratedex.eyecare.model.Product_listing.product_listing_item;
import com.bratedex.eyecare.model.productDetails.ProductDetailsModel;
import com.bratedex.eyecare.ui.cart.ShoppingCartActivity;
import com.bratedex.eyecare.ui.custom.DotsIndicator;
import com.bratedex.eyecare.ui.dialog.ProgressBarDialog;
import com.bratedex.eyecare.ui.general.BaseActivityNew;
import com.bratedex.eyecare.ui.profile.FevoriteActivity;
import com.bratedex.eyecare.ui.store.EnableLocationActivity;
import com.bratedex.eyecare.ui.store.StoreListActivity;
import java.util.List;

import app.api.AppConstants;
import app.api.AppHelper;
import app.api.PageWebViewClient;
import app.api.PrefsStore;
import app.api.UploadCallback;
import links.ShortLinkCompleteListener;

public class ProductDetailsActivity extends BaseActivityNew implements UploadCallback {

    public TextView txt_eyecare_expertcall;
    public RelativeLayout rl_whatsapp;
    public ProgressBarDialog progressBarDialog;
    public boolean is_request_call = false;
    public boolean is_with_lenses = false;
    public ProductDetailsModel productDetailsModel;
    public List<ProductDetailsModel.Options> contactLensOptionList;
    public View viewBtnBuy;
    public View viewBtnNotify;
    public String strSellingPrice = "";
    public SimilarAdapter boughtAdapter;
    public GeneralInfoModel generalInfoModel;
    public String strBannerImage;
    public String SKU = "";
    public Context context;
    public PrefsStore appPreferences;
    public String product_image = "";
    public List<product_listing_item> mListTrending;
    private String strPreviousScreen;
    private String strItemName = "";
    private String strItemID = "";
    private int isIncludingLenses;
    private LinearLayout liProductDetails;

    // to set the listeners
    private void setListeners() {

        // The buy type from the model decides the flow before the lens flags. Only "Buy Frame With
        // Default Lens" and the plain frame purchase can reach addToCartWithOptionAPI at the end;
        // every other path returns early.
        viewBtnBuy.setOnClickListener(v -> {
            if (productDetailsModel != null && productDetailsModel.getBuy_now_type() != null && productDetailsModel.getBuy_now_type().equalsIgnoreCase("Buy Now Lead")) {
                // A "Buy Now Lead" product never goes through login or the cart here; the
                // redemption screen handles it.
                startVouchersGiftRedemptionActivity();
                return;
            } else if (productDetailsModel != null && productDetailsModel.getBuy_now_type() != null && productDetailsModel.getBuy_now_type().equalsIgnoreCase("Buy Frame With Default Lens")) {
                // Recorded before requireLogin so the previous-screen label already names the
                // login screen if the login flow opens.
                strPreviousScreen = AppConstants.loginSignupScreenLabel;
                if (AppHelper.getInstance(context).requireLogin(appPreferences, context, "Product Details")) {
                    GA4EventBuy("Buy with lenses");
                } else {
                    return;
                }
            } else {
                if (is_with_lenses) {
                    // With lenses already included, the add-to-cart analytics bundle is saved in
                    // AppConstants before the lens screen opens, so it is in place when that
                    // screen runs.
                    if (isIncludingLenses == 1) {
                        GA4EventBuy("Buy with lenses");
                        AppConstants.savedStateBundle = getGA4EventAddToCartRequest(1);

                        startAddLensActivity();
                        return;
                    } else {
                        // Without included lenses the user picks a lens option in this dialog,
                        // using the current selling price; nothing is added to the cart from this
                        // path.
                        showBuyWithLensDialog(strSellingPrice);
                        return;
                    }
                } else {
                    strPreviousScreen = AppConstants.loginSignupScreenLabel;
                    if (AppHelper.getInstance(context).requireLogin(appPreferences, context, "Product Details")) {
                        GA4EventBuy("Buy only frame");
                        // Attribute set 28 with contact lens options takes its own path: the
                        // powers are validated and the stock is checked, and it never falls
                        // through to the generic add-to-cart call. This is skipped when
                        // is_request_call is set or when no options were loaded.
                        if (productDetailsModel.getAttribute_set_id() == 28 && !is_request_call && contactLensOptionList != null && contactLensOptionList.size() > 0) {
                            if (isValidContactLensesPower()) {
                                checkStockCLtoBuy();
                            }
                            // Returns even when validation fails, so an invalid power never adds
                            // the item.
                            return;
                        }
                    } else {
                        return;
                    }
                }
            }
            addToCartWithOptionAPI();
        });

        // The login-screen label is set only when requireLogin fails, unlike the buy button, which
        // sets it before the check.
        viewBtnNotify.setOnClickListener(v -> {
            if (AppHelper.getInstance(context).requireLogin(appPreferences, context, "Product Details")) {
                GA4EventNotifyMe();
                notifyAPI();
            } else {
                strPreviousScreen = AppConstants.loginSignupScreenLabel;
            }
        });
        txt_eyecare_expertcall.setOnClickListener(view -> {
            // Does nothing until the general info with a call number has loaded. ACTION_DIAL only
            // fills in the dialer, so no call permission is needed.
            if (generalInfoModel != null && generalInfoModel.getCallNumber() != null) {
                GA4EventCallExpert();
                Intent intent1 = new Intent(Intent.ACTION_DIAL, Uri.parse(getString(R.string.str_tell) + generalInfoModel.getCallNumber()));
                startActivity(intent1);
            }
        });
        rl_whatsapp.setOnClickListener(v -> {
            openWhatsAppBuyLink(v);
        });
        img_wish.setOnClickListener(v -> {
            if (AppHelper.getInstance(context).requireLogin(appPreferences, context, "Product Details")) {
                GA4EventWishList();
                // The label is set before starting the screen so it reflects where the user went.
                strPreviousScreen = AppConstants.wishlistScreenLabel;
                Intent intent = new Intent(ProductDetailsActivity.this, FevoriteActivity.class);
                intent.putExtra("item_id", strItemID);
                intent.putExtra("item_name", strItemName);
                startActivity(intent);
            } else {
                strPreviousScreen = AppConstants.loginSignupScreenLabel;
            }
        });
        img_cart.setOnClickListener(v -> {
            if (AppHelper.getInstance(context).requireLogin(appPreferences, context, "Product Details")) {
                GA4EventCart();
                strPreviousScreen = AppConstants.cartScreenLabel;
                Intent intent = new Intent(ProductDetailsActivity.this, ShoppingCartActivity.class);
                intent.putExtra("item_id", strItemID);
                intent.putExtra("item_name", strItemName);
                intent.putExtra("ScreenName", AppConstants.productDetailPageLabel);
                startActivity(intent);
            } else {
                strPreviousScreen = AppConstants.loginSignupScreenLabel;
            }
        });
    }

    private void showBought(View view, List<product_listing_item> mListTrending) {
        // The call with both arguments null is the first pass. The section is added to the page
        // hidden, so it keeps its place in the order of sections while the trending list is
        // fetched for that same view.
        if (view == null && mListTrending == null) {
            // at start directly add the views
            View vs_empty = View.inflate(this, R.layout.layout_product_recommendation, null);
            TextView txt_productDetails_similar_header = (TextView) vs_empty.findViewById(R.id.txt_productDetails_similar_header);
            txt_productDetails_similar_header.setText(getResources().getString(R.string.lbl_bought_products));
            vs_empty.findViewById(R.id.view_recommendation_space).setVisibility(View.GONE);
            vs_empty.setVisibility(View.GONE);
            liProductDetails.addView(vs_empty);

            getProductsTrending(vs_empty);
        } else if (mListTrending != null && mListTrending.size() > 0) {
            SimilarAdapter.SimilarAdapterInterface similarAdapterInterface = new SimilarAdapter.SimilarAdapterInterface() {
                @Override
                public void onItemClick(int position) {
                    // Opens a new details screen for the tapped item's SKU on top of this one
                    // instead of reloading this one.
                    fireEventClick(position, getString(R.string.trending));
                    strPreviousScreen = AppConstants.productDetailPageLabel;
                    Intent intent = new Intent(context, ProductDetailsActivity.class);
                    intent.putExtra("product_sku", mListTrending.get(position).getSku());
                    context.startActivity(intent);
                }

                @Override
                public void onAdd(int position) {
                    if (AppHelper.getInstance(context).requireLogin(appPreferences, context, "Product Details")) {
                        // "tp" marks the trending list. No wish icon is passed, unlike the banner
                        // toggle, which passes its own ImageView with position 0.
                        callAddToWishlist(position, "tp", null);
                    }
                }

                @Override
                public void onRemove(int position) {
                    if (AppHelper.getInstance(context).requireLogin(appPreferences, context, "Product Details")) {
                        callRemoveItemAPI(position, "tp", null);
                    }
                }
            };
            boughtAdapter = new SimilarAdapter(this, mListTrending, strItemName, similarAdapterInterface
            );
            // The section becomes visible only here, once there is at least one item to show.
            view.setVisibility(View.VISIBLE);
            RecyclerView trendingRecyclerview = view.findViewById(R.id.recycleview_similar);
            LinearLayoutManager llm = new LinearLayoutManager(this);
            llm.setOrientation(LinearLayoutManager.HORIZONTAL);
            trendingRecyclerview.setLayoutManager(llm);
            trendingRecyclerview.setItemAnimator(new DefaultItemAnimator());
            trendingRecyclerview.setHorizontalScrollBarEnabled(false);
            // Nested scrolling is off so the horizontal list does not take vertical scrolls from
            // the page.
            trendingRecyclerview.setNestedScrollingEnabled(false);
            trendingRecyclerview.setAdapter(boughtAdapter);
        }
    }

    private void showContact() {
        View vs_empty = View.inflate(this, R.layout.layout_home_contact, null);
        vs_empty.findViewById(R.id.view_bottom_floating).setVisibility(View.VISIBLE);
        vs_empty.findViewById(R.id.view_top_space).setVisibility(View.GONE);
        vs_empty.findViewById(R.id.img_contact_whatsapp).setOnClickListener(v -> {
            openWhatsAppChat(v);
        });
        vs_empty.findViewById(R.id.img_contact_call).setOnClickListener(v -> {
            openCallActivity(null);
        });
        vs_empty.findViewById(R.id.img_contact_message).setOnClickListener(v -> {
            openEmailActivity();
        });
        liProductDetails.addView(vs_empty);
    }

    private void showAplusContent() {
        String content = productDetailsModel.getAplus_content();
        // The A+ content field is loaded as a URL. A null or empty value adds no section at all.
        if (content != null && !content.isEmpty()) {
            View vsDetails = View.inflate(ProductDetailsActivity.this, R.layout.layout_product_details_aplus_content, null);
            WebView wvAplusContent = vsDetails.findViewById(R.id.webview_aplus);
            wvAplusContent.setScrollContainer(false);
            wvAplusContent.getSettings().setJavaScriptEnabled(true);
            wvAplusContent.getSettings().setSupportZoom(false);
            wvAplusContent.getSettings().setDomStorageEnabled(true);
            PageWebViewClient webViewClient = new PageWebViewClient(ProductDetailsActivity.this, false, null, null);
            // The client is set through the injector so the WebView stays instrumented.
            InstrumentInjector.setWebViewClient(wvAplusContent, webViewClient);
            InstrumentInjector.trackWebView(wvAplusContent);
            wvAplusContent.loadUrl(content);
            liProductDetails.addView(vsDetails);
        }
    }

    private void showCare() {
        View vsCare = View.inflate(this, R.layout.layout_product_details_care, null);

        ImageView imgCare = vsCare.findViewById(R.id.img_care_banner);
        TextView btnCare = vsCare.findViewById(R.id.layout_care_book_btn).findViewById(R.id.txt_btn_title);
        btnCare.setText("Book Now");

        RequestBuilder<Drawable> signUpRequestBuilder = Glide.with(this).load(R.drawable.img_care_banner);
        signUpRequestBuilder.l(R.color.blue_ultra_light_2).g(R.color.blue_ultra_light_2).into(imgCare);

        liProductDetails.addView(vsCare);
        btnCare.setOnClickListener(view -> {
            GA4EventEyeTest();
            // Without location permission or with location services off, the user goes to enable
            // location first. The store list opens only when both are available.
            if (!checkPermissions() || !AppHelper.getInstance(ProductDetailsActivity.this).isLocationEnabled()) {
                strPreviousScreen = AppConstants.storeScreenLabel;
                startActivity(new Intent(ProductDetailsActivity.this, EnableLocationActivity.class).putExtra("ScreenName", AppConstants.productDetailPageLabel));
            } else {
                strPreviousScreen = AppConstants.findStoreScreenLabel;
                startActivity(new Intent(ProductDetailsActivity.this, StoreListActivity.class).putExtra("manual_location", false).putExtra("ScreenName", AppConstants.productDetailPageLabel));
            }
        });
    }

    private void showBannerImages(boolean iVtoEnable) {
        // Reset on each call so sharing never uses an image from an earlier product. It stays
        // empty when the gallery has no entries.
        strBannerImage = "";
        if (productDetailsModel.getMedia_gallery_entries() != null) {
            View vsDetails = View.inflate(ProductDetailsActivity.this, R.layout.layout_product_details_banner, null);

            ViewPager2 viewPagerBanner = vsDetails.findViewById(R.id.viewPager_banner);
            DotsIndicator dotsIndicator = vsDetails.findViewById(R.id.dots_banner_indicator);
            ImageView img_banner_AR = vsDetails.findViewById(R.id.img_banner_AR);
            ImageView img_banner_share = vsDetails.findViewById(R.id.img_banner_share);
            final ImageView imgWish = vsDetails.findViewById(R.id.img_banner_wish);

            if (iVtoEnable) {
                img_banner_AR.setVisibility(View.VISIBLE);
            } else {
                img_banner_AR.setVisibility(View.GONE);
            }
            // The wish icon is filled only when is_wishlist is "1", ignoring case. Any other
            // value, including null, shows it empty.
            InstrumentInjector.Resources_setImageResource(imgWish, productDetailsModel.getIs_wishlist() != null && productDetailsModel.getIs_wishlist().equalsIgnoreCase("1") ? R.mipmap.ic_circle_wish_selected : R.mipmap.ic_circle_wish);

            if (viewPagerBanner.getAdapter() == null) {
                if (productDetailsModel.getMedia_gallery_entries() != null && productDetailsModel.getMedia_gallery_entries().size() > 0) {
                    strBannerImage = productDetailsModel.getMedia_gallery_entries().get(0).getFile();
                }
                ProductViewPagerAdapter productViewPagerAdapter = new ProductViewPagerAdapter(this, productDetailsModel.getMedia_gallery_entries());
                viewPagerBanner.setOffscreenPageLimit(1);
                viewPagerBanner.setAdapter(productViewPagerAdapter);
                dotsIndicator.setViewPager2(viewPagerBanner);
                // The dots appear only for two or more images. INVISIBLE keeps their space, so the
                // layout does not shift.
                if (productViewPagerAdapter.getItemCount() > 1)
                    dotsIndicator.setVisibility(View.VISIBLE);
                else
                    dotsIndicator.setVisibility(View.INVISIBLE);
                // product_image holds the first gallery file, the same file as strBannerImage.
                if (productViewPagerAdapter.getItemCount() > 0)
                    product_image = productViewPagerAdapter.listMedia.get(0).getFile();
            }

            img_banner_AR.setOnClickListener(v -> {
                startVtoActivity();

            });
            img_banner_share.setOnClickListener(view -> {
                AppHelper appHelper = AppHelper.getInstance(context);
                // Values are read when the share button is tapped, so they reflect the model at
                // that moment.
                ProgressBarDialog dialog = progressBarDialog;
                String name = productDetailsModel.getName();
                String bannerImage = strBannerImage;
                String sku = SKU;
                String productUrl = productDetailsModel.getProduct_url();
                if (dialog != null) {
                    dialog.show();
                }
                if (name != null && !name.isEmpty()) {
                    name = name.trim();
                }
                // A null URL becomes empty, so Uri.parse below always receives a non-null
                // fallback.
                if (productUrl == null || productUrl.isEmpty()) {
                    productUrl = "";
                }

                // long dynamic link for the product, shortened below before sharing
                DynamicLink dynamicLink = FirebaseDynamicLinks.getInstance().createDynamicLink()
                        .setLink(Uri.parse("https://api.shop.example/details?sku=" + sku))
                        .setDomainUriPrefix("https://app.links.example")
                        .setAndroidParameters(new DynamicLink.AndroidParameters.Builder()
                                .setFallbackUrl(Uri.parse(productUrl))
                                .build())
                        .setIosParameters(new DynamicLink.IosParameters.Builder("YOUR_IOS_BUNDLE_ID")
                                .setAppStoreId("YOUR_APP_STORE_ID")
                                .setFallbackUrl(Uri.parse(productUrl))
                                .build())
                        .setGoogleAnalyticsParameters(new DynamicLink.GoogleAnalyticsParameters.Builder().build())
                        .setSocialMetaTagParameters(new DynamicLink.SocialMetaTagParameters.Builder()
                                .setTitle(name)
                                .setImageUrl(Uri.parse(bannerImage))
                                .build())
                        .setNavigationInfoParameters(new DynamicLink.NavigationInfoParameters.Builder()
                                .setForcedRedirectEnabled(true)
                                .build())
                        .buildDynamicLink();
                // The product URL is appended as the "ofl" query value exactly as given, without
                // encoding, so the link is built in three steps: long link, long link with the
                // fallback, then the short link.
                String longLink = dynamicLink.getUri() + "&ofl=" + productUrl;
                DynamicLink longDynamicLink = FirebaseDynamicLinks.getInstance().createDynamicLink()
                        .setLongLink(Uri.parse(longLink))
                        .buildDynamicLink();
                FirebaseDynamicLinks.getInstance().createDynamicLink()
                        .setLongLink(longDynamicLink.getUri())
                        .buildShortDynamicLink()
                        .addOnCompleteListener((Activity) appHelper.context, new ShortLinkCompleteListener(appHelper, dialog, name));
            });
            imgWish.setOnClickListener(v -> {
                if (AppHelper.getInstance(context).requireLogin(appPreferences, context, "Product Details")) {
                    // Toggles by the current flag, "1" meaning already wished. The banner image is
                    // passed so the call can update its icon.
                    if (productDetailsModel.getIs_wishlist() != null && productDetailsModel.getIs_wishlist().equalsIgnoreCase("1")) {
                        callRemoveItemAPI(0, null, imgWish);
                    } else {
                        callAddToWishlist(0, null, imgWish);
                    }
                }
            });
            liProductDetails.addView(vsDetails);
        }
    }

}
