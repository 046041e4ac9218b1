package com.gp.mp3.player;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import standin.MediaStoreProvider;

/**
 * Test helper: the media stand-in holding three songs in two folders, as files on disk, and the
 * app's shared statics as a fresh process has them.
 */
class Songs {

	static String rain, sun, wind;

	/** Rock/rain.mp3 (Ann, Storms) and Rock/sun.mp3 (Ann, Summer); Jazz/wind.mp3 (Bob, Storms). */
	static void setUp() throws IOException {
		Robolectric.setupContentProvider(Media.class, "media");
		Media.cursors.clear();
		rain = add("Rock", "rain.mp3", "Ann", "Storms", 185000);
		sun = add("Rock", "sun.mp3", "Ann", "Summer", 61000);
		wind = add("Jazz", "wind.mp3", "Bob", "Storms", 3725000);
		FolderWiseList.songUrls = new ArrayList<String>();
		FolderWiseList.Temp_songUrls = new ArrayList<String>();
		FolderWiseList.currentAlbumID = 0;
		MusicActivity.currentIndex = 0;
		PlayList.IsPlayList = false;
		MediaPlaybackService.mp = new MediaPlayer();
		// As on a device, starting a player that has no song yet reports an error instead of playing.
		shadowOf(MediaPlaybackService.mp).setInvalidStateBehavior(InvalidStateBehavior.EMULATE);
		MediaPlaybackService.isRepeat = MediaPlaybackService.isShuffle = false;
		MediaPlaybackService.IsPlaying = MediaPlaybackService.IsPlay = MediaPlaybackService.IsPause = false;
	}

	/** The media stand-in, keeping each cursor that it hands out. */
	public static class Media extends MediaStoreProvider {
		static List<Cursor> cursors = new ArrayList<Cursor>();

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
				String sortOrder) {
			Cursor cursor = super.query(uri, projection, selection, selectionArgs, sortOrder);
			cursors.add(cursor);
			return cursor;
		}
	}

	/** Every cursor that the app took from the media store is closed again. */
	static void assertCursorsClosed() {
		for (Cursor cursor : Media.cursors)
			assertTrue(cursor.isClosed());
	}

	static String add(String folder, String name, String artist, String album, int duration)
			throws IOException {
		File dir = new File(Environment.getExternalStorageDirectory(), folder);
		dir.mkdirs();
		File file = new File(dir, name);
		RandomAccessFile out = new RandomAccessFile(file, "rw");
		out.setLength(5242880);
		out.close();
		ContentValues values = new ContentValues();
		values.put(MediaStore.Audio.Media.DATA, file.getPath());
		values.put(MediaStore.Audio.Media.TITLE, name.replace(".mp3", ""));
		values.put(MediaStore.Audio.Media.ARTIST, artist);
		values.put(MediaStore.Audio.Media.ALBUM, album);
		values.put(MediaStore.Audio.Media.DURATION, duration);
		values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/mpeg");
		RuntimeEnvironment.getApplication().getContentResolver()
				.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
		return file.getPath();
	}

	/** Launches the app and turns to tab TAB; returns the list LIST of that tab. */
	static ListView openTab(int tab, int list) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		MainActivity.actionBar.setSelectedNavigationItem(tab);
		idle();
		return (ListView) main.findViewById(list);
	}

	/** The text of row ROW, as the list shows it. */
	static String row(ListView list, int row) {
		idle();
		return ((TextView) list.getChildAt(row).findViewById(R.id.song_title)).getText().toString();
	}

	/** The activity that the app asked Android to start last, built and shown as Android would. */
	static <T extends Activity> T next(Class<T> type) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	/** Taps row ROW of a tab's list; returns the list of the song list screen that opens. */
	static ListView open(ListView tab, int row) {
		tap(tab, row);
		return (ListView) next(MusicActivity.class).findViewById(R.id.song_list);
	}

	/** Opens the Rock folder from the Folders tab; returns the song list screen's list. */
	static ListView openRock() {
		return open(openTab(0, R.id.listfolder), 1);
	}

	/** Clicks the button of the dialog shown last, then lets the app run. */
	static void click(Dialog dialog, int button) {
		dialog.findViewById(button).performClick();
		idle();
	}

	/** Says YES to the question shown last. */
	static void yes() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks row ROW of the list, as a tap on it does. */
	static void tap(ListView list, int row) {
		idle();
		list.performItemClick(list.getChildAt(row), row, row);
		idle();
	}

	/** Opens the song menu of row ROW and picks entry CHOICE; returns the menu's entries. */
	static ListView menu(ListView songs, int row, int choice) {
		idle();
		songs.getChildAt(row).findViewById(R.id.optionmenu).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView entries = (ListView) popup.getContentView().findViewById(R.id.lv1);
		View entry = entries.getAdapter().getView(choice, null, entries);
		entries.performItemClick(entry, choice, choice);
		idle();
		return entries;
	}
}
