/*
 * Base for option-list dialogs. onCreate inflates a shared layout, finds its vertical container
 * and then calls addItems, where subclasses add rows with either addItemToDialog overload. Rows
 * appear in the order they are added. Adding rows before onCreate runs would hit a null container,
 * so addItems is the place to add them.
 */
package com.dorralor.ui.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorralor.R;

public abstract class BaseSelectionDialog extends AlertDialog {

	private LinearLayout _view;

	protected BaseSelectionDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_more);
		_view = (LinearLayout) findViewById(R.id.selection_dialog_layout);
		addItems();

	}

	public void addItemToDialog(String title, View.OnClickListener onItemClick) {
		TextView child = (TextView) View.inflate(getContext(), R.layout.selection_dialog_element, null);
		child.setText(title);
		child.setOnClickListener(onItemClick);
		_view.addView(child);
	}
	
	/**
	 * Same as the text-only row, but with an icon beside the title.
	 */
	public void addItemToDialog(int iconResId, String title, View.OnClickListener onItemClick) {
		View item = View.inflate(getContext(), R.layout.selection_dialog_element_with_icon, null);
		TextView text = (TextView) item.findViewById(R.id.selection_dialog_text_element);
		ImageView image = (ImageView) item.findViewById(R.id.selection_dialog_image_element);
		text.setText(title);
		image.setImageResource(iconResId);
		item.setOnClickListener(onItemClick);
		_view.addView(item);
	}

	protected abstract void addItems();
}
