/*
 * Shared rationale messages for the call and storage permissions, plus the request codes paired
 * with them.
 */
package com.galdaria.buyer.util;

public interface PermissionConstance {

    String callRational = "需要开启打电话权限";

    String storageRational = "升级需要开启存储权限";

    int CALL_CODE = 1011;
    int CALL_PER = 1010;
    int STORAGE_CODE = 1021;
    int STORAGE_PER = 1020;
}
