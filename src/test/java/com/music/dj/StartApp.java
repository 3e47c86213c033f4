/*
 * A runnable entry point rather than a check: it boots the app through Host and prints the text of
 * each listed view, then the play button's image name in brackets, so a person can read the
 * screen's state on a console.
 */
package com.music.dj;

import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start command (see README): starts the app on the host and prints what the screen shows. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		MusicView view = Host.start();
		for (int id : new int[] { R.id.music_title, R.id.music_time, R.id.to_lef_ring,
				R.id.to_right_ring, R.id.btn_setRing, R.id.btn_setAlarm, R.id.btn_setSms,
				R.id.btn_setContact, R.id.adView }) {
			// Each listed id must name a TextView or a subclass, or the cast throws
			// ClassCastException.
			System.out.println(((TextView) view.findViewById(id)).getText());
		}
		// Prints the drawable's resource entry name, for example [pause] while the first ring
		// plays.
		System.out.println("[" + view.getResources().getResourceEntryName(shadowOf(
				view.findViewById(R.id.btn_pause_play).getBackground()).getCreatedFromResId()) + "]");
	}
}
