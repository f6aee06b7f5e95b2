/*
 * Stand-in for the native library "sranalysis" (the inertial-data analysis engine that
 * com.bririrex.app.sdk.jni.sranalysis.SRAnalysisService loads; not shipped, no source here).
 * It holds the three native methods that the class declares and analyses nothing: no features
 * are found (null, as when the app skips the analysis) and no recording has intersecting data.
 * The build compiles it for the machine into target/libsranalysis.so, on the tests' java.library.path.
 */
#include <jni.h>

JNIEXPORT jobject JNICALL
Java_com_bririrex_app_sdk_jni_sranalysis_SRAnalysisService_SRAnalysisAllFeature(JNIEnv *env, jclass cls, jobject info)
{
    return NULL;
}

JNIEXPORT jobject JNICALL
Java_com_bririrex_app_sdk_jni_sranalysis_SRAnalysisService_SRAnalysisAllFeatureOut(JNIEnv *env, jclass cls)
{
    return NULL;
}

JNIEXPORT jint JNICALL
Java_com_bririrex_app_sdk_jni_sranalysis_SRAnalysisService_SRHasIntersectSRDataFile(JNIEnv *env, jclass cls,
        jstring oldDataFilename, jstring newDataFilename)
{
    return 0;
}
