/*
 * Plays the audio received for one camera channel. run waits until setAudioParams has supplied a
 * sample rate and channel mode. It then builds an AudioPlayer2 track, attaches an Equalizer that
 * raises low bands and lowers high bands, and publishes the track on avChannel.audioTrack. Each
 * dequeued frame is either dropped because the buffered time is over the channel's cache limit or
 * passed to feedPcm, which cuts it into 10 ms blocks, runs each block through AudioProcessing and
 * hands it to writePcm for volume scaling, an optional dump file and AudioTrack output.
 * stopPlayback only clears running; the loop then releases everything and broadcasts a stop
 * action.
 */
package com.tutk.IOTC;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.Equalizer;
import android.os.SystemClock;

import com.tutk.IOTC.camera.InterfaceCtrl;
import com.tutk.utils.ActionNotifier;
import com.tutk.utils.DebugUtils;
import com.tutk.webrtc.AudioProcessing;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class AudioPlayThread extends Thread {

	private final Camera camera;
	private final AVChannel avChannel;
	/**
	 * Set by the first frame that is played, so listeners get receiveSoundToPhone(true) only once
	 * per thread.
	 */
	private boolean soundStarted = false;
	/**
	 * Volatile because stopPlayback writes it from another thread while run polls it.
	 */
	private volatile boolean running = true;
	/**
	 * -1 means not yet set; run idles in 4 ms sleeps until setAudioParams replaces both this and
	 * channelMode.
	 */
	private int sampleRate = -1;
	private int channelMode = -1;
	/**
	 * Passed unchanged to SpeakAudioThread.applyVolume together with the shared
	 * Camera.audioPlayVolume.
	 */
	private int mode =  -1;
	/**
	 * Holds the tail bytes that did not fill a whole 10 ms block, carried over to the next feedPcm
	 * call.
	 */
	private final ByteArrayOutputStream pcmBuffer = new ByteArrayOutputStream();
	private final AudioProcessing audioProcessing = new AudioProcessing(0);
	/**
	 * Opened lazily on the first written block; while DebugUtils.openDumpFile returns null, each
	 * later block tries to open it again.
	 */
	FileOutputStream dumpStream = null;


	public AudioPlayThread(AVChannel avChannel, Camera camera) {
		this.camera = camera;
		this.avChannel = avChannel;
	}

	public void stopPlayback() {
		TutkLog.info("ThreadPlayAudio", "stopThread", "");
		running = false;
	}

	private void writePcm(byte[] pcm, int len) {
		// The track is read from avChannel on each call; once it is null the block is dropped.
		AudioTrack track = avChannel.audioTrack;
		if (track == null) return;
		// Volume is applied in place before the block is dumped and played, so the dump holds the
		// scaled samples.
		SpeakAudioThread.applyVolume(pcm, pcm.length, mode, Camera.audioPlayVolume);
		if (dumpStream == null) {
			dumpStream = DebugUtils.openDumpFile(
					camera.getDevUID() + "_" + avChannel.getChannel() + "_audio_play.pcm");
		}
		if (dumpStream != null) {
			try {
				dumpStream.write(pcm, 0, len);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		track.write(pcm, 0, pcm.length);
	}

	@Override
	public void run() {
		TutkLog.info("ThreadPlayAudio", "run", "------------ start thread ------------");

		AudioPlayer2 track = null;
		AudioEffect equalizer = null;

		// The track is created on the first pass where both format values are known, so
		// setAudioParams may be called after start().
		while (running) {
			if (track == null) {
				if (sampleRate == -1 || channelMode == -1) {
					SystemClock.sleep(4);
					continue;
				}
				track = createAudioTrack(sampleRate, channelMode);
				// A null track ends the thread after listeners are told that sound was refused;
				// the cleanup below still runs.
				if (track == null) {
					notifySoundToPhone(false);
					TutkLog.error("ThreadPlayAudio", "run",
							"------------ thread exit ------------, by audioTrack == null");
					break;
				}
				avChannel.audioTrack = track;
				try {
					// Any equalizer failure is only logged, and playback continues without it.
					equalizer = new Equalizer(0, track.getAudioSessionId());
					((Equalizer) equalizer).setEnabled(true);
					int nrOfBands = ((Equalizer) equalizer).getNumberOfBands();
					for (short band = 0; band < nrOfBands; band++) {
						// getCenterFreq returns milliHertz, so dividing by 1000 gives Hz, e.g.
						// 60000 becomes 60.
						int centerFreq = ((Equalizer) equalizer).getCenterFreq(band) / 1000;
						TutkLog.info("ThreadPlayAudio", "run",
								"Equalizer find " + centerFreq + " Hz");
						// Bands centred below 1 kHz are raised by 600 millibels (6 dB), or by less
						// when the device's maximum band level is lower.
						if (centerFreq < 1000) {
							short maxMillLevel = ((Equalizer) equalizer).getBandLevelRange()[1];
							short millLevel = (short) Math.min(maxMillLevel, 600);
							((Equalizer) equalizer).setBandLevel(band, millLevel);
							TutkLog.info("ThreadPlayAudio", "run",
									"Equalizer set " + centerFreq + " Hz" + "，level " + millLevel + " dB");
						}
						// Bands at 3 kHz and up are lowered by 300 millibels, or by less when the
						// device's minimum is higher; bands between 1 and 3 kHz keep their default
						// level.
						if (centerFreq >= 3000) {
							short minMillLevel = ((Equalizer) equalizer).getBandLevelRange()[0];
							short millLevel = (short) Math.max(minMillLevel, -300);
							((Equalizer) equalizer).setBandLevel(band, millLevel);
							TutkLog.info("ThreadPlayAudio", "run",
									"Equalizer set " + centerFreq + " Hz" + "，level " + millLevel + " dB");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					TutkLog.error("ThreadPlayAudio", "run", "Equalizer error");
				}
			}

			AudioPlayer2.AudioFrame frame = track.dequeue();
			if (frame == null) {
				SystemClock.sleep(4);
				continue;
			}

			// A frame is skipped while the buffered audio exceeds avChannel.videoMaxCacheTime,
			// e.g. a 600 ms backlog against a 500 ms limit drops this frame so playback catches
			// up.
			int allAudioCacheTime = track.getBufferedTimeMs();
			if (allAudioCacheTime > avChannel.videoMaxCacheTime) {
				TutkLog.warning("ThreadPlayAudio", "run", "drop frame, allAudioCacheTime = " + allAudioCacheTime);
				continue;
			}

			TutkLog.verbose("ThreadPlayAudio", "run",
					"[Audio]channel = " + avChannel.getChannel()
							+ " codecId = " + frame.getFlags()
							+ " timestamp = " + frame.getTimestamp()
							+ " sampleRate = " + sampleRate);

			feedPcm(frame.getData(), frame.getSize());
			// Fires after the first frame that actually reaches feedPcm, not when the track is
			// created.
			if (!soundStarted) {
				soundStarted = true;
				notifySoundToPhone(true);
			}
		}

		// Cleanup runs on every exit from the loop, including the null-track break.
		if (dumpStream != null) {
			try {
				dumpStream.flush();
				dumpStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		dumpStream = null;

		if (track != null) {
			track.stop();
			track.release();
		}

		avChannel.audioTrack = null;
		if (equalizer != null) {
			try {
				((Equalizer) equalizer).release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		audioProcessing.release();
		ActionNotifier.send("com.tutk.IOTC.STOP_SOUND_TO_PHONE");
		TutkLog.info("ThreadPlayAudio", "run", "------------ thread exit ------------");
	}

	/**
	 * Only stores the values. A track that already exists keeps its rate and channel mode, while
	 * feedPcm cuts later blocks using the new sampleRate.
	 */
	public void setAudioParams(int sampleRate, int channelMode, int mode) {
		this.sampleRate = sampleRate;
		this.channelMode = channelMode;
		this.mode = mode;
	}

	/**
	 * Maps channelMode 1 to stereo and any other value to mono, always with 16-bit PCM. A
	 * getMinBufferSize result of -1 or -2 (ERROR, ERROR_BAD_VALUE) returns null.
	 */
	private synchronized AudioPlayer2 createAudioTrack(int sampleRate, int channelMode) {
		int channels = (channelMode == 1)
				? AudioFormat.CHANNEL_OUT_STEREO
				: AudioFormat.CHANNEL_OUT_MONO;
		int minBufferSize = AudioTrack.getMinBufferSize(sampleRate, channels, AudioFormat.ENCODING_PCM_16BIT);
		if (minBufferSize == -2 || minBufferSize == -1) {
			TutkLog.error("ThreadPlayAudio", "initAudioTrack",
					"getMinBufferSize = " + minBufferSize);
			return null;
		}
		try {
			AudioRecord recorder = camera.getAudioRecord();
			// Shares the audio session of the camera's recorder when there is one, otherwise
			// passes 0.
			int sessionId = (recorder != null) ? recorder.getAudioSessionId() : 0;
			// The voice-call stream type gets voice-communication speech attributes; any other
			// stream type plays as media music.
			AudioAttributes attributes = Camera.audioPlayStreamType == AudioManager.STREAM_VOICE_CALL
					? new AudioAttributes.Builder()
					.setLegacyStreamType(Camera.audioPlayStreamType)
					.setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
					.setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
					.build()
					: new AudioAttributes.Builder()
					.setLegacyStreamType(Camera.audioPlayStreamType)
					.setUsage(AudioAttributes.USAGE_MEDIA)
					.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
					.build();
			AudioFormat format = new AudioFormat.Builder()
					.setSampleRate(sampleRate)
					.setChannelMask(channels)
					.setEncoding(AudioFormat.ENCODING_PCM_16BIT)
					.build();
			AudioPlayer2 audioTrack = new AudioPlayer2(
					avChannel, attributes, format, minBufferSize, AudioTrack.MODE_STREAM, sessionId);
			audioTrack.play();
			TutkLog.info("ThreadPlayAudio", "initAudioTrack",
					"playState = " + audioTrack.getPlayState()
							+ " audioPlayStreamType = " + Camera.audioPlayStreamType
							+ " minBufferSize = " + minBufferSize);
			// START_SOUND_TO_PHONE is broadcast only after play() returns; an
			// IllegalArgumentException returns null instead.
			ActionNotifier.send("com.tutk.IOTC.START_SOUND_TO_PHONE");
			return audioTrack;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			TutkLog.errorWithException("ThreadPlayAudio", "initAudioTrack", "IOTCAudioTrack.play error", e);
			return null;
		}
	}

	private void feedPcm(byte[] pcm, int len) {
		// e.g. 8000 Hz gives 80 * 2 = 160 bytes, and 16000 Hz gives 320.
		int frameSize = sampleRate / 100 * 2; // bytes in 10 ms of 16-bit mono audio
		pcmBuffer.write(pcm, 0, len);
		// Joins the carried-over tail with the new data, then cuts whole blocks from the front;
		// with 160-byte blocks, a 50-byte tail plus 300 new bytes yields two blocks and a new
		// 30-byte tail.
		byte[] all = pcmBuffer.toByteArray();
		int idx = 0;
		while (idx + frameSize <= all.length) {
			byte[] frame = Arrays.copyOfRange(all, idx, idx + frameSize);
			audioProcessing.process(frame, sampleRate);
			writePcm(frame, frame.length);
			idx += frameSize;
		}
		pcmBuffer.reset();
		if (idx < all.length) {
			pcmBuffer.write(all, idx, all.length - idx);
		}
	}

	/**
	 * Tells every registered listener whether this channel's sound is playing (true) or could not
	 * start (false).
	 */
	public void notifySoundToPhone(boolean accept) {
		for (InterfaceCtrl.IOTCListener listener : camera.getIOTCListeners()) {
			listener.receiveSoundToPhone(camera, avChannel.getChannel(), accept);
		}
	}
}
