/*
 * Plays songs from the shared FolderWiseList.songUrls list in a background service and mirrors
 * playback in a custom notification with play/pause, next, previous and close buttons. The
 * position in the list is kept in MusicActivity.currentIndex, which setNext, setPrevious and
 * onCompletion move before playSong loads that index into the shared static MediaPlayer. playSong
 * then starts a 100 ms position poll and rebuilds the notification. The notification's buttons
 * send broadcasts that RemoteControlReceiver, registered in onCreate, turns back into the same
 * calls. Static flags carry play, pause, shuffle and repeat state between the service, the
 * receiver and the activity's widgets.
 */
package com.gp.mp3.player;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.widget.RemoteViews;
import android.widget.SeekBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

public class MediaPlaybackService extends Service implements
		MediaPlayer.OnCompletionListener {

	/**
	 * Static, so one player is shared by every instance and can be reached through the class name;
	 * playSong replaces it with a fresh instance for each song.
	 */
	public static MediaPlayer mp = new MediaPlayer();
	/**
	 * IsPlaying tracks the real player state, while IsPause and IsPlay are one-shot signals that
	 * PlayPause sets and RemoteControlReceiver clears after updating the activity's button.
	 */
	static boolean IsPlaying = false, IsPlay = false, IsPause = false,
			isShuffle = false, isRepeat = false;
	RemoteControlReceiver broadcastReceiver;
	RemoteViews notificationView;
	@SuppressWarnings("deprecation")
	Notification notification;
	NotificationManager notificationManager;
	/**
	 * Both in milliseconds: totalDuration is set once per song in playSong, and currentDuration is
	 * refreshed by mUpdateTimeTask.
	 */
	static long totalDuration, currentDuration;

	private Utilities utils;

	private Handler mHandler = new Handler();
	private int seekForwardTime = 5000; // 5000 milliseconds
	private int seekBackwardTime = 5000; // 5000 milliseconds

	private ArrayList<String> songsList;
	Context context;
	int currpos;

	/**
	 * Takes the context and song list from static fields of other classes, so those must be set
	 * before the service is created; any exception here is swallowed and leaves the fields null.
	 */
	public MediaPlaybackService() {

		try {
			context = AndroidBuildingMusicPlayerActivity.context;

			utils = new Utilities();

			songsList = FolderWiseList.songUrls;
		} catch (Exception e) {
			e.toString();
		}

	}

	/**
	 * Instance field initializers, including the ACTION_* strings declared further down, have
	 * already run by now, so the filter gets their real values.
	 */
	@Override
	public void onCreate() {
		super.onCreate();

		broadcastReceiver = new RemoteControlReceiver();

		IntentFilter intentFilter = new IntentFilter();

		intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
		intentFilter.addAction(ACTION_PLAY);
		intentFilter.addAction(ACTION_NEXT);
		intentFilter.addAction(ACTION_PREV);
		intentFilter.addAction(ACTION_CLOSE);

		this.registerReceiver(broadcastReceiver, intentFilter);

	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Repeat is checked before shuffle. setRepeat and setShuffle also keep the two flags from
		// being true at the same time.
		if (isRepeat) {

			playSong(MusicActivity.currentIndex);

		} else if (isShuffle) {

			Random rand = new Random();

			// The bound is the list size, so with 5 songs nextInt(5) picks 0 to 4, and the same
			// song can be picked again.
			MusicActivity.currentIndex = rand.nextInt((songsList.size() - 1 - 0) + 1) + 0;
			
			playSong(MusicActivity.currentIndex);
			
			
		} else {
			// Plays the next song in order and wraps around at the end, so with 3 songs index 2
			// goes back to 0.
			if (MusicActivity.currentIndex < (songsList.size() - 1)) {

				MusicActivity.currentIndex++;
				playSong(MusicActivity.currentIndex);

			} else {

				MusicActivity.currentIndex = 0;
				playSong(0);
			}

		}
	}

	/**
	 * Each notification button broadcasts one of these actions. The receiver compares them
	 * ignoring case.
	 */
	String ACTION_PLAY = "com.example.mp3player.ACTION_PLAY";
	String ACTION_NEXT = "com.example.mp3player.ACTION_NEXT";
	String ACTION_PREV = "com.example.mp3player.ACTION_PREV";
	String ACTION_CLOSE = "com.example.mp3player.ACTION_CLOSE";

	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	public void setNotification(String pathofSong) {

		try {
			MediaMetadataRetriever mmr = new MediaMetadataRetriever();

			mmr.setDataSource(pathofSong);

			byte[] artBytes = mmr.getEmbeddedPicture();
			mmr.release();

			// songs without embedded art still get a notification
			Bitmap bm = null;
			if (artBytes != null) {
				bm = BitmapFactory.decodeByteArray(artBytes, 0,
						artBytes.length);
			}

			notification = new Notification(R.drawable.ic_64, null,
					System.currentTimeMillis());

			context = AndroidBuildingMusicPlayerActivity.context;

			String ns = Context.NOTIFICATION_SERVICE;

			notificationManager = (NotificationManager) context
					.getSystemService(ns);

			notificationView = new RemoteViews(context.getPackageName(),
					R.layout.notification_mediacontroller);

			Intent notificationIntent = new Intent(context,
					AndroidBuildingMusicPlayerActivity.class);

			notificationIntent.putExtra("noti", true);

			PendingIntent pendingNotificationIntent = PendingIntent
					.getActivity(context, 0, notificationIntent, 0);

			notification.contentView = notificationView;
			notification.contentIntent = pendingNotificationIntent;
			// FLAG_NO_CLEAR stops the user's clear-all from removing the notification;
			// ACTION_CLOSE removes it with cancelAll.
			notification.flags |= Notification.FLAG_NO_CLEAR;

			if (bm != null) {
				notificationView.setImageViewBitmap(R.id.songphoto, bm);
			}

			// IsPause takes priority and shows the play icon. In every other state the pause icon
			// is shown, because a song is loaded and expected to be playing.
			if (IsPause) {
				notificationView.setImageViewResource(R.id.btn_play_pause,
						R.drawable.md_btn_play);
			} else if (IsPlay) {
				notificationView.setImageViewResource(R.id.btn_play_pause,
						R.drawable.md_btn_pause);
			} else {
				notificationView.setImageViewResource(R.id.btn_play_pause,
						R.drawable.md_btn_pause);
			}

			// Keeps only the file name, so "/music/a.mp3" gives "a.mp3"; a path with no slash
			// gives -1 + 1 = 0 and is shown whole.
			int lastIndex = pathofSong.lastIndexOf("/");

			String songName = pathofSong.substring(lastIndex + 1,
					pathofSong.length());

			notificationView.setTextViewText(R.id.songname, songName);

			// All four requests use code 0 but differ by action, so the system keeps them as four
			// separate PendingIntents.
			Intent play = new Intent(ACTION_PLAY);

			PendingIntent playpend = PendingIntent.getBroadcast(context, 0,
					play, 0);

			Intent next = new Intent(ACTION_NEXT);
			PendingIntent nextpend = PendingIntent.getBroadcast(context, 0,
					next, 0);

			Intent prev = new Intent(ACTION_PREV);
			PendingIntent prevpend = PendingIntent.getBroadcast(context, 0,
					prev, 0);

			Intent close = new Intent(ACTION_CLOSE);
			PendingIntent closepend = PendingIntent.getBroadcast(context, 0,
					close, 0);

			notificationView.setOnClickPendingIntent(R.id.btn_play_pause,
					playpend);
			notificationView.setOnClickPendingIntent(R.id.btn_next, nextpend);
			notificationView.setOnClickPendingIntent(R.id.btn_prev, prevpend);
			notificationView.setOnClickPendingIntent(R.id.btn_close, closepend);

			notificationManager.notify(1, notification);

		} catch (Exception e) {
			e.toString();
		}
	}

	/**
	 * Every caller in this class passes MusicActivity.currentIndex, so the data source read from
	 * currentIndex and selectedUrl read from songIndex name the same song.
	 */
	public void playSong(int songIndex) {
		try {

			IsPlaying = true;
			songsList = FolderWiseList.songUrls;

			String selectedUrl = FolderWiseList.songUrls.get(songIndex);

			// Resetting and releasing the old player before creating a new one frees its
			// resources; a new player is built because a released one can't be reused.
			if (mp != null) {
				mp.reset();
				mp.release();
				mp = null;
				mp = new MediaPlayer();
				mp.setDataSource(songsList.get(MusicActivity.currentIndex));
				mp.prepare();
				mp.start();
			}

			// Set after each new player is created, since the listener belongs to the instance
			// that was just built.
			mp.setOnCompletionListener(this);

			totalDuration = mp.getDuration();

			int lastIndex = selectedUrl.lastIndexOf("/");

			String songName = selectedUrl.substring(lastIndex + 1,
					selectedUrl.length());

			AndroidBuildingMusicPlayerActivity.songTitleLabel.setText(songName);

			updateProgressBar();

			setNotification(selectedUrl);

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Toggles on IsPlaying and then redraws the notification so its button icon follows the new
	 * state.
	 */
	public void PlayPause() {

		try {
			String pathOfSong = FolderWiseList.songUrls.get(MusicActivity.currentIndex);

			if (mp != null) {
				if (IsPlaying) {
					mp.pause();

					IsPause = true;
					IsPlaying = false;

					setNotification(pathOfSong);
				} else {
					mp.start();

					IsPlay = true;
					IsPlaying = true;

					setNotification(pathOfSong);

				}
			}

		} catch (Exception e) {
			e.toString();
		}
	}

	public void setForward() {

		// get current song position
		int currentPosition = mp.getCurrentPosition();
		// check if seekForward time is lesser than song duration
		if (currentPosition + seekForwardTime <= mp.getDuration()) {
			// forward song
			mp.seekTo(currentPosition + seekForwardTime);
		} else {
			// forward to end position
			mp.seekTo(mp.getDuration());
		}

	}

	public void setBackward() {
		// get current song position
		int currentPosition = mp.getCurrentPosition();
		// check if seekBackward time is greater than 0 sec
		if (currentPosition - seekBackwardTime >= 0) {
			// rewind song
			mp.seekTo(currentPosition - seekBackwardTime);
		} else {
			// backward to starting position
			mp.seekTo(0);
		}

	}

	/**
	 * Only stops the player and moves the index, wrapping from the last song to 0; the caller must
	 * call playSong afterwards.
	 */
	public void setNext() {
		
		if (mp != null) {
			mp.stop();
		}

		if (MusicActivity.currentIndex < (FolderWiseList.songUrls.size() - 1)) {
			MusicActivity.currentIndex++;
			
		} else {
			MusicActivity.currentIndex = 0;
			
		}

	}

	/**
	 * Wraps from index 0 to the last song. With an empty list this sets the index to -1.
	 */
	public void setPrevious() {

		if (MusicActivity.currentIndex > 0) {
			MusicActivity.currentIndex--;
			
		} else {
			MusicActivity.currentIndex = FolderWiseList.songUrls.size() - 1;
			
		}

	}

	/**
	 * Turning repeat on turns shuffle off, and setShuffle does the reverse, so at most one of them
	 * is on.
	 */
	public void setRepeat() {
		if (isRepeat) {
			isRepeat = false;

		} else {

			isRepeat = true;
			isShuffle = false;

		}
	}

	public void setShuffle() {
		if (isShuffle) {
			isShuffle = false;

		} else {
			isShuffle = true;
			isRepeat = false;

		}

	}

	/**
	 * Passes the seek bar's progress and the track length to utils.progressToTimer, then seeks to
	 * the value it returns.
	 */
	public void StopTrackingTouch(SeekBar seekBar) {
		int totalDuration = mp.getDuration();
		int currentPosition = utils.progressToTimer(seekBar.getProgress(),
				totalDuration);
		mp.seekTo(currentPosition);
	}

	/**
	 * Starts the self-reposting poll after 100 ms; playSong calls this each time a song starts.
	 */
	public void updateProgressBar() {
		mHandler.postDelayed(mUpdateTimeTask, 100);

	}

	/**
	 * Records the position every 100 ms and posts itself again until ACTION_CLOSE or onDestroy
	 * removes it.
	 */
	private Runnable mUpdateTimeTask = new Runnable() {
		public void run() {

			currentDuration = mp.getCurrentPosition();


			mHandler.postDelayed(this, 100);

		}
	};

	/**
	 * Inner class, so it calls the service's methods directly on the instance that registered it.
	 */
	public class RemoteControlReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			try {

				String action = intent.getAction();

				context = AndroidBuildingMusicPlayerActivity.context;

				if (action.equalsIgnoreCase(ACTION_PLAY)) {

					PlayPause();

					// Reads the flags that PlayPause just set, updates the activity's button to
					// match, then clears them so the next toggle starts fresh.
					if (IsPause == true) {
						AndroidBuildingMusicPlayerActivity.btnPlay
								.setImageResource(R.drawable.btn_play);

						IsPause = false;
					}

					if (IsPlay == true) {
						AndroidBuildingMusicPlayerActivity.btnPlay
								.setImageResource(R.drawable.btn_pause);

						IsPlay = false;
					}

				}

				if (action.equalsIgnoreCase(ACTION_NEXT)) {

					// The index moves first, so playSong loads the new song; the title and
					// activity button are then updated from that same index.
					setNext();
					playSong(MusicActivity.currentIndex);

					String pathOfSong = FolderWiseList.songUrls.get(MusicActivity.currentIndex);
					
					int lastIndex = pathOfSong.lastIndexOf("/");

					String songName = pathOfSong.substring(lastIndex + 1,
							pathOfSong.length());

					AndroidBuildingMusicPlayerActivity.songTitleLabel
							.setText(songName);

					AndroidBuildingMusicPlayerActivity.btnPlay
							.setImageResource(R.drawable.btn_pause);

				}

				if (action.equalsIgnoreCase(ACTION_PREV)) {

					setPrevious();
					playSong(MusicActivity.currentIndex);

					String pathOfSong = FolderWiseList.songUrls.get(MusicActivity.currentIndex);
					
					int lastIndex = pathOfSong.lastIndexOf("/");

					String songName = pathOfSong.substring(lastIndex + 1,
							pathOfSong.length());

					AndroidBuildingMusicPlayerActivity.songTitleLabel
							.setText(songName);

					AndroidBuildingMusicPlayerActivity.btnPlay
							.setImageResource(R.drawable.btn_pause);

				}

				if (action.equalsIgnoreCase(ACTION_CLOSE)) {

					try {

						// Shutdown order: release the player, stop the poll, unregister this
						// receiver and cancel all notifications, then stop the service and finish
						// the activity before the process is killed.
						mp.reset();
						mp.release();

						mHandler.removeCallbacks(mUpdateTimeTask);

						String ns = Context.NOTIFICATION_SERVICE;

						notificationManager = (NotificationManager) context
								.getSystemService(ns);

						unregisterReceiver(broadcastReceiver);

						notificationManager.cancelAll();

						Intent i = new Intent(context,
								MediaPlaybackService.class);

						stopService(i);

						AndroidBuildingMusicPlayerActivity.activity.moveTaskToBack(true);
						AndroidBuildingMusicPlayerActivity.activity.finish();
						

						int pid = android.os.Process.myPid();
						android.os.Process.killProcess(pid);

						System.exit(0);

						MainActivity.activity.moveTaskToBack(true);
						MainActivity.activity.finish();

						MusicActivity.activity.moveTaskToBack(true);
						MusicActivity.activity.finish();

						
					} catch (Exception e) {
						e.toString();
					}

				}

			} catch (Exception e) {
				e.toString();
			}

		}

	}

	/**
	 * Returns null, so the service can't be bound and is only started.
	 */
	@Override
	public IBinder onBind(Intent intent) {

		return null;
	}

	/**
	 * Resumes the shared player each time the service is started. START_STICKY_COMPATIBILITY asks
	 * the system to recreate the service if it is killed.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		mp.start();
		return START_STICKY_COMPATIBILITY;
	}

	/**
	 * Removing the poll stops it from reading a player that is no longer in use once the service
	 * is gone.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		mHandler.removeCallbacks(mUpdateTimeTask);

		// Stop the media player if it is still playing
		if (mp != null) {
			mp.stop();
		}
	}
}
