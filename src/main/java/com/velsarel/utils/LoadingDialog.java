package com.velsarel.utils;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;

import com.velsarel.R;

/**
 * A dialog that shows only the given loader drawable.
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context, int drawableId) {
		super(context, R.style.ThemeDialogCustom);
		ImageView loader = new ImageView(context);
		loader.setImageResource(drawableId);
		setContentView(loader);
	}
}
