/*
 * Covers the folder song screen, the All Songs tab and the long-press song menu that both share.
 * Menu options are picked by position: 0 add to playlist, 1 set as ringtone, 2 delete, 3 share, 4
 * detail, and 5 remove from list, which appears only for a playlist opened from the Playlists tab.
 * Delete, ringtone and remove wait for a yes; after it, the test checks the file system, the media
 * rows, the database and the rebuilt rows.
 */
package com.gp.mp3.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

/**
 * The song list screen, and the song menu on it and on the All Songs tab: add to playlist, remove
 * from list, set as ringtone, delete, share and detail.
 */
@RunWith(RobolectricTestRunner.class)
public class SongMenuTest {

	private Application app;
	private DatabaseHandler db;

	@Before
	public void setUp() throws Exception {
		Songs.setUp();
		app = RuntimeEnvironment.getApplication();
		db = new DatabaseHandler(app);
	}

	private ListView allSongs() {
		return Songs.openTab(4, R.id.allsong_list);
	}

	@Test
	public void songListScreenFiltersAndPlaysTheTappedSong() {
		ListView songs = Songs.openRock();
		EditText search = (EditText) songs.getRootView().findViewById(R.id.editsearchmusic);
		// Typing filters FolderWiseList.songUrls itself, so the shared list holds only sun during
		// the search. A term that matches no song hides the list, and clearing the term restores
		// both songs.
		search.setText("Su");
		assertEquals(Arrays.asList(Songs.sun), FolderWiseList.songUrls);
		assertEquals("sun.mp3", Songs.row(songs, 0));
		search.setText("rock");
		assertEquals(View.GONE, songs.getVisibility());
		search.setText("");
		assertEquals(View.VISIBLE, songs.getVisibility());
		assertEquals(2, songs.getCount());

		// Tapping row 1 sets the shared index to 1 and starts the playback service before the
		// player opens on sun.
		Songs.tap(songs, 1);
		assertEquals(1, MusicActivity.currentIndex);
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(MediaPlaybackService.class.getName(), service.getComponent().getClassName());
		Songs.next(AndroidBuildingMusicPlayerActivity.class);
		assertEquals("sun.mp3", AndroidBuildingMusicPlayerActivity.songTitleLabel.getText().toString());
	}

	/** Picks the playlist at ROW in the picker shown last. */
	private void pick(int row) {
		Songs.tap((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.addtolist), row);
	}

	@Test
	public void addToPlaylistCreatesAListFromThePickerOrPicksOne() {
		Songs.menu(Songs.openRock(), 1, 0);
		// With no playlist saved yet, the picker offers btcreate; after Road is saved there,
		// picking row 0 stores sun under it.
		Songs.click(ShadowDialog.getLatestDialog(), R.id.btcreate);
		Dialog create = ShadowDialog.getLatestDialog();
		((EditText) create.findViewById(R.id.addlistname)).setText("Road");
		Songs.click(create, R.id.btsave);
		pick(0);
		PlayListName road = db.getAllPlaylist().get(0);
		assertEquals("Road", road.getLISTNAME());
		assertEquals(Songs.sun, db.getParticularList(road.getID()).get(0).getSONGNAME());

		// Row 2 of All Songs is wind; once it is added, the toast reads 2, matching Road's two
		// songs, and wind is Road's second item.
		Songs.menu(allSongs(), 2, 0);
		pick(0);
		assertEquals("2", ShadowToast.getTextOfLatestToast());
		assertEquals(Songs.wind, db.getParticularList(road.getID()).get(1).getSONGNAME());
	}

	/** Saves playlist Road holding SONGS and opens it from the Playlists tab; returns its list. */
	private ListView openRoad(String... songs) {
		db.AddPlayListName(new PlayListName("Road"));
		// Id 1 is the id the first saved playlist gets, the same id that PlayListTest expects.
		for (String song : songs)
			db.AddPlayList(new PlayListItem(song, 1));
		Songs.openTab(3, R.id.play_list).getChildAt(0).performClick();
		return (ListView) Songs.next(MusicActivity.class).findViewById(R.id.song_list);
	}

	@Test
	public void removeFromListIsOfferedInPlaylistModeOnly() {
		// Outside playlist mode the menu has five entries.
		assertEquals(5, Songs.menu(Songs.openRock(), 0, 4).getCount());

		ListView songs = openRoad(Songs.rain, Songs.wind);
		// Opened as a playlist, the menu gains a sixth entry, remove from list; after yes, rain
		// leaves both the stored list and the screen.
		assertEquals(6, Songs.menu(songs, 0, 5).getCount());
		Songs.yes();
		assertEquals(Songs.wind, db.getParticularList(1).get(0).getSONGNAME());
		assertEquals(1, db.getParticularList(1).size());
		assertEquals(1, songs.getCount());
		assertEquals("wind.mp3", Songs.row(songs, 0));
	}

	@Test
	public void aSearchedPlaylistRemovesAndDeletesTheSongOfTheRow() {
		ListView songs = openRoad(Songs.rain, Songs.sun, Songs.wind);
		EditText search = (EditText) songs.getRootView().findViewById(R.id.editsearchmusic);
		// Row 0 of a filtered list is the filtered song, here sun rather than rain; removing it
		// leaves the shared list with rain and wind.
		search.setText("su");
		Songs.menu(songs, 0, 5);
		Songs.yes();
		assertEquals(Arrays.asList(Songs.rain, Songs.wind), FolderWiseList.songUrls);
		search.setText("wi");
		// Deleting the filtered wind removes the file and its playlist item, so clearing the
		// search leaves only rain.
		Songs.menu(songs, 0, 2);
		Songs.yes();
		assertFalse(new File(Songs.wind).exists());
		assertEquals(Songs.rain, db.getParticularList(1).get(0).getSONGNAME());
		assertEquals(1, db.getParticularList(1).size());
		search.setText("");
		assertEquals(Arrays.asList(Songs.rain), FolderWiseList.songUrls);
	}

	@Test
	public void deleteRemovesTheFileAfterYesAndRebuildsTheList() {
		ListView songs = Songs.openRock();
		// The file still exists until yes, so delete waits for the confirmation.
		Songs.menu(songs, 0, 2);
		assertTrue(new File(Songs.rain).exists());
		Songs.yes();
		assertFalse(new File(Songs.rain).exists());
		// After the delete, a media-scanner broadcast names the removed path, and the folder's
		// list keeps only sun.
		Intent scan = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(Uri.fromFile(new File(Songs.rain)), scan.getData());
		assertEquals(Arrays.asList(Songs.sun), FolderWiseList.songUrls);
		assertEquals("sun.mp3", Songs.row(songs, 0));

		ListView all = allSongs();
		// With rain gone, All Songs lists sun and wind, so row 1 is wind; a second scan broadcast
		// follows for it.
		Songs.menu(all, 1, 2);
		Songs.yes();
		assertFalse(new File(Songs.wind).exists());
		assertEquals(Uri.fromFile(new File(Songs.wind)), shadowOf(app).getBroadcastIntents().get(1).getData());
		assertEquals(1, all.getCount());
		assertEquals("sun.mp3", Songs.row(all, 0));
	}

	/** The media row of PATH and the default ringtone both name the row the menu registered. */
	private void assertRingtone(String path) {
		// Selects by the _data path and reads _id and is_ringtone; exactly one row must match, so
		// setting a ringtone must not add a second row for the same file.
		Cursor row = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				new String[] { "_id", "is_ringtone" }, "_data=?", new String[] { path }, null);
		assertTrue(row.moveToFirst());
		assertEquals(1, row.getInt(1));
		Uri ringtone = Uri.parse(Settings.System.getString(app.getContentResolver(),
				Settings.System.RINGTONE));
		// The ringtone setting is a content URI whose last segment is the media row's id.
		assertEquals(row.getString(0), ringtone.getLastPathSegment());
		assertEquals(1, row.getCount());
	}

	@Test
	public void setAsRingtoneRegistersTheFileAfterYes() {
		Songs.menu(Songs.openRock(), 1, 1);
		// No ringtone setting exists before yes.
		assertEquals(null, Settings.System.getString(app.getContentResolver(), Settings.System.RINGTONE));
		Songs.yes();
		assertRingtone(Songs.sun);

		Songs.menu(allSongs(), 1, 1);
		Songs.yes();
		assertRingtone(Songs.wind);
	}

	/** The chooser that the share entry sent for PATH. */
	private void assertShared(String path) {
		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("audio/*", send.getType());
		// The stream URI's path must name the song file.
		assertEquals(new File(path), new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()));
	}

	@Test
	public void shareSendsTheFileInAChooser() {
		Songs.menu(Songs.openRock(), 0, 3);
		assertShared(Songs.rain);
		Songs.menu(allSongs(), 2, 3);
		assertShared(Songs.wind);
	}

	private String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/** The detail dialog of the song at ROW in LIST. */
	private Dialog detail(ListView list, int row) {
		Songs.menu(list, row, 4);
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void detailShowsTheSongsTags() {
		Dialog rain = detail(Songs.openRock(), 0);
		assertEquals("rain", text(rain, R.id.txtsong));
		assertEquals("Storms", text(rain, R.id.txtalbum));
		assertEquals("Ann", text(rain, R.id.txtartist));
		// Rain's tags give a size of 5 MB and a length of 3:05; the path row shows the full file
		// path.
		assertEquals("5 MB", text(rain, R.id.txtsize));
		assertEquals("3:05", text(rain, R.id.txtduration));
		assertEquals(Songs.rain, text(rain, R.id.txtpath));

		Dialog wind = detail(allSongs(), 2);
		assertEquals("Bob", text(wind, R.id.txtartist));
		// 62:05 is 3725 s shown as minutes and seconds, unlike the 1:2:05 that milliSecondsToTimer
		// gives for the same length.
		assertEquals("62:05", text(wind, R.id.txtduration));
		assertEquals(Songs.wind, text(wind, R.id.txtpath));
	}

	@Test
	public void detailOpensForASongWithoutDurationOrMediaRow() {
		// Set as Ringtone leaves a media row without a duration.
		ListView rock = Songs.openRock();
		Songs.menu(rock, 1, 1);
		Songs.yes();
		// A missing duration shows as 0:00 instead of failing.
		assertEquals("0:00", text(detail(rock, 1), R.id.txtduration));

		// A playlist song whose file is gone has no media row.
		new File(Songs.wind).delete();
		Dialog gone = detail(openRoad(Songs.wind), 0);
		// With no media row and no file, the size reads 0 B.
		assertEquals("0 B", text(gone, R.id.txtsize));
	}
}
