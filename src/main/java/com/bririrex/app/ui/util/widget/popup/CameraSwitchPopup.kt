/*
 * Lists camera channel codes beside an anchor view, marks the current one in the highlight color
 * and hands the tapped code to the caller before dismissing. init stores the codes, the current
 * code, the callback and an optional label function, and onCreate builds the private Adapter from
 * them, so init has to be called first. Labels come from nameProvider when it is given, otherwise
 * from the companion's code-to-string mapping.
 */
package com.bririrex.app.ui.util.widget.popup

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.xpopup.core.HorizontalAttachPopupView
import com.bririrex.vcameraclient.R
import com.bririrex.vcameraclient.databinding.ItemCameraSwitchBinding
import com.bririrex.vcameraclient.databinding.PopupCameraSwitchBinding

/**
 * 车机通道选择弹窗，水平依附在锚点视图旁显示
 */
@SuppressLint("ViewConstructor")
class CameraSwitchPopup(context: Context) : HorizontalAttachPopupView(context) {

    private var cams: List<Int> = emptyList()
    private var currentCam: Int = 0
    private var onChoose: ((Int) -> Unit)? = null
    /** 可选：传入 code 返回展示文案；为 null 时用默认 agent_camera_* */
    private var nameProvider: ((Int) -> String)? = null

    override fun getImplLayoutId(): Int = R.layout.popup_camera_switch

    @JvmOverloads
    fun init(
        cams: List<Int>,
        currentCam: Int,
        onChoose: (Int) -> Unit,
        nameProvider: ((Int) -> String)? = null
    ): CameraSwitchPopup {
        this.cams = cams
        this.currentCam = currentCam
        this.onChoose = onChoose
        this.nameProvider = nameProvider
        return this
    }

    override fun onCreate() {
        super.onCreate()
        val binding = PopupCameraSwitchBinding.bind(popupImplView)
        // The adapter's click lambda forwards the code to onChoose, if set, and then closes the
        // popup, so any row tap ends the selection.
        val adapter = Adapter(cams, currentCam, nameProvider) { camdId ->
            onChoose?.invoke(camdId)
            dismiss()
        }
        binding.rvCameraList.layoutManager = LinearLayoutManager(context)
        binding.rvCameraList.adapter = adapter
        // The list passed to the constructor is only used for the divider check; setList supplies
        // the rows that are actually shown.
        adapter.setList(cams)
    }

    /**
     * Passes 0 as the layout id because rows are inflated through view binding in
     * onCreateDefViewHolder instead of from a resource id.
     */
    private class Adapter(
        private val cams: List<Int>,
        private val currentCam: Int,
        private val nameProvider: ((Int) -> String)?,
        private val onChoose: (Int) -> Unit,
    ) : BaseQuickAdapter<Int, Adapter.Holder>(0) {
        private class Holder(val binding: ItemCameraSwitchBinding) : BaseViewHolder(binding.root)

        override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): Holder {
            return Holder(ItemCameraSwitchBinding.inflate(LayoutInflater.from(context), parent, false))
        }

        override fun convert(holder: Holder, item: Int) {
            with(holder.binding) {
                tvCameraName.text = nameProvider?.invoke(item) ?: context.getString(camNameResId(item))
                tvCameraName.setTextColor(
                    if (item == currentCam) ContextCompat.getColor(context, R.color.color_0d9ffb)
                    else ContextCompat.getColor(context, R.color.gray)
                )
                // Hides the divider on the row whose code equals the last code in the list; the
                // check compares values, so any row with that same code also loses its divider.
                divider.visibility = if (item != cams.lastOrNull()) View.VISIBLE else View.GONE
                root.setOnClickListener { onChoose(item) }
            }
        }
    }

    companion object {
        /**
         * Maps 0, 1 and 2 to the front, rear and interior labels; any other code, e.g. 5, falls
         * back to the front label.
         */
        private fun camNameResId(cam: Int): Int {
            return when (cam) {
                0 -> R.string.agent_camera_front
                1 -> R.string.agent_camera_rear
                2 -> R.string.agent_camera_interior
                else -> R.string.agent_camera_front
            }
        }

        const val POPUP_CONTENT_HEIGHT_DP = 118
    }
}
