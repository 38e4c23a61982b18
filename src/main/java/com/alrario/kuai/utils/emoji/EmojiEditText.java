/*
 * Makes an EditText render emoji as image spans. The size comes from the Emoji styleable and
 * defaults to the text size, and each text change passes the whole current text to EmojiHandler
 * with that size.
 */
package com.alrario.kuai.utils.emoji;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import com.alrario.kuai.R;

/**
 * 该类主要 用来控住EditText的表情.
 * 
 */
public class EmojiEditText extends AppCompatEditText {
	private int emojiconSize;

	public EmojiEditText(Context context) {
		super(context);
		emojiconSize = (int) getTextSize();
	}

	public EmojiEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(attrs);
	}

	public EmojiEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(attrs);
	}

	private void initAttributes(AttributeSet attrs) {
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.Emoji);
		emojiconSize = (int)a.getDimension(0, getTextSize());
		a.recycle();
		// Setting the same text again fires onTextChanged once more, now that the size from the
		// attributes is known.
		setText(getText());
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		EmojiHandler.addEmojis(getContext(), getText(), emojiconSize);
	}

	/**
	 * Only stores the size, which is used from the next text change on.
	 */
	public void setEmojiconSize(int pixels) {
		emojiconSize = pixels;
	}
}
