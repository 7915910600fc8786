/*
 * Static launcher helpers the game calls around startup: a full-screen image overlay over the game
 * view, opening configured web pages and a confirmation flow that logs the player out. It also
 * shows a dialog listing requested permissions and handles copy and paste through either the
 * system clipboard or a string held by the SDK. The overlay and the held string are static fields,
 * so each is shared by every caller and only the latest value is kept.
 */
package com.nortator.games.sdk.launcher;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nortator.games.sdk.account.DLLogin;
import com.nortator.games.sdk.core.DLCore;
import com.nortator.games.sdk.core.core.PlatformSdk;
import com.nortator.games.sdk.core.ui.CustomDialog;
import com.nortator.games.sdk.core.utils.PlatformLog;
import com.nortator.games.sdk.core.utils.PlatformUtils;
import com.nortator.games.sdk.core.utils.ResourcesUtil;
import com.nortator.games.sdk.launcher.config.DLLauncherPageType;
import com.nortator.games.sdk.launcher.interfaces.DLDisauthorizeCallback;

import java.util.Locale;

/**
 * 启动器：闪屏遮罩、协议页面、取消授权、权限说明与复制粘贴
 */
public class DLLauncher {

    /**
     * The one overlay currently added, or null.
     */
    private static ImageView shadeImageView;

    /**
     * SDK 自己的复制内容（不写系统剪贴板的复制）
     */
    private static String copyText;

    /**
     * 全屏遮罩盖住游戏画面，直到 removeShadeImageView
     */
    public static void showShadeImageView(Activity activity) {
        // Removing first stops repeated calls from stacking overlays that could no longer be
        // removed.
        removeShadeImageView();
        shadeImageView = new ImageView(activity);
        shadeImageView.setImageResource(ResourcesUtil.getDrawable("dl_sdk_launcher_shade"));
        shadeImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // 遮罩期间的点击不传给游戏
        shadeImageView.setClickable(true);
        // addContentView places the overlay above the Activity's existing content.
        activity.addContentView(shadeImageView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public static void removeShadeImageView() {
        if (shadeImageView != null) {
            ((ViewGroup) shadeImageView.getParent()).removeView(shadeImageView);
            // Cleared so that a second call does nothing.
            shadeImageView = null;
        }
    }

    /**
     * PlatformSdk.setGameActivity must have run first; this returns the Intent that started the
     * game Activity.
     */
    public static Intent getLauncherIntent() {
        return PlatformSdk.getGameActivity().getIntent();
    }

    /**
     * 用浏览器打开配置中该页面的地址，未配置时提示
     */
    public static void showPage(Activity activity, DLLauncherPageType type) {
        // The key comes from the enum constant's name; for example a constant named ABC reads
        // dl_sdk_abc_url. Locale.ROOT keeps the lower-casing independent of the device language.
        String url = DLCore.config().getConfigStringValue("dl_sdk_" + type.name().toLowerCase(Locale.ROOT) + "_url");
        if (TextUtils.isEmpty(url)) {
            PlatformUtils.showToast(activity, text(activity, "dl_sdk_launcher_page_empty_text"));
            return;
        }
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * 确认后清除登录，再回调游戏
     */
    public static void disauthorize(Activity activity, final DLDisauthorizeCallback callback) {
        // Cancel has no listener; only confirm logs out.
        new CustomDialog(activity)
                .setTitle(text(activity, "dl_sdk_launcher_disauthorize_title_text"))
                .setMessage(text(activity, "dl_sdk_launcher_disauthorize_text"))
                .setLeftClickListener(text(activity, "dl_sdk_core_cancel_text"), null, true)
                .setRightClickListener(text(activity, "dl_sdk_core_confirm_text"), new CustomDialog.onRightClickListener() {
                    @Override
                    public void onClick() {
                        PlatformLog.i("取消授权");
                        // Logging out before the callback means the game already sees the player
                        // as logged out when it is notified.
                        DLLogin.sharedInstance().logout();
                        callback.onDisauthorized();
                    }
                }, true)
                .show();
    }

    /**
     * 列出应用在清单中申请的权限
     */
    public static void showPermissionView(Activity activity) {
        String permissions = "";
        try {
            permissions = TextUtils.join("\n", activity.getPackageManager().getPackageInfo(
                    activity.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            // On failure the dialog still opens, with an empty message.
            PlatformLog.e("读取权限列表失败：" + e);
        }
        // Neither button has a listener.
        new CustomDialog(activity)
                .setTitle(text(activity, "dl_sdk_launcher_permission_title_text"))
                .setMessage(permissions)
                .setLeftClickListener(text(activity, "dl_sdk_core_close_text"), null, true)
                .setRightClickListener(text(activity, "dl_sdk_core_confirm_text"), null, true)
                .show();
    }

    /**
     * 最近一次复制的内容：SDK 自己的复制内容，没有时读系统剪贴板；clear 时读完清空读到的那一处
     */
    public static String getCopyText(Activity activity, boolean clear) {
        // For example, after copyText(a, "x", false), getCopyText(a, true) returns "x" and drops
        // the held value, so the next call reads the clipboard.
        String text = copyText;
        // A held SDK value takes precedence over the clipboard, even if the clipboard changed
        // later.
        if (text != null) {
            if (clear) {
                copyText = null;
            }
            return text;
        }
        ClipboardManager manager = clipboard(activity);
        ClipData clip = manager.getPrimaryClip();
        // Only the first clip item is read, converted to text; a missing or empty clip gives an
        // empty string.
        text = clip == null || clip.getItemCount() == 0 ? "" : String.valueOf(clip.getItemAt(0).coerceToText(activity));
        if (clear) {
            // Clearing writes an empty plain-text clip rather than removing the clip.
            manager.setPrimaryClip(ClipData.newPlainText(null, ""));
        }
        return text;
    }

    /**
     * isClipBoard 为 true 时写入系统剪贴板，否则只保存在 SDK 中
     */
    public static boolean copyText(Activity activity, String text, boolean isClipBoard) {
        if (isClipBoard) {
            clipboard(activity).setPrimaryClip(ClipData.newPlainText(null, text));
            // Dropping the held value lets the next getCopyText read the clipboard text just
            // written.
            copyText = null;
        } else {
            copyText = text;
        }
        // Always reports success.
        return true;
    }

    private static ClipboardManager clipboard(Activity activity) {
        return (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /**
     * Resolves a string resource by name; ResourcesUtil must be initialised.
     */
    private static String text(Activity activity, String name) {
        return activity.getString(ResourcesUtil.getString(name));
    }
}
