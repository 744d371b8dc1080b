/*
 * Callback for user info plus session login and logout; failures carry an int code and a message,
 * while successes carry a Session or nothing.
 */
package com.galdaria.buyer.view;

import com.ali.auth.third.core.model.Session;
import com.galdaria.buyer.model.UserInfo;

public interface UserInfoView {

    void onUserInfo(UserInfo data);

    void onLoginSuccess(Session session);

    void onLoginFailure(int code, String message);

    void onLogoutSuccess();

    void onLogoutFailure(int code, String message);
}
