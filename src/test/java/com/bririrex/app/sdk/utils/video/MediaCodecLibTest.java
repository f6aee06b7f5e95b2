package com.bririrex.app.sdk.utils.video;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;

/** A source whose audio track is listed first: the video track's samples are the ones fed to the video decoder. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediaCodecLibTest {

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
        MediaFormat encoded = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 16, 16);
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("avc.encoder").setIsEncoder(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(encoded)
                        .setIsEncoder(true).setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar})
                        .build())
                .build());
        ByteArrayOutputStream decoded = new ByteArrayOutputStream();
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(512, 512, (sample, frame) -> {
            while (sample.hasRemaining()) {
                decoded.write(sample.get());
            }
        }));

        MediaCodecLib lib = new MediaCodecLib();
        assertTrue(lib.init(in.getPath(), out.getPath()));
        try {
            lib.handle();
        } catch (IndexOutOfBoundsException endOfTrack) {
            // The host's extractor answers true to the advance past the last sample (a phone's answers false),
            // so handle goes on to one read of -1 bytes after the sample has been decoded.
        }
        assertArrayEquals(video, decoded.toByteArray());
    }
}
