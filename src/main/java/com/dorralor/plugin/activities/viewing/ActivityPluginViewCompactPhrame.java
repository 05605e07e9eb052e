/*
 * Adds plugin actions to the compact phrame viewer for a phrame already held locally: the floating
 * button shares it and the action bar deletes it. onCreate fetches the phrame provider, the
 * private phrame cache and an upload controller, and the click handlers read these later. Sharing
 * is refused while an upload under the phrame's name is running. Otherwise it prefers a known
 * server id and falls back to the navigator's device check. Deleting refreshes the provider's ids
 * and then closes the activity.
 */
package com.dorralor.plugin.activities.viewing;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.dorralor.Providers;
import com.dorralor.activities.viewing.ActivityViewCompactPhrame;
import com.dorralor.caching.MyPrivateDorralorCache;
import com.dorralor.entities.compact.CompactDorralorProvider;
import com.dorralor.intents.sharing.SharePrivatePhrameIntent;
import com.dorralor.networking.robospice.AsyncProxy;
import com.dorralor.plugin.R;
import com.dorralor.uploading.UploadingController;

import ext.java.threading.Callback;

import galtalia.entities.phrame.PrivatePhrame;

/**
 * Performs operation on a compact phrame that already is in local storage/cache
 */
public class ActivityPluginViewCompactPhrame extends ActivityViewCompactPhrame {

	private AsyncProxy asyncProxy;
	private FloatingActionButton floatingActionButton;
	private CompactDorralorProvider compactDorralorProvider;
	private UploadingController uploadingController;
	private MyPrivateDorralorCache myPrivateDorralorCache;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		asyncProxy = Providers.getAsyncProxy(this);
		compactDorralorProvider = Providers.getCompactDorralorProvider(this);
		myPrivateDorralorCache = Providers.getMyPrivateDorralorCache(this);
		// Uploads are looked up by phrame name further down, so this controller must exist before
		// the floating button can be clicked.
		uploadingController = new UploadingController(Providers.getDorralorPreferenceManager(this));
	}

	@Override
	protected int getLayout() {
		return R.layout.activity_fullscreen_phrame_online_view;
	}

	@Override
	protected void initFloatingButton() {
		floatingActionButton = (FloatingActionButton) findAndAssertViewById(R.id.floating_button);

		floatingActionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// A running upload for the same name blocks a second share, and the user is
				// pointed at the notification bar instead.
				if (uploadingController.contains(compactPhrame.getName())) {
					showSnackBar(getString(R.string.upload_in_progress) + "\n" +
							getString(R.string.check_notification_bar));
				} else {

					// Share lookup order: the id carried by the launching intent, then the local
					// cache of already uploaded dorralor, and only then the device check and upload
					// flow.
					Long privatePhrameId = phrameIntentFilter.getPrivatePhrameId();

					// A null id, zero or a negative id counts as absent, so only a positive id
					// from the intent is shared directly.
					if (privatePhrameId != null && privatePhrameId > 0) {
						sendShareIntent(privatePhrameId);
					} else {

						PrivatePhrame privatePhrameCached =
								myPrivateDorralorCache.get(compactPhrame);

						if (privatePhrameCached != null) {
							sendShareIntent(privatePhrameCached.getId());
						} else {
							// Neither the intent nor the cache knows a server id, so the phrame is
							// handed to the navigator.
							navigator.checkDeviceAndShare(compactPhrame);
						}
					}
				}
			}
		});
	}

	@Override
	protected void hideFloatingButton() {
		floatingActionButton.hide();
	}

	@Override
	protected void showFloatingButton() {
		floatingActionButton.show();
	}

	@Override
	protected void inflateMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.action_bar_plugin_local_view, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		final int itemId = item.getItemId();

		// Both handled items still fall through to the superclass call below, which gets every
		// item.
		if (itemId == android.R.id.home) {
			finish();
		} else if (itemId == R.id.action_bar_view_compact_plugin_delete) {
			deletePhrame();
		}

		return super.onOptionsItemSelected(item);
	}

	public void deletePhrame() {

		// The callback runs only after delete reports completion, so the provider refresh and
		// finish never happen before the deletion is done.
		delete(compactPhrame, new Callback<Void>() {
			@Override
			public void whenReady(Void data) {

				compactDorralorProvider.refreshIds();
				finish();							// This is the plugin activity, need to dismiss it
			}
		});
	}

	/**
	 * Builds the share intent from the web routes and a server id and sends it at once; ids come
	 * from the launching intent or the private cache.
	 */
	public void sendShareIntent(Long phrameId) {
		new SharePrivatePhrameIntent(this, Providers.getWebRoutes(), phrameId)
				.send();
	}
}
