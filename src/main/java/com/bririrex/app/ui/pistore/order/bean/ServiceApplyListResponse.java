/*
 * Extends BaseListResponse with a public list of ServiceApplyEntity items held in data.
 */
package com.bririrex.app.ui.pistore.order.bean;

import com.bririrex.app.sdk.common.bean.BaseListResponse;

import java.util.List;

public class ServiceApplyListResponse extends BaseListResponse {
    public List<ServiceApplyEntity> data;
}
