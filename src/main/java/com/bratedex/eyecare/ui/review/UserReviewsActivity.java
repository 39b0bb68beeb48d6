/*
 * Shows a paged list of user reviews for the product id passed in the intent. The first load,
 * pull-to-refresh and scroll paging all go through getProductReviews, which tells them apart by a
 * type string and posts a JSON request for the current page. A generation counter drops responses
 * from requests overtaken by a newer first load or refresh. The isLoading and isLastPage flags
 * gate the scroll listener. currentPage is moved forward before a page request and moved back if
 * that request fails.
 */
package com.bratedex.eyecare.ui.review;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bratedex.eyecare.R;
import com.bratedex.eyecare.model.Reviews.ReviewModel;
import com.bratedex.eyecare.ui.general.BaseActivityNew;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.ApiCallback;
import app.api.ApiClient;
import app.api.AppHelper;
import app.api.AppConstants;
import com.bratedex.eyecare.ui.custom.PaginationScrollListener;

public class UserReviewsActivity extends BaseActivityNew {

    public RecyclerView recycler_view;
    public ProgressBar progressBar;
    public SwipeRefreshLayout swipe_refresh;
    public TextView txt_no_data;
    public UserReviewsAdapter mAdapter;
    public Context context;
    public String product_id;
    /**
     * Page numbers start at 1 and are sent as "page". The number is reset to 1 on a first load or
     * refresh, raised in loadMoreItems and lowered again when a paging request fails.
     */
    public int currentPage = 1;
    /**
     * Parsed from the summary's total_review and compared with the adapter's row count to detect
     * the last page. It keeps its old value when a response carries no total, and it is 0 until a
     * response sets it.
     */
    public int totalReviewsCount;
    private static final int PAGE_START = 1;
    private boolean isLoading = false;
    private boolean isLastPage = false;
    /**
     * Raised on every first load or refresh, and captured by each request and each delayed page
     * load. For example, if page 3 is in flight with generation 1 and the user refreshes, the
     * generation becomes 2 and the page 3 response is ignored.
     */
    private int requestGeneration = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_users);
        init();
    }

     @Override
    public void onResume() {
        super.onResume();
        AppHelper.getInstance(this).trackScreenView(this, AppConstants.userReviewsScreenLabel);
    }

    private void init() {
        context = this;
        progressBar = findViewById(R.id.progress_bar);
        txt_no_data = findViewById(R.id.txt_no_data);
        swipe_refresh = findViewById(R.id.swipe_refresh);
        recycler_view = findViewById(R.id.recycler_view);
        product_id = getIntent().getStringExtra("product_id");

        setTitleWithBack(getString(R.string.reviews_user_title));

        setListener();
        setUpRecyclerview();

        // An empty type takes the first-load branch, which hides the list container and shows the
        // progress bar until a response arrives.
        getProductReviews("");
    }

    private void setListener() {
        swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh leaves the current rows on screen until the response clears them.
                getProductReviews("Refresh");
            }
        });
    }

    private void setUpRecyclerview() {

        mAdapter = new UserReviewsAdapter(context);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recycler_view.setLayoutManager(mLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        recycler_view.setAdapter(mAdapter);
        recycler_view.addOnScrollListener(new PaginationScrollListener(mLayoutManager) {
            public int getTotalPageCount() {
                return 99;
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }

            @Override
            public void loadMoreItems() {
                // isLoading is set before the delay, so repeated scroll callbacks during the wait
                // and the request do not stack requests. Only a request callback sets it back to
                // false.
                if (!isLoading) {
                    isLoading = true;
                    // The page is advanced here, so getProductReviews("Paging") sends it
                    // unchanged.
                    currentPage += 1;
                    final int generation = requestGeneration;

                    // request the next page after a one second delay
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // A first load or refresh during the one-second wait raises the
                            // generation, so this page request is never sent.
                            if (generation == requestGeneration) {
                                getProductReviews("Paging");
                            }
                        }
                    }, 1000);
                }
            }

            @Override
            public void isScrollDown(int dy) {

            }

            @Override
            public void isScrollUp(int dy) {

            }
        });
    }

    /**
     * "Refresh" and "Paging" are matched ignoring case, and any other string is treated as a first
     * load. Paging keeps the page number, the flags and the generation as they are.
     */
    private void getProductReviews(final String strType) {

        // A refresh uses the swipe layout's own spinner instead of the progress bar and restarts
        // paging from page 1.
        if (strType.equalsIgnoreCase("Refresh")) {
            swipe_refresh.setRefreshing(true);
            progressBar.setVisibility(View.GONE);
            currentPage = 1;
            isLastPage = false;
            requestGeneration++;
        } else if (!strType.equalsIgnoreCase("Paging")) {
            swipe_refresh.setVisibility(View.GONE);
            swipe_refresh.setRefreshing(false);
            progressBar.setVisibility(View.VISIBLE);
            txt_no_data.setVisibility(View.GONE);
            currentPage = 1;
            isLastPage = false;
            requestGeneration++;
        }
        // Captured after any increment, so this request's callbacks compare against the generation
        // they belong to.
        final int generation = requestGeneration;

        JSONObject mParam = new JSONObject();
        try {
            mParam.put("page", currentPage);
            mParam.put("productId", product_id);
        } catch (JSONException e) {
            Objects.requireNonNull(AppHelper.getInstance(this));
        }

        ApiClient.getInstance(context).postJson(AppConstants.productReviewUrl, mParam, ReviewModel.class, "reviewData", context, new ApiCallback() {
            @Override
            public void onError(String errorMsg) {
                // A response to an overtaken request must not touch the views, the list or the
                // paging state.
                if (generation != requestGeneration) {
                    return;
                }
                swipe_refresh.setVisibility(View.VISIBLE);
                swipe_refresh.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
                // The footer placeholder is taken out first, so the adapter's list holds only real
                // reviews before it is cleared or kept.
                mAdapter.removeLoadingFooter();
                isLoading = false;
                // A failed first load or refresh shows the empty-state text and empties the list.
                // A failed page keeps the loaded rows and steps the page back, so the next scroll
                // asks for the same page again.
                if (!strType.equalsIgnoreCase("Paging")) {
                    recycler_view.setVisibility(View.GONE);
                    txt_no_data.setVisibility(View.VISIBLE);
                    mAdapter.clear();
                } else {
                    currentPage -= 1;
                }
            }

            @Override
            public void onSuccess(Object resultObj, String resultString) {
                if (generation != requestGeneration) {
                    return;
                }
                swipe_refresh.setVisibility(View.VISIBLE);
                swipe_refresh.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
                mAdapter.removeLoadingFooter();
                isLoading = false;
                // A first load or refresh replaces the rows, while paging appends to them.
                if (!strType.equalsIgnoreCase("Paging")) {
                    mAdapter.clear();
                }

                ReviewModel mReviewModel = (ReviewModel) resultObj;
                if (mReviewModel != null) {
                    if (mReviewModel.getUsers_review() != null && mReviewModel.getUsers_review().length > 0) {
                        for (int i = 0; i < mReviewModel.getUsers_review().length; i++) {
                            // Rows are added straight into the adapter's list without a notify per
                            // item; the notifyDataSetChanged call below redraws them all.
                            mAdapter.mList.add(mReviewModel.getUsers_review()[i]);
                        }
                    }
                    if (mReviewModel.getSummary() != null) {
                        if (mReviewModel.getSummary().getTotal_review() != null && !mReviewModel.getSummary().getTotal_review().isEmpty()) {
                            totalReviewsCount = Integer.parseInt(mReviewModel.getSummary().getTotal_review());
                        }
                    }
                }

                // For example, if total_review is "25" and the appended rows bring the list to 25,
                // paging stops. If no total has arrived yet, 0 makes any response the last page.
                if (mAdapter.mList.size() >= totalReviewsCount) {
                    isLastPage = true;
                }

                // The footer is shown only while more pages remain, and it is removed at the start
                // of the next callback.
                if (!isLastPage) {
                    mAdapter.addLoadingFooter();
                }

                mAdapter.notifyDataSetChanged();
                if (mAdapter.mList.size() > 0) {
                    recycler_view.setVisibility(View.VISIBLE);
                    txt_no_data.setVisibility(View.GONE);
                } else {
                    recycler_view.setVisibility(View.GONE);
                    txt_no_data.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSuccess(String resultString, String resultStringMessage) {
                // A plain-string success changes only the loading views and the empty-state text.
                // The list, the footer, isLoading and currentPage stay as they are.
                if (generation != requestGeneration) {
                    return;
                }
                swipe_refresh.setVisibility(View.VISIBLE);
                swipe_refresh.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
                txt_no_data.setVisibility(View.GONE);
            }
        });
    }

}
