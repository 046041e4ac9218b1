/*
 * Drives the player end to end. The play helper taps a song in the Rock folder, builds the
 * playback service from the intent that the tap started, and opens the player screen. The looper's
 * clock is then advanced to let playback and the screen's timer run. The song list, the index and
 * the MediaPlayer live in static fields of FolderWiseList, MusicActivity and MediaPlaybackService,
 * so the screen, the service and the notification are all checked against the same state.
 */
package com.gp.mp3.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.security.Permission;
import java.time.Duration;

/** The player screen with the playback service, repeat and shuffle, and the notification. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

	private Application app;
	private MediaPlaybackService service;
	private ServiceController<MediaPlaybackService> started;
	private AndroidBuildingMusicPlayerActivity player;

	@Before
	public void setUp() throws Exception {
		Songs.setUp();
		app = RuntimeEnvironment.getApplication();
	}

	/** Taps song ROW of the Rock folder, then starts the service and the player as Android does. */
	private void play(int row) {
		Songs.tap(Songs.openRock(), row);
		Intent start = shadowOf(app).getNextStartedService();
		// Under Robolectric a started service is only recorded, so the test builds it and calls
		// startCommand itself. The controller is kept so that a later tap can deliver a second
		// command to the same service.
		started = Robolectric.buildService(MediaPlaybackService.class, start).create().startCommand(0, 1);
		service = started.get();
		player = Songs.next(AndroidBuildingMusicPlayerActivity.class);
	}

	private void run(long millis) {
		// Advances the main looper's clock by the given milliseconds and runs any delayed messages
		// that fall due; this is what moves the labels and ends songs in these tests.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private String text(int id) {
		return ((TextView) player.findViewById(id)).getText().toString();
	}

	private static int icon(ImageView view) {
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	private int icon(int id) {
		return icon((ImageView) player.findViewById(id));
	}

	private void click(int id) {
		player.findViewById(id).performClick();
		Songs.idle();
	}

	@Test
	public void playsTheSongAndItsControlsWork() {
		play(0);
		// After 3.5 s of rain's 3:05, the label reads 0:03 and the bar reads 1: 3 of 185 s is
		// 1.6%, kept as 1.
		run(3500);
		assertTrue(MediaPlaybackService.mp.isPlaying());
		assertEquals("rain.mp3", text(R.id.songTitle));
		assertEquals("3:05", text(R.id.songTotalDurationLabel));
		assertEquals("0:03", text(R.id.songCurrentDurationLabel));
		assertEquals(1, ((SeekBar) player.findViewById(R.id.songProgressBar)).getProgress());
		assertEquals(R.drawable.btn_pause, icon(R.id.btnPlay));

		click(R.id.btnPlay);
		assertFalse(MediaPlaybackService.mp.isPlaying());
		assertEquals(R.drawable.btn_play, icon(R.id.btnPlay));
		click(R.id.btnPlay);
		assertTrue(MediaPlaybackService.mp.isPlaying());
		assertEquals(R.drawable.btn_pause, icon(R.id.btnPlay));

		// Forward adds exactly 5000 ms; two Backward presses from about 8.5 s land on 0, so going
		// back stops at the start of the song.
		int at = MediaPlaybackService.mp.getCurrentPosition();
		click(R.id.btnForward);
		assertEquals(at + 5000, MediaPlaybackService.mp.getCurrentPosition());
		click(R.id.btnBackward);
		click(R.id.btnBackward);
		assertEquals(0, MediaPlaybackService.mp.getCurrentPosition());

		SeekBar bar = (SeekBar) player.findViewById(R.id.songProgressBar);
		// Releasing the bar at 50 on rain's 185 s seeks to 92000 ms: that is 92.5 s with the half
		// second dropped.
		bar.setProgress(50);
		player.onStopTrackingTouch(bar);
		Songs.idle();
		assertEquals(92000, MediaPlaybackService.mp.getCurrentPosition());

		// The Rock folder holds two songs, so Next from sun wraps to rain, and Previous goes back
		// to index 1; sun's 61000 ms is later shown as 1:01.
		click(R.id.btnNext);
		assertEquals("sun.mp3", text(R.id.songTitle));
		click(R.id.btnNext);
		assertEquals("rain.mp3", text(R.id.songTitle));
		click(R.id.btnPrevious);
		assertEquals(1, MusicActivity.currentIndex);
		assertEquals("sun.mp3", text(R.id.songTitle));
		assertEquals(61000, MediaPlaybackService.mp.getDuration());

		MediaPlayer playing = MediaPlaybackService.mp;
		// Notification id 1 carries a content intent with the noti extra; reopening the player
		// from it must keep the same MediaPlayer playing rather than start the song again.
		Intent reopen = shadowOf(shadowOf(notifications()).getNotification(1).contentIntent).getSavedIntent();
		assertTrue(reopen.getBooleanExtra("noti", false));
		ActivityController<AndroidBuildingMusicPlayerActivity> reopened =
				Robolectric.buildActivity(AndroidBuildingMusicPlayerActivity.class, reopen).setup();
		player = reopened.get();
		run(1000);
		assertSame(playing, MediaPlaybackService.mp);
		assertTrue(playing.isPlaying());
		assertEquals("sun.mp3", text(R.id.songTitle));
		assertEquals("1:01", text(R.id.songTotalDurationLabel));

		// Back ends the screen, and its timer stops with it.
		player.onBackPressed();
		reopened.pause().stop().destroy();
		// The label is read after destroy and again 2 s later; a timer still posting updates would
		// make the two differ.
		String shown = text(R.id.songCurrentDurationLabel);
		run(2000);
		assertEquals(shown, text(R.id.songCurrentDurationLabel));
	}

	@Test
	public void repeatAndShuffleChooseWhatPlaysWhenASongEnds() {
		// Sun, index 1, lasts 61 s, so 62 s on the clock ends it, and playback wraps past the end
		// of the two-song list to index 0.
		play(1);
		run(62000);
		assertEquals(0, MusicActivity.currentIndex);
		assertEquals("rain.mp3", text(R.id.songTitle));

		click(R.id.btnRepeat);
		assertEquals("Repeat is ON", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.btn_repeat_focused, icon(R.id.btnRepeat));
		// With repeat on, running past rain's 185 s creates a new MediaPlayer but keeps index 0,
		// so repeat replays the song instead of moving on.
		MediaPlayer first = MediaPlaybackService.mp;
		run(186000);
		assertNotSame(first, MediaPlaybackService.mp);
		assertEquals(0, MusicActivity.currentIndex);
		assertTrue(MediaPlaybackService.mp.isPlaying());

		// Turning shuffle on turns repeat off, in both the flag and the icon; after rain ends
		// again, the next index can only be 0 or 1, the Rock folder's two songs.
		click(R.id.btnShuffle);
		assertEquals("Shuffle is ON", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.btn_shuffle_focused, icon(R.id.btnShuffle));
		assertFalse(MediaPlaybackService.isRepeat);
		assertEquals(R.drawable.btn_repeat, icon(R.id.btnRepeat));
		MediaPlayer second = MediaPlaybackService.mp;
		run(186000);
		assertNotSame(second, MediaPlaybackService.mp);
		assertTrue(MediaPlaybackService.mp.isPlaying());
		assertTrue(MusicActivity.currentIndex == 0 || MusicActivity.currentIndex == 1);

		// Repeat turns shuffle off in the same way; each pair of presses below then switches a
		// flag on and off again, leaving both icons at their plain drawables.
		click(R.id.btnRepeat);
		assertFalse(MediaPlaybackService.isShuffle);
		assertEquals(R.drawable.btn_shuffle, icon(R.id.btnShuffle));
		click(R.id.btnShuffle);
		click(R.id.btnShuffle);
		assertEquals("Shuffle is OFF", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.btn_shuffle, icon(R.id.btnShuffle));
		click(R.id.btnRepeat);
		click(R.id.btnRepeat);
		assertEquals("Repeat is OFF", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.btn_repeat, icon(R.id.btnRepeat));
		assertEquals(R.drawable.btn_shuffle, icon(R.id.btnShuffle));
	}

	/**
	 * The trapping security manager sets this to the status passed to System.exit; it stays null
	 * if exit is never called.
	 */
	private Integer exitStatus;

	private NotificationManager notifications() {
		return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** The notification's view as the status bar shows it. */
	private View notification() {
		Notification shown = shadowOf(notifications()).getNotification(1);
		// Inflates the notification's RemoteViews into a throwaway parent so that its text and
		// images can be read like an ordinary view.
		return shown.contentView.apply(app, new FrameLayout(app));
	}

	private void press(String action) {
		// The actions are plain broadcasts, so the service's receiver gets them just as it would
		// from a notification button.
		app.sendBroadcast(new Intent(action));
		Songs.idle();
	}

	@Test
	public void notificationButtonsReachTheServicesReceiver() {
		play(0);
		assertEquals("rain.mp3", ((TextView) notification().findViewById(R.id.songname)).getText());
		// Next changes both the notification's song name and the player's title, so a single index
		// drives both.
		press(service.ACTION_NEXT);
		assertEquals("sun.mp3", ((TextView) notification().findViewById(R.id.songname)).getText());
		assertEquals("sun.mp3", text(R.id.songTitle));
		press(service.ACTION_PREV);
		assertEquals("rain.mp3", text(R.id.songTitle));

		// A song of another folder, started through the same service, is the list that Next plays.
		Songs.tap(Songs.open(Songs.openTab(0, R.id.listfolder), 0), 0);
		// startCommand with id 2 hands the new intent to the service that already exists instead
		// of building another one.
		started.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
		player = Songs.next(AndroidBuildingMusicPlayerActivity.class);
		press(service.ACTION_NEXT);
		assertEquals("wind.mp3", text(R.id.songTitle));
		assertEquals("wind.mp3", ((TextView) notification().findViewById(R.id.songname)).getText());
		assertEquals(DataSource.toDataSource(Songs.wind), shadowOf(MediaPlaybackService.mp).getDataSource());

		press(service.ACTION_PLAY);
		assertFalse(MediaPlaybackService.mp.isPlaying());
		assertEquals(R.drawable.btn_play, icon(R.id.btnPlay));
		assertEquals(R.drawable.md_btn_play, icon((ImageView) notification().findViewById(R.id.btn_play_pause)));
		press(service.ACTION_PLAY);
		assertTrue(MediaPlaybackService.mp.isPlaying());
		assertEquals(R.drawable.md_btn_pause, icon((ImageView) notification().findViewById(R.id.btn_play_pause)));

		// Close ends the process with System.exit: trap it so that this JVM lives on.
		System.setSecurityManager(new SecurityManager() {
			// Allowing every permission means that installing this manager, and removing it again
			// with setSecurityManager(null), is not itself refused.
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				// The status is recorded before the throw so the test can check that it was 0; the
				// throw is what keeps System.exit from ending the JVM.
				exitStatus = status;
				throw new SecurityException("exit trapped");
			}
		});
		try {
			press(service.ACTION_CLOSE);
		} finally {
			// Runs even if the close broadcast fails, so no trap is left installed for later
			// tests.
			System.setSecurityManager(null);
		}
		// Close must exit with status 0, kill the process, clear all notifications, finish the
		// player and stop the service.
		assertEquals(Integer.valueOf(0), exitStatus);
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		assertEquals(0, shadowOf(notifications()).size());
		assertTrue(player.isFinishing());
		assertEquals(MediaPlaybackService.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());
		// A Next sent after close leaves the title at wind: nothing acts on the buttons any more.
		press(service.ACTION_NEXT);
		assertEquals("wind.mp3", text(R.id.songTitle));
	}
}
