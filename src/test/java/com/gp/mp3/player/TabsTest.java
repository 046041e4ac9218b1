/*
 * Drives the app's browsing tabs in Robolectric against the three songs that Songs.setUp stores:
 * Rock/rain, Rock/sun and Jazz/wind. Every test opens a tab with Songs.openTab and checks the rows
 * it shows. It then taps one row and checks FolderWiseList.songUrls, the shared list that the tap
 * fills, along with the screen that opens.
 */
package com.gp.mp3.player;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The Folders, Artists, Albums and All Songs tabs, each opening its songs. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {

	@Before
	public void setUp() throws Exception {
		// Runs before every test, so shared statics such as songUrls or currentIndex never carry
		// over from a previous test.
		Songs.setUp();
	}

	@Test
	public void foldersTabListsFoldersByNameAndOpensTheTappedOne() {
		ListView folders = Songs.openTab(0, R.id.listfolder);
		assertEquals(2, folders.getCount());
		// Folders come sorted by name, so Jazz is row 0 and Rock, holding rain and sun, is row 1.
		assertEquals("Jazz", Songs.row(folders, 0));
		assertEquals("Rock", Songs.row(folders, 1));

		ListView songs = Songs.open(folders, 1);
		assertEquals(1, FolderWiseList.currentAlbumID);
		assertEquals(Arrays.asList(Songs.rain, Songs.sun), FolderWiseList.songUrls);
		assertEquals(2, songs.getCount());
		assertEquals("sun.mp3", Songs.row(songs, 1));
	}

	@Test
	public void artistsTabOpensTheArtistsSongs() {
		ListView artists = Songs.openTab(1, R.id.listartist);
		assertEquals(2, artists.getCount());
		// Ann and Bob are the two artists; Bob at row 1 owns only wind.
		assertEquals("Bob", Songs.row(artists, 1));

		ListView songs = Songs.open(artists, 1);
		assertEquals(Arrays.asList(Songs.wind), FolderWiseList.songUrls);
		assertEquals("wind.mp3", Songs.row(songs, 0));
	}

	@Test
	public void albumsTabOpensTheAlbumsSongs() {
		ListView albums = Songs.openTab(2, R.id.listalbum);
		assertEquals(2, albums.getCount());
		// Storms sorts before Summer, and it groups rain and wind, which come back in the order
		// they were added.
		assertEquals("Storms", Songs.row(albums, 0));

		ListView songs = Songs.open(albums, 0);
		assertEquals(Arrays.asList(Songs.rain, Songs.wind), FolderWiseList.songUrls);
		assertEquals(2, songs.getCount());
		// Every cursor the app took while building these screens must be closed by now.
		Songs.assertCursorsClosed();
	}

	@Test
	public void allSongsTabFiltersByFileNameAndPlaysTheTappedSong() {
		ListView all = Songs.openTab(4, R.id.allsong_list);
		assertEquals(3, all.getCount());
		EditText search = (EditText) all.getRootView().findViewById(R.id.editsearch);

		// "in" matches rain and wind but not sun, leaving two rows with wind second.
		search.setText("in");
		assertEquals(2, all.getCount());
		assertEquals("wind.mp3", Songs.row(all, 1));

		search.setText("xyz");
		// A filter matching nothing hides the list, and clearing the filter shows all three songs
		// again.
		assertEquals(View.GONE, all.getVisibility());
		search.setText("");
		assertEquals(View.VISIBLE, all.getVisibility());
		assertEquals(3, all.getCount());

		// "SU" still finds sun.mp3, so the filter ignores case.
		search.setText("SU");
		Songs.tap(all, 0);
		assertEquals(0, MusicActivity.currentIndex);
		assertEquals(Arrays.asList(Songs.sun), FolderWiseList.songUrls);
		// Besides the player screen, the tap also starts the playback service.
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(MediaPlaybackService.class.getName(), service.getComponent().getClassName());
		Songs.next(AndroidBuildingMusicPlayerActivity.class);
		assertEquals("sun.mp3", AndroidBuildingMusicPlayerActivity.songTitleLabel.getText().toString());
		// A later search leaves the list that plays as it was.
		search.setText("r");
		assertEquals(Arrays.asList(Songs.sun), FolderWiseList.songUrls);
	}
}
