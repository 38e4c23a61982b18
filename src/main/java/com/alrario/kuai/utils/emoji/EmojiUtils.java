/*
 * Finds and strips chars counted as emoji by a per-char range test. removeEmoji copies only when
 * containsEmoji finds one; otherwise it returns the input as is, null included.
 */
package com.alrario.kuai.utils.emoji;

import android.text.TextUtils;
import android.util.Log;

public class EmojiUtils {
	public static boolean containsEmoji(String source) {
		boolean contain = false;
		if (!TextUtils.isEmpty(source)) {
			int len = source.length();
			for (int i = 0; i < len; i++) {
				char codePoint = source.charAt(i);
				if (isEmojiChar(codePoint)) {
					contain = true;
					break;
				}
			}
		}
		return contain;
	}

	/**
	 * A char counts as emoji when it falls outside the listed ranges: other control chars,
	 * surrogate halves 0xD800–0xDFFF, and 0xFFFE/0xFFFF. An emoji beyond 0xFFFF is therefore
	 * caught through its surrogate pair.
	 */
	private static boolean isEmojiChar(char codePoint) {
		return !((codePoint == 0x0) || (codePoint == 0x9)
				|| (codePoint == 0xA) || (codePoint == 0xD) || ((codePoint >= 0x20) && (codePoint <= 0xD7FF))
				|| ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) || ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF)));
	}

	public static String removeEmoji(String source){

		String result = "";
		if (containsEmoji(source)){
			Log.e("jj", "字符串中含有emoji表情");
			int len = source.length();
			StringBuilder sb = null;

			for (int i = 0; i < len; i++) {
				char codePoint = source.charAt(i);

				if (!isEmojiChar(codePoint)) {
					if (sb == null) {
						sb = new StringBuilder(source.length());
					}
					sb.append(codePoint);
				}
			}
			// sb is null only when every char was stripped, which gives an empty string.
			result = sb == null ? "" : sb.toString();
		}else
			result = source;
		return result;
	}

}
