/*
 * Stand-in for the ad service's banner view: an ad service can't be had here, so the banner is an
 * empty view that logs each request under the tag "Ads", with no network.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
		Log.i("Ads", "loadAd");
	}
}
