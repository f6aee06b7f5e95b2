// Stand-in for the Kalay SDK's AVAPIs (native P2P AV transport, not available here): every call answers AV_ER_NOT_INITIALIZED.
package com.tutk.IOTC;

import java.util.ArrayList;

public class AVAPIs {
    public static final int AV_ER_DATA_NOREADY = -20012;
    /** The SDK's code for "AV module not initialized": the native library is absent. */
    public static final int AV_ER_NOT_INITIALIZED = -20019;

    public interface avPasswordAuthFn {
        int password_auth(String account, String[] password);
    }

    public interface avTokenAuthFn {
        int token_auth(String account, String[] token);
    }

    public interface avTokenRequestFn {
        int token_request(int av_index, String id_string, String token_req, String[] ack_msg);
    }

    public interface avTokenDeleteFn {
        int token_delete(int av_index, String ack_msg);
    }

    public interface avIdentityArrayRequestFn {
        void identity_array_request(int av_index, ArrayList identities, int[] size);
    }

    public interface avAbilityRequestFn {
        void ability_request(int av_index, String[] ack_msg);
    }

    public interface avChangePasswordRequestFn {
        int change_password_request(int av_index, String account, String old_password, String new_password, String main_account);
    }

    public interface avJsonCtrlRequestFn {
        int json_request(int av_index, String method, String params, String[] json_response);
    }

    /**
     * This stub gives 0, whereas the SDK reports its encoded version number.
     */
    public static int avGetAVApiVer() {
        return 0;
    }

    public static int AV_Set_Log_Attr(St_LogAttr attr) {
        return AV_ER_NOT_INITIALIZED;
    }

    public static int avClientStartEx(St_AVClientStartInConfig in, St_AVClientStartOutConfig out) {
        return AV_ER_NOT_INITIALIZED;
    }

    /**
     * The stop and exit calls do nothing in this stub, whereas in the SDK they end a running AV
     * channel or abort a start that is still waiting.
     */
    public static void avClientStop(int avIndex) {
    }

    public static void avClientExit(int sid, int channel) {
    }

    public static int avClientSetRecvBufMaxSize(int avIndex, int maxBufSizeKB) {
        return AV_ER_NOT_INITIALIZED;
    }

    public static int avClientCleanAudioBuf(int avIndex) {
        return AV_ER_NOT_INITIALIZED;
    }

    public static int avClientCleanLocalVideoBuf(int avIndex) {
        return AV_ER_NOT_INITIALIZED;
    }

    public static int avServStartEx(St_AVServStartInConfig in, St_AVServStartOutConfig out) {
        return AV_ER_NOT_INITIALIZED;
    }

    public static void avServStop(int avIndex) {
    }

    public static void avServExit(int sid, int channel) {
    }

    public static int avServResetBuffer(int avIndex, int target, int timeoutSec) {
        return AV_ER_NOT_INITIALIZED;
    }

    public static int avSendIOCtrl(int avIndex, int ioType, byte[] data, int size) {
        return AV_ER_NOT_INITIALIZED;
    }

    public static int avRecvIOCtrl(int avIndex, int[] ioType, byte[] data, int maxSize, int timeoutMs) {
        return AV_ER_NOT_INITIALIZED;
    }

    public static int avSendIOCtrlExit(int avIndex) {
        return AV_ER_NOT_INITIALIZED;
    }

    public static int avSendJSONCtrlRequest(int avIndex, String request, String[] response, int timeoutSec) {
        return AV_ER_NOT_INITIALIZED;
    }

    public static int avRecvFrameData2(int avIndex, byte[] buf, int bufSize, int[] actualSize, int[] expectedSize,
                                       byte[] frameInfo, int infoSize, int[] actualInfoSize, int[] frameIndex) {
        return AV_ER_NOT_INITIALIZED;
    }

    public static int avRecvAudioData(int avIndex, byte[] buf, int bufSize, byte[] frameInfo, int infoSize, int[] frameIndex) {
        return AV_ER_NOT_INITIALIZED;
    }

    public static int avSendFrameData(int avIndex, byte[] data, int size, byte[] frameInfo, int infoSize) {
        return AV_ER_NOT_INITIALIZED;
    }

    public static int avSendAudioData(int avIndex, byte[] data, int size, byte[] frameInfo, int infoSize) {
        return AV_ER_NOT_INITIALIZED;
    }

    /**
     * This stub always gives 0, whereas the SDK reports how full the resend buffer is.
     */
    public static float avResendBufUsageRate(int avIndex) {
        return 0f;
    }
}
