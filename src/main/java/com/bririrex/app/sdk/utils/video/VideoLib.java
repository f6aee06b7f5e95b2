/*
 * Wraps a native media library behind a process-wide singleton. Most public methods fill a command
 * template whose first token is vv with paths, sizes and times through MessageFormat, then pass
 * the text to optVideo. optVideo stops and waits for any conversion still running, splits the text
 * into an argument array (regrouping quoted runs into single arguments) and hands it to the native
 * optVideo, whose int code most wrappers return. delVideo chains three such commands through fixed
 * temp files under the shared temp directory. findIFramebyDuration instead scans sample flags with
 * MediaExtractor, and a set of native decoder calls work on direct ByteBuffers.
 */
package com.bririrex.app.sdk.utils.video;

import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.video.mc.MediaHelper;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.nio.ByteBuffer;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class VideoLib {

	private final static String TAG= "VideoLib";
	private int cdata;
	private long cdata64;
	/**
	 * Set by optVideo only around the native call, so it reads true while a command is being
	 * converted.
	 */
	public boolean isOprating = false;
	private static final int initColor = 0;
	
    private static final String DFT_FILE_FORMATE = "mp4";
	/**
	 * Negative result codes; delVideo returns ERR_JNI_ERR_CONVERT itself when writing the concat
	 * list fails.
	 */
	public final static int ERR_JNI_NO_INPUT = -1;
	public final static int ERR_JNI_NO_OUTPUT = -2;
	public final static int ERR_JNI_ERR_PARAM = -3;
	public final static int ERR_JNI_ERR_CONVERT = -4;
	public final static int ERR_JNI_STOP_CONVERT = -5;
	public final static int ERR_JNI_UNSUPPORT = -6;

    /**
     * Static and shared by all instances; file names are appended to it directly, so it must end
     * with a separator.
     */
    private static String CACHE_PATH_TEMP = Environment.getExternalStorageDirectory().getAbsolutePath()
    		 + "/Android/data/com.bririrex.vcameraclient/files/tmp/";

    public static String tempOutPutFile = Environment.getExternalStorageDirectory().getAbsolutePath()
    		 + "/Android/data/com.bririrex.vcameraclient/files/tmp/" + "zip" + ".mp4";

    public static String getTemPath() {
        return CACHE_PATH_TEMP;
    }

    /**
     * Rebuilds tempOutPutFile by plain concatenation, so the argument needs its trailing slash:
     * "/x/tmp" would give "/x/tmpzip.mp4". delVideo reads CACHE_PATH_TEMP on each call, so a
     * change applies from the next call on.
     */
    public static void updateTemPath(String dir) {
        CACHE_PATH_TEMP = dir;
        tempOutPutFile = CACHE_PATH_TEMP + "zip" + ".mp4";
    }

	private static volatile VideoLib sInstance;

	/**
	 * Lazy double-checked creation; the volatile field makes the finished instance visible to
	 * other threads. The constructor is still public, so separate instances can exist beside this
	 * one.
	 */
	public static VideoLib getInstance() {
		if (sInstance == null) {
			synchronized (VideoLib.class) {
				if (sInstance == null) {
					sInstance = new VideoLib();
				}
			}
		}
		return sInstance;
	}

	public VideoLib() {
		// loadLibrary signals failure with UnsatisfiedLinkError, an Error, so Throwable is caught;
		// on failure libJ stays null, which stopAsync and stopSync test before touching native
		// code. Later loads of the same name are ignored by the runtime.
		try {
			System.loadLibrary("vvediojni");
			libJ = new VideoLib4Java();
		} catch (Throwable e) {
			VLog.e(TAG,"loadLibrary error:"+e.getMessage());
		}
		
	}

	// Falls back to the default container when the extension is not a known video type
	private String checkFileExtension(String fileFormat) {
		if (!TextUtils.isEmpty(fileFormat) && FileUtils.isVideoExt(fileFormat.toLowerCase())) {
			return fileFormat;
		}
		return DFT_FILE_FORMATE;
	}

	private static final String VIDEO_CONCAT = "vv -i {0} -i {1} -filter_complex \"'[0:0] [0:1] [1:0] [1:1] concat=n=2:v=1:a=1 [v] [a]'\" -map '[v]' -map '[a]' -strict -2 -movflags faststart -f mp4 -y {2}";
	/**
	 * In the zip templates {2} is a free slot for extra options such as a filter and {3} or {4} is
	 * the output size; an empty filter leaves two spaces in a row, which the whitespace split in
	 * optVideo collapses.
	 */
	private static final String ZIP_VIDEO = "vv -i {0} -r 15 -b:v 1024k -sws_flags neighbor -c:v libx264 -g 15 -bf 0 -s {3} {2} -c:a copy -strict -2 -movflags faststart -f mp4 -y {1}";
	private static final String ZIP_VIDEO_SAME_RD = "vv -i {0} -s {2} -sws_flags gauss -c:v libx264 -bf 0 -g 120 -b:v 2000k -c:a copy -strict -2 -movflags faststart -f mp4 -y {1}";
	private static final String AUDIO_REPLACE = "vv -i {0} -i {1} -t {3} -map 0:v -c:v copy -map 1:a -strict -2 -movflags faststart -f mp4 -y {2}";
	/**
	 * Default output size for every overload that takes no size argument.
	 */
	private String ZIP_VIDEO_RE = "960x540";
	/* 源文件路径+源文件名  目标文件路径+目标文件名  裁剪宽度  裁剪高度  裁剪横坐标  裁剪纵坐标 帧率 码率 */
	private static final String VIDEO_CROP = "vv -threads 8 -y -i {0} -vf crop={2}:{3}:{4}:{5} -preset ultrafast -tune zerolatency -r {6} -b:v {7}k -vcodec libx264 -acodec copy {1}";

	private static final String VIDEO_SPLIT = "vv -ss {0} -i {2} -c copy -t {1} -movflags faststart -f {4} -y {3}";
	private static final String VIDEO_DEL = "vv -i {2} -filter_complex \"[0]trim=duration={0},setpts=PTS-STARTPTS[a]; [0]trim=start={1}:10,setpts=PTS-STARTPTS[b];[a][b]concat[c]\" -map [c] -strict -2 -movflags faststart -f mp4 -y {3}";
	private static String Audio_SPLIT = "vv -ss {0} -t {1} -i {2} -strict -2 {3}";
	private static final String VIDEO_AUDIO_MIX = "vv -i {0} -i {1} -t {3} -filter_complex [0:a][1:a]amix=inputs=2:duration=first:dropout_transition=3[aout] -map 0:v -map [aout] -c:v copy -c:a aac -strict experimental -movflags faststart -f mp4 -y {2}";
	private static final String VIDEO_AUDIO_MIX_ZIP = "vv -i {0} -i {1} -t {3} -filter_complex amix=inputs=2:duration=shortest:dropout_transition=2 -r 15 -b:v 1024k -sws_flags neighbor -c:v libx264 -vf scale={4} -strict -2 -movflags faststart -f mp4  -y {2}";
	private static final String AUDIO_REPLACE_WITH_ZIP = "vv -i {0} -i {1} -t {3} -map 0:v -r 15 -b:v 1024k -s {4} -sws_flags neighbor -c:v libx264 -map 1:a -strict -2 -movflags faststart -f mp4 -y {2}";
	private static final String AUDIO_REMOVE = "vv -i {0} -an -c:v copy {2} -strict -2 -movflags faststart -y -f mp4 {1}";
	private static final String AUDIO_REMOVE_WITH_ZIP = "vv -i {0} -an -r 15 -b:v 1024k -sws_flags neighbor -c:v libx264 -s {3} {2} -strict -2 -movflags faststart -y -f mp4 {1}";
	private static String Audio_PCM_TO_ACC = "vv -y -f s16le -ac 1 -ar {0} -acodec pcm_s16le -i {1} -strict -2 {2}";

	public boolean isContainAudio(String srcFilename) {
		// True when either the native check or MediaHelper reports audio; zipAndMixAudio and
		// mixAudio use this to choose between mixing and replacing the audio track.
		return libJ.isContainAudio(srcFilename) || MediaHelper.isAudio(srcFilename);
	}

	public long getDuraion(String srcFilename) {
		return libJ.getDuration(srcFilename);
	}

	public int zipVideo(String srcFilename, String dstFilename) {
		// Goes through the three-argument overload, so the result uses an empty filter and the
		// 960x540 default.
		return zipVideoPlusFilter(srcFilename, dstFilename, "");
	}

	public int zipVideoPlusFilter(String srcFilename, String dstFilename, String filter, String size) {
		return optVideo(MessageFormat.format(ZIP_VIDEO, srcFilename, dstFilename, filter, size));
	}

	public int zipVideoPlusFilter(String srcFilename, String dstFilename, String filter) {
		return optVideo(MessageFormat.format(ZIP_VIDEO, srcFilename, dstFilename, filter, ZIP_VIDEO_RE));
	}

	public int zipVideo(String srcFilename, String dstFilename, String size) {
		return zipVideoPlusFilter(srcFilename, dstFilename, "",size);
	}
	
	public int zipVideoPlusFilterSameRd(String srcFilename, String dstFilename, String filter, String size) {
		return optVideo(MessageFormat.format(ZIP_VIDEO_SAME_RD, srcFilename, dstFilename, size));
	}
	
	public int zipVideoPlusFilterSameRd(String srcFilename, String dstFilename, String filter) {
		return optVideo(MessageFormat.format(ZIP_VIDEO_SAME_RD, srcFilename, dstFilename, ZIP_VIDEO_RE));
	}
	
	public int zipByMediacodec(){
		return 1;
	}

	public int muteAndZipVideoPlusFilter(String srcFilename, String dstFilename, String filter, String size) {
		// Drops audio with -an and re-encodes the video at 15 fps and 1024k; {2} takes the filter
		// and {3} the size.
		return optVideo(MessageFormat.format(AUDIO_REMOVE_WITH_ZIP, srcFilename, dstFilename, filter, size));
	}
	
	public int muteAndZipVideoPlusFilter(String srcFilename, String dstFilename, String filter) {
		return optVideo(MessageFormat.format(AUDIO_REMOVE_WITH_ZIP, srcFilename, dstFilename, filter, ZIP_VIDEO_RE));
	}

	public int zipAndMuteVideo(String srcFilename, String dstFilename) {
		return zipAndMuteVideoPlusFilter(srcFilename, dstFilename, "");
	}

	public int zipAndMuteVideo(String srcFilename, String dstFilename, String size) {
		return zipAndMuteVideoPlusFilter(srcFilename, dstFilename, "" ,size);
	}

	public int zipAndMuteVideoPlusFilter(String srcFilename, String dstFilename, String filter, String size) {
		return optVideo(MessageFormat.format(AUDIO_REMOVE_WITH_ZIP, srcFilename, dstFilename, filter, size));
	}
	
	public int zipAndMuteVideoPlusFilter(String srcFilename, String dstFilename, String filter) {
		return optVideo(MessageFormat.format(AUDIO_REMOVE_WITH_ZIP, srcFilename, dstFilename, filter, ZIP_VIDEO_RE));
	}
	public int muteVideo(String srcFilename, String dstFilename) {
		return muteVideoPlusFilter(srcFilename, dstFilename, "");
	}

	public int muteVideoPlusFilter(String srcFilename, String dstFilename, String filter) {
		// Copies the video stream without re-encoding and drops audio; the filter text lands just
		// before the output options.
		return optVideo(MessageFormat.format(AUDIO_REMOVE, srcFilename, dstFilename, filter));
	}

	public int pcmToAac(int bitRate, String srcFilename, String dstFilename) {
		// The number is passed as a string because MessageFormat formats an Integer with grouping,
		// so 44100 would reach the command as 44,100; the value follows -ar for raw mono 16-bit
		// little-endian input.
		return optVideo(new MessageFormat(Audio_PCM_TO_ACC, Locale.ENGLISH).format(new Object[] { bitRate + "", srcFilename, dstFilename }));
	}

	public int zipAndReplaceAudio(String srcVideo, String srcAudio, String dstVideo, float audioDuration, String size) {
		// Takes video from the first input and audio from the second, re-encodes the video at the
		// given size, and -t cuts the output to audioDuration. The float is concatenated to a
		// string, so 12.5f becomes 12.5 with no locale formatting.
		return optVideo(new MessageFormat(AUDIO_REPLACE_WITH_ZIP, Locale.ENGLISH).format(new Object[] { srcVideo, srcAudio, dstVideo, audioDuration + "", size }));
	}

	public int zipAndReplaceAudio(String srcVideo, String srcAudio, String dstVideo, float audioDuration) {
		return optVideo(new MessageFormat(AUDIO_REPLACE_WITH_ZIP, Locale.ENGLISH)
				.format(new Object[] { srcVideo, srcAudio, dstVideo, audioDuration + "", ZIP_VIDEO_RE }));
	}
	
	public int replaceAudio(String srcVideo, String srcAudio, String dstVideo, float audioDuration) {
		// Same stream mapping, but the video stream is copied instead of re-encoded.
		return optVideo(new MessageFormat(AUDIO_REPLACE, Locale.ENGLISH).format(new Object[] { srcVideo, srcAudio, dstVideo, audioDuration + "" }));
	}

	public int zipAndMixAudio(String srcVideo, String srcAudio, String dstVideo, float audioDuration, String size) {
		MessageFormat audioMixCmd = new MessageFormat(VIDEO_AUDIO_MIX_ZIP, Locale.ENGLISH);
		// A video with its own audio gets both tracks mixed with amix; without one, the new audio
		// simply replaces it. Both templates read the same five arguments, so one argument array
		// serves either choice.
		if (isContainAudio(srcVideo)) {
			audioMixCmd = new MessageFormat(VIDEO_AUDIO_MIX_ZIP, Locale.ENGLISH);

		} else {
			audioMixCmd = new MessageFormat(AUDIO_REPLACE_WITH_ZIP, Locale.ENGLISH);
		}
		return optVideo(audioMixCmd.format(new Object[] { srcVideo, srcAudio, dstVideo, audioDuration + "", size }));
	}
	
	public int zipAndMixAudio(String srcVideo, String srcAudio, String dstVideo, float audioDuration) {
		MessageFormat audioMixCmd = new MessageFormat(VIDEO_AUDIO_MIX_ZIP, Locale.ENGLISH);
		if (isContainAudio(srcVideo)) {
			audioMixCmd = new MessageFormat(VIDEO_AUDIO_MIX_ZIP, Locale.ENGLISH);

		} else {
			audioMixCmd = new MessageFormat(AUDIO_REPLACE_WITH_ZIP, Locale.ENGLISH);
		}
		return optVideo(audioMixCmd.format(new Object[] { srcVideo, srcAudio, dstVideo, audioDuration + "", ZIP_VIDEO_RE }));
	}

	// Returns the sample index of the last sync frame at or before startTime
	public int findIFramebyDuration(int startTime, String videoFile){
		if (startTime <= 0) {
			VLog.v(TAG,"findIFramebyDuration startTime=0");
			return 0;
		}else{
			// preIFName holds the chosen track index; it stays 0 when no track has a video/ MIME
			// type, so track 0 is then read.
			int preIFName = 0, iFrameNumber = -1;
            
            // MediaExtractor sample times are in microseconds. startTimeUs holds startTime in
            // microseconds, for example 3 s = 3000 ms = 3000000.
            long startTimeUs = startTime * 1000L;  //最后需要的是微妙
            
            // startTimeUs above is computed in long, so times above about 2,147,483 ms (about 35
            // minutes) don't overflow int.
            long iFameTime = -1;
            MediaExtractor extractor = new MediaExtractor();
            try {
            	extractor.setDataSource(videoFile);
    			for (int i = 0; i < extractor.getTrackCount(); i++) {
    				MediaFormat format = extractor.getTrackFormat(i);
    				String mime = format.getString(MediaFormat.KEY_MIME);
    				if (mime != null && mime.startsWith("video/")) {
    					preIFName = i;
    					break;
    				}
    			}
    			extractor.selectTrack(preIFName);
    			// i counts every sample read, not only sync samples, so the result is a sample
    			// position in read order.
    			int i = -1;
    			while (true) {
    				i++;
    				if ((extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0) 
					{
    					long sampleTime = extractor.getSampleTime();
    					// Earlier sync samples keep overwriting the candidate, an exact hit ends
    					// the scan with that sample, and the first later one ends it without being
    					// taken. Example: sync samples at 0, 1 and 2 s as samples 0, 30 and 60
    					// with startTime 2500; the next at 3 s stops the loop and 60 is returned.
    					if (sampleTime < startTimeUs){
    						iFrameNumber = i;
    						iFameTime = sampleTime;
    						VLog.v(TAG,"findIFramebyDuration front iFrameNumber:"+iFrameNumber + " iFameTime:"+iFameTime);
    					}else if (sampleTime == startTimeUs) {
    						iFrameNumber = i;
    						iFameTime = extractor.getSampleTime();
    						break;
						}else {
							break;
						}
					}
    				// advance returns false at the end of the track, which also ends the scan when
    				// every sync sample lies before the target.
    				if (!extractor.advance()) {
                   		   break;
                   	}
    			}
    		} catch (IOException e) {
    			VLog.v(TAG,"findIFramebyDuration error:"+e);
    		}
            // Placed after the try so it also runs after a caught IOException from setDataSource.
            extractor.release();
            
            // If no sync frame was found, or reading failed, the index is estimated as frame rate
            // times startTime in seconds. Note that startTime is still in milliseconds here. When
            // the frame rate is unknown, 30 is used.
            if (iFrameNumber == -1) {
            	int frameRate =  MediaHelper.GetFrameRate(Uri.parse("file://" + videoFile));
            	if (frameRate <= 0) {
            		VLog.v(TAG,"findIFramebyDuration error,fps="+frameRate);
    				// Example: startTime 2000 with an unknown rate gives 30 * 2000 / 1000 = 60.
    				return (int) (30L * startTime / 1000);
    			}
            	
            	// With 25 fps and startTime 2000 this gives 50; casting to long before multiplying
            	// avoids int overflow for long clips.
            	iFrameNumber =  (int) ((long) frameRate * startTime / 1000);
            	VLog.d(TAG,"findIFramebyDuration MediaExtractor error,tryagan iFrameNumber:"+iFrameNumber);
            }
            
            VLog.d(TAG,"findIFramebyDuration startTime:"+startTime+" 找到时间戳 "+iFameTime+ " 找到当前I帧:"+iFrameNumber);
            
            return iFrameNumber;
			
		}
		
    }
	
  private VideoLib4Java libJ;
	/**
	 * Cuts out the span between front and tail. It copies from 0 for front into one temp file and
	 * from tail to the end into another, lists both in a concat text file, then joins them with
	 * stream copy into destFilename. Example: front 5 and tail 12 keep 0 to 5 and 12 onward.
	 */
	public int delVideo(float front, float tail,String srcFilename, String destFilename) {
		String splitS ="",splitE ="";
		String splitWriteInfo = "";
	    Writer wr = null;
	    int retCode = 0;
	    
	    // Fixed names in the shared temp directory; they are deleted before the work and again in
	    // finally, so no piece or list outlives the call.
	    String splitStartPath = CACHE_PATH_TEMP+ "231233231S"+".mp4";
	    String splitEndPath = CACHE_PATH_TEMP+ "234234234E"+".mp4";
	    String saveTxtPath = CACHE_PATH_TEMP+"tmp_conf.txt";
	    
	    FileUtils.deleteFile(splitStartPath);
	    FileUtils.deleteFile(splitEndPath);
	    FileUtils.deleteFile(saveTxtPath);
	    
	    try {
	    	// The float times are passed as strings, like the other methods do, so that no
	    	// grouping or comma decimal separator reaches the command line.
	    	splitS = MessageFormat.format("vv -ss 0 -i {0} -c copy -t {1} -f mp4 -y {2}",srcFilename,String.valueOf(front),splitStartPath);
			retCode = optVideo(splitS);
			if (retCode != 0) {
				throw new Exception("split start failed.");
			}
			splitE = MessageFormat.format("vv -ss {0} -i {1} -c copy -f mp4 -y {2}",String.valueOf(tail),srcFilename,splitEndPath);
			retCode = optVideo(splitE);
	    	if (retCode != 0) {
				throw new Exception("split end failed.");
			}
	    	
			File myfile = new File(saveTxtPath);
		    if (myfile.exists()) {
		    	myfile.delete();
			}
		    myfile.createNewFile();
		    wr = new java.io.FileWriter(saveTxtPath);
	    	
	        // Each line uses the concat list form file '<path>', so the paths must not contain a
	        // single quote.
	        splitWriteInfo = "file '"+splitStartPath+"'\n";
	        wr.write(splitWriteInfo);
	        
	        splitWriteInfo = "file '"+splitEndPath+"'\n";
	        wr.write(splitWriteInfo);
	        wr.flush();
	        // Closed here so the list is complete on disk before the concat command reads it; the
	        // close in finally covers a failure in between, and closing a FileWriter twice has no
	        // effect.
	        wr.close();
	    	
	        String info = MessageFormat.format(VIDEO_CONCAT_SAME_TYPE, saveTxtPath,destFilename);
	        // Unlike the splits, a nonzero code here is returned without throwing, after finally
	        // has removed the temp files.
	        retCode = optVideo(info);
	    } catch (Exception e) {
	    	// On an exception this returns the nonzero split code if a split failed, or
	    	// ERR_JNI_ERR_CONVERT if the failure came while writing the list.
	    	return retCode != 0 ? retCode : ERR_JNI_ERR_CONVERT;
		}finally {
			FileUtils.deleteFile(splitStartPath);
		    FileUtils.deleteFile(splitEndPath);
		    FileUtils.deleteFile(saveTxtPath);
		    if(wr!=null) {
                try {
                    wr.close();
                }catch(IOException e) {
                    e.printStackTrace();
                }
            }
		}
	    
		return retCode;
	}
	
		//视频拼接
		
		private static final String VIDEO_CONCAT_SAME_TYPE = "vv -f concat -i {0} -c copy -strict -2 -movflags faststart -f mp4 -y {1}";
		/**
		 * Joins two files with the concat filter and re-encodes them; the graph takes streams 0
		 * and 1 of each input, so both need video and audio at those indexes.
		 */
		public int concatVideo(String srcVideo, String file, String dstVideo) {
			return optVideo(MessageFormat.format(VIDEO_CONCAT, srcVideo, file, dstVideo));
		}

	//视频裁剪
		public int cropVideo(String srcFile, String dstFile, String width, String height, String left, String top, String fps, String bitrate) {
			// The values are strings, so MessageFormat inserts them exactly as given, with no
			// number formatting.
			return optVideo(MessageFormat.format(VIDEO_CROP, srcFile, dstFile, width, height, left, top, fps, bitrate));
		}
		
		private static final String VIDEO_IMG = "vv -ss {3} -i {0} -vframes 1 -sws_flags neighbor -s {2} -f image2 -y {1}";
		private static final String VIDEO_IMGS = "vv -i {1} -r {0} -sws_flags neighbor -s 96x54 -f image2 {2}%03d.jpeg";

		//视频获取封面。
		public int extractImgFromVideo(String srcFile, String dstFile, String res, float videoSeek) {
			VLog.v(TAG,"extractImgFromVideo begin");
			long beg = System.currentTimeMillis();
			// The seek goes through String.valueOf, so a float like 1.5 is not locale-formatted;
			// -ss comes before -i, and a single frame is scaled to res.
			int errCode = optVideo(MessageFormat.format(VIDEO_IMG, srcFile, dstFile, res, String.valueOf(videoSeek)));
			long end = System.currentTimeMillis();
			VLog.v(TAG,"extractImgFromVideo end :cost="+ (end-beg));
			return errCode;
		}

		public int extractImgsFromVideo(float per, String srcFile, String dstFile) {
			// The frame rate is 1/per, so per 0.5 gives 2.0 images a second and per 2 gives 0.5;
			// images are 96x54 and named by appending a three-digit counter and .jpeg to dstFile.
			return optVideo(MessageFormat.format(VIDEO_IMGS, String.valueOf(1 / per), srcFile, dstFile));
		}

		public int splitAudio(float startTime, float durationTime, String srcFile, String dstFile) {
			// Both times come before -i, so they apply while reading the input; the floats are
			// concatenated to strings to avoid locale formatting.
			return optVideo(new MessageFormat(Audio_SPLIT, Locale.ENGLISH).format(new Object[] { startTime + "", durationTime + "", srcFile, dstFile }));
		}

		public int splitVideo(float startTime, float durationTime, String srcFile, String dstFile) {
			VLog.v(TAG,"start:"+startTime+" duration:"+durationTime+" inputFile:"+srcFile);
			// Copies streams without re-encoding, from startTime for durationTime, and always
			// writes the mp4 container.
			return optVideo(new MessageFormat(VIDEO_SPLIT, Locale.ENGLISH).format(new Object[] { startTime + "", durationTime + "", srcFile, dstFile, DFT_FILE_FORMATE }));
		}

		public int mixAudio(String srcVideo, String srcAudio, String dstVideo, float audioDuration) {
			// Like zipAndMixAudio, but the video stream is copied. With source audio, the tracks
			// are mixed and encoded as AAC, lasting as long as the first input and capped by -t.
			MessageFormat audioMixCmd = new MessageFormat(VIDEO_AUDIO_MIX, Locale.ENGLISH);
			if (isContainAudio(srcVideo)) {
				audioMixCmd = new MessageFormat(VIDEO_AUDIO_MIX, Locale.ENGLISH);

			} else {
				audioMixCmd = new MessageFormat(AUDIO_REPLACE, Locale.ENGLISH);
			}
			return optVideo(audioMixCmd.format(new Object[] { srcVideo, srcAudio, dstVideo, audioDuration + "" }));
		}


		/**
		 * Signals the native side to stop and returns at once; stopSync is the variant that waits.
		 */
		public void stopAsync() {
			Log.v("", "stopAsync");
			if (libJ == null) return; // native library not loaded: no conversion runs
			stopConvert();
		}

		public void stopSync(int timeoutSecond) {
			Log.v("", "stopSync");
			if (libJ == null) return; // native library not loaded: no conversion runs
			stopConvert();
			// Converted to milliseconds and polled every 100 ms, so stopSync(2) sleeps at most 20
			// times. It returns early once isStoppedConvert reports true, and simply returns when
			// the time runs out.
			timeoutSecond *= 1000;
			int delay = 100;
			while (timeoutSecond > 0) {
				if (!isStoppedConvert()) {
					timeoutSecond -= delay;
					VLog.v(TAG,"isStoppedConvert=" + isStoppedConvert());
					try {
						Thread.sleep(delay);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				} else {
					break;
				}

			}
		}
		
		private static String Video_Add_Gop = "vv -i {0} -c:v libx264 -x264opts keyint=30 -y {1}";
		/**
		 * Re-encodes the whole video so that a keyframe comes at least every 30 frames, which
		 * keeps the gaps between the sync samples findIFramebyDuration looks for short.
		 */
		public int videoAddGop(String source, String dstVideo) {
			return optVideo(new MessageFormat(Video_Add_Gop, Locale.ENGLISH).format(new Object[] { source, dstVideo }));
		}
		
		public static boolean isShowLog;
		/**
		 * The flag is static, so it applies to every instance; optVideo passes it to the native
		 * call.
		 */
		public void setPrintJniLog(boolean enabled) {
			isShowLog = enabled;
		}

		public int optVideo(String cmd) {
			// Stops any conversion still running and waits up to 2 s first, so a new command
			// pre-empts the old one.
			stopSync(2);
			VLog.v(TAG,"start convert...(isShowLog:true)\n["+cmd+"]");
			long beg = System.currentTimeMillis();
			List<String> argv_main = new ArrayList<String>();
			// Splitting on runs of whitespace drops empty tokens, such as the double space left by
			// an empty filter.
			String[] argv_sys = cmd.split("\\s{1,}");
			StringBuilder sb = new StringBuilder();
			// startIndex 0 means no quote seen yet; this works because every template here starts
			// with vv, so token 0 is never quoted.
			int startIndex = 0;
			for (int i = 0, endIndex = 0, findQuote = 0; i < argv_sys.length; i++) {
				// Tokens from one that starts with a quote through one that ends with a quote are
				// gathered into sb instead of argv_main. Example: a "b c" d leaves argv_main as
				// [a, d] and sb as "b c" plus a trailing space.
				if (argv_sys[i].startsWith("\"") || argv_sys[i].startsWith("'")) {
					startIndex = i;
				}

				if (argv_sys[i].endsWith("\"") || argv_sys[i].endsWith("'")) {
					endIndex = i;
					findQuote = 1;
					sb.append(argv_sys[i]);
					sb.append(" ");
				}

				 if (startIndex == 0) {
					argv_main.add(argv_sys[i]);
				} else if (endIndex != 0) {
					if (findQuote == 0) {
						argv_main.add(argv_sys[i]);
					} else {
						findQuote = 0;
					}
				} else {
					sb.append(argv_sys[i]);
					sb.append(" ");
				}
			}
			// Dropping the first character and the last two removes the opening quote, the closing
			// quote and the trailing space, so the example's sb becomes b c and is inserted at
			// index 1, giving [a, b c, d].
			if (sb.length() >= 2) {
				// 去掉\"\"
				argv_main.add(startIndex, sb.substring(1, sb.length() - 2).toString());
			}
			
			isOprating = true;
			int cmdRet = optVideo(argv_main.toArray(new String[argv_main.size()]), isShowLog);
			isOprating = false;
			VLog.v(TAG,"end convert,cost:"+(System.currentTimeMillis()-beg)+",errcode:"+ cmdRet);
			return cmdRet;
		}
		/**
		 * The decoder methods below are bound to the native library loaded in the constructor.
		 */
		public native void nativeDecoderInit(int codecWidth,int codecHeight,int colorFormat);
		
		public native boolean isFrameReady();
		
		public native int getOutputByteSize();
		
		public native long decodeFrameToDirectBuffer(ByteBuffer DirectBuffer);
		
		public native int getFrameWidth();
		
		public native int getFrameHeight();
		
		public native void nativeDecoderDestroy();
		
		public native void nalUnitsFromDirectBuffer(ByteBuffer nals, int offset, long totalSize);

		/**
		 * Polled by stopSync after stopConvert to learn when the running conversion has ended.
		 */
		public native boolean isStoppedConvert();

		/**
		 * Receives the array built by optVideo(String), with vv as element 0; delVideo treats any
		 * nonzero result as failure.
		 */
		public native int optVideo(String[] args, boolean isShowLog);

		/**
		 * Requests a stop without waiting; both stopAsync and stopSync call it.
		 */
		public native void stopConvert();
}
