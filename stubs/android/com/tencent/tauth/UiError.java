// Stand-in of Tencent's QQ SDK error report for this app: the stand-in never reports one.
package com.tencent.tauth;

public class UiError {
}
