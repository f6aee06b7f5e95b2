/*
 * Keeps a registry of transition effects keyed by TransitionType, filled when the object is first
 * accessed. Each effect supplies a GLSL body that writes gl_FragColor, using uv, uProgress,
 * sampleTexture1 and sampleTexture2, which must all be declared by the shader that embeds it. The
 * blend-based effects show the current frame at uProgress 0 and the next frame at 1. Unlike
 * FilterManager, getTransition returns null for an unregistered type instead of falling back to a
 * default, and a later register call with the same type replaces the earlier entry.
 */
package com.bririrex.app.sdk.player.fisheye.transition

import com.bririrex.app.sdk.player.fisheye.TransitionType

object TransitionManager {

    /**
     * mutableMapOf keeps insertion order, so getAllTransitions lists transitions in the order they
     * were registered.
     */
    private val transitions = mutableMapOf<TransitionType, ITransition>()

    init {
        // 将transition注册进TransitionManager
        register(FadeTransition())
        register(CrossDissolveTransition())
        register(SlideLeftTransition())
        register(SlideRightTransition())
        register(SlideUpTransition())
        register(SlideDownTransition())
        register(ZoomBlurTransition())
        register(FlashWhiteTransition())
        register(CloudTransition())
        register(RadialTransition())
        register(VerticalBlurTransition())

    }

    fun register(transition: ITransition) {
        transitions[transition.type] = transition
    }

    /**
     * Returns null when the type was never registered, so callers must handle that case.
     */
    fun getTransition(type: TransitionType): ITransition? {
        return transitions[type]
    }

    /**
     * Returns the map's live values view, not a copy, so later register calls show up in it.
     */
    fun getAllTransitions(): Collection<ITransition> {
        return transitions.values
    }

    /**
     * 渐隐转场
     */
    class FadeTransition : ITransition {
        /**
         * Linear blend: at uProgress 0.25 each pixel is 75 percent current frame and 25 percent
         * next frame. Its shader text matches CrossDissolveTransition.
         */
        override val type = TransitionType.FADE

        override fun getShaderLogic(): String {
            return """
            vec4 c1 = sampleTexture1(uv);
            vec4 c2 = sampleTexture2(uv);
            gl_FragColor = mix(c1, c2, uProgress);
        """
        }
    }

    /**
     * 交叉淡化转场
     */
    class CrossDissolveTransition : ITransition {
        override val type = TransitionType.CROSS_DISSOLVE

        override fun getShaderLogic(): String {
            return """
            vec4 c1 = sampleTexture1(uv);
            vec4 c2 = sampleTexture2(uv);
            gl_FragColor = mix(c1, c2, uProgress);
        """
        }
    }

    /**
     * 左滑转场
     */
    class SlideLeftTransition : ITransition {
        /**
         * The current frame moves left while the next enters from the right. At uProgress 0.3,
         * splitX is 0.7: uv.x 0.5 samples frame 1 at 0.8, and uv.x 0.9 samples frame 2 at 0.2.
         */
        override val type = TransitionType.SLIDE_LEFT

        override fun getShaderLogic(): String {
            return """
            float splitX = 1.0 - uProgress;
            if (uv.x < splitX) {
                gl_FragColor = sampleTexture1(vec2(uv.x + uProgress, uv.y));
            } else {
                gl_FragColor = sampleTexture2(vec2(uv.x - splitX, uv.y));
            }
        """
        }
    }

    /**
     * 右滑转场
     */
    class SlideRightTransition : ITransition {
        /**
         * The next frame enters from the left. At uProgress 0.3, splitX is 0.3: uv.x 0.5 samples
         * frame 1 at 0.2, and uv.x 0.1 samples frame 2 at 0.8.
         */
        override val type = TransitionType.SLIDE_RIGHT

        override fun getShaderLogic(): String {
            return """
            float splitX = uProgress;
            if (uv.x >= splitX) {
                gl_FragColor = sampleTexture1(vec2(uv.x - uProgress, uv.y));
            } else {
                gl_FragColor = sampleTexture2(vec2(uv.x + (1.0 - splitX), uv.y));
            }
        """
        }
    }

    /**
     * 上滑转场
     */
    class SlideUpTransition : ITransition {
        /**
         * Rows above splitY draw frame 1 unshifted; the rows below it read frame 2 with y offset
         * by splitY.
         */
        override val type = TransitionType.SLIDE_UP

        override fun getShaderLogic(): String {
            return """
            float splitY = 1.0 - uProgress;
            if (uv.y > splitY) {
                gl_FragColor = sampleTexture1(uv);
            } else {
                gl_FragColor = sampleTexture2(vec2(uv.x, uv.y + splitY));
            }
        """
        }
    }

    /**
     * 下滑转场
     */
    class SlideDownTransition : ITransition {
        /**
         * At uProgress 0.3, uv.y 0.1 samples frame 2 at y 0.8, while rows from 0.3 up draw frame 1
         * unshifted.
         */
        override val type = TransitionType.SLIDE_DOWN
        override fun getShaderLogic(): String {
            return """
            float splitY = uProgress;
            if (uv.y < splitY) {
                gl_FragColor = sampleTexture2(vec2(uv.x, uv.y + (1.0 - splitY)));
            } else {
                gl_FragColor = sampleTexture1(uv);
            }
        """
        }
    }

    /**
     * 云层转场
     */
    class CloudTransition : ITransition {
        /**
         * A white veil rises linearly to its 0.45 cap at uProgress 0.35, where rise and fall both
         * equal 1. It then fades, to about 0.21 at 0.7 and to 0 at 1. Alpha is kept from the
         * blended base.
         */
        override val type = TransitionType.CLOUD

        override fun getShaderLogic(): String {
            return """
            vec4 base = mix(sampleTexture1(uv), sampleTexture2(uv), uProgress);
            float rise = uProgress / 0.35;
            float fall = (1.0 - uProgress) / 0.65;
            float veil = clamp(min(rise, fall), 0.0, 1.0) * 0.45;
            gl_FragColor = mix(base, vec4(1.0, 1.0, 1.0, base.a), veil);
        """
        }
    }

    /**
     * 径向转场
     */
    class RadialTransition : ITransition {
        /**
         * Dividing the offset from the centre by a scale above 1 samples nearer the centre and
         * magnifies the image. At uProgress 0, uv (1, 0.5) samples frame 2 at x of about 1.068,
         * beyond the 0 to 1 range.
         */
        override val type = TransitionType.RADIAL

        override fun getShaderLogic(): String {
            return """
            vec2 center = vec2(0.5, 0.5);
            float scale1 = mix(1.0, 1.12, uProgress);
            float scale2 = mix(0.88, 1.0, uProgress);
            vec4 c1 = sampleTexture1(center + (uv - center) / scale1);
            vec4 c2 = sampleTexture2(center + (uv - center) / scale2);
            gl_FragColor = mix(c1, c2, uProgress);
        """
        }
    }

    /**
     * 闪白转场
     */
    class FlashWhiteTransition : ITransition {
        /**
         * The flash weight is a triangle peaking at uProgress 0.5 with 0.95 white, and is 0.475 at
         * 0.25 and 0 at both ends.
         */
        override val type = TransitionType.FLASH_WHITE

        override fun getShaderLogic(): String {
            return """
            vec4 base = mix(sampleTexture1(uv), sampleTexture2(uv), uProgress);
            float flash = (1.0 - abs(uProgress * 2.0 - 1.0)) * 0.95;
            gl_FragColor = mix(base, vec4(1.0, 1.0, 1.0, base.a), flash);
        """
        }
    }

    /**
     * 放大模糊转场
     */
    class ZoomBlurTransition : ITransition {
        /**
         * Registered under ZOOM_IN. blur follows sin(pi·uProgress), so it is zero at both ends and
         * 0.035 at 0.5. The five taps then scale the radial vector by 1 plus −0.035, −0.0175, 0,
         * 0.0175 and 0.035. The loop count of 5 must match the two divisions by 5.0.
         */
        override val type = TransitionType.ZOOM_IN

        override fun getShaderLogic(): String {
            return """
            vec2 center = vec2(0.5, 0.5);
            float scale1 = mix(1.0, 1.08, uProgress);
            float scale2 = mix(0.94, 1.0, uProgress);
            vec2 uv1 = center + (uv - center) / scale1;
            vec2 uv2 = center + (uv - center) / scale2;
            vec4 c1 = vec4(0.0);
            vec4 c2 = vec4(0.0);
            float blur = 0.035 * sin(uProgress * 3.1415926);
            for (int i = 0; i < 5; i++) {
                float offset = (float(i) - 2.0) * blur * 0.5;
                c1 += sampleTexture1(center + (uv1 - center) * (1.0 + offset));
                c2 += sampleTexture2(center + (uv2 - center) * (1.0 + offset));
            }
            c1 /= 5.0;
            c2 /= 5.0;
            gl_FragColor = mix(c1, c2, uProgress);
        """
        }
    }

    /**
     * 上下模糊转场
     */
    class VerticalBlurTransition : ITransition {
        /**
         * Uses the same zoom as ZoomBlurTransition, but the taps shift only y by a fixed amount.
         * At uProgress 0.5, blur is 0.03, giving offsets of −0.03, −0.015, 0, 0.015 and 0.03 in
         * texture units. Changing the loop count of 5 also requires changing the divisions by 5.0.
         */
        override val type = TransitionType.VERTICAL_BLUR

        override fun getShaderLogic(): String {
            return """
            vec2 center = vec2(0.5, 0.5);
            float scale1 = mix(1.0, 1.04, uProgress);
            float scale2 = mix(0.96, 1.0, uProgress);
            vec2 uv1 = center + (uv - center) / scale1;
            vec2 uv2 = center + (uv - center) / scale2;
            float blur = 0.03 * sin(uProgress * 3.1415926);
            vec4 c1 = vec4(0.0);
            vec4 c2 = vec4(0.0);
            for (int i = 0; i < 5; i++) {
                float offset = (float(i) - 2.0) * blur * 0.5;
                c1 += sampleTexture1(vec2(uv1.x, uv1.y + offset));
                c2 += sampleTexture2(vec2(uv2.x, uv2.y + offset));
            }
            c1 /= 5.0;
            c2 /= 5.0;
            gl_FragColor = mix(c1, c2, uProgress);
        """
        }
    }
}
