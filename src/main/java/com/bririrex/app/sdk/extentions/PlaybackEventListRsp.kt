/*
 * Holds one page of playback events for a channel, with paging counters and events that sort by
 * date and time.
 */
package com.bririrex.app.sdk.extentions

/**
 * Every field has a default, so a bare instance has no events and endFlag 1.
 */
data class PlaybackEventListRsp(
    val channel : UInt = 0u,
    val total : UInt = 0u,
    val index : UByte = 0u,
    val endFlag : UByte = 1u,
    val count : UByte = 0u,
    val reserved : UByte = 0u,
    val eventList: List<PlaybackEvent> = emptyList(),
) {

    data class PlaybackEvent(
        val year: UShort = 0u,
        val month: UByte = 0u,
        val day: UByte = 0u,
        val wDay: UByte = 0u,
        val hour: UByte = 0u,
        val minute: UByte = 0u,
        val second: UByte = 0u,
        val event: UByte = 0u,
        val status: UByte = 0u,
        val duration: UShort = 0u,
        // 相机ID
        val camId: UByte = 0u,
        // 延时摄影倍率
        val timelapseMultiple: UByte = 0u,
        val reserved1 : UByte = 0u,
        val reserved2 : UByte = 0u,
        val reserved3 : UByte = 0u,
        val reserved4 : UByte = 0u,
    ) : Comparable<PlaybackEvent> {
        override fun compareTo(other: PlaybackEvent): Int {
            // Compares year, then month, day, hour, minute and second, stopping at the first
            // difference; other fields are ignored, so events in the same second compare as 0 even
            // when not equal.
            return compareValuesBy(
                this, other,
                PlaybackEvent::year,
                PlaybackEvent::month,
                PlaybackEvent::day,
                PlaybackEvent::hour,
                PlaybackEvent::minute,
                PlaybackEvent::second
            )
        }
    }
}
