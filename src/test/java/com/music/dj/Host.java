/*
 * Sets things up in a fixed order: storage, the media provider and one media entry per raw
 * resource come first, and only then the launcher, so MusicView finds them all in place when it is
 * created. The static last field is shared between calls, and each open overwrites it. launch
 * returns before the rings load, and loaded waits by polling the title.
 */
package com.music.dj;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import com.android.providers.media.MediaProvider;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Plays the Android host's part for the start command and the tests, and no more: it mounts
 * external storage, stands in for the device's decoder with media info for each bundled ring,
 * puts the media provider stand-in from stubs/ in place of Robolectric's own, starts the app
 * from its launcher intent and follows it into MusicView.
 */
final class Host {
	/** Each placeholder ring in res/raw lasts one second. */
	static final int RING_MS = 1000;
	/** The last activity that open started, for a test that destroys it as the system would. */
	static ActivityController<? extends Activity> last;

	/**
	 * Launch plus the wait; call launch alone to observe the loading state.
	 */
	static MusicView start() throws Exception {
		return loaded(launch());
	}

	/** Opens MusicView from the launcher; its rings are still loading. */
	static MusicView launch() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registers MediaProvider under MediaStore's authority, so the resolver's media URIs reach
		// it.
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
		Context context = RuntimeEnvironment.getApplication();
		// Every field of R.raw is a resource id. Each gets a MediaInfo of 1000 ms with no prepare
		// delay, since the shadow player rejects a data source it has no info for.
		for (Field raw : R.raw.class.getFields()) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
					+ context.getPackageName() + "/" + raw.getInt(null)),
					new ShadowMediaPlayer.MediaInfo(RING_MS, 0));
		}
		// The launch intent names the manifest's launcher activity. Its startActivity is only
		// recorded, so the next started intent is followed by hand.
		Activity launcher = open(context.getPackageManager()
				.getLaunchIntentForPackage(context.getPackageName()));
		return (MusicView) open(shadowOf(launcher).getNextStartedActivity());
	}

	static MusicView loaded(MusicView view) throws InterruptedException {
		// The loading thread polls every 400 ms before it hands the new player to the main looper.
		TextView title = view.findViewById(R.id.music_title);
		// Waits at most 100 × 50 ms = 5 s while the title is empty. After that it returns anyway.
		for (int i = 0; i < 100 && title.getText().length() == 0; i++) {
			// The real sleep lets the background thread run, and idling then runs whatever it
			// posted to the main looper.
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return view;
	}

	/** Creates, starts and resumes the activity that the intent names, as the system would. */
	static Activity open(Intent intent) throws ClassNotFoundException {
		// Needs an explicit intent, because getComponent() is null for an implicit one; setup()
		// runs create, start, resume and visible.
		last = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class), intent).setup();
		return last.get();
	}
}
