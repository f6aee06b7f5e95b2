/*
 * Shows one device's car on a map and keeps the car's marker, status bubble and address panel up
 * to date. initVariants resolves the device from the fragment arguments, and initView configures
 * the map adapter and subscribes to the activity-scoped CameraLiveViewModel. loadData starts a
 * lifecycle-bound timer that keeps requesting new locations. Each refresh result removes and
 * redraws the car marker and bubble. Both observers end in updateTimeDiff, so the upload time,
 * relative-time label and signal hint are always recomputed from the view model's latest values.
 */
package com.bririrex.app.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.animation.AlphaAnimation
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.baidu.mapapi.map.MapStatus
import com.google.android.gms.maps.model.CameraPosition
import com.bririrex.app.sdk.AppLib
import com.bririrex.app.sdk.bz.devmgr.model.Device
import com.bririrex.app.sdk.bz.map.AbsMapAdapter
import com.bririrex.app.sdk.bz.map.IMapAdapter
import com.bririrex.app.sdk.bz.map.modle.OptionMarker
import com.bririrex.app.sdk.bz.map.modle.OverlayMarker
import com.bririrex.app.sdk.bz.map.modle.VLatLng
import com.bririrex.app.sdk.bz.map.modle.VMapStatus
import com.bririrex.app.sdk.bz.statistic.model.StatisticConstant
import com.bririrex.app.sdk.bz.statistic.model.StatisticCountInfo
import com.bririrex.app.sdk.extentions.matchTrue
import com.bririrex.app.sdk.extentions.toDecimalString
import com.bririrex.app.sdk.utils.LengthUtils
import com.bririrex.app.sdk.utils.StringUtils
import com.bririrex.app.sdk.utils.TimeKtUtils
import com.bririrex.app.sdk.utils.TimeUtils
import com.bririrex.app.sdk.utils.VLog
import com.bririrex.app.ui.activity.BaseViewBindingAbsFragment
import com.bririrex.app.ui.bean.RefreshCarResult
import com.bririrex.app.ui.util.RemoteHelper
import com.bririrex.app.ui.util.popup.LoadingMgr
import com.bririrex.app.ui.util.popup.XPopupUtils
import com.bririrex.app.ui.viewmodel.device.CameraLiveViewModel
import com.bririrex.vcameraclient.R
import com.bririrex.vcameraclient.databinding.FragmentSearchCarBinding
import com.bririrex.vcameraclient.databinding.ViewCarStatusBubbleBinding

class SearchCarFragment : BaseViewBindingAbsFragment<FragmentSearchCarBinding>() {

    private val devMgr by lazy { AppLib.getInstance().devMgr }

    /**
     * Looked up once from uuid and bssid and may stay null, in which case the statistic event and
     * remote preview are skipped.
     */
    private var device: Device? = null

    /**
     * Scoped to the hosting activity, so refreshes started by other fragments of that activity
     * also reach these observers.
     */
    private val cameraLiveViewModel: CameraLiveViewModel by activityViewModels()

    private val loadingMgr by lazy { LoadingMgr.getInstance(requireContext(), getString(R.string.comm_con_waiting)) }

    /**
     * Both marker handles are kept so the next refreshCar can remove them first; carMarker's
     * position also serves as a fallback location and as the target for recentering.
     */
    private var carMarker: OverlayMarker<*, *>? = null
    private var carStatusBubbleMarker: OverlayMarker<*, *>? = null
    /**
     * Inflated once and reused: each refresh rewrites its text views and passes its root view to a
     * newly created bubble marker.
     */
    private var carStatusBubbleBinding: ViewCarStatusBubbleBinding? = null
    private var mapAdapter: AbsMapAdapter<*, *, *>? = null
    private var uuid = ""
    private var bssid = ""
    private var showMonitoringBtn = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        carStatusBubbleBinding = ViewCarStatusBubbleBinding.inflate(layoutInflater)
    }

    override fun initVariants() {
        arguments?.apply {
            // Missing arguments fall back to empty ids and to showing the monitoring button.
            uuid = getString("devUuid", "")
            bssid = getString("bssid", "")
            showMonitoringBtn = getBoolean("show_monitoring_btn", true)
        }
        device = devMgr.getDevByUuidAndBssid(uuid, bssid)
    }

    override fun initView() {
        super.initView()
        val activity = requireContext()
        mapAdapter = binding.vMapView.adapter
        mapAdapter?.let {
            // The map settings are applied only in the inited callback, which limits zoom to the
            // range 4 to 16 and turns off rotate and overlook gestures.
            it.initData(object : IMapAdapter.OnVMapInitedCallback {
                override fun onMapInited() {
                    it.showScaleControl(false)
                    it.showZoomControls(false)
                    it.setRotateGesturesEnabled(false)
                    it.setOverlookingGesturesEnabled(false)
                    it.setMapZoomMaxAndMin(16f, 4f)
                }
            })
        }
        binding.btnMyLocation.setOnClickListener {
            toMyLocation(true)
        }
        binding.btnRefresh.setOnClickListener {
            cameraLiveViewModel.refreshLocation(true, true)
        }
        binding.btnZoomOut.setOnClickListener {
            val mapAdapter = mapAdapter ?: return@setOnClickListener
            val mapStatus = mapAdapter.getMapStatus()
            // Zoom-out subtracts 1 and zoom-in adds 1. Only zoom-in guards the limit of 16 set in
            // onMapInited.
            val currentZoomIndex = (mapStatus.zoom - 1)
            mapAdapter.animateMapStatus(VMapStatus<CameraPosition, MapStatus>(mapStatus.latlng, currentZoomIndex), 300, true)
        }
        binding.btnZoomIn.setOnClickListener {
            val mapAdapter = mapAdapter ?: return@setOnClickListener
            val mapStatus = mapAdapter.getMapStatus()
            val currentZoomIndex = (mapStatus.zoom + 1)
            // For example, at zoom 15 this computes 16, which hits the guard, so the button never
            // animates the map to zoom 16.
            if (currentZoomIndex >= 16f) return@setOnClickListener
            mapAdapter.animateMapStatus(VMapStatus<CameraPosition, MapStatus>(mapStatus.latlng, currentZoomIndex), 300, true)
        }
        binding.btnMonitoring.visibility = if (showMonitoringBtn) View.VISIBLE else View.GONE
        binding.btnMonitoring.setOnClickListener {
            XPopupUtils.judgeCustomH5(
                activity,
                AppLib.getInstance().devnetMgr.simflowDao.getLastSimBaseinfo(device),
                false
            ) {
                onMonitoring()
            }
        }
        // A progress value of 0 or more shows the loading popup with that value; any negative
        // value dismisses it.
        cameraLiveViewModel.progress().observe(this) {
            if (it >= 0) {
                loadingMgr.show(it)
            } else {
                loadingMgr.dismiss()
            }
        }
        // Three cases: no info shows the unknown text; no POI shows only the address; a POI goes
        // in the detail line with the address beneath it. The time line is recomputed afterwards
        // because updateTimeDiff hides it when there is no address.
        cameraLiveViewModel.ldCarTransLocation.observe(this) { carTransLocationInfo ->
            if (carTransLocationInfo == null) {
                with(binding) {
                    tvAddressDetail.text = getString(R.string.comm_unknown)
                    tvAddressRange.visibility = View.INVISIBLE
                }
            } else {
                if (StringUtils.isEmpty(carTransLocationInfo.poi)) {
                    with(binding) {
                        tvAddressRange.visibility = View.INVISIBLE
                        tvAddressDetail.text = carTransLocationInfo.address
                    }
                } else {
                    with(binding) {
                        tvAddressRange.visibility = View.VISIBLE
                        tvAddressDetail.text = carTransLocationInfo.poi
                        tvAddressRange.text = carTransLocationInfo.address
                    }
                }
            }
            val value = cameraLiveViewModel.refreshCarResult.value
            updateTimeDiff(value?.updateTime)
        }
        cameraLiveViewModel.refreshCarResult.observe(this) {
            refreshCar(it)
        }
        device?.let {
            // Logs one statistic event each time initView runs with a known device.
            StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.REMOTE_SPECIAL_CHECK).apply {
                uuid = it.devUuid
                model = it.model
                AppLib.getInstance().statisticMgr.addStatisticEvent(this)
            }
        }
        // Fades the mask from opaque to transparent over one second; fillAfter keeps it
        // transparent afterwards.
        binding.mask.startAnimation(AlphaAnimation(1f, 0f).apply {
            duration = 1000
            fillAfter = true
        })
    }

    override fun loadData() {
        cameraLiveViewModel.refreshLocationFromLast()
        // The callback gets the tick index. Every third tick requests a refresh, and ticks
        // divisible by 60 also pass translateCar = true (for example, 3 refreshes only, 60
        // refreshes and translates). lifecycleScope ends the loop when the fragment's lifecycle is
        // destroyed.
        TimeKtUtils.timeSchedule(Int.MAX_VALUE, {
            //定时刷新定位
            if (it % 3 == 0) cameraLiveViewModel.refreshLocation(translateCar = it % 60 == 0)
        }, {}, scope = lifecycleScope)
    }

    /**
     * The map adapter gets the fragment's destroy, pause and resume calls so the underlying map
     * view follows the fragment's lifecycle.
     */
    override fun onDestroy() {
        super.onDestroy()
        mapAdapter?.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        mapAdapter?.onPause()
    }

    override fun onResume() {
        super.onResume()

        mapAdapter?.onResume()
    }

    private fun onMonitoring() {
        remotePreview()
    }

    private fun refreshCar(refreshCarResult: RefreshCarResult) {
        // Old markers are removed first so that each result leaves at most one car marker and one
        // bubble on the map.
        carMarker?.remove()
        carStatusBubbleMarker?.remove()
        val status = refreshCarResult.status
        val isOnline = refreshCarResult.isOnline()
        // The removed marker's position is the fallback. A latitude or longitude of exactly 0.0
        // counts as no fix, so the car stays where it was, and nothing is drawn if there was no
        // earlier marker.
        var moveLatLng = carMarker?.position
        val movelatitude = status?.getDDLatitude() ?: 0.0//纬度
        val movelongitude = status?.getDDLongitude() ?: 0.0//经度
        if (movelatitude != 0.0 && movelongitude != 0.0) {
            moveLatLng = VLatLng(movelatitude, movelongitude, 0)
        }
        moveLatLng?.let {
            val updateTime = refreshCarResult.updateTime
            // A missing update time counts as 0, so the difference becomes very large and the
            // offline icon is shown.
            val timeDiff = TimeKtUtils.getServerTime() - (updateTime ?: 0L)
            val option = OptionMarker()
            // For example, an online car last updated 30 s ago gets the highlighted icon, while
            // one updated 90 s ago gets the offline icon.
            val showHighlightIcon = isOnline && timeDiff < 60 * 1000
            VLog.d(logTag, "展示车辆图标，isOnline = $isOnline，timeDiff = $timeDiff，showHighlightIcon = $showHighlightIcon")
            option.iconDrawable(matchTrue(showHighlightIcon, R.drawable.map_icon_mycar, R.drawable.map_icon_mycar_offline))
            option.index(100)
            option.position(moveLatLng)
            carMarker = mapAdapter?.addOption(option)
            //更新状态
            val carStatus = refreshCarResult.carStatus
            val statusText = getString(
                when (carStatus) {
                    0 -> R.string.car_offline
                    1 -> R.string.car_title_driving
                    else -> R.string.car_title_paring
                }
            )
            carStatusBubbleBinding?.tvStatus?.text = statusText
            //更新速度
            val speed = status?.speed
            // Speed is converted to km or miles only when the status reports gps == 1. Otherwise
            // the placeholder keeps a trailing space before the unit text is appended.
            val speedStr = if (speed != null && status?.gps == 1) {
                LengthUtils.getKmOrMile(speed.toDouble()).toDecimalString()
            } else {
                VLog.d(logTag, "speed = $speed，status.gps = ${status?.gps}，定位失败，速度设置为 -.-")
                "-.- "
            }
            carStatusBubbleBinding?.tvSpeed?.text = speedStr + getString(LengthUtils.getKmhOrMilehUnit())
            // Speed is shown only while the status is 1 (driving).
            val showSpeed = carStatus == 1
            VLog.d(logTag, "设置速度是否展示，carStatus = $carStatus，showSpeed = $showSpeed")
            carStatusBubbleBinding?.tvSpeed?.visibility = if (showSpeed) View.VISIBLE else View.GONE
            //显示上传时间
            updateTimeDiff(updateTime)
            //添加气泡标记
            val carStatusOption = OptionMarker()
            carStatusOption.iconView(carStatusBubbleBinding?.root)
            carStatusOption.position(moveLatLng)
            // This anchor puts the bubble's bottom edge at the car's position, nearly centered
            // horizontally, so the bubble sits above the car marker.
            carStatusOption.anchor(0.52f, 1f)

            carStatusBubbleMarker = mapAdapter?.addOption(carStatusOption)
        }
        // Recenters as a non-user action; this does nothing when no car marker exists.
        toMyLocation(false)
    }

    private fun remotePreview() {
        val device = device ?: run {
            VLog.d(logTag, "remotePreview 进入预览，但是 device 为空")
            return
        }
        // This requires the host context to be an AppCompatActivity, or the cast throws.
        RemoteHelper.startRemote(context as AppCompatActivity, device)
    }

    private fun toMyLocation(isOperateByUser: Boolean) {
        carMarker?.let {
            mapAdapter?.animateMapStatus(it.position, 300, isOperateByUser)
        }
    }

    /**
     * A null or 0 update time hides both time labels and shows the signal hint. Any other value
     * puts the full time in the bubble and sets a relative time on the panel. After that, the
     * address and online state decide the final visibility of the relative time and the hint.
     */
    @SuppressLint("SetTextI18n")
    private fun updateTimeDiff(updateTime: Long?) {
        //显示上传时间
        if (updateTime == null || updateTime == 0L) {
            carStatusBubbleBinding?.tvTime?.visibility = View.GONE
            binding.tvTimeDiff.visibility = View.GONE
            binding.tvSignalTips.visibility = View.VISIBLE
        } else {
            val detailTime = TimeUtils.formatFull(updateTime, true)
            carStatusBubbleBinding?.tvTime?.text = detailTime
            carStatusBubbleBinding?.tvTime?.visibility = if (!detailTime.isNullOrEmpty()) View.VISIBLE else View.GONE

            val timeDiff = TimeKtUtils.getServerTime() - updateTime
            binding.tvTimeDiff.text = " · " + TimeUtils.formatSocailDateTime(requireContext(), updateTime)
            // The relative time appears only when the data is at least a minute old: 45 s old
            // hides it, 2 min old shows it.
            binding.tvTimeDiff.visibility = if (timeDiff >= 60 * 1000) View.VISIBLE else View.GONE
        }
        val carTransLocationInfo = cameraLiveViewModel.ldCarTransLocation.value
        // Without an address the relative time is hidden, whatever the age check decided.
        if (carTransLocationInfo?.address.isNullOrEmpty()) {
            binding.tvTimeDiff.visibility = View.GONE
        }
        //设置信号提示文字
        val refreshCarResult = cameraLiveViewModel.refreshCarResult.value
        binding.tvSignalTips.text = getString(
            if (refreshCarResult?.isOnline() == true) {
                R.string.remote_live_signal_weak
            } else {
                R.string.remote_live_signal_offline
            }
        )
        // The hint is hidden only when the car is online and no relative time is visible;
        // INVISIBLE keeps its layout space. This overrides the earlier VISIBLE, so an online car
        // with no update time ends with the hint hidden.
        val showSignalTips = (binding.tvTimeDiff.visibility != View.VISIBLE && refreshCarResult?.isOnline() == true).not()
        binding.tvSignalTips.visibility = if (showSignalTips) View.VISIBLE else View.INVISIBLE
    }
}
