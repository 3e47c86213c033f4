/*
 * Stand-in for the ad SDK's banner, which is not rebuilt here: a view that fetches nothing and shows
 * one plain line with the keywords of the last request, so that a request can be seen.
 */
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.TreeSet;

public class AdView extends TextView {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
		setText("Ad: " + new TreeSet<String>(request.keywords));
	}

	public void destroy() {
		setText("");
	}
}
