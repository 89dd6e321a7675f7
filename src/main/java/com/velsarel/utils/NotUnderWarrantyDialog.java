/*
 * Shows a message in a custom-themed dialog built from the not_under_warranty layout. The
 * constructor keeps the context, an inflater and the text. Each show call inflates a fresh view,
 * sets the message with the FontUtils typeface and opens a new Dialog.
 */
package com.velsarel.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velsarel.R;

public class NotUnderWarrantyDialog {
	private LayoutInflater inflater;
	private Context context;
	
	String message = "";

	
	public NotUnderWarrantyDialog (Context context,String message) {
		this.context = context;
		inflater = (LayoutInflater)context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		this.message=message; 
	}
	
	public void show () {
		 Dialog dialog = new Dialog(context,R.style.ThemeDialogCustom);

		View popupView = inflater.inflate(R.layout.not_under_warranty, null, false);
		TextView text = (TextView)popupView.findViewById(R.id.text);
		text.setTypeface(FontUtils.getTypeface(context));
		
		text.setText(message);

		
		dialog.setTitle (null);

		dialog.setContentView (popupView);
		
		dialog.show ();
	}
}
