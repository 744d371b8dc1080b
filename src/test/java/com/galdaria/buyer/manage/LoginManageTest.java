/*
 * Checks that a WeChat login through LoginManage reports an error to the listener's loginError
 * when no WeChat client is installed, as is the case under Robolectric. The listener stores the
 * message in error. The check right after login therefore needs the callback to run before login
 * returns.
 */
package com.galdaria.buyer.manage;

import static org.junit.Assert.assertEquals;

import com.galdaria.buyer.model.SHARE_MEDIA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginManageTest {
    private String error;

    @Test
    public void wechatLoginWithoutWechatSaysSo() {
        LoginManage manage = LoginManage.getInstance(RuntimeEnvironment.getApplication());
        manage.addWXPlatform("wx0123456789abcdef", "secret");
        manage.login(SHARE_MEDIA.WEIXIN, new LoginManage.onLoginListener() {
            @Override
            public void loginSuccess(SHARE_MEDIA platform, String uid, String token, String nickname) {
            }

            @Override
            public void loginError(String errorMsg) {
                error = errorMsg;
            }
        });
        assertEquals("您还未安装微信客户端", error);
    }
}
