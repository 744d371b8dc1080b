/*
 * Base fragment that creates a loading dialog when attached, dismisses it when its view is
 * destroyed, and reads account values from shared preferences through the fragment's context.
 */
package com.galdaria.buyer.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.galdaria.buyer.data.Api;
import com.galdaria.buyer.util.ResourcesUtil;
import com.galdaria.buyer.util.SPUtils;
import com.galdaria.buyer.widget.dialog.LoadDialog;

public class BaseFragment extends Fragment {
    protected LoadDialog mLoadDialog;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }


    @Override
    public void onAttach(Context context) {

        super.onAttach(context);
        // Built from the attach context, so mLoadDialog stays null until onAttach runs, which is
        // why onDestroyView checks it.
        mLoadDialog = new LoadDialog(context);
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
        if (mLoadDialog != null) {
            mLoadDialog.dismiss();
        }

    }

    protected String getListModel() {
        return getResources().getString(ResourcesUtil.getStringId(getContext(), "list_model"));
    }

    protected String getUserId() {

        return (String) SPUtils.get(getContext(), Api.UID, "");
    }

    protected String getKey() {

        return (String) SPUtils.get(getContext(), Api.KEY, "");
    }

    protected String getImageModel() {

        // When the fragment is not added it returns "1" without touching preferences, the same
        // value used when nothing is stored.
        return isAdded() ? ((String) SPUtils.get(getContext(), Api.IMAGE_MODEL, "1")) : "1";
    }
}
