package com.bririrex.app.start;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowGLSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.nio.Buffer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.microedition.khronos.opengles.GL10;

import jp.co.cyberagent.android.gpuimage.PixelBuffer;

/**
 * Test-only stand-in for the phone's GPU and EGL, which Robolectric lacks, for the picture editor's save: a GL
 * view's requested frame is drawn on a render thread (the view gets no surface here); GPUImage's offscreen pixel
 * buffer needs no EGL (EGL10 can't load here: its static part reaches EGLImpl's natives outside Robolectric's
 * sandbox) and reads its frame back through a GL whose glReadPixels hands over the picture last uploaded as a
 * texture on that thread, at the frame's size. Shaders don't run: the picture passes through unfiltered.
 */
public final class GlDeviceStandIn {
    private static final ExecutorService RENDER_THREAD = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "GLThread stand-in");
        t.setDaemon(true);
        return t;
    });
    private static final ThreadLocal<Bitmap> TEXTURE = new ThreadLocal<>();

    @Implements(GLSurfaceView.class)
    public static class GlView extends ShadowGLSurfaceView {
        @RealObject private GLSurfaceView view;

        @Implementation
        protected void requestRender() {
            GLSurfaceView.Renderer renderer = ReflectionHelpers.getField(view, "mRenderer");
            RENDER_THREAD.execute(() -> renderer.onDrawFrame(null));
        }
    }

    @Implements(GLUtils.class)
    public static class Textures {
        @Implementation
        protected static int native_texImage2D(int target, int level, int format, Bitmap bitmap, int type, int border) {
            TEXTURE.set(bitmap.copy(Bitmap.Config.ARGB_8888, false));
            return 0;
        }
    }

    /** GPUImage's offscreen pixel buffer: made and released with no EGL, drawn with the stand-in GL. */
    @Implements(PixelBuffer.class)
    public static class Pbuffer {
        @RealObject private PixelBuffer buffer;

        @Implementation
        protected void __constructor__(int width, int height) {
            ReflectionHelpers.setField(buffer, "mWidth", width);
            ReflectionHelpers.setField(buffer, "mHeight", height);
            ReflectionHelpers.setField(buffer, "mThreadOwner", Thread.currentThread().getName());
            ReflectionHelpers.setField(buffer, "mGL", Proxy.newProxyInstance(GL10.class.getClassLoader(),
                    new Class<?>[] {GL10.class}, (p, m, a) -> {
                        if (m.getName().equals("glReadPixels")) {
                            readPixels((int) a[2], (int) a[3], (Buffer) a[6]);
                        }
                        return null;
                    }));
        }

        @Implementation
        protected void destroy() {
        }
    }

    /** The frame, the current texture drawn over it, read bottom row first as GL reads. */
    private static void readPixels(int width, int height, Buffer pixels) {
        Bitmap texture = TEXTURE.get();
        Matrix frame = new Matrix();
        frame.setScale(width / (float) texture.getWidth(), -height / (float) texture.getHeight());
        Bitmap.createBitmap(texture, 0, 0, texture.getWidth(), texture.getHeight(), frame, true)
                .copyPixelsToBuffer(pixels);
    }
}
