/*
 * Works in two steps across the activity's life: onCreate only launches the contact picker, and
 * onActivityResult does the write. The ring comes from this activity's own launching intent; the
 * picker's result carries only the contact.
 */
package com.music.dj;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.widget.Toast;

/**
 * Sets the ring that MusicView hands on (extras "type" = "raw", "mp3" = its title, "raw_id") as
 * the ringtone of a contact picked from the system's contact picker. A cancelled pick changes
 * nothing.
 */
public class ContactRing extends Activity {
	/**
	 * Request code, so the result handler acts only on the picker it started.
	 */
	private static final int PICK_CONTACT = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivityForResult(new Intent(Intent.ACTION_PICK,
				ContactsContract.Contacts.CONTENT_URI), PICK_CONTACT);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == PICK_CONTACT && resultCode == RESULT_OK) {
			// Read from the intent that started this activity, not from data, which holds just the
			// picked contact's URI.
			Bundle bundle = getIntent().getExtras();
			ContentValues values = new ContentValues();
			values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, "android.resource://"
					+ getPackageName() + "/" + bundle.getInt("raw_id"));
			// No selection is passed, so the update rests on the URI alone.
			getContentResolver().update(data.getData(), values, null, null);
			Toast.makeText(this, getString(R.string.setContactSucceed, bundle.getString("mp3")),
					Toast.LENGTH_SHORT).show();
		}
		// Runs on every result, cancelled or not, so the activity never stays open with nothing to
		// show.
		finish();
	}
}
