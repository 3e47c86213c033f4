/*
 * Checks the three "set as" buttons against the media provider and system settings. Each confirm
 * copies the current ring into a folder on external storage, leaves one audio row for it with the
 * kind's flags, points the kind's default at that row and shows a toast. Kind bundles what differs
 * between the buttons, so the one helper setAs checks them all. The rows count covers the whole
 * audio table, because MediaProvider ignores the URI.
 */
package com.music.dj;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SetRingTest {
	/** A button, the flags is_ringtone, is_notification, is_alarm, is_music it sets, its setting and toast. */
	private record Kind(int button, String flags, String setting, int toast) {
	}

	/**
	 * In this flag order, ALARM's "0010" means is_alarm alone and SMS's "0100" means
	 * is_notification alone.
	 */
	private static final Kind RING = new Kind(R.id.btn_setRing, "1000", Settings.System.RINGTONE,
			R.string.setRingtoneSucceed);
	private static final Kind ALARM = new Kind(R.id.btn_setAlarm, "0010",
			Settings.System.ALARM_ALERT, R.string.setAlarmSucceed);
	private static final Kind SMS = new Kind(R.id.btn_setSms, "0100",
			Settings.System.NOTIFICATION_SOUND, R.string.setNotificationSucceed);

	private MusicView view;
	private File dir;

	@Before
	public void start() throws Exception {
		view = Host.start();
		// The copy folder's name is a string resource under external storage, which Host mounts.
		dir = new File(Environment.getExternalStorageDirectory(), view.getString(R.string.recommand_dir));
	}

	private void click(int button, int dialogButton) {
		view.findViewById(button).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(dialogButton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private int rows() {
		try (Cursor cur = view.getContentResolver().query(
				MediaStore.Audio.Media.getContentUriForPath(dir.getPath()), null, null, null, null)) {
			return cur.getCount();
		}
	}

	/** Sets the kind on the current ring, then checks the ring's one row and the kind's default. */
	private void setAs(Kind kind, String title) {
		click(kind.button, BUTTON_POSITIVE);
		// The copy keeps the ring's title as its file name, for example "DJ ring.mp3" in dir.
		String path = new File(dir, title).getPath();
		Uri uri = MediaStore.Audio.Media.getContentUriForPath(path);
		// Matching on _data, the stored file path, finds the ring's row whatever its id is.
		try (Cursor cur = view.getContentResolver().query(uri, null, "_data=?", new String[] { path }, null)) {
			assertEquals(1, cur.getCount());
			cur.moveToFirst();
			String flags = "";
			for (String column : new String[] { "is_ringtone", "is_notification", "is_alarm", "is_music" }) {
				// Each flag is read as an int and appended, so 1, 0, 0, 0 gives "1000".
				flags += cur.getInt(cur.getColumnIndexOrThrow(column));
			}
			assertEquals(kind.flags, flags);
			// The setting holds the row's content URI with its id appended. Column 0 is _id
			// because a null projection returns the table's columns in declared order.
			assertEquals(ContentUris.withAppendedId(uri, cur.getLong(0)).toString(),
					Settings.System.getString(view.getContentResolver(), kind.setting));
		}
		assertEquals(view.getString(kind.toast), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void ringtoneCopiesTheRingAndMakesItTheDefault() throws Exception {
		setAs(RING, "DJ ring.mp3");
		try (InputStream raw = view.getResources().openRawResource(R.raw.a)) {
			// Compares the copied file byte for byte with the first ring's raw resource.
			assertArrayEquals(raw.readAllBytes(), Files.readAllBytes(new File(dir, "DJ ring.mp3").toPath()));
		}
	}

	@Test
	public void alarmAndNotificationLikewise() {
		setAs(ALARM, "DJ ring.mp3");
		// Moves to the second ring first, so the two kinds land on two different files and two
		// rows.
		view.findViewById(R.id.to_right_ring).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		setAs(SMS, "DJ ringtone.mp3");
		assertEquals(2, rows());
	}

	@Test
	public void anotherKindOnTheSameRingUpdatesItsRow() {
		// After four sets on one ring, including RING twice, one row remains and carries the flags
		// of the last kind set.
		for (Kind kind : new Kind[] { RING, ALARM, SMS, RING }) {
			setAs(kind, "DJ ring.mp3");
		}
		assertEquals(1, rows());
	}

	@Test
	public void cancelChangesNothing() {
		click(R.id.btn_setRing, BUTTON_NEGATIVE);
		assertFalse(new File(dir, "DJ ring.mp3").exists());
		assertEquals(0, rows());
		// The ringtone setting is still unset, so the cancel wrote no default.
		assertNull(Settings.System.getString(view.getContentResolver(), Settings.System.RINGTONE));
		assertEquals(0, ShadowToast.shownToastCount());
	}
}
