package com.bratedex.eyecare.ui.productdetails;

import app.api.AppConstants;
import app.api.AppHelper;
import app.api.AppSession;
import app.api.GridSpacingDecoration;
import app.api.PrefsStore;
import app.api.UploadCallback;
import app.ui.StringUtils;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.Product_listing.GeneralInfoModel;
import com.bratedex.eyecare.model.Product_listing.product_listing_item;
import com.bratedex.eyecare.model.Reviews.ReviewModel;
import com.bratedex.eyecare.model.encircle.EncircleModel;
import com.bratedex.eyecare.model.productDetails.ProductDetailsModel;
import com.bratedex.eyecare.model.unboxed.RecommendationWidgetModel.Recommendations;
import com.bratedex.eyecare.ui.custom.PaginationScrollListener;
import com.bratedex.eyecare.ui.encircle.EncircleActivity;
import com.bratedex.eyecare.ui.encircle.EncircleEnrollmentActivity;
import com.bratedex.eyecare.ui.general.BaseActivityNew;
import com.bratedex.eyecare.ui.review.UserReviewsActivity;
import com.bratedex.eyecare.ui.vouchers.VouchersGiftRedemptionActivity;

import io.github.florent37.shapeofview.shapes.BubbleView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * Product detail screen. It adds its sections (recommendations, redeem, reviews, similar products,
 * photos) to liProductDetails in the order the methods are called.
 */
public class ProductDetailsActivity extends BaseActivityNew implements UploadCallback {
    public PrefsStore appPreferences;
    public ProductDetailsModel productDetailsModel;
    public GeneralInfoModel generalInfoModel;
    public List<product_listing_item> mListLiked;
    public SimilarAdapter similarAdapter;
    public SimilarAdapter boughtAdapter;
    public Context context;

    private String strPreviousScreen;
    private LinearLayout liProductDetails;
    public BubbleView bubbleEncirclePointView;
    private String strItemName = "";
    public String SKU = "";
    public String strProductID = "";

    /**
     * Stays "0" until it is set, and "0" keeps the redeem block from being built.
     */
    public String isShowEncircle = "0";
    private void showRecommendationProducts(View viewWidget1, View viewWidget2, List<Recommendations> mrecommendationsConfigWidget1, List<Recommendations> mrecommendationsConfigWidget2, String label_widget1, String label_widget2) {
            // The recommendation widgets are filled only when at least one host view is given.
            // Otherwise two fresh widgets are inflated and fetched instead.
            if (viewWidget1!=null || viewWidget2!=null){
                /*
                 * recommendation widget 1
                 * */
                if (mrecommendationsConfigWidget1!=null && mrecommendationsConfigWidget1.size()>0) {
                    // split the recommendations into pages of three
                    ArrayList<List<Recommendations>> listContainer = new ArrayList();
                    // Groups the recommendations into pages of three. Only full groups are stored,
                    // and a short remainder becomes a page only when there is no full group: 7
                    // items give two pages of three, 2 items give one page of two.
                    ArrayList<Recommendations> listEntity = new ArrayList<>();
                    for (int i = 0; i < mrecommendationsConfigWidget1.size(); i++) {
                        listEntity.add(mrecommendationsConfigWidget1.get(i));
                        if (listEntity.size() == 3) {
                            listContainer.add(new ArrayList<Recommendations>(listEntity));
                            listEntity.clear();
                        }
                    }
                    // A list shorter than three still needs a page 0, because the adapter below is
                    // seeded from listContainer.get(0).
                    if (listContainer.size() == 0) {
                        listContainer.add(new ArrayList<Recommendations>(listEntity));
                    }

                    ((TextView) viewWidget1.findViewById(R.id.txt_productDetails_similar_header)).setText(label_widget1);
                    viewWidget1.setVisibility(View.VISIBLE);
                    // The adapter starts out showing a copy of page 0, so there is something on
                    // screen before any scroll.
                    RecommendationsAdapter boughtAdapter = new RecommendationsAdapter(this, new ArrayList<Recommendations>(listContainer.get(0)), AppConstants.productDetailPageLabel,label_widget1, new RecommendationsAdapter.RecommendationsInterface() {
                        @Override
                        public void onItemClick(int position) {
                            strPreviousScreen = AppConstants.productDetailPageLabel;
                        }
                    });
                    // If page 0 already holds every input item (for example 2 of 2), paging is
                    // marked finished before the listener is attached.
                    if (boughtAdapter.listRecommendation.size() == mrecommendationsConfigWidget1.size()) {
                        boughtAdapter.isLastPage = true;
                    }
                    RecyclerView recyclerView = (RecyclerView) viewWidget1.findViewById(R.id.recycleview_similar);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
                    linearLayoutManager.setOrientation(LinearLayout.HORIZONTAL);
                    recyclerView.setLayoutManager(linearLayoutManager);
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    recyclerView.setHorizontalScrollBarEnabled(false);
                    recyclerView.setNestedScrollingEnabled(false);
                    recyclerView.setAdapter(boughtAdapter);
                    // Item list id for analytics. "Best Sellers" becomes "Best_Sellers" here and
                    // "best_sellers" once lowercased in the log call.
                    String finalStrItemListID = label_widget1.replace(" ", "_");
                    recyclerView.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
                        @Override
                        public void isScrollUp(int currentPageCount) {
                        }

                        @Override
                        public void isScrollDown(int currentPageCount) {

                        }

                        @Override
                        public void loadMoreItems() {
                            boughtAdapter.isLoading = true;
                            if (boughtAdapter.currentPage < listContainer.size()) {
                                // The first load clears the seeded rows and adds page 0 again,
                                // this time marking each item as viewed and logging it. Without
                                // the clear, page 0 would be listed twice.
                                if (boughtAdapter.currentPage == 0) {
                                    boughtAdapter.clear();
                                    boughtAdapter.index = 0;
                                }

                                for (int j = 0; j < listContainer.get(boughtAdapter.currentPage).size(); j++) {
                                    // setViewed changes the Recommendations objects the caller
                                    // passed in, not copies of them.
                                    listContainer.get(boughtAdapter.currentPage).get(j).setViewed(true);
                                    boughtAdapter.listRecommendation.add(listContainer.get(boughtAdapter.currentPage).get(j));
                                }

                                if (boughtAdapter.listRecommendation.size() == mrecommendationsConfigWidget1.size()) {
                                    boughtAdapter.isLastPage = true;
                                }

                                boughtAdapter.notifyDataSetChanged();
                                // Logs the page that was just added, with index set to the
                                // position of its first row. For example, the second page of three
                                // is logged with index 3.
                                boughtAdapter.GA4EventViewItemList(listContainer.get(boughtAdapter.currentPage), boughtAdapter.index, finalStrItemListID.toLowerCase(Locale.getDefault()), label_widget1.toLowerCase(Locale.getDefault()));
                                // The page counter goes up only after the page has been logged,
                                // because the log call reads the current page.
                                boughtAdapter.currentPage++;
                                // The next page's first position is the current row count, so page
                                // 3 starts at index 6.
                                boughtAdapter.index = boughtAdapter.listRecommendation.size();
                                boughtAdapter.isLoading = false;
                            }
                        }

                        @Override
                        public int getTotalPageCount() {
                            return 99;
                        }

                        @Override
                        public boolean isLastPage() {
                            return boughtAdapter.isLastPage;
                        }

                        @Override
                        public boolean isLoading() {
                            return boughtAdapter.isLoading;
                        }
                    });

                }

                /*
                 * recommendation widget 2
                 * */
                if (mrecommendationsConfigWidget2!=null && mrecommendationsConfigWidget2.size()>0) {
                    ArrayList<List<Recommendations>> listContainer = new ArrayList();
                    ArrayList<Recommendations> listEntity = new ArrayList<>();
                    for (int i = 0; i < mrecommendationsConfigWidget2.size(); i++) {
                        listEntity.add(mrecommendationsConfigWidget2.get(i));
                        if (listEntity.size() == 3) {
                            listContainer.add(new ArrayList<Recommendations>(listEntity));
                            listEntity.clear();
                        }
                    }
                    if (listContainer.size() == 0) {
                        listContainer.add(new ArrayList<Recommendations>(listEntity));
                    }

                    ((TextView) viewWidget1.findViewById(R.id.txt_productDetails_similar_header)).setText(label_widget2);
                    viewWidget1.setVisibility(View.VISIBLE);
                    // Same paging as the first widget, over the second widget's list and label.
                    RecommendationsAdapter boughtAdapter = new RecommendationsAdapter(this, new ArrayList<Recommendations>(listContainer.get(0)), AppConstants.productDetailPageLabel, label_widget2,new RecommendationsAdapter.RecommendationsInterface() {
                        @Override
                        public void onItemClick(int position) {
                            strPreviousScreen = AppConstants.productDetailPageLabel;
                        }
                    });
                    if (boughtAdapter.listRecommendation.size() == mrecommendationsConfigWidget2.size()) {
                        boughtAdapter.isLastPage = true;
                    }
                    RecyclerView recyclerView = (RecyclerView) viewWidget1.findViewById(R.id.recycleview_similar);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
                    linearLayoutManager.setOrientation(LinearLayout.HORIZONTAL);
                    recyclerView.setLayoutManager(linearLayoutManager);
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    recyclerView.setHorizontalScrollBarEnabled(false);
                    recyclerView.setNestedScrollingEnabled(false);
                    recyclerView.setAdapter(boughtAdapter);
                    String finalStrItemListID = label_widget2.replace(" ", "_");
                    recyclerView.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
                        @Override
                        public void isScrollUp(int currentPageCount) {
                        }

                        @Override
                        public void isScrollDown(int currentPageCount) {

                        }

                        @Override
                        public void loadMoreItems() {
                            boughtAdapter.isLoading = true;
                            if (boughtAdapter.currentPage < listContainer.size()) {
                                if (boughtAdapter.currentPage == 0) {
                                    boughtAdapter.clear();
                                    boughtAdapter.index = 0;
                                }

                                for (int j = 0; j < listContainer.get(boughtAdapter.currentPage).size(); j++) {
                                    listContainer.get(boughtAdapter.currentPage).get(j).setViewed(true);
                                    boughtAdapter.listRecommendation.add(listContainer.get(boughtAdapter.currentPage).get(j));
                                }

                                if (boughtAdapter.listRecommendation.size() == mrecommendationsConfigWidget2.size()) {
                                    boughtAdapter.isLastPage = true;
                                }

                                boughtAdapter.notifyDataSetChanged();
                                boughtAdapter.GA4EventViewItemList(listContainer.get(boughtAdapter.currentPage), boughtAdapter.index, finalStrItemListID.toLowerCase(Locale.getDefault()), label_widget2.toLowerCase(Locale.getDefault()));
                                boughtAdapter.currentPage++;
                                boughtAdapter.index = boughtAdapter.listRecommendation.size();
                                boughtAdapter.isLoading = false;
                            }
                        }

                        @Override
                        public int getTotalPageCount() {
                            return 99;
                        }

                        @Override
                        public boolean isLastPage() {
                            return boughtAdapter.isLastPage;
                        }

                        @Override
                        public boolean isLoading() {
                            return boughtAdapter.isLoading;
                        }
                    });
                }

            }else{
                /*getUnbox recommendation widgets
                 */
                View viewWidget3= View.inflate(this, R.layout.layout_product_recommendation, null);
                ( viewWidget3.findViewById(R.id.view_recommendation_space)).setVisibility(View.GONE);
                // Each widget is added hidden right away, so its place in liProductDetails is
                // fixed at this point in the layout order.
                viewWidget3.setVisibility(View.GONE);
                liProductDetails.addView(viewWidget3);
                View viewWidget4= View.inflate(this, R.layout.layout_product_recommendation, null);
                ( viewWidget4.findViewById(R.id.view_recommendation_space)).setVisibility(View.GONE);
                viewWidget4.setVisibility(View.GONE);
                liProductDetails.addView(viewWidget4);
                // Both placeholder views are passed on to the fetch, which is what fills them.
                getUnboxRecommendationProduct(viewWidget3,viewWidget4);
            }
        }
    private void showRedeem() {
        // The redeem block is built only when the flag is "1", compared without regard to case. A
        // null flag or the default "0" adds nothing.
        if (isShowEncircle != null && isShowEncircle.equalsIgnoreCase("1")) {
            final View view = View.inflate(this, R.layout.layout_product_details_redeem, null);
            ImageView imageView = view.findViewById(R.id.img_product_details_redeem);
            final EditText edtPhoneNumber = view.findViewById(R.id.edt_redeem_number);
            final EditText edtOtp = view.findViewById(R.id.edt_redeem_otp);
            TextView check = view.findViewById(R.id.txt_redeem_check);
            TextView verify = view.findViewById(R.id.txt_redeem_verify);
            TextView resend = view.findViewById(R.id.txt_redeem_resend);
            TextView change = view.findViewById(R.id.txt_redeem_change);
            TextView txtEncircleJoinNow = view.findViewById(R.id.txt_redeem_click);
            // The block starts out hidden. It is shown below only for a logged-in member, or for a
            // guest when the product allows it.
            view.setVisibility(View.GONE);
            showEncircleKnowMoreTag(view);

            Glide.with(this).load(R.drawable.img_redeem_banner).into(imageView);

            // A new check clears any earlier OTP and hides the points bubble. The lookup runs only
            // for a phone number that passes validation.
            check.setOnClickListener(v -> {
                edtOtp.setText("");
                bubbleEncirclePointView.setVisibility(View.GONE);
                showEncircleKnowMoreTag(view);

                if (isValidPhoneNumber(edtPhoneNumber)) {
                    callEncircleMobileSearchAPI(view, StringUtils.getTrimmedText(edtPhoneNumber), productDetailsModel.isShowEncircle());
                }
            });

            verify.setOnClickListener(v -> {
                bubbleEncirclePointView.setVisibility(View.GONE);
                showEncircleKnowMoreTag(view);

                if (StringUtils.isTextBlank(edtOtp)) {
                    Toast.makeText(context, getResources().getString(R.string.product_details_err_otp_empty), Toast.LENGTH_SHORT).show();
                } else {
                    // The number is read again from the field but not validated again here. Only
                    // the OTP is checked for blank.
                    callMemberEncircleOtpValidationAPI(view, StringUtils.getTrimmedText(edtPhoneNumber), StringUtils.getTrimmedText(edtOtp), productDetailsModel.isShowEncircle());
                }

            });

            resend.setOnClickListener(v -> {
                edtOtp.setText("");
                bubbleEncirclePointView.setVisibility(View.GONE);
                showEncircleKnowMoreTag(view);

                if (isValidPhoneNumber(edtPhoneNumber)) {
                    callEncircleMobileSearchAPI(view, StringUtils.getTrimmedText(edtPhoneNumber), productDetailsModel.isShowEncircle());
                }
            });

            // Goes back to the phone-entry step: the resend and OTP rows are hidden, the check row
            // is shown, and both fields are emptied.
            change.setOnClickListener(v -> {
                bubbleEncirclePointView.setVisibility(View.GONE);
                showEncircleKnowMoreTag(view);

                view.findViewById(R.id.rl_encircle_resend).setVisibility(View.GONE);
                view.findViewById(R.id.rl_encircle_otp).setVisibility(View.GONE);
                view.findViewById(R.id.rl_encircle_check).setVisibility(View.VISIBLE);

                edtPhoneNumber.setText("");
                edtOtp.setText("");
            });

            txtEncircleJoinNow.setOnClickListener(v -> {
                // The tag decides the action. If it equals the "click here" string, the web link
                // opens. Any other non-null tag opens the membership screens. With no tag the
                // click does nothing.
                if (txtEncircleJoinNow.getTag() != null) {
                    if (txtEncircleJoinNow.getTag().toString().equalsIgnoreCase(getResources().getString(R.string.product_details_redeem_click_here))) {
                        if (generalInfoModel != null && generalInfoModel.getEncircleWebLink() != null) {
                            String url = generalInfoModel.getEncircleWebLink();
                            startWebViewActivity(url);
                        }

                    } else {
                        Intent intent;
                        // Registered members with a stored mobile go to the membership screen.
                        // Everyone else goes to enrollment.
                        if (AppSession.getInstance(context).getCustomerMobile() != null && AppSession.getInstance(context).isEncircleRegistered()) {
                            intent = new Intent(context, EncircleActivity.class);
                        } else {
                            intent = new Intent(context, EncircleEnrollmentActivity.class).putExtra("is_from", 4);
                        }

                        startActivity(intent);
                    }
                }

            });

            liProductDetails.addView(view);

            // A logged-in user first sees the cached point balance if there is one. The check call
            // for the stored mobile follows.
            if (AppHelper.getInstance(context).isLoggedIn()) {
                EncircleModel encircleObj = AppSession.getInstance(context).getEncircleModel();
                if (encircleObj != null) {
                    showEncirclePoint(view, encircleObj.getPointBalance(), productDetailsModel.isShowEncircle());
                }

                callLoginMemberCheckEncircleAPI(view, AppSession.getInstance(context).getCustomerMobile(), productDetailsModel.isShowEncircle());

            } else if (productDetailsModel.isShowEncircle()) {
                view.setVisibility(View.VISIBLE);
            }

        }

    }
    /**
     * reviews must be non-null. At most three reviews are shown inline, and the button opens the
     * full list.
     */
    private void showReviewsCustomer(View reviewView, ArrayList<ReviewModel.Users_review> reviews) {
        reviewView.findViewById(R.id.li_product_details_review_customer).setVisibility(View.VISIBLE);

        View btnRedeemReview = reviewView.findViewById(R.id.layout_review_btn);
        TextView txtRedeemReview = btnRedeemReview.findViewById(R.id.txt_btn_title);
        LinearLayout liReview = reviewView.findViewById(R.id.li_details_reviews);
        txtRedeemReview.setText("Read Reviews");
        int size = 0;
        if (reviews.size() >= 3) {
            size = 3;
        } else {
            size = reviews.size();
        }

        for (int i = 0; i < size; i++) {
            View listItem = View.inflate(ProductDetailsActivity.this, R.layout.item_product_details_reviews, null);

            TextView txtTitle = listItem.findViewById(R.id.txt_review_profile);
            TextView txtUsername = listItem.findViewById(R.id.txt_review_username);
            TextView txtDate = listItem.findViewById(R.id.txt_review_date);
            TextView txtDesc = listItem.findViewById(R.id.txt_review_desc);
            View liRating = listItem.findViewById(R.id.li_review_rating);
            // The star rating row is always hidden in this inline preview.
            liRating.setVisibility(View.GONE);

            String username = reviews.get(i).getDisplay_name();
            txtUsername.setText(username);
            txtDate.setText(AppHelper.getInstance(context).toDisplayDateFromTimestamp(reviews.get(i).getCreated_at()));
            txtDesc.setText(reviews.get(i).getContent());

            // The avatar text is the first character of the display name. It is left unset for a
            // null or empty name.
            if (username != null && !username.isEmpty()) {
                String profile = username.substring(0, 1);
                txtTitle.setText(profile);
            }
            liReview.addView(listItem);
        }

        // The full list is keyed by strProductID, not by SKU.
        btnRedeemReview.setOnClickListener(v -> {
            strPreviousScreen = AppConstants.userReviewsScreenLabel;
            Intent intent = new Intent(ProductDetailsActivity.this, UserReviewsActivity.class);
            intent.putExtra("product_id", strProductID);
            startActivity(intent);
        });


    }

    /**
     * A non-empty list needs a non-null view. When both view and list are null, a hidden widget is
     * added and the products are fetched. An empty list, or a view with a null list, adds nothing.
     */
    private void showSimilar(View view, List<product_listing_item> mlistLiked) {
        if (mlistLiked != null && mlistLiked.size() > 0) {
            similarAdapter = new SimilarAdapter(this, mlistLiked,strItemName, new SimilarAdapter.SimilarAdapterInterface() {
                @Override
                public void onRemove(int position) {
                    // Wishlist changes go ahead only after the login check passes.
                    if (AppHelper.getInstance(context).requireLogin(appPreferences, context, "Product Details")) {
                        callRemoveItemAPI(position, "pl", null);
                    }
                }

                @Override
                public void onAdd(int position) {
                    if (AppHelper.getInstance(context).requireLogin(appPreferences, context, "Product Details")) {
                        callAddToWishlist(position, "pl", null);
                    }
                }

                @Override
                public void onItemClick(int position) {
                    fireEventClick(position, getString(R.string.like));
                    // Opens another product page for the tapped item, keyed by its SKU.
                    Intent intent = new Intent(context, ProductDetailsActivity.class);
                    intent.putExtra("product_sku", mlistLiked.get(position).getSku());
                    context.startActivity(intent);
                }
            });

            view.setVisibility(View.VISIBLE);
            RecyclerView recycleView = (RecyclerView) view.findViewById(R.id.recycleview_similar);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recycleView.setLayoutManager(linearLayoutManager);
            recycleView.setItemAnimator(new DefaultItemAnimator());
            recycleView.setHorizontalScrollBarEnabled(false);
            recycleView.setNestedScrollingEnabled(false);
            recycleView.setAdapter(similarAdapter);

        } else if (view == null && mlistLiked == null) {
            View recommendation_view = View.inflate(this, R.layout.layout_product_recommendation, null);
            ((TextView) recommendation_view.findViewById(R.id.txt_productDetails_similar_header)).setText(getResources().getString(R.string.lbl_similar_products));
            ( recommendation_view.findViewById(R.id.view_recommendation_space)).setVisibility(View.GONE);
            recommendation_view.setVisibility(View.GONE);
            liProductDetails.addView(recommendation_view);

            getProductsMayLike(recommendation_view);
        }
    }
    private void showUploadPhotos() {
        ArrayList<String> users = new ArrayList<>();
        // Six empty entries give six placeholder cells, which is two rows of three columns.
        users.add("");
        users.add("");
        users.add("");
        users.add("");
        users.add("");
        users.add("");

        RecyclerView profileRecycler = (RecyclerView) findViewById(R.id.recycleview_photos);
        profileRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        // Each call to this method adds another decoration to the same RecyclerView.
        profileRecycler.addItemDecoration(new GridSpacingDecoration(3, 3));
        UploadPhotosAdapter adapter = new UploadPhotosAdapter(this, users);
        profileRecycler.setAdapter(adapter);
    }

    private void startActionViewActivity(View v, String strURL) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(strURL));
            // The handlers are queried first, so that a URL nothing can open shows a toast instead
            // of throwing when the activity starts.
            final List<ResolveInfo> activities = v.getContext().getPackageManager().queryIntentActivities(intent, 0);
            if (activities != null && !activities.isEmpty()) {
                v.getContext().startActivity(intent);
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.lbl_no_browser_found_error), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            Objects.requireNonNull(AppHelper.getInstance(this));
        }
    }

    private void startVouchersGiftRedemptionActivity() {
        Intent intent = new Intent(this, VouchersGiftRedemptionActivity.class);
        // The SKU field goes out as is. It is an empty string until it is assigned.
        intent.putExtra("SKU", SKU);
        startActivity(intent);
    }
}
