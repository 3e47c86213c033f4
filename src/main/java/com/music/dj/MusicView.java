/*
 * Plays a fixed list of twenty bundled raw audio clips one at a time, lets the user step through
 * them, and can save the current clip to external storage and register it as the default ringtone,
 * alarm or notification sound. initRings runs on a background thread started by onCreate. It
 * builds the list under the key Ring.Fashion and creates the first MediaPlayer. myHandler then
 * starts playback (message 0) or rebuilds the player for currentIndex (message 1). currentIndex,
 * size and currentMediaPlayer are shared by the click listeners, the completion listeners, the
 * handler and the seek-bar polling threads started by goOn. The set-as buttons go through alert
 * and then setRing, which writes the file once via saveRawRingTocard and writefile and passes its
 * path to setRinged for the MediaStore and RingtoneManager updates.
 */
package com.music.dj;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.music.until.FileUtil;
import com.music.until.Ring;
import com.music.until.RingVo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MusicView extends Activity {
	/**
	 * After initRings this holds the list looked up by the "type" extra, and message 1 builds each
	 * new player from it.
	 */
	private List<RingVo> items;
	private Button nextButton;
	private Button prevButton;
	private Button btn_Ringtone;
	private Button btn_Alarm;
	private Button btn_Notification;
	private Button btn_Contact;
	/**
	 * Maps a type name to its clip list; Ring.Fashion.name() is the only key filled, so every
	 * button handler's lookup by currentType relies on that key.
	 */
	private HashMap<String, List<RingVo>> rings = null;
	/**
	 * Static count of clips in the current list, set by initRings; every bound check on
	 * currentIndex compares against size - 1.
	 */
	private static int size = 0;
	/**
	 * Private and never assigned in this class, so it stays 0; the pause toggle compares it with
	 * size - 1 and message 0 reads the length of entry index.
	 */
	private static int index = 0;
	private String currentType = null;
	/**
	 * Set true by initRings; each polling thread from goOn loops only while it holds, and
	 * onDestroy and the back key clear it.
	 */
	public boolean flag = false;
	/**
	 * Static: set true when a clip completes and back to false when a new player is built; the
	 * pause/play button ignores taps while it is true.
	 */
	public static boolean isFinished = false;
	/**
	 * Position of the playing clip within items, kept in 0 to size - 1; the prev and next buttons
	 * wrap it at both ends.
	 */
	private static int currentIndex = 0;
	/**
	 * Replaced, never reused, on each track change; goOn's threads compare their captured player
	 * with this field to notice the change.
	 */
	private MediaPlayer currentMediaPlayer = null;
	private ImageButton btn_pause_play;
	private AdView adView;
	
	private TextView tv_title;
	private TextView tv_time;
	private ProgressDialog progressDialog = null;
	private SeekBar proBar;
	/**
	 * The starting intent must carry a "type" extra equal to Ring.Fashion.name(), since that is
	 * the only key in rings; it runs on the loading thread, not the main thread.
	 */
	public void initRings() {

		rings = new HashMap<String, List<RingVo>>();
		items = new ArrayList<RingVo>();
		// Each entry holds a raw resource id, a display length as mm:ss, a size label, a file name
		// and a remark; the remark is the shown title and also becomes the saved file name in
		// setRing.
		items.add(setRingVo(R.raw.a, "00:23", "272KB", "a.MP3", "DJ ring.mp3"));
		items.add(setRingVo(R.raw.b, "00:08", "98KB", "b.MP3",
				"DJ ringtone.mp3"));
		items.add(setRingVo(R.raw.c, "00:16", "192KB", "c.MP3",
				"Classic DJ.mp3"));
		items.add(setRingVo(R.raw.d, "00:26", "310KB", "d.MP3", "DJ Sms.mp3"));
		items.add(setRingVo(R.raw.e, "00:06", "197KB", "e.MP3",
				"DJ sms ringtone.mp3"));
		items.add(setRingVo(R.raw.f, "00:15", "178KB", "f.MP3", "DJ.mp3"));
		items.add(setRingVo(R.raw.g, "00:18", "222KB", "g.MP3", "music.mp3"));
		items.add(setRingVo(R.raw.h, "00:15", "188KB", "h.MP3", "DJ music.mp3"));
		items.add(setRingVo(R.raw.i, "00:15", "181KB", "i.MP3", "Dynamic.mp3"));
		items.add(setRingVo(R.raw.j, "00:13", "155KB", "j.MP3", "innervation.mp3"));
		items.add(setRingVo(R.raw.k, "00:18", "222KB", "k.MP3",
				"Dynamic music.mp3"));
		items.add(setRingVo(R.raw.l, "00:14", "168KB", "l.MP3",
				"innervation ring.mp3"));
		items.add(setRingVo(R.raw.m, "00:22", "264KB", "m.MP3",
				"kinesthesia Sms.mp3"));
		items.add(setRingVo(R.raw.n, "00:20", "236KB", "n.MP3", "3D DJ.mp3"));
		items.add(setRingVo(R.raw.o, "00:20", "235KB", "o.MP3",
				"kinesthesia.mp3"));
		items.add(setRingVo(R.raw.p, "00:12", "144KB", "p.MP3",
				"Sms ringtone.mp3"));
		items.add(setRingVo(R.raw.q, "00:17", "209KB", "q.MP3", "Sms ring.mp3"));
		items.add(setRingVo(R.raw.r, "00:24", "292KB", "r.MP3",
				"kinesthesia ring.mp3"));
		items.add(setRingVo(R.raw.s, "00:16", "196KB", "s.MP3",
				"Sms ring 2.mp3"));
		items.add(setRingVo(R.raw.t, "00:19", "234KB", "t.MP3",
				"Dynamic Sms.mp3"));

		rings.put(Ring.Fashion.name(), items);
		flag = true;
		// Playback always starts at the first clip, so the handler's first title reads (1/20).
		currentIndex = 0;
		Bundle bundle = this.getIntent().getExtras();
		currentType = bundle.getString("type");

		items = rings.get(currentType);
		size = items.size();

		// MediaPlayer.create returns an already prepared player; once this field is non-null, the
		// loading thread in onCreate stops polling.
		currentMediaPlayer = MediaPlayer.create(this, items.get(currentIndex)
				.get_id());

		// This first listener advances only up to the last clip and stops there. Example: with 20
		// clips, finishing index 19 leaves currentIndex at 19 and sends no message; the listener
		// installed by message 1 wraps instead.
		currentMediaPlayer
				.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						isFinished = true;
						if (currentIndex < size - 1) {
							currentIndex = currentIndex + 1;
							myHandler.sendEmptyMessage(1);
						}
					}
				});

		// Returning false leaves the error unhandled, so MediaPlayer then calls the completion
		// listener, which moves on to the next clip.
		currentMediaPlayer
				.setOnErrorListener(new MediaPlayer.OnErrorListener() {
					@Override
					public boolean onError(MediaPlayer mp, int what, int extra) {
						return false;
					}
				});
	}

	/**
	 * Fills a new RingVo through its setters; it touches no shared state.
	 */
	private RingVo setRingVo(int _id, String _len, String _size, String _name,
			String _remark) {
		RingVo ringVo = new RingVo();
		ringVo.set_id(_id);
		ringVo.set_len(_len);
		ringVo.set_name(_name);
		ringVo.set_remark(_remark);
		ringVo.set_size(_size);
		return ringVo;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.player_view);
		// The indeterminate dialog stays up until message 0 dismisses it.
		progressDialog = ProgressDialog.show(this, getResources().getString(R.string.note),getResources().getString(R.string.oneconfig), true);
		// Loads the rings in the background and starts playback once the player exists
		new Thread(new Runnable() {
			// firstRun makes initRings run only once; later loop passes just sleep 400 ms until
			// currentMediaPlayer is non-null.
			boolean firstRun = true;

			@Override
			public void run() {
				while (null == currentMediaPlayer) {
					try {
						if(firstRun){
						initRings();
						firstRun=false;
						}
						Thread.sleep(400);
					} catch (InterruptedException e) {
					}
				}
				 // Sent through the handler so that the start, the dialog dismissal and the view
				 // lookups run on the thread that created myHandler.
				 myHandler.sendEmptyMessage(0);
			}
			
		}).start();
		
		// Reset here because the field is static and may still hold the value from an earlier
		// instance of this screen.
		isFinished = false;
		 
		proBar = (SeekBar) findViewById(R.id.probar);
		btn_pause_play = (ImageButton) findViewById(R.id.btn_pause_play);
		btn_pause_play.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggles pause and start on the current player and swaps the button image to
				// match.
				if(index<=size-1&&(!isFinished)){
					if(currentMediaPlayer.isPlaying()){
						currentMediaPlayer.pause();
				btn_pause_play.setBackgroundResource(R.drawable.s_play);
					}else{
						currentMediaPlayer.start();
				btn_pause_play.setBackgroundResource(R.drawable.pause);
					}
				}	
			}
		});
		prevButton = (Button) findViewById(R.id.to_lef_ring);
		prevButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The current player is stopped before stepping back, and message 1 then releases
				// it and builds the new one. At index 0 the index wraps to size - 1, so with 20
				// clips it goes to 19, without a stop, because message 1 releases the old player
				// anyway.
				if (currentIndex > 0) {
					if (currentMediaPlayer != null
							&& currentMediaPlayer.isPlaying())
						currentMediaPlayer.stop();
					currentIndex = currentIndex - 1;
					isFinished = false;
					myHandler.sendEmptyMessage(1);
				} else{
					currentIndex= size-1;
					myHandler.sendEmptyMessage(1);
				}
			}
		});

		this.nextButton = (Button) findViewById(R.id.to_right_ring);
		this.nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Mirror of the previous button: from the last index, 19 of 20, it wraps to 0.
				if (currentIndex < size - 1) {
					if (currentMediaPlayer != null
							&& currentMediaPlayer.isPlaying())
						currentMediaPlayer.stop();
					currentIndex = currentIndex + 1;
					isFinished = false;
					myHandler.sendEmptyMessage(1);
				} else{
					currentIndex=0;
					myHandler.sendEmptyMessage(1);
				}
					
			}
		});

		btn_Ringtone = (Button) findViewById(R.id.btn_setRing);
		btn_Ringtone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Passes the current clip's resource id and title; "Ring" selects the ringtone
				// branch in alert and setRinged.
				alert(getString(R.string.cub),
						getString(R.string.isSetRing), "Ring", rings.get(
								currentType).get(currentIndex).get_id(), rings
								.get(currentType).get(currentIndex)
								.get_remark());
			}
		});

		btn_Alarm = (Button) findViewById(R.id.btn_setAlarm);
		btn_Alarm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// "Alarm" selects the alarm branch of setRinged.
				alert(getString(R.string.cub),
						getString(R.string.isSetAlarm), "Alarm", rings.get(
								currentType).get(currentIndex).get_id(), rings
								.get(currentType).get(currentIndex)
								.get_remark());
			}
		});

		btn_Notification = (Button) findViewById(R.id.btn_setSms);
		btn_Notification.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// "Sms" selects the notification branch of setRinged.
				alert(getString(R.string.cub),
						getString(R.string.isSetNotification), "Sms",
						rings.get(currentType).get(currentIndex).get_id(), rings
								.get(currentType).get(currentIndex)
								.get_remark());
			}
		});
		btn_Contact = (Button) findViewById(R.id.btn_setContact);
		btn_Contact.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// ContactRing receives the clip's title and raw resource id, with "type" set to
				// "raw".
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("type", "raw");
				bundle.putString("mp3",
						rings.get(currentType).get(currentIndex).get_remark());
				bundle.putInt("raw_id",
						rings.get(currentType).get(currentIndex).get_id());
				intent.putExtras(bundle);
				intent.setClass(MusicView.this, ContactRing.class);
				startActivity(intent);
			}
		});
		adView = (AdView) findViewById(R.id.adView);
		// The ad request is keyed with every string in the key1 array; setTesting(false) asks for
		// non-test ads.
		AdRequest request = new AdRequest();
		Set<String> keywords = new HashSet<String>();
		String[] keys = getResources().getStringArray(R.array.key1);
		for (int i = 0; i < keys.length; i++) {
			keywords.add(keys[i]);
		}
		
		request.setKeywords(keywords);
		request.setTesting(false);
		adView.loadAd(request);
		
	}

	
	@Override
	public void onDestroy() {
		// The ad view is torn down before the activity's own destruction runs; the polling threads
		// end and the player is released however the screen closes.
		adView.destroy();
		flag = false;
		if (null != currentMediaPlayer)
			currentMediaPlayer.release();
		super.onDestroy();
	}

	/**
	 * Built while the activity is constructed, so messages are handled on the main thread. Message
	 * 0 is the first start; message 1 means play the clip at currentIndex and is sent by the
	 * buttons and the completion listeners.
	 */
	public Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
		 // Message 0 is sent once by the loading thread. It looks up and keeps tv_title and
		 // tv_time, which message 1 then reuses; the loading dialog covers the buttons until then.
		 if(msg.what==0){
			 Log.v("msg", "currentMediaPlayoer");
			progressDialog.dismiss();
			currentMediaPlayer.start();
			goOn();
			 tv_title = (TextView) MusicView.this.findViewById(R.id.music_title);
			 // Example: with currentIndex 0 and 20 items the title is "(1/20)   " followed by the
			 // clip's remark.
			 tv_title.setText("("+(currentIndex+1)+"/"+items.size()+")   "+rings.get(currentType).get(currentIndex).get_remark());
			 
			 tv_time = (TextView) MusicView.this.findViewById(R.id.music_time);
			 tv_time.setText(rings.get(currentType).get(index).get_len());	 
		 }else if (msg.what==1) {
			// Releasing the old player also ends its polling thread, because that thread's
			// captured player no longer equals the field.
			if (null != currentMediaPlayer) {
				currentMediaPlayer.release();
			}
			currentMediaPlayer = MediaPlayer.create(MusicView.this, items
					.get(currentIndex).get_id());
			currentMediaPlayer
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							isFinished = true;
							if (currentIndex < size - 1) {
								currentIndex = currentIndex + 1;
								myHandler.sendEmptyMessage(1);
							}else{
								currentIndex=0;
								myHandler.sendEmptyMessage(1);
							}
						}
					});
			currentMediaPlayer
					.setOnErrorListener(new MediaPlayer.OnErrorListener() {
						@Override
						public boolean onError(MediaPlayer mp, int what,
								int extra) {
							return false;
						}
					});

			// Cleared so that the pause/play button responds again for the new clip.
			isFinished = false;
			currentMediaPlayer.start();
			tv_title.setText("("+(currentIndex+1)+"/"+items.size()+")   "+rings.get(currentType).get(currentIndex).get_remark());
			 
			 tv_time.setText(rings.get(currentType).get(currentIndex).get_len());
			 // Called after start so that isPlaying is true and the seek bar's maximum is set to
			 // the new clip's duration.
			 goOn();
		}
		}
	};

	/**
	 * Sets the seek bar's maximum to the current duration in milliseconds, but only if the player
	 * is playing, then starts the polling thread.
	 */
	public void goOn(){
		if(null!=currentMediaPlayer&&currentMediaPlayer.isPlaying())
		proBar.setMax(currentMediaPlayer.getDuration());
		 // Each call starts a polling thread for the current player. Every 800 ms it copies the
		 // position into the seek bar; it stops once that player is replaced or flag is false.
		 final MediaPlayer player = currentMediaPlayer;
		 new Thread(new Runnable() {
				
				@Override
				public void run() {
					
					while (flag&&player==currentMediaPlayer) {
						try {
							if(null!=currentMediaPlayer&&currentMediaPlayer.isPlaying())
							 proBar.setProgress(currentMediaPlayer.getCurrentPosition());
							Thread.sleep(800);
						} catch (Exception e) {
							
						}
					}
					
				}
			}).start(); 
	}
	/**
	 * Builds the target as external root + "/" + recommand_dir + name; the name is appended
	 * directly, so any separator must come from the recommand_dir string. Nothing is done if
	 * folderExistOrCreate returns false.
	 */
	public void setRing(int raw_id, String name, String type) {
		String savePathFolder = getSDPath() + "/"+ getString(R.string.recommand_dir);
		if (FileUtil.folderExistOrCreate(savePathFolder)) {
			String filepath = savePathFolder+name;
			// An existing file with this name is reused, so setting the same clip again does not
			// copy it again.
			if (!FileUtil.fileExist(filepath)) {
				saveRawRingTocard(raw_id, filepath);
			}
			setRinged(filepath, type);
		}
	}

	/**
	 * Looks up the MediaStore row whose _data equals the path. If found, it updates the row's
	 * flags and builds its URI from the id; if not, it inserts a new row with path, title, mime
	 * type and flags and uses the returned URI. The three branches differ only in which flag is
	 * true, which RingtoneManager type is set, and the toast; any other type does nothing.
	 */
	public void setRinged(String pathmp3, String type) {
		File sdfile = new File(pathmp3);
		ContentValues values = new ContentValues();
		// getContentUriForPath chooses the external or internal audio table from the path's
		// prefix.
		Uri uri = MediaStore.Audio.Media.getContentUriForPath(sdfile
				.getAbsolutePath());
		if (type.equals("Ring")) {
			Cursor cur = getContentResolver().query(uri, null, "_data=?",
					new String[] { pathmp3 }, null);
			if (cur.moveToFirst() && cur.getCount() > 0) {
				// Column 0 of the unprojected query is taken as the row id that is appended to the
				// table URI.
				String _id = cur.getString(0);
				values.put(MediaStore.Audio.Media.IS_RINGTONE,
						true);
				values.put(MediaStore.Audio.Media.IS_NOTIFICATION,
						false);
				values.put(MediaStore.Audio.Media.IS_ALARM,
						false);
				values.put(MediaStore.Audio.Media.IS_MUSIC,
						false);
				getContentResolver().update(uri, values, "_data=?",
						new String[] { pathmp3 });
				Uri newUri = ContentUris.withAppendedId(uri, Long.valueOf(_id));
				RingtoneManager.setActualDefaultRingtoneUri(this,
						RingtoneManager.TYPE_RINGTONE, newUri);
			} else {
				values.put(MediaStore.MediaColumns.DATA,
						sdfile.getAbsolutePath());
				// New rows are titled with the file name, extension included.
				values.put(MediaStore.MediaColumns.TITLE, sdfile.getName());
				values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
				values.put(MediaStore.Audio.Media.IS_RINGTONE,
						true);
				values.put(MediaStore.Audio.Media.IS_NOTIFICATION,
						false);
				values.put(MediaStore.Audio.Media.IS_ALARM,
						false);
				values.put(MediaStore.Audio.Media.IS_MUSIC,
						false);
				Uri newUri = getContentResolver().insert(uri, values);
				RingtoneManager.setActualDefaultRingtoneUri(this,
						RingtoneManager.TYPE_RINGTONE, newUri);
			}
			cur.close();
			Toast.makeText(getApplicationContext(), R.string.setRingtoneSucceed,
					Toast.LENGTH_SHORT).show();
		} else if (type.equals("Alarm")) {
			Cursor cur = getContentResolver().query(uri, null, "_data=?",
					new String[] { pathmp3 }, null);
			if (cur.moveToFirst() && cur.getCount() > 0) {
				String _id = cur.getString(0);
				values.put(MediaStore.Audio.Media.IS_RINGTONE,
						false);
				values.put(MediaStore.Audio.Media.IS_NOTIFICATION,
						false);
				values.put(MediaStore.Audio.Media.IS_ALARM,
						true);
				values.put(MediaStore.Audio.Media.IS_MUSIC,
						false);
				getContentResolver().update(uri, values, "_data=?",
						new String[] { pathmp3 });
				Uri newUri = ContentUris.withAppendedId(uri, Long.valueOf(_id));
				RingtoneManager.setActualDefaultRingtoneUri(this,
						RingtoneManager.TYPE_ALARM, newUri);
			} else {
				values.put(MediaStore.MediaColumns.DATA,
						sdfile.getAbsolutePath());
				values.put(MediaStore.MediaColumns.TITLE, sdfile.getName());
				values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
				values.put(MediaStore.Audio.Media.IS_RINGTONE,
						false);
				values.put(MediaStore.Audio.Media.IS_NOTIFICATION,
						false);
				values.put(MediaStore.Audio.Media.IS_ALARM,
						true);
				values.put(MediaStore.Audio.Media.IS_MUSIC,
						false);
				Uri newUri = getContentResolver().insert(uri, values);
				RingtoneManager.setActualDefaultRingtoneUri(this,
						RingtoneManager.TYPE_ALARM, newUri);
			}
			cur.close();
			Toast.makeText(getApplicationContext(), R.string.setAlarmSucceed,
					Toast.LENGTH_SHORT).show();
		} else if (type.equals("Sms")) {
			Cursor cur = getContentResolver().query(uri, null, "_data=?",
					new String[] { pathmp3 }, null);
			if (cur.moveToFirst() && cur.getCount() > 0) {
				String _id = cur.getString(0);
				values.put(MediaStore.Audio.Media.IS_RINGTONE,
						false);
				values.put(MediaStore.Audio.Media.IS_NOTIFICATION,
						true);
				values.put(MediaStore.Audio.Media.IS_ALARM,
						false);
				values.put(MediaStore.Audio.Media.IS_MUSIC,
						false);
				getContentResolver().update(uri, values, "_data=?",
						new String[] { pathmp3 });
				Uri newUri = ContentUris.withAppendedId(uri, Long.valueOf(_id));
				RingtoneManager.setActualDefaultRingtoneUri(this,
						RingtoneManager.TYPE_NOTIFICATION, newUri);
			} else {
				values.put(MediaStore.MediaColumns.DATA,
						sdfile.getAbsolutePath());
				values.put(MediaStore.MediaColumns.TITLE, sdfile.getName());
				values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
				values.put(MediaStore.Audio.Media.IS_RINGTONE,
						false);
				values.put(MediaStore.Audio.Media.IS_NOTIFICATION,
						true);
				values.put(MediaStore.Audio.Media.IS_ALARM,
						false);
				values.put(MediaStore.Audio.Media.IS_MUSIC,
						false);
				Uri newUri = getContentResolver().insert(uri, values);
				RingtoneManager.setActualDefaultRingtoneUri(this,
						RingtoneManager.TYPE_NOTIFICATION, newUri);
			}
			cur.close();
			Toast.makeText(getApplicationContext(),
					R.string.setNotificationSucceed, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Returns "" when external storage is not mounted, so setRing then builds a folder path that
	 * starts at "/".
	 */
	public String getSDPath() {
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		String path = "";
		if (sdCardExist)
			path = Environment.getExternalStorageDirectory().getAbsolutePath();// 获取根目录
		return path;
	}

	/**
	 * Back is handled here rather than in onBackPressed, so its stop, release and finish run on
	 * the key-down event itself.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only back is consumed; other keys (volume and the rest) go on to the system. A playing
		// ring is stopped and released here; onDestroy ends the polling threads and releases the
		// player in any case.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			
				if(null!=currentMediaPlayer&&currentMediaPlayer.isPlaying()){
				currentMediaPlayer.stop();
				flag= false;
				currentMediaPlayer.release();
				}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Shows a confirmation dialog; only the positive button calls setRing, passing the type
	 * through unchanged. Cancel and any type other than the three listed do nothing.
	 */
	public void alert(String msgTitle, String msgString,
			final String type, final int raw_id, final String filename) {
		new AlertDialog.Builder(MusicView.this).setTitle(msgTitle)
				.setMessage(msgString)
				.setPositiveButton(getResources().getString(R.string.ok),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								if (type.equals("Ring"))
									setRing(raw_id, filename, "Ring");
								else if (type.equals("Alarm"))
									setRing(raw_id, filename, "Alarm");
								else if (type.equals("Sms"))
									setRing(raw_id, filename, "Sms");
							}
						})
				.setNegativeButton(getResources().getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						}).show();
	}

	/**
	 * The buffer is sized from available(), and the loop reads into it from offset 0 until read
	 * returns -1; the whole buffer is then written out. An IOException is logged and nothing is
	 * written.
	 */
	public void saveRawRingTocard(int raw_id, String saveFile) {

		InputStream inputStream = null;
		int index = 0;
		byte[] reader;
		try {
			inputStream = getResources().openRawResource(raw_id);
			reader = new byte[inputStream.available()];
			while ((index = inputStream.read(reader)) != -1) {

			}
			writefile(reader, saveFile);

		} catch (IOException e) {
			Log.i("setring", e.getMessage());
		} finally {
			// The stream is closed on both the success and the failure path.
			if (inputStream != null)
				try {
					inputStream.close();
				} catch (IOException e) {
					Log.i("setring", e.getMessage());
				}
		}

	}

	/**
	 * createNewFile makes an empty file if none exists; try-with-resources closes the stream even
	 * when write throws.
	 */
	public void writefile(byte[] data, String path) {
		try {
			File file = new File(path);
			file.createNewFile();
			try (FileOutputStream out = new FileOutputStream(file)) {
				out.write(data);
			}
		} catch (IOException ex) {
			// Write failures reach the user only as a toast with the exception text; a partly
			// written file is removed so that the next setRing copies the ring again.
			new File(path).delete();
			DisplayToast(ex.toString());
		}
	}

	/**
	 * Short toast on this activity; writefile uses it to report write errors.
	 */
	public void DisplayToast(String str) {
		Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
	}

}
