package com.bririrex.app.ui.bean

import com.google.gson.annotations.SerializedName
import com.bririrex.app.sdk.bz.map.util.MapKtUtils

data class QueryStatus(val status: String? = null) {
    data class Status(
        @SerializedName("usedflow")
        val usedFlow: Double? = null,// Used traffic
        val mic: Int? = null,// Intercom audio status 0 is off, 1 is on
        val rec: Int? = null,// Recording status 0 is off, 1 is on

        val livetraf: Double? = null,// current used traffic
        val rearState: Int? = null,// Rear area working status
        val interiorState: Int? = null,// Interior working status

        var remoteOptCam: Int? = null,// Remote camera switch status
        val signalLevel: Long? = null,// Cellular signal strength level 0~4; 0 means no signal 4 means best signal
        val gpsSignal: Int? = null,// GPS signal strength
        val rssi: Int? = null,// WiFi hotspot signal strength value negative value, the closer to 0, the stronger the signal
        var gps: Int?=null,// GPS status
        private val latitude: Double? = null, // Current GPS latitude value
        private val longitude: Double? = null, // Current GPS longitude value
        val speed: Int? = null, // Current vehicle speed (unit: Kph)
        val accState: Int? = null, //ACC status bit 0: ACC is off 1: ACC is on
        val gpsUpdateTime: Long? = null,//Last calibration time of GPS module
        val pilinkIsConnect: Int? = null,//Pi Link connection status 0: disconnected 1: connected
        val pilinkIsMainDevice: Int? = null,//Device status on Pi Link 0: secondary device 1: primary device
        var pilinkCamStart: Int? = null,//Pi Link camera work switch status 0 means off 1 means on
        var tf:Int?=null,
        var emmc:Int?=null
    ) {
        object AccState {
            const val ACC_OFF = 0
            const val ACC_ON = 1
            /**
             * Negative value sits outside the 0/1 ACC bit and is checked explicitly alongside
             * ACC_ON.
             */
            const val ACC_ON_5V = -1
        }

        @RefreshCarResult.CarStatus
        fun getCarStatusFromAccState(): Int {
            // ACC_ON_5V (-1) is treated like ACC_ON, so both map to car status 1; 0, null or any
            // other value map to 2.
            return if (accState == AccState.ACC_ON || accState == AccState.ACC_ON_5V) {
                1
            } else {
                2
            }
        }

        // Raw latitude is converted by MapKtUtils before use; null stays null rather than becoming
        // 0.
        fun getDDLatitude(): Double? {
            return latitude?.run { MapKtUtils.covertToDecimalDegrees(this) }
        }

        fun getDDLongitude(): Double? {
            return longitude?.run { MapKtUtils.covertToDecimalDegrees(this) }
        }

        fun isPilinkCamStart(): Boolean {
            // Null or any value other than 1 reads as off.
            return pilinkCamStart == 1
        }

        /**
         * 判断存储是否开启
         * null代表没返回或者没插TF卡，不能判断为存储关闭
         *
         * @return 是否有存储功能
         */
        fun isStorageEnable(): Boolean {
            // Storage counts as off only when at least one flag is 0 and the other is 0 or null;
            // null alone (e.g. tf=null, emmc=1, or both null) still returns true.
            if (tf == null && emmc == 0) {
                return false
            }
            return if (tf == 0 && emmc == null) {
                false
            } else !(tf == 0 && emmc == 0)
        }

        /**
         * 判断是否支持Pi Link投屏
         *
         */
        fun isSupportPiLinkSwitch():Boolean{

            // Both flags must be exactly 1; a connected secondary device (pilinkIsMainDevice 0)
            // cannot switch.
            return pilinkIsConnect == 1 && pilinkIsMainDevice == 1
        }
    }

}
