/*
 * Static helpers for a video SurfaceView that choose their behaviour by whether it is a
 * NormalVideoView or another IFisheyeView. A still image is converted by prepareStaticImage,
 * pushed by applyStaticImage, and a bitmap-backed frame is freed by releaseStaticImage. Rotation
 * rewrites the renderer's texture coordinates for NormalVideoView and rotates the view otherwise.
 * blockZoomGestures swallows double taps and multi-finger gestures.
 */
package com.bririrex.app.ui.widget.fisheye;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import com.bririrex.app.sdk.player.fisheye.FisheyeHelper;
import com.bririrex.app.sdk.player.fisheye.IFisheyeRenderer;
import com.bririrex.app.sdk.player.fisheye.IFisheyeView;
import com.bririrex.app.sdk.player.fisheye.NormalVideoView;
import com.bririrex.app.sdk.player.fisheye.ScaleConfig;
import com.bririrex.app.sdk.player.fisheye.ScaleMode;
import com.bririrex.app.sdk.utils.VLog;

import java.lang.reflect.Field;
import java.nio.Buffer;
import java.nio.FloatBuffer;

public final class FisheyeAdjustViewHelper {

	private static final String TAG = "FisheyeAdjustViewHelper";

	private static final float TEXTURE_CENTER = 0.5f;

	/**
	 * Corners of the full texture as (s, t) pairs, four vertices in eight floats. The rotated copy
	 * keeps this order and length, which updateTextureCoords relies on to find matching fields.
	 */
	private static final float[] BASE_TEXTURE_COORDS = new float[]{
		0f, 0f,
		1f, 0f,
		0f, 1f,
		1f, 1f
	};

	private FisheyeAdjustViewHelper() {}

	public static void applyInstallSite(SurfaceView surfaceView, int installSite) {
		// 安装方式直接交给平台 helper。
		FisheyeHelper.setInstallSiteAngel(surfaceView, installSite);
	}

	/**
	 * Returns true only when the frame reached the view. A NormalVideoView needs I420 data, which
	 * is uploaded and followed by a render request. Any other view needs a bitmap and must be an
	 * IFisheyeView.
	 */
	public static boolean applyStaticImage(SurfaceView surfaceView, StaticImageFrame frame) {
		if (surfaceView == null || frame == null) {
			return false;
		}
		if (surfaceView instanceof NormalVideoView) {
			if (StaticImageFrame.getI420Data(frame) == null) {
				return false;
			}
			NormalVideoView normalVideoView = (NormalVideoView) surfaceView;
			normalVideoView.updateYuvData(StaticImageFrame.getI420Data(frame), StaticImageFrame.getFrameWidth(frame), StaticImageFrame.getFrameHeight(frame));
			normalVideoView.requestRender();
			return true;
		}
		if (StaticImageFrame.getBitmap(frame) == null) {
			return false;
		}
		if (!(surfaceView instanceof IFisheyeView)) {
			return false;
		}
		((IFisheyeView) surfaceView).setImageBitmap(StaticImageFrame.getBitmap(frame));
		return true;
	}

	static void disallowParentIntercept(View view, boolean disallow) {
		requestParentDisallowInterceptTouchEvent(view, disallow);
	}

	/**
	 * Packs the Y plane (width * height bytes), then the U plane, then the V plane. Each chroma
	 * plane is a quarter size, with one sample per 2x2 block taken from its top-left pixel, and
	 * alpha is ignored. Example: width 4 and height 2 give 12 bytes, with U at 8-9 and V at 10-11.
	 */
	private static byte[] bitmapToI420(Bitmap bitmap, int width, int height) {
		int frameSize = width * height;
		int chromaSize = frameSize / 4;
		byte[] i420 = new byte[frameSize + frameSize / 2];
		int[] row = new int[width];
		int vIndex = frameSize + chromaSize;
		int uvStride = width / 2;

		for (int y = 0; y < height; y++) {
			bitmap.getPixels(row, 0, width, 0, y, width, 1);
			int yIndex = y * width;
			for (int x = 0; x < width; x++) {
				int color = row[x];
				int r = (color >> 16) & 0xFF;
				int g = (color >> 8) & 0xFF;
				int b = color & 0xFF;

				// Fixed-point weights over 256, with +128 for rounding. Example: white (255, 255,
				// 255) gives Y = 255, and since the U and V weights each sum to 0, U = V = 128.
				int yValue = ((77 * r) + (150 * g) + (29 * b) + 128) >> 8;
				i420[yIndex++] = (byte) clampColor(yValue);

				if ((y & 1) == 0 && (x & 1) == 0) {
					int uvPos = (y / 2) * uvStride + (x / 2);
					int uValue = (((-43 * r) - (85 * g) + (128 * b) + 128) >> 8) + 128;
					int vValue = (((128 * r) - (107 * g) - (21 * b) + 128) >> 8) + 128;
					i420[frameSize + uvPos] = (byte) clampColor(uValue);
					i420[vIndex + uvPos] = (byte) clampColor(vValue);
				}
			}
		}

		return i420;
	}

	/**
	 * Replaces any touch listener on the view. Tap state lives in the new listener, so each call
	 * starts fresh.
	 */
	public static void blockZoomGestures(View view) {
		if (view == null) return;
		final int touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
		final int doubleTapSlop = ViewConfiguration.get(view.getContext()).getScaledDoubleTapSlop();
		final int doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout();
		view.setOnTouchListener(new View.OnTouchListener() {

			private float downX;
			private float downY;
			private long   lastTapUpTime;
			private float  lastTapX;
			private float  lastTapY;
			private boolean currentGestureIsTap;
			private boolean blockingGesture;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getActionMasked();

				// While blocking, every event up to UP or CANCEL is consumed and keeps the parent
				// from intercepting. The end of the gesture lets the parent intercept again.
				if (blockingGesture) {
					if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
						blockingGesture = false;
						disallowParentIntercept(v, false);
					} else {
						disallowParentIntercept(v, true);
					}
					return true;
				}

				if (action == MotionEvent.ACTION_DOWN) {
					float dx = event.getX() - lastTapX;
					float dy = event.getY() - lastTapY;
					// A second DOWN within the double-tap timeout and slop of the last tap's down
					// point starts blocking. The tap record is cleared so the next tap is not
					// paired with it.
					if (lastTapUpTime > 0 && event.getEventTime() - lastTapUpTime <= doubleTapTimeout
						&& dx * dx + dy * dy <= doubleTapSlop * doubleTapSlop) {
						lastTapUpTime = 0;
						blockingGesture = true;
						disallowParentIntercept(v, true);
						return true;
					}
					downX = event.getX();
					downY = event.getY();
					currentGestureIsTap = true;
				} else if (action == MotionEvent.ACTION_MOVE && currentGestureIsTap) {
					float dx = event.getX() - downX;
					float dy = event.getY() - downY;
					// Distances are compared squared. With a slop of 16 px, a move of 12 px right
					// and 12 px down (288 > 256) ends the tap.
					if (dx * dx + dy * dy > touchSlop * touchSlop) currentGestureIsTap = false;
				} else if (action == MotionEvent.ACTION_UP) {
					if (currentGestureIsTap) {
						lastTapUpTime = event.getEventTime();
						lastTapX = downX;
						lastTapY = downY;
					} else {
						lastTapUpTime = 0;
					}
				} else if (action == MotionEvent.ACTION_CANCEL) {
					currentGestureIsTap = false;
					lastTapUpTime = 0;
				}

				if (event.getPointerCount() < 2) {
					return false; // 单指事件不拦截
				}

				// A second pointer clears the tap record and sends a copy of the event as CANCEL
				// to the view's own onTouchEvent. It then blocks until the gesture ends.
				lastTapUpTime = 0;
				blockingGesture = true;
				MotionEvent cancel = MotionEvent.obtain(event);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				v.onTouchEvent(cancel);
				cancel.recycle();

				disallowParentIntercept(v, true);
				return true;
			}
		});
	}

	/**
	 * Rotates each corner about the texture centre (0.5, 0.5) by angle degrees. Example: 90
	 * degrees maps corner (0, 0) to (1, 0) and corner (1, 0) to (1, 1).
	 */
	private static float[] buildRotatedTextureCoords(float angle) {
		double radians = Math.toRadians(angle);
		double cos = Math.cos(radians);
		double sin = Math.sin(radians);
		float[] coords = new float[BASE_TEXTURE_COORDS.length];
		for (int i = 0; i < BASE_TEXTURE_COORDS.length; i += 2) {
			double x = BASE_TEXTURE_COORDS[i] - TEXTURE_CENTER;
			double y = BASE_TEXTURE_COORDS[i + 1] - TEXTURE_CENTER;
			coords[i] = (float) (x * cos - y * sin + TEXTURE_CENTER);
			coords[i + 1] = (float) (x * sin + y * cos + TEXTURE_CENTER);
		}
		return coords;
	}

	private static int clampColor(int value) {
		return Math.max(0, Math.min(255, value));
	}

	/**
	 * Builds a NormalVideoView with FIT_CENTER at scale 1.0, so every other helper takes its
	 * NormalVideoView branch for it.
	 */
	public static SurfaceView createFisheyeView(Context context) {
		NormalVideoView normalVideoView = new NormalVideoView(context, null);
		normalVideoView.getRenderer().setScaleConfig(new ScaleConfig(ScaleMode.FIT_CENTER, 1.0f));
		return normalVideoView;
	}

	/**
	 * For other views the frame keeps the bitmap until releaseStaticImage. For a NormalVideoView
	 * the size is rounded down to even, so 101 x 75 becomes 100 x 74 and the last column and row
	 * are dropped. The bitmap is recycled either way, and a side that rounds to 0 returns null.
	 */
	public static StaticImageFrame prepareStaticImage(SurfaceView surfaceView, Bitmap bitmap) {
		if (surfaceView == null || bitmap == null) {
			return null;
		}
		if (!(surfaceView instanceof NormalVideoView)) {
			return new StaticImageFrame(bitmap, null, bitmap.getWidth(), bitmap.getHeight());
		}
		// I420 需要偶数宽高，转换后位图即被回收。
		int width = bitmap.getWidth() & ~1;
		int height = bitmap.getHeight() & ~1;
		if (width > 0 && height > 0) {
			byte[] i420 = bitmapToI420(bitmap, width, height);
			bitmap.recycle();
			return new StaticImageFrame(null, i420, width, height);
		}
		bitmap.recycle();
		return null;
	}

	public static void releaseStaticImage(StaticImageFrame frame) {
		if (frame != null && StaticImageFrame.getBitmap(frame) != null && !StaticImageFrame.getBitmap(frame).isRecycled()) {
			StaticImageFrame.getBitmap(frame).recycle();
		}
	}

	private static void requestParentDisallowInterceptTouchEvent(View view, boolean disallow) {
		ViewParent parent = view.getParent();
		if (parent != null) {
			parent.requestDisallowInterceptTouchEvent(disallow);
		}
	}

	/**
	 * For NormalVideoView the view's rotation is reset to 0 and the picture turns through its
	 * texture coordinates. Other views are rotated by -angle and get angle through setOrientation
	 * with zero rotation and pan.
	 */
	public static void setAdjustAngle(SurfaceView surfaceView, float angle) {
		if (surfaceView == null) {
			return;
		}

		if (surfaceView instanceof NormalVideoView) {
			surfaceView.setRotation(0);
			setNormalVideoTextureRotation((NormalVideoView) surfaceView, angle);
		} else {
			surfaceView.setRotation(-angle);
			setOrientation(surfaceView, angle, 0, 0);
		}
	}

	private static void setNormalVideoTextureRotation(NormalVideoView surfaceView, float angle) {
		IFisheyeRenderer renderer = surfaceView.getRenderer();
		boolean updated = updateTextureCoords(renderer, buildRotatedTextureCoords(angle));
		if (!updated) {
			VLog.w(TAG, "setNormalVideoTextureRotation failed, renderer=" + renderer.getClass().getName());
		}
		surfaceView.requestRender();
	}

	/**
	 * Only a NormalVideoView registers the callback, so for other views it is never called.
	 */
	public static void setOnSurfaceReady(SurfaceView surfaceView, SurfaceReadyCallback callback) {
		if (surfaceView instanceof NormalVideoView) {
			((NormalVideoView) surfaceView).setOnSurfaceReady(surface -> {
				if (callback != null) {
					callback.onSurfaceReady(surface);
				}
				return null;
			});
		}
	}

	public static void setOrientation(SurfaceView surfaceView, float angle, float rotation, int panOffset) {
		if (surfaceView instanceof IFisheyeView) {
			((IFisheyeView) surfaceView).setOrientation(angle, rotation, panOffset);
		}
	}

	/**
	 * Copies the coordinates into every float[] or FloatBuffer field, declared on the renderer's
	 * own class, whose length matches, and reports whether any did. A buffer is written through a
	 * duplicate, and only the original's position is reset to 0. An exception is logged and ends
	 * the scan, keeping the fields already written.
	 */
	private static boolean updateTextureCoords(Object renderer, float[] textureData) {
		boolean updated = false;
		try {
			Field[] fields = renderer.getClass().getDeclaredFields();
			for (Field f : fields) {
				f.setAccessible(true);
				Object fieldValue = f.get(renderer);
				// 通过反射查找长度匹配的纹理坐标字段并复制新坐标。
				if (fieldValue instanceof float[] && ((float[]) fieldValue).length == textureData.length) {
					System.arraycopy(textureData, 0, (float[]) fieldValue, 0, textureData.length);
					updated = true;
				} else if (fieldValue instanceof FloatBuffer && ((FloatBuffer) fieldValue).capacity() == textureData.length) {
					FloatBuffer buffer = ((FloatBuffer) fieldValue);
					FloatBuffer heap = buffer.duplicate();
					((Buffer) heap).position(0);
					heap.put(textureData);
					((Buffer) buffer).position(0);
					updated = true;
				}
			}
		} catch (Exception e) {
			VLog.e(TAG, "updateTextureCoords error", e);
		}
		return updated;
	}

	/**
	 * Holds either a bitmap or I420 data, never both as built by prepareStaticImage, plus the
	 * frame size. Only the size getters are public.
	 */
	public static final class StaticImageFrame {
		private final Bitmap bitmap;
		private final byte[] i420Data;
		private final int width;
		private final int height;

		private StaticImageFrame(Bitmap bitmap, byte[] i420Data, int width, int height) {
			this.bitmap = bitmap;
			this.i420Data = i420Data;
			this.width = width;
			this.height = height;
		}

		static Bitmap getBitmap(StaticImageFrame frame) {
			return frame.bitmap;
		}

		static byte[] getI420Data(StaticImageFrame frame) {
			return frame.i420Data;
		}

		static int getFrameWidth(StaticImageFrame frame) {
			return frame.width;
		}

		static int getFrameHeight(StaticImageFrame frame) {
			return frame.height;
		}

		public int getWidth() {
			return width;
		}

		public int getHeight() {
			return height;
		}
	}

	public interface SurfaceReadyCallback {
		void onSurfaceReady(Surface surface);
	}
}
