/*
 * Abstract dialog with a title, a text field and confirm/cancel buttons from layout
 * dialog_text_immission. The constructor drops the window title and calls initialize, which sets
 * the content and wires the buttons. Cancel cancels the dialog. Confirm reads the text through
 * getName and either shows the invalid-name error inherited from DialogWithError or passes the
 * text to actionToPerform. Because initialize is called from this constructor, a subclass override
 * runs before the subclass's own fields are assigned.
 */
package com.dorralor.ui.dialogs;

import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorralor.R;
import com.dorralor.activities.ActivityBase;

/**
 * Manages the dialog in order to let the user to enter a new name.
 */
public abstract class TextInputDialog extends DialogWithError {

    protected final ActivityBase activity;
	protected Button confirmButton;
	protected Button cancelButton;
	protected EditText editText;
	protected TextView title;

	public TextInputDialog(ActivityBase activity) {
		super(activity);
        this.activity = activity;
        // Android requires window features to be requested before content is added, so this must
        // precede the setContentView inside initialize().
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		initialize();
	}

	protected void initialize() {
		setContentView(R.layout.dialog_text_immission);

		confirmButton = (Button) findViewById(R.id.dialog_button_confirm);
		cancelButton = (Button) findViewById(R.id.dialog_button_cancel);
		editText = (EditText) findViewById(R.id.text_input_dialog_edit_text);
		title = (TextView) findViewById(R.id.text_input_dialog_title);

		cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				TextInputDialog.this.cancel();
			}
		});

		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String textInserted = getName();
				// Only null or "" is rejected; whitespace such as "  " is not empty and reaches
				// actionToPerform unchanged.
				if (textInserted == null || textInserted.isEmpty()) {
					TextInputDialog.this.showInvalidNameError();
				} else {
					TextInputDialog.this.actionToPerform(textInserted);
				}
			}
		});
	}

	/**
	 * Called when the user presses on the ok button, parameter is the inserted
	 * new name.
	 * 
	 * @param newName
	 *            The inserted name.
	 */
	protected abstract void actionToPerform(String newName);

    protected String getName() {
		final CharSequence name = editText.getText();
		// A null text stays null, so the confirm handler treats it as invalid instead of failing
		// on toString.
		return name != null ? name.toString() : null;
	}

	protected void showInvalidNameError() {
		// Relies on the inflated layout containing dialog_error_message, since DialogWithError
		// looks the error view up there.
		showErrorMessage(activity.getString(R.string.user_error_inserted_invalid_name));
    }
}
