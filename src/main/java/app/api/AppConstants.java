/*
 * Holds the app's process-wide shared values as static fields: the REST endpoint URLs, key
 * strings, analytics event names and screen labels, sort orders, and flags and objects that
 * screens set and read. The static initializer builds each endpoint by passing BASE_URL and a
 * relative path to StringUtils.concat, then assigns the fixed strings and resets the flags. Fields
 * with initializers and the static block run in the order they appear, and all of them run once,
 * when the class is first used. The base host therefore has to be chosen through the system
 * property before anything references this class.
 */
package app.api;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

import app.ui.StringUtils;

/**
 * Declared abstract and holding only static members, so it is never instantiated; callers read and
 * write the fields directly as AppConstants.name.
 */
public abstract class AppConstants {
    /**
     * BASE_URL is read from the setting eyecare.api.baseUrl (a system property; the tests and the
     * start point it at the backend replacement), else the shop's own host. It is declared before
     * the static block, so it holds its value when that block runs. It ends with a slash, which is
     * why every path below is written without a leading one.
     */
    private static final String BASE_URL = System.getProperty("eyecare.api.baseUrl", "https://api.shop.example/rest/");
    /**
     * A public, writable copy of BASE_URL. The static block builds every endpoint from the private
     * constant, not from this field. Assigning baseUrl later changes only code that reads baseUrl
     * itself; the prebuilt URLs such as customerTokenUrl keep the host read at class load.
     */
    public static String baseUrl = BASE_URL;
    /**
     * The other hosts the app calls, each read from its own setting with the host the code names
     * as the default: product search and recommendations, and the store host that serves uploaded
     * bank-detail images.
     */
    public static String searchBaseUrl = System.getProperty("eyecare.search.baseUrl", "https://search.unbxd.io/");
    /**
     * The property is read once, when the class initializes, so setting
     * eyecare.recommendations.baseUrl afterwards leaves this field unchanged unless code assigns
     * it directly. Like the other defaults it ends with a slash, so a path appended to it needs no
     * leading one.
     */
    public static String recommendationsBaseUrl = System.getProperty("eyecare.recommendations.baseUrl", "https://recommendations.unbxd.io/v2.0/");
    /**
     * Unlike the endpoint fields below, these three hold only a base. The static block joins no
     * path to them, so any full URL on these hosts is built outside this class.
     */
    public static String storeMediaBaseUrl = System.getProperty("eyecare.storeMedia.baseUrl", "https://api.store.example/rest/");

    /**
     * Full endpoint URLs, each assigned in the static block from BASE_URL plus a relative path.
     * They are not final, so any class can overwrite one, and until then each keeps the value
     * built at class load. A new endpoint needs both a name here and an assignment in the static
     * block; a name declared without an assignment stays null and fails when it is used as a URL.
     */
    public static String adminTokenUrl, customerTokenUrl, webCustomerTokenUrl, generateOtpUrl, verifyOtpUrl, ssoGenerateOtpUrl,
            ssoVerifyOtpUrl, ssoChangeEmailUrl, ssoChangeEmailVerifyOtpUrl, ssoUpdateProfileUrl, ssoFetchProfileUrl,
            customerSocialLoginUrl, customerWhatsappLoginUrl, registerCustomerUrl, checkAppUpdatesUrl, customerLogOutUrl,
            myProfileMenuUrl, deleteCustomerAccountUrl, checkLoyaltyPointsUrl, applyNeuCoinUrl, removeNeuCoinUrl, homeContentUrl,
            generalInfoUrl, productListUrl, unboxdProductListUrl, productDetailsOptimizedUrl, productReviewUrl,
            productReviewsRatingWiseUrl, deliveryDateDetailsUrl, clTatUrl, clToBuyUrl, estimatedDeliveryDateUrl, trendingProductUrl,
            productMayLikeUrl, oosNotifyUrl, categoryFilterUrl, createProductReviewUrl, storeListUrl, storeByCityPathUrl,
            storeDetailsUrl, storeLocatorTopCitiesUrl, removeWishlistUrl, addWishlistUrl, wishlistUrl, addPrescriptionToCartUrl,
            generateCustomerCartUrl, customerAddToCartUrl, removeCartItemUrl, cartTotalUrl, applyCouponUrl, removeCouponUrl,
            customerCartItemCountUrl, cartItemLensUrl, requestCallSphUrl, sendOtpEmailUrl, verifyOtpEmailUrl, resetPasswordUrl,
            updatePasswordUrl, customerAddressPostUrl, removeCustomerAddressUrl, updateCustomerProfileUrl, customerMyOrderUrl,
            offlineOrderInvoiceUrl, cancelCustomerOrderUrl, returnCustomerOrderUrl, trackOrderUrl, onlineAssuranceDataUrl,
            offlineAssuranceDataUrl, findMyFitCustomerDataUrl, postFindMyFitCustomerDataUrl, encircleMobileApiUrl, encircleApplyUrl,
            encircleRemoveUrl, paymentInformationV2Url, razorpayResponseUrl, submitCourierFeedbackUrl, returnCustomerOrderViewUrl,
            storeCreditBalanceUrl, applyStoreCreditUrl, removeStoreCreditUrl, storeCreditHistoryUrl, mobileLensDataUrl,
            mobileLensAddonsUrl, customerAddToCartWithLensUrl, uploadPrescriptionCartUrl, bookAppointmentListUrl,
            bookAppointmentPostUrl, icareDashboardUrl, homeCareAppointmentBookingUrl, checkHomeCareAvailabilityUrl, compareProductUrl,
            customersMeUrl, regionByPincodeUrl, cartsMineUrl, cartsMineItemsUrl, directoryCountriesUrl, estimateShippingMethodsUrl,
            shippingInformationUrl, eyeScreeningUrl, eyeScreeningTestResultUrl, gvCouponCodeUrl, paytmGvUrl, concernListUrl, addConcernUrl,
            getConcernUrl, orderListPrescriptionsUrl, customerOrderPrescriptionsUrl, prescriptionListByNameUrl,
            prescriptionDetailsByNameUrl, prescriptionListBySfUrl, prescriptionDetailsBySfUrl, uploadItemPrescriptionUrl,
            addBankDetailsUrl, inviteCustomerUrl, inviteCustomerListUrl, resendInviteUrl, virtualAlignerPageUrl, uploadFramePicUrl;
    /**
     * Plain identifier strings, not URLs: the static block gives each one a literal with no host,
     * so none of them changes with BASE_URL or the system properties.
     */
    public static String checkMemberKey, memberVerificationKey, validateOtpKey, memberEnrollmentKey, updateTepMobKey, memberRegisterKey,
            balanceKey, memberSearchPdpKey, validateOtpPdpKey, userKey;
    public static String productListingLabel, productDetailLabel, checkoutLabel, paymentLabel, shoppingCartLabel, myWishlistLabel,
            myOrdersLabel, orderDetailLabel, myProfileLabel, addressesLabel, addAddressLabel, storeListLabel, storeDetailLabel,
            filterScreenLabel, searchLabel;
    /**
     * Sort directions held as the uppercase words ASC and DESC. Java string equality is
     * case-sensitive, so comparing against a lowercase asc never matches these fields.
     */
    public static String ascOrder, descOrder;
    /**
     * Analytics event names, written in lowercase with underscores. Three fields in this list,
     * prescriptionTypeKey, subTypeOfLensesKey and lensPowerKey, are named as keys rather than
     * events, but they are declared and assigned alongside the event names.
     */
    public static String userMenuClickEvent, menuOptionClickEvent, signInClickEvent, mobileLoginOtpInitiationEvent,
            mobileLoginOtpVerifiedEvent, resendOtpEvent, emailLoginEvent, emailLoginSuccessfulEvent, forgotPasswordEvent, socialLoginEvent,
            createAccountInitiationEvent, createAccountSuccessfulEvent, categorySelectionEvent, bannerClickEvent, enableMyFitClickEvent,
            addMyMeasurementsClickEvent, findMyFitClickEvent, pdpPincodeSubmissionEvent, notifyMeClickEvent, buyClickEvent,
            prescriptionTypeKey, subTypeOfLensesKey, lensPowerKey, lensUpgradeClickEvent, shopByLensTypeClickEvent,
            shopByDisposabilityClickEvent, readAllBlogClickEvent, blogNameClickEvent, exploreAccessoriesClickEvent, callExpertClickEvent,
            selectAddressClickEvent, payNowClickEvent, applyDiscountCodeClickEvent, eyeTestEvent, storeLocatorClickEvent,
            storeSelectEvent, contactStoreClickEvent, directionToStoreClickEvent, bookAppointmentClickEvent, appointmentPurposeClickEvent,
            confirmAppointmentClickEvent, virtualTryOnClickEvent, callExpertSecondaryClickEvent, whatsAppClickEvent, consultNowEvent,
            wishlistEvent, cartClickEvent, applyFilterClickEvent, sortProductClickEvent, signOutClickEvent, splashScreenLoadEvent,
            siteSearchEvent;
    /**
     * Human-readable screen names with spaces and mixed case. They are passed on exactly as
     * written, so editing one renames that screen in anything that reports it.
     */
    public static String splashScreenLabel, homeScreenLabel, eyeglassesPlpLabel, sunglassesPlpLabel, contactLensesPlpLabel,
            accountScreenLabel, loginSignupScreenLabel, otpScreenLabel, emailLoginScreenLabel, createAccountScreenLabel,
            productDetailPageLabel, chooseLensesScreenLabel, lensesUpgradeScreenLabel, checkoutPageLabel, findStoreScreenLabel,
            storeScreenLabel, appointmentBooking1Label, appointmentBooking2Label, filtersLabel, myOrdersScreenLabel, shoppingCartScreenLabel,
            forgotPasswordScreenLabel, wishlistScreenLabel, myEncircleScreenLabel, myAddressesLabel, prescriptionsLabel,
            myWalletScreenLabel, updateProfileScreenLabel, changePasswordScreenLabel, searchScreenLabel, trackOrderScreenLabel,
            visionTestScreenLabel, eyeTestResultScreenLabel, productSummaryScreenLabel, userReviewsScreenLabel, selectAddressScreenLabel,
            addUpdateAddressScreenLabel, myAppointmentsScreenLabel, compareProductsScreenLabel, compareProductDetailsScreenLabel,
            encircleMembershipScreenLabel, orderPlacedScreenLabel, careScreenLabel, purchaseScreenLabel, vtoScreenLabel,
            alreadyRegisteredScreenLabel, splashScreenAltLabel;
    /**
     * All nine flags start false. The static block also sets each one to false explicitly, which
     * matches the Java default for a boolean field.
     */
    public static boolean featureToggle1, featureToggle2, featureToggle3, signUpPending, locationPermissionGranted, openSunglassesTab,
            featureToggle7, optionalUpdatePostponed, isSsoLoginEnabled;
    /** Set after an address is saved; the address lists reload once on their next resume. */
    public static boolean refreshAddressList;
    /** Set by MyProfileDialog once a profile edit is saved. */
    public static boolean profileUpdated;
    /** NeuCoins (loyalty coins) shown and redeemable in cart and checkout. */
    public static boolean isNeuCoinsEnabled = true;
    /** Loyalty (instead of Encircle) branding and card; read by the drawer and EncircleActivity. */
    public static boolean isLoyaltyEnabled;
    /** Set when an Encircle enrolment completes / when the Encircle mobile number is verified. */
    public static boolean encircleEnrollCompleted, encircleUpdated;
    /**
     * The static block sets these to empty strings rather than leaving them null, so code that
     * reads selectedCategory or the coordinates before any screen writes them gets "" and can call
     * string methods on it. The coordinates are kept as text, so code that needs numbers has to
     * parse them.
     */
    public static String selectedCategory, currentLatitude, currentLongitude;
    /**
     * Audience names that the static block sets to Men, Women and Kids. Code that matches a
     * category against these fields depends on that exact spelling and case.
     */
    public static String menLabel, womenLabel, kidsLabel;
    /**
     * Shared holders for a Bundle, a list and an Intent. The static block sets all three to null,
     * so a reader must handle null until some other code stores a value. Because the fields are
     * static, a stored object stays referenced until it is replaced or cleared.
     */
    public static Bundle savedStateBundle;
    /**
     * A raw ArrayList, so its element type isn't fixed here and readers have to cast each element
     * they take out.
     */
    public static ArrayList savedList;
    public static Intent pendingIntent;
    /** The screen label the user came from, reported with the GA4 events. */
    public static String sourceScreen = "";
    /** Set when the saved fit data changes; HomeActivity refills the My Find section once. */
    public static boolean refreshMyFind;
    static {
        adminTokenUrl = StringUtils.concat(BASE_URL, "V2/shop-mobileapi/getadmintoken");
        customerTokenUrl = StringUtils.concat(BASE_URL, "V2/shop-mobileapi/getcustomertoken");
        // Unlike most entries, this path and the ones for estimatedDeliveryDateUrl and
        // trackOrderUrl go through V2/shop-webapi rather than V2/shop-mobileapi. Both prefixes sit
        // on the same base.
        webCustomerTokenUrl = StringUtils.concat(BASE_URL, "V2/shop-webapi/getCustomerToken");
        generateOtpUrl = StringUtils.concat(BASE_URL, "V2/shop-mobileapi/generate-otp");
        verifyOtpUrl = StringUtils.concat(BASE_URL, "V2/shop-mobileapi/verify-otp");
        // URL paths are case-sensitive, and each path text here is sent exactly as written.
        // Changing any letter or its case requests a different route on the server.
        ssoGenerateOtpUrl = StringUtils.concat(BASE_URL, "V2/shop-mobileapi/ssoGenrateOtp");
        ssoVerifyOtpUrl = StringUtils.concat(BASE_URL, "V2/shop-mobileapi/ssoVerifyOtp");
        ssoChangeEmailUrl = StringUtils.concat(BASE_URL, "V2/shop-mobileapi/ssochangeEmail");
        ssoChangeEmailVerifyOtpUrl = StringUtils.concat(BASE_URL, "V2/shop-mobileapi/ssoChangeEmailVerifyOtp");
        ssoUpdateProfileUrl = StringUtils.concat(BASE_URL, "V2/shop-mobileapi/ssoupdateProfile");
        ssoFetchProfileUrl = StringUtils.concat(BASE_URL, "V2/shop-mobileapi/ssofetchProfile");
        customerSocialLoginUrl = StringUtils.concat(BASE_URL, "V2/shop-mobileapi/customerSocialLogin");
        customerWhatsappLoginUrl = StringUtils.concat(BASE_URL, "V2/shop-mobileapi/customerWhatsappLogin");
        registerCustomerUrl = StringUtils.concat(BASE_URL, "V2/shop-mobileapi/registerCustomer");
        // The platform name android is part of the path itself, not a query parameter, so this URL
        // is fixed for this client.
        checkAppUpdatesUrl = StringUtils.concat(BASE_URL, "V2/shop-mobileapi/checkAppUpdates/android");
        customerLogOutUrl = StringUtils.concat(BASE_URL, "V2/shop-mobileapi/customerLogOut");
        myProfileMenuUrl = StringUtils.concat(BASE_URL, "V2/shop-mobileapi/myProfileMenu");
        deleteCustomerAccountUrl = StringUtils.concat(BASE_URL, "V2/shop-mobileapi/deleteCustomerAccount");
        checkLoyaltyPointsUrl = StringUtils.concat(BASE_URL, "V2/shop-mobileapi/checkLoyalityPoints");
        applyNeuCoinUrl = StringUtils.concat(BASE_URL, "V2/shop-mobileapi/applyNeuCoin");
        removeNeuCoinUrl = StringUtils.concat(BASE_URL, "V2/shop-mobileapi/removeNeuCoin");
        homeContentUrl = StringUtils.concat(BASE_URL, "V2/shop-mobileapi/gethomecontent");
        generalInfoUrl = StringUtils.concat(BASE_URL, "V2/shop-mobileapi/genralInfo");
        productListUrl = StringUtils.concat(BASE_URL, "V2/shop-mobileapi/getproductlist");
        unboxdProductListUrl = StringUtils.concat(BASE_URL, "V2/shop-mobileapi/unboxdProductList");
        productDetailsOptimizedUrl = StringUtils.concat(BASE_URL, "V2/shop-mobileapi/getProductDetailsOptimized");
        productReviewUrl = StringUtils.concat(BASE_URL, "V2/shop-mobileapi/getproductreview");
        productReviewsRatingWiseUrl = StringUtils.concat(BASE_URL, "V2/shop-mobileapi/getProductReviewsRatingWise");
        deliveryDateDetailsUrl = StringUtils.concat(BASE_URL, "V2/shop-mobileapi/delivery-date-details");
        clTatUrl = StringUtils.concat(BASE_URL, "V2/shop-mobileapi/getcltat");
        clToBuyUrl = StringUtils.concat(BASE_URL, "V2/shop-mobileapi/getClToBuy");
        estimatedDeliveryDateUrl = StringUtils.concat(BASE_URL, "V2/shop-webapi/estimatedDeliveryDate");
        trendingProductUrl = StringUtils.concat(BASE_URL, "V2/shop-mobileapi/gettrendingproduct");
        productMayLikeUrl = StringUtils.concat(BASE_URL, "V2/shop-mobileapi/getproductmaylike");
        oosNotifyUrl = StringUtils.concat(BASE_URL, "V2/shop-mobileapi/oosNotify");
        categoryFilterUrl = StringUtils.concat(BASE_URL, "V2/shop-mobileapi/getCategoryFilterV1");
        createProductReviewUrl = StringUtils.concat(BASE_URL, "V2/shop-mobileapi/createproductreview");
        storeListUrl = StringUtils.concat(BASE_URL, "V2/shop-mobileapi/getStoreList");
        storeByCityPathUrl = StringUtils.concat(BASE_URL, "V2/shop-mobileapi/getStoreByCityPath");
        storeDetailsUrl = StringUtils.concat(BASE_URL, "V2/shop-mobileapi/getStoreDetails");
        storeLocatorTopCitiesUrl = StringUtils.concat(BASE_URL, "V2/shop-mobileapi/getstorelocatortopcities");
        removeWishlistUrl = StringUtils.concat(BASE_URL, "V2/shop-mobileapi/removewishlist");
        addWishlistUrl = StringUtils.concat(BASE_URL, "V2/shop-mobileapi/addWishList");
        wishlistUrl = StringUtils.concat(BASE_URL, "V2/shop-mobileapi/getWishList");
        addPrescriptionToCartUrl = StringUtils.concat(BASE_URL, "V2/shop-mobileapi/addPrescrptionToCart");
        generateCustomerCartUrl = StringUtils.concat(BASE_URL, "V2/shop-mobileapi/genratecustomercart");
        customerAddToCartUrl = StringUtils.concat(BASE_URL, "V2/shop-mobileapi/customerAddToCart");
        removeCartItemUrl = StringUtils.concat(BASE_URL, "V2/shop-mobileapi/removeCartItem");
        cartTotalUrl = StringUtils.concat(BASE_URL, "V2/shop-mobileapi/getcarttotal");
        applyCouponUrl = StringUtils.concat(BASE_URL, "V2/shop-mobileapi/applyCoupon");
        removeCouponUrl = StringUtils.concat(BASE_URL, "V2/shop-mobileapi/removeCoupon");
        customerCartItemCountUrl = StringUtils.concat(BASE_URL, "V2/shop-mobileapi/customerCartItemCount");
        cartItemLensUrl = StringUtils.concat(BASE_URL, "V2/shop-mobileapi/getCartItemLens");
        requestCallSphUrl = StringUtils.concat(BASE_URL, "V2/shop-mobileapi/requestCallSPH");
        sendOtpEmailUrl = StringUtils.concat(BASE_URL, "V2/shop-mobileapi/sendOtpEmail");
        verifyOtpEmailUrl = StringUtils.concat(BASE_URL, "V2/shop-mobileapi/verifyOtpEmail");
        resetPasswordUrl = StringUtils.concat(BASE_URL, "V2/shop-mobileapi/resetPassword");
        updatePasswordUrl = StringUtils.concat(BASE_URL, "V2/shop-mobileapi/updatepassword");
        customerAddressPostUrl = StringUtils.concat(BASE_URL, "V2/shop-mobileapi/customerAddressPost");
        removeCustomerAddressUrl = StringUtils.concat(BASE_URL, "V2/shop-mobileapi/removeCustomerAddress");
        updateCustomerProfileUrl = StringUtils.concat(BASE_URL, "V2/shop-mobileapi/updateCustomerProfile");
        customerMyOrderUrl = StringUtils.concat(BASE_URL, "V2/shop-mobileapi/customerMyOrder");
        offlineOrderInvoiceUrl = StringUtils.concat(BASE_URL, "V2/shop-mobileapi/offlineOrderInvoice");
        cancelCustomerOrderUrl = StringUtils.concat(BASE_URL, "V2/shop-mobileapi/cancelCustomerOrder");
        returnCustomerOrderUrl = StringUtils.concat(BASE_URL, "V2/shop-mobileapi/returnCustomerOrder");
        trackOrderUrl = StringUtils.concat(BASE_URL, "V2/shop-webapi/trackorderApp");
        onlineAssuranceDataUrl = StringUtils.concat(BASE_URL, "V2/shop-mobileapi/getOnlineAssuranceData");
        offlineAssuranceDataUrl = StringUtils.concat(BASE_URL, "V2/shop-mobileapi/getOfflineAssuranceData");
        findMyFitCustomerDataUrl = StringUtils.concat(BASE_URL, "V2/shop-mobileapi/findMyfitCustomerData");
        postFindMyFitCustomerDataUrl = StringUtils.concat(BASE_URL, "V2/shop-mobileapi/postFindMyfitCustomerData");
        encircleMobileApiUrl = StringUtils.concat(BASE_URL, "V2/shop-mobileapi/encircleMobileApi");
        // The apply and remove routes add a further segment under encircle/, as checkAppUpdatesUrl
        // does under checkAppUpdates/. Each one is still a single path string joined once to the
        // base.
        encircleApplyUrl = StringUtils.concat(BASE_URL, "V2/shop-mobileapi/encircle/apply");
        encircleRemoveUrl = StringUtils.concat(BASE_URL, "V2/shop-mobileapi/encircle/remove");
        paymentInformationV2Url = StringUtils.concat(BASE_URL, "V2/shop-mobileapi/paymentInformationV2");
        razorpayResponseUrl = StringUtils.concat(BASE_URL, "V2/shop-mobileapi/razorpayResponse");
        submitCourierFeedbackUrl = StringUtils.concat(BASE_URL, "V2/shop-mobileapi/submitCourierFeedback");
        returnCustomerOrderViewUrl = StringUtils.concat(BASE_URL, "V2/shop-mobileapi/returnCustomerOrderView");
        storeCreditBalanceUrl = StringUtils.concat(BASE_URL, "V2/shop-mobileapi/getStoreCreditBalance");
        applyStoreCreditUrl = StringUtils.concat(BASE_URL, "V2/shop-mobileapi/applyStoreCredit");
        removeStoreCreditUrl = StringUtils.concat(BASE_URL, "V2/shop-mobileapi/removeStoreCredit");
        storeCreditHistoryUrl = StringUtils.concat(BASE_URL, "V2/shop-mobileapi/getStoreCreditHistory");
        mobileLensDataUrl = StringUtils.concat(BASE_URL, "V2/shop-mobileapi/get-mobile-lens-data");
        mobileLensAddonsUrl = StringUtils.concat(BASE_URL, "V2/shop-mobileapi/get-mobile-lens-addons");
        customerAddToCartWithLensUrl = StringUtils.concat(BASE_URL, "V2/shop-mobileapi/customerAddToCartWithLens");
        uploadPrescriptionCartUrl = StringUtils.concat(BASE_URL, "V2/shop-mobileapi/uploadPrescriptionCart");
        bookAppointmentListUrl = StringUtils.concat(BASE_URL, "V2/shop-mobileapi/bookAppointmentList");
        bookAppointmentPostUrl = StringUtils.concat(BASE_URL, "V2/shop-mobileapi/bookAppointmentPost");
        icareDashboardUrl = StringUtils.concat(BASE_URL, "V2/shop-mobileapi/getIcareDashboard");
        homeCareAppointmentBookingUrl = StringUtils.concat(BASE_URL, "V2/shop-mobileapi/homeCareAppointmentBooking");
        checkHomeCareAvailabilityUrl = StringUtils.concat(BASE_URL, "V2/shop-mobileapi/checkHomeCareAvailability");
        compareProductUrl = StringUtils.concat(BASE_URL, "V2/shop-mobileapi/CompareProduct");
        // Several endpoints from here on use V1 paths with no shop-mobileapi segment:
        // customers/me, carts/mine and its sub-paths, and directory/countries. They share the same
        // base as the V2 routes.
        customersMeUrl = StringUtils.concat(BASE_URL, "V1/customers/me");
        regionByPincodeUrl = StringUtils.concat(BASE_URL, "V2/shop-mobileapi/getRegionByPincode");
        cartsMineUrl = StringUtils.concat(BASE_URL, "V1/carts/mine");
        cartsMineItemsUrl = StringUtils.concat(BASE_URL, "V1/carts/mine/items");
        directoryCountriesUrl = StringUtils.concat(BASE_URL, "V1/directory/countries");
        // This path and the one for shippingInformationUrl repeat the V1/carts/mine text rather
        // than extending cartsMineUrl. Overwriting cartsMineUrl at runtime therefore doesn't move
        // them.
        estimateShippingMethodsUrl = StringUtils.concat(BASE_URL, "V1/carts/mine/estimate-shipping-methods");
        shippingInformationUrl = StringUtils.concat(BASE_URL, "V1/carts/mine/shipping-information");
        eyeScreeningUrl = StringUtils.concat(BASE_URL, "V2/shop-mobileapi/eyeScreening");
        eyeScreeningTestResultUrl = StringUtils.concat(BASE_URL, "V2/shop-mobileapi/eyescreeningTestResult");
        gvCouponCodeUrl = StringUtils.concat(BASE_URL, "V2/shop-mobileapi/getGvCouponCode");
        paytmGvUrl = StringUtils.concat(BASE_URL, "V2/shop-mobileapi/getPaytmgv");
        concernListUrl = StringUtils.concat(BASE_URL, "V2/shop-mobileapi/getConcernlist");
        addConcernUrl = StringUtils.concat(BASE_URL, "V2/shop-mobileapi/addConcern");
        getConcernUrl = StringUtils.concat(BASE_URL, "V2/shop-mobileapi/getConcern");
        orderListPrescriptionsUrl = StringUtils.concat(BASE_URL, "V2/shop-mobileapi/customerOrderListPrescriptions");
        customerOrderPrescriptionsUrl = StringUtils.concat(BASE_URL, "V2/shop-mobileapi/customerOrderPrescriptions");
        prescriptionListByNameUrl = StringUtils.concat(BASE_URL, "V2/shop-mobileapi/prescriptionListByName");
        prescriptionDetailsByNameUrl = StringUtils.concat(BASE_URL, "V2/shop-mobileapi/prescriptionDetailsByName");
        prescriptionListBySfUrl = StringUtils.concat(BASE_URL, "V2/shop-mobileapi/prescriptionListBySF");
        prescriptionDetailsBySfUrl = StringUtils.concat(BASE_URL, "V2/shop-mobileapi/prescriptionDetailsBySF");
        uploadItemPrescriptionUrl = StringUtils.concat(BASE_URL, "V2/shop-mobileapi/uploadItemPrescription");
        addBankDetailsUrl = StringUtils.concat(BASE_URL, "V2/shop-mobileapi/addCustomerBankDetails");
        inviteCustomerUrl = StringUtils.concat(BASE_URL, "V2/shop-mobileapi/inviteCustomer");
        inviteCustomerListUrl = StringUtils.concat(BASE_URL, "V2/shop-mobileapi/inviteCustomerList");
        resendInviteUrl = StringUtils.concat(BASE_URL, "V2/shop-mobileapi/resendInvite");
        virtualAlignerPageUrl = StringUtils.concat(BASE_URL, "V2/shop-mobileapi/getVirtualAlignerPage");
        uploadFramePicUrl = StringUtils.concat(BASE_URL, "V2/shop-mobileapi/uploadFramepic");
        // Each key is a literal set once here. Because the fields aren't final, an assignment
        // elsewhere changes the key for the rest of the process.
        checkMemberKey = "checkMemberApi";
        memberVerificationKey = "memberVerificationAPI";
        validateOtpKey = "validateOtpAPI";
        memberEnrollmentKey = "memberEnrollmentApi";
        updateTepMobKey = "updateTepMob";
        memberRegisterKey = "memberRegister";
        balanceKey = "getBalance";
        memberSearchPdpKey = "memberSearchPdp";
        validateOtpPdpKey = "validateOtpPdpAPI";
        userKey = "user";
        productListingLabel = "Product Listing";
        productDetailLabel = "Product Detail";
        checkoutLabel = "Checkout";
        paymentLabel = "Payment";
        shoppingCartLabel = "Shopping Cart";
        myWishlistLabel = "My Wishlist";
        myOrdersLabel = "My Orders";
        orderDetailLabel = "Order Detail";
        myProfileLabel = "My Profile";
        addressesLabel = "Addresses";
        addAddressLabel = "Add Address";
        storeListLabel = "Store List";
        storeDetailLabel = "Store Detail";
        filterScreenLabel = "Filter Screen";
        searchLabel = "Search";
        ascOrder = "ASC";
        descOrder = "DESC";
        // GA4 caps an event name at 40 characters. The longest name here,
        // create_account_successful_click, has 31.
        userMenuClickEvent = "user_menu_click";
        menuOptionClickEvent = "menu_option_click";
        signInClickEvent = "sign_in_click";
        mobileLoginOtpInitiationEvent = "mobile_login_otp_initiation";
        mobileLoginOtpVerifiedEvent = "mobile_login_otp_verified";
        resendOtpEvent = "resend_otp";
        emailLoginEvent = "email_login";
        emailLoginSuccessfulEvent = "email_login_successful";
        forgotPasswordEvent = "forgot_password";
        socialLoginEvent = "social_login";
        createAccountInitiationEvent = "create_account_initiation_click";
        createAccountSuccessfulEvent = "create_account_successful_click";
        categorySelectionEvent = "category_selection_click";
        bannerClickEvent = "banner_click";
        enableMyFitClickEvent = "enable_my_fit_click";
        addMyMeasurementsClickEvent = "add_my_measurements_click";
        findMyFitClickEvent = "find_my_fit_click";
        pdpPincodeSubmissionEvent = "pdp_pincode_submission";
        notifyMeClickEvent = "notify_me_click";
        buyClickEvent = "buy_click";
        prescriptionTypeKey = "prescription_type";
        subTypeOfLensesKey = "sub_type_of_lenses";
        lensPowerKey = "lens_power";
        lensUpgradeClickEvent = "lens_upgrade_click";
        shopByLensTypeClickEvent = "shop_by_lens_type_click";
        shopByDisposabilityClickEvent = "shop_by_disposibility_click";
        readAllBlogClickEvent = "read_all_blog_click";
        blogNameClickEvent = "blog_name_click";
        exploreAccessoriesClickEvent = "explore_accessories_click";
        callExpertClickEvent = "call_expert_click";
        selectAddressClickEvent = "select_address_click";
        payNowClickEvent = "pay_now_click";
        applyDiscountCodeClickEvent = "apply_discount_code_click";
        eyeTestEvent = "eye_test";
        storeLocatorClickEvent = "store_locator_click";
        storeSelectEvent = "store_select";
        contactStoreClickEvent = "contact_store_click";
        directionToStoreClickEvent = "direction_to_store_click";
        bookAppointmentClickEvent = "book_an_appointment_click";
        appointmentPurposeClickEvent = "appointment_purpose_click";
        confirmAppointmentClickEvent = "confirm_appointment_click";
        virtualTryOnClickEvent = "virtual_try_on_click";
        // Holds the same text as callExpertClickEvent, so events logged through either field
        // arrive under one name.
        callExpertSecondaryClickEvent = "call_expert_click";
        whatsAppClickEvent = "whats_app_click";
        consultNowEvent = "consult_now";
        wishlistEvent = "wishlist";
        cartClickEvent = "cart_click";
        applyFilterClickEvent = "apply_filter_click";
        sortProductClickEvent = "sort_product_click";
        signOutClickEvent = "sign_out_click";
        splashScreenLoadEvent = "splash_screen_load";
        siteSearchEvent = "site_search";
        splashScreenLabel = "Splash Screen";
        homeScreenLabel = "Home Screen";
        eyeglassesPlpLabel = "Eyeglasses PLP";
        sunglassesPlpLabel = "Sunglasses PLP";
        contactLensesPlpLabel = "Contact Lenses PLP";
        accountScreenLabel = "Account Screen";
        loginSignupScreenLabel = "Login/Signup Screen";
        otpScreenLabel = "OTP Screen";
        emailLoginScreenLabel = "Email Login Screen";
        createAccountScreenLabel = "Create Account Screen";
        productDetailPageLabel = "Product Detail Page";
        chooseLensesScreenLabel = "Choose Lenses Screen";
        lensesUpgradeScreenLabel = "Lenses Upgrade Screen";
        checkoutPageLabel = "Checkout Page";
        findStoreScreenLabel = "Find a Store Screen";
        storeScreenLabel = "Store Screen";
        appointmentBooking1Label = "Appointment Booking 1";
        appointmentBooking2Label = "Appointment Booking 2";
        filtersLabel = "Filtters";
        myOrdersScreenLabel = "My orders Screen";
        // Holds the same text as shoppingCartLabel, so reports see one name for both fields.
        shoppingCartScreenLabel = "Shopping Cart";
        forgotPasswordScreenLabel = "Forgot Password Screen";
        wishlistScreenLabel = "Wishlist Screen";
        myEncircleScreenLabel = "My Encircle Screen";
        myAddressesLabel = "My Addresses";
        prescriptionsLabel = "Prescriptions";
        myWalletScreenLabel = "My wallet Screen";
        updateProfileScreenLabel = "Update Profile Screen";
        changePasswordScreenLabel = "Change Password Screen";
        searchScreenLabel = "Search Screen";
        trackOrderScreenLabel = "Track Order Screen";
        visionTestScreenLabel = "Vision Test Screen";
        eyeTestResultScreenLabel = "Eye Test Result Screen";
        productSummaryScreenLabel = "Product Summary Screen";
        userReviewsScreenLabel = "User Reviews Screen";
        selectAddressScreenLabel = "Select Address Screen";
        addUpdateAddressScreenLabel = "Add Update Address Screen";
        myAppointmentsScreenLabel = "My Appointments Screen";
        compareProductsScreenLabel = "Compare Products Screen";
        compareProductDetailsScreenLabel = "Compare Product Details Screen";
        encircleMembershipScreenLabel = "Encircle Membership Screen";
        orderPlacedScreenLabel = "Order Placed Screen";
        careScreenLabel = "Shop Care Screen";
        purchaseScreenLabel = "Purchase Screen";
        vtoScreenLabel = "VTO Screen";
        alreadyRegisteredScreenLabel = "Already Registered Screen";
        // The same text as splashScreenLabel, so either field reports the splash screen under one
        // name.
        splashScreenAltLabel = "Splash Screen";
        // isNeuCoinsEnabled is not reset here and keeps the true from its declaration.
        // refreshAddressList, profileUpdated and the other flags that carry their own comments are
        // not named here and start at the Java default of false.
        featureToggle1 = false;
        featureToggle2 = false;
        featureToggle3 = false;
        signUpPending = false;
        locationPermissionGranted = false;
        openSunglassesTab = false;
        featureToggle7 = false;
        optionalUpdatePostponed = false;
        isSsoLoginEnabled = false;
        selectedCategory = "";
        currentLatitude = "";
        currentLongitude = "";
        menLabel = "Men";
        womenLabel = "Women";
        kidsLabel = "Kids";
        // Null repeats the default for these fields; nothing in this class stores anything in them
        // later.
        savedStateBundle = null;
        savedList = null;
        pendingIntent = null;
    }
}
