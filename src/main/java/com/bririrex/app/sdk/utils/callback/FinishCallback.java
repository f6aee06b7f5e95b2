/*
 * Takes an int result code and an Intent through one finish method.
 */
package com.bririrex.app.sdk.utils.callback;

import android.content.Intent;

/** 
 * @ClassName: FinishCallback 
 * @Description: Finish方法回调
 *
 */
public interface FinishCallback {
	public void finish(int resultCode, Intent intent);
}
