/*
 * Extends the stock alert builder so that title and message go into TextViews of an inflated
 * layout set as the dialog's view, not into the dialog's own title and message areas. The
 * overridden setters return this class, so colour calls can follow them in one chain.
 */
package com.selreria.tb_online.utility;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.selreria.tb_online.R;

/**
 * An alert whose title and message stand in R.layout.qustom_dialog_layout: the title in a colour
 * of its own with a coloured divider under it. Buttons and show() are the AlertDialog's.
 */
public class CustomDialogBuilder extends AlertDialog.Builder {

	private View dialogView;
	private TextView title;
	private TextView message;
	private View divider;

	public CustomDialogBuilder(Context context) {
		super(context);
		// Inflated with no parent; its views are looked up once here and kept in the fields for
		// the setters.
		dialogView = View.inflate(context, R.layout.qustom_dialog_layout, null);
		title = (TextView) dialogView.findViewById(R.id.alertTitle);
		message = (TextView) dialogView.findViewById(R.id.message);
		divider = dialogView.findViewById(R.id.titleDivider);
		setView(dialogView);
	}

	@Override
	public CustomDialogBuilder setTitle(CharSequence text) {
		// super.setTitle is never called, so the dialog's own title area stays empty and only the
		// layout's title shows.
		title.setText(text);
		return this;
	}

	@Override
	public CustomDialogBuilder setMessage(CharSequence text) {
		message.setText(text);
		return this;
	}

	/**
	 * colorString is "#RRGGBB".
	 */
	public CustomDialogBuilder setTitleColor(String colorString) {
		// Color.parseColor throws IllegalArgumentException for a string it cannot read.
		title.setTextColor(Color.parseColor(colorString));
		return this;
	}

	public CustomDialogBuilder setDividerColor(String colorString) {
		divider.setBackgroundColor(Color.parseColor(colorString));
		return this;
	}
}
