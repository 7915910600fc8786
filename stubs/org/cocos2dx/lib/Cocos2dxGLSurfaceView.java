/*
 * Stand-in for the cocos2d-x engine's GL view (the renderer is not rebuilt here): a plain focusable
 * view.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.view.View;

public class Cocos2dxGLSurfaceView extends View {

    private static Cocos2dxGLSurfaceView sInstance;

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
        setFocusable(true);
        setFocusableInTouchMode(true);
        sInstance = this;
    }

    public static void requestGLSurfaceViewFocus() {
        if (sInstance != null) {
            sInstance.requestFocus();
        }
    }
}
