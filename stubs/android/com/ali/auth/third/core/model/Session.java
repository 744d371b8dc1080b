// Stand-in of Alibaba Baichuan's login session for this app (no Alibaba SDK here).
package com.ali.auth.third.core.model;

public class Session {
    public String nick;
    public String openId;
}
