/*
 * Shows the under_warrenty layout in a custom-themed dialog. Only the typeface of its text view
 * changes, so the text shown is whatever the layout holds. Each show call inflates a new view and
 * opens a new Dialog.
 */
package com.velsarel.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velsarel.R;

public class UnderWarrantyDialog {
	private LayoutInflater inflater;
	private Context context;
	
	String label = "";
	String hint = "";

	
	public UnderWarrantyDialog (Context context) {
		this.context = context;
		inflater = (LayoutInflater)context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
	}
	
	public void show () {
		 Dialog dialog = new Dialog(context,R.style.ThemeDialogCustom);

		View popupView = inflater.inflate(R.layout.under_warrenty, null, false);
		TextView text = (TextView)popupView.findViewById(R.id.text);
		text.setTypeface(FontUtils.getTypeface(context));		
		
		dialog.setTitle (null);

		dialog.setContentView (popupView);
		
		dialog.show ();
	}
}
