/*
 * Stand-in for the ad SDK's InterstitialAd: it shows no ads and reaches no ad server; show()
 * only logs.
 */
package com.google.ads;

import android.app.Activity;
import android.util.Log;

/** A full-screen ad for one ad unit. */
public class InterstitialAd implements Ad {

	private final String adUnitId;
	private AdListener listener;

	/**
	 * The activity is dropped; the real ad shows on it.
	 */
	public InterstitialAd(Activity activity, String adUnitId) {
		this.adUnitId = adUnitId;
	}

	@Override
	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	@Override
	public void loadAd(AdRequest request) {
		AdRequest.deliver(this, listener, request);
	}

	public void show() {
		Log.i("InterstitialAd", "shown: " + adUnitId);
	}
}
