// Replacement of the BGARefreshLayout library (the fork this app uses) for this app: a text header and a text footer.
package cn.bingoogolapple.refreshlayout;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BGANormalRefreshViewHolder extends BGARefreshViewHolder {

    private boolean mIsLoadingMoreEnabled;
    private int mHeaderHeight;
    private LinearLayout mHeaderView;
    private TextView mHeaderText;
    private TextView mFooterView;

    public BGANormalRefreshViewHolder(Context context, boolean isLoadingMoreEnabled) {
        mIsLoadingMoreEnabled = isLoadingMoreEnabled;
        // The header height is fixed here at 60 dp, while the library's holder measures its
        // inflated header layout instead.
        mHeaderHeight = (int) (60 * context.getResources().getDisplayMetrics().density);

        mHeaderText = new TextView(context);
        mHeaderText.setGravity(Gravity.CENTER);
        // The header's height follows its top padding: at minus mHeaderHeight it takes no room.
        mHeaderView = new LinearLayout(context);
        mHeaderView.addView(mHeaderText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeaderHeight));
        mHeaderView.setPadding(0, -mHeaderHeight, 0, 0);
        changeToIdle();

        mFooterView = new TextView(context);
        mFooterView.setGravity(Gravity.CENTER);
        mFooterView.setMinHeight(mHeaderHeight);
        mFooterView.setText("加载中...");
    }

    @Override
    public void setLoadingMoreText(String loadingMoreText) {
        mFooterView.setText(loadingMoreText);
    }

    @Override
    public int getRefreshHeaderViewHeight() {
        return mHeaderHeight;
    }

    @Override
    View getRefreshHeaderView() {
        return mHeaderView;
    }

    @Override
    View getLoadMoreFooterView() {
        return mFooterView;
    }

    @Override
    boolean isLoadingMoreEnabled() {
        return mIsLoadingMoreEnabled;
    }

    @Override
    void changeToIdle() {
        mHeaderText.setText("下拉刷新");
    }

    @Override
    void changeToReleaseRefresh() {
        mHeaderText.setText("释放更新");
    }

    @Override
    void changeToRefreshing() {
        mHeaderText.setText("正在刷新...");
    }
}
