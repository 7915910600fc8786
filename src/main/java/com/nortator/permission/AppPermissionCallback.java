/*
 * Answers with false both when the tip is refused and when the system request is denied.
 */
package com.nortator.permission;

/**
 * 权限申请结果
 */
public interface AppPermissionCallback {

    void onPermissionGranted(boolean isGranted);
}
