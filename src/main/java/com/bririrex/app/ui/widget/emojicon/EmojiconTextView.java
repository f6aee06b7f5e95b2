/*
 * A TextView that turns emoji codes into image spans. Every text change goes through the setText
 * override, which runs EmojiconHandler.addEmojis with the current emoji size. The setString
 * variants only prepare text before handing it on, some of them adding colour spans over a name
 * prefix. getString converts the shown emojis back to codes.
 */
package com.bririrex.app.ui.widget.emojicon;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.vcameraclient.R;

/**
 * Emojicon TextView
 * Usage: the custom XML attr app:emojiconSize sets the emoji size;
 * if not set, a size derived from the text size is used.
 */

public class EmojiconTextView extends TextView {
	
	/**
	 * Starts at 2. init adds the text size and the DisplayUtils.dip2px result for 2, unless the
	 * emojiconSize attribute overrides the sum. Example: a text size of 30 px and a dip2px result
	 * of 4 give 36.
	 */
	private int mEmojiconSize = 2;
	
	public EmojiconTextView(Context context) {
		super(context);
		init(null);
	}
	
	private void init(AttributeSet attrs){
		mEmojiconSize += getTextSize() + DisplayUtils.dip2px(getContext(), 2);
		if(attrs != null){
			TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.Emojicon);
			mEmojiconSize = (int) a.getDimension(R.styleable.Emojicon_emojiconSize, mEmojiconSize);
			a.recycle();
		}
		// Field initialisers run after the TextView constructor, so text set during construction
		// was processed with a size of 0. Setting it again applies the computed size.
		setText(getText());
	}
	
	public String getString(){
		return EmojiconHandler.phraseEmoji2Str(getContext(), new SpannableString(getText()));
	}
	
	public void setEmojiStr(String str){
		str = !StringUtils.isEmpty(str)?str:"";
		setText(StringUtils.phraseStr2EmojiText(str));
	}

	/**
	 * Set the size of emojicon in pixels.
	 */
	public void setEmojiconSize(int pixels) {
		mEmojiconSize = pixels;
	}
	
	/**
	 * Converts the emoji codes in the input into emoji text.
	 */
	public void setString(String input){
		input = !StringUtils.isEmpty(input)?input:"";
		setText(StringUtils.phraseStr2EmojiText(input));
	}
	
	/**
	 * Converts the emoji codes in each String part and joins all parts.
	 */
	public void setStrings(CharSequence... input){
		if(input == null || input.length == 0){
			setText("");
			return;
		}
		
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		for(CharSequence seq : input){
			if(seq == null)
				continue;
			if(seq instanceof String){
				seq = StringUtils.phraseStr2EmojiText((String)seq);
			}
			ssb.append(seq);
		}
		setText(ssb);
	}
	
	/**
	 * Converts the emoji codes in the given string resource into emoji text.
	 */
	public void setString(int resid){
		setString(getContext().getString(resid));
	}
	
	/**
	 * A null text becomes empty. Copying into a builder lets addEmojis add spans without touching
	 * the caller's text.
	 */
	@Override
	public void setText(CharSequence text, BufferType type) {
	    SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
	    EmojiconHandler.addEmojis(getContext(), builder, mEmojiconSize);
	    super.setText(builder, type);
	}
	
	/**
	 * Colours the first strName.length() + 1 characters with keyColor and the next
	 * nickName.length() characters with nickColor, with lengths measured after code conversion.
	 * Example: str "Tom:Amy hi", strName "Tom" and nickName "Amy" give keyColor on [0, 4) and
	 * nickColor on [4, 7).
	 */
	public void setString(String str, String strName,String nickName,int keyColor,int nickColor ){
	
		str = StringUtils.isEmpty(str) ? "" : str;
		if(StringUtils.isEmpty(str)){
			setText(StringUtils.phraseStr2EmojiText(str));
			return;
		}
		SpannableStringBuilder temp = StringUtils.phraseStr2EmojiText(str);
		// Spans go on the plain string, and the setText override adds the emoji images back.
		SpannableString ss = new SpannableString(temp.toString());
		strName = StringUtils.phraseStr2EmojiText(strName).toString();
		nickName = StringUtils.phraseStr2EmojiText(nickName).toString();
		// If the name, separator and nickname do not fit in the whole text, the text is shown
		// without colouring so that span bounds stay within range.
		if(strName.length()+1+nickName.length()>temp.toString().length()){
			setText(StringUtils.phraseStr2EmojiText(str));
		} else {
			ForegroundColorSpan nickSpan = new ForegroundColorSpan(nickColor);
			ForegroundColorSpan keySpan = new ForegroundColorSpan(keyColor);
			ss.setSpan(keySpan, 0, strName.length()+1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			ss.setSpan(nickSpan, strName.length()+1, strName.length()+1 + nickName.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
	
			setText(ss);
		}
	}
	
	/**
	 * Appends a bold fixed label, parsed from HTML, after the converted text.
	 */
	public void setString(String str, boolean bLord){
		
		str = StringUtils.isEmpty(str) ? "" : str;
		SpannableStringBuilder temp = StringUtils.phraseStr2EmojiText(str).append(Html.fromHtml("<b>(楼主)</b>"));

		setText(temp);
	}
	
	public EmojiconTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	public EmojiconTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs);
	}

	/**
	 * Colours [0, strName.length() + 1) with nickColor, then mTime_name right after it with
	 * keyColor, then from strName.length() + 1 + nickName.length() to the end with nickColor.
	 * Example: strName "A", mTime_name "2h", nickName "Bob" and a 10-character text give [0, 2),
	 * [2, 4) and [5, 10).
	 */
	public void setString(String str, String strName,String mTime_name,String nickName,int keyColor,int nickColor ){
		
		str = StringUtils.isEmpty(str) ? "" : str;
		if(StringUtils.isEmpty(str)){
			setText(StringUtils.phraseStr2EmojiText(str));
			return;
		}
		SpannableStringBuilder temp = StringUtils.phraseStr2EmojiText(str);
		SpannableString ss = new SpannableString(temp.toString());
		mTime_name = StringUtils.phraseStr2EmojiText(mTime_name).toString();
		
		// Falls back to plain converted text when mTime_name, or below it nickName, is longer than
		// the whole text.
		if(mTime_name.length()>temp.toString().length()){
			setText(StringUtils.phraseStr2EmojiText(str));
		} else {
			nickName = StringUtils.phraseStr2EmojiText(nickName).toString();
			if(nickName.length()>temp.toString().length()){
				setText(StringUtils.phraseStr2EmojiText(str));
				return;
			}
			strName = StringUtils.phraseStr2EmojiText(strName).toString();
			ForegroundColorSpan nickSpan = new ForegroundColorSpan(nickColor);
			ForegroundColorSpan keySpan = new ForegroundColorSpan(keyColor);
			ss.setSpan(nickSpan, 0, strName.length()+1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			ss.setSpan(keySpan, strName.length()+1, strName.length()+1 + mTime_name.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			// The third span ends at the converted text's length.
			ss.setSpan(new ForegroundColorSpan(nickColor),(strName.length()+1 + nickName.length()), ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	
			setText(ss);
		}
	}

	/**
	 * Puts a normal-style span and the given colour span over [colorStart, strFrom.length()).
	 * colorStart must not be negative or past that end, or SpannableString.setSpan throws. When
	 * strFrom is longer than the text, the one-argument setString is used instead.
	 */
	public void setString(String str, String strFrom ,ForegroundColorSpan fcs, int colorStart){
		str = StringUtils.isEmpty(str) ? "" : str;
		SpannableStringBuilder temp = StringUtils.phraseStr2EmojiText(str);
		SpannableString ss = new SpannableString(temp.toString());
		strFrom = StringUtils.phraseStr2EmojiText(strFrom).toString();
		if(strFrom.length()>temp.toString().length()){
			setString(str);
		} else {
			ss.setSpan(
					new StyleSpan(Typeface.NORMAL), colorStart, strFrom.length(),
					Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			ss.setSpan(fcs, colorStart, strFrom.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	
			setText(ss);
		}
	}	
}
