/*
 * Stand-in for the ad SDK's AdRequest, which is not rebuilt here: it only carries the keywords
 * MusicView sets on a request to the AdView stand-in.
 */
package com.google.ads;

import java.util.Set;

public class AdRequest {
	Set<String> keywords;

	public void setKeywords(Set<String> keywords) {
		this.keywords = keywords;
	}

	/** The stand-in fetches no ads, test ads or not. */
	public void setTesting(boolean testing) {
	}
}
