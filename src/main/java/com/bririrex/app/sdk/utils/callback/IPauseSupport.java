package com.bririrex.app.sdk.utils.callback;

/** 
 * @ClassName: IPauseSupport 
 * @Description: 暂停功能支持
 *
 */
public interface IPauseSupport {
	/**
	 * Asks the implementer to pause.
	 */
	void pause();
}
