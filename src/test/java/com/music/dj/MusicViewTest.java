/*
 * Checks what MusicView shows and plays after launch: the title and time, which raw source the
 * player uses, the play/pause image, stepping with wrap-around, moving on when a ring ends, Back
 * handling and the ad request. The player is read by reflection each time, so a check sees
 * whichever player is current; tests that need the old player after a change keep their own
 * reference first.
 */
package com.music.dj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MusicViewTest {
	private MusicView view;
	/** Right after the screen opened, its loading dialog showed, or the rings had already loaded. */
	private boolean coveredWhileLoading;

	@Before
	public void start() throws Exception {
		view = Host.launch();
		// Sampled between launch and loaded, when loading may already be done, so either a showing
		// dialog or a filled title counts.
		coveredWhileLoading = ShadowDialog.getLatestDialog().isShowing()
				|| !text(R.id.music_title).isEmpty();
		Host.loaded(view);
	}

	private MediaPlayer player() {
		// Read by field name, so renaming the field in MusicView breaks these tests at run time,
		// not at compile time.
		return ReflectionHelpers.getField(view, "currentMediaPlayer");
	}

	private String text(int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private int image() {
		// Identifies the image by the resource id its background drawable was created from.
		return shadowOf(view.findViewById(R.id.btn_pause_play).getBackground()).getCreatedFromResId();
	}

	private void click(int id) {
		view.findViewById(id).performClick();
		// Runs the main-looper work the click posted before the test reads the screen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startShowsAndPlaysTheFirstRing() {
		assertEquals("(1/20)   DJ ring.mp3", text(R.id.music_title));
		// The shown time is not taken from the player, whose media info lasts 1000 ms and would
		// read 00:01.
		assertEquals("00:23", text(R.id.music_time));
		assertEquals(R.raw.a, shadowOf(player()).getSourceResId());
		assertTrue(player().isPlaying());
		assertTrue(coveredWhileLoading);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void playPausePausesResumesAndSwapsTheImage() {
		click(R.id.btn_pause_play);
		assertEquals(State.PAUSED, shadowOf(player()).getState());
		assertEquals(R.drawable.s_play, image());
		click(R.id.btn_pause_play);
		assertTrue(player().isPlaying());
		assertEquals(R.drawable.pause, image());
	}

	@Test
	public void prevAndNextStepAndWrapAndAFinishedRingMovesOn() {
		// Previous on the first ring wraps to the last, 20 of 20.
		click(R.id.to_lef_ring);
		assertEquals("(20/20)   Dynamic Sms.mp3", text(R.id.music_title));
		click(R.id.to_right_ring);
		assertEquals("(1/20)   DJ ring.mp3", text(R.id.music_title));
		click(R.id.to_right_ring);
		assertEquals("(2/20)   DJ ringtone.mp3", text(R.id.music_title));
		assertEquals("00:08", text(R.id.music_time));
		assertEquals(R.raw.b, shadowOf(player()).getSourceResId());
		assertTrue(player().isPlaying());
		// Moving the looper clock on by one ring length lets the shadow player reach its end;
		// completion then moves to ring 3 and plays it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Host.RING_MS));
		assertEquals("(3/20)   Classic DJ.mp3", text(R.id.music_title));
		assertTrue(player().isPlaying());
		// The pause acts on the new player that completion started.
		click(R.id.btn_pause_play);
		assertEquals(State.PAUSED, shadowOf(player()).getState());
	}

	@Test
	public void backStopsTheRingAndClosesTheScreen() {
		MediaPlayer player = player();
		// A key other than Back is not consumed (false) and leaves the screen open.
		assertFalse(view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertFalse(view.isFinishing());
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// END is the shadow state after release().
		assertEquals(State.END, shadowOf(player).getState());
		assertTrue(view.isFinishing());
	}

	@Test
	public void backWhilePausedReleasesTheRingWhenTheScreenIsDestroyed() {
		MediaPlayer player = player();
		click(R.id.btn_pause_play);
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Host.last is MusicView's controller, because open started MusicView last; destroy runs
		// onDestroy as the system would.
		Host.last.destroy();
		assertEquals(State.END, shadowOf(player).getState());
		assertFalse(view.flag);
	}

	@Test
	public void adBannerIsRequestedWithTheKeywords() {
		// This project's AdView shows the keywords of its last request as text, so the banner can
		// be read like a TextView.
		String ad = text(R.id.adView);
		for (String keyword : view.getResources().getStringArray(R.array.key1)) {
			// The banner text is the message, so a failure prints what was shown.
			assertTrue(ad, ad.contains(keyword));
		}
	}
}
