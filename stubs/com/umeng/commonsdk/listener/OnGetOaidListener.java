/*
 * Stand-in for Umeng's OAID listener interface.
 */
package com.umeng.commonsdk.listener;

public interface OnGetOaidListener {

    void onGetOaid(String oaid);
}
