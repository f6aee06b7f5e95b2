package com.bririrex.app.ui.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.bririrex.vcameraclient.R;

/**
 * 复制文本到系统剪贴板
 */
public class ClipboardUtils {

    public static void copyText(Context context, CharSequence text) {
        copyText(context, text, context.getString(R.string.toast_copy_success), true);
    }

    public static void copyText(Context context, CharSequence text, String toastMsg) {
        copyText(context, text, toastMsg, true);
    }

    /**
     * @param toastMsg  复制后提示; 为空时不提示
     * @param showToast false 时不提示
     */
    public static void copyText(Context context, CharSequence text, String toastMsg, boolean showToast) {
        if (context == null || text == null) {
            return;
        }
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null) {
            return;
        }
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
        if (showToast && !TextUtils.isEmpty(toastMsg)) {
            Toast.makeText(context.getApplicationContext(), toastMsg, Toast.LENGTH_SHORT).show();
        }
    }
}
