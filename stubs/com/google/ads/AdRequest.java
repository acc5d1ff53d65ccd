/*
 * Stand-in for the ad SDK's AdRequest: it shows no ads and reaches no ad server.
 */
package com.google.ads;

/** What an ad asks for. Only a test request is served, since no ad server is reached. */
public class AdRequest {

	public enum ErrorCode {
		/**
		 * The real enum also has NO_FILL, INVALID_REQUEST and INTERNAL_ERROR.
		 */
		NETWORK_ERROR
	}

	boolean testing;

	public void setTesting(boolean testing) {
		this.testing = testing;
	}

	/** Tells the ad's listener that a test ad arrived, or that a live one could not be had. */
	static void deliver(Ad ad, AdListener listener, AdRequest request) {
		if (listener == null) {
			return;
		}
		if (request.testing) {
			listener.onReceiveAd(ad);
		} else {
			listener.onFailedToReceiveAd(ad, ErrorCode.NETWORK_ERROR);
		}
	}
}
