/*
 * Shows one goods item with an editable recommendation text and shares it in one of three ways,
 * picked by flag: as a server-made picture, as a link, or as a command text copied for pasting.
 * Picture and link shares go through check(), which asks the presenter for a picture when there is
 * none or the text has changed. onSharePic then asks for the bitmap, and onLoadShareBitmap saves
 * it to a file on a worker thread and opens the share dialog. The chosen target arrives in
 * onShareItemClickListener, which reads flag to pick the path, and SDK results come back through
 * onNewIntent and onActivityResult.
 */
package com.galdaria.buyer.ui.detail;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.ali.auth.third.ui.context.CallbackContext;
import com.galdaria.buyer.MainActivity;
import com.galdaria.buyer.R;
import com.galdaria.buyer.base.BaseActivity;
import com.galdaria.buyer.data.Api;
import com.galdaria.buyer.model.ClassIntent;
import com.galdaria.buyer.model.MainGoods;
import com.galdaria.buyer.model.SharePicModel;
import com.galdaria.buyer.presenter.SharePicPresenter;
import com.galdaria.buyer.ui.CurrencyWebActivity;
import com.galdaria.buyer.util.CustomToast;
import com.galdaria.buyer.util.ResourcesUtil;
import com.galdaria.buyer.util.RxBus;
import com.galdaria.buyer.util.Util;
import com.galdaria.buyer.view.SharePicView;
import com.galdaria.buyer.widget.MenuPopupWindow;
import com.galdaria.buyer.widget.dialog.CustomDialog;
import com.momo.library.ShareCheckUtils;
import com.momo.library.share.ShareManger;
import com.momo.library.share.ShareType;
import com.momo.library.share.qq.TencetShare;
import com.momo.library.share.sina.SinaShare;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.utils.MD5;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

// 编辑 分享
public class EditShareActivity extends BaseActivity implements MenuPopupWindow.MenuSelectCallback, SharePicView, IWeiboHandler.Response, ShareManger.OnShareItemClickListener, IUiListener {

    @BindView(R.id.titleView)
    View titleView;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.imgMore)
    ImageView imgMore;
    @BindView(R.id.image)
    ImageView imgShow;
    @BindView(R.id.editRecommm)
    EditText editText;

    /**
     * Read from the "goodsInfo" extra in onCreate and used there at once, so this screen needs
     * that extra to be present.
     */
    private MainGoods goodsInfo;
    private SharePicPresenter presenter;
    private ShareManger shareManger;
    /**
     * An empty value means no picture exists yet for the current text, which makes check() send a
     * new request.
     */
    private String picUrl = "";
    /**
     * Holds the text behind the last picture request, and is also sent as the description in link
     * shares.
     */
    private String recommend = "";
    private MenuPopupWindow popupWindow;
    /**
     * Set only on the worker thread in onLoadShareBitmap. While it is null,
     * onShareItemClickListener sends nothing for flag 0 or 1.
     */
    private Bitmap mShareBitmap;
    /**
     * The local file handed to the QQ picture share. It stays null until a save has finished.
     */
    private String mSharePicPath;
    private String command;
    /**
     * Set in onClick just before a dialog opens and read when a target is chosen, so the last
     * button pressed decides the path.
     */
    private int flag;       // 0是分享图片， 1是分享转链， 2是分享淘口令
    /**
     * A second dialog whose targets depend on which apps are installed, because the command path
     * copies text and launches the app instead of calling its SDK.
     */
    private ShareManger commandShareManger;
    private CustomDialog dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        goodsInfo = (MainGoods) getIntent().getSerializableExtra("goodsInfo");
        command = getIntent().getStringExtra("command");
        txtTitle.setText("分享");
        imgMore.setVisibility(View.VISIBLE);
        Util.setImageView(this, goodsInfo.getPicUrl(), imgShow);
        editText.setText(goodsInfo.getTjcontent());
        presenter = new SharePicPresenter(this);

        // Both managers report to this same listener; flag is what tells their clicks apart.
        initShare();
        initCommandShare();

        popupWindow = new MenuPopupWindow(this);
    }

    private void initShare() {
        // Each group of targets is added only when its SDK configuration is present, so the dialog
        // can list anywhere from zero to five entries.
        shareManger = new ShareManger().initShareDialog(this);
        if (ShareCheckUtils.hasSinaConfig(this)) {
            shareManger.addSina();
        }
        if (ShareCheckUtils.hasWxConfig(this)) {
            shareManger.addWXSceneSession().addWXTimeLine();
        }
        if (ShareCheckUtils.hasTenceConfig(this)) {
            shareManger.addTencentQQ().addTencentQzone();
        }
        shareManger.setOnShareItemClickListener(this);
    }

    private void initCommandShare() {
        // Offers only WeChat chat, QQ chat and Weibo, since each entry simply opens that app for
        // the user to paste into.
        commandShareManger = new ShareManger().initShareDialog(this);
        if (Util.checkApkExist(this, Api.SINA_PACKAGE)) {
            commandShareManger.addSina();
        }
        if (Util.checkApkExist(this, Api.WX_PACKAGE)) {
            commandShareManger.addWXSceneSession();
        }
        if (Util.checkApkExist(this, Api.QQ_PACKAGE)) {
            commandShareManger.addTencentQQ();
        }
        commandShareManger.setOnShareItemClickListener(this);
    }

    @Override
    protected int getRootView() {
        return R.layout.activity_edit_share;
    }

    @OnClick({R.id.imgBack, R.id.imgMore, R.id.txtPicShare, R.id.txtShare, R.id.txtShareType, R.id.txtCommand})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                finish();
                break;
            case R.id.txtPicShare:  // 分享图片
                flag = 0;
                // For example, a first tap with picUrl empty requests a picture, and the dialog
                // opens only after the bitmap arrives.
                check();
                break;
            case R.id.txtShare:     // 分享转链
                flag = 1;
                check();
                break;
            case R.id.imgMore:      // 菜单
                if (popupWindow != null) {
                    popupWindow.showAsDropDown(titleView);
                }
                break;
            case R.id.txtShareType: // 跳网页
                Intent intent = new Intent(this, CurrencyWebActivity.class);
                intent.putExtra("webTitle", "");
                intent.putExtra("webUrl", Api.BASE_URL + "index.php?g=portal&m=show");
                intent.putExtra("postUrl", 1);
                startActivity(intent);

                break;
            case R.id.txtCommand:   // 淘口令
                // Covers both a missing extra (null) and an empty one, and returns before flag is
                // changed.
                if (TextUtils.isEmpty(command)) {
                    CustomToast.showToast(this, "暂无淘口令", 2000);
                    return;
                }
                if (commandShareManger != null) {
                    flag = 2;
                    commandShareManger.showShare();
                }
                break;
        }
    }

    /**
     * 分享淘口令   弹窗显示
     */
    private void showDialog(final ShareType shareType) {
        // The confirm button copies command to the clipboard, shows a toast, then launches the app
        // for the chosen target.
        dialog = new CustomDialog(this, "", null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                // 复制淘口令
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("", command);
                cm.setPrimaryClip(clipData);
                CustomToast.showToast(EditShareActivity.this, "复制成功", 2000);

                // 打开QQ、微信、微博
                if (shareType instanceof TencetShare) {
                    Util.openLaunchapp(EditShareActivity.this, Api.QQ_PACKAGE, Api.QQ_CLASS);
                } else if (shareType instanceof SinaShare) {
                    Util.openLaunchapp(EditShareActivity.this, Api.SINA_PACKAGE, Api.SINA_CLASS);
                } else {
                    // Any target that is neither QQ nor Weibo opens WeChat.
                    Util.openLaunchapp(EditShareActivity.this, Api.WX_PACKAGE, Api.WX_CLASS);
                }
            }
        });
        dialog.show("淘口令", "取消", "去粘贴", command);
    }

    /**
     * 分享前检查
     */
    private void check() {
        // Example: the user taps once, and the picture loads for the text "abc". Tapping again
        // with "abc" opens the dialog directly, but changing the text to "abcd" sends a new
        // request.
        String s = editText.getText().toString();
        if (TextUtils.isEmpty(picUrl)) {
            getPic(s);
        } else {
            if (recommend.equals(s)) {
                // 判断是否显示分享
                if (ResourcesUtil.getBooleanId(this, "has_share") > 0) {
                    if (getResources().getBoolean(ResourcesUtil.getBooleanId(this, "has_share"))) {
                        shareManger.showShare();
                    } else {
                        Toast.makeText(EditShareActivity.this, R.string.has_share_tips, Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                getPic(s);
            }
        }
    }

    private void getPic(String recommend) {
        mLoadDialog.show();
        // Stored before the request is sent, so check() later compares against the text that
        // produced the current picture; the old picture is dropped, so a failed request is asked
        // again.
        this.recommend = recommend;
        picUrl = "";
        // The picture depends on the goods id, the current text and the user id.
        presenter.loadSharePic(goodsInfo.getNumIid(), recommend, getUid());
    }

    @Override
    public void setMenuposition(int position) {
        // Posts the chosen menu position as a ClassIntent tag on the bus, then opens MainActivity.
        ClassIntent model = new ClassIntent();
        model.setTag(position);
        RxBus.getInstance().post(model);

        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    // 获取分享图片路径成功
    @Override
    public void onSharePic(SharePicModel model) {
        // Closes the loading dialog opened in getPic. Storing picUrl here lets a later check()
        // with unchanged text skip the request.
        mLoadDialog.dismiss();
        picUrl = model.getUrl();
        // 加载bitmap
        presenter.loadShareBitmap(picUrl);
    }

    // bitmap转 图片
    @Override
    public void onLoadShareBitmap(final Bitmap bitmap) {
        // File writing runs off the main thread. The has_share check below runs right away,
        // without waiting for it.
        new Thread() {
            @Override
            public void run() {
                if (bitmap != null) {
                    // Keeps a copy for the later SDK share call.
                    mShareBitmap = Bitmap.createBitmap(bitmap);
                    FileOutputStream fos;
                    try {
                        // The name is the MD5 hex of picUrl, so the same URL always maps to the
                        // same file and is written only once.
                        String fileName = MD5.hexdigest(picUrl);
                        String path = getExternalFilesDir(null).getAbsolutePath();
                        File file = new File(path + File.separator + fileName + ".png");

                        if (!file.exists()) {
                            fos = new FileOutputStream(file);
                            try (BufferedOutputStream bos = new BufferedOutputStream(fos)) {
                                // Written as JPEG at quality 80; the try-with-resources block
                                // closes the buffered stream and the file stream under it.
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                                bos.flush();
                            }
                        }
                        // Set once the file is written, so a failed write hands no path on.
                        mSharePicPath = file.getAbsolutePath();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();

        // 判断是否显示分享
        if (ResourcesUtil.getBooleanId(this, "has_share") > 0) {
            if (getResources().getBoolean(ResourcesUtil.getBooleanId(this, "has_share"))) {
                if (shareManger != null) {
                    shareManger.showShare();
                }
            } else {
                Toast.makeText(EditShareActivity.this, R.string.has_share_tips, Toast.LENGTH_SHORT).show();
            }
        }
    }

    // 新浪分享
    @Override
    protected void onNewIntent(Intent intent) {
        // Weibo returns its share result as a new intent; handleWeiboResponse passes it to
        // onResponse.
        super.onNewIntent(intent);
        if (shareManger != null && shareManger.getSinaShare() != null) {
            ((SinaShare) (shareManger.getSinaShare())).getWeiboShareAPI().handleWeiboResponse(intent, this);
        }
    }

    /**
     * Hands the result to each SDK in turn: the auth callback, the Weibo SSO handler when Weibo is
     * set up, then the QQ SDK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 淘宝回调
        CallbackContext.onActivityResult(requestCode, resultCode, data);
        // 新浪分享
        if (shareManger != null && shareManger.getSinaShare() != null) {
            ((SinaShare) shareManger.getSinaShare()).getSsoHandler().authorizeCallBack(requestCode, resultCode, data);
        }
        // QQ分享
        Tencent.onActivityResultData(requestCode, resultCode, data, this);
        // Only this request code with these three result codes is also passed to handleResultData,
        // with this activity as listener.
        if (requestCode == 10100) {
            if (resultCode == 10103 || resultCode == 10104
                    || resultCode == 11103) {
                Tencent.handleResultData(data, this);
            }
        }
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {
        if (baseResponse != null) {
            // Only codes 0, 1 and 2 show a toast; any other code is ignored.
            switch (baseResponse.errCode) {
                case 0:
                    Toast.makeText(this, "分享成功", Toast.LENGTH_LONG).show();
                    break;
                case 1:
                    Toast.makeText(this, "取消分享", Toast.LENGTH_LONG).show();
                    break;
                case 2:
                    Toast.makeText(this, "failed" + " Error Message: " + baseResponse.errMsg, Toast.LENGTH_LONG).show();
                    break;
            }
        }
    }

    @Override
    public void onShareItemClickListener(ShareType shareType) {
        // The command path closes its own dialog and opens the copy-and-launch dialog instead of
        // calling the SDK.
        if (flag == 2) {    // 分享淘口令
            commandShareManger.dismiss();
            showDialog(shareType);
        } else {            // 分享图片或转链
            shareManger.dismiss();
            // Even link shares run only after a share picture has loaded. Otherwise the dialog
            // closes and nothing is sent.
            if (mShareBitmap != null) {
                // 腾讯分享传入图片路径或url
                if (shareType instanceof TencetShare) {
                    // QQ gets the local path and the remote URL of the made picture. A link share
                    // instead sends the goods picture, the share URL with "&uid=" plus the user id
                    // appended, the title and the stored recommend text.
                    if (flag == 0) {    // 分享图片采用url|路径
                        ((TencetShare) shareType).share(this, mSharePicPath, picUrl, null, null, this);
                    } else {            // 分享转链
                        ((TencetShare) shareType).share(this, goodsInfo.getPicUrl(), goodsInfo.getShareUrl() + "&uid=" + getUid(), goodsInfo.getTitle(), recommend, this);
                    }
                } else {
                    if (flag == 0) {
                        // Other targets take the bitmap itself for a picture share. A link share
                        // loads the goods picture through GetLocalOrNetBitmap and sends the same
                        // URL, title and text as the QQ case.
                        shareType.share(this, mShareBitmap);
                    } else { // 分享转链
                        shareType.share(this, Util.GetLocalOrNetBitmap(this, goodsInfo.getPicUrl()), goodsInfo.getShareUrl() + "&uid=" + getUid(), goodsInfo.getTitle(), recommend);
                    }
                }
            }
        }
    }

    /**
     * Called by the QQ SDK through the listener passed to share and to onActivityResultData.
     */
    @Override
    public void onComplete(Object o) {
        //腾讯分享回调
        Toast.makeText(this, "分享成功", Toast.LENGTH_LONG).show();
    }

    /**
     * QQ errors and cancels show nothing to the user.
     */
    @Override
    public void onError(UiError uiError) {
        //腾讯分享回调
    }

    @Override
    public void onCancel() {
        //腾讯分享回调
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this, the null checks in onNewIntent and onActivityResult skip the Weibo calls.
        shareManger = null;
        commandShareManger = null;
    }

}
