/*
 * Paged list response whose data field carries the receipt addresses returned by a list request.
 */
package com.bririrex.app.ui.pistore.bean;

import com.bririrex.app.sdk.bz.ware.bean.ReceiptAddress;
import com.bririrex.app.sdk.common.bean.BaseListResponse;

import java.util.List;

public class AddressListResponse extends BaseListResponse {

	public List<ReceiptAddress> data;
	
}
