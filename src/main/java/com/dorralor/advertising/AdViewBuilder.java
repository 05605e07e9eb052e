/*
 * Creates banner AdViews sized for list rows and starts loading them with a request supplied at
 * construction. Each getAdView call makes a new view and a new load.
 */
package com.dorralor.advertising;

import android.content.Context;
import android.widget.AbsListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.dorralor.Config;

public class AdViewBuilder {
	private Context context;
	private String unitId;
	private AdRequest adRequest;

	public AdViewBuilder(Context context, String unitId, AdRequest adRequest) {
		this.context = context;
		this.unitId = unitId;
		this.adRequest = adRequest;
	}

	public AdView getAdView() {
		AdView adView = new AdView(context);

		adView.setAdUnitId(unitId);
		adView.setAdSize(AdSize.BANNER);

		float density = context.getResources().getDisplayMetrics().density;
		// Converts the banner height from dp to pixels, e.g. a 50 dp banner at density 1.5 becomes
		// 75 px, rounded to the nearest pixel.
		int height = Math.round(AdSize.BANNER.getHeight() * density);

		// AbsListView params let the view be placed directly as a list or grid row.
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height);
		adView.setLayoutParams(params);

		if (Config.AD_CHECKER) {
			adView.setAdListener(new ToastAdListener());
		}
		adView.loadAd(adRequest);

		return adView;
	}

}
