/*
 * Stand-in for the ad SDK's AdRequest, which is not rebuilt here: it only carries what MusicView
 * sets on a request to the AdView stand-in.
 */
package com.google.ads;

import java.util.Set;

public class AdRequest {
	Set<String> keywords;
	boolean testing;

	public void setKeywords(Set<String> keywords) {
		this.keywords = keywords;
	}

	public void setTesting(boolean testing) {
		this.testing = testing;
	}
}
