/*
 * Callback the game registers so it learns that the player confirmed exiting.
 */
package com.nortator.games.sdk.core.interfaces;

/**
 * 玩家确认退出游戏
 */
public interface OnExitCallback {

    void onExit();
}
