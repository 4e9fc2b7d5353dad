// Stand-in for the ads library's banner view: a plain view that shows nothing and loads no ads.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context) {
		super(context);
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
	}

	public void pause() {
	}

	public void resume() {
	}

	/**
	 * Empty, whereas the library's destroy releases the ad view.
	 */
	public void destroy() {
	}
}
