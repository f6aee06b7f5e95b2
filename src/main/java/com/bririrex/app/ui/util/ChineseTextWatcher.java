/*
 * Caps an EditText's text by weighted length: each character in U+4E00–U+9FA5 counts two, and
 * every other char counts one. When the total passes max_length, the watcher deletes one character
 * before the cursor and sets the text back. setText fires this watcher again, so trimming repeats
 * one step at a time until the text fits.
 */
package com.bririrex.app.ui.util;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

import com.bririrex.app.sdk.utils.VLog;

/**
 *
 *用来监听输入框的字符
 */
public class ChineseTextWatcher implements TextWatcher {

    /**
     * Limit in weighted units. For example, with 4, "中文a" counts 2+2+1 = 5 and gets trimmed.
     */
    private int max_length; ///允许输入的最大值
    private EditText editText;
    public ChineseTextWatcher(int max_length, EditText editText) {
        this.max_length = max_length;
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence chars, int start, int before, int count) {
        VLog.v("CharSequence","CharSequence:"+chars.toString());
        //不做任何处理
        if (chars.length()<1){
            return;
        }
        int charCount = 0;
        for (int i = 0; i < chars.length(); i++) {
            //判断是否是中文
            if(Character.toString(chars.charAt(i)).matches("^[\u4E00-\u9FA5]{1}$")){
                charCount = charCount + 2;
            }else {
                charCount++;
            }
        }

        //如果当前已输入的字符数大于允许的最大值，则对输入的字符进行裁剪
        if(charCount > max_length){
            //editText中的文本
            Editable editable = editText.getText();
            //光标所在的位置
            int selEndIndex = Selection.getSelectionEnd(editable);
            String str = editable.toString();
            //截取新字符串
            //光标前是表情（代理对）字符时减去两个字符，否则减去一个字符
            int cut = selEndIndex > 0 ? selEndIndex : str.length();
            // Removes two chars when the char before the cursor is a surrogate half, so a pair is
            // not split in two.
            int n = (cut >= 2 && isEmojiCharacter(str.charAt(cut - 1))) ? 2 : 1;
            str = str.substring(0, cut - n) + str.substring(cut);
            selEndIndex = cut - n;
            editText.setText(str);
            editable = editText.getText();

            //新字符串的长度
            int newLen = editable.length();

            //旧光标位置超过字符串长度
            if(selEndIndex > newLen)
            {
                selEndIndex = editable.length();
            }
            //设置新光标所在的位置
            Selection.setSelection(editable, selEndIndex);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    /**
     * A char holds at most 0xFFFF, so this returns true for surrogate halves 0xD800–0xDFFF, for
     * control chars other than tab, LF and CR, and for 0xFFFE and 0xFFFF.
     */
    private  boolean isEmojiCharacter(char codePoint) {
        return !((codePoint == 0x0) ||
                (codePoint == 0x9) ||
                (codePoint == 0xA) ||
                (codePoint == 0xD) ||
                ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||
                ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF)));
    }
}
