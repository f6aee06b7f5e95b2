/*
 * Shared string constants used as keys by the networking code.
 */
package com.bririrex.app.sdk.net;

public class NetConst {
	
	public static final String KEY_COOKIE = "Cookie";
	public static final String KEY_FRAG_ID = "fragId";
	
}
