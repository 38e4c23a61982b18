/*
 * Walks the text by code point and attaches an EmojiSpan over each supplementary character that
 * has a matching drawable.
 */
package com.alrario.kuai.utils.emoji;

import android.content.Context;
import android.text.Spannable;

/**
 * 把文字中的emoji换成表情图片(drawable名为 emoji_<码点十六进制>), 没有对应图片的由系统字体显示
 */
public class EmojiHandler {

	public static void addEmojis(Context context, Spannable text, int emojiSize) {
		int length = text.length();
		int i = 0;
		while (i < length) {
			int codePoint = Character.codePointAt(text, i);
			int count = Character.charCount(codePoint);
			// Only code points outside the BMP are looked up. U+1F600 checks emoji_1f600, while a
			// BMP symbol such as U+263A is never replaced.
			if (count > 1) {
				int resId = context.getResources().getIdentifier("emoji_" + Integer.toHexString(codePoint),
						"drawable", context.getPackageName());
				if (resId != 0) {
					text.setSpan(new EmojiSpan(context, resId, emojiSize), i, i + count,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
			i += count;
		}
	}
}
