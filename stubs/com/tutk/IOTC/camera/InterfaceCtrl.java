// Stand-in for the Kalay SDK's InterfaceCtrl (not served): the session, media and monitor callbacks, with adapters.
package com.tutk.IOTC.camera;

import com.tutk.IOTC.AVFrame;
import com.tutk.IOTC.Camera;

/**
 * Declares the callbacks a Camera uses to report session, IO control, transfer, sound and media
 * events. Each adapter class gives every callback an empty body, so a subclass overrides only what
 * it needs. SimpleMonitorListener is such an adapter with no interface behind it.
 */
public class InterfaceCtrl {

    public interface IOTCListener {
        void receiveSessionInfo(Camera camera, int resultCode, int errorCode);

        void receiveChannelInfo(Camera camera, int channel, int resultCode, int errorCode);

        void receiveIOCtrlData(Camera camera, int channel, int type, byte[] data);

        void sendIOCtrlData(Camera camera, int channel, int type, int result, byte[] data);

        void sendJsonCtrlData(Camera camera, int channel, String type, String response, int error);

        void receiveBindInfo(Camera camera, String credential, int resultCode, int errorCode);

        void downloadUploadOutput(Camera camera, int channel, String path, int type, int errorCode, int progress);

        void receiveSoundToDevice(Camera camera, int channel, int error, boolean started);

        void receiveSoundToPhone(Camera camera, int channel, boolean started);
    }

    public interface MediaDataListener {
        void onRecvVideoInfo(Camera camera, int channel, long bitRate, int fps, int width, int height, int frames);

        void onRecvVideoFrame(Camera camera, int channel, AVFrame frame);

        void onRecvAudioFrame(Camera camera, int channel, AVFrame frame);

        void onDecodeResult(Camera camera, int channel, int frameCache, AVFrame frame, boolean decoded, boolean dropPFrame, boolean softwareDecode);

        void onDecodeVideoData(Camera camera, int channel, AVFrame frame, byte[] data, int width, int height, boolean softwareDecode);

        void onDecodeAudioData(Camera camera, int channel, AVFrame frame, byte[] pcm);

        void onSendAudioFrame(Camera camera, int channel, AVFrame frame);
    }

    /** Adapter: override only the callbacks wanted. */
    public abstract static class SimpleIOTCListener implements IOTCListener {
        public void receiveSessionInfo(Camera camera, int resultCode, int errorCode) {
        }

        public void receiveChannelInfo(Camera camera, int channel, int resultCode, int errorCode) {
        }

        public void receiveIOCtrlData(Camera camera, int channel, int type, byte[] data) {
        }

        public void sendIOCtrlData(Camera camera, int channel, int type, int result, byte[] data) {
        }

        public void sendJsonCtrlData(Camera camera, int channel, String type, String response, int error) {
        }

        public void receiveBindInfo(Camera camera, String credential, int resultCode, int errorCode) {
        }

        public void downloadUploadOutput(Camera camera, int channel, String path, int type, int errorCode, int progress) {
        }

        public void receiveSoundToDevice(Camera camera, int channel, int error, boolean started) {
        }

        public void receiveSoundToPhone(Camera camera, int channel, boolean started) {
        }
    }

    /** Adapter: override only the callbacks wanted. */
    public abstract static class SimpleMediaDataListener implements MediaDataListener {
        public void onRecvVideoInfo(Camera camera, int channel, long bitRate, int fps, int width, int height, int frames) {
        }

        public void onRecvVideoFrame(Camera camera, int channel, AVFrame frame) {
        }

        public void onRecvAudioFrame(Camera camera, int channel, AVFrame frame) {
        }

        public void onDecodeResult(Camera camera, int channel, int frameCache, AVFrame frame, boolean decoded, boolean dropPFrame, boolean softwareDecode) {
        }

        public void onDecodeVideoData(Camera camera, int channel, AVFrame frame, byte[] data, int width, int height, boolean softwareDecode) {
        }

        public void onDecodeAudioData(Camera camera, int channel, AVFrame frame, byte[] pcm) {
        }

        public void onSendAudioFrame(Camera camera, int channel, AVFrame frame) {
        }
    }

    /** What a VideoMonitor reports: first picture, taps and pinch scale. */
    public abstract static class SimpleMonitorListener {
        public void onReady(int channel, boolean isHwDecode) {
        }

        public void onClick() {
        }

        public void onScale(float scale) {
        }
    }
}
