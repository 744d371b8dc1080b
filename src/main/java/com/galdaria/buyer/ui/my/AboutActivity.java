/*
 * Shows the about screen with the build number and an app name looked up by resource name. It
 * fetches share content from the server and, when the reply code is Api.OK, stores it in model and
 * reveals the share icon. initShare builds a ShareManger holding only the Sina, WeChat and QQ
 * targets whose configuration ShareCheckUtils finds. Tapping the icon opens that dialog, and a
 * chosen target shares the fetched URL, title and content. onNewIntent and onActivityResult route
 * SDK callbacks back into the Sina and Tencent APIs.
 */
package com.galdaria.buyer.ui.my;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ali.auth.third.ui.context.CallbackContext;
import com.galdaria.buyer.MainActivity;
import com.galdaria.buyer.R;
import com.galdaria.buyer.base.BaseActivity;
import com.galdaria.buyer.data.Api;
import com.galdaria.buyer.data.RetrofitClient;
import com.galdaria.buyer.model.BaseModel;
import com.galdaria.buyer.model.ClassIntent;
import com.galdaria.buyer.model.ShareAppModel;
import com.galdaria.buyer.util.ResourcesUtil;
import com.galdaria.buyer.util.RxBus;
import com.galdaria.buyer.util.SPUtils;
import com.galdaria.buyer.util.Util;
import com.galdaria.buyer.widget.MenuPopupWindow;
import com.momo.library.ShareCheckUtils;
import com.momo.library.share.ShareManger;
import com.momo.library.share.ShareType;
import com.momo.library.share.qq.TencetShare;
import com.momo.library.share.sina.SinaShare;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

public class AboutActivity extends BaseActivity implements MenuPopupWindow.MenuSelectCallback,ShareManger.OnShareItemClickListener, IUiListener , IWeiboHandler.Response {

    @BindView(R.id.txtBuild)
    TextView txtBuild;
    @BindView(R.id.txtAppName)
    TextView txtAppName;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.titleView)
    View titleView;
    @BindView(R.id.imgMore)
    ImageView imgMore;

    /**
     * Share content from the server. It stays null until getShareInfo gets an Api.OK reply, and
     * onShareItemClickListener reads its URL, title and content.
     */
    private ShareAppModel model;

    private MenuPopupWindow popupWindow;

    private ShareManger shareManger;

    @Override
    protected int getRootView() {
        return R.layout.activity_about;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        txtTitle.setText("关于");
        // The label is "Build" followed directly by the value from Util.longVersionCode, with no
        // separator.
        txtBuild.setText("Build"+Util.longVersionCode(this));
        // A non-positive id leaves the layout's own text in the name view.
        int nameId = ResourcesUtil.getStringId(this, "my_app_name");
        if(nameId>0){
            txtAppName.setText(getResources().getString(nameId));
        }

        // The fetch and the share setup run independently; the icon becomes visible only once the
        // fetch succeeds, whatever targets initShare added.
        getShareInfo();
        initShare();
    }



    private void getShareInfo() {
        // The loading dialog is dismissed in both onNext and onError, so a finished request closes
        // it whether or not it succeeded.
        mLoadDialog.show();
        RetrofitClient.getInstance().shareApp().subscribe(new Observer<BaseModel<ShareAppModel>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull BaseModel<ShareAppModel> shareAppModelBaseModel) {
                // Any other code leaves model null and the share icon as the layout set it.
                if(shareAppModelBaseModel.getCode()==Api.OK){
                    model=shareAppModelBaseModel.getData();
                    imgMore.setVisibility(View.VISIBLE);
                    imgMore.setImageResource(R.drawable.detail_share_selector);
                }
                mLoadDialog.dismiss();
            }

            @Override
            public void onError(@NonNull Throwable e) {
                mLoadDialog.dismiss();
            }

            @Override
            public void onComplete() {

            }
        });
    }
    private void initShare(){
        shareManger=new ShareManger().initShareDialog(this);
        // Each target is added only if its platform is configured, so the dialog may list none,
        // some or all of these.
        if (ShareCheckUtils.hasSinaConfig(this)){
            shareManger.addSina();
        }
        if (ShareCheckUtils.hasWxConfig(this)){
            shareManger.addWXSceneSession().addWXTimeLine();
        }
        if (ShareCheckUtils.hasTenceConfig(this)){
            shareManger.addTencentQQ().addTencentQzone();
        }

        shareManger.setOnShareItemClickListener(this);
    }

    @OnClick({R.id.imgBack,R.id.imgMore})
    void onClick(View v){
        switch (v.getId()){
            case R.id.imgBack:
                finish();
                break;
            case R.id.imgMore:
                // shareManger is null only after onDestroy.
                if(shareManger!=null){
                    shareManger.showShare();
                }
                break;
        }
    }

    @Override
    public void setMenuposition(int position) {
        ClassIntent model=new ClassIntent();
        model.setTag(position);
        RxBus.getInstance().post(model);
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    @Override
    public void onShareItemClickListener(ShareType shareType) {
        shareManger.dismiss();
        // Path saved under "logoPath" in SPUtils, or empty when none was saved; only the QQ share
        // uses it.
        String shareImagePath = (String) SPUtils.get(this,"logoPath","");
        // QQ targets take the image path and this activity as IUiListener. Every other target gets
        // a Bitmap decoded from the launcher icon.
        if (shareType instanceof TencetShare) {
            ((TencetShare) shareType).share(this, shareImagePath, model.getUrl(), model.getTitle(), model.getContent(), this);
        } else {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
            shareType.share(this, bitmap, model.getUrl(), model.getTitle(), model.getContent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A Weibo result arriving as a new intent is handed to the Sina API, with this activity as
        // the IWeiboHandler.Response.
        if (shareManger != null && shareManger.getSinaShare() != null) {
            ((SinaShare) shareManger.getSinaShare()).getWeiboShareAPI().handleWeiboResponse(intent, this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes first to CallbackContext, then to the Sina SSO handler when a Sina
        // target exists, then to Tencent.
        CallbackContext.onActivityResult(requestCode, resultCode, data);
        if (shareManger != null && shareManger.getSinaShare() != null) {
            ((SinaShare) shareManger.getSinaShare()).getSsoHandler().authorizeCallBack(requestCode, resultCode, data);
        }
        Tencent.onActivityResultData(requestCode, resultCode, data, this);
        // pass QQ API results back to the Tencent SDK
        if (requestCode == 10100) {
            if (resultCode == 10103 ||
                    resultCode == 10104 ||
                    resultCode == 11103) {
                Tencent.handleResultData(data, this);
            }
        }
    }

    /**
     * The IUiListener and IWeiboHandler.Response callbacks below ignore share outcomes, so nothing
     * is shown to the user.
     */
    @Override
    public void onComplete(Object o) {

    }

    @Override
    public void onError(UiError uiError) {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onResponse(BaseResponse baseResponse) {

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping the reference makes the null checks in onClick, onNewIntent and
        // onActivityResult skip the share manager after destruction.
        shareManger=null;
    }
}
