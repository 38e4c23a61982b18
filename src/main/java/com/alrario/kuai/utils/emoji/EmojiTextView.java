package com.alrario.kuai.utils.emoji;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;

import com.alrario.kuai.R;

public class EmojiTextView extends AppCompatTextView {
	private int emojiconSize;

	public EmojiTextView(Context context) {
		super(context);
		initAttributes(null);	
	}

	public EmojiTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(attrs);	
	}

	public EmojiTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(attrs);
	}

	
	private void initAttributes(AttributeSet attrs) {
		if(attrs == null)
			emojiconSize = (int) getTextSize();
		else
		{
			TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.Emoji);
			emojiconSize = (int)a.getDimension(0, getTextSize());
			a.recycle();
		}
		// setText can run from the superclass constructor while emojiconSize is still 0. Setting
		// the text again applies the real size.
		setText(getText());
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		// The text is copied into a builder so emoji spans are attached before the view stores it.
		// Null clears the view, as in a plain text view.
		SpannableStringBuilder str = new SpannableStringBuilder(text == null ? "" : text);
		EmojiHandler.addEmojis(getContext(), str, emojiconSize);
		super.setText(str, type);
	}

	public void setEmojiconSize(int pixels) {
		// Only text set after this call uses the new size.
		emojiconSize = pixels;
	}
}
