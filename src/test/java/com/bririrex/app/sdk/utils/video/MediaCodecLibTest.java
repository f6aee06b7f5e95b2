package com.bririrex.app.sdk.utils.video;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCrypto;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.view.Surface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMuxer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A source whose audio track is listed first: the video track's samples are the ones fed to the video decoder. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediaCodecLibTest {

    /** Keeps the keys of the formats that muxer tracks are added with. */
    @Implements(MediaMuxer.class)
    public static class TrackKeys extends ShadowMediaMuxer {
        static final List<String> keys = new ArrayList<>();

        @Implementation
        protected static int nativeAddTrack(long nativeObject, String[] k, Object[] v) {
            keys.addAll(Arrays.asList(k));
            return ShadowMediaMuxer.nativeAddTrack(nativeObject, k, v);
        }
    }

    /** Gives the source's samples the times of 25 frames a second (the host's extractor has none). */
    @Implements(MediaExtractor.class)
    public static class SampleTimes extends ShadowMediaExtractor {
        int sample;

        @Implementation
        protected boolean advance() {
            sample++;
            return super.advance();
        }

        @Implementation
        protected long getSampleTime() {
            return sample * 40_000L;
        }
    }

    /** Keeps the presentation times of the samples written to the MP4. */
    @Implements(MediaMuxer.class)
    public static class WrittenTimes extends ShadowMediaMuxer {
        static final List<Long> times = new ArrayList<>();

        @Implementation
        protected static void nativeWriteSampleData(long nativeObject, int track, ByteBuffer buffer, int offset, int size,
                                                    long presentationTimeUs, int flags) {
            if (size > 0) {
                times.add(presentationTimeUs);
            }
            ShadowMediaMuxer.nativeWriteSampleData(nativeObject, track, buffer, offset, size, presentationTimeUs, flags);
        }
    }

    /** A codec whose input buffers are all busy at every other poll, as a phone's often are for 100 microseconds. */
    @Implements(MediaCodec.class)
    public static class BusyCodec extends ShadowMediaCodec {
        boolean busy;

        @Implementation
        protected int native_dequeueInputBuffer(long timeoutUs) {
            busy = !busy;
            return busy ? MediaCodec.INFO_TRY_AGAIN_LATER : super.native_dequeueInputBuffer(timeoutUs);
        }
    }

    /** A codec that gives out each frame only once the next one or the end of stream comes in, as a phone's holds frames. */
    @Implements(MediaCodec.class)
    public static class HoldingCodec extends ShadowMediaCodec {
        int heldIndex = -1;
        int heldSize;
        long heldTime;

        @Implementation
        protected void native_queueInputBuffer(int index, int offset, int size, long presentationTimeUs, int flags) {
            if (heldIndex >= 0) {
                super.native_queueInputBuffer(heldIndex, 0, heldSize, heldTime, 0);
            }
            heldIndex = -1;
            if ((flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                super.native_queueInputBuffer(index, offset, size, presentationTimeUs, flags);
            } else {
                heldIndex = index;
                heldSize = size;
                heldTime = presentationTimeUs;
            }
        }
    }

    /** A decoder and an encoder that pass each sample on as it is, with its time. */
    private static void passThrough() {
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(512, 512, (sample, frame) -> frame.put(sample)));
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(512, 512, (frame, encoded) -> encoded.put(frame)));
    }

    private static void listEncoder() {
        MediaFormat encoded = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 16, 16);
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("avc.encoder").setIsEncoder(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(encoded)
                        .setIsEncoder(true).setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar})
                        .build())
                .build());
    }

    /** Three samples of 8 bytes, numbered 0 to 23. */
    private static byte[] threeSamples(File in) {
        byte[] video = new byte[24];
        for (int i = 0; i < video.length; i++) {
            video[i] = (byte) i;
        }
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(in.getPath()),
                MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 2, 2), video);
        return video;
    }

    /** Three samples through pass-through codecs reach the MP4 whole. */
    private static void transcodesEveryByte() throws Exception {
        File in = File.createTempFile("src", ".mp4");
        File out = File.createTempFile("out", ".mp4");
        byte[] video = threeSamples(in);
        listEncoder();
        passThrough();

        transcode(in, out);
        assertArrayEquals(video, Files.readAllBytes(out.toPath()));
    }

    private static void transcode(File in, File out) throws Exception {
        MediaCodecLib lib = new MediaCodecLib();
        assertTrue(lib.init(in.getPath(), out.getPath()));
        lib.handle();
    }

    @Test
    public void handleDecodesTheVideoTrackWhenAudioComesFirst() throws Exception {
        File in = File.createTempFile("src", ".mp4");
        File out = File.createTempFile("out", ".mp4");
        byte[] audio = {1, 1, 1, 1};
        byte[] video = {7, 8, 9, 10, 11, 12};
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(in.getPath()),
                MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 1), audio);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(in.getPath()),
                MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 16, 16), video);
        listEncoder();
        ByteArrayOutputStream decoded = new ByteArrayOutputStream();
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(512, 512, (sample, frame) -> {
            while (sample.hasRemaining()) {
                decoded.write(sample.get());
            }
        }));

        transcode(in, out);
        assertArrayEquals(video, decoded.toByteArray());
    }

    /** The MP4's track takes the encoder's output format, which holds the codec config data (csd-0). */
    @Test
    @Config(shadows = TrackKeys.class)
    public void muxerTrackHasTheEncodersCodecConfig() throws Exception {
        File in = File.createTempFile("src", ".mp4");
        File out = File.createTempFile("out", ".mp4");
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(in.getPath()),
                MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 2, 2), new byte[24]); // three samples of 8 bytes
        listEncoder();
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(512, 512, (sample, frame) -> frame.put(sample)));
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(512, 512, new ShadowMediaCodec.CodecConfig.Codec() {
            @Override
            public void process(ByteBuffer frame, ByteBuffer encoded) {
                encoded.put(frame);
            }

            @Override
            public void onConfigured(MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
                format.setByteBuffer("csd-0", ByteBuffer.wrap(new byte[]{0, 0, 0, 1, 0x67}));
            }
        }));
        TrackKeys.keys.clear();

        transcode(in, out);
        assertTrue(TrackKeys.keys.toString(), TrackKeys.keys.contains("csd-0"));
    }

    /** Each frame reaches the MP4 at its sample's time in the source. */
    @Test
    @Config(shadows = {SampleTimes.class, WrittenTimes.class})
    public void framesKeepTheirSampleTimes() throws Exception {
        File in = File.createTempFile("src", ".mp4");
        File out = File.createTempFile("out", ".mp4");
        threeSamples(in);
        listEncoder();
        passThrough();
        WrittenTimes.times.clear();

        transcode(in, out);
        assertEquals(Arrays.asList(0L, 40_000L, 80_000L), WrittenTimes.times);
    }

    /** A sample that finds the decoder busy is kept until it takes it, and so is a frame that finds the encoder busy. */
    @Test
    @Config(shadows = BusyCodec.class)
    public void busyCodecsGetEverySample() throws Exception {
        transcodesEveryByte();
    }

    /** At the end of the input both codecs give out the frames that they still hold, and all reach the MP4. */
    @Test
    @Config(shadows = HoldingCodec.class)
    public void heldFramesReachTheFileAtTheEnd() throws Exception {
        transcodesEveryByte();
    }
}
