package com.ixtevo.sociallink.slcore.widgets;

import android.widget.AbsListView;

/**
 * Asks for the next page when the list is scrolled to within visibleThreshold rows of its end.
 * The rows already shown count as the first page after startPage, so the first request is for
 * startPage + 2 (page 2 when startPage is 0). No further page is asked for until new rows arrive.
 */
public abstract class EndlessScrollListener implements AbsListView.OnScrollListener {

    /**
     * How near the end, in rows, the last visible row must come before the next page is asked for.
     */
    private final int visibleThreshold;
    private final int startPage;
    private int currentPage;
    private int previousTotalItemCount = 0;
    private boolean loading = true;

    public EndlessScrollListener(int visibleThreshold, int startPage) {
        this.visibleThreshold = visibleThreshold;
        this.startPage = startPage;
        this.currentPage = startPage;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // A shrunken list was reset; counting starts over.
        if (totalItemCount < previousTotalItemCount) {
            currentPage = startPage;
            previousTotalItemCount = totalItemCount;
            // An emptied list waits for rows again, so the first rows to arrive count as the first
            // page.
            if (totalItemCount == 0) {
                loading = true;
            }
        }
        // New rows mean the requested page has arrived.
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
            previousTotalItemCount = totalItemCount;
            currentPage++;
        }
        // Example: first 10, visible 5, threshold 5 and total 20 gives 20 >= 20, so a page is
        // asked for.
        if (!loading && firstVisibleItem + visibleItemCount + visibleThreshold >= totalItemCount) {
            // A false return keeps loading off, so the next scroll asks again for the same page.
            loading = onLoadMore(currentPage + 1, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Returns true when a load was started, so no further page is asked for until rows arrive.
     */
    public abstract boolean onLoadMore(int page, int totalItemsCount);
}
