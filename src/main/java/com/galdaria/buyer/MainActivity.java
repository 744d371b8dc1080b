/*
 * Hosts the four tab fragments of the home screen in R.id.content and keeps one of them visible.
 * showTab creates a tab's fragment the first time it is needed, hides the others and marks the
 * matching tab view selected. Tab clicks and ClassIntent events from RxBus both go through
 * showTab. The fragments array and the bound tabs list use the same index order, which is the
 * order of the @BindViews ids. onCreate also fetches the detail flag once into Api.IS_DETAIL, and
 * onDestroy ends the bus subscription.
 */
package com.galdaria.buyer;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindViews;
import butterknife.OnClick;

import com.galdaria.buyer.base.BaseActivity;
import com.galdaria.buyer.data.Api;
import com.galdaria.buyer.data.RetrofitClient;
import com.galdaria.buyer.fragment.CategoryFragment;
import com.galdaria.buyer.fragment.FreeShippingFragment;
import com.galdaria.buyer.fragment.MainFragment;
import com.galdaria.buyer.fragment.MyFragment;
import com.galdaria.buyer.model.ClassIntent;
import com.galdaria.buyer.model.IsDetailsModel;
import com.galdaria.buyer.util.RxBus;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * Home screen: four tabs (0 home, 1 categories, 2 free shipping, 3 me). Each tab's fragment is made
 * the first time it is shown and then only hidden and shown. Other screens switch the tab by
 * posting a ClassIntent on RxBus before they start this one.
 */
public class MainActivity extends BaseActivity {
    /**
     * Order matters: a view's index in this list is the tab number used by showTab and fragments,
     * so tabHome is 0 and tabMy is 3.
     */
    @BindViews({R.id.tabHome, R.id.tabCategory, R.id.tabFree, R.id.tabMy})
    List<TextView> tabs;

    /**
     * One slot per tab, null until the tab is first shown; fragments are never removed, so a
     * second visit reuses the same instance with its state.
     */
    private Fragment[] fragments = new Fragment[4];
    /**
     * Bus subscription made in onCreate and disposed in onDestroy, so a destroyed screen no longer
     * reacts to ClassIntent.
     */
    private Disposable disposable;

    @Override
    protected int getRootView() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tab 0 is shown first, so fragments[0] exists before any bus event is handled.
        showTab(0);

        disposable = RxBus.getInstance().register(ClassIntent.class).subscribe(new Consumer<ClassIntent>() {
            @Override
            public void accept(ClassIntent model) throws Exception {
                showTab(model.getTag());
                // showTab(1) has just run, so fragments[1] is a CategoryFragment when the cast
                // runs. For example, a ClassIntent with tag 1 and classId "5" opens the categories
                // tab and then switches it to class 5. A null or empty classId only switches the
                // tab.
                if (model.getTag() == 1 && !TextUtils.isEmpty(model.getClassId())) {
                    ((CategoryFragment) fragments[1]).changePager(model.getClassId());
                }
            }
        });

        // Whether goods details show their detail section; NativeDetailActivity reads it.
        RetrofitClient.getInstance().getIsDetails().subscribe(new Consumer<IsDetailsModel>() {
            @Override
            public void accept(IsDetailsModel model) throws Exception {
                Api.IS_DETAIL = model.getIs_detail();
            }
        }, new Consumer<Throwable>() {
            // Errors are swallowed, so after a failed request Api.IS_DETAIL keeps its previous
            // value, "0" unless something set it earlier.
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        });
    }

    @OnClick({R.id.tabHome, R.id.tabCategory, R.id.tabFree, R.id.tabMy})
    void onClick(View v) {
        // indexOf maps the clicked view back to its position in tabs, and that position is the tab
        // number.
        showTab(tabs.indexOf(v));
    }

    private void showTab(int tab) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Only a tab with no fragment yet gets one created and added. The switch covers tabs 0 to
        // 3, matching the size of fragments.
        if (fragments[tab] == null) {
            switch (tab) {
                case 0:
                    fragments[tab] = MainFragment.newInstance();
                    break;
                case 1:
                    fragments[tab] = CategoryFragment.newInstance();
                    break;
                case 2:
                    fragments[tab] = FreeShippingFragment.newInstance();
                    break;
                case 3:
                    fragments[tab] = MyFragment.newInstance();
                    break;
            }
            transaction.add(R.id.content, fragments[tab]);
        }
        // Every other existing fragment is hidden and every tab view's selected state is set in
        // the same transaction, so after the commit only the chosen fragment and its tab stay
        // active.
        for (int i = 0; i < fragments.length; i++) {
            if (fragments[i] != null && i != tab) {
                transaction.hide(fragments[i]);
            }
            tabs.get(i).setSelected(i == tab);
        }
        // Tabs are switched from the bus while this screen is stopped, after its state was saved.
        transaction.show(fragments[tab]).commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposable.dispose();
    }
}
