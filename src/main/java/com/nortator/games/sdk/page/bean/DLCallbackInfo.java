/*
 * Collects named values in insertion order and turns them into a JSONObject for a page reply. put
 * stores any value under a key and returns the same object so calls chain; each setter is a named
 * shortcut for one put. Putting a key twice keeps the last value at the key's first position.
 */
package com.nortator.games.sdk.page.bean;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 回复页面的数据：只有设置过的字段进入 data
 */
public class DLCallbackInfo {

    /**
     * LinkedHashMap keeps keys in the order they were first put.
     */
    private final Map<String, Object> fields = new LinkedHashMap<>();

    /**
     * Changes and returns this instance, so every reference to it sees the added key.
     */
    public DLCallbackInfo put(String key, Object value) {
        fields.put(key, value);
        return this;
    }

    public JSONObject toJson() {
        // Each call builds a new JSONObject from the current fields.
        return new JSONObject(fields);
    }

    public void setChannel(String channel) {
        put("channel", channel);
    }

    public void setLogicVersion(String logicVersion) {
        put("logicVersion", logicVersion);
    }

    public void setNortatorGameId(String nortatorGameId) {
        put("nortatorGameId", nortatorGameId);
    }

    public void setAppName(String appName) {
        put("appName", appName);
    }

    public void setReportEventVersion(String reportEventVersion) {
        put("reportEventVersion", reportEventVersion);
    }

    public void setClientVersion(String clientVersion) {
        put("clientVersion", clientVersion);
    }

    public void setDevice(String device) {
        put("device", device);
    }

    public void setModel(String model) {
        put("model", model);
    }

    public void setDeviceName(String deviceName) {
        put("deviceName", deviceName);
    }

    /**
     * Booleans and ints are boxed into the map and reach JSON as a boolean and a number.
     */
    public void setEmulator(boolean emulator) {
        put("emulator", emulator);
    }

    public void setGoodsId(String goodsId) {
        put("goodsId", goodsId);
    }

    public void setPayment(int payment) {
        put("payment", payment);
    }

    public void setCoin(int coin) {
        put("coin", coin);
    }

    public void setCoinChg(int coinChg) {
        put("coinChg", coinChg);
    }

    public void setPrice(int price) {
        put("price", price);
    }

    public void setPriceFen(int priceFen) {
        put("priceFen", priceFen);
    }

    public void setGoodsName(String goodsName) {
        put("goodsName", goodsName);
    }

    public void setName(String name) {
        put("name", name);
    }
}
