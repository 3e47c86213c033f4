/*
 * Shows no screen of its own, and because it finishes right after starting MusicView, Back from
 * MusicView does not return here.
 */
package com.music.dj;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.music.until.Ring;

/**
 * Launcher: opens MusicView on the Fashion rings, the only list MusicView fills, and finishes.
 */
public class Main extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(this, MusicView.class);
		intent.putExtra("type", Ring.Fashion.name());
		startActivity(intent);
		finish();
	}
}
