/*
 * Tests EditShareActivity, the screen that receives a goods item and a command string, against the
 * local test server. Before each test, loadGoods fetches the recommend list for "3" through
 * RetrofitClient and keeps its first item in goods, which open passes as the goodsInfo extra.
 * Shares are driven by pickQQ, which waits for the latest AlertDialog and clicks an item by its
 * label. Saved posters are counted by pictures as non-empty files in the activity's external files
 * directory. The second test installs a package under Api.QQ_PACKAGE so the activity offers that
 * choice and launches it after copying.
 */
package com.galdaria.buyer.ui.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.EditText;

import com.galdaria.buyer.MainActivity;
import com.galdaria.buyer.R;
import com.galdaria.buyer.Testing;
import com.galdaria.buyer.data.Api;
import com.galdaria.buyer.data.RetrofitClient;
import com.galdaria.buyer.model.ClassIntent;
import com.galdaria.buyer.model.MainGoods;
import com.galdaria.buyer.ui.CurrencyWebActivity;
import com.galdaria.buyer.util.RxBus;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.net.URL;
import java.util.Arrays;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditShareActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by loadGoods before each test and read by open and by both tests.
     */
    private MainGoods goods;

    @Before
    public void loadGoods() throws Exception {
        Testing.startServer();
        AtomicReference<MainGoods> result = new AtomicReference<>();
        // The response arrives asynchronously, so the first goods is handed over through the
        // AtomicReference and waitUntil polls for it.
        RetrofitClient.getInstance().getRecommend("3").subscribe(m -> result.set(m.getData().getGoodsArray().get(0)));
        Testing.waitUntil(() -> result.get() != null);
        goods = result.get();
    }

    /** As the detail screen's share button starts it. */
    private EditShareActivity open(String command) {
        return Robolectric.buildActivity(EditShareActivity.class, new Intent(app, EditShareActivity.class)
                .putExtra("goodsInfo", goods).putExtra("command", command)).setup().get();
    }

    /** Waits for a share dialog and picks QQ好友 in it. */
    private void pickQQ() throws Exception {
        Testing.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The item is found by its label, not by a fixed position, so the dialog's item order can
        // change without breaking the pick.
        shadowOf(dialog).clickOnItem(Arrays.asList(shadowOf(dialog).getItems()).indexOf("QQ好友"));
        // Clears the recorded dialog so the next pickQQ waits for a dialog opened after this one,
        // not for the one just handled.
        ShadowAlertDialog.reset();
    }

    private static int pictures(File dir) {
        // Files of zero length are not counted, so a file that has been created but not yet
        // written does not count until its bytes are in.
        return dir.listFiles((d, name) -> new File(d, name).length() > 0).length;
    }

    @Test
    public void pictureAndLinkShareMenuAndGuide() throws Exception {
        EditShareActivity activity = open(goods.getCouponsTkl());
        File dir = activity.getExternalFilesDir(null);
        // The baseline is taken first, so the check works whatever the directory already holds.
        int before = pictures(dir);
        assertEquals(goods.getTjcontent(), ((EditText) activity.findViewById(R.id.editRecommm)).getText().toString());

        // the server's poster is saved, then the share dialog opens
        activity.findViewById(R.id.txtPicShare).performClick();
        // Exactly one more non-empty file shows the poster was downloaded and written before the
        // share dialog is expected.
        Testing.waitUntil(() -> pictures(dir) == before + 1);
        pickQQ();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        // same text: the link is shared with that picture, no new poster
        ShadowToast.reset();
        activity.findViewById(R.id.txtShare).performClick();
        pickQQ();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // The count is still before + 1, so the link share reused the saved picture and did not
        // write another.
        assertEquals(before + 1, pictures(dir));

        // the menu returns to the me tab
        AtomicInteger tab = new AtomicInteger(-1);
        // The subscription is made before the click and disposed straight after it, so the
        // ClassIntent event has to be posted during the click itself.
        Disposable bus = RxBus.getInstance().register(ClassIntent.class).subscribe(m -> tab.set(m.getTag()));
        activity.findViewById(R.id.imgMore).performClick();
        Testing.waitUntil(() -> shadowOf(app).getLatestPopupWindow() != null);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.linearMy).performClick();
        bus.dispose();
        // The menu item posted tag 3 on the bus and also started MainActivity.
        assertEquals(3, tab.get());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // 分享说明 opens the server's share guide
        activity.findViewById(R.id.txtShareType).performClick();
        // The condition is already true, so the call is used only for its idling, which lets the
        // work posted by the click run before the started activity is read.
        Testing.waitUntil(() -> true);
        Intent guide = shadowOf(app).getNextStartedActivity();
        assertEquals(CurrencyWebActivity.class.getName(), guide.getComponent().getClassName());
        // Fetches the guide page straight from the webUrl extra; the \A delimiter makes Scanner
        // return the whole stream as one token.
        String page = new Scanner(new URL(guide.getStringExtra("webUrl")).openStream(), "UTF-8").useDelimiter("\\A").next();
        assertTrue(page.contains("分享图片") && page.contains("淘口令"));
    }

    @Test
    public void commandToastedWhenNoneCopiedWhenThere() throws Exception {
        // A null command extra leads to the 暂无淘口令 toast.
        open(null).findViewById(R.id.txtCommand).performClick();
        Testing.waitUntil(() -> "暂无淘口令".equals(ShadowToast.getTextOfLatestToast()));

        // with QQ installed, QQ is offered; the command is copied and QQ opened
        PackageInfo qq = new PackageInfo();
        qq.packageName = Api.QQ_PACKAGE;
        qq.applicationInfo = new ApplicationInfo();
        qq.applicationInfo.packageName = Api.QQ_PACKAGE;
        // Registers the package with Robolectric's package manager, so the activity finds
        // Api.QQ_PACKAGE installed and offers it in its dialog.
        shadowOf(app.getPackageManager()).installPackage(qq);
        open(goods.getCouponsTkl()).findViewById(R.id.txtCommand).performClick();
        pickQQ();
        // After the pick, the app's own dialog appears; its txtDialogRight button confirms the
        // copy.
        ShadowDialog.getLatestDialog().findViewById(R.id.txtDialogRight).performClick();
        Testing.waitUntil(() -> "复制成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(goods.getCouponsTkl(), ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
        // The launched component is Api.QQ_CLASS, so after copying the command the activity starts
        // that class.
        assertEquals(Api.QQ_CLASS, shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
