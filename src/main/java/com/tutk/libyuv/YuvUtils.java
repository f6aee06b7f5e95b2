/*
 * Converts video frames between YUV 4:2:0 byte layouts. The I420, NV12 and NV21 conversions and
 * the green-screen test are handed to native code in the tutk_media library, which is loaded when
 * the class is first used. The semi-planar conversions run in Java through one private routine
 * that copies the luma plane and then the interleaved chroma pairs, with optional horizontal
 * mirroring and vertical flipping.
 */
package com.tutk.libyuv;

public abstract class YuvUtils {

	static {
		System.loadLibrary("tutk_media");
	}

	public static void convertI420ToNV12(byte[] src, int src_stride_y, int src_height, int is_mirror, byte[] dst, int dst_stride_y, boolean is_mirror_vertical) {
		nativeI420ToNV12( src, src_stride_y, src_height, is_mirror, dst,  dst_stride_y,  is_mirror_vertical);
	}

	public static void convertI420ToNV21(byte[] src, int src_stride_y, int src_height, int is_mirror, byte[] dst, int dst_stride_y, boolean is_green_screen) {
		nativeI420ToNV21( src, src_stride_y, src_height, is_mirror, dst,  dst_stride_y,  is_green_screen);
	}

	public static void convertNV12ToI420(byte[] src, int dst_stride_y,  int src_height, int is_mirror, byte[] dst, int src_stride_y, boolean is_mirror_vertical) {
		nativeNV12ToI420( src, dst_stride_y, src_height, is_mirror, dst,  src_stride_y,  is_mirror_vertical);
	}

	public static boolean isGreenScreen(byte[] dst, int width, int height){
		return nativeIsGreenScreen( dst,  width, height);
	}


	/** NV21 (Y, then V/U pairs) to packed semi-planar (Y, then U/V pairs), for the encoder. */
	public static void convertToPackedSemiPlanar(byte[] src, int src_length, int width, int height, byte[] dst, int is_mirror, boolean is_mirror_vertical) {
		convertSemiPlanar(src, src_length, width, height, dst, is_mirror, is_mirror_vertical, true, false);
	}

	/** NV21 to NV12 (semi-planar with U first), for the encoder. */
	public static void convertToSemiPlanar(byte[] src, int src_length, int width, int height, byte[] dst, int is_mirror, boolean is_mirror_vertical) {
		convertSemiPlanar(src, src_length, width, height, dst, is_mirror, is_mirror_vertical, true, false);
	}

	/** NV12 from the decoder (colour format 21) to planar I420. */
	public static void convertSemiPlanar(byte[] src, int src_length, int width, int height, byte[] dst, int is_mirror, boolean is_mirror_vertical) {
		convertSemiPlanar(src, src_length, width, height, dst, is_mirror, is_mirror_vertical, false, true);
	}

	/** Copies a semi-planar frame, mirrored/flipped as asked, with V/U swapped or the chroma split into planes. */
	private static void convertSemiPlanar(byte[] src, int src_length, int width, int height, byte[] dst, int is_mirror, boolean flip, boolean swapUV, boolean planar) {
		// Sizes are in bytes: for 640x480, frame is 307200 luma bytes, cw and ch are 320 and 240,
		// and a full 4:2:0 frame needs 307200 * 3 / 2 = 460800 bytes; odd widths or heights are
		// truncated by the halving.
		int frame = width * height, cw = width / 2, ch = height / 2;
		// A source length or destination array shorter than a full frame makes the call return
		// without writing anything to dst.
		if (src_length < frame * 3 / 2 || dst.length < frame * 3 / 2) {
			return;
		}
		for (int y = 0; y < height; y++) {
			// A vertical flip reads source rows bottom-up, and a non-zero is_mirror reads each row
			// right to left.
			int sy = flip ? height - 1 - y : y;
			for (int x = 0; x < width; x++) {
				dst[y * width + x] = src[sy * width + (is_mirror != 0 ? width - 1 - x : x)];
			}
		}
		for (int y = 0; y < ch; y++) {
			int sy = flip ? ch - 1 - y : y;
			for (int x = 0; x < cw; x++) {
				// Source chroma rows hold width bytes of interleaved pairs; mirroring reverses the
				// pair order but keeps the two bytes of a pair together, so with cw = 320 output
				// pair 0 reads source pair 319.
				int s = frame + sy * width + (is_mirror != 0 ? cw - 1 - x : x) * 2;
				// With swapUV the second byte of each source pair becomes the first output chroma
				// byte and the first becomes the second.
				byte u = swapUV ? src[s + 1] : src[s], v = swapUV ? src[s] : src[s + 1];
				if (planar) {
					// Planar output puts all first-chroma bytes in a cw-by-ch plane right after
					// luma, and the second plane starts frame / 4 bytes after that.
					dst[frame + y * cw + x] = u;
					dst[frame + frame / 4 + y * cw + x] = v;
				} else {
					// Semi-planar output keeps the pairs interleaved with the same row stride as
					// the luma plane.
					dst[frame + y * width + x * 2] = u;
					dst[frame + y * width + x * 2 + 1] = v;
				}
			}
		}
	}


	private static native void nativeI420ToNV12(byte[] src, int src_stride_y, int src_height, int is_mirror, byte[] dst, int dst_stride_y, boolean ret);
	private static native void nativeI420ToNV21(byte[] src, int src_stride_y, int src_height, int is_mirror, byte[] dst, int dst_stride_y, boolean ret);
	private static native void nativeNV12ToI420(byte[] src, int dst_stride_y,  int src_height, int is_mirror, byte[] dst, int src_stride_y, boolean ret);
	private static native boolean nativeIsGreenScreen(byte[] src, int width, int height);
}
