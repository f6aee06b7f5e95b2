/*
 * Keeps one registry of colour filters keyed by FilterType and returns each filter as GLSL
 * fragment-shader text. That text rewrites the rgb of a colour variable whose name the caller
 * passes in, so the caller can splice it into its own shader. The registry is filled when the
 * object is first accessed, and registerFilter can add or replace entries after that. getFilter
 * falls back to the NONE entry, whose text is empty, so the colour stays unchanged.
 */
package com.bririrex.app.sdk.player.fisheye.filter

import com.bririrex.app.sdk.player.fisheye.FilterType

object FilterManager {
    /**
     * There is one filter per type: registering a second filter with the same type replaces the
     * first.
     */
    private val filters = HashMap<FilterType, IFilter>()

    init {
        registerFilter(NoneFilter())
        registerFilter(GrayscaleFilter())
        registerFilter(SepiaFilter())
        registerFilter(InvertFilter())
        registerFilter(VignetteFilter())
        registerFilter(BrightnessFilter())
        registerFilter(WarmFilter())
        registerFilter(CoolFilter())
        registerFilter(SketchFilter())
    }

    /**
     * An unregistered type yields the NONE filter. The !! holds because init registers NONE and
     * nothing here removes entries.
     */
    fun getFilter(type: FilterType): IFilter {
        return filters[type] ?: filters[FilterType.NONE]!!
    }

    fun registerFilter(filter: IFilter) {
        filters[filter.type] = filter
    }

    class NoneFilter : IFilter {
        override val type = FilterType.NONE
        override fun getFragmentShaderLogic(colorVariableName: String) = ""
    }

    class GrayscaleFilter : IFilter {
        override val type = FilterType.GRAYSCALE
        /**
         * A weighted luma sum: pure red (1,0,0) gives gray 0.299, and white gives 1.0.
         */
        override fun getFragmentShaderLogic(colorVariableName: String): String {
            return """
                float gray = dot($colorVariableName.rgb, vec3(0.299, 0.587, 0.114));
                $colorVariableName.rgb = vec3(gray);
            """
        }
    }

    class SepiaFilter : IFilter {
        override val type = FilterType.SEPIA
        /**
         * Each output channel mixes all three inputs, so white (1,1,1) becomes about (1.351,
         * 1.203, 0.937); the text itself does not keep values within 1.0.
         */
        override fun getFragmentShaderLogic(colorVariableName: String): String {
            return """
                vec3 sepiaColor;
                sepiaColor.r = dot($colorVariableName.rgb, vec3(0.393, 0.769, 0.189));
                sepiaColor.g = dot($colorVariableName.rgb, vec3(0.349, 0.686, 0.168));
                sepiaColor.b = dot($colorVariableName.rgb, vec3(0.272, 0.534, 0.131));
                $colorVariableName.rgb = sepiaColor;
            """
        }
    }

    class InvertFilter : IFilter {
        override val type = FilterType.INVERT
        override fun getFragmentShaderLogic(colorVariableName: String): String {
            return "$colorVariableName.rgb = vec3(1.0) - $colorVariableName.rgb;"
        }
    }

    class VignetteFilter : IFilter {
        override val type = FilterType.VIGNETTE
        /**
         * Needs vTextureCoord in the host shader. Pixels within 0.4 of the centre keep their full
         * colour and those at 0.8 or more turn black; a corner, at distance about 0.707, keeps
         * roughly 14 percent.
         */
        override fun getFragmentShaderLogic(colorVariableName: String): String {
            // 计算当前像素到中心的距离，越远越暗
            return """
                vec2 uv = vTextureCoord;
                float d = distance(uv, vec2(0.5, 0.5));
                $colorVariableName.rgb *= (1.0 - smoothstep(0.4, 0.8, d));
            """
        }
    }

    class BrightnessFilter : IFilter {
        override val type = FilterType.BRIGHTNESS
        override fun getFragmentShaderLogic(colorVariableName: String): String {
            // Adds 0.15 to each channel with no clamp here, so 0.9 becomes 1.05.
            return "$colorVariableName.rgb += vec3(0.15);"
        }
    }

    class WarmFilter : IFilter {
        override val type = FilterType.WARM
        override fun getFragmentShaderLogic(colorVariableName: String): String {
            return "$colorVariableName.rgb += vec3(0.1, 0.05, 0.0);"
        }
    }

    class CoolFilter : IFilter {
        override val type = FilterType.COOL
        override fun getFragmentShaderLogic(colorVariableName: String): String {
            return "$colorVariableName.rgb += vec3(0.0, 0.0, 0.15);"
        }
    }

    class SketchFilter : IFilter {
        override val type = FilterType.SKETCH
        /**
         * A hard threshold on luma: gray of exactly 0.5 takes the else branch and turns black, and
         * anything brighter turns white.
         */
        override fun getFragmentShaderLogic(colorVariableName: String): String {
            return """
                float gray = dot($colorVariableName.rgb, vec3(0.299, 0.587, 0.114));
                if (gray > 0.5) {
                    $colorVariableName.rgb = vec3(1.0);
                } else {
                    $colorVariableName.rgb = vec3(0.0); // 或者稍微保留一点细节 vec3(gray * 0.5)
                }
            """
        }
    }
}
