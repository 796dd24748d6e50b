/*
 * Text view that draws its text in the bundled MaterialIcons-Regular.ttf asset, caching the
 * Typeface in a static field shared by all instances and skipping the load in the layout editor;
 * the two-argument constructor forwards with a default style of 0.
 */
package com.dalrirex.customfonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class MaterialIconsTextView extends TextView {
	private static Typeface typeface;

	public MaterialIconsTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	private void loadTypeface() {
		if (typeface == null) {
			typeface = Typeface.createFromAsset(getContext().getAssets(),
					"fonts/MaterialIcons-Regular.ttf");
		}
		setTypeface(typeface);
	}
	public MaterialIconsTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		if (isInEditMode()) {
			return;
		}
		loadTypeface();
	}
}
