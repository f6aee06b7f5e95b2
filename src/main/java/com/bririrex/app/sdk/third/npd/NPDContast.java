package com.bririrex.app.sdk.third.npd;

/**
 *
 * npd 相关常量
 */

public class NPDContast {


    /** 接口路径前缀 */
    public static final String HTTP_URL_PRE = "/cgi-bin/";

}
