package com.bririrex.app.sdk.player.fisheye

import android.media.MediaExtractor
import android.view.Surface

/** 鱼眼视频合成器。 */
class FisheyeVideoSynthesizer {

    /**
     * Wraps the extractor release as a () -> Unit, so it can be stored and run like any other
     * cleanup lambda.
     */
    internal class ExtractorReleaseAction(
        private val extractor: MediaExtractor,
    ) : () -> Unit {
        override fun invoke() {
            extractor.release()
        }

        /**
         * Calling release() or invoke() does the same thing.
         */
        fun release() = invoke()
    }

    internal class RendererReleaseAction(
        private val renderer: IFisheyeRenderer,
    ) : () -> Unit {
        override fun invoke() {
            renderer.release()
        }

        fun release() = invoke()
    }

    internal class SurfaceReleaseAction(
        private val surface: Surface,
    ) : () -> Unit {
        override fun invoke() {
            surface.release()
        }

        fun release() = invoke()
    }

    /**
     * Same pattern as the release actions, but it calls close() on the overlay track.
     */
    internal class OverlayTrackCloseAction(
        private val track: OverlayTrack,
    ) : () -> Unit {
        override fun invoke() {
            track.close()
        }

        fun close() = invoke()
    }

    /**
     * Task and Job classes do exactly what the matching Action classes do, each calling release on
     * the resource it holds.
     */
    internal class RendererReleaseTask(
        private val renderer: IFisheyeRenderer,
    ) : () -> Unit {
        override fun invoke() {
            renderer.release()
        }

        fun release() = invoke()
    }

    internal class ExtractorReleaseTask(
        private val extractor: MediaExtractor,
    ) : () -> Unit {
        override fun invoke() {
            extractor.release()
        }

        fun release() = invoke()
    }

    internal class SurfaceReleaseTask(
        private val surface: Surface,
    ) : () -> Unit {
        override fun invoke() {
            surface.release()
        }

        fun release() = invoke()
    }

    internal class RendererReleaseJob(
        private val renderer: IFisheyeRenderer,
    ) : () -> Unit {
        override fun invoke() {
            renderer.release()
        }

        fun release() = invoke()
    }

    internal class ExtractorReleaseJob(
        private val extractor: MediaExtractor,
    ) : () -> Unit {
        override fun invoke() {
            extractor.release()
        }

        fun release() = invoke()
    }

    internal class SurfaceReleaseJob(
        private val surface: Surface,
    ) : () -> Unit {
        override fun invoke() {
            surface.release()
        }

        fun release() = invoke()
    }
}
