/*
 * Shows a real-name verification screen that switches between an entry form and a read-only view
 * of an already verified name and ID number. Starting values come from intent extras read in
 * initVariants. initView then observes the AccountViewModel, so a non-null secrecyResult replaces
 * both values and redraws the page through updatePage. In form mode, text watchers and the terms
 * checkbox push flags into the view model, and its canVerified output sets the submit button's
 * selected state. Submitting checks the inputs locally, then passes name and ID to identityCheck.
 */
package com.bririrex.app.ui.me.account

import android.content.Intent
import android.text.Editable
import android.text.SpannableString
import android.text.TextWatcher
import android.view.View
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import com.bririrex.app.sdk.extentions.bindClear
import com.bririrex.app.sdk.extentions.matchTrue
import com.bririrex.app.ui.activity.BaseTitleBackActivity
import com.bririrex.app.ui.extentions.statusPadding
import com.bririrex.app.ui.me.viewmodel.AccountViewModel
import com.bririrex.app.ui.router.CommonIntents
import com.bririrex.app.ui.util.VToast
import com.bririrex.app.ui.util.span.SpanOptions
import com.bririrex.app.ui.util.span.SpanUtils
import com.bririrex.vcameraclient.R
import com.bririrex.vcameraclient.databinding.ActivitySecrecyBinding

class SecrecyActivity : BaseTitleBackActivity<ActivitySecrecyBinding>() {

    //用户姓名
    private var realName: String? = null

    //身份证号码
    private var idCard: String? = null

    private val viewModel by viewModels<AccountViewModel>()

    override fun genTitle(): String {
        // Verified only when both values are non-empty; a name of "A" with a null idCard still
        // counts as unverified. The negated flag picks the title resource through matchTrue.
        val verified = !(realName.isNullOrEmpty() || idCard.isNullOrEmpty())
        return getString((!verified).matchTrue(R.string.label_real_name_auth, R.string.secrecy_info))
    }

    /**
     * A missing extra leaves the field null, which updatePage and genTitle treat as unverified.
     */
    override fun initVariants(intent: Intent) {
        realName = intent.getStringExtra("real_name")
        idCard = intent.getStringExtra("id_card")
    }

    override fun initView() {
        binding.includeTitleBack.root.statusPadding()

        viewModel.canVerified.observe(this) {
            // A null emission counts as false, so the button is deselected.
            binding.tvGoToVerified.isSelected = it ?: false
        }
        viewModel.secrecyResult.observe(this) {
            // Null results are ignored and the current values and page stay as they are.
            it ?: return@observe
            realName = it.realName
            idCard = it.idCard
            updatePage()
        }
        // First render uses the intent values, before any secrecyResult arrives.
        updatePage()
    }

    private fun updatePage() {
        // Copies the fields into locals so the emptiness check and the else branch read the same
        // values.
        val realName = this.realName
        val idCard = this.idCard
        binding.run {
            if (realName.isNullOrEmpty() || idCard.isNullOrEmpty()) {
                clVerifiedContainer.visibility = View.VISIBLE
                clAlreadyContainer.visibility = View.GONE
                tvTips.text = getString(R.string.secrecy_tips_all)
                // Each click copies the new checked state into protocolCheck.
                cbTerms.setOnClickListener {
                    viewModel.protocolCheck.value = cbTerms.isChecked
                }
                tvTerms.setOnClickListener {
                    // Tapping the terms text toggles the checkbox through performClick, which also
                    // runs the checkbox listener above.
                    cbTerms.performClick()
                }
                // Only the highlight substring inside the full protocol sentence gets the colored,
                // underlined span. Its click opens the authentication URL in a web page.
                SpanUtils.setClickSpan(
                    tvTerms, SpannableString(getString(R.string.secrecy_already_read_protocol_all)),
                    SpanOptions.Builder().setForegroundSpanColor(
                        ContextCompat.getColor(this@SecrecyActivity, R.color.color_5a5a5a)
                    ).setHasUnderline(true).setClickListener {
                        CommonIntents.toWeb(
                            this@SecrecyActivity,
                            getString(R.string.common_authentication_url)
                        )
                    }.build(), *arrayOf(getString(R.string.secrecy_already_read_protocol_highlight))
                )

                etName.bindClear(ivNameClear)
                etName.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                    }

                    // Null or empty text hides the clear icon and reports false. Any non-empty
                    // text counts as legal, even if it is only spaces.
                    override fun afterTextChanged(s: Editable?) {
                        val legal = !s.isNullOrEmpty()
                        ivNameClear.visibility = if (!legal) View.GONE else View.VISIBLE
                        viewModel.nameLegal.value = legal
                    }

                })
                etIdCard.bindClear(ivIdCardClear)
                etIdCard.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                    }

                    // Same rule as the name watcher, reported as idCardLegal.
                    override fun afterTextChanged(s: Editable?) {
                        val legal = !s.isNullOrEmpty()
                        ivIdCardClear.visibility = if (!legal) View.GONE else View.VISIBLE
                        viewModel.idCardLegal.value = legal
                    }

                })
                // Runs whether or not the button is selected. It checks the name, then the ID,
                // then the checkbox, shows the toast for the first failure and stops.
                // identityCheck is called only when all three pass.
                tvGoToVerified.setOnClickListener {
                    val name = etName.text.toString()
                    val idCard = etIdCard.text.toString()
                    if (name.isEmpty()) {
                        VToast.makeLong(R.string.secrecy_pls_input_name)
                        return@setOnClickListener
                    }
                    if (idCard.isEmpty()) {
                        VToast.makeLong(R.string.secrecy_pls_input_id_card)
                        return@setOnClickListener
                    }
                    if (!cbTerms.isChecked) {
                        VToast.makeLong(R.string.secrecy_pls_read_protocol)
                        return@setOnClickListener
                    }
                    viewModel.identityCheck(name, idCard)
                }
            } else {
                // Verified state shows the stored name and ID number as given, with no masking.
                clVerifiedContainer.visibility = View.GONE
                clAlreadyContainer.visibility = View.VISIBLE
                tvName.text = realName
                tvIdCardNum.text = idCard
            }
        }
    }

}
