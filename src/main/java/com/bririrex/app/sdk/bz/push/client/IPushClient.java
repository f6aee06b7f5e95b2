package com.bririrex.app.sdk.bz.push.client;

import android.content.Context;

/**
 * 
 * 推送客户端
 */
public interface IPushClient {

	/**
	 * 判断是否支持 
	 */
	boolean isSupport(Context context);
	/**
	 * 初始化推送
	 * @param context
	 */
	void initPush(Context context);
	/**
	 * 获取 pushId
	 * @param context
	 * @return null表示没有成功获取
	 */
	String getPushId(Context context);
	/**
	 * 绑定 tuid 别名
	 * @param context
	 * @param alias
	 * @throws InterruptedException 
	 */
	boolean bindAlias(Context context, String alias) throws InterruptedException;
	/**
	 * 解绑别名
	 * @param context
	 * @param alias
	 */
	boolean unBindAlias(Context context, String alias);
}
