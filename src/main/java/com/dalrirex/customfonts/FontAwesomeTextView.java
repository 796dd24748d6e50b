/*
 * Text view that draws its text in the bundled fontawesome.ttf asset; the Typeface is loaded once
 * into a static field shared by all instances, and loading is skipped in the layout editor.
 */
package com.dalrirex.customfonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class FontAwesomeTextView  extends TextView {
	private static Typeface typeface;

	public FontAwesomeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (isInEditMode()) {
			return;
		}
		loadTypeface();
	}
	private void loadTypeface() {
		if (typeface == null) {
			typeface = Typeface.createFromAsset(getContext().getAssets(),
					"fonts/fontawesome.ttf");
		}
		setTypeface(typeface);
	}
}
