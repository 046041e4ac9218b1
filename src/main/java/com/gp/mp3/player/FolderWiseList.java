package com.gp.mp3.player;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragment;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Lists the media folders. Tapping one fills songUrls and Temp_songUrls with that folder's file
 * paths, then opens MusicActivity. The static lists are the song lists that every screen shares.
 */
public class FolderWiseList extends SherlockFragment {

	static ArrayList<String> songUrls = new ArrayList<String>();
	static ArrayList<String> Temp_songUrls = new ArrayList<String>();
	/**
	 * Position of the tapped folder. It indexes the folder list that MusicActivity.fillAlbums
	 * builds, which is made the same way as folderList here.
	 */
	static int currentAlbumID = 0;

	Context context;
	ListView listFolder;
	ArrayList<String> folderNames, folderIds;
	AdView admob_banner_view_bottom;
	AdRequest banner_adRequest;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.activity_folder_wise_list, container, false);

		context = getSherlockActivity();

		LoadAd(rootView);
		PlayList.IsPlayList = false;
		listFolder = (ListView) rootView.findViewById(R.id.listfolder);
		folderList();
		listFolder.setAdapter(new ArrayAdapter<String>(context, R.layout.albumview,
				R.id.song_title, folderNames));
		listFolder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				currentAlbumID = position;
				getSongList(folderIds.get(position));
				startActivity(new Intent(context, MusicActivity.class));
			}
		});

		return rootView;
	}

	/**
	 * One entry per folder name, sorted by name, keeping the first row's bucket id, as
	 * MusicActivity.fillAlbums builds it.
	 */
	public void folderList() {
		folderNames = new ArrayList<String>();
		folderIds = new ArrayList<String>();
		String[] columns = { MediaStore.Audio.Media.BUCKET_DISPLAY_NAME,
				MediaStore.Audio.Media.BUCKET_ID };
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns, null, null,
				MediaStore.Audio.Media.BUCKET_DISPLAY_NAME + " ASC");
		if (cursor == null)
			return;
		HashSet<String> folderSet = new HashSet<String>();
		while (cursor.moveToNext()) {
			if (folderSet.add(cursor.getString(0))) {
				folderNames.add(cursor.getString(0));
				folderIds.add(cursor.getString(1));
			}
		}
		cursor.close();
	}

	/**
	 * Replaces songUrls and Temp_songUrls with the paths of the audio rows in this bucket.
	 */
	public void getSongList(String bucketId) {
		String[] columns = { MediaStore.Audio.Media.DATA };
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns,
				MediaStore.Audio.Media.BUCKET_ID + "=?", new String[] { bucketId }, null);
		songUrls = new ArrayList<String>();
		Temp_songUrls = new ArrayList<String>();
		if (cursor == null)
			return;
		while (cursor.moveToNext()) {
			songUrls.add(cursor.getString(0));
			Temp_songUrls.add(cursor.getString(0));
		}
		cursor.close();
	}

	private void LoadAd(View rootView) {
		admob_banner_view_bottom = (AdView) rootView.findViewById(R.id.main_adView_bottom);
		banner_adRequest = new AdRequest.Builder().build();
		admob_banner_view_bottom.loadAd(banner_adRequest);
	}
}
