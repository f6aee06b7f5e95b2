/*
 * Captures microphone PCM with AudioRecord, encodes it with FFmpeg and streams it to the device,
 * framing each packet with the channel's sample-rate, bit and channel settings. run waits for a
 * valid session and AV index, then uses either a freshly acquired channel or the channel's own AV
 * index. It asks the device to start speaking, opens the recorder, optional effects and encoder,
 * then loops. Each raw frame goes to media listeners and, unless the channel sends audio itself,
 * is scaled, encoded and sent. At stop, or when the recorder or encoder fails, it releases what it
 * opened and sends a stop-speak command.
 */
package com.tutk.IOTC;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.NoiseSuppressor;

import com.tutk.IOTC.camera.InterfaceCtrl;
import com.tutk.IOTC.command.CommandStartSpeak;
import com.tutk.IOTC.command.CommandStopSpeak;
import com.tutk.ffmpeg.FFmpeg;
import com.tutk.utils.BroadcastUtils;
import com.tutk.utils.DebugUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class SpeakAudioThread extends Thread{
    private final AVChannel avChannel;
    private final Camera camera;
    /**
     * Passed to acquireAvIndex when this thread acquires its own AV index.
     */
    private final boolean autoStart;
    /**
     * Bytes read per AudioRecord.read when positive; zero or less falls back to the codec's size
     * from AVFrame.getAudioEncodeSize.
     */
    private final int captureSize;
    private FFmpeg encoder;
    private volatile boolean running = true;

    /**
     * Index used by sendAudioData; stays -1 until run sets it, either to the channel's AV index or
     * to one acquired for sending audio.
     */
    private int avIndex = -1;
    /**
     * Created on first use in encodeAndSend and written with every encoded packet; if creation
     * yields null, the next packet tries again. Closed and cleared when run's loop ends.
     */
    FileOutputStream audioFile = null;

    public SpeakAudioThread(AVChannel avChannel, Camera camera, boolean autoStart, int captureSize) {
        this.avChannel = avChannel;
        this.camera = camera;
        this.autoStart = autoStart;
        this.captureSize = captureSize;
        this.encoder = new FFmpeg();
    }

    private AudioRecord initAudioRecord(int audioSampleRate) {
        AudioRecord audioRecord = null;
        // Channel config 0 selects mono and any other value stereo; data bits 1 selects 16-bit PCM
        // and any other value 8-bit, the same flags packed by buildFrameInfo and read by
        // applyVolume.
        int channels = (avChannel.audioAvFrameChannelConfig == 0) ? AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO;
        int number = (avChannel.audioAvFrameDataBits == 1) ? AudioFormat.ENCODING_PCM_16BIT : AudioFormat.ENCODING_PCM_8BIT;
        try {
            // The recorder buffer is the platform minimum for this format; an exception from
            // construction or startRecording releases the recorder and returns null, which run
            // treats as a setup failure.
            int minBufferSize = AudioRecord.getMinBufferSize(audioSampleRate, channels, number);
            audioRecord = new AudioRecord(Camera.audioSource, audioSampleRate,
                    channels, number, minBufferSize);
            audioRecord.startRecording();
            // The start broadcast goes out only once recording has begun; its stop counterpart is
            // sent near the end of run.
            BroadcastUtils.sendAction("com.tutk.IOTC.START_SOUND_TO_DEVICE");
        } catch (Exception e) {
            e.printStackTrace();
            TutkLog.errorWithException("ThreadSendAudio", "run", "AudioRecord.startRecording error", e);
            if (audioRecord != null) audioRecord.release();
            return null;
        } finally {
            TutkLog.info("ThreadSendAudio", "run", "initAudioRecord audioSpeakSource = " + Camera.audioSource);
        }
        return audioRecord;
    }


    public void stopThread() {
        TutkLog.info("ThreadSendAudio", "stopThread", "");
        // Calls avChannel.stopSendAudio before clearing running; the loop in run ends after its
        // current read, and cleanup then runs on this thread.
        avChannel.stopSendAudio(camera);
        running = false;
    }

    private void sendAudioData(int codecId, byte[] data, int length) {
        byte[] frameInfo = buildFrameInfo(codecId);
        // Frame info is rebuilt per call, so its timestamp is the current millisecond time cast to
        // int.
        int sendResult = AVAPIs.avSendAudioData(avIndex, data, length, frameInfo, frameInfo.length);
        // On -20006 the server buffer for avIndex is reset and this packet is dropped, not resent.
        if (sendResult == -20006) {
            AVAPIs.avServResetBuffer(avIndex, 1, 30);
        }
    }

    /**
     * Scales samples in place and clamps them to the sample range: bits 0 means unsigned 8-bit,
     * bits 1 signed little-endian 16-bit. Other bit values, or a volume of exactly 1.0, leave the
     * buffer unchanged.
     */
    public static void applyVolume(byte[] buffer, int length, int bits, float volume) {
        if (volume == 1.0f) return;

        if (bits == 0) {
            for (int i = 0; i < length; i++) {
                int value = (buffer[i] & 0xFF);
                // The raw unsigned value is scaled, e.g. 200 at volume 1.5 gives 300, which the
                // next line clamps to 255.
                int newValue = (int) (value * volume);
                buffer[i] = (byte) Math.max(0, Math.min(255, newValue));
            }
        } else if (bits == 1) {
            ByteBuffer bb = ByteBuffer.wrap(buffer).order(ByteOrder.LITTLE_ENDIAN);
            // An odd length leaves the last byte unscaled. Stepping by 2 while a full pair remains
            // keeps getShort inside length.
            for (int i = 0; i + 1 < length; i += 2) {
                short value = bb.getShort(i);
                // e.g. -30000 at volume 1.5 gives -45000, clamped to Short.MIN_VALUE (-32768).
                int newValue = (int) (value * volume);
                bb.putShort(i, (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, newValue)));
            }
        }
    }

    @Override
    public void run() {

        TutkLog.info("ThreadSendAudio", "run", "------------ start thread ------------");
        // Waits up to 100 ms per pass on the camera lock; ends once both values are valid or
        // running is cleared.
        while (running && (camera.getSID() < 0 || avChannel.getAVIndex() < 0)) {//sid 无效或者avIndex无效
            try {
                synchronized (camera.getLock()) {
                    camera.getLock().wait(100);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Only the session id is retested; a bad session is reported to listeners with the session
        // id passed as the channel value.
        if (camera.getSID() < 0) {
            notifySoundToDevice(camera.getSID(), false);
            TutkLog.error("ThreadSendAudio", "run", "------------ thread exit ------------ by sid = " + camera.getSID());
            return;
        }

        int freeChannel = -1;
        int channel = avChannel.getAvServChannel();
        // AV server channel 0 on a non-Nebula camera means this thread acquires its own channel
        // and AV index. Otherwise audio goes out on the channel's existing AV index, which also
        // serves as freeChannel in the start and stop commands.
        boolean useSdk = (channel == 0);
        boolean sendAudioByAVAPIs = useSdk && !camera.isNebula();

        if (sendAudioByAVAPIs) {
            freeChannel = avChannel.acquireChannel(camera);
            if (freeChannel < 0) {
                notifySoundToDevice(freeChannel, false);
                TutkLog.error("ThreadSendAudio", "run", "------------ thread exit ------------ by freeChannel = " + freeChannel);
                return;
            }
        } else {
            freeChannel = avChannel.getAVIndex();
            avIndex = freeChannel;
        }

        // The start-speak command is sent before any AV index is acquired and carries freeChannel
        // for non-Nebula cameras; Nebula cameras get a JSON request instead.
        CommandStartSpeak commandStartSpeak = new CommandStartSpeak();
        if (camera.isNebula()) {
            String request = commandStartSpeak.nebulaRequest();
            camera.TK_sendJsonCtrlToChannel(avChannel.getChannel(), request, 2);
        } else {
            byte[] request = commandStartSpeak.request(freeChannel);
            camera.TK_sendIOCtrlToChannel(avChannel.getChannel(), commandStartSpeak.getRequestType(), request);
        }

        if (sendAudioByAVAPIs) {
            // A negative result is reported to listeners and ends the thread before any recorder
            // is opened.
            avIndex = avChannel.acquireAvIndex(camera, autoStart);
            if (avIndex < 0) {
                notifySoundToDevice(avIndex, false);
                TutkLog.error("ThreadSendAudio", "run", "------------ thread exit ------------ by avIndexForSendAudio = " + avIndex);
                return;
            }
        }

        // The channel's sample-rate code is converted by AVFrame and used for both the recorder
        // and the encoder, so the two agree on the rate.
        int audioSampleRate = AVFrame.getAudioSampleRate(avChannel.audioAvFrameSampleRate);
        AudioRecord audioRecord = initAudioRecord(audioSampleRate);
        if (audioRecord == null) {
            notifySoundToDevice(-1, false);
            sendStopSpeak(freeChannel);
            TutkLog.error("ThreadSendAudio", "run", "------------ thread exit ------------ by audioRecord = " + audioRecord);
            return;
        }
        // The recorder is published on the camera while active and cleared on both exits that
        // follow this point.
        camera.setAudioRecord(audioRecord);
        AudioEffect acousticEchoCanceler = null;
        AudioEffect noiseSuppressor = null;
        AudioEffect automaticGainControl = null;

        // Each effect is attached to the recorder's session on its own, so an unavailable or
        // failing effect only skips itself; created effects are released before the recorder is
        // stopped.
        if (Camera.enableAudioEffects) {
            try {
                if (AcousticEchoCanceler.isAvailable()) {
                    acousticEchoCanceler = AcousticEchoCanceler.create(audioRecord.getAudioSessionId());
                    if (acousticEchoCanceler != null) {
                        acousticEchoCanceler.setEnabled(true);
                        TutkLog.info("ThreadSendAudio", "run", "AcousticEchoCanceler enabled");
                    } else {
                        TutkLog.error("ThreadSendAudio", "run", "AcousticEchoCanceler is null");
                    }
                } else {
                    TutkLog.error("ThreadSendAudio", "run", "AcousticEchoCanceler is not available");
                }
            } catch (Exception e) {
                TutkLog.error("ThreadSendAudio", "run", "AcousticEchoCanceler error = " + e);
            }

            try {
                if (NoiseSuppressor.isAvailable()) {
                    noiseSuppressor = NoiseSuppressor.create(audioRecord.getAudioSessionId());
                    if (noiseSuppressor != null) {
                        noiseSuppressor.setEnabled(true);
                        TutkLog.info("ThreadSendAudio", "run", "NoiseSuppressor enabled");
                    } else {
                        TutkLog.error("ThreadSendAudio", "run", "NoiseSuppressor is null");
                    }
                } else {
                    TutkLog.error("ThreadSendAudio", "run", "NoiseSuppressor is not available");
                }
            } catch (Exception e) {
                TutkLog.error("ThreadSendAudio", "run", "NoiseSuppressor error = " + e);
            }

            try {
                if (AutomaticGainControl.isAvailable()) {
                    automaticGainControl = AutomaticGainControl.create(audioRecord.getAudioSessionId());
                    if (automaticGainControl != null) {
                        automaticGainControl.setEnabled(true);
                        TutkLog.info("ThreadSendAudio", "run", "AutomaticGainControl enabled");
                    } else {
                        TutkLog.error("ThreadSendAudio", "run", "AutomaticGainControl is null");
                    }
                } else {
                    TutkLog.error("ThreadSendAudio", "run", "AutomaticGainControl is not available");
                }
            } catch (Exception e) {
                TutkLog.error("ThreadSendAudio", "run", "AutomaticGainControl error = " + e);
            }
        }



        byte[] buffer;
        int buffer_size;
        // Configured with the same codec, rate, bit and channel values used for framing; a false
        // return undoes the recorder and effects and sends stop-speak.
        boolean isEncInit = encoder.startEncodeAudio(avChannel.audioSoundToDeviceCodecId,
                audioSampleRate, avChannel.audioAvFrameDataBits, avChannel.audioAvFrameChannelConfig);
        TutkLog.info("ThreadSendAudio", "run", "isEncInit = " + isEncInit + " SpeakCodec = " + avChannel.audioSoundToDeviceCodecId
                + " audioSampleRate = " + audioSampleRate + "  audioAvFrameDataBits =" + avChannel.audioAvFrameDataBits + "  audioAvFrameChannelConfig = " + avChannel.audioAvFrameChannelConfig);

        if (!isEncInit) {
            notifySoundToDevice(-1, false);
            for (AudioEffect effect : new AudioEffect[]{noiseSuppressor, acousticEchoCanceler, automaticGainControl}) {
                if (effect != null) effect.release();
            }
            audioRecord.stop();
            audioRecord.release();
            camera.setAudioRecord(null);
            sendStopSpeak(freeChannel);
            TutkLog.error("ThreadSendAudio", "run", "------------ thread exit ------------ by ffmpeg.startEncodeAudio = " + isEncInit);
            return;
        } else notifySoundToDevice(avIndex, true);


        // e.g. captureSize 640 reads 640 bytes per pass; captureSize 0 uses the codec's encode
        // size.
        buffer_size = captureSize > 0 ? captureSize : AVFrame.getAudioEncodeSize(avChannel.audioSoundToDeviceCodecId);
        buffer = new byte[buffer_size];

        TutkLog.info("ThreadSendAudio", "run", "captureSize = " + captureSize + ", inBuffer = " + buffer_size);

        while (running) {
            // A read of zero or a negative error code skips the pass; running is tested only
            // between reads.
            int pcmLen = audioRecord.read(buffer, 0, buffer_size);
            if (pcmLen <= 0) {
                continue;
            }

            // Listeners get the raw PCM, not the encoded data, wrapped with the same frame info
            // that sendAudioData attaches.
            AVFrame avFrame = new AVFrame(0L, (byte) 0, buildFrameInfo(avChannel.audioSoundToDeviceCodecId), buffer, pcmLen);
            for (InterfaceCtrl.MediaDataListener listener : camera.getMediaDataListeners()) {
                listener.onSendAudioFrame(camera, avChannel.getChannel(), avFrame);
            }
            // When isSelfSendAudio is set this thread only captures and notifies, leaving encoding
            // and sending to whatever code calls encodeAndSend.
            if (!avChannel.isSelfSendAudio) {
                encodeAndSend(buffer, pcmLen);
            }
        }

        if (audioFile != null) {
            try {
                audioFile.flush();
                audioFile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        audioFile = null;

        // Released only after the capture loop ends, because encodeAndSend uses it inside the
        // loop.
        encoder.release();
        encoder = null;

        if (noiseSuppressor != null) {
            try {
                noiseSuppressor.release();
            } catch (Exception e) {
                TutkLog.error("ThreadSendAudio", "run", "NoiseSuppressor release error = " + e);
            }
        }

        if (acousticEchoCanceler != null) {
            try {
                acousticEchoCanceler.release();
            } catch (Exception e) {
                TutkLog.error("ThreadSendAudio", "run", "AcousticEchoCanceler release error = " + e);
            }
        }

        if (automaticGainControl != null) {
            try {
                automaticGainControl.release();
            } catch (Exception e) {
                TutkLog.error("ThreadSendAudio", "run", "AutomaticGainControl release error = " + e);
            }
        }

        audioRecord.stop();
        audioRecord.release();
        camera.setAudioRecord(null);

        BroadcastUtils.sendAction("com.tutk.IOTC.STOP_SOUND_TO_DEVICE");

        // Unlike sendStopSpeak, this path waits 100 ms and resends while the result is -20029 or
        // -20021, until another result comes back, then logs it.
        CommandStopSpeak commandStopSpeak = new CommandStopSpeak();
        if (!camera.isNebula()) {
            byte[] request = commandStopSpeak.request(freeChannel);
            int sendResult = AVAPIs.avSendIOCtrl(avChannel.getAVIndex(), commandStopSpeak.getRequestType(), request, request.length);
            while (sendResult == -20029 || sendResult == -20021) {
                try {
                    synchronized (camera.getLock()) {
                        camera.getLock().wait(100);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                sendResult = AVAPIs.avSendIOCtrl(avChannel.getAVIndex(),
                        commandStopSpeak.getRequestType(), request, request.length);
            }
            if (sendResult >= 0)
                TutkLog.warning("ThreadSendAudio", "run", "[AVAPIs.avSendIOCtrl](" + avChannel.getAVIndex() + ", 0x" + Integer.toHexString(commandStopSpeak.getRequestType()) + ", " + TutkLog.toHexDump(request, request.length) + ")  return " + sendResult);
            else
                TutkLog.error("ThreadSendAudio", "run", "[AVAPIs.avSendIOCtrl](" + avChannel.getAVIndex() + ", 0x" + Integer.toHexString(commandStopSpeak.getRequestType()) + ", " + TutkLog.toHexDump(request, request.length) + ")  return " + sendResult);
        } else {
            String request = commandStopSpeak.nebulaRequest();
            // The one-element array receives the JSON response, which is logged next to the
            // result.
            String[] retData = {null};
            TutkLog.warning("ThreadSendAudio", "run", "[NebulaAPIs.Nebula_Client_Send_Command] request = " + request);
            int result = AVAPIs.avSendJSONCtrlRequest(avChannel.getAVIndex(),request, retData, 1);
            TutkLog.warning("ThreadSendAudio", "run", "[NebulaAPIs.Nebula_Client_Send_Command] request = " + request + " response = " +  retData[0] + " result = " + result);
        }
        TutkLog.info("ThreadSendAudio", "run", "------------ thread exit ------------");
    }

    /**
     * Volume is applied in place on the caller's array, so pcmData is changed by the call; an
     * encoder result that is null or empty is dropped without sending.
     */
    public void encodeAndSend(byte[] pcmData, int pcmLen) {
        if (pcmData == null) return;
        applyVolume(pcmData, pcmLen, avChannel.audioAvFrameDataBits, Camera.volumeScale);
        byte[] encoded = encoder.encodeAudio(pcmData, pcmLen);
        if (encoded == null || encoded.length == 0) return;

        if (audioFile == null) {
            audioFile = DebugUtils.createFile(camera.getDevUID() + "_" + avChannel.getChannel() + "_audio.avSendAudioData");
        }
        if (audioFile != null) {
            try {
                audioFile.write(encoded, 0, encoded.length);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        sendAudioData(avChannel.audioSoundToDeviceCodecId, encoded, encoded.length);
    }

    private byte[] buildFrameInfo(int codecId) {
        // Packs sampleRate<<2 | dataBits<<1 | channelConfig; e.g. rate code 2, 16-bit (1) and mono
        // (0) give 8 + 2 + 0 = 10, cast to byte for parseFrameInfo.
        int info = (avChannel.audioAvFrameSampleRate << 2) |
                (avChannel.audioAvFrameDataBits << 1) |
                avChannel.audioAvFrameChannelConfig;
        return AVFrame.parseFrameInfo((short) codecId, (byte) info, (byte) 0, (byte) 0, (int) System.currentTimeMillis());
    }

    /**
     * Used on setup failures: the stop command is sent once on the channel's AV index, with no
     * retry and its result ignored.
     */
    private void sendStopSpeak(int freeChannel) {
        CommandStopSpeak commandStopSpeak = new CommandStopSpeak();
        if (!camera.isNebula()) {
            byte[] request = commandStopSpeak.request(freeChannel);
            AVAPIs.avSendIOCtrl(avChannel.getAVIndex(), commandStopSpeak.getRequestType(), request, request.length);
        } else {
            AVAPIs.avSendJSONCtrlRequest(avChannel.getAVIndex(), commandStopSpeak.nebulaRequest(), new String[]{null}, 1);
        }
    }

    /**
     * The channel argument is the index used for audio on success, or a failure value (session id,
     * acquire result or -1) otherwise.
     */
    private void notifySoundToDevice(int channel, boolean isSuccess) {
        for (InterfaceCtrl.IOTCListener listener : camera.getIOTCListeners()) {
            listener.receiveSoundToDevice(camera, avChannel.getChannel(), channel, isSuccess);
        }
    }
}
