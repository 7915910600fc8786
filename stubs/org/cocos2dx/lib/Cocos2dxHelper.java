/*
 * Stand-in for the cocos2d-x engine's helper: only the process exit the game's Java side calls.
 */
package org.cocos2dx.lib;

public class Cocos2dxHelper {

    public static void terminateProcess() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
