/*
 * Robolectric shadows replace the static native methods of PlatformFunction and AppConfigNative,
 * so the Java code under test runs without the game's native library. The config getters return
 * fixed strings that the tests assert on, for example channel "mi", game id "6" and version code
 * "100". The callbacks append one readable line each to the static calls list, which lets a test
 * check their order and arguments. The list outlives a single test, so each test must clear it
 * first, as PlatformFunctionTest does in setUp.
 */
package com.nortator;

import com.nortator.guandanhd.AppConfigNative;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The game's native side (the host): its config values and the callbacks Java makes into it. */
public final class HostNatives {

    /** Each call Java made into the native side. */
    public static final List<String> calls = new ArrayList<>();

    @Implements(PlatformFunction.class)
    public static class PlatformFunctionNatives {

        @Implementation
        public static String getFeedbackUserId() {
            return "u1";
        }

        @Implementation
        public static String getUmengAppKey() {
            return "um-key";
        }

        @Implementation
        public static String getShareLink() {
            return "http://127.0.0.1/share";
        }

        @Implementation
        public static String getUdeskDomain() {
            return "d";
        }

        @Implementation
        public static String getUdeskAppKey() {
            return "k";
        }

        @Implementation
        public static String getUdeskAppId() {
            return "i";
        }

        @Implementation
        public static String getChannelType() {
            return "mi";
        }

        @Implementation
        public static String getWXAppId() {
            return "wx-app";
        }

        @Implementation
        public static String getUmengChannelId() {
            return "mi";
        }

        @Implementation
        public static String getWXAppSecret() {
            return "wx-secret";
        }

        @Implementation
        public static String getQQZoneAppId() {
            return "qq-app";
        }

        @Implementation
        public static String getQQZoneAppKey() {
            return "qq-key";
        }

        @Implementation
        public static String getSinaAppKey() {
            return "sina-key";
        }

        @Implementation
        public static String getSinaAppSecret() {
            return "sina-secret";
        }

        @Implementation
        public static void onShareFinish(boolean success) {
            // Records either "onShareFinish true" or "onShareFinish false".
            calls.add("onShareFinish " + success);
        }

        @Implementation
        public static void onAuthFinish(String accessToken, String refreshToken, String openID, boolean emptyResult) {
            // Arguments are joined by single spaces, so empty strings leave runs of spaces: "",
            // "", "" and true give "onAuthFinish    true".
            calls.add("onAuthFinish " + accessToken + " " + refreshToken + " " + openID + " " + emptyResult);
        }

        @Implementation
        public static void saveSchemesData(String path, String query) {
            // Path and query are kept separately so a test can see what a scheme link handed over.
            calls.add("saveSchemesData " + path + " " + query);
        }
    }

    /**
     * Where a value exists in both shadows it matches, for example channel "mi" and the key
     * "um-key".
     */
    @Implements(AppConfigNative.class)
    public static class AppConfigNatives {

        @Implementation
        public static String getChannelType() {
            return "mi";
        }

        @Implementation
        public static String getVersionCode() {
            return "100";
        }

        @Implementation
        public static String getVersionName() {
            return "1.0.0";
        }

        @Implementation
        public static String getVersionLogic() {
            return "1";
        }

        @Implementation
        public static String getGameId() {
            return "6";
        }

        @Implementation
        public static String getAppName() {
            // getConfigStringValue returns this same name for the key "app_name".
            return "掼蛋HD";
        }

        @Implementation
        public static String getUmengKey() {
            return "um-key";
        }

        @Implementation
        public static String getConfigStringValue(String key) {
            // Only "app_name" has a value; any other key, null included, yields "".
            return "app_name".equals(key) ? "掼蛋HD" : "";
        }
    }
}
