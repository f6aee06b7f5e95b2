/*
 * Maps the server's integer quality codes 0 to 3 onto singleton VideoQuality objects. get falls
 * back to AUTO for null or unknown codes, so get(7) returns AUTO.
 */
package com.bririrex.app.ui.widget.tutk

sealed class VideoQuality(private val suffix: String, val serverValue: Int) {
    object AUTO : VideoQuality("auto",0)
    object SMOOTH : VideoQuality("smooth",1)
    object GOOD : VideoQuality("good",2)
    object HIGH : VideoQuality("high",3)
    companion object {
        fun get(qualityInt: Int?): VideoQuality {
            return when (qualityInt) {
                AUTO.serverValue -> AUTO
                SMOOTH.serverValue -> SMOOTH
                GOOD.serverValue -> GOOD
                HIGH.serverValue -> HIGH
                else -> AUTO
            }
        }
    }
}
