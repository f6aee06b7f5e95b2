/*
 * Cuts and inspects MP4 files in two ways. delVideo removes a time range and fetchVideo keeps one;
 * both load the file with mp4parser, move the cut times onto sync samples through
 * correctTimeToSyncSample, rebuild every track from cropped sample ranges and write a new file
 * with DefaultMp4Builder. getDuration and getTrackInfo instead walk the raw boxes, each with an
 * 8-byte header holding a size read by VideoUtil.readUint32 and a four-character type, reading
 * mvhd for the duration and each hdlr for a handler code. No state is shared between calls beyond
 * the log tag.
 */
package com.bririrex.app.sdk.utils.video;

import android.text.TextUtils;

import com.coremedia.iso.IsoTypeReader;
import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;
import com.googlecode.mp4parser.authoring.tracks.CroppedTrack;
import com.bririrex.app.sdk.utils.IoUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.video.mc.MediaHelper;
import com.bririrex.app.sdk.utils.video.utils.VideoUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * 视频处理基础类
 *
 */
public class VideoLib4Java {
    private final String tag = "VideoLib4Java";

    /**
     * Recurse to collect all the handlers into a list.
     *
     * @param in
     * @param handlers
     *            the list we recursively append to
     * @throws IOException
     */
    private void collectTrackHandlers(InputStream in, List handlers) throws IOException {
        // Boxes are read one after another until the stream is empty. The recursion into a
        // container reads on past that container's end, so the boxes after it are handled by the
        // inner call.
        while (in.available() > 0) {
            byte[] lengthBuffer = new byte[8];
            in.read(lengthBuffer);
            long length = VideoUtil.readUint32(lengthBuffer, 0);
            String type = new String(lengthBuffer, 4, 4, "utf-8");
            // Only these containers are entered, since hdlr boxes sit inside moov, trak and mdia.
            if (type.equals("moov") || type.equals("mdia") || type.equals("trak")) {
                collectTrackHandlers(in, handlers);
            } else {
                if (type.equals("hdlr")) {
                    // The hdlr payload starts with 4 bytes of version and flags and 4 pre-defined
                    // bytes, so the handler type, such as vide or soun, is at offsets 8 to 11; the
                    // minimum of 12 keeps that range inside the array.
                    byte[] box = new byte[boxPayloadSize(in, length, 12)];
                    in.read(box);
                    handlers.add(new String(box, 8, 4));
                } else {
                    // Any other box is skipped by its size less the 8 header bytes already read.
                    in.skip(length - 8);
                }
            }
        }
    }

    /**
     * Removes the 8-byte header from a box size and throws when the payload is shorter than the
     * reader needs or longer than the bytes left. As available() is an int, a size that passes
     * always fits the cast.
     */
    private static int boxPayloadSize(InputStream in, long length, int minSize) throws IOException {
        long size = length - 8L;
        if (size < minSize || size > in.available()) {
            throw new IOException("invalid box length: " + length);
        }
        return (int) size;
    }

    /**
     * Returns a sync-sample time in seconds near cutHere. With next it is the first sync sample
     * after cutHere, otherwise the one before that, or 0 when even the first is after it; past the
     * last sync sample both give the last one. Sync samples at 0, 2 and 4 s with cutHere 3 give 4
     * or 2, and with cutHere 5 give 4. The sync-sample array must be non-empty and sorted, as
     * binarySearch and the final index need.
     */
    public static double correctTimeToSyncSample(Track track, double cutHere, boolean next) {
        double[] timeOfSyncSamples = new double[track.getSyncSamples().length];
        long currentSample = 0;
        double currentTime = 0;
        for (int i = 0; i < track.getSampleDurations().length; i++) {
            long delta = track.getSampleDurations()[i];

            int index = Arrays.binarySearch(track.getSyncSamples(), currentSample + 1); // currentSample + 1 is
                                                                                        // the Sample Number not
                                                                                        // the index .
            if (index >= 0) {
                timeOfSyncSamples[index] = currentTime;
            }

            // Each duration in timescale units is turned into seconds, so currentTime becomes the
            // start of the next sample.
            currentTime += (double) delta / (double) track.getTrackMetaData().getTimescale();
            currentSample++;
        }
        double previous = 0;
        for (double timeOfSyncSample : timeOfSyncSamples) {
            if (timeOfSyncSample > cutHere) {
                if (next) {
                    return timeOfSyncSample;
                } else {
                    return previous;
                }
            }
            previous = timeOfSyncSample;
        }
        return timeOfSyncSamples[timeOfSyncSamples.length - 1];
    }

    /**
     * Removes the part between startTime and endTime, in seconds, after deleting any existing
     * destination, and returns 0 on success or -4 on any failure.
     */
    public int delVideo(float startTime, float endTime, String srcFile, String desFile) {
        File dst = new File(desFile);
        if (dst.exists()) {
            dst.delete();
        }

        Movie movie;
        FileChannel fc = null;
        FileOutputStream fos = null;
        try {
            movie = MovieCreator.build(srcFile);

            List<Track> tracks = movie.getTracks();
            movie.setTracks(new LinkedList<Track>()); // remove all tracks we will create new tracks from the
                                                      // old

            double startTime1 = startTime;
            double endTime1 = endTime;

            boolean timeCorrected = false;

            // Here we try to find a track that has sync samples. Since we can only start decoding
            // at such a
            // sample we SHOULD make sure that the start of the new fragment is exactly such a
            // frame
            for (Track track : tracks) {
                if (track.getSyncSamples() != null && track.getSyncSamples().length > 0) {
                    // Only one track may carry sync samples; a second one throws, and the catch
                    // below turns that into -4.
                    if (timeCorrected) {
                        throw new RuntimeException(
                                "The startTime has already been corrected by another track with SyncSample. Not Supported.");
                    }
                    // The start moves back and the end forward onto sync samples, so the removed
                    // range can only grow.
                    startTime1 = correctTimeToSyncSample(track, startTime1, false);
                    endTime1 = correctTimeToSyncSample(track, endTime1, true);
                    timeCorrected = true;
                }
            }

            // Each track keeps samples 0 up to startSample1 and from endSample1 to its end, both
            // found by start time. With 1-second samples and corrected times 2 and 4, startSample1
            // is 2 and endSample1 is 4, so samples 0, 1 and 4 onward stay.
            for (Track track : tracks) {
                long sampleCount = track.getSampleDurations().length;
                long currentSample = 0;
                double currentTime = 0;
                long startSample1 = -1;
                long endSample1 = -1;

                for (int i = 0; i < sampleCount; i++) {
                    long delta = track.getSampleDurations()[i];

                    // last sample that starts at or before the start time
                    if (currentTime <= startTime1) {
                        startSample1 = currentSample;
                    }
                    if (currentTime > endTime1) {
                        break;
                    }
                    currentTime += (double) delta / (double) track.getTrackMetaData().getTimescale();
                    // last sample that starts at or before the end time
                    endSample1 = currentSample;
                    currentSample++;

                }

                // keep the part before the start and the part after the end
                Track res = new AppendTrack(new CroppedTrack(track, 0, startSample1),
                        new CroppedTrack(track, endSample1, sampleCount));

                movie.addTrack(res);

            }

            Container out = new DefaultMp4Builder().build(movie);
            dst.createNewFile();
            fos = new FileOutputStream(dst);
            fc = fos.getChannel();
            out.writeContainer(fc);
        } catch (Exception e) {
            VLog.e(tag, e.getMessage(), e);
            return -4;
        } finally {
            IoUtils.closeSilently(fc);
            IoUtils.closeSilently(fos);
        }
        return 0;
    }

    /**
     * Keeps the part between startTimeMs and endTimeMs and returns 0, or -1 on a failure while
     * building or writing. Empty paths, a missing source or a start not before the end throw
     * IllegalArgumentException instead.
     */
    public int fetchVideo(String srcFile, String desFile, double startTimeMs, double endTimeMs) {

        if (TextUtils.isEmpty(srcFile) || TextUtils.isEmpty(desFile)) {
            throw new IllegalArgumentException("file path can't be null!!!!");
        }

        File srcF = new File(srcFile);
        if (!srcF.exists()) {
            throw new IllegalArgumentException("the source file is not exist!!!!");
        }

        if (startTimeMs >= endTimeMs) {
            throw new IllegalArgumentException("the startTimeMs is larger than endTimeMs!!!!");
        }

        File dst = new File(desFile);
        if (dst.exists()) {
            dst.delete();
        }

        com.bririrex.app.sdk.utils.FileUtils.createIfNoExists(com.bririrex.app.sdk.utils.FileUtils.getFileUrlNoName(desFile));

        Movie movie;
        FileChannel fc = null;
        FileOutputStream fos = null;
        try {

            movie = MovieCreator.build(srcFile);

            List<Track> tracks = movie.getTracks();
            movie.setTracks(new LinkedList<Track>()); // remove all tracks we will create new tracks from the
                                                      // old

            double startTime1 = startTimeMs / 1000.0;
            double endTime1 = endTimeMs / 1000.0;

            // Here we try to find a track that has sync samples. Since we can only start decoding
            // at such a
            // sample we SHOULD make sure that the start of the new fragment is exactly such a
            // frame; the first video track with sync samples ends the search
            for (Track track : tracks) {
                if (track.getSyncSamples() == null || track.getSyncSamples().length <= 0) {
                    continue;
                }
                // Every track with sync samples up to and including the first such video track
                // moves the times, each pass starting from the values the previous one produced.
                startTime1 = correctTimeToSyncSample(track, startTime1, false);
                endTime1 = correctTimeToSyncSample(track, endTime1, true);
                if (track.getHandler().equals("vide")) {
                    break;
                }
            }

            for (Track track : tracks) {
                // PCM audio tracks are left out of the result
                boolean mulOrAlaw = track.getHandler().equals("soun") && MediaHelper.isAudioPcm(srcFile);

                long currentSample = 0;
                double currentTime = 0;
                double previousTime = -1;
                long startSample1 = -1;
                long endSample1 = -1;

                for (int i = 0; i < track.getSampleDurations().length; i++) {

                    long delta = track.getSampleDurations()[i];
                    // The time must have grown since the previous sample, so among samples sharing
                    // a start time, as after a zero duration, only the first is chosen.
                    // startSample1 and endSample1 end as the last samples starting at or before
                    // each time.
                    if (currentTime > previousTime && currentTime <= startTime1) {
                        startSample1 = currentSample;
                    }
                    if (currentTime > previousTime && currentTime <= endTime1) {
                        endSample1 = currentSample;
                    }

                    previousTime = currentTime;
                    currentTime += (double) delta / (double) track.getTrackMetaData().getTimescale();
                    currentSample++;

                }

                // A track is kept as samples startSample1 up to, but not including, endSample1;
                // with 1-second samples and times 2 and 5 that is samples 2, 3 and 4. A track
                // whose indices both stay at 0 or below is logged and dropped.
                if ((startSample1 > 0 || endSample1 > 0) && !mulOrAlaw) {
                    Track t = new CroppedTrack(track, startSample1, endSample1);
                    movie.addTrack(t);
                } else {
                    VLog.v(tag,
                            "fetchVideo: " + track.getHandler() + " " + startSample1 + " " + endSample1);
                }

            }

            Container out = new DefaultMp4Builder().build(movie);

            fos = new FileOutputStream(desFile);
            fc = fos.getChannel();
            out.writeContainer(fc);

        } catch (Exception e) {
            VLog.e(tag, e.getMessage(), e);
            return -1;
        } finally {
            IoUtils.closeSilently(fc);
            IoUtils.closeSilently(fos);
        }
        return 0;
    }

    /**
     * Returns the movie length in milliseconds, or 0 when the file can't be read or has no mvhd
     * box.
     */
    public long getDuration(String video) {
        FileInputStream in = null;
        long time = 0;
        try {
            in = new FileInputStream(new File(video));
            // The duration comes in whole seconds, so fractions are lost: timescale 600 and
            // duration 9300 give 15 s, returned as 15000 ms.
            time = readMovieDuration(in);
        } catch (IOException e) {
            VLog.v(tag, "getDuration error:" + e);
        } finally {
            IoUtils.closeSilently(in);
        }
        // s->ms
        return time * 1000;
    }

    /**
     * Returns the handler codes of the file's tracks in file order, or null when reading fails or
     * a box size is invalid.
     */
    public String[] getTrackInfo(String video) {
        List handlers = new ArrayList();
        FileInputStream fin = null;
        try {
            fin = new FileInputStream(new File(video));
            collectTrackHandlers(fin, handlers);
        } catch (IOException e) {
            return null;
        } finally {
            IoUtils.closeSilently(fin);
        }
        return (String[]) handlers.toArray(new String[handlers.size()]);
    }

    /**
     * An unreadable file also gives false.
     */
    public boolean isContainAudio(String video) {
        String[] trackInfos = getTrackInfo(video);

        if (trackInfos != null && trackInfos.length > 0) {
            for (String track : trackInfos) {
                if (track.equals("soun")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Uses the same box walk as collectTrackHandlers, but enters only moov, stops at the first
     * mvhd and returns 0 if none is met.
     */
    private long readMovieDuration(InputStream in) throws IOException {
        long duration = 0;
        while (in.available() > 0) {
            byte[] lengthBuffer = new byte[8];
            in.read(lengthBuffer);
            long length = VideoUtil.readUint32(lengthBuffer, 0);
            String type = new String(lengthBuffer, 4, 4, "utf-8");
            if (type.equals("moov")) {
                duration = readMovieDuration(in);
                break;
            } else {
                if (type.equals("mvhd")) {
                    // 20 bytes cover the version 0 layout through its 4-byte duration.
                    byte[] box = new byte[boxPayloadSize(in, length, 20)];
                    in.read(box);
                    ByteBuffer bb = ByteBuffer.wrap(box);
                    int version = IsoTypeReader.readUInt8(bb);
                    long timescale = 0L;
                    // skip version, flags and the creation/modification times
                    if (version == 1) {
                        if (box.length < 32) {
                            throw new IOException("invalid mvhd box length: " + length);
                        }
                        // Version 1 has 4 bytes of version and flags and two 8-byte times, so the
                        // timescale is at 20 and an 8-byte duration at 24, which needs 32 bytes.
                        bb.position(20);
                        timescale = IsoTypeReader.readUInt32(bb);
                        duration = bb.getLong();
                    } else {
                        // Version 0 uses 4-byte times, putting the timescale at 12 and a 4-byte
                        // duration at 16.
                        bb.position(12);
                        timescale = IsoTypeReader.readUInt32(bb);
                        duration = bb.getInt();
                    }
                    // A duration shorter than one second's worth of timescale units gives 0.
                    duration = duration / timescale;
                    break;
                } else {
                    in.skip(length - 8);
                }
            }
        }
        return duration;
    }
}
