/*
 * Extends the wall-item options dialog with three admin entries added after the inherited ones.
 * Add Popular and Disable each send a request for the shown item through asyncProxy and keep a
 * loading spinner up until the reply. On success they show a done toast, and on failure a generic
 * error. Promote opens the promote screen for the item without sending a request.
 */
package com.dorralor.ui.dialogs;

import android.view.View;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.dorralor.R;
import com.dorralor.activities.ActivityBase;
import com.dorralor.entities.compact.CompactPhrame;
import com.dorralor.networking.listener.ApiRequestListener;

import ext.java.threading.SimpleCallback;

import galtalia.entities.phrame.OnlinePhrame;

public class AdminWallItemMoreDialog extends WallItemMoreDialog{

	public AdminWallItemMoreDialog(ActivityBase activityBase, OnlinePhrame onlinePhrame, CompactPhrame compactPhrame, Long idCurrentUser,
			SimpleCallback onDeletePhrame) {
		super(activityBase, onlinePhrame, compactPhrame, idCurrentUser, onDeletePhrame);
	}

	@Override
	protected void addItems() {
		// Inherited entries are added first, so the admin entries appear below them.
		super.addItems();
		addItemToDialog("Add Popular", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The spinner is shown before the call and dismissed in both callbacks, so it does
				// not outlive the request.
				activityBase.showLoadingSpinner();

				asyncProxy.adminAddPopular(onlinePhrame.getId(), new ApiRequestListener(activityBase.getNavigator()) {
					@Override
					public void onApiRequestFailure(SpiceException exception) {
						activityBase.dismissLoadingSpinner();
						activityBase.showGenericErrorMessage();
					}

					@Override
					public void onRequestSuccess(Object response) {
						activityBase.dismissLoadingSpinner();
						activityBase.showToast(R.string.generic_done);
					}
				});
			}
		});
		addItemToDialog("Disable", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activityBase.showLoadingSpinner();

				asyncProxy.adminDisablePhrame(onlinePhrame.getId(), new ApiRequestListener(activityBase.getNavigator()) {
					@Override
					public void onApiRequestFailure(SpiceException exception) {
						activityBase.dismissLoadingSpinner();
						activityBase.showGenericErrorMessage();
					}

					@Override
					public void onRequestSuccess(Object response) {
						activityBase.dismissLoadingSpinner();
						activityBase.showToast(R.string.generic_done);
					}
				});
			}
		});
		addItemToDialog("Promote", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Navigates only, so no spinner is needed because no request is sent here.
				activityBase.getNavigator().goToPromote(onlinePhrame.getId());
			}
		});
	}

}
