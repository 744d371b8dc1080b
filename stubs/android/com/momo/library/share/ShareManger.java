// Replacement of the com.momo.library share library for this app: a dialog listing the added platforms that reports the tapped one.
package com.momo.library.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.momo.library.ShareCheckUtils;
import com.momo.library.share.qq.TencetShare;
import com.momo.library.share.sina.SinaShare;
import com.momo.library.share.wx.WXShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.util.ArrayList;
import java.util.List;

public class ShareManger {

    private Activity mActivity;
    private List<ShareType> mShareTypes = new ArrayList<>();
    private ShareType mSinaShare;
    private OnShareItemClickListener mOnShareItemClickListener;
    private AlertDialog mDialog;

    public interface OnShareItemClickListener {
        void onShareItemClickListener(ShareType shareType);
    }

    public ShareManger initShareDialog(Activity activity) {
        mActivity = activity;
        return this;
    }

    public ShareManger addSina() {
        mSinaShare = new SinaShare(mActivity, ShareCheckUtils.getConfig(mActivity, "wb_app_key"));
        mShareTypes.add(mSinaShare);
        return this;
    }

    public ShareManger addWXSceneSession() {
        mShareTypes.add(new WXShare("微信好友", ShareCheckUtils.getConfig(mActivity, "wx_app_key"), SendMessageToWX.Req.WXSceneSession));
        return this;
    }

    public ShareManger addWXTimeLine() {
        mShareTypes.add(new WXShare("微信朋友圈", ShareCheckUtils.getConfig(mActivity, "wx_app_key"), SendMessageToWX.Req.WXSceneTimeline));
        return this;
    }

    public ShareManger addTencentQQ() {
        mShareTypes.add(new TencetShare(mActivity, "QQ好友", ShareCheckUtils.getConfig(mActivity, "tencent"), false));
        return this;
    }

    public ShareManger addTencentQzone() {
        mShareTypes.add(new TencetShare(mActivity, "QQ空间", ShareCheckUtils.getConfig(mActivity, "tencent"), true));
        return this;
    }

    public void setOnShareItemClickListener(OnShareItemClickListener listener) {
        mOnShareItemClickListener = listener;
    }

    /** Shows the added platforms, in the order they were added. */
    public void showShare() {
        String[] names = new String[mShareTypes.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = mShareTypes.get(i).mName;
        }
        mDialog = new AlertDialog.Builder(mActivity)
                .setTitle("分享到")
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mOnShareItemClickListener != null) {
                            mOnShareItemClickListener.onShareItemClickListener(mShareTypes.get(which));
                        }
                    }
                })
                .show();
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /** The Weibo platform, or null when addSina was not called. */
    public ShareType getSinaShare() {
        return mSinaShare;
    }
}
