/*
 * Collects a feedback form (problem type, when the problem happened, a description and
 * attachments) and hands it to FeedbackSubmitViewModel. The attachment list is kept in
 * viewModel.attachments, and the adapter only mirrors it through an observer. Adding or deleting
 * copies the adapter's current items into a new list and sets that list back. A picked file is
 * first copied into the cache dir and is kept only if it is within the size limit. initView must
 * run before initListener, because the listeners are attached to the adapter that initView
 * creates.
 */
package com.bririrex.app.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.XPopup;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.feedback.adapter.FeedbackAttachmentAdapter;
import com.bririrex.app.ui.feedback.model.FeedbackAttachment;
import com.bririrex.app.ui.feedback.model.FeedbackProblemType;
import com.bririrex.app.ui.feedback.popup.DateTimePickerPopup;
import com.bririrex.app.ui.feedback.popup.FeedbackTypeSelectorPopup;
import com.bririrex.app.ui.feedback.viewmodel.FeedbackSubmitViewModel;
import com.bririrex.app.ui.router.device.DeviceExtras;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.util.ViewModelUtils;
import com.bririrex.vcameraclient.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * Submits a feedback: its type, when the problem happened, a description and up to three
 * pictures or videos (extra devUuid: the device it is about, whose log is sent for device types).
 */
public class FeedbackSubmitActivity extends BaseAbsActivity {
    private static final String TAG = "FeedbackSubmitActivity";
    private static final int REQUEST_PICK_ATTACHMENT = 1;
    /**
     * Used only for the counter text; for example, 42 typed characters show "42/500".
     */
    private static final int MAX_DESC_LENGTH = 500;

    private FeedbackSubmitViewModel viewModel;
    private FeedbackAttachmentAdapter attachmentAdapter;
    /**
     * The type shown until the selector changes it; its getNeedDeviceLog decides whether the
     * device log is sent.
     */
    private FeedbackProblemType problemType = FeedbackProblemType.OTHER;
    /**
     * Starts at the current time and is changed only by the date and time pickers, which both edit
     * this one calendar.
     */
    private final Calendar occurTime = Calendar.getInstance();
    /**
     * Null when the intent has no devUuid or no device matches it; then no device log is sent
     * whatever the type.
     */
    private Device device;
    private EditText etDesc;
    private TextView tvDate;
    private TextView tvTime;
    private TextView tvType;

    @Override
    protected String genTitle() {
        return getString(R.string.app_feedback);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.slide_activity_feedback_layout;
    }

    @Override
    public boolean initVariants(@Nullable Bundle bundle) {
        String devUuid = getIntent().getStringExtra(DeviceExtras.DEV_UUID);
        device = devUuid == null ? null : AppLib.getInstance().devMgr.getDevByUuid(devUuid);
        viewModel = ViewModelUtils.getViewModel(this, FeedbackSubmitViewModel.class);
        return true;
    }

    @Override
    public void initView() {
        super.initView();
        etDesc = findViewById(R.id.et_desc);
        tvDate = findViewById(R.id.tv_date_value);
        tvTime = findViewById(R.id.tv_time_value);
        tvType = findViewById(R.id.tv_type_value);
        TextView tvCharCount = findViewById(R.id.tv_char_count);
        etDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                tvCharCount.setText(s.length() + "/" + MAX_DESC_LENGTH);
            }
        });
        RecyclerView rvAttachments = findViewById(R.id.rv_attachments);
        // One grid column for each allowed attachment.
        rvAttachments.setLayoutManager(new GridLayoutManager(this, FeedbackAttachment.MAX_ATTACHMENT_COUNT));
        attachmentAdapter = new FeedbackAttachmentAdapter();
        rvAttachments.setAdapter(attachmentAdapter);
        // Every setValue on attachments redraws the grid through this observer.
        viewModel.attachments.observe(this, list -> attachmentAdapter.updateList(list));
        // Fills the type, date and time texts with the defaults before any choice is made.
        refreshChoices();
    }

    @Override
    public void initListener() {
        findViewById(R.id.ll_type_selector).setOnClickListener(v -> new XPopup.Builder(this)
                .asCustom(new FeedbackTypeSelectorPopup(this).init(problemType, type -> {
                    problemType = type;
                    refreshChoices();
                })).show());
        findViewById(R.id.ll_date_selector).setOnClickListener(v -> pickOccurTime(DateTimePickerPopup.PickerMode.DATE_ONLY));
        findViewById(R.id.ll_time_selector).setOnClickListener(v -> pickOccurTime(DateTimePickerPopup.PickerMode.TIME_ONLY));
        attachmentAdapter.setOnAddClick(new FeedbackAttachmentAdapter.OnAddClickListener() {
            @Override
            public void onAdd() {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
                startActivityForResult(intent, REQUEST_PICK_ATTACHMENT);
            }
        });
        attachmentAdapter.setOnDeleteClick(new FeedbackAttachmentAdapter.OnDeleteClickListener() {
            @Override
            public void onDelete(int position) {
                // A fresh copy is changed and set back, so the observer sees a new list.
                List<FeedbackAttachment> list = new ArrayList<>(attachmentAdapter.getAttachments());
                // A position outside the list changes nothing.
                if (position >= 0 && position < list.size()) {
                    list.remove(position);
                    viewModel.attachments.setValue(list);
                }
            }
        });
        findViewById(R.id.btn_submit).setOnClickListener(v -> submit());
    }

    @Override
    public void loadData() {
    }

    private void refreshChoices() {
        tvType.setText(problemType.getTitleRes());
        tvDate.setText(TimeUtils.format(occurTime.getTimeInMillis(), "yyyy-MM-dd", true));
        tvTime.setText(TimeUtils.format(occurTime.getTimeInMillis(), "HH:mm", true));
    }

    /** A time later than now is refused. */
    private void pickOccurTime(DateTimePickerPopup.PickerMode mode) {
        DateTimePickerPopup popup = new DateTimePickerPopup(this).init(mode, occurTime.getTime(), calendar -> {
            // A moment later than now is refused and the old value is kept. In time-only mode this
            // also refuses a later time on today's date.
            if (calendar.getTimeInMillis() > System.currentTimeMillis()) {
                VToast.makeShort(R.string.feedback_datetime_future_not_allowed);
                return;
            }
            occurTime.setTimeInMillis(calendar.getTimeInMillis());
            refreshChoices();
        });
        new XPopup.Builder(this).asCustom(popup).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick from this screen with a content uri goes on.
        if (requestCode != REQUEST_PICK_ATTACHMENT || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        List<FeedbackAttachment> list = new ArrayList<>(attachmentAdapter.getAttachments());
        // At the attachment limit, a further pick is dropped without a message.
        if (list.size() >= FeedbackAttachment.MAX_ATTACHMENT_COUNT) {
            return;
        }
        FeedbackAttachment attachment = copyToCache(data.getData());
        if (attachment == null) {
            VToast.makeShort(R.string.comm_msg_save_failed);
        } else if (attachment.getFileSize() > FeedbackAttachment.MAX_FILE_SIZE_BYTES) {
            new File(attachment.getLocalPath()).delete();
            VToast.makeShort(getString(R.string.feedback_submit_failed) + " (" + FeedbackAttachment.MAX_FILE_SIZE_MB + "MB)");
        } else {
            list.add(attachment);
            viewModel.attachments.setValue(list);
        }
    }

    /** The picked file is copied into the app's cache so that the upload reads a plain file. */
    private FeedbackAttachment copyToCache(Uri uri) {
        String mimeType = getContentResolver().getType(uri);
        if (mimeType == null) {
            // When the resolver reports no type, the attachment is recorded as image/jpeg.
            mimeType = "image/jpeg";
        }
        // The name is unique per millisecond within the cache dir.
        File target = new File(getCacheDir(), "feedback_" + System.currentTimeMillis());
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(target)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int len;
            // Copies until read returns -1 (end of stream); any exception below returns null,
            // which the caller reports as a failed save.
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
            return null;
        }
        // The recorded size is the copied file's length, which the caller checks against
        // MAX_FILE_SIZE_BYTES.
        return new FeedbackAttachment(target.getAbsolutePath(), null, mimeType, target.length());
    }

    private void submit() {
        String content = etDesc.getText().toString().trim();
        // An empty description submits nothing and moves focus to the text box.
        if (TextUtils.isEmpty(content)) {
            etDesc.requestFocus();
            return;
        }
        showLoading();
        // The device log flag is true only when the type needs a log and a device was found. The
        // type goes as a one-item list. On success the loading view closes and the screen
        // finishes; on failure only the loading view closes, so the form stays filled.
        viewModel.submitFeedback(this, problemType.getNeedDeviceLog() && device != null, content,
                Collections.singletonList(problemType.getTypeId()), device, occurTime.getTimeInMillis(),
                () -> runOnUi(() -> {
                    dismissLoading();
                    finish();
                }),
                () -> runOnUi(() -> {
                    dismissLoading();
                }));
    }
}
