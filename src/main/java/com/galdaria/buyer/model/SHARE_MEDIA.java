package com.galdaria.buyer.model;

/**
 * Platforms of the third-party login; the name is the type sent to the server.
 */
public enum SHARE_MEDIA {
    QQ, WEIXIN, SINA
}
