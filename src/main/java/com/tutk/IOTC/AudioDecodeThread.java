/*
 * Runs a background loop that drains the channel's audio frame queue and decodes each frame to PCM
 * with FFmpeg, setting up the decoder once from the first frame whose codec passes the support
 * check. Each PCM buffer goes in turn to the channel's local recorder when it is recording, to
 * every media data listener, and to the channel's AudioPlayer2 unless the channel plays audio
 * itself. stopDecoding ends the loop at its next check, after which the decoder is released.
 */
package com.tutk.IOTC;

import android.os.SystemClock;

import com.tutk.IOTC.camera.InterfaceCtrl;
import com.tutk.ffmpeg.FFmpeg;


public class AudioDecodeThread extends Thread {
    private final Camera camera;
    private final AVChannel channel;
    private boolean soundToPhone;
    /**
     * Volatile so that stopDecoding, called from another thread, is seen by the loop in run; the
     * frame in progress is still finished first.
     */
    private volatile boolean running = true;
    private FFmpeg ffmpeg;

    public AudioDecodeThread(AVChannel avChannel, Camera camera, boolean soundToPhone) {
        this.channel = avChannel;
        this.camera = camera;
        this.soundToPhone = soundToPhone;
        this.ffmpeg = new FFmpeg();
    }

    public void stopDecoding() {
        TutkLog.info("ThreadDecodeAudio", "stopThread", "");
        this.running = false;
    }

    public void setSoundToPhone(boolean soundToPhone) {
        this.soundToPhone = soundToPhone;
    }

    @Override
    public void run() {
        TutkLog.info("ThreadDecodeAudio", "run", "------------ start thread ------------");
        int sampleRate = AVFrame.getAudioSampleRate(7);
        boolean hasInitDecode = false;
        int audioChannel = 1;
        int audioDataBit = 1;
        while (this.running) {
            AVFrame audioFrame = this.channel.audioFrameQueue.poll();
            if (audioFrame == null) {
                // An empty queue is polled again after a 4 ms sleep instead of blocking, so a stop
                // request is noticed quickly.
                SystemClock.sleep(4);
            } else {
                this.channel.audioSoundToPhoneCodecId = audioFrame.getCodecId();
                // Setup happens once; after hasInitDecode is true, later frames keep the channel,
                // sample rate and data-bit values read here, even if their flags differ.
                if (!hasInitDecode && AVFrame.MediaCodecSupportCheck(this.channel.audioSoundToPhoneCodecId)) {
                    // Flag bit 0 gives the channel value, bit 1 the data-bit value, and bits 2 and
                    // up the index for getAudioSampleRate; flags 6 (binary 110) give channel 0,
                    // data bit 1 and index 1.
                    audioChannel = audioFrame.getFlags() & 1;
                    sampleRate = AVFrame.getAudioSampleRate(audioFrame.getFlags() >>> 2);
                    if ((audioFrame.getFlags() & 2) == 2) {
                        audioDataBit = 1;
                    } else {
                        audioDataBit = 0;
                    }
                    byte reserveFlag = audioFrame.getReserve2()[0];
                    TutkLog.info("ThreadDecodeAudio", "run", "sampleRate = " + sampleRate + " avFrameDataBit = " + audioDataBit + " soundToPhoneCodecId = " + this.channel.audioSoundToPhoneCodecId);
                    hasInitDecode = this.ffmpeg.initAudioDecoder(this.channel.audioSoundToPhoneCodecId, sampleRate, audioDataBit, audioChannel, reserveFlag);
                    // A failed init reports false to the IOTC listeners and leaves the loop, and
                    // the decoder is still released below.
                    if (!hasInitDecode) {
                        TutkLog.error("ThreadDecodeAudio", "run", "------------ thread exit ------------, by ffmpeg init false");
                        notifySoundToPhone(false);
                        break;
                    }
                }
                byte[] frmData = audioFrame.frmData;
                if (frmData != null && frmData.length > 0) {
                    byte[] dataPcm = this.ffmpeg.decodeAudio(frmData, frmData.length);

                    if (dataPcm != null) {

                        LocalRecording recorder = this.camera.getLocalRecording(this.channel.getChannel());
                        if (recorder != null) {
                            recorder.setAudioEnvironment(sampleRate);
                        }
                        if (recorder != null && recorder.isRecording()) {
                            // With useLocalTimestamp the wall-clock time in milliseconds replaces
                            // the frame's own timestamp.
                            recorder.recodeAudioFrame(dataPcm, dataPcm.length, this.channel.useLocalTimestamp ? System.currentTimeMillis() : audioFrame.getTimeStamp());
                        }
                        for (InterfaceCtrl.MediaDataListener listener : this.camera.getMediaDataListeners()) {
                            listener.onDecodeAudioData(this.camera, this.channel.getChannel(), audioFrame, dataPcm);
                        }

                        AudioPlayThread mThreadPlayAudio = this.channel.mThreadPlayAudio;
                        if (mThreadPlayAudio != null) {
                            // Playback parameters are pushed to the play thread on every decoded
                            // frame.
                            mThreadPlayAudio.setAudioParams(sampleRate, audioChannel, audioDataBit);
                        }
                        if (!this.channel.isSelfPlayAudio) {
                            this.enqueueAudio(audioFrame.getCodecId(), dataPcm, dataPcm.length, audioFrame.getTimeStamp());
                        }
                    }
                }
            }
        }
        // Reached both on a stop request and on decoder init failure; ffmpeg is nulled, so this
        // object cannot decode again.
        this.ffmpeg.releaseAudioDecoder();
        this.ffmpeg = null;
        TutkLog.info("ThreadDecodeAudio", "run", "------------ thread exit ------------");
    }

    /**
     * Hands the PCM to the channel's current audioTrack as one AudioFrame; without a track it does
     * nothing.
     */
    public void enqueueAudio(int codecId, byte[] data, int size, int timestamp) {
        if (this.camera == null || this.channel == null) {
            return;
        }
        AudioPlayer2 audioTrack = this.channel.audioTrack;
        if (audioTrack != null) {
            audioTrack.enqueue(new AudioPlayer2.AudioFrame(codecId, data, size, timestamp));
        }
    }

    /**
     * run calls this with false when decoder init fails.
     */
    public void notifySoundToPhone(boolean status) {
        for (InterfaceCtrl.IOTCListener l : this.camera.getIOTCListeners()) {
            l.receiveSoundToPhone(this.camera, this.channel.getChannel(), status);
        }
    }
}
