package com.ant.acore.entities;

/**
 * The envelope of the back end's JSON answers: code 0 means success, otherwise msg says why not.
 */
public class ResObject<T> {
    private int code;
    private String msg;
    private T data;

    public boolean isSuccess() {
        return code == 0;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
