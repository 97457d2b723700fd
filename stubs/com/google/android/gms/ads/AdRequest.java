/*
 * Stand-in for the ad service's AdRequest: an ad service can't be had here, so a request holds nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {

	private AdRequest() {
	}

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
