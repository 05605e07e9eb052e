/*
 * Validates the two age fields of an AgeRangeDialog when its filter button is pressed. A valid
 * range is passed to the promote activity and the dialog closes. Invalid input shows one toast and
 * leaves the dialog open for correction.
 */
package com.dorralor.ui.dialogs;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.dorralor.R;
import com.dorralor.activities.ActivityPromote;

public class AgeRangeClickListener implements View.OnClickListener {
	private final Activity _activity;
	private AgeRangeDialog _dialog;

	public AgeRangeClickListener(Activity activity, AgeRangeDialog dialog) {
		_activity = activity;
		_dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		String minAge = _dialog.getMinAgeRangeField().getText().toString();
		String maxAge = _dialog.getMaxAgeRangeField().getText().toString();
		// A valid range goes to the promote screen, the only one that opens this dialog.
		if (isInputValid(minAge, maxAge)) {
			((ActivityPromote) _activity).setAgeRange(Integer.valueOf(minAge), Integer.valueOf(maxAge));
			_dialog.dismiss();
		}
	}
	
	private boolean isInputValid(String minAge, String maxAge) {
		try {
			if (!minAge.trim().isEmpty() && !maxAge.trim().isEmpty()) {
				// Example: min 30 and max 18 fail with the min-greater toast, while equal values
				// such as 18 and 18 pass.
				if (Integer.valueOf(minAge) > Integer.valueOf(maxAge)) {
					minIsGreaterThanMaxError();
				} else {
					return true;
				}
			} else {
				emptyFieldsError();
			}
		} catch (NumberFormatException e) {
			notValidValueError();
		}
		return false;
		
	}
	private void minIsGreaterThanMaxError() {
		Toast.makeText(_activity, R.string.age_range_min_greater_than_max, Toast.LENGTH_SHORT).show();
	}

	private void emptyFieldsError() {
		Toast.makeText(_activity, R.string.age_range_empty_fields, Toast.LENGTH_SHORT).show();
	}

	private void notValidValueError() {
		Toast.makeText(_activity, R.string.age_range_not_valid_value, Toast.LENGTH_SHORT).show();
	}
}
