/*
 * Wraps the XPopup library's Builder so each kind of app popup can be shown with one call: option
 * sheets, anchored bubbles and menus, bottom sheets, centred confirm dialogs, tips, toasts and a
 * photo-source list. Every method starts a new XPopup.Builder on the given context and sets flags
 * such as destroy-on-dismiss and view mode. It then attaches a popup view, already initialised
 * with the caller's text and callbacks, and calls show(). The two tip methods share state
 * persisted in VParams under a key the caller supplies. Once the "no remind" box has been
 * confirmed checked, later calls skip the popup and run the confirm callback at once. Methods that
 * return the popup let the caller dismiss it later.
 */
package com.bririrex.app.ui.util.popup

import android.content.Context
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.OnSelectListener
import com.bririrex.app.sdk.bz.devmgr.model.Device
import com.bririrex.app.sdk.sharedata.VParams
import com.bririrex.app.ui.util.widget.popup.BottomConfirmPopup
import com.bririrex.app.ui.util.widget.popup.BottomTipsPopup
import com.bririrex.app.ui.util.widget.popup.CheckBoxConfirmNoCancelPopup
import com.bririrex.app.ui.util.widget.popup.CheckBoxConfirmPopup
import com.bririrex.app.ui.util.widget.popup.CommonConfirmPopup
import com.bririrex.app.ui.util.widget.popup.CommonSingleConfirmPopup
import com.bririrex.app.ui.util.widget.popup.ConnectWifiFailPopupView
import com.bririrex.app.ui.util.widget.popup.CustomBubbleAttachPopup
import com.bririrex.app.ui.util.widget.popup.CustomBubbleListAttachPopup
import com.bririrex.app.ui.util.widget.popup.DeviceMorePopup
import com.bririrex.app.ui.util.widget.popup.LongOptionsPopupView
import com.bririrex.app.ui.util.widget.popup.ToastPopupView
import com.bririrex.vcameraclient.R

object XPopupCommonUtils {

    /**
     * 长按选项菜单
     *
     * @param context
     * @param title
     * @param content
     * @param subContent
     * @param options Pair<String, () -> Unit> First 为选项内容 Second 为选项触发事件
     */
    @JvmStatic
    fun showLongOptions(
        context: Context,
        title: String,
        content: String,
        subContent: String,
        options: List<Pair<String, () -> Unit>>,
    ) {
        // isDestroyOnDismiss(true) means the popup view is not reused, so every call builds and
        // initialises a fresh LongOptionsPopupView.
        XPopup.Builder(context)
            .isDestroyOnDismiss(true)
            .isViewMode(true)
            .asCustom(
                LongOptionsPopupView(context)
                    .init(title, content, subContent, options)
            )
            .show()
    }

    @JvmStatic
    fun showConnectWifiFailOptions(
        context: Context,
        device: Device
    ): ConnectWifiFailPopupView {
        // The view is created and initialised before the builder shows it, so this same instance
        // can be returned for the caller to keep, update or dismiss.
        val v = ConnectWifiFailPopupView(context)
            .init(device)
        XPopup.Builder(context)
            .isDestroyOnDismiss(true)
            .isViewMode(true)
            .asCustom(
                v
            )
            .show()
        return v
    }

    /**
     * 气泡提示
     * @param offsetX 正值向右，负值向左
     * @param offsetY 正值向下，负值向上
     */
    @JvmStatic
    @JvmOverloads
    fun showBubble(
        context: Context,
        atView: View,
        content: String,
        offsetX: Int = 0,
        offsetY: Int = 0
    ) {
        // hasShadowBg(false) leaves the screen behind the bubble undimmed. atView is the anchor
        // that both offsets are measured from.
        XPopup.Builder(context)
            .isViewMode(true)
            .isDestroyOnDismiss(true)
            .atView(atView)
            .hasShadowBg(false)
            .offsetX(offsetX)
            .offsetY(offsetY)
            .asCustom(
                CustomBubbleAttachPopup(context)
                    .apply { init(content) }
            )
            .show()
    }

    /**
     * 气泡 列表
     * @param offsetX 正值向右，负值向左
     * @param offsetY 正值向下，负值向上
     */
    @JvmStatic
    @JvmOverloads
    fun showBubbleList(
        context: Context,
        atView: View,
        contentMap: Map<Int, String>,
        chooseListener: (Int) -> Unit,
        offsetX: Int = 0,
        offsetY: Int = 0
    ) {
        // Unlike showBubble, this sets neither view mode nor the shadow flag, so the library
        // defaults apply to both.
        XPopup.Builder(context)
            .isDestroyOnDismiss(true)
            .atView(atView)
            .offsetX(offsetX)
            .offsetY(offsetY)
            .asCustom(
                CustomBubbleListAttachPopup(context)
                    .apply { init(contentMap, chooseListener) }
            )
            .show()
    }

    /**
     * 列表 -- 设备更多
     */
    @JvmStatic
    fun showDeviceMoreMenu(
        context: Context,
        atView: View,
        showDisconnect: Boolean,
        onSelect: (DeviceMorePopup.Action) -> Unit
    ): BasePopupView {
        // Forwards to the fuller overload with isNetworking fixed to false.
        return showDeviceMoreMenu(
            context, atView, showDisconnect, isNetworking = false, onSelect
        )
    }

    /**
     * 列表 -- 设备更多
     */
    @JvmStatic
    fun showDeviceMoreMenu(
        context: Context,
        atView: View,
        showDisconnect: Boolean,
        isNetworking: Boolean,
        onSelect: (DeviceMorePopup.Action) -> Unit
    ): BasePopupView {
        // getDimensionPixelSize turns the dimen resources into whole pixels, so the offsets follow
        // screen density. The Y offset is negated so the menu moves up toward its anchor. The
        // returned view lets the caller dismiss the menu.
        return XPopup.Builder(context)
            .isViewMode(true)
            .isDestroyOnDismiss(true)
            .hasShadowBg(true)
            .shadowBgColor(ContextCompat.getColor(context, R.color.black_40))
            .atView(atView)
            .offsetX(context.resources.getDimensionPixelSize(R.dimen.dp_10))
            .offsetY(-context.resources.getDimensionPixelSize(R.dimen.dp_4))
            .asCustom(
                DeviceMorePopup(context)
                    .init(showDisconnect, isNetworking, onSelect)
            )
            .show()
    }

    /**
     * 底部滑出 确认框
     */
    @JvmStatic
    @JvmOverloads
    fun showBottomConfirm(
        context: Context,
        content: String,
        cancelText: String,
        confirmText: String,
        onCancel: () -> Unit = {},
        onConfirm: () -> Unit = {},
        cancelable: Boolean = false
    ): BasePopupView? {
        // One cancelable flag drives touch-outside, back-press and drag dismissal together. With
        // the default false, none of those three gestures closes the sheet.
        return XPopup.Builder(context)
            .isDestroyOnDismiss(true)
            .dismissOnTouchOutside(cancelable)
            .dismissOnBackPressed(cancelable)
            .enableDrag(cancelable)
            .asCustom(
                BottomConfirmPopup(context)
                    .init(content, cancelText, confirmText, onCancel, onConfirm)
            )
            .show()
    }

    /**
     * 底部滑出 显示提示
     */
    @JvmStatic
    @JvmOverloads
    fun showBottomTips(
        context: Context,
        key: String,
        title: String,
        content: String,
        confirmText: String = context.getString(R.string.comm_btn_confirm1),
        onConfirm: () -> Unit = {},
    ): BasePopupView? {
        // Comparing with == true treats a missing, null or non-Boolean stored value as not set.
        // When the flag is set, the sheet is skipped, onConfirm runs immediately and null is
        // returned, so callers must allow for null.
        if (VParams.getParam(key, false) == true) {
            onConfirm()
            return null
        }
        // This sheet is not in view mode. While it is up, the navigation bar is painted white with
        // dark icons to match it.
        return XPopup.Builder(context)
            .isViewMode(false)
            .isDestroyOnDismiss(true)
            .enableDrag(false)
            .navigationBarColor(ContextCompat.getColor(context, R.color.white_full))
            .isLightNavigationBar(true)
            .asCustom(
                BottomTipsPopup(context)
                    .init(
                        title,
                        content,
                        context.getString(R.string.com_no_remind),
                        confirmText
                    ) { checked ->
                        VParams.putParam(key, checked)
                        // The checkbox state is stored before onConfirm runs. An unchecked confirm
                        // writes false, so the tip still appears next time, and onConfirm runs in
                        // both cases.
                        onConfirm()
                    }
            )
            .show()
    }

    /**
     * 居中 显示对话框
     * @param confirmBtnText 确认按钮文字
     * @param cancelBtnText 取消按钮文字
     * @param showClose 是否展示关闭按钮
     */
    @JvmStatic
    @JvmOverloads
    fun showConfirm(
        context: Context,
        title: String = "",
        content: CharSequence = "",
        confirmBtnText: String = "",
        cancelBtnText: String = "",
        onConfirmListener: () -> Unit = {},
        onCancelListener: () -> Unit = {},
        onTipListener: () -> Unit = {},
        onCloseListener: () -> Unit = {},
        showClose: Boolean = false,
        isDismissOnTouchOutside: Boolean = true,
        isTipsVisible: Boolean = false
    ): BasePopupView? {
        // Only touch-outside dismissal is configurable here; back-press keeps the library default.
        // The popup is not in view mode.
        return XPopup.Builder(context)
            .isDestroyOnDismiss(true)
            .dismissOnTouchOutside(isDismissOnTouchOutside)
            .isViewMode(false)
            .asCustom(
                CommonConfirmPopup(context)
                    .init(
                        title, content,
                        confirmBtnText, cancelBtnText,
                        onConfirmListener,
                        onCancelListener,
                        onCloseListener,
                        onTipListener,
                        showClose, isTipsVisible
                    )
            )
            .show()
    }

    /**
     * 居中 单按钮 对话框
     * @param confirmBtnText 确认按钮文字
     * @param showClose 是否展示关闭按钮
     */
    @JvmStatic
    @JvmOverloads
    fun showSingleConfirm(
        context: Context,
        title: String = "",
        content: CharSequence = "",
        confirmBtnText: String = "",
        onConfirmListener: () -> Unit = {},
        showClose: Boolean = false,
        onDismissListener: () -> Unit = {},
        isDismissOnTouchOutside: Boolean = true,
    ): BasePopupView? {
        // onDismissListener goes to the popup's init, so the popup itself decides when to call it.
        // Touch-outside dismissal is again the only configurable gesture.
        return XPopup.Builder(context)
            .isDestroyOnDismiss(true)
            .dismissOnTouchOutside(isDismissOnTouchOutside)
            .isViewMode(false)
            .asCustom(
                CommonSingleConfirmPopup(context)
                    .init(
                        title, content, confirmBtnText,
                        onConfirmListener, showClose, onDismissListener
                    )
            )
            .show()
    }

    /**
     * 列表 分行列表
     */
    @JvmStatic
    fun showAttachList(
        context: Context,
        atView: View,
        contentMap: Map<String, Int>,
        onSelectListener: OnSelectListener
    ) {
        // Keys become the item texts and values the icon resource ids. Both arrays come from the
        // same map in its iteration order, so item i pairs key i with value i. For example,
        // mapOf("Edit" to iconA, "Delete" to iconB) shows Edit with iconA first.
        XPopup.Builder(context)
            .isViewMode(true)
            .isDestroyOnDismiss(true)
            .atView(atView)
            .asAttachList(
                contentMap.keys.toTypedArray(),
                contentMap.values.toIntArray(),
                onSelectListener
            )
            .show()
    }

    /**
     * 居中 带有一个选框的对话框
     */
    @JvmStatic
    @JvmOverloads
    fun showConfirmWithCheckBox(
        context: Context,
        content: String = "",
        checkBoxContent: String = "",
        posText: String = "",
        negText: String = "",
        onPosListener: (Boolean) -> Unit = {},
        onNegListener: (Boolean) -> Unit = {},
        isDismissOnTouchOutside: Boolean = true,
        isViewMode: Boolean = true
    ): BasePopupView {
        // Both button callbacks receive the checkbox's checked state. Unlike most methods here,
        // view mode is chosen by the caller.
        return XPopup.Builder(context)
            .isViewMode(isViewMode)
            .isDestroyOnDismiss(true)
            .dismissOnTouchOutside(isDismissOnTouchOutside)
            .asCustom(
                CheckBoxConfirmPopup(context)
                    .init(content, checkBoxContent, posText, negText, onPosListener, onNegListener)
            )
            .show()
    }

    /**
     * [showConfirmWithCheckBox] 的单按钮 + 关闭按钮版本
     */
    @JvmStatic
    @JvmOverloads
    fun showConfirmWithCheckBoxAndClose(
        context: Context,
        content: String = "",
        checkBoxContent: String = "",
        posText: String = "",
        onPosListener: () -> Unit = {},
        onCloseListener: () -> Unit = {}
    ) {
        // Nothing is returned, so the caller has no handle to dismiss this popup from code.
        XPopup.Builder(context)
            .isViewMode(true)
            .isDestroyOnDismiss(true)
            .asCustom(
                CheckBoxConfirmNoCancelPopup(context)
                    .init(content, checkBoxContent, posText, onPosListener, onCloseListener)
            )
            .show()
    }

    /**
     * 居中 带"不再提醒"选框的提示框，已勾选过时直接触发确定事件
     * @param context
     * @param key VParams key
     * @param content
     * @param posText
     * @param negText
     * @param onPosListener 点击确定后触发
     */
    @JvmStatic
    @JvmOverloads
    fun showTips(
        context: Context,
        key: String,
        content: String = "",
        posText: String = "",
        negText: String = "",
        onPosListener: () -> Unit = {},
        onNegListener: () -> Unit = {},
        isDismissOnTouchOutside: Boolean = true,
        isViewMode: Boolean = true
    ): BasePopupView? {
        // The safe cast with an elvis fallback treats a missing, null or non-Boolean stored value
        // as false, so the dialog is shown.
        val hasSet = VParams.getParam(key, false) as? Boolean ?: false
        // When the box was confirmed earlier, the dialog is skipped, the positive callback fires
        // as if tapped, and null is returned.
        if (hasSet) {
            onPosListener()
            return null
        }
        // The positive wrapper persists the checkbox state before calling onPosListener. The
        // negative wrapper writes nothing and drops the Boolean, so cancelling never suppresses
        // future tips.
        return showConfirmWithCheckBox(
            context = context,
            content = content,
            checkBoxContent = context.getString(R.string.com_no_remind),
            posText = posText,
            negText = negText,
            isDismissOnTouchOutside = isDismissOnTouchOutside,
            isViewMode = isViewMode,
            onPosListener = {
                VParams.putParam(key, it)
                onPosListener()
            },
            onNegListener = {
                onNegListener()
            }
        )
    }

    /**
     * Toast 见 [ToastPopupView]
     * @param context
     * @param content 内容
     * @param iconSrcId 图标资源ID
     */
    @JvmStatic
    @JvmOverloads
    fun showToast(
        context: Context,
        content: String,
        @DrawableRes iconSrcId: Int = 0
    ) {
        // Each call adds a new toast popup; earlier toasts are not dismissed here. The icon id, 0
        // by default, goes to ToastPopupView unchanged.
        XPopup.Builder(context)
            .isDestroyOnDismiss(true)
            .isViewMode(true)
            .asCustom(ToastPopupView(context).init(content, iconSrcId))
            .show()
    }

    /**
     * @see showToast
     */
    fun showToast(
        context: Context,
        @StringRes contentResId: Int,
        @DrawableRes iconSrcId: Int = 0
    ) {
        // Resolves the string resource, then delegates. This overload has no @JvmOverloads, so
        // Java callers must pass iconSrcId as well.
        val content = context.getString(contentResId)
        showToast(context, content, iconSrcId)
    }

    /**
     * @param albumAction 选择相册事件
     * @param cameraAction 选择相机事件
     */
    fun showPhotoPick(
        context: Context,
        albumAction: () -> Unit,
        cameraAction: () -> Unit
    ) {
        // The arguments are, in order: no title, the two item texts, no icons, and -1 as the
        // checked position so no item is marked. Then come the click listener and custom layouts
        // for the list and for each row.
        XPopup.Builder(context)
            .isDestroyOnDismiss(true)
            .asBottomList(
                null,
                arrayOf(
                    context.getString(R.string.violation_car_user_info_self_drive_img_pitch),
                    context.getString(R.string.violation_car_user_info_self_drive_img_phone)
                ),
                null,
                -1,
                { position, _ ->
                    when (position) {
                        // Positions follow the array order: the first string (index 0) calls
                        // albumAction, the second (index 1) calls cameraAction, and any other
                        // position does nothing.
                        0 -> albumAction()
                        1 -> cameraAction()
                    }
                },
                R.layout.common_custom_bottom_list,
                com.lxj.xpopup.R.layout._xpopup_adapter_text_match
            )
            .show()
    }

}
