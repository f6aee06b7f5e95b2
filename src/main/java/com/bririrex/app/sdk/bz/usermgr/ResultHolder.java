package com.bririrex.app.sdk.bz.usermgr;

/**
 * A query's answer for the screens: code (and status, the same value) 0 on success, else the
 * error; data holds what was read.
 */
public class ResultHolder<T> {

    public int code;
    public int status;
    public T data;

    public ResultHolder() {
    }

    public ResultHolder(int code, T data) {
        setCode(code);
        this.data = data;
    }

    public void setCode(int code) {
        this.code = code;
        this.status = code;
    }
}
