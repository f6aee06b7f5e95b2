/*
 * Integer order status codes; they are not contiguous, with paid at 2 and completed and both
 * refund states at 20 to 22.
 */
package com.bririrex.app.sdk.bz.shopping.model;

public interface OrderStatus {
    /**
     * 未付款
     */
    int UNPAID = 0;
    /**
     * 取消
     */
    int CANCEL = 1;
    /**
     * 已支付
     */
    int PAID = 2;
    /**
     * 完成
     */
    int COMPLETED = 20;
    /**
     * 退款中
     */
    int REFUNDING = 21;
    /**
     * 退款完成
     */
    int REFUNDED = 22;

}
