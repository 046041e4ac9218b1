/*
 * Shows the device's external media store audio files as a list of file names, narrows that list
 * as the user types, and offers actions for each song. getSongList fills two lists with the same
 * paths. AllSongUrl is the list on screen, and taps and menu actions index into it.
 * Temp_AllSongUrl keeps the full set, and loadselectedsearch filters from it. Tapping a row hands
 * the shown list and the tapped index to static fields, then starts the playback service and the
 * player screen. Each row's option popup leads to playlist dialogs backed by DatabaseHandler, a
 * ringtone change, deletion, sharing or a details dialog; all dialogs share the localDialog field.
 */
package com.gp.mp3.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * A fragment whose views, dialogs and popup all use the hosting activity as their context, so
 * every method below needs onCreateView to have run first.
 */
public class AllSongList extends SherlockFragment {

	private ListView songView;	
	/**
	 * Paths currently on screen. Searches and reloads assign a new list instead of only editing
	 * this one, so code must read the field each time rather than keep an older reference.
	 */
	ArrayList<String> AllSongUrl;
	List<PlayListName> listdetail;
	DatabaseHandler db;
	PlayListName playListName;
	PlayListItem playListItem;
	/**
	 * Every path from the last media store load. Searches only read it, so clearing the search box
	 * can restore the full set.
	 */
	ArrayList<String> Temp_AllSongUrl;
	PopupWindow popupWindow;
	/**
	 * Popup row positions 0 to 4 match this order, and the popup's click handler branches on those
	 * positions. Reordering or adding entries means changing those checks too.
	 */
	String[] options = { "Add to Playlist" , "Set as Ringtone" , "Delete" ,"Share" , "Detail" };
	EditText editsearch;
	ListView getplaylist;
	/**
	 * Row index saved when "Add to Playlist" is chosen and read later by the playlist dialog's
	 * click handler. It indexes whatever AllSongUrl holds at that later moment.
	 */
	int selectedSong = 0;
	Context context;
	List<PlayListItem> songdetail;
	/**
	 * Every dialog this fragment opens is stored here in turn, so dismiss calls act on the most
	 * recently opened one.
	 */
	Dialog localDialog;
	AdView admob_banner_view_bottom;
    AdRequest banner_adRequest;
    Activity activity;
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
 
        View rootView = inflater.inflate(R.layout.all_song_list, container,
                false);
        context = getSherlockActivity();
        // The cast assumes the hosting object is an Activity; DatabaseHandler is built from it.
        activity = (Activity) context;
        
        // The banner view is looked up inside rootView, so this has to follow the inflate.
        LoadAd(rootView);
       
        db = new DatabaseHandler(activity);
		// Clears this static flag each time the view is created, so other code reading it sees
		// false once this list is shown.
		PlayList.IsPlayList = false; 
 		AllSongUrl = new ArrayList<String>();
		Temp_AllSongUrl = new ArrayList<String>();
				
        //Editsearch
		editsearch=(EditText)rootView.findViewById(R.id.editsearch);
		
        songView = (ListView)rootView.findViewById(R.id.allsong_list);		
        // Must run before the adapter is built, because it replaces AllSongUrl with a new list.
        getSongList();
       
        SongAdapter songAdt = new SongAdapter(AllSongUrl);
        songView.setAdapter(songAdt); 
        
        songView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						
						// Temp_songUrls is reset to a new empty list on every tap.
						FolderWiseList.Temp_songUrls = new ArrayList<String>();
						// Playback gets a copy of the list as currently shown, filtered or not, so
						// currentIndex below indexes it and a later search leaves it whole.
						FolderWiseList.songUrls = new ArrayList<String>(AllSongUrl);
						
						// position is the row's index in AllSongUrl as currently shown, which
						// matches the copied list.
						MusicActivity.currentIndex = position;
				        // The service is started before the player screen opens, so both exist
				        // when the user reaches the player.
				        Intent serv = new Intent(context, MediaPlaybackService.class);
				        context.startService(serv);
				        
						Intent i = new Intent(context, AndroidBuildingMusicPlayerActivity.class);
	                    startActivity(i);
						
					}

				});
        // Registered after the first adapter is set, so the first keystroke already replaces a
        // working list.
        editsearch.addTextChangedListener(filterTextWatcher);
        return rootView;
    }
      	
    //Filter
  	int textlength;
  	/**
  	 * Only onTextChanged does anything. An empty box queries the media store again, so files
  	 * deleted since the last load drop out. Any other text filters the saved full list without a
  	 * new query.
  	 */
  	private TextWatcher filterTextWatcher = new TextWatcher() {

  		@Override
  		public void onTextChanged(CharSequence s, int start, int before, int count) {
  		// The length is read from the box itself; it holds the same text as s.
  		textlength = editsearch.getText().length();
  		
  			if(textlength == 0){
  				getSongList();
				// A fresh adapter is set, and the list is made visible again in case an earlier
				// search with no matches hid it.
				SongAdapter songAdapter = new SongAdapter(AllSongUrl);
  				songView.setAdapter(songAdapter);
  				songView.setVisibility(View.VISIBLE);
  			}else{
  				
  				loadselectedsearch();
  			}		
  		}
  		@Override
  		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  		}
  		@Override
  		public void afterTextChanged(Editable s) {
  		}
  	};
  	
  /**
   * Keeps each path whose file name contains the search text. For "/sdcard/Music/Song A.mp3" and
   * the text "song", the name "Song A.mp3" matches. The text "music" does not match, because only
   * the part after the last "/" is searched. Results keep the order of Temp_AllSongUrl.
   */
  public void loadselectedsearch()
  {
	    String txt = editsearch.getText().toString();
		// Only the clear() depends on this check; the fresh list below is assigned on every call.
		// clear() empties the list object itself; playback holds its own copy (see the tap above).
		if(AllSongUrl.size()>0 && !txt.equals(""))
			AllSongUrl.clear();
		
			AllSongUrl = new ArrayList<String>();

		for (int i = 0; i < Temp_AllSongUrl.size(); i++) {
			
			String s = Temp_AllSongUrl.get(i);
			// With no "/" in the path, lastIndexOf gives -1, so the substring starts at 0 and the
			// whole path is used as the name.
			int index = s.lastIndexOf("/");
        	String songname = s.substring(index+1,s.length());      	
		
			// Both the file name and the typed text are lowercased, so case does not matter.
			if(songname.toLowerCase().contains(txt.toLowerCase()))
				AllSongUrl.add(s);	
		}
		// An empty result hides the list instead of showing zero rows; it is made visible again
		// when a later search has matches or the box is cleared.
		if(AllSongUrl.size()==0){
        	songView.setVisibility(View.GONE);	
      }else{
    	   songView.setVisibility(View.VISIBLE);   
	        SongAdapter songAdapter = new SongAdapter(AllSongUrl);
			songView.setAdapter(songAdapter);	        
      }		
  }
  
  	
	/**
	 * Queries every row of the external audio table, with no filter or sort. Both lists are always
	 * replaced by new lists, so a null cursor or no rows leaves both empty. Because both are
	 * filled in the same loop, they hold identical paths in identical order.
	 */
	public void getSongList(){
		ContentResolver musicResolver = context.getContentResolver();
		Uri musicUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		Cursor musicCursor = musicResolver.query(musicUri, null, null, null, null);
		AllSongUrl = new ArrayList<String>();
		Temp_AllSongUrl = new ArrayList<String>();
		
		// moveToFirst returns false when there are no rows, so the do-while body never runs on an
		// empty table.
		if(musicCursor!=null && musicCursor.moveToFirst()){
		    //get columns
		    int titleColumn = musicCursor.getColumnIndex
		        (android.provider.MediaStore.Audio.Media.TITLE);
		    int idColumn = musicCursor.getColumnIndex
		        (android.provider.MediaStore.Audio.Media._ID);
		    int artistColumn = musicCursor.getColumnIndex
		        (android.provider.MediaStore.Audio.Media.ARTIST);
		    int datacol = musicCursor.getColumnIndex
			        (android.provider.MediaStore.Audio.Media.DATA); //** Data of the file

		    //add songs to list
		    do {
		        long thisId = musicCursor.getLong(idColumn); 
		        String thisTitle = musicCursor.getString(titleColumn);
		        String thisArtist = musicCursor.getString(artistColumn); 
		        
		        String thisData = musicCursor.getString(datacol);

		        //** add songs
		        AllSongUrl.add(thisData);  
		        Temp_AllSongUrl.add(thisData); 

		    }

		    while (musicCursor.moveToNext());
		} 
		// The cursor is closed whether or not it had rows; a null cursor is skipped.
		if (musicCursor != null) musicCursor.close();
    }
	
	/**
	 * Opens a dialog listing the playlists stored in the database. Picking one stores the path at
	 * AllSongUrl[selectedSong] under that playlist's id, then reloads PlayList.songdetail and
	 * shows its size. The create button closes this dialog and opens CreateNewList, which reopens
	 * this one after saving.
	 */
	public void AddtoPlaylist() {
		
		localDialog = new Dialog(context);		
		localDialog.setContentView(R.layout.addtoplaylist);
		localDialog.setTitle("Select Playlist");
		
		Button btcreate = (Button)localDialog.findViewById(R.id.btcreate);		
		ListView getplaylist = (ListView)localDialog.findViewById(R.id.addtolist);

		// The field is shared by the adapter and the click handler, so a tapped position maps to
		// the same playlist that was drawn.
		listdetail = db.getAllPlaylist();
		
		getplaylist.setAdapter(new PlayListAdapter(context, listdetail));
		
		btcreate.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {				
				localDialog.dismiss();
				CreateNewList();
				
			}			
		});
		
		getplaylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						
						localDialog.dismiss();
						playListName = listdetail.get(position);
						int listid = playListName.getID();
						playListItem = new PlayListItem();
						// selectedSong must have been set by the popup before this dialog was
						// opened.
						playListItem.setSONGNAME(AllSongUrl.get(selectedSong));
						playListItem.setPLAYLISTID(listid);
						
						db.AddPlayList(playListItem);
						
						Toast.makeText(context, "song added", Toast.LENGTH_LONG).show();
						
						// The static list is reloaded from the database, so it includes the song
						// just added.
						PlayList.songdetail = db.getParticularList(listid);
						int i = PlayList.songdetail.size();
						
						Toast.makeText(context, String.valueOf(i), Toast.LENGTH_LONG).show();
					}
				});
		localDialog.show();
	}
	
	/**
	 * Dialog for naming a new playlist. Save stores the typed text exactly as entered, then
	 * returns to the playlist picker; cancel only closes the dialog.
	 */
	public void CreateNewList() {
		
		localDialog = new Dialog(context);
		localDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);		
		localDialog.setContentView(R.layout.activity_dialog);
		final EditText addlist= (EditText) localDialog.findViewById(R.id.addlistname);
		Button btsave = (Button) localDialog.findViewById(R.id.btsave);
		Button btcancel = (Button) localDialog.findViewById(R.id.btcancel);
		
		btsave.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				String name = addlist.getText().toString();
				playListName = new PlayListName();
				playListName.setLISTNAME(name);				
				// The row is written before AddtoPlaylist runs, so its fresh database read
				// includes the new playlist.
				db.AddPlayListName(playListName);
				localDialog.dismiss();
				AddtoPlaylist();
			}
		});
		
		btcancel.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				localDialog.dismiss();}});				
		
		localDialog.show(); 
	}
	
	/**
	 * One row per PlayListName, each showing its name. Row positions follow the list passed in.
	 */
	public class PlayListAdapter extends BaseAdapter {

		Context context;
		List<PlayListName> listdetail;
		LayoutInflater inflater;

		public PlayListAdapter(Context context, List<PlayListName> listdetail) {
			super();
			this.context = context;
			this.listdetail = listdetail;
			inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return listdetail.size();
		}

		@Override
		public Object getItem(int position) {
			return listdetail.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			View v = convertView;
			// Recycled rows are reused and only their text is reset, so a reused row never shows
			// an old name.
			if (v == null) {

				v = inflater.inflate(R.layout.albumview, null);

			}

			TextView txtlistname = (TextView) v.findViewById(R.id.song_title);			
			playListName = listdetail.get(position);
			txtlistname.setText(playListName.getLISTNAME());
			
			return v;
		}
	}
	
	/**
	 * Count, items and row text all read the outer AllSongUrl field when called, so rows follow
	 * whatever list that field holds when the view draws.
	 */
	public class SongAdapter extends BaseAdapter{
		
		
		/**
		 * Copied from the outer context when the adapter is built, so adapters must be made after
		 * onCreateView has set it.
		 */
		Context mContext = context;
		LayoutInflater mInflater= LayoutInflater.from(mContext);

		ArrayList<String> mList;
		
		public SongAdapter(ArrayList<String> list) {
			this.mList = list;

		}

		@Override
		public int getCount() {
			return AllSongUrl.size();
		}

		@Override
		public Object getItem(int position) {
			return AllSongUrl.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position1, View convertView, ViewGroup parent) {
			
			try {
        	// Rows are recycled. The listener below is set again on every call, so a reused row
        	// acts on its current song, not the one it showed before.
        	if (convertView == null) {            
                convertView = mInflater.inflate(R.layout.songlist, null);
                
            }
        	TextView titleView = (TextView) convertView.findViewById(R.id.song_title);
        	final RelativeLayout option = (RelativeLayout) convertView.findViewById(R.id.optionmenu);
        	
        	final String songpath =  AllSongUrl.get(position1);
        	int index = songpath.lastIndexOf("/");
        	// The text shown is the file name after the last "/"; this same name becomes the
        	// ringtone title.
        	final String songname = songpath.substring(index+1,songpath.length());
        	titleView.setText(songname);

        	option.setOnClickListener(new View.OnClickListener() {			
    			
    			@Override
    			public void onClick(View v) {
    				// Each tap builds a new popup and stores it in the shared field, so the item
    				// handler can dismiss it.
    				LayoutInflater layoutInflater 
    				   = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    				  View popupView = layoutInflater.inflate(R.layout.pop_list, null);  
    				  popupWindow = new PopupWindow(
    				    popupView, 
    				    ViewGroup.LayoutParams.WRAP_CONTENT, 
    				    ViewGroup.LayoutParams.WRAP_CONTENT,
    				    true);   
    				 
    				  ListView listView = (ListView) popupView.findViewById(R.id.lv1);
    				  ArrayAdapter<String> arrayAdapter =      
    				  new ArrayAdapter<String>(context,android.R.layout.simple_list_item_1, options);
    				  listView.setAdapter(arrayAdapter); 


    				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

    					@Override
    					public void onItemClick(AdapterView<?> parent, View view,
    							int position, long id) {

    						// Each branch dismisses the popup first, then starts its action.
    						if(position==0){
    				    		  popupWindow.dismiss();	
    				    		  // Saved before AddtoPlaylist because that dialog's item click
    				    		  // reads selectedSong later.
    				    		  selectedSong = position1;
    				    		  AddtoPlaylist();				    				    	
    						}else if(position==1){
    							popupWindow.dismiss();
    							SetAsRingtone(songpath,songname);				    							
    						}else if(position==2){	
    							popupWindow.dismiss();
    							// Kept final so the YES handler can delete this exact file after
    							// the confirm dialog closes.
    							final File file = new File(songpath);			    					
							    AlertDialog.Builder builder = new AlertDialog.Builder(context);
							    builder.setTitle("");
							    builder.setMessage("Are you want to delete this file?");     
							        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
							            public void onClick(DialogInterface dialog, int which) {
							            	file.delete();
							            	
							        		// From API 19 ordinary apps may not send
							        		// ACTION_MEDIA_MOUNTED, so a scan of the deleted file
							        		// is requested instead, which drops its row.
							        		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ) {
							        			
							        		Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
							        		Uri contentUri = Uri.fromFile(file);
							        		mediaScanIntent.setData(contentUri);
							        		context.sendBroadcast(mediaScanIntent);
							        		
							        		}else{
							        			context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,	           
									                    Uri.parse("file://" + Environment.getExternalStorageDirectory())));
							        		}					            	
							                dialog.dismiss();
							                try {
												Thread.sleep(2000);
											} catch (InterruptedException e) {
												e.printStackTrace();
											}												
							            	// Reloads both lists from the media store. The new
							            	// adapter draws the reloaded AllSongUrl, because rows
							            	// are read from that field.
							            	getSongList();
											SongAdapter songAdapter = new SongAdapter(FolderWiseList.songUrls);
							  				songView.setAdapter(songAdapter);											            		
							            }
							        });
							        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
							            public void onClick(DialogInterface dialog, int which) {
							                dialog.dismiss();
							            }
							        });
							        AlertDialog alert = builder.create();
							        alert.show();						
    							
    						}else if(position==3){
    							
    							popupWindow.dismiss();
    							// The file is offered to other apps as a stream extra, typed as
    							// audio, through a chooser.
    							Intent share = new Intent(android.content.Intent.ACTION_SEND); 
    			                share.setType("audio/*");
    			                share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///" + songpath));
    			               
    			           	    startActivity(Intent.createChooser(share, "Share Sound File"));														
    							
    						}else if(position==4){
    							
    							popupWindow.dismiss();
    							getFileDetail(songpath);
    						}
    					}
    				});    	
    				
    				  // Setting a background together with outside touch lets a tap outside close
    				  // the popup; older platforms need a background for that.
    				  popupWindow.setBackgroundDrawable(new BitmapDrawable());
    				  popupWindow.setOutsideTouchable(true);
    				  popupWindow.setFocusable(true);
    				  // Anchored below the row's option view, shifted 50 px left and 20 px down.
    				  popupWindow.showAsDropDown(option, -50, 20);
    			} 
        			});			
        	
            return convertView;
            
        } catch (Exception e) {
            e.toString();
            return null;
        }
		}					 			
	}
	
	/**
	 * Looks up the track in the media store by display name, which is the file name only. If
	 * several rows share that name, the loop keeps the values of the last row. The values are read
	 * by position, so they must follow the order of TRACK_COLUMNS.
	 */
	@SuppressLint("NewApi")
	public void getFileDetail(String path) {
		
		final String[] TRACK_COLUMNS = { MediaStore.Audio.Media.TITLE,MediaStore.Audio.Media.DATA,MediaStore.Audio.Media.ARTIST,
				MediaStore.Audio.Media.ALBUM,MediaStore.Audio.Media.DURATION,MediaStore.Audio.Media.SIZE};
		
		ContentResolver resolver = context.getContentResolver();
		  Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		  // java.io.File object for the selected track; path is the
		  // absolute path to the file.
		  java.io.File file = new java.io.File(path);
		  // Do a query against the MediaStore for metadata about the file.
		  final String where = MediaStore.Audio.Media.DISPLAY_NAME + "=?";
		  final String[] whereVal = { file.getName() };
		  // The selection argument fills the "?" placeholder, so the file name is not pasted into
		  // the query text.
		  Cursor cursor = resolver.query(uri, TRACK_COLUMNS, where, whereVal, null);
		  String songs_name = null, mAudioPath = null, songs_artist = null, songs_album = null, songs_duration = null, song_size = null;
				 
		  while (cursor.moveToNext())  {
			  		songs_name= cursor.getString(0);			  		
					mAudioPath=cursor.getString(1);
					songs_artist=cursor.getString(2);
					songs_album=cursor.getString(3);
					songs_duration=cursor.getString(4);
					song_size=cursor.getString(5);					
	        }
		  cursor.close();
		  
			// With no matching row or no duration, songs_duration is still null here and shows
			// "0:00". Example: 185000 ms gives 185 s, then 3 min 5 s, shown as "3:05".
			long millis = songs_duration == null ? 0 : Long.valueOf(songs_duration);
			long seconds = millis / 1000;
			long minutes = seconds / 60;
			seconds = seconds % 60;
			String length;
			if (seconds < 10) {
				length = String.valueOf(minutes) + ":0" + String.valueOf(seconds);
			} else {
				length = String.valueOf(minutes) + ":" + String.valueOf(seconds);
			} 

			Long size = song_size == null ? 0L : Long.valueOf(song_size);
			String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
			// digitGroups is the whole number of 1024 steps in size. Example: 5242880 bytes gives
			// log base 1024 of about 2.23, so 2, and 5242880 / 1048576 = 5, shown as "5 MB". No size
			// shows "0 B"; the size must be below 1024^5, or the units index falls outside the array.
			int digitGroups = size > 0 ? (int) (Math.log10(size) / Math.log10(1024)) : 0;
			// DecimalFormat keeps at most one decimal digit and groups thousands; for example,
			// 1572864 bytes is 1.5 MB, shown as "1.5 MB".
			String sizeText =  new DecimalFormat("#,##0.#").format(size/ Math.pow(1024, digitGroups)) + " " + units[digitGroups];

				
			 // Built fresh on each call and stored in the shared field, so the back button can
			 // close it.
			 localDialog = new Dialog(context);
			localDialog.setContentView(R.layout.filedetail);			
			localDialog.setTitle("File details...");
			
			TextView txtsong = (TextView) localDialog.findViewById(R.id.txtsong);
			TextView txtalbum = (TextView) localDialog.findViewById(R.id.txtalbum);
			TextView txtartist = (TextView) localDialog.findViewById(R.id.txtartist);
			TextView txtsize = (TextView) localDialog.findViewById(R.id.txtsize);
			TextView txtduration = (TextView) localDialog.findViewById(R.id.txtduration);
			TextView txtpath = (TextView) localDialog.findViewById(R.id.txtpath);
			Button back = (Button) localDialog.findViewById(R.id.btnback);

			txtsong.setText(songs_name);
			txtalbum.setText(songs_album);
			txtartist.setText(songs_artist);
			txtsize.setText(sizeText);
			txtduration.setText(length);
			txtpath.setText(mAudioPath);			
			back.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					localDialog.dismiss();
					
				}
			});			
			localDialog.show();			
	}
	
	/**
	 * After YES, removes any media store row for this path and then inserts a new row flagged as
	 * ringtone and notification, but not music or alarm. The URI returned by the insert becomes
	 * the default ringtone. Deleting first keeps a single row for the path.
	 */
	public void SetAsRingtone(final String filepath,final String filename) {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
	    builder.setTitle("");
	    builder.setMessage("Are you sure to set Ringtone");     
	        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
	        
	        	public void onClick(DialogInterface dialog, int which) {
	           
	        	File ringtoneFile = new File(filepath);
	        	ContentValues values = new ContentValues();
	        	 
	        	values.put(MediaStore.MediaColumns.DATA, ringtoneFile.getAbsolutePath());
	        	values.put(MediaStore.MediaColumns.TITLE, filename);  //Name of the Song or Tone
	        	values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
	        	values.put(MediaStore.Audio.Media.ARTIST, "artist ");
	        	values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
	        	values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
	        	values.put(MediaStore.Audio.Media.IS_ALARM, false);
	        	values.put(MediaStore.Audio.Media.IS_MUSIC, false);
	        	
	        	// getContentUriForPath picks the internal or external audio table from the path,
	        	// so the delete and insert below act on the same table.
	        	Uri uri = MediaStore.Audio.Media.getContentUriForPath(ringtoneFile.getAbsolutePath());
	        	context.getContentResolver().delete(uri, "_data=?", new String[] { ringtoneFile.getAbsolutePath() });
	        	RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, context.getContentResolver().insert(uri, values));
	        }
	    });
	    builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int which) {
	           
	        	dialog.dismiss();
	        }
	    });
	    AlertDialog alert = builder.create();
	    alert.show();        
	}  
	
	/**
	 * Finds the banner inside the given view and starts loading it with a default request.
	 */
	private void LoadAd(View view) {
        
        admob_banner_view_bottom = (AdView) view.findViewById(R.id.main_adView_bottom);
        banner_adRequest = new AdRequest.Builder().build();
        admob_banner_view_bottom.loadAd(banner_adRequest);		
    }
}
