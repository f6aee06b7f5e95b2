/*
 * Plain data holder with no behavior of its own: the native analysis calls in SRAnalysisService
 * return it filled with float arrays, a length and several SR_S_BUF and SR_S_RES_BUF buffers.
 */
package com.bririrex.app.sdk.jni.model.output;

import com.bririrex.app.sdk.jni.model.input.SR_S_BUF;

public class SR_S_FEATURE_INFO {
    public float[] bend;
    public float[] gx;
    public float[] gy;
    public float[] sx;
    public float[] sy;
    public float[] pitch;

    public int length;
    /**
     * Package-private, like the two buffers below, so Java code outside this package cannot read
     * these three fields.
     */
    String dataFilePath;//全部结果输出到本地的文件路径
    SR_S_BUF gyroData;
    SR_S_BUF accData;
    public SR_S_BUF extensionsData;
    public SR_S_RES_BUF turnBuf;
    public SR_S_RES_BUF picthBuf;
    public SR_S_RES_BUF changeLaneBuf;
    public SR_S_RES_BUF accXBuf;
}
