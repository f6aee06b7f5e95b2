/*
 * Shows a bubble popup, anchored to a view, that lists icon-and-text rows built from the map
 * passed to init, and reports the tapped row's position. init must run before the popup is
 * created, because onCreate reads contentMap once to fill the list. When a row is tapped, the
 * inner Adapter calls the stored listener with that row's position and then calls back into the
 * popup to dismiss it.
 */
package com.bririrex.app.ui.util.widget.popup

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.xpopup.core.BubbleAttachPopupView
import com.bririrex.app.sdk.extentions.dp
import com.bririrex.vcameraclient.R
import com.bririrex.vcameraclient.databinding.CustomBubbleListAttachPopupBinding
import com.bririrex.vcameraclient.databinding.ItemBubbleListBinding

class CustomBubbleListAttachPopup(context: Context) : BubbleAttachPopupView(context) {

    /**
     * Pair<@DrawableRes Int, Content String>
     */
    private val contentMap = mutableMapOf<Int, String>()
    /**
     * Defaults to a no-op, so a popup shown without init still dismisses on tap but reports
     * nothing.
     */
    private var chooseListener: (Int) -> Unit = {}

    @LayoutRes
    override fun getImplLayoutId(): Int = R.layout.custom_bubble_list_attach_popup

    /**
     * @param contentMap <@DrawableRes Int drawableId, String content>
     * @param chooseListener receives the position of the chosen item
     */
    fun init(contentMap: Map<Int, String>, chooseListener: (Int) -> Unit): CustomBubbleListAttachPopup {
        // Clearing first keeps rows from an earlier init on the same instance from mixing in.
        // Because the keys are drawable ids, two entries sharing an icon collapse into one row.
        this.contentMap.clear()
        this.contentMap.putAll(contentMap)
        this.chooseListener = chooseListener
        return this
    }

    override fun onCreate() {
        super.onCreate()
        val binding = CustomBubbleListAttachPopupBinding.bind(popupImplView)
        // The second lambda lets the adapter close the popup without holding a reference to it.
        val adapter = Adapter(chooseListener) {
            this.dismiss()
        }
        binding.rvContent.layoutManager = LinearLayoutManager(context)
        binding.rvContent.adapter = adapter
        // Rows appear in the map's iteration order, and that order is what the reported positions
        // refer to.
        adapter.setList(contentMap.toList())

        // Bubble and arrow styling is applied after the list is bound. The bubble corner radius
        // and the arrow height share the same 4dp value.
        bubbleBgColor = Color.parseColor("#FFFFFF")
        val lightOffsetValue = 4.dp
        bubbleRadius = lightOffsetValue
        arrowRadius = 2.dp
        arrowHeight = lightOffsetValue
        arrowWidth = 8.dp
    }

    /**
     * The layout id passed to the base class is 0 because onCreateDefViewHolder inflates the row
     * through view binding instead.
     */
    private class Adapter(
        private val chooseListener: (Int) -> Unit,
        private val dismissListener: () -> Unit
    ) : BaseQuickAdapter<Pair<Int, String>, Adapter.Holder>(0) {
        private class Holder(
            val binding: ItemBubbleListBinding
        ) : BaseViewHolder(binding.root)

        override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val binding = ItemBubbleListBinding.inflate(LayoutInflater.from(context), parent, false)
            return Holder(binding)
        }

        override fun convert(holder: Holder, item: Pair<Int, String>) {
            val binding = holder.binding
            binding.ivIcon.setImageResource(item.first)
            binding.tvContent.text = item.second
            binding.root.setOnClickListener {
                // The position is looked up in the adapter's current list at click time rather
                // than captured at bind time. With entries A, B and C, tapping B reports 1.
                val position = getItemPosition(item)
                chooseListener(position)
                // The listener runs before dismissal, so the caller sees the choice while the
                // popup is still attached.
                dismissListener()
            }
        }
    }
}
