/*
 * Sets up a dialog title bar inside a given root view: the title text, whether the back and close
 * buttons are visible, and one click listener for both.
 */
package com.nortator.games.sdk.core.ui;

import android.view.View;
import android.widget.TextView;

import com.nortator.games.sdk.core.utils.ResourcesUtil;

/**
 * SDK 弹框标题栏
 */
public class TitleUtils {

    public void init(View root, boolean showBack, boolean showClose, String title, View.OnClickListener listener) {
        // Ids are resolved through ResourcesUtil, which must be initialised first.
        TextView titleText = root.findViewById(ResourcesUtil.getId("dl_sdk_core_title_text"));
        View back = root.findViewById(ResourcesUtil.getId("dl_sdk_core_title_back"));
        View close = root.findViewById(ResourcesUtil.getId("dl_sdk_core_title_close"));
        titleText.setText(title);
        back.setVisibility(showBack ? View.VISIBLE : View.GONE);
        close.setVisibility(showClose ? View.VISIBLE : View.GONE);
        // Back and close share one listener, so it must tell them apart by view id; hidden buttons
        // keep the listener too.
        back.setOnClickListener(listener);
        close.setOnClickListener(listener);
    }

    public static TitleUtils getInstance() {
        return SingleHolder.INSTANCE;
    }

    private static class SingleHolder {
        private static final TitleUtils INSTANCE = new TitleUtils();
    }
}
