// Replacement of the BGARefreshLayout library (the fork this app uses) for this app: the header and footer a BGARefreshLayout shows.
package cn.bingoogolapple.refreshlayout;

import android.view.View;

public abstract class BGARefreshViewHolder {

    public abstract void setLoadingMoreText(String loadingMoreText);

    /** Height of the header's content, in pixels: the header is hidden at a top padding of minus this. */
    public abstract int getRefreshHeaderViewHeight();

    abstract View getRefreshHeaderView();

    abstract View getLoadMoreFooterView();

    abstract boolean isLoadingMoreEnabled();

    /** Idle, or pulled less than the header's height. */
    abstract void changeToIdle();

    abstract void changeToReleaseRefresh();

    abstract void changeToRefreshing();
}
