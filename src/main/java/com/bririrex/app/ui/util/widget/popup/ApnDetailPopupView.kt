/*
 * Shows one APN configuration in a full-screen popup that either displays its fields read-only or
 * lets the user add, edit, save and delete it. Callers must call init first, because the setup
 * override and save() read the state it stores, including the lateinit apnList. Brand and APN code
 * edits arrive through two LiveData that are handed to their item views, and a mediator turns them
 * into the save button's selected state. save() checks those two values, copies every field view
 * into an ApnConfig and passes it to saveAction; deletion goes through deleteAction after a
 * confirmation.
 */
package com.bririrex.app.ui.util.widget.popup

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.lxj.xpopup.impl.FullScreenPopupView
import com.bririrex.app.sdk.bz.devnet.model.ApnConfig
import com.bririrex.app.sdk.extentions.matchTrue
import com.bririrex.app.sdk.utils.StringUtils
import com.bririrex.app.ui.extentions.statusPadding
import com.bririrex.app.ui.util.VToast
import com.bririrex.app.ui.util.popup.XPopupCommonUtils
import com.bririrex.app.ui.widget.ApnItemView
import com.bririrex.vcameraclient.R
import com.bririrex.vcameraclient.databinding.PopupApnDetailBinding

class ApnDetailPopupView(context: Context) : FullScreenPopupView(context){
    private val binding by lazy { PopupApnDetailBinding.bind(popupImplView) }
    /**
     * Null means a new entry is being added, which changes the title, hides delete and makes
     * save() create a fresh ApnConfig.
     */
    private var apnConfig: ApnConfig? = null
    /**
     * The entry currently in use; when it equals apnConfig, delete is greyed out and only shows a
     * toast.
     */
    private var currentApnConfig: ApnConfig? = null
    private var isEditMode: Boolean = false
    private var saveAction: (apnConfig: ApnConfig) -> Unit = {}
    private var deleteAction: (apnConfig: ApnConfig) -> Unit = {}
    /**
     * Existing entries used by save() to reject duplicates; it must be set by init before save()
     * runs.
     */
    private lateinit var apnList: List<ApnConfig>
    private val ldBrand: MutableLiveData<String> by lazy { MutableLiveData<String>() }
    private val ldApnCode: MutableLiveData<String> by lazy { MutableLiveData<String>() }
    private val ldCanSave = MediatorLiveData<Boolean>()

    init {
        // Recomputes from both LiveData values whichever one changed, so a null or empty value in
        // either gives false; for example brand "A" with no APN code yet posts false.
        val canSaveObserver = Observer<String> {
            val brandEmpty = !(ldBrand.value?.isNotEmpty() ?: false)
            val apnCodeEmpty = !(ldApnCode.value?.isNotEmpty() ?: false)
            ldCanSave.postValue(!brandEmpty && !apnCodeEmpty)
        }
        ldCanSave.addSource(ldBrand, canSaveObserver)
        ldCanSave.addSource(ldApnCode, canSaveObserver)
    }

    override fun getImplLayoutId(): Int = R.layout.popup_apn_detail

    /**
     * Only stores its arguments and returns this for chaining, so it has to run before the popup
     * builds its views; the two callbacks default to doing nothing.
     */
    fun init(apnConfig: ApnConfig?, currentApnConfig: ApnConfig?, isEditMode: Boolean, apnList: List<ApnConfig>,
             saveAction: (apnConfig: ApnConfig) -> Unit = {},
             deleteAction: (apnConfig: ApnConfig) -> Unit = {}): ApnDetailPopupView {
        this.apnConfig = apnConfig
        this.currentApnConfig = currentApnConfig
        this.isEditMode = isEditMode
        this.saveAction = saveAction
        this.deleteAction = deleteAction
        this.apnList = apnList
        return this
    }

    override fun p() {
        super.p()
        binding.includeTitleBack.root.statusPadding()
        // In edit mode the title is "add" when apnConfig is null and "edit" otherwise; outside
        // edit mode it is "view".
        binding.includeTitleBack.commonTitle.text = context.getString(
            isEditMode.matchTrue(if (apnConfig == null) R.string.apn_lable_add else R.string.apn_edit, R.string.apn_view))
        // Brand and APN code are the only fields given a LiveData, so they alone feed ldCanSave
        // and save(); the other fields are read from editContent when saving.
        binding.aivBrand.show(apnConfig?.brand, isEditMode, ldBrand)
        binding.aivBrand.setEtContentFilters(arrayOf("emoji"))
        binding.aivApnCode.show(apnConfig?.apnCode, isEditMode, ldApnCode)
        binding.aivApnCode.setEtContentFilters(arrayOf("apn_code"))
        binding.aivApnType.show(apnConfig?.apnType, isEditMode)
        binding.aivUserName.show(apnConfig?.userName, isEditMode)
        binding.aivPassword.show(apnConfig?.password, isEditMode)
        binding.aivAuthType.show(apnConfig?.authType, isEditMode)
        binding.aivProxy.show(apnConfig?.proxy, isEditMode)
        binding.aivPort.show(apnConfig?.port, isEditMode)
        binding.aivMcc.show(apnConfig?.mcc, isEditMode)
        binding.aivMnc.show(apnConfig?.mnc, isEditMode)
        binding.aivProtocol.show(apnConfig?.protocol, isEditMode)
        binding.tvSave.isVisible = isEditMode
        binding.tvSave.setOnClickListener {
            XPopupCommonUtils.showConfirm(context, "",
                context.getString(R.string.is_save), context.getString(R.string.comm_btn_save), context.getString(R.string.comm_back), {
                    // save
                    save()
                }, { dismiss() }, {}, {}, true)
        }
        // Closes without asking only when nothing needs saving. View mode always closes. Editing
        // an existing entry closes only if all eleven fields still equal apnConfig. Adding a new
        // entry closes only if every field is empty. Any other case shows the save-or-back
        // confirmation.
        binding.includeTitleBack.commonBack.setOnClickListener {
            // 没做任何修改
            if (((binding.aivApnType.editContent == apnConfig?.apnType
                        && binding.aivBrand.editContent == apnConfig?.brand
                        && binding.aivApnCode.editContent == apnConfig?.apnCode
                        && binding.aivUserName.editContent == apnConfig?.userName
                        && binding.aivPassword.editContent == apnConfig?.password
                        && binding.aivAuthType.editContent == apnConfig?.authType
                        && binding.aivProxy.editContent == apnConfig?.proxy
                        && binding.aivPort.editContent == apnConfig?.port
                        && binding.aivMcc.editContent == apnConfig?.mcc
                        && binding.aivMnc.editContent == apnConfig?.mnc
                        && binding.aivProtocol.editContent == apnConfig?.protocol)
                        || !(isEditMode && apnConfig != null))
                && (apnConfig != null || !isEditMode
                // 全部为空回退
                || (StringUtils.isEmpty(binding.aivApnType.editContent)
                        && StringUtils.isEmpty(binding.aivBrand.editContent)
                        && StringUtils.isEmpty(binding.aivApnCode.editContent)
                        && StringUtils.isEmpty(binding.aivUserName.editContent)
                        && StringUtils.isEmpty(binding.aivPassword.editContent)
                        && StringUtils.isEmpty(binding.aivAuthType.editContent)
                        && StringUtils.isEmpty(binding.aivProxy.editContent)
                        && StringUtils.isEmpty(binding.aivPort.editContent)
                        && StringUtils.isEmpty(binding.aivMcc.editContent)
                        && StringUtils.isEmpty(binding.aivMnc.editContent)
                        && StringUtils.isEmpty(binding.aivProtocol.editContent)))
                ) {
                dismiss()
            } else {
                // save
                XPopupCommonUtils.showConfirm(context, "",
                    context.getString(R.string.is_save), context.getString(R.string.comm_btn_save), context.getString(R.string.comm_back),
                    { save() }, { dismiss() }, {}, {}, true)
            }
        }
        binding.tvTips.isVisible = isEditMode
        binding.tvDeleteApn.isVisible = apnConfig != null && isEditMode
        // Delete is styled as disabled when the shown entry equals the one in use, and as a red
        // outlined button otherwise.
        binding.tvDeleteApn.background = context.getDrawable(
            if (apnConfig != null && apnConfig == currentApnConfig)
                R.drawable.bg_26000000_round_9999 else R.drawable.bg_red_stroke_1_9999
        )
        binding.tvDeleteApn.setTextColor(
            ContextCompat.getColor(context,
                if (apnConfig != null && apnConfig == currentApnConfig) R.color.black_40 else R.color.red)
        )
        binding.tvDeleteApn.setOnClickListener {
            // Deleting the entry in use is refused here with a toast, before any confirmation is
            // shown.
            if (apnConfig != null && apnConfig == currentApnConfig) {
                VToast.makeLong(context.getString(R.string.used_apn_not_delete))
                return@setOnClickListener
            }
            XPopupCommonUtils.showConfirm(context, "",
                context.getString(R.string.apn_delete_tips),
                context.getString(com.bririrex.beltetix.app.sdk.R.string.common_confirm),
                context.getString(com.bririrex.beltetix.app.sdk.R.string.common_cancel), {
                    // The button is shown only when apnConfig is non-null, which is what the
                    // non-null assertion on the next line relies on.
                    dismiss()
                    deleteAction(apnConfig!!)
                })
        }
        ldBrand.observe(this) {
        }

        ldApnCode.observe(this) {
        }
        ldCanSave.observe(this@ApnDetailPopupView) {
            // Only the selected look follows ldCanSave; tapping save still goes through the checks
            // in save().
            binding.tvSave.isSelected = it == true
        }
    }

    /**
     * Checks, in order, a non-empty brand, a non-empty APN code, an APN code that does not end in
     * "-" or ".", and no duplicate. Each failure puts an error on the matching field and returns
     * without saving or dismissing.
     */
    private fun save() {
        val brand = ldBrand.value ?: ""
        if (brand.isEmpty()) {
            binding.aivBrand.showErrorContent(context.getString(R.string.apn_item_brand_tips))
            return
        }
        val apnCode = ldApnCode.value ?: ""
        if (apnCode.isEmpty()) {
            binding.aivApnCode.showErrorContent(context.getString(R.string.apn_item_apn_code_tips))
            return
        }

        if (apnCode.endsWith("-") || apnCode.endsWith(".")) {
            binding.aivApnCode.showErrorContent(context.getString(R.string.apn_item_apn_code_format_tips))
            return
        }

        // This probe carries only brand and APN code, so whether apnList.contains matches depends
        // on how ApnConfig defines equality.
        val checkApnConfig = ApnConfig()
        checkApnConfig.brand = brand
        checkApnConfig.apnCode = apnCode

        if (apnList.contains(checkApnConfig)) {
            // A match is allowed only when editing and the APN code is unchanged, so re-saving an
            // edited "internet" entry that keeps "internet" passes, while adding a new entry whose
            // match is found fails.
            if (!isEditMode || apnCode != apnConfig?.apnCode) {
                binding.aivApnCode.showErrorContent(context.getString(R.string.apn_already_exists))
                return
            }
        }

        // An existing apnConfig is changed in place, so the object the caller passed to init gets
        // the new values; a new entry reuses the probe object.
        apnConfig = apnConfig ?: checkApnConfig
        apnConfig?.brand = brand
        apnConfig?.apnCode = apnCode
        apnConfig?.apnType = binding.aivApnType.editContent
        apnConfig?.userName = binding.aivUserName.editContent
        apnConfig?.password = binding.aivPassword.editContent
        apnConfig?.authType = binding.aivAuthType.editContent
        apnConfig?.proxy = binding.aivProxy.editContent
        apnConfig?.port = binding.aivPort.editContent
        apnConfig?.mcc = binding.aivMcc.editContent
        apnConfig?.mnc = binding.aivMnc.editContent
        apnConfig?.protocol = binding.aivProtocol.editContent
        apnConfig?.let {
            saveAction(it)
        }
        dismiss()
    }
}
