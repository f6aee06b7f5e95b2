/*
 * Wraps the outcome of a query sub-step as OK with a message string, as EMPTY, or as FAILED.
 */
package com.bririrex.app.sdk.bz.agent.task;

/**
 * 查询方法内部使用 — 封装查询子方法的结果
 */
final class QueryResult {

    enum Status {OK, EMPTY, FAILED}

    /**
     * EMPTY and FAILED are shared instances with a null message, and only success allocates. EMPTY
     * counts as neither ok nor failed.
     */
    private static final QueryResult EMPTY_RESULT = new QueryResult(Status.EMPTY, null);
    private static final QueryResult FAILED_RESULT = new QueryResult(Status.FAILED, null);

    final Status status;
    final String message;

    private QueryResult(Status status, String message) {
        this.status = status;
        this.message = message;
    }

    static QueryResult empty() { return EMPTY_RESULT; }

    static QueryResult failed() { return FAILED_RESULT; }

    static QueryResult success(String result) {
        return new QueryResult(Status.OK, result);
    }

    boolean isOk() { return status == Status.OK; }
    boolean isFailed() { return status == Status.FAILED; }
}
