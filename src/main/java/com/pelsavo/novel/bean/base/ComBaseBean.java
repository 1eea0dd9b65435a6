/*
 * Holds one reply's status code, message and typed payload; it has only getters, so nothing in
 * this class sets the fields.
 */
package com.pelsavo.novel.bean.base;

/**
 * The server's envelope {code, msg, data}.
 */
public class ComBaseBean<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
