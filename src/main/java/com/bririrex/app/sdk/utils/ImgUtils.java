/*
 * Loads, reshapes and stores bitmaps for the app. Most decoding runs through decodeFit, which
 * reads only the bounds first, picks a power-of-two sample and then scales down to fit.
 * readPictureDegree and rotaingImageView then turn a result upright, and compressImageToMaxEdge
 * chains these steps before lowering JPEG quality until a byte limit is met. The decode, rotate
 * and crop steps recycle the bitmap they replace, so callers must keep only the returned
 * reference. Saving goes through one helper that prepares the parent folder and compresses into a
 * file stream, and getPath_above19 turns a content or file Uri back into a file path.
 */
package com.bririrex.app.sdk.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.View;

import androidx.exifinterface.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Bitmap helpers: sampled decoding, rotation, cropping, compression and saving. */
public class ImgUtils {
    private static final String TAG = "ImgUtils";

    /**
     * Doubles the sample while halving both sides still leaves each at least the target, so the
     * decoded image never drops below maxW x maxH. Example: 4000x3000 into 1000x1000 goes to 2
     * (2000x1500) and stops there, because 4000/4 = 1000 still fits but 3000/4 = 750 does not. A
     * zero or negative target keeps 1, which means a full-size decode.
     */
    private static int sampleSize(int srcW, int srcH, int maxW, int maxH) {
        int sample = 1;
        if (maxW <= 0 || maxH <= 0) {
            return sample;
        }
        while (srcW / (sample * 2) >= maxW && srcH / (sample * 2) >= maxH) {
            sample *= 2;
        }
        return sample;
    }

    /** Decodes path no larger than needed for maxW x maxH, then scales it to fit inside them. */
    private static Bitmap decodeFit(String path, int maxW, int maxH) {
        if (path == null || !new File(path).exists()) {
            return null;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight; no pixels are allocated.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        // A file that is not a decodable image reports no size, so null is returned.
        if (opts.outWidth <= 0 || opts.outHeight <= 0) {
            return null;
        }
        opts.inSampleSize = sampleSize(opts.outWidth, opts.outHeight, maxW, maxH);
        opts.inJustDecodeBounds = false;
        Bitmap bm = BitmapFactory.decodeFile(path, opts);
        // With no limit, the sampled bitmap is returned as decoded.
        if (bm == null || maxW <= 0 || maxH <= 0) {
            return bm;
        }
        // Continuing the example, 2000x1500 into 1000x1000 gives scale min(0.5, 0.667) = 0.5 and a
        // 1000x750 result. When sampling alone already fits, the scale is at least 1 and the
        // bitmap is returned as is.
        float scale = Math.min(maxW / (float) bm.getWidth(), maxH / (float) bm.getHeight());
        if (scale >= 1f) {
            return bm;
        }
        // Each side is kept at least 1 pixel so a very thin image does not round to 0.
        Bitmap scaled = Bitmap.createScaledBitmap(bm, Math.max(1, Math.round(bm.getWidth() * scale)),
                Math.max(1, Math.round(bm.getHeight() * scale)), true);
        // createScaledBitmap may return the source itself, and recycling it then would destroy the
        // result.
        if (scaled != bm) {
            bm.recycle();
        }
        return scaled;
    }

    /**
     * Same result as getImageScale; null when the path is missing or is not an image.
     */
    public static Bitmap getImageThumbnail(String path, int width, int height) {
        return decodeFit(path, width, height);
    }

    /** As getImageThumbnail, turned upright by the file's EXIF orientation when rotate is set. */
    public static Bitmap getImageThumbnail(String path, int width, int height, boolean rotate) {
        Bitmap bm = decodeFit(path, width, height);
        if (bm != null && rotate) {
            int degree = readPictureDegree(path);
            if (degree != 0) {
                bm = rotaingImageView(degree, bm);
            }
        }
        return bm;
    }

    public static Bitmap getImageScale(String path, int width, int height) {
        return decodeFit(path, width, height);
    }

    /** A drawable resource decoded at 1/scale of its size. */
    public static Bitmap getBitmapScale(Context context, int resId, int scale) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Values below 1 become 1. The decoder rounds inSampleSize down to a power of two, so 3
        // acts like 2.
        opts.inSampleSize = Math.max(1, scale);
        return BitmapFactory.decodeResource(context.getResources(), resId, opts);
    }

    public static int readPictureDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            // Only the three pure-rotation tags map to degrees. Mirrored, transposed or missing
            // tags give 0, as does a file that can't be read.
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            VLog.w(TAG, "readPictureDegree " + path + ": " + e.getMessage());
            return 0;
        }
    }

    /** The bitmap turned by angle degrees (the source is recycled when a new one is made). */
    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        // Multiples of 360, including 0 and negatives such as -360, need no work and return the
        // same bitmap, which is not recycled.
        if (bitmap == null || angle % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // A 90 or 270 degree turn swaps the sides, so 4000x3000 becomes 3000x4000. Filtering is on
        // for smoother edges.
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // Recycling the source means the caller must drop its old reference and use only the
        // return value.
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // A bitmap-backed drawable gives a mutable copy, so the caller can change or recycle it
        // without touching the drawable's own bitmap. A null config falls back to ARGB_8888.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            Bitmap src = ((BitmapDrawable) drawable).getBitmap();
            return src.copy(src.getConfig() != null ? src.getConfig() : Bitmap.Config.ARGB_8888, true);
        }
        // Drawables with no intrinsic size report -1, which becomes 1, so such a drawable renders
        // as a 1x1 bitmap.
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        // The bounds are set on the drawable itself and remain after this call.
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bm;
    }

    /** Draws a laid-out view into a new bitmap of its size (null if it has no size yet). */
    public static Bitmap loadBitmapFromView(View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bm = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bm));
        return bm;
    }

    private static boolean save(Bitmap bitmap, String path, Bitmap.CompressFormat format, int quality) {
        // Null or recycled bitmaps and null paths give false before anything touches the disk.
        if (bitmap == null || bitmap.isRecycled() || path == null) {
            return false;
        }
        File f = new File(path);
        if (f.getParentFile() != null) {
            // The parent folder path goes to FileUtils.createIfNoExists first, since
            // FileOutputStream does not create missing folders.
            FileUtils.createIfNoExists(f.getParent());
        }
        try (OutputStream os = new FileOutputStream(f)) {
            // The result is compress's own success flag, and try-with-resources closes the stream
            // even when compress fails. PNG is lossless, so its quality of 100 has no effect.
            return bitmap.compress(format, quality, os);
        } catch (IOException e) {
            VLog.e(TAG, "save " + path, e);
            return false;
        }
    }

    public static boolean saveBitmapToFile(Bitmap bitmap, String path) {
        return save(bitmap, path, Bitmap.CompressFormat.JPEG, 100);
    }

    public static boolean saveBitmapToFilePng(Bitmap bitmap, String path) {
        return save(bitmap, path, Bitmap.CompressFormat.PNG, 100);
    }

    /** Saves bitmap as dir/name (JPEG); an existing file is replaced only when overwrite. */
    public static boolean saveBitmap(String dir, String name, Bitmap bitmap, boolean overwrite) {
        File f = new File(dir, name);
        // With overwrite false, an existing file is left alone and false is returned.
        if (f.exists()) {
            if (!overwrite) {
                return false;
            }
            f.delete();
        }
        return saveBitmapToFile(bitmap, f.getAbsolutePath());
    }

    /** Cuts the bottom off the image at src so it gets the ratio width : height, saved to dst. */
    public static boolean cropBitmapBottm(String src, String dst, int width, int height) {
        // A height of 0 or less returns false without reading the file. Otherwise width/height
        // becomes a float ratio, so 16 and 9 give 1.778.
        return height > 0 && cropBitmapBottm(src, dst, width / (float) height);
    }

    public static boolean cropBitmapBottm(String src, String dst, float ratio) {
        Bitmap bm = BitmapFactory.decodeFile(src);
        if (bm == null || ratio <= 0) {
            return false;
        }
        // Example: a 4000x3000 image at 16:9 gives round(4000 / 1.778) = 2250, so the top 2250
        // rows are kept and the bottom 750 are cut.
        int targetH = Math.round(bm.getWidth() / ratio);
        // An image already as wide as the ratio or wider has nothing to cut. For example,
        // 4000x1500 at 16:9 needs 2250, which is more than 1500. The image is then re-saved as
        // JPEG, or left untouched when src and dst are the same path string.
        if (targetH >= bm.getHeight()) {
            boolean saved = src.equals(dst) || saveBitmapToFile(bm, dst);
            bm.recycle();
            return saved;
        }
        // Rows are kept from y = 0, so the cut is always at the bottom.
        Bitmap cropped = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), targetH);
        boolean ok = saveBitmapToFile(cropped, dst);
        cropped.recycle();
        if (cropped != bm) {
            bm.recycle();
        }
        return ok;
    }

    /**
     * Writes src scaled so its longer edge is at most maxEdge, as JPEG lowering the quality until
     * it is at most maxBytes (or quality 30). Returns dst, or null on failure.
     */
    public static String compressImageToMaxEdge(String src, String dst, int maxEdge, long maxBytes) {
        // Fitting into a maxEdge square bounds the longer side; the shorter one fits whenever the
        // longer does. The fit happens before the EXIF turn, which only swaps the sides.
        Bitmap bm = decodeFit(src, maxEdge, maxEdge);
        if (bm == null) {
            return null;
        }
        int degree = readPictureDegree(src);
        if (degree != 0) {
            bm = rotaingImageView(degree, bm);
        }
        try {
            // Quality runs 90, 80 and down to 30 at most. After each compress it drops by 10, and
            // another round runs only while the data is still too large and the new quality is at
            // least 30. A maxBytes of 0 or less means one pass at 90. If even quality 30 is too
            // large, those bytes are written anyway.
            int quality = 90;
            byte[] data;
            do {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                bm.compress(Bitmap.CompressFormat.JPEG, quality, bos);
                data = bos.toByteArray();
                quality -= 10;
            } while (maxBytes > 0 && data.length > maxBytes && quality >= 30);
            // The JPEG is built in memory first, so the file is written once with the final bytes
            // only.
            File out = new File(dst);
            if (out.getParentFile() != null) {
                FileUtils.createIfNoExists(out.getParent());
            }
            try (OutputStream os = new FileOutputStream(out)) {
                os.write(data);
            }
            return dst;
        } catch (IOException e) {
            VLog.e(TAG, "compressImageToMaxEdge " + src, e);
            return null;
        } finally {
            // The bitmap is recycled on every way out, including a failed write.
            bm.recycle();
        }
    }

    /** As above, into a new temp file (the app's cache folder); returns its path or null. */
    public static String compressImageToMaxEdge(String src, int maxEdge, long maxBytes) {
        try {
            File tmp = File.createTempFile("compress_", ".jpg");
            String out = compressImageToMaxEdge(src, tmp.getAbsolutePath(), maxEdge, maxBytes);
            // When compression fails, the temp file is deleted so no empty file is left behind.
            if (out == null) {
                tmp.delete();
            }
            return out;
        } catch (IOException e) {
            VLog.e(TAG, "compressImageToMaxEdge temp file", e);
            return null;
        }
    }

    /** The file path behind a content or file Uri (documents, media and downloads providers). */
    public static String getPath_above19(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // Document Uris are resolved by their provider authority; any other document authority
        // returns null.
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority)) {
                // Document ids here have the form volume:relative/path. Only the primary volume
                // maps to a path; other volumes return null.
                String[] split = docId.split(":");
                if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                // An id prefixed with raw: carries the file path itself after those 4 characters.
                if (docId.startsWith("raw:")) {
                    return docId.substring(4);
                }
                try {
                    // A numeric id is looked up as a row of the public downloads table; a
                    // non-numeric id gives null.
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                    return queryDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            } else if ("com.android.providers.media.documents".equals(authority)) {
                String[] split = docId.split(":");
                Uri contentUri;
                // Media ids have the form type:rowId, so image:42 queries the images table for _id
                // 42. Any type other than image or video is treated as audio.
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                return split.length > 1 ? queryDataColumn(context, contentUri, "_id=?", new String[]{split[1]}) : null;
            }
            return null;
        }
        // A plain content Uri is asked for its data column directly, while a file Uri already
        // holds the path.
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return queryDataColumn(context, uri, null, null);
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    private static String queryDataColumn(Context context, Uri uri, String selection, String[] args) {
        String column = MediaStore.MediaColumns.DATA;
        // A null cursor is allowed, because try-with-resources skips closing a null resource. Only
        // the first row is read.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, selection, args, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(column));
            }
        } catch (RuntimeException e) {
            VLog.w(TAG, "queryDataColumn " + uri + ": " + e.getMessage());
        }
        return null;
    }
}
