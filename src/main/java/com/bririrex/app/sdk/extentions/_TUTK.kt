/*
 * Builds playback, event-list and file-download control messages for a KYCamera, and parses three
 * kinds of reply byte arrays into response objects. Each request turns its arguments into bytes
 * through ByteArrayUtils or a request bean. It then goes through the private sendCommand, which
 * logs the type and bytes before calling KY_SendIOCtrlToChannel inside main { }. The parsers
 * return default-constructed responses when given null.
 */
package com.bririrex.app.sdk.extentions

import com.tutk.IOTC.KYCamera
import com.tutk.IOTC.Packet
import com.bririrex.app.sdk.utils.ByteArrayUtils
import com.bririrex.app.sdk.utils.KYCameraMgr
import com.bririrex.app.sdk.utils.VLog
import com.bririrex.app.sdk.utils.bean.FileInfo
import com.bririrex.app.sdk.utils.bean.SMsgAVIoCtrlFileDownReq

const val AVIOCTRL_RECORD_PLAY_RESUME = 32
const val AVIOCTRL_RECORD_PLAY_AUDIO_START = 33
const val AVIOCTRL_RECORD_PLAY_AUDIO_STOP = 34

const val AVIOCTRL_SEND = 805306374
const val AVIOCTRL_RECEIVE = 805306375
const val AVIOCTRL_MSG_RECEIVE = 805306376

const val AVIOCTRL_QUERY_P2P_NUM = 805306368
const val AVIOCTRL_QUERY_P2P_NUM_RESP = 805306369

/**
 * Sends a playback control command on the given channel with message type 794. startTime is sent
 * both as a Long and, in customParams, as its low 32 bits.
 */
fun KYCamera.ctrlPlayback(
    command: Int,
    channel: Int = 0,
    startTime: Long = 0,
    camId: Int = 0,
    isPilink: Int = 0,
    recordType: Int = 0
) {
    // toInt keeps only the low 32 bits, so a startTime above Int.MAX_VALUE changes value; for
    // example, 4294967296 becomes 0.
    val customParams = startTime.toInt()
    // This only labels the log line. The seven known commands get readable labels, and any other
    // value is logged as its number.
    val commandStr = when (command) {
        16 -> "开始回放"
        1 -> "停止回放"
        6 -> "seek 回放"
        0 -> "暂停回放"
        AVIOCTRL_RECORD_PLAY_RESUME -> "恢复回放"
        AVIOCTRL_RECORD_PLAY_AUDIO_START -> "打开回放声音"
        AVIOCTRL_RECORD_PLAY_AUDIO_STOP -> "关闭回放声音"
        else -> "$command"
    }
    // A recordType of 9 is sent as 7; every other value passes through unchanged.
    val finalRecordType = if (recordType == 9) 7 else recordType
    VLog.d(
        "tutkDebug",
        "请求控制回放，指令 = ${commandStr}，customParams = $customParams, camId = ${camId}, finalRecordType = $finalRecordType, startTime = ${startTime}"
    )
    val ctrlPlaybackArray = ByteArrayUtils.parseCtrlPlayback(
        channel,
        command,
        customParams,
        startTime,
        camId.toByte(),
        isPilink.toByte(),
        finalRecordType.toByte()
    )

    sendCommand(this, channel, 794, ctrlPlaybackArray)
}

/**
 * Serializes the time range and filters through ByteArrayUtils.eventListParseContent and sends
 * them with message type 792.
 */
fun KYCamera.queryPlaybackEventList(
    channel: Int = 0,
    startTime: Long = 0,
    endTime: Long = 0,
    event: Byte = 0,
    status: Byte = 0,
    camId: Byte = 0,
    isPilink: Byte = 0
) {
    VLog.d("tutkDebug", "请求回放列表")
    val array = ByteArrayUtils.eventListParseContent(
        channel,
        startTime,
        endTime,
        event,
        status,
        camId,
        isPilink
    )

    sendCommand(this, channel, 792, array)
}

/**
 * 请求下载文件
 * @param fileName File name
 */
fun KYCamera.requestDownload(fileName: String) {
    // The request always carries a count of 1 and a single FileInfo. It is sent on channel 0 with
    // type 36899.
    val downloadRequest =
        SMsgAVIoCtrlFileDownReq(1, arrayOf(FileInfo(fileName)))
    val byteArray = downloadRequest.toBytes()
    sendCommand(this, 0, 36899, byteArray)
}

/**
 * Common send path for the requests above. The log shows the type in hex and each byte as a signed
 * decimal; the send itself then runs inside main { }.
 */
private fun sendCommand(camera: KYCamera, channel: Int, type: Int, bytes: ByteArray) {
    val finalType = type.toHexString()
    val finalData = bytes.map {
        it.toString()
    }
    VLog.v("tutkDebug", "往 channel $channel 发送指令，type = 0x$finalType，bytesStrList = $finalData")
    main {
        camera.KY_SendIOCtrlToChannel(channel, type, bytes)
    }
}


/**
 * Reads the first 16 bytes as four 32-bit values. Each slice is reversed and then read big-endian,
 * which amounts to little-endian: bytes 01 00 00 00 give 1. With fewer than 16 bytes, sliceArray
 * throws, and nothing here catches it.
 */
fun ByteArray?.toP2PNumRsp(): KYCameraMgr.P2PNumRsp {
    if (this == null) {
        return KYCameraMgr.P2PNumRsp()
    }
    val onlineTotal = this.sliceArray(0..3).apply { this.reverse() }//在线摄像头总数
    val liveLimit = this.sliceArray(4..7).apply { this.reverse() }//直播连接数限制
    val playbackLimit = this.sliceArray(8..11).apply { this.reverse() } //回放连接数限制
    val downloadLimit = this.sliceArray(12..15).apply { this.reverse() }//下载连接数限制


    return KYCameraMgr.P2PNumRsp(
        onlineTotal = Packet.byteArrayToInt_Big(onlineTotal),
        liveLimit = Packet.byteArrayToInt_Big(liveLimit),
        playbackLimit = Packet.byteArrayToInt_Big(playbackLimit),
        downloadLimit = Packet.byteArrayToInt_Big(downloadLimit)
    )
}

/**
 * The header is 12 bytes, and byte 10 is the record count. Records start at offset 12 and sit 18
 * bytes apart, so with a count of 2 they are at 12 and 30. Only the first 10 bytes of each record
 * are read.
 */
fun ByteArray?.toPlaybackEventListRsp(): PlaybackEventListRsp {
    if (this == null || this.isEmpty()) return PlaybackEventListRsp()
    // Any exception outside the per-record catch, such as an array shorter than 11 bytes, falls
    // back to an empty default response.
    return kotlin.runCatching {
        val eventTotal = this.sliceArray(0..3)
        val count = this.sliceArray(4..7)
        val videoDuration = this[8]
        val videoEvent = this[9]
        val num = this[10]
        val startId = this[11]

        val list = mutableListOf<PlaybackEventListRsp.PlaybackEvent>()


        var cursor = 12 //状态位游标
        // num is read as an unsigned byte, so counts up to 255 are honoured.
        repeat(num.toUByte().toInt()) {
            val playbackEvent =
                runCatching {
                    PlaybackEventListRsp.PlaybackEvent(
                        duration = Packet.byteArrayToShort_Little(
                            this.sliceArray(cursor..cursor + 1),
                            0
                        ).toUShort(),
                        status = this[cursor + 2].toUByte(),
                        event = this[cursor + 3].toUByte(),
                        year = this[cursor + 4].toUShort(),
                        month = this[cursor + 5].toUByte(),
                        day = this[cursor + 6].toUByte(),
                        hour = this[cursor + 7].toUByte(),
                        minute = this[cursor + 8].toUByte(),
                        second = this[cursor + 9].toUByte()
                    )
                }.getOrNull()
            if (playbackEvent != null) {
                list.add(playbackEvent)

            }
            cursor += 18
        }


        // count echoes the header's count byte, so it can exceed eventList.size when records were
        // dropped. total comes from bytes 0..3 read little-endian.
        PlaybackEventListRsp(
            total = Packet.byteArrayToInt_Little(eventTotal).toUInt(),
            count = num.toUByte(),
            eventList = list
        )
    }.getOrNull() ?: PlaybackEventListRsp()
}

/**
 * Reads bytes 0..11 the same reversed-then-big-endian way as toP2PNumRsp and takes byte 12 as it
 * is, so it needs at least 13 bytes.
 */
fun ByteArray?.toStartPlaybackRsp(): StartPlaybackRsp {
    if (this == null) {
        return StartPlaybackRsp()
    }
    val session = this.sliceArray(0..3).apply { this.reverse() }
    val totalSize = this.sliceArray(4..7).apply { this.reverse() }
    val totalTime = this.sliceArray(8..11).apply { this.reverse() }
    val videoType = this[12]


    return StartPlaybackRsp(
        command = Packet.byteArrayToInt_Big(session),
        result = Packet.byteArrayToInt_Big(totalTime),
        size = Packet.byteArrayToInt_Big(totalSize),
        respond = videoType
    )
}
