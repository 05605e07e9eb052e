/*
 * Dialog with min and max age fields, a cancel button and a filter button. The filter button's
 * AgeRangeClickListener validates the fields and dismisses the dialog only on valid input. The
 * layout is set in the constructor, so the field getters work as soon as the dialog is built.
 */
package com.dorralor.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dorralor.R;

public class AgeRangeDialog extends Dialog {
	private Activity _activity;

	public AgeRangeDialog(Activity activity) {
		super(activity);
		_activity = activity;
		setContentView(R.layout.dialog_age_range);
		setTitle(_activity.getResources().getString(R.string.promotion_age_range));

		Button filter = (Button) findViewById(R.id.dialog_age_range_filter);
		Button cancel = (Button) findViewById(R.id.dialog_age_range_cancel);
		
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel();
			}
		});
		
		filter.setOnClickListener(new AgeRangeClickListener(_activity, this));
	}

	public EditText getMinAgeRangeField() {
		return (EditText) findViewById(R.id.target_min_range_value);
	}

	public EditText getMaxAgeRangeField() {
		return (EditText) findViewById(R.id.target_max_range_value);
	}
}
