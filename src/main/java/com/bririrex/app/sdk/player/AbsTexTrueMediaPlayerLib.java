/*
 * Wires a TextureView to an inner AbsMediaPlayerLib. When the view's SurfaceTexture appears, it is
 * wrapped in a Surface and handed to the player; when the texture goes away, the player is
 * detached and the Surface released. The other calls pass straight through to the inner player.
 * The parent's size must be set through setSurfaceParentWidth and setSurfaceParentHeight before
 * updateZoomMode can size the view; until then it does nothing.
 */
package com.bririrex.app.sdk.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;

import com.bririrex.app.sdk.utils.VLog;

/**
 * A live player that shows on a TextureView: the inner live player draws on a Surface made from
 * the view's SurfaceTexture; the view is sized to the video's aspect inside its parent.
 */
public abstract class AbsTexTrueMediaPlayerLib implements TextureView.SurfaceTextureListener {

	private static final String TAG = "AbsTexTrueMediaPlayerLib";

	protected final TextureView textureView;
	protected final Context context;
	protected final AbsMediaPlayerLib player;
	private Surface surface;
	private int surfaceParentWidth, surfaceParentHeight;

	protected AbsTexTrueMediaPlayerLib(TextureView textureView, Context context, AbsMediaPlayerLib player) {
		this.textureView = textureView;
		this.context = context;
		this.player = player;
		textureView.setSurfaceTextureListener(this);
		// The listener only hears of textures made later, so a view that already has one is
		// attached here at once.
		if (textureView.isAvailable()) {
			attach(textureView.getSurfaceTexture());
		}
	}

	private void attach(SurfaceTexture texture) {
		surface = new Surface(texture);
		player.setSurface(surface);
	}

	public void init() {
		player.init();
	}

	/** Opens the camera's live stream at url. */
	public void setMediaPath(String url) throws UnsupportPlayerException {
		player.setMediaPath(url, AbsMediaPlayerLib.play_type_live);
	}

	public void stop() {
		player.stop();
	}

	public void setAvDataPort(int port) {
		player.setAvDataPort(port);
	}

	public void setStreamEncType(int type) {
		player.setStreamEncType(type);
	}

	public void setCachaBtimapFrame(int max, int min) {
		player.setCachaBtimapFrame(max, min);
	}

	public void setSurfaceParentWidth(int width) {
		surfaceParentWidth = width;
	}

	public void setSurfaceParentHeight(int height) {
		surfaceParentHeight = height;
	}

	/** Fits the view into its parent at the video's aspect (16:9 until the video's size is known). */
	public void updateZoomMode() {
		// Posted to the view, so the layout change runs on the UI thread and reads the sizes
		// current at that moment.
		textureView.post(new Runnable() {
			@Override
			public void run() {
				int vw = player.getVideoWidth() > 0 ? player.getVideoWidth() : 16;
				int vh = player.getVideoHeight() > 0 ? player.getVideoHeight() : 9;
				int pw = surfaceParentWidth, ph = surfaceParentHeight;
				if (pw <= 0 || ph <= 0) {
					return;
				}
				ViewGroup.LayoutParams lp = textureView.getLayoutParams();
				if (lp == null) {
					return;
				}
				// Compares aspects by cross-multiplying, without division. A parent wider than the
				// video is fitted by height: parent 1920x1080 with 4:3 video gives 1440x1080.
				// Otherwise the view is fitted by width.
				if (pw * vh > ph * vw) {
					lp.height = ph;
					lp.width = ph * vw / vh;
				} else {
					lp.width = pw;
					lp.height = pw * vh / vw;
				}
				textureView.setLayoutParams(lp);
			}
		});
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
		attach(texture);
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
		VLog.v(TAG, "surface texture destroyed");
		// The player is detached before the Surface is released, so it isn't left holding a
		// released surface.
		player.setSurface(null);
		if (surface != null) {
			surface.release();
			surface = null;
		}
		// true tells the view it may release the texture itself now.
		return true;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture texture) {
	}
}
