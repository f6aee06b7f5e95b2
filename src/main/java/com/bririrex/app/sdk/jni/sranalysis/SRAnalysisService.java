/*
 * Java entry point to a native analysis library: each method is a static native call, and the
 * library is loaded once when the class is first used.
 */
package com.bririrex.app.sdk.jni.sranalysis;

import com.bririrex.app.sdk.jni.model.input.SR_S_INPUT_INFO;
import com.bririrex.app.sdk.jni.model.output.SR_S_FEATURE_INFO;

/**
 * 惯性数据相关人机交互算法库
 */
public class SRAnalysisService {
    static {
        // Runs in the static initializer, so the native methods are bound before any call; if the
        // library is missing, the first use of the class fails with UnsatisfiedLinkError.
        System.loadLibrary("sranalysis");
    }
    
    //====================上层接口========================

    /**
     * 解析惯性数据的所有特征，需要填充sr_s_input_info
     */
    public native static SR_S_FEATURE_INFO SRAnalysisAllFeature(SR_S_INPUT_INFO info);
    public native static SR_S_FEATURE_INFO SRAnalysisAllFeatureOut();

    public native static int SRHasIntersectSRDataFile(String srOldDataFilename, String srNewDataFilename);
}
