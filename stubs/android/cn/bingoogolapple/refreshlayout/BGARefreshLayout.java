// Replacement of the BGARefreshLayout library (the fork this app uses) for this app: pull down at the top of a RecyclerView to refresh, load more at its end.
package cn.bingoogolapple.refreshlayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A vertical layout around one content view that is, or holds, a RecyclerView. The holder's header sits
 * above it, hidden by a top padding of minus its height; the load-more footer sits below it.
 */
public class BGARefreshLayout extends LinearLayout {

    private BGARefreshLayoutDelegate mDelegate;
    private BGARefreshScaleDelegate mRefreshScaleDelegate;
    private HiddenRefreshAnimatorListener mRefreshAnimatorListener;
    private BGARefreshViewHolder mRefreshViewHolder;
    private View mHeaderView;
    private View mFooterView;
    private RecyclerView mRecyclerView;
    private boolean mPullDownRefreshEnable = true;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    private boolean mPulling;
    private float mDownY;
    private int mTouchSlop;
    private ValueAnimator mHideAnimator;

    public interface BGARefreshLayoutDelegate {
        void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout);

        /** Returns true to keep the footer showing until endLoadingMore. */
        boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout);
    }

    public interface BGARefreshScaleDelegate {
        /** scale: how far the header is pulled out, 0 to 1; moveYDistance: the pulled distance in pixels. */
        void onRefreshScaleChanged(float scale, int moveYDistance);
    }

    public interface HiddenRefreshAnimatorListener {
        /** The header's top padding while it hides; the last one is minus its height. */
        void offsetTopPadding(int offset);
    }

    public BGARefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View content = getChildAt(0);
        // The content takes the room the header and the footer leave.
        LayoutParams params = (LayoutParams) content.getLayoutParams();
        params.height = 0;
        params.weight = 1;
        mRecyclerView = findRecyclerView(content);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    beginLoadingMore();
                }
            }
        });
    }

    private static RecyclerView findRecyclerView(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findRecyclerView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public void setDelegate(BGARefreshLayoutDelegate delegate) {
        mDelegate = delegate;
    }

    public void setRefreshScaleDelegate(BGARefreshScaleDelegate delegate) {
        mRefreshScaleDelegate = delegate;
    }

    public void setRefreshAnimatorListener(HiddenRefreshAnimatorListener listener) {
        mRefreshAnimatorListener = listener;
    }

    public void setRefreshViewHolder(BGARefreshViewHolder refreshViewHolder) {
        mRefreshViewHolder = refreshViewHolder;
        mHeaderView = refreshViewHolder.getRefreshHeaderView();
        mFooterView = refreshViewHolder.getLoadMoreFooterView();
        mFooterView.setVisibility(GONE);
        addView(mHeaderView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setPullDownRefreshEnable(boolean pullDownRefreshEnable) {
        mPullDownRefreshEnable = pullDownRefreshEnable;
    }

    private boolean canPullDown() {
        return mPullDownRefreshEnable && !mRefreshing && !mRecyclerView.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A downward drag with the list at its top is a pull: the layout takes the gesture.
                if (ev.getY() - mDownY > mTouchSlop && canPullDown()) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child took the touch.
                mDownY = ev.getY();
                return canPullDown();
            case MotionEvent.ACTION_MOVE:
                if (canPullDown()) {
                    // Half the finger's way, so the header follows more slowly than the finger.
                    pull(Math.max(0, (int) ((ev.getY() - mDownY) / 2)));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPulling) {
                    mPulling = false;
                    if (mHeaderView.getPaddingTop() >= 0) {
                        beginRefreshing();
                    } else {
                        hideHeader();
                    }
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void pull(int distance) {
        if (mHideAnimator != null) {
            mHideAnimator.cancel();
        }
        mPulling = true;
        int height = mRefreshViewHolder.getRefreshHeaderViewHeight();
        setHeaderTopPadding(distance - height);
        if (distance >= height) {
            mRefreshViewHolder.changeToReleaseRefresh();
        } else {
            mRefreshViewHolder.changeToIdle();
        }
        if (mRefreshScaleDelegate != null) {
            mRefreshScaleDelegate.onRefreshScaleChanged(Math.min(1f, distance / (float) height), distance);
        }
    }

    /** A pull past the header's height: shows the header and asks the delegate to refresh. */
    private void beginRefreshing() {
        if (mRefreshing) {
            return;
        }
        if (mHideAnimator != null) {
            mHideAnimator.cancel();
        }
        mRefreshing = true;
        setHeaderTopPadding(0);
        mRefreshViewHolder.changeToRefreshing();
        mDelegate.onBGARefreshLayoutBeginRefreshing(this);
    }

    public void endRefreshing() {
        if (!mRefreshing) {
            return;
        }
        mRefreshing = false;
        mRefreshViewHolder.changeToIdle();
        hideHeader();
    }

    /** Slides the header up until its top padding is minus its height, telling the listener each step. */
    private void hideHeader() {
        mHideAnimator = ValueAnimator.ofInt(mHeaderView.getPaddingTop(), -mRefreshViewHolder.getRefreshHeaderViewHeight());
        mHideAnimator.setDuration(300);
        mHideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int padding = (Integer) animation.getAnimatedValue();
                setHeaderTopPadding(padding);
                if (mRefreshAnimatorListener != null) {
                    mRefreshAnimatorListener.offsetTopPadding(padding);
                }
            }
        });
        mHideAnimator.start();
    }

    private void setHeaderTopPadding(int padding) {
        mHeaderView.setPadding(0, padding, 0, 0);
    }

    private void beginLoadingMore() {
        if (mLoadingMore || mRefreshing || !mRefreshViewHolder.isLoadingMoreEnabled()) {
            return;
        }
        if (mDelegate.onBGARefreshLayoutBeginLoadingMore(this)) {
            mLoadingMore = true;
            mFooterView.setVisibility(VISIBLE);
        }
    }

    public boolean isLoadingMore() {
        return mLoadingMore;
    }

    public void endLoadingMore() {
        mLoadingMore = false;
        mFooterView.setVisibility(GONE);
    }
}
