/*
 * Stand-in for Google Play services' ConnectionResult, which no registry reached here serves: the
 * outcome of a GoogleApiClient connection, with the members this project calls.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;

public class ConnectionResult {

	public static final int SUCCESS = 0;
	public static final int SIGN_IN_REQUIRED = 4;

	private final int errorCode;
	private final PendingIntent resolution;

	public ConnectionResult(int errorCode, PendingIntent resolution) {
		this.errorCode = errorCode;
		this.resolution = resolution;
	}

	public boolean isSuccess() {
		return errorCode == SUCCESS;
	}

	public boolean hasResolution() {
		return resolution != null;
	}

	/** Starts the resolution's screen; its result comes back to the activity under requestCode. */
	public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
		activity.startIntentSenderForResult(resolution.getIntentSender(), requestCode, null, 0, 0, 0);
	}
}
