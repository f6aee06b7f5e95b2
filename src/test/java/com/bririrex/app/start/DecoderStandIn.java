/*
 * Gives Robolectric's MediaMetadataRetriever real answers by running ffprobe and ffmpeg on the
 * media file. Each setDataSource form turns its input into a local file and hands it to open,
 * which probes the file once and keeps its format block and first video stream on the retriever.
 * extractMetadata answers from those kept objects, and the frame methods run ffmpeg for one PNG
 * picture, which BitmapFactory decodes. A data source must be set before any query; until then
 * every query returns null. A failed probe throws IllegalArgumentException, while a failed frame
 * gives null.
 */
package com.bririrex.app.start;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaDataSource;
import android.media.MediaMetadataRetriever;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Test-only stand-in for the phone's media decoder, which Robolectric lacks (its MediaMetadataRetriever reads
 * nothing from a file): the retriever answers from the file itself, its size, length and frames, as Debian's
 * ffprobe and ffmpeg read them. ThumbnailUtils' video covers come through it, as on a phone. The start tests
 * get it through their package's robolectric.properties.
 */
public final class DecoderStandIn {
    private DecoderStandIn() {
    }

    /**
     * Per-instance state: source, video and format are set together only by a successful open, so
     * a failed open leaves the previous file's answers in place.
     */
    @Implements(MediaMetadataRetriever.class)
    public static class Retriever {
        private File source;
        private JSONObject video;
        private JSONObject format;

        @Implementation
        protected void setDataSource(String path) {
            open(new File(path.startsWith("file://") ? path.substring("file://".length()) : path));
        }

        @Implementation
        protected void setDataSource(String path, Map<String, String> headers) {
            // The headers are not used; the string is opened as a local path.
            setDataSource(path);
        }

        /** A file opened by the app or the content resolver: the file that the descriptor stands for. */
        @Implementation
        protected void setDataSource(FileDescriptor fd, long offset, long length) {
            try {
                // Reads the descriptor's private int by reflection and follows the /proc/self/fd
                // link to the file, which needs a Linux /proc; offset and length are not used, so
                // the whole file is probed.
                Field number = FileDescriptor.class.getDeclaredField("fd");
                number.setAccessible(true);
                open(Files.readSymbolicLink(Paths.get("/proc/self/fd/" + number.getInt(fd))).toFile());
            } catch (ReflectiveOperationException | IOException e) {
                throw new IllegalArgumentException("setDataSource failed: " + e);
            }
        }

        @Implementation
        protected void setDataSource(MediaDataSource data) throws IOException {
            // Copies the source to a temp file in 64 KiB reads at rising offsets, stopping when
            // readAt returns zero or less.
            File copy = File.createTempFile("media", null);
            copy.deleteOnExit();
            try (OutputStream out = new FileOutputStream(copy)) {
                byte[] b = new byte[1 << 16];
                long at = 0;
                for (int n; (n = data.readAt(at, b, 0, b.length)) > 0; at += n) {
                    out.write(b, 0, n);
                }
            }
            open(copy);
        }

        /** As Android's retriever: a missing or unreadable file is refused. */
        private void open(File file) {
            if (!file.isFile()) {
                throw new IllegalArgumentException(file + " does not exist");
            }
            try {
                // Asks ffprobe for JSON holding duration, bit rate, each stream's type, size and
                // frame count, and both forms of rotation.
                JSONObject probe = new JSONObject(run("ffprobe", "-v", "error", "-show_entries",
                        "format=duration,bit_rate:stream=codec_type,width,height,nb_frames:stream_tags=rotate:stream_side_data=rotation",
                        "-of", "json", file.getPath()));
                source = file;
                // Cleared before the scan, so a file with no video stream does not keep the
                // previous file's stream.
                video = null;
                format = probe.optJSONObject("format");
                JSONArray streams = probe.optJSONArray("streams");
                for (int i = 0; streams != null && i < streams.length(); i++) {
                    // The null test keeps the first video stream when there are several.
                    if ("video".equals(streams.getJSONObject(i).optString("codec_type")) && video == null) {
                        video = streams.getJSONObject(i);
                    }
                }
            } catch (IOException | JSONException e) {
                // A nonzero ffprobe exit reaches here as the IOException thrown by runBytes.
                throw new IllegalArgumentException("setDataSource failed: " + e.getMessage());
            }
        }

        @Implementation
        protected String extractMetadata(int key) {
            if (format != null && key == MediaMetadataRetriever.METADATA_KEY_DURATION && format.has("duration")) {
                // ffprobe gives seconds and Android gives milliseconds: 12.3456 s becomes "12346".
                return String.valueOf(Math.round(format.optDouble("duration") * 1000));
            }
            if (format != null && key == MediaMetadataRetriever.METADATA_KEY_BITRATE && format.has("bit_rate")) {
                return format.optString("bit_rate");
            }
            // Without a video stream, width, height, frame count and rotation are null, but
            // duration and bit rate are still answered above.
            if (video == null) {
                return null;
            }
            switch (key) {
                case MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH:
                    return video.optString("width", null);
                case MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT:
                    return video.optString("height", null);
                case MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT:
                    return video.optString("nb_frames", null);
                case MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION:
                    // Always a number once a video stream exists, "0" when neither rotation form
                    // is present.
                    return String.valueOf(rotation());
                default:
                    return null;
            }
        }

        /** Clockwise degrees, as Android reports them: the old rotate tag, else the display matrix (counter-clockwise). */
        private int rotation() {
            JSONObject tags = video.optJSONObject("tags");
            if (tags != null && tags.has("rotate")) {
                return tags.optInt("rotate");
            }
            JSONArray side = video.optJSONArray("side_data_list");
            // Only the first side-data entry is read; with no rotation in it, optInt gives 0.
            int ccw = side != null && side.length() > 0 ? side.optJSONObject(0).optInt("rotation") : 0;
            // Turns counter-clockwise degrees into clockwise ones in 0 to 359: -90 gives 90, and
            // 90 gives (-90 + 360) % 360 = 270.
            return ((-ccw % 360) + 360) % 360;
        }

        @Implementation
        protected Bitmap getFrameAtTime() {
            // A time of -1 is clamped to 0 in frame, so this gives the first picture.
            return frame(-1, -1, -1);
        }

        @Implementation
        protected Bitmap getFrameAtTime(long timeUs, int option) {
            return frame(timeUs, -1, -1);
        }

        @Implementation
        protected Bitmap getFrameAtTime(long timeUs, int option, MediaMetadataRetriever.BitmapParams params) {
            return frame(timeUs, -1, -1);
        }

        @Implementation
        protected Bitmap getScaledFrameAtTime(long timeUs, int option, int width, int height) {
            return frame(timeUs, width, height);
        }

        @Implementation
        protected Bitmap getScaledFrameAtTime(long timeUs, int option, int width, int height,
                MediaMetadataRetriever.BitmapParams params) {
            return frame(timeUs, width, height);
        }

        /**
         * The picture at this time (a negative one: the first), turned as the video is shown and, when a size is
         * given, scaled to fit it in its own proportions; a time past the end gives the last picture. Null when the
         * file has no picture there, as on a phone.
         */
        private Bitmap frame(long timeUs, int width, int height) {
            if (video == null) {
                return null;
            }
            double length = format == null ? 0 : format.optDouble("duration", 0);
            // Clamps to the range from 0 to the length minus 0.1 s. For a 5 s file, 9,000,000 µs
            // gives 4.9. With no duration the upper bound is -0.1, so every time gives 0.
            double at = Math.max(0, Math.min(timeUs / 1e6, length - 0.1));
            // Locale.ROOT keeps a decimal point in the seek time whatever the default locale.
            List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-v", "error", "-ss", String.format(Locale.ROOT, "%.3f", at),
                    "-i", source.getPath(), "-frames:v", "1"));
            if (width > 0 && height > 0) {
                // Fits the picture inside the box and keeps its shape: 1920x1080 asked for 320x320
                // comes out 320x180.
                command.addAll(Arrays.asList("-vf", "scale=" + width + ":" + height + ":force_original_aspect_ratio=decrease"));
            }
            // Writes one PNG to standard output instead of a file.
            command.addAll(Arrays.asList("-f", "image2pipe", "-c:v", "png", "-"));
            try {
                byte[] png = runBytes(command.toArray(new String[0]));
                // Empty output, a seek ffmpeg found no picture at, gives null instead of a decode.
                return png.length == 0 ? null : BitmapFactory.decodeByteArray(png, 0, png.length);
            } catch (IOException e) {
                return null;
            }
        }
    }

    private static String run(String... command) throws IOException {
        return new String(runBytes(command), StandardCharsets.UTF_8);
    }

    /**
     * Drains stdout fully before waitFor, and stderr is discarded, so a full pipe cannot stall the
     * child process.
     */
    private static byte[] runBytes(String... command) throws IOException {
        Process p = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        byte[] out = p.getInputStream().readAllBytes();
        try {
            // A nonzero exit becomes an IOException naming the whole command line.
            if (p.waitFor() != 0) {
                throw new IOException(String.join(" ", command) + " failed");
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag before wrapping, so callers up the stack still see the
            // interruption.
            Thread.currentThread().interrupt();
            throw new IOException(e);
        }
        return out;
    }
}
