/*
 * Shows a two-button prompt dialog whose title, message, button labels and click callbacks are set
 * through chained setters before it is shown. All of these values live in static fields, so every
 * instance shares them and they carry over from one dialog to the next until overwritten. onCreate
 * inflates the layout and binds the views in initView, then copies the stored texts into them in
 * initData. Text setters called after that point therefore do not change views already on screen.
 * The listeners and dismiss flags are read at click time in onClick, so changes to them still take
 * effect.
 */
package com.nortator.games.sdk.core.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nortator.games.sdk.core.base.BaseDialog;
import com.nortator.games.sdk.core.utils.ResourcesUtil;

/**
 * @Description 自定义 Dialog
 */
public class CustomDialog extends BaseDialog {

    public interface onLeftClickListener {
        void onClick();
    }

    public interface onRightClickListener {
        void onClick();
    }

    private static String titleText;
    private static String tipText;
    private static String leftText;
    private static String rightText;
    private static onLeftClickListener leftClick;
    private static onRightClickListener rightClick;
    /**
     * Default true. The setters without a dismiss argument leave this flag as it is, so a false
     * set for an earlier dialog stays in force.
     */
    private static boolean leftClickDismiss = true;
    private static boolean rightClickDismiss = true;
    private static TextView message;
    private static Button left;
    private static Button right;

    public CustomDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    public CustomDialog setTitle(String title) {
        this.titleText = title;
        return this;
    }

    public CustomDialog setMessage(String text) {
        this.tipText = text;
        return this;
    }

    public CustomDialog setLeftClickListener(onLeftClickListener leftClick) {
        this.leftClick = leftClick;
        return this;
    }

    public CustomDialog setLeftClickListener(String text, onLeftClickListener leftClick) {
        leftText = text;
        this.leftClick = leftClick;
        return this;
    }

    public CustomDialog setLeftClickListener(String text, onLeftClickListener leftClick, boolean dismiss) {
        leftText = text;
        this.leftClick = leftClick;
        this.leftClickDismiss = dismiss;
        return this;
    }

    public CustomDialog setRightClickListener(onRightClickListener rightClick) {
        this.rightClick = rightClick;
        return this;
    }

    public CustomDialog setRightClickListener(String text, onRightClickListener rightClick, boolean dismiss) {
        rightText = text;
        this.rightClick = rightClick;
        this.rightClickDismiss = dismiss;
        return this;
    }

    public CustomDialog setRightClickListener(String text, onRightClickListener rightClick) {
        rightText = text;
        this.rightClick = rightClick;
        return this;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Buttons are told apart by resource ids looked up by name, so these names must match the
        // ones bound in initView.
        if (v.getId() == ResourcesUtil.getId("dl_sdk_core_custom_dialog_left")) {
            if (leftClick != null) {
                leftClick.onClick();
            }
            if (leftClickDismiss) {
                dismiss();
            }
        } else if (v.getId() == ResourcesUtil.getId("dl_sdk_core_custom_dialog_right")) {
            if (rightClick != null) {
                rightClick.onClick();
            }
            if (rightClickDismiss) {
                dismiss();
            }
        }
    }

    /**
     * 填充数据
     */
    private void initData() {
        // Empty or null values are skipped, which leaves whatever text the layout itself defines.
        if (!TextUtils.isEmpty(tipText)) {
            message.setText(tipText);
        }
        if (!TextUtils.isEmpty(leftText)) {
            left.setText(leftText);
        }
        if (!TextUtils.isEmpty(rightText)) {
            right.setText(rightText);
        }
    }

    private void initView() {
        View root = View.inflate(mActivity, ResourcesUtil.getLayout(mActivity, "dl_sdk_core_custom_dialog"), null);
        setContentView(root);
        // getTitle is evaluated here, during onCreate, so a title set after the dialog has been
        // created is not shown.
        TitleUtils.getInstance().init(root, false, true, getTitle(), customClick);

        message = findViewById(ResourcesUtil.getId("dl_sdk_core_custom_dialog_message"));
        left = findViewById(ResourcesUtil.getId("dl_sdk_core_custom_dialog_left"));
        right = findViewById(ResourcesUtil.getId("dl_sdk_core_custom_dialog_right"));

        left.setOnClickListener(customClick);
        right.setOnClickListener(customClick);
    }

    @Override
    protected String getTitle() {
        // This default prompt text is used when no title was set or the title is empty; for
        // example, setTitle("") still yields the default.
        String temp = "提示";
        if (!TextUtils.isEmpty(titleText)) {
            temp = titleText;
        }

        return temp;
    }
}
