package com.bratedex.eyecare.ui.home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.location.LocationManagerCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fullstory.instrumentation.InstrumentInjector;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.moengage.core.model.AppStatus;
import com.moengage.inapp.MoEInAppHelper;
import com.moengage.inbox.core.MoEInboxHelper;
import com.moengage.inbox.ui.MoEInboxUiHelper;
import com.moengage.inbox.ui.listener.OnMessageClickListener;
import com.moengage.inbox.ui.model.MessageClickData;
import com.moengage.inbox.ui.view.InboxActivity;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.Home.CmsType;
import com.bratedex.eyecare.model.Home.Gender;
import com.bratedex.eyecare.model.Home.HomeContent;
import com.bratedex.eyecare.model.Home.LinkJson;
import com.bratedex.eyecare.model.Product_listing.GeneralInfoMainModel;
import com.bratedex.eyecare.model.Product_listing.GeneralInfoModel;
import com.bratedex.eyecare.model.homenew.AppVersionModel;
import com.bratedex.eyecare.model.homenew.DrawerModel;
import com.bratedex.eyecare.ui.account.DeleteAccountActivity;
import com.bratedex.eyecare.ui.adresses.AddressListActivity;
import com.bratedex.eyecare.ui.bankdetails.BankDetailsActivity;
import com.bratedex.eyecare.ui.cart.ShoppingCartActivity;
import com.bratedex.eyecare.ui.chat.ChatWindowActivity;
import com.bratedex.eyecare.ui.dialog.ProgressBarDialog;
import com.bratedex.eyecare.ui.encircle.EncircleActivity;
import com.bratedex.eyecare.ui.encircle.EncircleEnrollmentActivity;
import com.bratedex.eyecare.ui.eyetest.GuideLinesEyeTestActivity;
import com.bratedex.eyecare.ui.general.BaseActivityNew;
import com.bratedex.eyecare.ui.order.MyOrders;
import com.bratedex.eyecare.ui.order.OrderDetailActivity;
import com.bratedex.eyecare.ui.order.OrderTrackingActivity;
import com.bratedex.eyecare.ui.prescription.PrescriptionActivity;
import com.bratedex.eyecare.ui.productdetails.ProductDetailsActivity;
import com.bratedex.eyecare.ui.productlisting.ProductListingActivity;
import com.bratedex.eyecare.ui.profile.FevoriteActivity;
import com.bratedex.eyecare.ui.raiseconcern.RaiseConcernActivity;
import com.bratedex.eyecare.ui.referearn.InviteSummaryActivity;
import com.bratedex.eyecare.ui.store.EnableLocationActivity;
import com.bratedex.eyecare.ui.store.StoreListActivity;
import com.bratedex.eyecare.ui.titanicare.TitanICareActivity;
import com.bratedex.eyecare.ui.unboxed.Search_screen_activity;
import com.bratedex.eyecare.ui.user.LoginActivity;
import com.bratedex.eyecare.ui.user.MyProfileDialog;
import com.bratedex.eyecare.ui.virtual.VirtualAlignerActivity;
import com.bratedex.eyecare.ui.vouchers.VouchersActivity;
import com.bratedex.eyecare.ui.wallet.WalletActivity;
import com.unity3d.player.UnityPlayerActivity;


import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.gotev.uploadservice.MultipartUploadRequest;

import org.json.JSONException;
import org.json.JSONObject;

import permission.PermissionChecker;

import app.api.ApiCallback;
import app.api.ApiClient;
import api.ApiErrorListener;
import api.ApiRequest;
import app.api.AppConstants;
import app.api.AppHelper;
import app.api.PrefsStore;
import app.api.AppSession;
import app.api.UploadCallback;
import app.api.UploadReceiver;

import network.NetworkUtils;

import app.dialog.ConfirmDialog;
import app.dialog.ConfirmListener;

import response.ApiResponseListener;

import app.ui.MultiTaskRunnable;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.Volley;

import com.moengage.core.Properties;

import tracking.MoEngageTracker;

/**
 * Receives the prescription multipart upload events as its UploadCallback, and implements
 * HomeInterface so it can be reached through the static listener to force a reload of home
 * content.
 */
public class HomeActivity extends BaseActivityNew implements UploadCallback, HomeInterface {

    private ProgressBar progress;
    private TextView txt_no_data;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    public DrawerLayout drawer_layout;
    private TextView txtGender;
    private HomeAdapter homeAdapter;
    /**
     * Static handle to the most recently created Home, set in init. Calling onResponse(true, …) on
     * it drops the cached home content and reloads it.
     */
    public static HomeInterface listener;
    public Spinner spinner;
    private Context context;
    public TextView txt_order_count, txt_wishlist_count, txt_prescription_count, txt_wallet_balance;
    /**
     * Set by the first back press and reset by a handler 3000 ms later; a second press while it is
     * still true finishes the activity.
     */
    private boolean doubleBackToExitPressedOnce = false;
    /**
     * Home content in use. It is null while a reload is pending, and setFragmentData then sends a
     * null gender to the fragments.
     */
    private HomeContent homeContent;
    private PrefsStore appPreferences;
    public TextView txt_mobile, txt_user_email, txt_username;
    private TextView txt_version_number;

    public NavigationView navigationView;
    public View header;

    public RelativeLayout menu_orders, menu_wishlist, menu_prescriptions, menu_titan_icare, menu_find_store, menu_addresses, menu_wallet, menu_encircle;

    public RelativeLayout menu_logout, menu_login_signup, menu_trackOrder, menu_instant_eye_quiz, menu_DeleteAccount;

    public RelativeLayout menu_Vouchers, menu_Concern, menu_Bank_details, menu_ReferEarn, menu_Virtual_Aligner;

    public RelativeLayout rl_edit, rl_notification;

    public RelativeLayout rl_toolbar_notification;
    public LinearLayout ll_with_login, ll_without_login, ll_top_main, llChat;
    public ProgressBarDialog progressBarDialog;
    /**
     * Read once from AppSession in init. It supplies the refer-and-earn flag, the content change
     * time that decides whether to refetch, and the general info passed to each fragment.
     */
    private GeneralInfoMainModel generalInfoMainModel;
    public ConfirmDialog customUserOptionDialog;
    public FirebaseAnalytics mFirebaseAnalytics;

    public ImageView img_dot;
    /**
     * Request code for the inbox launch. An inbox message click uses it with finishActivity to
     * close that inbox after routing.
     */
    private static final int INBOX_ACTIVITY_REQUEST_CODE = 1000;
    // The Home whose click listener the inbox holds; a Home started in its place registers before the old one is destroyed.
    private static HomeActivity inboxListenerOwner;
    // Receives upload service events for the prescription upload.
    public final UploadReceiver uploadReceiver = new UploadReceiver();

    /**
     * Only lays out the screen and calls init; everything else, including handling of the launch
     * intent, happens inside init.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        init();
    }

    /**
     * Drawer rows and counters are looked up in the navigation header, not in the activity layout,
     * so they must live in the header layout. The call order matters: the tab adapter exists
     * before launch extras are routed, and setGenderCategory(null) fills the gender label before
     * setGenderSpinner preselects the matching spinner row.
     */
    private void init() {
        context = this;
        // Publishes this instance as the static HomeInterface, so other code can ask it to reload
        // home content.
        listener = this;
        txtGender = findViewById(R.id.txt_toolbar_gender);
        txt_no_data = findViewById(R.id.txt_no_data);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        progress = findViewById(R.id.progress);
        drawer_layout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        // Every drawer view below is found through header index 0, so that header must exist for
        // these lookups to work.
        header = navigationView.getHeaderView(0);
        txt_version_number = findViewById(R.id.txt_version_number);
        txt_username = header.findViewById(R.id.txt_username);
        txt_user_email = header.findViewById(R.id.txt_user_email);
        txt_mobile = header.findViewById(R.id.txt_mobile);
        txt_order_count = header.findViewById(R.id.txt_order_count);
        txt_wishlist_count = header.findViewById(R.id.txt_wishlist_count);
        txt_prescription_count = header.findViewById(R.id.txt_prescription_count);
        txt_wallet_balance = header.findViewById(R.id.txt_wallet_balance);
        ll_top_main = header.findViewById(R.id.ll_top_main);
        menu_orders = header.findViewById(R.id.menu_orders);
        menu_wishlist = header.findViewById(R.id.menu_wishlist);
        menu_prescriptions = header.findViewById(R.id.menu_prescriptions);
        menu_titan_icare = header.findViewById(R.id.menu_titan_icare);
        menu_find_store = header.findViewById(R.id.menu_find_store);
        menu_addresses = header.findViewById(R.id.menu_addresses);
        menu_wallet = header.findViewById(R.id.menu_wallet);
        menu_encircle = header.findViewById(R.id.menu_encircle);
        menu_logout = header.findViewById(R.id.menu_logout);
        menu_DeleteAccount = header.findViewById(R.id.menu_delete_account);
        menu_login_signup = header.findViewById(R.id.menu_login_signup);
        menu_trackOrder = header.findViewById(R.id.menu_track_order);
        menu_instant_eye_quiz = header.findViewById(R.id.menu_instant_eye_quiz);
        menu_Vouchers = header.findViewById(R.id.menu_vouchers);
        menu_Concern = header.findViewById(R.id.menu_concern);
        menu_Bank_details = header.findViewById(R.id.menu_bank_details);
        menu_ReferEarn = header.findViewById(R.id.menu_refer_earn);
        menu_Virtual_Aligner = header.findViewById(R.id.menu_virtual_aligner);
        rl_edit = header.findViewById(R.id.rl_edit);
        rl_notification = header.findViewById(R.id.rl_notification);
        img_dot = header.findViewById(R.id.img_dot);
        rl_toolbar_notification = header.findViewById(R.id.rl_toolbar_notification);
        ll_without_login = header.findViewById(R.id.ll_without_login);
        ll_top_main = header.findViewById(R.id.ll_top_main);
        ll_with_login = header.findViewById(R.id.ll_with_login);
        llChat = findViewById(R.id.ll_live_chat);
        spinner = findViewById(R.id.spinner_home_gender);
        PermissionChecker p_ = new PermissionChecker(this);
        p_.check(5);
        appPreferences = new PrefsStore(context);
        progressBarDialog = new ProgressBarDialog(this, R.style.ProgressDialogTheme);
        // The progress dialog is not cancelable, so the user can't close it while a logout or
        // add-to-cart request runs. Each of those paths dismisses or cancels it itself.
        progressBarDialog.setCancelable(false);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        generalInfoMainModel = AppSession.getInstance(this).getGeneralInfoMainModel();
        // Registered here and unregistered in onDestroy, so upload events reach this instance only
        // while it is alive.
        uploadReceiver.register(context);
        // Refer and earn stays hidden unless the general info flag equals "1", compared ignoring
        // case. A missing model at any level keeps it hidden.
        menu_ReferEarn.setVisibility(View.GONE);
        if (generalInfoMainModel != null && generalInfoMainModel.getGenralInfo() != null && generalInfoMainModel
                .getGenralInfo().getRefer_and_earn() != null && generalInfoMainModel.getGenralInfo()
                .getRefer_and_earn().equalsIgnoreCase("1")) {
            menu_ReferEarn.setVisibility(View.VISIBLE);
        }
        // The label uses the version written in this class rather than package info. The same code
        // 91 appears in sendMoEngageAppStatus, and the same name 3.0.6 in getAppVersionAPI.
        String versionText = getString(R.string.lbl_version) + " 3.0.6(91)";
        txt_version_number.setText(versionText);
        initTabLayout();
        // A null argument only shows the saved gender's label and sends the L3 event; nothing is
        // saved.
        setGenderCategory(null);
        setNavigationDrawerWidth();
        setListeners();
        setGenderSpinner();
        sendMoEngageAppStatus();
        // Routes the launch intent's extras, so a notification or deep link that started the app
        // opens its target right after setup.
        getIntentData(getIntent());
        // With loyalty enabled the encircle row keeps its behaviour but shows the loyalty label.
        if (AppConstants.isLoyaltyEnabled) {
            TextView txt_menu_encircle = header.findViewById(R.id.txt_menu_encircle);
            txt_menu_encircle.setText(getResources().getString(R.string.menu_loyalty));
        }
        // A logged-in user sees the cached drawer counts at once and, when no mobile number is
        // stored, gets a prompt that leads to enrollment. For a logged-out user any stored fit
        // model is cleared.
        if (AppHelper.getInstance(context).isLoggedIn()) {
            showDrawerCountData();
            if (AppSession.getInstance(context).getCustomerMobile() == null) {
                openCustomDialog();
            }
        } else {
            AppSession.getInstance(context).setFitModel(null);
        }
        // Cleared at the end of every init, so a bundle stored by another screen does not carry
        // into a new Home.
        AppConstants.savedStateBundle = null;
    }

    // Reports an install or an update to version code 91 to MoEngage.
    private void sendMoEngageAppStatus() {
        // The stored version is read from preferences only when the in-memory value is already
        // set. An in-memory -1 goes straight to the install branch below.
        AppSession session = AppSession.getInstance(context);
        if (session.latestAppVersion != -1) {
            session.latestAppVersion = session.prefs.prefs.getInt("KEY_APP_VERSION", -1);
        }
        MoEngageTracker tracker;
        AppStatus appStatus;
        // Install path: records 91 in memory and under KEY_APP_VERSION with a synchronous commit,
        // then reports INSTALL.
        if (session.latestAppVersion == -1) {
            AppSession installSession = AppSession.getInstance(context);
            installSession.latestAppVersion = 91;
            PrefsStore prefs = installSession.prefs;
            prefs.editor.putInt("KEY_APP_VERSION", 91);
            prefs.editor.commit();
            tracker = MoEngageTracker.getInstance(context);
            appStatus = AppStatus.INSTALL;
        } else {
            AppSession savedSession = AppSession.getInstance(context);
            if (savedSession.latestAppVersion != -1) {
                savedSession.latestAppVersion = savedSession.prefs.prefs.getInt("KEY_APP_VERSION", -1);
            }
            // A stored code of 91 or more means this version was already reported, so nothing is
            // sent. For example, a stored 90 falls through to the update path, which writes 91 and
            // reports UPDATE.
            if (91 <= savedSession.latestAppVersion) {
                return;
            }
            AppSession updateSession = AppSession.getInstance(context);
            updateSession.latestAppVersion = 91;
            PrefsStore prefs = updateSession.prefs;
            prefs.editor.putInt("KEY_APP_VERSION", 91);
            prefs.editor.commit();
            tracker = MoEngageTracker.getInstance(context);
            appStatus = AppStatus.UPDATE;
        }
        // Each call sends at most one status. Once 91 is stored, later calls with the in-memory
        // value set return early.
        tracker.setAppStatus(appStatus);
    }

    /**
     * Wires the toolbar buttons, the drawer rows, the drawer open event and the inbox click
     * listener. Most drawer rows close the drawer first, log a menu-option event, and open their
     * screen only when requireLogin returns true. The rows without that check are either meant to
     * work logged out or are shown only to logged-in users.
     */
    private void setListeners() {
        llChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, ChatWindowActivity.class));
            }
        });

        findViewById(R.id.rl_toolbar_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Search sets sourceScreen before starting the screen, while other rows set it
                // just after. Both orders work because startActivity returns before the new screen
                // is created.
                AppConstants.sourceScreen = AppConstants.searchScreenLabel;
                Intent intent = new Intent(HomeActivity.this, Search_screen_activity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.rl_toolbar_wishlist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When requireLogin returns false the wishlist is not opened, and sourceScreen is
                // set to the login/signup label instead.
                if (AppHelper.getInstance(context).requireLogin(appPreferences, context, "Home")) {
                    GA4EventWishList();
                    AppConstants.sourceScreen = AppConstants.wishlistScreenLabel;
                    startActivity(new Intent(context, FevoriteActivity.class).putExtra("item_id", "home_page").putExtra("item_name", "home page"));
                } else {
                    AppConstants.sourceScreen = AppConstants.loginSignupScreenLabel;
                }
            }
        });

        // The cart opens with item id, item name and the home label as ScreenName. A failed login
        // check only changes sourceScreen.
        findViewById(R.id.rl_toolbar_cart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppHelper.getInstance(context).requireLogin(appPreferences, context, "Home")) {
                    GA4EventCart();
                    AppConstants.sourceScreen = AppConstants.shoppingCartScreenLabel;
                    Intent intent = new Intent(HomeActivity.this, ShoppingCartActivity.class);
                    intent.putExtra("item_id", "home_page");
                    intent.putExtra("item_name", "home page");
                    intent.putExtra("ScreenName", AppConstants.homeScreenLabel);
                    startActivity(intent);
                } else {
                    AppConstants.sourceScreen = AppConstants.loginSignupScreenLabel;
                }
            }
        });
        findViewById(R.id.li_home_gender).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The whole gender area passes its click to the spinner, so the dropdown opens
                // from anywhere on the toolbar label.
                spinner.performClick();
            }
        });

        findViewById(R.id.rl_toolbar_app).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DrawerLayout drawerLayout = drawer_layout;
                final int gravity = 3; // Gravity.LEFT
                // With no drawer at this gravity the click throws IllegalArgumentException, so the
                // layout must keep a drawer there.
                drawerLayout.openDrawer(gravity);
            }
        });

        ll_without_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The drawer is closed before login opens, so it is shut when the user comes back.
                drawer_layout.closeDrawers();
                GA4EventSignIn();
                startActivity(new Intent(context, LoginActivity.class).putExtra("ScreenName", "Home"));
                AppConstants.sourceScreen = AppConstants.accountScreenLabel;
            }
        });

        rl_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer_layout.closeDrawers();
                // After a successful profile edit, setMenuToggle redraws the header name, email
                // and mobile from the session without leaving the screen.
                MyProfileDialog m_ = new MyProfileDialog(context, new MyProfileDialog.MyProfileInterface() {
                    @Override
                    public void onSuccess() {
                        setMenuToggle();
                    }
                });
                m_.showMyProfileDialog();
            }
        });

        rl_notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer_layout.closeDrawers();
                // Started for a result only so that the inbox click listener can close this inbox
                // with finishActivity and the same request code.
                Intent intent = new Intent(context, InboxActivity.class);
                startActivityForResult(intent, INBOX_ACTIVITY_REQUEST_CODE);
            }
        });

        // Typical drawer row: close the drawer, log the menu-option event, open the screen only
        // when requireLogin returns true, and then set sourceScreen to the account label.
        menu_orders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer_layout.closeDrawers();
                GA4EventUserMenuOption();
                if (AppHelper.getInstance(context).requireLogin(appPreferences, context, "Home")) {
                    startActivity(new Intent(context, MyOrders.class));
                    AppConstants.sourceScreen = AppConstants.accountScreenLabel;
                }
            }
        });

        menu_wishlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer_layout.closeDrawers();
                GA4EventUserMenuOption();
                if (AppHelper.getInstance(context).requireLogin(appPreferences, context, "Home")) {
                    GA4EventWishList();
                    startActivity(new Intent(context, FevoriteActivity.class));
                    AppConstants.sourceScreen = AppConstants.accountScreenLabel;
                }
            }
        });

        menu_prescriptions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer_layout.closeDrawers();
                GA4EventUserMenuOption();
                if (AppHelper.getInstance(context).requireLogin(appPreferences, context, "Home")) {
                    startActivity(new Intent(context, PrescriptionActivity.class));
                    AppConstants.sourceScreen = AppConstants.accountScreenLabel;
                }
            }
        });
        menu_ReferEarn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer_layout.closeDrawers();
                GA4EventUserMenuOption();
                if (AppHelper.getInstance(context).requireLogin(appPreferences, context, "Home")) {
                    startActivity(new Intent(context, InviteSummaryActivity.class));
                    AppConstants.sourceScreen = AppConstants.accountScreenLabel;
                }
            }
        });

        menu_titan_icare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer_layout.closeDrawers();
                GA4EventUserMenuOption();
                if (AppHelper.getInstance(context).requireLogin(appPreferences, context, "Home")) {
                    startActivity(new Intent(context, TitanICareActivity.class));
                    AppConstants.sourceScreen = AppConstants.accountScreenLabel;
                }
            }
        });


        menu_find_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer_layout.closeDrawers();
                String eventName;
                GA4EventUserMenuOption();
                GA4EventStoreLocator();
                // The store list needs both the fine location permission and device location
                // turned on; otherwise the enable-location screen opens. sourceScreen becomes the
                // account label in the first case and the find-store label in the second.
                if (checkPermissions() && isLocationEnabled()) {
                    startActivity(new Intent(context, StoreListActivity.class).putExtra("manual_location", false).putExtra("ScreenName", AppConstants.accountScreenLabel));
                    eventName = AppConstants.accountScreenLabel;
                } else {
                    startActivity(new Intent(context, EnableLocationActivity.class).putExtra("ScreenName", AppConstants.accountScreenLabel));
                    eventName = AppConstants.findStoreScreenLabel;
                }
                AppConstants.sourceScreen = eventName;
            }
        });

        menu_addresses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer_layout.closeDrawers();
                GA4EventUserMenuOption();
                if (AppHelper.getInstance(context).requireLogin(appPreferences, context, "Home")) {
                    startActivity(new Intent(context, AddressListActivity.class).putExtra("isFromAccount", "true"));
                    AppConstants.sourceScreen = AppConstants.accountScreenLabel;
                }

            }
        });

        menu_wallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer_layout.closeDrawers();
                GA4EventUserMenuOption();
                if (AppHelper.getInstance(context).requireLogin(appPreferences, context, "Home")) {
                    startActivity(new Intent(context, WalletActivity.class));
                    AppConstants.sourceScreen = AppConstants.accountScreenLabel;
                }
            }
        });

        menu_encircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer_layout.closeDrawers();
                GA4EventUserMenuOption();
                if (AppHelper.getInstance(context).requireLogin(appPreferences, context, "Home")) {
                    Intent intent;
                    // A user with no stored mobile, or one not yet enrolled, goes to enrollment
                    // with is_from 3; anyone else goes straight to the program screen.
                    if (AppSession.getInstance(context).getCustomerMobile() == null || !AppSession.getInstance(context).isEncircleRegistered()) {
                        intent = new Intent(context, EncircleEnrollmentActivity.class).putExtra("is_from", 3);
                    } else {
                        intent = new Intent(context, EncircleActivity.class);
                    }
                    startActivity(intent);
                    AppConstants.sourceScreen = AppConstants.accountScreenLabel;
                }
            }
        });

        menu_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer_layout.closeDrawers();
                GA4EventSignOut();
                GA4EventUserMenuOption();
                // The sign-out and menu-option events are logged before the confirmation, so they
                // fire even if the user then picks No.
                confirmLogout();
            }
        });
        menu_DeleteAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer_layout.closeDrawers();
                // No login check here; setMenuToggle shows this row only to logged-in users.
                startActivity(new Intent(context, DeleteAccountActivity.class));
            }
        });
        menu_trackOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer_layout.closeDrawers();
                GA4EventUserMenuOption();
                // Order tracking opens without a login check, so it works logged out.
                startActivity(new Intent(context, OrderTrackingActivity.class));
                AppConstants.sourceScreen = AppConstants.accountScreenLabel;
            }
        });
        menu_instant_eye_quiz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer_layout.closeDrawers();
                // The eye quiz takes its link from the current home content. Before content has
                // loaded it still opens, but with an empty link.
                startEyeQuizActivity();
            }
        });

        // Vouchers, concerns, bank details and the aligner rows require login but leave
        // sourceScreen unchanged.
        menu_Vouchers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer_layout.closeDrawers();
                GA4EventUserMenuOption();
                if (AppHelper.getInstance(context).requireLogin(appPreferences, context, "Home")) {
                    startActivity(new Intent(context, VouchersActivity.class));
                }
            }
        });
        menu_Concern.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer_layout.closeDrawers();
                GA4EventUserMenuOption();
                if (AppHelper.getInstance(context).requireLogin(appPreferences, context, "Home")) {
                    startActivity(new Intent(context, RaiseConcernActivity.class));

                }
            }
        });
        menu_Bank_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer_layout.closeDrawers();
                GA4EventUserMenuOption();
                if (AppHelper.getInstance(context).requireLogin(appPreferences, context, "Home")) {
                    startActivity(new Intent(context, BankDetailsActivity.class));
                }
            }
        });
        menu_Virtual_Aligner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer_layout.closeDrawers();
                GA4EventUserMenuOption();
                if (AppHelper.getInstance(context).requireLogin(appPreferences, context, "Home")) {
                    startActivity(new Intent(context, VirtualAlignerActivity.class));
                }
            }
        });
        DrawerLayout drawerLayout = drawer_layout;
        // Only the opened event does work: each drawer open counts as an account screen view and
        // logs the user-menu event.
        DrawerLayout.DrawerListener drawerListener = new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerClosed(View drawerView) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                AppHelper.getInstance(HomeActivity.this).trackScreenView(HomeActivity.this, AppConstants.accountScreenLabel);
                GA4EventUserMenu();
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        };
        drawerLayout.addDrawerListener(drawerListener);

        OnMessageClickListener messageClickListener = new OnMessageClickListener() {
            @Override
            public boolean onMessageClick(MessageClickData messageClickData) {
                // Collects payload fields into the same extras a push launch carries and replays
                // them through getIntentData, so inbox clicks and notification launches share one
                // routing path.
                String strSKU = null, strID = null, strType = null, strStatus = null, strCouponCode = null, strIsPrevious = null;
                boolean isCouponNotification = false;
                AppConstants.pendingIntent = null;
                try {
                    if (messageClickData != null && messageClickData.getInboxMessage() != null && messageClickData.getInboxMessage().getPayload() != null) {
                        // getString throws JSONException when a key is absent. A payload without
                        // gcm_webUrl jumps straight to the catch, and the intent is built from
                        // whatever was read so far, which here is nothing.
                        strID = messageClickData.getInboxMessage().getPayload().getString("gcm_webUrl");
                        if (messageClickData.getInboxMessage().getPayload().has("gcm_coupon_code"))
                            strCouponCode = messageClickData.getInboxMessage().getPayload().getString("gcm_coupon_code");
                        String campaginName;
                        if (messageClickData.getInboxMessage().getPayload().has("name"))
                            campaginName = messageClickData.getInboxMessage().getPayload().getString("name");
                        else
                            campaginName = null;

                        // Precedence: a campaign named coupon (ignoring case) takes its code from
                        // value; otherwise a non-empty gcm_coupon_code marks a coupon; only when
                        // neither applies and no URL is present are the order fields read.
                        // Example: name "coupon" with value "SAVE10" shows the coupon dialog for
                        // SAVE10.
                        if (campaginName != null && campaginName.equalsIgnoreCase("coupon")) {

                            if (messageClickData.getInboxMessage().getPayload().has("value"))
                                strCouponCode = messageClickData.getInboxMessage().getPayload().getString("value");
                            isCouponNotification = true;
                        } else if (strCouponCode != null && !strCouponCode.isEmpty()) {
                            isCouponNotification = true;
                        } else if (strID == null || strID.isEmpty()) {
                            // All five order keys must be present. A missing one throws, so the
                            // keys read before it keep their values and the later ones stay null.
                            strID = messageClickData.getInboxMessage().getPayload().getString("orderId");
                            strType = messageClickData.getInboxMessage().getPayload().getString("type");
                            strSKU = messageClickData.getInboxMessage().getPayload().getString("productSku");
                            strStatus = messageClickData.getInboxMessage().getPayload().getString("status");
                            strIsPrevious = messageClickData.getInboxMessage().getPayload().getString("is_previous");
                        }
                    }
                } catch (Exception ex) {
                    AppHelper.getInstance(HomeActivity.this).showJSONExceptionError(ex);
                }


                Intent intent = new Intent();
                intent.putExtra("isNotification", true);
                intent.putExtra("Data", strID);
                intent.putExtra("type", strType);
                intent.putExtra("productSku", strSKU);
                intent.putExtra("status", strStatus);
                intent.putExtra("couponCode", strCouponCode);
                intent.putExtra("isCouponNotification", isCouponNotification);
                intent.putExtra("is_previous", strIsPrevious);
                // Routes synchronously and then closes the inbox that was started with
                // INBOX_ACTIVITY_REQUEST_CODE. Returning true marks the click as handled by the
                // app.
                getIntentData(intent);
                finishActivity(INBOX_ACTIVITY_REQUEST_CODE);
                return true;
            }
        };
        // Registers the inbox click listener; onDestroy clears it unless a newer Home registered its own.
        MoEInboxUiHelper.getInstance().setOnMessageClickListener(messageClickListener);
        inboxListenerOwner = this;
    }

    /**
     * Switches the drawer header between its logged-in and logged-out layouts from the session. It
     * runs on every resume and after a profile edit. The unread dot shows when the inbox has at
     * least one unclicked message.
     */
    private void setMenuToggle() {
        if (AppHelper.getInstance(context).isLoggedIn()) {
            rl_edit.setVisibility(View.VISIBLE);
            rl_notification.setVisibility(View.VISIBLE);
            if (MoEInboxHelper.getInstance().getUnClickedMessagesCount(context) > 0L) {
                img_dot.setVisibility(View.VISIBLE);
            } else {
                img_dot.setVisibility(View.GONE);
            }
            ll_with_login.setVisibility(View.VISIBLE);
            ll_without_login.setVisibility(View.GONE);
            menu_logout.setVisibility(View.VISIBLE);
            menu_DeleteAccount.setVisibility(View.VISIBLE);
            String name;
            // The greeting uses the first name, but only when the full name is set. A stored full
            // name gives "Hello <first name>,"; without one the greeting is plain "Hello".
            if (AppSession.getInstance(context).getCustomerFullName() != null) {
                name = "Hello" + " " + AppSession.getInstance(context).getCustomerFirstName() + ",";
            } else {
                name = "Hello";
            }
            txt_username.setText(name);

            // Email and mobile are written only when present, so a missing value leaves whatever
            // text the view already had.
            if (AppSession.getInstance(context).getCustomerEmail() != null) {
                txt_user_email.setText(AppSession.getInstance(context).getCustomerEmail());
            }
            if (AppSession.getInstance(context).getCustomerMobile() != null) {
                txt_mobile.setText(AppSession.getInstance(context).getCustomerMobile());
            }

        } else {
            // The logged-out state also hides the three count badges; the wallet balance label is
            // left as it is.
            rl_edit.setVisibility(View.GONE);
            rl_notification.setVisibility(View.GONE);
            ll_with_login.setVisibility(View.GONE);
            ll_without_login.setVisibility(View.VISIBLE);
            txt_order_count.setVisibility(View.GONE);
            txt_wishlist_count.setVisibility(View.GONE);
            txt_prescription_count.setVisibility(View.GONE);
            menu_logout.setVisibility(View.GONE);
            menu_DeleteAccount.setVisibility(View.GONE);
        }
    }

    /**
     * Casts the layout manager to LinearLayoutManager, so the list must use one. A null list is
     * ignored.
     */
    private void setScrollPositionToView(RecyclerView recyclerView) {
        if (recyclerView != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // Scrolls to the first item and drops any pending saved anchor
            layoutManager.scrollToPositionWithOffset(0, 0);
        }
    }

    /**
     * Fills the drawer counters from the DrawerModel cached in AppSession, which getDrawerDataAPI
     * refreshes on each resume for logged-in users.
     */
    private void showDrawerCountData() {
        DrawerModel drawerData = AppSession.getInstance(context).getDrawerModel() != null ? AppSession.getInstance(context).getDrawerModel() : null;
        if (drawerData != null) {
            // A count badge shows only for a value that is non-null, non-empty and not "0". For
            // example "3" shows 3, while "" or "0" hides the badge; the same rule applies to
            // wishlist and prescriptions.
            if (drawerData.getOrders() != null && !drawerData.getOrders().equalsIgnoreCase("") && !drawerData.getOrders().equalsIgnoreCase("0")) {
                txt_order_count.setVisibility(View.VISIBLE);
                txt_order_count.setText(drawerData.getOrders());
            } else {
                txt_order_count.setVisibility(View.GONE);
            }

            if (drawerData.getWishlisted_item() != null && !drawerData.getWishlisted_item().equalsIgnoreCase("") && !drawerData.getWishlisted_item().equalsIgnoreCase("0")) {
                txt_wishlist_count.setVisibility(View.VISIBLE);
                txt_wishlist_count.setText(drawerData.getWishlisted_item());
            } else {
                txt_wishlist_count.setVisibility(View.GONE);
            }

            if (drawerData.getPrescription() != null && !drawerData.getPrescription().equalsIgnoreCase("") && !drawerData.getPrescription().equalsIgnoreCase("0")) {
                txt_prescription_count.setVisibility(View.VISIBLE);
                txt_prescription_count.setText(drawerData.getPrescription());
            } else {
                txt_prescription_count.setVisibility(View.GONE);
            }
            // The wallet line shows for any non-empty value, including "0". It is built as "(" +
            // balance label + rupee sign + value + ")", so 250 gives the label followed by ₹250 in
            // brackets.
            if (drawerData.getStore_credit_balance() != null && !drawerData.getStore_credit_balance().equalsIgnoreCase("")) {
                txt_wallet_balance.setVisibility(View.VISIBLE);
                txt_wallet_balance.setText("(" + getString(R.string.lbl_balance) + getString(R.string.rupee) + drawerData.getStore_credit_balance()+")");
            } else {
                txt_wallet_balance.setVisibility(View.GONE);
            }
        } else {
            // With no cached model the three count badges hide; the wallet line keeps its previous
            // state.
            txt_order_count.setVisibility(View.GONE);
            txt_wishlist_count.setVisibility(View.GONE);
            txt_prescription_count.setVisibility(View.GONE);
        }
    }

    /**
     * Restores the tab from the shared selectedCategory label and builds the three-page pager. An
     * unmatched category, such as the empty string a double-back exit leaves, is reset to
     * eyeglasses on tab 0.
     */
    private void initTabLayout() {
        int defaultTab = 0, selectedCategoryFlag;
        if (AppConstants.selectedCategory.equalsIgnoreCase(getString(R.string.lbl_eyeglasses))) {
            // 66, 68 and 65 are sent as the L1 Category ID for eyeglasses, sunglasses and contact
            // lenses; the tab listener below uses the same pairs.
            selectedCategoryFlag = 66;
        } else if (AppConstants.selectedCategory.equalsIgnoreCase(getString(R.string.lbl_sunglasses))) {
            selectedCategoryFlag = 68;
            defaultTab = 1;
        } else if (AppConstants.selectedCategory.equalsIgnoreCase(getString(R.string.lbl_contact_lenses))) {
            selectedCategoryFlag = 65;
            defaultTab = 2;
        } else {
            AppConstants.selectedCategory = getString(R.string.lbl_eyeglasses);
            selectedCategoryFlag = 66;
        }

        ArrayList<String> homeTabList = new ArrayList<>();
        homeTabList.add(context.getResources().getString(R.string.home_tab_eyeglasses));
        homeTabList.add(context.getResources().getString(R.string.home_tab_sunglasses));
        homeTabList.add(context.getResources().getString(R.string.home_tab_contactlenses));
        TabLayout.Tab eyeglassesTab = tabLayout.newTab();
        eyeglassesTab.setText(homeTabList.get(0));
        tabLayout.addTab(eyeglassesTab, false);
        TabLayout.Tab sunglassesTab = tabLayout.newTab();
        sunglassesTab.setText(homeTabList.get(1));
        tabLayout.addTab(sunglassesTab, false);
        TabLayout.Tab contactLensesTab = tabLayout.newTab();
        contactLensesTab.setText(homeTabList.get(2));
        tabLayout.addTab(contactLensesTab, false);
        // This adapter-level callback re-runs the cache check and the app version check. Unlike
        // the activity's own onResponse, it does not clear cached content first.
        homeAdapter = new HomeAdapter(this, getSupportFragmentManager(), tabLayout.getTabCount(), homeTabList, new HomeInterface() {
            @Override
            public void onResponse(boolean isSuccess, GeneralInfoModel genralInfo, Gender gender) {
                checkIfHomeDataPresent();
                getAppVersionAPI();
            }
        });
        viewPager.setAdapter(homeAdapter);
        // Keeping every page alive lets setFragmentData reach all three fragments' listeners, not
        // only the visible one.
        viewPager.setOffscreenPageLimit(tabLayout.getTabCount());
        // Binding the tabs to the pager keeps swipes and tab taps in step.
        tabLayout.setupWithViewPager(viewPager);
        // The default tab is selected before the listener is attached, so its L1 and category
        // events are sent once here rather than by the listener.
        tabLayout.getTabAt(defaultTab).select();
        setTabStyle(defaultTab);
        moEngageEventL1(AppConstants.selectedCategory, selectedCategoryFlag);
        GA4EventCategorySelection();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Maps the tab position to a category label and id. A position outside 0–2 would
                // send id 0 with the previous label.
                int categoryFlag = 0, tabPosition = tab.getPosition();
                setTabStyle(tabPosition);
                if (tabPosition == 0) {
                    AppConstants.selectedCategory = getString(R.string.lbl_eyeglasses);
                    categoryFlag = 66;
                } else if (tabPosition == 1) {
                    AppConstants.selectedCategory = getString(R.string.lbl_sunglasses);
                    categoryFlag = 68;
                } else if (tabPosition == 2) {
                    AppConstants.selectedCategory = getString(R.string.lbl_contact_lenses);
                    categoryFlag = 65;
                }
                moEngageEventL1(AppConstants.selectedCategory, categoryFlag);
                GA4EventCategorySelection();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Fetches fresh home content, caches it in AppSession together with the local fetch time, and
     * pushes it to the fragments. checkIfHomeDataPresent later compares that stored time with the
     * server's content change time.
     */
    private void getCategoriesAPI() {
        progress.setVisibility(View.VISIBLE);
        txt_no_data.setVisibility(View.GONE);
        ApiClient apiClient = ApiClient.getInstance(this.context);
        String url = AppConstants.homeContentUrl;
        Context context = this.context;
        ApiCallback callback = new ApiCallback() {
            @SuppressLint("LongLogTag")
            @Override
            public void onSuccess(Object o, String message) {
                homeContent = (HomeContent) o;
                AppSession.getInstance(context).setHomeContent(homeContent);
                // The time is written with the pattern yyyy-MM-dd HH:mm:ss, the same one
                // checkIfHomeDataPresent parses, so changing one requires changing the other.
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                String dateTime = df.format(new Date());
                PrefsStore prefs = AppSession.getInstance(context).prefs;
                // The fetch time is saved even when the response model is null, so an empty
                // response still counts as fresh until the server's change time moves past it.
                prefs.editor.putString("home_data_date_time", dateTime);
                prefs.editor.commit();

                if (homeContent != null) {
                    setFragmentData();
                    progress.setVisibility(View.GONE);
                } else {
                    progress.setVisibility(View.GONE);
                    txt_no_data.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSuccess(String responseJsonString, String key) {
            }

            @Override
            public void onError(String message) {
                InstrumentInjector.log_d("TAG", message);
                progress.setVisibility(View.GONE);
                txt_no_data.setVisibility(View.VISIBLE);
                // Only the connection error string (matched ignoring case) becomes the empty-state
                // text. Any other message shows the generic no-data text plus an alert; a null or
                // empty message shows just the text.
                if (message != null && !message.isEmpty() && message.equalsIgnoreCase(getString(R.string.err_check_connection))) {
                    txt_no_data.setText(message);
                } else {
                    txt_no_data.setText(getString(R.string.error_home_no_data));
                    if (context != null && message != null && !message.isEmpty()) {
                        alertMessage(message);
                    }
                }
            }
        };
        // GET request without caching and with a five minute timeout
        if (NetworkUtils.isNetworkAvailable(context)) {
            // The shared Volley queue is created the first time a request needs it.
            if (ApiClient.requestQueue == null) {
                ApiClient.requestQueue = Volley.newRequestQueue(context);
            }
            // Method 0 is GET with no body. The response is parsed into HomeContent, and errors go
            // to the same callback as the offline path.
            Request request = new ApiRequest(apiClient, 0, url, null,
                    new ApiResponseListener(apiClient, null, HomeContent.class, callback, null),
                    new ApiErrorListener(apiClient, callback, context, 5), context, url, 2);
            ApiClient.requestQueue.add(request);
            request.setShouldCache(false);
            // Along with the five-minute timeout, zero retries and a backoff multiplier of 1.0
            // mean a timed-out request is not sent again.
            request.setRetryPolicy(new DefaultRetryPolicy(300000, 0, 1.0F));
        } else if (context != null) {
            // When offline, the same error path runs with a literal message. It becomes the
            // empty-state text only if it equals the connection error resource; otherwise it also
            // raises the alert.
            callback.onError("Please check your internet connection");
        }
    }

    /**
     * Chooses between cached and fresh home content. It first blanks the fragments by pushing null
     * content and shows the progress spinner. It then fetches when the server reports a content
     * change time later than the stored fetch time, reuses the AppSession copy when there is one,
     * and fetches in every other case.
     */
    private void checkIfHomeDataPresent() {
        homeContent = null;
        setFragmentData();
        progress.setVisibility(View.VISIBLE);
        txt_no_data.setVisibility(View.GONE);

        if (generalInfoMainModel != null && generalInfoMainModel.getGenralInfo() != null) {
            String version = generalInfoMainModel.getGenralInfo().getContentlastchanged();
            Date apiDate = null, savedDate = null;
            try {
                // Both times use the same pattern. A parse failure is reported and leaves that
                // date null, which skips the newer-than check and falls back to the cache.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                if (version != null) {
                    apiDate = dateFormat.parse(version);
                }
                if (AppSession.getInstance(context).prefs.prefs.getString("home_data_date_time", null) != null) {
                    savedDate = dateFormat.parse(AppSession.getInstance(context).prefs.prefs.getString("home_data_date_time", null));
                }
            } catch (ParseException e) {
                AppHelper.getInstance(this).showJSONExceptionError(e);
            }
            // Example: a server change time one hour after the stored fetch time triggers
            // getCategoriesAPI, while an equal or earlier one keeps the cached content. With no
            // stored fetch time the cache is used if present.
            if (apiDate != null && savedDate != null && apiDate.after(savedDate)) {
                getCategoriesAPI();
                return;
            }
            // If there is no cached content, or no general info at all, the method ends in the
            // network fetch below.
            homeContent = AppSession.getInstance(context).getHomeContent();
            if (homeContent != null) {
                if (generalInfoMainModel.getGenralInfo().getRating_popup_time_span() != null) {
                    long rating_popup_time_span = Long.parseLong(generalInfoMainModel.getGenralInfo().getRating_popup_time_span());
                }
                String strId = AppConstants.adminTokenUrl;
                // The same push as at the top of the method, now with the cached content, followed
                // by hiding the spinner.
                setFragmentData();
                progress.setVisibility(View.GONE);
                return;
            }
        }
        getCategoriesAPI();
    }


    /**
     * Picks the men, women or kids part of homeContent by the saved gender and sends it, with the
     * general info, to each fragment that exists and has a listener. A saved gender that matches
     * none of the three labels, or null content, sends a null gender.
     */
    private void setFragmentData() {
        GeneralInfoModel genralInfo = null;
        Gender gender = null;
        if (generalInfoMainModel != null) {
            genralInfo = generalInfoMainModel.getGenralInfo();
        }
        if (homeContent != null) {
            if (AppHelper.getInstance(this).getSavedGender().equalsIgnoreCase(AppConstants.menLabel)) {
                gender = homeContent.getMen();
            } else if (AppHelper.getInstance(this).getSavedGender().equalsIgnoreCase(AppConstants.womenLabel)) {
                gender = homeContent.getWomen();
            } else if (AppHelper.getInstance(this).getSavedGender().equalsIgnoreCase(AppConstants.kidsLabel)) {
                gender = homeContent.getKids();
            }
        }
        // Fragments that are not yet created, or have no listener, are skipped without notice.
        if (homeAdapter != null) {
            if (homeAdapter.eyeglassesFragment != null && homeAdapter.eyeglassesFragment.listener != null) {
                homeAdapter.eyeglassesFragment.listener.onResponse(true, genralInfo, gender);
            }
            if (homeAdapter.sunglassesFragment != null && homeAdapter.sunglassesFragment.listener != null) {
                homeAdapter.sunglassesFragment.listener.onResponse(true, genralInfo, gender);
            }
            if (homeAdapter.contactLensesFragment != null && homeAdapter.contactLensesFragment.listener != null) {
                homeAdapter.contactLensesFragment.listener.onResponse(true, genralInfo, gender);
            }
        }
        // The chat button appears on the first push, even when the pushed content is null.
        llChat.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the cart badge when the cart count stored in preferences is above zero.
     * getCartItemCountAPI stores a new count before calling this.
     */
    public void showCartCount() {
        if (appPreferences.getCartCount() > 0) {
            findViewById(R.id.view_cart_count).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.view_cart_count).setVisibility(View.GONE);
        }
    }

    /**
     * With no selection it only shows the saved gender's label. With a selection it saves the
     * matching gender constant and shows the chosen text. The L3 event always receives the label
     * as displayed; choosing the women label, for example, saves womenLabel and sends that label.
     */
    private void setGenderCategory(String selectedGender) {
        if (selectedGender == null || selectedGender.isEmpty()) {
            if (AppHelper.getInstance(this).getSavedGender().equalsIgnoreCase(AppConstants.menLabel)) {
                txtGender.setText(getResources().getString(R.string.home_gender_men));
            } else if (AppHelper.getInstance(this).getSavedGender().equalsIgnoreCase(AppConstants.womenLabel)) {
                txtGender.setText(getResources().getString(R.string.home_gender_women));
            } else if (AppHelper.getInstance(this).getSavedGender().equalsIgnoreCase(AppConstants.kidsLabel)) {
                txtGender.setText(getResources().getString(R.string.home_gender_kids));
            }
        } else {
            // Matching is against the displayed string resources, ignoring case. Text that matches
            // none is still displayed, but nothing is saved.
            if (selectedGender.equalsIgnoreCase(getResources().getString(R.string.home_gender_men))) {
                AppHelper.getInstance(context).setGender(AppConstants.menLabel);
            } else if (selectedGender.equalsIgnoreCase(getResources().getString(R.string.home_gender_women))) {
                AppHelper.getInstance(context).setGender(AppConstants.womenLabel);
            } else if (selectedGender.equalsIgnoreCase(getResources().getString(R.string.home_gender_kids))) {
                AppHelper.getInstance(context).setGender(AppConstants.kidsLabel);
            }
            txtGender.setText(selectedGender);
        }
        moEngageEventL3(txtGender.getText().toString().trim());
    }

    /**
     * Fills the spinner with the three gender labels in men, women, kids order and preselects the
     * row that matches the label already shown.
     */
    private void setGenderSpinner() {
        String[] Gender = {
                getResources().getString(R.string.home_gender_men),
                getResources().getString(R.string.home_gender_women),
                getResources().getString(R.string.home_gender_kids)};

        HomeSpinnerAdapter customAdapter = new HomeSpinnerAdapter(this, Gender);
        spinner.setAdapter(customAdapter);
        // Preselecting the current row lets the guard below ignore the selection callback the
        // spinner fires when it first lays out.
        for (int i = 0; i < Gender.length; i++) {
            if (Gender[i].trim().equalsIgnoreCase(txtGender.getText().toString().trim())) {
                spinner.setSelection(i);
                break;
            }
        }
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selectedGender = Gender[position].trim();
                // Only a real change saves the gender and pushes content again, so choosing the
                // gender already shown does nothing.
                if (!txtGender.getText().toString().trim().equalsIgnoreCase(selectedGender)) {
                    setGenderCategory(selectedGender);
                    setFragmentData();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Sets the drawer width to 88% of the screen width in pixels, truncated; a 1080 px screen
     * gives 950 px. The cast requires DrawerLayout.LayoutParams, so the navigation view must sit
     * directly inside the DrawerLayout.
     */
    private void setNavigationDrawerWidth() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        double percentage = 0.88;
        int width = (int) (dm.widthPixels * percentage);
        DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) navigationView.getLayoutParams();
        params.width = width;
        navigationView.requestLayout();
    }

    /**
     * Styles the selected tab's text by walking TabLayout's internal views. Child 0 is taken as
     * the tab strip, each of its children as a tab view, and child 1 of a tab view as the
     * TextView. A tab layout that nests its views differently would throw a ClassCastException or
     * NullPointerException here.
     */
    private void setTabStyle(int tab_position) {
        if (tabLayout != null && tabLayout.getTabCount() > 0) {
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                ViewGroup vgTab = (ViewGroup) tabLayout.getChildAt(0);
                ViewGroup vgTabCount = (ViewGroup) vgTab.getChildAt(i);
                TextView tabCount = (TextView) vgTabCount.getChildAt(1);
                if (i == tab_position) {
                    tabCount.setTextAppearance(this, R.style.TabStyleSelected);
                } else {
                    tabCount.setTextAppearance(this, R.style.TabStyleNormal);
                }
            }
        }
    }

    /**
     * True only when fine location is granted; coarse location alone counts as not granted.
     */
    private boolean checkPermissions() {
        int permissionState = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        return permissionState == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Reports whether device location is switched on, using the compat helper so it works across
     * API levels.
     */
    private boolean isLocationEnabled() {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return LocationManagerCompat.isLocationEnabled(locationManager);
    }

    /**
     * The first press shows a toast and sets the flag for 3000 ms; a second press inside that
     * window finishes Home. Presses at 0 s and 2 s exit, while presses at 0 s and 4 s show the
     * toast twice.
     */
    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            String strId = AppConstants.adminTokenUrl;
            //RESET SELECTED TAB
            AppConstants.selectedCategory = "";
            // Clearing selectedCategory makes the next initTabLayout fall back to eyeglasses, and
            // dropping the stored try-on request keeps it from being replayed on the next resume.
            AppSession.getInstance(context).clearVtoCache();
            finish();
        } else {
            Toast.makeText(context, getResources().getString(R.string.backagain_message), Toast.LENGTH_SHORT).show();
            doubleBackToExitPressedOnce = true;
            // The Handler is created on the main thread, so the reset of the flag also runs there.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 3000);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passes configuration changes on to the in-app helper, so an in-app message on screen can
        // adjust to them.
        MoEInAppHelper.getInstance().onConfigurationChanged();
    }

    /**
     * Runs each time Home comes back to the front and carries out work other screens asked for
     * through static flags and session data: the one-shot sunglasses tab request, refreshed drawer
     * and cart counts, a pending try-on add-to-cart, and a one-shot refresh of the My Find
     * sections.
     */
    @Override
    public void onResume() {
        super.onResume();
        AppHelper.getInstance(this).trackScreenView(this, AppConstants.homeScreenLabel);
        // The flag is cleared before acting, so it fires once. The sunglasses list scrolls to the
        // top only when its fragment is ready, but tab 1 is selected either way.
        if (AppConstants.openSunglassesTab) {
            AppConstants.openSunglassesTab = false;
            if (homeAdapter != null && homeAdapter.sunglassesFragment != null && homeAdapter.sunglassesFragment.listener != null) {
                setScrollPositionToView(homeAdapter.sunglassesFragment.recyclerView);
            }
            tabLayout.getTabAt(1).select();
        }

        // Drawer and cart counts are fetched asynchronously; setMenuToggle below redraws the
        // header from the session straight away.
        if (AppSession.getInstance(context).isLoggedIn()) {
            getDrawerDataAPI();
            getCartItemCountAPI();
        }
        setMenuToggle();
        if (AppSession.getInstance(context).isLoggedIn()) {
            // A stored try-on request with a non-empty file path goes through the multipart
            // prescription upload; one without a path goes through the JSON cart post. Both paths
            // clear the stored request when they complete or fail, so the add is attempted once.
            if (AppSession.getInstance(context).getVtoRequest() != null && AppSession.getInstance(context).getVtoFilePath() != null && !AppSession.getInstance(context).getVtoFilePath().equalsIgnoreCase("")) {
                addToCartWithPrescription();
            } else if (AppSession.getInstance(context).getVtoRequest() != null) {
                addToCartWithoutCustomOptionAPI();
            }
        }

        // refreshMyFind is a one-shot flag, and only the eyeglasses and sunglasses adapters are
        // refreshed.
        if (AppConstants.refreshMyFind) {
            AppConstants.refreshMyFind = false;
            if (homeAdapter != null) {
                if (homeAdapter.eyeglassesFragment != null && homeAdapter.eyeglassesFragment.adapter != null) {
                    homeAdapter.eyeglassesFragment.adapter.updateMyFind();
                }
                if (homeAdapter.sunglassesFragment != null && homeAdapter.sunglassesFragment.adapter != null) {
                    homeAdapter.sunglassesFragment.adapter.updateMyFind();
                }
            }
        }
    }

    /**
     * On every start, sets the in-app context to Home Screen before asking the helper to show
     * in-app messages, so the request runs with that context.
     */
    @Override
    public void onStart() {
        super.onStart();
        HashSet<String> integerSet = new HashSet<String>();
        integerSet.add("Home Screen");
        MoEInAppHelper.getInstance().setInAppContext(integerSet);
        MoEInAppHelper.getInstance().showInApp(context);
    }

    /**
     * Reached through the static listener. On success it clears the cached home content, so
     * checkIfHomeDataPresent always ends in a network fetch: either the server time is newer, or
     * the session copy is now null. A false isSuccess does nothing.
     */
    @Override
    public void onResponse(boolean isSuccess, GeneralInfoModel genralInfo, Gender gender) {
        if (isSuccess) {
            AppSession.getInstance(this).setHomeContent(null);
            checkIfHomeDataPresent();
        }
    }

    /**
     * Posts an empty body to the profile menu endpoint. On success it caches the DrawerModel in
     * the session and redraws the counters; a null model leaves the old cache in place. On error
     * the three count badges hide.
     */
    private void getDrawerDataAPI() {
        ApiClient.getInstance(context).postJson(AppConstants.myProfileMenuUrl, null, DrawerModel.class, "data", context, new ApiCallback() {
            @Override
            public void onSuccess(Object o, String status) {
                DrawerModel drawerModel = (DrawerModel) o;
                if (drawerModel != null) {
                    AppSession.getInstance(context).setDrawerModel(drawerModel);
                    showDrawerCountData();
                }
            }

            @Override
            public void onSuccess(String responseJsonString, String key) {
            }

            @Override
            public void onError(String message) {
                txt_order_count.setVisibility(View.GONE);
                txt_wishlist_count.setVisibility(View.GONE);
                txt_prescription_count.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Reads itemCount from the response. A null response or a missing key leaves 0, which is
     * stored and hides the badge: {"itemCount":2} shows the badge, while {} hides it.
     */
    private void getCartItemCountAPI() {
        ApiClient.getInstance(context).postJson(AppConstants.customerCartItemCountUrl, null, JSONObject.class, null, context, new ApiCallback() {
            @Override
            public void onSuccess(Object o, String status) {
                JSONObject responseObject = (JSONObject) o;
                int cart_item_count = 0;
                try {
                    if (responseObject != null) {
                        cart_item_count = responseObject.getInt("itemCount");
                    }
                } catch (Exception e) {
                    AppHelper.getInstance(HomeActivity.this).showJSONExceptionError(e);
                }
                appPreferences.setCartCount(cart_item_count);
                showCartCount();
            }

            @Override
            public void onSuccess(String responseJsonString, String key) {
            }

            // An error is only logged, so the badge keeps its previous count.
            @Override
            public void onError(String message) {
                InstrumentInjector.log_d("TAG", message);
            }
        });
    }


    /**
     * Posts the customer id to the logout endpoint behind the blocking progress dialog. An error
     * dismisses the dialog, shows any non-empty message and leaves the user logged in.
     */
    private void logoutAPI() {
        progressBarDialog.show();
        JSONObject jsonRequest = new JSONObject();
        try {
            jsonRequest.put("customerId", AppSession.getInstance(context).getCustomerId());
        } catch (JSONException e) {
            AppHelper.getInstance(this).showJSONExceptionError(e);
        }
        ApiClient.getInstance(context).postJson(AppConstants.customerLogOutUrl, jsonRequest, null, null, context, new ApiCallback() {
            @Override
            public void onSuccess(Object o, String status) {

            }

            @Override
            public void onSuccess(String responseJsonString, String key) {
                // The local logout runs here, in the string form of the success callback; the
                // object form does nothing.
                progressBarDialog.dismiss();
                AppHelper.getInstance(context).logout(context);
            }

            @Override
            public void onError(String message) {
                progressBarDialog.dismiss();
                if (message != null && !message.equalsIgnoreCase("")) {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //MY EVENTS
    private void moEngageEventL1(String strCategory_name, int category_flag) { //L1
        // Sends L1 Clicked with the category label, the numeric id chosen in initTabLayout, the
        // login state and the platform.
        Properties properties = new Properties();
        properties.putAttribute("Category Name", strCategory_name);
        properties.putAttribute("Category ID", category_flag);
        properties.putAttribute("moe_logged_in_status", AppSession.getInstance(this).isLoggedIn());
        properties.putAttribute("Platform", "Android");
        MoEngageTracker.getInstance(context).trackEvent("L1 Clicked", properties);
    }

    private void moEngageEventL3(String strCategory_name) { //L3
        // L3 Clicked carries the displayed gender label as Category Name and the fixed text NA as
        // its id.
        Properties properties = new Properties();
        properties.putAttribute("Category Name", strCategory_name);
        properties.putAttribute("Category ID", "NA");
        properties.putAttribute("moe_logged_in_status", AppSession.getInstance(this).isLoggedIn());
        properties.putAttribute("Platform", "Android");
        MoEngageTracker.getInstance(context).trackEvent("L3 Clicked", properties);
    }
    //MY EVENTS

    //GA4 EVENTS
    private void GA4EventCategorySelection() {
        // Category selection adds the current category to the shared bundle. The other GA4 helpers
        // differ only in their screen and source labels and in the event name.
        Bundle bundle = AppHelper.getInstance(context).buildAnalyticsBundle(context, AppConstants.homeScreenLabel, AppConstants.sourceScreen, false, true, null, null);
        bundle.putString("category", AppConstants.selectedCategory);
        mFirebaseAnalytics.logEvent(AppConstants.categorySelectionEvent, bundle);
    }

    private void GA4EventSignOut() {
        Bundle bundle = AppHelper.getInstance(context).buildAnalyticsBundle(context, AppConstants.accountScreenLabel, AppConstants.homeScreenLabel, false, true, "", "");
        mFirebaseAnalytics.logEvent(AppConstants.signOutClickEvent, bundle);
    }

    private void GA4EventSignIn() {
        Bundle bundle = AppHelper.getInstance(context).buildAnalyticsBundle(context, AppConstants.accountScreenLabel, AppConstants.homeScreenLabel, false, true, "", "");
        mFirebaseAnalytics.logEvent(AppConstants.signInClickEvent, bundle);
    }

    private void GA4EventUserMenu() {
        Bundle bundle = AppHelper.getInstance(context).buildAnalyticsBundle(context, AppConstants.homeScreenLabel, AppConstants.sourceScreen, false, true, "", "");
        mFirebaseAnalytics.logEvent(AppConstants.userMenuClickEvent, bundle);
    }

    private void GA4EventUserMenuOption() {
        Bundle bundle = AppHelper.getInstance(context).buildAnalyticsBundle(context, AppConstants.accountScreenLabel, AppConstants.homeScreenLabel, false, true, "", "");
        mFirebaseAnalytics.logEvent(AppConstants.menuOptionClickEvent, bundle);
    }

    private void GA4EventCart() {
        Bundle bundle = AppHelper.getInstance(context).buildAnalyticsBundle(context, AppConstants.homeScreenLabel, AppConstants.sourceScreen, false, true, "", "");
        mFirebaseAnalytics.logEvent(AppConstants.cartClickEvent, bundle);
    }

    private void GA4EventWishList() {
        Bundle bundle = AppHelper.getInstance(context).buildAnalyticsBundle(context, AppConstants.homeScreenLabel, AppConstants.sourceScreen, false, true, "", "");
        mFirebaseAnalytics.logEvent(AppConstants.wishlistEvent, bundle);
    }

    private void GA4EventStoreLocator() {
        // The store locator logs the account screen as the screen and the current sourceScreen as
        // the origin.
        Bundle bundle = AppHelper.getInstance(context).buildAnalyticsBundle(context, AppConstants.accountScreenLabel, AppConstants.sourceScreen, false, true, "", "");
        mFirebaseAnalytics.logEvent(AppConstants.storeLocatorClickEvent, bundle);
    }
    //GA4 EVENTS

    private void addToCartWithPrescription() {
        // Uploads the stored try-on request as a multipart request with its prescription file,
        // sending the customer token as a bearer header. The JSON must carry prescrption (the file
        // path, spelled as here), sku, qty, option_id and option_value; quote_id is added only
        // when a cart exists.
        JSONObject jsonData = new JSONObject();
        try {
            // A parse failure is reported and leaves the empty object. That object then fails at
            // the first getString and takes the error path below.
            jsonData = new JSONObject(AppSession.getInstance(context).getVtoRequest());
        } catch (JSONException e) {
            AppHelper.getInstance(this).showJSONExceptionError(e);
        }
        try {
            progressBarDialog.show();
            // A fresh id for each upload is stored on the receiver together with this activity as
            // callback, so this upload's events arrive in the UploadCallback methods below.
            String uploadId = UUID.randomUUID().toString();
            // UploadReceiver upload services.
            uploadReceiver.callback = this;
            uploadReceiver.uploadId = uploadId;
            try {
                MultipartUploadRequest request = new MultipartUploadRequest(context, uploadId, AppConstants.addPrescriptionToCartUrl);
                request.addHeader("Authorization", "Bearer " + appPreferences.getCustomerToken());
                request.addFileToUpload(jsonData.getString("prescrption"), "prescrption");
                request.addParameter("sku", jsonData.getString("sku"));
                request.addParameter("qty", jsonData.getString("qty"));
                if (AppSession.getInstance(context).getCart() != null) {
                    request.addParameter("quote_id", AppSession.getInstance(context).getCart().getId());
                }
                request.addParameter("option_id", jsonData.getString("option_id"));
                request.addParameter("option_value", jsonData.getString("option_value"));
                request.setMaxRetries(2);
                // startUpload hands the request to the upload service and returns; the dialog
                // stays up until onCompleted, onError or onCancelled closes it.
                request.setMaxRetries(2).startUpload();
            } catch (Exception e) {
                // Any failure while building the request closes the dialog, drops the stored
                // try-on request so onResume won't retry it, and shows the exception message.
                progressBarDialog.cancel();
                AppSession.getInstance(context).clearVtoCache();
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                AppHelper.getInstance(this).showJSONExceptionError(e);
            }
        } catch (Exception e) {
            progressBarDialog.cancel();
            AppSession.getInstance(context).clearVtoCache();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
            AppHelper.getInstance(this).showJSONExceptionError(e);
        }
    }

    /**
     * Posts the stored try-on cart request as JSON after rewriting its cartItem. Any old quote_id
     * is replaced with the current cart id, or dropped when there is no cart, and qty is set to 1.
     * Success opens the cart; success and error both clear the stored request.
     */
    private void addToCartWithoutCustomOptionAPI() {
        progressBarDialog.show();
        Gson gson = new Gson();
        JSONObject obj = new JSONObject();
        try {
            obj = new JSONObject(AppSession.getInstance(context).getVtoRequest());
            JSONObject jsonObject = obj.getJSONObject("cartItem");
            // Removing quote_id first means a request with no current cart is sent without one
            // rather than with a stale id.
            jsonObject.remove("quote_id");
            if (AppSession.getInstance(context).getCart() != null) {
                jsonObject.put("quote_id", AppSession.getInstance(context).getCart().getId());
            }
            jsonObject.put("qty",1);
        } catch (JSONException e) {
            AppHelper.getInstance(this).showJSONExceptionError(e);
        }
        ApiClient.getInstance(context).postJson(AppConstants.cartsMineItemsUrl, obj, JSONObject.class, null, context, new ApiCallback() {
            @Override
            public void onSuccess(Object o, String message) {
                progressBarDialog.cancel();
                Toast.makeText(context, getString(R.string.success_add_cart), Toast.LENGTH_SHORT).show();
                AppSession.getInstance(context).clearVtoCache();
                GA4EventCart();
                Intent intent = new Intent(context, ShoppingCartActivity.class);
                intent.putExtra("item_id", "home_page");
                intent.putExtra("item_name", "home page");
                intent.putExtra("ScreenName", AppConstants.homeScreenLabel);
                startActivity(intent);
            }

            @Override
            public void onSuccess(String responseJsonString, String key) {

            }

            @Override
            public void onError(String message) {
                progressBarDialog.cancel();
                AppSession.getInstance(context).clearVtoCache();
                if (message != null && !message.equalsIgnoreCase("")) {
                    // These two server texts are treated as an expired session, which shows a
                    // toast and logs the user out. Other messages are shown as they are, and an
                    // empty one is not shown.
                    if (message.contains("The consumer isn't authorized to access %resources") || message.contains("Current customer does not have an active cart")) {
                        Toast.makeText(context, getString(R.string.msg_session_expired), Toast.LENGTH_SHORT).show();
                        AppHelper.getInstance(context).logout(context);
                    } else {
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /* UploadReceiver Upload progress start */
    @Override
    public void onProgress(int progress) {
    }

    /**
     * Progress events are ignored; the dialog only shows that work is in progress.
     */
    @Override
    public void onProgress(long uploadedBytes, long totalBytes) {

    }

    /**
     * An upload failure closes the dialog and clears the stored try-on request without showing a
     * message.
     */
    @Override
    public void onError(Exception exception) {
        progressBarDialog.cancel();
        AppSession.getInstance(context).clearVtoCache();
    }

    /**
     * Parses the response body as JSON with status, message and data. Status "1" shows success and
     * opens the cart; any other status shows the server message. A body missing any of the three
     * keys throws, and the error is reported instead.
     */
    @Override
    public void onCompleted(int serverResponseCode, byte[] serverResponseBody) {

        progressBarDialog.cancel();
        JSONObject responseObject;
        try {
            responseObject = new JSONObject(new String(serverResponseBody));
            String status = responseObject.getString("status");
            String message = responseObject.getString("message");
            String data = responseObject.getString("data");
            if (status.equalsIgnoreCase("1")) {
                Toast.makeText(context, getString(R.string.success_add_cart), Toast.LENGTH_SHORT).show();
                GA4EventCart();
                Intent intent = new Intent(context, ShoppingCartActivity.class);
                intent.putExtra("item_id", "home_page");
                intent.putExtra("item_name", "home page");
                intent.putExtra("ScreenName", AppConstants.homeScreenLabel);
                startActivity(intent);
            } else {
                Toast.makeText(context, responseObject.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            AppHelper.getInstance(this).showJSONExceptionError(e);
        }
        // Cleared after every completed upload, successful or not, so a rejected add is not
        // retried on the next resume.
        AppSession.getInstance(context).clearVtoCache();
    }

    /**
     * Cancel only closes the dialog; the stored try-on request is left as it is.
     */
    @Override
    public void onCancelled() {
        progressBarDialog.cancel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops upload events from reaching this instance once it is destroyed.
        if (uploadReceiver != null)
            uploadReceiver.unregister(context);
        if (inboxListenerOwner == this) {
            inboxListenerOwner = null;
            MoEInboxUiHelper.getInstance().setOnMessageClickListener(null);
        }
    }

    /* UploadReceiver Upload progress end */

    private void startVtoActivity() {
        // Requests camera and media permissions through Dexter, then opens the Unity try-on
        // activity with request code 2. From API 33 (TIRAMISU) media access is READ_MEDIA_IMAGES;
        // earlier versions ask for external storage read and write.
        String[] permission;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permission = new String[]{Manifest.permission.CAMERA,
                    Manifest.permission.READ_MEDIA_IMAGES};
        } else {
            permission = new String[]{Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE};
        }
        Dexter.withContext(getApplicationContext())
                .withPermissions(permission)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // Every permission must be granted. A partial grant counts as a denial: it
                        // sets featureToggle7 to false and posts a MultiTaskRunnable to the UI
                        // thread.
                        if (report.areAllPermissionsGranted()) {
                            Intent intent = new Intent(getApplicationContext(), UnityPlayerActivity.class);
                            // CLEAR_TOP with SINGLE_TOP reuses a try-on instance already in the
                            // task and clears the activities above it, instead of stacking
                            // another.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.putExtra("PageStatus", "5");
                            intent.putExtra("customerToken", AppSession.getInstance(HomeActivity.this).getCustomerHash());
                            startActivityForResult(intent, 2);
                        } else {
                            AppConstants.featureToggle7 = false;
                            runOnUiThread(new MultiTaskRunnable(HomeActivity.this, 3, 3));
                        }

                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continuing the token lets the system permission prompt appear again
                        // without an explanation screen.
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    /**
     * Opens the screen for an order notification or a deep link. A non-empty strID opens order
     * details; otherwise keywords are matched in the deep link text. Targets that need login are
     * stored in AppConstants.pendingIntent when requireLogin fails, and getIntentData starts them
     * on a later call once the user is logged in. Branches that do not return end by setting
     * sourceScreen to the label they chose.
     */
    private void onPageRedirection(String strID, String strType, String strSKU, String strStatus, String strIsPrevious, Uri deeplink) {
        AppConstants.pendingIntent = null;
        String[] val = null;
        Intent intent;
        boolean flag;
        String eventName;
        if (strID != null && !strID.isEmpty()) {
            if (strType != null && !strType.isEmpty()) {
                // The online flag comes from a type containing online or, with no type, from an id
                // starting with TEP. Type "online_order" gives true; no type with id "TEP123"
                // gives true, and with "ST9" gives false.
                flag = strType.contains("online");
            } else {
                flag = strID.startsWith("TEP");
            }

            boolean isPurchase = false;
            // isPreviousOrders is true unless is_previous holds something other than empty or "1":
            // "0" gives false, while null gives true.
            if (strIsPrevious == null || strIsPrevious.isEmpty() || strIsPrevious.equalsIgnoreCase("1")) {
                isPurchase = true;
            }

            intent = new Intent(context, OrderDetailActivity.class)
                    .putExtra("order_id", strID)
                    .putExtra("flag", flag).putExtra("isPreviousOrders", isPurchase);

            // Logged out, the details intent is held for replay after login instead of being
            // started.
            if (AppHelper.getInstance(context).requireLogin(appPreferences, context, "Home")) {
                startActivity(intent);
                return;
            } else {
                AppConstants.pendingIntent = intent;
                eventName = AppConstants.loginSignupScreenLabel;
            }

        } else {
            if (deeplink != null) {
                // The whole link text is split on =, so val[1] is the text between the first and
                // second = sign. A query page=eyeglasses&type=Brand&value=X gives val[1] =
                // "eyeglasses&type", which matches the eyeglasses branch. Matching uses contains,
                // so a value holding two keywords goes to whichever branch is listed first.
                val = deeplink.toString().split("=");
                Intent intent1;
                if (val != null && val.length >= 2) {
                    if (val[1].contains("eyeglasses")) {
                        String frameType, frameValue;
                        LinkJson json;
                        boolean islinkJsonDisable = false;
                        String link_json = null;
                        frameType = deeplink.getQueryParameter("type");
                        frameValue = deeplink.getQueryParameter("value");
                        if (frameType != null && !frameType.isEmpty() && frameValue != null && !frameValue.isEmpty()) {
                            // getQueryParameter decodes + as a space, so " + " sent as +++ comes
                            // back as three spaces. Replacing them restores the plus: "Blue
                            // Black" becomes "Blue + Black".
                            frameValue = frameValue.replace("   ", " + ");
                            // A frame-shape filter skips the link JSON and sets isLinkJsonDisable,
                            // leaving the listing to use frame_type. Any other type becomes a
                            // filter link JSON for the category.
                            if (frameType.equalsIgnoreCase(getResources().getString(R.string.lbl_filter_frame_shape))) {
                                islinkJsonDisable = true;
                            } else {
                                json = AppHelper.getInstance(HomeActivity.this).buildFilterLink(getResources().getString(R.string.lbl_eyeglasses), frameType, frameValue);
                                link_json = AppHelper.getInstance(HomeActivity.this).toJson2(json);
                            }
                        }
                        intent1 = new Intent(context, ProductListingActivity.class).putExtra("frame_type", frameValue)
                                .putExtra("isLinkJsonDisable", islinkJsonDisable)
                                .putExtra("isDeepLink", true).putExtra("link_json", link_json);
                        startActivity(intent1.putExtra("tab", getResources().getString(R.string.lbl_eyeglasses)));
                        eventName = AppConstants.homeScreenLabel;

                    } else if (val[1].contains("sunglasses")) {
                        String frameType, frameValue;
                        LinkJson json;
                        boolean islinkJsonDisable = false;
                        String link_json = null;
                        frameType = deeplink.getQueryParameter("type");
                        frameValue = deeplink.getQueryParameter("value");
                        if (frameType != null && !frameType.isEmpty() && frameValue != null && !frameValue.isEmpty()) {
                            frameValue = frameValue.replace("   ", " + ");
                            if (frameType.equalsIgnoreCase(getResources().getString(R.string.lbl_filter_frame_shape))) {
                                islinkJsonDisable = true;
                            } else {
                                json = AppHelper.getInstance(HomeActivity.this).buildFilterLink(getResources().getString(R.string.lbl_sunglasses), frameType, frameValue);
                                link_json = AppHelper.getInstance(HomeActivity.this).toJson2(json);
                            }
                        }
                        intent1 = new Intent(context, ProductListingActivity.class).putExtra("frame_type", frameValue)
                                .putExtra("isLinkJsonDisable", islinkJsonDisable)
                                .putExtra("isDeepLink", true).putExtra("link_json", link_json);
                        startActivity(intent1.putExtra("tab", getResources().getString(R.string.lbl_sunglasses)));
                        eventName = AppConstants.homeScreenLabel;
                    } else if (val[1].contains("computer-glasses")) {
                        String frameType, frameValue;
                        LinkJson json;
                        boolean islinkJsonDisable = false;
                        String link_json = null;
                        frameType = deeplink.getQueryParameter("type");
                        frameValue = deeplink.getQueryParameter("value");
                        if (frameType != null && !frameType.isEmpty() && frameValue != null && !frameValue.isEmpty()) {
                            frameValue = frameValue.replace("   ", " + ");
                            if (frameType.equalsIgnoreCase(getResources().getString(R.string.lbl_filter_frame_shape))) {
                                islinkJsonDisable = true;
                            } else {
                                json = AppHelper.getInstance(HomeActivity.this).buildFilterLink(getResources().getString(R.string.lbl_computer_glasses), frameType, frameValue);
                                link_json = AppHelper.getInstance(HomeActivity.this).toJson2(json);
                            }
                        } else {
                            // Computer glasses build the link JSON even without type or value,
                            // passing on whatever the query returned.
                            json = AppHelper.getInstance(HomeActivity.this).buildFilterLink(getResources().getString(R.string.lbl_computer_glasses), frameType, frameValue);
                            link_json = AppHelper.getInstance(HomeActivity.this).toJson2(json);
                        }
                        intent1 = new Intent(context, ProductListingActivity.class).putExtra("frame_type", frameValue)
                                .putExtra("isLinkJsonDisable", islinkJsonDisable)
                                .putExtra("isDeepLink", true).putExtra("link_json", link_json);
                        startActivity(intent1.putExtra("tab", getResources().getString(R.string.lbl_computer_glasses)));
                        eventName = AppConstants.homeScreenLabel;
                    } else if (val[1].contains("contact_lenses") || val[1].contains("contact-lenses")) {
                        String frameType, frameValue;
                        LinkJson json;
                        boolean islinkJsonDisable = false;
                        String link_json = null;
                        frameType = deeplink.getQueryParameter("type");
                        frameValue = deeplink.getQueryParameter("value");
                        // Contact lenses and accessories never disable the link JSON and pass no
                        // frame_type extra.
                        if (frameType != null && !frameType.isEmpty() && frameValue != null && !frameValue.isEmpty()) {
                            frameValue = frameValue.replace("   ", " + ");
                            json = AppHelper.getInstance(HomeActivity.this).buildFilterLink(getResources().getString(R.string.lbl_contact_lenses), frameType, frameValue);
                            link_json = AppHelper.getInstance(HomeActivity.this).toJson2(json);
                        }
                        intent1 = new Intent(context, ProductListingActivity.class)
                                .putExtra("isLinkJsonDisable", islinkJsonDisable)
                                .putExtra("isDeepLink", true).putExtra("link_json", link_json);
                        startActivity(intent1.putExtra("tab", getResources().getString(R.string.lbl_contact_lenses)));
                        eventName = AppConstants.homeScreenLabel;
                    } else if (val[1].contains("accessories")) {
                        String frameType, frameValue;
                        LinkJson json;
                        boolean islinkJsonDisable = false;
                        String link_json = null;
                        frameType = deeplink.getQueryParameter("type");
                        frameValue = deeplink.getQueryParameter("value");
                        if (frameType != null && !frameType.isEmpty() && frameValue != null && !frameValue.isEmpty()) {
                            frameValue = frameValue.replace("   ", " + ");
                            json = AppHelper.getInstance(HomeActivity.this).buildFilterLink(getResources().getString(R.string.lbl_accessories), frameType, frameValue);
                            link_json = AppHelper.getInstance(HomeActivity.this).toJson2(json);
                        }
                        intent1 = new Intent(context, ProductListingActivity.class)
                                .putExtra("isLinkJsonDisable", islinkJsonDisable)
                                .putExtra("isDeepLink", true).putExtra("link_json", link_json);
                        startActivity(intent1.putExtra("tab", getResources().getString(R.string.lbl_accessories)));
                        eventName = AppConstants.homeScreenLabel;
                    } else if (val[1].contains("cart")) {
                        // The cart requires login; when requireLogin fails the cart intent waits
                        // in pendingIntent.
                        intent = new Intent(context, ShoppingCartActivity.class).putExtra("item_id", "home_page")
                                .putExtra("item_name", "home page").putExtra("ScreenName", AppConstants.homeScreenLabel);
                        if (AppHelper.getInstance(context).requireLogin(appPreferences, context, "Home")) {
                            startActivity(intent);
                            return;
                        } else {
                            AppConstants.pendingIntent = intent;
                            eventName = AppConstants.loginSignupScreenLabel;
                        }
                    } else if (val[1].contains("store") || val[1].contains("book_appointment")) {
                        // A deep-linked store list uses manual_location true, while the drawer row
                        // uses false. Without the permission or with location off, the
                        // enable-location screen opens instead.
                        if (!checkPermissions() || !isLocationEnabled()) {
                            startActivity(new Intent(context, EnableLocationActivity.class).putExtra("ScreenName", AppConstants.accountScreenLabel));
                            eventName = AppConstants.findStoreScreenLabel;
                        } else {
                            intent = new Intent(context, StoreListActivity.class).putExtra("manual_location", true).putExtra("ScreenName", AppConstants.accountScreenLabel);
                            startActivity(intent);
                            eventName = AppConstants.accountScreenLabel;
                        }
                    } else if (val[0].contains("details") || val[0].contains("sku")) {
                        // Product details is chosen by the key before the first =, which must
                        // contain details or sku, and val[1] is taken as the SKU; sku=ABC123 opens
                        // details for ABC123. It is tested after the val[1] keywords, so a SKU
                        // that contains one of them goes to that branch instead.
                        intent1 = new Intent(context, ProductDetailsActivity.class);
                        intent1.putExtra("product_sku", val[1]);
                        intent1.putExtra("item_id", "search_results");
                        intent1.putExtra("item_name", "search results");
                        intent1.putExtra("index", 0);
                        context.startActivity(intent1);
                        eventName = AppConstants.homeScreenLabel;
                    } else if (val[1].contains("wishlist")) {
                        intent = new Intent(context, FevoriteActivity.class).putExtra("item_id", "home_page")
                                .putExtra("item_name", "home page");
                        if (AppHelper.getInstance(context).requireLogin(appPreferences, context, "Home")) {
                            AppConstants.sourceScreen = AppConstants.wishlistScreenLabel;
                            startActivity(intent);
                            return;
                        } else {
                            AppConstants.pendingIntent = intent;
                            eventName = AppConstants.loginSignupScreenLabel;
                        }
                    } else if (val[1].contains("virtual_try_on")) {
                        // Try-on, chat, eye screening and consult return here, so they leave
                        // sourceScreen unchanged.
                        startVtoActivity();
                        return;
                    } else if (val[1].contains("chat_with_us")) {
                        startActivity(new Intent(this, ChatWindowActivity.class));
                        return;
                    } else if (val[1].contains("10_seconds_eye_screening")) {
                        startEyeQuizActivity();
                        return;
                    } else if (val[1].contains("consult_now")) {

                        // consult_now dials the value parameter, falling back to the configured
                        // call number when it is missing.
                        openCallActivity(deeplink.getQueryParameter("value"));
                        return;
                    } else if (val[1].contains("track_your_order")) {
                        startActivity(new Intent(context, OrderTrackingActivity.class));
                        eventName = AppConstants.accountScreenLabel;
                    } else {
                        // An unmatched keyword, a link without =, or no link at all returns
                        // without any navigation.
                        return;
                    }
                } else {
                    return;
                }
            } else {
                return;
            }
        }

        // Only branches that started a screen or held one for login reach this line, and each of
        // them has assigned eventName.
        AppConstants.sourceScreen = eventName;
    }

    /**
     * Reads notification extras from a launch intent or from the inbox click listener and decides
     * what to open. A coupon notification only shows the coupon dialog; a URL in Data is treated
     * as a deep link; any other Data is an order id. With no Data, a held pendingIntent is started
     * once the user is logged in.
     */
    private void getIntentData(Intent intent) {
        String strSKU = null, strID = null, strType = null, strStatus = null, strCouponCode = null, strIsPrevious = null;
        boolean isCouponNotification = false;
        if (intent != null && intent.getExtras() != null) {
            try {
                strID = intent.getExtras().getString("Data");
                strType = intent.getExtras().getString("type");
                strSKU = intent.getExtras().getString("productSku");
                strStatus = intent.getExtras().getString("status");
                strCouponCode = intent.getExtras().getString("couponCode");
                intent.getExtras().getBoolean("isNotification", false);
                isCouponNotification = intent.getExtras().getBoolean("isCouponNotification", false);
                strIsPrevious = intent.getExtras().getString("is_previous");
            } catch (Exception ex) {
                AppHelper.getInstance(HomeActivity.this).showJSONExceptionError(ex);
            }

            // The coupon flag takes priority over everything else. An empty code shows nothing but
            // still stops routing.
            if (isCouponNotification) { //coupon Code
                if (strCouponCode != null && !strCouponCode.isEmpty()) {
                    showCouponCodeDialog(strCouponCode);
                }
                return;
            }

            if (strID != null && !strID.isEmpty()) {
                // Any new Data drops a held intent, so the latest notification decides the target.
                AppConstants.pendingIntent = null;
                if (strID.startsWith("https") || strID.startsWith("http")) {
                    // Resolve a Firebase dynamic link
                    if (strID.contains(getResources().getString(R.string.default_deeplink_host))) {
                        FirebaseDynamicLinks dynamicLinks = FirebaseDynamicLinks.getInstance();
                        Uri uri = Uri.parse(strID);
                        // Resolution is asynchronous. The listeners are bound to this activity, so
                        // they are removed when it stops and a late result is then not routed.
                        com.google.android.gms.tasks.Task<PendingDynamicLinkData> task = dynamicLinks.getDynamicLink(uri);
                        task.addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
                            @Override
                            public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                                Uri deepLink = null;
                                if (pendingDynamicLinkData != null) {
                                    deepLink = pendingDynamicLinkData.getLink();
                                }

                                // Only a resolved link whose text contains moengage is routed;
                                // other resolved links and failures are ignored.
                                if (deepLink != null && deepLink.toString().contains("moengage")) {
                                    onPageRedirection(null, null, null, null, null, deepLink);
                                }
                            }
                        });

                        task.addOnFailureListener(this, new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {

                            }
                        });
                    } else if (strID.contains("moengage") || strID.contains("https://api.eyeshop.example/") || strID.contains("https://app.eyeshop-links.example")) {
                        // URLs on the other recognised hosts, or containing moengage, are parsed
                        // directly. A URL that matches none of them is ignored.
                        Uri deeplink = Uri.parse(strID);
                        onPageRedirection(null, null, null, null, null, deeplink);
                    }
                } else {
                    onPageRedirection(strID, strType, strSKU, strStatus, strIsPrevious, null);
                }
            } else if (AppConstants.pendingIntent != null && AppSession.getInstance(context).isLoggedIn()) {
                // Replays the target that onPageRedirection held back before login, once, and then
                // clears it.
                startActivity(AppConstants.pendingIntent);
                AppConstants.pendingIntent = null;
                return;
            }
        } else if (AppConstants.pendingIntent != null && AppSession.getInstance(context).isLoggedIn()) {
            startActivity(AppConstants.pendingIntent);
            AppConstants.pendingIntent = null;
            return;
        }
    }

    /**
     * Shows the coupon code in a cancelable dialog with a copy button. Tapping the blurred
     * background or the close icon dismisses it.
     */
    private void showCouponCodeDialog(String strCouponCode) {
        Dialog dialog = new Dialog(context, R.style.CustomDialogTransparentTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_coupon_code);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        ((TextView) dialog.findViewById(R.id.txt_coupon_code)).setText(strCouponCode);
        dialog.findViewById(R.id.txt_coupon_copy_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the plain code with the label Voucher Code and confirms with a toast.
                ClipData clip = ClipData.newPlainText("Voucher Code", strCouponCode);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(context, "Code Copied", Toast.LENGTH_SHORT).show();
            }
        });
        dialog.findViewById(R.id.img_coupon_code_remove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.blurview_dialog_coupon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The card consumes its own taps, so touches on the card do not fall through to the
        // background's dismiss.
        dialog.findViewById(R.id.cardview_coupon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //DO NOTHING
            }
        });
        dialog.show();
    }

    /**
     * Safe to call from any thread because the dialog is built on the UI thread. It is skipped
     * when the activity is finishing, and a BadTokenException from a window that is already gone
     * is logged rather than thrown. Only the Ok button closes it.
     */
    public void alertMessage(final String message) {
        HomeActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!HomeActivity.this.isFinishing()) {
                    try {
                        androidx.appcompat.app.AlertDialog.Builder alert = new androidx.appcompat.app.AlertDialog.Builder(context);
                        alert.setMessage(message);
                        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        alert.setCancelable(false);
                        alert.show();
                    } catch (WindowManager.BadTokenException e) {
                        InstrumentInjector.log_e("WindowManagerBad ", e.toString());
                    }
                }
            }
        });
    }

    private void openCustomDialogEncircle() {
        customUserOptionDialog = new ConfirmDialog(context, getString(R.string.txt_message_encircle2), getString(R.string.btn_continue_new), getString(R.string.btn_later), new ConfirmListener() {
            @Override
            public void onNegativeClick() {
                customUserOptionDialog.dismiss();
            }

            @Override
            public void onPositiveClick() {
                customUserOptionDialog.dismiss();
                startActivity(new Intent(context, EncircleEnrollmentActivity.class).putExtra("is_from", 1));
            }
        });
        customUserOptionDialog.show();
    }

    /**
     * Shown from init to a logged-in user with no stored mobile. Update opens enrollment with
     * is_from 1; Later just closes it.
     */
    private void openCustomDialog() {
        customUserOptionDialog = new ConfirmDialog(context, getString(R.string.txt_message), getString(R.string.btn_update), getString(R.string.btn_later), new ConfirmListener() {
            @Override
            public void onNegativeClick() {
                customUserOptionDialog.dismiss();
            }

            @Override
            public void onPositiveClick() {
                customUserOptionDialog.dismiss();
                startActivity(new Intent(context, EncircleEnrollmentActivity.class).putExtra("is_from", 1));
            }
        });
        customUserOptionDialog.show();
    }

    /**
     * Compares this build's version name with the server's by deleting the dots and reading both
     * as numbers. A server version 3.1.0 gives 310, which is above 306, so the update dialog
     * shows; 3.0.6 gives 306 and nothing happens. An optional update already postponed while this
     * process runs is not offered again.
     */
    private void getAppVersionAPI() {
        ApiClient.getInstance(context).get(AppConstants.checkAppUpdatesUrl, AppVersionModel.class, "responsedata", context, new ApiCallback() {
            @Override
            public void onSuccess(Object o, String responseJsonString) {
                AppVersionModel appVersion = (AppVersionModel) o;
                Double Version = Double.valueOf("3.0.6".replace(".", ""));
                // A null or non-numeric server version throws here, inside the success callback,
                // and no dialog is shown.
                Double Currentversion = Double.valueOf(appVersion.getVersion().replace(".", ""));
                if (Version < Currentversion) {
                    if (appVersion.getIs_optional() != null && appVersion.getIs_optional().equalsIgnoreCase("true") && AppConstants.optionalUpdatePostponed) {
                        // The user already postponed this optional update
                    } else {
                        showUpdateDialog(appVersion);
                    }
                }
            }

            @Override
            public void onSuccess(String responseJsonString, String key) {
            }

            @Override
            public void onError(String message) {

            }
        });
    }

    /**
     * Builds an update dialog that can't be cancelled. Update opens the download link; an optional
     * update then closes, while a mandatory one shows the same builder again so the dialog comes
     * back. Later appears only for optional updates and sets the postponed flag.
     */
    public void showUpdateDialog(final AppVersionModel appVersion) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setPositiveButton(getString(R.string.btn_update), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openSettings(appVersion);
                if (appVersion.getIs_optional() != null && appVersion.getIs_optional().equalsIgnoreCase("true")) {
                    dialog.dismiss();
                } else {
                    // Showing the builder again creates a new dialog, which keeps a mandatory
                    // update prompt on screen after each tap.
                    builder.show();
                }
            }
        });
        if (appVersion.getIs_optional() != null && appVersion.getIs_optional().equalsIgnoreCase("true")) {
            builder.setNegativeButton(getString(R.string.btn_later), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AppConstants.optionalUpdatePostponed = true;
                    dialog.dismiss();
                }
            });
        }
        builder.setTitle(getString(R.string.title_update_popup));
        builder.setMessage(appVersion.getMessage());
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Opens the dialer with the given number or, when it is null or empty, with the call number
     * from general info. ACTION_DIAL only fills in the dialer, so no call permission is needed;
     * with no number at all the dialer opens empty.
     */
    private void openCallActivity(String strPhoneNumber) {
        if (strPhoneNumber == null || strPhoneNumber.isEmpty()) {
            GeneralInfoMainModel mainModel = AppSession.getInstance(this).getGeneralInfoMainModel();
            if (mainModel != null && mainModel.getGenralInfo() != null && mainModel.getGenralInfo().getCallNumber() != null) {
                strPhoneNumber = mainModel.getGenralInfo().getCallNumber();
            }
        }
        Intent dialIntent = new Intent(Intent.ACTION_DIAL);
        dialIntent.setData(Uri.parse("tel:" + (strPhoneNumber != null ? strPhoneNumber : "")));
        context.startActivity(dialIntent);
    }

    /**
     * Opens the download link only if some activity can handle the view intent; otherwise it shows
     * that no browser was found. Any exception is shown as a toast and reported.
     */
    private void openSettings(AppVersionModel appVersion) {
        try {
            Intent browseIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(appVersion.getDownload_link()));
            // Only open the link when an app can handle it
            List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(browseIntent, 0);
            if (list != null && !list.isEmpty()) {
                startActivity(browseIntent);
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.lbl_no_browser_found_error), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            Toast.makeText(context, ex.getMessage(), Toast.LENGTH_SHORT).show();
            AppHelper.getInstance(this).showJSONExceptionError(ex);
        }
    }

    /**
     * A Yes/No prompt that can't be cancelled. Yes starts logoutAPI, whose progress dialog takes
     * over while the request runs.
     */
    private void confirmLogout() {
        androidx.appcompat.app.AlertDialog.Builder alert = new androidx.appcompat.app.AlertDialog.Builder(context);
        alert.setMessage(getString(R.string.alert_logout));
        alert.setPositiveButton(getString(R.string.btn_yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        logoutAPI();
                        dialog.dismiss();
                    }
                });
        alert.setNegativeButton(getString(R.string.btn_no),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        alert.setCancelable(false);
        alert.show();
    }

    /**
     * Finds the eye quiz link in the banner content for the saved gender and selected category,
     * then opens the eye test guidelines with it passed as payment_link.
     */
    private void startEyeQuizActivity() {
        List<CmsType> bannerContentData = null;
        Gender gender = null;
        if (homeContent != null) {
            if (AppHelper.getInstance(context).getSavedGender().equalsIgnoreCase(AppConstants.menLabel)) {
                gender = homeContent.getMen();
            } else if (AppHelper.getInstance(context).getSavedGender().equalsIgnoreCase(AppConstants.womenLabel)) {
                gender = homeContent.getWomen();
            } else if (AppHelper.getInstance(context).getSavedGender().equalsIgnoreCase(AppConstants.kidsLabel)) {
                gender = homeContent.getKids();
            }
        }
        if (gender != null && gender.getMedia_content() != null) {
            // Sunglasses and contact lenses use their own lists; eyeglasses and any other category
            // use the eyeglasses list.
            if (!AppConstants.selectedCategory.equalsIgnoreCase(getString(R.string.lbl_eyeglasses))) {
                if (AppConstants.selectedCategory.equalsIgnoreCase(getString(R.string.lbl_sunglasses))) {
                    bannerContentData = gender.getMedia_content().getSunglasses();
                } else if (AppConstants.selectedCategory.equalsIgnoreCase(getString(R.string.lbl_contact_lenses))) {
                    bannerContentData = gender.getMedia_content().getContact_lenses();
                } else {
                    bannerContentData = gender.getMedia_content().getEyeglasses();//default
                }
            } else {
                //eyeglasses
                bannerContentData = gender.getMedia_content().getEyeglasses();
            }
        }
        String url = "";
        // The first section named eye_quiz, ignoring case, supplies the link. With no content or
        // no match, an empty link is passed.
        if (bannerContentData != null && bannerContentData.size() > 0) {
            for (int i = 0; i < bannerContentData.size(); i++) {
                String type = bannerContentData.get(i).getSection_name();
                if (type != null && type.equalsIgnoreCase("eye_quiz")) {
                    url = bannerContentData.get(i).getOn_click();
                    break;
                }
            }
        }
        context.startActivity(new Intent(context, GuideLinesEyeTestActivity.class).putExtra("payment_link", url).putExtra("banner_location", ""));
    }
}
