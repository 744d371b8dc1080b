// Stand-in of Weibo's SDK exception for this app.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
}
