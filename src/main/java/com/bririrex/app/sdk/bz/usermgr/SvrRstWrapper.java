package com.bririrex.app.sdk.bz.usermgr;

/**
 * A server call's result: the object read from the answer and the fault number (0 success, -1 the
 * call failed, -3 the server refused, other values the server's error code).
 */
public class SvrRstWrapper<T> {

    public T obj;
    public int faultNo;

    public SvrRstWrapper(T obj) {
        this(obj, 0);
    }

    public SvrRstWrapper(T obj, int faultNo) {
        this.obj = obj;
        this.faultNo = faultNo;
    }

    public boolean isSuccess() {
        return faultNo == 0;
    }

    @Override
    public String toString() {
        return "SvrRstWrapper{faultNo=" + faultNo + ", obj=" + obj + '}';
    }
}
