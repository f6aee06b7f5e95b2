/*
 * Classifies the current screen by the simple class name of its Activity in two ways. fromActivity
 * picks an entry source for Agent pages, and resolveTrackSourcePage picks a tracking string:
 * device, road, store or me. Both match fixed name sets, except for MainActivity. For MainActivity
 * they read its private tab state by reflection, using curItem as an index into its fragments
 * list. Any failure there falls back to DEFAULT or device. For every other activity,
 * resolveTrackSourcePage first tries the tab remembered in MainActivity.currentTabSimpleName and
 * uses it when it names a known tab.
 */
package com.bririrex.app.ui.agent

import android.app.Activity

import com.bririrex.app.sdk.AppLib
import com.bririrex.app.ui.activity.MainActivity

import kotlin.jvm.JvmStatic

/**
 * Agent 入口来源
 *
 * 标识用户从哪个 tab 进入 Agent 相关页面。
 */
enum class AgentEntrySource {
    ADD_DEVICE,
    DEVICE_LIST,
    DEVICE_SETTINGS,
    DEFAULT;

    companion object {
        /**
         * Names must match exactly, so a renamed or subclassed activity falls through to the else
         * branch.
         */
        private val ADD_DEVICE_ACTIVITIES = setOf(
            "CameraGuideActivity",
            "ChooseDeviceSeriesActivity",
            "SearchDeviceActivity"
        )

        private val DEVICE_LIST_ACTIVITIES = setOf(
            "CameraListActivity",
            "Camera4GActivity"
        )

        private val DEVICE_SETTINGS_ACTIVITIES = setOf(
            "DeviceSettingNewActivity",
            "DeviceSetting4gActivity",
            "DeviceSettingSelectActivity",
            "DeviceSettingUI6S3Activity",
            "DeviceSettingFMChannelActivity",
            "DeviceGroupSettingActivity"
        )

        /**
         * fromActivity sends this set to DEFAULT. resolveTrackSourcePage never reads it, so these
         * screens land in its device fallback.
         */
        private val DEVICE_ALBUM_ACTIVITIES = setOf(
            "DeviceAlbumListActivity"
        )

        /**
         * Only resolveTrackSourcePage reads the MINE, ROAD and STORE sets. fromActivity sends
         * these screens to DEFAULT.
         */
        private val MINE_ACTIVITIES = setOf(
            "NewAvatarActivity",
            "MyJourneyActivity",
            "MeasureSpeedRecordActivity",
            "PersonalHomePageActivity",
            "LoginActivity",
            "MineOrderActivity",
            "MineCouponActivity",
            "UsermsgListActivity",
            "ServiceAndFeedbackActivity",
            "MySubscriptionActivity",
            "SubLinkedDevicesActivity",
            "RepairActivity",
            "ScanQRCodeActivity",
            "AiWorkshopActivity",
            "AppSettingActivity",
            "SlideAboutActivity",
            "SecrecyActivity",
            "SubscriptionActivity",
            "SubHistoryActivity"
        )

        private val ROAD_ACTIVITIES = setOf(
            "OnroadDetailActivity",
            "OnRoadDetailNewActivity",
            "TopicDetailActivity",
            "TraceDetailActivity",
            "OnroadImagesPagerActivity",
            "OnRoadReportActivity",
            "ShareEditActivity",
            "SharingImageSelectActivity",
            "SharingVideoSelectActivity",
            "SharingExposureSelectActivity",
            "VideoFilterActivity",
            "QRCodeListActivity",
            "QRCodeMoveCarActivity",
            "WebActivity"
        )

        private val STORE_ACTIVITIES = setOf(
            "PointsCenterActivity",
            "PointsRecordActivity",
            "BootToneListActivity",
            "BootToneDetailActivity",
            "SrSkinListActivity",
            "SrSkinDetailActivity",
            "ScreensaverListActivity",
            "ScreensaverDetailActivity",
            "DataScreenListActivity",
            "DataScreenDetailActivity",
            "DataScreenHomeOrderActivity",
            "AvatarPendantDetailActivity",
            "WaterMarkDetailActivity",
            "PiStoreWareDetailActivity",
            "PlaceOrderActivity",
            "PayResultActivity",
            "ServiceApplyActivity",
            "ServiceApplyInputActivity",
            "ServiceApplyExpressInputActivity",
            "ServiceDetailActivity",
            "AddressManagerActivity",
            "AddressEditActivity",
            "SimFlowBusinessUcpaasActivity",
            "GoldWebActivity"
        )

        /**
         * Only a visible DeviceHomeFragment can give a source other than DEFAULT, and only when
         * its local-album sub tab is not open. Example: curItem 0, fragments[0] a
         * DeviceHomeFragment and sub tab 0. Two filtered devices give DEVICE_LIST, and no devices
         * give ADD_DEVICE.
         */
        private fun resolveMainActivityEntry(activity: Activity): AgentEntrySource {
            return try {
                val curItemField = activity.javaClass.getDeclaredField("curItem")
                curItemField.isAccessible = true
                val curItem = curItemField.getInt(activity)

                val fragmentsField = activity.javaClass.getDeclaredField("fragments")
                fragmentsField.isAccessible = true
                // A value that is not a List, or a curItem out of range on the next line, returns
                // DEFAULT instead of throwing.
                val fragments = fragmentsField.get(activity) as? List<*> ?: return DEFAULT

                val currentFragment = fragments.getOrNull(curItem) ?: return DEFAULT
                val fragmentClassName = currentFragment.javaClass.simpleName

                if (fragmentClassName != "DeviceHomeFragment") return DEFAULT

                if (isOnLocalAlbumSubTab(activity)) return DEFAULT

                // A null AppLib instance or device manager makes deviceList null, which counts as
                // empty and gives ADD_DEVICE.
                val deviceList = AppLib.getInstance()?.devMgr?.getFilterPostDeviceList()
                if (!deviceList.isNullOrEmpty()) DEVICE_LIST else ADD_DEVICE
            } catch (e: Exception) {
                DEFAULT
            }
        }

        /**
         * Uses the same reflective lookup as resolveMainActivityEntry but maps the visible
         * fragment to a tracking string. An unknown fragment, a missing field or any exception
         * gives device.
         */
        private fun resolveMainActivityTrackPage(activity: Activity): String {
            return try {
                val curItemField = activity.javaClass.getDeclaredField("curItem")
                curItemField.isAccessible = true
                val curItem = curItemField.getInt(activity)

                val fragmentsField = activity.javaClass.getDeclaredField("fragments")
                fragmentsField.isAccessible = true
                val fragments = fragmentsField.get(activity) as? List<*> ?: return SOURCE_PAGE_DEVICE

                val currentFragment = fragments.getOrNull(curItem) ?: return SOURCE_PAGE_DEVICE
                val className = currentFragment.javaClass.simpleName
                tabSimpleNameToSourcePage(className) ?: SOURCE_PAGE_DEVICE
            } catch (e: Exception) {
                SOURCE_PAGE_DEVICE
            }
        }

        /**
         * A null remembered tab becomes an empty string, which matches no case and returns null.
         */
        private fun resolveTabSourcePage(): String? {
            val tabSimpleName = MainActivity.currentTabSimpleName ?: ""
            return tabSimpleNameToSourcePage(tabSimpleName)
        }

        /**
         * Returns null for any other name so each caller can apply its own fallback.
         */
        private fun tabSimpleNameToSourcePage(simpleName: String): String? {
            return when (simpleName) {
                "DeviceHomeFragment" -> SOURCE_PAGE_DEVICE
                "OnRoadFragment" -> SOURCE_PAGE_ROAD
                "PiStoreFragment", "FanttikShopFragment" -> SOURCE_PAGE_STORE
                "MineFragment" -> SOURCE_PAGE_ME
                else -> null
            }
        }

        @JvmStatic
        fun fromActivity(activity: Activity): AgentEntrySource {
            val className = activity.javaClass.simpleName
            // Order matters: the add-device set is checked first, and the album set before the
            // list and settings sets. Example: SearchDeviceActivity gives ADD_DEVICE,
            // DeviceSetting4gActivity gives DEVICE_SETTINGS, and an unlisted name gives DEFAULT.
            return when (className) {
                in ADD_DEVICE_ACTIVITIES -> ADD_DEVICE
                "MainActivity" -> resolveMainActivityEntry(activity)
                in DEVICE_ALBUM_ACTIVITIES -> DEFAULT
                in DEVICE_LIST_ACTIVITIES -> DEVICE_LIST
                in DEVICE_SETTINGS_ACTIVITIES -> DEVICE_SETTINGS
                else -> DEFAULT
            }
        }

        /**
         * 解析跟踪用的 source_page（string 版本），
         * Tab 切换记忆优先，其次尝试 resolveMainActivityTrackPage，再查表，最后 fallback device。
         * 所有业务 Activity 均按功能归类：设备→device, 路况→road, 商城→store, 我的→me。
         */
        @JvmStatic
        fun resolveTrackSourcePage(activity: Activity): String {
            val className = activity.javaClass.simpleName
            // 优先使用 tab 追踪（保证 tab 切换记忆生效），但 MainActivity 本身要走 resolveMainActivityTrackPage
            if (className != "MainActivity") {
                // Example: with the store tab remembered, opening WebActivity reports store, not
                // the road value of its own set.
                val tabPage = resolveTabSourcePage()
                if (tabPage != null) return tabPage
            }
            // This is reached for MainActivity, or when no known tab is remembered. Unlisted
            // activities fall back to device.
            return when (className) {
                "MainActivity" -> resolveMainActivityTrackPage(activity)
                in ADD_DEVICE_ACTIVITIES,
                in DEVICE_LIST_ACTIVITIES,
                in DEVICE_SETTINGS_ACTIVITIES -> SOURCE_PAGE_DEVICE
                in ROAD_ACTIVITIES -> SOURCE_PAGE_ROAD
                in STORE_ACTIVITIES -> SOURCE_PAGE_STORE
                in MINE_ACTIVITIES -> SOURCE_PAGE_ME
                else -> SOURCE_PAGE_DEVICE
            }
        }

        /**
         * resolveTrackSourcePage returns only these four strings.
         */
        const val SOURCE_PAGE_DEVICE = "device"
        const val SOURCE_PAGE_ROAD = "road"
        const val SOURCE_PAGE_STORE = "store"
        const val SOURCE_PAGE_ME = "me"

        // ViewPager 中本地相册 SubTab 的编号
        private const val LOCAL_ALBUM_FRAGMENT_INDEX = 1

        // 从 fragment 内的 ViewPager 读取 SubTab 状态
        private fun isOnLocalAlbumSubTab(activity: Activity): Boolean {
            // Reads deviceFragment on the activity, then viewPager on that fragment, and calls
            // getCurrentItem by reflection. A null at either step, or any exception, counts as not
            // being on the album sub tab.
            return try {
                val deviceFragmentField = activity.javaClass.getDeclaredField("deviceFragment")
                deviceFragmentField.isAccessible = true
                val fragment = deviceFragmentField.get(activity) ?: return false
                val viewPagerField = fragment.javaClass.getDeclaredField("viewPager")
                viewPagerField.isAccessible = true
                val viewPager = viewPagerField.get(fragment) ?: return false
                val currentItem = viewPager.javaClass.getMethod("getCurrentItem").invoke(viewPager) as Int
                currentItem == LOCAL_ALBUM_FRAGMENT_INDEX
            } catch (e: Exception) { false }
        }
    }
}
