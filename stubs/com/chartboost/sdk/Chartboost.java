/*
 * Stand-in for the Chartboost SDK: it shows no ads and reaches no ad server. It follows the
 * activity that it is given and logs what it is asked to do.
 */
package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

public final class Chartboost {

	private static final String TAG = "Chartboost";
	private static final Chartboost shared = new Chartboost();

	private String appId;
	private Activity activity;

	public static Chartboost sharedChartboost() {
		return shared;
	}

	/**
	 * appSignature and delegate are dropped; the real SDK checks the signature and calls the
	 * delegate back.
	 */
	public void onCreate(Activity activity, String appId, String appSignature, Object delegate) {
		this.activity = activity;
		this.appId = appId;
	}

	public void onStart(Activity activity) {
		this.activity = activity;
	}

	public void startSession() {
		Log.i(TAG, "session started for " + appId);
	}

	public void showInterstitial() {
		Log.i(TAG, "interstitial shown on " + activity);
	}

	/** Nothing of this stand-in is ever on screen, so back is never taken. */
	public boolean onBackPressed() {
		return false;
	}

	public void onStop(Activity activity) {
		Log.i(TAG, "stopped on " + activity);
	}

	public void onDestroy(Activity activity) {
		if (this.activity == activity) {
			this.activity = null;
		}
	}
}
