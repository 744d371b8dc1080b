// Stand-in of Alibaba Baichuan's logout callback for this app (no Alibaba SDK here).
package com.ali.auth.third.login.callback;

public interface LogoutCallback {
    void onSuccess();

    void onFailure(int code, String msg);
}
