/*
 * TextView that draws its text in the bundled font/gcare.ttf asset. Every constructor calls
 * applyFont after super, so the typeface applies whether the view is built in code or inflated
 * from a layout.
 */
package com.velsarel.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class FontImageView extends TextView {

	public FontImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyFont(context);
	}

	public FontImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyFont(context);
	}

	public FontImageView(Context context) {
		super(context);
		applyFont(context);
	}

	private void applyFont(Context context) {
		this.setTypeface(Typeface.createFromAsset(context.getAssets(), "font/gcare.ttf"));
	}
}
