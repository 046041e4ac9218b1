/*
 * Lists the artists in the device's external MediaStore by name and loads a banner ad. Tapping an
 * artist queries the file paths of that artist's tracks and replaces the shared static
 * FolderWiseList.songUrls and Temp_songUrls with them. It then starts MusicActivity. Each view
 * creation also clears PlayList.IsPlayList.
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

public class ArtistWiseList extends SherlockFragment
{
	 
	    /**
	     * All three stay null, so artistList queries every artist in the provider's default order.
	     */
	    private String mSelection = null;
	    private String[] mSelectionArgs = null;
	    private String mSortOrder = null;
	    private ContentResolver mContentResolver = null;
	    /**
	     * Track and album counts are read into each ArtistInfo, but the rows show only the name.
	     */
	    private final String[] mProjection = {
	            MediaStore.Audio.Artists.ARTIST,
	            MediaStore.Audio.Artists.NUMBER_OF_TRACKS,
	            MediaStore.Audio.Artists.NUMBER_OF_ALBUMS
	    };
	    List<ArtistInfo> itemsList;
	    ListView listArtist;
	    Context context;
	    Activity activity;
	    AdView admob_banner_view_bottom;
	    AdRequest banner_adRequest;
	    
	    @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	            Bundle savedInstanceState)
	    {
	      View rootView = inflater.inflate(R.layout.activity_artist_wise_list, container, false);
	      
	      // context must be set before the adapter is built at the next step, because the
	      // adapter's fields take it when they are initialised.
	      context = getSherlockActivity();
	      activity = (Activity) context;
	      
	      LoadAd(rootView);
	      PlayList.IsPlayList=false;
	      listArtist = (ListView) rootView.findViewById(R.id.listartist);
	      mContentResolver = context.getContentResolver();
	      // The MediaStore query runs synchronously while the view is being created.
	      itemsList = artistList();
	      ArtistAdapter artistAdapter = new ArtistAdapter(itemsList);
	      listArtist.setAdapter(artistAdapter);
	      listArtist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	    	@Override
	        public void onItemClick(AdapterView<?> parent, View view,
	                int position, long id) {
	    	 // position indexes itemsList, the same list the adapter displays, so the row and the
	    	 // artist agree.
	    	 String artist = itemsList.get(position).getArtistName();
		     // Both shared lists are replaced before MusicActivity is started.
		     getSongList(artist);
		     Intent i = new Intent(context,MusicActivity.class);
		     startActivity(i);
	      }
	      });
	        
	      return rootView;
	    }
	    
	    public List<ArtistInfo> artistList() {
	        Cursor cursor = mContentResolver.query(
	                MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI,
	                mProjection,
	                mSelection,
	                mSelectionArgs,
	                mSortOrder);

	        List<ArtistInfo> tempList = new ArrayList<ArtistInfo>();

	        // A null cursor gives an empty list, so the ListView simply shows no rows.
	        if (cursor != null) {
	            // All three columns come from mProjection, so each index refers to a column in the
	            // result.
	            int index_artist = cursor
	                    .getColumnIndex(MediaStore.Audio.Artists.ARTIST);
	            int index_number_of_tracks = cursor
	                    .getColumnIndex(MediaStore.Audio.Artists.NUMBER_OF_TRACKS);
	            int index_number_of_albums = cursor
	                    .getColumnIndex(MediaStore.Audio.Artists.NUMBER_OF_ALBUMS);

	            while (cursor.moveToNext()) {
	                ArtistInfo item = new ArtistInfo();
	                item.setArtistName(cursor.getString(index_artist));
	                item.setNumberOfTracks(cursor.getInt(index_number_of_tracks));
	                item.setNumberOfAlbums(cursor.getInt(index_number_of_albums));
	                tempList.add(item);
	            }

	            cursor.close();

	            return tempList;
	        } else {
	            return tempList;
	        }
	    }
	    
	    public void getSongList(String artistName) {
			try{
				String[] columns = {MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.ARTIST};
		        
		        ContentResolver musicResolver = context.getContentResolver();
		        Uri musicUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		        // "artist=?" with the bound name matches only tracks whose artist equals that name
		        // exactly.
		        Cursor musicCursor = musicResolver.query(musicUri, columns,MediaStore.Audio.Media.ARTIST+"=?", new String[] {artistName}, null);
		        // Both lists are replaced before any row is read. No matching tracks leaves them
		        // empty, and a failure during the loop leaves them partly filled.
		        FolderWiseList.songUrls = new ArrayList<String>();
		        FolderWiseList.Temp_songUrls = new ArrayList<String>();
		       
		        // moveToFirst returns false when there are no rows, which skips the do-while that
		        // would otherwise read a missing first row.
		        if(musicCursor!=null && musicCursor.moveToFirst()){
		        	
		            int datacol = musicCursor.getColumnIndex
		                (MediaStore.Audio.Media.DATA);
		            
		            do {
		            String thisData = musicCursor.getString(datacol);                   
		     		
		            FolderWiseList.songUrls.add(thisData);
		     		FolderWiseList.Temp_songUrls.add(thisData);
		                
		            }
		            while (musicCursor.moveToNext());
		        }
		        if (musicCursor != null) musicCursor.close();
	     }
	      catch(Exception e)
	      {
	    	 e.toString(); 
	      }
	   }
	    
	    public class ArtistAdapter extends BaseAdapter {
	        /**
	         * Takes the fragment's context when the adapter is constructed, and the inflater below
	         * is built from it.
	         */
	        Context mContext = context;
	        List<ArtistInfo> mList;
	        LayoutInflater mInflater = LayoutInflater.from(mContext);

	        public ArtistAdapter(List<ArtistInfo> artists) {
	            mList = artists;
	        }

	        @Override
	        public int getCount() {
	            return mList.size();
	        }

	        @Override
	        public ArtistInfo getItem(int position) {
	            return mList.get(position);
	        }

	        @Override
	        public long getItemId(int position) {
	            // The row position serves as the id.
	            return position;
	        }

	        @Override
	        public View getView(int position, View convertView, ViewGroup parent) {
	        	try{
	            // A recycled row is reused, and only a new one is inflated. It is inflated without
	            // a parent.
	            if (convertView == null) {
	                convertView = mInflater.inflate(R.layout.albumview, null);
	            }

	            TextView titleView = (TextView) convertView
	                    .findViewById(R.id.song_title);
	            titleView.setText(mList.get(position).getArtistName());

	           
	           }
	           catch(Exception e)
	           {
	           	e.toString();
	           	// On any error the row is returned as null.
	           	convertView = null;
	           }
	            return convertView;
	        }
	    }

	    private void LoadAd(View rootView) {
	        // Needs a main_adView_bottom view in the inflated layout. A banner is requested on
	        // each onCreateView.
	        admob_banner_view_bottom = (AdView) rootView.findViewById(R.id.main_adView_bottom);
	        banner_adRequest = new AdRequest.Builder().build();
	        admob_banner_view_bottom.loadAd(banner_adRequest);

	    }

}
