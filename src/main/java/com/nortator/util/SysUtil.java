/*
 * Reads facts about the running package through the Cocos2dxActivity context, exposed as one
 * shared instance. Every call looks the context and the package up again rather than caching them,
 * so results follow the current context.
 */
package com.nortator.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.nortator.games.sdk.core.utils.PlatformUtils;

import java.security.MessageDigest;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Package, signature, version and device facts of the running game.
 */
public class SysUtil {

    private static final SysUtil INSTANCE = new SysUtil();

    public static SysUtil getInstance() {
        return INSTANCE;
    }

    private Context context() {
        return Cocos2dxActivity.getContext();
    }

    public String getPackageName() {
        return context().getPackageName();
    }

    /**
     * MD5 of the signing certificate in lower-case hex; "" when there is none.
     */
    public String getApkSignatureMd5() {
        try {
            // GET_SIGNATURES is needed for info.signatures to be filled; only the first
            // certificate is hashed.
            PackageInfo info = context().getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray())) {
                // %02x writes each byte as two lower-case hex digits, treating negatives as
                // unsigned, so 0x0a gives "0a" and -1 gives "ff"; the 16-byte MD5 becomes 32
                // characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public String getMobileID() {
        return PlatformUtils.getLocalDeviceId(context());
    }

    public String getVersionName() {
        return packageInfo().versionName;
    }

    public int getVersionCode() {
        return packageInfo().versionCode;
    }

    private PackageInfo packageInfo() {
        try {
            return context().getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // An empty PackageInfo spares callers a null check: getVersionName then returns null
            // and getVersionCode returns 0.
            return new PackageInfo();
        }
    }
}
