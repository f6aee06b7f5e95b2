/*
 * One labelled APN field that shows its value either as text or in an edit box. show() sets the
 * mode, the value and an optional live data. In edit mode, each text change hides the error line
 * and pushes the text to that live data. getEditContent reads whichever source the current mode
 * uses. showErrorContent shows a message under the field.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.bririrex.app.ui.util.input_filter.InputFilterUtils;
import com.bririrex.vcameraclient.R;
import com.bririrex.vcameraclient.databinding.PartApnItemViewBinding;

/**
 * One field of an APN record: its name (aiv_name, with a red star when aiv_is_required), then
 * either the value as text (view mode) or an edit box (edit mode), and an error line under it.
 */
public class ApnItemView extends FrameLayout {
    private final PartApnItemViewBinding binding;
    private boolean editMode;
    private String content;
    /**
     * Set by each show call; null means edits go nowhere.
     */
    @Nullable
    private MutableLiveData<String> contentLiveData;

    public ApnItemView(Context context) {
        this(context, null);
    }

    public ApnItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = PartApnItemViewBinding.inflate(LayoutInflater.from(context), this, true);
        CharSequence name = null;
        boolean required = false;
        boolean hideDivider = false;
        if (attrs != null) {
            // The name, the required flag and the divider flag come from the XML attributes;
            // without attributes the view has no name.
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ApnItemView);
            name = ta.getText(R.styleable.ApnItemView_aiv_name);
            required = ta.getBoolean(R.styleable.ApnItemView_aiv_is_required, false);
            hideDivider = ta.getBoolean(R.styleable.ApnItemView_aiv_hide_divider, false);
            ta.recycle();
        }
        if (name != null) {
            // A required field gets a red star before its name. The name is HTML-encoded first, so
            // characters such as < show as written.
            binding.tvName.setText(required ? android.text.Html.fromHtml(
                    "<font color='#FF3B30'>*</font>" + TextUtils.htmlEncode(name.toString()), android.text.Html.FROM_HTML_MODE_LEGACY) : name);
        }
        binding.divider.setVisibility(hideDivider ? GONE : VISIBLE);
        binding.tvErrorContent.setVisibility(GONE);
        binding.etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Setting text in view mode must not report edits or clear an error.
                if (!editMode) {
                    return;
                }
                binding.tvErrorContent.setVisibility(GONE);
                if (contentLiveData != null) {
                    contentLiveData.setValue(s.toString());
                }
            }
        });
    }

    public void show(@Nullable String content, boolean isEditMode) {
        show(content, isEditMode, null);
    }

    /** Shows the value; in edit mode each change of the text also goes to the live data. */
    public void show(@Nullable String content, boolean isEditMode, @Nullable MutableLiveData<String> liveData) {
        // These fields are set before setText below, so the watcher already sees the new mode and
        // live data. In edit mode, the setText itself pushes the value once.
        this.content = content;
        this.editMode = isEditMode;
        this.contentLiveData = liveData;
        binding.tvErrorContent.setVisibility(GONE);
        binding.etContent.setVisibility(isEditMode ? VISIBLE : GONE);
        binding.tvDisplayContent.setVisibility(isEditMode ? GONE : VISIBLE);
        if (isEditMode) {
            binding.etContent.setText(content == null ? "" : content);
            // Puts the cursor at the end of the loaded value.
            binding.etContent.setSelection(binding.etContent.length());
        } else {
            binding.tvDisplayContent.setText(content == null ? "" : content);
        }
        if (liveData != null) {
            // The live data starts from the shown value in either mode, null included.
            liveData.setValue(content);
        }
    }

    /** The value as it stands: the edit box's text in edit mode, else the shown value. */
    public String getEditContent() {
        return editMode ? binding.etContent.getText().toString() : content;
    }

    /** Input filters by name (see InputFilterUtils). */
    public void setEtContentFilters(String[] names) {
        binding.etContent.setFilters(InputFilterUtils.getFilters(names));
    }

    /**
     * The error stays shown until the next edit in edit mode or the next show call.
     */
    public void showErrorContent(String error) {
        binding.tvErrorContent.setText(error);
        binding.tvErrorContent.setVisibility(View.VISIBLE);
    }
}
