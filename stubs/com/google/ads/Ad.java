/*
 * Stand-in for the ad SDK's Ad: it shows no ads and reaches no ad server.
 */
package com.google.ads;

/** An ad that can be loaded and reports to one listener. */
public interface Ad {

	void setAdListener(AdListener listener);

	void loadAd(AdRequest request);
}
