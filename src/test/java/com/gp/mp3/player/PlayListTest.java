/*
 * Seeds a playlist named Road with two songs, opens the Playlists tab and drives it as a user
 * would. The test taps the trailing create row, renames and deletes through the long-press menu,
 * and opens a list into the song screen. Each step is checked both in the visible rows and in the
 * database, so the screen and the stored rows must agree.
 */
package com.gp.mp3.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** The Playlists tab: the saved lists with their sizes; create, rename, delete and open. */
@RunWith(RobolectricTestRunner.class)
public class PlayListTest {

	private DatabaseHandler db;
	private ListView lists;

	@Before
	public void setUp() throws Exception {
		Songs.setUp();
		db = new DatabaseHandler(RuntimeEnvironment.getApplication());
		db.AddPlayListName(new PlayListName("Road"));
		// Both items use list id 1, the id Road gets as the first name saved; after Road is opened
		// the test expects PlayList.PlayListId to be 1.
		db.AddPlayList(new PlayListItem(Songs.rain, 1));
		db.AddPlayList(new PlayListItem(Songs.wind, 1));
		lists = Songs.openTab(3, R.id.play_list);
	}

	private View row(int row) {
		// Idles before reading a child, so a list changed by the previous step is read after it
		// has been refreshed.
		Songs.idle();
		return lists.getChildAt(row);
	}

	private String name(int row) {
		return ((TextView) row(row).findViewById(R.id.playlistname)).getText().toString();
	}

	/** Types NAME into the name dialog shown last and saves it. */
	private void save(String name) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.addlistname)).setText(name);
		Songs.click(dialog, R.id.btsave);
	}

	/** Long-presses ROW and picks OPTION in its menu. */
	private void options(int row, int option) {
		row(row).performLongClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(option);
		Songs.idle();
	}

	@Test
	public void listsWithSizesThenCreateRenameDeleteAndOpen() {
		assertEquals(2, lists.getCount());
		assertEquals("Road", name(0));
		// The size column reads 2 for Road's two seeded songs, while the last row is the create
		// entry and shows no size.
		assertEquals("2", ((TextView) row(0).findViewById(R.id.listsize)).getText().toString());
		assertEquals("Create new Playlist", name(1));
		assertEquals(View.GONE, row(1).findViewById(R.id.listsize).getVisibility());

		row(1).performClick();
		save("Gym");
		assertEquals("Gym", name(1));
		assertEquals("Create new Playlist", name(2));
		// Gym is the second saved name, so index 1 of getAllPlaylist gives its id; a song is added
		// to Gym so that deleting the list can be shown to clear its items too.
		int gym = db.getAllPlaylist().get(1).getID();
		db.AddPlayList(new PlayListItem(Songs.sun, gym));

		// Menu option 0 renames the list and option 1 deletes it.
		options(1, 0);
		assertEquals("Gym", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.addlistname)).getText().toString());
		save("Run");
		assertEquals("Run", name(1));
		assertEquals("Run", db.getAllPlaylist().get(1).getLISTNAME());

		options(1, 1);
		Songs.yes();
		assertEquals(2, lists.getCount());
		assertEquals(1, db.getAllPlaylist().size());
		assertTrue(db.getParticularList(gym).isEmpty());

		row(0).performClick();
		ListView songs = (ListView) Songs.next(MusicActivity.class).findViewById(R.id.song_list);
		assertTrue(PlayList.IsPlayList);
		assertEquals(1, PlayList.PlayListId);
		assertEquals(Arrays.asList(Songs.rain, Songs.wind), FolderWiseList.songUrls);
		assertEquals("wind.mp3", Songs.row(songs, 1));
	}
}
