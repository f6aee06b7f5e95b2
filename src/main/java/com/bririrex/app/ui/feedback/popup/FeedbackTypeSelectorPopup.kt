/*
 * Shows every FeedbackProblemType as a row in a bottom popup, lets the user mark one, and passes
 * it to the listener from init when confirm is pressed. init seeds pendingType from currentType. p
 * builds the adapter from pendingType and enables confirm only when a type is already chosen.
 * Tapping another row sends the type through the adapter's onSelect lambda, which updates
 * pendingType, redraws the two affected rows and enables confirm. init's values only show up if it
 * runs before p, because p reads pendingType once while building the adapter.
 */
package com.bririrex.app.ui.feedback.popup

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lxj.xpopup.core.BottomPopupView
import com.bririrex.app.ui.feedback.model.FeedbackProblemType
import com.bririrex.vcameraclient.R
import com.bririrex.vcameraclient.databinding.ItemFeedbackTypeSelectorBinding
import com.bririrex.vcameraclient.databinding.PopupBottomFeedbackTypeBinding

class FeedbackTypeSelectorPopup(
    context: Context
) : BottomPopupView(context) {

    fun interface OnTypeConfirmListener {
        fun onConfirm(type: FeedbackProblemType)
    }

    override fun getImplLayoutId(): Int = R.layout.popup_bottom_feedback_type

    private var confirmListener: OnTypeConfirmListener? = null
    private var currentType: FeedbackProblemType? = null
    /**
     * The unconfirmed choice and the only value confirm delivers; currentType is stored but not
     * read again in this class.
     */
    private var pendingType: FeedbackProblemType? = null
    private lateinit var typeAdapter: TypeAdapter

    @JvmOverloads
    fun init(
        currentType: FeedbackProblemType? = null,
        confirmListener: OnTypeConfirmListener? = null
    ): FeedbackTypeSelectorPopup {
        this.currentType = currentType
        pendingType = currentType
        this.confirmListener = confirmListener
        return this
    }

    override fun p() {
        super.p()

        val binding = PopupBottomFeedbackTypeBinding.bind(popupImplView)
        // The lambda refers to typeAdapter before the lateinit is assigned, which works because it
        // only runs on a row tap, after this assignment has finished.
        typeAdapter = TypeAdapter(FeedbackProblemType.entries, pendingType) { type ->
            pendingType = type
            typeAdapter.refreshSelection(type)
            binding.btnConfirm.isEnabled = true
            // Same colour the enabled state gets below; the grey is applied only when the popup
            // opens with nothing selected.
            binding.btnConfirm.setBackgroundColor(Color.parseColor("#FF000000"))
        }

        binding.rvTypes.layoutManager = LinearLayoutManager(context)
        // With the default animator, the notifyItemChanged calls in refreshSelection would run a
        // change animation; null makes the check mark move instantly.
        binding.rvTypes.itemAnimator = null
        binding.rvTypes.adapter = typeAdapter
        binding.btnConfirm.isEnabled = pendingType != null

        binding.btnCancel.setOnClickListener { dismiss() }

        binding.btnConfirm.setBackgroundColor(Color
            .parseColor(if (pendingType != null) "#FF000000" else "#FFCECECE"))

        binding.btnConfirm.setOnClickListener {
            // With nothing selected the popup just dismisses without notifying, though the button
            // stays disabled until a row is picked.
            pendingType?.let { confirmListener?.onConfirm(it) }
            dismiss()
        }
    }

    private class TypeAdapter(
        private val types: List<FeedbackProblemType>,
        initialSelected: FeedbackProblemType?,
        private val onSelect: (FeedbackProblemType) -> Unit
    ) : RecyclerView.Adapter<TypeAdapter.Holder>() {

        private var selectedType: FeedbackProblemType? = initialSelected

        fun refreshSelection(type: FeedbackProblemType) {
            // Example: with the selection at index 2 and a tap on index 4, rows 2 and 4 are
            // rebound; with no prior selection oldIndex is -1 and only the new row refreshes.
            val oldIndex = selectedType?.let(types::indexOf) ?: -1
            selectedType = type
            val newIndex = types.indexOf(type)
            if (oldIndex >= 0) notifyItemChanged(oldIndex)
            if (newIndex >= 0) notifyItemChanged(newIndex)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val binding = ItemFeedbackTypeSelectorBinding
                .inflate(LayoutInflater.from(parent.context), parent, false)
            return Holder(binding)
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val item = types[position]
            holder.binding.tvTypeTitle.setText(item.titleRes)
            holder.binding.tvTypeDesc.setText(item.descRes)
            // Compares against selectedType, which refreshSelection updates before requesting the
            // rebinds.
            holder.binding.ivCheck.isVisible = item == selectedType
            holder.binding.root.setOnClickListener {
                // Re-tapping the checked row is ignored, so onSelect is not called and nothing is
                // redrawn.
                if (item == selectedType) return@setOnClickListener
                onSelect(item)
            }
        }

        override fun getItemCount(): Int = types.size

        class Holder(
            val binding: ItemFeedbackTypeSelectorBinding
        ) : RecyclerView.ViewHolder(binding.root)
    }
}
