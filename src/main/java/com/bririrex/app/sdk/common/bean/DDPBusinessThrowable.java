/*
 * Declares a checked exception for business errors; each constructor passes its arguments straight
 * to the matching Exception constructor, so callers must catch or declare it.
 */
package com.bririrex.app.sdk.common.bean;

/**
 * 业务异常
 */
public class DDPBusinessThrowable extends Exception {
    public DDPBusinessThrowable() {
        super();
    }

    public DDPBusinessThrowable(String message) {
        super(message);
    }

    public DDPBusinessThrowable(String message, Throwable throwable) {
        super(message, throwable);
    }

    public DDPBusinessThrowable(Throwable throwable) {
        super(throwable);
    }

    public DDPBusinessThrowable(String message, Throwable throwable, boolean enableSuppression, boolean writableStackTrace) {
        super(message, throwable, enableSuppression, writableStackTrace);
    }
}
