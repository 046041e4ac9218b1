/*
 * Runs the playback screen: it binds the buttons, labels and seek bar, then either shows the track
 * already playing (when the launching intent carries the "noti" extra) or starts the track at
 * MusicActivity.currentIndex. Playback commands go to a MediaPlaybackService object built here
 * with new, and the screen reads that class's static fields (durations and the IsPause, IsPlay,
 * isRepeat, isShuffle flags) to set its icons and labels. A Runnable reposted every 100 ms through
 * mHandler refreshes the time labels and the bar. Touching the bar stops that loop, and releasing
 * it hands the bar to the service and restarts the loop.
 */
package com.gp.mp3.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class AndroidBuildingMusicPlayerActivity extends Activity implements SeekBar.OnSeekBarChangeListener{
	
	/**
	 * Static, like songTitleLabel, activity and context, so each new instance's onCreate
	 * overwrites the value held by the class.
	 */
	static ImageButton btnPlay;
	private ImageButton btnForward;
    private ImageButton btnBackward;
	private ImageButton btnNext;
	private ImageButton btnPrevious;
	private ImageButton btnShuffle;
	private ImageButton btnRepeat;
	private SeekBar songProgressBar;
	static TextView songTitleLabel;
	private TextView songCurrentDurationLabel;
	private TextView songTotalDurationLabel;
	private Utilities utils;
	MediaPlaybackService mediaPlaybackService;
    Intent intent;
    public  ArrayList<String> songsList;
    static Activity activity;
	static Context context;
    /**
     * Created with the activity, so it posts to the thread that builds the activity, where
     * mUpdateTimeTask then runs.
     */
    private Handler mHandler = new Handler();

	@Override
    public void onCreate(Bundle savedInstanceState) 
	{
     // Any exception in setup jumps to the catch below and skips every later step, including the
     // listener registrations. e.toString() there has no effect, so nothing is logged.
     try
     {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_song);
        
        activity = this;
        context = getApplicationContext();
        mediaPlaybackService = new MediaPlaybackService();
        btnPlay = (ImageButton)findViewById(R.id.btnPlay);
        btnForward = (ImageButton)findViewById(R.id.btnForward);
        btnBackward = (ImageButton)findViewById(R.id.btnBackward);
        btnNext = (ImageButton)findViewById(R.id.btnNext);
        btnPrevious = (ImageButton)findViewById(R.id.btnPrevious);
        btnRepeat = (ImageButton)findViewById(R.id.btnRepeat);
        btnShuffle = (ImageButton)findViewById(R.id.btnShuffle);
        songProgressBar = (SeekBar)findViewById(R.id.songProgressBar);
        songTitleLabel = (TextView)findViewById(R.id.songTitle);
        songCurrentDurationLabel = (TextView)findViewById(R.id.songCurrentDurationLabel);
        songTotalDurationLabel = (TextView)findViewById(R.id.songTotalDurationLabel);
        
        utils = new Utilities();
        songProgressBar.setOnSeekBarChangeListener(this); // Important
        
        // Holds the list object that FolderWiseList.songUrls refers to right now. If that static
        // field is later given a new list, this field still holds the old one.
        songsList = FolderWiseList.songUrls;
        intent = getIntent();
        
        if(intent != null)
        {
        	// With the "noti" extra, playback is not restarted. Only the title, the pause icon and
        	// the bar position are restored from the service's static durations, and the refresh
        	// loop starts.
        	if(intent.hasExtra("noti"))
        	{
				String songpath = FolderWiseList.songUrls.get(MusicActivity.currentIndex);
				// The title is the text after the last '/': "/sdcard/Music/a.mp3" gives "a.mp3". A
				// path with no '/' gives -1 here, so substring(0) keeps the whole path.
				int index=songpath.lastIndexOf("/");
				String songTitle=songpath.substring(index+1,songpath.length());
				songTitleLabel.setText(songTitle);
				btnPlay.setImageResource(R.drawable.btn_pause);
				int progress=utils.getProgressPercentage(MediaPlaybackService.currentDuration, MediaPlaybackService.totalDuration);
				songProgressBar.setProgress(progress);
				// The bar uses a 0-100 scale, which matches the percentage from
				// getProgressPercentage.
				songProgressBar.setMax(100);
				// Updating progress bar
				updateProgressBar();
        	}        
        	else
        	{
        		// Any other launch starts the selected track with the bar at 0.
        		playSong(MusicActivity.currentIndex,0);
        	}
        }
        
      
		btnPlay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				// After the toggle, whichever service flag is set decides the icon. Each flag is
				// cleared once read, so it reports one change only. If neither flag is set, the
				// icon stays as it was.
				mediaPlaybackService.PlayPause();
				if(MediaPlaybackService.IsPause==true)
				{
					btnPlay.setImageResource(R.drawable.btn_play);
					MediaPlaybackService.IsPause=false;
				}
				if(MediaPlaybackService.IsPlay==true)
				{
					btnPlay.setImageResource(R.drawable.btn_pause);
					MediaPlaybackService.IsPlay=false;
				}
			}
		});
		
		btnForward.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
			  // The seek happens in the service. The bar and labels catch up on the next 100 ms
			  // refresh.
			  mediaPlaybackService.setForward();	
			}
		});

       btnBackward.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
			   mediaPlaybackService.setBackward();	
			}
		});
       
       btnNext.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				
				// playSong reads MusicActivity.currentIndex after setNext returns, and restarts
				// playback and the title from that index at bar position 0.
				mediaPlaybackService.setNext();
				playSong(MusicActivity.currentIndex,0);
			}
		});
       
       btnPrevious.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				
			  mediaPlaybackService.setPrevious();
			  playSong(MusicActivity.currentIndex,0);
			}
		});
       
       btnRepeat.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
			  mediaPlaybackService.setRepeat();
			  // The toast and icons follow the flag as it is after setRepeat. The shuffle icon is
			  // set to its plain image in both branches, so only the repeat icon can show as
			  // focused.
			  if(MediaPlaybackService.isRepeat==true)
			  {
				  Toast.makeText(getApplicationContext(), "Repeat is ON", Toast.LENGTH_SHORT).show();
				  btnRepeat.setImageResource(R.drawable.btn_repeat_focused);
				  btnShuffle.setImageResource(R.drawable.btn_shuffle);
			  }
			  else
			  {
				  Toast.makeText(getApplicationContext(), "Repeat is OFF", Toast.LENGTH_SHORT).show();
				  btnRepeat.setImageResource(R.drawable.btn_repeat);
				  btnShuffle.setImageResource(R.drawable.btn_shuffle);
			  }
			  
			}
		});
       
       btnShuffle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
			  mediaPlaybackService.setShuffle();	
			  // Mirrors the repeat handler: the repeat icon is always reset, and only the shuffle
			  // icon reflects the new flag.
			  if(MediaPlaybackService.isShuffle==true)
			  {
				  Toast.makeText(getApplicationContext(), "Shuffle is ON", Toast.LENGTH_SHORT).show();
				  btnShuffle.setImageResource(R.drawable.btn_shuffle_focused);
				  btnRepeat.setImageResource(R.drawable.btn_repeat);
			  }
			  else
			  {
				  Toast.makeText(getApplicationContext(), "Shuffle is OFF", Toast.LENGTH_SHORT).show();
				  btnShuffle.setImageResource(R.drawable.btn_shuffle);
				  btnRepeat.setImageResource(R.drawable.btn_repeat);
			  }
			}
		});
     }
     catch(Exception e)
     {
    	e.toString();
     }
    }
	
	/**
	 * progress is where the bar starts, on the 0-100 scale. A failure inside the service's
	 * playSong is caught here, so the title, icon and timer still update.
	 */
	public void playSong(int index,int progress) 
	{
		// songUrls.get throws IndexOutOfBoundsException for an index out of range. These catches
		// don't cover it, so it reaches the caller: onCreate swallows it, but the click listeners
		// don't.
		try
		{
	     try
	     {
	    	 mediaPlaybackService.playSong(index);
	    	
	     }
	     catch(Exception e)
	     {
	    	e.toString();
	     }
	     // Displaying Song title
	     String songpath = FolderWiseList.songUrls.get(index);
	     int i = songpath.lastIndexOf("/");
	     String songTitle = songpath.substring(i+1,songpath.length());
	     songTitleLabel.setText(songTitle);
	        
	     // Changing Button Image to pause image
	     btnPlay.setImageResource(R.drawable.btn_pause);
	     songProgressBar.setProgress(progress);
		 songProgressBar.setMax(100);
	     // Updating progress bar
	     updateProgressBar();
		}
		catch (IllegalArgumentException e) 
		{
		  e.printStackTrace();
	    } 
		catch (IllegalStateException e) 
	    {
		  e.printStackTrace();
		} 
	}
	
	/**
	 * Update timer on seekbar
	 * */
	public void updateProgressBar() 
	{
	  // Each call adds one more pending run of mUpdateTimeTask, and that run then reposts itself.
	  // onStopTrackingTouch removes pending runs before it calls this.
	  mHandler.postDelayed(mUpdateTimeTask, 100);  
	}	
	
	/**
	 * Runnable that refreshes the time labels and the seek bar
	 * */
	private Runnable mUpdateTimeTask = new Runnable() 
	{
	  public void run() 
	  {
	   // Reads the service's static durations on every tick, so the labels follow whatever the
	   // service last stored.
	   songTotalDurationLabel.setText(""+utils.milliSecondsToTimer(MediaPlaybackService.totalDuration));
	   songCurrentDurationLabel.setText(""+utils.milliSecondsToTimer(MediaPlaybackService.currentDuration));
	   // Same 0-100 value that the bar's max of 100 expects, so the thumb tracks the share of the
	   // track played.
	   int progress = utils.getProgressPercentage(MediaPlaybackService.currentDuration, MediaPlaybackService.totalDuration);
	   songProgressBar.setProgress(progress);
	   // Running this again after 100 milliseconds
	   mHandler.postDelayed(this, 100);
	  }
	};
	
	/**
	 * Left empty: seeking is handled once, on release, in onStopTrackingTouch.
	 */
	public void onProgressChanged(SeekBar seekBar,int progress,boolean fromTouch) 
	{
		
	 	
	}
		

	
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) 
	{
	   // Stops the refresh while the user drags, so the timer doesn't move the thumb away from the
	   // finger.
	   mHandler.removeCallbacks(mUpdateTimeTask);
	}
	
	
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) 
	{
			mHandler.removeCallbacks(mUpdateTimeTask);
			// Pending refreshes are removed first, so the bar is handed to the service and then
			// exactly one new loop is posted.
			mediaPlaybackService.StopTrackingTouch(seekBar);
			updateProgressBar();
    
	}
	
	public void onBackPressed() 
	{
		// Ends only this screen. onDestroy then removes the refresh loop.
		finish();
	}

	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		// The refresh loop reposts itself, so it ends here with the screen.
		mHandler.removeCallbacks(mUpdateTimeTask);
	}
}
