/*
 * Reaches ContactRing the way a user would. Setup starts the app, steps MusicView to its second
 * ring, presses the contact button, opens the ContactRing that was recorded and captures the
 * picker intent it launched. Each test then feeds that intent back with a result and inspects the
 * resolver's recorded updates, the last toast and whether the activity finishes.
 */
package com.music.dj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract.Contacts;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver.UpdateStatement;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ContactRingTest {
	private ContactRing contactRing;
	private Intent pick;

	@Before
	public void openFromTheSecondRing() throws Exception {
		MusicView view = Host.start();
		view.findViewById(R.id.to_right_ring).performClick();
		// Runs the work the click posted, so the second ring is current before the contact button
		// reads it.
		shadowOf(Looper.getMainLooper()).idle();
		view.findViewById(R.id.btn_setContact).performClick();
		// Robolectric only records the start; Host.open builds the activity from that intent so it
		// gets the extras MusicView sent.
		contactRing = (ContactRing) Host.open(shadowOf(view).getNextStartedActivity());
		// This exact intent must go back to receiveResult, which looks up the request code by it.
		pick = shadowOf(contactRing).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals(Contacts.CONTENT_URI, pick.getData());
	}

	private List<UpdateStatement> updates() {
		// The update calls that Robolectric's shadow resolver recorded for this context.
		return shadowOf(contactRing.getContentResolver()).getUpdateStatements();
	}

	@Test
	public void pickedContactGetsTheRing() {
		// Id 7 has no meaning; the test checks only that the same URI is the one updated.
		Uri contact = ContentUris.withAppendedId(Contacts.CONTENT_URI, 7);
		shadowOf(contactRing).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(contact));
		assertEquals(1, updates().size());
		assertEquals(contact, updates().get(0).getUri());
		// R.raw.b is the second ring's resource, matching the next-button step in setup.
		assertEquals("android.resource://com.music.dj/" + R.raw.b,
				updates().get(0).getContentValues().getAsString(Contacts.CUSTOM_RINGTONE));
		assertTrue(ShadowToast.getTextOfLatestToast().contains("DJ ringtone.mp3"));
		assertTrue(contactRing.isFinishing());
	}

	@Test
	public void cancelledPickChangesNoContact() {
		// The cancelled result carries a null intent; data.getData() would throw on it, so this
		// also shows the result code is checked first.
		shadowOf(contactRing).receiveResult(pick, Activity.RESULT_CANCELED, null);
		assertEquals(0, updates().size());
		assertTrue(contactRing.isFinishing());
	}
}
