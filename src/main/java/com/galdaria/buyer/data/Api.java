package com.galdaria.buyer.data;

import com.galdaria.buyer.model.ClassifyData;
import com.galdaria.buyer.model.UserInfo;

import java.util.List;

/**
 * The shop server's address and answer codes, the SharedPreferences keys, the other apps the
 * app opens, and the little state the screens share.
 */
public class Api {
    public static final String BASE_URL = "http://localhost:8080/";

    public static final int OK = 200;
    public static final int LOG = 401; // key unknown or expired: log in again

    public static final String KEY = "key";
    public static final String UID = "uid";
    public static final String IMAGE_MODEL = "image_model";
    public static final String IS_OPEN_PUSH = "ispush";

    public static final String TAOBAO_PACKAGE = "com.taobao.taobao";
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final String QQ_CLASS = "com.tencent.mobileqq.activity.SplashActivity";
    public static final String SINA_PACKAGE = "com.sina.weibo";
    public static final String SINA_CLASS = "com.sina.weibo.SplashActivity";
    public static final String WX_PACKAGE = "com.tencent.mm";
    public static final String WX_CLASS = "com.tencent.mm.ui.LauncherUI";

    public static String IS_DETAIL = "0";
    public static List<ClassifyData> classList;
    public static UserInfo info;
}
