/*
 * Stand-in for the cocos2d-x script engine bridge (the JS engine is not rebuilt here): it logs each
 * script it is asked to evaluate under the tag "Cocos2dxJS".
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {

    public static final String TAG = "Cocos2dxJS";

    public static void evalString(String value) {
        Log.i(TAG, value);
    }
}
