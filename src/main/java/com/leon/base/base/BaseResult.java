package com.leon.base.base;

import com.google.gson.JsonElement;

/**
 * 服务器返回的统一结构 {code, msg, data}，code 为 0 表示成功
 **/
public class BaseResult {

    private int code;
    private String msg;
    /**
     * Kept as raw JSON, so each request can read its own shape.
     */
    private JsonElement data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public JsonElement getData() {
        return data;
    }
}
