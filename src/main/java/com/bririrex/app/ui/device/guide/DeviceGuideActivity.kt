/*
 * Runs a step-by-step onboarding guide for the device found by the intent's uuid. loadData asks
 * DeviceGuideViewModel for guide pages by device model, and the observed list becomes one
 * DeviceGuideFragment per page in a ViewPager2, plus a personal-info page for bicycle-mode devices
 * when the user is logged in. Page changes come only from the view model's currentIndex: the back
 * arrow calls previousGuide, a "device_guide_next" bus event calls nextGuide, and skip branches by
 * ride type. Closing goes through finishDeviceGuide, either directly or after PointsViewModel
 * reports the submitted task.
 */
package com.bririrex.app.ui.device.guide

import android.content.Intent
import android.view.View
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.lxj.xpopup.XPopup
import com.bririrex.app.sdk.AppLib
import com.bririrex.app.sdk.bz.devmgr.model.Device
import com.bririrex.app.sdk.bz.gpsmgr.constant.TrackConstant
import com.bririrex.app.sdk.extentions.matchTrue
import com.bririrex.app.sdk.utils.LiveEventBusUtils
import com.bririrex.app.sdk.utils.VLog
import com.bririrex.app.ui.activity.BaseViewBindingAbsActivity
import com.bririrex.app.ui.annotation.Immersive
import com.bririrex.app.ui.extentions.statusPadding
import com.bririrex.app.ui.pistore.bean.TaskBean
import com.bririrex.app.ui.pistore.viewmodel.PointsViewModel
import com.bririrex.app.ui.util.KeyboardUtils
import com.bririrex.app.ui.util.VToast
import com.bririrex.vcameraclient.R
import com.bririrex.vcameraclient.databinding.ActivityDeviceGuideBinding

@Immersive
class DeviceGuideActivity : BaseViewBindingAbsActivity<ActivityDeviceGuideBinding>() {

    private val viewModel: DeviceGuideViewModel by viewModels()
    private val pointsViewModel: PointsViewModel by viewModels()
    private var device: Device? = null
    private var uuid: String = ""
    private var model: String = ""
    /**
     * Read from the intent and passed to every page fragment; when true, skip on a non-bicycle
     * device closes the guide instead of submitting the points task.
     */
    private var isFinishNoviceGuide = false
    /**
     * Set once a non-empty guide list arrives; from then on onBackPressed ignores the back key.
     */
    private var isGuideLoadSuccess = false

    override fun initVariants(intent: Intent) {
        uuid = intent.getStringExtra("uuid") ?: ""
        val deviceManager = AppLib.getInstance().devMgr
        // The lookup passes a null bssid; if no device matches, model stays empty and the list
        // observer builds no pages.
        device = deviceManager.getDevByUuidAndBssid(uuid, null)
        model = device?.model ?: ""
        isFinishNoviceGuide = intent.getBooleanExtra("is_finish_novice_guide", false)
    }

    override fun initView() {
        binding.includeTitleBack.root.statusPadding()
        binding.includeTitleBack.commonBack.setOnClickListener {
            viewModel.previousGuide()
            KeyboardUtils.hideSoftInput(this)
        }
        viewModel.currentIndex.observe(this) {
            binding.vpDeviceGuide.currentItem = it
        }
        // A null result keeps the guide open with a failure toast. A nonzero points value shows a
        // popup whose acknowledge action finishes the guide, and zero points finishes it at once.
        pointsViewModel.submitResult.observe(this) { taskBean ->
            if (taskBean == null) {
                VLog.d(tag, "盯豆任务提交失败")
                VToast.makeShort("盯豆任务提交失败")
            } else if (taskBean.points != 0) {
                XPopup.Builder(this)
                    .asCustom(DeviceGuidePopupView(this).setPoints(taskBean.points).setIKnowAction {
                        finishDeviceGuide()
                    })
                    .show()
            } else finishDeviceGuide()
        }
        viewModel.deviceGuideList.observe(this) { list ->
            if (list.isNullOrEmpty()) {
                VToast.makeShort(R.string.request_guide_list_fail)
                VLog.d(tag, "引导列表为空")
                finish()
                return@observe
            }
            isGuideLoadSuccess = true
            // The list counts as loaded before this check, so with no device resolved the back key
            // is blocked but no pages are built.
            val curDevice = device ?: return@observe

            val isRideBicycle = curDevice.rideMode == TrackConstant.PiRideType.TYPE_BICYCLE
            val curRideMode = curDevice.rideMode
            VLog.d(tag, "当前新手引导的设备是否是自行车：$isRideBicycle，当前 mode = $curRideMode")
            val listFm = mutableListOf<Fragment>()
            val listSize = list.size
            val hasPersonInfo = isRideBicycle && AppLib.getInstance().userMgr.isLogon()
            // When the device is a bicycle and the user is logged in, the personal-info page is
            // appended after the guide pages, so its index equals the list size (e.g. 4 guides
            // give index 4); otherwise it points at the last guide page (index 3).
            val personInfoIndex = listSize + hasPersonInfo.matchTrue(0, -1)
            // The final-page flag is true only for the last guide entry, and only when no
            // personal-info page follows it.
            list.forEachIndexed { index, deviceGuideResource ->
                val fm = DeviceGuideFragment.newInstance(
                    deviceGuideResource, index,
                    personInfoIndex, uuid, hasPersonInfo.matchTrue(false, index == listSize - 1),
                    isFinishNoviceGuide
                )
                listFm.add(fm)
            }
            // 目前只有自行车添加完善个人信息Fragment，且必须登录后才展示。
            if (hasPersonInfo) {
                val personInfoFm = PersonalInfoEditFragment.newInstance(uuid, personInfoIndex, isFinishNoviceGuide)
                listFm.add(personInfoFm)
            }
            // Bicycle guides skip through the view model; other guides either finish or first
            // submit the points task for this uuid.
            binding.tvSkip.setOnClickListener {
                if (isRideBicycle) {
                    viewModel.skip()
                } else if (isFinishNoviceGuide) {
                    finishDeviceGuide()
                } else {
                    pointsViewModel.submitTask(uuid)
                }
            }
            // Swiping is disabled so the page shown always follows currentIndex.
            binding.vpDeviceGuide.isUserInputEnabled = false
            // The fragments are built up front, so createFragment hands back these same instances
            // by position.
            binding.vpDeviceGuide.adapter = object : FragmentStateAdapter(this) {
                override fun getItemCount(): Int {
                    return listFm.size
                }

                override fun createFragment(position: Int): Fragment {
                    return listFm[position]
                }
            }
            binding.vpDeviceGuide.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // The back arrow is hidden on the first page, where there is no previous page
                    // to return to.
                    binding.includeTitleBack.commonBack.visibility = if (position == 0) View.GONE else View.VISIBLE
                    // 首先得是自行车的新手引导，然后最后一个脚印是完善个人信息。
                    val isLastPage = hasPersonInfo && (position == listFm.size - 1)
                    // Guide pages take their title from the matching list entry, with an empty
                    // title if none; the personal-info page uses a fixed string.
                    binding.includeTitleBack.commonTitle.text =
                        isLastPage.matchTrue(getString(R.string.title_improve_user_info), list.getOrNull(position)?.title ?: "")
                    binding.tvSkip.visibility = (if (isLastPage) View.GONE else View.VISIBLE)
                }
            })
        }
        LiveEventBusUtils.observe(this, "device_guide_next") {
            viewModel.nextGuide()
        }
    }

    override fun onBackPressed() {
        if (isGuideLoadSuccess) {
            // 引导加载成功后屏蔽返回键
            VLog.d(tag, "新手引导加载成功，返回键被屏蔽。")
        } else {
            super.onBackPressed()
        }
    }

    override fun loadData() {
        viewModel.queryDeviceGuideList(model)
    }

    /**
     * 完成任何引导流程
     */
    private fun finishDeviceGuide() {
        // Marks the beginner guide as done in the device manager before closing; with no device it
        // only closes.
        device?.let {
            AppLib.getInstance().devMgr.finishBeginnersGuide(it)
        }
        finish()
    }

}
