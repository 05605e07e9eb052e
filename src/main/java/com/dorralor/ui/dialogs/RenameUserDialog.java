/*
 * Text-input dialog that sends the typed name to the server through AsyncProxy.renameUser while
 * the activity's loading spinner is shown. On success it passes the new name to the onRename
 * callback, hides the spinner, closes the dialog and shows a done toast. On failure it hides the
 * spinner, closes the dialog and shows a generic error toast, and the callback is not called.
 */
package com.dorralor.ui.dialogs;

import com.google.api.client.http.HttpResponse;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.dorralor.R;
import com.dorralor.activities.ActivityBase;
import com.dorralor.networking.listener.ApiRequestListener;
import com.dorralor.networking.robospice.AsyncProxy;

import ext.java.threading.Callback;

public class RenameUserDialog extends TextInputDialog {

	private Callback<String> _onRename;
	private AsyncProxy _asyncProxy;

	public RenameUserDialog(ActivityBase activityBase, AsyncProxy asyncProxy, Callback<String> onRename) {
		super(activityBase);
		_asyncProxy = asyncProxy;
		_onRename = onRename;
		
		initialize();
	}

	protected void initialize() {
		super.initialize();

		// Runs after super.initialize(), because the title, hint and button views are only bound
		// there.
		title.setText(R.string.generic_rename);
		editText.setHint(R.string.user_rename_hint);
		confirmButton.setText(R.string.generic_confirm);
	}
	
	@Override
	protected void actionToPerform(final String newName) {
		activity.showLoadingSpinner();
		_asyncProxy.renameUser(newName, new ApiRequestListener<HttpResponse>(activity.getNavigator()) {
			@Override
			public void onRequestSuccess(HttpResponse ignored) {
				// newName is the validated, non-empty text from the confirm handler, captured
				// through the final parameter.
				_onRename.whenReady(newName);
				activity.dismissLoadingSpinner();
				dismiss();
				activity.showToast(R.string.generic_operation_done);
			}

			@Override
			public void onApiRequestFailure(SpiceException spiceException) {
				activity.dismissLoadingSpinner();
				dismiss();
				activity.showToast(R.string.generic_error_message);
			}
		});
	}
}
