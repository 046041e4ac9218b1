/*
 * Shows the songs of one storage folder or one playlist as a searchable list and acts on them.
 * Song paths live in the static FolderWiseList.songUrls, which the song adapter reads directly,
 * and FolderWiseList.Temp_songUrls holds the unfiltered copy that search narrows. After songUrls
 * is replaced, the code sets a new SongAdapter on the list view or, for an empty search result,
 * hides the list. Tapping a row stores its position and opens the player, while each row's option
 * button opens a popup menu for playlist, ringtone, delete, share, detail and, in playlist mode,
 * removal. Playlists go through DatabaseHandler, and folder contents are reloaded from MediaStore
 * by fillAlbums followed by fillSongList.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class MusicActivity extends Activity {

	ListView songView; // to show our list of songs
	/**
	 * Static reference to the running instance, set in onCreate, so it can be reached without
	 * holding this object.
	 */
	static Activity activity;
	/**
	 * Position of the tapped row in FolderWiseList.songUrls, kept static so it outlives the row
	 * click and can be read from outside this class.
	 */
	static int currentIndex = 0; // used to get current index
	EditText editsearch;
	ArrayList<Album> mAlbumsList;
	private SongAdapter songAdapter;
	PopupWindow popupWindow;
	/**
	 * selectedSong is the row position chosen for "Add to Playlist"; AddtoPlaylist reads songUrls
	 * at that index when a playlist is picked, not when the menu was opened.
	 */
	int textlength, selectedSong = 0;
	/**
	 * Single database helper used for reading playlists, adding names and items, and removing
	 * items.
	 */
	DatabaseHandler db;
	PlayListName playListName;
	Dialog localDialog;
	List<PlayListName> listdetail;
	ListView getplaylist;
	PlayListItem playListItem;
	List<PlayListItem> songdetail;
	/**
	 * Menu labels for folder mode; a label's position is the choice number handled in the popup's
	 * click listener.
	 */
	String[] options = { "Add to Playlist", "Set as Ringtone", "Delete",
			"Share", "Detail" };
	/**
	 * Same labels as options plus a sixth entry, used when PlayList.IsPlayList is true.
	 */
	String[] playlistOptions = { "Add to Playlist", "Set as Ringtone", "Delete",
			"Share", "Detail", "Remove from list" };

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The whole setup is inside one try, so an exception from any step stops the remaining
		// steps and is not rethrown.
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_music);
			activity = this;
			db = new DatabaseHandler(this);
			songView = (ListView) findViewById(R.id.song_list);
			editsearch = (EditText) findViewById(R.id.editsearchmusic);

			// The adapter shows whatever FolderWiseList.songUrls holds when onCreate runs, so that
			// list must already be filled.
			songAdapter = new SongAdapter(FolderWiseList.songUrls);
			songView.setAdapter(songAdapter);
			songView.setOnItemClickListener(new OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Position indexes the list as shown, which may be a search-narrowed subset of
					// the folder or playlist.
					currentIndex = position;
					// start the playback service when the user clicks a song
					// and open the player screen
					Intent i = new Intent(getApplicationContext(),
							MediaPlaybackService.class); // create intent
					// The service is started before the player screen opens; both intents carry no
					// extras, so they rely on shared static state such as currentIndex.
					startService(i);
					Intent in = new Intent(getApplicationContext(),
							AndroidBuildingMusicPlayerActivity.class);
					startActivity(in);

				}
			});

			// Each keystroke in the search box runs the watcher below, which refilters the list.
			editsearch.addTextChangedListener(filterTextWatcher);
		} catch (Exception e) {
			e.toString();
		}
	}

	/**
	 * Reacts only in onTextChanged; the before and after callbacks are left empty.
	 */
	private TextWatcher filterTextWatcher = new TextWatcher() {
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Stores the new text length in the field textlength.
			textlength = editsearch.getText().length();
			// When the text is null, the folder's songs are reloaded from MediaStore, using
			// FolderWiseList.currentAlbumID as a position into the rebuilt mAlbumsList; otherwise
			// the list is filtered by the text.
			if (editsearch.getText() == null) {
				fillAlbums();
				String albumId = mAlbumsList
						.get(FolderWiseList.currentAlbumID).albumId;
				fillSongList(albumId);
				songAdapter = new SongAdapter(FolderWiseList.songUrls);
				songView.setAdapter(songAdapter);
			} else {
				loadselectedsearch();
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void afterTextChanged(Editable s) {
		}
	};

	@SuppressLint("DefaultLocale")
	public void loadselectedsearch() {
		// Filters from Temp_songUrls, so narrowing and widening both start from the full list
		// rather than the last result.
		String query = editsearch.getText().toString();
		// Clearing happens only with a non-empty query, but songUrls is replaced by a new list in
		// the next step either way.
		if( (FolderWiseList.songUrls.size() > 0) && (!query.equals("")) && (query.length() !=0) )
			FolderWiseList.songUrls.clear();
			
		FolderWiseList.songUrls = new ArrayList<String>();
		for (int i = 0; i < FolderWiseList.Temp_songUrls.size(); i++) {
			String temp = FolderWiseList.Temp_songUrls.get(i);
			// The match is against the file name after the last slash, ignoring case. Example:
			// query "Love" and path "/sdcard/Music/My_love.mp3" give name "my_love.mp3", which
			// contains "love", so the path is kept. An empty query matches every path.
			int index = temp.lastIndexOf("/");
			String songname = temp.substring(index + 1, temp.length());
			if (songname.toLowerCase().contains(query.toLowerCase())) {
				FolderWiseList.songUrls.add(temp);
			}

		}
		// No match hides the list view; the old adapter stays attached until the next non-empty
		// result sets a new one.
		if (FolderWiseList.songUrls.size() == 0) {
			songView.setVisibility(View.GONE);
		} else {
			songView.setVisibility(View.VISIBLE);
			songAdapter = new SongAdapter(FolderWiseList.songUrls);
			songView.setAdapter(songAdapter);

		}
	}

	/**
	 * Opens a dialog listing all playlists read fresh from the database; picking one stores the
	 * song at selectedSong into it, and the create button leads to CreateNewList.
	 */
	public void AddtoPlaylist() {
		localDialog = new Dialog(this);
		localDialog.setContentView(R.layout.addtoplaylist);
		localDialog.setTitle("Select Playlist");

		Button btcreate = (Button) localDialog.findViewById(R.id.btcreate);

		getplaylist = (ListView) localDialog.findViewById(R.id.addtolist);
		listdetail = db.getAllPlaylist();

		getplaylist.setAdapter(new PlayListAdapter(getApplicationContext(),
				listdetail));

		btcreate.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The picker is dismissed before CreateNewList builds its own dialog in the same
				// localDialog field.
				localDialog.dismiss();
				CreateNewList();
			}
		});
		getplaylist.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long rowId) {

				localDialog.dismiss();
				playListName = listdetail.get(position);
				// The picked row's ID becomes the new item's playlist ID, linking the song path to
				// that list.
				int listid = playListName.getID();

				playListItem = new PlayListItem();
				playListItem.setSONGNAME(FolderWiseList.songUrls
						.get(selectedSong));
				playListItem.setPLAYLISTID(listid);

				// The stored song name is the full file path from songUrls, which is how playlist
				// rows are later turned back into paths.
				db.AddPlayList(playListItem);

				Toast.makeText(getApplicationContext(), "song added",
						Toast.LENGTH_LONG).show();
			}
		});
		localDialog.show();
	}

	/**
	 * Asks for a playlist name, stores it, then reopens AddtoPlaylist so the new name appears in
	 * the rereads of getAllPlaylist.
	 */
	public void CreateNewList() {

		localDialog = new Dialog(MusicActivity.this);
		localDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		localDialog.setContentView(R.layout.activity_dialog);

		final EditText addlist = (EditText) localDialog
				.findViewById(R.id.addlistname);
		final Button btsave = (Button) localDialog.findViewById(R.id.btsave);
		Button btcancel = (Button) localDialog.findViewById(R.id.btcancel);

		btsave.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The text is saved as entered, with no check for empty or repeated names in this
				// method.
				String s = addlist.getText().toString();
				playListName = new PlayListName();
				playListName.setLISTNAME(s);
				db.AddPlayListName(playListName);
				localDialog.dismiss();
				// Reopening the picker keeps the user in the add-to-playlist flow with the newly
				// saved playlist listed.
				AddtoPlaylist();

			}
		});
		btcancel.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				localDialog.dismiss();
			}
		});

		localDialog.show();
	}

	@SuppressLint("NewApi")
	public void getFileDetail(String path) {

		String songs_name = null;
		String mAudioPath = null;
		String songs_artist = null;
		String songs_album = null;
		String songs_duration = null;
		String song_size = null;

		// Column order here fixes the cursor indexes 0 to 5 read in the loop below.
		final String[] TRACK_COLUMNS = { MediaStore.Audio.Media.TITLE,
				MediaStore.Audio.Media.DATA,
				MediaStore.Audio.Media.ARTIST,
				MediaStore.Audio.Media.ALBUM,
				MediaStore.Audio.Media.DURATION,
				MediaStore.Audio.Media.SIZE };

		ContentResolver cr = getBaseContext().getContentResolver();
		Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		// MediaStore rows are matched by file name only, not by full path.
		String selection = MediaStore.Audio.Media.DISPLAY_NAME + "=?";
		String[] selectionArgs = { new File(path).getName() };
		Cursor mCursor = cr.query(uri, TRACK_COLUMNS, selection, selectionArgs,
				null);

		// With several rows of the same name, each row overwrites the values, so the last row's
		// data is shown; with none, every value stays null.
		while (mCursor.moveToNext()) {

			songs_name = mCursor.getString(0);
			mAudioPath = mCursor.getString(1);
			songs_artist = mCursor.getString(2);
			songs_album = mCursor.getString(3);
			songs_duration = mCursor.getString(4);
			song_size = mCursor.getString(5);

		}
		// The cursor is closed right after reading, before any view work.
		mCursor.close();

		// MediaStore duration is in milliseconds. Example: 245000 becomes 245 s, which is 4 min 5
		// s and shows as "4:05". With no duration or no matching row, it shows "0:00".
		long dur = songs_duration == null ? 0 : Long.valueOf(songs_duration);
		dur = dur / 1000;
		long minutes = dur / 60;
		long second = dur % 60;

		String length = null;
		if (second < 10) {
			length = String.valueOf(minutes) + ":0" + String.valueOf(second);
		} else {
			length = String.valueOf(minutes) + ":" + String.valueOf(second);
		}

		Long size = song_size == null ? 0L : Long.valueOf(song_size);
		String sizeText = null;
		final String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
		// Picks the 1024-based unit from the byte count. Example: 5,242,880 bytes gives log10
		// ratio 2.23, so 2, which shows "5 MB" after dividing by 1024². No size shows "0 B".
		int digitGroups = size > 0 ? (int) (Math.log10(size) / Math.log10(1024)) : 0;
		sizeText = new DecimalFormat("#,##0.#").format(size
				/ Math.pow(1024, digitGroups))
				+ " " + units[digitGroups];

		// The dialog is stored in localDialog so the back button's listener can dismiss it.
		localDialog = new Dialog(this);
		localDialog.setContentView(R.layout.filedetail);
		localDialog.setTitle("File details...");

		TextView txtsong = (TextView) localDialog.findViewById(R.id.txtsong);
		TextView txtalbum = (TextView) localDialog.findViewById(R.id.txtalbum);
		TextView txtartist = (TextView) localDialog
				.findViewById(R.id.txtartist);
		TextView txtsize = (TextView) localDialog.findViewById(R.id.txtsize);
		TextView txtduration = (TextView) localDialog
				.findViewById(R.id.txtduration);
		TextView txtpath = (TextView) localDialog.findViewById(R.id.txtpath);

		Button back = (Button) localDialog.findViewById(R.id.btnback);

		txtsong.setText(songs_name);
		txtalbum.setText(songs_album);
		txtartist.setText(songs_artist);
		txtsize.setText(sizeText);
		txtduration.setText(length);
		txtpath.setText(mAudioPath);

		back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				localDialog.dismiss();
			}
		});

		localDialog.show();

	}

	/**
	 * Asks for confirmation, then registers the file in MediaStore as a ringtone and notification
	 * sound and makes it the default ringtone.
	 */
	public void SetAsRingtone(final String filepath, final String filename) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("");
		builder.setMessage("Are you sure to set Ringtone");
		builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				File ringtoneFile = new File(filepath);
				ContentValues values = new ContentValues();
				values.put(MediaStore.MediaColumns.DATA, ringtoneFile.getAbsolutePath());
				values.put(MediaStore.MediaColumns.TITLE, filename);
				values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
				values.put(MediaStore.Audio.Media.ARTIST, "artist ");
				values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
				values
						.put(MediaStore.Audio.Media.IS_NOTIFICATION,
								true);
				values.put(MediaStore.Audio.Media.IS_ALARM, false);
				values
						.put(MediaStore.Audio.Media.IS_MUSIC, false);

				// The content URI is chosen from the path, which selects the internal or external
				// audio table.
				Uri uri = MediaStore.Audio.Media.getContentUriForPath(ringtoneFile
						.getAbsolutePath());

				// Any existing row with the same DATA path is removed first, so the insert below
				// adds the one row for this file.
				getContentResolver().delete(
						uri,
						MediaStore.MediaColumns.DATA + "=?",
						new String[] { ringtoneFile.getAbsolutePath() });

				// The URI returned by insert is passed straight in as the default ringtone.
				RingtoneManager.setActualDefaultRingtoneUri(
						MusicActivity.this,
						RingtoneManager.TYPE_RINGTONE,
						getContentResolver().insert(uri, values));
			}
		});
		builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();

	}

	/**
	 * Builds mAlbumsList with one Album per folder display name, from audio rows sorted by that
	 * name; exceptions are caught and the partly built list is kept.
	 */
	public void fillAlbums() {
		try {
			mAlbumsList = new ArrayList<Album>();
			final String[] columns = { MediaStore.Audio.Media.DATA,
					MediaStore.Audio.Media._ID,
					MediaStore.Audio.Media.BUCKET_DISPLAY_NAME,
					MediaStore.Audio.Media.BUCKET_ID };

			// managedQuery ties the cursor to this activity's lifecycle, so it is not closed here.
			Cursor cursor = managedQuery(
					MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns, null,
					null, MediaStore.Audio.Media.BUCKET_DISPLAY_NAME + " ASC");

			HashSet<String> albumSet = new HashSet<String>();
			for (int i = 0; i < cursor.getCount(); i++) {
				Album album = new Album();
				cursor.moveToPosition(i);

				int dataColumnIndex = cursor
						.getColumnIndex(MediaStore.Audio.Media.DATA);
				int albumColumnIndex = cursor
						.getColumnIndex(MediaStore.Audio.Media.BUCKET_DISPLAY_NAME);
				int albumIdColumnIndex = cursor
						.getColumnIndex(MediaStore.Audio.Media.BUCKET_ID);

				// The folder display name is the album name and the deduplication key.
				String albumName = cursor.getString(albumColumnIndex);

				album.setAlbumName(albumName);

				// The image URL is the path of a song in the folder, the first row seen for that
				// name.
				album.setImageUrl(cursor.getString(dataColumnIndex));

				album.albumId = cursor.getString(albumIdColumnIndex);
				// HashSet.add returns false for a name already seen, so only the first row of each
				// folder is added. Example: rows for folders A, A, B yield two albums, A then B.
				if (albumSet.add(albumName)) {

					mAlbumsList.add(album);
				}
				// Logs every row's folder name, including the ones skipped as duplicates.
				System.out
						.println("=====> BUCKET_DISPLAY_NAME => "
								+ cursor.getString(cursor
										.getColumnIndex(MediaStore.Audio.Media.BUCKET_DISPLAY_NAME)));
			}

		} catch (Exception e) {
			e.toString();
		}

	}

	/**
	 * Replaces FolderWiseList.songUrls with the paths of every audio row whose BUCKET_ID equals
	 * the given ID, in MediaStore order.
	 */
	public void fillSongList(String mAlbumId) {
		try {

			// do query
			final String[] columns = { MediaStore.Audio.Media.DATA,
					MediaStore.Audio.Media._ID };
			@SuppressWarnings("deprecation")
			Cursor cursor = managedQuery(
					MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns,
					MediaStore.Audio.Media.BUCKET_ID + "=?",
					new String[] { mAlbumId }, null);

			// A new list is assigned rather than the old one cleared, so an adapter holding the
			// old list keeps it until a new adapter is set.
			FolderWiseList.songUrls = new ArrayList<String>();
			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.moveToPosition(i);
				int dataColumnIndex = cursor
						.getColumnIndex(MediaStore.Audio.Media.DATA);
				FolderWiseList.songUrls.add(cursor.getString(dataColumnIndex));

			}

		} catch (Exception e) {
			e.toString();
		}
	}

	/**
	 * Holds one folder's display name, a sample song path, and its bucket ID, which fillSongList
	 * uses as a query argument.
	 */
	public class Album {
		private String albumName;
		private String imageUrl;
		public String albumId;

		public String getAlbumName() {
			return this.albumName;
		}

		public String getImageUrl() {
			return this.imageUrl;
		}

		public void setAlbumName(String albumName) {
			this.albumName = albumName;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}
	}

	/**
	 * The playlist item that the row at position shows. The rows may be narrowed by the search
	 * box, so it is the item with the row's path, taken as the same occurrence of that path.
	 */
	PlayListItem shownItem(List<PlayListItem> items, int position) {
		// Worked example: shown rows [a, b, a] and position 2 give earlier = 1 copy of a before
		// the row.
		String path = FolderWiseList.songUrls.get(position);
		int earlier = Collections.frequency(
				FolderWiseList.songUrls.subList(0, position), path);
		for (PlayListItem item : items) {
			// earlier is decremented only on a path match, because of the short-circuit. For the
			// example it skips the first item with path a and returns the second. If the path is
			// not found, the result is null.
			if (item.getSONGNAME().equals(path) && earlier-- == 0) {
				return item;
			}
		}
		return null;
	}

	@Override
	public void onBackPressed() {
		// Back closes the screen directly.
		this.finish();
	}

	/**
	 * Lists playlist names for the picker in AddtoPlaylist, reusing the albumview row layout.
	 */
	public class PlayListAdapter extends BaseAdapter {

		List<PlayListName> listdetail;
		Context context;
		LayoutInflater inflater;

		public PlayListAdapter(Context context, List<PlayListName> listdetail) {
			this.context = context;
			this.listdetail = listdetail;
			inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			return listdetail.size();
		}

		public Object getItem(int position) {
			return listdetail.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View vi, ViewGroup parent) {
			View row = vi;

			if (row == null) {
				row = inflater.inflate(R.layout.albumview, null);
			}

			TextView txtlistname = (TextView) row
					.findViewById(R.id.song_title);
			// Writing the outer playListName field on every row draw means it holds the last drawn
			// name until a pick overwrites it.
			playListName = listdetail.get(position);
			txtlistname.setText(playListName.getLISTNAME());

			return row;
		}
	}

	/**
	 * Rows are the file names of FolderWiseList.songUrls; count, items and views read that static
	 * list, not mList.
	 */
	public class SongAdapter extends BaseAdapter {

		/**
		 * The context comes from the enclosing activity when the adapter is created, so it depends
		 * on that activity instance.
		 */
		Context mContext = getApplicationContext();
		LayoutInflater mInflater = LayoutInflater.from(mContext);
		ArrayList<String> mList = new ArrayList<String>();

		@SuppressWarnings("unchecked")
		public SongAdapter(ArrayList<String> list) {
			this.mList = list;
		}

		@Override
		public int getCount() {
			// Reads the static list at call time, so the count follows whichever list is currently
			// assigned there.
			return FolderWiseList.songUrls.size();
		}

		@Override
		public Object getItem(int position) {
			return FolderWiseList.songUrls.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.songlist, null);
			}

			TextView titleView = (TextView) convertView
					.findViewById(R.id.song_title);
			RelativeLayout option = (RelativeLayout) convertView
					.findViewById(R.id.optionmenu);

			// position and songpath are captured by the menu listeners below, so actions use the
			// row as it was when drawn.
			final String songpath = FolderWiseList.songUrls.get(position);
			int index = songpath.lastIndexOf("/");
			final String songname = songpath.substring(index + 1,
					songpath.length());
			titleView.setText(songname);

			// Each tap on the option area builds a new popup, kept in the activity's popupWindow
			// field so menu choices can dismiss it.
			option.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {

					LayoutInflater inflater = (LayoutInflater) MusicActivity.this
							.getBaseContext().getSystemService(
									LAYOUT_INFLATER_SERVICE);
					View layout = inflater.inflate(R.layout.pop_list, null);
					popupWindow = new PopupWindow(layout,
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT, true);

					ListView listoption = (ListView) layout
							.findViewById(R.id.lv1);
					// Menu choices map by index to options or playlistOptions. Choice 5, "Remove from
					// list", exists only in playlist mode, so both arrays must keep the same order.
					if (PlayList.IsPlayList == true) {
						listoption.setAdapter(new ArrayAdapter<String>(
								getApplicationContext(),
								android.R.layout.simple_list_item_1, playlistOptions));
					} else {
						listoption.setAdapter(new ArrayAdapter<String>(
								getApplicationContext(),
								android.R.layout.simple_list_item_1, options));
					}

					listoption
							.setOnItemClickListener(new OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> arg0,
										View v, int choice, long arg3) {
									// Chained if-else branches cover choices 0 to 5; a choice
									// outside that range does nothing.
									if (choice == 0)// add to playlist
									{
										popupWindow.dismiss();
										selectedSong = position;
										AddtoPlaylist();

									} else if (choice == 1)// set as ringtone
									{
										popupWindow.dismiss();
										// The displayed file name becomes the ringtone title.
										SetAsRingtone(songpath, songname);

									} else if (choice == 2)// delete
									{
										popupWindow.dismiss();
										final File file = new File(songpath);
										AlertDialog.Builder builder = new AlertDialog.Builder(
												MusicActivity.this);
										builder.setTitle("");
										builder
												.setMessage("Are you want to delete this file?");
										builder
												.setPositiveButton(
														"YES",
														new DialogInterface.OnClickListener() {
															public void onClick(
																	DialogInterface dialog,
																	int which) {
																// The file is deleted before MediaStore is told, so
																// the following scan finds it missing.
																file.delete();

																// From API 19, apps cannot send
																// ACTION_MEDIA_MOUNTED, so a scan request for the
																// deleted file is sent instead, which drops its row.
																if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
																	Intent mediaScanIntent = new Intent(
																			Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
																	Uri contentUri = Uri
																			.fromFile(file);
																	mediaScanIntent
																			.setData(contentUri);
																	sendBroadcast(mediaScanIntent);

																} else {
																	sendBroadcast(new Intent(
																			Intent.ACTION_MEDIA_MOUNTED,
																			Uri
																					.parse("file://"
																							+ Environment
																									.getExternalStorageDirectory())));

																}
																dialog
																		.dismiss();
																// Pauses the UI thread for two seconds after the
																// broadcast, before the list is reloaded from
																// MediaStore.
																try {
																	Thread
																			.sleep(2000);
																} catch (InterruptedException e) {
																	e
																			.printStackTrace();
																}
																// In playlist mode the playlist item is also removed
																// and the list rebuilt from the database; otherwise
																// the folder is reloaded from MediaStore through
																// fillAlbums and fillSongList.
																if (PlayList.IsPlayList == true) {

																	songdetail = db
																			.getParticularList(PlayList.PlayListId);
																	// The shown rows may be narrowed by the search, so
																	// the row's item is found by its path.
																	playListItem = shownItem(
																			songdetail, position);
																	db
																			.DeletePlayListItem(playListItem);

																	// A second database read after the delete gives the
																	// remaining items, whose names become the new song
																	// paths.
																	FolderWiseList.songUrls = new ArrayList<String>();
																	songdetail = db
																			.getParticularList(PlayList.PlayListId);
																	for (int i = 0; i < songdetail
																			.size(); i++) {
																		playListItem = songdetail
																				.get(i);
																		FolderWiseList.songUrls
																				.add(playListItem
																						.getSONGNAME());
																	}
																} else {

																	fillAlbums();
																	String albumId = mAlbumsList
																			.get(FolderWiseList.currentAlbumID).albumId;
																	fillSongList(albumId);
																}
																// A later search starts from the rebuilt list.
																FolderWiseList.Temp_songUrls = new ArrayList<String>(
																		FolderWiseList.songUrls);
																songAdapter = new SongAdapter(
																		FolderWiseList.songUrls);
																songView
																		.setAdapter(songAdapter);
															}
														});
										builder
												.setNegativeButton(
														"NO",
														new DialogInterface.OnClickListener() {
															public void onClick(
																	DialogInterface arg0,
																	int arg1) {
																arg0.dismiss();
															}
														});
										AlertDialog alert = builder.create();
										alert.show();

									} else if (choice == 3)// share
									{
										popupWindow.dismiss();
										Intent share = new Intent(
												Intent.ACTION_SEND);
										share.setType("audio/*");
										// The shared stream is a file URI built from the absolute
										// song path.
										share.putExtra(Intent.EXTRA_STREAM, Uri
												.parse("file:///" + songpath));
										startActivity(Intent
												.createChooser(share,
														"Share Sound File"));

									} else if (choice == 4)// detail
									{
										popupWindow.dismiss();
										// The detail dialog looks the song up in MediaStore by
										// file name.
										getFileDetail(songpath);
									} 
									else if(choice==5)
									{
										AlertDialog.Builder builder = new AlertDialog.Builder(
												MusicActivity.this);
										builder.setTitle("");
										builder
												.setMessage("Are you want to remove this song from list?");
										builder
												.setPositiveButton(
														"YES",
														new DialogInterface.OnClickListener() {
															// Only the playlist entry is removed; the audio file
															// stays on storage.
															public void onClick(
																	DialogInterface dialog,
																	int which) {
																popupWindow.dismiss();
																// Finds the tapped row's item in a fresh database
																// read, deletes it, and then rebuilds the shown list
																// from what remains.
																songdetail = db
																		.getParticularList(PlayList.PlayListId);
																playListItem = shownItem(
																		songdetail, position);
																db
																		.DeletePlayListItem(playListItem);

																FolderWiseList.songUrls = new ArrayList<String>();
																songdetail = db
																		.getParticularList(PlayList.PlayListId);
																for (int i = 0; i < songdetail
																		.size(); i++) {
																	playListItem = songdetail
																			.get(i);
																	FolderWiseList.songUrls
																			.add(playListItem
																					.getSONGNAME());
																}
																FolderWiseList.Temp_songUrls = new ArrayList<String>(
																		FolderWiseList.songUrls);
																songAdapter = new SongAdapter(
																		FolderWiseList.songUrls);
																songView
																		.setAdapter(songAdapter);
																dialog
																		.dismiss();

															}
														});
										builder
												.setNegativeButton(
														"NO",
														new DialogInterface.OnClickListener() {
															public void onClick(
																	DialogInterface arg0,
																	int arg1) {
																arg0.dismiss();
															}
														});
										AlertDialog alert = builder.create();
										alert.show();
									}

								}
							});
					// A background is set so that touches outside the popup can close it.
					popupWindow.setBackgroundDrawable(new BitmapDrawable());
					popupWindow.setOutsideTouchable(true);
					popupWindow.setFocusable(true);
					// The popup drops below the option area, shifted 50 pixels left and 20 down.
					popupWindow.showAsDropDown(option, -50, 20);
				}

			});

			return convertView;
		}

	};

}
