package com.nortator.games.sdk.core.interfaces.share;

/**
 * 分享结果：0 成功，1 失败，2 取消，3 未安装
 */
public interface OnShareCallback {

    void onResult(int shareResult);
}
