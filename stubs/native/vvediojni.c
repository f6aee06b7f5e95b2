/*
 * Stand-in for the native library "vvediojni" (the video converter that
 * com.bririrex.app.sdk.utils.video.VideoLib loads; not shipped, no source here).
 * It holds the three native methods that the app calls and converts nothing: each command
 * ends with VideoLib's ERR_JNI_UNSUPPORT (-6) and writes no file; no conversion is ever running.
 * The build compiles it for the machine into target/libvvediojni.so, on the tests' java.library.path.
 */
#include <jni.h>

JNIEXPORT jint JNICALL
Java_com_bririrex_app_sdk_utils_video_VideoLib_optVideo(JNIEnv *env, jobject self, jobjectArray args, jboolean isShowLog)
{
    return -6;
}

JNIEXPORT void JNICALL
Java_com_bririrex_app_sdk_utils_video_VideoLib_stopConvert(JNIEnv *env, jobject self)
{
}

JNIEXPORT jboolean JNICALL
Java_com_bririrex_app_sdk_utils_video_VideoLib_isStoppedConvert(JNIEnv *env, jobject self)
{
    return JNI_TRUE;
}
