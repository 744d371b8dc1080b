/*
 * Tests NativeDetailActivity against the local test server, starting it with goods from the
 * recommend list for "2" as its goodsInfo extra. loadGoods also writes an empty Api.KEY, so each
 * test starts logged out. The like test stores a key from a third-party login and blanks it again
 * at the end. clicked performs a click, idles, and returns the next activity the application
 * started; most navigation is checked that way. The nanoTime-based login id gives each run a new
 * server user, so likes from one run do not show up in the next.
 */
package com.galdaria.buyer.ui.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdaria.buyer.MainActivity;
import com.galdaria.buyer.R;
import com.galdaria.buyer.Testing;
import com.galdaria.buyer.data.Api;
import com.galdaria.buyer.data.RetrofitClient;
import com.galdaria.buyer.model.MainGoods;
import com.galdaria.buyer.ui.my.LoginActivity;
import com.galdaria.buyer.util.SPUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NativeDetailActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private List<MainGoods> goods;

    @Before
    public void loadGoods() throws Exception {
        Testing.startServer();
        SPUtils.put(app, Api.KEY, "");
        AtomicReference<List<MainGoods>> result = new AtomicReference<>();
        RetrofitClient.getInstance().getRecommend("2").subscribe(m -> result.set(m.getData().getGoodsArray()));
        Testing.waitUntil(() -> result.get() != null);
        goods = result.get();
    }

    /** As a goods row starts it. */
    private NativeDetailActivity open(MainGoods g) {
        return Robolectric.buildActivity(NativeDetailActivity.class,
                new Intent(app, NativeDetailActivity.class).putExtra("goodsInfo", g)).setup().get();
    }

    /**
     * Returns null when the click started nothing. getNextStartedActivity removes the intent it
     * returns, so each started activity is read once.
     */
    private Intent clicked(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        Testing.waitUntil(() -> true);
        return shadowOf(app).getNextStartedActivity();
    }

    private static int icon(ImageView view) {
        // Reads the resource id the shadow recorded when the drawable was made, so the icon can be
        // compared with R.mipmap values.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void headerCommandRecommendationsAndLinks() throws Exception {
        MainGoods g = goods.get(0);
        NativeDetailActivity activity = open(g);
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        // The list holds one header item followed by every recommended goods. Position 1 is
        // therefore goods.get(0) and position 2 is goods.get(1), as the row click below relies on.
        Testing.waitUntil(() -> recycler.getAdapter().getItemCount() == goods.size() + 1);
        // An explicit measure and a 1080 by 5000 layout create the view holders that
        // findViewHolderForAdapterPosition looks up.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1080, 5000);
        assertEquals(g.getTitle(), ((TextView) activity.findViewById(R.id.txtTitle)).getText().toString());

        // a recommended goods opens its own detail
        recycler.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(goods.get(1).getNumIid(), ((MainGoods) shadowOf(app).getNextStartedActivity().getSerializableExtra("goodsInfo")).getNumIid());

        // 淘口令: pressed until the command is there, then copied
        Testing.waitUntil(() -> {
            activity.findViewById(R.id.txtCommand).performClick();
            return ShadowDialog.getLatestDialog() != null;
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.txtDialogRight).performClick();
        // Pressing the dialog's right button puts exactly the goods' command on the clipboard.
        assertEquals(g.getCouponsTkl(), ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
        Testing.waitUntil(() -> "复制成功".equals(ShadowToast.getTextOfLatestToast()));

        // no Taobao app: both pages open in the app
        Intent coupon = clicked(activity, R.id.txtLingquan);
        assertEquals(DetailActivity.class.getName(), coupon.getComponent().getClassName());
        assertTrue(coupon.getBooleanExtra("lingquan", false));
        assertEquals(g.getCouponsUrl(), coupon.getStringExtra("url"));
        Intent detail = clicked(activity, R.id.goDetail);
        // The detail page gets the goods id in the imageId extra.
        assertEquals(g.getNumIid(), detail.getStringExtra("imageId"));

        Intent share = clicked(activity, R.id.share);
        assertEquals(EditShareActivity.class.getName(), share.getComponent().getClassName());
        // assertSame, not assertEquals: the intent read back from the shadow holds the very object
        // passed to open.
        assertSame(g, share.getSerializableExtra("goodsInfo"));
        assertEquals(g.getCouponsTkl(), share.getStringExtra("command"));

        // home: MainActivity (at the me tab) goes to tab 0
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        clicked(main.get(), R.id.tabMy);
        assertEquals(MainActivity.class.getName(), clicked(activity, R.id.rlMain).getComponent().getClassName());
        assertTrue(main.get().findViewById(R.id.tabHome).isSelected());
        main.destroy();

        // a goods the server no longer knows has no command
        MainGoods gone = goods.get(1);
        // The id is changed on the fetched object itself, so the command lookup for this screen
        // finds nothing.
        gone.setNumIid("999999");
        clicked(open(gone), R.id.txtCommand);
        assertEquals("暂无淘口令", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void likeAsksForLoginThenToggles() throws Exception {
        MainGoods g = goods.get(2);
        // The key is empty from loadGoods, so the like click leads to LoginActivity and a toast.
        assertEquals(LoginActivity.class.getName(), clicked(open(g), R.id.rlLike).getComponent().getClassName());
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        AtomicReference<String> key = new AtomicReference<>();
        // Each run logs in with a new nanoTime-based id, so the user starts with no likes and the
        // first click turns the like on.
        RetrofitClient.getInstance().getThirdLogin("QQ", "detail" + System.nanoTime(), "token", "小明")
                .subscribe(m -> key.set(m.getData().getKey()));
        Testing.waitUntil(() -> key.get() != null);
        SPUtils.put(app, Api.KEY, key.get());
        NativeDetailActivity activity = open(g);
        ImageView like = activity.findViewById(R.id.imgLike);
        activity.findViewById(R.id.rlLike).performClick();
        // The icon changes only after the server replies, so the wait polls the drawable's
        // resource id.
        Testing.waitUntil(() -> icon(like) == R.mipmap.like_on);

        // opened again: liked on the server, and unliked
        NativeDetailActivity again = open(g);
        ImageView liked = again.findViewById(R.id.imgLike);
        Testing.waitUntil(() -> icon(liked) == R.mipmap.like_on);
        again.findViewById(R.id.rlLike).performClick();
        Testing.waitUntil(() -> icon(liked) == R.mipmap.like);
        // Blanked so later tests start logged out, as loadGoods expects.
        SPUtils.put(app, Api.KEY, "");
    }
}
