package com.dalrirex.customfonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Loads the Roboto font once per process and applies it to every instance, like the icon font
 * views beside it.
 */
public class RobotoTextView extends TextView {
	private static Typeface typeface;

	public RobotoTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The layout editor preview skips the asset load.
		if (isInEditMode()) {
			return;
		}
		loadTypeface();
	}
	private void loadTypeface() {
		// The check has no lock, so it relies on these views being built on one thread.
		if (typeface == null) {
			typeface = Typeface.createFromAsset(getContext().getAssets(),
					"fonts/Roboto-Regular.ttf");
		}
		setTypeface(typeface);
	}
}
