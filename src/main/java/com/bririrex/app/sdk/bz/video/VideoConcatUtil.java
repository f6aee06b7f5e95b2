/*
 * Joins several media files into one MP4 by copying encoded samples without re-encoding, and reads
 * a file's duration and display size. startConcat and concatMusic open one MediaExtractor per
 * input and register one muxer track per distinct MIME type. They then start the muxer and feed
 * each input's tracks through concatData, shifting timestamps by an offset taken from the latest
 * timestamp written so far. The inputs are scanned twice because all muxer tracks must be added
 * before start. Extractors and the muxer are released in finally blocks, and errors raised while
 * releasing are swallowed.
 */
package com.bririrex.app.sdk.bz.video;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.NumberUtil;
import com.bririrex.app.sdk.utils.VLog;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 视频拼接
 */
public class VideoConcatUtil {

    private VideoConcatUtil() { }

    /**
     * 拼接
     *
     * @param concatPathList  视频路径
     * @param videoOutputPath 拼接后输出地址
     */
    public static void startConcat(ArrayList<String> concatPathList, String videoOutputPath) throws Exception {
        // Null or empty input, or an empty output path, returns without writing anything.
        if (concatPathList == null || concatPathList.isEmpty() || TextUtils.isEmpty(videoOutputPath)) {
            return;
        }

        // One input needs no remuxing. When input and output are the same path the file is left
        // untouched, since deleting the output first would remove the source.
        if (concatPathList.size() == 1) {
            // 只有一个视频，只是把视频复制到目的文件夹下
            String oldPath = concatPathList.get(0);
            if (!oldPath.equals(videoOutputPath)) {
                FileUtils.deleteFile(videoOutputPath);
                FileUtils.copyFile(oldPath, videoOutputPath);
            }
            return;
        }

        // 处理多个视频的拼接
        /**MediaMuxer混合器*/
        MediaMuxer mediaMuxer = null;

        ArrayList<MediaExtractor> extractorArrayList = new ArrayList<>();

        try {
            // Any existing output is deleted before the muxer opens the path for writing.
            FileUtils.deleteFile(videoOutputPath);
            mediaMuxer = new MediaMuxer(videoOutputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            // mime类型 -> 混合器中的轨道索引
            HashMap<String, Integer> indexTrackMap = new HashMap<>();
            MediaExtractor mediaExtractor;
            // First pass: the first format seen for each MIME type becomes that muxer track. A
            // later input's track with the same MIME type is written into that same track.
            for (String videoPath : concatPathList) {
                mediaExtractor = new MediaExtractor();
                extractorArrayList.add(mediaExtractor);
                mediaExtractor.setDataSource(videoPath);
                for (int i = 0; i < mediaExtractor.getTrackCount(); i++) {
                    MediaFormat mediaFormat = mediaExtractor.getTrackFormat(i);
                    String mimetype = mediaFormat.getString(MediaFormat.KEY_MIME);
                    Integer tempDstTrack = indexTrackMap.get(mimetype);
                    if (tempDstTrack == null) {
                        indexTrackMap.put(mimetype, mediaMuxer.addTrack(mediaFormat));
                        long duration = mediaFormat.getLong(MediaFormat.KEY_DURATION);
                    }
                }
            }
            // MediaMuxer only accepts tracks before start, so every addTrack call has to happen in
            // the pass above.
            mediaMuxer.start();

            // One 2 MiB buffer and one BufferInfo are reused for every sample of every track.
            ByteBuffer byteBuffer = ByteBuffer.allocate(2 * 1024 * 1024);
            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

            long offsetTime = 0;
            long combinationTime = 0;
            for (MediaExtractor extractor : extractorArrayList) {
                // Each input after the first starts 35,000 µs after the latest timestamp written
                // so far. For example, if the first file's last sample was at 4,965,000 µs, the
                // second file is shifted by 5,000,000 µs. combinationTime stays 0 until a track
                // writes a non-zero timestamp, so the first input gets no offset.
                offsetTime = combinationTime == 0 ? 0 : combinationTime + 35000;
                for (int i = 0; i < extractor.getTrackCount(); i++) {
                    MediaFormat mediaFormat = extractor.getTrackFormat(i);
                    String mimetype = mediaFormat.getString(MediaFormat.KEY_MIME);
                    Integer dstTrack = indexTrackMap.get(mimetype);
                    if (dstTrack == null) {
                        continue;
                    }
                    // Only this track is selected, and it is rewound to the start. Each track of
                    // the input is therefore copied in full into its muxer track before the next
                    // one is read.
                    extractor.selectTrack(i);
                    extractor.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
                    long time = concatData(extractor, mediaMuxer, dstTrack, byteBuffer, bufferInfo, offsetTime);
                    extractor.unselectTrack(i);
                    // The highest end timestamp across all tracks so far sets the next input's
                    // offset. Audio and video of the next file therefore both start after the
                    // longer stream of the earlier ones.
                    combinationTime = time > combinationTime ? time : combinationTime;
                }
            }
        } finally {
            // Runs even when setup or copying throws, so the muxer is stopped and every extractor
            // is freed.
            release(mediaMuxer);
            release(extractorArrayList);
        }
    }

    /**
     * Same two-pass remux into an MP4 container as startConcat, used for audio inputs, with a
     * 50,000 µs gap between inputs.
     */
    public static void concatMusic(ArrayList<String> concatPathList, String videoOutputPath) throws Exception {
        if (concatPathList == null || concatPathList.isEmpty() || TextUtils.isEmpty(videoOutputPath)) {
            return;
        }

        if (concatPathList.size() == 1) {
            // 只有一个文件，只是把文件复制到目的文件夹下
            String oldPath = concatPathList.get(0);
            if (!oldPath.equals(videoOutputPath)) {
                FileUtils.deleteFile(videoOutputPath);
                FileUtils.copyFile(oldPath, videoOutputPath);
            }
            return;
        }
        // 处理多个文件的拼接
        MediaExtractor mediaExtractor;
        MediaMuxer mediaMuxer = null;

        ArrayList<MediaExtractor> extractorArrayList = new ArrayList<>();

        try {
            FileUtils.deleteFile(videoOutputPath);
            mediaMuxer = new MediaMuxer(videoOutputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            // mime类型 -> 混合器中的轨道索引
            HashMap<String, Integer> indexTrackMap = new HashMap<>();

                for (String videoPath : concatPathList) {
                    mediaExtractor = new MediaExtractor();
                    extractorArrayList.add(mediaExtractor);
                    mediaExtractor.setDataSource(videoPath);
                    for (int i = 0; i < mediaExtractor.getTrackCount(); i++) {
                        MediaFormat mediaFormat = mediaExtractor.getTrackFormat(i);
                        String mimetype = mediaFormat.getString(MediaFormat.KEY_MIME);
                        Integer tempDstTrack = indexTrackMap.get(mimetype);
                        if (tempDstTrack == null) {
                            indexTrackMap.put(mimetype, mediaMuxer.addTrack(mediaFormat));
                            long duration = mediaFormat.getLong(MediaFormat.KEY_DURATION);
                        }
                    }
                }

            mediaMuxer.start();

            ByteBuffer byteBuffer = ByteBuffer.allocate(2 * 1024 * 1024);
            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

            long offsetTime = 0;
            long combinationTime = 0;
            for (MediaExtractor extractor : extractorArrayList) {
                // A previous end timestamp of 3,000,000 µs gives this input an offset of 3,050,000
                // µs.
                offsetTime = combinationTime == 0 ? 0 : combinationTime + 50000;
                for (int i = 0; i < extractor.getTrackCount(); i++) {
                    MediaFormat mediaFormat = extractor.getTrackFormat(i);
                    String mimetype = mediaFormat.getString(MediaFormat.KEY_MIME);
                    Integer dstTrack = indexTrackMap.get(mimetype);
                    if (dstTrack == null) {
                        continue;
                    }
                    extractor.selectTrack(i);
                    long time = concatData(extractor, mediaMuxer, dstTrack, byteBuffer, bufferInfo, offsetTime);
                    combinationTime = time > combinationTime ? time : combinationTime;
                }
            }

        } finally {
            // 释放资源
            release(mediaMuxer);
            release(extractorArrayList);
        }
    }

    /**
     * Each extractor's release swallows its own errors, so one failure does not stop the rest from
     * being freed.
     */
    private static void release(ArrayList<MediaExtractor> mediaExtractors) {
        if (mediaExtractors == null || mediaExtractors.isEmpty()) {
            return;
        }
        try {
            for (MediaExtractor extractor : mediaExtractors) {
                release(extractor);
            }
        } catch (Throwable t) {
        }
    }

    private static void release(MediaExtractor extractor) {
        if (extractor == null) {
            return;
        }
        try {
            extractor.release();
        } catch (Throwable t) {
        }
    }

    /**
     * stop and release are tried separately so release still runs when stop throws, as stop does
     * for a muxer that was never started.
     */
    private static void release(MediaMuxer mediaMuxer) {
        if (mediaMuxer == null) {
            return;
        }
        try {
            mediaMuxer.stop();
        } catch (Throwable t) {
        }
        try {
            mediaMuxer.release();
        } catch (Throwable t) {
        }
    }

    /** 把分离器当前轨道的数据写入混合器，返回最后写入的时间戳 */
    private static long concatData(MediaExtractor mediaExtractor, MediaMuxer mediaMuxer,
                                   int dstTrack, ByteBuffer byteBuffer, MediaCodec.BufferInfo bufferInfo,
                                   long timeUs) {
        int length;
        // Starting pts at the offset means a track with no samples returns the offset itself as
        // its end time.
        long pts = timeUs;
        // readSampleData returns a negative value once the selected samples are exhausted, which
        // ends the loop.
        while ((length = mediaExtractor.readSampleData(byteBuffer, 0)) >= 0) {
            long sampleTime = mediaExtractor.getSampleTime();
            // Source timestamps are moved by the offset. Any other track still selected on the same
            // extractor is read here as well.
            pts = sampleTime + timeUs;
            // The source sample flags, such as sync-frame markers, are carried over unchanged.
            bufferInfo.set(0, length, pts, mediaExtractor.getSampleFlags());
            mediaMuxer.writeSampleData(dstTrack, byteBuffer, bufferInfo);
            mediaExtractor.advance();
        }
        // Returns the shifted start time of the last sample, not its end, so the next offset
        // counts from the start of the final frame.
        return pts;
    }

    /**
     * Returns the longest track duration in milliseconds. It is -1 for a null or empty path, and 0
     * for a missing file or when no duration could be read. KEY_DURATION is in microseconds, so
     * 12,345,678 becomes 12,345 by integer division.
     */
    public static long getDuration(String videoPath) {
        if (videoPath == null || TextUtils.isEmpty(videoPath)) {
            return -1;
        }
        if (!new File(videoPath).exists()) {
            return 0;
        }
        long duration = 0;
        MediaExtractor mediaExtractor = new MediaExtractor();
        try {
            mediaExtractor.setDataSource(videoPath);
            // Any exception ends the scan, and the largest value found so far is returned.
            for (int i = 0; i < mediaExtractor.getTrackCount(); i++) {
                MediaFormat mediaFormat = mediaExtractor.getTrackFormat(i);
                long time = mediaFormat.getLong(MediaFormat.KEY_DURATION);
                time = time / 1000;
                if (time > duration) {
                    duration = time;
                }
            }
        } catch (Exception e) {
        } finally {
            release(mediaExtractor);
        }
        return duration;
    }

    /** 获取视频的宽度和高度（按旋转角度调整） */
    public static @NonNull
    Pair<Integer, Integer> getVideoWidthAndHeight(String videoPath) {
        // A missing path or file yields (0, 0).
        if (TextUtils.isEmpty(videoPath) || !new File(videoPath).exists()) {
            return Pair.create(0, 0);
        }
        // These values survive only if the retriever throws before overwriting them. If
        // setDataSource fails, all three stay, and the rotation of 90 makes the method return
        // (720, 1080).
        int videoWidth = 1080;
        int videoHeight = 720;
        int videoRotation = 90;

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            String s = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            videoWidth = NumberUtil.str2Integer(s);
            s = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            videoHeight = NumberUtil.str2Integer(s);
            s = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            videoRotation = NumberUtil.str2Integer(s);
        } catch (Exception e) {
            VLog.e("VideoConcatUtil", "retriever.release() error:" + e);
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                VLog.e("VideoConcatUtil", "retriever.release() error:" + e);
            }
        }

        // A frame rotated by 90 or 270 degrees is shown on its side, so width and height are
        // swapped. A 1920x1080 stream with rotation 90 returns (1080, 1920).
        if (videoRotation == 90 || videoRotation == 270) {
            return Pair.create(videoHeight, videoWidth);
        }
        return Pair.create(videoWidth, videoHeight);
    }
}
