// Stand-in for the Kalay SDK's KY_InterfaceCtrl (not served): the callbacks of a KYCamera.
package com.tutk.IOTC;

public class KY_InterfaceCtrl {

    public interface KY_SDKListener {
        void KY_DeviceStatus(String uid, int channel, int status, int errorCode);

        void KY_receiveBindInfo(String uid, String credential, int status, int errorCode);

        void KY_DidReceiveIOCtrlWithUid(String uid, int channel, int type, byte[] data, int size);

        void KY_DidReceiveNebulaCtrlWithUid(String uid, int channel, String type, String response);

        void KY_DownloadUploadOutput(Camera camera, int channel, String path, int type, int errorCode, int progress);

        void KY_StartTalkSuccess(String uid, boolean success, int errorCode);

        void KY_StartListenSuccess(String uid, boolean success);

        void KY_DecodeResult(Camera camera, int channel, int frameCache, AVFrame frame, boolean decoded, boolean dropPFrame, boolean softwareDecode);

        void KY_UpdateDecodedImage(String uid, int channel, int timestamp);

        void KY_UpdateDecodedYUV(String uid, int channel, int timestamp, byte[] yuv, int width, int height);

        void KY_ReceiveAudioData(String uid, int channel, AVFrame frame);

        void KY_ReceiveFrameData(String uid, int channel, AVFrame frame);

        void KY_DecodeVideoFramInfo(String uid, int channel, int sessionMode, int width, int height, int videoFormat, int videoCodec,
                                    int resolution, int fps, int encodeByte, boolean hwDecoder, int sid, int avIndex, int cmdNum, int cmdReturn);
    }
}
