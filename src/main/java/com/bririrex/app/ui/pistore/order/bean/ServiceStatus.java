/*
 * Integer after-sale status codes 0 through 7; each constant's name gives its meaning.
 */
package com.bririrex.app.ui.pistore.order.bean;

public interface ServiceStatus {
    int CHECKING = 0;// (0：审核中，1：审核通过，待快递，2:待收货，3:处理中,4：已发出，5：已完成，6：已关闭，7：已取消)
    int WAITING_EXPRESS = 1;
    int WAITING_RECEIVING = 2;
    int HANDLING = 3;
    int DELIVERED = 4;
    int COMPLETED = 5;
    int CLOSED = 6;
    int CANCELLED = 7;
}
