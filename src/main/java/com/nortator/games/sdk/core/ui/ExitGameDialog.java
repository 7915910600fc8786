/*
 * Confirmation dialog shown before leaving the game. The cancel button has no listener; the
 * confirm button looks up the exit callback in PlatformSdk at click time and calls it.
 */
package com.nortator.games.sdk.core.ui;

import android.app.Activity;

import com.nortator.games.sdk.core.core.PlatformSdk;
import com.nortator.games.sdk.core.interfaces.OnExitCallback;
import com.nortator.games.sdk.core.utils.ResourcesUtil;

/**
 * 退出游戏确认框：取消关闭弹框，确定回调游戏的退出回调
 */
public class ExitGameDialog extends CustomDialog {

    public ExitGameDialog(Activity activity) {
        super(activity);
        setTitle(activity.getString(ResourcesUtil.getString("dl_sdk_core_exit_title_text")));
        setMessage(activity.getString(ResourcesUtil.getString("dl_sdk_core_exit_text")));
        setLeftClickListener(activity.getString(ResourcesUtil.getString("dl_sdk_core_cancel_text")), null, true);
        setRightClickListener(activity.getString(ResourcesUtil.getString("dl_sdk_core_confirm_text")), new onRightClickListener() {
            @Override
            public void onClick() {
                // Read at click time, not at construction, so a callback set after the dialog was
                // built is still used; with none set, confirm calls nothing.
                OnExitCallback callback = PlatformSdk.getExitCallback();
                if (callback != null) {
                    callback.onExit();
                }
            }
        }, true);
    }
}
