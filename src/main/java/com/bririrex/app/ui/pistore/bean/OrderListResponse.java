/*
 * Paged list response whose data field carries ware order details from a list request.
 */
package com.bririrex.app.ui.pistore.bean;

import com.bririrex.app.sdk.bz.ware.bean.WareOrderDetailBean;
import com.bririrex.app.sdk.common.bean.BaseListResponse;

import java.util.List;

public class OrderListResponse extends BaseListResponse {

    public List<WareOrderDetailBean> data;

}
