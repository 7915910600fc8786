/*
 * Dialog that shows the current app config parameters as editable JSON text and, on save, writes
 * back only the keys whose values differ. When it opens, it pretty-prints AppConfigParams.getJson
 * into the edit box. On the save click it parses the text, compares it with the current JSON and
 * passes the difference to updateAppConfig. Invalid JSON shows an error toast and keeps the dialog
 * open.
 */
package com.nortator.games.sdk.core.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.nortator.games.sdk.core.base.BaseDialog;
import com.nortator.games.sdk.core.config.AppConfigParams;
import com.nortator.games.sdk.core.config.ConfigImpl;
import com.nortator.games.sdk.core.utils.PlatformUtils;
import com.nortator.games.sdk.core.utils.ResourcesUtil;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改配置参数：以 JSON 展示当前配置，保存时只保存改动过的参数
 */
public class AppConfigDialog extends BaseDialog {

    private EditText edit;

    public AppConfigDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = View.inflate(mActivity, ResourcesUtil.getLayout(mActivity, "dl_sdk_core_app_config_dialog"), null);
        setContentView(root);
        // Title ids are resolved through ResourcesUtil, so it must already be initialised.
        TitleUtils.getInstance().init(root, false, true, getTitle(), customClick);
        edit = findViewById(ResourcesUtil.getId("dl_sdk_core_app_config_edit"));
        findViewById(ResourcesUtil.getId("dl_sdk_core_app_config_save")).setOnClickListener(customClick);
        try {
            // Indented by two spaces; if that formatting throws, the compact form is shown
            // instead.
            edit.setText(params().getJson().toString(2));
        } catch (JSONException e) {
            edit.setText(params().getJson().toString());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Any click other than save, such as the title bar's close button, stops here after the
        // base handler has run.
        if (v.getId() != ResourcesUtil.getId("dl_sdk_core_app_config_save")) {
            return;
        }
        try {
            JSONObject edited = new JSONObject(edit.getText().toString());
            JSONObject current = params().getJson();
            JSONObject changed = new JSONObject();
            Iterator<String> keys = edited.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = edited.get(key);
                // Values are compared as strings, so 10 and "10" count as equal and are not saved.
                // Keys deleted from the text never enter changed and are not passed on.
                if (!current.has(key) || !String.valueOf(current.get(key)).equals(String.valueOf(value))) {
                    changed.put(key, value);
                }
            }
            // With no edits there is no update call, but the saved toast still shows and the
            // dialog closes.
            if (changed.length() > 0) {
                params().updateAppConfig(mActivity, changed);
            }
        } catch (JSONException e) {
            PlatformUtils.showToast(mActivity, mActivity.getString(ResourcesUtil.getString("dl_sdk_core_app_config_error_text")));
            return;
        }
        PlatformUtils.showToast(mActivity, mActivity.getString(ResourcesUtil.getString("dl_sdk_core_app_config_saved_text")));
        dismiss();
    }

    private AppConfigParams params() {
        return ConfigImpl.getInstance().getParams(mActivity.getApplicationContext());
    }

    @Override
    protected String getTitle() {
        return mActivity.getString(ResourcesUtil.getString("dl_sdk_core_app_config_title_text"));
    }
}
