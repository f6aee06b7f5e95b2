package com.bririrex.app.sdk.common.bean;

/**
 * 业务异常
 */
public class DDPBusinessThrowable extends Exception {
    /**
     * Constructors only forward to Exception; this is a checked exception, so callers must catch
     * or declare it.
     */
    public DDPBusinessThrowable() {
        super();
    }

    public DDPBusinessThrowable(String s) {
        super(s);
    }

    public DDPBusinessThrowable(String s, Throwable throwable) {
        super(s, throwable);
    }

    public DDPBusinessThrowable(Throwable throwable) {
        super(throwable);
    }

    /**
     * The two flags are passed straight to Exception: enable suppression, then writable stack
     * trace.
     */
    public DDPBusinessThrowable(String s, Throwable throwable, boolean b, boolean b1) {
        super(s, throwable, b, b1);
    }
}
