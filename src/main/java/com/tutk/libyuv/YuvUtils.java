package com.tutk.libyuv;

public abstract class YuvUtils {

	static {
		// Loading the library in the static initializer guarantees the native methods are bound
		// before any convert call.
		System.loadLibrary("tutk_media");
	}

	/**
	 * The buffers must already be sized by the caller. For I420 or NV12 with a stride of 640 and a
	 * height of 480, that is 640*480*3/2 = 460800 bytes.
	 */
	public static void convertI420ToNV12(byte[] src, int src_stride_y, int src_height, int is_mirror, byte[] dst, int dst_stride_y, boolean is_mirror_vertical) {
		nativeI420ToNV12( src, src_stride_y, src_height, is_mirror, dst,  dst_stride_y,  is_mirror_vertical);
	}

	public static void convertI420ToNV21(byte[] src, int src_stride_y, int src_height, int is_mirror, byte[] dst, int dst_stride_y, boolean is_green_screen) {
		nativeI420ToNV21( src, src_stride_y, src_height, is_mirror, dst,  dst_stride_y,  is_green_screen);
	}

	/**
	 * Here the second argument is named dst_stride_y and the sixth src_stride_y, the reverse of
	 * the other converters. They are passed through in this order unchanged.
	 */
	public static void convertNV12ToI420(byte[] src, int dst_stride_y,  int src_height, int is_mirror, byte[] dst, int src_stride_y, boolean is_mirror_vertical) {
		nativeNV12ToI420( src, dst_stride_y, src_height, is_mirror, dst,  src_stride_y,  is_mirror_vertical);
	}

	/**
	 * The check is done entirely in native code on the given frame dimensions. Its only Java
	 * result is the boolean.
	 */
	public static boolean isGreenScreen(byte[] dst, int width, int height){
		return nativeIsGreenScreen( dst,  width, height);
	}


	private static native void nativeI420ToNV12(byte[] src, int src_stride_y, int src_height, int is_mirror, byte[] dst, int dst_stride_y, boolean ret);
	private static native void nativeI420ToNV21(byte[] src, int src_stride_y, int src_height, int is_mirror, byte[] dst, int dst_stride_y, boolean ret);
	private static native void nativeNV12ToI420(byte[] src, int dst_stride_y,  int src_height, int is_mirror, byte[] dst, int src_stride_y, boolean ret);
	private static native boolean nativeIsGreenScreen(byte[] src, int width, int height);
}
