/*
 * A span that draws an emoji as a square drawable, loaded from a resource id on first request and
 * then reused.
 */
package com.alrario.kuai.utils.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

public class EmojiSpan extends DynamicDrawableSpan {

	private final Context context;
	private final int resourceId;
	private final int size;
	private Drawable drawable;

	public EmojiSpan(Context context, int resourceId, int size) {
		this.context = context;
		this.resourceId = resourceId;
		this.size = size;
	}

	@Override
	public Drawable getDrawable() {
		// The drawable is loaded lazily and cached. If loading throws, drawable stays null and the
		// next call tries again.
		if (drawable == null) {
			try {
				drawable = context.getResources().getDrawable(resourceId);
				drawable.setBounds(0, 0, size, size);
			} catch (Exception e) {
			}
		}
		return drawable;
	}

}
