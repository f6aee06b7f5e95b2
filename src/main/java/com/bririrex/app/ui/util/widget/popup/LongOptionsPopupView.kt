/*
 * Shows a centered popup with a title, content, sub-content and a scrolling list of labelled
 * options, each tied to an action. init stores the texts and copies the option pairs, and onCreate
 * later reads them into the inflated layout, so init has to run before the popup is shown. Tapping
 * an option runs its action and then dismisses the popup, while the close icon only dismisses.
 */
package com.bririrex.app.ui.util.widget.popup

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.xpopup.core.CenterPopupView
import com.bririrex.vcameraclient.R
import com.bririrex.vcameraclient.databinding.ItemPopupCommonLongOptionsBinding
import com.bririrex.vcameraclient.databinding.PopupCommonLongOptionsBinding

/**
 * Description: 可滚动选项 popupView
 *  @Param title 标题 content内容 subContent 副标题 options 选项列表
 */
class LongOptionsPopupView(context: Context) : CenterPopupView(context) {

    private var title = ""
    private var content = ""
    private var subContent = ""
    /**
     * Each pair holds a label shown in the list and the action that runs when that row is tapped.
     */
    private val options = mutableListOf<Pair<String,()->Unit>>()

    override fun getImplLayoutId(): Int {
        return R.layout.popup_common_long_options
    }

    fun init(
        title: String,
        content: String,
        subContent: String,
        options: List<Pair<String,()->Unit>>
    ):LongOptionsPopupView{
        this.title = title
        this.content = content
        this.subContent = subContent
        // Clearing first means a reused instance holds only the latest options and shows no
        // duplicates.
        this.options.clear()
        this.options.addAll(options)
        return this
    }

    override fun onCreate() {
        super.onCreate()
        val binding = PopupCommonLongOptionsBinding.bind(popupImplView)
        binding.tvTitle.text = title
        binding.tvContent.text = content
        binding.tvSubContent.text = subContent
        // The adapter receives dismiss as a callback because its rows have no reference to the
        // popup itself.
        val adapter = LongOptionsAdapter { dismiss() }
        binding.rvOptions.layoutManager = LinearLayoutManager(context)
        binding.rvOptions.adapter = adapter
        adapter.setList(options)
        binding.ivClose.setOnClickListener {
            dismiss()
        }
    }

    private class LongOptionsAdapter(private val dismissAction: ()->Unit) :
        BaseQuickAdapter<Pair<String,()->Unit>,LongOptionsAdapter.LongOptionsHolder>(0) {

        override fun convert(holder: LongOptionsHolder, item: Pair<String,()->Unit>) {
            val binding = holder.binding
            binding.tvItemContent.text = item.first
            binding.root.setOnClickListener {
                // The action runs before dismissal, so it fires even though the popup closes
                // straight after.
                item.second()
                dismissAction()
            }
        }

        /**
         * The base adapter is given layout id 0, so rows are inflated here through view binding
         * instead.
         */
        override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): LongOptionsHolder {
            return LongOptionsHolder(
                ItemPopupCommonLongOptionsBinding.inflate(
                    LayoutInflater.from(context),
                    parent,
                    false
                )
            )
        }

        class LongOptionsHolder(val binding: ItemPopupCommonLongOptionsBinding) :
            BaseViewHolder(binding.root)

    }

}
