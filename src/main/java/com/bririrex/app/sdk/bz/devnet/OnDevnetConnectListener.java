/*
 * Callback contract for a staged connection flow, with step codes 1 to 5 and failure codes whose
 * hundreds digit matches the step they belong to, such as 1xx for the SIM check and 3xx for the
 * awaken step.
 */
package com.bririrex.app.sdk.bz.devnet;

public interface OnDevnetConnectListener{

    /**
     * Step values, passed as the step argument of every callback here except onResult.
     */
    public final static int  DOING_CHECK_STATUS_SIM = 1;
    public final static int  DOING_CHECK_DEVNET_STATUS = 2;
    public final static int  DOING_DEVICE_AWAKEN = 3;
    public final static int  DOING_SEND_PUSH_CMD = 4;
    public final static int  DOING_CHECK_PUSH_RESULT = 5;

    public final static int ERROR_SIM_HALT = 101;
    public final static int ERROR_SIM_NO_FLOT = 102;
    public final static int ERROR_SIM_NO_ACTIVATION = 103;
    public final static int ERROR_SIM_DESTROY = 104;
    public final static int ERROR_SIM_LINK_FLOW_100 = 105;
    public final static int ERROR_SIM_LINK_FLOW_EXHAUSTED = 106;
    public final static int ERROR_DEVNET_BINDED_NONE = 201;
    public final static int ERROR_DEVNET_BINDED_OHHER = 202;
    public final static int ERROR_DEVNET_OFF_LINE = 203;
    public final static int ERROR_AWAKEN_TIMEOUT = 301;
    public final static int ERROR_PUSH_CMD_UN_SEND = 401;
    public final static int ERROR_CHECK_PUSH_TIMEOUT = 501;

    /**
     * Negative and outside the step-based numbering, so it is not tied to any single step.
     */
    public final static int ERROR_NETWORK = -3;

    /***
     * 流程执行中
     * @param step 流程步骤
     */
    boolean onStep(int step);

    /**
     * 流程结束异常
     * @param step 流程步骤
     * @param error 异常原因
     */
    void onException(int step,int error);

    /**
     * 流程取消
     */
    void onCancel(int step);

    /**
     * 流程执行成功
     */
    void onResult(String ip);
}
