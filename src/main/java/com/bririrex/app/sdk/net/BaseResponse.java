/*
 * Generic response envelope read by Gson, with an optional Throwable and message attached; success
 * depends on error_code alone.
 */
package com.bririrex.app.sdk.net;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

public class BaseResponse<T> {

	@Nullable
	public Throwable throwable;

	@SerializedName("error_info")
	public T errorInfo;

	@Nullable
	public String message;

	@SerializedName("error_code")
	public int errorCode;

	/**
	 * Only errorCode is checked; errorInfo, message and throwable do not affect the result.
	 */
	public boolean isSuccess() {
		return errorCode == 0;
	}
}
