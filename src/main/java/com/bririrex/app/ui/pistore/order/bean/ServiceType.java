/*
 * Integer codes 0, 1 and 2 naming three after-sale request kinds.
 */
package com.bririrex.app.ui.pistore.order.bean;

public interface ServiceType {
    int REFUND = 0;
    int EXCHANGE = 1;
    int RETURN = 2;
}
