package com.bririrex.app.ui.widget.emojicon;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.bririrex.vcameraclient.R;

/**
 * Keeps an emoji text at most maxLength characters, an emoji counting as one: what goes past
 * the limit is cut from the end of the last input, with a toast when asked.
 */
public class EmojiconsLengthFilter implements TextWatcher {
    private final Context context;
    private final boolean showTips;
    private final int maxLength;
    private int inputEnd = -1;

    public EmojiconsLengthFilter(Context context, boolean showTips, int maxLength) {
        this.context = context.getApplicationContext();
        this.showTips = showTips;
        this.maxLength = maxLength;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        inputEnd = start + count;
    }

    @Override
    public void afterTextChanged(Editable s) {
        int over = s.toString().codePointCount(0, s.length()) - maxLength;
        if (over <= 0) {
            return;
        }
        int end = inputEnd > 0 && inputEnd <= s.length() ? inputEnd : s.length();
        int start = end;
        for (int i = 0; i < over && start > 0; i++) {
            start = Character.offsetByCodePoints(s, start, -1);
        }
        s.delete(start, end); // calls back once more, then within the limit
        if (showTips) {
            Toast.makeText(context, context.getString(R.string.char_more_limit_format, String.valueOf(maxLength)), Toast.LENGTH_SHORT).show();
        }
    }
}
