/*
 * Value object made by the static build factory; its package-private fields are read directly by
 * AppPermissionUtil in the same package.
 */
package com.nortator.permission;

/**
 * 一次权限申请：权限、申请前的说明，以及是否先展示说明
 */
public class AppPermissionObject {

    String permission;
    String tip;
    boolean showTip;

    public static AppPermissionObject build(String permission, String tip, boolean showTip) {
        AppPermissionObject object = new AppPermissionObject();
        object.permission = permission;
        object.tip = tip;
        object.showTip = showTip;
        return object;
    }
}
