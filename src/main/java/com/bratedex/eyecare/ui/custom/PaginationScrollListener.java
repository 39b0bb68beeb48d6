package com.bratedex.eyecare.ui.custom;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for the next page once the end of the list is in view, unless loading or on the last page.
 * It also reports scroll direction.
 */
public abstract class PaginationScrollListener extends RecyclerView.OnScrollListener {
    public LinearLayoutManager layoutManager;

    public PaginationScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public abstract int getTotalPageCount();

    // lastPage flag : do not load more items if last page is true
    public abstract boolean isLastPage();

    // loading flag : do not load more items while loading
    public abstract boolean isLoading();

    // called when the end of the list is reached
    public abstract void loadMoreItems();

    // param int : vertical scroll amount, called when dy > 0
    public abstract void isScrollDown(int dy);

    // param int : vertical scroll amount, called when dy < 0
    public abstract void isScrollUp(int dy);

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int firstVisibleItems = layoutManager.findFirstVisibleItemPosition();

        if (!isLoading() && !isLastPage()) {
            // This runs on every scroll event while true, so isLoading must turn true in
            // loadMoreItems to avoid repeat requests. For example, 10 visible from 40 of 50 gives
            // 50 ≥ 50 and loads.
            if ((visibleItemCount + firstVisibleItems) >= totalItemCount && firstVisibleItems >= 0) {
                loadMoreItems();
            }
        }

        // When dy is 0, neither direction is reported.
        if (dy > 0) {
            isScrollDown(dy);
        } else if (dy < 0) {
            isScrollUp(dy);
        }
    }

}
