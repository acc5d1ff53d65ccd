/*
 * Stand-in for the ad SDK's banner AdView: an empty view that shows no ads and reaches no
 * ad server.
 */
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** The banner's place in a layout. */
public class AdView extends View implements Ad {

	private AdListener listener;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	@Override
	public void loadAd(AdRequest request) {
		// Answers inside loadAd; the real SDK answers later.
		AdRequest.deliver(this, listener, request);
	}
}
