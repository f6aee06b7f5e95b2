/*
 * Stand-in for the native library "vvediojni" (the video converter that
 * com.bririrex.app.sdk.utils.video.VideoLib loads; not shipped, no source here).
 * Its converter takes command lines of ffmpeg's form; this stand-in hands each one on to the
 * machine's ffmpeg program (Debian's ffmpeg package): the command's first word stands for the
 * program, the rest are its arguments. optVideo waits for it and returns its exit code (one that a
 * signal ends: VideoLib's ERR_JNI_STOP_CONVERT, -5; one that can't start: ERR_JNI_UNSUPPORT, -6);
 * stopConvert ends the running one; isStoppedConvert is true while none runs. The decoder methods
 * that RtspH264Decoder calls aren't here.
 * The build compiles it for the machine into target/libvvediojni.so, on the tests' java.library.path.
 */
#include <jni.h>
#include <fcntl.h>
#include <signal.h>
#include <spawn.h>
#include <stdlib.h>
#include <string.h>
#include <sys/wait.h>

extern char **environ;

static volatile pid_t running;

JNIEXPORT jint JNICALL
Java_com_bririrex_app_sdk_utils_video_VideoLib_optVideo(JNIEnv *env, jobject self, jobjectArray args, jboolean isShowLog)
{
    jsize n = (*env)->GetArrayLength(env, args);
    char **argv = calloc(n + 2, sizeof(char *));
    argv[0] = strdup("ffmpeg");
    for (jsize i = 1; i < n; i++) {
        jstring s = (*env)->GetObjectArrayElement(env, args, i);
        const char *c = (*env)->GetStringUTFChars(env, s, NULL);
        argv[i] = strdup(c);
        (*env)->ReleaseStringUTFChars(env, s, c);
        (*env)->DeleteLocalRef(env, s);
    }
    posix_spawn_file_actions_t io;
    posix_spawn_file_actions_init(&io);
    posix_spawn_file_actions_addopen(&io, 0, "/dev/null", O_RDONLY, 0);
    if (!isShowLog) {
        posix_spawn_file_actions_addopen(&io, 1, "/dev/null", O_WRONLY, 0);
        posix_spawn_file_actions_addopen(&io, 2, "/dev/null", O_WRONLY, 0);
    }
    pid_t pid;
    int status = 0;
    int ret = posix_spawnp(&pid, "ffmpeg", &io, NULL, argv, environ) == 0 ? 0 : -6;
    if (ret == 0) {
        running = pid;
        while (waitpid(pid, &status, 0) < 0) {
        }
        running = 0;
        ret = WIFEXITED(status) ? WEXITSTATUS(status) : -5;
    }
    posix_spawn_file_actions_destroy(&io);
    for (int i = 0; argv[i]; i++) {
        free(argv[i]);
    }
    free(argv);
    return ret;
}

JNIEXPORT void JNICALL
Java_com_bririrex_app_sdk_utils_video_VideoLib_stopConvert(JNIEnv *env, jobject self)
{
    pid_t pid = running;
    if (pid > 0) {
        kill(pid, SIGTERM);
    }
}

JNIEXPORT jboolean JNICALL
Java_com_bririrex_app_sdk_utils_video_VideoLib_isStoppedConvert(JNIEnv *env, jobject self)
{
    return running == 0 ? JNI_TRUE : JNI_FALSE;
}
