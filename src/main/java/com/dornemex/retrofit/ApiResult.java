/*
 * Holds a server reply's code, message and typed data, which Gson fills from JSON keys of the same
 * names. The transient requestState and jsonStr are skipped by Gson and set by the converter after
 * parsing.
 */
package com.dornemex.retrofit;

/**
 * 基础请求结果数据类型，描述json结果所有的字段
 */
public class ApiResult<T> {

    private int code;
    private String message = "";
    private transient Status requestState;
    private transient String jsonStr;
    private T data;

    public enum Status {
        TYPE_TRUE,
        TYPE_FALSE,
        TYPE_DEFAULT,
        ERROR_NET,
        ERROR_JSON,
        ERROR_OTHER
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Reads the field named message, which matches the JSON key.
     */
    public String getMsg() {
        return message;
    }

    public void setMsg(String msg) {
        this.message = msg;
    }

    public Status getRequestState() {
        return requestState;
    }

    public void setRequestState(Status requestState) {
        this.requestState = requestState;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getJsonStr() {
        return jsonStr;
    }

    public void setJsonStr(String s) {
        this.jsonStr = s;
    }
}
