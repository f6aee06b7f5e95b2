/*
 * Re-encodes the video track of a clip into an MP4 file, drawing the overlay bitmap onto each
 * decoded frame when one is set, and then copies audio into the same file. start runs prepare on a
 * new thread, which reads the source size, duration and rotation, opens an AVC decoder and
 * encoder, creates the muxer and adds the audio tracks. It then launches four threads linked by
 * two synchronized lists: the decode thread puts YUV frames on frameDataQueue, the frame thread
 * overlays them and moves them to encodeQueue, the encode-input thread feeds the encoder, and the
 * encode-output thread writes encoded samples to the muxer. Shutdown passes down through the
 * volatile flags extractOver, frameActive, inputActive and outputActive; the output thread then
 * writes audio, releases everything and reports completion.
 */
package com.bririrex.app.sdk.utils.video.mc;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.net.Uri;
import android.util.Log;

import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.video.utils.VideoUtil;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 视频和水印融合
 */
public class VideoOptOverlay{

	private static final String TAG = "VideoOptOverlay";
	/**
	 * Public and mutable; gates the verbose per-frame logging and the end-of-run statistics line.
	 */
	public static boolean DEBUG = true;
	
	/**
	 * Replaced by a rotated and scaled copy the first time a frame is handled after it is set;
	 * each queued FrameData keeps a reference to the bitmap in use at the time.
	 */
	private Bitmap overlayBitmap;
	/**
	 * Set by setOverlayBitmap and cleared after the next frame is queued, so only that one frame
	 * carries overlaid = true.
	 */
	private boolean overlayUpdated;
	/**
	 * Guards scaleOverlayBitmap so the rotate and scale work runs once per bitmap rather than once
	 * per frame.
	 */
	private boolean overlayScaled;
	/**
	 * Copies of the source track size; they size the encoder, the overlay scaling and the expected
	 * YUV buffer length.
	 */
	private int processWidth;
	private int processHeight;
	/**
	 * Read from the source track format in prepare and only logged afterwards.
	 */
	private int maxInputSize = 0;
	/**
	 * Degrees from the source track, or 0 when the format has no rotation key; written to both the
	 * muxer hint and the encoder output format.
	 */
	private int rotation = 0;
	private int videoWidth;
	private int videoHeight;

	private long durationUs;
	/**
	 * Duration in milliseconds, used by handleFrame to turn a frame timestamp into a percentage.
	 */
	private int durationMs;
	/**
	 * Latest percentage sent to the listener, from 0 up to about 100.
	 */
	private int progress;

	private MediaExtractor videoExtractor;
	private MediaCodec decoder;
	private MediaCodec.BufferInfo decoderBufferInfo;
	private ByteBuffer[] decoderInputBuffers;
	private ByteBuffer[] decoderOutputBuffers;
	/**
	 * Expected size of one YUV 4:2:0 frame, width times height times 1.5; decoder output beyond
	 * this length is cut off.
	 */
	private int yuvDecodeBufferSize;

	/**
	 * Cleared by any setup or thread failure; decides whether release stops the muxer, whether
	 * audio is written and whether onComplete fires.
	 */
	private volatile boolean decodeSupported = true;
	private MediaCodec encoder;
	private MediaMuxer muxer;
	/**
	 * Holds the source video track index after prepare, then is reassigned to the muxer track
	 * index when the encoder reports its output format.
	 */
	private int videoTrackIndex = -1;
	/**
	 * Index of the audio track inside the source file, or -1 when it has none.
	 */
	private int audioTrackIndex = -1;
	/**
	 * Muxer track for the audio taken from the separate audio file in MIX and REPLACE modes.
	 */
	private int extractedAudioTrack = -1;
	/**
	 * Muxer track for the source file's own audio in DEFAULT and MIX modes.
	 */
	private int audioOutputTrack = -1;

	private MediaFormat videoFormat;
	private MediaFormat audioFormat;

	private SamplerClip samplerClip;
	private Uri outputUri;
	private VideoResampler.VideoResamplerListener listener;
	/**
	 * Not used for the encoder size, which follows the source; it sizes the audio copy buffer and
	 * appears in a log line.
	 */
	private int outputWidth = 1280;
	private int outputHeight = 720;
	/**
	 * 4,194,304 bits per second, which is 4 × 1024 × 1024.
	 */
	private int outputBitRate = 4194304;
	private int outputFrameRate = 30;
	private int iFrameInterval = 10;

	public static final int AUDIO_TYPE_DEFAULT = 0;   //media中自动匹配音频文件
	public static final int AUDIO_TYPE_MUTE = 1;      //静音（剪切media源文件中的音频）
	public static final int AUDIO_TYPE_MIX = 2;       //混合音频（media源文件音频+混合外部音频文件中的音频）
	public static final int AUDIO_TYPE_REPLACE = 3;   //使用混合音频文件中的音频替换media源文件中的音频
	/**
	 * Read both in prepare, when audio tracks are added to the muxer, and at the end, when samples
	 * are copied, so it must be set before start.
	 */
	private int audioOprType = AUDIO_TYPE_DEFAULT;
	
	/**
	 * Set by stopCode and at the end of the output thread; a stopped run skips the audio copy in
	 * writeAudio.
	 */
	private volatile boolean  stoped;
	/**
	 * Extractor on the separate audio file, opened in setupAudioOutput and shared with writeAudio;
	 * writeAudio leaves it open and release frees it.
	 */
	private MediaExtractor audioExtractor;
	/**
	 * Result of findTracks on the separate audio file: video track at index 0, audio track at
	 * index 1, -1 where absent.
	 */
	int[] trackIndexes;
	DecodeThread decodeThread;
	EncodeInputThread encodeInputThread;
	EncodeOutputThread encodeOutputThread;
	/**
	 * 50,000 microseconds, which is 50 ms per dequeue wait for ordinary samples.
	 */
	int decodeTimeoutUs =  50000;
	int encodeTimeoutUs = 50000;

	/**
	 * Becomes true once the decoder has been given and drained of end of stream, or on stopCode;
	 * it lets the frame thread finish.
	 */
	volatile boolean extractOver = false;
	int decodeFrameNum;
	long decodeCostTotalTime;

	FrameHandleThread frameHandleThread;
	/**
	 * True while the encode-input thread runs; the output thread keeps draining for as long as
	 * this is true.
	 */
	private volatile boolean inputActive = true;
	/**
	 * Set again by each drain that yields output, so the output thread stops only after input has
	 * ended and a drain returns nothing.
	 */
	private volatile boolean outputActive = true;
    int encodeOutputTotalNum;
	int encodeFrameTimeOutNum;
	/**
	 * Stays true until the frame thread finds frameDataQueue empty after extraction is over; the
	 * encode-input thread waits on it.
	 */
	private volatile boolean frameActive = true;
	/**
	 * Overlaid frames waiting for the encoder; filled by the frame thread and emptied from the
	 * front by encodeFrame.
	 */
	private List<FrameData> encodeQueue;
	long encodeInputCostTotalTime;
	long encodeOutputCostTotalTime;
	int enqueueFrameTotalNum;
	/**
	 * Decoded frames waiting for the overlay; enqueueFrame holds it to about 11 entries.
	 */
	private List<FrameData> frameDataQueue;
	private int timeDataTotalNum;
	private int frameHandleDataTotalNum;
	private int encodeInputTotalNum;
	
	/**
	 * Both queues are wrapped in synchronized lists because separate threads add to and remove
	 * from them at the same time.
	 */
	public VideoOptOverlay(){
		encodeQueue = Collections.synchronizedList(new ArrayList<FrameData>());
		frameDataQueue = Collections.synchronizedList(new ArrayList<FrameData>());
	}
	
	/**
	 * Calls extractSample until extractOver is set, either at end of file or by stopCode after an
	 * exception.
	 */
	private class DecodeThread extends Thread {
		@Override
		public void run() {
			extractOver = false;
			while (!extractOver) {
				try {
					extractSample();
				} catch (Exception e) {
					// Any exception reports an error, clears decodeSupported and runs stopCode,
					// which also sets extractOver and so ends this loop.
					if (listener != null)
						listener.onError(samplerClip.getUri());
					decodeSupported = false;
					VLog.v(TAG, e.toString());
					stopCode();
				}
			}
		}
	}

	/**
	 * Encodes frames from encodeQueue and exits only once the queue is empty, extraction is over
	 * and the frame thread has finished.
	 */
	private class EncodeInputThread extends Thread {
		@Override
		public void run() {
			inputActive = true;
			while (inputActive) {
				if (!encodeQueue.isEmpty()) {
					try {
						encodeFrame();
					} catch (Exception e) {
						if (listener != null)
							listener.onError(samplerClip.getUri());
						decodeSupported = false;
						VLog.v(TAG, e.toString());
						stopCode();
					}
				} else {
					// Checking frameActive too keeps this thread alive while the frame thread
					// still holds a frame that is not yet in encodeQueue.
					if (!extractOver || frameActive) {
						try {
							Thread.sleep(10);
						} catch (InterruptedException e) {
							if (listener != null)
								listener.onError(samplerClip.getUri());
							decodeSupported = false;
							VLog.v(TAG, e.toString());
						}
					} else {
						inputActive = false;
						break;
					}
				}
			}
			inputActive = false;
		}
	}

	/**
	 * Drains the encoder into the muxer, then writes audio, releases all codecs and the muxer and
	 * reports the outcome.
	 */
	private class EncodeOutputThread extends Thread {
		@Override
		public void run() {
			// Once input has stopped, outputActive is cleared before each drain and set again only
			// when that drain returns output, so the loop ends on the first drain that yields
			// nothing.
			while (inputActive || outputActive) {
				if (!inputActive)
					outputActive = false;

				try {
					Boolean isOutputDone = drainEncoder();
					if (isOutputDone)
						outputActive = true;
				} catch (Exception e) {
					if (listener != null)
						listener.onError(samplerClip.getUri());
					decodeSupported = false;
					VLog.v(TAG, e.toString());
					stopCode();
				}
			}
			VLog.v(TAG, "EncodeOutputRunnable break;");
			if (muxer != null && DEBUG){
				VLog.d(TAG,muxer.toString());
			}
			// Audio is written only after the video loop ends, to the muxer that was started in
			// drainEncoder.
			if (decodeSupported){
				writeAudio(muxer,samplerClip);
			}
			// Must come after writeAudio because release stops the muxer.
			release();
			stoped = true;
			// A run halted by stopCode without an error still has decodeSupported true and so
			// reports onFinish.
			if (decodeSupported) onComplete();

			if (DEBUG) VLog.v(TAG,"decodeFrameNum = "+decodeFrameNum +", decodeCostTotalTime = " + (decodeCostTotalTime/1000)+ "s, " +
                      ", encodeOutputTotalNum = "+encodeOutputTotalNum + ", timeDataTotalNum = " + timeDataTotalNum + ", frameHandleDataTotalNum = " + frameHandleDataTotalNum +
					  ", encodeFrameTimeOutNum = "+encodeFrameTimeOutNum + ", encodeInputCostTotalTime = " + (encodeInputCostTotalTime/1000)+ "s, encodeOutputCostTotalTime = " + (encodeOutputCostTotalTime/1000));
		}

	}

	/**
	 * Moves frames from frameDataQueue to encodeQueue, applying the overlay on the way, until the
	 * queue is empty and extraction is over.
	 */
	private class FrameHandleThread extends Thread {
		@Override
		public void run() {
			while (frameActive) {
				if (DEBUG) {
					VLog.v(TAG, "FrameHandleRunnable timeDataContainer.siae = " + frameDataQueue.size() + ", decodeOver = " + extractOver);
				}
				// dequeueFrameData returns null only when the queue was emptied in between or the
				// clone failed; that frame is then dropped.
				if (!frameDataQueue.isEmpty()) {
					FrameData frame = dequeueFrameData();
					if (frame != null) {
						encodeQueue.add(frame);
						frameHandleDataTotalNum++;
					} else {
						if (DEBUG) VLog.v(TAG, "drop frame data; ");
					}
				} else {
					// An empty queue means finished only once extraction is over; until then it
					// polls every 10 ms.
					if (!extractOver) {
						try {
							Thread.sleep(10);
						} catch (InterruptedException e) {
							if (listener != null)
								listener.onError(samplerClip.getUri());
							VLog.v(TAG, e.toString());
							stopCode();
						}
					} else {
						VLog.v(TAG, "frameHandling 1 = false; break");
						frameActive = false;
						break;
					}
				}
			}
			VLog.v(TAG, "frameHandling 2 = false;");
			frameActive = false;

		}

	}

	/** 准备编码解码器 */
	private void prepare(String srcPath, String dstPath) {
		
		// Width and height from the metadata are provisional; the track format read below
		// overwrites both.
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(srcPath); //使用时需要注意一下这里设置的路径
			String sWidth = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
			videoWidth = Integer.parseInt(sWidth);
			String sHeight = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
			videoHeight = Integer.parseInt(sHeight);
		} catch (IllegalArgumentException ex) {
			if (listener != null)
				listener.onError(samplerClip.getUri());
			decodeSupported = false;
			VLog.e(TAG, ex.toString());
		}  catch (IllegalStateException ex) {
			if (listener != null)
				listener.onError(samplerClip.getUri());
			decodeSupported = false;
			VLog.e(TAG, ex.toString());
		} finally {
			try {
				retriever.release();
			} catch (IOException ex) {
				VLog.e(TAG, "retriever.release() error:"+ex);
			}
		}
		
		
		String mime = null;
		try {
			videoExtractor  = new MediaExtractor();
			videoExtractor.setDataSource(srcPath);
			// 获取视频数据相关参数
			for (int i = 0; i < videoExtractor.getTrackCount(); i++) {
				// When there are several tracks of one kind, the last one found wins; mime ends up
				// holding the last track's type, not the video type.
				MediaFormat format = videoExtractor.getTrackFormat(i);
				mime = format.getString(MediaFormat.KEY_MIME);
				// 确认是否为视频轨道
				if (mime.startsWith("video/")) {
					// These source indexes are later used both with videoExtractor and with new
					// extractors opened on the same file.
					videoTrackIndex = i;
					videoFormat = format;
					VLog.v(TAG, "format=" + format);
				}
				else if (mime.startsWith("audio/")) {
					audioTrackIndex = i;
					audioFormat = format;
				}
			}
			// Only the video track is selected, so readSampleData in extractSample returns video
			// samples only.
			videoExtractor.selectTrack(videoTrackIndex);
			videoWidth = videoFormat.getInteger(MediaFormat.KEY_WIDTH);
			videoHeight = videoFormat.getInteger(MediaFormat.KEY_HEIGHT);
			maxInputSize = videoFormat.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE);
			durationUs = videoFormat.getLong(MediaFormat.KEY_DURATION);
			// The rotation key is optional, so a missing key falls back to 0.
			rotation = videoFormat.containsKey(MediaFormat.KEY_ROTATION) ? videoFormat.getInteger(MediaFormat.KEY_ROTATION) : 0;
			processWidth = videoWidth;
			processHeight = videoHeight;
			// For example 1280 × 720 gives 921,600 luma bytes plus 460,800 chroma bytes, 1,382,400
			// in all.
			yuvDecodeBufferSize = (int) (processWidth*processHeight * 1.5);
			// For example a duration of 10,500,000 µs becomes 10,500 ms.
			durationMs = (int)(durationUs/1000);

			VLog.v(TAG, "maxYuvDecodeOutputBufferSize = " + yuvDecodeBufferSize + 
					", videoWidth=" + videoWidth +
					",videoHeight="+ videoHeight+
					",videoMaxInputSize="+maxInputSize+
					",videoDuration=" + durationUs +
					",videoRotation=" + rotation);

			VLog.d(VideoOptOverlay.TAG,"dstpath:"+dstPath);
			// The output file is written to the given path as MPEG-4; no tracks can be added once
			// the muxer has started.
			muxer = new MediaMuxer(dstPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
			// The orientation hint must be set before the muxer starts, and the muxer starts in
			// drainEncoder.
			muxer.setOrientationHint(rotation);
			MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
			
			bufferInfo.presentationTimeUs = 0;
			// Both setup methods ignore their argument and always use AVC.
			setupDecoder(mime);
			setupEncoder(mime);
			// Audio tracks have to be added here, before drainEncoder starts the muxer, because a
			// started muxer accepts no new tracks.
			setupAudioOutput();
		} catch (IOException ex) {
			if (listener != null)
				listener.onError(samplerClip.getUri());
			decodeSupported = false;
			VLog.e(TAG, ex.toString());
		}

	}


	/** 编码一帧 */
	private void encodeFrame() {
		// Called only when encodeQueue is not empty, and only from the encode-input thread, so
		// remove(0) has an element.
		if (DEBUG) VLog.v(TAG, "encodeInput____:start");
		long startTime = System.currentTimeMillis();
		// The clone is shallow, so it shares the data array and BufferInfo with the removed entry;
		// it returns null only if cloning fails.
		FrameData frameData =  encodeQueue.remove(0).clone();
		if (frameData == null){
			if (DEBUG) VLog.v(TAG, "encode frame == null ");
			return;
		}
			
		// Raw YUV bytes, already overlaid by the frame thread.
		byte[] frame = frameData.data;
		// 获取输入ByteBuffer
		int inputIndex = encoder.dequeueInputBuffer(-1);
		// dequeueInputBuffer with -1 blocks until a buffer frees, so this branch is reached only
		// when the codec reports an error index.
		if (inputIndex<0){
			if (DEBUG) VLog.v(TAG,"dequeueInputBuffer return inputIndex "+inputIndex+",then break");
			encoder.signalEndOfInputStream();
		}
		// Each frame is copied into the codec-owned input buffer, then limited to the frame's
		// recorded size.
		ByteBuffer inputBuffer = encoder.getInputBuffers()[inputIndex];
		((Buffer) inputBuffer).clear();
		inputBuffer.put(frame);
		((Buffer) inputBuffer).limit(frameData.info.size);
		// Carries over the decoder's timestamp and flags; the end-of-stream flag was already
		// cleared in decodeInput.
		encoder.queueInputBuffer(inputIndex,0,frame.length,frameData.info.presentationTimeUs,frameData.info.flags);
		encodeInputTotalNum++;

		long cost = System.currentTimeMillis() - startTime;
		if (DEBUG) VLog.v(TAG, "encodeInput____:end, cost = " + cost);
		encodeInputCostTotalTime += cost;
	}

	/**
	 * Returns {video, audio} track indexes; video matches only the exact AVC type, audio matches
	 * any type starting with "audio", and the last match of each wins.
	 */
	private int [] findTracks(MediaExtractor extractor){
		int[] indexes = new int[] {-1, -1};
		int trackCount = extractor.getTrackCount();
		for (int i = 0; i < trackCount; i++) {
			MediaFormat format = extractor.getTrackFormat(i);
			String mime = format.getString(MediaFormat.KEY_MIME);
			if (mime == null) continue;
			// A track with no MIME type is skipped rather than compared.
			if (mime.equals(MediaFormat.MIMETYPE_VIDEO_AVC))
				indexes[0] = i;
			else if (mime.startsWith("audio")){
				indexes[1] = i;
			}
		}
		return indexes;
	}
	
	public boolean isStoped() {
		return stoped;
	}

	/**
	 * Copies compressed audio samples straight into the muxer without decoding, from the start of
	 * the track until end of file or past durationUs.
	 */
	private void  copyAudioTrack(MediaExtractor srcAudioExtractor,int audioTrack,int outAudioTrack,long durationUs){
		if (srcAudioExtractor == null) return;
		if (DEBUG) VLog.v(TAG,"srcTrack="+audioTrack+",tarTrack="+outAudioTrack+",totalTime="+durationUs);
		// Nothing is written if either track is missing or the duration is zero or negative.
		if (audioTrack<0||outAudioTrack<0||durationUs<=0){
			if (DEBUG) VLog.i(VideoOptOverlay.TAG,"audio info is invalid!");
			return;
		}

		// Selecting the track makes readSampleData return only that track's samples.
		srcAudioExtractor.selectTrack(audioTrack);
		// The buffer must hold the largest audio sample; at the default 1280 × 720 it is 921,600
		// bytes.
		ByteBuffer sampleB = ByteBuffer.allocate(outputWidth*outputHeight);
		MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
		boolean audioEnd = false;
		while (!audioEnd) {
			bufferInfo.offset = 0;
			bufferInfo.size = srcAudioExtractor.readSampleData(sampleB, 0);
			if (bufferInfo.size <0) {
				bufferInfo.size = 0;
				audioEnd = true;
			} else {
				bufferInfo.presentationTimeUs = srcAudioExtractor.getSampleTime();
				bufferInfo.flags = srcAudioExtractor.getSampleFlags();
				// The sample is written before the time check, so the first sample past the limit
				// is still kept; with a 10,000,000 µs limit a sample at 10,020,000 µs is written
				// and the loop then stops.
				muxer.writeSampleData(outAudioTrack, sampleB, bufferInfo);
				srcAudioExtractor.advance();
				// Stops at the video's length, so longer audio is cut to match the video.
				if (bufferInfo.presentationTimeUs>durationUs){
					bufferInfo.size = 0;
					audioEnd = true;
				}
			}
		}
	}

	/**
	 * Frees the extractors and codecs, then the muxer; called from the output thread at the end or
	 * from start's worker when prepare fails.
	 */
	public void release() {
		VLog.d(TAG, "release()" );
		if (videoExtractor != null) videoExtractor.release();
		if (decoder != null) decoder.release();
		if (encoder != null) encoder.release();
		if (audioExtractor != null){
			audioExtractor.release();
		}

		// stop is called only on the success path, where drainEncoder has started the muxer;
		// otherwise only release runs, and its IllegalStateException is logged.
		if (decodeSupported){
			muxer.stop();
			muxer.release();
		} else if (muxer != null){
			try {
				muxer.release();
			} catch (IllegalStateException e) {
				VLog.e(TAG, e.toString());
			}
		}
	}
	

	/**
	 * Returns a new bitmap turned by angle degrees; the input bitmap is left as it is.
	 */
	public Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);

		// Passing true filters the pixels, which smooths edges on angles that are not multiples of
		// 90.
		Bitmap resizedBitmap = Bitmap.createBitmap(
				bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		return resizedBitmap;
	}

	/**
	 * Returns the extractor writeAudio reads from, or null when nothing should be copied: MUTE,
	 * missing URIs or an open failure.
	 */
	private MediaExtractor createAudioExtractor(SamplerClip samplerClip,int audioOprType){
		MediaExtractor audioExtractor = null;
		switch (audioOprType){
			case AUDIO_TYPE_MUTE:
				return null;
			case AUDIO_TYPE_MIX:
				try {
					// MIX reads the source file's own audio here, so it needs both the source URI
					// and the separate audio URI.
					if (samplerClip.getUri()==null || samplerClip.getAudioUri() == null){
						return null;
					}
					audioExtractor = new MediaExtractor();

					// A new extractor on the source clip, released by writeAudio after use.
					audioExtractor.setDataSource(samplerClip.getUri().toString());

				} catch (IOException e) {
					if (listener != null)
						listener.onError(this.samplerClip.getUri());
					VLog.e(TAG, e.toString());
					return null;
				}

				return audioExtractor;
			case AUDIO_TYPE_REPLACE:
				if (DEBUG) VLog.d(TAG,"setupAudioExtractorForClip AUDIO_TYPE_MIX:3");
				// REPLACE reuses the extractor setupAudioOutput opened on the separate file, so
				// writeAudio must not release it.
				if (samplerClip.getAudioUri()!=null){
					// 使用 setupAudioOutput 中已创建的外部音频 extractor
					return this.audioExtractor;
				}
				
				return null;

			// DEFAULT, and any unknown type, copy the source file's own audio.
			case AUDIO_TYPE_DEFAULT:
			default:
				if (samplerClip.getUri()==null) {
					return null;
				}

				try {
					// Set the data source.
					audioExtractor = new MediaExtractor();
					audioExtractor.setDataSource(samplerClip.getUri().toString());
				} catch (IOException e) {
					if (listener != null)
						listener.onError(this.samplerClip.getUri());
					VLog.e(TAG, e.toString());
					return null;
				}
				return audioExtractor;
		}
	}

	/** 取出编码输出并写入 muxer */
	private boolean drainEncoder() {
		// Tries dequeueOutputBuffer at most twice, 50 ms each, and returns true if at least one
		// encoded sample was written.
		if (DEBUG) VLog.v(TAG, "encodeOutput____:start");
		long startTime = System.currentTimeMillis() ;
		MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
		// 获取输出ByteBuffer
		int dequeueOutputBufferTime = 0;
		boolean isOutputDone = false;
		// A format change or a timeout uses up one attempt, so a call returns after at most two
		// waits with nothing written.
		while (!isOutputDone && dequeueOutputBufferTime < 2) {
			long inStart = System.currentTimeMillis();
			int outputIndex = encoder.dequeueOutputBuffer(bufferInfo, encodeTimeoutUs);
			if (DEBUG) VLog.v(TAG,"mediaEncode dequeueOutputBuffer wati to cost = " + (System.currentTimeMillis() - inStart));
			dequeueOutputBufferTime++;

			switch (outputIndex) {
				case MediaCodec.INFO_TRY_AGAIN_LATER:
					if (DEBUG) VLog.v(TAG, "encode dequeueOutputBuffer timed out!");
					encodeFrameTimeOutNum++;
					break;
				// The video track is added and the muxer started here, when the encoder first
				// reports its format. writeSampleData needs a started muxer. The rotation written
				// here is the one prepare read from the source track.
				case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:

					MediaFormat newFormat = encoder.getOutputFormat();
					newFormat.setInteger(MediaFormat.KEY_ROTATION,rotation);
					if (DEBUG) VLog.v(TAG, "mediaEncode____ find New format " + newFormat);
					videoTrackIndex = muxer.addTrack(newFormat);
					muxer.start();
					break;
				case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
					if (DEBUG) VLog.v(TAG, "INFO_OUTPUT_BUFFERS_CHANGED");
					break;
				default:
					// Keeps writing as long as further samples are ready within the timeout, so
					// one attempt can write many samples.
					while (outputIndex >= 0) {
						ByteBuffer outBuffer = encoder.getOutputBuffers()[outputIndex];

						VLog.v(TAG, "bufferInfo.offset = " + bufferInfo.offset + ", size = " + bufferInfo.size);
						// bufferInfo carries the offset, size, timestamp and flags for this
						// sample; a sample here before the format change would hit an unstarted
						// muxer.
						muxer.writeSampleData(videoTrackIndex,outBuffer,bufferInfo);

						encodeOutputTotalNum ++;

						encoder.releaseOutputBuffer(outputIndex, false);
						outputIndex = encoder.dequeueOutputBuffer(bufferInfo, encodeTimeoutUs);
						// Any written sample marks this drain as productive, which keeps the
						// output thread running after input stops.
						isOutputDone = true;
					}
					break;
			}
			if (DEBUG) VLog.v(TAG, "encode outputIndex = " + outputIndex + ", isOutputDone = " + isOutputDone + ", encodeOutputTotalNum = " + encodeOutputTotalNum +
					", encodeInputTotalNum = " + encodeInputTotalNum + ", timeDataTotalNum = " + timeDataTotalNum + ", frameHandleDataTotalNum = " + frameHandleDataTotalNum + ", dequeueOutputBufferTime = " +
					dequeueOutputBufferTime);
		}

		long cost = System.currentTimeMillis() - startTime;
		if (DEBUG) VLog.v(TAG, "encodeOutput____:end, cost = " + cost);
		encodeOutputCostTotalTime += cost;
		return isOutputDone;
	}

	/** 配置编码器 */
	private void setupEncoder(String mineType) {
		try{
			// The encoder size is the source's coded size, not outputWidth and outputHeight, so
			// overlaid YUV frames fit it byte for byte.
			MediaFormat encodeFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, processWidth, processHeight);
			// Semi-planar YUV 4:2:0 input, so the decoder's output bytes are passed in without
			// conversion.
			encodeFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
			encodeFormat.setInteger(MediaFormat.KEY_BIT_RATE, outputBitRate);
			encodeFormat.setInteger(MediaFormat.KEY_FRAME_RATE, outputFrameRate);
			encodeFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, iFrameInterval);
			if (DEBUG) VLog.v(TAG, "initMediaEncode mBitRate = " + outputBitRate + ", mFrameRate = " + outputFrameRate + ", mIFrameInterval = " + iFrameInterval+" " +
					"mWidth="+outputWidth+" mHeight="+outputHeight);
			// Failures here or in configure report an error and clear decodeSupported; prepare
			// keeps going but start's worker then releases and returns.
			encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
			encoder.configure(encodeFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
		} catch (Exception ex){
			if (listener != null)
				listener.onError(samplerClip.getUri());
			decodeSupported = false;
			VLog.e(TAG, ex.toString());
		}
		// encoder stays null if creation threw, and then start is not attempted.
		if(encoder == null){
			if (DEBUG) VLog.v(TAG, "create mediaEncode failed");
		}else {
			try {
				encoder.start();
			}catch (Exception e){
				if (listener != null)
					listener.onError(samplerClip.getUri());
				decodeSupported = false;
				VLog.e(TAG, e.toString());
			}
		}
	}

	/** 一帧数据及其水印 */
	class FrameData implements Cloneable {
		/**
		 * Timestamp, size and flags for this frame, copied from the decoder output.
		 */
		MediaCodec.BufferInfo info;
		/**
		 * The overlay in use when the frame was queued; null means the frame is encoded unchanged.
		 */
		Bitmap bitmap;
		boolean overlaid;
		byte[] data;

		public FrameData(MediaCodec.BufferInfo info, Bitmap bitmap, boolean overlaid,byte[] data) {
			this.info = info;
			this.bitmap = bitmap;
			this.overlaid = overlaid;
			this.data = data;
		}
		/**
		 * Object.clone copies the fields only, so the copy shares the data array and BufferInfo
		 * with the original.
		 */
		@Override
		protected FrameData clone() {
			try {
				return (FrameData) super.clone();
			} catch (CloneNotSupportedException e) {
				VLog.e(TAG,e.toString());
			}
			return null;
		}
	}

	/** 提取一帧 */
	private void extractSample() {
		if (DEBUG) VLog.v(TAG, "extract:start ");
		long startTime = System.currentTimeMillis();
		// 获取输入ByteBuffer
		int inputIndex = decoder.dequeueInputBuffer(-1);
		// With an unlimited wait this branch is reached only on an error index; the loop in
		// DecodeThread then calls again.
		if (inputIndex<0){
			
			VLog.v(TAG, "=========== code over =======");
			return;
		}
		ByteBuffer inputBuffer = decoderInputBuffers[inputIndex];
		((Buffer) inputBuffer).clear();
		// 获取数据帧
		int sampleSize = videoExtractor.readSampleData(inputBuffer, 0);
		// At the end of the file the decoder gets end of stream and is drained, then extractOver
		// is set. Extraction ends there and the downstream threads drain what is already queued.
		if (sampleSize < 0) {
			VLog.v(TAG,"extract Over return");
			MediaCodec.BufferInfo eosInfo = new MediaCodec.BufferInfo();
			// An empty input buffer flagged end of stream tells the decoder to flush its remaining
			// frames.
			eosInfo.set(0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
			decodeInput(eosInfo, inputIndex);
			// Set only after decodeInput has drained the decoder, so every frame is already queued
			// when downstream threads see it.
			extractOver = true;
			return;
		}
		MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
		bufferInfo.offset = 0;
		bufferInfo.size = sampleSize;
		// Input flags and times come from the extractor's current sample.
		bufferInfo.flags = videoExtractor.getSampleFlags();
		bufferInfo.presentationTimeUs = videoExtractor.getSampleTime();
		// 解码一帧
		decodeInput(bufferInfo, inputIndex);
		// Advanced only after the sample has been queued to the decoder.
		videoExtractor.advance();
 		
		if (DEBUG) VLog.v(TAG, "extract:end, cost " + (System.currentTimeMillis() - startTime));
	}
	
	/**
	 * Set per output buffer in decodeInput to choose between the trimmed copy and the full copy.
	 */
	private boolean bufferTrimmed;

		/** 保存一帧 */
	private void enqueueFrame(byte[] yuv,MediaCodec.BufferInfo bufferInfo) {
		// Back-pressure: the decode thread waits in 5 ms steps while more than 10 frames wait for
		// the overlay, so the queue peaks at 11.
		while ( frameDataQueue.size() > 10) {
			try {
				Thread.sleep(5);
			} catch (Exception e) {
				if (listener != null)
					listener.onError(samplerClip.getUri());
				decodeSupported = false;
				VLog.e(TAG, e.toString());
			}
		}
		// Counts frames handed on for overlay; shown only in debug statistics.
		enqueueFrameTotalNum++;
		handleFrame(yuv,bufferInfo);
	}

		/** 取出一帧并叠加水印 */
	private FrameData dequeueFrameData() {
		// Called only from the frame thread, which is the only remover of frameDataQueue.
		long currentTimeMilis = System.currentTimeMillis();
		if (frameDataQueue.isEmpty()) {
			VLog.v(TAG, "getFrameData timeDataContainer.isEmpty(), return null.");
			return null;
		}
		// The shallow clone shares the data array, so overlaying it changes the same bytes the
		// removed entry held.
		FrameData timeData = frameDataQueue.remove(0).clone();
		if (DEBUG) VLog.v(TAG, "getFrameData wait to clone, cost = " + (System.currentTimeMillis()-currentTimeMilis));
		// Frames with no overlay bitmap pass through unchanged.
		if (timeData != null && timeData.bitmap != null)
			VideoUtil.overlayFrame(timeData.data, timeData.bitmap, timeData.overlaid);
		if (DEBUG) VLog.v(TAG, "getFrameData wait to overlayFrame, cost = " + (System.currentTimeMillis()-currentTimeMilis));

		
		return timeData;
	}

		/** 处理一帧 */
	private void handleFrame(byte[] yuv, MediaCodec.BufferInfo bufferInfo) {
		long startTime = System.currentTimeMillis();
		// Rotates and scales a newly set overlay once, on the first frame after setOverlayBitmap.
		scaleOverlayBitmap();

		if (overlayBitmap == null) {
			overlayScaled = false;
			if (DEBUG) VLog.d(TAG,"bitmap == null");
		}else {
			if (DEBUG) VLog.d(TAG,"bitmap:" + overlayBitmap.toString());
		}
		if (DEBUG) VLog.v(TAG, "handleFrame wait to deal bitmap "+" , cost " + (System.currentTimeMillis() - startTime));
		
		
		long kaishi = System.currentTimeMillis();
		// presentationTimeUs / (durationMs × 10) equals percent; for example 5,000,000 µs in a
		// 10,000 ms clip gives 5,000,000 / 100,000 = 50.
		progress = (int) ((bufferInfo.presentationTimeUs) / (durationMs*10L));
		if (DEBUG) VLog.d(TAG,"handleFrame mProgress:"+progress);
		if (listener != null) {
			if (DEBUG) VLog.d(TAG,"mListener != null:");
			listener.onPorgressDetail(samplerClip.getUri(), 
					progress, bufferInfo.presentationTimeUs/1000, durationMs/1000);
		}

		if (DEBUG) VLog.v(TAG, "handleFrame wait to onProgress " + " , cost " + (System.currentTimeMillis() - kaishi));
		
		kaishi = System.currentTimeMillis();
		// The frame keeps the current overlay and the updated flag as they are at this moment.
		frameDataQueue.add(new FrameData(bufferInfo, overlayBitmap, overlayUpdated,yuv));
		timeDataTotalNum++;
		if (DEBUG) VLog.v(TAG, "timeDataContainer wait to add " + " , cost " + (System.currentTimeMillis() - kaishi));

		// Cleared after one frame, so only the first frame after setOverlayBitmap carries the
		// flag.
		overlayUpdated = false;

		if (DEBUG) VLog.v(TAG, "handleFrameData:end " + (System.currentTimeMillis() - startTime));
	}

		/** 配置解码器 */
	private void setupDecoder(String mime) {
		try {
			// Always asks for an AVC decoder, whatever type the source track declares.
			decoder = MediaCodec.createDecoderByType("video/avc");
			// No output surface is given, so decoded frames arrive as bytes in output buffers.
			decoder.configure(videoFormat, null, null, 0);
			if(decoder == null){
				if (DEBUG) VLog.v(TAG, "create mediaDecode failed");
			}else {
				decoder.start();
				decoderInputBuffers = decoder.getInputBuffers();
				decoderOutputBuffers = decoder.getOutputBuffers();
				decoderBufferInfo = new MediaCodec.BufferInfo();

			}
		} catch (Exception ex){
			if (listener != null)
				listener.onError(samplerClip.getUri());
			decodeSupported = false;
			VLog.e(TAG, ex.toString());
		}

	}

		/** 解码一帧 */
	private void decodeInput(MediaCodec.BufferInfo info,int inputIndex) {
		if (DEBUG) VLog.v(TAG, "decode:start");
		long startTime = System.currentTimeMillis();
		// The timestamps and flags for every decoded frame come from the decoder output, not from
		// this input sample's info.
		decoder.queueInputBuffer(inputIndex, 0, info.size, info.presentationTimeUs, info.flags);
		// 获取输出ByteBuffer
		MediaCodec.BufferInfo outputBufferInfo = new MediaCodec.BufferInfo();
		// 循环获取解码后的数据
		long kaishi = System.currentTimeMillis();
		// At end of stream the wait is unlimited, so the flush finishes before extractOver is set;
		// otherwise each wait lasts 50 ms.
		long timeoutUs = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0 ? -1 : decodeTimeoutUs;
		// One input sample can produce zero or more frames, so output is taken in a loop until
		// none is ready.
		int outputIndex = decoder.dequeueOutputBuffer(outputBufferInfo, timeoutUs);
		if (DEBUG) VLog.v(TAG,"mediaDecode.dequeueOutputBuffer wait 2 cost = " + (System.currentTimeMillis() - kaishi));
		switch (outputIndex) {
			case MediaCodec.INFO_TRY_AGAIN_LATER:
				if (DEBUG) VLog.v(TAG, "decode dequeueOutputBuffer timed out!");
				break;
			case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
				if (DEBUG) VLog.v(TAG, "New format " + decoder.getOutputFormat());
				break;
			case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
				if (DEBUG) VLog.v(TAG, "INFO_OUTPUT_BUFFERS_CHANGED");
				// The cached output buffer array must be refreshed here, or later indexes would
				// point into the old array.
				decoderOutputBuffers = decoder.getOutputBuffers();
				break;
			default:
				byte[] byteInput = null;
				byte[] outBuffer = null;
				while (outputIndex >= 0) {
					ByteBuffer buffer = decoderOutputBuffers[outputIndex];
					// A fresh array per frame, because the frame is handed to other threads and
					// outlives this buffer.
					outBuffer = new byte[outputBufferInfo.size];
					buffer.get(outBuffer);
					((Buffer) buffer).clear();
					buffer = null;
					// Oversized output keeps only the first yuvDecodeBufferSize bytes. For example,
					// a 1,400,000-byte buffer at 1280x720 drops its last 17,600 bytes.
					if (outputBufferInfo.size>yuvDecodeBufferSize
							&& yuvDecodeBufferSize!=-1){
						if (DEBUG) Log.v(TAG,"bufferInfo.size = "+outputBufferInfo.size+", offset = "+(outputBufferInfo.size - yuvDecodeBufferSize));
						bufferTrimmed = true;
						int validBufferSize = yuvDecodeBufferSize;
						byteInput = new byte[validBufferSize];
						System.arraycopy(outBuffer,0,byteInput,0, validBufferSize);
					}else {
						bufferTrimmed = false;
					}
					if (outputBufferInfo.size > 0) {
						MediaCodec.BufferInfo frameInfo = new MediaCodec.BufferInfo();
						// Removing the end-of-stream flag keeps the end marker out of every frame
						// passed to the encoder.
						frameInfo.set(0, bufferTrimmed?byteInput.length:outputBufferInfo.size, outputBufferInfo.presentationTimeUs, outputBufferInfo.flags & ~MediaCodec.BUFFER_FLAG_END_OF_STREAM);
						enqueueFrame(bufferTrimmed?byteInput:outBuffer,frameInfo);
					}

					decoder.releaseOutputBuffer(outputIndex, false);
					// The end-of-stream buffer is released and the loop stops, so no further
					// dequeue waits forever.
					if ((outputBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) break;
					outputIndex = decoder.dequeueOutputBuffer(outputBufferInfo, timeoutUs);
					decodeFrameNum ++;
				}
				break;
		}
		long cost = System.currentTimeMillis() - startTime;
		if (DEBUG) VLog.v(TAG, "decode:end , cost = " + (cost));
		decodeCostTotalTime += cost;
	}


	/** 调整bitmap大小 */
	private void scaleOverlayBitmap() {
		// Returns at once when the bitmap was already prepared or no overlay is set.
		if (overlayScaled) return;
		if (overlayBitmap == null) return;
		overlayScaled = true;
		// Frames are encoded unturned and the player turns them by rotation, so the overlay is
		// turned back first to stay upright.
		if (rotation != 0) overlayBitmap = rotaingImageView(-rotation, overlayBitmap);
		try {
			// The overlay is stretched to the full coded frame size, for example 1920 × 1080 even
			// for a clip shown in portrait.
			overlayBitmap = Bitmap.createScaledBitmap(overlayBitmap, processWidth, processHeight, true);
		} catch (OutOfMemoryError e) {
			// After an OutOfMemoryError the scale is tried once more after asking for garbage
			// collection; a second failure is not caught.
			System.gc();
			VLog.e(TAG, "OutOfMemoryError");
			overlayBitmap = Bitmap.createScaledBitmap(overlayBitmap, processWidth, processHeight, true);
		}

	}	

	
	/** 重置统计项 */
	private void resetCounters() {
        // Zeroes the debug statistics before the threads start; the enqueue, frame and input
        // counters are not reset here.
        decodeFrameNum = 0;
        decodeCostTotalTime = 0;
        encodeOutputTotalNum = 0;
        encodeFrameTimeOutNum = 0;
        encodeInputCostTotalTime = 0;
        encodeOutputCostTotalTime = 0;
	}
	
	/** 设置输出音频 */
	private void setupAudioOutput(){
		// Adds the audio tracks the chosen mode will write, and must finish before the muxer
		// starts.
		switch (audioOprType){
			case AUDIO_TYPE_MUTE:
				break;

			case AUDIO_TYPE_MIX:
				// MIX keeps the source file's audio track and adds the separate file's audio as a
				// second track.
				if (audioTrackIndex>=0){
					MediaFormat bFormat = videoExtractor.getTrackFormat(audioTrackIndex);
					audioOutputTrack = muxer.addTrack(bFormat);
				}

				try {
					// A failure to open the separate file reports an error but does not stop the
					// video.
					audioExtractor = new MediaExtractor();
					audioExtractor.setDataSource(samplerClip.getAudioUri().toString());
					trackIndexes = findTracks(audioExtractor);
					if (trackIndexes[1]>=0){
						extractedAudioTrack = muxer.addTrack(audioExtractor.getTrackFormat(trackIndexes[1]));

					}else {
						// A separate file without an audio track is closed, and later MIX copies
						// only the source audio.
						audioExtractor.release();
						audioExtractor = null;
					}
				} catch (IOException e) {
					if (listener != null)
						listener.onError(samplerClip.getUri());
					VLog.e(TAG, e.toString());
				}
				break;
			case AUDIO_TYPE_REPLACE:
				// REPLACE adds only the separate file's audio track and never the source file's.
				if (samplerClip.getAudioUri()!=null){
					try{
						audioExtractor = new MediaExtractor();

						audioExtractor.setDataSource(samplerClip.getAudioUri().toString());
						trackIndexes = findTracks(audioExtractor);
						if (trackIndexes[1]>=0){
							MediaFormat oFormat = audioExtractor.getTrackFormat(trackIndexes[1]);
							// The track's duration is set from the clip's video duration scaled by
							// 1000.
							oFormat.setLong(MediaFormat.KEY_DURATION,samplerClip.getVideoDuration()*1000);
							extractedAudioTrack = muxer.addTrack(oFormat);
						}
					} catch (IOException e) {
						if (listener != null)
							listener.onError(samplerClip.getUri());
						VLog.e(TAG, e.toString());
					}
				}
				break;
			case AUDIO_TYPE_DEFAULT:
			default:
				if (audioTrackIndex>=0){
					MediaFormat aFormat = videoExtractor.getTrackFormat(audioTrackIndex);
					audioOutputTrack = muxer.addTrack(aFormat);
				}
				break;
		}
	}
	
	/** 写入音频 */
	private void writeAudio(MediaMuxer muxer,SamplerClip samplerClip){
		if (DEBUG) VLog.d(VideoOptOverlay.TAG,"handleAudio:audioOprType:"+audioOprType);

		// Returns null for MUTE, or for REPLACE with no separate audio URI, and then nothing is
		// written.
		MediaExtractor srcAudioExtractor = createAudioExtractor(samplerClip,audioOprType);
		if (srcAudioExtractor==null) return;
		// After stopCode, audio is skipped and only an extractor opened for this call is closed.
		if (stoped){
			if (srcAudioExtractor != audioExtractor) srcAudioExtractor.release();
			return;
		}
		switch (audioOprType){
			case AUDIO_TYPE_MUTE:
				break;
			case AUDIO_TYPE_MIX:
				if (DEBUG) VLog.d(VideoOptOverlay.TAG,"handleAudio:AUDIO_TYPE_MIX:2");
				// The separate file is copied only when setupAudioOutput kept its extractor open.
				if (audioExtractor == null){
					copyAudioTrack(srcAudioExtractor,audioTrackIndex,audioOutputTrack,samplerClip.getVideoDuration()*1000);
				} else {
					copyAudioTrack(srcAudioExtractor,audioTrackIndex,audioOutputTrack,samplerClip.getVideoDuration()*1000);
					copyAudioTrack(audioExtractor,trackIndexes[1],extractedAudioTrack,samplerClip.getVideoDuration()*1000);
				}
				break;
			case AUDIO_TYPE_REPLACE:
				// Uses the audio track index found in the separate file, not the source index.
				copyAudioTrack(srcAudioExtractor,trackIndexes[1],extractedAudioTrack,samplerClip.getVideoDuration()*1000);
				break;
			case AUDIO_TYPE_DEFAULT:
			default:
				copyAudioTrack(srcAudioExtractor,audioTrackIndex,audioOutputTrack,samplerClip.getVideoDuration()*1000);
				break;
		}
		// The shared extractor is left open here and released in release.
		if (srcAudioExtractor != audioExtractor) srcAudioExtractor.release();
	}




	/**
	 * Must be called before start, which reads the clip's URI.
	 */
	public void addSamplerClip(SamplerClip clip) {
		this.samplerClip = clip;
	}

	/**
	 * Reports success to the listener with the source clip's URI.
	 */
	public void onComplete() {
		if (listener != null)
			listener.onFinish(samplerClip.getUri());
	}

	/**
	 * Takes one of the AUDIO_TYPE constants; any other value acts as DEFAULT.
	 */
	public void setAudioOprType(int audioOprType) {
		this.audioOprType = audioOprType;
	}

	/**
	 * The output URI's path is used as a file path for the muxer, so it must be a file URI.
	 */
	public void setOutput(Uri uri) {
		this.outputUri = uri;
	}

	public void setOutputBitRate(int bitRate) {
		this.outputBitRate = bitRate;
	}

	public void setOutputFrameRate(int frameRate) {
		this.outputFrameRate = frameRate;
	}

	public void setOutputIFrameInterval(int iFrameInterval) {
		this.iFrameInterval = iFrameInterval;
	}

	/**
	 * Only a warning is logged for sizes that are not multiples of 16; the values are stored
	 * anyway.
	 */
	public void setOutputResolution(int width, int height) {
		if (width % 16 != 0 || height % 16 != 0) {
			VLog.w(TAG, "WARNING: width or height not multiple of 16");
		}
		outputWidth = width;
		outputHeight = height;
	}

	/**
	 * The new bitmap is rotated and scaled on the next frame; the previous one is recycled right
	 * away.
	 */
	public void setOverlayBitmap(Bitmap bitmap) {
		overlayScaled = false;
		overlayUpdated = true;
		// Recycling is skipped when no bitmap is set or it is already recycled.
		if (overlayBitmap != null && !overlayBitmap.isRecycled()){
			overlayBitmap.recycle();
		}
		overlayBitmap = bitmap;
	}

	/**
	 * Returns at once; all the media work runs on new threads and the outcome comes through the
	 * listener.
	 */
	public void start(VideoResampler.VideoResamplerListener listener){
		stoped = false;
		this. listener = listener;
		// A failure from an earlier run leaves decodeSupported false, so start then only reports
		// an error.
		if (!decodeSupported){
			if (listener != null)
				listener.onError(samplerClip.getUri());
			VLog.v(TAG,"isSupportMdecode false");
		} else {
			if (listener != null)
				listener.onStart(samplerClip.getUri());
			// prepare runs off the caller's thread because opening codecs and files can block.
			Runnable encodeRunnable = new Runnable() {

				@Override
				public void run() {
					// Both URIs are read as file paths.
					prepare(samplerClip.getUri().getPath(), outputUri.getPath());
					if (!decodeSupported) {
						release();
						return;
					}
					// The threads are started in pipeline order, but each one waits on the queues
					// and flags, so their start order does not affect correctness.
					resetCounters();
					decodeThread = new DecodeThread();
					decodeThread.start();
					frameHandleThread = new FrameHandleThread();
					frameHandleThread.start();
					encodeInputThread = new EncodeInputThread();
					encodeInputThread.start();
					encodeOutputThread = new EncodeOutputThread();
					encodeOutputThread.start();
				}
			};
			// This local thread shadows the decodeThread field and only runs the setup.
			Thread decodeThread = new Thread(encodeRunnable);
			decodeThread.start();
		}

	}

	/**
	 * Sets every loop flag at once, so each thread leaves its loop and the output thread releases
	 * resources without copying audio.
	 */
	public void stopCode(){
		this.extractOver = true;
		this.inputActive = false;
		this.stoped = true;
		this.outputActive = false;
	}

}
