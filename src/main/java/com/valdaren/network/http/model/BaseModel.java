package com.valdaren.network.http.model;

/**
 * The back end's reply envelope {status, code, msg, errorMsg, data, currentTime}. status is true on
 * success; code "101" means the token expired and "1000" that the session ended.
 */
public class BaseModel<T> {
    private Boolean status;
    private String code;
    private String msg;
    private String errorMsg;
    private T data;
    private Long currentTime;

    public BaseModel(Boolean status, String code, String msg, String errorMsg, T data, Long currentTime) {
        this.status = status;
        this.code = code;
        this.msg = msg;
        this.errorMsg = errorMsg;
        this.data = data;
        this.currentTime = currentTime;
    }

    public Boolean getStatus() {
        return status;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public T getData() {
        return data;
    }

    public Long getCurrentTime() {
        return currentTime;
    }
}
