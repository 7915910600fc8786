/*
 * Hosts three SDK flows chosen by the mode extra. The login panel hands itself to DLLogin to start
 * the channel login. Avatar mode opens the system content picker and passes the chosen image to
 * DLAccount. Page mode shows the given URL in a WebView. In login mode, the back button reports a
 * cancel through DLLogin before the screen closes.
 */
package com.nortator.games.sdk.account.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.nortator.games.sdk.account.DLAccount;
import com.nortator.games.sdk.account.DLLogin;

/**
 * 账号页面：登录面板（渠道登录）、选择自定义头像、账号网页
 */
public class AccountActivity extends Activity {

    public static final int MODE_LOGIN = 0;
    public static final int MODE_AVATAR = 1;
    public static final int MODE_PAGE = 2;

    private static final String EXTRA_MODE = "mode";
    private static final String EXTRA_URL = "url";
    private static final int REQUEST_AVATAR = 1001;

    private int mode;

    public static void start(Activity activity, int mode, String url) {
        Intent intent = new Intent(activity, AccountActivity.class);
        intent.putExtra(EXTRA_MODE, mode);
        intent.putExtra(EXTRA_URL, url);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing mode defaults to the login panel, and any value other than 0 or 1 falls
        // through to the web page.
        mode = getIntent().getIntExtra(EXTRA_MODE, MODE_LOGIN);
        if (mode == MODE_LOGIN) {
            DLLogin.sharedInstance().startPanelLogin(this);
        } else if (mode == MODE_AVATAR) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            startActivityForResult(pick, REQUEST_AVATAR);
        } else {
            WebView webView = new WebView(this);
            setContentView(webView);
            webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_AVATAR) {
            if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                DLAccount.sharedInstance().uploadCustomAvatar(this, data.getData());
            }
            // Finishes whether or not an image was picked, since avatar mode shows nothing of its
            // own.
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (mode == MODE_LOGIN) {
            // Reported before super closes the screen, so the game gets code 1002 for this panel.
            DLLogin.sharedInstance().cancelPanelLogin();
        }
        super.onBackPressed();
    }
}
