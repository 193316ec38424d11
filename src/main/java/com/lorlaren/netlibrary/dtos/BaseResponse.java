/*
 * Wraps every backend answer. Gson fills code, msg and data by field name, and the T that the
 * caller picks decides how data is read.
 */
package com.lorlaren.netlibrary.dtos;

/**
 * 服务器的统一应答: code "1000" (Constants.RESPONE_SUCCESS) on success, msg says why otherwise.
 */
public class BaseResponse<T> {
    private String code;
    private String msg;
    /**
     * Null when the JSON has no data key.
     */
    private T data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
