/*
 * Checks the rules underneath the screens without driving any screen. It covers the playlist
 * tables through DatabaseHandler, the time and percentage sums of Utilities, and the index
 * stepping and repeat/shuffle flags of a MediaPlaybackService made with new.
 */
package com.gp.mp3.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules that the jobs rest on: playlist rows, time sums, and the service's song choice. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Test
	public void playlistRowsKeepEachListsSongsApart() {
		DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
		db.AddPlayListName(new PlayListName("Road"));
		db.AddPlayListName(new PlayListName("Gym"));
		List<PlayListName> names = db.getAllPlaylist();
		assertEquals(2, names.size());
		int road = names.get(0).getID(), gym = names.get(1).getID();
		// The two lists' songs are interleaved, so each query must filter by list id; Road's rows
		// come back in insert order, /a.mp3 then /c.mp3.
		db.AddPlayList(new PlayListItem("/a.mp3", road));
		db.AddPlayList(new PlayListItem("/b.mp3", gym));
		db.AddPlayList(new PlayListItem("/c.mp3", road));

		List<PlayListItem> roadSongs = db.getParticularList(road);
		assertEquals(2, roadSongs.size());
		assertEquals("/c.mp3", roadSongs.get(1).getSONGNAME());
		db.DeletePlayListItem(roadSongs.get(0));
		assertEquals("/c.mp3", db.getParticularList(road).get(0).getSONGNAME());
		assertEquals(1, db.getParticularList(road).size());

		db.UpdatePlaylist(new PlayListName(gym, "Run"));
		assertEquals("Road", db.getAllPlaylist().get(0).getLISTNAME());
		assertEquals("Run", db.getAllPlaylist().get(1).getLISTNAME());

		db.DeletePlayListName(names.get(0));
		// An item with no song name is enough here, because only its list id picks which items go;
		// Gym's item survives.
		db.DeleteAllListItem(new PlayListItem(null, road));
		assertEquals(1, db.getAllPlaylist().size());
		assertTrue(db.getParticularList(road).isEmpty());
		assertEquals(1, db.getParticularList(gym).size());
	}

	@Test
	public void timerAndProgressSums() {
		Utilities utils = new Utilities();
		// 3725000 ms is 3725 s, which is 1 h 2 min 5 s, giving 1:2:05 with the hour and minutes
		// unpadded; 59999 ms drops its fraction and gives 0:59.
		assertEquals("1:2:05", utils.milliSecondsToTimer(3725000));
		assertEquals("0:59", utils.milliSecondsToTimer(59999));
		// The expected values match whole seconds: 90500 of 181000 ms is 90 of 181 s, 49.7%, kept
		// as 49; and 50% of 181 s is 90.5 s, giving 90000 ms.
		assertEquals(49, utils.getProgressPercentage(90500, 181000));
		assertEquals(90000, utils.progressToTimer(50, 181500));
	}

	@Test
	public void nextAndPreviousWrapAround() {
		FolderWiseList.songUrls = new ArrayList<String>(Arrays.asList("/a.mp3", "/b.mp3", "/c.mp3"));
		MediaPlaybackService service = new MediaPlaybackService();
		MusicActivity.currentIndex = 1;
		// Starting from index 1 of three songs, next gives 2 and then wraps to 0; previous wraps
		// from 0 to 2 and then steps back to 1.
		service.setNext();
		assertEquals(2, MusicActivity.currentIndex);
		service.setNext();
		assertEquals(0, MusicActivity.currentIndex);
		service.setPrevious();
		assertEquals(2, MusicActivity.currentIndex);
		service.setPrevious();
		assertEquals(1, MusicActivity.currentIndex);
	}

	@Test
	public void repeatAndShuffleExcludeEachOther() {
		MediaPlaybackService service = new MediaPlaybackService();
		// The flags are static, so the test sets both to false before toggling.
		MediaPlaybackService.isRepeat = MediaPlaybackService.isShuffle = false;
		service.setRepeat();
		assertTrue(MediaPlaybackService.isRepeat);
		service.setShuffle();
		assertTrue(MediaPlaybackService.isShuffle);
		assertFalse(MediaPlaybackService.isRepeat);
		service.setRepeat();
		assertTrue(MediaPlaybackService.isRepeat);
		assertFalse(MediaPlaybackService.isShuffle);
		service.setRepeat();
		assertFalse(MediaPlaybackService.isRepeat);
		service.setShuffle();
		service.setShuffle();
		assertFalse(MediaPlaybackService.isShuffle);
	}
}
