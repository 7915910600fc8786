/*
 * Log entry categories; the constant's name is written in brackets in each log line.
 */
package com.nortator.games.sdk.core.logan;

/**
 * 日志类型
 */
public enum DLLoganType {
    INFO
}
