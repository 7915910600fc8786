/*
 * Base for SDK dialogs: it removes the window title, keeps the host Activity, and closes the
 * dialog when the title bar's close or back view is clicked.
 */
package com.nortator.games.sdk.core.base;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

import com.nortator.games.sdk.core.utils.ResourcesUtil;

/**
 * SDK 弹框基类：标题栏的关闭与返回按钮关闭弹框
 */
public abstract class BaseDialog extends Dialog implements View.OnClickListener {

    protected Activity mActivity;

    /**
     * Defaults to this dialog as the click listener, and subclasses may replace it.
     */
    protected View.OnClickListener customClick = this;

    public BaseDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mActivity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Ids are looked up by name at click time; a subclass that overrides onClick must call
        // super to keep this closing behaviour.
        if (id == ResourcesUtil.getId("dl_sdk_core_title_close") || id == ResourcesUtil.getId("dl_sdk_core_title_back")) {
            dismiss();
        }
    }

    protected abstract String getTitle();
}
