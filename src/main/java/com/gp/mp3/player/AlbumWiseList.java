/*
 * Shows the device's albums from MediaStore and, when one is tapped, fills the shared
 * FolderWiseList song-path lists with that album's tracks, then starts MusicActivity. onCreateView
 * loads a banner ad, clears the PlayList.IsPlayList flag, queries the albums once into itemsList
 * and binds them through AlbumAdapter. The click handler reads the tapped row from that same
 * itemsList, so adapter positions and list indices stay aligned. getSongList runs synchronously
 * before startActivity, so the static lists are already rebuilt when the intent is sent.
 */
package com.gp.mp3.player;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class AlbumWiseList extends SherlockFragment {

	Activity activity;
	Context context;
	List<AlbumInfo> itemsList;
	ListView listAlbum;

	/**
	 * With no selection, arguments or sort order, albumlist gets every album row in the provider's
	 * default order.
	 */
	private String mSelection = null;
	private String[] mSelectionArgs = null;
	private String mSortOrder = null;
	private ContentResolver mContentResolver = null;
	private final String[] mProjection = new String[] {
		MediaStore.Audio.Albums.ALBUM,
		MediaStore.Audio.Albums.NUMBER_OF_SONGS,
		MediaStore.Audio.Albums._ID,
		MediaStore.Audio.Albums.ALBUM_ART
	};
	
	AdView admob_banner_view_bottom;
	AdRequest banner_adRequest;

	
	public AlbumWiseList() {
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.activity_album_wise_list,
				container, false);

		// The context must be set here, before AlbumAdapter is built, because the adapter's field
		// initializers copy it.
		context = getSherlockActivity();
		activity = (Activity) context;
		
		LoadAd(rootView);
		// Cleared on every view creation, so opening this tab always marks playback as album-based
		// rather than playlist-based.
		PlayList.IsPlayList = false;
		listAlbum = (ListView) rootView.findViewById(R.id.listalbum);

		// Must be assigned before albumlist runs, since that method queries through this resolver.
		mContentResolver = context.getContentResolver();
		itemsList = albumlist();

		AlbumAdapter albumAdapter = new AlbumAdapter(itemsList);
		listAlbum.setAdapter(albumAdapter);

		listAlbum.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The position indexes itemsList directly, because this list is the one handed to
				// the adapter.
				String album = itemsList.get(position).getAlbumName();

				getSongList(album);

				Intent i = new Intent(context, MusicActivity.class);
				startActivity(i);

			}
		});

		return rootView;
	}

	/**
	 * Rebuilds FolderWiseList.songUrls and Temp_songUrls with the file paths of every song whose
	 * album title equals albumName, in provider order. Matching is on title, not album id, so
	 * albums sharing a title are combined. Both lists are replaced even when nothing matches, and
	 * they then stay empty.
	 */
	public void getSongList(String albumName) {
				
		try{
			// query external audio
		String[] columns = { MediaStore.Audio.Media.DATA,MediaStore.Audio.Media.ALBUM};
		ContentResolver musicResolver = context.getContentResolver();
		Uri musicUri = android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		Cursor musicCursor = musicResolver.query(musicUri, columns,
				MediaStore.Audio.Media.ALBUM+"=?", new String[]{albumName},null);

		FolderWiseList.songUrls = new ArrayList<>();
		FolderWiseList.Temp_songUrls = new ArrayList<>();

		if (musicCursor != null && musicCursor.moveToFirst() ) {
			// get columns
			int datacol = musicCursor
					.getColumnIndex(MediaStore.Audio.Media.DATA);

			// add songs to list
			do {
				String thisData = musicCursor.getString(datacol);
				FolderWiseList.songUrls.add(thisData);
				FolderWiseList.Temp_songUrls.add(thisData);
				
			} while (musicCursor.moveToNext());
		}
		if (musicCursor != null) musicCursor.close();
		}
		catch(Exception e)
		{
			// Any exception is swallowed. If it comes from the query, the previous songUrls lists
			// stay in place and MusicActivity still starts with them.
			e.toString();
		}
	}

	/**
	 * Builds one AlbumInfo per album row, reading id, name, song count and art path by their
	 * column indices. If the query returns null, the result is an empty list.
	 */
	public List<AlbumInfo> albumlist() 
	{
		Cursor cursor = mContentResolver.query(
				MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, mProjection,
				mSelection, mSelectionArgs, mSortOrder);

		List<AlbumInfo> itemsList = new ArrayList<AlbumInfo>();

		if (cursor != null) {
			
			int index_album_name = cursor
					.getColumnIndex(MediaStore.Audio.Albums.ALBUM);
			
			int index_album_id = cursor
					.getColumnIndex(MediaStore.Audio.Albums._ID);

			int index_num_of_songs = cursor
					.getColumnIndex(MediaStore.Audio.Albums.NUMBER_OF_SONGS);
			
			int index_art_work = cursor
					.getColumnIndex(MediaStore.Audio.Albums.ALBUM_ART);
			
			// A fresh cursor sits before its first row, so the first moveToNext lands on row 0 and
			// no row is skipped.
			while (cursor.moveToNext()) {
				AlbumInfo item = new AlbumInfo();

				item.setAlbumId(cursor.getInt(index_album_id));

				item.setAlbumName(cursor.getString(index_album_name));
				
				item.setNumberOfSongs(cursor.getInt(index_num_of_songs));
				
				item.setArtWork(cursor.getString(index_art_work));
				
				itemsList.add(item);
			}

			cursor.close();
			return itemsList;
		}

		return itemsList;
	}

	public class AlbumAdapter extends BaseAdapter {
		/**
		 * Initialized from the enclosing fragment's context when the adapter is constructed, so
		 * the instance depends on onCreateView having run first.
		 */
		Context mContext = context;
		LayoutInflater mInflater = LayoutInflater.from(mContext);
		List<AlbumInfo> mList;

		public AlbumAdapter(List<AlbumInfo> albums) {
			mList = albums;
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public AlbumInfo getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is just the position, so onItemClick's id equals position.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView titleView;
			try {
				// Only the inflate belongs to the if. The braced block below runs for both new and
				// recycled rows, so a reused view always gets the title for its new position.
				if (convertView == null)
					convertView = mInflater.inflate(R.layout.albumview, null);
				{
					titleView = (TextView)convertView.findViewById(R.id.song_title);
					titleView.setText(mList.get(position).getAlbumName());
				}
			} catch (Exception e) {
				e.toString();
				return null;
			}
			return convertView;	
		}
	}
	
	/**
	 * Expects the inflated layout to contain main_adView_bottom, and sends a default request with
	 * no extra targeting.
	 */
	private void LoadAd(View rootView)
	{
		this.admob_banner_view_bottom = (AdView) rootView.findViewById(R.id.main_adView_bottom);
		
		this.banner_adRequest = new AdRequest.Builder().build();
		this.admob_banner_view_bottom.loadAd(banner_adRequest);
	}

}
