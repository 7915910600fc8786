/*
 * Numbered button ids from 1 to 4, used as keys to block repeated clicks.
 */
package com.nortator.games.sdk.core.code;

/**
 * 防重复点击使用的按钮编号
 */
public enum Code {

    ID_1(1),
    ID_2(2),
    ID_3(3),
    ID_4(4);

    private final int id;

    Code(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
