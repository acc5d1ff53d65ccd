/*
 * Stand-in for the ad SDK's AdListener: it shows no ads and reaches no ad server.
 */
package com.google.ads;

/** Told what happens to an ad that it listens to. */
public interface AdListener {

	void onReceiveAd(Ad ad);

	void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error);

	void onPresentScreen(Ad ad);

	void onDismissScreen(Ad ad);

	void onLeaveApplication(Ad ad);
}
